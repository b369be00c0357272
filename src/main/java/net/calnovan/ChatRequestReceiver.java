package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import net.dalrira.Events;

/**
 * LooveeService's handling of the request broadcasts of the chat screens: the frequently used
 * words and the accost assistant's sentences become their iq on the signed-in stream (the replies
 * come back through SentenceListParser), and a message written to the secretary goes out as a chat
 * message to it.
 */
public class ChatRequestReceiver extends BroadcastReceiver {
	static final String COMMON_WORDS = "jabber:iq:moblove:commonwords";
	static final String ACCOST = "jabber:iq:moblove:accost";

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.REQUEST_ALWAYS_USE_WORD);
		filter.addAction(Events.REQUEST_ACCOSTED_ASSISTANT);
		filter.addAction(Events.ACTION_SEND_MESSAGE);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Events.ACTION_SEND_MESSAGE.equals(action)) {
			net.dalrira.Message message = (net.dalrira.Message) intent.getSerializableExtra("msg");
			if (message != null && LooveeService.SECRETARY_JID.equals(message.getTo())) {
				message.setToJid(message.getTo());
				context.sendBroadcast(new Intent(Events.NEW_CHAT_MESSAGE).putExtra("msg", message));
			}
			return;
		}
		String namespace = Events.REQUEST_ALWAYS_USE_WORD.equals(action) ? COMMON_WORDS : ACCOST;
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(new ArrayList(), "moblove", namespace));
	}
}
