package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu POI detail answer: the place with the uid asked for, or, when none was
 * handed in, RESULT_NOT_FOUND with an empty name and address.
 */
public class PoiDetailResult extends SearchResult {
	private String name = "";
	private String address = "";
	private LatLng location;

	PoiDetailResult(PoiInfo poi) {
		if (poi != null) {
			error = ERRORNO.NO_ERROR;
			name = poi.name;
			address = poi.address;
			location = poi.location;
		}
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}

	/** 收藏、评论、团购数：无此数据 */
	public int getFavoriteNum() {
		return 0;
	}

	public int getCommentNum() {
		return 0;
	}

	public int getGrouponNum() {
		return 0;
	}
}
