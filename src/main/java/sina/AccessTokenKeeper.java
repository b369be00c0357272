package sina;

import android.content.Context;

/** Keeps the Weibo token of the signed-in account; empty values forget it (sign-out). */
public class AccessTokenKeeper {
	private static final String PREFERENCES = "sina_weibo_token";

	public static void saveToken(Context context, String token, String uid, String secret) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("token", token)
				.putString("uid", uid)
				.putString("secret", secret)
				.commit();
	}
}
