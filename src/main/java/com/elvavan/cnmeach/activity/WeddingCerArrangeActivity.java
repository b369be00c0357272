/*
 * Runs the screen for arranging a wedding ceremony. It loads the ceremony record from the server,
 * and the user then picks a date in a calendar popup, a time, attendants, the couple and an oath
 * before submitting. Server replies arrive through the onRequestWeddingBuzhiInfo and
 * onCommitWeddingBuzhi hooks. Child screens are all launched with request code 0 and return their
 * picks to onActivityResult, which tells them apart by result codes 1 to 4. The oath is either
 * text from an editor screen or a voice recording driven by NewALAudioRecorderTask callbacks and
 * replayed with ALMusicPlayer, and isOathMode decides which upload path the confirm dialog takes.
 * Recorder, players, receiver and pending handler messages are torn down from finish,
 * finishQuietly and onDestroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.CalendarGridViewAdapter;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.NewALAudioRecorderTask;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayer;
import com.elvavan.cnmeach.newpack.util.android.media.audio.player.ALMusicPlayerCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecordCallback;
import com.elvavan.cnmeach.newpack.util.android.media.audio.recorder.ALAudioRecorder;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.CalendarUtil;
import com.elvavan.cnmeach.util.DateUtils;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.dalrira.Events;
import net.dalrira.User;
import net.dalrira.WeddingCer;
import net.dalrira.WeddingTime;
import net.calnovan.ALXmppEvent;

/**
 * Acts as its own click listener, music-player callback and audio-record callback, so every
 * callback below runs against the fields of this one instance.
 */
public class WeddingCerArrangeActivity extends BaseActivity implements View.OnClickListener, ALMusicPlayerCallback, ALAudioRecordCallback {

	private TextView titleText;
	private ImageButton backButton;
	private ImageButton nextButton;
	private LinearLayout recordLayout, playLayout;

	private ImageView playButton, deleteButton;

	private TextView timeText;
	private NetworkedCacheableImageView coverImage;

	private LinearLayout oathPanel;
	private FrameLayout recordPanel;
	TextView oathText;
	private TextView descriptionText;

	/**
	 * Resource format that takes two integers, minutes then seconds, used by showRecordTime.
	 */
	private String timeFormat;

	private TextView countText, dateText, coupleText;

	TextView timeSelectText;

	private PopupWindow calendarPopup;

	ProgressBar recordProgressBar;

	private ImageView prevMonthButton;
	private ImageView nextMonthButton;
	private TextView monthText;

	boolean isPlaying;

	/**
	 * Gate for the next button. It becomes true when the oath editor returns non-empty text or
	 * when a recording stops (enableRecording). It is cleared by delete, by the record and play
	 * layouts, and by an empty editor result.
	 */
	private boolean isOathConfirmed;

	/**
	 * An empty string means no date has been chosen. Both the time picker and the next button
	 * check for that. The value is filled by a calendar tap or, when the server already has a
	 * date, by updateViews.
	 */
	String selectedDate = "";
	String jid;
	String otherJid;
	/**
	 * Attendant count shown in the confirm and success messages. It is set from the attendant
	 * screen's result or from the server record.
	 */
	private int selectedCount;

	boolean attChecked;
	boolean famousChecked;
	boolean orgChecked;
	ArrayList selectedItems = new ArrayList<>();
	WeddingCer weddingCer;
	/**
	 * Zero is read by the next button as "no time chosen".
	 */
	int selectedTimeId;
	private String selectedTimeName;

	User man;

	User woman;

	private GridView calendarGrid;
	CalendarGridViewAdapter calendarAdapter;
	private MediaPlayer mediaPlayer;
	/**
	 * True after the text-oath entries (oath_text, record_layout) and false after play_layout.
	 * confirmListener picks uploadRecord or submitRecord by it.
	 */
	boolean isOathMode;

	NewALAudioRecorderTask recorderTask;
	private ALMusicPlayer musicPlayer;
	/**
	 * Booked ids for the tapped day, passed to the time screen as "ids". It is null when that day
	 * has no bookings.
	 */
	ArrayList selectedIds;

	long startTime = 0;

