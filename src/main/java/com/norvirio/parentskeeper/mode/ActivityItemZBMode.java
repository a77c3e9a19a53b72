/*
 * Mutable holder for one activity item: a type, an image, an interact URL and a show URL, all kept
 * as Strings. Values are set through the constructor or setters and read back unchanged through
 * getters; no field is checked or converted.
 */
package com.norvirio.parentskeeper.mode;

public class ActivityItemZBMode {
	private String activity_type;
	private String activity_img;
	private String activity_interact_url;
	private String activity_show_url;

	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public ActivityItemZBMode() {
		super();
	}

	/**
	 * All four parameters are Strings, so passing them in the wrong order still compiles; keep
	 * type, image, interact URL, show URL.
	 */
	public ActivityItemZBMode(String activity_type, String activity_img,
			String activity_interact_url, String activity_show_url) {
		super();
		this.activity_type = activity_type;
		this.activity_img = activity_img;
		this.activity_interact_url = activity_interact_url;
		this.activity_show_url = activity_show_url;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getActivity_img() {
		return activity_img;
	}

	public void setActivity_img(String activity_img) {
		this.activity_img = activity_img;
	}

	public String getActivity_interact_url() {
		return activity_interact_url;
	}

	public void setActivity_interact_url(String activity_interact_url) {
		this.activity_interact_url = activity_interact_url;
	}

	public String getActivity_show_url() {
		return activity_show_url;
	}

	public void setActivity_show_url(String activity_show_url) {
		this.activity_show_url = activity_show_url;
	}

	/**
	 * Null fields appear as the text "null" in the output.
	 */
	@Override
	public String toString() {
		return "ActivityItemZBMode [activity_type=" + activity_type
				+ ", activity_img=" + activity_img + ", activity_interact_url="
				+ activity_interact_url + ", activity_show_url="
				+ activity_show_url + "]";
	}

}
