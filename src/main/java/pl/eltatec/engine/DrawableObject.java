package pl.eltatec.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Uogólniony obiekt rysowany: pozycja na ekranie i bitmapa, od której bierze rozmiar
 */
public abstract class DrawableObject {

	protected float positionX=0;
	protected float positionY=0;
	public int width=0;//szerokość bitmapy
	public int height=0;//wysokość bitmapy

	private Bitmap bitmap;

	public DrawableObject(int screenWidth,int screenHeight,Context context) {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * Ustawia bitmapę; width i height przyjmują jej rozmiar
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public void setPositionX(float positionX) {
		this.positionX = positionX;
	}

	public void setPositionY(float positionY) {
		this.positionY = positionY;
	}

	public abstract void draw(Canvas canvas) throws Exception;

	public abstract void update();

	public abstract void reset();
}
