/*
 * Flips the global sound switch on each click and applies it to the sound player. The toggle's
 * background is swapped to the pressed image when sound is on and to the normal image when it is
 * off.
 */
package com.cyberix.sjzmj;

import android.view.View;

import com.belteria.GameConfig;

final class SoundToggleListener implements View.OnClickListener {

	SoundToggleListener(PhoneMajiongActivity phonemahjong) {
		activity = phonemahjong;
	}

	@Override
	public void onClick(View view) {
		// GameConfig.soundEnabled is static, so the new setting holds for every screen that reads
		// it.
		GameConfig.soundEnabled = !GameConfig.soundEnabled;
		activity.soundPlayer.setEffectEnabled(GameConfig.soundEnabled);
		if (GameConfig.soundEnabled)
			activity.bgEffectToggle
					.setBackgroundResource(R.drawable.setting_gmusic_press);
		else
			activity.bgEffectToggle
					.setBackgroundResource(R.drawable.setting_gmusic_normal);
	}

	private final PhoneMajiongActivity activity;
}
