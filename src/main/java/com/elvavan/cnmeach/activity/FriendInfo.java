/*
 * Shows another user's profile from a User passed in the launching intent under "user", and lets
 * the viewer subscribe, toggle calls, chat, play a voice intro, open badges, and block or add a
 * remark from a menu. onCreate stores that user in the static currentUser and binds views in
 * initViews. It then either fills them at once through onDataReady and updateUserInfo when the
 * user's info is complete, or registers for USER_INFO_RESULT and broadcasts REQUEST_USER_INFO with
 * a progress dialog. Most actions go out as broadcast intents carrying the user's jid, and several
 * receivers only close the progress dialog. finish and unregisterReceivers clear the static
 * instance and currentUser, so later readers of those fields see null.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.content.DialogInterface;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.ActivityForwardUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.ConstellationUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.UmengUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Interest;
import net.dalrira.User;
import net.dalrira.Voiceintro;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * Relies on TitleBarActivity for the click-listener interface (views register this activity and
 * onClick overrides it), the progress dialog, the showViewById, hideViewById and goneView helpers,
 * and the XMPP event callback.
 */
public class FriendInfo extends TitleBarActivity {
	
    private final String logTag = "FriendInfo";
    private TextView nickText;
    private TextView genderText;
    private TextView lastOnlineText;
    private TextView cityText;
    private TextView ageText;
    private TextView constellationText;
    private TextView occupationText;
    private TextView distanceText;
    private TextView subscribeText;
    private TextView accountNameText;
    private TextView likeCountText;
    private TextView appraiseCountText;
    private TextView recordText;
    private TextView accountText;
    private TextView tagOneText;
    private TextView tagTwoText;
    private TextView tagThreeText;
    private TextView tagFourText;
    private TextView tagFiveText;
    private TextView interestText;
    private TextView voiceDurationText;
    private TextView playTimeText;
    private TextView relationText;
    private TextView photoCountText;
    private TextView followText;
    TextView statusText;
    private TextView signatureText;
    private TextView titleText;
    private TextView vipText;
    private TextView vipHintText;
    private LinearLayout extraLayout;
    private LinearLayout infoLayout;
    private LinearLayout appraiseLayout;
    private LinearLayout voiceLayout;
    private LinearLayout badgeLayout;
    private LinearLayout vipLayout;
    private ImageView avatarIcon;
    private ImageView genderIcon;
    private ImageView photoIcon;
    private ImageView recordIcon;
    private ImageView playIcon;
    private ImageView videoIcon;
    private ImageView levelIcon;
    ImageView voiceIcon;
    private ImageView newMessageIcon;
    private ImageView appraiseIcon;
    private ImageView inviteIcon;
    private ImageView chatIcon;
    private ImageView giftIcon;
    LinearLayout giftsLayout;
    private ImageView vipIcon;
    private RelativeLayout distanceRow;
    private RelativeLayout reserveRow;
    private RelativeLayout voiceRow;
    private RelativeLayout signatureRow;
    private RelativeLayout tagRow;
    private RelativeLayout interestRow;
    private LinearLayout photoLayout;
    private RelativeLayout giftRow;
    private RelativeLayout vipRow;
    private TextView messageInput;
    /**
     * Static, so every FriendInfo shares it; the chatBtn branch sets it while online and logged in
     * with no date record, and chatReceiver clears it, so the flag is set at most once until that
     * receiver fires.
     */
    static boolean chatOpened = false;
    /**
     * Read from resources at the end of initViews; updateProgress passes it minutes and seconds,
     * so it must hold two integer placeholders, and it stays null until initViews runs.
     */
    private String timeFormat;
    /**
     * Set in onCreate and reset to null in finish and unregisterReceivers; being static, it points
     * at the most recently created screen.
     */
    public static FriendInfo instance = null;
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    /**
     * Static user drawn by this screen; almost every method dereferences it, and finish and
     * unregisterReceivers null it, so code running after either call sees null.
     */
    public static User currentUser;
    /**
     * Null whenever no voice is loaded; playVoice creates it and stopVoice releases and nulls it,
     * which is why stopVoice and getRemainingSeconds test it for null first.
     */
    private MediaPlayer player = null;
    private View selectedView;
    private int tagIndex;
    /**
     * The photoLayout tap plays the file at this path; when no file exists there, it requests a
     * download of the intro instead.
     */
    String voicePath = "";
    /**
     * Compared with statePlaying and stateIdle; updateVoiceIntro and stopVoice set it to idle, and
     * playVoice sets it to playing after a successful start.
     */
    int playState;
    /**
     * Playing is 0 and idle is 2; updatePlayButton and updateProgress act only on these two
     * values, so any other value leaves the icon, text and timer as they were.
     */
    private int statePlaying = 0;
    int stateIdle = 2;
    /**
     * Kept in a field so dismissConfirmDialog can close it from inside its own listeners; null
     * until showDeleteConfirm first runs.
     */
    private AlertDialogUtil confirmDialog = null;
    /**
     * Held for dismissMoreDialog, which the item listener calls after any choice; null until
     * showMoreDialog first runs.
     */
    private AlertDialogUtil moreDialog = null;
    /**
     * Read only by updateSpecialRow; while it is false, the special row depends only on the five
     * tags.
     */
    private boolean hasAlbum = false;
    /**
     * The distance row is shown only when this is above zero and the user has a jid; it starts at
     * 0 and is not changed in this class.
     */
    private int locationState = 0;
    private boolean isSelf = false;
    private final long timeoutMs = 10000L;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.instance = this;
        App.registerActivity(this, logTag);
        setContentLayout(R.layout.friendinfo);
        // Reads the user from the launching intent; when the extra is missing, currentUser stays
        // null and none of the setup below runs, so no views are looked up and no request is sent.
        currentUser = (User) this.getIntent().getSerializableExtra("user");
        if (currentUser != null) {
            String gender = currentUser.getGender();
            if (gender != null && gender.equals(App.currentUser.getGender())) {
                isSelf = true;
            }
            onUserLoaded();
            // initViews must run before onDataReady, because updateUserInfo writes into the views
            // it binds, and initViews itself reads currentUser.isCallEnabled.
            initViews();
            currentUser.setNeedRefresh(false);
            // Incomplete info takes the network path: the receiver is registered before the
            // request is broadcast, so a fast reply cannot arrive with no listener. Complete info
            // is drawn at once.
            if (!currentUser.isInfoComplete()) {
                registerXmppReceiver();
                sendFollowEvent();
            } else {
                onDataReady();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Releases this screen's image cache entries with false, while onDestroy passes true; it
        // also closes any progress dialog and stops voice playback so nothing keeps playing once
        // the screen is hidden.
        App.getInstance(FriendInfo.this).getImageCacheManager().release(false, logTag);
        hideProgressDialog();
        stopVoice();
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the signature row is refreshed from currentUser each time the
        // screen becomes visible again.
        super.onStart();
        loadData();
        refreshViews();
        showSignature();
    }

    @Override
    protected void onResume() {
        // Applies the title view R.id.ha as the extra view on each resume, the same call initViews
        // makes once.
        setExtraView(findViewById(R.id.ha));
        super.onResume();
    }

    private void loadData() {
    }

    private void refreshViews() {
    }

    /**
     * Picks the largest whole unit: 7 days or more gives one fixed string, then days, hours or
     * minutes by integer division, and anything under a minute, including zero or negative input,
     * reads as 1 minute. Example: 200000 seconds gives 200000/86400 = 2, so "2" plus the day
     * suffix; 5000 seconds gives 0 days and 5000/3600 = 1 hour.
     */
    private String formatTimeAgo(long ageSecs) {
        long days = ageSecs / 86400;
        if (days >= 7) return getResources().getString(R.string.guopengying2);
        if (days > 0) return days + getResources().getString(R.string.timesteps_d);
        long hours = ageSecs / 3600;
        if (hours > 0) return hours + getResources().getString(R.string.timesteps_h);
        long mins = ageSecs / 60;
        if (mins > 0) return mins + getResources().getString(R.string.timesteps_m);
        return 1 + getResources().getString(R.string.timesteps_m);
    }

    /**
     * Only ever shows the row; when the signature is empty, the row keeps the visibility initViews
     * gave it from isCallEnabled.
     */
    private void showSignature() {
        if (currentUser != null && !StringUtil.isEmpty(currentUser.getSignature())) {
            showViewById(R.id.signatureRow);
            signatureText.setText(currentUser.getSignature());
        }
    }

    /**
     * Fills the profile rows from currentUser and needs initViews to have bound the views first.
     * Most optional rows are shown when their field has content and hidden otherwise, so calling
     * it again after the user changes leaves no stale rows; the note row is the exception, since
     * showUserNote only shows it.
     */
    final void updateUserInfo() {
        // setting the chat status text
        if (currentUser.getOnlineStatus() != -1) {
            // Reached only when the status is not -1; for -1, the status text, both buttons, the
            // voice icon and the title text keep whatever they had.
            switch (currentUser.getOnlineStatus()) {
                // Status 0 hides the voice icon, treats getLastOnlineTime as epoch seconds, and
                // prefixes the elapsed time. Example: last online 10800 seconds ago gives 0 days
                // and 10800/3600 = 3, so "3" plus the hour suffix. The reserve button then
                // replaces the chat button.
                case 0:
                    voiceIcon.setVisibility(View.GONE); // hide the phone calling icon
                    long timeAgoSec = (System.currentTimeMillis() / 1000) - currentUser.getLastOnlineTime();
                    String timeAgoStr = formatTimeAgo(timeAgoSec);
                    statusText.setText(getString(R.string.xiali) + timeAgoStr);
                    findViewById(R.id.reserveBtn).setVisibility(View.VISIBLE);
                    findViewById(R.id.chatBtn).setVisibility(View.GONE);
                    break;
                // Statuses 1 and 2 show the chat button and statuses 0 and 3 show the reserve
                // button; any other value changes neither the buttons nor the status text.
                case 1:
                    voiceIcon.setBackgroundResource(R.drawable.icon_call_busy);
                    statusText.setText(R.string.infor_status_busy);
                    findViewById(R.id.reserveBtn).setVisibility(View.GONE);
                    findViewById(R.id.chatBtn).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    voiceIcon.setBackgroundResource(R.drawable.icon_call_online);
                    statusText.setText(R.string.infor_status_online);
                    findViewById(R.id.reserveBtn).setVisibility(View.GONE);
                    findViewById(R.id.chatBtn).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    voiceIcon.setBackgroundResource(R.drawable.icon_call_offline);
                    statusText.setText(R.string.infor_status_away);
                    findViewById(R.id.reserveBtn).setVisibility(View.VISIBLE);
                    findViewById(R.id.chatBtn).setVisibility(View.GONE);
                    break;
            }

            titleText.setText(currentUser.getNick());
        }

        // The language code picks Chinese-specific wording below; other locales get a fixed
        // English word for subscribe and the shorter relation text.
        String lang = Locale.getDefault().getLanguage();
        // A subscription of exactly "to" counts as subscribed; getSubscription must not return
        // null, or equals throws.
        if (currentUser.getSubscription().equals("to")) {
            subscribeText.setText(R.string.infor_subscribed);
            findViewById(R.id.infoSubIcon).setBackgroundResource(R.drawable.fushi);
        } else {
            if (lang.contains("zh"))
                subscribeText.setText(R.string.infor_subscribe);
            else
                subscribeText.setText("Subscribe");
            findViewById(R.id.infoSubIcon)
                    .setBackgroundResource(R.drawable.zishi);
        }
        if (!StringUtil.isEmpty(currentUser.getNick())) {
            showViewById(R.id.fixNoteRow);
            nickText.setText(currentUser.getNick());
        } else {
            hideViewById(R.id.fixNoteRow);
        }
        // getNameFromJid needs an '@' in a non-empty jid; without one, indexOf returns -1 and
        // substring throws.
        if (currentUser.getJid() != null && currentUser.getJid().length() > 0) {
            showViewById(R.id.accountRow);
            accountNameText.setText(getNameFromJid(currentUser.getJid()));
        } else {
            hideViewById(R.id.accountRow);
        }
        if (currentUser.getGender() != null && currentUser.getGender().length() > 0) {
            showViewById(R.id.genderRow);
            // Any gender other than exactly "male", including unknown values, gets the female text
            // and pronoun.
            if ("male".equals(currentUser.getGender())) {
                genderText.setText(R.string.infor_male);
                if (lang.contains("zh"))
                    relationText.setText(getString(R.string.infor_ta) + getString(R.string.infor_he));
                else
                    relationText.setText(getString(R.string.infor_ta));

            } else {
                genderText.setText(R.string.infor_female);
                if (lang.contains("zh"))
                    relationText.setText(getString(R.string.infor_ta) + getString(R.string.infor_she));
                else
                    relationText.setText(getString(R.string.infor_ta));
            }
        } else {
            hideViewById(R.id.genderRow);
        }

        // birthday
        String birthday = currentUser.getBirthday();
        // The birthday must contain '-' with the year first. If ConstellationUtil or the year
        // parse throws, the exception is logged, the constellation row is already shown, and the
        // age row is left as it was.
        if (!StringUtil.isEmpty(birthday) && (birthday.length() > 0) && (birthday.indexOf("-") != -1)) {
            showViewById(R.id.constellationRow);
            try {
                constellationText.setText(ConstellationUtil.getConstellationByBirthday(birthday));
                // getting the age using the birthday
                String year = birthday.substring(0, birthday.indexOf("-"));
                String age = "";
                if (year.length() > 0) {
                    int intAge = Calendar.getInstance().get(Calendar.YEAR)
                            - Integer.parseInt(year);
                    age = intAge + "";
                }
                showViewById(R.id.ageRow);
                ageText.setText(age);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideViewById(R.id.constellationRow);
            hideViewById(R.id.ageRow);
        }

        // getCity and getOccupation are dereferenced without null checks, so the user must carry
        // empty strings rather than null for these fields.
        if (currentUser.getCity().length() > 0) {
            showViewById(R.id.cityRow);
            cityText.setText(currentUser.getCity());
            cityText.setVisibility(View.VISIBLE);
        } else {
            hideViewById(R.id.cityRow);
        }

        // tag row
        if (TextUtils.isEmpty(currentUser.getTagOne()) && TextUtils.isEmpty(currentUser.getTagTwo())) {
            // The shared tag row is made gone only when tags one and two are both empty; each tag
            // text below then hides or shows itself on its own.
            goneView(tagRow);
        } else {
            showView(tagRow);
        }
        if (TextUtils.isEmpty(currentUser.getTagOne())) {
            goneView(tagOneText);
        } else {
            tagOneText.setText(currentUser.getTagOne());
            showView(tagOneText);
        }

        if (TextUtils.isEmpty(currentUser.getTagTwo())) {
            goneView(tagTwoText);
        } else {
            tagTwoText.setText(currentUser.getTagTwo());
            showView(tagTwoText);
        }

        if (currentUser.getOccupation().length() > 0) {
            showViewById(R.id.occupationRow);
            occupationText.setText(currentUser.getOccupation());
        } else {
            hideViewById(R.id.occupationRow);
        }

        // The last-seen value is turned into text, and both a blank result and the literal "-1m"
        // count as unknown, which hides the row and puts "---" in the text.
        String lastSeen = "" + currentUser.getLastSeen();
        if (StringUtil.isBlank(lastSeen) || lastSeen.equals("-1m")) {
            hideViewById(R.id.lastseenRow);
            lastOnlineText.setText("---");
        } else {
            showViewById(R.id.lastseenRow);
            lastOnlineText.setText(lastSeen);
        }

        String account = extractAccount(currentUser.getJid());
        accountText.setText(account);

        // refresh main counters
        refreshCounters();
        // refresh header
        refreshHeader();

        // updateCallButton also forces the call layout visible and writes the like count from
        // currentUser.
        updateCallButton(currentUser.isCallEnabled());

        // update location row
        updateLocationRow();
        updateTagRows();
        updateVipEntry();
        showUserNote(currentUser);
        currentUser.getLevel();
        DataUtils.setVipIcon(currentUser.getVipLevel(), avatarIcon, true);
        updateSpecialRow(currentUser);

        // A love-rank flag of 1 swaps the gender icon and uses the leader hint in the message box;
        // showBadges adds an extra badge for the same flag.
        if (currentUser.getLoveRankFlag() == 1) {
            genderIcon
                    .setImageResource(R.drawable.icon_infor_loverank_manleader);
            messageInput.setHint(getString(R.string.infor_send_hint_leader));
        } else {
            messageInput.setHint(getString(R.string.infor_send_hint));
        }
        // badges
        showBadges(this, currentUser, badgeLayout);
    }

    /**
     * Only ever shows the note row: a null note leaves the row at its previous visibility, while
     * an empty but non-null note still shows it.
     */
    private void showUserNote(User user) {
        if (user != null && user.getNote() != null) {
            showViewById(R.id.userNoteRow);
            setTextById(R.id.userNoteText, user.getNote());
        }
    }

    /**
     * A weibo-bound value of exactly 1 shows the row with the weibo name and makes it clickable,
     * leading to openWeibo through onClick; any other value hides both the layout and the row.
     */
    private void updateVipEntry() {
        if (currentUser.getWeiboBound() == 1) {
            vipLayout.setVisibility(View.VISIBLE);
            vipRow.setVisibility(View.VISIBLE);
            vipText.setText(currentUser.getWeiboName());
            vipText.setTextColor(getResources().getColor(R.color.buy_vip));
            vipRow.setOnClickListener(this);
        } else {
            vipRow.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only toggles visibility and never fills distanceText; with locationState still at its
     * initial 0, the row stays gone.
     */
    public void updateLocationRow() {

        if (currentUser != null && currentUser.getJid() != null
                && currentUser.getJid().length() > 0 && locationState > 0) {
            distanceRow.setVisibility(View.VISIBLE);
        } else
            distanceRow.setVisibility(View.GONE);

    }

    final void resetVoiceView() {

    }

    /**
     * Shows the voice rows when the intro has a non-empty URL, then resets playState to idle and
     * redraws the play button; getVoiceIntro must not return null.
     */
    public void updateVoiceIntro() {
        Voiceintro voice = currentUser.getVoiceIntro();

        if (voice.getUrl() != null && voice.getUrl().length() > 0) {

            voiceLayout.setVisibility(View.VISIBLE);
            voiceRow.setVisibility(View.VISIBLE);
            voiceDurationText.setText("" + voice.getDuration());
            playState = stateIdle;
            updatePlayButton();
        } else {
            voiceLayout.setVisibility(View.GONE);
            voiceRow.setVisibility(View.GONE);
        }
    }

    /**
     * The special row stays visible if any of the five tags has text or hasAlbum is true; it is
     * gone only when all five are empty and there is no album.
     */
    private void updateSpecialRow(User user) {
        if (StringUtil.isEmpty(user.getTagFive()) && !hasAlbum && StringUtil.isEmpty(user.getTagOne())
                && StringUtil.isEmpty(user.getTagTwo())
                && StringUtil.isEmpty(user.getTagFour())
                && StringUtil.isEmpty(user.getTagThree())) {
            goneView(findViewById(R.id.specialRow));
        } else {
            showView(findViewById(R.id.specialRow));
        }
    }

    /**
     * Resets tagIndex and selectedView, then shows each of tags three to five that has text and
     * hides the others.
     */
    public void updateTagRows() {
        if (currentUser != null) {
            tagIndex = 0;
            selectedView = null;
            if (!StringUtil.isEmpty(currentUser.getTagThree())) {
                setupView(tagThreeText);
                showViewById(R.id.tagThreeRow);
                tagThreeText.setText(currentUser.getTagThree());
            } else {
                hideViewById(R.id.tagThreeRow);
            }
            if (!StringUtil.isEmpty(currentUser.getTagFour())) {
                setupView(tagFourText);
                showViewById(R.id.tagFourRow);
                tagFourText.setText(currentUser.getTagFour());
            } else {
                hideViewById(R.id.tagFourRow);
            }
            if (!StringUtil.isEmpty(currentUser.getTagFive())) {
                showViewById(R.id.tagFiveRow);
                setupView(tagFiveText);
                tagFiveText.setText(currentUser.getTagFive());
            } else {
                hideViewById(R.id.tagFiveRow);
            }

            // Interest names are each followed by two spaces, so names A and B give "A  B  " with
            // a trailing gap; a null or empty interest list makes the row gone.
            if (currentUser.getInterests() != null
                    && currentUser.getInterests().size() > 0) {
                String interests = "";
                Iterator it = currentUser.getInterests().iterator();
                while (it.hasNext()) {
                    Interest in = (Interest) it.next();
                    interests = interests + in.getName() + "  ";
                }
                showView(interestRow);
                interestText.setText(interests);
                setupView(interestRow);
            } else {
                goneView(interestRow);
            }
        }
    }

    public void refreshCounters() {

    }

    final void refreshHeader() {

    }

    ArrayList badgeList;

    /**
     * Binds views and registers click listeners; it must run before any update method, and it
     * reads currentUser.isCallEnabled, so currentUser must already be set.
     */
    private void initViews() {
        initTitleBar();
        setSlideConfig(SligConfig.NON);
        setLeftButtonVisible(true);
        findViewById(R.id.moreText).setVisibility(View.GONE);
        findViewById(R.id.moreText).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isSelf)
                    showMoreDialog();
            }
        });

        setExtraView(findViewById(R.id.ha));
        avatarIcon = (ImageView) findViewById(R.id.avatarView);
        genderIcon = (ImageView) findViewById(R.id.genderIcon);

        messageInput = (TextView) findViewById(R.id.messageInput);
        avatarIcon.setOnClickListener(this);

        newMessageIcon = (ImageView) findViewById(R.id.newMessageBtn);

        inviteIcon = (ImageView) findViewById(R.id.inviteButton);
        inviteIcon.setOnClickListener(this);
        chatIcon = (ImageView) findViewById(R.id.messageButton);
        chatIcon.setOnClickListener(this);
        giftIcon = (ImageView) findViewById(R.id.giftsButton);
        giftIcon.setOnClickListener(this);
        signatureRow = (RelativeLayout) findViewById(R.id.signatureRow);
        signatureRow.setOnClickListener(this);
        signatureText = (TextView) findViewById(R.id.signatureText);
        // The signature row's first visibility follows the call flag; showSignature may later make
        // it visible regardless of that flag.
        if (currentUser.isCallEnabled())
            signatureRow.setVisibility(View.VISIBLE);
        else
            signatureRow.setVisibility(View.GONE);
        // titleText and the extra view both use R.id.ha, so the title bar shows the nickname that
        // updateUserInfo writes for any known status.
        titleText = (TextView) findViewById(R.id.ha);
        nickText = (TextView) findViewById(R.id.nickText);
        genderText = (TextView) findViewById(R.id.genderText);
        lastOnlineText = (TextView) findViewById(R.id.seenText);
        cityText = (TextView) findViewById(R.id.cityText);
        occupationText = (TextView) findViewById(R.id.workText);
        accountText = (TextView) findViewById(R.id.accountText);
        statusText = (TextView) findViewById(R.id.statusText);
        voiceIcon = (ImageView) findViewById(R.id.voiceIcon);

        tagOneText = (TextView) findViewById(R.id.tagOneText);
        tagTwoText = (TextView) findViewById(R.id.tagTwoText);
        tagRow = (RelativeLayout) findViewById(R.id.tagRow);
        interestRow = (RelativeLayout) findViewById(R.id.interestRow);
        videoIcon = (ImageView) findViewById(R.id.videoIcon);
        photoCountText = (TextView) findViewById(R.id.photoCountText);
        photoIcon = (ImageView) findViewById(R.id.photosIcon);
        relationText = (TextView) findViewById(R.id.relationText);
        subscribeText = (TextView) findViewById(R.id.subscribeText);
        distanceText = (TextView) findViewById(R.id.distanceText);
        ageText = (TextView) findViewById(R.id.ageText);
        constellationText = (TextView) findViewById(R.id.constellationText);
        followText = (TextView) findViewById(R.id.followsText);
        tagThreeText = (TextView) findViewById(R.id.tagThreeText);
        tagFourText = (TextView) findViewById(R.id.tagFourText);
        tagFiveText = (TextView) findViewById(R.id.tagFiveText);
        interestText = (TextView) findViewById(R.id.interestText);

        accountNameText = (TextView) findViewById(R.id.accountNameText);
        likeCountText = (TextView) findViewById(R.id.likeCountText);
        appraiseLayout = (LinearLayout) findViewById(R.id.appraiseLayout);
        appraiseCountText = (TextView) findViewById(R.id.appraiseCountText);

        levelIcon = (ImageView) findViewById(R.id.levelIcon);
        appraiseIcon = (ImageView) findViewById(R.id.appraiseIcon);
        recordText = (TextView) findViewById(R.id.recordText);
        giftsLayout = (LinearLayout) findViewById(R.id.giftsLayout);
        recordIcon = (ImageView) findViewById(R.id.recordIcon);

        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        extraLayout = (LinearLayout) findViewById(R.id.extraLayout);
        findViewById(R.id.reserveBtn).setOnClickListener(this);
        findViewById(R.id.chatBtn).setOnClickListener(this);
        findViewById(R.id.infoSubBtn).setOnClickListener(this);
        findViewById(R.id.moreMenuBtn).setOnClickListener(this);
        findViewById(R.id.titleBarBack).setOnClickListener(this);

        // The listener is registered first and clickability is then switched off, so taps do not
        // reach the infoSubBtn branch of onClick until something makes the view clickable again.
        findViewById(R.id.infoSubBtn).setClickable(false);

        giftsLayout.setOnClickListener(this);
        distanceRow = (RelativeLayout) findViewById(R.id.distanceRow);
        reserveRow = (RelativeLayout) findViewById(R.id.reserveRow);

        giftRow = (RelativeLayout) findViewById(R.id.giftRow);

        voiceLayout = (LinearLayout) findViewById(R.id.voiceLayout);
        voiceDurationText = (TextView) findViewById(R.id.voiceDurationText);
        voiceRow = (RelativeLayout) findViewById(R.id.voiceRow);
        photoLayout = (LinearLayout) findViewById(R.id.photoLayout);

        playIcon = (ImageView) findViewById(R.id.playVoiceBtn);
        playTimeText = (TextView) findViewById(R.id.playTimeText);
        // Taps on photoLayout drive voice playback in onClick, not photos; voiceRow, distanceRow
        // and appraiseLayout route to their own branches.
        photoLayout.setOnClickListener(this);
        voiceRow.setOnClickListener(this);
        distanceRow.setOnClickListener(this);
        appraiseLayout.setOnClickListener(this);

        vipLayout = (LinearLayout) findViewById(R.id.vipLayout);
        vipRow = (RelativeLayout) findViewById(R.id.vipRow);
        vipHintText = (TextView) findViewById(R.id.vipHintText);
        vipText = (TextView) findViewById(R.id.vipText);
        vipIcon = (ImageView) findViewById(R.id.vipIcon);

        findViewById(R.id.vipBadge).setOnClickListener(this);
        badgeLayout = (LinearLayout) findViewById(R.id.badgeview);
        setRightButtonVisible(false);

        timeFormat = getResources().getString(R.string.record_play_time_format);

    }

