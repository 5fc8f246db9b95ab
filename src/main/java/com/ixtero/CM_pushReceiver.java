/*
 * Passes each received push broadcast's two string extras and the receiving context to a new
 * CM_addPush; either extra is null when the broadcast lacks it.
 */
package com.ixtero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a push message (com.google.android.c2dm.intent.RECEIVE) and stores it: "payload" is
 * the push's JSON text, "message" its plain text.
 */
public class CM_pushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new CM_addPush(intent.getStringExtra("payload"), intent.getStringExtra("message"), context);
	}
}
