/*
 * Receives broadcasts by action string and turns them into WeChat calls: two share actions and one
 * payment action. Both share branches build ShareParams from the same three extras plus the
 * launcher icon as image bytes and share through ShareManager on the static activity; they differ
 * only in that the second sets flag 0. The pay branch copies six extras into a PayReq, adds the
 * app id from the "wechat" share config and sends it.
 */
package plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loovee.common.share.core.ImageUtil;
import com.loovee.common.share.core.ShareConfig;
import com.loovee.common.share.core.ShareManager;
import com.loovee.common.share.core.ShareParams;
import com.loovee.lib.http.LooveeHttp;
import com.morgoo.droidplugin.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PluginReciver extends BroadcastReceiver {
    /**
     * Host Activity for the share calls; it must be assigned before a share broadcast arrives,
     * since onReceive only reads it.
     */
    public static Activity activity;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("from_wawaji_share_pengyouquan")) {
            System.out.println("---onReceive-from_wawaji_share_pengyouquan->>");
            String title = intent.getStringExtra("from_wawaji_share_title");
            String content = intent.getStringExtra("from_wawaji_share_content");
            String url = intent.getStringExtra("from_wawaji_share_url");

            // Title, text and URL are taken from the extras unchanged; missing ones are set as
            // null.
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setSiteUrl(url);
            // The image is always the app's launcher icon, whatever the sender shares.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            byte[] imageData = ImageUtil.toByteArray(bmp, true);

            shareParams.setImageData(imageData);
            try {
                // Share failures are caught and only logged, so the broadcast sender gets no
                // result back.
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, activity, shareParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (action.equals("from_wawaji_share_haoyou")) {
            System.out.println("---onReceive-from_wawaji_share_haoyou->>");
            String title = intent.getStringExtra("from_wawaji_share_title");
            String content = intent.getStringExtra("from_wawaji_share_content");
            String url = intent.getStringExtra("from_wawaji_share_url");

            ShareParams shareParams = new ShareParams();
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setSiteUrl(url);
            shareParams.setFlag(0);  // 0 为好友
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            byte[] imageData = ImageUtil.toByteArray(bmp, true);

            shareParams.setImageData(imageData);
            try {
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, activity, shareParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (action.equals("from_wawaji_weixin_pay")) {
            System.out.println("---onReceive-from_wawaji_weixin_pay->>");
            String partnerId = intent.getStringExtra("from_wawaji_weixin_partnerId");
            String prepayId = intent.getStringExtra("from_wawaji_weixin_prepayId");
            String packageValue = intent.getStringExtra("from_wawaji_weixin_packageValue");
            String nonceStr = intent.getStringExtra("from_wawaji_weixin_nonceStr");
            String timeStamp = intent.getStringExtra("from_wawaji_weixin_timeStamp");
            String sign = intent.getStringExtra("from_wawaji_weixin_sign");
            // The app id from the share configuration registered under "wechat" is used both to
            // create the API and inside the request.
            ShareConfig shareConfig = ShareManager.getInstance().getConfig("wechat");
          IWXAPI mWxApi = WXAPIFactory.createWXAPI(LooveeHttp.application, shareConfig.getAppId());
            System.out.println("---mWxApi-->>" + shareConfig.getAppId());
            if (null != mWxApi) {
                // Extras are copied as received; a missing extra leaves the matching request field
                // null.
                PayReq request = new PayReq();
                request.appId = shareConfig.getAppId();
                request.partnerId = partnerId;
                request.prepayId= prepayId;
                request.packageValue = packageValue;
                request.nonceStr= nonceStr;
                request.timeStamp= timeStamp;
                request.sign= sign;
                mWxApi.sendReq(request);
            }
        }
    }
}
