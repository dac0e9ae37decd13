/*
 * Plain per-player record of a name, scores, short and byte values, round flags and fixed-length
 * short arrays; it has no methods, so other code reads and writes the public fields directly.
 */
package com.belteria;

public final class PlayerState {
    public byte[] handBytes;

    /**
     * Fixed capacities: 14 hand bytes, and 75 score item, 18 dealer, 13 player, 13 split and 27 discard
     * entries. The arrays never grow, so writers must stay within these lengths.
     */
    public PlayerState() {
        this.isDealer = false;
        this.isWinner = false;
        this.handBytes = new byte[14];
        this.isBusted = false;
        this.isInsured = false;
        this.isDoubled = false;
        this.isSplit = false;
        this.isSurrendered = false;
        this.scoreItems = new short[75];
        this.concealedKongs = new short[18];
        this.exposedKongs = new short[13];
        this.splitCards = new short[13];
        this.discardPile = new short[27];
        this.isFinished = false;
    }
    
    /**
     * The constructor does not set these, so playerName starts null and every numeric field from
     * here to iconId starts at 0.
     */
    public String playerName;
    public int score;
    public long finalScore;
    public long totalScore;
    public long startCoins;
    public long huScore;
    public short lineTop;
    public short capTop;
    public short finalScoreTop;
    public short startScoreTop;
    public short nameTop;
    public short nameLeft;
    public short detailLeft;
    public byte baseScore;
    public byte fanType;
    public int iconId;
    public boolean isDealer;
    public boolean isWinner;
    public boolean isBusted;
    public boolean isInsured;
    public boolean isDoubled;
    public boolean isSplit;
    public boolean isSurrendered;
    public boolean isFinished;
    /**
     * The arrays keep no count of used entries, so the writer chooses the indexes and unwritten
     * slots read as 0.
     */
    public short[] scoreItems;
    public short[] concealedKongs;
    public short[] exposedKongs;
    public short[] splitCards;
    public short[] discardPile;
}