	/**
	 * Must run before initTitleBar and bindClickListeners, since both use the views found here,
	 * including the month buttons that only exist once the calendar popup is built.
	 */
	private void initViews() {
		jid = this.getIntent().getStringExtra("jid");
		otherJid = this.getIntent().getStringExtra("otherJid");
		titleText = (TextView) this.findViewById(R.id.title_text);
		backButton = (ImageButton) this.findViewById(R.id.leftbtn);
		nextButton = (ImageButton) this.findViewById(R.id.rightbtn);
		recordLayout = (LinearLayout) this.findViewById(R.id.record_layout);
		playLayout = (LinearLayout) this.findViewById(R.id.play_layout);
		playButton = (ImageView) this.findViewById(R.id.play_button);
		deleteButton = (ImageView) this.findViewById(R.id.delete_button);
		timeText = (TextView) this.findViewById(R.id.time_text);
		coverImage = (NetworkedCacheableImageView) this.findViewById(R.id.cover_image);
		oathPanel = (LinearLayout) this.findViewById(R.id.oath_panel);
		recordPanel = (FrameLayout) this.findViewById(R.id.record_panel);
		oathText = (TextView) this.findViewById(R.id.oath_text);
		descriptionText = (TextView) this.findViewById(R.id.description_text);
		timeFormat = this.getResources().getString(R.string.time_hour_minute_sec);
		countText = (TextView) this.findViewById(R.id.count_text);
		timeSelectText = (TextView) this.findViewById(R.id.time_select_text);
		dateText = (TextView) this.findViewById(R.id.date_text);
		coupleText = (TextView) this.findViewById(R.id.couple_text);
		initCalendarPopup();
		initRecordPopup();
	}

	private LinearLayout recordingLayout;

	private LinearLayout stopLayout;

	private View recordPopupView;

	PopupWindow recordPopup = null;

