/*
 * Tile subtype that adds one byte field, kind, to a tile.
 */
package com.belteria;

import com.fendatia.state.Tile;

public final class ExtSprite extends Tile
{
	public byte kind;

	public ExtSprite(short id, short state)
	{
		super(id, state);
	}
}
