/*
 * Offers the user a choice between taking a photo with the camera and picking one from the device
 * image gallery, then launches the matching system activity for a result. The three dialog methods
 * each build either the newer list dialog or the older AlertDialogUtil, depending on
 * App.useNewDialogStyle. Each routes a choice to startCamera with request code 2 or to
 * startGalleryPicker with request code 3, after checking isSdCardMounted. startCamera leaves the
 * target file and its Uri in static fields, so the activity handling the camera result reads
 * captureUri after it returns; a later camera launch overwrites them.
 */
package com.elvavan.cnmeach.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

import java.io.File;

public class MediaHelper {

    /**
     * Uri of the file most recently handed to the camera as its output, set by startCamera and
     * read after the camera activity returns. It is shared by all callers, so only the latest
     * capture is reachable through it.
     */
    public static Uri captureUri;
    /**
     * File behind captureUri, created empty before the camera app is launched so the output
     * location already exists.
     */
    private static File captureFile;
    // directory for captured photos
    public static String imageDirectory = Environment.getExternalStorageDirectory() + File.separator + "loovee/Image/";

    /**
     * The title argument is shown only by the older dialog; the newer list dialog gets no title
     * here. A non-null pageName tags an UPLOAD_PHOTO analytics event with the chosen source before
     * the launch.
     */
    public static void showPhotoUploadDialog(final BaseActivity activity, String title, final String pageName) {
        // Both branches offer the same two sources and call the same launchers; they differ in
        // dialog class, item count and where dismissal happens.
        if (App.useNewDialogStyle) {
            // The newer dialog lists three items, with a cancel entry at position 2 alongside the
            // separate positive cancel button.
            AlertDialogCreator alertDialog = AlertDialogCreator.createListItemDialog(activity,
                        false, new String[] { App.appContext.getString(R.string.dlg_capture_image), App.appContext.getString(R.string.dlg_select_image), App.appContext.getString(R.string.cancel) });
            alertDialog.setPositiveText(activity.getString(R.string.dlg_cancel));
            alertDialog.setItemClickListener(new AlItemOnClickListener() {

                @Override public void onItemClick(int position) {
                    // Positions above 1 skip the storage check, so the cancel item works without a
                    // mounted card; with no card, position 0 or 1 only shows a toast. Position 2
                    // matches neither branch below and launches nothing.
                    if (isSdCardMounted() || position > 1) {
                        if (position == 0) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "拍照" });
                            }
                            // Request code 2 comes back to the activity's onActivityResult, where
                            // captureUri points at the new photo.
                            MediaHelper.startCamera(activity, 2);
                        } else if (position == 1) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "本地图库" });
                            }
                            // Request code 3 marks a gallery pick in the activity's result
                            // handler.
                            MediaHelper.startGalleryPicker(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.appContext.getString(R.string.tip_no_sdcard));
                    }
                }
            });
            alertDialog.show();
        } else {
            // The older dialog lists only the two sources, so every item index goes through the
            // storage check, and cancelling is left to the positive button.
            final AlertDialogUtil alertDialog = new AlertDialogUtil(activity,
                    true, false, title, new String[] { App.appContext.getString(R.string.dlg_capture_image), App.appContext.getString(R.string.dlg_select_image) });
    
            alertDialog.setItemsListener(new DialogInterface.OnClickListener() {
            
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissed before anything else, so the dialog closes even when no card is
                    // mounted and only a toast follows.
                    alertDialog.dismissDialog();
                    if (isSdCardMounted()) {
                        if (which == 0) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "拍照" });
                            }
                            MediaHelper.startCamera(activity, 2);
                        } else if (which == 1) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "本地图库" });
                            }
                            MediaHelper.startGalleryPicker(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.appContext.getString(R.string.tip_no_sdcard));
                    }
                }
            });
            alertDialog.setPositiveText(App.appContext.getString(R.string.dlg_cancel));
            // Cancel only closes the dialog; nothing is launched.
            alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismissDialog();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Same flow as showPhotoUploadDialog, but both dialog styles carry a fixed photo-source title
     * instead of one supplied by the caller.
     */
    public static void showPhotoSourceDialog(final BaseActivity activity, final String pageName) {
        if (App.useNewDialogStyle) {
            AlertDialogCreator alertDialog = AlertDialogCreator.createListItemDialog(activity,
                        false, new String[] { App.appContext.getString(R.string.dlg_capture_image), App.appContext.getString(R.string.dlg_select_image), App.appContext.getString(R.string.cancel) });
            alertDialog.setTitle(activity.getString(R.string.dlg_photo_source));
            alertDialog.setPositiveText(activity.getString(R.string.dlg_cancel));
            alertDialog.setItemClickListener(new AlItemOnClickListener() {

                @Override public void onItemClick(int position) {
                    if (isSdCardMounted() || position > 1) {
                        if (position == 0) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "拍照" });
                            }
                            MediaHelper.startCamera(activity, 2);
                        } else if (position == 1) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "本地图库" });
                            }
                            MediaHelper.startGalleryPicker(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.appContext.getString(R.string.tip_no_sdcard));
                    }
                }
            });
            alertDialog.show();
        } else {
            final AlertDialogUtil alertDialog = new AlertDialogUtil(activity,
                    true, false, App.appContext.getString(R.string.dlg_photo_source), new String[] {App.appContext.getString(R.string.dlg_capture_image), App.appContext.getString(R.string.dlg_select_image)});
    
            alertDialog.setItemsListener(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismissDialog();
                    
                    if (isSdCardMounted()) {
                        if (which == 0) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "拍照" });
                            }
                            MediaHelper.startCamera(activity, 2);
                        } else if (which == 1) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "本地图库" });
                            }
                            MediaHelper.startGalleryPicker(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.appContext.getString(R.string.tip_no_sdcard));
                    }
                }
            });
            alertDialog.setPositiveText(App.appContext.getString(R.string.dlg_cancel));
            alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismissDialog();
                }
            });
            alertDialog.show();
        }
    }
    
    /**
     * Uses its own title string for both styles; the needTitle flag is not read. In the newer
     * style the item listener closes the dialog itself before acting.
     */
    public static void showPhotoSourceDialogWithTitle(final BaseActivity activity, final String pageName, final boolean needTitle) {
        if (App.useNewDialogStyle) {
            final AlertDialogCreator alertDialog = AlertDialogCreator.createListItemDialog(activity,
                        false, new String[] { App.appContext.getString(R.string.dlg_capture_image), App.appContext.getString(R.string.dlg_select_image), App.appContext.getString(R.string.cancel) });
            alertDialog.setTitle(activity.getString(R.string.chose_photo_source));
            alertDialog.setPositiveText(activity.getString(R.string.dlg_cancel));
            alertDialog.setItemClickListener(new AlItemOnClickListener() {

                @Override public void onItemClick(int position) {
                    // Closing first means a tap on the cancel item at position 2 also dismisses
                    // the dialog, even though no branch below handles that position.
                    alertDialog.dismiss();
                    if (isSdCardMounted() || position > 1) {
                        if (position == 0) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "拍照" });
                            }
                            MediaHelper.startCamera(activity, 2);
                        } else if (position == 1) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "本地图库" });
                            }
                            MediaHelper.startGalleryPicker(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.appContext.getString(R.string.tip_no_sdcard));
                    }
                }
            });
            alertDialog.show();
        } else {
            final AlertDialogUtil alertDialog = new AlertDialogUtil(activity,
                    true, false, App.appContext.getString(R.string.chose_photo_source), new String[] {App.appContext.getString(R.string.dlg_capture_image), App.appContext.getString(R.string.dlg_select_image)});
    
            alertDialog.setItemsListener(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismissDialog();
                    if (isSdCardMounted()) {
                        if (which == 0) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "拍照" });
                            }
                            MediaHelper.startCamera(activity, 2);
                        } else if (which == 1) {
                            if (pageName != null) {
                                UmengUtils.onEvent(activity, "UPLOAD_PHOTO", new String[] { "界面", "类别" }, new String[] { pageName, "本地图库" });
                            }
                            MediaHelper.startGalleryPicker(activity, 3);
                        }
                    } else {
                        EventHandler.showToast(App.appContext.getString(R.string.tip_no_sdcard));
                    }
                }
            });
            alertDialog.setPositiveText(App.appContext.getString(R.string.dlg_cancel));
            alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismissDialog();
                }
            });
            alertDialog.show();
        }
    }
    
    /**
     * Prepares an empty, time-named JPEG under imageDirectory and asks a camera app to write its
     * picture there through EXTRA_OUTPUT. Any exception in these steps, such as no camera app to
     * take the intent, is swallowed, so the caller gets no signal.
     */
    public static void startCamera(Activity activity, int startCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(imageDirectory);
            // mkdirs creates every missing parent, so a fresh install gets the whole directory
            // chain; its result is not checked.
            if (!dir.exists())
                dir.mkdirs();
            // The name is the current time in milliseconds, e.g. a clock reading of 12345 gives
            // imageDirectory + "12345.jpg", so each launch normally gets its own file.
            String fileName = imageDirectory + System.currentTimeMillis()
                    + ".jpg";
            captureFile = new File(fileName);
            if (!captureFile.exists()) {
                captureFile.createNewFile();
            }
            captureUri = Uri.fromFile(captureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // With a null activity the file and Uri are still prepared, but nothing is started.
            if (activity != null) {
                activity.startActivityForResult(intent, startCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state, so storage that is mounted read-only or absent counts
     * as unavailable.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Asks for an image from the external media store and wraps the request in a chooser;
     * exceptions are swallowed, as in startCamera.
     */
    public static void startGalleryPicker(Activity activity, int startCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // setType clears the data Uri given to the Intent constructor, so apps are matched by
            // ACTION_PICK and the image MIME type.
            intent.setType("image/*");
            // A null chooser title uses the system default, and the chooser appears each time
            // instead of remembering a default app.
            Intent wrapperIntent = Intent.createChooser(intent, null);
            if (activity != null) {
                activity.startActivityForResult(wrapperIntent, startCode);
            }
        } catch (Exception e) {
        }
    }
    
    
}
