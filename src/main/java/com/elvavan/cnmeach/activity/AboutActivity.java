/*
 * Shows the about screen in a title-bar activity: the version label, links to the guide, official
 * site and help video, a feedback email and an update check. The update check is a broadcast round
 * trip: checkUpdate() shows a progress dialog and sends ACTION_CHECK_UPDATE, then resultReceiver
 * hides the dialog and hands the result code to handleResult(), which picks a toast or one of two
 * dialogs.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.android.AndroidUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.Events;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;

public class AboutActivity extends TitleBarActivity {

	private TextView instructionView, adminView;
	private TextView versionView;
	private TextView helpView;

	/**
	 * Key under which onCreate registers this activity with App.
	 */
	private final String tag = "AboutActivity";
	/**
	 * 20 * 1000 gives 20000 milliseconds, that is twenty seconds.
	 */
	private final long timeout = 20 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentLayout(R.layout.activity_about);
		initViews();
		// The receiver is registered once here and is unregistered in finish() or onDestroy().
		registerResultReceiver();
	}

	/**
	 * Wires up the title bar, each row's click handling and the version label; rows given this as
	 * listener are handled in onClick.
	 */
	private void initViews() {

		adminView = (TextView) findViewById(R.id.tv_to_admin);
		setTitleText(R.string.about);
		setRightButtonVisible(false);
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);


		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		// The close button is routed to onClick, whose btn_close case finishes the activity.
		findViewById(R.id.btn_close).setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.tv_current_version);
		// Read once and held final so the anonymous listener below can capture it.
		final String officialURL = getString(R.string.official_url);

		instructionView = (TextView) findViewById(R.id.rl_instruction);
		instructionView.setOnClickListener(this);
		helpView = (TextView) findViewById(R.id.tv_copyright);
		helpView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.website.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		findViewById(R.id.rl_official_web).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(officialURL);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});

		String versionName = "V1.2.5";

		// substring(1) drops the leading character, so "V1.2.5" is shown as "version 1.2.5".
		versionView.setText("version " + versionName.substring(1));
		findViewById(R.id.rl_check_update).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_about_website).setOnClickListener(this);
		findViewById(R.id.rl_see_help_video).setOnClickListener(this);
		// The literal comes first, so a null App.channel gives false instead of throwing; on the
		// matched channel the update row is hidden and checkUpdate cannot be reached from it.
		if ("wostore.com".equalsIgnoreCase(App.channel)) {
			findViewById(R.id.rl_check_update).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// The TitleBarActivity handler runs first; ids not listed below fall to default and do
		// nothing here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_instruction:
			UmengUtils.onEvent(this, "VIEW_INSTRUCTION", null, null);
			openInstruction();
			break;

		case R.id.btn_close:
			finish();
			break;
		case R.id.rl_feedback:
			AndroidUtils.sendEmail(this, getString(R.string.tip_send_feedback_email), null, null);
			break;
		case R.id.rl_about_website:
			Uri uri = Uri.parse("http://www.website.example/");
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent2);
			break;
		case R.id.rl_see_help_video:
			// A stored helpVideoPath preference overrides the VersionConfig default; a null or
			// empty result opens nothing.
			String path = App.preferences.getString(
					"helpVideoPath", VersionConfig.HELP_VIDEO_PATH);
			if (!TextUtils.isEmpty(path)) {
				WebPageConfig config = new WebPageConfig();
				config.setTitle((String) null);
				config.setUrl(path);
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("config", config);
				startIntentAnim(i);
			}
			break;
		case R.id.rl_check_update:
			UmengUtils.onEvent(this, "CHECK_UPDATE", null, null);
			checkUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * Re-reads App.isAdmin on every call, from onResume and from each update result, so the admin
	 * row follows the current flag.
	 */
	private void updateAdminVisibility() {
		if (App.isAdmin) {
			adminView.setVisibility(View.VISIBLE);
		} else {
			adminView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.btn_close));
		super.onResume();
		updateAdminVisibility();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void registerResultReceiver() {
		// Only ACTION_UPDATE_RESULT broadcasts reach resultReceiver.
		IntentFilter filter = new IntentFilter(Events.ACTION_UPDATE_RESULT);
		registerReceiver(resultReceiver, filter);
	}

	private void openInstruction() {
		Intent i = new Intent();
		i.setClass(this, WebViewActivity.class);

		WebPageConfig config = new WebPageConfig();
		config.setTitle(AboutActivity.this.getString(R.string.about_user_guide));
		// The page address is the server's guide URL with App.getUrlParams() appended directly,
		// with no separator added here.
		config.setUrl(App.serverConfig.guideUrl
				+ App.getUrlParams());
		i.putExtra("config", config);
		startIntentAnim(i);

	}

	private void checkUpdate() {
		// Without a connected service nothing happens: no dialog and no broadcast. The dialog is
		// shown before sending so resultReceiver has one to hide.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent i = new Intent(Events.ACTION_CHECK_UPDATE);
			sendBroadcast(i);
		}
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Hidden before the action check, so every intent delivered here closes the progress
			// dialog.
			hideProgressDialog();
			String action = intent.getAction();
			if (null != action && action.equals(Events.ACTION_UPDATE_RESULT)) {
				// A missing extra defaults to 0, which handleResult treats as an update and shows
				// the update dialog.
				int result = intent.getIntExtra("result", 0);

				handleResult(result);
			}
		}
	};

	@Override
	public void finish() {
		try {
			// Unregistered both here and in onDestroy; the later call finds nothing registered,
			// and the catch absorbs the resulting exception.
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void handleResult(int result) {
		updateAdminVisibility();
		// 0 shows the update dialog, 1 the already-latest toast and -1 the failure dialog; any
		// other code only refreshes admin visibility.
		switch (result) {
		case 0:
			showUpdateDialog();
			break;

		case 1:
			showAlreadyLatestTip();

			break;
		case -1:
			showExitDialog();

			break;
		default:
			break;
		}
	}

	/** The update check found that this version is the newest. */
	private void showAlreadyLatestTip() {
		MyToastUtil.getInstance().showCenterToast(getString(R.string.update_already_latest));
	}

	private void showUpdateDialog() {
		// App.useNewDialogStyle chooses between two dialog implementations that show the same title,
		// message and single OK button.
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil util = new AlertDialogUtil(this, true,
					false, getString(R.string.update_dialog_title),
					getString(R.string.start_update), null);
			util.setPositiveText(getString(R.string.ok));
			util.setPositiveListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					util.dismissDialog();

				}
			});
			util.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
			creator.setTitle(getString(R.string.update_dialog_title));
			creator.setMessage(getString(R.string.start_update));
			creator.setSingleClickListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismiss();

				}
			});
			creator.show();
		}
	}

	private void showExitDialog() {
		// Same two-style choice as showUpdateDialog, with the exit title and update_failure
		// message; OK just dismisses.
		if (!App.useNewDialogStyle) {
			final AlertDialogUtil util = new AlertDialogUtil(this, true,
					false, getString(R.string.exit_dialog_title),
					getString(R.string.update_failure), null);
			util.setPositiveText(getString(R.string.ok));
			util.setPositiveListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					util.dismissDialog();

				}
			});
			util.show();
		} else {
			final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
			creator.setTitle(getString(R.string.exit_dialog_title));
			creator.setMessage(getString(R.string.update_failure));
			creator.setSingleClickListener(new AlOnClickListener() {

				@Override
				public void onClick() {
					creator.dismiss();

				}
			});
			creator.show();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity; only
	 * messages with what == 2 trigger downloadUpdate().
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				downloadUpdate();
				break;
			default:
				break;
			}
		}
	};

}
