package net.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import net.dalrira.Events;

/**
 * LooveeService's upload of a recorded voice to the media server (App.serverConfig's host and
 * port, which sign-in takes from the settings). ACTION_UPLOAD_AUDIO (the plaza's voice post, a
 * gift's voice, the wedding oath) and SEND_VOICE_MESSAGE (the wedding hall) name the recording in
 * "fileUrl" and the upload in "fileName". Once the server keeps it, its address
 * (.../MediaServer/audio?fileid=ID) goes back in "fileUrl" under the answer each sender waits for:
 * ACTION_AUDIO_UPLOAD_RESULT, ACTION_UPLOAD_AUDIO_SUCCESS and ACTION_AUDIO_UPLOADED for the
 * first, ACTION_VOICE_UPLOADED for the hall. A failed upload is not answered.
 */
public class AudioUploadReceiver extends BroadcastReceiver {
	static final String AUDIO_PATH = "/MediaServer/audio";

	public static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(Events.ACTION_UPLOAD_AUDIO);
		filter.addAction(Events.SEND_VOICE_MESSAGE);
		return filter;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Handler main = new Handler(Looper.getMainLooper());
		final String[] answers = Events.SEND_VOICE_MESSAGE.equals(intent.getAction())
				? new String[] { Events.ACTION_VOICE_UPLOADED }
				: new String[] { Events.ACTION_AUDIO_UPLOAD_RESULT, Events.ACTION_UPLOAD_AUDIO_SUCCESS,
						Events.ACTION_AUDIO_UPLOADED };
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String fileUrl = upload(intent.getStringExtra("fileUrl"), intent.getStringExtra("fileName"));
				if (fileUrl == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						for (String action : answers) {
							context.sendBroadcast(new Intent(action).putExtra("fileUrl", fileUrl));
						}
					}
				});
			}
		}).start();
	}

	/** Posts the file to the media server; its address there, or null when it could not be kept. */
	private static String upload(String path, String name) {
		String server = "http://" + App.serverConfig.getMediaHost() + ":" + App.serverConfig.getMediaPort()
				+ AUDIO_PATH;
		try {
			byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
			HttpURLConnection conn = AndroidNetUtils.openConnection(
					server + "?filename=" + URLEncoder.encode(name == null ? "" : name, "UTF-8"), null);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(data.length);
			try {
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream id = new ByteArrayOutputStream();
				byte[] buffer = new byte[256];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					id.write(buffer, 0, n);
				}
				in.close();
				return server + "?fileid=" + id.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
