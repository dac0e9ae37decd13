package com.cyberix.sjzmj;

public interface GameCallback {

	public abstract void goBack();

	public abstract void openChat(byte value);

	public abstract void postMessage(int i, int j, Object obj);

	public abstract void addChatMessage(String s);

	public abstract void playSound(short code);

	public abstract void onScoreUpdate(short code, long l, long l1);

	public abstract void send(byte data[]);

	public abstract void leaveRoom();

	public abstract void showNotice(String s);

	public abstract void openSmokeShop();

	public abstract void openSettings();

	public abstract void onGameStart();

	public abstract void onTableRestart();
}
