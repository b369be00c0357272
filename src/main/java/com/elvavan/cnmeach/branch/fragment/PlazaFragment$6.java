/*
 * A Handler bound to one PlazaFragment routes that fragment's UI messages by their what code.
 * Codes 0 to 4 reset paging state kept in static LooveeService fields and refresh the tweet list.
 * They use the plaza fields when PlazaFragment.viewMode is 0 and the group fields when it is 1;
 * for any other mode they call reloadOrgTweets instead. Most other codes read extras from an
 * Intent or Bundle in the message, then start an activity through the fragment's titleBarActivity
 * with startIntentAnim, show a dialog or popup, or pass the message to a fragment method. The
 * static viewMode, the LooveeService fields and App.currentUser are shared state that other code
 * can change between messages.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.activity.PlazaSenders;
import com.elvavan.cnmeach.newpack.activity.GlobalRankActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.RacetrackActivity;
import com.elvavan.cnmeach.newpack.activity.TrueWordsActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

import net.dalrira.ALMedal;
import net.dalrira.OrgHonor;
import net.dalrira.Organization;
import net.dalrira.TweetTruewords;
import net.dalrira.User;
import net.dalrira.WebPageConfig;
import net.calnovan.LooveeService;

class PlazaFragment$6 extends Handler
{
	/**
	 * The fragment whose activity, views and methods every case uses; it is set once by the
	 * constructor.
	 */
	final PlazaFragment fragment;

	PlazaFragment$6(PlazaFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Because dispatchMessage itself is overridden, every message goes straight into this switch
	 * and skips Handler's default callback and handleMessage steps.
	 */
	@Override
	public void dispatchMessage(Message paramMessage)
	{
		// Assigned only in case 101 for view modes 1 and 2; in plaza mode it stays null and is
		// still put into the profile intent as the "org" extra.
		Organization localOrganization = null;
		switch (paramMessage.what) {
		// Case 0 resets all five state fields: request type 0, last message id -1, and loaded
		// count, page index and unread count 0. Cases 1 to 4 reset fewer fields.
		case 0:
			// plaza, group plaza, or an organization's tweets
			if (PlazaFragment.viewMode == 0) {
				LooveeService.plazaReqType = 0;
				LooveeService.plazaLastMsgId = -1;
				LooveeService.plazaLoadedCount = 0;
				LooveeService.plazaPageIndex = 0;
				LooveeService.plazaUnreadCount = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			// Mode 1 applies the same reset to the orgPlaza counterparts; any other viewMode
			// reaches reloadOrgTweets with the same type code.
			if (PlazaFragment.viewMode == 1) {
				LooveeService.orgPlazaReqType = 0;
				LooveeService.orgPlazaLastMsgId = -1;
				LooveeService.orgPlazaLoadedCount = 0;
				LooveeService.orgPlazaPageIndex = 0;
				LooveeService.orgPlazaUnreadCount = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			this.fragment.reloadOrgTweets(0);
			break;
		// Request type 1 resets the last id and page index but keeps the loaded and unread counts.
		case 1:
			if (PlazaFragment.viewMode == 0) {
				LooveeService.plazaReqType = 1;
				LooveeService.plazaLastMsgId = -1;
				LooveeService.plazaPageIndex = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			if (PlazaFragment.viewMode == 1) {
				LooveeService.orgPlazaReqType = 1;
				LooveeService.orgPlazaLastMsgId = -1;
				LooveeService.orgPlazaPageIndex = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			this.fragment.reloadOrgTweets(1);
			break;
		// Request type 4 resets only the last message id; the page index and the counts carry
		// over.
		case 2:
			if (PlazaFragment.viewMode == 0) {
				LooveeService.plazaReqType = 4;
				LooveeService.plazaLastMsgId = -1;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			if (PlazaFragment.viewMode == 1) {
				LooveeService.orgPlazaReqType = 4;
				LooveeService.orgPlazaLastMsgId = -1;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			this.fragment.reloadOrgTweets(4);
			break;
		// Request type 3 resets the loaded count but not the page index or unread count.
		case 3:
			if (PlazaFragment.viewMode == 0) {
				LooveeService.plazaReqType = 3;
				LooveeService.plazaLastMsgId = -1;
				LooveeService.plazaLoadedCount = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			if (PlazaFragment.viewMode == 1) {
				LooveeService.orgPlazaReqType = 3;
				LooveeService.orgPlazaLastMsgId = -1;
				LooveeService.orgPlazaLoadedCount = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			this.fragment.reloadOrgTweets(3);
			break;
		// Request type 10 resets the same fields as case 3.
		case 4:
			if (PlazaFragment.viewMode == 0) {
				LooveeService.plazaReqType = 10;
				LooveeService.plazaLastMsgId = -1;
				LooveeService.plazaLoadedCount = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			if (PlazaFragment.viewMode == 1) {
				LooveeService.orgPlazaReqType = 10;
				LooveeService.orgPlazaLastMsgId = -1;
				LooveeService.orgPlazaLoadedCount = 0;
				this.fragment.requestTweetsRefresh(true);
				break;
			}
			this.fragment.reloadOrgTweets(10);
			break;
		// The obj must be a Tweet. Tapping one's own tweet does nothing, because the whole body is
		// skipped when the author jid equals the current user's jid.
		case 11: {
			Tweet localTweet = (Tweet)paramMessage.obj;
			// A tweet with a null username still passes this test, since equals(null) is false,
			// and opens an unaddressed send screen with no jid, nick or avatar extras.
			if (!App.currentUser.getJid().equals(localTweet.getUsername())) {
				if (PlazaFragment.viewMode == 0) {
					Intent localIntent = new Intent(this.fragment.titleBarActivity, PlazaSendActivity.class);
					if (localTweet.getUsername() != null) {
						localIntent.putExtra("jid", localTweet.getUsername());
						localIntent.putExtra("nick", localTweet.getNick());
						if (localTweet.getAvatar() != null) {
							localIntent.putExtra("imagefileid", localTweet.getAvatar());
						}
					}
					// The overlay is hidden before the send screen starts, so it is not left
					// showing when the user returns.
					CommonViewManager.hide(this.fragment.overlayLayout);
					this.fragment.titleBarActivity.startIntentAnim(localIntent);
					break;
				}
				if (PlazaFragment.viewMode == 1) {
					// only members of an organization may post to the group plaza
					if (LooveeService.instance != null && LooveeService.instance.myOrg != null && LooveeService.instance.myOrg.isJoined()) {
						Intent localIntent = new Intent(this.fragment.titleBarActivity, PlazaSendActivity.class);
						if (localTweet.getUsername() != null) {
							localIntent.putExtra("jid", localTweet.getUsername());
							localIntent.putExtra("nick", localTweet.getNick());
							if (localTweet.getAvatar() != null) {
								localIntent.putExtra("imagefileid", localTweet.getAvatar());
							}
						}
						// The group extra "1" marks the send screen as a group plaza post; an
						// analytics event is logged only on this path.
						localIntent.putExtra("group", "1");
						UmengUtils.onEvent(this.fragment.titleBarActivity, "VIEW_PALAZA_BROCAST_PAGE", null, null);
						CommonViewManager.hide(this.fragment.overlayLayout);
						this.fragment.titleBarActivity.startIntentAnim(localIntent);
						break;
					}
					// A non-member, or a missing service or org, gets a centered toast and no
					// screen is opened.
					MyToastUtil.getInstance().showCenterToast(this.fragment.titleBarActivity.getString(R.string.plaza_members_only));
					break;
				}
				// In organization view the fragment builds the send screen itself; the avatar may
				// be null here.
				this.fragment.startSendActivity(this.fragment.titleBarActivity, localTweet.getUsername(), localTweet.getNick(), localTweet.getAvatar());
			}
			break;
		}
		// Reads the Bundle keys "isTop" and "mTweet". A top tweet only refreshes the counters; any
		// other tweet has its own view updated.
		case 12: {
			Bundle localBundle = paramMessage.getData();
			boolean isTop = localBundle.getBoolean("isTop");
			Tweet localTweet = (Tweet)localBundle.getSerializable("mTweet");
			if (isTop) {
				this.fragment.refreshCounters();
				break;
			}
			this.fragment.updateTweetView(localTweet);
			break;
		}
		// Counters are refreshed first when the Bundle flags a top tweet. Then the list is updated
		// with the added count and change flag, and the status texts follow.
		case 13: {
			Bundle localBundle = paramMessage.getData();
			boolean isHasTop = localBundle.getBoolean("isHasTop");
			boolean isChange = localBundle.getBoolean("isChange");
			int addMoreSize = localBundle.getInt("addMoreSize");
			boolean isGroup = localBundle.getBoolean("group");
			if (isHasTop) {
				this.fragment.refreshCounters();
			}
			this.fragment.updateListAsync(addMoreSize, isChange, isGroup);
			this.fragment.updateStatusTexts();
			break;
		}
		// The obj must be a non-null Integer, because the cast unboxes it to an int page number.
		case 14: {
			int page = (Integer)paramMessage.obj;
			this.fragment.refreshPageAsync(page);
			break;
		}
		// The adapter is redrawn only while the fragment is in the foreground and the static
		// skipRefresh flag is clear.
		case 18:
			if (this.fragment.isForeground && !PlazaFragment.skipRefresh) {
				this.fragment.tweetAdapter.notifyDataSetChanged();
			}
			break;
		case 19:
			this.fragment.refreshListCount();
			break;
		// For a delivered tweet, the pending check runs first, then the magic animation plays,
		// then any selected audio resumes.
		case 21: {
			Tweet localTweet = (Tweet)paramMessage.obj;
			this.fragment.checkTweetPending(localTweet);
			this.fragment.playMagicAnimation(localTweet);
			PlazaFragment.resumeSelectedAudio();
			break;
		}
		// The popup is stored in a static field, so it is shared by every PlazaFragment instance.
		case 22:
			PlazaFragment.sharedPopup = (PopupWindow)paramMessage.obj;
			break;
		// The senders list opens only when both msgId and orgId are non-empty; otherwise the
		// message is ignored.
		case 23: {
			Intent localIntent = (Intent)paramMessage.obj;
			String msgId = localIntent.getStringExtra("msgId");
			String orgId = localIntent.getStringExtra("orgId");
			if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(orgId)) {
				Intent sendersIntent = new Intent(this.fragment.titleBarActivity, PlazaSenders.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward
				// and the activities above it are closed.
				sendersIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				sendersIntent.putExtra("msgId", msgId);
				sendersIntent.putExtra("orgId", orgId);
				this.fragment.titleBarActivity.startIntentAnim(sendersIntent);
			}
			break;
		}
		// The same jid and nick feed either dialog: a non-null "content" extra shows the received
		// alert, and its absence shows the delete dialog.
		case 24: {
			Intent localIntent = (Intent)paramMessage.obj;
			String jid = localIntent.getStringExtra("jid");
			String nick = localIntent.getStringExtra("nick");
			String content = localIntent.getStringExtra("content");
			if (content != null) {
				this.fragment.showReceivedAlert(jid, nick, content);
				break;
			}
			this.fragment.showDeleteDialog(jid, nick);
			break;
		}
		case 25: {
			Intent localIntent = (Intent)paramMessage.obj;
			String content = localIntent.getStringExtra("content");
			Tweet localTweet = (Tweet)localIntent.getSerializableExtra("tweet");
			this.fragment.showTweetOptions(content, localTweet);
			break;
		}
		// Opens the "url" extra in WebViewActivity with a config that sets only the URL.
		case 100: {
			String url = ((Intent)paramMessage.obj).getStringExtra("url");
			WebPageConfig localWebPageConfig = new WebPageConfig();
			localWebPageConfig.setUrl(url);
			Intent localIntent = new Intent(this.fragment.titleBarActivity, WebViewActivity.class);
			localIntent.putExtra("config", localWebPageConfig);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.fragment.titleBarActivity.startIntentAnim(localIntent);
			break;
		}
		// A jid matching the current user's jid or login name opens the user's own profile; any
		// other jid opens a friend profile.
		case 101: {
			String jid = ((Intent)paramMessage.obj).getStringExtra("jid");
			if (!jid.equals(App.currentUser.getJid()) && !jid.equals(App.currentUser.getLoginName())) {
				User localUser = new User();
				// The jid is made to contain "mk": "12345" becomes "12345@mk", while "12345@mk" is
				// kept as is.
				if (jid.contains("mk")) {
					localUser.setJid(jid);
				} else {
					localUser.setJid(jid + "@mk");
				}
				// In plaza mode the group stays "" and the org stays null. Mode 1 takes the
				// service's own org, mode 2 takes PlazaFragment.currentOrg, and both set group to
				// "1".
				String group = "";
				switch (PlazaFragment.viewMode) {
				case 1:
					localOrganization = LooveeService.instance != null ? LooveeService.instance.myOrg : null;
					group = "1";
					break;
				case 2:
					localOrganization = PlazaFragment.currentOrg;
					group = "1";
					break;
				default:
					break;
				}
				// If NewFriendInfo is already current and shows a user, that screen is reused. A
				// different jid is swapped in with setUser, and the same jid just calls onShow;
				// both paths hide the overlay before leaving.
				if (ActivityManager.getInstance().isActivityNamed("NewFriendInfo") && NewFriendInfo.currentInstance != null
						&& NewFriendInfo.currentInstance.user != null) {
					if (!NewFriendInfo.currentInstance.user.getJid().equals(localUser.getJid())) {
						NewFriendInfo.currentInstance.setUser(localUser, localOrganization, group);
						CommonViewManager.hide(this.fragment.overlayLayout);
						break;
					}
					this.fragment.onShow();
					CommonViewManager.hide(this.fragment.overlayLayout);
					break;
				}
				Intent localIntent = new Intent(this.fragment.titleBarActivity, NewFriendInfo.class);
				localIntent.putExtra("user", localUser);
				localIntent.putExtra("group", group);
				localIntent.putExtra("org", localOrganization);
				localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.fragment.titleBarActivity.startIntentAnim(localIntent);
			} else if (!ActivityManager.getInstance().isActivityNamed("NewPersonInfo")) {
				Intent localIntent = new Intent(this.fragment.titleBarActivity, NewPersonInfo.class);
				localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				localIntent.putExtra("first", true);
				this.fragment.titleBarActivity.startIntentAnim(localIntent);
			} else {
				this.fragment.onShow();
			}
			// Reached by the new friend screen path and both own-profile paths; the reuse paths
			// have already hidden the overlay.
			CommonViewManager.hide(this.fragment.overlayLayout);
			break;
		}
		// The page URL gets the account id and key appended as path segments, so "u" becomes
		// "u/<id>/<key>", and the title comes from a string resource.
		case 103: {
			String url = ((Intent)paramMessage.obj).getStringExtra("url");
			WebPageConfig localWebPageConfig = new WebPageConfig();
			localWebPageConfig.setTitle(this.fragment.titleBarActivity.getString(R.string.plaza_web_title));
			localWebPageConfig.setUrl(url + "/" + App.account.getId() + "/" + App.account.getKey());
			Intent localIntent = new Intent(this.fragment.titleBarActivity, WebViewActivity.class);
			localIntent.putExtra("config", localWebPageConfig);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.fragment.titleBarActivity.startIntentAnim(localIntent);
			break;
		}
		case 105: {
			// The type defaults to -1 when the extra is absent and is passed unchanged to
			// goToMeachFragment.
			int type = ((Intent)paramMessage.obj).getIntExtra("type", -1);
			this.fragment.goToMeachFragment(type);
			break;
		}
		case 106: {
			Intent localIntent = new Intent();
			localIntent.setClass(this.fragment.titleBarActivity, MyWallet.class);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.fragment.titleBarActivity.startIntentAnim(localIntent);
			break;
		}
		// When this screen is already current, onShow runs instead of starting a second copy.
		case 118: {
			if (ActivityManager.getInstance().isActivityNamed("NewThrowBallIndexActivity1")) {
				this.fragment.onShow();
				break;
			}
			Intent localIntent = new Intent(this.fragment.titleBarActivity, NewThrowBallIndexActivity1.class);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.fragment.titleBarActivity.startIntentAnim(localIntent);
			break;
		}
		case 119: {
			// The gift, medal (127) and org honor (142) cases each read one Serializable extra and
			// pass it, possibly null, to a popup method.
			PlazaGift localPlazaGift = (PlazaGift)((Intent)paramMessage.obj).getSerializableExtra("plazagift");
			this.fragment.showGiftDialog(this.fragment.titleBarActivity, localPlazaGift);
			break;
		}
		case 127: {
			ALMedal localMedal = (ALMedal)((Intent)paramMessage.obj).getSerializableExtra("medal");
			this.fragment.showMedalPopup(localMedal);
			break;
		}
		// Switches to group view only when it is not already active. The static mode is set before
		// setViewMode and refreshAllViews run.
		case 129:
			if (PlazaFragment.viewMode != 1) {
				PlazaFragment.viewMode = 1;
				this.fragment.setViewMode(1);
				this.fragment.refreshAllViews();
			}
			break;
		// Case 130 opens the global ranking with type 1 and case 140 with type 0; the two cases
		// differ in nothing else.
		case 130: {
			Intent localIntent = new Intent(this.fragment.titleBarActivity, GlobalRankActivity.class);
			localIntent.putExtra("type", 1);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.fragment.titleBarActivity.startIntentAnim(localIntent);
			break;
		}
		case 140: {
			Intent localIntent = new Intent(this.fragment.titleBarActivity, GlobalRankActivity.class);
			localIntent.putExtra("type", 0);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.fragment.titleBarActivity.startIntentAnim(localIntent);
			break;
		}
		case 142: {
			OrgHonor localOrgHonor = (OrgHonor)((Intent)paramMessage.obj).getSerializableExtra("mOrgHonor");
			this.fragment.showOrgHonorPopup(localOrgHonor);
			break;
		}
		// Opens TrueWordsActivity only when the truewords extra is present. It passes fixed flags
		// (isTop false, group "1", isAsk false) and carries over the "id" extra.
		case 200: {
			Intent localIntent = (Intent)paramMessage.obj;
			TweetTruewords localTweetTruewords = (TweetTruewords)localIntent.getSerializableExtra("mTweetTrueWords");
			String id = localIntent.getStringExtra("id");
			if (localTweetTruewords != null) {
				UmengUtils.onEvent(this.fragment.titleBarActivity, "SELECT_QUICK_ANSWER_QUESTION", null, null);
				Intent trueWordsIntent = new Intent(this.fragment.titleBarActivity, TrueWordsActivity.class);
				trueWordsIntent.putExtra("mTweetTruewords", localTweetTruewords);
				trueWordsIntent.putExtra("isTop", false);
				trueWordsIntent.putExtra("group", "1");
				trueWordsIntent.putExtra("isAsk", false);
				trueWordsIntent.putExtra("id", id);
				this.fragment.titleBarActivity.startIntentAnim(trueWordsIntent);
			}
			break;
		}
		// These codes hand the whole Message to fragment methods, which read its fields
		// themselves.
		case 298:
			this.fragment.applyMessageRequest(paramMessage);
			break;
		case 300:
			this.fragment.clearAsync(paramMessage);
			break;
		case 301:
			this.fragment.showStringAsyncHelper(paramMessage);
			break;
		case 302:
			this.fragment.reloadAsync(paramMessage);
			break;
		case 304:
			this.fragment.selectTweetItem(paramMessage);
			break;
		case 305:
			this.fragment.showStringAsync(paramMessage);
			break;
		// Like case 14, cases 306 and 307 need a non-null Integer obj.
		case 306: {
			int value = (Integer)paramMessage.obj;
			this.fragment.showEmptyAsync(value);
			break;
		}
		case 307: {
			int value = (Integer)paramMessage.obj;
			this.fragment.updateCountAsync(value);
			break;
		}
		case 310: {
			Intent localIntent = (Intent)paramMessage.obj;
			String marryId = localIntent.getStringExtra("marryId");
			// The nick is stored on the fragment before runPlazaTask starts, so the task can read
			// it.
			this.fragment.marryNick = localIntent.getStringExtra("nick");
			this.fragment.runPlazaTask(marryId);
			break;
		}
		case 315:
			this.fragment.onMagicHook();
			break;
		// The incoming intent is retargeted at RacetrackActivity, so all of its extras are carried
		// over unchanged.
		case 316: {
			Intent localIntent = (Intent)paramMessage.obj;
			localIntent.setClass(this.fragment.titleBarActivity, RacetrackActivity.class);
			this.fragment.titleBarActivity.startIntentAnim(localIntent);
			break;
		}
		case 319:
			this.fragment.refreshCounters();
			break;
		// Case 320 does the same as case 19.
		case 320:
			this.fragment.refreshListCount();
			break;
		// Unknown codes are ignored.
		default:
			break;
		}
	}
}
