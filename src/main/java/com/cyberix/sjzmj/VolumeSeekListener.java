/*
 * Forwards every seek-bar change to the sound player's volume; touch start and stop are ignored.
 */
package com.cyberix.sjzmj;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	VolumeSeekListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// This runs for programmatic changes too, because fromUser is not checked; progress is
		// narrowed to a byte.
		activity.soundPlayer.setVolume((byte) progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}

	private final PhoneMajiongActivity activity;
}
