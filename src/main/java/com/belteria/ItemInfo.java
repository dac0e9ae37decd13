/*
 * Mutable holder of an item's count, index, label and total, with no logic.
 */
package com.belteria;

public final class ItemInfo {
    public int count;
    public int index;
    public String label;
    public int total;
}
