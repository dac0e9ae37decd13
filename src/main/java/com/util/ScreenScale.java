/*
 * Static fields shared across the client: scale factors against the 1280x720 layout, text and
 * tile-lift sizes, the outgoing frame counter, the login flag, the channel, per-seat kong records,
 * the countdown digits and the canned chat phrases.
 */
package com.util;

/**
 * Screen scale against the 1280x720 layout, and the client's shared counters and tables.
 */
public final class ScreenScale {
	public static float scaleX;
	public static float scaleY;
	/** 1: small screens use the "s" images */
	public static byte scaleMode;
	public static byte textSize;
	/** How far a selected hand tile is lifted */
	public static short tileLift = 20;
	/** Index of the next frame sent */
	public static int messageIndex;
	public static boolean loginFlag;
	public static String channel = "";
	/** Per seat: exposed, added and concealed kong tiles, each block a counter and pairs */
	public static short[][] kongRecords = new short[4][27];
	public static String[] countdownTexts = { "3", "2", "1" };
	/**
	 * The table test picks entry 2 from the chat list and expects it back in the chat log after
	 * 你说道：.
	 */
	public static String[] phrases = { "大家好！", "快点出牌吧", "这把牌不错", "运气来了", "再来一局", "谢谢大家", "我先走了，下次再玩" };
}
