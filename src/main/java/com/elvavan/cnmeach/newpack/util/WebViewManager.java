/*
 * Opens web pages for the signed-in account. Each method builds a WebPageConfig with a URL and
 * usually a title, puts it in an Intent extra named "config" for WebViewActivity, and starts it
 * with BaseActivity.startIntentAnim. Several methods check App.useInnerWebView and, when it is
 * false, hand the bare URL to an ACTION_VIEW intent instead; the rest always use the in-app view.
 * URLs are assembled from App.serverConfig bases, App.getLanguage and buildBasePath, which reads
 * App.account, so an account must be set before the path-based methods run.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import net.dalrira.User;
import net.dalrira.WebPageConfig;

/*
 * WebView管理类
 */
public class WebViewManager {
	/**
	 * Created on the first getInstance call and reused afterwards; the class holds no other state.
	 */
	private static WebViewManager instance = null;

	/*
	 * 拼接基础路径
	 */
	private String buildBasePath() {
		// Joins the username, the token, the fixed "android" segment and the version with its
		// leading "V" removed: username "u" and token "t" give "u/t/android/1.2.5".
		return App.account.getUsername() + "/" + App.account.getToken()
				+ "/android/" + "V1.2.5".substring(1);
	}

	/*
	 * 获取单例
	 */
	public static WebViewManager getInstance() {
		if (instance == null) {
			instance = new WebViewManager();
		}
		return instance;
	}

