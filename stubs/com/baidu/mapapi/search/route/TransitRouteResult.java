// Stand-in for the Baidu map SDK's TransitRouteResult (transit searches are never made here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
