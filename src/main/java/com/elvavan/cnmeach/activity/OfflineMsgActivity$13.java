/*
 * Acts on taps inside system notices: this handler is given to the notice adapter, msg.what
 * selects the action and msg.obj is an Intent carrying the notice's extras. Some cases act at
 * once, opening web pages, sending marriage, sworn or organisation requests, sharing text or
 * deleting a stored notice. Others point that same Intent at a target screen and set startAction,
 * and one launch after the switch starts it. Cases that need the activity's state reach it through
 * outerActivity, such as marryId, swornPending and the loaded message lists.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.GuardRelationAct;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.AdsWallManager;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.MissionListActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMallMainActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.newpack.activity.RacetrackActivity;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.newpack.activity.ShowCustomGiftDetailActivity;
import com.elvavan.cnmeach.newpack.activity.VipCenterActivity;
import com.elvavan.cnmeach.newpack.activity.XmissionActivity;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.UmengUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.User;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

class OfflineMsgActivity$13 extends Handler {

    final OfflineMsgActivity outerActivity;

    OfflineMsgActivity$13(OfflineMsgActivity offlinemsgactivity) {
        super();
        outerActivity = offlinemsgactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only cases that read extras or launch the intent need msg.obj to be an Intent; several,
        // such as 1 to 3, 123 and 130, never touch it.
        Intent intent = msg.obj != null ? (Intent) msg.obj : null;
        // Cases that retarget the incoming intent set this instead of launching, and the single
        // startIntentAnim after the switch starts it with all the notice's extras.
        boolean startAction = false;
        switch (msg.what) {
            case 1:
                startAction = false;
                break;
            case 2:
                startAction = false;
                break;
            // Case 3 updates the unread counts, for the screen and for App's "system" entry,
            // without navigating.
            case 3:
                startAction = false;
                outerActivity.refreshUnreadCount(null);
                App.updateUnread("system", true);
                break;
            // 头像
            case 100: {
                // Opens the page untitled, with a token only when the notice asks for one; case
                // 103 below always requests a token and passes a title.
                String m_url = intent.getStringExtra("url");
                boolean m_isNeedToken = intent.getBooleanExtra("isNeedToken", false);
                WebViewManager.getInstance().openTitledPage(outerActivity, null, m_url, m_isNeedToken);
                break;
            }
            case 101: {
                startAction = true;

                String jid = intent.getStringExtra("jid");
                // The user's own jid opens their own profile; any other jid opens a friend page
                // for a User that carries only that jid.
                if (jid.equals(App.currentUser.getJid())) {
                    intent.setClass(outerActivity, NewPersonInfo.class);
                } else {
                    User u = new User();
                    u.setJid(jid);
                    intent.putExtra("user", u);
                    intent.setClass(outerActivity, NewFriendInfo.class);
                }
                break;
            }
            case 103: {
                String url = intent.getStringExtra("url");
                String title = intent.getStringExtra("title");
                WebViewManager.getInstance().openTitledPage(outerActivity, title, url, true);
                break;
            }
            case 104:
                intent.setClass(outerActivity, MyWallet.class);
                intent.putExtra("toPoint", true);
                startAction = true;
                break;
            case 105: {
                // The type extra defaults to -1 when absent.
                int type = intent.getIntExtra("type", -1);
                outerActivity.openHotRank(type);
                break;
            }
            case 106:
                intent.setClass(outerActivity, MyWallet.class);
                startAction = true;
                break;
            case 112:
                // Cases 112 and 129 switch PlazaFragment.viewMode to 0 or 1 and clear the matching
                // App loaded flag only when the mode actually changes, so repeating the current
                // mode keeps its flag.
                if (PlazaFragment.viewMode != 0) {
                    PlazaFragment.viewMode = 0;
                    App.plazaFirstTabLoaded = false;
                }
                break;
            case 118:
                intent.setClass(outerActivity, NewThrowBallIndexActivity1.class);
                startAction = true;
                break;
            case 119: {
                PlazaGift plazaGift = (PlazaGift) intent.getSerializableExtra("plazagift");
                // A notice without a plazagift extra shows nothing; otherwise the popup is
                // anchored on the title bar text.
                if (plazaGift != null) {
                    ShowGiftPopWindowsUtil.getInstance().showPlazaGiftPopWindowSimple(outerActivity, outerActivity.titleText,
                            plazaGift, "OfflineMsgActivity", null);
                }
                break;
            }
            case 120:
                break;
            case 121: {
                // The prop may be absent; it is put on the new intent as it is.
                Prop prop = (Prop) intent.getSerializableExtra("prop");
                // Cases 121, 122, 124, 125, 143, 147 and 327 build a fresh intent instead of
                // reusing the notice's, so only the extras copied here reach the new screen.
                Intent i = new Intent(outerActivity, PropsMyPropInfoDetailActivity.class);
                i.putExtra("prop", prop);
                outerActivity.startIntentAnim(i);
                UmengUtils.onEvent(outerActivity, "NOTICE_VIEW_PROPS_GIFT", null, null);
                break;
            }
            case 122: {
                User u = (User) intent.getSerializableExtra("user");
                // Cases 122 and 124 open the same gift page for the same user and differ only in
                // the event name they log.
                Intent i = new Intent(outerActivity, GiftCategoryActivity.class);
                i.putExtra("user", u);
                outerActivity.startIntentAnim(i);
                UmengUtils.onEvent(outerActivity, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
                break;
            }
            case 123:
                MedalActivity.launchMedalPage(outerActivity, App.currentUser);
                break;
            case 124: {
                User u = (User) intent.getSerializableExtra("user");
                Intent i = new Intent(outerActivity, GiftCategoryActivity.class);
                i.putExtra("user", u);
                outerActivity.startIntentAnim(i);
                UmengUtils.onEvent(outerActivity, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
                break;
            }
            case 125: {
                Intent i = new Intent();
                i.setClass(outerActivity, PropsMallMainActivity.class);
                i.putExtra("first", false);
                outerActivity.startIntentAnim(i);// 点击跳转的充值界面
                UmengUtils.onEvent(outerActivity, "NOTICE_CLICK_RECHARGE", null, null);
                break;
            }
            case 126:
                break;
            case 128: {
                String makeUrl = intent.getStringExtra("url");
                WebViewManager.getInstance().openPageWithParams(outerActivity, makeUrl, null);
                break;
            }
            case 129:
                if (PlazaFragment.viewMode != 1) {
                    PlazaFragment.viewMode = 1;
                    App.plazaSecondTabLoaded = false;
                }
                break;
            case 130:
                // Cases 130 and 140 open the hot rank screen with type 1 and 0.
                outerActivity.openHotRank(1);
                break;
            case 140:
                outerActivity.openHotRank(0);
                break;
            case 141:
                break;
            case 143: {
                Intent i = new Intent(outerActivity, NewVauthActivity.class);
                outerActivity.startIntentAnim(i);
                break;
            }
            case 144: {
                String url = intent.getStringExtra("url");
                String text = intent.getStringExtra("text");
                String to = intent.getStringExtra("to");
                String decoded;
                try {
                    // Text arrives URL-encoded, e.g. "a%20b" becomes "a b"; a malformed escape
                    // such as a trailing "%", or a missing extra, throws, and the raw extra,
                    // possibly null, is shared instead.
                    decoded = URLDecoder.decode(text, "UTF-8");
                } catch (Exception e) {
                    decoded = intent.getStringExtra("text");
                }
                outerActivity.shareInvitation(decoded, url, to);
                break;
            }
            case 147: {
                String levelText = intent.getStringExtra("level");
                String title = intent.getStringExtra("title");
                // Missing or non-numeric levels give -1 and open nothing. Level 5 opens
                // XmissionActivity flagged isXmission and any other level opens the mission list,
                // e.g. "3" opens the list for level 3.
                int level = NumericUtils.parseIntOrDefault(levelText, -1);
                if (level != -1) {
                    Intent i;
                    if (level == 5) {
                        i = new Intent(outerActivity, XmissionActivity.class);
                        i.putExtra("isXmission", true);
                    } else {
                        i = new Intent(outerActivity, MissionListActivity.class);
                    }
                    MissionInfo info = new MissionInfo();
                    info.setLevel(level);
                    info.setTitle(title);
                    i.putExtra("info", info);
                    i.putExtra("isNormal", false);
                    outerActivity.startIntentAnim(i);
                }
                break;
            }
            case 201:
                // Cases 201, 206 and 207 all open PlazaSendActivity with the notice's extras.
                intent.setClass(outerActivity, PlazaSendActivity.class);
                startAction = true;
                break;
            case 202:
                break;
            case 203:
                intent.setClass(outerActivity, SearchUserActivity.class);
                startAction = true;
                break;
            case 204:
                // This also finishes the screen, so system messages are marked read on the way
                // out.
                outerActivity.gotoFaxianFragment(0);
                break;
            case 205:
                intent.setClass(outerActivity, NewFastDatingActivity2.class);
                startAction = true;
                break;
            case 206:
                intent.setClass(outerActivity, PlazaSendActivity.class);
                startAction = true;
                break;
            case 207:
                intent.setClass(outerActivity, PlazaSendActivity.class);
                startAction = true;
                break;
            case 297:
                // broadcastSwornId raises swornPending only when the service is connected; the
                // notice receiver checks that flag when an ACTION_SWORN_RESULT arrives.
                outerActivity.broadcastSwornId(intent.getStringExtra("intimateId"));
                break;
            case 298:
                outerActivity.setCurrentIntent(intent);
                break;
            case 299:
                intent.setClass(outerActivity, ShowCustomGiftDetailActivity.class);
                startAction = true;
                break;
            case 300:
                intent.setClass(outerActivity, VoiceBroadCastSettingActivity.class);
                startAction = true;
                break;
            case 301: {
                String userJid = intent.getStringExtra("jid");
                String userSex = intent.getStringExtra("sex");
                // For the user's own jid, the shared App.currentUser is marked as mine and passed
                // whole; for anyone else only jid and sex travel. Both go to GuardRelationAct.
                if (userJid.equals(App.currentUser.getJid())) {
                    intent.setClass(outerActivity, GuardRelationAct.class);
                    App.currentUser.getRelation().setMine(true);
                    intent.putExtra("u", App.currentUser);
                    startAction = true;
                } else {
                    intent.setClass(outerActivity, GuardRelationAct.class);
                    intent.putExtra("jid", userJid);
                    intent.putExtra("sex", userSex);
                    startAction = true;
                }
                break;
            }
            case 302: {
                // Returns straight after starting OpenProtectActivity, so nothing after the switch
                // runs for 302.
                User user = new User();
                user.setJid(intent.getStringExtra("jid"));
                user.getRelation().setOpenProtect(true);
                // open protect page from sys msg.
                OpenProtectActivity.start(outerActivity, user);
                return;
            }
            case 303:
                break;
            case 304:
                intent.setClass(outerActivity, MyProtectActivity.class);
                intent.putExtra("u", App.currentUser);
                intent.putExtra("isShowProtectOther", true);
                startAction = true;
                break;
            case 305:
                // Case 305 sends the request without storing the id; 306 and 307 first keep it in
                // the activity's marryId, which the buy-invitation task later reads.
                outerActivity.broadcastMarryRequest(intent.getStringExtra("marryId"));
                break;
            case 306:
                outerActivity.marryId = intent.getStringExtra("marryId");
                outerActivity.broadcastMarryRequest(outerActivity.marryId);
                break;
            case 307:
                outerActivity.marryId = intent.getStringExtra("marryId");
                outerActivity.broadcastMarryRequest(outerActivity.marryId);
                break;
            case 308: {
                // Keeps the marriage id and invites the notice's sender as the only guest.
                outerActivity.marryId = intent.getStringExtra("marryId");
                String fromJid = intent.getStringExtra("fromJid");
                ArrayList users = new ArrayList();
                users.add(new User(fromJid));
                outerActivity.broadcastMarryUsers(users, outerActivity.marryId);
                break;
            }
            case 309: {
                String msgId = intent.getStringExtra("msgId");
                // A Message carrying only the id is enough to delete the stored row; it is then
                // dropped from the loaded lists, which also lowers offlineCount, and the list is
                // redrawn.
                net.dalrira.Message message = new net.dalrira.Message();
                message.setId(msgId);
                App.database.deleteMessage(message.getId());
                outerActivity.removeOfflineMessage(message);
                outerActivity.refreshOfflineList();
                break;
            }
            case 311:
            case 312:
                // Both the accept and refuse cases forward the notice's yes_or_no value unchanged
                // as the yesOrNo extra.
                outerActivity.broadcastMarryAnswer(intent.getStringExtra("marryId"), intent.getStringExtra("yes_or_no"));
                break;
            case 314:
                break;
            case 315:
                intent.setClass(outerActivity, ChooiceCardActivity.class);
                startAction = true;
                break;
            case 316:
                intent.setClass(outerActivity, RacetrackActivity.class);
                startAction = true;
                break;
            case 318:
                intent.setClass(outerActivity, MyWallet.class);
                startAction = true;
                break;
            case 322: {
                // This is the same Intent as intent above, read again from msg.obj.
                String vendor = ((Intent) msg.obj).getStringExtra("vendor");
                AdsWallManager.getInstance().showAd(vendor);
                break;
            }
            case 323: {
                String orgId = intent.getStringExtra("org");
                String answer = intent.getStringExtra("action");
                // Without a service connection the answer is dropped silently; with an empty org
                // id or answer, the handler returns before the progress dialog is shown.
                if (App.isServiceConnected()) {
                    if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(answer)) {
                        return;
                    }
                    outerActivity.showProgressDialog();

                    // Builds a set IQ with orgid and answer child tags under the namespace below,
                    // whose domain comes from XmppDomainConfigure, and sends it.
                    ArrayList values = new ArrayList();
                    AlXmlTag orgTag = new AlXmlTag("orgid");
                    orgTag.setValue(orgId);
                    values.add(orgTag);
                    AlXmlTag answerTag = new AlXmlTag("answer");
                    answerTag.setValue(answer);

                    values.add(answerTag);
                    String insertDomain = XmppDomainConfigure.getInstance().getDomain("jabber:iq:organzations:rspinvite");
                    String insertXml = ALXmlCreator.buildSetIqXml(values, insertDomain,
                            "jabber:iq:organzations:rspinvite");

                    ALXmlCreator.sendXml(insertXml);
                }
                break;
            }
            // 分享链接
            case 324: {
                String shareTxt = intent.getStringExtra("shareTxt");
                App.shareText(outerActivity, shareTxt, false);
                break;
            }
            // 跳转密码修改页面
            case 325:
                // Quick-login accounts get a one-button notice dialog instead of the password
                // page.
                if (!App.isQuickLogin) {
                    intent.setClass(outerActivity, ChanagePwd.class);
                    startAction = true;
                } else {
                    AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(outerActivity, false);
                    creator.setMessage(outerActivity.getString(R.string.notice_goto_via_client));
                    creator.setTitle(outerActivity.getString(R.string.ok));
                    creator.show();
                }
                break;
            case 326:
                intent.setClass(outerActivity, NewTaskActivity.class);
                startAction = true;
                break;
            case 327: {
                Intent i = new Intent(outerActivity, VipCenterActivity.class);
                outerActivity.startIntentAnim(i);
                break;
            }
            case 330: {
                // Chat entry goes through handleUserClick, which may refuse the chat or return to
                // an existing one.
                User user = (User) intent.getSerializableExtra("user");
                outerActivity.handleUserClick(user);
                break;
            }
            default:
                break;
        }

        // Launches the retargeted intent for every case that set startAction.
        if (startAction) {
            outerActivity.startIntentAnim(intent);
        }

    }
}
