package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.RankData;

/**
 * LooveeService's handling of the request broadcasts of the ranking, nearby, apprentice,
 * invitation, task, card game and fast dating screens: each becomes its iq on the signed-in stream, and the reply reaches the
 * screen through the parsers of XmppParseConfigue.
 */
public class RankGameRequestReceiver extends BroadcastReceiver {

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.REQUEST_NEARBY_LIST);
		filter.addAction(Events.ACTION_GET_RANK_TOP3);
		filter.addAction(Events.ACTION_RANK_REQUEST);
		filter.addAction(Events.REQUEST_APPRENTICES);
		filter.addAction(Events.ACTION_GET_INVITE_INFO);
		filter.addAction(Events.ACTION_GET_NEW_USER_TASKS);
		filter.addAction(Events.ACTION_GET_TASK_REWARD);
		filter.addAction(Events.ACTION_ENTER_CARD_GAME);
		filter.addAction(Events.ACTION_CHOOSE_CARD);
		filter.addAction(Events.ACTION_REQUEST_INFO);
		filter.addAction(Events.ACTION_REQUEST_FANS);
		filter.addAction(Events.ACTION_REQUEST_FLOWER_BALL_RANKING);
		filter.addAction(Events.ACTION_REQUEST_GIRL_RANK);
		filter.addAction(Events.ACTION_REQUEST_GLAMOUR_RANK);
		filter.addAction(Events.NEWFAST_GET_BEFORECOUNT);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ArrayList tags = new ArrayList();
		if (Events.REQUEST_NEARBY_LIST.equals(action)) {
			tags.add(tag("gender", intent.getStringExtra("gender")));
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			tags.add(tag("time", intent.getStringExtra("time")));
			send(tags, "search", "jabber:iq:search:nearby");
		} else if (Events.ACTION_GET_RANK_TOP3.equals(action)) {
			send(tags, "ranking", "jabber:iq:moblove:rankingnew:toplist");
		} else if (Events.ACTION_RANK_REQUEST.equals(action)) {
			RankData data = (RankData) intent.getSerializableExtra("data");
			tags.add(tag("maintype", data.getType()));
			tags.add(tag("period", data.getPeriod()));
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			send(tags, "ranking", "jabber:iq:moblove:rankingnew:list");
		} else if (Events.REQUEST_APPRENTICES.equals(action)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			tags.add(tag("start", String.valueOf(intent.getIntExtra("start", 0))));
			tags.add(tag("end", String.valueOf(intent.getIntExtra("end", 0))));
			send(tags, "apprentice", "jabber:iq:apprentice:list:other");
		} else if (Events.ACTION_GET_INVITE_INFO.equals(action)) {
			send(tags, "loovee", "jabber:loovee:invite");
		} else if (Events.ACTION_GET_NEW_USER_TASKS.equals(action)) {
			send(tags, "taskhonor", "jabber:iq:moblove:taskhonor:task:list");
		} else if (Events.ACTION_GET_TASK_REWARD.equals(action)) {
			tags.add(tag("taskId", intent.getStringExtra("task_id")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "taskhonor",
					"jabber:iq:moblove:taskhonor:task:reward"));
		} else if (Events.ACTION_ENTER_CARD_GAME.equals(action)) {
			send(tags, "turncard", "jabber:moblove:turncard:join");
		} else if (Events.ACTION_CHOOSE_CARD.equals(action)) {
			tags.add(tag("card", intent.getStringExtra("cardIndex")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "turncard", "jabber:moblove:turncard:commit"));
		} else if (Events.ACTION_REQUEST_INFO.equals(action)) {
			send(tags, "turncard", "jabber:moblove:turncard:dynamic");
		} else if (Events.ACTION_REQUEST_FANS.equals(action)) {
			tags.add(tag("username", intent.getStringExtra("username")));
			tags.add(tag("start", String.valueOf(intent.getIntExtra("start", 1))));
			tags.add(tag("end", String.valueOf(intent.getIntExtra("len", 10))));
			send(tags, "ranking", "jabber:ranking:fans:list");
		} else if (Events.ACTION_REQUEST_FLOWER_BALL_RANKING.equals(action)) {
			send(tags, "flowerball", "jabber:iq:flowerball:ranking");
		} else if (Events.ACTION_REQUEST_GIRL_RANK.equals(action) || Events.ACTION_REQUEST_GLAMOUR_RANK.equals(action)) {
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			send(tags, "ranking", Events.ACTION_REQUEST_GIRL_RANK.equals(action)
					? "jabber:iq:moblove:ranking:popular:total" : "jabber:iq:moblove:ranking:glamour:total");
		} else if (Events.NEWFAST_GET_BEFORECOUNT.equals(action)) {
			send(tags, "dating", "jabber:iq:chance:remain");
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
