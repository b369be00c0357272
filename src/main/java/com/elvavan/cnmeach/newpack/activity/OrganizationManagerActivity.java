/*
 * Runs the organization management screen. On each resume it fills its views from the service's
 * cached organization (LooveeService.instance.myOrg), and it sends row taps to the input, members,
 * privacy, blacklist and photo-upload screens. Edits, queries and logo uploads go out as broadcast
 * intents. Results come back through the receiver registered for the matching result actions and
 * through callbacks such as onEditOrg. Changing the avatar takes a chain of activity results: a
 * camera or gallery pick, then a square crop, then an upload broadcast. The fields pendingLogo,
 * pendingEditType and pendingName carry state from each request to its result.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.CropImage;
import com.elvavan.cnmeach.activity.UserBlackListActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.FileUtil;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.io.File;

import net.dalrira.BroadcastActions;
import net.dalrira.OrganizationEditRequest;
import net.dalrira.Organization;
import net.dalrira.OrganizationLogo;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;
import net.calnovan.NetResponse;

/**
 * Screen activity that acts as its own click listener for every tappable row and as an HTTP info
 * callback.
 */
public class OrganizationManagerActivity extends BaseActivity implements
        View.OnClickListener, BaseHttpInfoCallback {
    private final String TAG = OrganizationManagerActivity.class
            .getSimpleName();
    private RelativeLayout nameLayout;
    private RelativeLayout membersLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout introLayout;
    private RelativeLayout blackListLayout;
    private ImageButton backButton;
    private ImageButton shareButton;
    private NetworkedCacheableImageView logoImage;
    private ImageView privacyIcon;
    private TextView nameText;
    private TextView announcementText;
    private TextView memberCountText;
    private LayoutInflater layoutInflater;
    private Button disbandButton;
    /**
     * Holds the logo from the last crop whose output file existed; it stays null until such a crop
     * finishes.
     */
    OrganizationLogo pendingLogo;
    PullToRefreshListView contentRefresher;
    /**
     * True from onStop until the next onStart.
     */
    private boolean paused = false;
    /**
     * One filter serves the registration in onCreate and the register-then-unregister teardown in
     * finish and onDestroy, so all three use the same three actions.
     */
    IntentFilter intentFilter = new IntentFilter();
    private String pendingName = null;
    /**
     * 30000 milliseconds is thirty seconds.
     */
    private final long requestTimeoutMillis = 30000;
    private static final int EDIT_TYPE_NAME = 0;
    private static final int EDIT_TYPE_AVATAR_URL = 1;
    /**
     * A value of -1 means no edit is waiting for a result; onEditOrg puts it back to -1 after it
     * applies a successful change.
     */
    private int pendingEditType = -1;
    private boolean waitingForResult = false;
    String currentOrgId = null;
    /**
     * Static handle to the live screen: it is set at the end of onCreate and cleared in onDestroy,
     * so it is null whenever no screen exists.
     */
    public static OrganizationManagerActivity instance;

    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        setExtraView(findViewById(R.id.back));
        backButton = (ImageButton) findViewById(R.id.back);
        shareButton = (ImageButton) findViewById(R.id.share);
        nameLayout = (RelativeLayout) findViewById(R.id.name_container);
        membersLayout = (RelativeLayout) findViewById(R.id.members_container);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_container);
        introLayout = (RelativeLayout) findViewById(R.id.introduce_container);
        blackListLayout = (RelativeLayout) findViewById(R.id.blacklist_user_list_container);
        logoImage = (NetworkedCacheableImageView) findViewById(R.id.avatar);
        privacyIcon = (ImageView) findViewById(R.id.organization_privacy);
        nameText = (TextView) findViewById(R.id.organization_name);
        announcementText = (TextView) findViewById(R.id.organization_announcement);
        memberCountText = (TextView) findViewById(R.id.members);
        disbandButton = (Button) findViewById(R.id.disband_button);

        findViewById(R.id.right_container).setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        membersLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        announcementText.setOnClickListener(this);
        disbandButton.setOnClickListener(this);
        setSlidEnabled(false);

    }

    /**
     * Adds the edit, upload and query result actions; the receiver needs this filter in place
     * before it can get any of the broadcasts those requests produce.
     */
    private void registerStatusReceiver() {
        intentFilter.addAction(BroadcastActions.ACTION_EDIT_ORGANIZATION_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_UPLOAD_IMAGE_RESULT);
        intentFilter.addAction(BroadcastActions.ACTION_QUERY_ORGANIZATION_RESULT);
        registerReceiver(statusReceiver, intentFilter);
    }

    private BroadcastReceiver statusReceiver = new StatusBroadcastReceiver(this);

    private void loadAvatar(String url, NetworkedCacheableImageView image) {
        image.load(url, false, 10f, TAG);
    }

    /**
     * Builds one edit request from whichever arguments are non-empty and records what onEditOrg
     * must apply once the server answers.
     */
    private void sendOrganizationEdit(String newName, String newLogo,
            String notice) {
        OrganizationEditRequest request = new OrganizationEditRequest();
        if (!StringUtil.isEmpty(newName)) {
            pendingEditType = EDIT_TYPE_NAME;
            pendingName = newName;
            request.setName(newName);
        }
        if (!StringUtil.isEmpty(newLogo)) {
            // When both a name and a logo are given, this check runs second, so pendingEditType
            // ends as EDIT_TYPE_AVATAR_URL and onEditOrg then applies only the logo.
            pendingEditType = EDIT_TYPE_AVATAR_URL;
            request.setLogo(newLogo);
        }
        if (!StringUtil.isEmpty(notice)) {
            request.setNotice(notice);
        }
        // When the service is disconnected, no dialog or broadcast follows, but pendingEditType
        // and pendingName have already been set.
        if (App.isServiceConnected()) {
            showProgressDialog();
            Intent intent = new Intent(BroadcastActions.ACTION_EDIT_ORGANIZATION);
            intent.putExtra("mmOrganizationEditReq", request);
            sendBroadcast(intent);
        }
    }

    /**
     * Copies the organization into the views; a null organization leaves every view as it was.
     */
    private void showOrganization(Organization organization) {
        if (organization != null) {
            loadAvatar(App.getImageUrl(organization.getLogo()), logoImage);
            nameText.setText(organization.getName());
            announcementText.setText(organization.getSignature());
            int currentNum = organization.getCurMembers();
            // Applies members removed on the members screen one time: with 20 current and 3
            // removed, it shows 17, writes 17 back into the organization and resets the shared
            // counter to 0. When the removed count is equal to or above the current count, nothing
            // is subtracted and the counter is kept.
            if (currentNum > OrganizationMembersActivity.removedMemberCount) {

                currentNum = currentNum
                        - OrganizationMembersActivity.removedMemberCount;
                OrganizationMembersActivity.removedMemberCount = 0;
                organization.setCurMembers(currentNum);
            }
            memberCountText.setText("(" + currentNum + "/"
                    + organization.getMaxMembers() + ")");
            // get and set the privacy setting
            int privacyLevel = organization.getMyOrg();
            // Only getMyOrg values 1 and 2 show the privacy row; only value 1 also shows the
            // disband button, and any other value hides both.
            if (privacyLevel == 1
                    || privacyLevel == 2) {
                privacyLayout.setVisibility(View.VISIBLE);
                String secureSetting = organization.getOpen();
                if (!StringUtil.isEmpty(secureSetting)) {
                    // An open value of exactly "1" shows radio_on; an empty, null or other value
                    // shows radio_off.
                    if (secureSetting
                            .equals("1")) {
                        privacyIcon.setImageResource(R.drawable.radio_on);
                    } else {
                        privacyIcon.setImageResource(R.drawable.radio_off);
                    }
                } else {
                    privacyIcon.setImageResource(R.drawable.radio_off);
                }
                if (privacyLevel == 1) {
                    disbandButton.setVisibility(View.VISIBLE);
                } else {
                    disbandButton.setVisibility(View.GONE);
                }
            } else {
                privacyLayout.setVisibility(View.GONE);
                disbandButton.setVisibility(View.GONE);
            }
        }
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Asks for confirmation before disbanding, with one of two dialog styles picked by
     * App.useNewDialogStyle; the listener objects get this activity so they can act on the answer.
     */
    private void showQuitConfirm() {

        String button_label = getResources().getString(
                R.string.org_organization_disband_prompt);

        if (!App.useNewDialogStyle) {
            String prompt = getResources().getString(
                    R.string.org_organization_disband_hint);
            AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
                    prompt, button_label, null);
            dialog.setCancelText(getString(R.string.cancelText));
            dialog.setNegativeBackground(R.drawable.dialogbtn_orange);
            dialog.setCancelClickListener(new DialogCancelListener(this, dialog));
            dialog.setConfirmClickListener(new DialogConfirmListener(this, dialog));
            dialog.show();
        } else {
            AlertDialogCreator action = AlertDialogCreator.createTwoButtonDialog(this, false);
            action.setMessage(getString(R.string.org_organization_disband_hint));
            action.setPositiveText(button_label);
            action.setFirstClickListener(new DialogActionListener(this));
            action.show();
        }
    }

    /**
     * Loading is shown and the query is broadcast only when the device is connected and a valid
     * cached organization exists.
     */
    final void sendOrganizationQuery() {
        if (App.isServiceConnected()) {
            // Returns before the progress dialog is shown, so a missing organization or id leaves
            // no dialog to hide.
            if (LooveeService.instance.myOrg == null
                    || StringUtil.isEmpty(LooveeService.instance.myOrg.getId())) {
                return;
            }
            showProgressDialog();
            Intent intent = new Intent(BroadcastActions.ACTION_QUERY_ORGANIZATION);
            intent.putExtra("id", LooveeService.instance.myOrg.getId());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onEditOrg(ALXmppEvent response) {
        super.onEditOrg(response);
        hideProgressDialog();
        if (contentRefresher != null) {
            contentRefresher.onRefreshComplete();
        }

        String code = response.getText();
        // Null result text counts as success; the pending change is then written into the
        // service's cached organization, so every screen that reads myOrg sees it.
        if (code == null) {
            if (pendingEditType != -1) {
                if (pendingEditType == EDIT_TYPE_NAME) {
                    LooveeService.instance.myOrg.setName(pendingName);
                } else {
                    // The avatar branch sets both the normal and the large logo to the same
                    // uploaded URL taken from pendingLogo.
                    LooveeService.instance.myOrg.setLogo(pendingLogo.getUrl());
                    LooveeService.instance.myOrg.setLargeLogo(pendingLogo.getUrl());
                }
                pendingEditType = -1;
                showOrganization(LooveeService.instance.myOrg);
            }
        } else if (code.equals("801")) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.org_organization_not_found));
        } else if (code.equals("802")) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.org_insufficient_privilege));
        }
    }

    @Override
    public void finish() {
        // Registering just before unregistering means unregisterReceiver always has a registration
        // to remove, so it does not throw even if finish and onDestroy both run this teardown.
        try {
            registerReceiver(statusReceiver, intentFilter);
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void onShowLoginFailed(ALXmppEvent response) {
        super.onShowLoginFailed(response);
        hideProgressDialog();
        // Only a result code of 0 closes the screen; other codes just hide the progress dialog.
        if (response.getResultCode() == 0) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop step writes into App.imageCacheDir, so the directory has to exist before any crop is
        // started.
        File avatarStorageDir = new File(App.imageCacheDir);
        if (!avatarStorageDir.exists()) {
            avatarStorageDir.mkdirs();
        }
        // Camera result: the photo location comes from MediaHelper.captureUri rather than from the
        // returned intent, and a null URI skips the crop.
        if (requestCode == 2) { // 如果是调用相机拍照时
            Uri mPhotoUri;
            if (resultCode == Activity.RESULT_OK) {
                mPhotoUri = MediaHelper.captureUri;
                if (mPhotoUri != null) {
                    Intent intent = new Intent(this, CropImage.class);
                    // Both pick branches ask CropImage for a 1:1 crop scaled to 640 by 640 pixels,
                    // written to a file rather than returned as data, and both use request code 7.
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 640);
                    intent.putExtra("outputY", 640);
                    intent.putExtra("return-data", false);
                    String currentImagePath = mPhotoUri.getPath();

                    // The camera branch keeps the photo's own file name inside App.imageCacheDir.
                    intent.putExtra(
                            "save_path",
                            new File(App.imageCacheDir
                                    + "/"
                                    + new File(currentImagePath).getName())
                                    .getPath());
                    intent.putExtra("image-path", currentImagePath);
                    intent.putExtra("scale", true);
                    startActivityForResult(intent, 7);
                }
            }
        } else if (requestCode == 3) { // picked from the gallery
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Takes the file path resolved from the URI, or falls back to the URI's own
                    // path when no path can be resolved.
                    String currentImagePath = FileUtil.getPathFromUri(uri) != null ? FileUtil.getPathFromUri(uri)
                            : uri.getPath();

                    Intent intent = new Intent(this, CropImage.class);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 640);
                    intent.putExtra("outputY", 640);
                    intent.putExtra("return-data", false);

                    // A gallery image may not have a usable file name, so the crop output is named
                    // after the current time in milliseconds.
                    File avatar = new File(App.imageCacheDir + "/"
                            + System.currentTimeMillis());
                    intent.putExtra("image-path", currentImagePath);

                    intent.putExtra("save_path", avatar.getPath());
                    intent.putExtra("scale", true);
                    startActivityForResult(intent, 7);
                }
            }
        } else if (requestCode == 7) { // crop finished
            if (resultCode == Activity.RESULT_OK) {
                // 拿到截取的图片
                String uriString = data.getAction();
                if (uriString != null) {
                    File avatar = new File(uriString);
                    if (avatar.exists()) {
                        OrganizationLogo logo = new OrganizationLogo();
                        logo.setLocalPath(avatar.getAbsolutePath());
                        logo.setPath(avatar.getAbsolutePath());

                        // pendingLogo is what onEditOrg reads its URLs from, so it is set
                        // before the upload is broadcast. While offline it is stored, but nothing
                        // is uploaded.
                        pendingLogo = logo;
                        if (App.isServiceConnected()) {
                            showProgressDialog();
                            String path = avatar.getAbsolutePath();
                            Intent uploadIntent = new Intent(BroadcastActions.ACTION_UPLOAD_IMAGE);
                            uploadIntent.putExtra("path", path);
                            // The upload name is the text after the last slash, so a path such as
                            // /cache/abc.jpg gives abc.jpg, and a path with no slash gives the
                            // whole path.
                            uploadIntent.putExtra("name", path.substring(
                                    path.lastIndexOf("/") + 1, path.length()));
                            sendBroadcast(uploadIntent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press and the back button both finish with RESULT_OK, so the calling screen can
        // refresh after any visit.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_container:
            MediaHelper.showPhotoUploadDialog(this,
                    getString(R.string.organization_manager_combine_prompts),
                    null);
            break;
        case R.id.name_container: {
            Intent intent = new Intent(this, OrganizationInputActivity.class);
            // The name row, the announcement text and the introduction row all open the same input
            // screen and differ only in the editType they pass: 116, 117 and 118.
            intent.putExtra("editType", 116);
            startIntentAnim(intent);
            break;
        }
        case R.id.organization_announcement: {
            Intent intent = new Intent(this, OrganizationInputActivity.class);
            intent.putExtra("editType", 117);
            startIntentAnim(intent);
            break;
        }
        case R.id.introduce_container: {
            Intent intent = new Intent(this, OrganizationInputActivity.class);
            intent.putExtra("editType", 118);
            startIntentAnim(intent);
            break;
        }
        case R.id.members_container: {
            Intent intent = new Intent(this, OrganizationMembersActivity.class);
            // Passes the cached organization's id and its getMyOrg value, and opens the members
            // screen in manager mode with settings shown.
            intent.putExtra("id", LooveeService.instance.myOrg.getId());
            intent.putExtra("myorg", LooveeService.instance.myOrg.getMyOrg());
            intent.putExtra("ismanager", true);
            intent.putExtra("isShowSetting", true);
            startIntentAnim(intent);
            break;
        }
        case R.id.blacklist_user_list_container: {
            Intent it = new Intent();
            it.setClass(this, UserBlackListActivity.class);
            it.putExtra(
                    "type",
                    110);
            startIntentAnim(it);
            break;
        }
        case R.id.back:
            finishWithResult();
            break;
        case R.id.privacy_container:
            startIntentAnim(new Intent(this, OrganizationPrivacySetting.class));
            break;
        case R.id.disband_button:
            showQuitConfirm();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, TAG);
        setContentLayout(R.layout.activity_human_seeker_manager);
        initViews();
        registerStatusReceiver();
        // The static instance is set only after the views and receiver exist.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop releases the image cache with false; here true is passed as the screen is
        // destroyed, and both calls are tagged with TAG.
        App.getInstance(this).getImageCacheManager().release(true, TAG);
        try {
            registerReceiver(statusReceiver, intentFilter);
            unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
    }

    @Override
    protected void onResume() {
        // The back view is handed over again before super.onResume runs on every resume.
        setExtraView(findViewById(R.id.back));
        super.onResume();
        if (LooveeService.instance != null
                && LooveeService.instance.myOrg != null) {
            // Refreshes from the cached organization on every resume, so edits made on child
            // screens and the members-removed counter show up on return; if the service or
            // organization is missing, the views stay as they were.
            currentOrgId = LooveeService.instance.myOrg.getId();
            showOrganization(LooveeService.instance.myOrg);
        }

    }

    @Override
    protected void onStart() {

        super.onStart();
        paused = false;

    }

    @Override
    protected void onStop() {
        // The image cache is released with false after super.onStop, while paused is set before
        // it.
        paused = true;
        super.onStop();
        App.getInstance(this).getImageCacheManager().release(false, TAG);
    }

}
