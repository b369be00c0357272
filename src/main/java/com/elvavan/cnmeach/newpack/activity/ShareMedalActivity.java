/*
 * Shows one medal passed in the launching intent under the extra "medal" and offers three share
 * buttons for it. onCreate reads the medal through onInitData before initView, because initView
 * loads the medal image at once. A click builds the share text from buildMediaUrl(false) followed
 * by the medal tip and passes it to shareTo with a numeric code chosen by the button. After a
 * share completes, onHookAfterShare shows a toast and reports completion with the code "18".
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;

import net.dalrira.NewUserMedal;

public class ShareMedalActivity extends TitleBarActivity {

    private NetworkedCacheableImageView medalImage;
    private TextView medalNameView;
    private AutoBgButton firstShareButton;
    private AutoBgButton secondShareButton;
    private AutoBgButton thirdShareButton;
    private NewUserMedal medal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideConfig(SligConfig.NON);
        setSlidEnabled(true);
        // Must run before initView: loadMedalImage inside initView reads medal, and with the order
        // reversed it would still be null, so no image would load.
        onInitData();
        initView((View) null);

        onLoadData();
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        // Registers this screen with App under its simple class name, before the content layout is
        // set.
        App.registerActivity(this, getClass().getSimpleName());
        setContentLayout(R.layout.share_medal_activity);

        medalImage = (NetworkedCacheableImageView) findViewById(R.id.medal_image);
        medalNameView = (TextView) findViewById(R.id.medal_name);
        firstShareButton = (AutoBgButton) findViewById(R.id.first_share);
        secondShareButton = (AutoBgButton) findViewById(R.id.second_share);
        thirdShareButton = (AutoBgButton) findViewById(R.id.third_share);
        // All three buttons share this activity as listener; onClick tells them apart by view id.
        firstShareButton.setOnClickListener(this);
        secondShareButton.setOnClickListener(this);
        thirdShareButton.setOnClickListener(this);

        applyTitle();
        loadMedalImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a medal (no "medal" extra), clicks do nothing beyond super.onClick.
        if (medal != null) {
            ShareContentParam shareContentParam = new ShareContentParam();
            // The same string is used as the content and as the last shareTo argument:
            // buildMediaUrl(false) with the tip appended directly, with no separator.
            shareContentParam.content = buildMediaUrl(false) + medal.getMedalTip();
            switch (v.getId()) {
                case R.id.first_share:
                    // Only the leading integer differs between buttons (first 4, second 2, third
                    // 3); the two false flags and the null are the same for all three.
                    shareTo(4, shareContentParam, false, false, null, buildMediaUrl(false) + medal.getMedalTip());
                    break;
                case R.id.second_share:
                    shareTo(2, shareContentParam, false, false, null, buildMediaUrl(false) + medal.getMedalTip());
                    break;
                case R.id.third_share:
                    shareTo(3, shareContentParam, false, false, null, buildMediaUrl(false) + medal.getMedalTip());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Yields null when the extra is absent; a Serializable of another type would throw
        // ClassCastException here.
        medal = (NewUserMedal) getIntent().getSerializableExtra("medal");
    }

    private void loadMedalImage() {
        if (medal != null) {
            // The tip string is what is handed to the image loader as its source, with 0.0F, false
            // and the app-wide default options.
            medalImage.loadWithOptions(medal.getMedalTip(), 0.0F, false, App.defaultImageOptions);
        }
    }

    private void applyTitle() {
        setTitleText(getString(R.string.share_medal));
    }

    @Override
    protected void onRefreshUi() {
        super.onRefreshUi();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onHookAfterShare() {
        super.onHookAfterShare();
        // The toast comes before the completion report, which uses the same "18" code as
        // TaskNewActivity.onHookAfterShare.
        MyToastUtil.getInstance().showCustomToast(getString(R.string.withdraw_success));
        sendShareDone("18");
    }
}
