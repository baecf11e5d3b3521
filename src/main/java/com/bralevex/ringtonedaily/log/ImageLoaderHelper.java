/*
 * Wraps the Universal Image Loader singleton. initImageLoader configures it once, with a disk
 * cache in the app's image cache directory, and the display methods load a URL into an ImageView
 * with the shared options. initImageLoader has to run before the other methods, since the
 * singleton must be initialized before its caches or display calls are used.
 */
package com.bralevex.ringtonedaily.log;

import android.content.Context;
import android.support.v4.app.AppUtils;
import android.widget.ImageView;

import com.bralevex.ringtonedaily.R;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public final class ImageLoaderHelper {

    /**
     * Shared by both display methods: it shows the loading drawable, waits 300 ms before loading
     * and caches results in memory and on disk.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).delayBeforeLoading(300).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Returns the absolute path of the disk-cached file for url, or an empty string when there is
     * no cache entry or its file no longer exists.
     */
    public static String getCachedPath(String url) {
        File cacheFile = ImageLoader.getInstance().getDiskCache().get(url);
        if (cacheFile != null && cacheFile.exists()) {
        } else {
            cacheFile = null;
        }
        Logger.debug("DATA", "cacheFile:" + cacheFile);
        return cacheFile != null ? cacheFile.getAbsolutePath() : "";
    }

    public static void initImageLoader(Context context) {
        File cacheDir = AppUtils.getImageCacheDir(context);
        // Three loader threads at priority 4 take tasks in FIFO order; memory uses a 2 MB
        // (2,097,152-byte) LRU cache, and disk uses an unlimited cache in cacheDir.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).build();
        ImageLoader.getInstance().init(config);
        L.disableLogging();
    }

    public static void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, displayOptions);
    }

    public static void displayImageWithListener(String url, ImageView view, SimpleImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view, displayOptions, listener);
    }

}
