// Stand-in for the Baidu map SDK (a map renderer that is not rebuilt here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
