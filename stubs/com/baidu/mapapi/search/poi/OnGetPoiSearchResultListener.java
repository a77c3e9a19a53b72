package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu POI search's answer listener.
 */
public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);

	void onGetPoiIndoorResult(PoiIndoorResult result);
}
