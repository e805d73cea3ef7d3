package com.cyvotia.app273661.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app273661.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	
	/**
	 * Generic Bitmap scaling routine.
	 * This routine computes scaled height, and width based on the pixel density of the handset, and bounds to host a scaled image.
	 */
	public static final Bitmap scaleBitmap(Bitmap orig, int decodedWidthDiscrete, int decodedHeightDiscrete) {
		int decodedWidth =	orig.getWidth(),
		decodedHeight =	orig.getHeight();
		
		// Dynamic routine to scale the icons to resolution
		float scaleFactor = 1;
		
		// Without metrics the factor stays 1 and the raw pixel sizes are used.
		if (SystemManager.getInstance().getDisplay().getMetrics() != null) {
			scaleFactor = SystemManager.getInstance().getDisplay().getMetrics().density;
			decodedWidth = orig.getScaledWidth(SystemManager.getInstance().getDisplay().getMetrics());
			decodedHeight = orig.getScaledHeight(SystemManager.getInstance().getDisplay().getMetrics());
		}
		
		// Bounds are converted to pixels and rounded up, e.g. 48 at density 1.5 gives 72.
		int widthDesired =	(int)Math.ceil(decodedWidthDiscrete * scaleFactor), // ceiling value of what the actual width needs to be
			heightDesired = (int)Math.ceil(decodedHeightDiscrete * scaleFactor); // ceiling value of what the actual height needs to be
			
		// Width over height after density scaling, e.g. 200x100 gives 2.0.
		float sizeRatio =	(float)decodedWidth / (float)decodedHeight;
		
		// keep the aspect ratio of the original
		if(decodedWidth > decodedHeight) {
			// Only the shorter side shrinks: a 200x100 image bounded by 72x72 becomes 72x36.
			// Square images keep both bounds.
			heightDesired =	(int)	(heightDesired / sizeRatio);
		} else if(decodedHeight > decodedWidth) {
			widthDesired =	(int)	(widthDesired * sizeRatio);
		}
		
		return	Bitmap.createScaledBitmap(orig, widthDesired, heightDesired, true);
	}
	
	/**
	 * Read an image file into memory
	 * @param file
	 * @return the bitmap, or null if the file does not exist
	 * @throws IOException
	 */
	public static final Bitmap decodeFile(final File file) throws IOException {
		InputStream is = null;
		Bitmap bmp = null;
		
		try {
			// A missing file gives null without opening a stream.
			if(file.exists()) {
				is = new FileInputStream(file);
				bmp = BitmapFactory.decodeStream(is);
			}
		} finally {
			// The stream is closed even when decoding throws.
			if(is != null) {
				is.close();
			}
		}
		
		return bmp;
	}
	
}
