/*
 * Read-only record built once from a decoded prize message. The goods arrays are kept exactly as
 * passed, without copying, and are parallel: name i goes with number i. It has no setters; the
 * getters return the stored values directly.
 */
package com.cyberix.stats;

/**
 * One line of the big-prize list: who won what and when, with the goods won by name and number.
 */
public final class PrizeItem {
	private long id;
	private String time;
	private String nickname;
	private String prize;
	private long coin;
	private int cigarette;
	private String[] goodsNames;
	private int[] goodsNumbers;

	public PrizeItem(long id, String time, String nickname, String prize, long coin, int cigarette, String[] goodsNames, int[] goodsNumbers)
	{
		this.id = id;
		this.time = time;
		this.nickname = nickname;
		this.prize = prize;
		this.coin = coin;
		this.cigarette = cigarette;
		this.goodsNames = goodsNames;
		this.goodsNumbers = goodsNumbers;
	}

	public final long getId() { return this.id; }

	public final String getTime() { return this.time; }

	public final String getNickname() { return this.nickname; }

	public final String getPrize() { return this.prize; }

	public final long getCoin() { return this.coin; }

	public final int getCigarette() { return this.cigarette; }

	/**
	 * The count comes from the names array, so the numbers array must be at least as long. EMPTY
	 * gives 0.
	 */
	public final int getGoodsCount() { return this.goodsNames.length; }

	/**
	 * Valid indexes run from 0 to getGoodsCount() - 1. Outside that range, the array access
	 * throws.
	 */
	public final String getGoodsName(int i) { return this.goodsNames[i]; }

	public final int getGoodsNumber(int i) { return this.goodsNumbers[i]; }
}
