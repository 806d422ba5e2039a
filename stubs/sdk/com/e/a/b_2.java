// Stand-in for an ad SDK's ad manager, which can't be had here: it has no ads, so each request
// hands its listener an empty list. It keeps the slot last requested.
package com.e.a;

import android.content.Context;

import java.util.ArrayList;

public class b_2 {

	private static final b_2 instance = new b_2();

	private a_2 listener;

	public String requestedSlot;

	public static b_2 b() {
		return instance;
	}

	public void a(Context context, String slotId, String appId, a_2 listener) {
		this.listener = listener;
	}

	public void a(String slotId) {
		requestedSlot = slotId;
		if (listener != null) {
			listener.a(new ArrayList());
		}
	}

	public void a() {
		listener = null;
	}
}
