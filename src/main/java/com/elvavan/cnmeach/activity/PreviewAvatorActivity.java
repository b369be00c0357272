/*
 * Shows one avatar image full screen and, when it is the user's own avatar, lets the user replace
 * it. The image is fetched from buildMediaUrl(false) plus the passed file name and appears with a
 * scale and fade animation; tapping the image or the background closes the page. Replacing runs as
 * a chain: PhotoActivity picks an album photo (request 1234), CropImage crops it to 640 by 640
 * (request 7), handleCroppedImage broadcasts UPLOAD_AVATAR, and the UPLOAD_AVATAR_RESULT receiver
 * hides the progress dialog and sends a success broadcast. On a successful upload event, every
 * activity except the first in App.activityList is finished.
 */
package com.elvavan.cnmeach.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.view.magicimageview.MagicImageView;
import com.elvavan.cnmeach.newpack.view.magicimageview.MagicImageViewAttacher.OnViewTapListener;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Photo;
import net.calnovan.ALXmppEvent;

public class PreviewAvatorActivity extends BaseActivity {
	String bigImageUrl;
	MagicImageView imageView;
	/**
	 * Index of the album photo picked in PhotoActivity. It is sent as the picIndex extra of the
	 * success broadcast.
	 */
	int picIndex = 0;
	/**
	 * Comes from the isMyAvatar extra, and only true shows the replace button.
	 */
	private boolean isMyAvatar = false;
	private RelativeLayout backgroundLayout;
	private Button avatarButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// pageName has a field initializer, so it is already set here even though it is declared
		// at the end of the class.
		App.registerActivity(PreviewAvatorActivity.this, pageName);
		setContentView(R.layout.preview_avatar_activity);

		bigImageUrl = getIntent().getStringExtra("imageBigUrl");
		isMyAvatar = getIntent().getBooleanExtra("isMyAvatar", false);
		imageView = (MagicImageView) findViewById(R.id.small_image);

