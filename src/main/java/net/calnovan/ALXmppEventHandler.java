/*
 * Receives listener callbacks, wraps them as ALXmppEvent objects and queues them to an
 * EventMessageHandler, which republishes them on the default EventBus. The handler uses Handler's
 * no-argument constructor, so it binds to the Looper of the thread that constructs this object.
 * Callbacks arriving on other threads are therefore delivered on that thread.
 */
package net.calnovan;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

public class ALXmppEventHandler implements XmppEventListener2 {
	/**
	 * Must equal the case value in EventMessageHandler.handleMessage, or posted events are
	 * silently ignored.
	 */
	private final int messageWhat = 10086;
	private Handler handler;

	public ALXmppEventHandler() {
		handler = new EventMessageHandler(this);
	}

	private synchronized void postEvent(Object obj) {
		Message message = handler.obtainMessage(messageWhat);
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void onListEvent(int action, ArrayList members,
			ArrayList criticalList) {
		ALXmppEvent xmppEvent = new ALXmppEvent(
				ALXmppEventType.XMPP_UPDATE_LOCAL_GIFT_EVENT);

		xmppEvent.setCode(action);
		// Only action 0 stores the lists in the database, and null or empty lists leave the stored
		// ones unchanged. The event is posted for every action code.
		if (action == 0) {
			if (members != null && members.size() > 0) {
				App.database.setGiftList(members);
			}

			if (criticalList != null && criticalList.size() > 0) {
				App.database.setCriticalGiftList(criticalList);
			}
		}

		postEvent(xmppEvent);
	}

	@Override
	public void onStatusEvent(int action, ArrayList members,
			boolean shouldReset, String time) {
		// The action becomes the code, the members become the list, shouldReset becomes the flag
		// and time becomes the value.
		ALXmppEvent event = new ALXmppEvent(
				ALXmppEventType.XMPP_HORSE_MATCH_RANK_DETAIL_EVENT);
		event.setCode(action);
		event.setList(members);
		event.setFlag(shouldReset);
		event.setValue(time);
		postEvent(event);
	}

	@Override
	public void onXmppEvent(ALXmppEvent event) {
		postEvent(event);
	}
}
