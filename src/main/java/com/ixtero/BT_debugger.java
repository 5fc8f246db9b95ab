/*
 * Writes a debug message to the Android log at info level under one fixed tag.
 */
package com.ixtero;

import android.util.Log;

public class BT_debugger {

	public static void showIt(String message) {
		Log.i("ixtero", message);
	}
}
