/*
 * Builds Tweet objects from plaza stanzas and routes them to LooveeService by the stanza's
 * namespace. In a set stanza, every element fills one tweet that is created on the first element.
 * In a result stanza, each tweet element opens a new tweet that the following elements fill, while
 * an id seen before any tweet is kept as the id of a published post. onEnd then picks the service
 * callback from the namespace saved in parse.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.plazanet.MagicItem;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.LooveeService;
import net.calnovan.XmppListener;
import net.dalrira.TweetGame;

/**
 * Reads the plaza's stanzas into Tweets and hands them to LooveeService: a pushed post (set, the
 * post's elements in the query), a list of recent posts (result, one tweet element each) and the
 * reply to a post of one's own (result with its id, or an error with its code).
 */
public class PlazaTweetParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	/**
	 * Kept only so onComplete can choose the callback from its namespace.
	 */
	private IQ iq;
	private ArrayList tweets;
	private Tweet tweet;
	private String publishedId;
	private int errorCode;

	@Override
	public void parse(IQ iq, String xml, XmppListener listener) {
		this.iq = iq;
		this.listener = listener;
		tweets = new ArrayList();
		tweet = null;
		publishedId = null;
		errorCode = 0;
		startParse(iq, xml, this);
	}

	@Override
	public void onErrorElement(String tag) {
		if ("error".equals(tag)) {
			// Falls back to -1, not 0, so an error whose code can't be read still differs from
			// success, which leaves errorCode at 0.
			errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), -1);
		}
	}

	@Override
	public void onSetElement(String tag) {
		// Created lazily so all elements of one pushed post go into a single tweet, which is also
		// the only entry of tweets.
		if (tweet == null) {
			tweet = new Tweet();
			tweets.add(tweet);
		}
		readField(tag);
	}

	@Override
	public void onGetElement(String tag) {
	}

	@Override
	public void onResultElement(String tag) {
		if ("tweet".equals(tag)) {
			tweet = new Tweet();
			tweets.add(tweet);
		} else if (tweet != null) {
			// Once a tweet is open, an id element becomes the tweet's id, so publishedId is set
			// only by an id that comes before the first tweet element.
			readField(tag);
		} else if ("id".equals(tag)) {
			publishedId = readText();
		}
	}

	private void readField(String tag) {
		if ("id".equals(tag)) {
			tweet.setTweetId(NumericUtils.parseLongOrDefault(readText(), -1));
		} else if ("jid".equals(tag)) {
			tweet.setUsername(readText());
		} else if ("nick".equals(tag)) {
			tweet.setNick(readText());
		} else if ("avatar".equals(tag)) {
			tweet.setAvatar(readText());
		} else if ("time".equals(tag)) {
			tweet.setTime(readText());
		} else if ("color".equals(tag)) {
			tweet.setColor(readText());
		} else if ("body".equals(tag)) {
			tweet.setBody(readText());
		} else if ("topmost".equals(tag)) {
			tweet.setTopmost(readText());
		} else if ("type".equals(tag)) {
			tweet.setType(readText());
		} else if ("subtype".equals(tag)) {
			tweet.setSubtype(readText());
		} else if ("group".equals(tag)) {
			tweet.setGroup(readText());
		} else if ("orgid".equals(tag)) {
			tweet.setOrgId(readText());
		} else if ("voice".equals(tag)) {
			// As OrganizationsPlazaNewMessageParser does: the voice's URL goes into orgTitle and
			// its length into orgLevel.
			tweet.setOrgLevel(getTagValue("len"));
			tweet.setOrgTitle(readText());
		} else if ("magic".equals(tag)) {
			tweet.setMagicItem(new MagicItem(getTagValue("id"), getTagValue("jid"), getTagValue("nick"),
					null, null, null, null));
		} else if ("game".equals(tag)) {
			tweet.setTweetGame(new TweetGame(NumericUtils.parseIntOrDefault(getTagValue("type"), 1), 1));
		}
	}

	@Override
	public void onText(String text) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {
		LooveeService service = LooveeService.instance;
		if (service == null) {
			return;
		}
		// A publish or list reply is reported even when it failed or holds no tweets; any other
		// namespace reports only a tweet that was built, so an empty push sends nothing.
		if (LooveeService.PLAZA_PUBLISH.equals(iq.getNamespace())) {
			service.onPlazaPublished(errorCode, publishedId);
		} else if (LooveeService.PLAZA_LIST.equals(iq.getNamespace())) {
			service.onPlazaListed(errorCode, tweets);
		} else if (tweet != null) {
			service.onPlazaTweetPushed(tweet);
		}
	}
}
