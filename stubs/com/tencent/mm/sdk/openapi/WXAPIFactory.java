package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK and the WeChat app (sign-in, share, pay). WeChat counts as installed
 * when the device has the package com.tencent.mm. A request goes to it only once the app id is
 * registered; WeChat then answers the way the real app does, by starting the app's
 * <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay) with the answer in the extras:
 * sign-in grants a fresh one-time code, a share of a web page succeeds and a share without one
 * fails, and pay answers unpaid (cancelled) unless a test has set {@link #paid}.
 */
public class WXAPIFactory {
    /** Set by tests alone: makes the WeChat stand-in answer a payment as paid. */
    public static boolean paid = false;

    private static final int SUPPORTED_API = 0x22000001;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private final String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            registered = id != null && id.equals(appId);
            return registered;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? SUPPORTED_API : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || req == null || !isWXAppInstalled()) {
                return false;
            }
            BaseResp resp;
            String entry = ".wxapi.WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = ((SendAuth.Req) req).state;
                if (req.checkArgs()) {
                    auth.code = UUID.randomUUID().toString().replace("-", "");
                } else {
                    auth.errCode = -4;
                }
                resp = auth;
            } else if (req instanceof PayReq) {
                PayResp pay = new PayResp();
                pay.prepayId = ((PayReq) req).prepayId;
                pay.errCode = !req.checkArgs() ? -1 : paid ? 0 : -2;
                resp = pay;
                entry = ".wxapi.WXPayEntryActivity";
            } else {
                resp = new SendMessageToWX.Resp();
                resp.errCode = req.checkArgs() ? 0 : -1;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent answer = new Intent();
            answer.setClassName(context.getPackageName(), context.getPackageName() + entry);
            answer.putExtras(extras);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(answer);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt(BaseResp.KEY_TYPE)) {
            case SendAuth.TYPE:
                resp = new SendAuth.Resp();
                break;
            case PayResp.TYPE:
                resp = new PayResp();
                break;
            default:
                resp = new SendMessageToWX.Resp();
                break;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
