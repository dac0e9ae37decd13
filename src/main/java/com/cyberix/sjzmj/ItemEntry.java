/*
 * Plain data holder for an item's type, price, count, level, icon and visibility, plus a list of
 * sprites.
 */
package com.cyberix.sjzmj;

import android.graphics.Bitmap;

import com.belteria.ExtSprite;

import java.util.ArrayList;
import java.util.List;

public final class ItemEntry {

	public ItemEntry() {
		// This is always true at construction, so every instance starts with an empty list of
		// capacity 7.
		if (items == null)
			items = new ArrayList(7);
	}

	public short typeId;
	public short price;
	public short count;
	public short level;
	public Bitmap icon;
	public boolean visible;
	public List<ExtSprite> items;
}