    /**
     * Scales by display density and adds 0.5 before the int cast to round to nearest: 35 dp at
     * density 3.0 gives 105.5, which casts to 105; at density 1.5 it gives 53.0, so 53. Zero
     * returns early.
     */
    private int dpToPx(Context context, float dpValue) {
        if (dpValue == 0) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Calls the base handler first, then switches on the view id; most branches either start a
     * screen or broadcast an event intent carrying the user's jid for another component to act on.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.titleBarBack:
                this.finish();
                break;

            case R.id.infoSubBtn:
                // Without network, nothing is broadcast and no loading dialog appears. The dialog
                // is closed in onStop or by the receivers that call hideProgressDialog.
                if (App.isNetworkAvailable()) {
                    // A "to" subscription sends UNSUBSCRIBE_FRIEND and anything else sends
                    // SUBSCRIBE_FRIEND; the label and icon are not changed here.
                    if (currentUser.getSubscription().equals("to")) {
                        Intent intent = new Intent(Events.UNSUBSCRIBE_FRIEND);
                        intent.putExtra("jid", currentUser.getJid());
                        sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(Events.SUBSCRIBE_FRIEND);
                        intent.putExtra("jid", currentUser.getJid());
                        sendBroadcast(intent);
                    }
                    showProgressDialog();
                }
                break;
            // Needs network and a login. It broadcasts DISABLE_CALL when calls are enabled and
            // ENABLE_CALL otherwise; the inner break leaves the switch, so only one of the two is
            // ever sent per tap.
            case R.id.appraiseLayout:
                if (App.isNetworkAvailable() && App.isLoggedIn()) {
                    if (currentUser.isCallEnabled()) {
                        Intent intent = new Intent(Events.DISABLE_CALL);
                        intent.putExtra("jid", currentUser.getJid());
                        sendBroadcast(intent);
                        break;
                    }
                    Intent intent = new Intent(Events.ENABLE_CALL);
                    intent.putExtra("jid", currentUser.getJid());
                    sendBroadcast(intent);
                }
                break;
            // An existing date record opens ChatMain with CLEAR_TOP, reusing an instance already
            // in the task stack; without one, only the static chatOpened flag is set, and only
            // when online, logged in and not already set.
            case R.id.chatBtn:
                DateRecords info = App.getDateRecords(currentUser.getJid());
                if (info != null) {
                    Intent intent = new Intent(this, ChatMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("info", info);
                    startIntentAnim(intent);
                } else {
                    if (App.isNetworkAvailable() && App.isLoggedIn() && !chatOpened) {
                        chatOpened = true;
                    }
                }
                break;
            case R.id.reserveBtn:
                if (App.isNetworkAvailable() && !App.isLoggedIn()) {
                }
                break;

            // Logs an analytics event, then opens the purchase screen with the user's VIP level
            // passed as a string.
            case R.id.avatarView:

                UmengUtils.onEvent(this, "ENTER_VIP_PRIVILEGE", null, null);
                ActivityForwardUtils.forwardToBuyPropByType(this, "" + currentUser.getVipLevel());

                break;
            case R.id.messageButton:
                WebViewManager.getInstance().openNumberedPage(this, 15);
                break;
            case R.id.signatureRow:
                // Opens InputActivity with edit type 115 and the current user attached as a
                // serializable extra.
                Intent intent = new Intent(this, InputActivity.class);
                intent.putExtra("editType", 115);
                intent.putExtra("user", currentUser);
                startIntentAnim(intent);

                break;
            case R.id.distanceRow:
                // Opens AppraiseInfo for this jid with "ishow" set to false.
                Intent intent1 = new Intent(this, AppraiseInfo.class);
                intent1.putExtra("jid", currentUser.getJid());
                intent1.putExtra("ishow", false);
                startIntentAnim(intent1);

                break;

            // Plays the cached voice intro. If no file exists at voicePath, a download of the
            // intro URL into App.voiceCacheDir is requested instead and nothing plays on this
            // tap. Otherwise the tap toggles between playing and stopped.
            case R.id.photoLayout:
                File file = new File(voicePath);
                if (!file.exists()) {
                    if (currentUser.getVoiceIntro().getUrl() != null) {
                        Intent visit_voice = new Intent(Events.DOWNLOAD_VOICE_INTRO);
                        visit_voice.putExtra("fileUrl", currentUser.getVoiceIntro().getUrl());
                        visit_voice.putExtra("filePath", App.voiceCacheDir);
                        sendBroadcast(visit_voice);
                    }
                } else {
                    // A playState matching neither constant does nothing on this tap.
                    if (playState == stateIdle) {
                        playVoice(voicePath);
                    } else if (playState == statePlaying) {
                        stopVoice();
                    }
                }
                break;

            case R.id.giftsButton:
               WebViewManager.getInstance().openNumberedPage(this, 14);
                break;
            // Starts the received-gifts screen with no extras and separately broadcasts
            // VIEW_RECEIVED_GIFTS carrying the jid.
            case R.id.giftsLayout:
                startIntentAnim(new Intent(this, RecieveGiftsAcivity.class));
                Intent m = new Intent(Events.VIEW_RECEIVED_GIFTS);
                m.putExtra("jid", currentUser.getJid());
                sendBroadcast(m);
                break;
            case R.id.vipRow:
                openWeibo();
                break;
            case R.id.moreMenuBtn:
                showMoreDialog();
                break;
            case R.id.fansBtn:
               WebViewManager.getInstance().openKeyedPage(this, "qyzhongb");
                break;

            case R.id.vipBadge:
                UmengUtils.onEvent(this, "VIEW_MEMBER_CERTIFICATION", null, null);
                startIntentAnim(new Intent(this, NewVauthActivity.class));

                break;
            default:
                break;
        }

    }

