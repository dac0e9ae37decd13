/*
 * Writes debug lines to the Android log under the tag sjzmj, turning a null text into "null".
 */
package com.util;

import android.util.Log;

/**
 * Debug log of the client.
 */
public final class Logger {
	public static void log(String text) {
		Log.d("sjzmj", String.valueOf(text));
	}
}
