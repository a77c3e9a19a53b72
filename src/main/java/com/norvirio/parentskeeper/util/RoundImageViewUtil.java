/*
 * Sets up the Universal Image Loader singleton. initImageLoader destroys any earlier setup, then
 * initialises the loader with initImageLoaderConfig. That method sizes the memory cache through
 * getMemoryCacheSize and writes the disc cache to the given directory, using MD5 file names.
 */
package com.norvirio.parentskeeper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class RoundImageViewUtil {


    /**
     * (Re)initializes the shared ImageLoader with a disc cache in the given directory.
     */
    public ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String shf) {

        // The argument is replaced by the library singleton, so callers must use the returned
        // instance.
        imageLoader = ImageLoader.getInstance();
        // Destroying the loader first lets a new configuration, such as another cache directory,
        // take effect.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(initImageLoaderConfig(context,shf));
        return imageLoader;
    }


    public ImageLoaderConfiguration initImageLoaderConfig(Context context, String shf) {
        // Uses three worker threads below normal priority. With LIFO, the most recently queued
        // image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .memoryCacheSize(getMemoryCacheSize(context))
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiscCache(new File(shf)))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        return config;
    }

    /**
     * Memory cache size: one eighth of the app's memory class, or 2 MB on old devices
     */
    public int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= 5) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // Example: a memory class of 64 gives 64 / 8 = 8, then 8 * 1024 * 1024 = 8388608
            // bytes. Integer division truncates, so a class below 8 yields 0.
            memoryCacheSize = (memClass / 8) * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }
}
