/*
 * Decides when to show one-time newcomer tips and how to show them. The gift and plaza checks keep
 * their state in App.preferences: the gift tip appears once, the first time the first gift in a
 * list has a stored price of at least giftThreshold, and the plaza tip appears on the
 * plazaViewTarget-th call to showPlazaTips. showTips turns a tip type into a message plus an HTML
 * link and routes it to a notice view, an activity or showTipsDialog. showTipsDialog keeps at most
 * one dialog in the static dialogCreator and runs a per-type action when its button is pressed,
 * while showDialogOnce shows a guide dialog only once per storage key.
 */
package com.elvavan.cnmeach.newpack.android;

import android.content.Intent;
import android.content.SharedPreferences;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.PlazaTipsActivity;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.listener.ViewEventListener;
import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.newpack.util.MyViewUtil;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.User;

public class ALNewBieGuideManager {
    private final String TAG = ALNewBieGuideManager.class.getSimpleName();
    private static ALNewBieGuideManager instance;
    /**
     * Holds the dialog opened by showTipsDialog; it is dismissed and cleared before a new one is
     * built and when either button is clicked, so at most one such dialog is tracked here.
     */
    public static AlertDialogCreator dialogCreator;
    private static ViewEventListener viewEventListener = null;

    /**
     * Minimum parsed price for the gift tip; a price string that fails to parse counts as 0 and
     * never reaches it.
     */
    private final int giftThreshold = 5000;
    /**
     * The plaza tip fires when the stored view count equals this value; the count then moves to
     * one past it and stops growing.
     */
    private final int plazaViewTarget = 5;
    private final int slotCount = 4;
    private final int requestCodeGift = 1000;
    private final int requestCodeVip = 1001;
    private final int defaultCode = 0;
    private final int modeFlag = 2;
    private final int requestCodeOther = 10086;

    /**
     * Each type selects the message, link and display route in showTips, and the title, sub text
     * and button action in showTipsDialog.
     */
    enum TipsType {
        AL_TIPS_TYPE_VIP,
        AL_TIPS_TYPE_V_AUTH,
        AL_TIPS_TYPE_TITLE,
        AL_TIPS_TYPE_GIFT,
        AL_TIPS_TYPE_SUBSCRIBER,
        AL_TIPS_TYPE_PLAZA,
    }

    /**
     * Creates the shared instance on first use and returns that same instance afterwards.
     */
    public static ALNewBieGuideManager getInstance() {
        if (instance == null) {
            instance = new ALNewBieGuideManager();
        }
        return instance;
    }

    public void showGiftTips(final BaseActivity activity, final ArrayList<Gifts> giftsList) {
        if (giftsList == null || giftsList.size() == 0) {
            return;
        }

        // Only the first entry is examined; the rest of the list has no effect.
        Gifts gifts = giftsList.get(0);
        if (gifts == null) {
            return;
        }

        // The price comes from the local database copy of the gift with the same id, not from the
        // passed object; a gift missing from the database ends the check.
        Gifts storedGift = App.database.getGift(gifts.getId());
        if (storedGift == null) {
            return;
        }

        // Example: a stored price of "5000" parses to 5000 and passes; "4999" or an unparseable
        // value (read as 0) returns without showing anything.
        int giftPrice = NumericUtils.parseIntOrDefault(storedGift.getPrice(), 0);
        if (giftPrice < giftThreshold) {
            return;
        }

        if (isGiftTipsShown()) {
            return;
        }

        // The flag is saved before the tip is displayed, so the tip is not offered again even if
        // displaying it fails.
        setGiftTipsShown(true);
        showTips(activity, TipsType.AL_TIPS_TYPE_GIFT, null, null,0);
    }

