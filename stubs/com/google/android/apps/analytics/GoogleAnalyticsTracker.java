// Stand-in for the old Google Analytics tracker: it keeps what is tracked until dispatch and sends
// it nowhere.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> mPending = new ArrayList<String>();
	private String mAccount;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * The context is ignored here, while the real tracker uses it to keep hits until they are
	 * dispatched.
	 */
	public void start(final String pAccount, final Context pContext) {
		this.mAccount = pAccount;
	}

	public void trackPageView(final String pPage) {
		this.mPending.add(this.mAccount + " page " + pPage);
	}

	public void trackEvent(final String pCategory, final String pAction, final String pLabel, final int pValue) {
		this.mPending.add(this.mAccount + " event " + pCategory + "/" + pAction + "/" + pLabel + "=" + pValue);
	}

	public boolean dispatch() {
		this.mPending.clear();
		return true;
	}

	public void stop() {
		this.mAccount = null;
	}
}
