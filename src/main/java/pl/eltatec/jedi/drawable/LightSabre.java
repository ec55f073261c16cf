/*
 * Draws and animates the light sabre as a state machine running closed, opening, open, closing and
 * back to closed, with a separate thrown state that spins and scales the lit blade. openOrClose
 * starts a transition; anim advances frames and completes the transition once the opening or
 * closing list runs out. Each color owns three bitmaps, and swichColor refills the shared open,
 * close and on frame lists in place. draw layers the current blade frame over the hilt bitmap.
 * Sounds go through the Sounds singleton with a null context, so that singleton must already
 * exist.
 */
package pl.eltatec.jedi.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import pl.eltatec.engine.AnimatedObject;
import pl.eltatec.engine.AudioClip;
import pl.eltatec.engine.GameResources;
import pl.eltatec.jedi.R;
import pl.eltatec.jedi.Sounds;

public class LightSabre extends AnimatedObject {

	public enum SwordColor {
		NONE, GREEN, BLUE, RED, YELLOW, PURPLE
	}

	private ArrayList<Bitmap> openSabre;
	private ArrayList<Bitmap> closeSabre;
	private ArrayList<Bitmap> onSabre;
	/**
	 * closed and open are true only in the settled states; during a transition the matching
	 * opening or closing flag is set, and draw shows a blade only while sabre_is_open.
	 */
	public boolean sabre_is_closed;
	private boolean sabre_is_opening;
	public boolean sabre_is_open;
	private boolean sabre_is_closing;
	public boolean sabre_is_throwed;
	/**
	 * Spin angle in degrees and uniform scale of the thrown blade, both reset to 0 and 1 when the
	 * throw ends.
	 */
	float rotate;
	float scale;
	private long lastTimeUsed;
	private Bitmap closedSabre;
	/**
	 * Time of the last spin swoosh, limiting it to one every 300 ms.
	 */
	long last;
	/**
	 * Position remembered by the setters and restored by reset after a throw.
	 */
	float xstart, ystart;
	Bitmap blue1;
	Bitmap blue2;
	Bitmap blue3;
	Bitmap red1;
	Bitmap red2;
	Bitmap red3;
	Bitmap green1;
	Bitmap green2;
	Bitmap green3;
	Bitmap yellow1;
	Bitmap yellow2;
	Bitmap yellow3;
	Bitmap purple1;
	Bitmap purple2;
	Bitmap purple3;
	private SwordColor currentCollor;

