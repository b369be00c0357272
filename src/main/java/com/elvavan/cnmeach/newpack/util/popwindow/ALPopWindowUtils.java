/*
 * Builds PopupWindow objects for the app and shows them centered. buildRecordPopWindow inflates
 * the audio-record layout and packs the window and its widgets into an ALAudioRecordTaskInfo.
 * createPopWindow wraps caller content in the shared common_popup_layout frame and styles it from
 * a BasePopWindowConfig. Neither builder shows its window; showPopWindowAtCenter or showAtCenter
 * does that. Both builders call onPopWindowOpened on an activity as soon as the window is built,
 * and only the config-based window calls onPopWindowClosed, from its dismiss listener.
 */
package com.elvavan.cnmeach.newpack.util.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordTaskInfo;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;

public class ALPopWindowUtils {
	
	/**
	 * With hasOutSide true, touches outside close the window. The empty BitmapDrawable background
	 * is set because PopupWindow needs a background before it will dismiss on outside touches.
	 * With false, the window is only made focusable.
	 */
	public static ALAudioRecordTaskInfo buildRecordPopWindow(final BaseActivity activity,boolean hasOutSide){
		View view = App.layoutInflater.inflate(R.layout.popup_audio_record, null);
		PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (hasOutSide) {
			pw.setFocusable(true);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
		} else {
			pw.setFocusable(true);
		}
		ALAudioRecordTaskInfo taskInfo = new ALAudioRecordTaskInfo();
        taskInfo.setProgressBar((ProgressBar) view
                .findViewById(R.id.pb_progressbar));
        taskInfo.setDurationText((TextView) view
                .findViewById(R.id.tv_duration_time));
        taskInfo.setCloseButton(view
                .findViewById(R.id.iv_popup_close));
        taskInfo
                .setHintView(view
                        .findViewById(R.id.ll_hint));
        taskInfo.setPlayButton(view
                .findViewById(R.id.tv_play));
        taskInfo.setResetButton(view
                .findViewById(R.id.tv_reset));
        taskInfo.setSubmitButton(view
                .findViewById(R.id.tv_submit));
        taskInfo.setRecordButton(view
                .findViewById(R.id.tv_record));
        taskInfo.setStatusText((TextView) view
                .findViewById(R.id.tv_status));
        taskInfo.setErrorText((TextView) view
                .findViewById(R.id.tv_error_hint));
        taskInfo.setTimeHintText((TextView)view.findViewById(R.id.tv_record_time));
        // The window goes into the task info so the caller can show and dismiss it later; this
        // method never shows it.
        taskInfo.setPopupWindow(pw);
		pw.setAnimationStyle(R.style.popwindow_anim_style);
		pw.update();
		// The passed activity hears onPopWindowOpened here, before any caller has shown the
		// window.
		activity.onPopWindowOpened();
		return taskInfo;
	}
	
	/**
	 * Builds the window with createPopWindow, shows it at the parent window's center with offset
	 * 0,0, and returns it so the caller can dismiss it.
	 */
	public static PopupWindow showPopWindowAtCenter(View parent, View popwindowContent, final BasePopWindowConfig config){
		PopupWindow pw = createPopWindow(popwindowContent, config);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		return pw;
	}
	
	public static void showAtCenter(View parent,PopupWindow pw){
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Inflates the shared frame with the config's Context, puts the content in its container and
	 * applies each config option. A footer or background resource of -1 means the layout default
	 * is kept, and for the footer it also means hidden.
	 */
	public static PopupWindow createPopWindow(View content,final BasePopWindowConfig config){
		LayoutInflater inflater = (LayoutInflater) config.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View windowview = inflater.inflate(R.layout.common_popup_layout,
				null);
		final PopupWindow pw = new PopupWindow(windowview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		// Focus and the background drawable are always set. Only the config decides whether an
		// outside touch dismisses the window.
		pw.setOutsideTouchable(config.getOutsideDismiss());
		if(!config.getShowBackground()){
			windowview.findViewById(R.id.common_popup_bg).setBackgroundDrawable(null);
		}
		
		View closeview = windowview.findViewById(R.id.iv_popup_close);
		closeview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		
		if(config.getCloseVisible()){
			CommonViewManager.show(closeview);
		}else{
			CommonViewManager.hide(closeview);
		}
		
		// The dismiss callback runs first. Then the activity that ActivityManager reports as
		// current at dismiss time hears onPopWindowClosed, and that may not be the activity that
		// was current when the window opened.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(config.getDismissCallback() != null){
					config.getDismissCallback().onPopWindowDismiss();
				}
				ActivityManager.getInstance().getCurrentActivity().onPopWindowClosed();
			}
		});
		LinearLayout ll_content = (LinearLayout) windowview.findViewById(R.id.ll_common_popup_container);
		View iv_footer = windowview.findViewById(R.id.iv_common_footer);
		View iv_bg = windowview.findViewById(R.id.common_popup_bg);
		
		// The content's existing layout params are replaced so that it fills the container.
		content.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// If the frame has no container with this id, the content is silently left out.
		if(ll_content != null){
			ll_content.addView(content);
		}
		
		// Example: with the config default of -1, the footer is set to GONE. Any other value is
		// used as its background resource and the footer is made VISIBLE.
		if(config.getFooterRes() != -1){
			iv_footer.setBackgroundResource(config.getFooterRes());
			iv_footer.setVisibility(View.VISIBLE);
		}else{
			iv_footer.setVisibility(View.GONE);
		}
		if(config.getBackgroundRes() != -1){
			iv_bg.setBackgroundResource(config.getBackgroundRes());
		}
		pw.setAnimationStyle(R.style.popwindow_anim_style);
        pw.update();
        // The open notice goes to ActivityManager's current activity, not to the config's Context.
        ActivityManager.getInstance().getCurrentActivity().onPopWindowOpened();
		return pw;
	}
	
	public interface NewPopWindowCallback {
		
		void onPopWindowDismiss();
	}
}
