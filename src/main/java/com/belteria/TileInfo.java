/*
 * Public holder for one tile's bitmap, position, size, visibility flag and state byte.
 */
package com.belteria;

import android.graphics.Bitmap;

public final class TileInfo {
    public Bitmap image;
    public boolean isVisible;
    public short posX;
    public short posY;
    public byte state;
    public short width;
    public short height;
}
