/*
 * Static helpers that turn image files, app resources and base64 text into Bitmaps, scale or round
 * them, encode them back to JPEG, and report a picture's size. Most file decoders first run a
 * bounds-only decode to read the width and height, then pick an inSampleSize and decode a second
 * time. Shared inputs are App.appContext for resources and broadcasts, and App.screenWidth for
 * screen-sized decodes. Many methods call System.gc() before returning.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.view.cacheimage.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import net.dalrira.Events;

public class BitmapUtil {

	/** The bitmap drawable of a resource of the app, such as a row background. */
	public static BitmapDrawable getBitmapDrawable(int resId) {
		return (BitmapDrawable) App.appContext.getResources().getDrawable(resId);
	}

	/**
	 * 读取imageAbsFilename指定的图片，返回一个经过缩放后的Bitmap
	 *
	 * @param imageAbsFilename 图片所在绝对路径,不能为null
	 * @param reqWidth 要求图片宽度（像素）
	 * @param reqHeight 要求图片高度（像素）
	 */
	public static Bitmap decodeSampledFile(String imageAbsFilename, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;

		File imageFile = new File(imageAbsFilename);
		long length = imageFile.length();
		// A missing or empty file shows a toast and returns null before any decode is tried.
		if (!imageFile.exists() || length <= 0) {
			EventHandler.showToast("文件无效或不存在！");
			System.gc();
			return bitmap;
		}

		try {
			// 首先根据参数给定的路径读取该文件，获取原有bitmap的outWidth,outHeight
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
			// memory is allocated.
			BitmapFactory.decodeFile(imageAbsFilename, options);

			// 设置options的inSampleSize参数
			options.inSampleSize = Math.max(options.outWidth / reqWidth, options.outHeight / reqHeight);
			// 设置options.inJustDecodeBounds为false时，生成bitmap对象
			options.inJustDecodeBounds = false;
			// inSampleSize is the larger integer ratio. For example, 3000x2000 asked as 800x600
			// gives max(3,3)=3, which the decoder rounds down to the power of two 2, so the result
			// is 1500x1000. A picture smaller than the request gives 0, which the decoder treats
			// as 1.
			bitmap = BitmapFactory.decodeFile(imageAbsFilename, options);
			if (bitmap == null) {
				EventHandler.showToast("文件无效或不存在！");
			}
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError during either decode is logged, and null is returned.
			e.printStackTrace();
			ALlog.infoLog("怎么会出错" + e.toString());
		}

		System.gc();
		return bitmap;
	}


	/**
	 * Decodes at full size, then stretches to exactly scaleWidth x scaleHeight with each axis
	 * scaled on its own, so the aspect ratio is not kept. Returns null for a missing, empty or
	 * undecodable file, or when any exception is thrown.
	 */
	public static Bitmap decodeAndScaleFile(String srcImagePath, int scaleWidth, int scaleHeight) {
		
		// 首先获取初始图片的宽和高
		Bitmap bitmap = null;

		File file = new File(srcImagePath);
		long length = file.length();
		if (!file.exists() || length <= 0) {
			return null;
		}

		try {
			Bitmap sourceBitmap = BitmapFactory.decodeFile(srcImagePath);
			if (sourceBitmap == null) {
				return bitmap;
			}
			
			int sourceWidth = sourceBitmap.getWidth();
			int sourceHeight = sourceBitmap.getHeight();
			
			// 创建一个matrix
			Matrix matrix = new Matrix();
			float scaleWidthFactor = (float) scaleWidth / sourceWidth;
			float scaleHeightFactor = (float) scaleHeight / sourceHeight;
			
			matrix.postScale(scaleWidthFactor, scaleHeightFactor);
			// Passing filter=true makes createBitmap smooth the pixels while scaling.
			return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Stretches to targetWidth x targetHeight and recycles the source unless createBitmap returned
	 * it, so callers must stop using aBitmap afterwards. A null input or a thrown exception gives
	 * null.
	 */
	public static Bitmap scaleBitmapAndRecycle(Bitmap aBitmap, int targetWidth, int targetHeight) {
		Bitmap resultBitmap = null;
		if (aBitmap != null) {
			try {
				
				int sourceWidth = aBitmap.getWidth();
				int sourceHeight = aBitmap.getHeight();
				
				Matrix matrix = new Matrix();
				float widthFactor = (float) targetWidth / sourceWidth;
				float heightFactor = (float) targetHeight / sourceHeight;
				matrix.postScale(widthFactor, heightFactor);
				resultBitmap = Bitmap.createBitmap(aBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
				
				// createBitmap may hand back the source itself when nothing changes
				if (resultBitmap != aBitmap) {
					aBitmap.recycle();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultBitmap;
	}

	/**
	 * Compresses as JPEG at quality 50 and base64-encodes the bytes; a null bitmap gives an empty
	 * string.
	 */
	public static String bitmapToBase64(Bitmap aBmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String imagePhotoString = "";
		if (aBmp != null) {
			aBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);

			if (baos != null) {
				try {
					// Closing a ByteArrayOutputStream has no effect, so toByteArray below still
					// returns the written bytes.
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			System.gc();
			imagePhotoString = StringUtils.encodeBase64(baos.toByteArray());
		}

		return imagePhotoString;
	}

	/**
	 * Returns null when the decoded bytes are not an image BitmapFactory can read.
	 */
	public static Bitmap base64ToBitmap(String base64String) {
		byte[] decodedString = StringUtils.decodeBase64(base64String);
		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	}

	/**
	 * Writes the bitmap as JPEG at quality 95 through the content resolver; failures are logged,
	 * not thrown.
	 */
	public static void saveBitmapToUri(Context aContext, Bitmap aBitmap, Uri aUri) {
		try {
			OutputStream outStream = null;
			outStream = aContext.getContentResolver().openOutputStream(aUri);
			aBitmap.compress(Bitmap.CompressFormat.JPEG, 95, outStream);
			outStream.close();
			System.gc();
		} catch (Exception e) {
			Log.e("Error", "exception while writing image" + e);
			System.gc();
		}
	}

	/**
	 * Clips the bitmap to a rounded rectangle, or to a circle when the radius is large, on a
	 * transparent background; a null input gives null.
	 */
	public static Bitmap makeRounded(Bitmap bitmap, float radius) {
		Bitmap roundedBitmap = null;
		if (bitmap == null) {
			roundedBitmap = null;
		} else {
			if (bitmap.getHeight() != bitmap.getWidth()) {
				// A non-square picture is stretched to 140x140 so the mask below is square.
				bitmap = scaleBitmap(bitmap, 140, 140);
			}

			if (radius > 80) {
				// A radius above 80 becomes half the width, for example 70 for 140 pixels, which
				// turns the rounded rectangle into a full circle.
				radius = bitmap.getWidth() / 2;
			}

			// ARGB_4444 keeps an alpha channel, so the clipped corners stay transparent.
			roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(roundedBitmap);

			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectf = new RectF(rect);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectf, radius, radius, paint);
			// With SRC_IN, the bitmap drawn next keeps only the pixels where the grey rounded
			// shape was painted, and its own colors replace the grey.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(bitmap, rect, rect, paint);
			
			System.gc();
		}
		return roundedBitmap;
	}

	/**
	 * Stretches to width x height without recycling bm.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int width, int height) {
		int oldWidth = bm.getWidth();
		int oldHeight = bm.getHeight();

		float scaleWidth = ((float) width) / oldWidth;
		float scaleHeight = ((float) height) / oldHeight;

		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newMap = Bitmap.createBitmap(bm, 0, 0, oldWidth, oldHeight, matrix, true);
		
		System.gc();
		return newMap;
	}

	/**
	 * Uses a bounds-only decode. A picture wider than it is tall gives true; a square gives false.
	 * A missing file, a thrown exception or non-positive bounds also give false.
	 */
	public static boolean isLandscapeImage(String aImageAbsFilename) {

		boolean bLandscape = false;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = null;

		File imageFile = new File(aImageAbsFilename);
		if (imageFile != null && imageFile.exists()) {
			try {
				bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				return false;
			}
		}

		if (options.outWidth > 0 && options.outHeight > 0) {
			int width = options.outWidth;
			int height = options.outHeight;
			if (width > height) {
				// / landscape
				bLandscape = true;
			} else {
				bLandscape = false;
			}
		}
		
		return bLandscape;
	}

	/**
	 * True when either side is below its minimum. When the size cannot be read, the answer is
	 * false.
	 */
	public static boolean isBelowMinSize(String aImageAbsFilename, int aMinWidth, int aMinHeight) {
		boolean bSmaller = false;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = null;

		File imageFile = new File(aImageAbsFilename);
		if (imageFile != null && imageFile.exists()) {
			try {
				bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				return false;
			}
		}

		if (options.outWidth > 0 && options.outHeight > 0) {
			int width = options.outWidth;
			int height = options.outHeight;
			if((width < aMinWidth) || (height < aMinHeight)){
				bSmaller = true;
			}
		}

		return bSmaller;
	}

	/** Whether the picture's width and height are both within maxWidth x maxHeight; false when it does not decode. */
	public static boolean isWithinSize(String aImageAbsFilename, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aImageAbsFilename, options);
		return options.outWidth > 0 && options.outWidth <= maxWidth && options.outHeight > 0
				&& options.outHeight <= maxHeight;
	}

	/**
	 * Decodes the picture scaled down, its aspect kept, to fit within width x height; a size of
	 * 0x0, or a picture already within it, decodes at its own size. Null when it does not decode.
	 */
	public static Bitmap decodeScaled(String path, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null || width <= 0 || height <= 0
				|| (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
			return bitmap;
		}
		// For example, 2000x1000 fit into 500x500 gives scale min(0.25, 0.5) = 0.25, so the result
		// is 500x250; the full-size decode is recycled by scaleBitmapAndRecycle.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return scaleBitmapAndRecycle(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
	}

	/**
	 * Rounds the raw sample size up: a value of 8 or less goes to the next power of two (5 becomes
	 * 8), and a larger value goes to the next multiple of 8 (13 becomes 16).
	 */
	public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		System.gc();
		return roundedSize;
	}

	/**
	 * Passing -1 disables a limit. lowerBound is the smallest factor that keeps the pixel count
	 * under maxNumOfPixels; upperBound is the largest factor that keeps both sides at least
	 * minSideLength. For example, 4000x3000 with 1080 and 1080x1080 gives lowerBound
	 * ceil(sqrt(10.29)) = 4 and upperBound min(3, 2) = 2, so the result is 4.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * RGB_565 uses two bytes per pixel and drops alpha; the stream is closed after decoding.
	 */
	public static Bitmap loadResourceBitmap(final Resources resources, final int resId, final int inSampleSize) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		InputStream inputStream = resources.openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		IoUtils.closeSilently(inputStream);
		return bitmap;
	}
	
	
	/**
	 * The sample size is bounded by screenWidth as the minimum side and screenWidth squared as the
	 * pixel cap. For example, a 1080-pixel-wide screen and a 4000x3000 photo give 4, so the result
	 * is 1000x750.
	 */
	public static Bitmap decodeFileToScreenSize(final String fileName , int size){
		Bitmap bit = null ; 
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = BitmapUtil.computePowerOfTwoSampleSize(options, App.screenWidth, App.screenWidth*App.screenWidth);
		FileInputStream in = null;
		try{
			in = new FileInputStream(fileName);
			bit = BitmapFactory.decodeStream(in, null, options);
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(in);
		}
		// A file that fails to decode is deleted from disk, so a later call finds no file.
		if(bit == null){
			File file = new File(fileName);
			if(file.exists()){
				file.delete();
			}
		}
		return bit ; 
				
	}

	/**
	 * Decodes the whole resource at full size in RGB_565, then closes the stream.
	 */
	public static Bitmap decodeRawResource(final Context context, final int resId) {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream inputStream = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		IoUtils.closeSilently(inputStream);
		return bitmap;
	}

	/**
	 * Same decode as decodeRawResource, using App.appContext for the resources.
	 */
	public static Bitmap decodeAppRawResource(final int resId) {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream inputStream = App.appContext.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		IoUtils.closeSilently(inputStream);
		return bitmap;
	}

	public static BitmapDrawable rawResourceDrawable(int resId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream inputStream = App.appContext.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

		// setTargetDensity sizes the drawable for the screen's density rather than the default
		// density.
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		bd.setTargetDensity(App.appContext.getResources().getDisplayMetrics());
		IoUtils.closeSilently(inputStream);

		return bd;
	}

	/**
	 * A full-screen thumbnail is bounded by screenWidth on both sides; otherwise the bound is
	 * 80x80.
	 */
	public static Bitmap loadThumbnail(String fileName, boolean fullScreenWidthHeight) {
		if (fullScreenWidthHeight) {
			return BitmapUtil.decodeFileSampled(fileName, App.screenWidth, App.screenWidth);
		} else {
			return BitmapUtil.decodeFileSampled(fileName, 80, 80);
		}
	}

	public static BitmapDrawable loadThumbnailDrawable(String fileName, boolean fullScreenWidthHeight) {
		if (fullScreenWidthHeight) {
			return BitmapUtil.decodeDrawableSampled(fileName, App.screenWidth, App.screenWidth);
		} else {
			return BitmapUtil.decodeDrawableSampled(fileName, 80, 80);
		}
	}

	/**
	 * Uses the same two-pass sampled decode as decodeFileSampled but wraps the result in a
	 * BitmapDrawable. Returns null when the decode fails or runs out of memory.
	 */
	public static BitmapDrawable decodeDrawableSampled(String aPath, int aResWidth, int aResHeight) {
		BitmapDrawable drawable = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aPath, options);

		options.inSampleSize = calculateInSampleSize(options, aResWidth, aResHeight);

		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(aPath, options);
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	/**
	 * Scales both axes by aScale, so 0.5 turns a 200x100 decoded resource into 100x50.
	 */
	public static Bitmap scaleResourceBitmap(Resources aResources, int aResId, float aScale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap resourceBitmap = BitmapFactory.decodeResource(aResources, aResId, options);

		int originWidth = resourceBitmap.getWidth();
		int originHeight = resourceBitmap.getHeight();
		// 创建操作图片是用的matrix对象
		Matrix matrix = new Matrix();
		ALlog.error("h " + originHeight + "w " + originWidth);
		// 缩放图片动作
		matrix.postScale(aScale, aScale);

		return Bitmap.createBitmap(resourceBitmap, 0, 0, originWidth, originHeight, matrix, true);
	}

	/**
	 * Decodes bounds first, picks a sample size with calculateInSampleSize, then decodes the
	 * pixels.
	 */
	public static Bitmap decodeFileSampled(String aPath, int aResWidth, int aResHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aPath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, aResWidth, aResHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(aPath, options);
	}

	/**
	 * For landscape pictures the ratio comes from the height, and for others from the width. For
	 * example, 4000x3000 asked as 800x800 gives round(3.75) = 4, and 12,000,000 / 16 = 750,000 is
	 * within the cap of 1,280,000, so the result is 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio;
			final int widthRatio;
			if (width > height) {
				heightRatio = Math.round((float) height / (float) reqHeight);
				widthRatio = heightRatio;
			} else {
				widthRatio = Math.round((float) width / (float) reqWidth);
			}

			inSampleSize = widthRatio;
			final float totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down
			// further
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Keeps raising the factor until the sampled pixel count is no more than twice the
			// requested area.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
	
	
	/**
	 * Decodes dir + "/" + fileName at full size. An OutOfMemoryError is broadcast to the app, and
	 * other exceptions are logged; either way the result is null.
	 */
	public static Bitmap loadBitmapFromPath(String dir, String fileName){
    	Bitmap bitmap = null;

        final FileInputStreamProvider inputStreamProvider =  new FileInputStreamProvider(new File(dir+"/"+fileName));
        InputStream input = null;
        try {
             input = inputStreamProvider.openStream();
             bitmap = BitmapFactory.decodeStream(input);
        } catch (final OutOfMemoryError e) {
               App.appContext.sendBroadcast(new Intent(Events.NOTIFY_OUT_OF_MEMORY));
        } catch (final Exception e) {
             Log.e("BitmapUtil", "Unable to decode stream", e);
        }finally {
            IoUtils.closeSilently(input);
        }
        return bitmap;
    }

	/**
	 * Opens the wrapped file; a missing file yields a null stream instead of an exception.
	 */
	static class FileInputStreamProvider {

		final File file;

		FileInputStreamProvider(File file) {
			super();
			this.file = file;
		}

		public InputStream openStream() {
			FileInputStream input = null;
			try {
				input = new FileInputStream(file);
			} catch (final FileNotFoundException e) {
				// Handled by return null
			}
			return input;
		}

	}

}
