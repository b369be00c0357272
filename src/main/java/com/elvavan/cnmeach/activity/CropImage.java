package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture for an avatar or album photo: the largest centred part with the aspect
 * aspectX:aspectY (the whole picture without them), scaled to outputX x outputY when "scale" is
 * set, saved as JPEG at "save_path". The picture is the file at "image-path", or with
 * "isBitmapFromNet" the one at "imageDownloadUrl". The saved path comes back as the result
 * intent's action; a picture that cannot be read or saved gives RESULT_CANCELED.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent request = getIntent();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return crop(request);
			}

			@Override
			protected void onPostExecute(String savedPath) {
				if (savedPath == null) {
					setResult(RESULT_CANCELED);
				} else {
					setResult(RESULT_OK, new Intent(savedPath));
				}
				finish();
			}
		}.execute();
	}

	static String crop(Intent request) {
		Bitmap source = request.getBooleanExtra("isBitmapFromNet", false)
				? ImageLoader.getInstance().loadImageSync(request.getStringExtra("imageDownloadUrl"))
				: BitmapFactory.decodeFile(request.getStringExtra("image-path"));
		String savePath = request.getStringExtra("save_path");
		if (source == null || savePath == null) {
			return null;
		}
		int aspectX = request.getIntExtra("aspectX", 0);
		int aspectY = request.getIntExtra("aspectY", 0);
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			// The crop keeps the full width or the full height, whichever the aspect allows.
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		int outputX = request.getIntExtra("outputX", 0);
		int outputY = request.getIntExtra("outputY", 0);
		if (request.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		try (FileOutputStream out = new FileOutputStream(savePath)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return null;
		}
		return savePath;
	}
}
