/*
 * Click handler for one chat row: logs its position, then passes it to the adapter's
 * ChatSelectListener, which must already be set.
 */
package com.chat;

import android.view.View;

import com.util.Logger;

final class ChatItemClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;

    private final int position;

    ChatItemClickListener(ChatAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        Logger.log("position=" + this.position);
        this.adapter.listener.onChatSelected(this.position);
    }
}
