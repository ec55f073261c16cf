/*
 * Renders a Drawable onto a new bitmap of the requested size, as ARGB_4444 or ARGB_8888. Both
 * public methods go through one private helper that stretches the drawable over the whole bitmap.
 */
package pl.eltatec.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Ładowanie grafik: obrazek rysowany na nową bitmapę o podanym rozmiarze
 */
public class GameResources {

	public static Bitmap loadBitmap4444(Drawable drawable,int width,int height){
		return loadBitmap(drawable, width, height, Bitmap.Config.ARGB_4444);
	}

	public static Bitmap loadBitmap8888(Drawable drawable,int width,int height){
		return loadBitmap(drawable, width, height, Bitmap.Config.ARGB_8888);
	}

	private static Bitmap loadBitmap(Drawable drawable,int width,int height,Bitmap.Config config){
		// Width and height must both be positive, or createBitmap throws IllegalArgumentException.
		Bitmap bitmap=Bitmap.createBitmap(width, height, config);
		Canvas canvas=new Canvas(bitmap);
		// Rozciąga obrazek na całą bitmapę
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
