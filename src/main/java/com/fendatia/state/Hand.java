package com.fendatia.state;

import java.util.ArrayList;
import java.util.List;

public final class Hand {
	/** 列表中牌的张数 */
	public short	tileCount;
	public List	tiles;

	/**
	 * Starts with an empty list of capacity 10 and a count of zero.
	 */
	public Hand() {
		if (this.tiles == null) {
			this.tiles = new ArrayList(10);
			this.tileCount = (byte)0;
		}
	}

}
