/*
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android, shrunk name h kept), which no
 * registry serves: a(token) gives the agent for an application token, a(context) starts it. It
 * accepts the calls and sends nothing.
 */
package com.newrelic.agent.android;

import android.content.Context;

public class h {

	public static h a(String applicationToken) {
		return new h();
	}

	public void a(Context context) {
	}
}