		// The image is cached on disk but not in memory and decoded as RGB_565. The loading and
		// empty-URI placeholders use the same drawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.usercenter_header_default).resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(R.drawable.default_background_icon)
				.showImageForEmptyUri(R.drawable.default_background_icon)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100, false, true, false)).build();
		imageView.setBackgroundResource(0);
		// The extra holds only a file name, and the media base URL is put in front of it.
		ImageLoader.getInstance().displayImage(buildMediaUrl(false) + bigImageUrl, imageView,
				options, new ImageLoadingListener() {

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
						imageView.setImageBitmap(loadedImage);
						ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(
								imageView, "scaleX", 0.5f, 1.0f);
						ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(
								imageView, "scaleY", 0.5f, 1.0f);
						ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
								imageView, "alpha", 0.5f, 1.0f);

						AnimatorSet animatorSet = new AnimatorSet();
						// Both play calls share scaleYAnimator, so all three animators start
						// together and run for 400 ms from half size and half opacity to full.
						animatorSet.play(scaleXAnimator).with(scaleYAnimator);
						animatorSet.play(scaleYAnimator).with(alphaAnimator);
						animatorSet.setDuration(400);
						animatorSet.setInterpolator(new LinearInterpolator());
						animatorSet.start();
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						imageView.setImageResource(R.drawable.usercenter_header_default);
						// The toast is skipped when no file name was passed, leaving just the
						// default image.
						if (StringUtil.isNotEmpty(bigImageUrl)) {
							MyToastUtil.getInstance().showCenterToast(PreviewAvatorActivity.this.getString(R.string.download_faild));
						}
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});

		avatarButton = (Button)findViewById(R.id.avactor_btn);
		avatarButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upAvatar();
			}
		});
		if(isMyAvatar){
			avatarButton.setVisibility(View.VISIBLE);
		} else {
			avatarButton.setVisibility(View.GONE);
		}
		
		backgroundLayout = (RelativeLayout)findViewById(R.id.ll_bg);
		backgroundLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageView.setOnViewTapListener(new OnViewTapListener() {
			public void onViewTap(View arg0, float arg1, float arg2) {
				PreviewAvatorActivity.this.finish();
			}
		});
		
		IntentFilter intentFilter = new IntentFilter(Events.UPLOAD_AVATAR_RESULT);
		registerReceiver(uploadReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadReceiver);
	}
	
	/** Lets the user pick one of the own album's photos as the new avatar (request 1234). */
	private void upAvatar() {
		startActivityForResult(new Intent(this, PhotoActivity.class).putExtra("selectMyPhoto", true), 1234);
	}

	/**
	 * The photo chosen in PhotoActivity. Its file name is used for both the crop's download URL
	 * and its local save file.
	 */
	private Photo photo;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both requests are answered here. A step that does not return RESULT_OK ends the chain
		// with nothing shown.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1234){
				Intent intent = new Intent(this, CropImage.class);

				// 宽高比
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// 剪切图片地宽高
				intent.putExtra("outputX", 640);
				intent.putExtra("outputY", 640);
				// CropImage is given no local image-path. The source is passed as imageDownloadUrl
				// with isBitmapFromNet, and the output goes to the image cache dir under the
				// photo's file name.
				intent.putExtra("return-data", false);

				photo = (Photo) data.getSerializableExtra("photo");
				picIndex = data.getIntExtra("position", 0);
				intent.putExtra("save_path", new File(App.imageCacheDir + "/"
						+ photo.getFileName()).getPath());
				intent.putExtra("image-path", "");
				intent.putExtra("scale", true);

				String url = PreviewAvatorActivity.this
						.buildMediaUrl(false)
						+ photo.getFileName();
				intent.putExtra("isBitmapFromNet", true);
				intent.putExtra("imageDownloadUrl", url);
				ALlog.infoLog("照片--下载--" + url);
				startActivityForResult(intent, 7);
			}
			if (requestCode == 7) {
				// CropImage returns the cropped file's path in the result intent's action.
				handleCroppedImage(data.getAction());
			}
		}
	}
	
	/**
	 * Sends its three arguments, in order, as the largeAvatar, smallAvatar and picIndex extras on
	 * the success action.
	 */
	private void broadcastUploadSuccess(String path, String lFileid,
			String sFileid) {
		Intent uploadSuccessIntent = new Intent("loovee_molove_cn_notify_ui_upload_avatar_success");
		uploadSuccessIntent.putExtra("largeAvatar", path);
		uploadSuccessIntent.putExtra("smallAvatar", lFileid);
		uploadSuccessIntent.putExtra("picIndex", sFileid);

		sendBroadcast(uploadSuccessIntent);
	}
	
	private void handleCroppedImage(String path) {
		// If any of these checks fails, nothing happens: no upload is sent and no dialog is shown.
		if (path != null) {
			if (new File(path).exists()) {
				if (App.isNetworkAvailable()) {

					Intent i = new Intent(Events.UPLOAD_AVATAR);
					i.putExtra("path", path);
					// name is the text after the last slash, so /cache/a.jpg gives a.jpg. A path
					// without a slash gives the whole path, because lastIndexOf returns -1.
					i.putExtra("name",
							path.substring(path.lastIndexOf("/") + 1, path.length()));
					sendBroadcast(i);
					
					Photo photo = new Photo();
					photo.setFileName(path);
					photo.setLocalPath(path);
									
					// uploadReceiver hides this dialog when UPLOAD_AVATAR_RESULT arrives.
					showProgressDialog();
				}
			}
		}
	}
	
	@Override
	public void onUploadAvatar(ALXmppEvent event) {
		super.onUploadAvatar(event);
		// Result code 0 counts as success here, and any other code leaves the activity stack as it
		// is.
		if (event.getResultCode() == 0) {
			ALlog.infoLog("头像设置成功");
			// The loop runs over a copy because removeActivity changes App.activityList. With
			// three entries, indexes 1 and 2 are removed and finished and index 0 stays.
			ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();
			activities.addAll(App.activityList);
			if(App.activityList.size() > 0){
				for (int i = 0; i < activities.size(); i++) {
					if(!(i==0)){
						App.removeActivity(activities.get(i));
						activities.get(i).finish();
					}
				}

			}
		}
	}
	
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				hideProgressDialog();				
				String path = intent.getStringExtra("path");
				String lFileid = intent.getStringExtra("lFileid");
				String sFileid = intent.getStringExtra("sFileid");
				// Passes on the two file ids and the picked photo's index. It runs on every
				// UPLOAD_AVATAR_RESULT, whatever that broadcast's outcome.
				broadcastUploadSuccess(lFileid, sFileid, String.valueOf(picIndex));
			}
		}
	};
	
	private String pageName = "PreviewAvatorActivity";
}