	/*
	 * 打开编号网址
	 */
	public void openNumberedPage(BaseActivity activity, int id) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.text_about_client));
		// The id appears both as the path segment and as the fragment: id 5 with language "en"
		// gives pageBaseUrl + "5?lan=en#5".
		config.setUrl(App.serverConfig.pageBaseUrl + id + "?lan=" + App.getLanguage() + "#" + id);
		intent.putExtra("config", config);
		if (App.useInnerWebView) {
			activity.startIntentAnim(intent);
		} else {
			// When the inner WebView is off, the title and config are dropped and only the URL
			// reaches the external viewer.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUrl())));
		}
	}

	public void openVipDetail(BaseActivity activity, String cid) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		WebPageConfig config = new WebPageConfig();
		// No separator is inserted, so cid follows "vipdetail_" directly; this page always opens
		// in-app.
		config.setUrl(App.serverConfig.getClientUrl()
				+ "/client/vip_detail/index/vipdetail_" + cid);
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}
	/*
	 * 打开网址
	 */
	public void openWebUrl(BaseActivity activity, String id) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.text_about_client));
		// The id argument is used unchanged as the whole URL.
		config.setUrl(id);
		intent.putExtra("config", config);
		if (App.useInnerWebView) {
			activity.startIntentAnim(intent);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUrl())));
		}
	}
	/*
	 * 打开命名网址
	 */
	public void openKeyedPage(BaseActivity activity, String id) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.text_about_client));
		config.setUrl(App.serverConfig.pageBaseUrl + id + "?lan=" + App.getLanguage() + "#" + id);
		intent.putExtra("config", config);
		if (App.useInnerWebView) {
			activity.startIntentAnim(intent);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUrl())));
		}
	}

	/*
	 * 带锚点网址
	 */
	public void openPageWithAnchor(BaseActivity activity, String id, String anchor) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.text_about_client));
		config.setUrl(App.serverConfig.pageBaseUrl + id + "?lan=" + App.getLanguage() + "#" + anchor);
		intent.putExtra("config", config);
		if (App.useInnerWebView) {
			activity.startIntentAnim(intent);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUrl())));
		}
	}

	/*
	 * The wealth page, in its form for the user's gender.
	 */
	public void openPageWithAnchor(BaseActivity activity, boolean male, String anchor) {
		// Selects the "wealth_m" or "wealth_f" page and falls back to the anchor "wealth" when
		// none is given, then builds the URL through the String overload.
		openPageWithAnchor(activity, male ? "wealth_m" : "wealth_f", anchor == null ? "wealth" : anchor);
	}

	public void openLink(BaseActivity activity, String url) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.text_about_client));
		config.setUrl(url);
		intent.putExtra("config", config);
		if (App.useInnerWebView) {
			activity.startIntentAnim(intent);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUrl())));
		}
	}

	public void openHelpPage(BaseActivity activity) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.text_online_help));
		// The base path is appended with no separator, so helpBaseUrl must supply the trailing
		// slash.
		config.setUrl(App.serverConfig.helpBaseUrl + buildBasePath());
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}

	public void openTitledPage(BaseActivity activity, String title, String url,
			boolean useDefaultPath) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(title);
		// Adds exactly one slash before the base path: "x/" and "x" both become "x/" +
		// buildBasePath(). url must be non-null when useDefaultPath is true, because endsWith is
		// called on it.
		if (useDefaultPath) {
			if (url.endsWith("/")) {
				url += buildBasePath();
			} else {
				url += "/" + buildBasePath();
			}

		}
		config.setUrl(url);
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}

	public void openVersionedPage(BaseActivity activity, String url) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		// Always appends the base path, with the same single-slash rule as openTitledPage, so url
		// must be non-null.
		if (url.endsWith("/")) {
			url += buildBasePath();
		} else {
			url += "/" + buildBasePath();
		}

		config.setUrl(url);
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}

	public void openBankPage(BaseActivity activity) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.android_webview_title_bank));
		config.setUrl("https://m.host.example/meachsetting/bank/index/" + App.getLanguage()
				+ "/android");
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}

	public void openPayPage(BaseActivity activity, int payApi) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		String url = "https://m.host.example/meachsetting/paypal";
		// payApi 0 to 3 picks one of four pages; any other value keeps the initial paypal URL, the
		// same result as 0.
		switch (payApi) {
		case 0:
			url = "https://m.host.example/meachsetting/paypal";
			break;
		case 1:
			url = "https://m.host.example/meachsetting/billpay";
			break;
		case 2:
			url = "https://m.host.example/meachsetting/otherpay";
			break;
		case 3:
			url = "https://m.host.example/meachsetting/taobao";
			break;

		default:
			break;
		}
		config.setUrl(url);
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}

	public void openPageWithParams(BaseActivity activity, String url,
			String title) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		// A null or empty title leaves the config's title unset.
		if (!TextUtils.isEmpty(title)) {
			config.setTitle(title);
		}
		config.setUrl(url);
		// The account fields are handed to WebPageConfig.setParams as a map rather than joined
		// into the URL string. The map also holds an id from
		// PackactIdGenerator.getInstance().nextId(10), the "android" os tag and the version
		// without its "V".
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", PackactIdGenerator.getInstance().nextId(10));
		parameterMap.put("username", App.account.getUsername());
		parameterMap.put("token", App.account.getToken());
		parameterMap.put("language", App.getLanguage());
		parameterMap.put("os", "android");
		parameterMap.put("version", "V1.2.5".substring(1));
		config.setParams(parameterMap);
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}

	public void openServerPage(BaseActivity activity, String serverURL) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		String baseURL = App.serverConfig.getServerUrl();
		// A slash is added only when the server URL lacks one, so serverURL is joined with exactly
		// one slash when it has no leading slash.
		if (!baseURL.endsWith("/")) {
			baseURL += "/";
		}
		baseURL += serverURL;
		config.setUrl(baseURL);
		intent.putExtra("config", config);
		activity.startIntentAnim(intent);
	}

	public void openExpPage(BaseActivity activity, boolean isPCLevelList,User user) {
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		intent.setClass(activity, WebViewActivity.class);
		config.setTitle(activity.getString(R.string.guide_item_experience_description));
		String url = App.serverConfig.pageBaseUrl;
		// isPCLevelList selects page "a9", otherwise "a13". The query then carries experience and
		// level values from the given user, or from App.currentUser when user is null.
		if (isPCLevelList) {
			url += "a9?";
		} else {
			url += "a13?";
		}
		if(user!=null){
			url += "prev_exp="+user.getExpHistory().getCurrentExp()+"&now_exp="+user.getExpHistory().getCurrentExp()+"&next_exp="+user.getExpHistory().getNextExp()+"&now_level="+user.getExpHistory().getLevel();
		}else{
			url += "prev_exp="+App.currentUser.getExpHistory().getCurrentExp()+"&now_exp="+App.currentUser.getExpHistory().getCurrentExp()+"&next_exp="+App.currentUser.getExpHistory().getNextExp()+"&now_level="+App.currentUser.getExpHistory().getLevel();
		}
		config.setUrl(url);
		intent.putExtra("config", config);
		if (App.useInnerWebView) {
			activity.startIntentAnim(intent);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUrl())));
		}

	}
}
