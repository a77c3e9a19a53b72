package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu indoor POI answer; this stand-in never gives one.
 */
public class PoiIndoorResult extends SearchResult {
}
