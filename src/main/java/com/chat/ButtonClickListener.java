/*
 * Click handler for the button inside one list row; forwards the row position to the adapter's
 * ItemActionListener, read at click time.
 */
package com.chat;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener
{
    final ButtonListAdapter adapter;

    private final int position;

    ButtonClickListener(ButtonListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        this.adapter.listener.onItemButtonClicked(this.position);
    }
}
