/*
 * Process-wide sound and music switches held as static flags, false until set.
 */
package com.belteria;

public final class GameConfig {
    public static boolean soundEnabled;
    public static boolean musicEnabled;
}
