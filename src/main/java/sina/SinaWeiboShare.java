/*
 * Implements IWeiboShare on the Weibo share SDK: it registers the app once in the constructor,
 * sends text-and-image messages and lists mutual friends. share and shareWithImageUrl both go
 * through shareToWeibo, which builds a WeiboMultiMessage, sends it with sendRequest and reports
 * onSuccess(3) or onFailed(3) from the send result; each then posts a toast runnable to the UI
 * thread. getFriends reads the stored uid and token and hands the raw response to the callback.
 * The constructor's Context is kept for loading drawables.
 */
package sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.LogUtil;
import com.elvavan.cnmeach.common.util.ToastHelper;
import com.elvavan.cnmeach.common.util.StrUtils;
import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.elvavan.cnmeach.module.weiboshare.WeiboShareUtil;
import com.elvavan.paopao.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

public class SinaWeiboShare implements IWeiboShare {
    private Context context;
    private IWeiboShareAPI weiboShareApi;

    public SinaWeiboShare(BaseActivity context) {
        this.context = context;
        // 创建微博分享接口实例
        weiboShareApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        // 注册到新浪微博
        weiboShareApi.registerApp();
    }

    @Override
    public void authorize(Activity activity, Callback mCallback) {

    }

    @Override
    public void share(Activity activity, String shareWord, String imagePath, boolean isLogoImage, int dialogShowFlag, final Callback mCallback) {
        // A local image path is required; with an empty path only a warning toast is shown, and
        // neither the share nor any callback happens.
        if (!StrUtils.isEmpty(imagePath)) {
            if (!weiboShareApi.isWeiboAppInstalled()) {
                // Only this entry point checks that the Weibo app is installed; when it is not, it
                // toasts and returns without calling the callback.
                ToastHelper.getInstance().show(activity.getString(R.string.ckb));
                return;
            } else {
                // The send runs first and reports onSuccess or onFailed; the toast runnable, with
                // its onStartShare, is queued only afterwards.
                shareToWeibo(activity, true, true, shareWord, imagePath, mCallback);
                activity.runOnUiThread(new ShareToastRunnable(this, activity, mCallback));
            }
        } else {
            ToastHelper.getInstance().showWarning("图片地址为空!");
        }
    }

    @Override
    public void shareWithImageUrl(Activity activity, String shareWord, String imageUrl, boolean isLogoImage, int dialogShowFlag, final Callback mCallback) {
        // An empty imageUrl falls back to the logo URL from WeiboShareUtil; createImageObject does
        // not fetch remote addresses, so any http or https URL ends up as the bundled ck0
        // drawable.
        shareToWeibo(activity, true, true, shareWord, TextUtils.isEmpty(imageUrl) ? WeiboShareUtil.getMeachLogoImageUrl() : imageUrl, mCallback);
        activity.runOnUiThread(new ShareImageUrlToastRunnable(this, activity, mCallback));
    }

    @Override
    public void getFriends(Activity activity, final Callback mCallback) {
        // The uid and token come from WeiboTokenStore, so this needs a previous Weibo login that
        // stored them.
        String fuid = com.loovee.common.share.sinaweibo.WeiboTokenStore.readUid(activity);
        if (TextUtils.isEmpty(fuid)) {
            Toast.makeText(activity, "您在本应用中未使用新浪登录过,请去设置界面注销后,使用新浪登录！", Toast.LENGTH_SHORT).show();
        } else {
            FriendshipsAPI fAPI = new FriendshipsAPI(activity, "YOUR_WEIBO_APP_KEY", com.loovee.common.share.sinaweibo.WeiboTokenStore.readAccessToken(activity));
            fAPI.bilateral(Long.parseLong(fuid), 200, 0, new RequestListener() {
                @Override
                public void onComplete(final String response) {

                    System.out.println("\u65b0\u6d6a\u597d\u53cb\u5217\u8868\uff1a" + response);
                    // A response containing this fixed error body, code 21332, is reported as
                    // onFailed(3) instead of a friend list; any other body goes to onPullFriends
                    // unparsed.
                    if (response.contains("{\"error_code\":21332,\"error\":\"token \u4e0d\u5408\u6cd5,\u8bf7\u4fee\u6539TOKEN\"}")) {
                        if (mCallback != null) {
                            mCallback.onFailed(3);
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onPullFriends(response);
                        }
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    System.out.println("\u5fae\u535a\u5f02\u5e38\uff1a" + e);
                    // SDK errors are reported with the same code 3 as the token error above.
                    if (mCallback != null) {
                        mCallback.onFailed(3);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private TextObject createTextObject(String content) {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    /**
     * 创建ImageObject，网络图片使用默认图片
     *
     * @param image 图片路径
     */
    private ImageObject createImageObject(String image) {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = null;
        if (image != null && (image.startsWith("http://") || image.startsWith("https://"))) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ck0);
        } else {
            bitmap = BitmapFactory.decodeFile(image);
        }

        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 微博分享
     */
    private void shareToWeibo(Activity activity, boolean hasText, boolean hasImage, String shareWord,
                              String imagePath, final Callback mCallback) {
        String newShareWord;
        // The flag is cleared after one use, so only the next share appends chatbarQQZoneShareUrl:
        // "hi" gets that URL once, then stays plain "hi" on later shares.
        if (App.isShareChatbarToSinaWeibo) {
            newShareWord = shareWord + App.chatbarQQZoneShareUrl;
            App.isShareChatbarToSinaWeibo = false;
        } else {
            newShareWord = shareWord;
        }
        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Both callers pass true for hasText and hasImage, so the text is always attached and the
        // image only when the path is non-empty.
        if (hasText) {
            TextObject textObject = createTextObject(newShareWord);
            weiboMessage.textObject = textObject;
        }
        if (hasImage && !TextUtils.isEmpty(imagePath)) {
            ImageObject imageObject = createImageObject(imagePath);
            weiboMessage.imageObject = imageObject;
        }
        // 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        String token = "";

            Oauth2AccessToken accessToken = null;
            if (accessToken != null) {
                token = accessToken.getToken();
            }

        // The listener only logs cancel and error; what the callback sees depends solely on the
        // boolean returned by sendRequest.
        boolean isSend = weiboShareApi.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
            }


            @Override
            public void onCancel() {
                System.out.println("分享取消");
            }

            @Override
            public void onWeiboException(WeiboException e) {
                System.out.println("分享出错");
            }
        });
        // mCallback is used here without a null check, unlike in the toast runnables, so callers
        // must pass a callback.
        if (isSend) {
            mCallback.onSuccess(3);
        } else {
            mCallback.onFailed(3);
        }
        LogUtil.log("" + isSend);
    }
}
