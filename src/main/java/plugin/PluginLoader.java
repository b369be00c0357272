/*
 * Downloads one plugin APK into the app's files directory, installs it through the plugin manager
 * and launches it. downVoiceLiveApk fetches the file and hands this loader to a
 * PluginDownloadListener. installPlugin installs from the same path and, on a return of 1, records
 * the APK name in the "plugin" preferences. isInstall needs both that record and the manager's
 * package check, so openPlugin launches only after a recorded install and otherwise shows a
 * progress dialog.
 */
package plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loovee.lib.http.LooveeHttp;
import com.morgoo.droidplugin.R;
import com.morgoo.droidplugin.pm.PluginManager;

//管理一个插件的下载、安装和启动
//提供下载接口
public class PluginLoader {
	/**
	 * Besides naming the download, it is the file name on disk and the suffix of the preference
	 * key checked by isInstall.
	 */
	private final String apkName;	// 也是下载的名字
	private final String pluginPackage;
	private final String launchAction;
	private PluginIntentInserter intentInserter;
    Dialog loadDialog;
    ProgressBar progressBar;
    TextView progressText;
    TextView tipText;
	
	/**
	 * True only when the plugin manager knows pluginPackage and the "pluginPath_" + apkName
	 * preference holds apkName, which installPlugin writes only after a return of 1; a
	 * RemoteException is logged and counts as not installed.
	 */
	public boolean isInstall() {
		try {
			String path = LooveeHttp.application.getSharedPreferences("plugin", Context.MODE_PRIVATE).getString("pluginPath_"+apkName, "");
			if (PluginManager.getInstance().isPluginPackage(pluginPackage) && apkName.equals(path) ) {
				return true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

    public PluginLoader(String pluginPackage, String apkName, String launchAction, String intentInserter) {
		this.pluginPackage = pluginPackage;
		this.apkName = apkName;
		this.launchAction = launchAction;
		try {
			// The named class must implement PluginIntentInserter and have a public no-argument
			// constructor, so an abstract class such as UserInfoIntentInserter fails here; on any
			// failure the field stays null and the exception is only logged.
			this.intentInserter = (PluginIntentInserter) Class.forName(intentInserter).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//开始下载插件，下载完成后开始安装
	public void initPlugin(){
        downVoiceLiveApk();
	}

	/**
	 * 开启插件
	 */
	public void openPlugin(Activity activity) {
		if (isInstall()) {
			try {
				PackageManager pm = activity.getPackageManager();
                Intent intent;
                // Without an action, the package's own launch intent is copied; with one, an
                // implicit intent for that action is used.
                if (TextUtils.isEmpty(launchAction)) {
                    intent = new Intent(pm.getLaunchIntentForPackage(pluginPackage));
                } else {
                    intent = new Intent(launchAction);
                }
                // Any exception here, including one from a null inserter, is logged and nothing is
                // started.
                activity.startActivity(intentInserter.insert(intent));
            } catch (Exception e) {
				e.printStackTrace();
			}
		} else {
            //未安装 显示加载对话框
			showLoadDialog(activity);
		}
	}

    public void showLoadDialog(Context context) {
        loadDialog = new Dialog(context, R.style.PluginDialog);
        View view = View.inflate(context, R.layout.dialog_plugin_show_progress, null);
        WindowManager windowManager = (WindowManager) LooveeHttp.application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The dialog content spans the full default display width and wraps its height.
        loadDialog.setContentView(view, new ViewGroup.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        loadDialog.setCanceledOnTouchOutside(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_horizontal);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        tipText.setText("加载中，请稍后...");
        loadDialog.show();
    }

    //下载
    public void downVoiceLiveApk(){
        // The directory and file name here must match the path installPlugin reads from.
        LooveeHttp.createHttp().download("http://downloads.example/"+apkName, LooveeHttp.application.getFilesDir().getAbsolutePath() + "/360Download", apkName, true, false,
                new PluginDownloadListener(this));

    }

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whatever thread
     * installPlugin runs on.
     */
    public Handler voiceLiveHandler = new VoiceLiveHandler(this, Looper.getMainLooper());

    //安装插件
    final void installPlugin() {
        if (voiceLiveHandler != null) {
            // Sent on every call, before the installed check, so it goes out even when the plugin
            // is already installed.
            voiceLiveHandler.sendEmptyMessage(666);
        }
        System.out.println("installVoiceLivePlugin" + pluginPackage);
        if (!isInstall()) {
            try {
                String path = LooveeHttp.application.getFilesDir().getAbsolutePath() + "/360Download/" + apkName;
                int ret = PluginManager.getInstance().installPackage(path, 2);
                System.out.println("isInstall re" + ret);
                switch (ret){
                    case 1:
                        // commit writes synchronously, so an isInstall call right after sees the
                        // record; other return codes leave no record and isInstall stays false.
                        LooveeHttp.application.getSharedPreferences("plugin", Context.MODE_PRIVATE).edit().putString("pluginPath_"+apkName, apkName).commit();
                        System.out.println("安装成功" + pluginPackage);
                        if (voiceLiveHandler != null) {
                            voiceLiveHandler.sendEmptyMessage(555);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
