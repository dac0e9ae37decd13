/*
 * Flips music on each tap. The sound player gets the new state before GameConfig.musicEnabled is
 * flipped; the button then shows hall_closemusic while music is on and hall_openmusic while it is
 * off.
 */
package com.cyberix.sjzmj;

import android.view.View;

import com.belteria.GameConfig;

final class MusicButtonClickListener implements View.OnClickListener {

	final PhoneMajiongActivity activity;

	MusicButtonClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.soundPlayer.setMusicEnabled(!GameConfig.musicEnabled);
		GameConfig.musicEnabled = !GameConfig.musicEnabled;

		if (GameConfig.musicEnabled) {
			activity.musicButton.setBackgroundResource(R.drawable.hall_closemusic);
		} else {
			activity.musicButton.setBackgroundResource(R.drawable.hall_openmusic);
		}
	}
}
