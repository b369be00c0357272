/*
 * Gathers dialog settings through constructors and setters, then show() turns them into either an
 * AlertDialog.Builder dialog or a Dialog with R.layout.alert_dialog_util, keeping the result in
 * the public dialog field. The builder path reads title, message, items and the positive and
 * negative texts and listeners. The custom path reads the confirm and cancel texts, colors,
 * backgrounds, listeners, the icon and the image. show() sets App.isDialogShowing; dismissDialog,
 * or Back while cancelable, clears it and calls App.onDialogDismissed. Settings must be made
 * before show(), and dismissDialog only after it, since show() assigns dialog.
 */
package com.elvavan.cnmeach.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.Serializable;

/**
 * Shows either a standard AlertDialog (useBuilder) or a dialog built from a custom layout.
 * Configure it with the setters before show(). App.isDialogShowing is true while one of these dialogs is up.
 */
public class AlertDialogUtil implements Serializable{
	protected Activity activity;
	private int selectedIndex = -1;
	private boolean useBuilder = true;
	private ImageView iconView;
	private boolean showImage = false;
	private Bitmap imageBitmap;
	protected boolean cancelable = true;
	private boolean showPositiveButton = true;
	private String positiveText = null;
	private String negativeText = null;
	private String title = "";
	private String message = "";
	private String confirmText;
	private String cancelText;
	private String confirmTextColor;
	private String cancelTextColor;
	private View contentView = null;
	/**
	 * -1 keeps the layout's own button background; only the custom-layout path reads these two.
	 */
	private int positiveBackgroundRes = -1;
	private int negativeBackgroundRes = -1;
	public Dialog dialog;
	private OnClickListener positiveListener;
	private OnClickListener negativeListener;
	private OnClickListener itemsListener;
	private View.OnClickListener confirmClickListener;
	private View.OnClickListener cancelClickListener;
	private CharSequence[] items;
	private TextView messageView = null;
	private TextView titleView = null;
	private ImageView contentImageView = null;
	private int checkedIndex;
	private boolean confirmEnabled = true;
	private boolean cancelEnabled = true;
	private int reserved1 = 0;
	private int reserved2 = 0 ;
	private CharSequence[] singleChoiceItems;
	private OnClickListener choiceListener;
	private boolean hasImage = false;
	private boolean customButtons = false;
	private int iconRes = 0;
	
	/**
	 * useBuilder picks the AlertDialog.Builder path. showImage only matters on the custom-layout
	 * path, and only when there is no contentView.
	 */
	public AlertDialogUtil(Activity activity, boolean useBuilder, boolean showImage,  String title, String message) {
		super();
		this.activity = activity; 
		this.useBuilder = useBuilder;
		this.title = title;
		this.message = message;
		this.showImage = showImage;
	}

	public AlertDialogUtil(Activity activity, boolean useBuilder, boolean showImage,  String title, String message, View contentView) {
		super();
		this.activity = activity; 
		this.useBuilder = useBuilder;
		this.title = title;
		this.message = message;
		this.showImage = showImage;
		this.contentView = contentView;
	}

	/**
	 * When showPositiveButton is false, the builder path adds no buttons at all, not even the
	 * default OK. The custom layout ignores this flag.
	 */
	public AlertDialogUtil(Activity activity, boolean useBuilder, boolean showImage,  String title, String message, View contentView, boolean showPositiveButton) {
		super();
		this.activity = activity; 
		this.useBuilder = useBuilder;
		this.title = title;
		this.message = message;
		this.showImage = showImage;
		this.contentView = contentView;
		this.showPositiveButton = showPositiveButton;
	}

	/**
	 * Items are shown only on the builder path, with clicks sent to itemsListener. message keeps
	 * its empty default, so these dialogs get no message area.
	 */
	public AlertDialogUtil(Activity activity, boolean useBuilder, boolean showImage, String title,
			CharSequence[] items) {
		super();
		this.activity = activity; 
		this.useBuilder = useBuilder;
		this.title = title;
		this.showImage = showImage;
		this.items = items;
	}
	
	public AlertDialogUtil(Activity activity, boolean useBuilder, boolean showImage, String title,
			CharSequence[] items, boolean showPositiveButton) {
		super();
		this.activity = activity; 
		this.useBuilder = useBuilder;
		this.title = title;
		this.showImage = showImage;
		this.items = items;
		this.showPositiveButton = showPositiveButton;
	}
	
