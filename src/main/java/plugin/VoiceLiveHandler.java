/*
 * Runs on the looper it is given and updates PluginLoader's loading views for install messages; it
 * ignores any other code.
 */
package plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvavan.cnmeach.R;

/** Plug-in install messages on the main thread: 666 the install started, 555 it succeeded. */
class VoiceLiveHandler extends Handler {
	private final PluginLoader loader;

	VoiceLiveHandler(PluginLoader loader, Looper looper) {
		super(looper);
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 666:
			if (loader.tipText != null) {
				loader.tipText.setText(R.string.plugin_installing);
			}
			break;
		case 555:
			// The dialog is dismissed only when it exists and is still showing, so a success
			// message that arrives after the dialog has closed does nothing.
			if (loader.loadDialog != null && loader.loadDialog.isShowing()) {
				loader.loadDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
