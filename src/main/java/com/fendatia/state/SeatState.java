/*
 * Holds one seat's player data on top of PlayerInfo. That covers hand tiles, a tile list and chow,
 * pong, kong and win groups, plus the server seat, dealer flag, visibility and avatar position.
 * Each list is paired with a byte count that callers keep in step with it. MessageHandler writes
 * seatBit, isDealer, visible and handCount, and reads handTiles by handCount.
 */
package com.fendatia.state;

import com.belteria.PlayerInfo;
import com.cyberix.sjzmj.ImageResource;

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
	public List<Tile>	tileList;
	public byte			tileListCount;
	public List			chows;
	public byte			chowCount;
	public List<ImageResource>	pongs;
	public byte			pongCount;
	public List			exposedKongs;
	public byte			exposedKongCount;
	public List			concealedKongs;
	public byte			concealedKongCount;
	public List			wins;
	public byte			winCount;
	public byte			status;
	public byte			seatBit;		// 服务器分配的座位
	public boolean		isDealer;		// 是否为庄家
	public boolean		visible;		// 座位上是否有玩家
	public short		avatarX;
	public short		avatarY;

    /**
     * Every list starts empty, so a capacity of 14 gives handTiles no elements; the get calls in
     * handleEnterDesk need tiles added first. The null checks always pass here because the fields
     * have no initializers.
     */
    public SeatState() {
        if (this.handTiles == null) {
        	this.handTiles = new ArrayList<Tile>(14);
        	this.handCount = (byte)0;
        }
        if (this.tileList == null) {
        	this.tileList = new ArrayList<Tile>(34);
        	this.tileListCount = (byte)0;
        }
        if (this.chows == null) {
        	this.chows = new ArrayList(4);
        	this.chowCount = (byte)0;
        }
        if (this.pongs == null) {
        	this.pongs = new ArrayList<ImageResource>(4);
        	this.pongCount = (byte)0;
        }
        if (this.exposedKongs == null) {
        	this.exposedKongs = new ArrayList(4);
        	this.exposedKongCount = (byte)0;
        }
        if (this.concealedKongs == null) {
        	this.concealedKongs = new ArrayList(4);
        	this.concealedKongCount = (byte)0;
        }
        if (this.wins == null) {
        	this.wins = new ArrayList(4);
        	this.winCount = (byte)0;
        }
    }
}
