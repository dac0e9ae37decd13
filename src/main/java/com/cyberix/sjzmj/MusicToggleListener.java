/*
 * Click listener that flips the global music flag, passes the new value to the activity's sound
 * player, and updates the button backgrounds to match.
 */
package com.cyberix.sjzmj;

import android.view.View;

import com.belteria.GameConfig;
import com.util.Logger;

final class MusicToggleListener implements View.OnClickListener {

	MusicToggleListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(View view) {
		GameConfig.musicEnabled = !GameConfig.musicEnabled;
		activity.soundPlayer.setMusicEnabled(GameConfig.musicEnabled);
		Logger.log((new StringBuilder("musicFlag = ")).append(
				GameConfig.musicEnabled).toString());
		if (GameConfig.musicEnabled)
			activity.bgMusicToggle
					.setBackgroundResource(R.drawable.setting_bgmusic_press);
		else
			activity.bgMusicToggle
					.setBackgroundResource(R.drawable.setting_bgmusic_normal);
		// musicButton is optional. When present, it shows the close-music image while music is on
		// and the open-music image while off, whereas bgMusicToggle shows its pressed image when
		// on.
		if (activity.musicButton != null)
			if (GameConfig.musicEnabled)
				activity.musicButton
						.setBackgroundResource(R.drawable.hall_closemusic);
			else
				activity.musicButton
						.setBackgroundResource(R.drawable.hall_openmusic);
	}

	private final PhoneMajiongActivity activity;
}
