/*
 * Holds the exchange activity and passes each tapped grid position to show on its popupHelper; the
 * clicked view and the id are not used.
 */
package com.solsalio;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the goods grid opens the delivery form for that item.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ExchangeActivity activity;

    ItemClickListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupHelper.show(position);
    }
}
