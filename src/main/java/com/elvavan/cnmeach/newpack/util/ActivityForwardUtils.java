/*
 * Opens PropsBuyPropActivity for a prop, passing the Prop under the "prop" extra and starting it
 * through startIntentAnim. Two of the methods look the prop up in App.database by key, and when no
 * prop is found nothing is started.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.PropsBuyPropActivity;

import net.dalrira.Prop;

public class ActivityForwardUtils {

	/***
	 * 转发到特定道具
	 */
	public static void forwardToBuyProp(BaseActivity activity, Prop prop) {
		Intent intent = new Intent(activity, PropsBuyPropActivity.class);
		if (prop != null) {
			intent.putExtra("prop", prop);
			activity.startIntentAnim(intent);
		}
	}

	/***
	 * 根据特定类型的特定编号转发道具
	 */
	public static void forwardToBuyPropByType(BaseActivity activity,
			String code) {
		Intent intent = new Intent(activity, PropsBuyPropActivity.class);
		if (activity != null && code != null) {
			// The lookup key is the code prefixed with VIP, so code "3" looks up "VIP3".
			Prop prop = App.database.getPropByKey("VIP" + code);
			if (prop != null) {
				intent.putExtra("prop", prop);
				activity.startIntentAnim(intent);
			}
		}
	}

	/**
	 * 转发到订阅道具
	 */
	public static void forwardToSubscribeProp(BaseActivity activity) {
		Intent intent = new Intent(activity, PropsBuyPropActivity.class);
		if (activity != null && "SUBSCRIBE" != null) {
			Prop prop = App.database.getPropByKey("SUBSCRIBE");
			if (prop != null) {
				intent.putExtra("prop", prop);
				activity.startIntentAnim(intent);
			}
		}
	}

}
