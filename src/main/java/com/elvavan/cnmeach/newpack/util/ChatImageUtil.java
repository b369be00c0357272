/*
 * Sizes a chat image view from its drawable's intrinsic size relative to screen width, then sets
 * the drawable and aligns the view right or left in a FrameLayout. getImageSizeType sorts the
 * image by width into narrow, standard and wide. getSizeType then picks the display width and
 * height for that type from the image height. Here max is screenWidth/15 and min is screenWidth/3,
 * so max is the smaller of the two.
 */
package com.elvavan.cnmeach.newpack.util;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

public class ChatImageUtil {

	public static void applyScaledImage(ImageView iv, Drawable d,
			boolean isRTL) {
		int dim[] = { d.getIntrinsicWidth(), d.getIntrinsicHeight() };
		int[] result = getSizeType(dim);
		ALlog.error("图片原始 宽=" + dim[0] + "，高=" + dim[1]);
		ALlog.error("图片转化后的 宽=" + result[0] + "，高=" + result[1]);

		// isRTL places the view at the right edge of its frame, otherwise at the left.
		if (isRTL) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					result[0], result[1],
					Gravity.RIGHT);
			iv.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					result[0], result[1],
					Gravity.LEFT);
			iv.setLayoutParams(params);
		}
		iv.setImageDrawable(d);

	}

	// 1为标准图片 0为长图片 2为宽图片
	public static int getImageSizeType(int[] dimen) {

		int max = App.screenWidth / 15;
		int min = App.screenWidth / 3;

		int scrWidth = dimen[0];

		int type = 1;

		// Width below screenWidth/15 is type 0, up to screenWidth/3 is type 1, and above that is
		// type 2. On a 720-pixel screen, a 200-pixel-wide image is type 1.
		if (scrWidth >= max) {
			if (scrWidth >= max && scrWidth <= min) {
				type = 1;
			} else if (scrWidth > min) {
				type = 2;
			}
		} else {
			type = 0;
		}

		return type;
	}

	public static int[] getSizeType(int[] dimen) {
		int max = App.screenWidth / 15;
		int maxSize = App.screenWidth * 2 / 3;
		int min = App.screenWidth / 3;

		int scrWidth = dimen[0];
		int scrHeight = dimen[1];

		int[] result = new int[2];
		int imageType = getImageSizeType(dimen);

		switch (imageType) {
		case 1:// 1为标准图片
			// On a 720-pixel screen (max 48, min 240, maxSize 480), a 200x100 image is standard
			// with its height in range. Its width is below 240, so it becomes 240x120, keeping the
			// aspect ratio.
			if (scrHeight < max) {
				// 标准图片 按最小显示
				result[0] = scrWidth * max / scrHeight;
				result[1] = max;
				if (result[0] > min) {
					result[0] = min;
				}
			} else if (scrHeight >= max && scrHeight <= maxSize) {
				// 原始大小显示
				result[0] = scrWidth;
				result[1] = scrHeight;
				if (result[0] < min || result[0] > 2 * min) {
					// 固定在min~2min之间
					result[0] = min;
					result[1] = min * scrHeight / scrWidth;
				}
			} else {
				result[0] = scrWidth;
				result[1] = maxSize;
			}
			break;
		case 0: // 0为长图片
			if (scrHeight < max) {
				if (scrWidth > scrHeight) {
					result[0] = min;
					result[1] = min * scrHeight / scrWidth;
				} else if (scrWidth == scrHeight) {
					result[0] = min;
					result[1] = min;
				} else {
					result[0] = min * scrWidth / scrHeight;
					result[1] = min;
				}
			} else if (scrHeight >= max && scrHeight <= maxSize) {
				// Height scales with the width change, so on a 720-pixel screen a 30x100 image
				// becomes 48x160, capped at maxSize.
				result[0] = max;
				result[1] = max * scrHeight / scrWidth;
				if (result[1] > maxSize) {
					result[1] = maxSize;
				}
			} else {
				// Tall narrow images are fixed at max by maxSize, so on a 720-pixel screen a
				// 30x600 image becomes 48x480.
				result[0] = max;
				result[1] = maxSize;
			}

			break;
		case 2:// 2为宽图片
			if (scrHeight < max) {
				// Wide images are held at min width, and a short one gets height max, so on a
				// 720-pixel screen a 400x20 image becomes 240x48.
				result[0] = min;
				result[1] = max;
			} else if (scrHeight >= max && scrHeight <= maxSize) {
				result[0] = min;
				result[1] = scrHeight;
			} else {
				if (scrWidth > scrHeight) {
					result[0] = min;
					result[1] = min * scrHeight / scrWidth;
				} else if (scrWidth == scrHeight) {
					result[0] = min;
					result[1] = min;
				} else {
					result[0] = min * scrWidth / scrHeight;
					result[1] = min;
				}
			}
			break;
		default:
			result[0] = scrWidth;
			result[1] = scrHeight;
			break;
		}
		return result;
	}

}
