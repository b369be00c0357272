/*
 * Looks up the "homepage" Pic in DynamicPicParser.pics and, when it exists, downloads its first
 * file. The file goes into a "ball" folder on external storage, and the result is handed to
 * PicDownloadListener.
 */
package com.elvavan.cnmeach.module.discover;

import android.os.Environment;

import com.elvavan.cnmeach.App;
import com.loovee.lib.http.LooveeHttp;

import net.calnovan.DynamicPicParser;
import net.calnovan.Pic;

class HomepagePicLoader implements Runnable {
    final FaXianFragment fragment;

    HomepagePicLoader(FaXianFragment faxianfragment){
       super();
       fragment = faxianfragment;
    }

    @Override
    public void run()
    {
        Pic pic = (Pic)DynamicPicParser.pics.get("homepage");
        if(pic !=null){
        // Only file id 0 is fetched, and an empty fileids list throws here. The file is saved
        // under its own id as the file name.
        String fileName = (String)pic.fileids.get(0);
        String url = App.getPhotoUrl(fileName);
        LooveeHttp httptool =LooveeHttp.createHttp();
        String local = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ball";
        httptool.download(url,local, fileName,true, false, new PicDownloadListener(this,pic));
      }
    }

}
