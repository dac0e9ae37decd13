/*
 * Thin wrapper over private SharedPreferences files named by the caller. save stores Booleans as
 * booleans and everything else as its String.valueOf text, so a saved number loads back as a
 * String. load returns every entry of one file.
 */
package com.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Small named preference files: "record" (music and sound switches) and "uInfo" (the remembered
 * accounts, each user name with its flagged password, and "lastname").
 */
public final class PrefsStore {
	private final Context context;

	public PrefsStore(Context context) {
		this.context = context;
	}

	/** Saves a Boolean, or any other value as its String, under key in the file */
	public void save(String key, Object value, String file) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		} else {
			// A null value is stored as the text "null".
			editor.putString(key, String.valueOf(value));
		}
		// commit writes synchronously before it returns.
		editor.commit();
	}

	public Map<String, ?> load(String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
	}

	public void remove(String key, String file) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
