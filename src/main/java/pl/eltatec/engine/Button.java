/*
 * Draws a bitmap at a position and swaps between an active and an unactive image as its flag
 * changes. Each constructor call registers the button in a static per-group registry. click tests
 * the tap against the bounds widened by clickRange. On a hit it deactivates every registered
 * member of the group before activating itself, so after a click only that button in the group
 * shows active.
 */
package pl.eltatec.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Button extends DrawableObject {

	private Bitmap active;
	private Bitmap unactive;
	private String group;
	private	boolean active_flag=false;
	/**
	 * Registry of every constructed button, keyed by group; it holds them weakly, so a button
	 * goes once nothing else keeps it. Buttons sharing a group behave as one exclusive selection.
	 */
	private static Map<String,Set<Button>> buttons=new HashMap<String,Set<Button>>();
	private float clickRange=0;

	public Button(String group,Bitmap active,Bitmap unactive ,int screenWidth,int screenHeight,Context context) {
		super(screenWidth,screenHeight,context);
		this.active = active;
		this.unactive = unactive;
		this.setBitmap(unactive);
		this.group = group;
		if(buttons.containsKey(group)){
			Set<Button> gr=buttons.get(group);			
			gr.add(this);			
		}else{
			Set<Button> gr=Collections.newSetFromMap(new WeakHashMap<Button,Boolean>());
			gr.add(this);
			buttons.put(group, gr);
		}
	}

	@Override
	public void draw(Canvas canvas) throws Exception {
		canvas.drawBitmap(getBitmap(), positionX, positionY, null);
	}


	@Override
	public void update() {
	}
	
	public void setClickRange(float clickRange) {
		this.clickRange = clickRange;
	}
	
	public boolean isActive_flag() {
		return active_flag;
	}
	
	/**
	 * With clickRange 0.5, width 40 and positionX 100, x must lie strictly between 80 and 160;
	 * height widens the y test the same way, and clickRange 0 uses the bare bounds.
	 */
	public boolean click(float x, float y){
		if( x> positionX-width*clickRange && x < positionX + width +width*clickRange 
		 && y> positionY-height*clickRange && y < positionY + height +height*clickRange) { 
			for(Button b : buttons.get(group)){
				b.setActive(false);
			}
			this.setActive(true);
			return true;
		}
		return false;
	}
	public void setActive(Boolean active) {
		this.active_flag = active;
		if(active==true){
			this.setBitmap(this.active);
		}else{
			this.setBitmap(this.unactive);
		}
	}

	@Override
	public void reset() {
		this.setActive(false);
	}

}
