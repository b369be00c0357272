/*
 * Decodes a cached image file for the activity and shows it in mainImageView. doInBackground
 * resolves the file id to a local cache path and decodes it, either sampled to 110x110 and rounded
 * when imageReady is set or to 170x170 otherwise, storing it in the activity's shared cropBitmap;
 * onPostExecute then sets that bitmap on the view.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.BitmapUtil;

class NewAnimationActivity$LoadImageTask extends AsyncTask<String, Void, Bitmap>
{
  final NewAnimationActivity activity;

  NewAnimationActivity$LoadImageTask(NewAnimationActivity paramNewAnimationActivity)
  {
    this.activity = paramNewAnimationActivity;
  }

  @Override
  protected Bitmap doInBackground(String... paramArrayOfString)
  {
    // Only the first argument is read.
    String fileId = paramArrayOfString[0];
    if (this.activity.imageReady)
    {
      // small round image
      String path = App.getLocalFilePath(App.imageCacheDir, fileId);
      if (!TextUtils.isEmpty(path))
      {
        this.activity.cropBitmap = BitmapUtil.decodeFileSampled(path, 110, 110);
        if (this.activity.cropBitmap != null)
          this.activity.cropBitmap = BitmapUtil.makeRounded(this.activity.cropBitmap, this.activity.cropBitmap.getWidth() / 2);
      }
    }
    else
    {
      String path = App.getLocalFilePath(App.imageCacheDir, fileId);
      if (!TextUtils.isEmpty(path))
        this.activity.cropBitmap = BitmapUtil.decodeFileSampled(path, 170, 170);
    }
    // With an empty path, cropBitmap is not reassigned, so whatever it already held is returned.
    return this.activity.cropBitmap;
  }

  @Override
  protected void onPostExecute(Bitmap paramBitmap)
  {
    super.onPostExecute(paramBitmap);
    this.activity.mainImageView.setImageBitmap(paramBitmap);
  }
}
