// Stand-in for the push-notification SDK (not served by any registry). There is no push service:
// it only records whether it was started or unregistered.
package com.arellomobile.android.push;

import android.content.Context;

public class PushManager {
	public boolean started;
	public boolean unregistered;

	public PushManager(Context context, String appId, String senderId) {
	}

	public void onStartup(Context context) {
		started = true;
		unregistered = false;
	}

	public void unregister() {
		unregistered = true;
		started = false;
	}
}
