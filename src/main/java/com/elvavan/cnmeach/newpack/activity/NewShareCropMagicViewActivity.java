/*
 * Builds a full-screen result view for one plaza magic animation and lets the user save it to the
 * gallery or share it. The animation type and a cover file id arrive as intent extras, and
 * `setupContent` picks a builder for that type. Each builder shows a cached cover at once, or
 * requests a download and waits for a broadcast. Save and share both render an off-screen copy of
 * the layout on a worker thread and write it to one fixed PNG path. The result then goes through a
 * main-thread `Handler`, which shows a toast, opens the share menu or closes the screen.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.android.AndroidUtils;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil.SaveImageCallback;

import java.util.ArrayList;

public class NewShareCropMagicViewActivity extends BaseActivity {
	/**
	 * Static handle to the live screen: set in `onCreate` and cleared in `finish`, so it is
	 * non-null only while the activity is open.
	 */
	public static NewShareCropMagicViewActivity instance = null;
	String fileId;
	ImageView coverImage;
	Bitmap cropBitmap;
	private boolean isMale = true;
	NewAnimationActivity$PalazaAnimationType animationType;
	private int goldAmount;
	private String text;
	/**
	 * Controls how `LoadImageTask` decodes the cover. True means a 110 sampling target plus
	 * rounding, false means a 170 target with no rounding; nothing shown sets it to false.
	 */
	boolean isCircleCover = true;
	private boolean isForCropMagicView = false;
	private ImageView shareButton;
	private final String TAG = NewShareCropMagicViewActivity.class.getSimpleName();
	/**
	 * Waits for the download that `requestCoverDownload` asked for, then decodes the cover from
	 * the local cache.
	 */
	BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters on the first broadcast it gets, whether or not its id matches. `finish`
			// and `onDestroy` therefore catch the error from unregistering a second time.
			unregisterReceiver(this);
			if(intent != null) {
				String id = intent.getStringExtra("viewid");
				// fileId is already formatted by App.getImageUrl before the request goes out. The
				// id compared here must therefore match that formatted form.
				if(!TextUtils.isEmpty(id) && id.equals(fileId)) {
					new LoadImageTask().execute(fileId);
				}
			}
		}
	};	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before the layout is built so other code can reach this screen while it is
		// still setting up.
		instance = this;
		setContentView(R.layout.activity_new_share_crop_magic);
		// `readIntentExtras` ends by calling `setupContent`, which looks views up by id, so it
		// must run after `setContentView`.
		this.bindViews();
		this.readIntentExtras();
		
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For gift-of-rain and lottery-result types the close view does nothing, and the
				// screen closes only through the save or share paths.
				if(animationType != NewAnimationActivity$PalazaAnimationType.TYPE_GIFT_OF_RAIN
						&& animationType != NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SHOW_LOTTERY_RESULT){
					NewShareCropMagicViewActivity.this.finish();
				}
			}
		});
        
	}

	@Override
	public void finish() {
		super.finish();
		instance = null;
		// Tells listeners outside this activity that the magic view has closed; this is sent on
		// every close path, including after a save or a share.
		sendBroadcast(new Intent(net.dalrira.Events.ACTION_SHARE_MAGIC_VIEW_CLOSED));

		// Drops queued save results so a late message cannot show a toast or call `finish` again
		// on a closed screen.
		handler.removeMessages(msgSaveFailed);
		handler.removeMessages(msgSaved);
		// The receiver may already be unregistered by itself or was never registered, and
		// unregistering it then throws, so the call is wrapped.
		try {
			unregisterReceiver(imageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(coverImage != null) {
			recycleImageView(coverImage);
		}
		
		// `cropBitmap` is written by both `LoadImageTask` and `loadCoverImage`, and only the
		// latest one is recycled here.
		if(cropBitmap != null && !cropBitmap.isRecycled()) {
			cropBitmap.recycle();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Covers a destroy that does not pass through `finish`. If `finish` already ran, the
		// exception is caught and printed.
		try {
			unregisterReceiver(imageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void readIntentExtras() {
		// An absent "type" extra leaves `animationType` null, and the enum switch in
		// `setupContent` then throws a `NullPointerException`.
		animationType = (NewAnimationActivity$PalazaAnimationType) this.getIntent().getSerializableExtra("type");
		text = this.getIntent().getStringExtra("text");
		goldAmount = this.getIntent().getIntExtra("gold", 0);
		fileId = this.getIntent().getStringExtra("fileid");
		isMale = this.getIntent().getBooleanExtra("male", true);
		isForCropMagicView = this.getIntent().getBooleanExtra("isForCropMagicView", false);
		setupContent();
	}
	
	/**
	 * Does nothing for an empty id, so that cover is never loaded.
	 */
	private void requestCoverDownload() {
		if(!TextUtils.isEmpty(fileId)) {
			// Callers have already passed `fileId` through `App.getImageUrl` once, and this
			// applies it again before the request goes out.
			fileId = App.getImageUrl(fileId);
			IntentFilter filter = new IntentFilter();
			filter.addAction(net.dalrira.Events.ACTION_IMAGE_DOWNLOADED);
			// Registered before the request is sent so a quick reply is not missed.
			registerReceiver(imageReceiver, filter);
			Intent intent = new Intent(net.dalrira.Events.ACTION_DOWNLOAD_IMAGE);
			intent.putExtra("fileid", fileId);
			// The same string goes out as "viewid", and that is the value the receiver compares
			// against `fileId`.
			intent.putExtra("viewid", fileId);
			intent.putExtra("path", App.imageCacheDir);
			App.appContext.sendBroadcast(intent);
		}
	}
	
	private void bindViews() {
		this.shareButton = (ImageView) this.findViewById(R.id.share_image_button);
		this.shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openEditor();
			}

		});
	}

	private void setupContent() {
		// The progress indicator stays visible until `shareResult` hides it.
		this.findViewById(R.id.share_progress).setVisibility(View.VISIBLE);
		View shareButton = this.findViewById(R.id.share_button);
		View saveButton = this.findViewById(R.id.save_button);
		RelativeLayout contentLayout = (RelativeLayout) this.findViewById(R.id.content_layout);
		
		View animationView = null;
		// Types not listed, such as gift of rain, leave `animationView` null. In that case nothing
		// is added and the save and share buttons get no listeners.
		switch (this.animationType) {
		case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
			animationView = buildBirthdayView();
			break;
		case TYPE_PLAZA_MAGIC_LIKE:
			animationView = buildLikeView();
			break;
		case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
			animationView = buildLoveYouView();
			break;
		case TYPE_PLAZA_MAGIC_YOUR_BITCH:
			animationView = buildBitchView();
			break;
		case TYPE_PLAZA_DROP_SHIT:
			animationView = buildDropShitView();
			break;
		case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
			animationView = buildFestivalView();
			break;
		}

		if(animationView != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			animationView.setLayoutParams(lp);
			contentLayout.addView(animationView);
			saveButton.setOnClickListener(this.saveClickListener);
			shareButton.setOnClickListener(this.shareClickListener);
		}
	}

	/**
	 * Opens the animation editor with the same type and the current (already formatted) `fileId`;
	 * this screen stays on the back stack.
	 */
	final void openEditor() {
		isForCropMagicView = true;
		Intent intent = new Intent(this, NewAnimationActivity.class);
		intent.putExtra("isForCropMagicView", true);
		intent.putExtra("type", animationType);
		intent.putExtra("fileid", fileId);
		this.startActivity(intent);
	}

	final void shareResult() {
		// Runs after the share image has been written, so the menu can attach the file at
		// `shareImagePath`.
		findViewById(R.id.share_progress).setVisibility(View.GONE);
		ArrayList items = WeiboShareUtil.getShareMenuItems(this);
		ShareContentParam param = new ShareContentParam();
		param.type = 8;
		param.hasText = false;
		// Tells the share layer which magic was used, through the numeric code from
		// `getAnimationTypeCode`.
		param.magicType = getAnimationTypeCode();
		super.showShareMenu(items, param, false, false, "50304", shareImagePath);
	}

	/**
	 * Maps each animation type to a fixed code, for example `TYPE_PLAZA_MAGIC_LIKE` to 1 and
	 * `TYPE_PLAZA_DROP_SHIT` to 5. Any type not listed gives 0.
	 */
	private int getAnimationTypeCode() {
		int typeCode = 0;
		switch (this.animationType) {
		case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
			typeCode = 3;
			break;
		case TYPE_PLAZA_MAGIC_LIKE:
			typeCode = 1;
			break;
		case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
			typeCode = 2;
			break;
		case TYPE_PLAZA_MAGIC_YOUR_BITCH:
			typeCode = 6;
			break;
		case TYPE_PLAZA_DROP_SHIT:
			typeCode = 5;
			break;
		case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
			typeCode = 4;
			break;
		}
		return typeCode;
	}

	private View buildLoveYouView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.view_magic_i_love_you_layout,
				null);

		// `coverImage` must be set before `LoadImageTask` runs, because the task's post-execute
		// step writes into it.
		coverImage = (ImageView) view.findViewById(R.id.cokroach_image);
		fileId = App.getImageUrl(fileId);
		// An empty local path means the file is not cached yet. The cover then arrives later
		// through `imageReceiver`, and otherwise it is decoded right away.
		String path = App.getLocalFilePath(App.imageCacheDir, fileId);
		if(TextUtils.isEmpty(path)) {
			requestCoverDownload();
		}else {
			new LoadImageTask().execute(fileId);
		}
		// Turns on the decorative views this layout hides by default. The birthday builder hides
		// views with the same ids in its own layout.
		view.findViewById(R.id.birthday_yellow_2_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.birthday_red_1_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.yellow_3).setVisibility(View.VISIBLE);
		view.findViewById(R.id.yellow_4).setVisibility(View.VISIBLE);
		
		view.findViewById(R.id.birthday_red_4_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.birthday_red_2_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.birthday_red_5_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.birthday_red_7_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.birthday_red_3_view).setVisibility(View.VISIBLE);
		
		return view;
	}

	private View buildDropShitView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_drop_shit, null);
		ImageView rikiView = (ImageView) view.findViewById(R.id.irriki_image);
		ImageView sharonView = (ImageView) view.findViewById(R.id.sharon_image);
		// The drop, dislike and like builders share this pattern: the cover view is bound and the
		// cover is either loaded from cache or downloaded.
		coverImage = (ImageView) view.findViewById(R.id.cokroach_image);
		fileId = App.getImageUrl(fileId);
		String path = App.getLocalFilePath(App.imageCacheDir, fileId);
		if(TextUtils.isEmpty(path)) {
			requestCoverDownload();
		}else {
			new LoadImageTask().execute(fileId);
		}
		return view;
	}

	private View buildBirthdayView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_magic_happy_birthday,null);
		coverImage = (ImageView) view.findViewById(R.id.cokroach_image);
		fileId = App.getImageUrl(fileId);
		String path = App.getLocalFilePath(App.imageCacheDir, fileId);
		if(TextUtils.isEmpty(path)) {
			requestCoverDownload();
		}else {
			new LoadImageTask().execute(fileId);
		}

		ImageView imageView1 = (ImageView) view.findViewById(R.id.birthday_yellow_1_view);
		ImageView imageView2 = (ImageView) view.findViewById(R.id.birthday_yellow_2_view);
		ImageView imageView3 = (ImageView) view.findViewById(R.id.birthday_red_1_view);
		ImageView imageView4 = (ImageView) view.findViewById(R.id.birthday_red_4_view);
		ImageView imageView5 = (ImageView) view.findViewById(R.id.birthday_red_5_view);
		ImageView imageView6 = (ImageView) view.findViewById(R.id.birthday_red_7_view);
		ImageView imageView7 = (ImageView) view.findViewById(R.id.birthday_red_2_view);
		ImageView imageView8 = (ImageView) view.findViewById(R.id.birthday_red_3_view);
		// Hides the eight decorations so only the birthday frame and cover show on screen.
		imageView1.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);
		imageView3.setVisibility(View.GONE);
		imageView4.setVisibility(View.GONE);
		imageView5.setVisibility(View.GONE);
		imageView6.setVisibility(View.GONE);
		imageView7.setVisibility(View.GONE);
		imageView8.setVisibility(View.GONE);
		
		return view;
	}

	private View buildBitchView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_magic_your_bitch_layout,
				null);
		coverImage = (ImageView) view.findViewById(R.id.cokroach_image);
		fileId = App.getImageUrl(fileId);
		String path = App.getLocalFilePath(App.imageCacheDir, fileId);
		if(TextUtils.isEmpty(path)) {
			requestCoverDownload();
		}else {
			new LoadImageTask().execute(fileId);
		}
		return view;
	}

	private View buildLikeView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.view_magic_like_layout, null);
		coverImage = (ImageView) view.findViewById(R.id.cokroach_image);		
		fileId = App.getImageUrl(fileId);
		String path = App.getLocalFilePath(App.imageCacheDir, fileId);
		if(TextUtils.isEmpty(path)) {
			requestCoverDownload();
		}else {
			new LoadImageTask().execute(fileId);
		}
		return view;
	}

	/**
	 * Builds only the festival frame. `coverImage` is not set and no cover load starts for this
	 * type.
	 */
	private View buildFestivalView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_magic_others_layout, null);
		view.findViewById(R.id.happy_new_year_frame).setVisibility(View.VISIBLE);
		return view;
	}
	
	/** Renders the share picture for the current animation type off screen. */
	final Bitmap captureBitmap() {
		// ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 screen needs about 8.3 MB for this
		// bitmap alone.
		Bitmap bitmap = Bitmap.createBitmap(App.screenWidth, App.screenHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Always inflates the combined share layout, not the on-screen one. The saved picture can
		// therefore differ from what the user sees.
		View view = inflater.inflate(R.layout.share_magic_others_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.cokroach_image);
		// Each case points `imageView` at that frame's own cover slot and makes the frame visible.
		// I-love-you keeps the default `cokroach_image` slot.
		switch (animationType) {
		case TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY:
			imageView = (ImageView) view.findViewById(R.id.birthday_image);
			view.findViewById(R.id.birthday_view).setVisibility(View.VISIBLE);;
			break;
		case TYPE_PLAZA_MAGIC_LIKE:
			imageView = (ImageView) view.findViewById(R.id.flower_kiss_image);
			view.findViewById(R.id.flower_kiss_view).setVisibility(View.VISIBLE);
			break;
		case TYPE_PLAZA_MAGIC_I_LOVE_YOU:
			view.findViewById(R.id.i_love_you_view).setVisibility(View.VISIBLE);
			break;
		case TYPE_PLAZA_MAGIC_YOUR_BITCH:
			imageView = (ImageView) view.findViewById(R.id.your_bitch_image);
			view.findViewById(R.id.your_bitch_view).setVisibility(View.VISIBLE);
			break;
		case TYPE_PLAZA_DROP_SHIT:
			imageView = (ImageView) view.findViewById(R.id.drop_shit_image);
			view.findViewById(R.id.drop_shit_view).setVisibility(View.VISIBLE);
			break;
		case TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL:
			view.findViewById(R.id.happy_new_year_frame).setVisibility(View.VISIBLE);
			// The festival frame has no cover, and a null view makes `loadCoverImage` skip
			// decoding.
			imageView = null;
			break;
		}
		// Decodes the cover synchronously on the calling thread, because the view is drawn right
		// after.
		loadCoverImage(imageView);
		view.setDrawingCacheEnabled(true);
		// Exact specs force the layout to the bitmap's full size, so the drawing cache matches the
		// canvas pixel for pixel.
		int specW = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(),View.MeasureSpec.EXACTLY);
		int specH = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(),View.MeasureSpec.EXACTLY);
		view.measure(specW, specH);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// The drawing cache is built from the measured and laid-out view, and is copied onto the
		// canvas at its top-left corner.
		canvas.drawBitmap(view.getDrawingCache(), 0f, 0f, new Paint());
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}
	
	

	/**
	 * Decodes the cover off the main thread and puts it into `coverImage` when done.
	 */
	class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {
		protected Bitmap decodeCover(String... params) {
			String fileId = params[0];
			if(isCircleCover) {
				String path = App.getLocalFilePath(App.imageCacheDir, fileId);
				if(!TextUtils.isEmpty(path)) {
					cropBitmap = BitmapUtil.decodeFileSampled(path,110,110);
					if(cropBitmap != null) {
						// A radius of half the width rounds a square into a circle; for example, a
						// 110-pixel-wide result gets radius 55.
						cropBitmap = BitmapUtil.makeRounded(cropBitmap, cropBitmap.getWidth()/2);
					}
				}
			}else {
				String path = App.getLocalFilePath(App.imageCacheDir, fileId);
				if(!TextUtils.isEmpty(path)) {
					cropBitmap = BitmapUtil.decodeFileSampled(path, 170, 170);
				}
			}
			// If the path is empty, `cropBitmap` is not replaced, so whatever it held before,
			// possibly null, is returned.
			return cropBitmap;
		}

		protected void showCover(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// `coverImage` is the view the last builder bound, and it must not be null here.
			coverImage.setImageBitmap(bitmap);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeCover(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showCover(result);
		}

	}
	
	/**
	 * Repeats the circular decode of `LoadImageTask` inline and replaces `cropBitmap`. Nothing is
	 * set when the file is not cached.
	 */
	private void loadCoverImage(ImageView imageView) {
		if(imageView != null) {
			fileId = App.getImageUrl(fileId);
			String path = App.getLocalFilePath(App.imageCacheDir, fileId);
			if(!TextUtils.isEmpty(path)) {
				cropBitmap = BitmapUtil.decodeFileSampled(path,110,110);
				if(cropBitmap != null) {
					cropBitmap = BitmapUtil.makeRounded(cropBitmap, cropBitmap.getWidth()/2);
				}
				imageView.setImageBitmap(cropBitmap);
			}
		}
	}
	
	private View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Share without a gallery insert: the image is only written to `shareImagePath`, then
			// handed to the share menu.
			saveAndShare(false, true);
		}

	};

	private View.OnClickListener saveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startSave();
		}

	};
	/**
	 * Shared by `startSave` and `saveAndShare`, so a second tap is ignored until the current save
	 * reports success or failure.
	 */
	boolean isSaving = false;
	/**
	 * Save and share both overwrite this single file, and `shareResult` passes the same path to
	 * the share menu.
	 */
	final String shareImagePath = App.storageRoot + "/temp/WeiboShareImage.png";

	/**
	 * The image is rendered and written on a new thread, then added to the gallery. Success leads
	 * to a toast and then `finish`.
	 */
	final void startSave() {
		if (!isSaving) {
			isSaving = true;
			setProgressCancelable(false);
			final Context context = this;
			showProgressDialog();
			new Thread() {
				@Override
				public void run() {
					WeiboShareUtil.saveBitmap(shareImagePath,
							captureBitmap(),
							new SaveImageCallback() {
								@Override
								public void onSaveSucceeded(String filePath) {
									// The flag is cleared before the handler runs, so a new save
									// can start as soon as this one is done.
									isSaving = false;
									hideProgressDialog();
									Message msg = handler.obtainMessage(msgSaved);
									// An `arg1` of 0 tells the handler to close the screen after
									// the toast.
									msg.arg1 = 0;
									handler.sendMessage(msg);
									AndroidUtils.insertImageToGallery(
											context,
											filePath,
											"meach_"
													+ System.currentTimeMillis());
								}

								@Override
								public void onSaveFailed() {
									isSaving = false;
									hideProgressDialog();
									handler.sendEmptyMessage(msgSaveFailed);
								}
							});
				}
			}.start();
		}
	}

	/**
	 * `save` controls whether the file is also added to the gallery, and `share` controls whether
	 * the share menu opens afterwards.
	 */
	private void saveAndShare(final boolean save, final boolean share) {
		if (!isSaving) {
			isSaving = true;
			setProgressCancelable(false);
			final Context context = this;
			showProgressDialog();
			new Thread() {
				@Override
				public void run() {
					WeiboShareUtil.saveBitmap(shareImagePath,
							captureBitmap(),
							new SaveImageCallback() {
								@Override
								public void onSaveSucceeded(String filePath) {
									isSaving = false;
									if (save) {
										AndroidUtils.insertImageToGallery(
												context,
												filePath,
												"meach_"
														+ System.currentTimeMillis());
									}
									// The progress dialog is not hidden here, because the
									// `msgSaved` handling hides it.
									Message msg = handler.obtainMessage(msgSaved);
									msg.arg1 = 0;
									// `msgShare` is queued before `msgSaved`, so `shareResult`
									// runs first. `arg1` is set to 1 so the activity stays open
									// behind the share menu.
									if(share) {
										handler.sendEmptyMessage(msgShare);
										msg.arg1 = 1;
									}
									handler.sendMessage(msg);
								}

								@Override
								public void onSaveFailed() {
									isSaving = false;
									hideProgressDialog();
									handler.sendEmptyMessage(msgSaveFailed);
								}
							});
				}
			}.start();
		}
	}

	/**
	 * The three message codes must stay distinct, because `handleMessage` switches on them.
	 */
	private final int msgSaved = 1;
	private final int msgSaveFailed = 2;
	private final int msgShare = 3;
	/**
	 * Built during activity construction, so it is bound to the main thread's looper. Callbacks
	 * from the save thread post here to touch the UI.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgSaved:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.save_picture_success));
				hideProgressDialog();
				// Only a plain save (`arg1` of 0) closes the screen. After a share, closing is
				// left to the share callbacks.
				if(msg.arg1 == 0) {
					finish();					
				}
				break;
			case msgSaveFailed:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.save_picture_failed));
				break;
			case msgShare:
				shareResult();
				break;
			}
		}
	};

	@Override
	public void onWeiboShareSuccess() {
		// A completed share closes the screen, which also sends the closed broadcast from
		// `finish`.
		super.onWeiboShareSuccess();
		finish();
	}

	/**
	 * Cancelling the share menu closes the screen, the same as a successful share.
	 */
	protected void onShareCanceled() {
		finish();
	}

	/**
	 * A failed share leaves the screen open, so save and share can be tried again.
	 */
	protected void onShareFailed() {
	}

}
