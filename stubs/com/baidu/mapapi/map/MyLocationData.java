package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map's "my location" point (the blue dot). Nothing is drawn, so the
 * builder keeps none of its values.
 */
public class MyLocationData {

	public static class Builder {

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
