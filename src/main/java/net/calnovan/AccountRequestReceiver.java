package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dalrira.Events;
import net.welvelix.parser.iq.IQPackageCallback2;

/**
 * LooveeService's handling of the account screens' requests: signing up (on a stream of its own,
 * since nobody is signed in yet), changing the password and binding an email (on the signed-in
 * stream). Email replies reach the screens through their parsers in XmppParseConfigue; the
 * sign-up and password replies come back as the result broadcasts of Reply.
 */
public class AccountRequestReceiver extends BroadcastReceiver {
	public static final String SIGN_UP = "jabber:iq:register";
	public static final String CHANGE_PASSWORD = "jabber:iq:moblove:passwd";

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.SIGN_UP);
		filter.addAction(Events.ACTION_CHANGE_PASSWORD);
		filter.addAction(Events.BIND_EMAIL);
		filter.addAction(Events.RESEND_BIND_EMAIL);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ArrayList tags = new ArrayList();
		if (Events.SIGN_UP.equals(action)) {
			for (String key : new String[] {"phone", "verifycode", "password", "nick", "sex"}) {
				tags.add(tag(key, intent.getStringExtra(key)));
			}
			if (LooveeService.instance != null) {
				LooveeService.instance.sendXml(ALXmlCreator.buildSetIqXml(tags, "register", SIGN_UP));
			}
		} else if (Events.ACTION_CHANGE_PASSWORD.equals(action)) {
			tags.add(tag("oldpassword", intent.getStringExtra("orgPwd")));
			tags.add(tag("password", intent.getStringExtra("pwd")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "register", CHANGE_PASSWORD));
		} else if (Events.BIND_EMAIL.equals(action)) {
			tags.add(tag("emailadd", intent.getStringExtra("emailadd")));
			tags.add(tag("emailpas", intent.getStringExtra("emailpas")));
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "email", "jabber:iq:email:bind"));
		} else if (Events.RESEND_BIND_EMAIL.equals(action)) {
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "email", "jabber:iq:email:sendagain"));
		}
	}

	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(text == null ? "" : text);
		return tag;
	}

	/** Broadcasts a reply as its success or failure action, with the error code as "code". */
	public static class Reply implements IQPackageCallback2 {
		private static final Pattern CODE = Pattern.compile("code=['\"](\\d+)['\"]");
		private final String success;
		private final String failure;

		public Reply(String success, String failure) {
			this.success = success;
			this.failure = failure;
		}

		@Override
		public void parse(IQ stanza, String body, XmppEventListener2 listener) {
			int code = 0;
			if (stanza.getType() == IQType.ERROR) {
				Matcher m = CODE.matcher(body == null ? "" : body);
				code = m.find() ? Integer.parseInt(m.group(1)) : -1;
			}
			final Intent result = new Intent(code == 0 ? success : failure).putExtra("code", code)
					.putExtra("result", code == 0);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					App.appContext.sendBroadcast(result);
				}
			});
		}
	}
}
