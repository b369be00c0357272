package com.elvavan.cnmeach.weiboshare;

import android.app.Activity;

import tencent.ITencent;
import tencent.QQSignIn;

/** Makes the sign-in clients of other services. */
public class ThirdPartFactory {

	public static ITencent createTencent(Activity activity) {
		return new QQSignIn();
	}
}
