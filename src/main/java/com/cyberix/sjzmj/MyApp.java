/*
 * One handler slot for the whole app: getHandler returns null until setHandler is called, and a
 * later call replaces the stored handler.
 */
package com.cyberix.sjzmj;

import android.app.Application;
import android.os.Handler;

/**
 * The application. It keeps the hall's handler so that other screens (ModifyActivity) can post
 * to it.
 */
public class MyApp extends Application {
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
