package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu POI search service. There is no map data here: a search answers with no
 * results, unless a run plays the service by putting places in handedIn. A city search then
 * answers the handed-in places of that city (any city when none is given) whose name or address
 * holds the keyword; a detail search answers the place with that uid. Answers reach the listener
 * on the main looper, as the service's do.
 */
public class PoiSearch {
	public static final List<PoiInfo> handedIn = new ArrayList<PoiInfo>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		result.pageNum = option.pageNum;
		for (PoiInfo poi : handedIn) {
			boolean inCity = "".equals(option.city) || option.city.equals(poi.city);
			if (inCity && (contains(poi.name, option.keyword) || contains(poi.address, option.keyword))) {
				result.pois.add(poi);
			}
		}
		if (!result.pois.isEmpty()) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		PoiInfo found = null;
		for (PoiInfo poi : handedIn) {
			if (poi.uid != null && poi.uid.equals(option.uid)) {
				found = poi;
			}
		}
		final PoiDetailResult result = new PoiDetailResult(found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static boolean contains(String text, String keyword) {
		return text != null && keyword != null && text.contains(keyword);
	}
}
