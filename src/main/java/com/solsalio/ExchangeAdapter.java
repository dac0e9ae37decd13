/*
 * Adapter for the goods grid whose count and order come from the exchange_goods string array.
 * Prices and the shared ExchangeBitmapCache images are read at the same position, so the price
 * array needs at least as many entries as the names.
 */
package com.solsalio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberix.sjzmj.R;

/**
 * The exchange goods grid: picture, name and price in jade of each.
 */
final class ExchangeAdapter extends BaseAdapter {
    private final ExchangeActivity activity;
    private final String[] names;
    private final int[] prices;

    ExchangeAdapter(ExchangeActivity activity) {
        this.activity = activity;
        Resources resources = activity.getResources();
        names = resources.getStringArray(R.array.exchange_goods);
        prices = resources.getIntArray(R.array.exchange_prices);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given; otherwise it inflates one without attaching
        // it to the parent.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.exchange_item, parent, false);
        // The images are fetched on each bind. Before load or after release the array is empty, so
        // every cell shows no picture.
        Bitmap[] images = ExchangeBitmapCache.getInstance(activity).images;
        ((ImageView) view.findViewById(R.id.exchange_item_img)).setImageBitmap(position < images.length ? images[position] : null);
        ((TextView) view.findViewById(R.id.exchange_item_name)).setText(names[position]);
        ((TextView) view.findViewById(R.id.exchange_item_price)).setText(activity.getString(R.string.exchange_price, prices[position]));
        return view;
    }
}
