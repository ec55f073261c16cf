/*
 * Full-screen lightning effect built from six force images, each followed by one shared
 * transparent frame, so the images flash with blank frames between them while it animates. All
 * twelve frames are scaled to the screen size in ARGB 4444 format. update just advances the
 * inherited animation, and draw paints the current frame at the object's position.
 */
package pl.eltatec.jedi.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import pl.eltatec.engine.AnimatedObject;
import pl.eltatec.engine.GameResources;
import pl.eltatec.jedi.R;

public class LigtingForce extends AnimatedObject {

	/**
	 * The transparent bitmap is loaded once and added six times, so every second frame is the same
	 * object.
	 */
	public LigtingForce(final int screenWidth, final int screenHeight, final Context context) {
		super(screenWidth, screenHeight, context);

		Resources r = context.getResources();
		Bitmap trans = GameResources.loadBitmap4444(r.getDrawable(R.drawable.transparent),
				screenWidth, screenHeight);

		// force frames, each followed by a transparent frame
		getFrames().add(GameResources.loadBitmap4444(r.getDrawable(R.drawable.force1), screenWidth,
				screenHeight));
		getFrames().add(trans);
		getFrames()
				.add(GameResources.loadBitmap4444(r.getDrawable(R.drawable.force2), screenWidth,
						screenHeight));
		getFrames().add(trans);
		getFrames()
				.add(GameResources.loadBitmap4444(r.getDrawable(R.drawable.force3), screenWidth,
						screenHeight));
		getFrames().add(trans);
		getFrames()
				.add(GameResources.loadBitmap4444(r.getDrawable(R.drawable.force4), screenWidth,
						screenHeight));
		getFrames().add(trans);
		getFrames()
				.add(GameResources.loadBitmap4444(r.getDrawable(R.drawable.force5), screenWidth,
						screenHeight));
		getFrames().add(trans);
		getFrames()
				.add(GameResources.loadBitmap4444(r.getDrawable(R.drawable.force6), screenWidth,
						screenHeight));
		getFrames().add(trans);

		this.setBitmap(this.getCurrentFrame());
		this.setFrameDelay(0);
	}

	@Override
	public void draw(Canvas canvas) throws Exception {
		canvas.drawBitmap(this.getCurrentFrame(), positionX, positionY, null);
	}

	@Override
	public void update() {
		anim();
	}

	/**
	 * Nothing to restore: the effect keeps no state of its own beyond the inherited frame
	 * position.
	 */
	@Override
	public void reset() {
	}

}
