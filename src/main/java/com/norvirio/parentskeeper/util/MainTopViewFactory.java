/*
 * Builds one banner ImageView per call by inflating a layout and passing the url to the shared
 * image loader for display.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvirio.parentskeeper.R;

public class MainTopViewFactory {

	  public static ImageView getImageView(Context context,String url) {
		  System.out.println("==========url===========>"+url);
		  // The layout's root must be an ImageView, or this cast throws.
		  ImageView imageView=(ImageView) LayoutInflater.from(context).inflate(R.layout.maintop_view_banner, null);
		  ImageLoader.getInstance().displayImage(url, imageView);
		  return imageView;
	}
}