	/**
	 * Builds the small popup shown while recording. Its progress bar is the target of the volume
	 * updates posted to progressHandler.
	 */
	private void initRecordPopup() {
		recordPopupView = App.layoutInflater.inflate(R.layout.record_voice_layout, null);

		recordPopup = new PopupWindow(recordPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Unlike the calendar popup, this one takes no focus and ignores outside touches, so it
		// stays up until code dismisses it.
		recordPopup.setFocusable(false);
		recordPopup.setOutsideTouchable(false);
		recordPopup.setBackgroundDrawable(new BitmapDrawable());
		recordPopup.setAnimationStyle(R.style.PopupAnimation);
		recordingLayout = (LinearLayout) recordPopupView.findViewById(R.id.recording_layout);
		stopLayout = (LinearLayout) recordPopupView.findViewById(R.id.stop_layout);
		recordProgressBar = (ProgressBar) recordPopupView.findViewById(R.id.record_progress);
		// The count text inside the shared record layout is hidden on this screen.
		recordPopupView.findViewById(R.id.record_count_text).setVisibility(View.GONE);
	}

	private void initTitleBar() {
		setTextView(titleText, this.getString(R.string.wedding_arrange));
		nextButton.setImageResource(R.drawable.next_btn_selector);
		showView(nextButton);
	}

	/**
	 * The header shows today's formatted date and the adapter starts from the current calendar. A
	 * tap only counts when it lands on a date in the adapter's list that is today or later.
	 */
	private void initCalendarPopup() {
		View view = App.layoutInflater.inflate(R.layout.calendar_popup, null);
		calendarPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Focusable so the popup takes input while open, in contrast to the record popup.
		calendarPopup.setFocusable(true);
		calendarPopup.setOutsideTouchable(false);
		calendarPopup.setBackgroundDrawable(new BitmapDrawable());
		calendarPopup.setAnimationStyle(R.style.PopupAnimation);
		prevMonthButton = (ImageView) view.findViewById(R.id.prveMonth);
		nextMonthButton = (ImageView) view.findViewById(R.id.nextMonth);
		monthText = (TextView) view.findViewById(R.id.txtCurMonth);
		calendarGrid = (GridView) view.findViewById(R.id.Calendar);
		monthText.setText(DateUtils.formatDate(System.currentTimeMillis()));
		calendarAdapter = new CalendarGridViewAdapter(Calendar.getInstance());
		calendarGrid.setAdapter(calendarAdapter);

		calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// Guards against a tap position beyond the adapter's date list, including when
				// that list is null.
				if (calendarAdapter.getDates() != null && calendarAdapter.getDates().size() > position) {
					Date selectd = (Date) calendarAdapter.getDates().get(position);
					// Reset for every accepted tap, so a date with no bookings sends null ids to the
					// time screen.
					ArrayList ids = null;
					// Dates before the current moment are ignored entirely, so nothing changes for
					// a past day.
					if (CalendarUtil.isNotBefore(selectd, Calendar.getInstance().getTime())) {
						if (weddingCer != null && weddingCer.getBookedDays() != null && weddingCer.getBookedDays().size() > 0) {
							for (WeddingTime time : (ArrayList<WeddingTime>) weddingCer.getBookedDays()) {
								// Booked times hold seconds since the epoch as a string, so they
								// are multiplied by 1000 to get milliseconds. An unparsable value
								// becomes 0 and matches no selectable day.
								Date itemDate = new Date(NumericUtils.parseLongOrDefault(time.getTime(), 0) * 1000L);
								// Compares year, month and day fields in the default time zone, so
								// any two times on the same calendar day match.
								if (selectd.getYear() == itemDate.getYear() && selectd.getMonth() == itemDate.getMonth() && selectd.getDate() == itemDate.getDate()) {
									// a day that already has four bookings can't be chosen
									if (time.getIds().size() < 4) {
										ids = time.getIds();
									} else {
										// Returns before the adapter, selectedDate, daysLeft and
										// selectedIds are updated, so the earlier pick stays
										// shown with its booked ids.
										return;
									}
								}
							}
						}
						// Reached only when no matched day was full. ids stays null when the loop
						// found no booking for this day.
						selectedIds = ids;
						calendarAdapter.setSelectedDate(selectd);
						setTextView(timeSelectText, getString(R.string.select_appropriate_time));
						timeSelectText.setTextColor(getResources().getColor(R.color.appontment_select_color));
						selectedDate = DateUtils.formatDate(selectd.getTime());
						// Whole days from now to the chosen date, used by showSuccessDialog.
						// Choosing today gives 0, which picks the "wedding today" message.
						daysLeft = DateUtils.daysBetween(Calendar.getInstance().getTime().getTime(), selectd.getTime());
						calendarAdapter.notifyDataSetChanged();
					}
				}

			}
		});
	}

	int daysLeft;

	/**
	 * The calendar slides up anchored to the bottom of the window.
	 */
	private void showCalendarPopup() {

		calendarPopup.showAtLocation((View) this.findViewById(R.id.select_date_layout), Gravity.BOTTOM, 0, 0);
	}

	final void showRecordPopup() {
		recordPopup.showAtLocation((View) this.findViewById(R.id.select_date_layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * Nothing loads until the server record has arrived.
	 */
	private void loadWeddingCerImage() {
		if (weddingCer != null) {
			coverImage.load(App.getImageUrl(weddingCer.getImageUrl()), false, 100, "WeddingCerArrangeActivity");
		}
	}

	/**
	 * The play button gets both a touch listener and a click listener here. resetPlayer and
	 * enableRecording later swap between them, so only one mode is active at a time.
	 */
	private void bindClickListeners() {
		playButton.setOnTouchListener(touchListener);
		this.setViewClick(backButton, this);
		this.setViewClick(nextButton, this);
		this.setViewClick(recordLayout, this);
		this.setViewClick(playLayout, this);
		this.setViewClick(playButton, this);
		this.setViewClick(deleteButton, this);
		this.setClickById(R.id.send_invitation_layout, this);
		this.setClickById(R.id.select_date_layout, this);
		this.setClickById(R.id.select_time_layout, this);
		this.setClickById(R.id.set_couple_layout, this);
		this.setViewClick(prevMonthButton, this);
		this.setViewClick(nextMonthButton, this);
		this.setViewClick(oathText, this);
	}

	public WeddingCerArrangeActivity() {

	}

	/**
	 * Recording cap in milliseconds: 300000 / 1000 = 300 s, which is 5 minutes. It is passed to
	 * every new NewALAudioRecorderTask.
	 */
	private final int maxRecordMillis = 300000;

	@Override
	public void onClick(View v) {
		// The calendar's next-month button confirms the date and the previous-month button only
		// closes the popup. Neither changes the month shown.
		switch (v.getId()) {
		case R.id.leftbtn:
			this.finish();
			break;
		// Switches to the text-oath panel and opens the editor. isOathConfirmed is not cleared
		// here, so an earlier confirmation holds until the editor returns.
		case R.id.oath_text:
			goneView(recordPanel);
			showView(oathPanel);
			openEditOath();
			resetPlayer();
			isOathMode = true;
			break;
		case R.id.delete_button:
			resetPlayer();
			isOathConfirmed = false;
			break;
		case R.id.record_layout:
			goneView(recordPanel);
			showView(oathPanel);
			openEditOath();
			resetPlayer();
			isOathConfirmed = false;
			isOathMode = true;
			break;
		// Switches to the voice panel and wipes the text oath, so the oath must be recorded again
		// before the next button accepts it.
		case R.id.play_layout:
			goneView(oathPanel);
			showView(recordPanel);
			setTextView(oathText, "");
			isOathConfirmed = false;
			isOathMode = false;
			break;
		case R.id.play_button:
			togglePlayback();
			break;
		case R.id.send_invitation_layout:
			openSendInvitation();
			break;
		case R.id.set_couple_layout:
			openSettingManAndWoman();
			break;
		case R.id.select_time_layout:
			// A time cannot be picked before a date, because the time screen needs to know whether
			// the day is today.
			if (StringUtil.isEmpty(this.selectedDate)) {
				MyToastUtil.getInstance().showCenterToast(this.getString(R.string.place_select_date));
			} else {
				openSelectWeddingTime();
			}
			break;
		case R.id.select_date_layout:
			showCalendarPopup();
			break;
		case R.id.nextMonth:
			// The popup stays open until a date has been tapped.
			if (!StringUtil.isEmpty(this.selectedDate)) {
				setTextView(dateText, selectedDate);
				dateText.setTextColor(getResources().getColor(R.color.appontment_color));
				calendarPopup.dismiss();
			}
			break;
		case R.id.prveMonth:
			calendarPopup.dismiss();
			break;
		case R.id.rightbtn:
			// Checks run in order: oath first, then date and time, and only then the confirm
			// dialog.
			if (!isOathConfirmed) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_txt_oath));
			} else if (StringUtil.isEmpty(selectedDate) || selectedTimeId == 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.arrange_cer_hint));
			} else {
				showConfirmDialog();
			}
			break;
		}
	}

	private void openSettingManAndWoman() {
		Intent intent = new Intent(this, SettingManAndWomanActivity.class);
		intent.putExtra("otherJid", otherJid);
		this.startIntentForResult(intent, 0);
	}

	/**
	 * Returns when the server record has not loaded, since the max count and marry id come from
	 * it. The intent built above is then discarded.
	 */
	private void openSendInvitation() {
		Intent intent = new Intent(this, SendInvitationActivity.class);
		if (weddingCer == null)
			return;
		intent.putExtra("max", weddingCer.getMaxCount());
		intent.putExtra("isSec", true);
		intent.putExtra("marryId", weddingCer.getMarryId());
		intent.putExtra("otherJid", otherJid);
		this.startIntentForResult(intent, 0);
	}

	private void openSelectWeddingTime() {
		Intent intent = new Intent(this, SelectWeddingTimeActivity.class);
		intent.putExtra("cer", weddingCer);
		intent.putExtra("ids", selectedIds);
		// "expired" is set only when the chosen date formats to the same string as today.
		if (selectedDate.equals(DateUtils.formatDate(Calendar.getInstance().getTime().getTime())))
			intent.putExtra("expired", true);
		this.startIntentForResult(intent, 0);
	}

	/**
	 * Button of the success dialog. It opens MarryActivity with both jids and finishes this
	 * screen, which also releases its resources.
	 */
	private View.OnClickListener alertListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WeddingCerArrangeActivity.this, MarryActivity.class);
			intent.putExtra("jid", jid);
			intent.putExtra("other", otherJid);
			startIntentAnim(intent);
			alertDialogUtil.dismissDialog();
			WeddingCerArrangeActivity.this.finish();
		}

	};

	private AlOnClickListener confirmListener = new AlOnClickListener() {

		@Override
		public void onClick() {
			// A text oath goes through UploadRecordTask with a null pcUrl. A voice oath is first
			// broadcast for upload by submitRecord.
			if (isOathMode) {
				uploadRecord(null);
			} else {
				submitRecord();
			}
		}

	};

	private void showConfirmDialog() {
		String message = String.format(getString(R.string.wedding_cer_confirm), selectedCount, selectedDate, selectedTimeName, weddingCer.getName());
		AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setMessage(message);
		creator.setTitle(getString(R.string.set_arrange));
		creator.setSingleClickListener(confirmListener);
		creator.show();
	}

	/**
	 * A daysLeft of 0 uses a message taking only the attendant count. Otherwise both the count and
	 * the days are filled in, for example 12 attendants and 3 days. The empty cancel text passed
	 * to setCancelText is the only cancel label given.
	 */
	private void showSuccessDialog() {
		String message;
		if (daysLeft == 0) {
			message = String.format(this.getString(R.string.wedding_countdown_0), selectedCount);
		} else {
			message = String.format(this.getString(R.string.wedding_countdown), selectedCount, daysLeft);
		}
		alertDialogUtil = new AlertDialogUtil(this, false, false, getString(R.string.set_success), message);
		alertDialogUtil.setConfirmText(getString(R.string.btn_entree));
		alertDialogUtil.setConfirmClickListener(alertListener);
		alertDialogUtil.setCancelText("");
		alertDialogUtil.show();

	}

	/**
	 * Each call makes a new recorder task with the 5-minute cap, the given name and an empty
	 * second string, and registers this activity for its callbacks.
	 */
	void startRecording(String name) {
		recorderTask = new NewALAudioRecorderTask(this, maxRecordMillis, name, "");
		recorderTask.start(this);
		PlazaFragment.resumeSelectedAudio();
	}

	/**
	 * Called once recording stops. It turns the play button from its recording touch mode into
	 * click-to-play, shows delete and the time, and counts the finished recording as a confirmed
	 * oath.
	 */
	final void enableRecording() {
		this.playButton.setOnTouchListener(null);
		this.playButton.setOnClickListener(this);
		this.playButton.setBackgroundResource(R.drawable.record_play_selector);
		this.showView(playButton);
		this.showView(deleteButton);
		this.showView(timeText);
		isOathConfirmed = true;
	}

	@Override
	public void onRecordAudioError() {
		super.onRecordAudioError();
		// Puts the play button back into recording mode after a failed recording.
		resetPlayer();
		MyToastUtil.getInstance().showCenterToast(getString(R.string.wrong_audio_type));
	}

	@Override
	public void onError(ALAudioRecorder.ALAudioRecordErroCode errorCode) {

	}

	/**
	 * Uses the no-argument Handler constructor, so messages run on the thread that creates the
	 * activity. What 0 carries a volume in arg1, and what 1 stops the recorder and closes its
	 * popup.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// record volume
				int db = msg.arg1;
				// Maps amplitude to a percentage, for example 16384 * 100 / 32768 = 50.
				// Multiplying before dividing keeps integer precision, and anything above 32768 is
				// capped at 100.
				int pro = (db * 100) / 32768;
				if (pro > 100) {
					pro = 100;
				}
				if (recordProgressBar != null) {
					recordProgressBar.setProgress(pro);
				}
				break;
			case 1:// stop recording
				recorderTask.stop();
				recordPopup.dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onAmplitude(int db) {
		// Volume goes through progressHandler instead of touching the progress bar directly, so
		// the bar is updated on the handler's thread.
		Message msg = this.progressHandler.obtainMessage();
		msg.what = 0;
		msg.arg1 = db;
		this.progressHandler.sendMessage(msg);
	}

	@Override
	public void onTick(int seconds) {
		showRecordTime(seconds);
	}

	/**
	 * End of a recording: the popup closes and the play controls take over.
	 */
	@Override
	public void onRecordStop() {
		if (recordPopup != null) {
			recordPopup.dismiss();
		}
		enableRecording();
	}

	@Override
	public void onComplete() {
		this.playButton.setBackgroundResource(R.drawable.record_play_selector);
		this.showPlayDuration();
	}

	final void clearTimeText() {
		this.setTextView(timeText, "");
	}

	/**
	 * Length of the recorded file in whole seconds, read by preparing a throwaway MediaPlayer.
	 * A file the player cannot load gives 0, which is not uploaded.
	 */
	private int getRecordDuration() {
		// When the player cannot load the file, any exception here ends in the outer catch, which
		// releases the player and returns 0.
		int len = 0;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				Log.v(WeddingCerArrangeActivity.class.getSimpleName(), "文件playingFile:" + recorderTask.getFile().getCanonicalPath());
				try {
					mediaPlayer.setDataSource(recorderTask.getFile().getCanonicalPath());
					mediaPlayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					throw e;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}

			// getDuration is in milliseconds and integer division truncates, so 4700 ms gives 4.
			len = ((mediaPlayer.getDuration()) / 1000);
		} catch (Exception e) {
			e.printStackTrace();
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
			return 0;
		}
		// A file that loads but lasts under a second, for example 400 ms, truncates to 0 and is
		// raised to 1 so it still counts as a valid recording.
		if (len < 1) {
			len = 1;
		}

		String lenStr = String.valueOf(len);

		// The player is released on every call, so the next call prepares the current file afresh.
		mediaPlayer.release();
		mediaPlayer = null;
		return len;
	}

	/**
	 * Stops any playback and returns the play button to its recording touch mode with the record
	 * icon. The delete button and time text are cleared, but the recorder task is kept.
	 */
	private void resetPlayer() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
		}
		clearTimeText();
		deleteButton.setVisibility(View.GONE);
		playButton.setOnClickListener(null);
		playButton.setOnTouchListener(this.touchListener);
		playButton.setBackgroundResource(R.drawable.record_record_selector);
	}

	private void togglePlayback() {
		// A null player means nothing is playing, so a new one is made for the recorded file with
		// countdown on. Otherwise the tap stops the current playback. Both branches need
		// recorderTask to exist.
		if (musicPlayer == null) {
			musicPlayer = new ALMusicPlayer(this, recorderTask.getFilePath(), this);
			musicPlayer.setCountDown(true);
			musicPlayer.play();
			PlazaFragment.resumeSelectedAudio();
			playButton.setBackgroundResource(R.drawable.play_s_selector);
		} else {
			musicPlayer.stop();
			musicPlayer = null;
			playButton.setBackgroundResource(R.drawable.record_play_selector);
		}
	}

	@Override
	public void onPlayPause() {
		// Dropping the reference makes the next tap start a fresh player.
		musicPlayer = null;
		playButton.setBackgroundResource(R.drawable.record_play_selector);
	}

	@Override
	public void onProgress(int seconds) {
		this.showPlayTime(seconds);
	}

	@Override
	public void onPlayStart() {

	}

	@Override
	public void onError() {
		playButton.setBackgroundResource(R.drawable.record_play_selector);
	}

	private void showPlayTime(int seconds) {
		this.setTextView(timeText, ALTimeUtils.formatClockDuration(seconds));
	}

	private void showRecordTime(int seconds) {
		// Splits seconds into minutes and seconds for timeFormat. For example, 125 s gives 2 and
		// 5.
		String timeInfo = String.format(timeFormat, seconds / 60, seconds % 60);
		this.setTextView(timeText, timeInfo);
	}

	private void showPlayDuration() {
		int duration = getRecordDuration();
		this.setTextView(timeText, ALTimeUtils.formatClockDuration(duration));
	}

	private void stopRecording() {
		if (recorderTask != null) {
			recorderTask.stop();
		}
		playButton.setBackgroundResource(R.drawable.record_record_selector);
	}

	private void stopPlaying() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer = null;
			playButton.setBackgroundResource(R.drawable.record_play_selector);
		}
	}

	private View.OnTouchListener touchListener = new RecordTouchListener(this);

	long lastTime = 0;

	/**
	 * The editor answers with result code 1 and the text under "txtOath".
	 */
	private void openEditOath() {
		this.startIntentForResult(new Intent(this, EditTxtOathActivity.class), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. onHookSecondary loads the background before it is applied, initViews
		// comes before the title and listeners that use its views, and the server load starts
		// before the upload receiver is registered.
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "WeddingCerArrangeActivity");
		this.setContentLayout(R.layout.wedding_cer_arrange_layout);
		this.onHookSecondary();
		this.setBackgroundDrawableById(R.id.arrange_root, background);
		initViews();
		initTitleBar();
		bindClickListeners();
		loadWeddingCer();
		registerEventReceiver();
	}

	@Override
	public void onHookSecondary() {
		super.onHookSecondary();
		// The background decoded here is recycled in onHookRelease when the activity is destroyed.
		background = BitmapUtil.rawResourceDrawable(R.drawable.bg_alert_anticlockwise_btn_check_nglegacyfennoteh);
	}

	@Override
	public void onHookRelease() {
		super.onHookRelease();
		RecycleBitmapUtils.recycle(background);
	}

	/**
	 * finish, finishQuietly and onDestroy all release resources, so releaseResources may run more
	 * than once and has to tolerate repeat calls.
	 */
	@Override
	public void finish() {
		releaseResources();
		super.finish();
	}

	@Override
	public void finishQuietly() {
		releaseResources();
		super.finishQuietly();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		this.onHookRelease();
		super.onDestroy();
	}
	
	private BroadcastReceiver eventReceiver = new EventReceiver(this);

	/**
	 * Upload-finished broadcasts are handled by EventReceiver while this screen is alive.
	 */
	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_AUDIO_UPLOADED);
		registerReceiver(eventReceiver, filter);
	}

	private void unregisterEventReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException. The
		// repeat call from onDestroy after finish lands in this catch.
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each field is stopped and then set to null, so a second call skips what the first already
	 * handled.
	 */
	private void releaseResources() {
		App.removeActivity(this);
		unregisterEventReceiver();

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

		// Drops queued volume and stop messages so none run against torn-down views.
		progressHandler.removeMessages(0);
		progressHandler.removeMessages(1);
	}

	private void loadWeddingCer() {
		// Without a service connection nothing loads and weddingCer stays null, which keeps the
		// send-invitation entry inert.
		if (App.isServiceConnected()) {
			this.showProgressDialog();
			new LoadWeddingCerTask(this).execute("");
		}
	}

	void uploadRecord(String pcUrl) {
		if (App.isServiceConnected()) {
			this.showProgressDialog();

			new UploadRecordTask(this, pcUrl).execute("");
		}
	}

	/**
	 * Recording and playback are stopped first so the file is complete before its length is read.
	 * A duration of 0 returns without showing the progress dialog.
	 */
	final void submitRecord() {
		this.stopRecording();
		this.stopPlaying();
		if (App.isServiceConnected()) {
			int duration = getRecordDuration();
			if (duration <= 0) {
				return;
			}
			showProgressDialog();
			// The recorded path is sent both as the file url and as the view id. The length goes
			// as a string of whole seconds.
			Intent intent = new Intent(Events.ACTION_UPLOAD_AUDIO);
			intent.putExtra("fileUrl", recorderTask.getFilePath());
			// Twice the current millisecond clock, written as a decimal string, is used as the
			// file name.
			intent.putExtra("fileName", "" + System.currentTimeMillis() * 2);
			intent.putExtra("viewId", recorderTask.getFilePath());

			intent.putExtra("len", "" + duration);
			intent.putExtra("isNeedScore", false);
			sendBroadcast(intent);
		}
	}

	/**
	 * All child screens share request code 0, and the result code says which one answered: 1 oath,
	 * 2 attendants, 3 time, 4 couple.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == 1) {// edit oath
				if (data.getExtras() != null) {
					String editText = data.getExtras().getString("txtOath");
					// An empty returned oath withdraws any earlier confirmation.
					if (!StringUtil.isEmpty(editText)) {
						setTextView(oathText, editText);
						isOathConfirmed = true;
					} else {
						isOathConfirmed = false;
					}
				}
			} else if (resultCode == 2) {// select attendant
				if (data.getExtras() != null) {
					// Attendant choices and the three category flags are kept for later use. Only
					// the count updates the screen.
					selectedItems = (ArrayList) data.getExtras().getSerializable("selected");
					attChecked = data.getExtras().getBoolean("isAttChecked");
					famousChecked = data.getExtras().getBoolean("isFamousChecked");
					orgChecked = data.getExtras().getBoolean("isOrgChecked");
					selectedCount = data.getExtras().getInt("selectedCount");
					String count = String.format(getString(R.string.selected_attendant_count), selectedCount);
					setTextView(countText, count);
				}
			} else if (resultCode == 3) {// select time
				if (data.getExtras() != null) {
					// The label changes only when the returned id matches one of the record's
					// times. An unknown id still replaces selectedTimeId.
					selectedTimeId = data.getExtras().getInt("id");
					for (WeddingTime item : (ArrayList<WeddingTime>) weddingCer.getTimes()) {
						if (item.getId() == selectedTimeId) {
							selectedTimeName = item.getTime();
							setTextView(timeSelectText, selectedTimeName);
							timeSelectText.setTextColor(getResources().getColor(R.color.appontment_color));
						}
					}
				}
			} else if (resultCode == 4) {// setting man and woman
				if (data.getExtras() != null) {
					man = (User) data.getExtras().getSerializable("man");
					woman = (User) data.getExtras().getSerializable("woman");
					// The label shows whichever of the man and woman came back. When both are
					// null, the previous label stays.
					if (man != null && woman != null) {
						setTextView(coupleText, String.format(getString(R.string.man), man.getNick()) + String.format(getString(R.string.woman), woman.getNick()));
						coupleText.setTextColor(getResources().getColor(R.color.appontment_color));
					} else if (man != null) {
						setTextView(coupleText, String.format(getString(R.string.man), man.getNick()));
						coupleText.setTextColor(getResources().getColor(R.color.appontment_color));
					} else if (woman != null) {
						setTextView(coupleText, String.format(getString(R.string.woman), woman.getNick()));
						coupleText.setTextColor(getResources().getColor(R.color.appontment_color));
					}
				}
			}
		}
	}

	/**
	 * Fills the screen from the server record. A selected count of 0 shows the welcome text with
	 * the maximum count instead. A date already on the server locks both date and time.
	 */
	private void updateViews() {
		if (weddingCer == null)
			return;
		loadWeddingCerImage();
		if (weddingCer.getSelectedCount() == 0) {
			setTextView(countText, String.format(getString(R.string.welcome_attendant_count), weddingCer.getMaxCount()));
		} else {
			selectedCount = weddingCer.getSelectedCount();
			String count = String.format(getString(R.string.selected_attendant_count), selectedCount);
			setTextView(countText, count);
		}
		if (!StringUtil.isEmpty(weddingCer.getDate())) {
			selectedDate = weddingCer.getDate();
			setTextView(dateText, selectedDate);
			for (WeddingTime item : (ArrayList<WeddingTime>) weddingCer.getTimes()) {
				if (item.getId() == weddingCer.getTimeId()) {
					selectedTimeId = item.getId();
					selectedTimeName = item.getTime();
					setTextView(timeSelectText, item.getTime());
					break;
				}
			}
			// Disabled layouts get no click callbacks, so the stored date and time cannot be
			// changed.
			findViewById(R.id.select_date_layout).setEnabled(false);
			findViewById(R.id.select_time_layout).setEnabled(false);
		} else {
			setTextView(dateText, getString(R.string.please_select_wedding_date));
		}

		// Booked days let the calendar adapter mark days that already have bookings.
		if (weddingCer.getBookedDays() != null && weddingCer.getBookedDays().size() > 0) {
			calendarAdapter.setWeddingTimes(weddingCer.getBookedDays());
			calendarAdapter.notifyDataSetChanged();
		}

		setTextView(descriptionText, String.format(getString(R.string.booking_description), weddingCer.getName()));
	}

	@Override
	public void onCommitWeddingBuzhi(ALXmppEvent event) {
		// The progress dialog is hidden for every code. Code 0 sets the relation's marry status to
		// 6 and shows the success dialog, while codes without a case only hide the dialog.
		super.onCommitWeddingBuzhi(event);
		hideProgressDialog();
		switch (event.getCode()) {
		case 0:
			App.currentUser.getRelation().setMarryStatus(6);
			showSuccessDialog();
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_operation_failed));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_not_allow_modify_oath));
			break;
		case 103:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_not_allow_modify));
			break;
		case 104:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.string_text_msg_sereaver_error));
			break;
		case 105:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_failed_arrangement));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_network_error));
			break;
		}
	}

	@Override
	public void onRequestWeddingBuzhiInfo(ALXmppEvent event) {
		// Only code 0 stores the record and refreshes the views. Every other code leaves
		// weddingCer as it was.
		super.onRequestWeddingBuzhiInfo(event);
		hideProgressDialog();
		switch (event.getCode()) {
		case 0:
			weddingCer = (WeddingCer) event.getData();
			updateViews();
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_failed_get_wedding));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_cannot_modify_wedding));
			break;

		case 999:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_network_error));
			break;
		}
	}

	@Override
	public void onRecordStart() {
		
	}

	@Override
	public void onMaxDuration() {
		
	}

}
