package sina;

/** Outcome of a Weibo sign-in (MySinaWeibo.authorize). secret is the refresh token. */
public interface SinaEventListener {

	void onWeiboSuccess(String token, String uid, String secret);

	void onWeiboCancel();

	void onWeiboError();
}
