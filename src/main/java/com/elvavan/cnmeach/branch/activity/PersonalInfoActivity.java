/*
 * Shows and edits the signed-in user's own profile screen. Every value is read from
 * App.currentUser and drawn into profile rows, a four-slot photo strip, experience and wealth
 * bars, phone and Weibo binding rows, and a voice-intro control, while onClick opens a separate
 * editing screen for each row. Data arrives three ways: a request broadcast sent from onCreate
 * whose ACTION_MY_INFO_UPDATED reply triggers refreshProfile, per-field events delivered to
 * onEventMainThread, and XMPP callbacks for Weibo binding. Photos come back through
 * onActivityResult, where they are resized, rotated by EXIF, cached under App.imageCacheDir and
 * sent as a message broadcast. The voice intro keeps its state in audioPlayer, voiceRecorder,
 * pausedDuringPlayback and the label's own text, which onClick reads to choose between recording,
 * uploading and playing.
 */
package com.elvavan.cnmeach.branch.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BindPhoneActivity;
import com.elvavan.cnmeach.activity.EditBirthDayActivity;
import com.elvavan.cnmeach.activity.EditMarriageActivity;
import com.elvavan.cnmeach.activity.EditPersonalInfoActivity;
import com.elvavan.cnmeach.activity.EditProfession;
import com.elvavan.cnmeach.activity.InputActivity;
import com.elvavan.cnmeach.activity.MyInterestActivity;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.activity.PhotoActivity;
import com.elvavan.cnmeach.activity.RecieveGiftsAcivity;
import com.elvavan.cnmeach.activity.SelectRegionActivity;
import com.elvavan.cnmeach.activity.ViewLargerPic;
import com.elvavan.cnmeach.branch.util.WealthUtils;
import com.elvavan.cnmeach.branch.view.CustomMoreTextView;
import com.elvavan.cnmeach.newpack.activity.AllMallMainActivity;
import com.elvavan.cnmeach.newpack.activity.DatingProfileActivity;
import com.elvavan.cnmeach.newpack.activity.MedalNewActivity;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.UserUtils;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask.ALAudioPlayTaskCallback;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordManager;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordTask;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordTask$ALAudioRecordTaskCallback;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.EventHandler;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalrira.BaseEvent;
import net.dalrira.EventBusConstant;
import net.dalrira.Events;
import net.dalrira.Experience;
import net.dalrira.GoldLevels;
import net.dalrira.Interest;
import net.dalrira.Message;
import net.dalrira.Photo;
import net.dalrira.User;
import net.dalrira.Voiceintro;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;

import sina.MySinaWeibo;
import sina.SinaEventListener;
import sina.WeiboUtils;

