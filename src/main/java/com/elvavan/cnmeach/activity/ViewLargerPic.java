/*
 * Shows pictures full screen in one of two modes, chosen from the launching intent: a swipeable
 * pager over a serialized photo list, or a single picture decoded from a file path, a base64
 * string, or a cached or downloaded file id. In pager mode, every page change goes through
 * showPage, refreshMarkState and updateBuyState. That refreshes the counter and the mark overlay
 * on the iconPosition page, and for another user's photos a blur layer with a VIP prompt on the
 * page at UserUtils.getLevelCap(App.currentUser). Download results and user info arrive by
 * broadcast in picReceiver, which redraws the picture or the blur state. The static needsRestart
 * flag links openPhotoActivity to onStop, which detaches the adapter, and to onStart, which
 * rebuilds it at currentIndex. onActivityResult passes camera or gallery images through CropImage
 * and then broadcasts an upload.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.ImageDetailFragment;
import com.elvavan.cnmeach.newpack.activity.VipCenterActivity;
import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.newpack.listener.AlertDialogEventListener;
import com.elvavan.cnmeach.newpack.util.UserUtils;
import com.elvavan.cnmeach.newpack.view.ALViewPager;
import com.elvavan.cnmeach.newpack.view.magicimageview.MagicImageViewAttacher;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Photo;
import net.dalrira.User;

/**
 * The listener callbacks that do work here are onClick, onViewTap, onViewHide and onViewShow;
 * onMatrixChanged has an empty body. Many fields are written by both initViews and reloadPhotos,
 * which repeat the same mode logic, so a change to one usually needs the same change in the other.
 */
public class ViewLargerPic extends BaseActivity implements View.OnClickListener, ImageDetailFragment.ImageDownloadListener, AlertDialogEventListener, MagicImageViewAttacher.OnMatrixChangedListener, MagicImageViewAttacher.OnViewTapListener {

