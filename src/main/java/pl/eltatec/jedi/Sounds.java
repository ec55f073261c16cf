/*
 * Holds one process-wide SoundPool with sabre on, off and return sounds plus three light and four
 * heavy swing samples, all loaded when the single instance is first built. getInstance uses its
 * context only on that first call, so later callers may pass null. playSword picks a swing set by
 * force.
 */
package pl.eltatec.jedi;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import pl.eltatec.engine.Randomizer;

public class Sounds {
    private SoundPool soundPool;
    private static Sounds instance;
    private int swordon;
    private int swordoff;
    private int swordback;
    private int[] lightSwings;
    private int[] heavySwings;

    /**
     * Up to 8 streams play at once on the music stream, the same stream Jedi binds the volume keys
     * to. SoundPool loads asynchronously, so a play right after creation may be silent.
     */
    private Sounds(Context context) {
		lightSwings = new int[3];
		heavySwings = new int[4];
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		swordon = soundPool.load(context, R.raw.swordonn, 1);
		swordoff = soundPool.load(context, R.raw.swordoff, 1);
		swordback = soundPool.load(context, R.raw.swordback, 1);
		lightSwings[0] = soundPool.load(context, R.raw.m1, 1);
		lightSwings[1] = soundPool.load(context, R.raw.m3, 1);
		lightSwings[2] = soundPool.load(context, R.raw.m2, 1);
		heavySwings[0] = soundPool.load(context, R.raw.m4, 1);
		heavySwings[1] = soundPool.load(context, R.raw.m5, 1);
		heavySwings[2] = soundPool.load(context, R.raw.m6, 1);
		heavySwings[3] = soundPool.load(context, R.raw.m7, 1);
	}

    
    /**
     * Not synchronized; the first caller must supply a real context.
     */
    public static Sounds getInstance(Context context){
    	if(instance==null){
    		instance = new Sounds(context);
    	}
    	return instance;
    }
    
    public void stop() {
	
    }
    
    /**
     * Exactly 0 plays the light sample picked from the range 1..1, which the thrown sabre uses.
     * Above 0.9 and below 3 picks a random light swing from 0..2, and 3 or more a random heavy
     * swing from 0..3. Other values, such as 0.5 or negative ones, play nothing.
     */
    public void playSword(float force){
    	if(force==0){
    		soundPool.play(lightSwings[Randomizer.getRandomInteger(1,1)], 1, 1, 0, 0, 1);
    	}else if(force>.9f && force<3){
    		soundPool.play(lightSwings[Randomizer.getRandomInteger(0,2)], 1, 1, 0, 0, 1);
    	}else if(force>=3){
    		soundPool.play(heavySwings[Randomizer.getRandomInteger(0,3)], 1, 1, 0, 0, 1);
    	}
    }
    
    public void playBack(){
    	soundPool.play(swordback, 1, 1, 0, 0, 1);
    }
    
    public void playSwordOn(){
    	soundPool.play(swordon, 1, 1, 0, 0, 1);
    }
    
    public void playSwordOff(){
    	soundPool.play(swordoff, 1, 1, 0, 0, 1);
    }
    
    public void destroy(){
    	soundPool.release();
    }
}
