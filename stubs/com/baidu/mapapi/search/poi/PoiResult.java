package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu POI search answer: the places found, all on the page asked for.
 */
public class PoiResult extends SearchResult {
	final List<PoiInfo> pois = new ArrayList<PoiInfo>();
	int pageNum;

	/** 没有建议城市 */
	public List<String> getSuggestCityList() {
		return Collections.emptyList();
	}

	public int getCurrentPageCapacity() {
		return pois.size();
	}

	public int getCurrentPageNum() {
		return pageNum;
	}

	public int getTotalPageNum() {
		return pois.isEmpty() ? 0 : 1;
	}

	public int getTotalPoiNum() {
		return pois.size();
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
