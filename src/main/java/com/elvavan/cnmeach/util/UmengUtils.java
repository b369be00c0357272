package com.elvavan.cnmeach.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics events, recorded on this device only: nothing is sent over the network. Each event
 * keeps its name and its key/value attributes, and is written to the log.
 */
public class UmengUtils {

	private static final String TAG = "UmengUtils";
	/** The most events kept; the oldest are dropped first. */
	private static final int MAX_EVENTS = 500;

	public static final List<Map<String, String>> recordedEvents = new ArrayList<Map<String, String>>();

	/**
	 * Keys and values pair up by index; either may be null for an event without attributes.
	 */
	public static void onEvent(Context context, String eventId, String[] keys,
			String[] values) {
		Map<String, String> event = new HashMap<String, String>();
		event.put("event", eventId);
		if (keys != null && values != null) {
			for (int i = 0; i < keys.length && i < values.length; i++) {
				event.put(keys[i], values[i]);
			}
		}
		synchronized (recordedEvents) {
			if (recordedEvents.size() >= MAX_EVENTS) {
				recordedEvents.remove(0);
			}
			recordedEvents.add(event);
		}
		Log.i(TAG, event.toString());
	}
}
