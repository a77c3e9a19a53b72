/*
 * Displays remote images in ImageViews through one ImageLoader, which the first create call builds
 * and every MyBitmapLoader then shares. Each display call builds options that cache images in
 * memory and on disk. The four-argument form also sets a fallback image for an empty URI or a
 * failed load.
 */
package com.norvirio.parentskeeper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载：异步下载、缓存并显示到 ImageView
 * 使用自己的 ImageLoader，不影响各界面对 ImageLoader.getInstance() 的配置
 */
public class MyBitmapLoader {

	private static ImageLoader loader;

	private Context context;

	private MyBitmapLoader(Context context) {
		this.context = context;
	}

	public static synchronized MyBitmapLoader create(Context context) {
		if (loader == null) {
			// The empty anonymous subclass lets the protected constructor be called. The loader is
			// initialised only once, inside the synchronized method, with default settings.
			loader = new ImageLoader() {
			};
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new MyBitmapLoader(context);
	}

	public void display(ImageView imageView, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		loader.displayImage(uri, imageView, options);
	}

	/**
	 * @param loadingBitmap 下载期间显示的图片，各页面都传 null
	 * @param failBitmap 地址为空或加载失败时显示的图片
	 */
	public void display(ImageView imageView, String uri, Bitmap loadingBitmap, Bitmap failBitmap) {
		// The fail bitmap is wrapped with the context's resources, so it is drawn at the screen's
		// density.
		BitmapDrawable fail = new BitmapDrawable(context.getResources(), failBitmap);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(fail).showImageOnFail(fail).build();
		loader.displayImage(uri, imageView, options);
	}
}
