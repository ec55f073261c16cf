/*
 * Checks the sabre's rules directly on a LightSabre, with an AudioClip hum and the Sounds
 * singleton, without launching the game. Each test gets 250 ms clips, a fresh sabre and a drained
 * list of played clips. Time rules are driven by real sleeps and frames by calling anim or update
 * by hand, and the last test runs a PaintThread against Phone's screen.
 */
package pl.eltatec.jedi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pl.eltatec.jedi.JobsTest.playedOneOf;
import static pl.eltatec.jedi.JobsTest.waitFor;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import pl.eltatec.engine.AudioClip;
import pl.eltatec.engine.PaintThread;
import pl.eltatec.jedi.drawable.LightSabre;

/** The rules of the sabre, its sounds and the paint loop that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private LightSabre sabre;
	private AudioClip hum;

	@Before
	public void sabre() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Phone.CLIP_MS, 0));
		// Sounds is created here with a context; the later getInstance(null) calls here and in
		// Phone.played rely on this instance.
		Sounds.getInstance(context);
		hum = new AudioClip(context, R.raw.swordback);
		sabre = new LightSabre(480, 800, context);
		Phone.played();
	}

	@Test
	public void openingAndClosingSettleAfterTheirTwoFrames() {
		sabre.openOrClose(hum);
		List<Bitmap> opening = new ArrayList<Bitmap>(sabre.getFrames());
		assertEquals(2, opening.size());
		// Opening loads two frames and leaves the sabre neither open nor closed until both have
		// been shown.
		assertFalse(sabre.sabre_is_closed || sabre.sabre_is_open);
		sabre.anim();
		assertSame(opening.get(1), sabre.getCurrentFrame());
		// The first anim shows the second opening frame; the next settles the sabre open, and
		// later anims keep its last frame.
		sabre.anim();
		assertTrue(sabre.sabre_is_open);
		Bitmap lit = sabre.getCurrentFrame();
		sabre.anim();
		assertSame(lit, sabre.getCurrentFrame());
		sabre.close(hum, true);
		// Closing runs the opening frames backwards.
		assertEquals(asList(opening.get(1), opening.get(0)), sabre.getFrames());
		sabre.anim();
		assertFalse(sabre.sabre_is_closed);
		sabre.anim();
		assertTrue(sabre.sabre_is_closed);
	}

	@Test
	public void toggleWaits800msAndIgnoresASabreStillOpening() throws Exception {
		sabre.openOrClose(hum);
		Thread.sleep(810);
		// 810 ms passes the toggle wait, but the sabre is still opening, so this toggle is
		// ignored.
		sabre.openOrClose(hum);
		assertFalse(sabre.sabre_is_closed || sabre.sabre_is_open);
		sabre.anim();
		sabre.anim();
		sabre.openOrClose(hum);
		// A toggle straight after the ignored one leaves the open sabre alone; only after another
		// 810 ms does one close it and stop the hum.
		assertTrue(sabre.sabre_is_open);
		Thread.sleep(810);
		sabre.openOrClose(hum);
		assertFalse(sabre.sabre_is_open || hum.isPlaying());
	}

	@Test
	public void thrownSabreShrinksHoldsGrowsAndIsResetAfterThreeTurns() throws Exception {
		sabre.throwSabre();
		float[] scales = new float[54];
		for (int i = 0; i < 54; i++) {
			assertTrue(sabre.sabre_is_throwed);
			sabre.update();
			// scale is private, so it is read by reflection after each update.
			scales[i] = ReflectionHelpers.getField(sabre, "scale");
		}
		assertEquals(0.28f, scales[23], 1e-4);
		assertEquals(0.28f, scales[34], 1e-4);
		assertEquals(1.18f, scales[52], 1e-4);
		// Update 24 reaches scale 0.28 and holds it through update 35, update 53 has 1.18, and
		// update 54 puts scale back to 1 and rotation to 0 and ends the throw.
		assertEquals(asList(1f, 0f, false), asList(scales[53], ReflectionHelpers.getField(sabre, "rotate"), sabre.sabre_is_throwed));
		List<String> played = Phone.played();
		// A throw plays the spin clip m3 and one swing from m1 to m3, which may itself be m3, so
		// one m3 is removed first.
		assertTrue("spin clip", played.remove("m3"));
		assertTrue("swing clip " + played, played.size() == 1 && asList("m1", "m2", "m3").containsAll(played));
	}

	@Test
	public void aNewColourClosesAndReopensTheSabreAndTheSameColourDoesNothing() throws Exception {
		List<Bitmap> blue = new ArrayList<Bitmap>(sabre.getFrames());
		long start = System.currentTimeMillis();
		// The current colour returns within 300 ms and plays nothing; a new colour takes at least
		// 300 ms, plays the close and open clips and leaves the sabre reopening with the hum on.
		sabre.swichColor(LightSabre.SwordColor.BLUE, hum);
		assertTrue(System.currentTimeMillis() - start < 300);
		assertTrue(Phone.played().isEmpty() && sabre.sabre_is_closed);
		assertEquals(blue, sabre.getFrames());
		sabre.swichColor(LightSabre.SwordColor.RED, hum);
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertEquals(asList("swordoff", "swordonn"), Phone.played());
		assertTrue(hum.isPlaying() && !sabre.sabre_is_closed);
		sabre.anim();
		sabre.anim();
		// After two anims the reopened sabre's frames differ from the blue ones.
		assertNotEquals(blue, sabre.getFrames());
	}

	@Test
	public void swingClipFollowsTheForce() throws Exception {
		Sounds sounds = Sounds.getInstance(null);
		sounds.playSword(0);
		// Force 0 plays m3 and 0.9 nothing; 2.99 picks from m1 to m3 and 3 from m4 to m7, so 3 is
		// where the second set begins.
		assertEquals(asList("m3"), Phone.played());
		sounds.playSword(0.9f);
		assertTrue(Phone.played().isEmpty());
		sounds.playSword(2.99f);
		playedOneOf("m1", "m2", "m3");
		sounds.playSword(3);
		playedOneOf("m4", "m5", "m6", "m7");
	}

	@Test
	public void paintThreadDrawsWhileRunningAndEndsWhenPaused() throws Exception {
		Phone.Screen screen = new Phone.Screen();
		// No handler is passed; Phone's Screen counts the frames the loop posts.
		PaintThread thread = new PaintThread(screen, context, null, new GameEngine(480, 800, context));
		thread.start();
		waitFor(() -> screen.frames > 2);
		// Setting PAUSED ends the loop, and a join of at most 1 s then shows the thread has
		// exited.
		thread.state = PaintThread.PAUSED;
		thread.join(1000);
		assertFalse(thread.isAlive());
	}
}
