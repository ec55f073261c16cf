/*
 * Checks engine pieces on their own under Robolectric: the button hit box and click range, one
 * active button per group, AnimatedObject's frame timing, Randomizer's range, FPSCounter's rate,
 * GameResources' bitmaps, and AudioClip playback over a shadow media player. Clip time is moved on
 * the main looper by idle rather than slept.
 */
package pl.eltatec.engine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import pl.eltatec.jedi.R;

/** The engine's rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Bitmap bitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void buttonHitBoxExcludesEdgesAndGrowsByTheClickRange() {
		Button button = new Button("hit", bitmap(100, 50), bitmap(100, 50), 480, 800, context);
		button.setPositionX(100);
		button.setPositionY(100);
		// A 100 x 50 button at (100, 100) spans x 100 to 200 and y 100 to 150; points strictly
		// inside hit, while points on an edge miss.
		assertTrue(button.click(101, 101) && button.click(199, 149));
		assertFalse(button.click(100, 120) || button.click(200, 120) || button.click(150, 150));
		// Range 0.5 widens each side by half the size, giving x edges 50 and 250 and y edges 75
		// and 175, still exclusive.
		button.setClickRange(0.5f);
		assertTrue(button.click(51, 76) && button.click(249, 174));
		assertFalse(button.click(50, 120) || button.click(150, 175));
	}

	@Test
	public void oneButtonOfAGroupIsActiveUntilReset() {
		Bitmap on = bitmap(10, 10), off = bitmap(10, 10);
		Button first = new Button("group", on, off, 480, 800, context);
		// Same group name and bitmaps; the second sits at (50, 0), clear of the first's 10 x 10
		// box at the origin.
		Button second = new Button("group", on, off, 480, 800, context);
		second.setPositionX(50);
		assertSame(off, first.getBitmap());
		first.click(5, 5);
		assertTrue(first.isActive_flag());
		assertSame(on, first.getBitmap());
		second.click(55, 5);
		assertTrue(second.isActive_flag());
		assertFalse(first.isActive_flag());
		assertSame(off, first.getBitmap());
		// (30, 5) misses the first button, so the group's active member stays the second.
		assertFalse(first.click(30, 5));
		assertTrue(second.isActive_flag());
		second.reset();
		assertFalse(second.isActive_flag());
		assertSame(off, second.getBitmap());
	}

	@Test
	public void animationStepsOnceEveryFrameDelayPlusOneCallsAndWraps() {
		AnimatedObject animated = new AnimatedObject(480, 800, context) {
			public void draw(Canvas canvas) {
			}

			public void update() {
			}

			public void reset() {
			}
		};
		animated.getFrames().addAll(asList(bitmap(1, 1), bitmap(1, 1), bitmap(1, 1)));
		List<Integer> frames = new ArrayList<Integer>();
		for (int i = 0; i < 15; i++) {
			animated.anim();
			frames.add(animated.getCurentFramecCounter());
		}
		// With three frames the index moves on the 5th, 10th and 15th calls: the first frame shows
		// for four calls, each later one for five, and after the last it wraps to 0.
		assertEquals(asList(0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 0), frames);
	}

	@Test
	public void randomIntegersCoverTheInclusiveRangeWithBoundsInEitherOrder() {
		Set<Integer> drawn = new TreeSet<Integer>();
		for (int i = 0; i < 300; i++) {
			drawn.add(Randomizer.getRandomInteger(1, 3));
			// Both argument orders are drawn 300 times, enough that the set shows both bounds are
			// inclusive whichever comes first.
			drawn.add(Randomizer.getRandomInteger(3, 1));
		}
		assertEquals(new TreeSet<Integer>(asList(1, 2, 3)), drawn);
	}

	@Test
	public void fpsIsFramesOverTheTimeOnceTheRefreshTimeHasPassed() throws Exception {
		long start = System.currentTimeMillis();
		FPSCounter counter = new FPSCounter();
		for (int i = 0; i < 4; i++) {
			counter.updateTime();
		}
		// Four back-to-back calls fall inside the refresh time, so no rate has been computed yet.
		assertEquals(0, counter.getFPS(), 0);
		Thread.sleep(120);
		counter.updateTime();
		long most = System.currentTimeMillis() - start;
		assertTrue(counter.getTimePassed() >= 120);
		// Five calls over a span from 120 ms to most ms must give a rate between 5000 / most and
		// 5000 / 120, about 41.7 at exactly 120 ms.
		assertTrue(counter.getFPS() + " fps", counter.getFPS() >= 5000f / most && counter.getFPS() <= 5000f / 120);
	}

	@Test
	public void loadedBitmapsHaveTheGivenSizeAndAreFilledByTheDrawable() {
		// (29, 19) is the far corner of a 30 x 20 bitmap, so red there shows the drawable was
		// stretched over all of it.
		Bitmap full = GameResources.loadBitmap8888(new ColorDrawable(Color.RED), 30, 20);
		assertEquals(asList(30, 20, Bitmap.Config.ARGB_8888, Color.RED),
				asList(full.getWidth(), full.getHeight(), full.getConfig(), full.getPixel(29, 19)));
		// Android makes an ARGB_4444 bitmap as ARGB_8888 since API 19, so only size and fill tell here.
		Bitmap small = GameResources.loadBitmap4444(new ColorDrawable(Color.RED), 30, 20);
		assertEquals(asList(30, 20, Color.RED), asList(small.getWidth(), small.getHeight(), small.getPixel(29, 19)));
	}

	@Test
	public void audioClipPlaysLoopsStopsAndReleases() {
		// Each clip the shadow player loads lasts 250 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		AudioClip clip = new AudioClip(context, R.raw.swordback);
		// The clip's private MediaPlayer is read by reflection so its state can be checked beside
		// the clip's own isPlaying.
		MediaPlayer player = ReflectionHelpers.getField(clip, "mPlayer");
		clip.play();
		assertTrue(clip.isPlaying() && player.isPlaying());
		idle(100);
		clip.playForce();
		idle(0);
		// playForce 100 ms into the clip restarts it from position 0.
		assertEquals(0, player.getCurrentPosition());
		idle(250);
		assertFalse(clip.isPlaying() || player.isPlaying());
		clip.loop();
		idle(250);
		assertTrue(clip.isPlaying() && player.isPlaying());
		clip.stop();
		assertFalse(clip.isPlaying() || player.isPlaying());
		clip.play();
		idle(250);
		assertFalse(player.isPlaying());
		// After release, play neither throws nor starts the clip.
		clip.release();
		clip.play();
		assertFalse(clip.isPlaying());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
