/*
 * Turns each request broadcast this receiver is registered for into one XMPP iq stanza and hands
 * it to ALXmlCreator for sending; no reply is read here. filter() lists the accepted actions, and
 * onReceive() matches the incoming action against the same set, so a new request needs both a
 * filter entry and a branch. Each branch reads its intent extras into a fresh list of child tags
 * built by tag(). It then sends them either through send(), which uses buildGetIqXml, or directly
 * through buildSetIqXml. Nothing is kept between broadcasts.
 */
package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import net.dalrira.Ball;
import net.dalrira.Events;
import net.dalrira.RankData;
import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;

/**
 * LooveeService's handling of the request broadcasts of the ranking, nearby, apprentice,
 * invitation, task, card game, fast dating, true words, guard list, guard price, ranking area and song home screens: each becomes its iq on the signed-in stream, and the reply reaches the
 * screen through the parsers of XmppParseConfigue.
 */
public class RankGameRequestReceiver extends BroadcastReceiver {

	/**
	 * Every action added here has a matching branch in onReceive(). An action registered without a
	 * branch would arrive and send nothing, and a branch whose action is missing here is never
	 * reached.
	 */
	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.REQUEST_NEARBY_LIST);
		filter.addAction(Events.ACTION_GET_RANK_TOP3);
		filter.addAction(Events.ACTION_RANK_REQUEST);
		filter.addAction(Events.REQUEST_APPRENTICES);
		filter.addAction(Events.ACTION_GET_INVITE_INFO);
		filter.addAction(Events.ACTION_GET_SHARE_TEXT);
		filter.addAction(Events.ACTION_GET_NEW_USER_TASKS);
		filter.addAction(Events.ACTION_GET_TASK_REWARD);
		filter.addAction(Events.ACTION_ENTER_CARD_GAME);
		filter.addAction(Events.ACTION_CHOOSE_CARD);
		filter.addAction(Events.ACTION_REQUEST_INFO);
		filter.addAction(Events.ACTION_REQUEST_FANS);
		filter.addAction(Events.ACTION_REQUEST_FLOWER_BALL_RANKING);
		filter.addAction(Events.ACTION_REQUEST_BALL_RANKING);
		filter.addAction(Events.ACTION_REQUEST_BALL_TRENDS);
		filter.addAction(Events.ACTION_THROW_BALL);
		filter.addAction(Events.ACTION_QUERY_FREE_BALL);
		filter.addAction(Events.ACTION_RECEIVE_BALL);
		filter.addAction(Events.BALL_RESPONSE);
		filter.addAction(Events.ACTION_REQUEST_GIRL_RANK);
		filter.addAction(Events.ACTION_REQUEST_GLAMOUR_RANK);
		filter.addAction(Events.NEWFAST_GET_BEFORECOUNT);
		filter.addAction(Events.ACTION_SEND_TRUE_WORDS);
		filter.addAction(Events.ACTION_GET_RANDOM_QUESTION);
		filter.addAction(Events.REQUEST_PROTECT_LIST);
		filter.addAction(Events.REQUEST_OTHER_PROTECT_LIST);
		filter.addAction(Events.REQUEST_PROTECT_PRICE_LIST);
		filter.addAction(Events.ACTION_REQUEST_PROTECT_PRICES);
		filter.addAction(Events.ACTION_REQUEST_GUARD_PRICE_LIST);
		filter.addAction(Events.REQUEST_ENABLE_PROTECT);
		filter.addAction(Events.ACTION_REQUEST_BUY_PROTECT);
		filter.addAction(Events.ACTION_GET_PROTECT_INFO);
		filter.addAction(Events.ACTION_CANCEL_PROTECT);
		filter.addAction(Events.ACTION_REQUEST_CHOOSE_CITY);
		filter.addAction(Events.ACTION_REQUEST_PROTECT_PRIVILEGES);
		filter.addAction(Events.ACTION_REQUEST_BIND_CITY);
		filter.addAction(Events.ACTION_REQUEST_AREA_LIST);
		filter.addAction(Events.ACTION_REQUEST_RANK_LOCATION);
		filter.addAction(Events.ACTION_XFZLRANKREQUEST);
		filter.addAction(Events.ACTION_REQUEST_KGE_PERSONAL_SONGS);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ArrayList tags = new ArrayList();
		// start, end and time are read with getStringExtra, so a caller must put them as strings.
		// An int under the same key reads as null and is sent as an empty element by tag().
		if (Events.REQUEST_NEARBY_LIST.equals(action)) {
			tags.add(tag("gender", intent.getStringExtra("gender")));
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			tags.add(tag("time", intent.getStringExtra("time")));
			send(tags, "search", "jabber:iq:search:nearby");
		} else if (Events.ACTION_GET_RANK_TOP3.equals(action)) {
			send(tags, "ranking", "jabber:iq:moblove:rankingnew:toplist");
		} else if (Events.ACTION_RANK_REQUEST.equals(action)) {
			// The intent must carry a RankData under "data", because its type and period are read
			// without a null check; paging comes from string extras as in the nearby list.
			RankData data = (RankData) intent.getSerializableExtra("data");
			tags.add(tag("maintype", data.getType()));
			tags.add(tag("period", data.getPeriod()));
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			send(tags, "ranking", "jabber:iq:moblove:rankingnew:list");
		} else if (Events.REQUEST_APPRENTICES.equals(action)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			// Here paging comes from int extras that default to 0 and are turned into text, so a
			// missing start and end both send "0".
			tags.add(tag("start", String.valueOf(intent.getIntExtra("start", 0))));
			tags.add(tag("end", String.valueOf(intent.getIntExtra("end", 0))));
			send(tags, "apprentice", "jabber:iq:apprentice:list:other");
		} else if (Events.ACTION_GET_INVITE_INFO.equals(action)) {
			send(tags, "loovee", "jabber:loovee:invite");
		} else if (Events.ACTION_GET_SHARE_TEXT.equals(action)) {
			// The text and link that an invite (or, with isTaskTxt, a task) is shared with.
			tags.add(tag("istask", String.valueOf(intent.getBooleanExtra("isTaskTxt", false))));
			send(tags, "loovee", "jabber:moblove:description:words");
		} else if (Events.ACTION_GET_NEW_USER_TASKS.equals(action)) {
			send(tags, "taskhonor", "jabber:iq:moblove:taskhonor:task:list");
		} else if (Events.ACTION_GET_TASK_REWARD.equals(action)) {
			tags.add(tag("taskId", intent.getStringExtra("task_id")));
			// Claiming a task's reward goes through buildSetIqXml directly instead of send(); the
			// id is read from the "task_id" extra but sent as the taskId element.
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "taskhonor",
					"jabber:iq:moblove:taskhonor:task:reward"));
		} else if (Events.ACTION_ENTER_CARD_GAME.equals(action)) {
			send(tags, "turncard", "jabber:moblove:turncard:join");
		} else if (Events.ACTION_CHOOSE_CARD.equals(action)) {
			// The chosen card is read from the string extra "cardIndex" and sent unchanged as the
			// card element, with the set builder.
			tags.add(tag("card", intent.getStringExtra("cardIndex")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "turncard", "jabber:moblove:turncard:commit"));
		} else if (Events.ACTION_REQUEST_INFO.equals(action)) {
			send(tags, "turncard", "jabber:moblove:turncard:dynamic");
		} else if (Events.ACTION_REQUEST_FANS.equals(action)) {
			tags.add(tag("username", intent.getStringExtra("username")));
			// With no extras this asks for start "1" and end "10". The end element takes its value
			// from the "len" extra, not an "end" extra, so a caller passing len=20 sends end "20".
			tags.add(tag("start", String.valueOf(intent.getIntExtra("start", 1))));
			tags.add(tag("end", String.valueOf(intent.getIntExtra("len", 10))));
			send(tags, "ranking", "jabber:ranking:fans:list");
		} else if (Events.ACTION_REQUEST_FLOWER_BALL_RANKING.equals(action)
				|| Events.ACTION_REQUEST_BALL_RANKING.equals(action)) {
			// The throw-ball screen asks for the same four boards under its own action name.
			send(tags, "flowerball", "jabber:iq:flowerball:ranking");
		} else if (Events.ACTION_REQUEST_BALL_TRENDS.equals(action)) {
			// With no extras this sends start "0" and end "19"; the extras are named startIndex
			// and endIndex, unlike most branches.
			tags.add(tag("start", String.valueOf(intent.getIntExtra("startIndex", 0))));
			tags.add(tag("end", String.valueOf(intent.getIntExtra("endIndex", 19))));
			send(tags, "flowerball", "jabber:iq:flowerball:trends:get");
		} else if (Events.ACTION_REQUEST_GIRL_RANK.equals(action) || Events.ACTION_REQUEST_GLAMOUR_RANK.equals(action)) {
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			// Both actions send the same paging and differ only in namespace: the girl rank action
			// asks for popular:total, and the glamour rank action, the only other one reaching
			// this branch, asks for glamour:total.
			send(tags, "ranking", Events.ACTION_REQUEST_GIRL_RANK.equals(action)
					? "jabber:iq:moblove:ranking:popular:total" : "jabber:iq:moblove:ranking:glamour:total");
		} else if (Events.ACTION_THROW_BALL.equals(action)) {
			// The ball carries coins or a gift, words or a voice, and the number of users it goes to.
			Ball ball = (Ball) intent.getSerializableExtra("ball");
			// The Ball under "ball" must be present. Its int target is turned into text; the other
			// five values are strings, and any null among them, such as no gift or no voice,
			// becomes an empty element.
			tags.add(tag("target", String.valueOf(ball.getTarget())));
			tags.add(tag("beans", ball.getBeans()));
			tags.add(tag("gift", ball.getGiftId()));
			tags.add(tag("text", ball.getText()));
			tags.add(tag("voice", ball.getVoiceId()));
			tags.add(tag("voicelength", ball.getVoiceLength()));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "flowerball", "jabber:iq:flowerball:throw"));
		} else if (Events.ACTION_QUERY_FREE_BALL.equals(action)) {
			send(tags, "flowerball", "jabber:iq:flowerball:free");
		} else if (Events.ACTION_RECEIVE_BALL.equals(action)) {
			// Picking up a ball needs only its id, taken from the "ballid" string extra.
			tags.add(tag("id", intent.getStringExtra("ballid")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "flowerball", "jabber:iq:flowerball:receive"));
		} else if (Events.BALL_RESPONSE.equals(action)) {
			// The answer to a received ball, from the throw-ball screen or from the chat with its thrower.
			Ball ball = (Ball) intent.getSerializableExtra("ball");
			// Only the ball's id goes into the answer, and the Ball under "ball" must not be null.
			tags.add(tag("id", ball.getId()));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "flowerball", "jabber:iq:flowerball:answer"));
		} else if (Events.NEWFAST_GET_BEFORECOUNT.equals(action)) {
			send(tags, "dating", "jabber:iq:chance:remain");
		} else if (Events.ACTION_SEND_TRUE_WORDS.equals(action)) {
			// A question to a user, or the answer to the question with this id.
			TrueWordAsk ask = (TrueWordAsk) intent.getSerializableExtra("mTrueWordAsk");
			// When ask is present it supplies the content and a target element, and answer is
			// ignored. Otherwise answer must be present and supplies the content and an id element
			// in place of target.
			TruwWordAnswer answer = (TruwWordAnswer) intent.getSerializableExtra("mTruwWordAnswer");
			tags.add(tag("content", ask != null ? ask.getContent() : answer.getContent()));
			tags.add(ask != null ? tag("target", ask.getTargetJid()) : tag("id", answer.getTweetId()));
			// istop defaults to false and is sent as the text "false", and missing group or org
			// extras are sent empty; the stanza goes out with the set builder.
			tags.add(tag("istop", String.valueOf(intent.getBooleanExtra("istop", false))));
			tags.add(tag("group", intent.getStringExtra("group")));
			tags.add(tag("orgid", intent.getStringExtra("org")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "plaza", "jabber:iq:plaza:truewords"));
		} else if (Events.ACTION_GET_RANDOM_QUESTION.equals(action)) {
			send(tags, "plaza", "jabber:iq:plaza:truewords:recommend");
		} else if (Events.REQUEST_PROTECT_LIST.equals(action)) {
			// Only the in-list takes a jid extra; the out-list in the next branch sends no
			// children.
			tags.add(tag("jid", intent.getStringExtra("jid")));
			send(tags, "loveprot", "jabber:moblove:loveprotect:list:in");
		} else if (Events.REQUEST_OTHER_PROTECT_LIST.equals(action)) {
			send(tags, "loveprot", "jabber:moblove:loveprotect:list:out");
		} else if (Events.REQUEST_PROTECT_PRICE_LIST.equals(action) || Events.ACTION_REQUEST_PROTECT_PRICES.equals(action)) {
			// The offers of one guard level, for the open and the upgrade screens.
			tags.add(tag("level", String.valueOf(intent.getIntExtra("level", 1))));
			// Without a level extra this asks for level 1.
			send(tags, "loveprot", "jabber:moblove:loveprotect:levelprice");
		} else if (Events.ACTION_REQUEST_GUARD_PRICE_LIST.equals(action)) {
			// The guard packages the pay screen sells for money.
			tags.add(tag("level", String.valueOf(intent.getIntExtra("level", 0))));
			// Here a missing level defaults to 0, unlike the level-price branch above, which
			// defaults to 1.
			send(tags, "loveprot", "jabber:moblove:loveprotect:price");
		} else if (Events.REQUEST_ENABLE_PROTECT.equals(action) || Events.ACTION_REQUEST_BUY_PROTECT.equals(action)) {
			// Guarding a user, or raising the guard's level, with the chosen offer.
			tags.add(tag("jid", intent.getStringExtra("jid")));
			// Both actions send the guarded jid and the offer id the same way. The enable action
			// picks the enable namespace, and the buy action picks the upgrade one.
			tags.add(tag("id", intent.getStringExtra("id")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "loveprot", Events.REQUEST_ENABLE_PROTECT.equals(action)
					? "jabber:moblove:loveprotect:enable" : "jabber:moblove:loveprotect:upgrade"));
		} else if (Events.ACTION_GET_PROTECT_INFO.equals(action)) {
			tags.add(tag("jid", intent.getStringExtra("jid")));
			tags.add(tag("protector", intent.getStringExtra("protector")));
			send(tags, "loveprot", "jabber:moblove:loveprotect:info");
		} else if (Events.ACTION_CANCEL_PROTECT.equals(action)) {
			// Either side of a guard ends it.
			tags.add(tag("jid", intent.getStringExtra("jid")));
			tags.add(tag("protector", intent.getStringExtra("protector")));
			// Ending a guard sends the same two children as the info request above, but through
			// the set builder.
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "loveprot", "jabber:moblove:loveprotect:dissolve"));
		} else if (Events.ACTION_REQUEST_PROTECT_PRIVILEGES.equals(action)) {
			// The guard page's privileges for guarding this user.
			tags.add(tag("jid", intent.getStringExtra("jid")));
			send(tags, "loveprot", "jabber:moblove:loveprotect:privilege");
		} else if (Events.ACTION_REQUEST_CHOOSE_CITY.equals(action)) {
			// Looking up a city's area and binding the user's city both read "cityName" into a
			// city element; the lookup uses send(), while binding uses the set builder.
			tags.add(tag("city", intent.getStringExtra("cityName")));
			send(tags, "location", "jabber:loovee:location:area");
		} else if (Events.ACTION_REQUEST_BIND_CITY.equals(action)) {
			tags.add(tag("city", intent.getStringExtra("cityName")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "location", "jabber:loovee:set:location"));
		} else if (Events.ACTION_REQUEST_AREA_LIST.equals(action)) {
			// The cities that rank in an area, for the city picker.
			send(tags, "location", "jabber:loovee:location:area:all");
		} else if (Events.ACTION_REQUEST_RANK_LOCATION.equals(action)) {
			// The city and area the signed-in user ranks in.
			send(tags, "location", "jabber:loovee:get:location");
		} else if (Events.ACTION_XFZLRANKREQUEST.equals(action)) {
			// The guild board of the rank screen: guilds by glory, a page at a time.
			tags.add(tag("start", intent.getStringExtra("start")));
			tags.add(tag("end", intent.getStringExtra("end")));
			// Domain and namespace are constants of OrganizationRequestReceiver, so a change there
			// changes this request too.
			send(tags, OrganizationRequestReceiver.DOMAIN, OrganizationRequestReceiver.PRESTIGE_RANK);
		} else if (Events.ACTION_REQUEST_KGE_PERSONAL_SONGS.equals(action)) {
			// A page of the songs a user sang, for the song home.
			tags.add(tag("jid", intent.getStringExtra("jid")));
			tags.add(tag("start", intent.getStringExtra("start")));
			// The page size travels as a count element, not as the end element used by the other
			// paged requests.
			tags.add(tag("count", intent.getStringExtra("count")));
			send(tags, "plaza", "jabber:iq:plaza:songs:list");
		}
	}

	/**
	 * Makes one child element with the given name whose text is the value, turning null into the
	 * empty string, so each branch sends its elements even when an extra is missing.
	 */
	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text == null ? "" : text);
		return tag;
	}

	/**
	 * Wraps the children with buildGetIqXml for the given domain and namespace and sends the
	 * result; branches that need the set builder call ALXmlCreator directly instead.
	 */
	private static void send(ArrayList tags, String domain, String namespace) {
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, domain, namespace));
	}
}
