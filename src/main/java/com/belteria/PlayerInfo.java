/*
 * Plain public fields with no logic. Nothing here checks or copies them, so every holder of an
 * instance shares its values.
 */
package com.belteria;

/**
 * What is known of a player: at the table (SeatState) and in the hall (Settlement).
 */
public class PlayerInfo {
	public String nickname;
	public String account;
	public String username;
	public long coin;
	public long rewardCoin;
	public byte role;
	public short vip;
	public byte joinOrder;
	public byte autoPlay;
	public int iconId;
	public byte windIndex;
	public byte avatar;
	public byte grade;
}
