/*
 * Holds one room tile's five text views, kept as the tile's view tag.
 */
package com.chat;

import android.widget.TextView;

final class RoomViewHolder
{
    TextView roomName;

    TextView onlineNum;

    TextView playNum;

    TextView doorSill;

    TextView doorSill2;
}
