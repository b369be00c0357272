/*
 * Dispatches hall actions for the WeddingHallActivity it holds, one switch case per message code.
 * Each case opens a screen, a web page or a gift popup, logs an analytics event, or reloads the
 * page. Most cases read their inputs from the Intent in obj, so a sender must attach one for every
 * code except 112, 120, 123, 126, 129, 141, 143, 202, 298 and unknown codes. Screens start through
 * the activity's startIntentAnim, either inside a case or once after the switch.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.activity.GuardRelationAct;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.GlobalRankActivity;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.MissionListActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.NewLookActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.newpack.activity.ShowCustomGiftDetailActivity;
import com.elvavan.cnmeach.newpack.activity.XmissionActivity;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.User;

/**
 * Routes click and notice messages by their what code. obj carries an Intent whose extras feed
 * each case. Cases that set startLocalIntent retarget that same Intent, so the caller's extras travel on to the
 * new screen. The other cases build a fresh Intent or act directly.
 */
class WeddingHallActivity$39 extends Handler
{
    /**
     * The activity every case acts on; it is passed as the Context to new Intents and helpers.
     */
    final WeddingHallActivity activity;

    WeddingHallActivity$39(WeddingHallActivity paramWeddingHallActivity)
    {
        super();
        activity = paramWeddingHallActivity;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        // true when localIntent should be opened after the switch
        boolean startLocalIntent = false;
        Intent localIntent = null;
        if (paramMessage.obj != null)
            localIntent = (Intent)paramMessage.obj;
        switch (paramMessage.what)
        {
        case 100:
        {
            // Opens the url with no title. isNeedToken defaults to false when the extra is absent,
            // unlike code 103, which always passes true for the token.
            String url = localIntent.getStringExtra("url");
            boolean needToken = localIntent.getBooleanExtra("isNeedToken", false);
            WebViewManager.getInstance().openTitledPage(this.activity, null, url, needToken);
            break;
        }
        case 101:
        {
            String jid = localIntent.getStringExtra("jid");
            // Another user's jid opens their profile with a new User that carries only that jid.
            // Your own jid returns at once, so nothing opens and the flag check after the switch
            // is never reached.
            if (!jid.equals(App.currentUser.getJid()))
            {
                User localUser = new User();
                localUser.setJid(jid);
                localIntent.putExtra("user", localUser);
                localIntent.setClass(this.activity, NewFriendInfo.class);
                startLocalIntent = true;
                break;
            }
            return;
        }
        case 103:
        {
            String url = localIntent.getStringExtra("url");
            String title = localIntent.getStringExtra("title");
            WebViewManager.getInstance().openTitledPage(this.activity, title, url, true);
            break;
        }
        // Reuses the caller's Intent for the wallet and adds toPoint set to true.
        case 104:
            localIntent.setClass(this.activity, MyWallet.class);
            localIntent.putExtra("toPoint", true);
            startLocalIntent = true;
            break;
        case 112:
            // The tab state changes only when the mode differs. From mode 1, code 112 sets mode 0
            // and clears plazaFirstTabLoaded; if the mode is already 0, the flag is kept.
            // reloadPage runs in both cases.
            if (PlazaFragment.viewMode != 0)
            {
                PlazaFragment.viewMode = 0;
                App.plazaFirstTabLoaded = false;
            }
            this.activity.reloadPage();
            break;
        case 118:
            localIntent.setClass(this.activity, NewThrowBallIndexActivity1.class);
            startLocalIntent = true;
            break;
        case 119:
        {
            // Reads obj directly, which is the same Intent as localIntent. With no plazagift
            // extra, no popup is shown; otherwise the popup is anchored to the resize_layout view.
            PlazaGift localPlazaGift = (PlazaGift)((Intent)paramMessage.obj).getSerializableExtra("plazagift");
            if (localPlazaGift != null)
                ShowGiftPopWindowsUtil.getInstance().refreshAndShowPlazaGiftPopWindow(this.activity, this.activity.findViewById(R.id.resize_layout), localPlazaGift, "WeddingHallActivity", null);
            break;
        }
        case 120:
            UmengUtils.onEvent(this.activity, "REPLY_MSG", null, null);
            break;
        // Codes 121 and 125 both open the prop detail screen with a fresh Intent carrying only the
        // prop. They differ only in the event they log.
        case 121:
        {
            Prop prop = (Prop)localIntent.getSerializableExtra("prop");
            Intent propIntent = new Intent(this.activity, PropsMyPropInfoDetailActivity.class);
            propIntent.putExtra("prop", prop);
            this.activity.startIntentAnim(propIntent);
            UmengUtils.onEvent(this.activity, "NOTICE_VIEW_PROPS_GIFT", null, null);
            break;
        }
        // Codes 122 and 124 both open the gift list for the given user with a fresh Intent
        // carrying only that user. Code 124 logs its event before starting the screen, code 122
        // after.
        case 122:
        {
            User user = (User)localIntent.getSerializableExtra("user");
            Intent giftIntent = new Intent(this.activity, GiftCategoryActivity.class);
            giftIntent.putExtra("user", user);
            this.activity.startIntentAnim(giftIntent);
            UmengUtils.onEvent(this.activity, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
            break;
        }
        case 123:
            MedalActivity.launchMedalPage(this.activity, App.currentUser);
            break;
        case 124:
        {
            UmengUtils.onEvent(this.activity, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
            User user = (User)localIntent.getSerializableExtra("user");
            Intent giftIntent = new Intent(this.activity, GiftCategoryActivity.class);
            giftIntent.putExtra("user", user);
            this.activity.startIntentAnim(giftIntent);
            break;
        }
        case 125:
        {
            Prop prop = (Prop)localIntent.getSerializableExtra("prop");
            Intent propIntent = new Intent(this.activity, PropsMyPropInfoDetailActivity.class);
            propIntent.putExtra("prop", prop);
            this.activity.startIntentAnim(propIntent);
            UmengUtils.onEvent(this.activity, "NOTICE_CLICK_RECHARGE", null, null);
            break;
        }
        case 126:
            break;
        case 129:
            // Same pattern as code 112, but for mode 1 and plazaSecondTabLoaded.
            if (PlazaFragment.viewMode != 1)
            {
                PlazaFragment.viewMode = 1;
                App.plazaSecondTabLoaded = false;
            }
            this.activity.reloadPage();
            break;
        case 130:
            localIntent.setClass(this.activity, GlobalRankActivity.class);
            // CLEAR_TOP brings an existing GlobalRankActivity in the task forward and closes the
            // screens above it. This case differs from code 140 only in putting type 1 instead of
            // 0.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            localIntent.putExtra("type", 1);
            startLocalIntent = true;
            break;
        case 140:
            localIntent.setClass(this.activity, GlobalRankActivity.class);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            localIntent.putExtra("type", 0);
            startLocalIntent = true;
            break;
        case 141:
            break;
        case 143:
        {
            // Opens NewVauthActivity with a fresh Intent and reads nothing from obj.
            Intent vauthIntent = new Intent(this.activity, NewVauthActivity.class);
            this.activity.startIntentAnim(vauthIntent);
            break;
        }
        case 147:
        {
            Intent levelIntent = (Intent)paramMessage.obj;
            String levelText = levelIntent.getStringExtra("level");
            String title = levelIntent.getStringExtra("title");
            // A parsed level of -1 opens nothing. Example: "5" opens XmissionActivity with
            // isXmission set, and "3" opens MissionListActivity. Both get a MissionInfo holding
            // the level and title, plus isNormal false.
            int level = NumericUtils.parseIntOrDefault(levelText, -1);
            if (level != -1)
            {
                Intent missionIntent;
                if (level == 5)
                {
                    missionIntent = new Intent(this.activity, XmissionActivity.class);
                    missionIntent.putExtra("isXmission", true);
                }
                else
                {
                    missionIntent = new Intent(this.activity, MissionListActivity.class);
                }
                MissionInfo localMissionInfo = new MissionInfo();
                localMissionInfo.setLevel(level);
                localMissionInfo.setTitle(title);
                missionIntent.putExtra("info", localMissionInfo);
                missionIntent.putExtra("isNormal", false);
                this.activity.startIntentAnim(missionIntent);
            }
            break;
        }
        // Codes 201, 206 and 207 all open PlazaSendActivity with the caller's extras unchanged.
        case 201:
            localIntent.setClass(this.activity, PlazaSendActivity.class);
            startLocalIntent = true;
            break;
        case 202:
            break;
        case 203:
            localIntent.setClass(this.activity, SearchUserActivity.class);
            startLocalIntent = true;
            break;
        case 204:
            localIntent.setClass(this.activity, NewLookActivity.class);
            startLocalIntent = true;
            break;
        case 205:
            localIntent.setClass(this.activity, NewFastDatingActivity2.class);
            startLocalIntent = true;
            break;
        case 206:
            localIntent.setClass(this.activity, PlazaSendActivity.class);
            startLocalIntent = true;
            break;
        case 207:
            localIntent.setClass(this.activity, PlazaSendActivity.class);
            startLocalIntent = true;
            break;
        case 298:
            break;
        case 299:
            localIntent.setClass(this.activity, ShowCustomGiftDetailActivity.class);
            startLocalIntent = true;
            break;
        case 300:
            localIntent.setClass(this.activity, VoiceBroadCastSettingActivity.class);
            startLocalIntent = true;
            break;
        case 301:
        {
            String jid = localIntent.getStringExtra("jid");
            String sex = localIntent.getStringExtra("sex");
            // For your own jid the screen gets the shared App.currentUser instead of jid and sex.
            if (jid.equals(App.currentUser.getJid()))
            {
                localIntent.setClass(this.activity, GuardRelationAct.class);
                // This changes the relation on the shared App.currentUser object before it is passed
                // on, so other readers of App.currentUser see isMine set.
                App.currentUser.getRelation().setMine(true);
                localIntent.putExtra("u", App.currentUser);
                startLocalIntent = true;
                break;
            }
            // For another user, jid and sex are written back under the same keys before
            // GuardRelationAct opens.
            localIntent.setClass(this.activity, GuardRelationAct.class);
            localIntent.putExtra("jid", jid);
            localIntent.putExtra("sex", sex);
            startLocalIntent = true;
            break;
        }
        case 302:
        {
            String jid = localIntent.getStringExtra("jid");
            // Adds isBuyProtect to the caller's extras before EnableProtectActivity opens. Code
            // 303 sends the jid on to UpGreadeProtectActivity without that flag.
            localIntent.putExtra("isBuyProtect", true);
            localIntent.setClass(this.activity, EnableProtectActivity.class);
            localIntent.putExtra("jid", jid);
            startLocalIntent = true;
            break;
        }
        case 303:
        {
            String jid = localIntent.getStringExtra("jid");
            localIntent.setClass(this.activity, UpGreadeProtectActivity.class);
            localIntent.putExtra("jid", jid);
            startLocalIntent = true;
            break;
        }
        case 304:
            // Opens MyProtectActivity, passing the shared App.currentUser as u and
            // isShowProtectOther as true.
            localIntent.setClass(this.activity, MyProtectActivity.class);
            localIntent.putExtra("u", App.currentUser);
            localIntent.putExtra("isShowProtectOther", true);
            startLocalIntent = true;
            break;
        default:
            break;
        }
        // Only the cases that retarget localIntent set startLocalIntent. Cases that call startIntentAnim themselves
        // must leave startLocalIntent false, or the screen would open twice.
        if (startLocalIntent)
            this.activity.startIntentAnim(localIntent);
    }
}
