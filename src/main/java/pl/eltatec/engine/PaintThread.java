/*
 * Renders on its own thread while state equals RUNNING, and stops after the current pass once
 * state changes. Each pass may advance the engine. It then locks the surface canvas, clears it to
 * black and has GameEngine draw while holding a lock on the SurfaceHolder. The finally block posts
 * any canvas that was locked, even when drawing throws.
 */
package pl.eltatec.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;

import pl.eltatec.jedi.GameEngine;

public class PaintThread extends Thread {
    /** Handle to the surface manager object we interact with */
    private SurfaceHolder mSurfaceHolder;

    public int state=RUNNING;//TODO:volatile
    public static final int RUNNING=1;
    public static final int PAUSED=2;
    long lasttime=0;
    
    private GameEngine gEngine;
    

    public PaintThread(SurfaceHolder surfaceHolder, Context context,
    		Handler handler,GameEngine gEngine) {
        // get handles to some important objects
        mSurfaceHolder = surfaceHolder;
        this.gEngine=gEngine;
    }
    
    @Override
    public void run() {
        while (state==RUNNING) {
        	//TODO:implement FPSCounter
       		if(System.currentTimeMillis()-lasttime>25){//czas co jaki obrazek ma sie odswiezyc
                gEngine.update();
                lasttime=System.currentTimeMillis();
            }
            
            Canvas c = null;
            try {
                c = mSurfaceHolder.lockCanvas(null);
                synchronized (mSurfaceHolder) {
                	c.drawColor(Color.BLACK);
                	gEngine.draw(c);
                  	
                }
            } catch(Exception e){
            	e.printStackTrace();
            }finally {
                if (c != null) {
                    mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }
}
