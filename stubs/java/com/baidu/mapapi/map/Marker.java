// Stand-in for the Baidu map SDK (a map renderer that is not rebuilt here): a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	int zIndex;
	boolean draggable;

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}
}
