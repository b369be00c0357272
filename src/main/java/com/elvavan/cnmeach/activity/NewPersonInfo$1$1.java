/*
 * Background thread that writes a bitmap from the image loader into App.imageCacheDir, broadcasts
 * Events.PHOTO_SAVED with the file's absolute path and name, and stores the file as the owning
 * NewPersonInfo's selectedPhoto. It is started from NewPersonInfo$1.onLoadingComplete and reaches
 * the activity through that listener's owner field.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.BitmapUtil;

import java.io.File;

import net.dalrira.Events;
import net.dalrira.Photo;

class NewPersonInfo$1$1 extends Thread {
    final NewPersonInfo$1 parent;
    final Bitmap bitmap;

    NewPersonInfo$1$1(NewPersonInfo$1 listener, Bitmap loadedImage) {
        parent = listener;
        bitmap = loadedImage;
    }

    // Saves the loaded image to a local file, announces it and keeps it as the selected photo.
    @Override
    public void run() {
        // Any exception is printed and swallowed, so if saving throws, no broadcast is sent and
        // selectedPhoto keeps its previous value.
        try {
            // The file name is the current time in milliseconds, with no extension.
            String name = "" + System.currentTimeMillis();
            File file = new File(App.imageCacheDir + "/" + name);
            Uri uri = Uri.fromFile(file);
            BitmapUtil.saveBitmap(this.parent.owner.getApplicationContext(), this.bitmap, uri);
            Intent intent = new Intent(Events.PHOTO_SAVED);
            intent.putExtra("path", file.getAbsolutePath());
            intent.putExtra("name", name);
            this.parent.owner.sendBroadcast(intent);
            Photo photo = new Photo();
            // The same saved file serves as both the full image and the thumbnail.
            photo.setLocalPath(file.getAbsolutePath());
            photo.setThumbPath(file.getAbsolutePath());
            this.parent.owner.selectedPhoto = photo;
            // The bitmap is recycled only after it has been written, and the checks keep a null or
            // already recycled bitmap from being touched.
            if(this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
