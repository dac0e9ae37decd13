/*
 * Click handler for a whole list row; forwards the row position to the adapter's
 * ItemActionListener, read when the click happens.
 */
package com.chat;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
    final ButtonListAdapter adapter;

    private final int position;

    ItemClickListener(ButtonListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        this.adapter.listener.onItemSelected(this.position);
    }
}
