// Stand-in for the Baidu map SDK (a map renderer that is not rebuilt here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private final Marker marker = new Marker();

	public MarkerOptions position(LatLng position) {
		marker.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		marker.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		marker.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		marker.draggable = draggable;
		return this;
	}

	@Override
	Overlay getOverlay() {
		return marker;
	}
}
