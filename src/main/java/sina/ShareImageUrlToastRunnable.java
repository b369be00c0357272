/*
 * Runnable posted with runOnUiThread after an image-URL share: it toasts the ckb string resource
 * and then, if a callback was given, reports onStartShare, exactly as ShareToastRunnable does.
 */
package sina;

import android.app.Activity;

import com.elvavan.cnmeach.common.util.ToastHelper;
import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.elvavan.paopao.R;

class ShareImageUrlToastRunnable implements Runnable {
    final SinaWeiboShare share;
    final Activity activity;
    final IWeiboShare.Callback callback;

    ShareImageUrlToastRunnable(SinaWeiboShare sinaweiboshare, Activity activity1, IWeiboShare.Callback callback) {
        share = sinaweiboshare;
        activity = activity1;
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastHelper.getInstance().show(activity.getString(R.string.ckb));
        if (callback != null)
            callback.onStartShare();
    }
}
