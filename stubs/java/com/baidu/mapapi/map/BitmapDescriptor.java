// Stand-in for the Baidu map SDK (a map renderer that is not rebuilt here): an icon resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
