/*
 * Declares the callbacks a game view uses to reach its host: navigation, chat, sounds, score
 * updates, raw byte sending, notices, shop and settings screens, and table start and restart
 * events.
 */
package com.cyberix.sjzmj;

public interface GameCallback {

	public abstract void goBack();

	public abstract void openChat(byte value);

	public abstract void postMessage(int what, int arg1, Object obj);

	public abstract void addChatMessage(String msg);

	public abstract void playSound(short code);

	public abstract void onScoreUpdate(short id, long score, long multiple);

	public abstract void send(byte data[]);

	public abstract void leaveRoom();

	public abstract void showNotice(String text);

	public abstract void openSmokeShop();

	public abstract void openSettings();

	public abstract void onGameStart();

	public abstract void onTableRestart();
}
