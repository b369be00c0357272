/*
 * Handler that takes messages with what 10086, casts their obj to ALXmppEvent and posts it on the
 * default EventBus; other message codes are ignored.
 */
package net.calnovan;

import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;

class EventMessageHandler extends Handler {
	final ALXmppEventHandler outer;

	EventMessageHandler(ALXmppEventHandler handler) {
		outer = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10086:
			ALXmppEvent event = (ALXmppEvent) msg.obj;
			EventBus.getDefault().post(event);
			break;
		default:
			break;
		}
	}

}
