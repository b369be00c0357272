/*
 * Routes notification actions to their target pages. Each message's what code picks the action,
 * and its obj carries an Intent with the action's parameters as extras. A case either does the
 * work itself (opening a web page, sending a broadcast or XML request, showing a dialog, changing
 * view state) and clears callStartSysUI, or it retargets the incoming Intent with setClass. In the
 * second case the single startIntentAnim call at the end launches that Intent with all its
 * original extras. Codes with no case, and several listed codes such as 1, 2, 120, 126, 141, 202
 * and 314, do nothing.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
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
import com.elvavan.cnmeach.newpack.activity.XmissionActivity;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

import java.net.URLDecoder;
import java.util.ArrayList;

import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.User;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

class PreviewSystemMsgActivity$4
  extends Handler
{
  /**
   * Owning activity whose helpers, fields and static helpers every case goes through.
   */
  final PreviewSystemMsgActivity activity;

  PreviewSystemMsgActivity$4(PreviewSystemMsgActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Starts true so a case only has to call setClass to get the incoming Intent launched. Each
    // case that handles the action itself must set it false, or the final block would also launch
    // the unmodified Intent.
    boolean callStartSysUI = true;
    Intent i = null;
    // Cases that read i assume the sender put an Intent in obj. When obj is null, i stays null.
    if (msg.obj != null)
    {
      i = (Intent)msg.obj;
    }
    Intent intent = null;
    switch (msg.what)
    {
      default:
        callStartSysUI = false;
        break;
      case 1:
        callStartSysUI = false;
        break;
      case 2:
        callStartSysUI = false;
        break;
      case 3:
        this.activity.refreshUnreadCount(null);
        App.updateUnread("system", true);
        callStartSysUI = false;
        break;
      case 140:
        PreviewSystemMsgActivity.openHotRank(this.activity, 0);
        callStartSysUI = false;
        break;
      case 141:
        callStartSysUI = false;
        break;
      case 143:
        intent = new Intent(this.activity, NewVauthActivity.class);
        this.activity.startIntentAnim(intent);
        callStartSysUI = false;
        break;
      case 144:
        // Reads msg.obj directly rather than i. The text extra is URL-decoded as UTF-8, and if
        // decoding throws, the raw extra is shared instead.
        intent = (Intent)msg.obj;
        String shareImageUrl = intent.getStringExtra("url");
        String encodedText = intent.getStringExtra("text");
        String to = intent.getStringExtra("to");
        String shareText = null;
        try {
          shareText = URLDecoder.decode(encodedText, "UTF-8");
        } catch (Exception e) {
          shareText = intent.getStringExtra("text");
        }
        PreviewSystemMsgActivity.shareInvitation(this.activity, shareText, shareImageUrl, to);
        callStartSysUI = false;
        break;
      // Codes 201, 206 and 207 all lead to PlazaSendActivity, and the sender's extras pass through
      // unchanged.
      case 201:
        i.setClass(this.activity, PlazaSendActivity.class);
        break;
      case 202:
        callStartSysUI = false;
        break;
      case 203:
        i.setClass(this.activity, SearchUserActivity.class);
        break;
      case 204:
        PreviewSystemMsgActivity.openDiscoverTab(this.activity, 0);
        callStartSysUI = false;
        break;
      case 205:
        i.setClass(this.activity, NewFastDatingActivity2.class);
        break;
      case 206:
        i.setClass(this.activity, PlazaSendActivity.class);
        break;
      case 207:
        i.setClass(this.activity, PlazaSendActivity.class);
        break;
      case 297:
        String intimateId = i.getStringExtra("intimateId");
        PreviewSystemMsgActivity.requestSworn(this.activity, intimateId);
        callStartSysUI = false;
        break;
      case 298:
        this.activity.handleNoticeIntent(i);
        callStartSysUI = false;
        break;
      case 299:
        i.setClass(this.activity, ShowCustomGiftDetailActivity.class);
        break;
      case 100:
        String webPageUrl = i.getStringExtra("url");
        boolean needToken = i.getBooleanExtra("isNeedToken", false);
        WebViewManager.getInstance().openTitledPage(this.activity, null, webPageUrl, needToken);
        callStartSysUI = false;
        break;
      case 101:
      {
        String jid = i.getStringExtra("jid");
        // A jid equal to the signed-in user's opens the own-profile page with the Intent as is.
        // Any other jid opens NewFriendInfo with a User that holds only that jid under "user".
        if (jid.equals(App.currentUser.getJid()))
        {
          i.setClass(this.activity, NewPersonInfo.class);
        }
        else
        {
          User user = new User();
          user.setJid(jid);
          i.putExtra("user", user);
          i.setClass(this.activity, NewFriendInfo.class);
        }
        break;
      }
      case 103:
        String titledPageUrl = i.getStringExtra("url");
        String pageTitle = i.getStringExtra("title");
        WebViewManager.getInstance().openTitledPage(this.activity, pageTitle, titledPageUrl, true);
        callStartSysUI = false;
        break;
      case 104:
        i.setClass(this.activity, MyWallet.class);
        // Only this code adds toPoint; codes 106 and 318 open MyWallet without it.
        i.putExtra("toPoint", true);
        break;
      case 105:
        int from = i.getIntExtra("type", -1);
        PreviewSystemMsgActivity.openHotRank(this.activity, from);
        callStartSysUI = false;
        break;
      case 106:
        i.setClass(this.activity, MyWallet.class);
        break;
      case 300:
        i.setClass(this.activity, VoiceBroadCastSettingActivity.class);
        break;
      case 112:
        if (PlazaFragment.viewMode != 0)
        {
          PlazaFragment.viewMode = 0;
          App.plazaFirstTabLoaded = false;
          callStartSysUI = false;
          break;
        }
        callStartSysUI = false;
        break;
      case 118:
        i.setClass(this.activity, NewThrowBallIndexActivity1.class);
        break;
      case 128:
        String paramPageUrl = i.getStringExtra("url");
        WebViewManager.getInstance().openPageWithParams(this.activity, paramPageUrl, null);
        callStartSysUI = false;
        break;
      case 129:
        if (PlazaFragment.viewMode != 1)
        {
          PlazaFragment.viewMode = 1;
          App.plazaSecondTabLoaded = false;
          callStartSysUI = false;
          break;
        }
        callStartSysUI = false;
        break;
      case 130:
        PreviewSystemMsgActivity.openHotRank(this.activity, 1);
        callStartSysUI = false;
        break;
      case 120:
        callStartSysUI = false;
        break;
      case 121:
        // The prop is copied into a fresh Intent, so no other extras of the message reach the
        // detail page.
        Prop prop = (Prop)i.getSerializableExtra("prop");
        Intent propDetailIntent = new Intent(this.activity, PropsMyPropInfoDetailActivity.class);
        propDetailIntent.putExtra("prop", prop);
        this.activity.startIntentAnim(propDetailIntent);
        UmengUtils.onEvent(this.activity, "NOTICE_VIEW_PROPS_GIFT", null, null);
        callStartSysUI = false;
        break;
      case 323:
        String inviteOrgId = i.getStringExtra("org");
        String inviteAnswer = i.getStringExtra("action");
        // When not logged in, the case only suppresses the final launch and sends nothing.
        if (App.isLoggedIn())
        {
          // Returning here leaves the method before the final launch block, so an empty org or
          // action id results in no request and no page.
          if (TextUtils.isEmpty(inviteOrgId))
            return;
          if (TextUtils.isEmpty(inviteAnswer))
            return;
          this.activity.showProgressDialog();
          ArrayList<AlXmlTag> tags = new ArrayList();
          AlXmlTag orgid = new AlXmlTag("orgid");
          orgid.setInnerText(inviteOrgId);
          tags.add(orgid);
          AlXmlTag answer = new AlXmlTag("answer");
          answer.setInnerText(inviteAnswer);
          tags.add(answer);
          // Builds a set IQ holding orgid and answer child tags under the rspinvite namespace,
          // addressed to the domain configured for that namespace. The progress dialog is shown
          // before it is sent.
          String IQ = ALXmlCreator.buildSetIqXml(tags, XmppDomainConfigure.getInstance().getDomain("jabber:iq:organzations:rspinvite"), "jabber:iq:organzations:rspinvite");
          ALXmlCreator.sendXml(IQ);
          callStartSysUI = false;
          break;
        }
        callStartSysUI = false;
        break;
      case 126:
        callStartSysUI = false;
        break;
      case 327:
        Prop propToBuy = (Prop)i.getSerializableExtra("prop");
        ActivityForwardUtils.forwardToBuyProp(this.activity, propToBuy);
        callStartSysUI = false;
        break;
      case 318:
        i.setClass(this.activity, MyWallet.class);
        break;
      case 315:
        i.setClass(this.activity, ChooiceCardActivity.class);
        break;
      case 119:

        // The plazagift extra is read, but nothing is opened for this code.
        PlazaGift plazaGift = (PlazaGift)((Intent)msg.obj).getSerializableExtra("plazagift");

        callStartSysUI = false;
        break;
      case 124:
        User birthdayUser = (User)i.getSerializableExtra("user");

        Intent birthdayGiftIntent = new Intent(this.activity, GiftCategoryActivity.class);
        birthdayGiftIntent.putExtra("user", birthdayUser);
        this.activity.startIntentAnim(birthdayGiftIntent);
        UmengUtils.onEvent(this.activity, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
        callStartSysUI = false;
        break;
      case 122:

        User returnGiftUser = (User)i.getSerializableExtra("user");

        Intent returnGiftIntent = new Intent(this.activity, GiftCategoryActivity.class);
        returnGiftIntent.putExtra("user", returnGiftUser);
        this.activity.startIntentAnim(returnGiftIntent);
        UmengUtils.onEvent(this.activity, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
        callStartSysUI = false;
        break;
      case 123:

        MedalActivity.launchMedalPage(this.activity, App.currentUser);
        callStartSysUI = false;
        break;
      case 125:

        Intent mallIntent = new Intent();
        mallIntent.setClass(this.activity, PropsMallMainActivity.class);
        mallIntent.putExtra("first", false);
        this.activity.startIntentAnim(mallIntent);
        UmengUtils.onEvent(this.activity, "NOTICE_CLICK_RECHARGE", null, null);
        callStartSysUI = false;
        break;
      case 325:
        // Third-party accounts get a one-button notice dialog instead of the password page. Other
        // accounts are rerouted to ChanagePwd and launched by the final block.
        if (App.isThirdPartyLogin)
        {
          AlertDialogCreator passwordDialog = AlertDialogCreator.createOneButtonDialog(this.activity, false);
          passwordDialog.setTitle(this.activity.getString(R.string.third_party_password_title));
          passwordDialog.setMessage(this.activity.getString(R.string.third_party_password_message));
          passwordDialog.show();
          callStartSysUI = false;
        }
        else
        {
          i.setClass(this.activity, ChanagePwd.class);
        }
        break;
      case 326:
        i.setClass(this.activity, NewTaskActivity.class);
        break;
      case 301:
      {
        String jid = i.getStringExtra("jid");
        String sex = i.getStringExtra("sex");
        // Opening one's own guard page marks the current user's relation as self and passes the
        // whole current user under "u". For other users, only the jid and sex extras are passed.
        if (jid.equals(App.currentUser.getJid()))
        {
          i.setClass(this.activity, GuardRelationAct.class);
          App.currentUser.getRelation().setSelf(true);
          i.putExtra("u", App.currentUser);
        }
        else
        {
          i.setClass(this.activity, GuardRelationAct.class);
          i.putExtra("jid", jid);
          i.putExtra("sex", sex);
        }
        break;
      }
      case 302:
      {
        String jid = i.getStringExtra("jid");
        i.setClass(this.activity, EnableProtectActivity.class);
        i.putExtra("isBuyProtect", true);
        i.putExtra("jid", jid);
        break;
      }
      case 303:
      {
        String jid = i.getStringExtra("jid");
        i.setClass(this.activity, UpGreadeProtectActivity.class);
        i.putExtra("jid", jid);
        break;
      }
      case 304:
        i.setClass(this.activity, MyProtectActivity.class);
        i.putExtra("u", App.currentUser);
        i.putExtra("isShowProtectOther", true);
        break;
      case 306:
        // Codes 306 and 307 store the id in the activity's marryId field before sending the
        // update. Code 305 below uses a local and leaves the field untouched.
        this.activity.marryId = i.getStringExtra("marryId");
        PreviewSystemMsgActivity.sendMarryUpdate(this.activity, this.activity.marryId);
        callStartSysUI = false;
        break;
      case 307:
        this.activity.marryId = i.getStringExtra("marryId");
        PreviewSystemMsgActivity.sendMarryUpdate(this.activity, this.activity.marryId);
        callStartSysUI = false;
        break;
      case 308:

        this.activity.marryId = i.getStringExtra("marryId");

        String fromJid = i.getStringExtra("fromJid");

        // The invite list holds exactly one user, built from fromJid. The marryId extra is also
        // kept on the activity.
        User user = new User(fromJid);

        ArrayList<User> users = new ArrayList<User>();
        users.add(user);
        PreviewSystemMsgActivity.sendMarryInviteUsers(this.activity, users, this.activity.marryId);
        callStartSysUI = false;
        break;
      case 309:
        String msgId = i.getStringExtra("msgId");
        net.dalrira.Message message = new net.dalrira.Message();
        message.setMsgId(msgId);
        // The message is dropped from the session store by id before forgetDeletedMessage runs, and the
        // list is refreshed afterwards.
        App.database.deleteMessage(message.getMsgId());
        PreviewSystemMsgActivity.forgetDeletedMessage(this.activity, message);
        this.activity.refreshMessageList();
        callStartSysUI = false;
        break;
      case 305:
      {
        String marryId = i.getStringExtra("marryId");
        PreviewSystemMsgActivity.sendMarryUpdate(this.activity, marryId);
        callStartSysUI = false;
        break;
      }
      case 311:
      // Accept and decline share this path, and the yes_or_no extra is passed on as sent.
      case 312:
      {
        String marryId = i.getStringExtra("marryId");
        String yesOrNo = i.getStringExtra("yes_or_no");
        PreviewSystemMsgActivity.replyMarry(this.activity, marryId, yesOrNo);
        callStartSysUI = false;
        break;
      }
      case 322:
        // Like code 144, this reads msg.obj directly. The vendor extra picks which ad wall
        // AdsWallManager shows.
        Intent adIntent = (Intent)msg.obj;
        String vendor = adIntent.getStringExtra("vendor");
        AdsWallManager.getInstance().showAd(vendor);
        callStartSysUI = false;
        break;
      case 324:
        String shareTxt = i.getStringExtra("shareTxt");
        App.shareText(this.activity, shareTxt, false);
        callStartSysUI = false;
        break;
      case 330:
        User profileUser = (User)i.getSerializableExtra("user");
        PreviewSystemMsgActivity.openUserProfile(this.activity, profileUser);
        callStartSysUI = false;
        break;
      case 147:
        Intent missionIntent = (Intent)msg.obj;
        String level = missionIntent.getStringExtra("level");
        String missionTitle = missionIntent.getStringExtra("title");
        Intent missionPageIntent = null;
        // A level that yields -1 opens nothing. For example, level "5" opens XmissionActivity with
        // isXmission set, and "3" opens MissionListActivity. Either page gets a MissionInfo
        // holding the level and title, with isNormal false.
        int levelInt = NumericUtils.parseIntOrDefault(level, -1);
        if (levelInt != -1)
        {
          if (levelInt == 5)
          {
            Intent xmissionIntent = new Intent(this.activity, XmissionActivity.class);
            xmissionIntent.putExtra("isXmission", true);
            missionPageIntent = xmissionIntent;
          }
          else
          {
            missionPageIntent = new Intent(this.activity, MissionListActivity.class);
          }
          MissionInfo missionInfo = new MissionInfo();
          missionInfo.setLevel(levelInt);
          missionInfo.setTitle(missionTitle);
          missionPageIntent.putExtra("info", missionInfo);
          missionPageIntent.putExtra("isNormal", false);
          this.activity.startIntentAnim(missionPageIntent);
        }
        callStartSysUI = false;
        break;
      case 314:
        callStartSysUI = false;
        break;
      case 316:
        i.setClass(this.activity, RacetrackActivity.class);
        break;

    }

    // Reached by every case that breaks rather than returns. It launches the Intent that a case
    // retargeted with setClass.
    if (callStartSysUI)
    {
      this.activity.startIntentAnim(i);
    }
  }
}
