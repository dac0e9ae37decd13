/*
 * Loads the activity's sounds on a separate thread so the caller does not block.
 */
package com.cyberix.sjzmj;

final class ResourceLoadThread extends Thread {

	ResourceLoadThread(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void run() {
		activity.soundPlayer.loadSounds();
	}

	private final PhoneMajiongActivity activity;
}
