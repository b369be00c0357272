/*
 * Lets the user write a short message with an optional cropped picture and send it by broadcast. A
 * camera or gallery pick starts a crop screen, and the crop result sets the preview and
 * pictureFilePath. Save sends text-only messages straight away; with a picture it first broadcasts
 * an upload request and sets uploadPending. sendReceiver then waits for the matching upload-done
 * broadcast and sends the message with the returned id. resultReceiver closes the screen on
 * success or shows an error toast. Both receivers are registered in onCreate and unregistered in
 * releaseActivity.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.callback.SmileCallBack;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.view.ALEditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.dalrira.Events;

public class EditLoveMsgActivity extends BaseActivity implements View.OnClickListener, ALEditText.ALEditTextEvent {

    private ImageView cameraButton;
    private ImageView galleryButton;
    private TextView titleView;
    private final String tag = "EditLoveMsgActivity";
    ALEditText editText;
    ImageButton smileButton;
    TextView countText;
    
    LinearLayout smileContainer;
	SmileLayoutInitUtil smileUtil;
    
    /**
     * smileHidden and smileShown are always set together as opposites; the toggle opens the panel
     * only when both say it is closed.
     */
    boolean smileHidden = true;
	boolean smileShown = false; // 表情面板显示的Flag
	
	private ImageView pictureView;
	
	/**
	 * A missing "code" extra defaults to 0 and counts as success, so the screen closes. Other
	 * codes hide the progress dialog; 101, 102 and 999 also show a toast, and any other code shows
	 * nothing.
	 */
	BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Events.ACTION_LOVE_MSG_RESULT.equals(action)) {
				int code = intent.getIntExtra("code", 0);
				if (code == 0) {
					finish();
				} else {
					EditLoveMsgActivity.this.hideProgressDialog();
					switch (code) {
					case 101:
						MyToastUtil.getInstance().showCenterToast(EditLoveMsgActivity.this.getString(R.string.love_invalid_text));
						break;
					case 102:
						MyToastUtil.getInstance().showCenterToast(EditLoveMsgActivity.this.getString(R.string.love_invalid_picture));
						break;

					case 999:
						MyToastUtil.getInstance().showCenterToast(EditLoveMsgActivity.this.getString(R.string.love_system_error));
						break;

					default:
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Ignores upload results that this screen did not request, or that are for a different file
	 * than the current picture. Clearing uploadPending first means a repeated broadcast for the
	 * same path sends nothing more. The sFileid extra becomes the picture id passed to
	 * sendLoveMsg.
	 */
	BroadcastReceiver sendReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String path = intent.getStringExtra("path");
			if (!uploadPending || !TextUtils.equals(path, pictureFilePath)) {
				return;
			}
			uploadPending = false;
			EditLoveMsgActivity.this.hideProgressDialog();
			String lFileid = intent.getStringExtra("lFileid");
			String sFileid = intent.getStringExtra("sFileid");
			shareFileId = sFileid;
			sendLoveMsg(editText.getText().toString(), shareFileId);
		}
	};
    
    /**
     * Stays empty until an upload finishes, so text-only sends pass an empty picture id.
     */
    String shareFileId = "";
    /**
     * An empty value means no picture; it is set only after a crop returns a file that exists.
     */
    private String pictureFilePath = "";
    private boolean uploadPending = false;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        App.registerActivity(this, tag);
        
        setContentLayout(R.layout.editlovemsgactivity_layout);
        // Must run before setBackgroundDrawableById below, because it loads the background
        // drawable that call applies.
        onHookSecondary();
        registerResultReceiver();
        registerSendReceiver();

        setBackgroundDrawableById(R.id.edit_love_root, background);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        
        
        initViews();
    }

    private void registerResultReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(Events.ACTION_LOVE_MSG_RESULT);
    	registerReceiver(resultReceiver, filter);
    }

    private void registerSendReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(Events.ACTION_UPLOAD_PICTURE_DONE);
    	registerReceiver(sendReceiver, filter);
    }
    
    @Override
    public void onHookSecondary() {
    	super.onHookSecondary();
    	// The drawable loaded here is recycled in onHookRelease, which onDestroy calls.
    	background = BitmapUtil.rawResourceDrawable(R.drawable.chat_bg_default);
    }

    @Override
    public void onHookRelease() {
    	super.onHookRelease();
    	RecycleBitmapUtils.recycle(background);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        // Releases cached images registered under this screen's tag; onDestroy repeats the call
        // with true.
        App.getInstance(this)
        .getImageCacheManager()
        .release(false, tag);
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        onHookRelease();
        App.getInstance(this)
        .getImageCacheManager()
        .release(true, tag);

    }
    
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textview);
		String title = this.getString(R.string.me_love_new_activity);
        titleView.setText(title);

        editText = (ALEditText) findViewById(R.id.gift_desc_edit);
        editText.setTextEventListener(this);

        countText = (TextView) findViewById(R.id.love_char_count);

        bindTextWatcher();
        
        cameraButton = (ImageView) findViewById(R.id.camera_btn);
        galleryButton = (ImageView) findViewById(R.id.gallery_btn);

        bindCameraButton();
        bindGalleryButton();
        
        smileUtil = new SmileLayoutInitUtil();
        
        pictureView = (ImageView) findViewById(R.id.picture_view);
        
        smileContainer = (LinearLayout) findViewById(R.id.smile_container);
        smileContainer.setVisibility(View.VISIBLE);

		// applyImageView comes before any picture is chosen; recycleImageView in the crop result
		// handles later replacements.
		applyImageView(pictureView);
        
        smileButton = (ImageButton) findViewById(R.id.smile_button);
        bindSmileToggle();
    }

	/**
	 * The panel is built inside a dialog, not added to smileContainer. The container therefore
	 * normally stays childless, so each open rebuilds the panel and closing is mostly done by the
	 * dialog's dismiss listener.
	 */
	private void bindSmileToggle() {
		smileButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!smileShown && smileHidden) {
					if (smileContainer.getChildCount() <= 0) {
						smileUtil = new SmileLayoutInitUtil();

						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						LinearLayout container = new LinearLayout(
								EditLoveMsgActivity.this);
						container.setBackgroundColor(getResources().getColor(
								R.color.chat_smile_bk_color));
						container.setOrientation(LinearLayout.VERTICAL);
						container.setLayoutParams(param);

						container.addView(smileUtil.headerLayout);
						container.addView(smileUtil.contentLayout);

						AlertDialogUtil d = new AlertDialogUtil(
								EditLoveMsgActivity.this, true, false, "", "",
								container, false);

						d.show();

						Window window = d.dialog.getWindow();
						window.setLayout(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						WindowManager.LayoutParams wl = window.getAttributes();
						// Place the dialog flush with the screen edges
						wl.x = 0;
						wl.y = 0;
						d.dialog.onWindowAttributesChanged(wl);
						// Tapping outside or pressing back dismisses the dialog, which runs the
						// listener below and resets the flags.
						d.dialog.setCanceledOnTouchOutside(true);
						d.dialog.setCancelable(true);

						// Restores the closed state, so the next button press reopens the panel
						// instead of taking the close branch.
						d.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								smileShown = false;
								smileHidden = true;
								App.smileDialogShowing = false;
								App.resetInputState();
							}
						});

						// Picks are inserted only while selectedSmile is 2; any other value
						// ignores them.
						smileUtil.setSmileCallBack(new SmileCallBack() {

							@Override
							public void onSmileSelected(int index) {
								switch (selectedSmile) {
								case 2:
									insertSmile(index);
									break;

								default:
									break;
								}
							}

						});
					} else {
						smileContainer.setVisibility(View.VISIBLE);
					}
					smileShown = true;
					smileHidden = false;

					// Forces the keyboard up alongside the panel so typing can continue while it
					// is open.
					App.inputMethodManager.showSoftInput(editText,
							InputMethodManager.SHOW_FORCED);
				} else {
					// Children are removed, and the button background reset, only when the
					// container actually holds views.
					smileShown = false;
					smileHidden = true;
					if (smileContainer.getChildCount() > 0) {
						smileContainer.removeAllViewsInLayout();
						smileButton.setBackgroundResource(R.drawable.emo_button_background);
						App.inputMethodManager.showSoftInput(editText, 0);
					}
				}
			}
		});
	}

	private void bindCameraButton() {
		setClickById(R.id.camera_btn,
                new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request code 2 is matched in onActivityResult, which reads the photo
						// from MediaHelper.captureUri.
						MediaHelper.startCamera(EditLoveMsgActivity.this, 2);
					}
				});
	}

	private void bindGalleryButton() {
		setClickById(R.id.gallery_btn,
                new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Request code 3 is matched in onActivityResult, which reads the picked
						// image from the result intent.
						MediaHelper.startGalleryPicker(EditLoveMsgActivity.this, 3);
					}
				});
	}

	/**
	 * Shows the characters left out of 400 and trims anything longer. Pasting 410 characters first
	 * shows -10; the trim then calls setText, which runs this watcher again with length 400, shows
	 * 0 and stops.
	 */
	private void bindTextWatcher() {
		editText.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int maxLength = 400;
            private int length;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = maxLength - s.length();
                countText.setText("" + count);

                length = editText.getText().toString()
                        .length();
                if (length > maxLength) {
                    s.delete(maxLength, length);
                    editText.setText(s);
                    editText.setSelection(maxLength);
                }

            }
        });
	}

    @Override
    public void finish() {
    	// super.finish() runs releaseActivity, which unregisters the receivers.
    	super.finish();
    	App.removeActivity(this);
    	// Detaches the paste and cut callbacks so they no longer reach this closing screen.
    	editText.setTextEventListener(null);
    }
    
    /**
     * Each receiver is unregistered here, after the base class's own release.
     */
    @Override
    public void releaseActivity() {
    	super.releaseActivity();
    	App.removeActivity(this);
    	editText.setTextEventListener(null);
    	if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
    	if (sendReceiver != null) {
    		unregisterReceiver(sendReceiver);
    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            // Text, a picture or both must be present. With a picture, the upload goes first and
            // sendReceiver sends the text once it finishes.
            case R.id.save_btn: {
            	String text = editText.getText().toString();
            	if (TextUtils.isEmpty(text) && TextUtils.isEmpty(pictureFilePath)) {
					MyToastUtil.getInstance().showCenterToast(EditLoveMsgActivity.this.getString(R.string.love_empty_content));
					break;
				}
            	if (TextUtils.isEmpty(pictureFilePath)) {
					sendLoveMsg(text, shareFileId);
				} else {
					sendPictureMsg(pictureFilePath);
				}
                break;

            }
        }
    }
    
    /**
     * Without a network connection nothing is sent and no message is shown. A successful broadcast
     * sets LoveHomeActivity.needReload so that screen reloads its list.
     */
    private void sendLoveMsg(String text, String picture) {
    	if (TextUtils.isEmpty(text) && TextUtils.isEmpty(picture)) {
			MyToastUtil.getInstance().showCenterToast(EditLoveMsgActivity.this.getString(R.string.love_empty_content));
		} else {
    		// 情感广播
    		if (App.isNetworkAvailable()) {
				showProgressDialog();
				Intent intent = new Intent();
	            intent.setAction(Events.ACTION_SEND_LOVE_MSG);
	            intent.putExtra("txt", text);
	            intent.putExtra("pic", picture);
	            sendBroadcast(intent);
	            LoveHomeActivity.needReload = true;
			}
    	}
    }
    
    /**
     * The name is the text after the last '/': "/cache/a.jpg" gives "a.jpg", and a path with no
     * '/' is used whole. uploadPending is set before the broadcast so sendReceiver accepts the
     * reply.
     */
    private void sendPictureMsg(String picturePath) {
    	if (App.isNetworkAvailable()) {
    		Intent i = new Intent(Events.ACTION_UPLOAD_PICTURE);
			i.putExtra("path", picturePath);
			String name = picturePath.substring(picturePath.lastIndexOf("/")+1, picturePath.length());
			i.putExtra("name", name);
			uploadPending = true;
			sendBroadcast(i);
			showProgressDialog();
		}
    }
    
	@Override
	public void onTextCut() {
		// Do nothing
	}

	@Override
	public void onTextPaste() {
		// Re-parses the whole text so pasted smiley codes become images, then moves the cursor to
		// the end.
		editText.setText(App.smileyParser.parse(editText.getText()));
        editText.setSelection(editText.getText().toString().length());
	}

	@Override
	public void onTextCopy() {
		// Do nothing
	}


	
	/**
	 * Camera (2) and gallery (3) results each open the crop screen with a 1:1, 640x640 target and
	 * request code 7. Code 7 then loads the cropped file into the preview. The cache directory is
	 * created first because the crop target path lives in it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		File destDir = new File(App.imageCacheDir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {

				// The camera writes to the URI kept in MediaHelper, so the result intent's data is
				// not read.
				Uri selectedImageUri = MediaHelper.captureUri;
				if (selectedImageUri != null) {
					// open crop activity
					Intent intent = new Intent(
							EditLoveMsgActivity.this,
							CropImage.class);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 640);
					intent.putExtra("outputY", 640);
					intent.putExtra("return-data", false);

					String path = selectedImageUri.getPath();

					File p = new File(path);
					File s = new File(App.imageCacheDir
							+ "/" + p.getName());
					// The cropped copy keeps the captured file's name but is saved in the image
					// cache directory.
					intent.putExtra("save_path", s.getPath());

					intent.putExtra("image-path", path);

					intent.putExtra("scale", true);
					EditLoveMsgActivity.this.startActivityForResult(
							intent, 7);

				}
			}
		}

		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {

				if (data != null) {
					Uri u = data.getData();
					if (u != null) {
						String path = null;
						// Falls back to the URI's own path when FileUtil cannot resolve one.
						if (FileUtil.getPathFromUri(u) != null) {
							path = FileUtil.getPathFromUri(u);
						} else {
							path = data.getData().getPath();
						}

						// open crop activity
						Intent intent = new Intent(EditLoveMsgActivity.this, CropImage.class);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 640);
						intent.putExtra("outputY", 640);
						intent.putExtra("return-data", false);

						File s;
						// The target file name is the current time in milliseconds times three,
						// with no extension; a clock of 1000 gives "3000".
						s = new File(App.imageCacheDir
								+ "/"
								+ System.currentTimeMillis() * 3);
						intent.putExtra("image-path", path);
						intent.putExtra("save_path", s.getPath());

						intent.putExtra("scale", true);
						EditLoveMsgActivity.this.startActivityForResult(
								intent, 7);
					}
				}
			}
		}

		if (requestCode == 7) {

			if (resultCode == RESULT_OK) {

				Intent d = data;
				// The crop screen returns the saved file path as the action
				String path = d.getAction();

				if (path != null) {
					File result = new File(path);
					if (result.exists()) {
						// Recycles the old preview bitmap before decoding the new one, so repeated
						// crops do not keep old bitmaps alive.
						recycleImageView(pictureView);

						Bitmap bitmap = EditLoveMsgActivity.loadBitmap(path);
						pictureView.setImageBitmap(bitmap);
						
						pictureFilePath = path;
					}
				}
			}

		}
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded. The stream is closed in finally
	 * whether or not decoding worked.
	 */
	public static Bitmap loadBitmap(String imgpath) {
		Bitmap FaceBitMap = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(imgpath);
			FaceBitMap = BitmapFactory
					.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return FaceBitMap;

	}
	
	/**
	 * Indexes below smileCodes.length use that code directly. Higher ones use the offset past the
	 * table, padded to two digits: offset 3 gives "{03}" and offset 12 gives "{12}". Nothing is
	 * inserted once the text reaches 997 characters.
	 */
	private void insertSmile(final int index) {
		if (editText.getText().length() < 997) {
		    String replace;

		    if (index < SmileLayoutInitUtil.smileCodes.length) {
		        replace = SmileLayoutInitUtil.smileCodes[index];
		    } else if (index - SmileLayoutInitUtil.smileCodes.length < 10) {
		        replace = "{0" + (index - SmileLayoutInitUtil.smileCodes.length) + "}";
		    } else {
		        replace = "{" + (index - SmileLayoutInitUtil.smileCodes.length) + "}";
		    }

		    CharSequence cs = App.smileyParser.parse(replace);
		    // The parsed image text goes in at the cursor start, so any selected text stays in
		    // place rather than being replaced.
		    editText.getText().insert(editText.getSelectionStart(), cs);
		}
	}
}
