/*
 * Shows the marriage of two users: both avatars, the date and place text, state and type icons,
 * and buttons to send invitations and open the wedding hall. The two jids arrive as the jid and
 * other extras. Every onResume sends a MARRY_INFO_REQUEST broadcast with them, and the answer
 * comes back through onWeddingInfo. A code-0 answer stores the two users and the MarryInfo in
 * fields that the click handlers read afterwards, so invite does nothing until an answer has
 * arrived, and the hall button stays disabled until an answer reports the hall open.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;
import net.dalrira.MarryInfo;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

public class MarryActivity extends BaseActivity implements OnClickListener {

    private ImageButton backButton;
    private TextView inviteText;
    private TextView weddingHallText;
    /**
     * Read once from the intent in initViews; requestMarryInfo sends nothing while either is null
     * or empty.
     */
    String jid;
    String otherJid;
    private NetworkedCacheableImageView leftAvatar;
    private NetworkedCacheableImageView rightAvatar;

    private TextView infoText;
    private ImageView typeIcon;
    private ImageView stateIconLeft;
    private ImageView stateIconRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.registerActivity(this, "MarryActivity");
        setContentLayout(R.layout.activity_marry);
        loadDrawables();
        setBackgroundDrawableById(R.id.title_layout, background);
        initViews();
        bindListeners();

    }

    private void initViews() {
        Intent intent = getIntent();
        jid = intent.getStringExtra("jid");
        otherJid = intent.getStringExtra("other");

        backButton = (ImageButton) findViewById(R.id.backButton);
        inviteText = (TextView) findViewById(R.id.marry_invite_text);

        weddingHallText = (TextView) findViewById(R.id.marry_wedding_hall_text);
        // Starts disabled, and onWeddingInfo enables it only when the hall is reported open, so
        // openWeddingHall runs only after marryInfo has been set.
        weddingHallText.setEnabled(false);
        leftAvatar = (NetworkedCacheableImageView) findViewById(R.id.marry_left_avatar);
        rightAvatar = (NetworkedCacheableImageView) findViewById(R.id.marry_right_avatar);
        // Placeholders until loadAvatars replaces them with the users' images.
        leftAvatar.setImageResource(R.drawable.default_head_small);
        rightAvatar.setImageResource(R.drawable.default_head_small);
        infoText = (TextView) findViewById(R.id.marry_info_text);
        typeIcon = (ImageView) findViewById(R.id.marry_type_icon);
        stateIconLeft = (ImageView) findViewById(R.id.marry_left_state);
        stateIconRight = (ImageView) findViewById(R.id.marry_right_state);

        setTextById(R.id.title_text, getString(R.string.marry_title));
    }

    private void bindListeners() {
        setViewClick(backButton, this);
        setViewClick(inviteText, this);
        setViewClick(weddingHallText, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the data is fetched again when the user comes back from
        // the invitation or wedding hall screens.
        requestMarryInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;

            case R.id.marry_invite_text:
                Intent intent = new Intent(this, SendInvitationActivity.class);
                // Before the first answer marryInfo is null and the click is ignored.
                if (marryInfo != null) {
                    // max carries the number of invitations left.
                    intent.putExtra("max", marryInfo.getInvitationLeft());
                    intent.putExtra("marryId", marryInfo.getMarryId());
                    // Passes whichever of the two users is not the logged-in one: if selfUser's
                    // jid matches App.currentUser, the partner's jid is sent, otherwise
                    // selfUser's.
                    if (selfUser.getJid().equals(App.currentUser.getJid())) {
                        intent.putExtra("otherJid", partnerUser.getJid());
                    } else {
                        intent.putExtra("otherJid", selfUser.getJid());
                    }
                    startIntentAnim(intent);
                }
                break;
            case R.id.marry_wedding_hall_text:
                openWeddingHall();
                break;

            default:
                break;
        }
    }

    private void openWeddingHall() {
        Intent intent = new Intent(this, WeddingHallActivity.class);
        intent.putExtra("marryId", marryInfo.getMarryId());
        startIntentAnim(intent);
    }

    /**
     * Only 201 and 202 set icons; any other value, including the 0 the caller uses as fallback,
     * keeps the current images.
     */
    private void updateStateIcons(int value) {
        switch (value) {
            case 201:

				stateIconLeft.setImageResource(R.drawable.engage_dat_icon);
				stateIconRight.setImageResource(R.drawable.engage_dat_icon_small);
				break;
			case 202:

				stateIconLeft.setImageResource(R.drawable.wedding_flower_icon_small);
				stateIconRight.setImageResource(R.drawable.wedding_flower_icon);
				break;

			default:
				break;
		}
	}

    /**
     * Maps each of the six values 301 to 306 to one big type icon; anything else keeps the current
     * icon.
     */
    private void updateTypeIcon(int value) {
        switch (value) {
            case 301:
                typeIcon.setImageResource(R.drawable.marry_dun_icon_big);
                break;
            case 302:
                typeIcon.setImageResource(R.drawable.marry_luodi_icon_big);
                break;
            case 303:
                typeIcon.setImageResource(R.drawable.marry_fangu_icon_big);
                break;
            case 304:
                typeIcon.setImageResource(R.drawable.marry_outdate_icon_big);
                break;
            case 305:
                typeIcon.setImageResource(R.drawable.marry_money_icon_big);
                break;
            case 306:
                typeIcon.setImageResource(R.drawable.marry_surikon_icon_big);
                break;

            default:
                break;
        }
    }
    private void requestMarryInfo() {
        if (App.isServiceConnected() && !StringUtil.isEmpty(jid) && !StringUtil.isEmpty(otherJid)) {
            showProgressDialog();
            // The broadcast is sent from an AsyncTask background thread, and the progress dialog
            // shown above is hidden in onWeddingInfo.
            new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... params) {
                    Intent intent = new Intent(Events.MARRY_INFO_REQUEST);
                    intent.putExtra("jid", jid);
                    intent.putExtra("marJid", otherJid);
                    sendBroadcast(intent);
                    return null;
                }
            }.execute("");
        }
    }
    public void loadDrawables() {
        background = BitmapUtil.rawResourceDrawable(R.drawable.al_title_btn_bg);
    }

    public void recycleDrawables() {
        RecycleBitmapUtils.recycle(background);
    }

    private void loadAvatars() {

        // A user goes to the left avatar when its gender is "male" and to the right otherwise, and
        // only when its getOccupation value, used here as the image path, is non-empty.
        // partnerUser is handled second, so if both users land on the same side, its image is the
        // last one requested there.
        if (null != selfUser && !StringUtil.isEmpty(selfUser.getOccupation())) {
            if (!StringUtil.isEmpty(selfUser.getGender()) && selfUser.getGender().equals("male")) {
                leftAvatar.load(App.getImageUrl(selfUser.getOccupation()), false, 100, "MarryActivity");
            } else {
                rightAvatar.load(App.getImageUrl(selfUser.getOccupation()), false, 100, "MarryActivity");
            }
        }
        if (null != partnerUser && !StringUtil.isEmpty(partnerUser.getOccupation())) {
            if (!StringUtil.isEmpty(partnerUser.getGender()) && partnerUser.getGender().equals("male")) {
                leftAvatar.load(App.getImageUrl(partnerUser.getOccupation()), false, 100, "MarryActivity");
            } else {
                rightAvatar.load(App.getImageUrl(partnerUser.getOccupation()), false, 100, "MarryActivity");
            }
        }
    }

    private void showMarryText() {

        // Without both a date and a place, the info text keeps what it showed before.
        if (StringUtil.isEmpty(marryInfo.getDate()) || StringUtil.isEmpty(marryInfo.getPlace()))
            return;
        String text = String.format(getString(R.string.string_marry_info_tip), marryInfo.getDate(), marryInfo.getPlace());
        setTextView(infoText, text);
    }

    private User selfUser;
    private User partnerUser;
    private MarryInfo marryInfo;

    @Override
    public void finish() {
        // finish and onHookRelease both remove the screen from App before calling super.
        App.removeActivity(this);
        super.finish();
    }

    @Override
    public void onHookRelease() {
        App.removeActivity(this);
        super.onHookRelease();
    }

    @Override
    protected void onDestroy() {
        recycleDrawables();
        super.onDestroy();
    }

    @Override
    public void onWeddingInfo(ALXmppEvent event) {
        super.onWeddingInfo(event);
        // Hidden for every code, including codes with no other handling.
        hideProgressDialog();
        switch (event.getCode()) {
            case 0:
                // The answer's object, extra and second object hold the self user, the partner and
                // the MarryInfo; a null MarryInfo still replaces both users but updates no view.
                selfUser = (User) event.getObject();
                partnerUser = (User) event.getExtra();
                marryInfo = (MarryInfo) event.getSecondObject();
                if (null != marryInfo) {
                    loadAvatars();
                    showMarryText();
                    if (marryInfo.isWeddingHallOpen()) {
                        setViewBackgroundRes(weddingHallText, R.drawable.green_button);
                        weddingHallText.setEnabled(true);
                        weddingHallText.setTextColor(Color.parseColor("#ffffff"));
                    }

                    if (marryInfo.getWedding() != null) {

                    }
                    if (marryInfo.getLoverState() != null) {

                        // The state text is parsed with 0 as the fallback, which updateStateIcons
                        // ignores.
                        updateStateIcons(NumericUtils.parseIntOrDefault(marryInfo.getLoverState(), 0));
                    }
                    if (marryInfo.getLoverType() != null) {

                        // The type is parsed the same way; 0 matches none of 301 to 306.
                        updateTypeIcon(NumericUtils.parseIntOrDefault(marryInfo.getLoverType(), 0));
                    }
                }
                break;
            // Codes 101, 102 and 999 each show a center toast; other codes only hide the progress
            // dialog.
            case 101:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.queue_error));
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.queue_wait_error));
                break;

            case 999:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.network_not_available));
                break;
            default:
                break;
        }
    }
}