    /**
     * Builds a WebPageConfig from a fixed mobile weibo address plus the user's weibo id and opens
     * it in WebViewActivity.
     */
    public void openWeibo() {
        Intent i = new Intent(App.appContext, WebViewActivity.class);
        WebPageConfig c = new WebPageConfig();
        c.setUrl("http://m.weibo.cn/" + currentUser.getWeiboId());
        i.putExtra("config", c);
        startIntentAnim(i);
    }

    /**
     * Builds the unsubscribe message around text. The old dialog style confirms by broadcasting
     * UNSUBSCRIBE_FRIEND and showing progress, while the new style only shows the message with one
     * button and sends nothing.
     */
    private void showConfirmDialog(String text) {
        String msg = getString(R.string.infor_unsubscribe_confirm_hint)
                + text + getString(R.string.infor_unsubscribe_hint);
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil unsubDialog = new AlertDialogUtil(this, false,
                    false, getString(R.string.infor_tip_title), msg);
            unsubDialog.setConfirmText(getString(R.string.middle_ok));
            unsubDialog
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Events.UNSUBSCRIBE_FRIEND);
                            intent.putExtra("jid", currentUser.getJid());
                            sendBroadcast(intent);
                            unsubDialog.dismissDialog();
                            showProgressDialog();
                        }
                    });

            unsubDialog.show();
        } else {
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setMessage(msg);
            creator.show();
        }
    }

    /**
     * The old dialog style broadcasts REMOVE_FRIEND on confirm without showing progress; the new
     * style shows the message under the removal title with one button and wires no listener here.
     */
    final void showRemoveDialog() {
        String msg = getString(R.string.infor_remove_friend_confirm_hint)
                + currentUser.getNick()
                + getString(R.string.infor_remove_friend_confirm_hint2);
        if (!App.useNewDialogStyle) {
            final AlertDialogUtil removeDialog = new AlertDialogUtil(this,
                    false, false, getString(R.string.infor_remove), msg);
            removeDialog.setConfirmText(getString(R.string.middle_ok));
            removeDialog
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Events.REMOVE_FRIEND);
                            intent.putExtra("jid", currentUser.getJid());
                            sendBroadcast(intent);
                            removeDialog.dismissDialog();
                        }
                    });

            removeDialog.show();
        } else {
            AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
            creator.setMessage(msg);
            creator.setTitle(getString(R.string.infor_remove));
            creator.show();
        }
    }

    /**
     * Maps an error code to a dialog: 407 shows nothing, 408 and 409 add cancel and confirm
     * buttons whose confirm closes this screen, and any other code shows the generic error text
     * with default buttons. 408 replaces the message with the not-available text, while 409 keeps
     * the generic one.
     */
    private void showErrorDialog(int tag) {
        final AlertDialogUtil errorDialog = new AlertDialogUtil(this, false,
                false, getString(R.string.infor_tip_title),
                getString(R.string.infor_cmd_error_hint), null);
        final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
        creator.setMessage(getString(R.string.infor_cmd_error_hint));
        creator.setTitle(getString(R.string.infor_tip_title));
        switch (tag) {
            case 407:
                // Returns before either dialog is shown, so code 407 produces no visible output
                // even though both dialogs were built.
                return;

            case 408: {
                errorDialog.setMessage(getString(R.string.chat_not_available_for_you));
                creator.setMessage(getString(R.string.chat_not_available_for_you));
                creator.setSingleClickListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        errorDialog.dismissDialog();
                        creator.dismiss();
                        finish();
                    }
                });
                errorDialog
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismissDialog();
                                finish();
                            }
                        });
                errorDialog.setConfirmText(getString(R.string.middle_ok));
                errorDialog.setCancelText(getString(R.string.middle_cancel));
                errorDialog.setPositiveBackground(R.drawable.shurukuang_bg);
                errorDialog
                        .setCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismissDialog();

                            }
                        });
                errorDialog.setPositiveBackground(R.drawable.shurukuang_bg);
                break;
            }
            case 409: {
                errorDialog.setCancelText(getString(R.string.middle_cancel));
                errorDialog.setPositiveBackground(R.drawable.shurukuang_bg);
                errorDialog
                        .setCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismissDialog();

                            }
                        });
                errorDialog
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismissDialog();
                                finish();
                            }
                        });
                creator.setSingleClickListener(new AlOnClickListener() {
                    @Override
                    public void onClick() {
                        creator.dismiss();
                        finish();
                    }
                });
                break;
            }
            default:
                break;
        }
        // Both dialogs are built, but only the one chosen by App.useNewDialogStyle is shown.
        if (!App.useNewDialogStyle)
            errorDialog.show();
        else
            creator.show();
    }

    private void setupView(View v) {
    }

    /**
     * Always makes the call layout visible; the label follows the flag passed in, while the like
     * count is read from currentUser, so currentUser must be non-null.
     */
    public void updateCallButton(boolean enableCall) {
        appraiseLayout.setVisibility(View.VISIBLE);
        if (enableCall)
            appraiseCountText.setText(R.string.enable_call);
        else
            appraiseCountText.setText(R.string.disable_call);

        likeCountText.setText("" + currentUser.getLikeCount());
    }

    public void onUserLoaded() {}

    /**
     * Returns the part before '@': "abc@host" gives "abc", and null or empty gives "". A non-empty
     * jid with no '@' makes substring(0, -1) throw.
     */
    public String getNameFromJid(String jid) {
        return jid != null && jid.length() > 0 ? jid.substring(0,
                jid.indexOf("@")) : "";
    }

    /**
     * Clears the static instance, drops the XMPP receiver, and nulls currentUser only after
     * super.finish returns; code that runs later must tolerate a null user.
     */
    @Override
    public void finish() {
        this.instance = null;
        unregisterXmppReceiver();

        super.finish();
        currentUser = null;
    }

    /**
     * Unregisters six receivers in one try block; the first one that was not registered throws, is
     * logged, and the receivers after it in the list are skipped.
     */
    public void unregisterReceivers() {
        this.instance = null;
        try {
            unregisterReceiver(callReceiver);
            unregisterReceiver(chatReceiver);
            unregisterReceiver(statusReceiver);
            unregisterReceiver(friendReceiver);
            unregisterReceiver(giftReceiver);
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentUser = null;
    }

    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Any broadcast it receives closes the progress dialog, including the one shown by the
     * subscribe branch.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgressDialog();
        }
    };

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Closes the progress dialog and clears chatOpened, so the chat branch can set it again on the
     * next tap.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgressDialog();
            chatOpened = false;
        }
    };


    /**
     * Creates a fresh MediaPlayer for the file path and prepares it synchronously on the calling
     * thread. On any setup error it releases and nulls the player without changing playState; on
     * success it starts, routes completion and errors to stopVoice, and switches the button to
     * playing, which starts the countdown.
     */
    private void playVoice(String folder) {
        player = new MediaPlayer();
        try {
            player.setDataSource(folder);
            player.prepare();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Releasing before nulling frees the native player when the path cannot be set or
            // prepared; the field is then null again, as stopVoice expects.
            player.release();
            player = null;
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            player.release();
            player = null;
            return;
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            return;
        }
        player.setLooping(false);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopVoice();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener, and stopVoice runs once.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                stopVoice();
                return true;
            }
        });
        playState = statePlaying;
        updatePlayButton();
    }

    /**
     * Does nothing when no player exists, so calls from onStop, completion and error can overlap.
     * Otherwise it stops the player if it is playing, resets and releases it, nulls the field and
     * redraws the idle button.
     */
    public void stopVoice() {

        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.reset();
            player.release();
            player = null;
            playState = stateIdle;
            updatePlayButton();
        }
    }

    /**
     * Picks the icon for the current state, then calls updateProgress, which starts or stops the
     * countdown to match.
     */
    public void updatePlayButton() {
        if (playState == statePlaying) {
            playIcon.setBackgroundResource(R.drawable.boyingxxhdpi);
        } else if (playState == stateIdle) {
            playIcon.setBackgroundResource(R.drawable.bofangxxhdpi);
        }
        updateProgress();
    }

    private final Handler timerHandler = new Handler();

    /**
     * While playing, it reschedules itself through progressRunnable every 500 ms and shows the
     * remaining time, so 125 seconds left gives 2 and 5 to the format. When idle, it cancels
     * pending runs and shows the hint; exceptions such as a malformed format are logged and
     * swallowed.
     */
    final void updateProgress() {
        try {
            int seconds = getRemainingSeconds();
            String minStr = String.format(timeFormat, seconds / 60,
                    seconds % 60);
            if (playState == statePlaying) {
                // removeCallbacks in the idle branch drops every pending run of progressRunnable,
                // which is what ends this self-repeating loop after stopVoice.
                timerHandler.postDelayed(progressRunnable, 500);
                playTimeText.setText(minStr);
            } else if (playState == stateIdle) {
                timerHandler.removeCallbacks(progressRunnable);
                playTimeText.setText(R.string.record_duration_hint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole seconds of duration minus whole seconds of position, each truncated separately: 9800
     * ms and 2300 ms give 9 - 2 = 7. With no player, both default to 1, giving 0.
     */
    private int getRemainingSeconds() {
        int duration = 1;
        int position = 1;
        if (player != null) {
            duration = player.getDuration() / 1000;
            position = player.getCurrentPosition() / 1000;
        }
        return duration - position;
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    final void sendRequestEvent() {
        Intent intent = new Intent(Events.ADD_FRIEND);
        intent.putExtra("jid", currentUser.getJid());
        sendBroadcast(intent);
    }

    private final int maxBadges = 16;
    private final int maxBadgesPerRow = 4;

    /**
     * Item 0 is labelled unblock or block from isBlocked but sends BLOCK_USER either way; item 1
     * sends SET_REMARK. Any tap, including other positions, then dismisses the menu.
     */
    private void showMoreDialog() {
        String[] items = {currentUser.isBlocked() ? getString(R.string.infor_unblock) : getString(R.string.infor_menu_block), getString(R.string.infor_menu_remark)};
        moreDialog = new AlertDialogUtil(this, true, false,
                currentUser.getNick(), items);
        moreDialog.setItemsListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                if (position == 0) {
                    sendBlockEvent();
                } else if (position == 1) {
                    sendRemarkEvent();

                }
                dismissMoreDialog();
            }
        });

        moreDialog.setCancelText(getString(R.string.middle_cancel));

        moreDialog.show();
    }

    final void dismissMoreDialog() {
        if (moreDialog != null)
            moreDialog.dismissDialog();
    }

    /**
     * The positive button broadcasts REMOVE_FAVORITE with the jid and closes the dialog; the
     * negative button only closes it.
     */
    final void showDeleteConfirm() {
        confirmDialog = new AlertDialogUtil(this, true, false,
                getString(R.string.infor_remove_from_favorites),
                getString(R.string.infor_remove_favorite_hint));
        confirmDialog.setNegativeText(getString(R.string.middle_cancel));
        confirmDialog.setPositiveText(getString(R.string.infor_remove_favorite_confirm));
        confirmDialog
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent delete = new Intent(Events.REMOVE_FAVORITE);
                        delete.putExtra("jid", currentUser.getJid());
                        sendBroadcast(delete);
                        dismissConfirmDialog();
                    }
                });
        confirmDialog
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissConfirmDialog();
                    }
                });
        confirmDialog.show();
    }

    final void dismissConfirmDialog() {
        if (confirmDialog != null)
            confirmDialog.dismissDialog();
    }

    final void sendRemarkEvent() {
        Intent intent = new Intent(Events.SET_REMARK);
        intent.putExtra("jid", currentUser.getJid());
        sendBroadcast(intent);
    }

    final void sendBlockEvent() {
        Intent intent = new Intent(Events.BLOCK_USER);
        intent.putExtra("jid", currentUser.getJid());
        sendBroadcast(intent);
    }

    /**
     * Unregisters every receiver again, with exceptions from ones never registered or already
     * removed in finish caught and logged, then releases image cache entries with true, where
     * onStop used false.
     */
    @Override
    protected void onDestroy() {
        unregisterReceivers();
        unregisterXmppReceiver();
        App.getInstance(FriendInfo.this).getImageCacheManager().release(true, logTag);
        super.onDestroy();
    }

    private BroadcastReceiver vipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgressDialog();
        }
    };

    // copy the user fields.
    private void copyUserFields(User vcard) {
        // Copies interests, weibo fields, province, city, school, tags, last-seen, tag settings,
        // introduction, note and privacy flags from the vcard; both users must return a non-null
        // privacy object.
        currentUser.setInterests(vcard.getInterests());
        currentUser.setWeiboName(vcard.getWeiboName());
        currentUser.setWeiboBound(vcard.getWeiboBound());
        currentUser.setWeiboId(vcard.getWeiboId());
        currentUser.setProvince(vcard.getProvince());
        currentUser.setCityName(vcard.getCityName());
        currentUser.setTagThree(vcard.getTagThree());
        currentUser.setTagFour(vcard.getTagFour());
        currentUser.setTagFive(vcard.getTagFive());
        currentUser.setSchool(vcard.getSchool());
        currentUser.setTagOne(vcard.getTagOne());
        currentUser.setLastSeen(vcard.getLastSeen());

        currentUser.setTagTwo(vcard.getTagTwo());
        currentUser.setTagSettings(vcard.getTagSettings());

        currentUser.getPrivacy().setShowBirthday(vcard.getPrivacy().getShowBirthday());
        currentUser.getPrivacy().setShowHeight(vcard.getPrivacy().getShowHeight());
        currentUser.getPrivacy().setShowWeight(vcard.getPrivacy().getShowWeight());
        currentUser.getPrivacy().setShowHometown(vcard.getPrivacy().getShowHometown());
        currentUser.getPrivacy().setShowIncome(vcard.getPrivacy().getShowIncome());
        currentUser.getPrivacy().setShowEducation(vcard.getPrivacy().getShowEducation());
        currentUser.getPrivacy().setShowOccupation(vcard.getPrivacy().getShowOccupation());
        currentUser.getPrivacy().setShowInterests(vcard.getPrivacy().getShowInterests());
        currentUser.getPrivacy().setShowTags(vcard.getPrivacy().getShowTags());
        currentUser.getPrivacy().setShowSignature(vcard.getPrivacy().getShowSignature());
        currentUser.setIntroduction(vcard.getIntroduction());
        currentUser.setNote(vcard.getNote());

        // The condition reads currentUser after the setters above, so it tests the vcard's
        // province and city. The location joins them with one space, e.g. province P and city C
        // give "P C".
        if (!TextUtils.isEmpty(currentUser.getProvince()) && !TextUtils.isEmpty(currentUser.getCityName()))
            currentUser.setLocation(vcard.getProvince() + " " + vcard.getCityName());

        // Overwrites the weibo name set at the start of the copy with the vcard's weibo nickname,
        // so the nickname is what the VIP row later shows.
        currentUser.setWeiboName(vcard.getWeiboNickname());
    }

    /**
     * Shows view R.id.ii before filling the profile through updateUserInfo; showTipPopup also
     * centers its popup on this view.
     */
    final void onDataReady() {
        showViewById(R.id.ii);
        updateUserInfo();
    }

    /**
     * Requests full user info only when the service is connected; otherwise nothing is sent, no
     * dialog appears, and the profile rows stay unfilled.
     */
    private void sendFollowEvent() {
        if (App.isServiceConnected()) {
            Intent intent = new Intent(Events.REQUEST_USER_INFO);
            intent.putExtra("jid", currentUser.getJid());
            sendBroadcast(intent);
            showProgressDialog();
        }
    }

    /**
     * Listens only for USER_INFO_RESULT; finish and onDestroy both unregister it, and the second
     * attempt throws and is logged.
     */
    private void registerXmppReceiver() {
        final IntentFilter xmppFilter = new IntentFilter();
        xmppFilter.addAction(Events.USER_INFO_RESULT);
        registerReceiver(xmppReceiver, xmppFilter);

    }

    private void unregisterXmppReceiver() {
        try {
            unregisterReceiver(xmppReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver xmppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Builds an ordered badge list: a god badge when the level qualifies (god types 2 and 5 pick
     * variants), then a charm badge for female users, a wealth badge, a VIP badge for levels 1 to
     * 8, and the love-rank badge. A top rank beats a level: charm top 2 picks charmTopBadges[1],
     * otherwise charm levels 1 to 3 index charmLevelBadges.
     */
    private void showBadges(Context context, User user, LinearLayout badgeLayout) {
        if (null != user && null != badgeLayout) {
            String gender = user.getGender();
            boolean genderIsFamle = "female".equals(gender) ? true : false;
            int realBadgeId = R.drawable.god_badge;
            ArrayList<Integer> badgeList = new ArrayList<Integer>();
            if (DataUtils.isGodLevel(user.getLevel())) {
                switch (user.getGodType()) {
                    case 2:
                        realBadgeId = R.drawable.god_badge_two;
                        break;
                    case 5:
                        realBadgeId = R.drawable.god_badge_five;
                        break;
                    default:
                        break;
                }
                badgeList.add(realBadgeId);
            } else {
                realBadgeId = -1;
            }

            if (genderIsFamle) {
                if (user.getCharmTop() > 0) {
                    // getCharmTop, and getWealthTop below, must not exceed their array's length,
                    // or the index throws.
                    realBadgeId = DataUtils.charmTopBadges[user.getCharmTop() - 1];
                    badgeList.add(realBadgeId);
                } else if (user.getCharmLevel() > 0 && user.getCharmLevel() <= 3) {
                    realBadgeId = DataUtils.charmLevelBadges[user.getCharmLevel() - 1];
                    badgeList.add(realBadgeId);
                }
            }
            if (user.getWealthTop() > 0) {
                realBadgeId = DataUtils.wealthTopBadges[user.getWealthTop() - 1];
                badgeList.add(realBadgeId);
            } else if (user.getWealthLevel() > 0 && user.getWealthLevel() <= 3) {
                realBadgeId = DataUtils.wealthLevelBadges[user.getWealthLevel() - 1];
                badgeList.add(realBadgeId);
            }
            if (user.getVipLevel() > 0) {
                switch (user.getVipLevel()) {
                    case 1:
                        realBadgeId = R.drawable.lv_bronze_head;
                        break;
                    case 2:
                        realBadgeId = R.drawable.lv_silver_head;
                        break;
                    case 3:
                        realBadgeId = R.drawable.lv_golds_head;
                        break;
                    case 4:
                        realBadgeId = R.drawable.lv_runa_head;
                        break;
                    case 5:
                        realBadgeId = R.drawable.lv_saphir_head;
                        break;
                    case 6:
                        realBadgeId = R.drawable.lv_platinum_head;
                        break;
                    case 7:
                        realBadgeId = R.drawable.lv_diamond_head;
                        break;
                    case 8:
                        realBadgeId = R.drawable.lv_crown_head;
                        break;
                    default:
                        break;
                }
                badgeList.add(realBadgeId);
            }
            if (user.getLoveRankFlag() == 1) {
                badgeList.add(R.drawable.zuanshi);
            }
            // With no qualifying badge, both the badge row and the strip are gone; the strip is
            // still cleared below, so earlier badges never linger.
            if (badgeList.size() == 0) {
                goneViewById(R.id.badgeRow);
                goneViewById(R.id.badgeview);
            } else {
                showViewById(R.id.badgeview);
                showViewById(R.id.badgeRow);
            }
            badgeLayout.removeAllViews();
            for (int i = 0; i < badgeList.size(); i++) {
                ImageView badge = new ImageView(App.appContext);
                if (i > 0) {
                    badge.setPadding(5, 0, 5, 0);
                } else {
                    badge.setPadding(5, 0, 5, 0);
                }
                // badgeClickListener parses this "position,drawableId" tag to recover both
                // numbers.
                badge.setTag(i + "," + badgeList.get(i));
                badge.setOnClickListener(badgeClickListener);
                badge.setImageResource(badgeList.get(i));
                // Badge size goes through dpToPx, so each badge is 35 dp square at any screen
                // density.
                badge.setLayoutParams(new LinearLayout.LayoutParams(
                        dpToPx(App.appContext, 35), dpToPx(App.appContext, 35)));
                badgeLayout.addView(badge);
            }
        }
    }

    /**
     * Splits the tag into index and drawable id, shows the hint for that id, and opens BadgeCenter
     * at the page DataUtils returns, unless it returns -1; tags without exactly one comma are
     * ignored.
     */
    private View.OnClickListener badgeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // the tag holds "position,drawableId"
            String badgeInfo = v.getTag() + "";
            String[] infoList = badgeInfo.split(",");
            if (infoList != null && infoList.length == 2) {
                String displayIndex = infoList[0];
                String badgeId = infoList[1];
                int index = Integer.valueOf(displayIndex);
                int id = Integer.valueOf(badgeId);
                DataUtils.showBadgeHint(FriendInfo.this, id);

                int intendActivity = DataUtils.getBadgePageIndex(index, id, FriendInfo.this,
                        currentUser.getVipLevel());
                if (intendActivity != -1) {
                    Intent badgeIntent = new Intent(FriendInfo.this,
                            BadgeCenter.class);
                    badgeIntent.putExtra("user", currentUser);
                    badgeIntent.putExtra("index", intendActivity);
                    startActivity(badgeIntent);
                }
            }
        }
    };

    /**
     * Inflates the tip layout, fills its image, title and content from resource ids, and centers
     * it over R.id.ii with outside dismissal off, so only the confirm button closes it.
     */
    private void showTipPopup(int tagId, int titleId, int contentId,
                              Intent popIntent) {
        BasePopWindowConfig config = new BasePopWindowConfig(this);
        config.setOutsideDismiss(false);

        View popupView = App.layoutInflater.inflate(R.layout.dialog_vip_meet_tip, null);
        config.setOutsideDismiss(false);
        ImageView imageView = (ImageView) popupView
                .findViewById(R.id.ivLetter);
        TextView titleView = (TextView) popupView.findViewById(R.id.tvTitle);
        TextView contentView = (TextView) popupView
                .findViewById(R.id.tvContent);
        View confirmBtn = popupView.findViewById(R.id.btnConfirm);
        // init view and events
        imageView.setImageResource(tagId);
        titleView.setText(titleId);
        contentView.setText(contentId);

        PopupWindow popupWindow = ALPopWindowUtils.showPopWindowAtCenter(
                findViewById(R.id.ii), popupView, config);
        // init events
        confirmBtn.setOnClickListener(new TipConfirmClickListener(popIntent, popupWindow));
    }

    /**
     * On confirm, starts the stored intent, then dismisses the popup and finishes this screen.
     */
    class TipConfirmClickListener implements View.OnClickListener {
        private final Intent realIntent;
        private final PopupWindow popupWindow;

        TipConfirmClickListener(Intent intent, PopupWindow window) {
            realIntent = intent;
            popupWindow = window;
        }

        @Override
        public void onClick(View v) {
            startActivity(realIntent);
            popupWindow.dismiss();
            finish();
        }
    }

    /**
     * Lets the base class handle the event first, then marks the new-message icon for
     * SHOW_NEW_MESSAGE_HINT; other event types get no extra handling here.
     */
    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this, newMessageIcon);
        }
    }

}
