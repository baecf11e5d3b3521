package com.bralevex.ringtonedaily.log;

import android.content.Context;
import android.support.v4.app.B;
import android.widget.ImageView;

import com.d.a.b.a.h;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.d.a.b.f.a_2;
import com.d.a.b.f_2;
import com.d.a.b.g;
import com.d.a.b.i;

import java.io.File;

public final class ImageLoaderHelper {

    /**
     * Built once and shared by both display methods, so any change here affects every image shown
     * through this class.
     */
    private static d_2 displayOptions = new e_2().a(2130837607).b(300).a(true).b(true).a();

    /**
     * Returns the absolute path of the cached file for url, or "" when there is no entry or its
     * file no longer exists.
     */
    public static String getCachedPath(String url) {
        File cacheFile = f_2.a().b().a(url);
        if (cacheFile != null && cacheFile.exists()) {
        } else {
            cacheFile = null;
        }
        Logger.debug("DATA", "cacheFile:" + cacheFile);
        return cacheFile != null ? cacheFile.getAbsolutePath() : "";
    }

    public static void initImageLoader(Context context) {
        File cacheDir = B.b(context);
        // Worked numbers: 2 * 1024 * 1024 = 2,097,152 and 50 * 1024 * 1024 = 52,428,800.
        g config = new i(context).a(3).b(4).a(h.FIFO).a().a(new com.d.a.a.b.a.b_2(2 * 1024 * 1024)).c(2 * 1024 * 1024).d(13).a(new com.d.a.a.a.a.b_2(cacheDir)).e(50 * 1024 * 1024).f(100).b();
        f_2.a().a(config);
        com.d.a.c.d.a();
    }

    public static void displayImage(String url, ImageView view) {
        f_2.a().a(url, view, displayOptions);
    }

    public static void displayImageWithListener(String url, ImageView view, a_2 listener) {
        f_2.a().a(url, view, displayOptions, listener);
    }

}
