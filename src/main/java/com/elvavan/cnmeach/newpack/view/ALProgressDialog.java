/*
 * Shows a loading indicator in one of two modes chosen at construction. Inline mode adds a loading
 * view over the activity's content and toggles its container. Dialog mode builds a second, styled
 * ALProgressDialog kept in dialog, and showLoading and hideLoading show or dismiss that inner
 * dialog and run its frame animation; the outer object is not shown itself. createLoadingDialog is
 * a separate static path that returns a dialog whose animation has already started.
 */
package com.elvavan.cnmeach.newpack.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class ALProgressDialog extends Dialog {

    /**
     * Animation of the inner dialog; only initDialog sets it.
     */
    AnimationDrawable animation;
    private Context context = null;

    /**
     * Holds the dialog from the latest createLoadingDialog call; each call replaces it.
     */
    private static ALProgressDialog instance = null;

    private boolean inline = false;
    private ALProgressDialog dialog;
    private View inlineView;

    public ALProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Leaves context null. Only initDialog and createLoadingDialog use this constructor, for
     * dialogs that never reach the inline paths.
     */
    public ALProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Inline mode casts context to Activity, so it needs an Activity context.
     */
    public ALProgressDialog(Context context, boolean inline, String tips) {
        super(context);
        this.context = context;
        this.inline = inline;
        if (inline) {
            initInlineView(tips);
        } else {
            initDialog(tips);
        }

    }

    /**
     * dialog is set only by initDialog, so this needs the three-argument constructor with inline
     * false.
     */
    public void setDialogCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    private void initDialog(String tips) {
        dialog = new ALProgressDialog(context, R.style.common_loading_dialog);
        dialog.setContentView(R.layout.loading_process_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        ImageView loadingImg = (ImageView) dialog.findViewById(R.id.loadingImg);
        // The cast needs loadingImg's background to be an AnimationDrawable in the layout.
        animation = (AnimationDrawable) loadingImg.getBackground();

        TextView tipsTxt = (TextView) dialog.findViewById(R.id.tv_progress);
        // The tip replaces the layout's text only when it is non-empty; null or "" keeps the
        // default text.
        if (null != tipsTxt && !TextUtils.isEmpty(tips)) {
            tipsTxt.setText(tips);
        }
    }

    /**
     * The view is added over the whole content area and its animation starts at once, so it is
     * visible as soon as it is built.
     */
    private void initInlineView(String tips) {
        inlineView = LayoutInflater.from(context).inflate(
                R.layout.widget_inline_loading, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(inlineView, layoutParams);
        ImageView loadingImg = (ImageView) inlineView
                .findViewById(R.id.loadingImg);
        AnimationDrawable anim = (AnimationDrawable) loadingImg.getBackground();
        if (null != anim) {
            anim.start();
        }
        TextView tipsTxt = (TextView) inlineView.findViewById(R.id.tv_progress);
        if (null != tipsTxt && !TextUtils.isEmpty(tips)) {
            tipsTxt.setText(tips);
        }
    }

    public void showLoading() {
        if (inline) {
            if (null == inlineView) {
                inlineView = LayoutInflater.from(this.context).inflate(
                        R.layout.widget_inline_loading, null);
            }
            View loadingContainer = inlineView
                    .findViewById(R.id.process_container);
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            // The animation starts 50 ms later, and only if the dialog is showing by then. If show
            // threw, the animation stays stopped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != animation && dialog.isShowing()) {
                        animation.start();
                    }
                }
            }, 50);
            // Exceptions from show are printed instead of being thrown to the caller.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inline mode only hides the container with GONE and keeps the view for reuse. Dialog mode
     * stops the animation before dismissing. Any exception is printed.
     */
    public void hideLoading() {
        try {
            if (inline) {
                if (null == inlineView) {
                    inlineView = LayoutInflater.from(context).inflate(
                            R.layout.widget_inline_loading, null);
                }
                View loadingContainer = inlineView
                        .findViewById(R.id.process_container);
                loadingContainer.setVisibility(View.GONE);
            } else {
                if (null != animation) {
                    animation.stop();
                }
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 得到自定义的progressDialog
     */
    public static ALProgressDialog createLoadingDialog(Context context) {
        // The animation starts before the dialog is shown, and the caller must still call show().
        // Touching outside will not cancel the dialog.
        instance = new ALProgressDialog(context, R.style.common_loading_dialog);

        instance.setContentView(R.layout.loading_process_dialog);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;

        instance.setCanceledOnTouchOutside(false);
        // 取得ImageView并使其与动画资源关联

        ImageView imageView = (ImageView) instance
                .findViewById(R.id.loadingImg);

        // 获得背景图片上的动画对象
        AnimationDrawable animation = (AnimationDrawable) imageView
                .getBackground();

        // 启动动画
        if (null != animation) {
            animation.start();
        }

        return instance;

    }

}
