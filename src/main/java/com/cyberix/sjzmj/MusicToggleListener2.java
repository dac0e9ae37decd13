package com.cyberix.sjzmj;

import android.view.View;

import com.belteria.GameConfig;
import com.util.Logger;

final class MusicToggleListener2 implements View.OnClickListener {

	MusicToggleListener2(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(View view) {
		GameConfig.vipEnabled = !GameConfig.vipEnabled;
		activity.soundPlayer.setMusicEnabled(GameConfig.vipEnabled);
		Logger.log((new StringBuilder("musicFlag = ")).append(
				GameConfig.vipEnabled).toString());
		if (GameConfig.vipEnabled)
			activity.bgMusicToggle
					.setBackgroundResource(R.drawable.setting_bgmusic_press);
		else
			activity.bgMusicToggle
					.setBackgroundResource(R.drawable.setting_bgmusic_normal);
		if (activity.musicButton != null)
			if (GameConfig.vipEnabled)
				activity.musicButton
						.setBackgroundResource(R.drawable.hall_closemusic);
			else
				activity.musicButton
						.setBackgroundResource(R.drawable.hall_openmusic);
	}

	private final PhoneMajiongActivity activity;
}