public class PersonalInfoActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Preference key recording whether the bind-phone dialog has been shown. refreshProfile writes
     * true before it opens the dialog, so the prompt appears at most once for as long as the
     * stored preferences last.
     */
    public static String KEY_SHOW_BIND_PHONE_DIALOG = "isshowbindphonedialog";
    private ImageView                wealthIconOne;
    private ImageView                wealthIconTwo;
    private Button                   backButton;
    private TextView                 headerText;
    private TextView                 infoLineOne;
    private TextView                 infoLineTwo;

    private TextView                 expText;
    /**
     * These four slots are also held in photoSlots in this order. Slot N shows photo N-1 and opens
     * the viewer at that same index.
     */
    private NetworkedCacheableImageView photoSlot1, photoSlot2, photoSlot3, photoSlot4;
    private CustomMoreTextView       nickname, accountName, genderView, birthday, motto, giftCount, medals,
            mallEntry, zodiac, region, height, weight, marriageStatus, interests, datingProfile;
    private View                     vipAuthEntry, photoEntry;
    private TextView                 editProfileButton;
    private TextView                 goldLabel;
    private TextView                 phoneNumberLabel;
    private ImageView                addPhotoButton;

    private TextView                 bindPhoneHint;
    private TextView                 phoneNumberText;
    private AutoBgButton             bindPhoneButton;
    private ImageView                levelIcon;
    private ImageView                vipIcon;
    private TextView                 goldValue;
    private ProgressBar              goldProgress;
    private ProgressBar              expProgress;
    private TextView                 expValue;
    /**
     * Name and key that onWeiboBind copies into App.currentUser on a success code. They start
     * empty and hold whatever was assigned to them before that event arrives.
     */
    String                           pendingBindKey = "";
    String                           pendingBindName = "";
    /**
     * Upper limit on the photo count, checked by the add-photo button. It is set from
     * UserUtils.getLevelCap at the end of onCreate.
     */
    private int                      maxPhotoCount;
    private Context                  appContext;
    /**
     * Ordered list of photoSlot1..4 built in bindViews, so loadPhotos can reach a slot by the
     * photo's position.
     */
    private List                     photoSlots;
    /**
     * Local copy of the stored preference flag, read fresh on each refreshProfile.
     */
    private boolean                  bindPhoneDialogShown;

    private CustomMoreTextView       profession;

    Handler handler = new Handler();

    /**
     * Registered for ACTION_PERSONAL_INFO in onCreate and unregistered in onDestroy. Both calls
     * must stay paired.
     */
    private BroadcastReceiver        eventReceiver = new BroadcastReceiver() {

                                                  @Override
                                                  public void onReceive(Context context,
                                                          Intent intent) {
                                                  }
                                              };

    /**
     * Receives the three actions added in registerProfileReceiver but acts only on
     * ACTION_MY_INFO_UPDATED. The other two reach onReceive and are ignored.
     */
    private BroadcastReceiver        profileReceiver   = new BroadcastReceiver() {
                                                           @Override
                                                           public void onReceive(Context context,
                                                                   Intent intent) {
                                                               String action = intent.getAction();
                                                               if (action
                                                                       .equals(Events.ACTION_MY_INFO_UPDATED)) {
                                                                   refreshProfile();
                                                               }
                                                           }
                                                       };

    private TextView voiceIntroLabel;
    private TextView voiceRecordButton;

    /**
     * Called once from onCreate. onDestroy unregisters this same receiver instance, so any extra
     * registration needs a matching unregister.
     */
    public void registerProfileReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_MY_INFO_UPDATED);
        filter.addAction(Events.ACTION_MY_PHOTOS_UPDATED);
        filter.addAction(Events.ACTION_MY_PROFILE_CHANGED);
        this.registerReceiver(this.profileReceiver, filter);
    }

    /**
     * Order matters. The layout must be set before bindViews looks up views, and views must be
     * bound before refreshIfLoggedIn asks for data, because the reply is drawn by refreshProfile
     * writing into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        App.registerActivity(this, "PersonalInfoActivity");
        appContext = PersonalInfoActivity.this;

        setContentLayout(R.layout.personal_info_portrait);

        appContext = PersonalInfoActivity.this;
        
        // Initial voice path. updateVoiceIntro and toggleVoicePlayback overwrite it before any
        // playback starts.
        voicePath = ALAudioRecordManager.getPersonInfoAudioPath();

        bindViews();
        refreshIfLoggedIn();
        registerProfileReceiver();
        IntentFilter filter = new IntentFilter(Events.ACTION_PERSONAL_INFO);
        registerReceiver(eventReceiver, filter);

        // Computed once from the user object as it stands at creation. The field is assigned
        // nowhere else, so a later level change only takes effect on the next onCreate.
        maxPhotoCount = UserUtils.getLevelCap(App.currentUser);
    }

    /**
     * Looks up every view, sets the row titles and routes taps to onClick. The two info lines are
     * hidden until updateInfoLineOne and updateInfoLineTwo fill them. The account and gender rows
     * hide their arrows and get no click listener, because onClick has no case for them.
     */
    private void bindViews() {
        backButton = (Button) findViewById(R.id.mypage_edit_profile);
        headerText = (TextView) findViewById(R.id.headertv);
        editProfileButton = (TextView) findViewById(R.id.tv_recieve_gifts);

        expText = (TextView) findViewById(R.id.uextli);
        goldLabel = (TextView) findViewById(R.id.textView8);

        levelIcon = (ImageView) findViewById(R.id.open_vip_img);
        vipIcon = (ImageView) findViewById(R.id.cm_uicon);
        photoEntryIcon = (ImageView) findViewById(R.id.my_photo_tv);
        wealthIconTwo = (ImageView) findViewById(R.id.headlv_gold_icon2);
        wealthIconOne = (ImageView) findViewById(R.id.headlv_gold_icon1);

        photoEntry = findViewById(R.id.my_photo);
        nickname = (CustomMoreTextView) findViewById(R.id.persion_nick);
        nickname.setTitle(R.string.nick);
        accountName = (CustomMoreTextView) findViewById(R.id.cmpi_account);
        accountName.setTitle(R.string.account);
        accountName.setArrowVisible(false);

        genderView = (CustomMoreTextView) findViewById(R.id.cmpi_gender);
        genderView.setTitle(R.string.gender);
        genderView.setArrowVisible(false);

        birthday = (CustomMoreTextView) findViewById(R.id.cpi_birthday);
        birthday.setTitle(R.string.birthday);

        motto = (CustomMoreTextView) findViewById(R.id.cmpi_motto);
        motto.setTitle(R.string.motto);

        giftCount = (CustomMoreTextView) findViewById(R.id.cpi_gift_count);
        giftCount.setTitle(R.string.gift_count);

        medals = (CustomMoreTextView) findViewById(R.id.cmpi_medals);
        medals.setTitle(R.string.medals);


        mallEntry = (CustomMoreTextView) findViewById(R.id.mall);
        mallEntry.setTitle(R.string.mall);

        vipAuthEntry = findViewById(R.id.im_vipauth);
        weiboNameText = (TextView) findViewById(R.id.bind_weibo_name);

        weiboIcon = (ImageView) findViewById(R.id.weibo_icon);
        weiboBindButton = (ImageView) findViewById(R.id.weibo_auth_bind);
        weiboBindButton.setOnClickListener(this);
        infoLineOne = (TextView) findViewById(R.id.legend_height_tv);
        // updateInfoLineOne shows this line only when App.currentUser.height is non-empty, and
        // nothing in this class hides it again.
        infoLineOne.setVisibility(View.GONE);
        infoLineTwo = (TextView) findViewById(R.id.legend_weight_tv);
        infoLineTwo.setVisibility(View.GONE);

        zodiac = (CustomMoreTextView) findViewById(R.id.cmpi_zodiac);
        zodiac.setTitle(R.string.zodiac);

        region = (CustomMoreTextView) findViewById(R.id.cmpi_region);
        region.setTitle(R.string.region);

        height = (CustomMoreTextView) findViewById(R.id.cmpi_height);
        height.setTitle(R.string.height);

        weight = (CustomMoreTextView) findViewById(R.id.cmpi_weight);
        weight.setTitle(R.string.weight);

        profession = (CustomMoreTextView) findViewById(R.id.cmpi_profession);
        profession.setTitle(R.string.profession);

        marriageStatus = (CustomMoreTextView) findViewById(R.id.cmpi_marriage_status);
        marriageStatus.setTitle(R.string.marriage_status);

        interests = (CustomMoreTextView) findViewById(R.id.cmpi_interests);
        interests.setTitle(R.string.interests);

        datingProfile = (CustomMoreTextView) findViewById(R.id.cmpi_dating_profile);
        datingProfile.setTitle(R.string.dating_profile);

        expProgress = (ProgressBar) findViewById(R.id.experience_progress);
        goldProgress = (ProgressBar) findViewById(R.id.gold_progress);
        goldValue = (TextView) findViewById(R.id.gold_value);
        expValue = (TextView) findViewById(R.id.experience_value);

        phoneNumberLabel = (TextView) findViewById(R.id.phone_number_label);
        addPhotoButton = (ImageView) findViewById(R.id.add_photo);

        photoSlot1 = (NetworkedCacheableImageView) findViewById(R.id.mypage_photo_1);
        photoSlot2 = (NetworkedCacheableImageView) findViewById(R.id.mypage_photo_2);
        photoSlot3 = (NetworkedCacheableImageView) findViewById(R.id.mypage_photo_3);
        photoSlot4 = (NetworkedCacheableImageView) findViewById(R.id.mypage_photo_4);

        // The order of these adds defines the slot index that loadPhotos and onClick rely on.
        photoSlots = new ArrayList<NetworkedCacheableImageView>();
        photoSlots.add(photoSlot1);
        photoSlots.add(photoSlot2);
        photoSlots.add(photoSlot3);
        photoSlots.add(photoSlot4);

        headerText.setText(R.string.personal_info_activity_title);
        editProfileButton.setText(R.string.edit_personal_info);

        backButton.setOnClickListener(this);
        photoEntryIcon.setOnClickListener(this);
        photoEntry.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        nickname.setOnClickListener(this);
        motto.setOnClickListener(this);
        birthday.setOnClickListener(this);
        giftCount.setOnClickListener(this);
        medals.setOnClickListener(this);
        mallEntry.setOnClickListener(this);
        zodiac.setOnClickListener(this);
        region.setOnClickListener(this);
        height.setOnClickListener(this);
        weight.setOnClickListener(this);
        profession.setOnClickListener(this);
        marriageStatus.setOnClickListener(this);
        interests.setOnClickListener(this);
        datingProfile.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
        photoSlot1.setOnClickListener(this);
        photoSlot2.setOnClickListener(this);
        photoSlot3.setOnClickListener(this);
        photoSlot4.setOnClickListener(this);
        vipAuthEntry.setOnClickListener(this);

        bindPhoneHint = (TextView) findViewById(R.id.bind_phone_hint);
        phoneNumberText = (TextView) findViewById(R.id.phone_number_text);

        bindPhoneButton = (AutoBgButton) findViewById(R.id.bind_phone_button);
        bindPhoneButton.setOnClickListener(this);

        voiceIntroLabel = (TextView) findViewById(R.id.get_audio_message_hint_text);
        voiceRecordButton = (TextView) findViewById(R.id.btnVoice);

        voiceIntroLabel.setOnClickListener(this);
        voiceRecordButton.setOnClickListener(this);
    }

    /**
     * The bound number is read from getHostCity, and an empty value means not bound. When bound,
     * the number is grey, the bind button is hidden and the hint is shown. When unbound, the
     * placeholder text is red, the button is shown and the hint is hidden. The PHONE_BOUND case in
     * onEventMainThread applies the bound layout directly.
     */
    private void updatePhoneNumber() {
        boolean isRegistered = !TextUtils.isEmpty(App.currentUser.getHostCity());

        if (isRegistered) {
            phoneNumberText.setTextColor(getResources().getColor(R.color.text_number_gray));
            phoneNumberText.setText(App.currentUser.getHostCity());

            goneView(bindPhoneButton);
            showView(bindPhoneHint);
        } else {
            phoneNumberText.setTextColor(getResources().getColor(R.color.text_number_reb));
            phoneNumberText.setText(getString(R.string.no_bind_avaliable));

            showView(bindPhoneButton);
            goneView(bindPhoneHint);
        }
    }

    /**
     * Binding is derived from getVipLevel(): any non-zero value counts as bound and shows
     * getPageTitle as the account name. onWeiboBind and onUnWeiboBind set that level to 1 or 0
     * before calling here.
     */
    private void updateWeiboBinding() {
        boolean isBinded = App.currentUser.getVipLevel() != 0;

        if (isBinded) {
            weiboIcon.setImageResource(R.drawable.binded_weibo_icon);
            weiboNameText.setTextColor(getResources().getColor(R.color.app_blue_color));
            weiboNameText.setText(App.currentUser.getPageTitle());
            weiboBindButton.setBackgroundResource(R.drawable.ic_setting_checkbox_false);
        } else {
            weiboBindButton.setBackgroundResource(R.drawable.ic_setting_checkbox_true);
            weiboNameText.setText("");
            weiboIcon.setImageResource(R.drawable.no_bind_weibo_icon);
        }
    }

    /**
     * Sends the request broadcast only when logged in, after showing a progress dialog. The screen
     * is drawn when ACTION_MY_INFO_UPDATED comes back to profileReceiver. When logged out nothing
     * is requested and the rows keep their layout defaults.
     */
    private void refreshIfLoggedIn() {
        if (App.isLoggedIn()) {
            showProgressDialog();
            Intent intent = new Intent(Events.ACTION_REQUEST_MY_INFO);
            sendBroadcast(intent);
        }
    }

    /**
     * Redraws the whole screen from App.currentUser and does nothing when it is null. Each row is
     * filled from the getter written beside it. setFieldValue ignores null or empty strings, so a
     * blank field leaves the row's earlier text in place instead of clearing it.
     */
    final void refreshProfile() {
        if (App.currentUser != null) {
            loadPhotos();

            nickname.setContent(App.currentUser.getNick());
            accountName.setContent(trimAccountSuffix(App.currentUser.getJid()));
            genderView.setContent(App.currentUser.getGender());

            updateExperience();
            updateWealth();

            setFieldValue(App.currentUser.getLastLogin(), motto);
            setFieldValue(App.currentUser.getBirthDate(), birthday);
            setFieldValue(App.currentUser.getAvatarLarge(), weight);
            setFieldValue(App.currentUser.getAvatarSmall(), height);
            setFieldValue(App.currentUser.getRankTitle(), zodiac);
            updateRegion();

            setFieldValue(App.currentUser.getAvatarUrl(), marriageStatus);
            // Concatenating with an empty string turns the count into text that is never empty, so
            // this row is always written; for example, 0 becomes "0".
            setFieldValue("" + App.currentUser.getFans(), giftCount);
            setFieldValue(App.currentUser.getConstellation(), medals);
            setFieldValue(App.currentUser.getBirthday(), mallEntry);
            updateInterests();
            updateAvatarAndLevel();

            setFieldValue(App.currentUser.getStatusText(), profession);
            updatePhoneNumber();
            updateInfoLineOne();
            updateInfoLineTwo();
            updateVoiceIntro();

            // The phone number is read from getHostCity here, just as in updatePhoneNumber.
            String phonenumber = App.currentUser.getHostCity();
            bindPhoneDialogShown = App.preferences.getBoolean(KEY_SHOW_BIND_PHONE_DIALOG, false);

            // The flag is stored as true before the dialog opens. With no bound number, the first
            // refresh shows the dialog, and every later refresh skips it, including after a
            // restart, since commit persists the value.
            if (TextUtils.isEmpty(phonenumber)) {
                if (!bindPhoneDialogShown) {
                    App.preferences.edit().putBoolean(KEY_SHOW_BIND_PHONE_DIALOG, true).commit();
                    showBindPhoneDialog();
                }
            } else {
                // Only the bound case writes this label, so for an unbound user it keeps its
                // layout text.
                phoneNumberLabel.setText(phonenumber);
            }

            // When no local recording path is known, a download of the server intro is requested.
            // Playback later expects that copy under App.voiceCacheDir.
            if (TextUtils.isEmpty(ALAudioRecordManager.getMyAudioPath())) {
                broadcastVoiceDownload(App.currentUser.getVoiceIntro());
            }
        }
    }

    /**
     * Joins province and city with a hyphen, so "A" and "B" give "A-B". With an empty province
     * only the city is used; if that is empty too, setFieldValue leaves the row unchanged. A
     * non-empty province with a null city yields "A-null" through string concatenation.
     */
    private void updateRegion() {
        String province = App.currentUser.getProvinceCode();
        String city = App.currentUser.getCityCode();
        String regionInfo = TextUtils.isEmpty(province) ? city : province + "-" + city;
        setFieldValue(regionInfo, region);
    }

    /**
     * Shows a centred dialog with a transparent window background. The window settings are applied
     * after show(), once the window exists. Confirming opens BindPhoneActivity and finishes this
     * activity; cancelling only dismisses.
     */
    private void showBindPhoneDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.bind_phone_dialog_layout);

        // Width is forced to match the parent and height to wrap the content, replacing the
        // dialog's default size.
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView okView = (TextView) dialog.findViewById(R.id.alert_ok_tv);
        TextView cancelView = (TextView) dialog.findViewById(R.id.alert_cancel_tv);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalInfoActivity.this, BindPhoneActivity.class));
                dialog.dismiss();
                finish();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Chooses between the record prompt and the play state. With no local recording and no remote
     * URL, the record button is hidden and the label shows the record prompt, which onClick
     * compares against to start recording. Otherwise a local recording wins over the remote URL, a
     * new looping play task is built but not started, and the label shows the play text. Each call
     * replaces audioPlayer, which is why onResume skips this call during playback.
     */
    final void updateVoiceIntro() {
        Voiceintro voiceintro = App.currentUser.getVoiceIntro();

        if (!ALAudioRecordManager.hasMyAudio() && TextUtils.isEmpty(voiceintro.getFileUrl())) {
            voiceRecordButton.setVisibility(View.GONE);
            voiceIntroLabel.setText(getString(R.string.record_my_voice_intro));
        } else {
            boolean isRemote = true;
            if (ALAudioRecordManager.hasMyAudio()) {
                voicePath = ALAudioRecordManager.getMyAudioPath();
                isRemote = false;
            } else {
                voicePath = voiceintro.getFileUrl();
            }
            playVoiceIntro(voicePath, isRemote);
            voiceIntroLabel.setText(getString(R.string.playVoice));
            voiceRecordButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the level, then the exp/next text and a percentage bar. Both values are parsed as
     * integers; for example, exp "150" and next "300" give 150*100/300 = 50. Integer division
     * truncates, so 299 of 300 shows 99. The multiplication comes first, so an exp value above
     * Integer.MAX_VALUE/100 overflows the int.
     */
    private void updateExperience() {
        Experience exp = App.currentUser.getExperience();
        if (exp != null) {
            expText.setText(getString(R.string.experience_level) + exp.getLevel());
        }

        if (exp != null && exp.getNextExp() != null) {
            expValue.setText("Exp： " + exp.getExp() + "/" + exp.getNextExp());
            int values = (Integer.parseInt(exp.getExp()) * 100)
                    / Integer.parseInt(exp.getNextExp());
            expProgress.setProgress(values);
        }
    }

    /**
     * The label and the value prefix depend on isMale. When a next-level value exists, gold over
     * next sets the bar: 30 of 120 gives 25, and a next value of 0 skips the bar. Two badges
     * follow. The left badge shows the current level, or 100 when gold is 0, and the right shows
     * level+1, so level "2" with 40 gold gives badges 2 and 3.
     */
    private void updateWealth() {
        GoldLevels goldlevel = App.currentUser.getGoldLevel();
        boolean isMale = App.currentUser.isMale();
 
        if (isMale) {
            goldLabel.setText(R.string.my_wealth);
        } else {
            goldLabel.setText(R.string.my_charming);
        }

        String value;
        if (goldlevel != null && goldlevel.getNextGold() != null) {
            if (isMale) {
                value = "元宝：" + goldlevel.getGold() + "/" + goldlevel.getNextGold();
            } else {
                value = "积分：" + goldlevel.getGold() + "/" + goldlevel.getNextGold();
            }
 
            goldValue.setText(value);
            int golds = Integer.parseInt(goldlevel.getGold());
            int lowgolds = Integer.parseInt(goldlevel.getLevel());
            int highgolds = Integer.parseInt(goldlevel.getNextGold());
            if (highgolds != 0) {
                int values = (golds * 100) / highgolds;
                goldProgress.setProgress(values);
            }

            int leftWealth = golds == 0 ? 100 : lowgolds;
            int rightWealth = lowgolds + 1;
            WealthUtils.showWealthBadge(PersonalInfoActivity.this, true, isMale,
                    leftWealth, 3, wealthIconOne);
            WealthUtils.showWealthBadge(PersonalInfoActivity.this, true, isMale,
                    rightWealth, 3, wealthIconTwo);
            
        }
    }

    /**
     * Keeps the text before the first '@', so "user1@host" becomes "user1". Text with no '@' is
     * returned whole, and an empty or null value becomes null.
     */
    private String trimAccountSuffix(String val) {
        return TextUtils.isEmpty(val) ? null : val.split("@")[0];
    }

    private ImageView photoEntryIcon;
    private ArrayList photos;

    /**
     * First hides every slot that has no matching photo, then shows and loads the first four
     * photos in order. With two photos, slots 3 and 4 are hidden. With six, only photos 0 to 3 are
     * shown. With a null list, all slots are hidden. Each URL passes through App.getImageUrl
     * before loading.
     */
    final void loadPhotos() {
        photos = App.currentUser.getPhotos();
        for (int i = 0; i < photoSlots.size(); i++) {
            if (photos == null || i >= photos.size()) {
                ((NetworkedCacheableImageView) photoSlots.get(i)).setVisibility(View.GONE);
            }
        }
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                if (i <= 3) {
                    String url = App.getImageUrl(((Photo) photos.get(i)).getPhotoUrl());
                    ((NetworkedCacheableImageView) photoSlots.get(i)).setVisibility(View.VISIBLE);
                    ((NetworkedCacheableImageView) photoSlots.get(i)).load(url, false, 0.0f, null);
                }
            }
        }
    }

    /**
     * Joins interest names, each followed by a space, so two interests give "a b ". An empty or
     * null list leaves the row untouched.
     */
    private void updateInterests() {
        List interests = App.currentUser.getInterests();
        if (interests != null && interests.size() > 0) {
            Iterator iterator = interests.iterator();
            String all = "";
            while (iterator.hasNext()) {
                Interest info = (Interest) iterator.next();
                all += info.getName() + " ";
            }
            setFieldValue(all, this.interests);
        }
    }

    /**
     * Central writer for profile rows; null or empty values are skipped. The weight and height
     * rows get a unit appended, so "60" becomes "60kg" and "170" becomes "170cm". A value equal to
     * the fixed literal compared below is shown as it is. Rows are matched by view id.
     */
    private void setFieldValue(String fieldValue, CustomMoreTextView target) {
        if (!TextUtils.isEmpty(fieldValue)) {
            if (target.getId() == weight.getId()) {
                fieldValue = "保密".equals(fieldValue) ? fieldValue : fieldValue
                        + "kg";
            } else if (target.getId() == height.getId()) {
                fieldValue = "保密".equals(fieldValue) ? fieldValue : fieldValue
                        + "cm";
            }
            target.setContent(fieldValue);
        }
    }

    /**
     * The diamond icon shows only when getFriendCount() is exactly 1. The level icon comes from
     * getFansCount(): 0 or less gives the zero icon and 1 to 8 pick the matching drawable. Any
     * higher value leaves res at -1, which is passed to setImageResource as it is. The level icon
     * is always made visible.
     */
    private void updateAvatarAndLevel() {
        if (App.currentUser.getFriendCount() == 1) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.ic_runway_detail_diamonds);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        int res = -1;
        if (App.currentUser.getFansCount() > 0) {
            switch(App.currentUser.getFansCount()) {
                case 1:
                    res = R.drawable.ic_vip_level_first;
                    break;
                case 2:
                    res = R.drawable.ic_vip_level_second;
                    break;
                case 3:
                    res = R.drawable.ic_vip_level_third;
                    break;
                case 4:
                    res = R.drawable.ic_vip_level_fourth;
                    break;
                case 5:
                    res = R.drawable.ic_vip_level_fifth;
                    break;
                case 6:
                    res = R.drawable.ic_vip_level_sixth;
                    break;
                case 7:
                    res = R.drawable.ic_vip_level_seventh;
                    break;
                case 8:
                    res = R.drawable.ic_vip_level_eighth;
                    break;   
                default:
                    break;
            }
        } else {
            res = R.drawable.ic_vip_level_zero;
        }

        levelIcon.setVisibility(View.VISIBLE);
        levelIcon.setImageResource(res);

    }

    /**
     * Passes the full photo list with the tapped index, so index 2 opens the third photo. The list
     * is the same one loadPhotos drew from, which keeps slot and index aligned.
     */
    public void openPhotoViewer(int idx) {
        Intent intent = new Intent(this, ViewLargerPic.class);
        intent.putExtra("index", idx);
        intent.putExtra("photos", App.currentUser.getPhotos());
        intent.putExtra("isMyIcon", true);
        intent.putExtra("user", App.currentUser);
        startIntentAnim(intent);
    }

    /**
     * Cases that open a screen only set intent, and the single startActivity at the end launches
     * it. Cases that show a dialog or toast, play audio or finish handle everything themselves and
     * leave intent null. The birthday and zodiac rows open the same editor.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_photo:
            case R.id.my_photo_tv:
                intent = new Intent(PersonalInfoActivity.this, PhotoActivity.class);
                break;
            case R.id.add_photo:
                // Blocks adding once the count reaches the cap: a cap of 4 with 4 photos shows the
                // toast. Below the cap, the upload chooser opens instead.
                if (App.currentUser.getPhotos().size() >= maxPhotoCount) {
                    MyToastUtil.getInstance().showCenterToast(
                            PersonalInfoActivity.this.getString(R.string.faile_max_photos_count));
                } else {
                    MediaHelper.showPhotoUploadDialog(PersonalInfoActivity.this,
                    		PersonalInfoActivity.this.getString(R.string.select_avatar), null);
                }
                break;
            case R.id.mypage_photo_1:
                openPhotoViewer(0);
                break;
            case R.id.mypage_photo_2:
                openPhotoViewer(1);
                break;
            case R.id.mypage_photo_3:
                openPhotoViewer(2);
                break;
            case R.id.mypage_photo_4:
                openPhotoViewer(3);
                break;
            case R.id.persion_nick:
                intent = new Intent(PersonalInfoActivity.this, InputActivity.class);
                intent.putExtra("editType", 111);
                break;
            case R.id.cpi_birthday:
                intent = new Intent(PersonalInfoActivity.this, EditBirthDayActivity.class);
                break;
            case R.id.cmpi_zodiac:
                intent = new Intent(PersonalInfoActivity.this, EditBirthDayActivity.class);
                break;
            case R.id.cmpi_motto:
                intent = new Intent(PersonalInfoActivity.this, InputActivity.class);
                break;
            case R.id.cpi_gift_count:
                intent = new Intent(PersonalInfoActivity.this, RecieveGiftsAcivity.class);
                intent.putExtra("jid", App.currentUser.getJid());
                break;
            case R.id.cmpi_medals:
                intent = new Intent(PersonalInfoActivity.this, MedalNewActivity.class);
                intent.putExtra("user", App.currentUser);
                break;
            case R.id.mall:
                intent = new Intent(PersonalInfoActivity.this, AllMallMainActivity.class);
                intent.putExtra(AllMallMainActivity.EXTRA_FROM_PROFILE, true);
                break;
            case R.id.tv_recieve_gifts:
                intent = new Intent(PersonalInfoActivity.this, NewPersonInfo.class);
                break;
            case R.id.im_vipauth:
                intent = new Intent(PersonalInfoActivity.this, NewVauthActivity.class);
                break;
            case R.id.get_audio_message_hint_text:
                // The label's text acts as state. The record prompt set by updateVoiceIntro means
                // no intro exists, so a tap records. Any other text sends the tap to
                // toggleVoicePlayback to play, pause or upload.
                if(voiceIntroLabel.getText().equals(getString(R.string.record_my_voice_intro))){
                    startVoiceRecord();
                }else{
                    toggleVoicePlayback(App.currentUser.getVoiceIntro());
                }
                break;
            case R.id.btnVoice:
                startVoiceRecord();
                break;
            case R.id.mypage_edit_profile:
                finish();
                break;
            case R.id.bind_phone_button:
                intent = new Intent(this, BindPhoneActivity.class);
                break;
            case R.id.weibo_auth_bind:
                // Uses the same getVipLevel test as updateWeiboBinding: bound users get the
                // options menu, and others start a new authorisation.
                if (App.currentUser.getVipLevel() != 0) {
                    showWeiboOptions();                 
                } else {
                    bindWeibo();
                }
                break;
            case R.id.cmpi_profession:
                intent = new Intent(this, EditProfession.class);
                break;
            case R.id.cmpi_region:
                intent = new Intent(this, SelectRegionActivity.class);
                intent.putExtra("level", 1);
                break;
            case R.id.cmpi_height:
                intent = new Intent(this, EditPersonalInfoActivity.class);
                intent.putExtra("type", "height");
                break;
            case R.id.cmpi_weight:
                intent = new Intent(this, EditPersonalInfoActivity.class);
                intent.putExtra("type", "weight");
                break;
            case R.id.cmpi_marriage_status:
                intent = new Intent(this, EditMarriageActivity.class);
                break;
            case R.id.cmpi_interests:
                intent = new Intent(this, MyInterestActivity.class);
                break;
            case R.id.cmpi_dating_profile:
                intent = new Intent(this, DatingProfileActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Offers two items, open my Weibo page and rebind. Their positions 0 and 1 are what
     * handleShareChoice switches on. The cancel listener has no action beyond the dialog closing.
     */
    private void showWeiboOptions() {
        String[] actions = new String[] { getString(R.string.action_my_weibo_main),
                getString(R.string.action_rebind_my_weibo) };

        AlertDialogUtil util = new AlertDialogUtil(PersonalInfoActivity.this, true, false,
                getString(R.string.action_menu), actions);
        util.setCancelText(getString(R.string.cancel));
        util.setItemsListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleShareChoice(which);
            };
        });

        util.setNegativeListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        util.show();
    }

    /**
     * Item 0 opens a web view on the user's mobile Weibo page, built from getPageBody, with
     * FLAG_ACTIVITY_CLEAR_TOP clearing activities above an existing instance. Item 1 starts Weibo
     * authorisation again. Any other position does nothing.
     */
    private void handleShareChoice(int which) {
        Intent intent;
        switch (which) {
        case 0:
            intent = new Intent(this, WebViewActivity.class);
            webConfig = new WebPageConfig();
            webConfig.setUrl("http://m.weibo.cn/" + App.currentUser.getPageBody());
            intent.putExtra("config", webConfig);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startIntentAnim(intent);
            break;
        case 1:
            WeiboUtils.getInstance().startAuth(this);
            break;
        }
    }

    /**
     * Starts Sina Weibo authorisation with a fresh MySinaWeibo held in sinaWeibo. The listener's
     * three callbacks have empty bodies, so this screen's binding state changes through
     * onWeiboBind and onUnWeiboBind.
     */
    public void bindWeibo() {
        sinaWeibo = new MySinaWeibo(this);
        sinaWeibo.authorize(new SinaEventListener() {
            @Override
            public void onWeiboSuccess(String token, String uid, String secret) {

            }

            @Override
            public void onWeiboCancel() {

            }

            @Override
            public void onWeiboError() {

            }

        });
    }

    /**
     * Result codes and request codes are logged for every result. Requests other than 2 and 3 fall
     * through without any other effect.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALlog.info("----requestCode : " + requestCode);
        ALlog.info("----resultCode : " + resultCode);

        // Both branches size and rotate the picked image, save it under App.imageCacheDir, then hand
        // the saved path to handleSelectedPhoto. Request 2 reads the shared MediaHelper.captureUri
        // and ignores the result intent. Request 3 reads the content Uri from data.
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK && MediaHelper.captureUri != null) {
                String path = MediaHelper.captureUri.getPath();

                // The target box is portrait 480x640. An image below that minimum is decoded
                // whole, with the targets zeroed. A landscape image swaps the box to 640x480 so
                // sampling keeps its long side long; for example, a 3000x2000 photo is sampled
                // toward 640x480.
                int targetWidth = 480;
                int targetHeight = 640;
                boolean isHorizontal = BitmapUtil.isLandscapeImage(path);
                boolean crop = BitmapUtil.isBelowMinSize(path, targetWidth, targetHeight);

                if (crop) {
                    targetWidth = 0;
                    targetHeight = 0;
                } else if (isHorizontal) {
                    targetWidth = 640;
                    targetHeight = 480;
                }

                Bitmap bitmap = (crop ? BitmapFactory.decodeFile(path) : BitmapUtil.decodeSampledFile(path, targetWidth, targetHeight));
                // A failed decode ends this request quietly, with no toast.
                if (bitmap == null) {
                    break;
                }

                // EXIF rotation is baked into the pixels before saving, so the saved copy looks
                // upright without needing the tag; ROTATE_90 gives 90 and a rotated bitmap.
                int degrees = readExifRotation(path);
                if (degrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(degrees);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                }

                // The cache folder is created on demand before the file is written.
                File dfolder = new File(App.imageCacheDir + "/");
                if (!dfolder.exists()) {
                    dfolder.mkdirs();
                }

                // Request 2 keeps the source file name, so picking the same file again overwrites
                // the earlier copy in App.imageCacheDir.
                File portraitFile = new File(App.imageCacheDir + "/" + new File(path).getName());
                BitmapUtil.saveBitmapToUri(this, bitmap, Uri.fromFile(portraitFile));
                int height = 80;
                if (App.screenWidth < 480) {
                    height = 60;
                }

                int newWidth = bitmap.getHeight() <= height ? bitmap.getHeight() : height;
                if (bitmap.getHeight() > newWidth) {
                    Matrix matrix = null;
                    try {
                        matrix = new Matrix();
                        matrix.postScale(0.3f, 0.3f);
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // The saved, resized copy is what gets sent, not the camera original.
                handleSelectedPhoto(portraitFile.getPath());
            }
            break;
        case 3:
            // Path resolution prefers FileUtil.getPathFromUri and falls back to the raw Uri path
            // when that returns null.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path;
                    if (FileUtil.getPathFromUri(uri) != null) {
                        path = FileUtil.getPathFromUri(uri);
                    } else {
                        path = uri.getPath();
                    }

                    File file = FileUtil.existingFile(path);

                    // A missing or zero-length file shows the empty-file toast and stops here.
                    if (file != null && file.length() > 0) {
                        String type = FileUtil.getMimeType(file);
                        // Only a MIME string ending with this wildcard text goes on; anything else
                        // shows the JPG/PNG toast.
                        if (type.endsWith("image/*")) {
                            File folder = new File(App.imageCacheDir + "/");
                            
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }

                            // The file name is the current time in milliseconds doubled, so 1000
                            // gives "2000". The bitmap is written only when no file of that name
                            // exists yet; otherwise the existing file is used as it is.
                            File avatarFile = new File(App.imageCacheDir + "/"
                                    + (System.currentTimeMillis() * 2));

                            Bitmap bitmap;
                            int targetWidth = 480;
                            int targetHeight = 640;
                            boolean isHorizontal = BitmapUtil.isLandscapeImage(path);
                            boolean crop = BitmapUtil.isBelowMinSize(path, targetWidth, targetHeight);

                            if (crop) {
                                targetWidth = 0;
                                targetHeight = 0;
                            } else if (isHorizontal) {
                                targetWidth = 640;
                                targetHeight = 480;
                            }

                            bitmap = (crop ? BitmapFactory.decodeFile(path) : BitmapUtil.decodeSampledFile(path, targetWidth, targetHeight));
                            if (bitmap != null) {
                                if (!avatarFile.exists()) {
                                    int degrees = readExifRotation(path);
                                    if (degrees != 0) {
                                        Matrix matrix = new Matrix();
                                        matrix.preRotate(degrees);
                                        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                                bitmap.getWidth(), bitmap.getHeight(), matrix,
                                                true);
                                    }
                                    BitmapUtil.saveBitmapToUri(this, bitmap, Uri.fromFile(avatarFile));
                                }

                                int height = 80;
                                if (App.screenWidth < 480) {
                                    height = 60;
                                }

                                int newWidth = bitmap.getHeight() <= height ? bitmap.getHeight()
                                        : height;
                                if (bitmap.getHeight() > newWidth) {
                                    Matrix matrix = null;
                                    try {
                                        matrix = new Matrix();
                                        matrix.postScale(0.3f, 0.3f);
                                        Bitmap.createBitmap(bitmap, 0, 0,
                                                bitmap.getWidth(), bitmap.getHeight(), matrix,
                                                true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Sends the cached path, and this runs even when the existing-file
                                // check skipped saving.
                                handleSelectedPhoto(avatarFile.getPath());
                            }
                        } else {
                            EventHandler
                                    .showToast(getString(R.string.please_select_jpg_or_png_image_file));

                        }
                    } else {
                        EventHandler.showToast(getString(R.string.this_file_is_empty));

                    }
                }
            }
            break;
        }
    }

    /**
     * This is sent only while connected and otherwise dropped silently. It goes out as an app-wide
     * broadcast through App.appContext, not this activity.
     */
    private void sendPhotoMessage(String url, String body) {
        // The local path and the bare file name travel in the Message, which goes out as the "msg"
        // extra of ACTION_SEND_MESSAGE.
        if (App.isServiceConnected()) {
            Message msg = new Message();
            msg.setType(36);
            msg.setFilePath(url);
            msg.setFileName(body);

            Intent data = new Intent(Events.ACTION_SEND_MESSAGE);
            data.putExtra("msg", msg);
            App.appContext.sendBroadcast(data);
        }
    }

    /**
     * Last photo handed to handleSelectedPhoto, with the same local path used as both full and
     * thumbnail path. Each new selection replaces it.
     */
    Photo pendingPhoto;

    /**
     * A null path does nothing, and a missing file shows a toast. When logged in, it sends the
     * photo message with the name after the last slash ("/cache/img/2000" gives "2000"), records
     * pendingPhoto and shows the progress dialog. When logged out, the cached file stays but
     * nothing is sent.
     */
    private void handleSelectedPhoto(String path) {
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                MyToastUtil.getInstance().showCustomToast(
                        (getString(R.string.image_not_exist)));
            } else {
                if (App.isLoggedIn()) {
                    sendPhotoMessage(path,
                            path.substring(path.lastIndexOf("/") + 1, path.length()));
                    Photo p = new Photo();
                    p.setLocalPath(path);
                    p.setThumbnailPath(path);
                    pendingPhoto = p;
                    showProgressDialog();
                }
            }
        }
    }

    private MySinaWeibo sinaWeibo;
    private ImageView weiboIcon;
    private TextView weiboNameText;
    private ImageView weiboBindButton;

    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90, 180 and 270 give 90, 180 and
     * 270. Every other value, including mirrored ones, gives 0. A null or empty path, or an
     * IOException while reading, also gives 0, so callers skip rotation.
     */
    private int readExifRotation(String imagePath) {
        int orientation = 0;

        if ((imagePath != null) && (imagePath.length() != 0)) {
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                int attr = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);

                switch (attr) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return orientation;
    }

    /**
     * Unregisters the two receivers registered in onCreate. Unregistering a receiver that was
     * never registered throws IllegalArgumentException, so this pairing must be kept. The recorder
     * is released and cleared before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(this.profileReceiver);
        unregisterReceiver(this.eventReceiver);
        if (voiceRecorder != null) {
            voiceRecorder.release();
            voiceRecorder = null;
        }
        super.onDestroy();
    }

    /**
     * Applies single-field updates straight to their rows through setFieldValue, so an empty
     * message leaves the row alone. A null event is ignored. PHONE_BOUND switches the phone row to
     * its bound layout without changing App.currentUser.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {return;}
        if (event.getType() == EventBusConstant.NICK_CHANGED) {
            setFieldValue(event.getEventMessage(), nickname);
        } else if (event.getType() == EventBusConstant.BIRTHDAY_CHANGED) {
            String constellation = event.getEventMessage();
            if (!TextUtils.isEmpty(constellation)) {
                // The message must hold birthday and zodiac separated by a slash, so "x/y" puts x
                // in the birthday row and y in the zodiac row. With no slash, split returns one
                // element and index 1 throws ArrayIndexOutOfBoundsException.
                String[] constellationInfo = constellation.split("/");
                setFieldValue(constellationInfo[0], birthday);
                setFieldValue(constellationInfo[1], zodiac);
            }
        } else if (event.getType() == EventBusConstant.MOTTO_CHANGED) {
            setFieldValue(event.getEventMessage(), motto);
        }else if(event.getType() == EventBusConstant.REGION_CHANGED){
            setFieldValue(event.getEventMessage(), region);
        }else if(event.getType() == EventBusConstant.HEIGHT_CHANGED){
            // Height and weight messages get their units appended by setFieldValue, just like
            // values from refreshProfile.
            setFieldValue(event.getEventMessage(), height);
        }else if(event.getType() == EventBusConstant.WEIGHT_CHANGED){
            setFieldValue(event.getEventMessage(), weight);
        }else if(event.getType() == EventBusConstant.PROFESSION_CHANGED){
            setFieldValue(event.getEventMessage(), profession);
        }else if(event.getType() == EventBusConstant.MARRIAGE_CHANGED){
            setFieldValue(event.getEventMessage(), marriageStatus);
        }else if(event.getType() == EventBusConstant.INTERESTS_CHANGED){
            setFieldValue(event.getEventMessage(), interests);
        }else if (event.getType() == EventBusConstant.PHONE_BOUND) {
            phoneNumberText.setText(event.getEventMessage());
            goneView(bindPhoneButton);
            showView(bindPhoneHint);
        }
    }

    /**
     * Shows the first info line only when the user's height text is non-empty. An empty value
     * leaves the line as it was, which at first is hidden by bindViews.
     */
    private void updateInfoLineOne() {
        if (!TextUtils.isEmpty(App.currentUser.height)) {
            infoLineOne.setText(App.currentUser.height);
            showView(infoLineOne);
        }
    }

    /**
     * Same rule as updateInfoLineOne, driven by the user's weight text.
     */
    private void updateInfoLineTwo() {
        if (!TextUtils.isEmpty(App.currentUser.weight)) {
            infoLineTwo.setText(App.currentUser.weight);
            showView(infoLineTwo);
        }
    }

    /**
     * Page settings for the Weibo web view, rebuilt each time handleShareChoice opens it.
     */
    private WebPageConfig webConfig;

    /**
     * Code 0 means the unbind succeeded. The level is reset to 0, so updateWeiboBinding takes its
     * unbound branch, which replaces the icon and clears the name text written just above. Both
     * branches show the same toast string.
     */
    @Override
    public void onUnWeiboBind(ALXmppEvent event) {
        super.onUnWeiboBind(event);
        if (event.getCode() == 0) {
            weiboIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_bind_weibo_icon));
            weiboNameText.setText(getString(R.string.bind_to_my_weibo_detail));
            weiboNameText.setTextColor(getResources().getColor(R.color.upload_failed_btn_color));
            App.currentUser.setVipLevel(0);
            updateWeiboBinding();
            MyToastUtil.getInstance().showCenterCustomToast(getString(R.string.webibo_bind_failed));
        } else {
            MyToastUtil.getInstance().showCenterCustomToast(getString(R.string.webibo_bind_failed));
        }
    }

    /**
     * Code 801 shows the rebind failure toast. Code 0 marks the user as bound at level 1 and
     * stores pendingBindName and pendingBindKey as page title and body; handleShareChoice later
     * builds the page link from the body. Any other code shows the same failure toast as 801.
     */
    @Override
    public void onWeiboBind(ALXmppEvent event) {
        super.onWeiboBind(event);
        if(event.getCode() == 801){
            MyToastUtil.getInstance().showCenterCustomToast(getString(R.string.failed_rebind_my_weibo));
        }else{
            if (event.getCode() == 0) {
                App.currentUser.setVipLevel(1);
                App.currentUser.setPageTitle(pendingBindName);
                App.currentUser.setPageBody(pendingBindKey);
                weiboIcon.setImageDrawable(App.appContext.getResources().getDrawable(
                        R.drawable.pic_bind_weibo_icon_icon));
                weiboNameText.setText(pendingBindName);
                weiboNameText.setTextColor(getResources().getColor(R.color.app_blue_color));

                // With the level now 1, updateWeiboBinding takes its bound branch and redraws the
                // icon and name from the stored page title.
                updateWeiboBinding();

                MyToastUtil.getInstance().showCenterCustomToast(
                        getString(R.string.weibo_bind_success));
            } else {
                MyToastUtil.getInstance().showCenterCustomToast(getString(R.string.failed_rebind_my_weibo));
            }
        }

    }

    /**
     * Pauses any current task, then updateVoiceIntro builds a fresh, unstarted task. As a result,
     * after onPause audioPlayer points at a task that is not playing.
     */
    private void pauseVoiceIntro(User user) {
        if (audioPlayer != null)
            audioPlayer.pause();
        updateVoiceIntro();
    }

    /**
     * Only builds the task and does not start it. Remote paths pass through App.getImageUrl and
     * are given App.voiceCacheDir as their cache folder; local paths are handed over directly.
     * Looping is turned on for both.
     */
    private void playVoiceIntro(String filePath, boolean isRemote){
        if(isRemote){
            audioPlayer = new ALAudioPlayTask(PersonalInfoActivity.this, App.getImageUrl(filePath),App.voiceCacheDir, audioPlayCallback);
        }else{
            audioPlayer = new ALAudioPlayTask(PersonalInfoActivity.this, filePath, audioPlayCallback);
        }
        audioPlayer.setLooping(true);
    }

    /**
     * Uploads the local recording through an ACTION_UPLOAD_VOICE_INTRO broadcast when the file
     * exists and the user is logged in. The local path is sent both as the file URL and as the
     * view id, the name is the doubled current time, and the length goes as a string. A missing
     * file shows the empty-file toast; when logged out, nothing happens.
     */
    private void uploadVoiceRecord() {
        if(ALFileUtils.fileExists(ALAudioRecordManager.getMyAudioPath())){
            if (App.isLoggedIn()) {
                Intent intent = new Intent(Events.ACTION_UPLOAD_VOICE_INTRO);
                intent.putExtra("fileUrl", ALAudioRecordManager.getMyAudioPath());
                intent.putExtra("fileName", System.currentTimeMillis() * 2);
                intent.putExtra("viewId", ALAudioRecordManager.getMyAudioPath());
                intent.putExtra("len", ""+ALAudioRecordManager.getMyAudioLength());
                appContext.sendBroadcast(intent);
            }
        }else{
            MyToastUtil.getInstance().showCenterToast(
                    getString(R.string.this_file_is_empty));

        }
    }

    /**
     * Current play task. It is replaced on each updateVoiceIntro and on each playback start in
     * toggleVoicePlayback, so only the latest task can be paused from here.
     */
    private ALAudioPlayTask audioPlayer;
    /**
     * Created on the first record tap and reused after that; released in onDestroy.
     */
    private ALAudioRecordTask voiceRecorder;
	/**
	 * Path of the intro last chosen for playback, either a local file or a remote URL.
	 */
	private String voicePath;
    
    /**
     * Keeps the label in step with playback: stop text while playing, and play text after a pause
     * or completion. Because onClick compares the label only with the record prompt, both texts
     * send taps to toggleVoicePlayback. Pause and completion also run resumeAfterPlayback to apply
     * a refresh that onResume deferred.
     */
    private ALAudioPlayTaskCallback audioPlayCallback = new ALAudioPlayTaskCallback() {
        @Override
        public void onDownloadComplete(String path) {
            // Clears the flag that toggleVoicePlayback sets when it starts playback.
            awaitingPlayback = false;
        }

        @Override
        public void onComplete() {
            voiceIntroLabel.setText(getString(R.string.playVoice));
            resumeAfterPlayback();
        }

        @Override
        public void onPlayPause() {
            voiceIntroLabel.setText(getString(R.string.playVoice));
            resumeAfterPlayback();
        }

        @Override
        public void onPlayStart() {
            voiceIntroLabel.setText(getString(R.string.stop));
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadProgress(int progress) {
        }

        @Override
        public void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode) {
        }

        @Override
        public void onProgress(int progressSeconds) {
        }

        @Override
        public void onError() {
        }
    };

    /**
     * Set by onResume when it skipped updateVoiceIntro because audio was playing; cleared by
     * resumeAfterPlayback.
     */
    private boolean pausedDuringPlayback = false;
    /**
     * Set when playback of the voice intro is started from the voice label.
     */
    boolean awaitingPlayback = false;

    /**
     * While a recording is waiting to be uploaded, tapping the label uploads it instead of
     * playing. Playback reads the cached copy of the intro under App.voiceCacheDir. The first value
     * given to voicePath is only logged and is then overwritten.
     */
    private void toggleVoicePlayback(Voiceintro voiceintro) {
        if (ALAudioRecordManager.isMyAudioUploadState()) {
            uploadVoiceRecord();
        } else {
            // When nothing is playing, playback starts from the cached copy. When the current task
            // is playing, the else branch pauses it.
            if (audioPlayer == null || !audioPlayer.isPlaying()) {
                boolean isRemote = false;
                voicePath = ALAudioRecordManager.getMyAudioPath();
                ALlog.error(voicePath);
                voicePath = App.getLocalFilePath(App.voiceCacheDir, voiceintro.getFileUrl());
                // When no cached path is returned, nothing plays and the label keeps its text.
                if (!StringUtil.isEmpty(voicePath)) {
                    playVoiceIntro(voicePath,isRemote);
                    // A newly built task is normally not playing, so this usually takes the start
                    // branch. awaitingPlayback stays true until the onDownloadComplete callback clears it.
                    if(audioPlayer.isPlaying()){
                        audioPlayer.pause();
                    }else {
                        awaitingPlayback = true;
                        audioPlayer.start();
                    }
                }
            } else {
                audioPlayer.pause();
            }
        }
    }

    /**
     * Sends the full intro URL together with the cache folder, the same folder that
     * toggleVoicePlayback's App.getLocalFilePath later searches.
     */
    private void broadcastVoiceDownload(Voiceintro voiceintro) {
        Intent intent = new Intent(Events.ACTION_DOWNLOAD_VOICE_INTRO);
        intent.putExtra("fileUrl", App.getImageUrl(voiceintro.getFileUrl()));
        intent.putExtra("filePath", App.voiceCacheDir);
        sendBroadcast(intent);
    }

    /**
     * The recorder is created once and reused. Opening its popup pauses any running playback, so
     * recording and playback don't overlap. A finished recording sets the label to the upload text
     * and hides the record button. The next label tap then reaches toggleVoicePlayback, which
     * uploads while the record manager reports the upload state.
     */
    private void startVoiceRecord() {
        if (voiceRecorder == null)
            voiceRecorder = new ALAudioRecordTask(this, new ALAudioRecordTask$ALAudioRecordTaskCallback() {
                @Override
                public void onPopupDismissed() {

                }

                @Override
                public void onPopupShown() {
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                }

                @Override
                public void onRecordComplete(String filePath, int duration) {
                    voiceIntroLabel.setText(getString(R.string.upload_voice));
                    voiceRecordButton.setVisibility(View.GONE);
                }
            });
        // The popup is anchored to the voice outlet view from the layout.
        voiceRecorder.showPopup(findViewById(R.id.personal_info_voice_outlet));
    }

    /**
     * Refreshing the voice intro replaces audioPlayer with a new task, so it is skipped while
     * audio is playing. Otherwise the running task would lose its only reference. The flag defers
     * the refresh to resumeAfterPlayback, which runs from the onComplete and onPlayPause callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (audioPlayer != null && audioPlayer.isPlaying()){
        	pausedDuringPlayback = true;
        }else{
        	updateVoiceIntro();
        }
    }

    /**
     * Leaving the screen pauses playback and rebuilds the task, so audio stops when this screen
     * goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVoiceIntro(App.currentUser);
    }

    /**
     * Refreshes the voice intro if that was skipped on resume while audio was playing.
     */
    final void resumeAfterPlayback() {
        if (pausedDuringPlayback) {
            pausedDuringPlayback = false;
            updateVoiceIntro();
        }
    }
}
