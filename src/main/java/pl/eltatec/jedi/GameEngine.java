/*
 * Holds the scene: a selected background, a sabre, a lightning effect and several Button groups,
 * driven by outside input and render calls. touch routes each tap first to the crystals, unless in
 * force mode, and then through the mode buttons, background cycling and the info screen. A tap
 * that none of these take goes to the sabre or the force effect, depending on force_flag,
 * sabre_flag and throw_active. touchHold and stopTouch move the force effect and end it with its
 * looping sound. update advances the sabre and the effect, and draw paints the background, the
 * effect, the sabre and the buttons in that order.
 */
package pl.eltatec.jedi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import pl.eltatec.engine.AudioClip;
import pl.eltatec.engine.Button;
import pl.eltatec.engine.DrawableObject;
import pl.eltatec.engine.GameResources;
import pl.eltatec.jedi.drawable.LightSabre;
import pl.eltatec.jedi.drawable.LigtingForce;

/**
 * Wybór menu TODO:draw vs update
 */
public class GameEngine extends DrawableObject{

	/**
	 * While true, the crystals are neither drawn nor clickable, and taps that hit no button fire
	 * the force effect at the tap point.
	 */
	private boolean force_flag=false;
	public boolean sabre_flag=true;
	public boolean color_flag=false;
	/**
	 * Set by force and cleared by stopTouch; draw paints the lightning effect only while it holds.
	 */
	private boolean force_active=false;
	public boolean throw_active=false;
	private ArrayList<Bitmap> backgrounds = new ArrayList<Bitmap>();
	/**
	 * Index into backgrounds, cycled by the background button through 0, 1, 2 and back to 0.
	 */
	private int currentBackground=0;
	
	float rotate=0;
	
	
	private LigtingForce ligtingForce;
    public LightSabre lightSabre;
    
    public AudioClip tesla;
    public AudioClip swordOn;
	    
	private Bitmap background1;
	private Bitmap background2;
	
	//przyciski
	private Button cristalBlueButton;
	private Button cristalRedButton;
	private Button cristalGreenButton;
	private Button cristalYellowButton;
	private Button cristalPurpleButton;
	
	private Button swordButton;
	private Button swordThrowButton;
	
	private Button backgroundButton;
	private Button infoButton;
	
	private Button forceButton;
	
	
	private Context context;

