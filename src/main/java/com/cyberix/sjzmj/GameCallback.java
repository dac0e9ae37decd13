package com.cyberix.sjzmj;

public interface GameCallback {

	public abstract void onOpen();

	public abstract void onStatusByte(byte value);

	public abstract void onEvent(int i, int j, Object obj);

	public abstract void onMessage(String s);

	public abstract void onCode(short code);

	public abstract void onTimed(short code, long l, long l1);

	public abstract void onData(byte data[]);

	public abstract void onClose();

	public abstract void onError(String s);

	public abstract void onReset();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onRetry();
}
