/*
 * Renders HTML into a TextView with clickable links that have no underline and a fixed color, and
 * acts on those link clicks. Each click passes its URL, the host activity, the source string and
 * this object's handler to InnerGotoManager.process. The handler acts on Messages: the what code
 * picks an action, and obj, when present, is an Intent that carries the parameters. Many codes
 * retarget that Intent to an activity class and start it after the switch. Other codes build a new
 * Intent, open a web page, share, show a toast or dialog, or post an EventBus event. Call
 * showHtmlText to set up the text; link clicks then reach the handler through URLSpanNoUnderline.
 */
package com.elvavan.cnmeach.newpack.util.alutils.iapjumper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.ChanagePwd;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.AdsWallManager;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.MissionListActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.NewLookActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.newpack.activity.XmissionActivity;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.newpack.util.InnerGotoManager;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.ShareUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.R;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;

import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class ALIapJumpUtils {
	/**
	 * Host screen used to start activities, resolve strings and colors, show menus, and call
	 * finish().
	 */
	BaseActivity activity;
	/**
	 * Case 119 shows a gift popup only when this view is non-null.
	 */
	View anchorView;

	/** 应用来源 */
	String source = "app";
	private int mode = -1;
	/**
	 * Read only by shareWeibo, where 14 changes the thumbnail passed to showShareMenu from null to
	 * an empty string.
	 */
	private int sourceType = 0;
	ShareUtil shareUtil;

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	private final String TAG = "ALIapJumpUtils";

	public ALIapJumpUtils(BaseActivity activity) {
		this.activity = activity;
		// Case 324 uses this ShareUtil, which is bound to the same activity.
		shareUtil = new ShareUtil(this.activity);

	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Builds only the opening anchor and then the title; for url "x" and title "T" the result is
	 * "<a href= 'x'>T".
	 */
	public static String buildLinkHtml(String url, String title) {
		String parttenStart = "<a href= " + "'" + url + "'" + ">";
		String parttenEnd = "";
		return parttenStart + title + parttenEnd;
	}

	/**
	 * A null TextView is ignored. makeLinksNoUnderline must run after setText and
	 * setMovementMethod, because it reads the URLSpans from the text that this produces.
	 */
	public void showHtmlText(TextView tv, String html) {
		if (tv != null) {
			tv.setText(Html.fromHtml(html, null, null));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			makeLinksNoUnderline(tv);
		}

	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs this object.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			// Cases that read extras or call setClass on intent expect obj to be an Intent.
			if (msg.obj != null) {
				intent = (Intent) msg.obj;
			}

			// 为 true 时在最后启动 intent
			boolean isGo = false;
			// Cases that set isGo reuse the incoming Intent, so its extras travel to the target
			// screen; only the target class changes.
			switch (msg.what) {
			case 100: {
				String url = intent.getStringExtra("url");
				boolean isNeedToken = intent.getBooleanExtra("isNeedToken", false);
				// The title is null, and the token flag defaults to false when the extra is
				// absent.
				WebViewManager.getInstance().openTitledPage(activity, null, url, isNeedToken);
			}
				break;
			case 101: {
				String jid = intent.getStringExtra("");
				// A matching jid opens the user's own profile; any other jid opens a friend
				// profile with a User that holds only the jid.
				if (jid.equals(App.currentUser.getJid())) {
					intent.setClass(activity, NewPersonInfo.class);
				} else {
					User user = new User();
					user.setJid(jid);
					intent.putExtra("user", user);
					intent.setClass(activity, NewFriendInfo.class);
				}
				isGo = true;
			}
				break;
			case 103: {
				String url = intent.getStringExtra("url");
				String title = intent.getStringExtra("title");

				// Unlike case 100, this always asks for the token.
				WebViewManager.getInstance().openTitledPage(activity, title, url, true);
			}
				break;
			case 104: {
				intent.setClass(activity, MyWallet.class);
				intent.putExtra("toPoint", true);
				isGo = true;
			}
				break;
			case 105:
				// Posts position 0 to the fragment event and then closes the current activity.
				gotoMeachFragment(activity, 0);
				break;
			case 106: {
				intent.setClass(activity, MyWallet.class);
				isGo = true;
			}
				break;
			case 112: {
				// Cases 112 and 129 pick plaza tab 0 or 1. The loaded flag is cleared only when
				// the mode actually changes, so re-selecting the current tab keeps its content.
				if (PlazaFragment.viewMode != 0) {
					PlazaFragment.viewMode = 0;
					App.plazaFirstTabLoaded = false;
				}
				activity.goToPlaza();
			}
				break;
			case 114:
				intent.setClass(activity, NewFriendInfo.class);
				isGo = true;
				break;
			case 118:
				intent.setClass(activity, NewThrowBallIndexActivity1.class);
				isGo = true;
				break;
			case 119: {
				PlazaGift gift = (PlazaGift) ((Intent) msg.obj).getSerializableExtra("plazagift");
				if (gift != null && anchorView != null) {
					ShowGiftPopWindowsUtil.getInstance().showGiftPopWindowById(activity, anchorView, gift.getId(), "ALIapJumpUtils", null);
				}
			}
				break;
			case 121: {
				Prop prop = (Prop) intent.getSerializableExtra("prop");
				// A fresh Intent carries only the prop, so other extras are dropped. The analytics
				// event is logged after the start call.
				Intent mintent = new Intent(activity, PropsMyPropInfoDetailActivity.class);
				mintent.putExtra("prop", prop);
				activity.startIntentAnim(mintent);

				UmengUtils.onEvent(activity, "NOTICE_VIEW_PROPS_GIFT", null, null);
			}
				break;
			case 122: {
				User user = (User) intent.getSerializableExtra("user");
				Intent mintent = new Intent(activity, GiftCategoryActivity.class);
				mintent.putExtra("user", user);
				activity.startIntentAnim(mintent);

				UmengUtils.onEvent(activity, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
			}
				break;
			case 123:
				// Needs no Intent; it always opens the medals of the current user.
				MedalActivity.launchMedalPage(activity, App.currentUser);
				break;
			case 124: {
				User user = (User) intent.getSerializableExtra("user");
				Intent simscintent = new Intent(activity, GiftCategoryActivity.class);
				simscintent.putExtra("user", user);
				activity.startIntentAnim(simscintent);

				UmengUtils.onEvent(activity, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
			}
				break;
			case 125: {
				Prop prop = (Prop) intent.getSerializableExtra("prop");
				Intent mintent = new Intent(activity, PropsMyPropInfoDetailActivity.class);
				mintent.putExtra("prop", prop);
				activity.startIntentAnim(mintent);

				UmengUtils.onEvent(activity, "NOTICE_CLICK_RECHARGE", null, null);
			}
				break;
			case 128: {
				String url = intent.getStringExtra("url");
				WebViewManager.getInstance().openPageWithParams(activity, url, null);
			}
				break;
			case 129: {
				if (PlazaFragment.viewMode != 1) {
					PlazaFragment.viewMode = 1;
					App.plazaSecondTabLoaded = false;
				}
				activity.goToPlaza();
			}
				break;
			case 143: {
				Intent buyvipIntent = new Intent(activity, NewVauthActivity.class);
				activity.startIntentAnim(buyvipIntent);
			}
				break;
			case 144: {
				Intent shareIntent = (Intent) msg.obj;
				String url = shareIntent.getStringExtra("url");
				String text = shareIntent.getStringExtra("text");
				String picUrl = shareIntent.getStringExtra("");
				String content;
				try {
					// If text is null, decode throws and the catch assigns null again. A malformed
					// escape falls back to the raw text, and "a%20b" decodes to "a b".
					content = URLDecoder.decode(text, "UTF-8");
				} catch (Exception e) {
					content = shareIntent.getStringExtra("text");
				}
				shareWeibo(content, url, picUrl);
			}
				break;
			case 145: {
				String text = intent.getStringExtra("text");
				MyToastUtil.getInstance().showCenterToast(text);
			}
				break;
			case 147: {
				Intent missionIntent = (Intent) msg.obj;
				String levelText = missionIntent.getStringExtra("level");
				String title = missionIntent.getStringExtra("title");
				// -1 is passed as the fallback value, and a result of -1 opens nothing. Level "5"
				// opens XmissionActivity with isXmission; "3" opens MissionListActivity.
				int level = NumericUtils.parseInt(levelText, -1);
				if (level != -1) {
					Intent mintent;
					if (level == 5) {
						mintent = new Intent(activity, XmissionActivity.class);
						mintent.putExtra("isXmission", true);
					} else {
						mintent = new Intent(activity, MissionListActivity.class);
					}
					MissionInfo info = new MissionInfo();
					info.setLevel(level);
					info.setTitle(title);
					mintent.putExtra("info", info);
					// Both targets receive isNormal false together with the level and title.
					mintent.putExtra("isNormal", false);
					activity.startIntentAnim(mintent);
				}
			}
				break;
			case 201:
				// Codes 201, 206 and 207 all open the same send screen with the incoming extras.
				intent.setClass(activity, PlazaSendActivity.class);
				isGo = true;
				break;
			case 203:
				intent.setClass(activity, SearchUserActivity.class);
				isGo = true;
				break;
			case 204:
				intent.setClass(activity, NewLookActivity.class);
				isGo = true;
				break;
			case 205:
				intent.setClass(activity, NewFastDatingActivity2.class);
				isGo = true;
				break;
			case 206:
				intent.setClass(activity, PlazaSendActivity.class);
				isGo = true;
				break;
			case 207:
				intent.setClass(activity, PlazaSendActivity.class);
				isGo = true;
				break;
			case 318: {
				intent.setClass(activity, MyWallet.class);
				isGo = true;
			}
				break;
			case 322: {
				String vendor = ((Intent) msg.obj).getStringExtra("vendor");
				AdsWallManager.getInstance().showAd(vendor);
			}
				break;
			case 324: {
				String shareTitle = intent.getStringExtra("shareTitle");
				String shareTxt = intent.getStringExtra("shareTxt");
				String picUrl = intent.getStringExtra("picurl");
				String linkUrl = intent.getStringExtra("linkurl");
				// plaza is 0 when absent; sharing is skipped when shareUtil is null.
				int plaza = intent.getIntExtra("plaza", 0);
				if (shareUtil != null) {
					shareUtil.share(shareTitle, shareTxt, picUrl, linkUrl, plaza);
				}

			}
				break;
			case 325: {
				// When password change is forbidden, a one-button dialog is shown instead and no
				// screen starts.
				if (!App.isPasswordChangeForbidden) {
					intent.setClass(activity, ChanagePwd.class);
					isGo = true;
				} else {
					AlertDialogCreator buyDialog = AlertDialogCreator.createOneButtonDialog(activity, false);
					buyDialog.setMessage(activity.getString(R.string.third_party_password_title));
					buyDialog.setPositiveText(activity.getString(R.string.third_party_password_message));
					buyDialog.show();
				}
			}
				break;
			case 327: {
				Prop prop = (Prop) intent.getSerializableExtra("prop");
				ActivityForwardUtils.forwardToBuyProp(activity, prop);

			}
				break;
			case 328: {
				User user = (User) intent.getSerializableExtra("user");
				intent.setClass(activity, MedalActivity.class);
				intent.putExtra("user", user);
				isGo = true;
			}
				break;
			case 329: {
				intent.setClass(activity, MyWallet.class);
				// finish() only schedules closing, so the activity can still start MyWallet below.
				activity.finish();
				isGo = true;
			}
				break;
			// These codes, like any unlisted code, do nothing; isGo stays false.
			case 120:
			case 126:
			case 141:
			case 202:
			case 314:
			case 321:
				break;

			default:
				break;
			}

			// Runs once, after the switch, for every case that retargeted the incoming Intent.
			if (isGo) {
				activity.startIntentAnim(intent);
			}
		}

	};

	public void makeLinksNoUnderline(TextView textView) {
		// The cast relies on the text being Spannable. showHtmlText sets a movement method before
		// calling this, which makes the TextView keep Spannable text.
		Spannable word = (Spannable) textView.getText();
		URLSpan[] spans = word.getSpans(0, word.length(), URLSpan.class);

		// Each span is replaced over the same range with flags 0. A transparent background span is
		// added over that range as well.
		for (URLSpan span : spans) {
			int start = word.getSpanStart(span);
			int end = word.getSpanEnd(span);
			word.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			word.setSpan(span, start, end, 0);
			word.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), start, end, 0); // 消除html标签转换的网址的背景和下划线
		}
		// Setting the text again makes the TextView apply the replaced spans.
		textView.setText(word);
	}

	final void shareWeibo(String content, String url, String picUrl) {
		ArrayList items = WeiboShareUtil.getShareMenuItems(activity);

		ShareContentParam p = new ShareContentParam();
		// Share type 10 is sent together with the decoded content and the picture URL.
		p.type = 10;
		p.content = content;
		p.imageUrl = picUrl;

		String thumbnail = null;
		if (sourceType == 14) {
			thumbnail = "";
		}

		activity.showShareMenu(items, p, false, false, thumbnail, url);
	}

	/**
	 * An inner, non-static class, so each span reads the enclosing object's activity, handler and
	 * source. linkColor is resolved once, when the span is built.
	 */
	class URLSpanNoUnderline extends URLSpan {
		private String url = null;
		private int linkColor = ALColorUtils.getColor(activity, R.color.weekend_text);

		public URLSpanNoUnderline(String url) {
			super(url);
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the default link color and underline; both are then overridden.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(linkColor);
		}

		@Override
		public void onClick(View widget) {
			// A span with a null URL ignores clicks.
			if (null != url) {
				InnerGotoManager.getInstance().process(activity, handler, url, source, false);
			}
		}
	}

	private void gotoMeachFragment(BaseActivity activity, int pos) {
		// The event carries the fragment position, here always 0. It is posted before the activity
		// is finished.
		ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GOTO_MEACH_FRAGMENT);
		event.setIntData(pos);
		EventBus.getDefault().post(event);
		activity.finish();
	}
}
