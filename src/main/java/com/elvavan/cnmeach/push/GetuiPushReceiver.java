/*
 * Handles push broadcasts by the integer "action" in their extras. For 10001 it sends
 * PushManager.sendFeedbackMessage with the task id, message id and 90001, and appends any payload
 * text to payloadLog. For 10002 it compares the client id with the one in App.preferences, records
 * whether they match, broadcasts Events.ACTION_PUSH_CLIENT_ID_CHANGED when they differ, and stores
 * the new id. Other actions are only logged.
 */
package com.elvavan.cnmeach.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.igexin.sdk.PushManager;

import net.dalrira.Events;

public class GetuiPushReceiver extends BroadcastReceiver {

	/**
	 * 保存收到的透传数据
	 */
	public static StringBuilder payloadLog = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		ALlog.infoLog("GetuiSdkDemo, onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// Decodes the bytes with the platform default charset.
				String data = new String(payload);
				ALlog.infoLog("GetuiSdkDemo, receiver payload : " + data);
				payloadLog.append(data);
				payloadLog.append("\n");
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			ALlog.infoLog("getui, CID = " + cid);
			// Only a CID that differs from the stored one sends the Events.ACTION_PUSH_CLIENT_ID_CHANGED broadcast;
			// "getui_cid_is_same" records the outcome.
			if(!cid.equals(App.preferences.getString("getui_cid", ""))){
				App.preferences.edit().putBoolean("getui_cid_is_same", false).commit();
				context.sendBroadcast(new Intent(Events.ACTION_PUSH_CLIENT_ID_CHANGED));
			}else{
				App.preferences.edit().putBoolean("getui_cid_is_same", true).commit();
			}
			// Written after the comparison, so the next client id is checked against this one.
			App.preferences.edit().putString("getui_cid", cid).commit();
			
			break;

		default:
			break;
		}
	}
}
