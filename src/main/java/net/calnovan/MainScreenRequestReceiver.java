package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.Events;
import net.dalrira.RankData;

/**
 * LooveeService's handling of the request broadcasts of the main screen's tabs and the hall of
 * fame: the rank lists, the look-around list and the two hall of fame lists. Each becomes its iq
 * on the signed-in stream, and the reply reaches the screen through the parsers of
 * XmppParseConfigue.
 */
public class MainScreenRequestReceiver extends BroadcastReceiver {

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.ACTION_QUERY_RANK_DATA);
		filter.addAction(Events.ACTION_GET_LOOK_LIST);
		filter.addAction(BroadcastActions.ACTION_GET_FAME_RANK);
		filter.addAction(BroadcastActions.ACTION_GET_RECENT_FAME);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ArrayList tags = new ArrayList();
		if (Events.ACTION_QUERY_RANK_DATA.equals(action)) {
			RankData data = (RankData) intent.getSerializableExtra("data");
			tags.add(tag("maintype", data.getType()));
			tags.add(tag("period", data.getPeriod()));
			tags.add(tag("area", data.getArea()));
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			send(tags, "ranking", "jabber:iq:moblove:rankingnew:list");
		} else if (Events.ACTION_GET_LOOK_LIST.equals(action)) {
			tags.add(tag("gender", intent.getStringExtra("gender")));
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			send(tags, "search", "jabber:search:users:online");
		} else {
			// The rank tab's list comes grouped by level, the recent tab's as pages.
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("count", intent.getStringExtra("count")));
			send(tags, "fame", BroadcastActions.ACTION_GET_FAME_RANK.equals(action)
					? "jabber:iq:moblove:hall:of:fame:list:level" : "jabber:iq:moblove:hall:of:fame:list");
		}
	}

	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text == null ? "" : text);
		return tag;
	}

	private static void send(ArrayList tags, String domain, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, domain, namespace));
	}
}
