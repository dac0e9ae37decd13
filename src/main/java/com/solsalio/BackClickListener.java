/*
 * Click handler that holds the exchange activity and finishes it on any click of the view it is
 * set on.
 */
package com.solsalio;

import android.view.View;

/**
 * The back key leaves the exchange shop.
 */
final class BackClickListener implements View.OnClickListener {
    final ExchangeActivity activity;

    BackClickListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
