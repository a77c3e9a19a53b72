package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's one-key share panel (a share service). Nothing is shared: show keeps
 * the last share asked for in OnekeyShare.shown, with its values in params ("title", "titleUrl",
 * "text", "imageUrl", "imagePath", "url", "site", "siteUrl"), so that a run can read it back.
 */
public class OnekeyShare {
	public static OnekeyShare shown;

	public final HashMap<String, String> params = new HashMap<String, String>();

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void show(Context context) {
		shown = this;
	}
}
