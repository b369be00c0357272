package com.elvavan.cnmeach.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Repeated box blurs approximate a Gaussian blur. Each pass writes its output transposed, so the
 * next pass, given w and h swapped, runs along the columns.
 */
public class BlurUtil {
    // Blur radius of the horizontal and the vertical pass
    private static float radiusX = 8;
    private static float radiusY = 8;
 
    // Number of box blur passes in each direction
    private static int iterations = 4;
 
    public static Drawable blurBitmap(Bitmap inbm) {
    	int w,h;
		 w = inbm.getWidth();
		 h = inbm.getHeight();
		 
		 int[] in_pixels = new int[w*h];
		 int[] out_pixels = new int[w*h];
		 // 用来创建一个新的bm，用来呈现修改后的图片
		 final Bitmap bmout = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		 
		 // 获得现有图片的像素图
		 inbm.getPixels(in_pixels, 0, w, 0, 0, w, h);
		 // 'in_pixels' now contains ARGB color data we can blur from.
		 for(int i=0;i<iterations;i++){
			 // After each pair of passes the data is back in in_pixels in row order.
			 boxBlurPass(in_pixels, out_pixels, w, h, radiusX);
			 boxBlurPass(out_pixels, in_pixels, h, w, radiusY);
		 }
		 
		 // Only a fractional radius changes anything here. At 8, frac is 0 and weight1 is 1, so
		 // each pixel is copied unchanged.
		 weightedBlurPass(in_pixels, out_pixels, w, h, radiusX);
		 weightedBlurPass(out_pixels, in_pixels, h, w, radiusY);
		 // 'in_pixels' now contains the blurred ARGB color data.
		 
		 bmout.setPixels(in_pixels, 0, w, 0, 0, w, h);
		 return new BitmapDrawable(bmout);
	}

	public static void boxBlurPass(final int[] in, int[] out, final int w, final int h, final float radius) {


		// THIS DOES NOT DO A WEIGHTED BLUR.
		int tr,tg,tb,ta; // running sums of the four 8-bit channels, highest byte first

		int index = 0;
		int _index = 0;

		// Lookup table from a channel sum to its average. With radius 8, div is 17, so sums up to
		// 255*17 all fit, and a sum of 170 maps to 10.
		final int div = (int)radius*2+1;
		final int [] dv = new int [256*div];

		for (int i=0, e=256*div; i<e; ++i)
			dv [i] = (i/div);
		
		

		// Moving box average along each row; the result is written transposed
		for(int y=0;y<h;++y){
			tr=tg=tb=ta=0; // reset color
			// Positions outside the row repeat the edge pixel.
			for(int q=-(int)radius;q<=(int)radius;++q){
				_index = y*w+clamp(q,0,w-1);
				tr += (in[_index]>>24) & 0xFF;
				tg += (in[_index]>>16) & 0xFF;
				tb += (in[_index]>>8 ) & 0xFF;
				ta += (in[_index]	 ) & 0xFF;
			}
			for(int x=0;x<w;++x){
				index = x*h+y;
				// x*h+y writes the output transposed.
				out[index]=dv[tr]<<24|dv[tg]<<16|dv[tb]<<8|dv[ta];

				// slide the box: add the pixel entering on the right, drop the one leaving on the left
				int right = x+(int)radius+1;
				if (right > w-1) {
					right = w-1;
				}
				int left = x-(int)radius;
				if (left < 0) {
					left = 0;
				}
				_index = y*w+right;
				int leftIndex = y*w+left;
				
				// The top channel is shifted before masking because >> keeps the sign bit.
				tr+=((in[_index]>>24)&0xFF)-((in[leftIndex]>>24)&0xFF);
				tg+=((in[_index]&0xFF0000)-(in[leftIndex]&0xFF0000))>>16;
				tb+=((in[_index]&0xFF00)-(in[leftIndex]&0xFF00))>>8;
				ta+=(in[_index]&0xFF)-(in[leftIndex]&0xFF);
			}
		}

	}

	public static void weightedBlurPass(final int in[], int out[], final int w, final int h, final float radius){
		int L,C,RR; // Left, Center, Right

		int index = 0;
		int _index = 0;

		// Blend weights: the neighbors count with the fractional part of the radius
		final int div = (int)radius;
		final float frac = radius-div;
		final float weight1=1f/(1+2*(radius-div));

		for(int y=0;y<h;++y){
			index = y*w;
			out[y]=in[index]; // push first pixel
			index = y+h;

			// Each inner pixel is blended with its left and right neighbor; the result is written transposed
			for(int x=1; x < w-1; ++x){
				_index = y*w+x;
				L=in[_index-1];
				C=in[_index];
				RR=in[_index+1];
				
				out[index]=(int)(((int)(((RR&0xFF)+(L&0xFF))*frac)+(C&0xFF))*weight1)
						| (int)(((int)((((L>>24)&0xFF)+((RR>>24)&0xFF))*frac)+((C>>24)&0xFF))*weight1)<<24
						| (int)(((int)((((L>>16)&0xFF)+((RR>>16)&0xFF))*frac)+((C>>16)&0xFF))*weight1)<<16
						| (int)(((int)((((L>>8)&0xFF)+((RR>>8)&0xFF))*frac)+((C>>8)&0xFF))*weight1)<<8;
				
				index += h;
			}
			out[index]=in[y*w+(w-1)]; // push last pixel
		}
	}


	/**
	 * Assumes a <= b.
	 */
	public static int clamp(int c, int a, int b) {
		return c<a? a:c>b? b:c; // quick clamp of int primitive
	}
}
