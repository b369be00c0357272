/*
 * Screen where the user takes a camera photo and picks a comparison photo from their own photos,
 * then submits both for verification. The camera result goes through savePhoto, onImageProcessed
 * and onPhotoSaved, which broadcasts the upload. ActivityReceiver writes the returned URLs into
 * the package-private fields and calls refreshSubmitButton. A gallery result goes to
 * onPhotoChosen. submitAuth checks canSubmit, moves the user's key photo, then broadcasts the
 * request. The views must exist before the receiver is registered, because every result it handles
 * touches them.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.PhotoActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.android.imageProcess.ALImageProcessParams;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.android.ALFileUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MediaHelper;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dalrira.Events;
import net.dalrira.Photo;

public class NewVauthActivity extends TitleBarActivity implements BaseActivity.TimeOutListener {
	
   /**
    * Key for App.registerActivity and for the image cache entries that loadImage tags and that
    * onStop and onDestroy release.
    */
   private final String className = "NewVauthActivity";
   
   /**
    * Stays -1 until loadStatus copies App.currentUser's state. -1 matches none of the three cases
    * there, nor the approved test in canSubmit.
    */
   private int verifyStatus = -1;
   private final int stateNone = 0;
   private final int statePending = 1;
   private final int stateApproved = 2;
   
   private String photoIndex;
   private String avatarUrl;
   
   /**
    * onClick sets this before starting each action. Only AL_SUBMIT_VAUTH_TAKE_PHOTO is acted on,
    * in onImageProcessed.
    */
   private SubmitVAuthStep submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_NONE;
   private BroadcastReceiver receiver;
   
   /**
    * Set by ActivityReceiver when the upload result for photoPath arrives. Reset after a submit
    * result.
    */
   boolean uploaded = false;
   boolean photoSelected = false;
   
   private TextView helpLink;
   private NetworkedCacheableImageView photoImageView;
   private Button submitButton;
   private NetworkedCacheableImageView avatarImageView;
   private String lastFileId = "";
   private ALImageProcessParams processParams;

   /**
    * Filled from upload results or from loadStatus; canSubmit needs both to be non-empty.
    */
   String thumbUrl;
   String fullUrl;
   TextView descriptionView;
   
   private Bitmap previewBitmap;
   private Bitmap photoBitmap;
   /**
    * Path of the photo last sent for upload. ActivityReceiver ignores upload results for any other
    * path.
    */
   String photoPath;
   
   
   public NewVauthActivity() {
	   super();
	   // Created once here, so registerReceivers and unregisterReceivers work on the same
	   // instance.
	   receiver = new ActivityReceiver( this);
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
	   // Views first, then the receiver, then the requests, so any early result finds the views
	   // ready.
	   initView((View) null);
	   registerReceivers();
	   requestData();
   }      

   @Override
   protected void initView(View view) {
	   super.initView(view);
	   App.registerActivity(this, className);
      
	   setContentLayout(R.layout.new_vauth_content);
	   setTitleText(R.string.vauth_title);
	   setSlideConfig(SligConfig.NON);
	   setRightButtonVisible(false);
	   setLeftButtonVisible(true);

	   descriptionView = (TextView) findViewById(R.id.tv_vauth_tip);
       helpLink = (TextView) findViewById(R.id.tv_vauth_help);
       // Underlines the help link by setting the paint flags directly.
       helpLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       helpLink.getPaint().setAntiAlias(true);
       submitButton = (Button) findViewById(R.id.btn_vauth_summit);
       photoImageView = (NetworkedCacheableImageView) findViewById(R.id.siv_vauth_photo);
       avatarImageView = (NetworkedCacheableImageView) findViewById(R.id.siv_vauth_select);
       helpLink.setOnClickListener(this);
       photoImageView.setOnClickListener(this);
       avatarImageView.setOnClickListener(this);
       submitButton.setOnClickListener(this);
       findViewById(R.id.vauth_help_tv).setOnClickListener(this);
       styleLinkTexts();
   }
   
   protected void requestData() {
	   // Without a service connection nothing is requested and no progress dialog is shown. The
	   // two results come back to ActivityReceiver, which calls loadStatus or sets the
	   // description.
	   if ( App.isServiceConnected()) {
		   showProgressDialog();
		   sendBroadcast(new Intent(Events.ACTION_REQUEST_VAUTH_INFO));
		   sendBroadcast(new Intent(Events.ACTION_REQUEST_EXTRA_INFO));
	   }
   }
   
   /**
    * Register for the verification broadcasts
    */
   protected void registerReceivers() {
	   IntentFilter filter = new IntentFilter();
	   filter.addAction(Events.ACTION_UPLOAD_PHOTO_RESULT);
	   filter.addAction(Events.ACTION_UPLOAD_PHOTO_FAILED);
       filter.addAction(Events.ACTION_SUBMIT_VAUTH_RESULT);
       filter.addAction(Events.ACTION_VAUTH_INFO_RESULT);
       // Adding the same action twice has no effect on which broadcasts are delivered.
       filter.addAction(Events.ACTION_VAUTH_INFO_RESULT);
       filter.addAction(Events.ACTION_EXTRA_INFO_RESULT);
       registerReceiver(receiver, filter);
   }
   
   protected void unregisterReceivers() {
	   unregisterReceiver(receiver);
   }

   /**
    * Forward to step handler
    */
   protected void onImageProcessed( String photoID, String fileID) {
	   // The saved-photo handler runs only when the camera was started from the photo view's
	   // click.
	   switch( submitStep) {
	   case AL_SUBMIT_VAUTH_TAKE_PHOTO:
		   onPhotoSaved( photoID, fileID);
		   break;
	   }
   }
   
   /**
    * handles UI event dispatching
    */
   @Override
   public void onClick( View view) {
	   super.onClick( view);
      switch ( view.getId()) {
      // external websites
      case R.id.tv_vauth_help:
      case R.id.vauth_help_tv:
    	  WebViewManager.getInstance().openKeyedPage(this, "a10");
    	  break;
      // for auth photo
      case R.id.siv_vauth_photo:
    	  // The step must be set before the camera starts, because onImageProcessed checks it when
    	  // the result returns.
    	  submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_TAKE_PHOTO;
    	  launchCamera();
    	  break;
      // for comparison reference
      case R.id.siv_vauth_select:
    	  submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_SELECT_PHOTO;
    	  selectFromGallery();
    	  break;
      // Submit the request
      case R.id.btn_vauth_summit:
    	  submitStep = SubmitVAuthStep.AL_SUBMIT_VAUTH_SUBMIT;
		  submitAuth();
	  	  break;
         
      }
   }
   
   @Override
   protected void onStop() {
	   super.onStop();
	   // Releases the cache entries tagged with className, passing false here and true in
	   // onDestroy.
	   App.getInstance(this).getImageCacheManager().release(false, className);
   }
   
   @Override
   protected void onDestroy() {
	   super.onDestroy();
	   // finish also unregisters the receiver, and Android throws when a receiver is no longer
	   // registered. The catch absorbs that second call.
	   try {
	      unregisterReceivers();
	   } catch (Exception e) {
	      e.printStackTrace();
	   }
	   App.getInstance(this).getImageCacheManager().release(true, className);
	   // Frees the bitmaps held for this screen, skipping any that are missing or already
	   // recycled.
	   if (previewBitmap != null && !previewBitmap.isRecycled()) {
				previewBitmap.recycle();
				previewBitmap = null;
	    }
	    if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
				photoBitmap = null;
	    }
   }
   
   @Override
   public void finish() {
      super.finish();
      try {
         // Unregistering here stops results from reaching the screen while it closes; onDestroy's
         // later attempt is caught there.
         UmengUtils.onEvent(this, "AUTH_VIEW_OPEN_COUNT", null, null);
	      unregisterReceivers();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onTimeOut() {
	   // Called through BaseActivity.TimeOutListener; it only closes the dialog, and no state is
	   // reset.
	   hideProgressDialog();
   }
   
   @Override
   protected void onActivityResult( int requestCode, int resultCode, Intent data) {
	   super.onActivityResult( requestCode, resultCode, data);
	   // Cancelled or failed results are ignored, so the current photos and flags stay as they
	   // were.
	   if( resultCode == RESULT_OK) {
		   switch( requestCode) {
		   case 2:
			   // Request 2 is the one takePhoto passes to MediaHelper.startCamera. With no capture
			   // URI, savePhoto receives null and returns.
			   savePhoto(MediaHelper.captureUri == null ? null : MediaHelper.captureUri.getPath());
			   break;
		   // Request 10011 is the one selectFromGallery uses. The picker returns the photo's
		   // position and file id.
		   case 10011:
			   String position = data.getStringExtra("postion");
			   String fileid = data.getStringExtra("fileid");
			   onPhotoChosen( position, fileid);
			   lastFileId = fileid;
			   break;
		   }
	   }
   }
   
    /**
     * Launch camera to take a new photo
     */
	private void launchCamera() {
		UmengUtils.onEvent(this, "AUTH_VIEW_CAMERA_CLICK_COUNT", null, null);
		ALImageProcessParams imageProcessParams = new ALImageProcessParams();
		imageProcessParams.setRequestHeight(640);
		imageProcessParams.setRequestWidth(640);
		// With scaling off, savePhoto skips the 640 by 640 resize and writes the camera image at
		// its own size.
		imageProcessParams.setScaleEnabled(false);
		imageProcessParams.setSavePath(App.imageCacheDir);
		takePhoto( imageProcessParams);
	}

    /**
     * Open gallery view
     */
	private void selectFromGallery() {
		UmengUtils.onEvent(this, "AUTH_VIEW_CLICK_COMPARISON_COUNT", null, null);
		Intent intent = new Intent(this, PhotoActivity.class);
		// The extras ask PhotoActivity to choose among the user's photos and pass the current
		// comparison URL.
		intent.putExtra("selectMyPhoto", true);
		intent.putExtra("selectRenZhengPicUrl", avatarUrl);
		startIntentForResult(intent, 10011);
	}

	/** Opens the camera; the photo comes back as request 2 and is kept as processParams say. */
	private void takePhoto(ALImageProcessParams params) {
		// Kept in a field because the camera result arrives later in onActivityResult, and
		// savePhoto reads it there.
		processParams = params;
		MediaHelper.startCamera(this, 2);
	}

	/** Keeps the camera's photo (scaled when asked) in the save folder and hands it on. */
	private void savePhoto(String cameraPath) {
		Bitmap bitmap = cameraPath == null ? null : BitmapFactory.decodeFile(cameraPath);
		// An undecodable file or a missing processParams ends the flow quietly, with no upload and
		// no message.
		if (bitmap == null || processParams == null) {
			return;
		}
		if (processParams.isScaleEnabled()) {
			bitmap = Bitmap.createScaledBitmap(bitmap, processParams.getRequestWidth(), processParams.getRequestHeight(), true);
		}
		String name = new File(cameraPath).getName();
		// The copy keeps the camera file's name inside the save folder. For example, a capture
		// named p.jpg becomes p.jpg under App.imageCacheDir.
		File saved = new File(processParams.getSavePath(), name);
		saved.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(saved)) {
			// Always re-encodes as JPEG at quality 90, whatever the source format was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// A failed write stops here, before any upload broadcast is sent.
			return;
		}
		// photoID receives the full saved path and path receives the bare file name. These become
		// the upload's "path" and "name" extras.
		onImageProcessed(saved.getPath(), name);
	}

	/**
	 * Display a preview of the new photo and broadcast it for upload.
	 */
	private void onPhotoSaved( String photoID, String path) {
		if( ALFileUtils.fileExists(photoID)) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_UPLOAD_PHOTO);
			intent.putExtra("path", photoID);
			intent.putExtra("name", path);
			sendBroadcast( intent);
			
			// Recorded so that ActivityReceiver can match the upload result against this path.
			photoPath = photoID;
			photoBitmap = BitmapUtil.loadThumbnail(photoPath, false);
			photoImageView.setImageBitmap( photoBitmap);
		}
	}

	/**
	 * Compile the result, display an error alert if not enough info
	 */
	private void submitAuth() {
		
		UmengUtils.onEvent(this, "CLICK_AUTH_VIEW_SUBMIT_COUNT", null, null);
		// On failure only an alert is shown, and submitStep stays AL_SUBMIT_VAUTH_SUBMIT.
		if( !canSubmit()) {
			showAlert(getString(R.string.vavtar_self_prompt_title), getString(R.string.photo_upload_empty));
		} else {
			// update the key image info, then send the request.
            updateSelectedPhoto();
            
            Intent intent = new Intent(Events.ACTION_SUBMIT_VAUTH);
            intent.putExtra("url", fullUrl);
            intent.putExtra("smallurl", thumbUrl);
           	// index and selectPhotoFileid carry the comparison photo chosen in onPhotoChosen, or
           	// the values last loaded by loadStatus.
           	intent.putExtra("index", photoIndex);
        	intent.putExtra("selectPhotoFileid", avatarUrl);
         
         	sendBroadcast(intent);
         	// The progress dialog stays open until ActivityReceiver handles the next result.
         	showProgressDialog();
      }
   }
	
	/**
	 * update the key image info.
	 */
	private void updateSelectedPhoto() {
		//remove the previous key image.
    	int currentIndex = App.currentUser.getKeyPhotoIndex();
    	// First clears the old key photo so that at most one photo carries the flag.
    	if (currentIndex != -1 && currentIndex < App.currentUser.getPhotos().size()) {
    		((Photo) App.currentUser.getPhotos().get(currentIndex)).setKeyPhoto(false);
     		App.currentUser.setKeyPhotoIndex(-1);
    	}
    	// When photoIndex is null or unparseable and the result is -1, no new key photo is set.
    	// For example, "3" with five photos marks photo 3 and stores index 3.
    	currentIndex = NumericUtils.parseIntOrDefault(photoIndex, -1);
		if (currentIndex != -1 && currentIndex < App.currentUser.getPhotos().size()) {
			((Photo) App.currentUser.getPhotos().get(currentIndex)).setKeyPhoto(true);
	     	App.currentUser.setKeyPhotoIndex(currentIndex);
		} 
	}

    /**
     * Keep the paths of the selected photos
     */
	private void onPhotoChosen( String position, String fileid) {
		photoSelected = true;
		
		photoIndex = position;
		// The file id is turned into a full URL, which is sent as selectPhotoFileid and checked by
		// hasAvatarData.
		avatarUrl = App.getImageUrl(fileid);
		loadImage(avatarUrl, avatarImageView);
		// In the approved state loadStatus enabled the button itself, so it is not re-checked
		// here.
		if( verifyStatus != stateApproved) {
			refreshSubmitButton();
		}
	}

	/**
	 * Enable the submit button when the request can be sent
	 * @return boolean state of button
	 */
	final boolean refreshSubmitButton() {
		// Returns the same value that it applies to the button; ActivityReceiver ignores the
		// return value.
		if( canSubmit()) {
			submitButton.setEnabled( true);
			return true;
		} else {
			submitButton.setEnabled( false);
			return false;
		}
	}

	/**
	 * Determine if the request may take place or not
	 */
	private boolean canSubmit() {
		// existing authorized photos or a set of complete files
		return ( verifyStatus == stateApproved && uploaded && hasUrls())
			|| ( uploaded && photoSelected && hasUrls() && hasAvatarData());
	}

	private boolean hasUrls() {
		return !TextUtils.isEmpty(fullUrl) && !TextUtils.isEmpty(thumbUrl);
	}

	private boolean hasAvatarData() {
		return !TextUtils.isEmpty( avatarUrl) && !TextUtils.isEmpty( photoIndex);
	}

    /**
     * Read the verification state and show the photos from the broadcast
     */
	void loadStatus( Intent intent) {
		// The state comes from App.currentUser and not from the intent. Values outside 0 to 2
		// leave the button and click settings unchanged.
		verifyStatus = App.currentUser.getVauthState();
		switch( verifyStatus) {
		case stateNone:
			submitButton.setText(R.string.submit_vatar);
			photoImageView.setClickable(true);
			avatarImageView.setClickable(true);
			break;
		case statePending:
			submitButton.setText(R.string.approving__);
			photoImageView.setClickable(false);
			avatarImageView.setClickable(false);
			break;
		case stateApproved:
			submitButton.setText(R.string.approved);
			photoSelected = true;
			submitButton.setEnabled(true);
			photoImageView.setClickable(true);
			avatarImageView.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.btc_jh_btn_border);
			break;
		}
		// The URLs and the index are replaced by the intent's extras even when those are missing,
		// which sets them to null.
		thumbUrl = intent.getStringExtra("smallurl");
		fullUrl = intent.getStringExtra("url");
		avatarUrl = intent.getStringExtra("vavatar");
		photoIndex = intent.getStringExtra("index");
		
		lastFileId = thumbUrl;
		
		// Empty values show placeholder images instead of loading from the network.
		if( StringUtil.isEmpty(thumbUrl)) {
			photoImageView.setImageResource(R.drawable.plus_authentication);
		} else {
			loadImage( thumbUrl, photoImageView);
		}
		
		if( StringUtil.isEmpty(avatarUrl)) {
			avatarImageView.setImageResource(R.drawable.plus_authentication2);
		} else {
			loadImage( avatarUrl, avatarImageView);
		}
	}

	private void loadImage( String url, NetworkedCacheableImageView imageView) {
	    // The className tag links the loaded image to the cache release in onStop and onDestroy.
	    imageView.load( url, false, 0.0f, className);
	}

   final void showAlert(final String title, final String msg) {
	      // App.useNewDialogStyle selects the dialog type. Only the old style needs
	      // ConfirmClickListener to dismiss itself.
	      if (App.useNewDialogStyle) {
	    	  AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
	    	  creator.setTitle(title);
	    	  creator.setMessage(msg);
	    	  creator.show();
	     } else {
		     AlertDialogUtil util = new AlertDialogUtil(this, false, false, title, msg);
		     util.setConfirmText(getString(R.string.str_ok));
		     util.setConfirmClickListener(new ConfirmClickListener(this, util));
		     util.show();
	     }
   }
   
	private void styleLinkTexts() {
		// Highlight the link text in the photo tip.
        TextView tipView = (TextView) findViewById(R.id.tv_vauth_photo_tip);
		String tipString = tipView.getText().toString();
		String linkText = getString(R.string.has_modle_right);
		// The link text must appear in the tip. Otherwise indexOf gives -1 and setSpan rejects the
		// negative start. For a tip "abcLINK" and link "LINK", the span covers 3 to 7.
		int startIndex = tipString.indexOf( linkText);
		SpannableStringBuilder span = new SpannableStringBuilder(tipString);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#7d80f1")), startIndex, startIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tipView.setText( span);
		
		// Highlight the link text in the comparison tip.
		TextView helpView = (TextView) findViewById(R.id.edit_my_profile_bidianlai);
		tipString = helpView.getText().toString();
		linkText = getString(R.string.phone_photo_title);
		// The same colouring is applied to the comparison tip, with the same requirement that the
		// link text appears in it.
		startIndex = tipString.indexOf( linkText);
		span = new SpannableStringBuilder(tipString);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#7d80f1")), startIndex, startIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		helpView.setText( span);
	}

	
	/**
	 * Records which action onClick started last; only AL_SUBMIT_VAUTH_TAKE_PHOTO changes what
	 * onImageProcessed does.
	 */
	private enum SubmitVAuthStep {
		AL_SUBMIT_VAUTH_NONE,
		AL_SUBMIT_VAUTH_SELECT_PHOTO,
		AL_SUBMIT_VAUTH_TAKE_PHOTO,
		AL_SUBMIT_VAUTH_SUBMIT,
	}

}
