/*
 * Callbacks for a tap on a list row or on its button.
 */
package com.chat;

public abstract interface ItemActionListener
{
	public abstract void onItemSelected(int position);

	public abstract void onItemButtonClicked(int position);
}
