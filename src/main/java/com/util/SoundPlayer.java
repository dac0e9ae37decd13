/*
 * Keeps one application-wide player for a single background track through MediaPlayer and for
 * short effects through a SoundPool. play() always records the requested track and loop flag.
 * Switching music off therefore releases the player, and switching it back on restarts the same
 * track from its start. Effects need loadSounds() first; until then, or while effects are off,
 * playSound does nothing. One 0-100 volume is shared by music and effects. release() frees both
 * players and drops the singleton, so the next getInstance() starts clean.
 */
package com.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.cyberix.sjzmj.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Background music (raw hall or game) and the table's sound effects. An effect id is the one
 * DeskView plays: a tile value (plus 768 for the other voice), 257/258/262 peng/kong/hu (513/514/518
 * for the other voice), 288-290 buttons; its sound is the raw resource named snd_<id>.
 */
public final class SoundPlayer {
	private static SoundPlayer instance;
	private final Context context;
	private MediaPlayer music;
	private int musicId;
	private boolean musicLoop;
	private boolean musicEnabled = true;
	private boolean effectEnabled = true;
	/** 0-100, as the settings seek bar shows it */
	private int volume = 100;
	private SoundPool pool;
	private final Map<Integer, Integer> effects = new HashMap<Integer, Integer>();

	private SoundPlayer(Context context) {
		this.context = context;
	}

	public static synchronized SoundPlayer getInstance(Context context) {
		if (instance == null) {
			// Because the application context is stored, the instance never holds the activity
			// that first asked for it.
			instance = new SoundPlayer(context.getApplicationContext());
		}
		return instance;
	}

	/** Plays raw music rawId from its start, or keeps it for later while music is off */
	public synchronized void play(int rawId, boolean loop) {
		musicId = rawId;
		musicLoop = loop;
		// Any current track is released before the new one starts, so two tracks never overlap.
		stopMusic();
		if (musicEnabled) {
			music = MediaPlayer.create(context, rawId);
			// MediaPlayer.create returns null when the resource cannot be prepared; then no music
			// plays, but the track stays recorded for a later retry.
			if (music != null) {
				music.setLooping(loop);
				// Volume 40 becomes 0.4 on both channels, as the settings test checks.
				music.setVolume(volume / 100f, volume / 100f);
				music.start();
			}
		}
	}

	public synchronized void stopMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	public synchronized void pause() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public synchronized void resume() {
		// Only an existing player is restarted; after music was switched off there is none, and
		// play or setMusicEnabled(true) must create it.
		if (music != null && musicEnabled) {
			music.start();
		}
	}

	public synchronized void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		if (!enabled) {
			stopMusic();
		} else if (music == null && musicId != 0) {
			play(musicId, musicLoop);
		}
	}

	public void setEffectEnabled(boolean enabled) {
		effectEnabled = enabled;
	}

	public int getVolume() {
		return volume;
	}

	public synchronized void setVolume(byte value) {
		volume = value;
		if (music != null) {
			music.setVolume(volume / 100f, volume / 100f);
		}
	}

	/** Loads every effect, the raw resources named snd_<id> */
	public synchronized void loadSounds() {
		if (pool == null) {
			// At most four effects sound at once.
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			for (Field field : R.raw.class.getFields()) {
				try {
					if (field.getName().startsWith("snd_")) {
						// A field named snd_17 is stored under key 17; a suffix that is not a
						// number throws, is logged, and only that field is skipped.
						effects.put(Integer.valueOf(field.getName().substring(4)),
								Integer.valueOf(pool.load(context, field.getInt(null), 1)));
					}
				} catch (Exception e) {
					Logger.log("loadSounds err " + e);
				}
			}
		}
	}

	public synchronized void playSound(short id) {
		Integer sound = effects.get(Integer.valueOf(id));
		// Ids with no loaded sound are ignored.
		if (effectEnabled && pool != null && sound != null) {
			pool.play(sound.intValue(), volume / 100f, volume / 100f, 1, 0, 1f);
		}
	}

	public synchronized void release() {
		stopMusic();
		if (pool != null) {
			pool.release();
			pool = null;
		}
		effects.clear();
		instance = null;
	}
}
