package com.belteria;

/**
 * Mutable per-player round state kept in public fields.
 */
public final class PlayerState {
    public byte[] handBytes;

    /**
     * Fixed capacities: 14 hand bytes, and 75 deck, 18 dealer, 13 player, 13 split and 27 discard
     * entries. The arrays never grow, so writers must stay within these lengths.
     */
    public PlayerState() {
        this.isDealt = false;
        this.isStanding = false;
        this.handBytes = new byte[14];
        this.isBusted = false;
        this.isInsured = false;
        this.isDoubled = false;
        this.isSplit = false;
        this.isSurrendered = false;
        this.deckCards = new short[75];
        this.concealedKongs = new short[18];
        this.exposedKongs = new short[13];
        this.splitCards = new short[13];
        this.discardPile = new short[27];
        this.isFinished = false;
    }
    
    public String playerName;
    public int score;
    public long sessionStart;
    public long sessionEnd;
    public long lastSaveTime;
    public long totalPlayTime;
    public short minBet;
    public short maxBet;
    public short playerPoints;
    public short dealerPoints;
    public short handCount;
    public short bet;
    public short lastBet;
    public byte roundState;
    public byte fanType;
    public int iconId;
    public boolean isDealt;
    public boolean isStanding;
    public boolean isBusted;
    public boolean isInsured;
    public boolean isDoubled;
    public boolean isSplit;
    public boolean isSurrendered;
    public boolean isFinished;
    public short[] deckCards;
    public short[] concealedKongs;
    public short[] exposedKongs;
    public short[] splitCards;
    public short[] discardPile;
}