	public LightSabre(final int sreenWidth, final int screenHeight,
			final Context context) {
		super(sreenWidth, screenHeight, context);
		openSabre = new ArrayList<Bitmap>();
		closeSabre = new ArrayList<Bitmap>();
		onSabre = new ArrayList<Bitmap>();
		lastTimeUsed = 0;
		rotate = 0;
		scale = 1;
		sabre_is_closed = true;
		sabre_is_opening = false;
		sabre_is_open = false;
		sabre_is_closing = false;
		sabre_is_throwed = false;
		last = 0;

		Resources r = context.getResources();
		// Every sabre bitmap is sized to 10% of screen width and 80% of height, so a 480x800
		// screen gives 48x640.
		closedSabre = GameResources.loadBitmap8888(r
				.getDrawable(R.drawable.sabre1), (int) (sreenWidth * .1f),
				(int) (screenHeight * .8f));
		blue1 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.sabre3),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		blue2 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.sabre5),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		blue3 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.sabre7),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));

		red1 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.s1red),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		red2 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.s2red),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		red3 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.s3red),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));

		green1 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.s1green),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		green2 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.s2green),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		green3 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.s3green),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));

		yellow1 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.syellow1),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		yellow2 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.syellow2),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		yellow3 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.syellow3),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));

		purple1 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.spurple1),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		purple2 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.spurple2),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));
		purple3 = GameResources.loadBitmap8888(r.getDrawable(R.drawable.spurple3),
				(int) (sreenWidth * .1f), (int) (screenHeight * .8f));

		// Starting at NONE makes BLUE count as a change, so the frame lists get filled. With a
		// null hum nothing closes, opens or sounds, but the 300 ms sleep still runs.
		currentCollor = SwordColor.NONE;
		swichColor(SwordColor.BLUE, null);
		setFrames(onSabre);
		setBitmap(getCurrentFrame());
		setFrameDelay(0);
	}

	public void setPositionX(float h) {
		xstart = h;
		super.setPositionX(h);
	}
	public void throwSabre() {
		this.sabre_is_throwed = true;
	}

	public void setPositionY(float h) {
		ystart = h;
		super.setPositionY(h);
	}

	@Override
	public void draw(Canvas canvas) throws Exception {
		if (!sabre_is_open) {
			canvas.drawBitmap(closedSabre, positionX, positionY, null);
		} else if (sabre_is_throwed) {
			// Moves the origin to positionX, scales, then rotates around a point halfway across
			// and 70% down, so the blade spins about its lower part; save/restore keeps these
			// transforms out of later draws.
			canvas.save();
			canvas.translate(positionX, 0);
			canvas.scale(scale, scale);
			canvas.rotate(this.rotate, this.width / 2, this.height * 0.7f);
			canvas.drawBitmap(closedSabre, 0, positionY,
					null);

			canvas.drawBitmap(getCurrentFrame(), 0, positionY, null);
			canvas.translate(100, 0);
			canvas.restore();
		} else {
			canvas.drawBitmap(closedSabre, positionX, positionY, null);
			canvas.drawBitmap(getCurrentFrame(), positionX, positionY, null);
		}
	}

	private void open(AudioClip hum) {
		Sounds.getInstance(null).playSwordOn();
		// Restarts the frame counter so both opening frames play from the first; the hum loop
		// starts only if it is not already playing.
		curentFramecCounter = 0;
		setFrames(openSabre);
		sabre_is_closed = false;
		sabre_is_opening = true;
		if (!hum.isPlaying())
			hum.loop();
	}

	public void close(AudioClip hum, boolean sound) {
		if (sound)
			Sounds.getInstance(null).playSwordOff();
		// sabre_is_closed stays false until anim finishes the closing frames, so openOrClose
		// ignores presses meanwhile.
		curentFramecCounter = 0;
		setFrames(closeSabre);
		sabre_is_closing = true;
		sabre_is_open = false;
		hum.stop();
	}

	public void openOrClose(AudioClip hum) {
		// 800 ms debounce, and the state checks keep a press from interrupting a transition in
		// progress.
		if (System.currentTimeMillis() - lastTimeUsed > 800) {
			lastTimeUsed = System.currentTimeMillis();
			if (sabre_is_closed && !sabre_is_opening) {
				open(hum);
			} else if (sabre_is_open && !sabre_is_closing) {
				close(hum, true);
			}
		}
	}

	@Override
	public void anim() {
		delayCounter++;
		// With frameDelay 0 each call advances one frame: after open the counter goes 0, 1, then
		// 2, which reaches the two opening frames and makes the sabre open on the second update.
		if (delayCounter > frameDelay) {
			delayCounter = 0;
			curentFramecCounter++;
			if (sabre_is_opening && curentFramecCounter >= openSabre.size()) {
				setFrames(onSabre);
				sabre_is_opening = false;
				sabre_is_open = true;
				curentFramecCounter = 0;
			} else if (sabre_is_closing
					&& curentFramecCounter >= closeSabre.size()) {
				sabre_is_closing = false;
				sabre_is_closed = true;
				setFrames(onSabre);
				curentFramecCounter = 0;
			} else if (curentFramecCounter > getFrames().size() - 1) {
				curentFramecCounter = 0;
			}
		}
	}

	@Override
	public void update() {
		anim();
		if (sabre_is_throwed) {

			if (System.currentTimeMillis() - last > 300) {
				Sounds.getInstance(null).playSword(0);
				last = System.currentTimeMillis();
			}
			// Each update adds 20 degrees. Updates 1 to 24 shrink scale by 0.03 down to 0.28,
			// updates 25 to 35 hold it, and from 720 degrees it grows by 0.05 until 1080 degrees
			// at update 54, where reset restores it.
			rotate += 20;
			if (rotate < 500) {
				scale -= .03f;
			} else if (rotate >= 720) {
				scale += .05f;
			}
			if (rotate >= 1080) {
				reset();
			}

		}
	}

	@Override
	public void reset() {
		rotate = 0;
		scale = 1;
		Sounds.getInstance(null).playSword(2);
		sabre_is_throwed = false;
		positionX = xstart;
		positionY = ystart;
	}

	/**
	 * A repeated color does nothing. Otherwise it closes with sound when a hum is given, rebuilds
	 * the frames, blocks the calling thread 300 ms and reopens. Close frames are the open frames
	 * reversed; NONE leaves all lists empty.
	 */
	public void swichColor(SwordColor color, AudioClip hum) {
		if (currentCollor != color) {
			if (hum != null)
				close(hum, true);
			currentCollor = color;
			onSabre.clear();
			closeSabre.clear();
			openSabre.clear();
			switch (color) {
			case BLUE:
				onSabre.add(blue3);
				openSabre.add(blue1);
				openSabre.add(blue2);
				closeSabre.add(blue2);
				closeSabre.add(blue1);
				break;
			case RED:
				onSabre.add(red3);
				openSabre.add(red1);
				openSabre.add(red2);
				closeSabre.add(red2);
				closeSabre.add(red1);
				break;
			case GREEN:
				onSabre.add(green3);
				openSabre.add(green1);
				openSabre.add(green2);
				closeSabre.add(green2);
				closeSabre.add(green1);
				break;
			case YELLOW:
				onSabre.add(yellow3);
				openSabre.add(yellow1);
				openSabre.add(yellow2);
				closeSabre.add(yellow2);
				closeSabre.add(yellow1);
				break;
			case PURPLE:
				onSabre.add(purple3);
				openSabre.add(purple1);
				openSabre.add(purple2);
				closeSabre.add(purple2);
				closeSabre.add(purple1);
				break;
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (hum != null)
				open(hum);
		}
	}

}
