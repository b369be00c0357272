/*
 * Runs a chat screen with the assistant account "assistant.mk". It pages stored history from the
 * database on a background task and renders it through msgUtil. It sends typed text and camera or
 * gallery images, and appends incoming messages that arrive by broadcast. Clicks, touches and
 * layout resizes post numbered codes to handler, which switches the input panel, keyboard and
 * extra-function layout on the UI thread. onCreate must build the views, and with them msgUtil,
 * before the receiver is registered, because every add path calls msgUtil; onDestroy unregisters
 * that receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.EventHandler;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.SecretaryMsgUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.PullToRefreshBase.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshScrollView;
import com.elvavan.cnmeach.view.ResizeLayout;
import com.elvavan.cnmeach.view.ResizeLayout.OnResizeListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import net.dalrira.Events;
import net.dalrira.Message;

public class SecretaryActivity extends TitleBarActivity {

	private EditText inputEdit;
	private ImageButton sendButton;
	private ImageButton panelButton;
	private LinearLayout panelLayout;
	private LinearLayout focusLayout;
	private LinearLayout extraLayout;
	private RelativeLayout bottomLayout;
	private LinearLayout container;
	/**
	 * Pull-to-refresh wrapper whose onRefreshComplete is called after each history load, including
	 * the first one.
	 */
	PullToRefreshScrollView refreshScrollView;
	private ScrollView scrollView;
	private LayoutInflater inflater;
	private ResizeLayout resizeLayout;
	/**
	 * Page number passed to loadSecretaryMessages; it is 0 on first load and recomputed on each
	 * pull-to-refresh.
	 */
	int pageIndex = 0;
	public static int pageSize = 20;
	/**
	 * Shared between the background load, which clears and refills it, and the UI thread, which
	 * appends sent and received messages to it.
	 */
	ArrayList messages = new ArrayList();
	SecretaryMsgUtil msgUtil;

	private final String assistantKey = "assistant.mk";
	/**
	 * Static, so the recent-text history is shared by every instance and outlives a destroyed
	 * screen.
	 */
	private static ArrayList recentKeywords = new ArrayList();
	/**
	 * Used twice by checkAndRecord: as the minimum text length for prefix matching and as the size
	 * threshold for trimming recentKeywords.
	 */
	private final int historyLimit = 9;
	/**
	 * Caps how many leading characters checkAndRecord compares between two long texts.
	 */
	private final int maxCompareLength = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, getClass().getSimpleName());
		setContentLayout(R.layout.activity_secretary);
		initTitleBar();
		setSlideConfig(SligConfig.NON);
		// initViews creates msgUtil through createPanelView, so it must run before the receiver
		// registered below can call addMessage.
		initViews();
		notifyActivityOpened();
		registerMessageReceiver();
	}

	/**
	 * Any touch on the panel hides the keyboard and extra layout through code 43, then hides the
	 * panel; returning false leaves the touch unconsumed so it still reaches the views below.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			android.os.Message msgGoFullScreen = handler.obtainMessage();
			msgGoFullScreen.what = 43;
			handler.sendMessage(msgGoFullScreen);
			panelLayout.setVisibility(View.GONE);
			return false;
		}
	};

	private void initViews() {
		inflater = LayoutInflater.from(this);
		resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);

		container = (LinearLayout) findViewById(R.id.linear_container);
		// Must come before reloadMessages, since it assigns refreshScrollView and msgUtil, which
		// the load task uses when it finishes.
		View panelView = createPanelView();
		container.addView(panelView);

		panelButton = (ImageButton) findViewById(R.id.secretary_panel);
		sendButton = (ImageButton) findViewById(R.id.secretary_send);
		inputEdit = (EditText) findViewById(R.id.edit_text);
		panelLayout = (LinearLayout) findViewById(R.id.panel_layout);
		extraLayout = (LinearLayout) findViewById(R.id.linear_extra);
		bottomLayout = (RelativeLayout) findViewById(R.id.secretary_bottom_layout);

		// Force mode makes the load task report -1 instead of a count of new messages.
		reloadMessages(true);
		setResizeListener(resizeLayout, resizeListener);
		setViewClick(inputEdit, clickListener);
		setViewClick(sendButton, clickListener);
		setViewClick(panelButton, clickListener);
		setClickById(R.id.iv_back, clickListener);
		setClickById(R.id.btn_grllery, clickListener);
		setClickById(R.id.btn_camera, clickListener);

		panelLayout.setOnTouchListener(touchListener);
	}

	private void registerMessageReceiver() {
		IntentFilter sendFilter = new IntentFilter(Events.ACTION_SECRETARY_MESSAGE);
		registerReceiver(receiver, sendFilter);
	}

	private OnResizeListener resizeListener = new OnResizeListener() {

		@Override
		public void onResize(int w, int h, int oldw, int oldh) {

			// rectangle.top is the visible frame's top edge, which is used as the status bar
			// height.
			Rect rectangle = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
			int mStatusBarHeight = rectangle.top;
			// 获取屏幕的高度
			int mTotalHeight = App.screenHeight;
			// Scrolls on every resize, before the full-height check below can return.
			msgUtil.scrollToBottom();
			// A height equal to screen height minus status bar means the layout fills the window,
			// so nothing changes. For example, with a 1920 screen and top 72, h 1848 returns; any
			// other h, such as a keyboard-shrunk one, sends code 41.
			if (h == mTotalHeight - mStatusBarHeight) {
				return;
			}
			android.os.Message msgGoFullScreen = handler.obtainMessage();
			msgGoFullScreen.what = 41;
			handler.sendMessage(msgGoFullScreen);
		}
	};

	private void setResizeListener(ResizeLayout layout,
			OnResizeListener listener) {
		layout.setOnResizeListener(listener);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.length() > 0
					&& action.equals(Events.ACTION_SECRETARY_MESSAGE)) {
				try {
					Message msg = (Message) intent.getSerializableExtra("msg");
					// Only messages of type 32 are counted and shown; a bad cast or missing extra
					// is caught and printed.
					if (msg != null && msg.getType() == 32) {
						App.database.countSecretaryUnread();
						addMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Created on the main thread during activity construction, so every case runs on the UI thread
	 * after the posting code returns.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 1 carries the outgoing text in obj and is posted only by the send button.
			case 1:
				postText((String) msg.obj);
				break;
			case 41:
				panelLayout.setVisibility(View.VISIBLE);
				extraLayout.setVisibility(View.GONE);
				break;
			// Code 42 opens the function panel: keyboard hidden, extras, bottom bar and panel all
			// shown.
			case 42:
				dismissInput();
				extraLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.VISIBLE);
				break;
			case 43:
				dismissInput();
				goneView(extraLayout);
				break;
			}
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Obtained up front, but only the input-field and panel branches send it; the send
			// branch obtains a fresh one.
			android.os.Message msg = handler.obtainMessage();
			switch (v.getId()) {
			case R.id.btn_grllery: {
				if (MediaHelper.isSdCardMounted()) {
					// Request code 3 is matched to the gallery branch of onActivityResult, and
					// code 2 below to the camera branch.
					MediaHelper.startGalleryPicker(SecretaryActivity.this, 3);
				} else {
					EventHandler.showToast(App.appContext.getString(R.string.sdcard_not_available));
				}
				break;
			}
			case R.id.btn_camera: {
				if (MediaHelper.isSdCardMounted()) {
					MediaHelper.startCamera(SecretaryActivity.this, 2);
				} else {
					EventHandler.showToast(App.appContext.getString(R.string.sdcard_not_available));
				}
				break;
			}
			case R.id.edit_text: {
				msg.what = 41;
				handler.sendMessage(msg);
				break;
			}
			case R.id.iv_back:
				finish();
				break;
			case R.id.secretary_panel: {
				UmengUtils.onEvent(
						SecretaryActivity.this,
						"OPEN_FUNCTION_PANEL",
						null, null);
				msgUtil.scrollToBottom();
				msg.what = 42;
				handler.sendMessage(msg);
				break;
			}
			case R.id.secretary_send: {
				// Nothing happens while logged out; in every logged-in case the input is cleared.
				if (App.isLoggedIn()) {
					String text = inputEdit.getText().toString();
					if (StringUtil.isEmpty(text)) {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.send_content_empty));
					} else if (!checkAndRecord(text)) {
						MyToastUtil.getInstance().showCenterToast(getString(R.string.has_sent));
						inputEdit.setText("");
						break;
					} else {
						boolean hasSensitiveWords = false;
						try {
							for (Iterator iterator = App.sensitiveWords.iterator(); iterator
									.hasNext();) {
								String word = (String) iterator.next();
								// Each non-empty sensitive word found is replaced by stars of the
								// same length, e.g. "abc" in "xabcx" gives "x***x". An exception
								// mid-loop is caught, and the partly masked text is still sent.
								if (!TextUtils.isEmpty(word)
										&& text.contains(word)) {
									hasSensitiveWords = true;
									int length = word.length();
									StringBuffer stars = new StringBuffer();
									for (int i = 0; i < length; i++) {
										stars.append("*");
									}
									text = text.replace(word, stars.toString());
									hasSensitiveWords = true;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (hasSensitiveWords) {
							MyToastUtil.getInstance().showCenterToast(
									getString(R.string.has_sensitive_words2));
						}
						// The masked text goes through handler code 1, so postText runs in a later
						// UI-thread turn.
						msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = text;
						handler.sendMessage(msg);
					}
					inputEdit.setText("");
				}
				break;
			}
			}
		}
	};

	private View createPanelView() {
		View view = inflater.inflate(R.layout.other_chat_view, null);

		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.sv_views);
		scrollView = (ScrollView) refreshScrollView.getRefreshableView();
		// Focus starts on this layout rather than on the input field.
		focusLayout = (LinearLayout) view.findViewById(R.id.focus_layout);
		focusLayout.setFocusable(true);
		focusLayout.setFocusableInTouchMode(true);
		focusLayout.requestFocus();

		msgUtil = new SecretaryMsgUtil(this, scrollView);

		refreshScrollView.setPullRefreshEnabled(true);
		refreshScrollView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Integer division, e.g. 45 loaded messages with pageSize 20 gives page 2.
				pageIndex = messages.size() / pageSize;
				reloadMessages(false);
			}
		});

		return view;
	}

	private void reloadMessages(boolean force) {
		startLoadTask(force);
	}

	/**
	 * The background step reads pageIndex and rewrites messages; the UI step then hands the list
	 * to msgUtil with the computed count.
	 */
	private void startLoadTask(final boolean force) {
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] params) {
				return loadHistory((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onHistoryLoaded((Integer) result);
			}

			protected void onHistoryLoaded(Integer param) {
				refreshScrollView.onRefreshComplete();
				if (msgUtil != null) {
					msgUtil.showMessages(messages, param.intValue());
				}
				// Delegates to the base task's own post-execute after the list is shown.
				super.onPostExecute(param);
			}

			// Without force the result is the size gain, e.g. 40 loaded against 20 held gives 20,
			// with any drop clamped to 0. With force it stays -1.
			protected Integer loadHistory(String... params) {
				int previousLength = -1;
				ArrayList loaded = App.database.loadSecretaryMessages(pageIndex);
				if (!force) {
					int currLength = loaded.size();
					previousLength = messages.size();
					previousLength = currLength - previousLength;
					if (previousLength <= 0) {
						previousLength = 0;
					}
				}
				messages.clear();
				messages.addAll(loaded);
				// The list is kept in the reverse of the order the database returns.
				Collections.reverse(messages);
				App.updateUnread(assistantKey, App.database.countSecretaryUnread() > 0);
				return previousLength;
			}
		}.execute(new String[] { "" });
	}

	void dismissInput() {
		// The keyboard is hidden through panelButton's window token, and the image cache entries
		// tagged with this activity's name are released.
		App.inputMethodManager.hideSoftInputFromWindow(panelButton.getWindowToken(), 0);
		App.getInstance(this).getImageCacheManager()
				.release(false, getClass().getSimpleName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// The camera result carries no data; the output location is read from
				// MediaHelper.captureUri.
				Uri captureUri = MediaHelper.captureUri;
				if (App.isLoggedIn() && captureUri != null) {
					String filePath = captureUri.getPath();
					boolean isLandscape = BitmapUtil.isLandscapeImage(filePath);
					int maxWidth = 0, maxHeight = 0;
					// Images below 480 by 640 are decoded with 0 for both limits; landscape gets
					// 640x480 bounds and portrait 480x640.
					if (BitmapUtil.isBelowMinSize(filePath, 480, 640)) {
						maxWidth = maxHeight = 0;
					} else if (isLandscape) {
						maxWidth = 640;
						maxHeight = 480;
					} else {
						maxWidth = 480;
						maxHeight = 640;
					}
					Bitmap bitmap = BitmapUtil.decodeSampledFile(filePath,
							maxWidth, maxHeight);
					if (bitmap == null) {
						return;
					}
					// EXIF rotation is applied to the decoded bitmap before it is saved, so the
					// stored copy is upright.
					int rotation = readExifRotation(filePath);
					if (rotation != 0) {
						Matrix matrix = new Matrix();
						matrix.preRotate(rotation);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
					}
					File file = new File(App.imageCacheDir + "/");
					if (!file.exists()) {
						file.mkdirs();
					}
					// The cached copy keeps the captured file's name, so a second capture with the
					// same name overwrites it.
					File image = new File(App.imageCacheDir + "/"
							+ new File(filePath).getName());
					BitmapUtil.saveBitmapToUri(this, bitmap,
							Uri.fromFile(image));

					// Thumbnail height in dp: 80, or 60 when the screen is narrower than 480 px.
					// If the bitmap is no taller, HEIGHT takes its height and the crop below is
					// skipped.
					int HEIGHT = 80;
					if (App.screenWidth < 480) {
						HEIGHT = 60;
					}
					if (bitmap.getHeight() <= HEIGHT) {
						HEIGHT = bitmap.getHeight();
					}

					if (bitmap.getHeight() > HEIGHT) {
						try {
							// Cropping starts a quarter of the way in on each axis, e.g. (120,
							// 160) for 480x640. If the 120 dp by HEIGHT dp region runs past the
							// edge, createBitmap throws, the exception is caught and the uncropped
							// bitmap is sent.
							bitmap = Bitmap.createBitmap(bitmap,
									bitmap.getWidth() / 4,
									bitmap.getHeight() / 4,
									App.dipToPx(this, 120.0F),
									App.dipToPx(this, HEIGHT));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					sendImage(image.getAbsolutePath(), bitmap);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (App.isLoggedIn() && uri != null) {
					String filePath = null;
					// Falls back to the URI's raw path when FileUtil cannot resolve one.
					if (FileUtil.getPathFromUri(uri) != null) {
						filePath = FileUtil.getPathFromUri(uri);
					} else {
						filePath = uri.getPath();
					}
					File file = FileUtil.existingFile(filePath);
					// Missing or zero-length files get a different toast from files that exist but
					// fail the image check.
					if (file != null && file.length() > 0) {
						String type = FileUtil.getMimeType(file);
						if (type.endsWith("image/*")) {
							File imgDir = new File(App.imageCacheDir + "/");
							if (!imgDir.exists()) {
								imgDir.mkdirs();
							}
							// The cache name is the current time in milliseconds doubled, not the
							// source file's name.
							File image = new File(
									App.imageCacheDir
											+ "/"
											+ System.currentTimeMillis()
											* 2);
							boolean isLandscape = BitmapUtil
									.isLandscapeImage(filePath);
							int maxWidth = 0, maxHeight = 0;
							if (BitmapUtil.isBelowMinSize(filePath, 480, 640)) {
								maxWidth = maxHeight = 0;
							} else if (isLandscape) {
								maxWidth = 640;
								maxHeight = 480;
							} else {
								maxWidth = 480;
								maxHeight = 640;
							}

							Bitmap bitmap = BitmapUtil.decodeSampledFile(
									filePath, maxWidth, maxHeight);
							if (bitmap != null) {
								// Rotation and saving happen only when that cache file is absent;
								// otherwise the unrotated decoded bitmap is used for the
								// thumbnail.
								if (!image.exists()) {
									int rotation = readExifRotation(filePath);
									if (rotation != 0) {
										Matrix matrix = new Matrix();
										matrix.preRotate(rotation);
										bitmap = Bitmap.createBitmap(bitmap, 0,
												0, bitmap.getWidth(),
												bitmap.getHeight(), matrix,
												true);
									}
									BitmapUtil.saveBitmapToUri(this, bitmap,
											Uri.fromFile(image));
								}

								int HEIGHT = 80;
								if (App.screenWidth < 480) {
									HEIGHT = 60;
								}
								if (bitmap.getHeight() <= HEIGHT) {
									HEIGHT = bitmap.getHeight();
								}

								if (bitmap.getHeight() > HEIGHT) {
									try {
										bitmap = Bitmap.createBitmap(bitmap,
												bitmap.getWidth() / 4,
												bitmap.getHeight() / 4,
												App.dipToPx(this, 120.0F),
												App.dipToPx(this, HEIGHT));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								sendImage(image.getAbsolutePath(), bitmap);
							}
						} else {
							EventHandler.showToast(getString(R.string.not_an_image_file));
						}
					} else {
						EventHandler.showToast(getString(R.string.not_an_image_file2));
					}
				}
			}
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, an empty path or
	 * an IOException yields 0.
	 */
	private int readExifRotation(String filePath) {
		int rotate = 0;
		if (filePath != null && filePath.length() != 0) {
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(filePath);
				int orientation = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rotate;
	}

	/**
	 * The packet is built while the body still holds the Base64 thumbnail. After prepareMessage
	 * saves, the body is set back to that packet before the message is shown and saved again with
	 * state 4.
	 */
	private void sendImage(String filePath, Bitmap bitmap) {
		if (App.isLoggedIn()) {
			Message message = new Message();
			message.setTo(assistantKey);
			message.setType(3);
			message.setFilePath(filePath);
			message.setFileId(String.valueOf(System.currentTimeMillis()));
			message.setBody(BitmapUtil.bitmapToBase64(bitmap));
			message.packet = message.buildPacket();
			prepareMessage(message);
			message.setState(4);
			message.setBody(message.packet);
			dispatchMessage(message);
			App.database.saveMessage(message);
		}
	}

	// Returns false when the text repeats one of the recently sent texts
	private boolean checkAndRecord(String text) {
		// Only users whose VIP info exists and whose level parses to 0 (unparseable levels count
		// as 0) are checked and recorded; everyone else always passes.
		if (App.currentUser.getVipInfo() != null
				&& NumericUtils.parseIntOrDefault(App.currentUser.getVipInfo().getLevel(), 0) == 0) {
			if (recentKeywords.size() > 0) {
				if (recentKeywords.contains(text)) {
					return false;
				}
				int length = text.length();
				// Prefix matching applies only when the new text is longer than 9 characters, and
				// only against recorded texts of at least 9. The compared length is the shorter
				// length, capped at 30. E.g. recent "hello world!!" (13) versus "hello world!!?"
				// (14) compares 13 characters and rejects.
				if (length > historyLimit) {
					for (Iterator iterator = recentKeywords.iterator(); iterator
							.hasNext();) {
						String recent = (String) iterator.next();
						int recentLength = recent.length();
						if (recentLength >= historyLimit) {
							int n = Math.min(recentLength, length);
							if (n > maxCompareLength) {
								n = maxCompareLength;
							}
							if (text.substring(0, n).equals(recent.substring(0, n))) {
								return false;
							}
						}
					}
				}
			}
			// Trims at size 10, before adding, so the list holds at most 10 texts: 10 becomes 9,
			// then 10 again.
			if (recentKeywords.size() > historyLimit) {
				recentKeywords.remove(0);
			}
			recentKeywords.add(text);
		}
		return true;
	}

	private synchronized void postText(String text) {
		sendText(text, false);
	}

	/**
	 * Null, empty or logged-out sends are ignored. prepareMessage broadcasts and saves before
	 * dispatchMessage shows the message.
	 */
	private synchronized void sendText(String text, boolean isVoice) {
		if (App.isLoggedIn() && text != null && text.length() > 0) {
			Message msg = new Message();
			msg.setType(0);
			msg.setVoice(isVoice);
			msg.setTo(assistantKey);
			msg.setBody(text);
			prepareMessage(msg);
			dispatchMessage(msg);
		}
	}

	private void dispatchMessage(Message message) {
		addMessage(message);
	}

	/**
	 * Also called by the receiver for incoming messages, so both directions append to the list and
	 * msgUtil the same way.
	 */
	public void addMessage(Message e) {
		messages.add(e);
		msgUtil.addMessage(e);
		// The unread flag here uses the database's overall unread count, while loadHistory uses
		// the assistant-specific count.
		App.updateUnread(assistantKey, App.database.getUnreadCount() > 0);
		onMessagesChanged();
	}

	private void onMessagesChanged() {

	}

	/**
	 * Fills in sender, recipient, time and id, then broadcasts the message while its body still
	 * holds the raw content. Only after that is the body replaced with the built packet and saved.
	 */
	private void prepareMessage(Message message) {
		message.setToNickname(App.getSessionName(assistantKey));
		message.setTo(assistantKey);
		message.setFrom(App.currentUser.getJid());
		message.setFromNick(App.currentUser.getNickName());
		message.setDate(new Date(System.currentTimeMillis()));
		message.setFromMe(true);
		message.generateId();
		message.setFromAvatar(App.currentUser.getAvatar());
		Intent messagePrepared = new Intent(Events.ACTION_SEND_MESSAGE);
		messagePrepared.putExtra("msg", message);
		App.appContext.sendBroadcast(messagePrepared);
		message.setBody(message.buildPacket());
		App.database.saveMessage(message);
	}

	private void saveLocalState(String username, String str) {
		App.database.updateSessionName(username, str);
	}

	private void notifyActivityOpened() {
		Intent intent = new Intent();
		intent.setAction(Events.ACTION_OPEN_SECRETARY);
		sendBroadcast(intent);
		// Marks the assistant screen as open in global state alongside the broadcast.
		App.secretaryOpened = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any failure while storing the session name is ignored so the receiver is still
			// unregistered.
			saveLocalState(assistantKey, getString(R.string.system_secretary));
		} catch (Exception e) {

		}
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered; that exception is caught here.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clears msgUtil's displayed messages when the screen is finished by any path, including
		// the back button.
		if (msgUtil != null) {
			msgUtil.clearMessages();
		}
	}

}
