package com.fendatia.state;

import com.belteria.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个座位上的玩家信息
 */
public final class SeatState extends PlayerInfo {
	/** 手牌 */
	public List<Tile>	handTiles;
	/** 手牌的张数 */
	public byte			handCount;
	public List			discardTiles;
	public byte			discardCount;
	public List			chowMelds;
	public byte			chowCount;
	public List			pungMelds;
	public byte			pungCount;
	public List			exposedKongMelds;
	public byte			exposedKongCount;
	public List			concealedKongMelds;
	public byte			concealedKongCount;
	public List			bonusTiles;
	public byte			bonusCount;
	public byte			status;
	public byte			serverSeat;		// 服务器分配的座位
	public boolean		isDealer;		// 是否为庄家
	public boolean		isPresent;		// 座位上是否有玩家
	public short		avatarX;
	public short		avatarY;

    /**
     * The null checks always pass here because no field has an initializer, so every list starts
     * empty and every count starts at zero. The capacities are 14 for the hand, 34 for discards
     * and 4 for each meld and bonus list. Each count is kept apart from its list and is not
     * updated by list calls.
     */
    public SeatState() {
        if (this.handTiles == null) {
        	this.handTiles = new ArrayList<Tile>(14);
        	this.handCount = (byte)0;
        }
        if (this.discardTiles == null) {
        	this.discardTiles = new ArrayList(34);
        	this.discardCount = (byte)0;
        }
        if (this.chowMelds == null) {
        	this.chowMelds = new ArrayList(4);
        	this.chowCount = (byte)0;
        }
        if (this.pungMelds == null) {
        	this.pungMelds = new ArrayList(4);
        	this.pungCount = (byte)0;
        }
        if (this.exposedKongMelds == null) {
        	this.exposedKongMelds = new ArrayList(4);
        	this.exposedKongCount = (byte)0;
        }
        if (this.concealedKongMelds == null) {
        	this.concealedKongMelds = new ArrayList(4);
        	this.concealedKongCount = (byte)0;
        }
        if (this.bonusTiles == null) {
        	this.bonusTiles = new ArrayList(4);
        	this.bonusCount = (byte)0;
        }
    }
}
