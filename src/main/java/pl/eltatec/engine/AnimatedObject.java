package pl.eltatec.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Uogólnione obiekty animowane
 */
public abstract class AnimatedObject extends DrawableObject {

	
	protected int curentFramecCounter=0;//akutalna klatka
	protected int frameDelay=4;//opóźnienie miedzy klatkami
	protected int delayCounter=0;//licznik pętli
	
	protected ArrayList<Bitmap> frames=new ArrayList<Bitmap>(); //framesy animacji

	
	public AnimatedObject(int screenWidth,int screenHeight,Context context) {
		super(screenWidth,screenHeight,context);
	}
	
	public ArrayList<Bitmap> getFrames() {
		return frames;
	}
	public void setFrames(ArrayList<Bitmap> frames) {
		this.frames = frames;
	}
	/**
	 * Przejście do kolejnej klatki co frameDelay wywołań, z powrotem do pierwszej po ostatniej
	 */
	public void anim(){
		delayCounter++;
		// The frame advances only when the counter exceeds frameDelay, so it steps once every
		// frameDelay+1 calls. With the default 4, that is every 5th call.
		if(delayCounter >frameDelay){//czy duzo czasu minęło?			
			delayCounter=0;			
			curentFramecCounter++;
			// Wraps to the first frame after the last one. With an empty list this still resets to
			// 0.
			if(curentFramecCounter > getFrames().size()-1){
				curentFramecCounter=0;
			}
		}
	}

	public int getCurentFramecCounter() {
		return curentFramecCounter;
	}
	public Bitmap getCurrentFrame() {
		return getFrames().get(curentFramecCounter);
	}

	public void setFrameDelay(int frameDelay) {
		this.frameDelay = frameDelay;
	}

	public void setCurentFramecCounter(int curentFramecCounter) {
		this.curentFramecCounter = curentFramecCounter;
	}
}
