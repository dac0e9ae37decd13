package com.cyberix.sjzmj;

import android.view.View;

import com.belteria.GameConfig;

final class MusicToggleListener implements View.OnClickListener {

	final PhoneMajiongActivity activity;

	MusicToggleListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.soundPlayer.setEnabled(!GameConfig.vipEnabled);
		GameConfig.vipEnabled = !GameConfig.vipEnabled;

		if (GameConfig.vipEnabled) {
			activity.musicButton.setBackgroundResource(R.drawable.hall_closemusic);
		} else {
			activity.musicButton.setBackgroundResource(R.drawable.hall_openmusic);
		}
	}
}