	public GameEngine(int screenWidth,int screenHeight, Context context) {
		super(screenWidth,screenHeight,context);
		
		this.context = context;

		this.ligtingForce = new LigtingForce(screenWidth, screenHeight, context);

		this.lightSabre=new LightSabre(screenWidth, screenHeight, context);
		// Centres the sabre horizontally: with screenWidth 480 and a sabre 60 wide, X is 210.
		this.lightSabre.setPositionX(screenWidth/2-lightSabre.getWidth()/2);
		this.lightSabre.setPositionY(screenHeight*0.05f);

		this.tesla=new AudioClip(context, R.raw.force1);
		this.swordOn=new AudioClip(context, R.raw.swordback);
		


		Resources r=context.getResources();

		// Backgrounds are requested at the full screen size, because draw paints them at the
		// origin.
		background1=GameResources.loadBitmap4444(r.getDrawable(R.drawable.background1),screenWidth,screenHeight);
		background2=GameResources.loadBitmap4444(r.getDrawable(R.drawable.background2),screenWidth,screenHeight);
		backgrounds.add(background1);
		backgrounds.add(background2);
		backgrounds.add(GameResources.loadBitmap4444(r.getDrawable(R.drawable.background3),screenWidth,screenHeight));
		
		//ładowanie przycisków ze zmniejszeniem do roz.
		Bitmap forceImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttonforce1),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		Bitmap forceActiveImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttonforce2),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		
		// Mode, background and info button images are requested at 20% by 11% of the screen, and
		// crystals at 10% by 5%, so every size follows the display.
		Bitmap swordImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttonsword1),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		Bitmap swordActiveImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttonsword2),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		Bitmap throwImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttonthrow1),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		Bitmap throwActiveImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttonthrow2),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		
		Bitmap backgroundButtonImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttonback2),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		
		Bitmap infoImage=GameResources.loadBitmap8888(r.getDrawable(R.drawable.buttoinfo2),(int)(screenWidth *0.2f),(int)(screenHeight*0.11f));
		
		
		
		//cristale
		Bitmap cristal_red=GameResources.loadBitmap8888(r.getDrawable(R.drawable.cristalred),(int)(screenWidth *0.1f),(int)(screenHeight*0.05f));
		
		Bitmap cristal_blue=GameResources.loadBitmap8888(r.getDrawable(R.drawable.cristalblue),(int)(screenWidth *0.1f),(int)(screenHeight*0.05f));
		Bitmap cristal_green=GameResources.loadBitmap8888(r.getDrawable(R.drawable.cristalgreen),(int)(screenWidth *0.1f),(int)(screenHeight*0.05f));
		Bitmap cristal_yellow=GameResources.loadBitmap8888(r.getDrawable(R.drawable.cristalyellow),(int)(screenWidth *0.1f),(int)(screenHeight*0.05f));
		Bitmap cristal_purple=GameResources.loadBitmap8888(r.getDrawable(R.drawable.cristalpurple),(int)(screenWidth *0.1f),(int)(screenHeight*0.05f));
		//dodanie przycisków 
		this.cristalBlueButton=new Button("cr", cristal_blue, cristal_blue, screenWidth, screenHeight, context);
		// All five crystals share group cr and use one image for both states, so selection shows
		// no visual change; clickRange 0.5 widens each hit box by half its size on every side.
		cristalBlueButton.setClickRange(0.5f);
		// Every crystal's X uses the blue button's width, so the column lines up as long as the
		// crystals share one size; Y steps by 12% of the height, from 0.24 for purple to 0.72 for
		// blue.
		this.cristalBlueButton.setPositionX(screenWidth-this.cristalBlueButton.getWidth()-screenWidth*0.05f);
		this.cristalBlueButton.setPositionY(screenHeight*0.72f);
		
		this.cristalRedButton=new Button("cr", cristal_red , cristal_red , screenWidth, screenHeight, context);
		this.cristalRedButton.setPositionX(screenWidth-this.cristalBlueButton.getWidth()-screenWidth*0.05f);
		this.cristalRedButton.setPositionY(screenHeight*0.60f);
		cristalRedButton.setClickRange(0.5f);
		
		this.cristalGreenButton=new Button("cr", cristal_green , cristal_green , screenWidth, screenHeight, context);
		this.cristalGreenButton.setPositionX(screenWidth-this.cristalBlueButton.getWidth()-screenWidth*0.05f);
		this.cristalGreenButton.setPositionY(screenHeight*0.48f);
		cristalGreenButton.setClickRange(0.5f);
		
		this.cristalYellowButton=new Button("cr", cristal_yellow , cristal_yellow , screenWidth, screenHeight, context);
		this.cristalYellowButton.setPositionX(screenWidth-this.cristalBlueButton.getWidth()-screenWidth*0.05f);
		this.cristalYellowButton.setPositionY(screenHeight*0.36f);
		cristalYellowButton.setClickRange(0.5f);
		
		this.cristalPurpleButton=new Button("cr", cristal_purple , cristal_purple , screenWidth, screenHeight, context);
		this.cristalPurpleButton.setPositionX(screenWidth-this.cristalBlueButton.getWidth()-screenWidth*0.05f);
		this.cristalPurpleButton.setPositionY(screenHeight*0.24f);
		cristalPurpleButton.setClickRange(0.5f);
		
		// Sword, throw and force share group but, so choosing one mode deactivates the other two;
		// sword starts active to match sabre_flag being true.
		this.swordButton=new Button("but", swordActiveImage, swordImage, screenWidth, screenHeight, context);
		this.swordButton.setPositionX(screenWidth*0.05f);
		this.swordButton.setPositionY(screenHeight*0.48f);
		this.swordButton.setActive(true);
		
		
		this.swordThrowButton=new Button("but", throwActiveImage, throwImage, screenWidth, screenHeight, context);
		this.swordThrowButton.setPositionX(screenWidth*0.05f);
		this.swordThrowButton.setPositionY(screenHeight*0.60f);
		
		this.backgroundButton=new Button("back", backgroundButtonImage, backgroundButtonImage, screenWidth, screenHeight, context);
		this.backgroundButton.setPositionX(screenWidth*0.05f);
		this.backgroundButton.setPositionY(screenHeight*0.24f);
		
		this.infoButton=new Button("info", infoImage, infoImage, screenWidth, screenHeight, context);
		this.infoButton.setPositionX(screenWidth*0.05f);
		this.infoButton.setPositionY(screenHeight*0.12f);
		//TODO:dodać wiecej przycisków g wl dzwiek
		
		this.forceButton=new Button("but", forceActiveImage, forceImage, screenWidth, screenHeight, context);
		this.forceButton.setPositionX(screenWidth*0.05f);
		this.forceButton.setPositionY(screenHeight*0.72f);
		
		Sounds.getInstance(context);

	}
	
    @Override
    public void draw(Canvas canvas) throws Exception {
    	
    	canvas.drawBitmap(this.backgrounds.get(this.currentBackground), 0, 0, null);
    	
    		if(this.force_active){
    			this.ligtingForce.draw(canvas);
    		}
    		this.lightSabre.draw(canvas);
    		
    	    // Crystals are hidden in force mode, which matches touch ignoring them then.
    	    if (!this.force_flag){
    	    	this.cristalBlueButton.draw(canvas);
	     		this.cristalRedButton.draw(canvas);
	     		this.cristalGreenButton.draw(canvas);
	     		this.cristalPurpleButton.draw(canvas);
	     		this.cristalYellowButton.draw(canvas);
     		}
    	
    	// Mode, background and info buttons are drawn last, on top of the sabre and the effect.
    	this.swordButton.draw(canvas);
    	
    	this.forceButton.draw(canvas);
    	
    	this.swordThrowButton.draw(canvas);
    	
    	this.backgroundButton.draw(canvas);
    	
    	this.infoButton.draw(canvas);

	}

	@Override
    public void update() {
    	this.lightSabre.update();
        this.ligtingForce.update();
        
    }
	
	/**
	 * zatrzymanie mocy i jej dzwieku
	 */
	public void stopTouch(){
		// Clearing force_active hides the effect on the next draw; tesla.stop also clears its loop
		// flag, so the sound does not restart on completion.
		this.force_active=false;
		this.tesla.stop();
	}

	@Override
	public void reset() {
		
	}

	/**
	 * Event dla przycisków jestli trzymamy
	 * @param x
	 * @param y
	 */
	public void touchHold(float x,float y){
		
		// Dragging moves the effect only in force mode; otherwise holding does nothing.
		if(force_flag){
			this.force(x, y);
		}
		
	}
	
	/**
	 * Kliknięcia dla menu
	 */
	public void touch(float x, float y) {		
	
		// Set when a crystal takes the tap (the sabre not thrown), so it does not also reach the sabre.
		boolean cristal=false;
		// A crystal click still activates its button while the sabre is thrown, because click runs
		// before the throw test; the colour then stays the same and cristal ends false.
		if(!this.force_flag){
			cristal=true;
			if(this.cristalBlueButton.click(x,y) && !lightSabre.sabre_is_throwed){
				this.lightSabre.swichColor(LightSabre.SwordColor.BLUE, this.swordOn);			
			}else if( this.cristalRedButton.click(x, y) && !lightSabre.sabre_is_throwed){
				this.lightSabre.swichColor(LightSabre.SwordColor.RED, this.swordOn);
			}else if( this.cristalGreenButton.click(x, y) && !lightSabre.sabre_is_throwed){
				this.lightSabre.swichColor(LightSabre.SwordColor.GREEN, this.swordOn);
			}else if( this.cristalYellowButton.click(x, y) && !lightSabre.sabre_is_throwed){
				this.lightSabre.swichColor(LightSabre.SwordColor.YELLOW, this.swordOn);
			}else if( this.cristalPurpleButton.click(x, y) && !lightSabre.sabre_is_throwed){
				this.lightSabre.swichColor(LightSabre.SwordColor.PURPLE, this.swordOn);
			}else{
				cristal=false;
			}
		}
		
		// Mode buttons are tested after the crystals, and the else-if chain lets one tap act on at
		// most one of them.
		if( this.forceButton.click(x, y) ){
			swordOn.stop();//zatrz dzwiek miecza
			this.force_flag=true;
			this.sabre_flag=false;
			this.throw_active=false;
			this.color_flag=false;
		}else if( this.swordButton.click(x, y) ){
			this.force_flag=false;
			this.sabre_flag=true;
			this.throw_active=false;
			this.color_flag=false;
			// The hum restarts only if it is silent and the sabre is open, so returning to sword
			// mode neither doubles it nor plays it for a closed blade.
			if(!this.swordOn.isPlaying() && lightSabre.sabre_is_open){
				this.swordOn.loop();
			}
		}else if( this.swordThrowButton.click(x, y) ){
			if(!this.swordOn.isPlaying() && lightSabre.sabre_is_open){
			this.swordOn.loop();
			}
			this.throw_active=true;
			this.force_flag=false;
			this.sabre_flag=true;
			this.color_flag=false;
		}else if( this.backgroundButton.click(x, y) ){
			// With three backgrounds, index 2 wraps to 0 and any other index steps up by one.
			if(this.currentBackground+1>=this.backgrounds.size()){
				this.currentBackground=0;
			}else{
				this.currentBackground=this.currentBackground+1;
			}
		}else if( this.infoButton.click(x, y) ){
			Intent i = new Intent(context, AboutActivity.class);
			context.startActivity(i);	
		}else if( this.force_flag ){
			this.force(x, y);			
		}else if ( this.sabre_flag && !cristal) {
			if(this.throw_active){		
				// In throw mode a closed sabre is first opened with its sound and then thrown;
				// outside throw mode each tap toggles it open or closed.
				if(this.lightSabre.sabre_is_closed){
					this.lightSabre.openOrClose(this.swordOn);
				}
				this.lightSabre.throwSabre();
			}else{
				this.lightSabre.openOrClose(this.swordOn);			
			}
		}
			
	}
	
	/**
	 * Funkcja obsługa mocy
	 * @param x
	 * @param y
	 */
	private void force(float x, float y) {
		// Centres the effect horizontally on the touch and places the touch point 70% down its
		// height, so with height 200 and y 500 its top is at 360.
		this.ligtingForce.setPositionX(x-this.ligtingForce.width/2);
		this.ligtingForce.setPositionY(y-this.ligtingForce.height*0.7f);
		this.force_active=true;
		
		// Starts the looping sound only once, so repeated calls during a drag leave it playing.
		if(!this.tesla.isPlaying()){
			this.tesla.loop();
		}

	}
}
