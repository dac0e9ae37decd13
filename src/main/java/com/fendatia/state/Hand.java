/*
 * Holds a list of rooms, created empty with capacity 10, and roomCount starting at zero.
 */
package com.fendatia.state;

import java.util.ArrayList;
import java.util.List;

public final class Hand {
	/** 列表中房间的个数 */
	public short	roomCount;
	public List	rooms;

	public Hand() {
		if (this.rooms == null) {
			this.rooms = new ArrayList(10);
			this.roomCount = (byte)0;
		}
	}

}
