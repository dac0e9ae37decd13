/*
 * Singleton keeping one decoded Bitmap per entry of the exchange_images array. load decodes them
 * all in array order. release recycles every bitmap and drops the instance, so a later getInstance
 * starts empty until load runs again.
 */
package com.solsalio;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;

import com.cyberix.sjzmj.R;
import com.util.BitmapLoader;

/**
 * Pictures of the exchange goods, loaded once for the shop screen and recycled when it closes.
 */
final class ExchangeBitmapCache {
    private static ExchangeBitmapCache instance;
    private final Context context;
    /**
     * Empty rather than null until load, so readers can bound-check it by length.
     */
    Bitmap[] images = new Bitmap[0];

    private ExchangeBitmapCache(Context context) {
        this.context = context;
    }

    /**
     * The Context given on the first call is kept and used by every later load.
     */
    static ExchangeBitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new ExchangeBitmapCache(context);
        }
        return instance;
    }

    void load() {
        Resources resources = context.getResources();
        TypedArray ids = resources.obtainTypedArray(R.array.exchange_images);
        images = new Bitmap[ids.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = BitmapLoader.decodeBitmap(resources, ids.getResourceId(i, 0));
        }
        ids.recycle();
    }

    void release() {
        for (Bitmap image : images) {
            if (image != null) {
                image.recycle();
            }
        }
        // Reset to empty so that views bound after release show nothing instead of recycled
        // bitmaps.
        images = new Bitmap[0];
        instance = null;
    }
}