    private void setGiftTipsShown(boolean isShown) {
        SharedPreferences sharedPreferences = App.preferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("gift_tips_show_state", isShown);
            editor.commit();
        }
    }

    /**
     * Reads the flag saved by setGiftTipsShown; it stays false until the gift tip has been shown
     * once.
     */
    private boolean isGiftTipsShown() {
        return App.preferences.getBoolean("gift_tips_show_state", false);
    }

    /**
     * Every call counts as a view before the check, so with plazaViewTarget 5 the fifth call is
     * the one that shows the tip.
     */
    public void showPlazaTips(BaseActivity activity) {
        if (activity == null)
            return;
        incrementPlazaViewCount();
        if (shouldShowPlazaTips()) {
            showTips(activity, TipsType.AL_TIPS_TYPE_PLAZA, null, null,0);
        }
    }

    /**
     * Counts plaza views up to plazaViewTarget + 1 and then freezes. Example: counts 0 to 4 become
     * 1 to 5; at 6 the method returns early, so the count stays 6.
     */
    private void incrementPlazaViewCount() {
        SharedPreferences sharedPreferences = App.preferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int count = App.preferences.getInt("view_plaza_count", 0);
            if (count == plazaViewTarget + 1) {
                return;
            }
            count++;
            editor.putInt("view_plaza_count", count);
            editor.commit();
        }
    }

    /**
     * Worked trace: on the fifth showPlazaTips call the count has just become 5, this check
     * matches and bumps it to 6; from then on the count stays 6, so the tip is shown only once.
     */
    private boolean shouldShowPlazaTips() {
        boolean result = false;
        if (App.preferences.getInt("view_plaza_count", 0) == plazaViewTarget) {
            incrementPlazaViewCount();
            result = true;
        }
        return result;
    }

    /**
     * Builds a message string and, for some types, an HTML anchor whose href carries an action
     * key, then routes by type. extra carries a User for VIP and an Integer tag for TITLE; resIds
     * and currentPosition reach only the icon notice variants.
     */
    private void showTips(final BaseActivity activity, final TipsType type, final Object extra, final int[] resIds,final int currentPosition) {
        String html = "", meaasgeTips = "";
        StringBuilder sb = new StringBuilder();
        switch (type) {
           // The gift tip gets a message only; sb stays empty, so the notice is shown with an
           // empty link string.
           case AL_TIPS_TYPE_GIFT: {
                meaasgeTips = activity
                        .getString(R.string.al_text_prompt_sender);
            }
                break;
           case AL_TIPS_TYPE_VIP: {
                if (extra != null) {
                    User u = (User) extra;
                    meaasgeTips = activity.getString(R.string.al_text_prompt_buyer);
                    html = activity.getString(R.string.al_text_prompt_become_vip);
                    // Example: a user with 12 fans yields the href "ope_vip=12" around the
                    // become-VIP text; nothing is appended when extra is null.
                    sb.append("<a href='").append("ope_vip").append("=").append(u.getFansCount()).append("'>").append(html).append("</a>");
                }
            }
                break;
           case AL_TIPS_TYPE_V_AUTH: {
                meaasgeTips = activity.getString(R.string.al_text_prompt_v_auth);
                html = activity.getString(R.string.al_text_prompt_goto_v_auth);
                sb.append("<a href='").append("ope_vauth").append("'>")
                        .append(html).append("</a>");
            }
                break;
            case AL_TIPS_TYPE_TITLE: {
                meaasgeTips = activity.getString(R.string.al_text_prompt_tp);
                // Tags map to page numbers by range: below 10 gives 9, 10-19 gives 6, 20-29 gives
                // 7, 30-39 gives 8, and 40 or more falls back to 6; for example, tag 25 gives
                // "ope_title=7".
                int titleTag = ((Integer) extra).intValue();
                int titleId = -1;
                if (titleTag < 10) {
                    titleId = 9;
                } else if (titleTag >= 10 && titleTag < 20) {
                    titleId = 6;
                } else if (titleTag >= 20 && titleTag < 30) {
                    titleId = 7;
                } else if (titleTag >= 30 && titleTag < 40) {
                    titleId = 8;
                } else {
                    titleId = 6;
                }
                sb.append("<a href='").append("ope_title").append("=")
                        .append(titleId).append("'>")
                        .append(activity.getString(R.string.al_text_prompt_tp_title))
                        .append("</a>");
            }
                break;
            case AL_TIPS_TYPE_SUBSCRIBER: {
                meaasgeTips = activity
                        .getString(R.string.al_text_prompt_purchase_subscriber);
            }
                break;
            case AL_TIPS_TYPE_PLAZA: {
                meaasgeTips = activity.getString(R.string.al_text_prompt_broadcast);
                html = activity.getString(R.string.al_text_prompt_send_msg);
                sb.append("<a href='").append("ope_plaza").append("'>")
                        .append(html).append("</a>");
            }
                break;
        }
        // Subscriber tips go to a dialog instead of an inline notice; showTipsDialog is static, so
        // it is called directly.
        if (type.equals(TipsType.AL_TIPS_TYPE_SUBSCRIBER)) {
            showTipsDialog(activity, type, meaasgeTips, extra);
            return;
        }
        if(type.equals(TipsType.AL_TIPS_TYPE_PLAZA)){
            // The plaza tip opens its own activity; the message and link built above are not
            // passed to it.
            activity.startActivity(new Intent(activity, PlazaTipsActivity.class));
        } else if (type.equals(TipsType.AL_TIPS_TYPE_GIFT)) {
            MyViewUtil.showNotice(activity, meaasgeTips, sb.toString());
        } else if (type.equals(TipsType.AL_TIPS_TYPE_TITLE)) {
            MyViewUtil.showNoticeAlt(activity, meaasgeTips, sb.toString());
        } else if (type.equals(TipsType.AL_TIPS_TYPE_V_AUTH)) {
            MyViewUtil.showNoticeWithIcon(activity, meaasgeTips, sb.toString(), resIds,currentPosition);
        } else if (type.equals(TipsType.AL_TIPS_TYPE_VIP)) {
            MyViewUtil.showNoticeWithIconAlt(activity, meaasgeTips, sb.toString(), resIds,currentPosition);
        } else {
            MyViewUtil.showNoticeWithIconAlt(activity, meaasgeTips, sb.toString(), resIds,currentPosition);
        }
    }

    /**
     * The prompt string is both the tip identifier and the preferences key; its stored flag
     * defaults to true, so the first call shows the dialog and later calls return at once.
     */
    public static void showDialogOnce(String prompt/* 提示类型同时作为存储key */, final BaseActivity activity, String title,
            String msg, int iconRes, final String pageKey) {
        boolean showDialogState = App.preferences.getBoolean(prompt, true);
        if (!showDialogState) {
            return;
        }
        // This local variable shadows the static dialogCreator, so this dialog is not tracked or
        // dismissed by showTipsDialog.
        final AlertDialogCreator dialogCreator = AlertDialogCreator.createGuildDialog(activity, false,
                title, msg, iconRes);
        dialogCreator.setSecondClickListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                // The second button opens the web page registered for pageKey.
                WebViewManager.getInstance().openKeyedPage(activity, pageKey);
            }
        });
        dialogCreator.show();
        // The flag is cleared as soon as the dialog is shown, not on a click, so closing it
        // without choosing still counts as seen.
        App.preferences.edit().putBoolean(prompt, false).commit();
        activity.onGuideShown();
    }
    
    /**
     * Shows a one-button dialog with a per-type title and sub text, msg as the body, and a
     * type-specific action on the main button; it returns true on every call.
     */
    public static boolean showTipsDialog(final BaseActivity activity,
            final TipsType type, final String msg/* 提示信息 */, final Object extra) {
        // Dismissing any previous dialog first keeps the static reference pointing only at the
        // latest dialog.
        if (dialogCreator != null) {
            dialogCreator.dismiss();
            dialogCreator = null;
        }

        String mTitle = "", mMsg = null, mButtonText = activity
                .getString(R.string.al_text_got_it);
        dialogCreator = AlertDialogCreator.createOneButtonDialog(activity, false);
        dialogCreator.setCancelable(false);
        switch (type) {
            case AL_TIPS_TYPE_VIP:
                mTitle = activity.getString(R.string.al_text_prompt_become_vip);
                mMsg = activity.getString(R.string.al_text_do_not_loop);
                break;
            case AL_TIPS_TYPE_TITLE:
                mTitle = activity.getString(R.string.al_text_prompt_tp_title);
                mMsg = activity.getString(R.string.al_text_do_not_loop);
                break;
            case AL_TIPS_TYPE_V_AUTH:
                mTitle = activity.getString(R.string.al_text_prompt_goto_v_auth);
                mMsg = activity.getString(R.string.al_text_do_not_loop);
                break;
            // The gift dialog leaves mMsg null, so its sub text is set to null, while every other
            // type gets the do-not-loop text.
            case AL_TIPS_TYPE_GIFT:
                mTitle = activity.getString(R.string.al_text_prompt_gift_boom_door);
                break;
            case AL_TIPS_TYPE_SUBSCRIBER:
                mTitle = activity.getString(R.string.al_text_prompt_do_purchase);
                mMsg = activity.getString(R.string.al_text_do_not_loop);
                break;
            case AL_TIPS_TYPE_PLAZA:
                mTitle = activity.getString(R.string.al_text_prompt_send_msg);
                mMsg = activity.getString(R.string.al_text_do_not_loop);
                break;
        }
        dialogCreator.setTitle(mTitle);
        dialogCreator.setSubText(mMsg);
        dialogCreator.setSingleButtonText(mButtonText);
        dialogCreator.setMessage(msg);
        // Both listeners dismiss the dialog and clear the shared reference before acting, so a
        // later showTipsDialog call starts fresh.
        dialogCreator.setSingleClickListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                dialogCreator.dismiss();
                dialogCreator = null;
                switch (type) {
                    case AL_TIPS_TYPE_V_AUTH: {
                        Intent intent = new Intent(activity, NewVauthActivity.class);
                        activity.startIntentAnim(intent);
                    }
                        break;
                    case AL_TIPS_TYPE_VIP: {
                        ActivityForwardUtils.forwardToBuyPropByType(activity, "1");
                    }
                        break;
                    // Uses the same tag-to-page mapping as showTips; for example, tag 35 opens
                    // numbered page 8, and a null extra opens nothing.
                    case AL_TIPS_TYPE_TITLE: {
                        if (extra != null) {
                            int titleTag = ((Integer) extra).intValue();
                            int titleId = -1;
                            if (titleTag < 10) {
                                titleId = 9;
                            } else if (titleTag >= 10 && titleTag < 20) {
                                titleId = 6;
                            } else if (titleTag >= 20 && titleTag < 30) {
                                titleId = 7;
                            } else if (titleTag >= 30 && titleTag < 40) {
                                titleId = 8;
                            } else {
                                titleId = 6;
                            }
                            WebViewManager.getInstance().openNumberedPage(activity, titleId);
                        }
                        break;
                    }
                    case AL_TIPS_TYPE_GIFT:{
                        break;
                    }
                    // Besides opening the subscription screen, this records an analytics event
                    // under the fixed name shown.
                    case AL_TIPS_TYPE_SUBSCRIBER: {
                        ActivityForwardUtils.forwardToSubscribeProp(activity);
                        UmengUtils.onEvent(activity, "FRIEND_INFO_CLICK_TRY_TO_SUBSCRIBE", null, null);
                        break;
                    }
                    case AL_TIPS_TYPE_PLAZA: {
                        Intent intent = new Intent(activity, PlazaSendActivity.class);
                        activity.startIntentAnim(intent);
                        break;
                    }
                }
            }
        });
        // The second button only closes the dialog; the gift case in its switch does nothing
        // extra.
        dialogCreator.setSecondClickListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                dialogCreator.dismiss();
                dialogCreator = null;
                switch (type){
                    case AL_TIPS_TYPE_GIFT:
                        break;
                }
            }
        });
        dialogCreator.setCancelable(true);
        dialogCreator.show();
        return true;
    }
}
