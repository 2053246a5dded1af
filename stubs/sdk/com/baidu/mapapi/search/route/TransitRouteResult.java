package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the Baidu map SDK's TransitRouteResult: the route lines a transit search found. */
public class TransitRouteResult extends SearchResult {
    List<TransitRouteLine> lines;

    public List<TransitRouteLine> getRouteLines() {
        return lines;
    }
}
