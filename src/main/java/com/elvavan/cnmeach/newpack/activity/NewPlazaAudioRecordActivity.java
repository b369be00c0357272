/*
 * Records a voice clip of up to five minutes, lets the user play it back or discard it, and then
 * uploads and publishes it to the plaza with an optional list of recipients, all through
 * broadcasts. A tap on record toggles a NewALAudioRecorderTask; its onTick callbacks fill
 * recordedSeconds and the progress bar, and stopping enables play, reset and send. Sending stops
 * playback and recording and broadcasts an upload request. The receiver takes the upload result's
 * URL and calls publishVoice, which checks the balance, broadcasts the publish request and starts
 * ProcessTask as a 30-second timeout dialog. Publish results or errors stop that task and show a
 * toast, and success closes the screen. selectedUsers, recordedSeconds and audioFilePath are
 * shared across these steps, and the two wave runnables share animationStep.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.NewALAudioRecorderTask;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.android.ALSdcardUtils;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.util.MyBalanceUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder.ALAudioRecordErroCode;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import com.elvavan.cnmeach.newpack.plazanet.PlazaUserStore;

import net.dalrira.Events;
import net.dalrira.Organization;
import net.dalrira.User;

/**
 * 广场语音空间
 */
public class NewPlazaAudioRecordActivity extends TitleBarActivity implements
		ALMusicPlayerCallback, ALAudioRecordCallback {

	/**
	 * Set on each recording start to the millisecond timestamp plus the suffix, so every recording
	 * gets a new file name.
	 */
	private String audioFileName;

	/**
	 * Remote URL from the upload-result broadcast; when non-empty, publishVoice adds the voice and
	 * length extras and sets isTop.
	 */
	private String voiceUrl;

	private final String TAG = "NewPlazaAudioRecordActivity";

	private ProgressBar progressBar;

	/**
	 * Optional "group" intent extra, forwarded to the publish broadcast only when non-empty.
	 */
	private String group;

	/**
	 * Optional "org" intent extra; only its id is forwarded, and only when the id is non-empty.
	 */
	private Organization organization;

	private View playButton, recordButton;

	private View resetButton;

	private ImageView sendButton;

	/**
	 * Makes refreshHeader write the price and hint labels once, on the first resume, while the
	 * user list part still runs on every resume.
	 */
	private boolean headerInitialized;

	/**
	 * Cleared at each recording start and then set to the recorder task's path; playback, the
	 * duration lookup and the upload all read it.
	 */
	private String audioFilePath;

	private NewALAudioRecorderTask recorderTask;

	private ALMusicPlayer musicPlayer;

	/**
	 * The default directory is read from App when the activity is constructed.
	 */
	private final String fileSuffix = ".aac", defaultDirectory = App.voiceCacheDir;

	/**
	 * Raw "price" extra: shown in the header as is, and parsed with a fallback of 0 in
	 * publishVoice.
	 */
	private String price;

	/**
	 * 300 * 1000 ms is five minutes; this is both the default recorder limit and the divisor in
	 * updateProgress, and it matches the "05:00" end label the reset paths write.
	 */
	private final int maxRecordMillis = 300 * 1000;

	/**
	 * Resource format filled with minutes and seconds; 75 seconds, for example, is passed as 1 and
	 * 15.
	 */
	private String durationFormat;

	/**
	 * Limit handed to each new recorder task; nothing shown changes it from the maximum.
	 */
	private int recordLimitMillis = maxRecordMillis;

	/**
	 * Starts as the default directory and gets a trailing slash appended on the first recording.
	 */
	private String storageDirectory = defaultDirectory;

	private long startTime = 0;

	/**
	 * When this stays "gray", the publish broadcast sends "white"; any other value is sent
	 * unchanged.
	 */
	private String color = "gray";// 默认白色

	/**
	 * Once a voice URL has been present, this stays true for later publishes from the same screen.
	 */
	private boolean isTop = false;

	/**
	 * Optional "user" extra; when present, refreshHeader replaces the selection with only this
	 * user on every resume.
	 */
	private User targetUser;

	private ALAudioRecorder audioRecorder = null;

	/**
	 * Sent unchanged as the "type" extra of the publish broadcast.
	 */
	private String type = "10024";

	/**
	 * Set while toggleRecording runs under the activity lock, so a second tap during a toggle
	 * returns at once; onInterrupted also clears it.
	 */
	private boolean busy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		// Intent extras and the duration format are read, and the receiver is registered, before
		// the layout is built.
		onInitData();
		initView(null);
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);

		setContentLayout(R.layout.ly_plaza_apply);
		setTitleText(R.string.t_new_audio_record);
		setLeftButtonVisible(true);
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		initTitleBar();

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		playButton = findViewById(R.id.btnPlay);
		recordButton = findViewById(R.id.btnRecord);
		resetButton = findViewById(R.id.btnReset);

		// All six ids route to onClick below.
		setClickById(R.id.btnRecord, this);
		setClickById(R.id.btnPlay, this);
		setClickById(R.id.btnReset, this);
		setClickById(R.id.btnBack, this);
		setClickById(R.id.plaza_voice_publish, this);
		setClickById(R.id.plaza_voice_select_user_lay, this);

		sendButton = (ImageView) findViewById(R.id.plaza_voice_publish);

		// Until a recording exists, play, reset and send stay disabled.
		playButton.setEnabled(false);
		resetButton.setEnabled(false);
		sendButton.setEnabled(false);

		waveFirst = (ImageView) findViewById(R.id.plaza_record_wave_first);
		waveSecond = (ImageView) findViewById(R.id.plaza_record_wave_second);
		waveThird = (ImageView) findViewById(R.id.plaza_record_wave_third);

	}

	@Override
	protected void onInitData() {
		super.onInitData();
		// Any of these extras may be absent and read as null; the code that uses each one checks
		// for null first, or parses it with a fallback.
		group = getIntent().getStringExtra("group");
		organization = (Organization) getIntent()
				.getSerializableExtra("org");
		price = getIntent().getStringExtra("price");
		targetUser = (User) getIntent().getSerializableExtra("user");
		durationFormat = getResources().getString(R.string.duration_format);
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		// releaseResources also unregisters when finish runs, so this second call relies on the
		// try/catch in unregisterReceivers.
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after onActivityResult, so when a target user was passed in, it replaces a
		// selection that just came back from the picker.
		refreshHeader();
	}

	@Override
	public void onClick(View v) {

		// The base class receives the click first.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btnRecord:
			toggleRecording();
			break;

		case R.id.btnPlay:

			togglePlayback();
			break;

		case R.id.btnReset:

			// Only the buttons and labels are reset; the next record tap clears recordedSeconds
			// and the path.
			resetRecordingUi();
			break;

		case R.id.plaza_voice_publish:

			shareRecording();
			break;

		case R.id.btnBack:
			finish();
			break;

		case R.id.plaza_voice_select_user_lay:

			selectUsers();
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Runs after super.finish, and finish can be reached from the back button and from several
		// publish results.
		releaseResources();

	}

	/**
	 * Builds a label such as "A ; B ; " from the nicknames; the label is blanked first, so an
	 * empty selection shows nothing.
	 */
	private void refreshUserList() {

		setTextById(R.id.plaza_voice_select_user, "");

		if (selectedUsers.size() > 0) {
			String temp = "";
			for (User user : (ArrayList<User>) selectedUsers) {
				temp += user.getNickname() + " ; ";
			}
			setTextById(R.id.plaza_voice_select_user, temp);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 3 matches the one selectUsers starts the picker with; a cancelled or empty
		// result leaves the selection unchanged.
		if (requestCode == 3) {

			if (resultCode == RESULT_OK) {

				if (data != null) {
					// The picker's list is copied into selectedUsers and then cleared; a missing
					// or empty list clears the selection.
					ArrayList destJids = (ArrayList) data
							.getSerializableExtra("users");

					if (destJids != null && destJids.size() > 0) {
						selectedUsers.clear();
						selectedUsers.addAll(destJids);
						destJids.clear();
					} else {
						selectedUsers.clear();
					}

					setTextById(R.id.plaza_voice_select_user, "");

					if (selectedUsers.size() > 0) {
						String temp = "";
						for (User user : (ArrayList<User>) selectedUsers) {
							temp += user.getNickname() + " ; ";
						}
						setTextById(R.id.plaza_voice_select_user, temp);
					}

				}
			}
		}
	}

	/**
	 * Seven actions are registered, but onReceive only handles four of them; the rest only hide
	 * the progress dialog.
	 */
	private void registerReceivers() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_PLAZA_PUBLISH_RESULT);
		filter.addAction(Events.ACTION_GOLD_UPDATED);
		filter.addAction(Events.ACTION_PLAZA_STATE);
		filter.addAction(Events.ACTION_PLAZA_PUBLISH_ERROR);
		filter.addAction(Events.ACTION_PLAZA_NOTICE);
		filter.addAction(Events.ACTION_AUDIO_UPLOAD_RESULT);
		filter.addAction(Events.ACTION_PLAZA_REFRESH);
		registerReceiver(resultReceiver, filter);
	}

	private void unregisterReceivers() {
		try {
			// Android throws IllegalArgumentException for a receiver that is not registered, which
			// happens on the second of the two unregister paths.
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs from finish, which can run twice, so every step here must tolerate a second call.
	 */
	private void releaseResources() {

		App.removeActivity(this);

		unregisterReceivers();

		stopAnimations();

		// The recorder and the player each get their own try, so a failure stopping one still
		// releases the other, and nulling the fields makes a repeated call do nothing.
		try {
			if (recorderTask != null) {
				recorderTask.stop();
				recorderTask.release();
				recorderTask = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer.setCallback(null);
				musicPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareRecording() {
		// Playback and recording are stopped first, so the file is complete before it is uploaded.
		stopPlayback();
		stopRecording();

		// With no service connection or no recorded second, nothing is sent and no message is
		// shown.
		if (App.isServiceConnected() && recordedSeconds > 0) {

			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_UPLOAD_AUDIO);
			ALlog.error("原来的长度" + recordedSeconds);
			int dur = getAudioDuration(audioFilePath);
			ALlog.error("读出来的文件长度" + dur);
			if (dur != 0 && recordedSeconds == 0) {
				recordedSeconds = dur;
			}
			intent.putExtra("fileUrl", audioFilePath);
			// The upload file name is twice the current millisecond time, written as a string.
			intent.putExtra("fileName", System.currentTimeMillis() * 2
					+ "");
			intent.putExtra("viewId", audioFilePath);
			// Length is sent as a string of whole seconds; the result comes back as
			// ACTION_AUDIO_UPLOAD_RESULT, and that step publishes.
			intent.putExtra("len", recordedSeconds + "");
			intent.putExtra("isNeedScore", false);
			sendBroadcast(intent);
		}

	}

	/**
	 * Raw list of User objects shared by the picker result, the header refresh, the publish
	 * recipients and the recent-users cache.
	 */
	ArrayList selectedUsers = new ArrayList();

	/**
	 * Last second count reported by onTick; 0 means the recording is treated as too short.
	 */
	private int recordedSeconds;

	final void publishVoice() {
		if (!App.isServiceConnected()) {
			return;
		}

		// Unparseable or missing prices fall back to 0 before the balance check.
		final int priceInt = NumericUtils.parseIntOrDefault(price, 0);

		if (MyBalanceUtils.hasCombinedBalance(priceInt)) {

			Intent it = new Intent();
			it.setAction(Events.ACTION_PUBLISH_PLAZA);

			ArrayList receivers = new ArrayList();

			if (color.equals("gray")) {
				it.putExtra("color", "white");
			} else {
				it.putExtra("color", color);
			}

			if (selectedUsers.size() > 0) {

				// Recipients are deduplicated by jid, so two selected entries with the same jid
				// produce one receiver.
				for (User u : (ArrayList<User>) selectedUsers) {
					if (!receivers.contains(u.getJid())) {
						receivers.add(u.getJid());
					}
				}

			}

			it.putExtra("jids", receivers);
			it.putExtra("type", type);

			if (!TextUtils.isEmpty(voiceUrl)) {
				it.putExtra("voice", voiceUrl);
				it.putExtra("len", recordedSeconds + "");
				isTop = true;
			}

			it.putExtra("istop", isTop);

			if (!StringUtil.isEmpty(group)) {
				it.putExtra("group", group);
			}

			try {
				if (organization != null
						&& !TextUtils.isEmpty(organization
								.getId())) {
					it.putExtra("org",
							organization.getId());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			sendBroadcast(it);

			// Any earlier timeout task is stopped before a new one starts, so its dialog closes
			// and its loop exits within a second.
			if (processTask != null) {
				processTask.stopWaiting();
			}

			processTask = new ProcessTask(this);
			processTask.execute(new String[] { "" });

		} else {
			showInsufficientBalanceDialog(MyBalanceUtils.getCombinedBalance()
					+ "", price + "", MyBalanceUtils
					.getCombinedDeficit(priceInt)
					+ "");
		}

	}

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent == null) {
				return;
			}

			// 消毒处理，是不是每个界面都需要统一处理。
			hideProgressDialog();

			String action = intent.getAction();

			if (action.equals(Events.ACTION_GOLD_UPDATED)) {

				String diamond = intent.getStringExtra("gold");

			} else if (action.equals(Events.ACTION_PLAZA_PUBLISH_RESULT)) {

				boolean isSuc = intent.getBooleanExtra("isSuc", false);

				if (isSuc) {
					String plazaId = intent.getStringExtra("id");
					final String lack = intent.getStringExtra("cost");
					String jindouCost = intent.getStringExtra("jindou");

					// Without an id, the screen stays open and the timeout task keeps running
					// until it ends on its own.
					if (plazaId != null) {

						if (selectedUsers.size() > 0) {

							// Recent recipients are saved on a background task, off the main
							// thread.
							new AsyncTask() {
								@Override
								protected Object doInBackground(Object[] params) {
									return cacheSelectedUsers((String[]) params);
								}

								protected String cacheSelectedUsers(
										String... strings) {
									PlazaUserStore.saveRecentAtUsers(selectedUsers);
									return null;
								}

							}.execute(new String[] { "" });

						}

						if (processTask != null) {
							processTask.stopWaiting();
						}

						// With a jindou cost and a lack of "0", the all-consumed message is shown;
						// otherwise the base text is formatted with the cost phrase, for example a
						// cost of "20" filled into comsume_jindou_format.
						String toast = getString(R.string.plaza_count_consumer);

						if (!StringUtil.isEmpty(jindouCost)) {
							if (lack.equals("0")) {
								toast = getString(R.string.all_comsume_jindou);
							} else {
								toast = String
										.format(toast, String.format(
												getString(R.string.comsume_jindou_format),
												jindouCost));
							}
						}

						MyToastUtil.getInstance().showCenterToast(toast);

						finish();
					}

				} else {

					if (processTask != null) {
						processTask.stopWaiting();
					}

					String reason = intent.getStringExtra("code");

					// Codes 610, 612, 611 and 615 close the screen after the toast; 601, 605, 822,
					// unknown codes and a missing code leave it open.
					if (reason != null) {
						if (reason.equals("601")) {
							MyToastUtil
									.getInstance()
									.showCenterToast(
											getString(R.string.plaza_error_no_permission));
						} else if (reason.equals("605")
								|| reason.equals("822")) {

							String which;

							which = getString(R.string.plaza_error_length_not_enough);

							MyToastUtil.getInstance().showCenterToast(which);

						} else if (reason.equals("610")
								|| reason.equals("612")) {
							MyToastUtil.getInstance().showCenterToast(
									getString(R.string.plaza_error_fengjin));

							finish();

						} else if (reason.equals("611")) {
							MyToastUtil.getInstance()
									.showCenterToast(getString(
													R.string.plaza_error_ip_fengjin));
							finish();
						} else if (reason.equals("615")) {
							MyToastUtil.getInstance()
									.showCenterToast(getString(
													R.string.plaza_error_ip_fengjin_room));
							finish();
						} else {
							MyToastUtil.getInstance().showCenterToast(
									getString(R.string.plaza_count_fail));
						}
					} else {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.plaza_count_fail));
					}
				}

			} else if (action.equals(Events.ACTION_PLAZA_PUBLISH_ERROR)) {
				if (processTask != null) {
					processTask.stopWaiting();
				}
				// A missing code reads as 0 and falls to the generic failure toast; only 409 shows
				// the permission message.
				int count = intent.getIntExtra("code", 0);
				if (count == 409) {
					MyToastUtil
							.getInstance()
							.showCenterToast(getString(R.string.plaza_error_no_permission));
				} else {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_count_fail));
				}
			} else if (action.equals(Events.ACTION_AUDIO_UPLOAD_RESULT)) {
				hideProgressDialog();
				// A missing URL leaves voiceUrl null, and publishVoice then publishes without the
				// voice extras.
				voiceUrl = intent.getStringExtra("fileUrl");
				publishVoice();
			}
		}

	};

	/**
	 * The message is built from the deficit only; confirming opens the wallet screen, and
	 * cancelling just closes the dialog.
	 */
	private void showInsufficientBalanceDialog(final String diamondBalance,
			final String diamondCost, String jindouNeeded) {

		String format = getResources().getString(
				R.string.plaza_voice_no_enough_gold);
		String content = String.format(format, jindouNeeded + "");

		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				getResources().getString(R.string.tips),
				content, null);
		dialog.setCancelText(getString(R.string.cancel));
		dialog.setPositiveBackground(R.drawable.button_base_blue);

		dialog.setCancelClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismissDialog();
			}

		});
		dialog.setConfirmClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismissDialog();
				Intent intent = new Intent(NewPlazaAudioRecordActivity.this,
						MyWallet.class);
				startIntentAnim(intent);
			}

		});
		dialog.show();

	}

	/**
	 * Timeout watcher for a publish request. The background loop sleeps one second per step and
	 * stops once waitedSeconds exceeds 30, which is after about 31 seconds. If its dialog is still
	 * showing at that point, it shows a timeout toast. stopWaiting cancels the dialog and pushes
	 * the counter past the limit, so the loop exits within a second, and no toast appears because
	 * the dialog is no longer showing.
	 */
	class ProcessTask extends AsyncTask {

		private ProgressDialog progressDialog;

		final NewPlazaAudioRecordActivity activity;

		/**
		 * The loop also exits when this is set to false from outside.
		 */
		public boolean running = true;

		private final int maxWaitSeconds;

		private int waitedSeconds;

		ProcessTask(NewPlazaAudioRecordActivity activity) {
			this.activity = activity;

			// 操作超时时间，秒为单位
			maxWaitSeconds = 30;

			waitedSeconds = 0;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return waitForTimeout((String[]) params);
		}

		protected String waitForTimeout(String... strings) {

			while (running) {
				if (waitedSeconds > maxWaitSeconds) {
					running = false;
					break;
				} else {
					try {
						Thread.sleep(1 * 1000);
						waitedSeconds++;

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}

			// The dialog is indeterminate and cancelable, and the cancel listener does nothing, so
			// a back press closes the dialog while the loop keeps counting; onPostExecute then
			// finds the dialog closed and shows no toast.
			progressDialog = ProgressDialog
					.show(
							activity,
							activity.getString(R.string.plaza_voice_publish_tips),
							activity.getString(R.string.plaza_publish_progress),
							true, true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
				}
			});

		}

		@Override
		protected void onPostExecute(Object result) {
			// Bridges the raw AsyncTask callback to the String overload.
			onPostExecute((String) result);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
				Toast.makeText(activity, R.string.request_time_out,
						Toast.LENGTH_SHORT).show();
			}
		}

		public void stopWaiting() {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			waitedSeconds = maxWaitSeconds + 1;
		}

	}

	/**
	 * Most recent timeout watcher; it is replaced on each publish.
	 */
	private ProcessTask processTask;

	private void selectUsers() {

		Intent intent = new Intent(this, PlazaVoiceSelectUserAcitivty.class);

		if (intent != null) {

			intent.putExtra("selected", selectedUsers);
			// The current selection goes to the picker, and its answer returns to onActivityResult
			// under code 3.
			startIntentForResult(intent, 3);

		}

	}

	private void toggleRecording() {


		synchronized (this) {

			if (busy) {
				return;
			}

			busy = true;

			// With no task running, this tap starts a recording; otherwise it stops the current
			// one.
			if (recorderTask == null) {

				// Recording needs mounted external storage; otherwise a toast is shown and no task
				// is created.
				if (ALSdcardUtils.isSdcardMounted()) {

					PlazaFragment.resumeSelectedAudio();

					if (!ALFileUtils.fileExists(storageDirectory)) {

						ALFileUtils.createDirectory(storageDirectory);

					}

					audioFilePath = null;
					recordedSeconds = 0;

					String fileName = System.currentTimeMillis() + fileSuffix;
					audioFileName = fileName;
					startTime = System.currentTimeMillis();

					if (!storageDirectory.endsWith("/")) {
						storageDirectory = storageDirectory + "/";
					}

					// Provisional path of the directory plus "aac" plus a name such as 123.aac; it
					// is replaced below by the path the task reports.
					audioFilePath = storageDirectory + "aac" + fileName;

					recordButton.setBackgroundResource(R.drawable.btn_pause);

					// The forward wave animation runs on the UI handler until stopAnimations
					// removes it.
					handler.post(waveForwardTask);

					recorderTask = new NewALAudioRecorderTask(this,
							recordLimitMillis, storageDirectory, fileName);

					recorderTask.start(NewPlazaAudioRecordActivity.this);

					audioFilePath = recorderTask.getFilePath();

				} else {

					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.external_storage_not_available));

				}

			} else {

				recorderTask.stop();
				recorderTask.release();
				recorderTask = null;

				// When no tick arrived, the buttons are left as they were, and because the task is
				// already null, the next tap starts a new recording.
				if (recordedSeconds == 0) {
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.plaza_record_too_short));
					busy = false;
					return;
				}

				// A finished clip locks the record button until reset, and it enables play, reset
				// and send.
				recordButton.setBackgroundResource(R.drawable.btn_record);
				recordButton.setEnabled(false);
				playButton.setEnabled(true);
				resetButton.setEnabled(true);
				sendButton.setEnabled(true);
				sendButton.setImageResource(R.drawable.plazance);

			}

			busy = false;
		}

	}

	private void togglePlayback() {
		// A null player means idle, so each play tap builds a new player for the current file and
		// starts the reverse wave animation.
		if (musicPlayer == null) {
			musicPlayer = new ALMusicPlayer(this, audioFilePath, this);
			musicPlayer.play();
			playButton.setBackgroundResource(R.drawable.btn_play_bluepause);

			handler.post(waveReverseTask);

		} else {
			stopAnimations();
			musicPlayer.stop();
			musicPlayer = null;
			playButton
					.setBackgroundResource(R.drawable.btn_play_btnplayblue);
		}
	}

	/**
	 * Stops playback and restores the play icon; when idle, it does nothing.
	 */
	private void stopPlayback() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
			playButton
					.setBackgroundResource(R.drawable.btn_play_btnplayblue);
		}

	}

	private void stopRecording() {

		// The task is stopped but kept, so releaseResources still releases it later.
		if (recorderTask != null) {

			recorderTask.stop();

			if (recordedSeconds == 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.plaza_record_too_short));
			} else {
				recordButton
						.setBackgroundResource(R.drawable.btn_record);
				recordButton.setEnabled(false);
				playButton.setEnabled(true);
				resetButton.setEnabled(true);
			}
		}
	}

	/**
	 * Restores the initial button state without touching the file; updateProgress(0) resets the
	 * start label and the bar.
	 */
	private void resetRecordingUi() {

		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}

		sendButton.setEnabled(false);
		sendButton.setImageResource(R.drawable.plazance_gray);
		playButton.setBackgroundResource(R.drawable.btn_play_btnplayblue);
		playButton.setEnabled(false);
		resetButton.setEnabled(false);
		recordButton.setEnabled(true);
		setTextById(R.id.audio_record_start_time, "00:00");
		setTextById(R.id.audio_record_end_time, "05:00");

		updateProgress(0);

	}

	private void showRecordingFinished() {
		progressBar.setProgress(0);
		// The end label shows the recorded length; 125 seconds, for example, is formatted from
		// minutes 2 and seconds 5.
		String time = String.format(durationFormat, recordedSeconds / 60,
				recordedSeconds % 60);

		setTextById(R.id.audio_record_start_time, "00:00");
		setTextById(R.id.audio_record_end_time, time);

		recordButton
				.setBackgroundResource(R.drawable.btn_record);
		recordButton.setEnabled(false);
		playButton.setEnabled(true);
		resetButton.setEnabled(true);

	}

	private void refreshHeader() {

		if (!headerInitialized) {
			headerInitialized = true;

			setTextById(R.id.plaza_voice_request_gold, price);

			setTextById(R.id.plaza_voice_select_user_hint, getString(R.string.plaza_voice_select_user)
					+ ":");

		}

		if (targetUser != null) {
			selectedUsers.clear();
			selectedUsers.add(targetUser);

			refreshUserList();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so both wave runnables run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Step counter from 0 to 2 shared by both wave runnables, so a new animation continues from
	 * the step where the last one stopped.
	 */
	int animationStep = 0;

	/** 波浪收缩动画 */
	private Runnable waveForwardTask = new Runnable() {

		// Step 0 shows only the first wave, and steps 1 and 2 add the second and third. Steps are
		// 400 ms apart, with 500 ms after the third before the cycle restarts, so one cycle takes
		// 1300 ms.
		@Override
		public void run() {

			switch (animationStep) {
			case 0:
				waveSecond.setVisibility(View.GONE);
				waveThird.setVisibility(View.GONE);
				waveFirst.setVisibility(View.VISIBLE);
				break;
			case 1:
				waveSecond.setVisibility(View.VISIBLE);
				break;
			case 2:
				waveThird.setVisibility(View.VISIBLE);
				break;
			}

			animationStep++;
			if (animationStep > 2) {
				animationStep = 0;
				handler.postDelayed(this, 500);
			} else {
				handler.postDelayed(this, 400);
			}
		}
	};

	/** 波浪扩散动画 */
	private Runnable waveReverseTask = new Runnable() {

		// Mirrors the forward wave: it starts from the third wave only, then adds the second and
		// then the first, with the same 400 and 500 ms timing.
		@Override
		public void run() {

			switch (animationStep) {
			case 0:
				waveSecond.setVisibility(View.GONE);
				waveThird.setVisibility(View.VISIBLE);
				waveFirst.setVisibility(View.GONE);
				break;
			case 1:
				waveSecond.setVisibility(View.VISIBLE);
				break;
			case 2:
				waveFirst.setVisibility(View.VISIBLE);
				break;
			}

			animationStep++;
			if (animationStep > 2) {
				animationStep = 0;
				handler.postDelayed(this, 500);
			} else {
				handler.postDelayed(this, 400);
			}
		}
	};

	ImageView waveFirst, waveSecond, waveThird;

	@Override
	public void onRecordStart() {
	}

	/**
	 * Any recorder error code shows the finished state and stops the wave.
	 */
	@Override
	public void onError(ALAudioRecordErroCode error) {
		showRecordingFinished();
		stopAnimations();
	}

	@Override
	public void onAmplitude(int amp) {
	}

	@Override
	public void onTick(int seconds) {
		// Keeps the latest second count, which shareRecording and the too-short checks read.
		recordedSeconds = seconds;
		updateProgress(seconds);
	}

	private void updateProgress(int seconds) {
		String durationText = String.format(durationFormat, seconds / 60,
				seconds % 60);

		setTextById(R.id.audio_record_start_time, durationText);
		// Integer share of the five-minute limit: seconds * 100000 / 300000, so 150 seconds gives
		// 50 and 300 seconds gives 100.
		int rate = (seconds * 100 * 1000) / maxRecordMillis;

		ALlog.error("那啥" + rate);

		progressBar.setProgress(rate);

	}

	@Override
	public void onMaxDuration() {
		ALlog.infoLog("最大录音长度");
		// The recorder task is still set at this point, so toggleRecording takes its stop branch.
		toggleRecording();
	}

	@Override
	public void onRecordStop() {
		ALlog.infoLog("录音停止");
		showRecordingFinished();
		stopAnimations();
	}

	@Override
	public void onProgress(int progress) {
		// The passed value is ignored, and the percentage is recomputed from the player.
		progressBar.setProgress(getProgressPercent());
	}

	@Override
	public void onComplete() {
		// Clearing the player makes the next play tap build a new one.
		musicPlayer = null;
		playButton
				.setBackgroundResource(R.drawable.btn_play_btnplayblue);

		stopAnimations();
		progressBar.setProgress(0);

	}

	@Override
	public void onError() {
		musicPlayer = null;
		playButton
				.setBackgroundResource(R.drawable.btn_play_btnplayblue);

		progressBar.setProgress(0);

		stopAnimations();

	}

	@Override
	public void onPlayPause() {
	}

	@Override
	public void onPlayStart() {
	}

	/**
	 * 取音频文件时间长度
	 */
	private int getAudioDuration(String audioUrl) {
		int dur = 0;
		try {
			// An empty path or any exception yields 0; a player with no callback is built only to
			// read the duration.
			if (!TextUtils.isEmpty(audioUrl)) {

				dur = new ALMusicPlayer(this, audioUrl, null)
						.getDurationSeconds();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dur;
	}

	private void stopAnimations() {
		// Only pending posts are removed; the wave images keep whatever visibility they last had.
		handler.removeCallbacks(waveForwardTask);
		handler.removeCallbacks(waveReverseTask);
	}

	private int getProgressPercent() {
		int percent;

		// With no player, both values stay 1 and the result is 100.
		float totalSeconds = 1.0f;
		float passedSeconds = 1.0f;

		if (musicPlayer != null) {
			totalSeconds = musicPlayer.getDurationSeconds();
			// For example, a duration of 20 and a position value of 10000 give 10 / 20 * 100 = 50.
			passedSeconds = musicPlayer.getCurrentPositionSeconds() / 1000;
		}

		percent = (int) (passedSeconds * 100 / totalSeconds);

		return percent;

	}

	/** The recording was cut off (a call, another recorder): the record button is ready again. */
	public void onInterrupted() {

		// Cleared first, so the record button accepts a tap again even if a toggle had left the
		// flag set.
		busy = false;

		try {
			if (recorderTask != null) {
				recorderTask.stop();
				recorderTask.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reference is dropped outside the try, so even a failed release leaves no task
		// behind.
		recorderTask = null;

		// Restores the same state as a reset, and also re-enables the record button and stops the
		// wave.
		recordButton.setBackgroundResource(R.drawable.btn_record);
		recordButton.setEnabled(true);
		stopAnimations();

		sendButton.setEnabled(false);
		sendButton.setImageResource(R.drawable.plazance_gray);
		playButton.setBackgroundResource(R.drawable.btn_play_btnplayblue);
		playButton.setEnabled(false);
		resetButton.setEnabled(false);
		setTextById(R.id.audio_record_start_time, "00:00");
		setTextById(R.id.audio_record_end_time, "05:00");

		updateProgress(0);
		MyToastUtil.getInstance().showCenterToast(getString(R.string.visitor_tips));
	}
}