	public void show(){
		// When the activity is finishing, nothing is shown and App.isDialogShowing is left
		// unchanged.
		if(activity.isFinishing()){
			return;
		}
		
		if(useBuilder){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			if (contentView!=null) {
				builder.setView(contentView);
			}
			if (items!=null) {
				builder.setItems(items, itemsListener);
			}
			if (singleChoiceItems!=null) {
				builder.setSingleChoiceItems(singleChoiceItems, checkedIndex, choiceListener);
			}
			// When cancelable, Back clears App.isDialogShowing and calls App.onDialogDismissed(). Returning false lets the normal back handling
			// still cancel the dialog when cancelable.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {  
                @Override  
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
                    if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
                    	App.isDialogShowing = false ;
                    	App.onDialogDismissed();
                    }
                    return false;  
                }  
            });
			builder.setCancelable(cancelable);
			builder.setTitle(title);
			// Checked against the empty default, so dialogs that never set a message get no
			// message area.
			if (!message.equals("")) {
				builder.setMessage(message);
			}
			// With no positiveText, a single OK button dismisses through dismissDialog. With
			// positiveText, the caller's listeners are used, and a negative button is added only
			// when negativeText is also set.
			if(showPositiveButton){
				if (positiveText==null) {
					builder.setPositiveButton(App.appContext.getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog();
						}
					});
				}else {
					builder.setPositiveButton(positiveText, positiveListener);
					if(negativeText != null){
						builder.setNegativeButton(negativeText, negativeListener);
					}
				}
			}
			dialog = builder.create();
			// Touching outside the dialog doesn't close it on either path.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}else {
			dialog = new Dialog(activity,R.style.alert_dialog_theme);//创建Dialog并设置样式主题
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
                @Override  
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
                    if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
                    	App.isDialogShowing = false ;
                    	App.onDialogDismissed();
                    }
                    return false;  
                }  
            });
			// Inflated with a null parent and attached with addContentView only after the dialog
			// is shown.
			View view = View.inflate(activity, R.layout.alert_dialog_util, null);
			Button confirmButton = (Button) view.findViewById(R.id.confirm_btn);
			Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
			confirmButton.setEnabled(confirmEnabled);
			cancelButton.setEnabled(cancelEnabled);
			
			titleView = (TextView) view.findViewById(R.id.title_tv);
			titleView.setText(title);
			iconView = (ImageView) view.findViewById(R.id.icon);
			if (iconRes != 0 && iconView != null) {
				iconView.setImageResource(iconRes);
			}
			// Without a contentView, the layout's own message text and image views are used. With
			// one, the content frame is emptied and the view is put in its place, so message and
			// showImage have no effect.
			if (contentView == null) {
				messageView = (TextView) view
						.findViewById(R.id.message_tv);
				contentImageView = (ImageView) view.findViewById(R.id.message_iv);
				messageView.setText(message);
			} else {
				LinearLayout contentFrame = (LinearLayout) view.findViewById(R.id.custom_dialog_content);
				contentFrame.removeAllViews();
				contentFrame.addView(contentView);
			}
			if (confirmText != null) {
				confirmButton.setText(confirmText);
			}
			
			if (cancelText != null) {
				cancelButton.setText(cancelText);
			}
			
			if (positiveBackgroundRes != -1) {
				confirmButton.setBackgroundResource(positiveBackgroundRes);
			}
			
			if (negativeBackgroundRes != -1) {
				cancelButton.setBackgroundResource(negativeBackgroundRes);
			}
			
			// Color.parseColor takes strings such as "#FF0000" and throws IllegalArgumentException
			// on text it can't parse.
			if (!TextUtils.isEmpty(confirmTextColor)) {
				confirmButton.setTextColor(Color.parseColor(confirmTextColor));
			}
			
			if (!TextUtils.isEmpty(cancelTextColor)) {
				cancelButton.setTextColor(Color.parseColor(cancelTextColor));
			}
			// The confirm button only runs this listener; nothing here dismisses the dialog on
			// that click.
			confirmButton.setOnClickListener(confirmClickListener);
			if (showImage) {
				if (contentImageView != null) {
					contentImageView.setVisibility(View.VISIBLE);
					contentImageView.setImageBitmap(imageBitmap);
				}
			}

			// Replaces the text set earlier: a null or empty title falls back to dialog_tip_title.
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			} else {
				titleView.setText(activity.getText(R.string.dialog_tip_title));
			}
			// With no cancel listener, the cancel button is hidden and confirm gets a fixed 160 dp
			// width; at density 2.0 that is 160 * 2 + 0.5 = 320.5, cast to 320 px.
			if (cancelClickListener == null) {
				cancelButton.setVisibility(View.GONE);
				LayoutParams lp = new android.widget.LinearLayout.LayoutParams(dpToPx(activity, 160),
						LayoutParams.WRAP_CONTENT);
				confirmButton.setLayoutParams(lp);
			} else {
				cancelButton.setOnClickListener(cancelClickListener);
			}

			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.addContentView(view, new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
		}

		// Reached on both paths once the dialog is shown.
		App.isDialogShowing = true;
	}
	
	/**
	 * Needs show() to have run first, because it dismisses the stored dialog.
	 */
	public void dismissDialog(){
		dialog.dismiss();
		App.isDialogShowing = false;
		App.onDialogDismissed();
	}
	
	/**
	 * Builder path only. A non-null value replaces the default OK button with this text and
	 * positiveListener.
	 */
	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setPositiveListener(OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setNegativeListener(OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	/**
	 * Custom-layout path only.
	 */
	public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	public void setCancelClickListener(View.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	/**
	 * Custom-layout path only; -1 keeps the layout's background.
	 */
	public void setPositiveBackground(int positiveBackground) {
		this.positiveBackgroundRes = positiveBackground;
	}

	public void setNegativeBackground(int negativeBackground) {
		this.negativeBackgroundRes = negativeBackground;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Custom-layout path only; null keeps the layout's button text.
	 */
	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setItemsListener(OnClickListener itemsListener) {
		this.itemsListener = itemsListener;
	}

	/**
	 * show() applies this to the dialog once. The Back key listeners read the field each time a
	 * key is pressed, so a later change affects only their clearing of App.isDialogShowing.
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/** The icon shown beside the title of the custom dialog. */
	public void setIcon(int iconRes) {
		// 0 keeps the layout's icon, and the builder path never reads iconRes.
		this.iconRes = iconRes;
	}
	/**
	 * Scales dp by the display density and adds 0.5 before the cast, so the result rounds to
	 * nearest: 160 dp at density 1.5 gives 240.5, cast to 240. An input of 0 returns 0 without
	 * reading resources.
	 */
	private int dpToPx(Context context, float dp) {
		if(dp == 0){
			return 0;
		}else{
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dp * scale + 0.5f);
		}
	}
}
