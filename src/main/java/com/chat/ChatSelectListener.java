/*
 * Callback told the position of the chat message a user tapped.
 */
package com.chat;

public abstract interface ChatSelectListener
{
	public abstract void onChatSelected(int position);
}
