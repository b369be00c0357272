package com.elvavan.paopao.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.elvavan.cnmeach.App;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import alipay.Result;
import net.dalrira.Events;

/**
 * The recharge orders of the pay screens: their numbers, the order last handed to the server (kept
 * in the preferences until its result is known), and the start of the Alipay and UnionPay
 * payments for it.
 */
public class OrderUtil {
	private static final Random random = new Random();

	/** "yyyyMMddHHmmss" and four random digits, such as "202401311530071234". */
	public static String generateOrderNumber() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%04d", random.nextInt(10000));
	}

	/** Keeps the order just sent to the server, so its result can be asked for later. */
	public static void submitRecharge(int type, String orderNumber, String productId, String chargeType,
			String receiveId) {
		App.preferences.edit().putInt("recharge_type", type).putString("recharge_order", orderNumber)
				.putString("recharge_product", productId).putString("recharge_charge_type", chargeType)
				.putString("recharge_receive", receiveId).commit();
	}

	/** The number of the order kept by submitRecharge, or null. */
	public static String getPendingOrder() {
		return App.preferences.getString("recharge_order", null);
	}

	/**
	 * Pays the kept order with Alipay on a thread of its own; a paid order is announced as
	 * ACTION_ALIPAY_DONE, anything else as ACTION_RECHARGE_ERROR with the status as its "error".
	 */
	public static void authWithAlipay(final Activity activity) {
		final String order = getPendingOrder();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String status = new Result(new PayTask(activity).pay(order, true)).resultStatus;
				Intent intent = "9000".equals(status) ? new Intent(Events.ACTION_ALIPAY_DONE)
						: new Intent(Events.ACTION_RECHARGE_ERROR).putExtra("error", status);
				activity.sendBroadcast(intent.putExtra("order", order));
			}
		}).start();
	}

	/** Hands the UnionPay trade number to its plug-in; "00" is the production mode. */
	public static int startUnionPay(String tn, Activity activity) {
		return UPPayAssistEx.startPay(activity, null, null, tn, "00");
	}
}
