/*
 * Static helpers drawing from one shared Random; both swap reversed bounds, then scale nextDouble
 * by the span end minus start plus one.
 */
package pl.eltatec.engine;

import java.util.Random;

/**
 * Generator liczb pseudolosowych
 */
public class Randomizer {

	private static Random aRandom=new Random();
	
	public static int getRandomInteger(int aStart, int aEnd){
	      
		if ( aStart > aEnd ) {
		 int tmp = aStart;
		 aStart=aEnd;
		 aEnd = tmp;
		}
	 
		// Computed in long so a full int span cannot overflow; for 3..5 the span is 3, giving 3, 4
		// or 5.
		long range = (long)aEnd - (long)aStart + 1;

		long fraction = (long)(range * aRandom.nextDouble());
		return (int)(fraction + aStart);
	}
	
	public static float getRandomFloat(int aStart, int aEnd){
	    
		if ( aStart > aEnd ) {
		 int tmp = aStart;
		 aStart=aEnd;
		 aEnd = tmp;
		}
	 
		long range = (long)aEnd - (long)aStart + 1;

		float fraction = (float)(range * aRandom.nextDouble());
		return fraction + aStart;
	}
}
