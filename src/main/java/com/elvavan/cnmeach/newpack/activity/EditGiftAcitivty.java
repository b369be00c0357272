/*
 * Lets the user attach a text and a voice recording to the gift passed in the launching intent's
 * "gift" extra, then hands both back as the activity result. Holding the record button records
 * into the voice cache directory while a popup shows a volume meter. A take held for at least two
 * seconds is kept, and the button then plays it back or discards it. The cover image arrives
 * through broadcasts: a gift-info query returns a file id, the image is read from the cache or a
 * download is requested, and a download event reloads it. On confirm, the recording's length is
 * measured and an upload is broadcast, and the upload-success broadcast supplies the URL that
 * submitResult returns. recorderTask and musicPlayer are shared state that the touch listener, the
 * playback toggle and the discard path create and null.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.NewALAudioRecorderTask;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder.ALAudioRecordErroCode;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.io.File;
import java.io.IOException;

import net.dalrira.Events;
import net.dalrira.Gifts;

public class EditGiftAcitivty extends TitleBarActivity implements ALMusicPlayerCallback, ALAudioRecordCallback{
	private static final String NO_TEXT = null;
	private EditText contentEdit;
	private ImageView coverImage;
	private TextView nameText;
	private CheckBox scoreCheckBox;
	private Gifts gift;
	private View coverView;
	private BitmapDrawable coverDrawable;
	private ALMusicPlayer musicPlayer;
	private Button recordButton, discardButton;
	
	private String timeFormat;
	private MediaPlayer mediaPlayer;
	private final String logTag = EditGiftAcitivty.class.getSimpleName();
	private boolean active = false;
	private final String defaultText = "", defaultFilePath = App.voiceCacheDir;
	private final int maxRecordMillis = 1000 * 60 * 5;		// 时长最大限制300秒;
	NewALAudioRecorderTask recorderTask;
	private int recordMillis = maxRecordMillis;
	private String recordPath = defaultFilePath;
	String fileUrl;
	LinearLayout upLayout, downLayout;
	ProgressBar progressBar;
	/**
	 * Routes the three registered actions. Upload success closes the dialog, stores the returned
	 * URL and finishes through submitResult. A finished download reloads the cover, and a
	 * gift-info result may replace the cover file id.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals(Events.ACTION_UPLOAD_AUDIO_SUCCESS)) {
					hideProgressDialog();
					String fileUrl = intent.getStringExtra("fileUrl");
					// The local variable shadows the field, so the qualified assignment is what
					// makes the URL visible to submitResult.
					EditGiftAcitivty.this.fileUrl = fileUrl;
					submitResult();
				} else if (action.equals(Events.ACTION_FILE_DOWNLOADED)) {
					handleFileUploaded(intent);
				}  else if (action.equals(Events.ACTION_GIFT_INFO_RESULT)) {
					handleGiftUpdate(intent);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: bindGiftView in onInitData writes into views that initView finds,
		// and sendGiftQuery reads the gift that onInitData loads.
		super.onCreate(savedInstanceState);
		App.registerActivity(this,logTag);
		initView(null);
		onInitData();
		registerReceivers();
		sendGiftQuery();
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		setContentLayout(R.layout.edit_gift_layout);
		setTitleBarVisible(true);
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		initTitleBar();
		coverView = findViewById(R.id.image_frame);
		recordButton = (Button) findViewById(R.id.start_record_btn);
		discardButton = (Button) findViewById(R.id.discard_btn);
		// The button starts in press-and-hold mode. showRecordedState swaps it to click-to-play,
		// and cancelRecording swaps it back.
		recordButton.setOnTouchListener(touchListener);
		setClickById(R.id.ok_btn, this);
		setClickById(R.id.discard_btn, this);
		setClickById(R.id.back_btn, this);
		setClickById(R.id.edit_gift_image, this);
		coverImage = (ImageView) findViewById(R.id.edit_gift_image);
		contentEdit = (EditText) findViewById(R.id.gift_name_edit);
		nameText = (TextView) findViewById(R.id.gift_name_txt);
		scoreCheckBox = (CheckBox) findViewById(R.id.gift_score_checkbox);
		initPopup();
		bindTextWatcher();
	}
	
	@Override
	protected void onInitData() {
		super.onInitData();
		timeFormat = getResources().getString(R.string.str_clock_format);
		// May be null. bindGiftView then skips all binding.
		gift = (Gifts) getIntent().getSerializableExtra("gift");
		registerReceivers();
		bindGiftView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the recorder but keeps recorderTask, so the recorded file is still there for
		// validation and submit when the user returns.
		releaseRecording();
	}

	private void releaseRecording() {
		if (recorderTask != null) {
			recorderTask.stop();
		}
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_btn:
			confirmExit();
			break;
		case R.id.start_record_btn:
			togglePlayback();
			break;
		case R.id.discard_btn:
			cancelRecording();
			break;
		case R.id.edit_gift_image:
			sendGiftEvent();
			break;
		}
	}

	public void finish() {
		super.finish();
		// Every exit that goes through finish, such as confirm, submit or the dialog, also drops
		// the recorder, the players and pending handler messages.
		releaseAll();
	}

	public void onTitleBack() {
		releaseAll();
	}

	protected void onDestroy() {
		super.onDestroy();
		RecycleBitmapUtils.recycle(coverDrawable);
		unregisterReceivers();
	}

	protected void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_UPLOAD_AUDIO_SUCCESS);
		intentFilter.addAction(Events.ACTION_FILE_DOWNLOADED);
		intentFilter.addAction(Events.ACTION_GIFT_INFO_RESULT);
		registerReceiver(receiver, intentFilter);
	}

	protected void unregisterReceivers() {
		// Unregistering can run twice, once from releaseAll via finish and again from onDestroy.
		// The second call throws, and the catch absorbs it.
		try {
			unregisterReceiver(receiver);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void releaseAll() {
		App.removeActivity(this);
		unregisterReceivers();
		if (recorderTask != null) {
			recorderTask.stop();
			recorderTask.release();
			recorderTask = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer = null;
		}
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
		// Clears queued amplitude and stop messages so none reach the popup after teardown.
		progressHandler.removeMessages(0);
		progressHandler.removeMessages(1);
	}

	private View popupView;
	private PopupWindow popupWindow = null;
	boolean withinBounds = false, locked = false;
	
	private void initPopup() {
		popupView = App.layoutInflater.inflate(R.layout.recorder_layout, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		upLayout = (LinearLayout) popupView.findViewById(R.id.up_layout);
		downLayout = (LinearLayout) popupView.findViewById(R.id.down_layout);
		progressBar = (ProgressBar) popupView.findViewById(R.id.log_progress);
	}

	final void showPopup() {
		popupWindow.showAtLocation((View) findViewById(R.id.image_frame), Gravity.CENTER, 0,
				0);
	}

	private void startRecording(String filePath) {
		// filePath is the voice cache directory, as passed from the touch listener. This activity
		// is both context and record callback.
		recorderTask = new NewALAudioRecorderTask(this, maxRecordMillis, filePath, "");
		recorderTask.start(this);
		PlazaFragment.resumeSelectedAudio();
	}
	
	/**
	 * Loads the recorded file into a fresh MediaPlayer, takes the duration in milliseconds,
	 * divides by 1000 and raises the result to at least 1. For example, 3700 ms gives 3 and 400 ms
	 * gives 1, so 0 means only that loading failed. The player is released either way, leaving the
	 * field null for releaseAll.
	 */
	private int computeRecordSeconds() {
		int sec = 0;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				Log.v(logTag, "文件playingFile:"
						+ recorderTask.getFile().getCanonicalPath());
				try {
					mediaPlayer.setDataSource(recorderTask.getFile()
							.getCanonicalPath());
					mediaPlayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					// Rethrown so the outer catch releases the half-built player and returns 0.
					throw e;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
			sec = mediaPlayer.getDuration()/1000;
		} catch (Exception e) {
			// A recording the player cannot load gives 0, which is not uploaded.
			e.printStackTrace();
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
			return 0;
		}
		if(sec < 1){
			sec = 1;
		}
		String secStr = String.valueOf(sec);
		mediaPlayer.release();
		mediaPlayer = null;
		return sec;
	}

	@Override
	public void onRecordStart() {
	}

	@Override
	public void onRecordStop() {
	}

	@Override
	public void onError(ALAudioRecordErroCode code) {
	}

	@Override
	public void onAmplitude(int progress) {
		// Amplitude is posted as message 0 so the progress bar is updated on the handler's thread.
		Message message = progressHandler.obtainMessage();
		message.what = 0;
		message.arg1 = progress;
		progressHandler.sendMessage(message);
	}

	@Override
	public void onTick(int second) {
		showTimeText(second);
	}

	@Override
	public void onMaxDuration() {
		// The recording has hit the 300-second cap. Close the meter and switch the button straight
		// to playback mode.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		showRecordedState();
	}

	private void showTimeText(int secs) {
		// timeFormat receives minutes and seconds, so 125 seconds gives 2 and 5.
		setTextById(R.id.title_text, String.format(timeFormat, secs / 60, secs % 60));
	}

	final void clearTimeText() {
		setTextById(R.id.title_text, "");
	}

	/**
	 * Enters playback mode. Touch recording is turned off and clicks reach onClick's
	 * start_record_btn case, which toggles playback.
	 */
	final void showRecordedState() {
		recordButton.setOnTouchListener(null);
		recordButton.setOnClickListener(this);
		recordButton.setBackgroundResource(R.drawable.btn_play_bg);
		discardButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Discards the take. Releasing and nulling recorderTask makes validateInput and confirmExit
	 * see no file, and the button goes back to press-and-hold.
	 */
	private void cancelRecording() {
		clearTimeText();
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
		if (recorderTask != null) {
			recorderTask.stop();
			recorderTask.release();
			recorderTask = null;
		}
		discardButton.setVisibility(View.GONE);
		recordButton.setOnClickListener(null);
		recordButton.setOnTouchListener(touchListener);
		recordButton.setBackgroundResource(R.drawable.btn_start_record_bg);
	}

	/**
	 * Requires recorderTask to be non-null. It is reached only by clicks, which are enabled only
	 * after showRecordedState. A null musicPlayer means nothing is playing.
	 */
	private void togglePlayback() {
		if (musicPlayer == null) {//当前不在播放状态
			musicPlayer = new ALMusicPlayer(this, recorderTask.getFilePath(),
					this);
			musicPlayer.setCountDown(true);
			musicPlayer.play();
			PlazaFragment.resumeSelectedAudio();
			recordButton.setBackgroundResource(R.drawable.btn_stop_tryingout_bg);
		} else {//当前在播放状态
			musicPlayer.stop();
			musicPlayer = null;
			recordButton.setBackgroundResource(R.drawable.btn_play_bg);
		}
	}
	
	/**
	 * 检查用户输入的内容是否合法;
	 */
	private boolean validateInput() {
		// Valid only if the text is non-empty and a recorder with a file exists. Each failure
		// shows its own toast, checking the text first.
		boolean result = false;
		if (contentEdit.getText().toString().length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.invalid_gift_description));
		} else {
			File file = null;
			if (recorderTask != null) {
				file = recorderTask.getFile();
			}
			if (file == null) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.invalid_gift_record_file));
			} else {
				result = true;
			}
		}
		return result;
	}
	
	private void sendGiftEvent() {
		// Recording and playback are stopped before anything is validated or measured.
		resetRecordButton();
		stopPlaybackIfRunning();
		if (!validateInput()) {
			return;
		}
		// Without a network the method returns without sending anything or showing a message.
		if (App.isNetworkAvailable()) {
			int sec = computeRecordSeconds();
			if (sec > 0) {
				showProgressDialog();
				Intent intent = new Intent(Events.ACTION_UPLOAD_AUDIO);
				intent.putExtra("fileUrl", recorderTask.getFilePath());
				intent.putExtra("fileName", "" + System.currentTimeMillis() * 2);
				intent.putExtra("viewId", recorderTask.getFilePath());
				intent.putExtra("len", "" + sec);
				intent.putExtra("isNeedScore", false);
				// The upload's outcome arrives as ACTION_UPLOAD_AUDIO_SUCCESS in the receiver,
				// which then calls submitResult.
				sendBroadcast(intent);
			}
		}
	}

	private void resetRecordButton() {
		if (recorderTask != null) {
			recorderTask.stop();
		}
		recordButton.setBackgroundResource(R.drawable.btn_start_record_bg);
	}

	private void stopPlaybackIfRunning() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
			recordButton.setBackgroundResource(R.drawable.btn_play_bg);
		}
	}

	@Override
	public void onPlayStart() {
		
	}

	@Override
	public void onComplete() {
		// Playback reached the end. Restore the play icon and show the recording's measured
		// length.
		recordButton.setBackgroundResource(R.drawable.btn_play_bg);
		showRecordedDuration();
	}

	@Override
	public void onPlayPause() {
		
	}

	@Override
	public void onError() {
		recordButton.setBackgroundResource(R.drawable.btn_play_bg);
	}

	@Override
	public void onProgress(int n) {
		showClockText(n);
	}
	
	private void showClockText(int millis) {
		setTextById(R.id.title_text, ALTimeUtils.formatClockDuration(millis));
	}
	
	private void showRecordedDuration() {
		setTextById(R.id.title_text, ALTimeUtils.formatClockDuration(computeRecordSeconds()));
	}
	
	final void submitResult() {
		// Measures the file again, since the player used during sendGiftEvent was released. The
		// result carries the uploaded URL under "fileid", the text under "txt", and the updated
		// gift.
		int seconds = computeRecordSeconds();
		gift.setAudioLength("" + seconds);
		gift.setNeedScore(scoreCheckBox.isChecked());
		Intent intent = new Intent();
		intent.putExtra("fileid", fileUrl);
		intent.putExtra("txt", contentEdit.getText().toString());
		intent.putExtra("gift", gift);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void bindGiftView() {
		if (gift != null) {
			// Score-paid gifts get the paySocre message format and the non-light gold icon. All
			// other gifts keep the defaults.
			final boolean specialGift = Gifts.PAY_TYPE_SCORE
					.equals(gift.getPayType());
			int icon = R.drawable.gift_gold_icon_light;
			String format = App.appContext
					.getString(R.string.str_format_gift_message);
			String giftTitle = gift.getName();
			if (specialGift) {
				format = App.appContext
						.getString(R.string.str_format_gift_message_for_paySocre);
				icon = R.drawable.gift_gold_icon;
			}
			String msg = String.format(format, giftTitle,
					gift.getPrice(), gift.getScore());
			String coverFileId = null;
			if (!TextUtils.isEmpty(gift.getId())) {
				Gifts giftObj = App.database.getGift(gift
						.getId());
				if (giftObj != null
						&& !TextUtils.isEmpty(giftObj.getPreviewFileId())) {
					coverFileId = giftObj.getPreviewFileId();
				}
			}
			nameText.setText(giftTitle + " " + getString(R.string.str_give));
			setDrawable(icon, nameText, 1);
			scoreCheckBox.setChecked(gift.isNeedScore());
			
			// The checkbox is shown only when getScoreEnabled is exactly "true". Any other value,
			// including empty, hides it.
			if (!TextUtils.isEmpty(gift.getScoreEnabled())
					&& gift.getScoreEnabled().equals("true")) {
				scoreCheckBox.setVisibility(View.VISIBLE);
			} else {
				scoreCheckBox.setVisibility(View.GONE);
			}
		}
	}
	
	private void setDrawable(int resId, TextView tv, int direction) {
		// Sized to a 12dp square. Directions other than 1 or 2 leave the TextView unchanged.
		Drawable d = App.appContext.getResources().getDrawable(resId);
		d.setBounds(0, 0, App.dipToPx(App.appContext, 12.0F),
				App.dipToPx(App.appContext, 12.0F));
		// 1 左侧加图标，2 右侧加图标
		if (direction == 1) {
			tv.setCompoundDrawables(d, null, null, null);
		} else if (direction == 2) {
			tv.setCompoundDrawables(null, null, d, null);
		}
	}
	
	private void requestGiftFile() {
		// Does nothing when the gift has no image file id. Otherwise it asks for a download into
		// imageCacheDir, and the resulting ACTION_FILE_DOWNLOADED calls loadCoverImage again.
		if (!TextUtils.isEmpty(gift.getImageFileId())) {
			Intent intent = new Intent(Events.ACTION_DOWNLOAD_FILE);
			intent.putExtra("fileid", App.getImageUrl(gift.getImageFileId()));
			intent.putExtra("viewid",
					App.getImageUrl(gift.getImageFileId()));
			intent.putExtra("path", App.imageCacheDir);
			sendBroadcast(intent);
		}
	}
	
	private void handleFileUploaded(Intent intent) {
		if (intent != null) {
			intent.getStringExtra("fileid");
			loadCoverImage();
		}
	}
	
	private void loadCoverImage() {
		// A null path means the image is not cached yet, which triggers a download request instead
		// of a load.
		String path = App.getLocalFilePath(
				App.imageCacheDir, gift.getImageFileId());
		if (path != null) {
			coverDrawable = (BitmapDrawable) BitmapDrawable
					.createFromPath(path);
			coverView.setBackgroundDrawable(coverDrawable);
			hideViewById(R.id.default_cover_image);
		} else {
			requestGiftFile();
		}
	}
	
	private boolean confirmExit() {
		boolean result = false;
		File file = null;
		if (recorderTask != null) {
			file = recorderTask.getFile();
		}
		// With no text and no recorder file, the activity finishes at once and the method returns
		// true. Otherwise the dialog's first button finishes, and the other one only closes the
		// dialog.
		if (contentEdit.getText().toString().length() == 0
				&& file == null) {
			finish();
			result = true;
		} else {
			AlertDialogCreator alertDialog = AlertDialogCreator.createTwoButtonDialog(
					this, false);
			alertDialog.setTitle(getString(R.string.str_dialog_title));
			alertDialog.setMessage(getString(R.string.exit_msg));
			alertDialog.setPositiveText(getString(R.string.str_reverse));
			alertDialog.setNegativeText(getString(R.string.str_cancel));
			alertDialog.setFirstClickListener(new AlOnClickListener() {
				@Override
				public void onClick() {
					finish();
				}
			});
			alertDialog.show();
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
	private void sendGiftQuery() {
		// The reply arrives as ACTION_GIFT_INFO_RESULT and is handled by handleGiftUpdate.
		Intent intent = new Intent(Events.ACTION_QUERY_GIFT_INFO);
		intent.putExtra("", gift.getId());
		sendBroadcast(intent);
	}
	
	private void handleGiftUpdate(Intent intent) {
		String giftId = intent.getStringExtra("giftId");
		String coverFileId = intent.getStringExtra("fileid");
		// Results for other gifts are ignored. A match replaces the cover file id and reloads the
		// image.
		if (gift.getId().equals(giftId)) {
			gift.setImageFileId(coverFileId);
			loadCoverImage();
		}
	}
	
	private final int maxTextLength = 50;
	
	/**
	 * Shows how many of the 50 characters remain. For example, 12 typed gives 38 and empty gives
	 * 50. Past 50 the counter is blank.
	 */
	private void bindTextWatcher() {
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String contentText = contentEdit.getText().toString();
				int inputLen = contentText.length();
				if (inputLen > 0) {
					if (inputLen <= maxTextLength) {
						setTextById(R.id.gift_remain_txt, ""
								+ (maxTextLength - inputLen));
					} else {
						setTextById(R.id.gift_remain_txt, "");
					}
				} else {
					setTextById(R.id.gift_remain_txt, "" + maxTextLength);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});
	}
	
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int volume = 100;
			switch (msg.what) {
			case 0:
				// Scales the amplitude to 0–100 and caps it, so 16384 gives 50 and 40000 gives
				// 122, which is capped to 100.
				volume = (msg.arg1 * volume / 32768);
				if (volume > 100) {
					volume = 100;
				}
				if (progressBar != null) {
					progressBar.setProgress(volume);
				}
				break;
			case 1:
				// Message 1 stops the recorder and closes the meter popup.
				recorderTask.stop();
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	private final int progressMessage = 1, completeMessage = 2;
	long touchDownTime = 0, touchUpTime = 0;
	@Override
	public void onRecordAudioError() {
		super.onRecordAudioError();
		// Returns the button to press-and-hold mode before telling the user recording failed.
		cancelRecording();
		//录制系统出现故障;
		MyToastUtil.getInstance().showCenterToast(getString(R.string.str_record_error));

	}
	
	/**
	 * Press-and-hold recording. Down opens the meter and starts recording if external storage is
	 * mounted. Otherwise it toasts, closes the popup and returns false. Moving above the button
	 * toggles the popup's two layouts, and up or cancel stops recording and decides whether to
	 * keep the take.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean onTouch = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				withinBounds = true;
				touchDownTime = System.currentTimeMillis();
				showPopup();
				PlazaFragment.resumeSelectedAudio();
				//Check if any external medias were mounted;
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.str_no_sdcard));
						popupWindow.dismiss();
						return onTouch;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						startRecording(App.voiceCacheDir);
						onTouch = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				progressHandler.removeMessages(0);
				try {
					recorderTask.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				popupWindow.dismiss();
				if (!locked) {
					touchUpTime = System.currentTimeMillis();
					long deltaTime = touchUpTime - touchDownTime;
					// Integer seconds must exceed 1, so 1999 ms gives 1 and the take is discarded,
					// while 2000 ms gives 2 and it is kept.
					if ((deltaTime / 1000) > 1) {
						if (recorderTask != null
								&& recorderTask.getFile().exists()) {
							if (withinBounds) {
								showRecordedState();
							} else {
								// Released above the button, a long take only clears the clock.
								// The button stays in record mode while recorderTask still holds
								// the file.
								setTextById(R.id.title_text, "");
							}
						}
					} else {
						// 录音时间不足2秒，放弃本次录音;
						clearTimeText();
						try {
							// Releasing and nulling makes the short take count as no recording for
							// validation and exit.
							recorderTask.release();
							recorderTask = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.str_short_audio_recording));
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// The y coordinate is relative to the button, so a negative value means the finger
				// is above its top edge.
				float move = Float.valueOf(event.getY());
				if (move < 0) {
					withinBounds = false;
					upLayout.setVisibility(View.GONE);
					downLayout.setVisibility(View.VISIBLE);
				} else {
					withinBounds = true;
					upLayout.setVisibility(View.VISIBLE);
					downLayout.setVisibility(View.GONE);
				}
			}
			return true;
		}
	};
	
}
