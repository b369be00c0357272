package plugin;

import com.elvavan.cnmeach.R;
import com.loovee.lib.http.CommonDownloadListener;

/** Shows the plug-in download's progress in the loading dialog and installs the plug-in once it is there. */
class PluginDownloadListener extends CommonDownloadListener {
	private final PluginLoader loader;

	PluginDownloadListener(PluginLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onProgress(int progress, long nowLength) {
		if (loader.progressBar != null) {
			loader.progressBar.setProgress(progress);
			loader.progressText.setText(progress + "%");
		}
	}

	@Override
	public void onFinish(String file) {
		loader.installPlugin();
	}

	@Override
	public void onDownloadError(Exception e) {
		if (loader.tipText != null) {
			loader.tipText.setText(R.string.plugin_download_failed);
		}
	}
}
