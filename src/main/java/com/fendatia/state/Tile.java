/*
 * Wraps a Sprite with a 16-bit tile value whose bits 4 to 7 give the suit and bits 0 to 3 the
 * face; value 0x25 has suit 2 and face 5.
 */
package com.fendatia.state;

import com.belteria.Sprite;

/**
 * 一张牌的信息
 */
public class Tile extends Sprite {

    public Tile() {
    }

    public Tile(short left, short top) {
        super(left, top, 0);
    }

    public final void setValue(short value) {
        this.value = value;
    }

    public final short getValue() {
        return this.value;
    }

    public final byte getFace() {
        return (byte) (this.value & 0xF);
    }

    /**
     * Returns only the low byte, 0 to 255; a value of -12 gives 244.
     */
    public final short getUnsignedValue() {
        short value = this.value;
        value &= 0xFF;
        value += 256;
        value %= 256;
        return value;
    }

    public final byte getSuit() {
        return (byte) (this.value >> 4 & 0xF);
    }

    /**
     * 牌值：高4位为花色，低4位为点数
     */
    private short value;
}
