// Stand-in for com.google.android.apps.analytics.GoogleAnalyticsTracker of the Google Analytics
// SDK for Android, which no registry serves. It sends nothing anywhere: it writes each page path
// it is given to the log, under the tag "GoogleAnalyticsTracker".
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		Log.i(TAG, "session " + accountId);
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		return true;
	}

	public void trackPageView(String page) {
		Log.i(TAG, page);
	}

	public boolean dispatch() {
		return true;
	}

	public void stopSession() {
	}
}