    /**
     * Set true by openPhotoActivity just before this viewer finishes. onStop then detaches the
     * pager adapter, and onStart, finding it true with an adapter present, builds a fresh one and
     * clears the flag. onCreate also clears it, so a new viewer starts with no pending rebuild.
     */
    public static boolean needsRestart = false;
    /**
     * True from onCreate until finish has run super.finish().
     */
    private static boolean isActive = false;
    /**
     * Static reference to the viewer, set in onCreate and cleared first thing in finish.
     */
    public static ViewLargerPic instance = null;
    ALViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    /**
     * Read from the "fileid" extra. picReceiver uses it to find the downloaded file in
     * App.imageCacheDir, so when it is empty a success broadcast only hides the spinner.
     */
    String fileId;
    /**
     * The list bound to the pager, and the one every adapter here is given. For another user's
     * photos, resetAdapter clears it, refills it from allPhotos and trims it in place.
     */
    ArrayList photoList;
    TextView pageCounter;
    Button actionButton;
    private ImageView closeButton;
    ImageView picView;
    ProgressBar progressBar;
    TextView statusText;
    User user;
    Photo currentPhoto;
    private MagicImageViewAttacher imageAttacher;
    private ImageView likeIcon;
    private TextView likeText;
    private int startIndex;
    /**
     * Untrimmed copy of the photos from the intent. Its size, not photoList's, is the total that
     * updateBuyState and checkLimitToast compare against the level cap.
     */
    private ArrayList allPhotos;
    ImageDetailFragment detailFragment;
    ImageView backButton;
    private RelativeLayout bottomBar;
    boolean isMine;
    private final String tag = "ViewLargerPic";
    /**
     * Zero-based index of the page on screen. It is -1 until pager mode sets it to startIndex, and
     * showPage keeps it in step with the pager after that.
     */
    int currentIndex = -1, selectedIndex = -1, pendingIndex = -1;
    ImageParam imageParam = null;
    Bitmap bitmap = null;
    private boolean isOrgIcon = false;
    /**
     * Index of the page that gets the mark overlay. It stays -1, which matches no page, unless
     * findAvatarIndex or the viewed user's getLoginCount sets it.
     */
    int iconPosition = -1;
    private boolean isLoaded = false;
    /**
     * Chooses the star drawable and text over the friend ones in refreshMarkState. It is set only
     * in own-photo mode, when App.currentUser.getFriendCount() is 2.
     */
    private boolean isSpecialState = false;
    /**
     * Index of the page that was shown before the latest onPageSelected.
     */
    int lastPosition = -1;
    /**
     * Filled by updateVipPrompt; updateBuyState copies it into the blur layer views right after.
     */
    private String vipText;
    private String vipButtonText;
    /**
     * Mirrors bottomBar's visibility so toggleBars knows which way to flip.
     */
    private boolean isBarVisible = true;
    /**
     * Registered at the end of initViews in both modes and unregistered in finish. Download
     * results only affect the single-picture view; the user-info result refreshes the blur state
     * in pager mode.
     */
    private BroadcastReceiver picReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Events.ACTION_DOWNLOAD_PIC_SUCCESS.equals(action)) {
                String cachedPath = null;
                // Without a fileId there is nothing to look up, so cachedPath stays null and the
                // broadcast only hides the spinner and re-enables the button.
                if (!StringUtil.isEmpty(fileId)) {
                    cachedPath = App.getLocalFilePath(App.imageCacheDir, fileId);
                    if (cachedPath == null) {
                        cachedPath = App.getLocalFilePath(App.imageCacheDir, fileId);
                    }
                }
                if (cachedPath != null) {
                    // The old bitmap is recycled and dropped before decoding, so its pixels are
                    // released before the new ones load. If the decode throws, bitmap stays null
                    // and logBitmapSize returns without recording anything.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }

                    try {
                        bitmap = BitmapUtil.decodeFileToScreenSize(cachedPath, 1);
                        picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logBitmapSize(bitmap);
                    picView.setVisibility(View.VISIBLE);
                }
                // The spinner is hidden and the button re-enabled on every success broadcast, even
                // when no cached file was found. The download path showed the spinner and disabled
                // the button before sending the request.
                hideProgressDialog();
                if (actionButton != null) {
                    actionButton.setEnabled(true);
                }
            } else if (Events.ACTION_DOWNLOAD_PIC_FAILED.equals(action)) {
                hideProgressDialog();
            } else if (Events.ACTION_USER_INFO_RESULT.equals(action)) {
                // allPhotos exists only in pager mode, and updateBuyState reads its size, so
                // single-picture mode skips the refresh.
                if (allPhotos != null) {
                    ViewLargerPic.this.updateBuyState();
                }
            }
        }
    };
    boolean isBusy = false;
    boolean isDialogShowing = false;
    private final int STATE_NONE = 0;
    private final int STATE_ONE = 1;
    private final int STATE_TWO = 2;
    private final int STATE_THREE = 3;
    /**
     * Registered only in own-photo pager mode; the isMine check makes it do nothing anywhere else.
     * A photo-set change reruns reloadPhotos.
     */
    private BroadcastReceiver photoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isMine) return;
            if (Events.ACTION_MY_PHOTOS_CHANGED.equals(intent.getAction())) {
                reloadPhotos();
            }
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Touch coordinates from ACTION_DOWN and from the latest DOWN or MOVE; touchListener compares
     * downX with lastX on release.
     */
    float downX;
    float downY;
    float lastX;
    float lastY;
    float startScale = 0;
    private float endScale = 0;
    boolean isTouching = false;
    /**
     * Watches the pager's touches without consuming them: returning false lets ViewPager handle
     * the swipe as usual. Example: down at x=300 and up at x=120 gives downX > lastX, a leftward
     * finger motion, so checkLimitToast runs; a rightward motion from 120 to 300 does not.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    lastX = event.getX();
                    lastY = event.getY();
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A swipe towards the next photo may run into the level limit
                    if (isTouching && downX > lastX) {
                        checkLimitToast();
                    }
                    // Cleared on release, so only gestures that began with ACTION_DOWN reach the
                    // check.
                    isTouching = false;
                    break;
                default:
                    break;
            }
            return false;
        }

    };
    /**
     * Cleared by onViewShow.
     */
    private boolean isPendingDialog = false;
    /**
     * Set by updateLimitIndex to the viewer's level cap; stays -1 otherwise.
     */
    private int limitIndex = -1;
    /**
     * Written only through the synchronized setSyncing.
     */
    private boolean isSyncing = false;
    /**
     * Set when the buy button opens VipCenterActivity. onStart consumes it to re-trim the list and
     * refresh the blur state on return.
     */
    private boolean needsRefresh = false;

    /**
     * Order matters. initViews reads the intent into user and registers picReceiver, so
     * sendUserInfoRequest has a user to ask about and its ACTION_USER_INFO_RESULT reply has a
     * receiver waiting. The event receiver is registered last and removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, tag);
        setContentLayout(R.layout.view_larger_pic_acty);
        instance = this;
        isActive = true;
        ViewLargerPic.needsRestart = false;
        initViews();
        sendUserInfoRequest();
        registerEventReceiver();
    }

    /**
     * Releases the image cache entries kept under this activity's tag. When a PhotoActivity launch
     * is pending, the pager adapter is detached so onStart can attach a fresh one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance((Context) this).getImageCacheManager()
            .release(false, tag);
        if (needsRestart) {
            viewPager.setAdapter(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only pager mode has an adapter. The rebuilt one starts at currentIndex so the user lands
        // on the same page. needsRestart is cleared first so a later stop and start do not rebuild
        // again.
        if (pagerAdapter != null && needsRestart) {
            needsRestart = false;
            pagerAdapter = new ImagePagerAdapter(ViewLargerPic.this, getSupportFragmentManager(), photoList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
        }
        // Runs after returning from VipCenterActivity: resetAdapter re-reads the level cap and
        // re-trims photoList, then updateBuyState redraws the blur layer for the current page.
        if (needsRefresh) {
            needsRefresh = false;
            resetAdapter();
            updateBuyState();
        }
    }

    @Override
    protected void onResume() {
        setExtraView(findViewById(R.id.main_pic_view));
        super.onResume();
    }

    /**
     * Records the width and then the height through App.recordImageSize; a null bitmap, as after a
     * failed decode, records nothing. Example: a 1080x1920 bitmap makes two calls, first with 1080
     * and then with 1920.
     */
    private void logBitmapSize(Bitmap bitmap) {
        if (bitmap == null) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        App.recordImageSize(this, width);
        App.recordImageSize(this, height);
    }

    /**
     * Builds the screen from the launching intent and picks the mode. Pager mode is used when
     * pic_path, fileid and base64bmp are all empty. Otherwise it is single-picture mode, trying
     * the path, then the base64 string, then the file id, in that order.
     */
    private void initViews() {
        setExtraView(findViewById(R.id.main_pic_view));
        bottomBar = (RelativeLayout) findViewById(R.id.like_layout);
        backButton = (ImageView) findViewById(R.id.topbar_back);
        picView = (ImageView) findViewById(R.id.main_pic_view);
        pageCounter = (TextView) findViewById(R.id.like_icon_top_label_txt);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusText = (TextView) findViewById(R.id.main_pic_status);
        imageAttacher = new MagicImageViewAttacher(picView);
        Intent intent = getIntent();
        // Final so the single-picture button's click listener can read it.
        final String path = intent.getStringExtra("pic_path");
        fileId = intent.getStringExtra("fileid");
        String bitmapStr = intent.getStringExtra("base64bmp");
        this.isMine = getIntent().getBooleanExtra("isMyIcon",
            false);
        isOrgIcon = getIntent().getBooleanExtra("isOrgIcon",
            false);
        user = (User) getIntent().getSerializableExtra("user");

        boolean isIcon = intent.getBooleanExtra("isIcon",
            false);

        // Needs user, read just above, to compare caps.
        updateLimitIndex();

        findViewById(R.id.go_buy).setOnClickListener(this);
        viewPager = (ALViewPager) findViewById(R.id.view_larger_pic_pager);

        if (StringUtil.isEmpty(path)
            && StringUtil.isEmpty(fileId) && StringUtil
            .isEmpty(bitmapStr)) {
            startIndex = intent.getIntExtra("index", 0);
            // photoList may be null. In that case allPhotos stays empty, the pager setup below is
            // skipped, and only picView is hidden.
            photoList = (ArrayList) intent.getSerializableExtra("photos");
            allPhotos = new ArrayList<>();
            if (photoList != null)
                allPhotos.addAll(photoList);
            if (photoList != null && photoList.size() > 0) {
                likeIcon = (ImageView) findViewById(R.id.os7_wall_like_icon);
                likeText = (TextView) findViewById(R.id.os7_wall_like_text);
                actionButton = (Button) findViewById(R.id.pic_pager_btn_action);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
                //检查是不是我的
                if (isMine) {
                    // For own photos the mark goes on the index findAvatarIndex returns, and that
                    // index is also stored on App.currentUser through setLoginCount.
                    iconPosition = findAvatarIndex(photoList);
                    App.currentUser.setLoginCount(iconPosition);
                    if (App.currentUser.getFriendCount() != 1 && App.currentUser.getFriendCount() == 2) {
                        isSpecialState = true;
                    }
                    IntentFilter filter = new IntentFilter(
                        Events.ACTION_MY_PHOTOS_CHANGED);
                    // photoReceiver is registered only here and in reloadPhotos, which is why
                    // finish tolerates a failed unregister.
                    registerReceiver(photoReceiver, filter);
                    actionButton.setText(R.string.icon_action_button_label);
                } else {
                    if (isOrgIcon) {
                        actionButton.setVisibility(View.GONE);
                    } else {
                        // resetAdapter trims photoList in place to at most level cap plus one
                        // entries, and the adapter built below is given that trimmed list. The
                        // viewed user's mark index is used only when their getFriendCount() is 1.
                        resetAdapter();
                        if (user.getFriendCount() == 1) {
                            iconPosition = user.getLoginCount();
                        }
                        actionButton.setText(R.string.icon_action_button_label);
                    }
                }
                pagerAdapter = new ImagePagerAdapter(ViewLargerPic.this,
                    getSupportFragmentManager(), photoList);
                // An offscreen limit of 1 keeps one page on each side of the current one alive.
                viewPager.setPageMargin((int) getResources().getDimension(R.dimen.pic_view_page_margin));
                viewPager.setOffscreenPageLimit(1);
                viewPager.setOnTouchListener(touchListener);
                viewPager.setAdapter(pagerAdapter);
                // The page-change listener is only attached at the end of initViews, so this
                // setCurrentItem cannot reach showPage; currentIndex and the counter are set by
                // hand instead. Example: startIndex 2 with getScore() 10 shows "3/10".
                viewPager.setCurrentItem(startIndex);
                currentIndex = startIndex;
                if (isMine)
                    pageCounter.setText((currentIndex + 1) + "/" + App.currentUser.getScore());
                else
                    pageCounter.setText((currentIndex + 1) + "/" + user.getScore());
                // Also runs updateBuyState, so a start page at the level cap shows the blur layer
                // at once.
                refreshMarkState(currentIndex);
            }
            // In pager mode the pages draw the pictures, so picView and any spinner are hidden.
            picView.setVisibility(View.GONE);
            hideProgressDialog();
        } else {
            // Single-picture mode. The action button copies the file at pic_path into
            // App.imageCacheDir under its own name, replacing any file already there; with no path
            // the click does nothing.
            actionButton = (Button) findViewById(R.id.pic_pager_btn_action);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.view_pic_view_bitmap_action_label);
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtil.isEmpty(path)) {
                        return;
                    }
                    File source = new File(path);
                    copyFile(source, new File(App.imageCacheDir + "/" + source.getName()), true);
                }
            });
            findViewById(R.id.view_larger_pic_pager).setVisibility(View.GONE);
            // A pic_path that does not exist falls back to a download by fileId, and the picture
            // then appears through picReceiver.
            if (!StringUtil.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }

                    try {
                        bitmap = BitmapUtil.decodeFileToScreenSize(path, 1);
                        picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logBitmapSize(bitmap);
                    picView.setVisibility(View.VISIBLE);
                    hideProgressDialog();
                } else {
                    // The request names App.imageCacheDir as the destination; picReceiver later
                    // looks there for the file by fileId.
                    Intent i = new Intent(Events.ACTION_DOWNLOAD_PIC);
                    i.putExtra("fileid", fileId);
                    i.putExtra("path", App.imageCacheDir);
                    i.putExtra("isIcon", false);
                    picView.setVisibility(View.GONE);
                    showProgressDialog();

                    // Re-enabled by picReceiver on success, or at once when offline.
                    actionButton.setEnabled(false);
                    // Offline, no download request is sent, so the spinner is cleared and the
                    // button re-enabled at once.
                    if (App.isNetworkAvailable())
                        sendBroadcast(i);
                    else {
                        hideProgressDialog();
                        actionButton.setEnabled(true);
                    }
                }
            } else if (!StringUtil.isEmpty(bitmapStr)) {
                // A base64 picture is decoded in memory and needs no download.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }

                try {
                    bitmap = BitmapUtil.base64ToBitmap(bitmapStr);
                    picView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logBitmapSize(bitmap);
                picView.setVisibility(View.VISIBLE);
                hideProgressDialog();
            } else if (!StringUtil.isEmpty(fileId)) {
                Intent i = new Intent(Events.ACTION_DOWNLOAD_PIC);
                i.putExtra("fileid", fileId);
                String iconpath = null;
                if (isIcon)
                    iconpath = App.getLocalFilePath(App.imageCacheDir, fileId);
                else
                    iconpath = App.getLocalFilePath(App.imageCacheDir, fileId);
                // Not in the cache, so a download is requested. Only the non-icon case disables
                // the button; in both cases an offline device clears the spinner and re-enables
                // the button at once.
                if (iconpath == null) {
                    if (isIcon)
                        i.putExtra("path", App.imageCacheDir);
                    else {
                        i.putExtra("path", App.imageCacheDir);
                        i.putExtra("isIcon", false);
                        actionButton.setEnabled(false);
                    }
                    picView.setVisibility(View.GONE);
                    showProgressDialog();
                    if (App.isNetworkAvailable())
                        sendBroadcast(i);
                    else {
                        hideProgressDialog();
                        actionButton.setEnabled(true);
                    }
                } else {
                    // Already cached: decode at once, with no broadcast.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }

                    try {
                        bitmap = BitmapUtil.decodeFileToScreenSize(
                            iconpath, 1);
                        picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logBitmapSize(bitmap);
                    picView.setVisibility(View.VISIBLE);
                    hideProgressDialog();
                }
            }
        }
        // Closing just finishes, and finish unregisters both picture receivers.
        closeButton = (ImageView) findViewById(R.id.topbar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registered in both modes; finish is where it is removed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_DOWNLOAD_PIC_SUCCESS);
        filter.addAction(Events.ACTION_DOWNLOAD_PIC_FAILED);
        filter.addAction(Events.ACTION_USER_INFO_RESULT);
        registerReceiver(picReceiver, filter);

        // Attached last, after the first page is set.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * picReceiver and photoReceiver are unregistered in finish, so only eventReceiver is removed
     * here. The try block absorbs the IllegalArgumentException that unregisterReceiver throws for
     * a receiver that is not registered. The bitmap is recycled and picView cleared last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageAttacher.cleanup();
        try {
            unregisterReceiver(eventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (picView != null)
            picView.setImageBitmap(null);
    }

    /**
     * Only onPageSelected does work: it saves the outgoing index in lastPosition before showPage
     * overwrites currentIndex.
     */
    public class MyOnPageChangeListener implements
        ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            lastPosition = currentIndex;
            showPage(position);
        }

    }

    /**
     * Each receiver is unregistered in its own try block. photoReceiver is registered only in
     * own-photo pager mode, and unregisterReceiver throws for an unregistered receiver, so one
     * failure must not skip the other or super.finish. instance is cleared first, and isActive
     * only after super.finish.
     */
    @Override
    public void finish() {
        instance = null;
        try {
            unregisterReceiver(picReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(photoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
        isActive = false;
    }

    /**
     * Runs on every page selection. It shows a one-based counter over the owner's getScore()
     * (App.currentUser or the viewed user), stores the index and reruns refreshMarkState. Example:
     * index 0 with a score of 7 shows "1/7".
     */
    private void showPage(int index) {
        if (isMine)
            pageCounter.setText((index + 1) + "/" + App.currentUser.getScore());
        else
            pageCounter.setText((index + 1) + "/" + user.getScore());
        currentIndex = index;
        refreshMarkState(index);
    }

    /**
     * Sets needsRestart before starting PhotoActivity, then finishes this viewer. Own photos pass
     * only isMyIcon true; another user's photos also pass that user.
     */
    private void openPhotoActivity() {
        if (isMine) {
            ViewLargerPic.needsRestart = true;
            Intent photoIntent = new Intent(ViewLargerPic.this,
                PhotoActivity.class);
            photoIntent
                .putExtra("isMyIcon", true);
            startIntentAnim(photoIntent);

        } else {
            ViewLargerPic.needsRestart = true;
            Intent photoIntent = new Intent(ViewLargerPic.this,
                PhotoActivity.class);
            photoIntent
                .putExtra("isMyIcon", false);
            photoIntent
                .putExtra("user", user);

            startIntentAnim(photoIntent);
        }
        finish();
    }

    /**
     * The buy button sets needsRefresh before opening VipCenterActivity, so onStart re-trims the
     * list and redraws the blur layer on return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_pager_btn_action:
                openPhotoActivity();
                break;
            case R.id.go_buy:
                needsRefresh = true;
                Intent intent = new Intent();
                intent.setClass(ViewLargerPic.this,
                    VipCenterActivity.class);
                startIntentAnim(intent);
                break;
        }
    }

    /**
     * Results chain together. Request 2 (camera capture read from MediaHelper.captureUri) and
     * request 3 (gallery pick) both start CropImage as request 7, with a 1:1, 640x640 crop saved
     * into App.imageCacheDir. Request 7 then broadcasts an upload of the cropped file. The cache
     * directory is created first because both crop save paths point into it.
     */
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        File file = new File(App.imageCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri = MediaHelper.captureUri;
                if (uri != null) {
                    Intent intent = new Intent(this,
                        CropImage.class);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 640);
                    intent.putExtra("outputY", 640);
                    intent.putExtra("return-data", false);

                    // The capture's crop is saved in the cache directory under the captured file's
                    // own name.
                    final String path = uri.getPath();

                    File saveFile = new File(App.imageCacheDir
                        + "/" + new File(path).getName());

                    intent.putExtra("save_path", saveFile.getPath());
                    intent.putExtra("image-path", path);
                    intent.putExtra("scale", true);
                    startActivityForResult(intent, 7);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK && data != null) {
                Uri u = data.getData();
                final String path;
                if (u != null) {
                    // FileUtil.getPathFromUri is preferred; when it returns null, the raw URI path
                    // is used.
                    if (FileUtil.getPathFromUri(u) != null)
                        path = FileUtil.getPathFromUri(u);
                    else
                        path = u.getPath();

                    Intent intent = new Intent(this,
                        CropImage.class);
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 640);
                    intent.putExtra("outputY", 640);
                    intent.putExtra("return-data", false);
                    // A gallery pick is saved under a name taken from the current time times 3;
                    // for example, 1000000 ms gives a file named 3000000.
                    File saveFile = new File(App.imageCacheDir + "/" + System.currentTimeMillis() * 3L);
                    intent.putExtra("image-path", path);
                    intent.putExtra("save_path", saveFile.getPath());
                    intent.putExtra("scale", true);
                    startActivityForResult(intent, 7);
                }
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // CropImage returns the saved file's path in the result intent's action, and
                // nothing happens unless that file exists.
                String path = data.getAction();

                if (path != null && (new File(path)).exists()) {
                    Intent uploadIntent = new Intent(
                        Events.ACTION_UPLOAD_PHOTO);
                    uploadIntent.putExtra("path", path);
                    // The name is the text after the last slash, so /cache/a/b.jpg gives b.jpg. A
                    // path with no slash gives the whole path, because lastIndexOf returns -1.
                    uploadIntent.putExtra("name", path.substring(path.lastIndexOf("/") + 1, path.length()));
                    sendBroadcast(uploadIntent);
                    // The new Photo uses the same file for both the full picture and the
                    // thumbnail, and it is kept only in currentPhoto.
                    Photo photo = new Photo();
                    photo.setPicPath(path);
                    photo.setThumbPath(path);

                    currentPhoto = photo;
                }
            }
        }
    }

    /**
     * Does nothing when the source is missing, not a regular file or unreadable. replaceExisting only decides
     * whether an existing destination is deleted first. The source is always left in place.
     */
    private void copyFile(File source, File dest, Boolean replaceExisting) {
        if (!(source.exists() && source.isFile() && source.canRead())) {
            return;
        }
        // Any missing parent directories are created first.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }

        // Even when replaceExisting is false, opening a FileOutputStream on an existing file
        // truncates it, so the contents are overwritten either way.
        if (dest.exists() && replaceExisting) {
            dest.delete();
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(dest);
            // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file
            // takes reads of 1024, 1024 and 452 bytes.
            byte[] info = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(info)) > 0) {
                outputStream.write(info, 0, len);
            }
            // The streams are closed here and again in finally; closing an already closed stream
            // has no effect. Exceptions are only printed, so callers get no sign of failure.
            inputStream.close();
            outputStream.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The mark overlay shows only on the iconPosition page, in the star or friend style chosen by
     * isSpecialState. The method always ends in updateBuyState, so every page change also
     * re-evaluates the blur layer.
     */
    private void refreshMarkState(int index) {
        if (index == iconPosition) {
            if (isSpecialState) {
                likeIcon.setBackgroundResource(R.drawable.ic_special_star);
                likeText.setText(R.string.special_star);
            } else {
                likeIcon.setBackgroundResource(R.drawable.sns_icon_friend_sel);
                likeText.setText(R.string.com_icon);
            }
            findViewById(R.id.like_icon_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.like_icon_layout).setVisibility(View.GONE);
        }
        updateBuyState();
    }

    private void showOverlay() {
        findViewById(R.id.like_icon_layout).setVisibility(
            View.VISIBLE);
    }

    private void hideOverlay() {
        findViewById(R.id.like_icon_layout).setVisibility(
            View.GONE);
    }

    /**
     * Taps toggle the overlay only on the marked page; anywhere else they do nothing.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (currentIndex == iconPosition) {
            if (findViewById(R.id.like_icon_layout)
                .getVisibility() == View.VISIBLE) {
                hideOverlay();
            } else {
                showOverlay();
            }
        }
    }

    @Override
    public void onMatrixChanged(final RectF rect) {
    }

    /**
     * Builds the texts for the blur layer. vipLevel picks a formatted info line with a VIP label,
     * and vipButtonText depends on whether App.currentUser already has a VIP level above zero.
     */
    private void updateVipPrompt(int imgCount, int vipLevel) {
        String guideStr = "";
        String buttonStr = "";
        switch (imgCount) {
            case 20:
                guideStr = getString(R.string.photo_limit_guide_20);
                buttonStr = getString(R.string.photo_limit_more_40);
                return;
            case 40:
                guideStr = getString(R.string.photo_limit_guide_40);
                buttonStr = getString(R.string.photo_limit_more_40);
                break;
            case 60:
                guideStr = getString(R.string.photo_limit_guide_60);
                buttonStr = getString(R.string.photo_limit_more_60);
                break;
            case 80:
                guideStr = getString(R.string.photo_limit_guide_80);
                buttonStr = getString(R.string.photo_limit_more_80);
                break;
            case 120:
                guideStr = getString(R.string.photo_limit_guide_120);
                buttonStr = getString(R.string.photo_limit_more_120);
                break;
        }
        String infoStr = "";
        // Example: vipLevel 60 formats the info string with 60 and "VIP3", and 200 uses the
        // top-level string. Any value not listed leaves vipText empty.
        switch (vipLevel) {
            case 20:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP1");
                break;
            case 40:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP2");
                break;
            case 60:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP3");
                break;
            case 80:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP4");
                break;
            case 100:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP5");
                break;
            case 120:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP6");
                break;
            case 150:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP7");
                break;
            case 180:
                infoStr += getString(R.string.photo_limit_vip_info, vipLevel, "VIP8");
                break;
            case 200:
                infoStr += getString(R.string.photo_limit_vip_info_top, vipLevel);
                break;
        }

        vipText = infoStr;
        // A VIP level above zero gets the upgrade text; zero or below gets the become-VIP text.
        vipButtonText = App.currentUser.getVipLevel() > 0 ?
            getString(R.string.photo_limit_upgrade_vip) :
            getString(R.string.photo_limit_become_vip);
    }

    /**
     * Does nothing for own photos. For another user's photos, with cap =
     * UserUtils.getLevelCap(App.currentUser), a cap at or above the total hides the blur layer;
     * otherwise only the page at index cap shows it. Example: with cap 5 and 8 photos,
     * resetAdapter keeps pages 0 to 5. Page 5 shows a prompt built from 8 and 5, while pages 0 to
     * 4 hide it.
     */
    private void updateBuyState() {
        if (!isMine) {
            int index = UserUtils.getLevelCap(App.currentUser);
            if (index >= allPhotos.size()) {
                hideViewById(R.id.blur_layer);
            } else {
                if (currentIndex == index) {
                    updateVipPrompt(allPhotos.size(), UserUtils.getLevelCap(App.currentUser));
                    showViewById(R.id.blur_layer);
                    setTextById(R.id.non_vip_main_text, getString(R.string.user_non_vip_mian_text, user.getNick()));
                    setTextById(R.id.vip_text, vipText);
                    setTextById(R.id.go_buy, vipButtonText);
                    // When a detail fragment is set, its image stops receiving touches on the
                    // blurred page.
                    if (detailFragment != null)
                        detailFragment.imageView.setOnTouchListener(null);
                } else {
                    hideViewById(R.id.blur_layer);
                }
            }
        }
    }

    /**
     * Shows the register-required toast when the cap covers every photo and the user is on the
     * last page; the return value is always false. Example: with cap 10 and 8 photos, currentIndex
     * 7 shows it and currentIndex 6 does not.
     */
    final synchronized boolean checkLimitToast() {
        if (UserUtils.getLevelCap(App.currentUser) >= allPhotos.size() && currentIndex == allPhotos.size() - 1) {
            MyToastUtil.getInstance().showCenterToast(getString(R.string.register_required_error));
        }
        return false;
    }

    /**
     * Refills photoList from allPhotos, then removes entries above index cap from the end down, so
     * the positions still to be removed do not shift. A list of size n keeps cap+1 entries when
     * cap < n. An existing adapter gets the list plus notifyDataSetChanged; otherwise a new
     * adapter is created and attached. Both lists must be non-null.
     */
    private void resetAdapter() {
        updateLimitIndex();
        int index = UserUtils.getLevelCap(App.currentUser);
        photoList.clear();
        photoList.addAll(allPhotos);
        if (index < photoList.size()) {
            // photoList is a raw ArrayList and k is an int, so remove(k) removes by position, not
            // by value.
            for (int k = photoList.size() - 1; k > index; k--)
                photoList.remove(k);
        }
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter(ViewLargerPic.this,
                getSupportFragmentManager(), photoList);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setPhotoList(photoList);
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(currentIndex);
    }

    private synchronized void setSyncing(boolean syncing) {
        this.isSyncing = syncing;
    }

    /**
     * Sets limitIndex to the viewer's level cap only for another user's photos, and only when
     * UserUtils.isCapNotLower(user, App.currentUser) is false.
     */
    private void updateLimitIndex() {
        if (!isMine) {
            if (user != null && !UserUtils.isCapNotLower(user, App.currentUser)) {
                limitIndex = UserUtils.getLevelCap(App.currentUser);
            }
        }
    }

    /**
     * onViewHide marks syncing; onViewShow clears it along with the pending-dialog flag.
     */
    @Override
    public void onViewHide() {
        setSyncing(true);
    }

    @Override
    public void onViewShow() {
        setSyncing(false);
        isPendingDialog = false;
    }

    /**
     * The registered receiver ignores every broadcast it gets, and onDestroy unregisters it.
     */
    private void registerEventReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_CONNECTED);
        filter.addAction(Events.ACTION_DISCONNECTED);
        filter.addAction(Events.ACTION_RECONNECTING);
        filter.addAction(Events.ACTION_KICKED_OFFLINE);
        filter.addAction(Events.ACTION_RECHARGE_RESULT);
        filter.addAction(Events.ACTION_PAYMENT_RESULT);
        filter.addAction(Events.ACTION_BALANCE_CHANGED);
        filter.addAction(Events.ACTION_LOGIN_SUCCESS);
        filter.addAction(Events.ACTION_NEW_CHAT_MESSAGE);
        filter.addAction(Events.ACTION_NEW_GROUP_MESSAGE);
        filter.addAction(Events.ACTION_GIFT_RECEIVED);
        filter.addAction(Events.ACTION_SYSTEM_NOTICE);
        filter.addAction(Events.ACTION_SYSTEM_ALERT);
        filter.addAction(Events.ACTION_ORDER_RESULT);
        filter.addAction(Events.ACTION_VIP_STATE_CHANGED);
        filter.addAction(Events.ACTION_EVENT_BUS);
        filter.addAction(Events.ACTION_RECEIVE_MESSAGE);
        registerReceiver(eventReceiver, filter);
    }

    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Asks for the viewed user's info by jid unless there is no user or the user is a teen. The
     * reply reaches picReceiver, which refreshes the blur state.
     */
    private void sendUserInfoRequest() {
        if (user != null && !user.isTeen()) {
            Intent i = new Intent(Events.ACTION_REQUEST_USER_INFO);
            i.putExtra("jid", user.getJid());
            sendBroadcast(i);
        }
    }

    /**
     * Reruns initViews' mode logic from the same intent after photoReceiver reports a change.
     * allPhotos is rebuilt from the current photoList, and no new adapter is created or page set.
     * It recomputes the indexes, mark state and counter, and in single-picture mode redraws or
     * re-requests the picture.
     */
    final void reloadPhotos() {
        Intent intent = getIntent();

        final String path = intent.getStringExtra("pic_path");
        String bitmapStr = intent.getStringExtra("base64bmp");

        boolean isIcon = intent.getBooleanExtra("isIcon",
            false);
        if (StringUtil.isEmpty(path)
            && StringUtil.isEmpty(fileId) && StringUtil
            .isEmpty(bitmapStr)) {
            startIndex = intent.getIntExtra("index", 0);
            allPhotos = new ArrayList<>();
            allPhotos.addAll(photoList);
            if (photoList != null && photoList.size() > 0) {
                likeIcon = (ImageView) findViewById(R.id.os7_wall_like_icon);
                likeText = (TextView) findViewById(R.id.os7_wall_like_text);
                viewPager = (ALViewPager) findViewById(R.id.view_larger_pic_pager);
                actionButton = (Button) findViewById(R.id.pic_pager_btn_action);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(this);
                //检查是不是我的
                if (isMine) {
                    iconPosition = findAvatarIndex(photoList);
                    App.currentUser.setLoginCount(iconPosition);
                    if (App.currentUser.getFriendCount() != 1 && App.currentUser.getFriendCount() == 2) {
                        isSpecialState = true;
                    }
                    IntentFilter filter = new IntentFilter(
                        Events.ACTION_MY_PHOTOS_CHANGED);
                    registerReceiver(photoReceiver, filter);
                    actionButton.setText(R.string.icon_action_button_label);
                } else {
                    if (isOrgIcon) {
                        actionButton.setVisibility(View.GONE);
                    } else {
                        resetAdapter();
                        if (user.getFriendCount() == 1) {
                            iconPosition = user.getLoginCount();
                        }
                        actionButton.setText(R.string.icon_action_button_label);
                    }
                }
                currentIndex = startIndex;
                if (isMine)
                    pageCounter.setText((currentIndex + 1) + "/" + App.currentUser.getScore());
                else
                    pageCounter.setText((currentIndex + 1) + "/" + user.getScore());
                refreshMarkState(currentIndex);
            }
            picView.setVisibility(View.GONE);
            hideProgressDialog();
        } else {
            actionButton = (Button) findViewById(R.id.pic_pager_btn_action);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.view_pic_view_bitmap_action_label);
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtil.isEmpty(path)) {
                        return;
                    }
                    File source = new File(path);
                    copyFile(source, new File(App.imageCacheDir + "/" + source.getName()), true);
                }
            });
            findViewById(R.id.view_larger_pic_pager).setVisibility(View.GONE);
            if (!StringUtil.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }

                    try {
                        bitmap = BitmapUtil.decodeFileToScreenSize(path, 1);
                        picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logBitmapSize(bitmap);
                    picView.setVisibility(View.VISIBLE);
                    hideProgressDialog();
                } else {
                    Intent i = new Intent(Events.ACTION_DOWNLOAD_PIC);
                    i.putExtra("fileid", fileId);
                    i.putExtra("path", App.imageCacheDir);
                    i.putExtra("isIcon", false);
                    picView.setVisibility(View.GONE);
                    showProgressDialog();

                    actionButton.setEnabled(false);
                    if (App.isNetworkAvailable())
                        sendBroadcast(i);
                }
            } else if (!StringUtil.isEmpty(bitmapStr)) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }

                try {
                    bitmap = BitmapUtil.base64ToBitmap(bitmapStr);
                    picView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logBitmapSize(bitmap);
                picView.setVisibility(View.VISIBLE);
                hideProgressDialog();
            } else if (!StringUtil.isEmpty(fileId)) {
                Intent i = new Intent(Events.ACTION_DOWNLOAD_PIC);
                i.putExtra("fileid", fileId);
                String iconpath = null;
                if (isIcon)
                    iconpath = App.getLocalFilePath(App.imageCacheDir, fileId);
                else
                    iconpath = App.getLocalFilePath(App.imageCacheDir, fileId);
                if (iconpath == null) {
                    if (isIcon)
                        i.putExtra("path", App.imageCacheDir);
                    else {
                        i.putExtra("path", App.imageCacheDir);
                        i.putExtra("isIcon", false);
                        actionButton.setEnabled(false);
                    }
                    picView.setVisibility(View.GONE);
                    showProgressDialog();
                    if (App.isNetworkAvailable())
                        sendBroadcast(i);
                } else {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }

                    try {
                        bitmap = BitmapUtil.decodeFileToScreenSize(
                            iconpath, 1);
                        picView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logBitmapSize(bitmap);
                    picView.setVisibility(View.VISIBLE);
                    hideProgressDialog();
                }
            }
        }
    }

    /**
     * INVISIBLE hides bottomBar but keeps its space in the layout, so the picture does not shift
     * when the bar toggles.
     */
    public void toggleBars() {
        if (isBarVisible) {
            bottomBar.setVisibility(View.INVISIBLE);
            isBarVisible = false;
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            isBarVisible = true;
        }
    }
}
