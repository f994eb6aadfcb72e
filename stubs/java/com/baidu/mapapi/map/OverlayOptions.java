// Stand-in for the Baidu map SDK (a map renderer that is not rebuilt here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay getOverlay();
}
