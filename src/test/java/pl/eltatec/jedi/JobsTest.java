/*
 * Runs the app's jobs end to end through Phone: before each test the game is launched with its
 * surface and the startup clips are drained, and after it the app is closed. Tests tap screen
 * points, then check SoundPool clip names, engine flags and clips, and colours sampled from the
 * last posted frame. Since the paint thread runs apart from the test, flags and colours are polled
 * until they hold or a timeout fails the test.
 */
package pl.eltatec.jedi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a job of the app, launched on the phone as the start launches it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * RGB colours expected at sample points; shows compares each channel within a tolerance.
	 */
	static final int BACKGROUND1 = 0x141a40, BACKGROUND2 = 0x0e3020, BACKGROUND3 = 0x3a1020;
	static final int HILT = 0x9a9a9a, BLUE = 0x4f8bff, RED = 0xff3a3a, CRYSTAL_BLUE = 0x2f6bff;
	static final int ACTIVE = 0xffb020, INACTIVE = 0x3c4a5c, FORCE = 0xd8f0ff;

	private final Phone phone = new Phone();
	private GameEngine engine;

	@Before
	public void launch() throws Exception {
		phone.launch();
		engine = phone.view.gEngine;
		// Drains the clips played during startup.
		Phone.played();
	}

	@After
	public void close() {
		phone.close();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/** Waits for the shown frame to have about the given colour at (x, y). */
	private void shows(int x, int y, int rgb) throws InterruptedException {
		int seen = 0;
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			seen = phone.screen.frame().getPixel(x, y);
			// Each channel must differ by less than 24; the expected constants have no alpha byte,
			// so rgb >> 16 is already red, while the sampled pixel's alpha is masked off.
			if (Math.abs((seen >> 16 & 255) - (rgb >> 16)) < 24 && Math.abs((seen >> 8 & 255) - (rgb >> 8 & 255)) < 24
					&& Math.abs((seen & 255) - (rgb & 255)) < 24) {
				return;
			}
		}
		fail(String.format("(%d, %d) shows %06x, not %06x", x, y, seen & 0xffffff, rgb));
	}

	static void playedOneOf(String... clips) throws Exception {
		List<String> played = Phone.played();
		// Exactly one clip played, and it is one of those named, as for swings picked at random.
		assertTrue(played.toString(), played.size() == 1 && asList(clips).containsAll(played));
	}

	private void openSabre() throws Exception {
		phone.tap(240, 300);
		// A tap at (240, 300) toggles the sabre; opening takes frames, so the flag is awaited
		// before the swordonn clip is drained.
		waitFor(() -> engine.lightSabre.sabre_is_open);
		Phone.played();
	}

	@Test
	public void launchShowsTheGameAndTheBanner() throws Exception {
		RelativeLayout frame = phone.jedi.findViewById(R.id.frame);
		assertEquals(phone.view, frame.getChildAt(0));
		AdView banner = (AdView) frame.getChildAt(1);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// A 50-pixel-high banner with top margin 750 ends at 800, the bottom of the 800-pixel
		// screen.
		assertEquals(asList(320, 50, 750), asList(place.width, place.height, place.topMargin));
		shows(170, 20, BACKGROUND1);
		shows(240, 600, HILT);
		shows(240, 150, BACKGROUND1);
		shows(432, 596, CRYSTAL_BLUE);
		shows(32, 404, ACTIVE);
		shows(32, 596, INACTIVE);
	}

	@Test
	public void tapOpensThenClosesTheSabre() throws Exception {
		phone.tap(240, 300);
		assertEquals(asList("swordonn"), Phone.played());
		assertTrue(engine.swordOn.isPlaying());
		waitFor(() -> engine.lightSabre.sabre_is_open);
		shows(240, 150, BLUE);
		// Just over 800 ms, so the second tap passes the toggle wait that RulesTest checks.
		Thread.sleep(810);
		phone.tap(240, 300);
		assertEquals(asList("swordoff"), Phone.played());
		assertFalse(engine.swordOn.isPlaying());
		waitFor(() -> engine.lightSabre.sabre_is_closed);
		shows(240, 150, BACKGROUND1);
	}

	@Test
	public void crystalReopensTheSabreInItsColour() throws Exception {
		phone.tap(430, 500);
		// Choosing a crystal plays the close clip then the open clip even when the sabre starts
		// closed.
		assertEquals(asList("swordoff", "swordonn"), Phone.played());
		waitFor(() -> engine.lightSabre.sabre_is_open);
		shows(240, 150, RED);
		phone.tap(60, 520);
		phone.tap(432, 596);
		// After the button at (60, 520) that the throw job uses, tapping the crystal at (432, 596)
		// changes colour instead of throwing.
		assertFalse(engine.lightSabre.sabre_is_throwed);
		waitFor(() -> engine.lightSabre.sabre_is_open);
		shows(240, 150, BLUE);
	}

	@Test
	public void throwSpinsTheSabreAndBringsItBack() throws Exception {
		phone.tap(60, 520);
		phone.tap(240, 300);
		assertTrue(engine.lightSabre.sabre_is_throwed);
		assertTrue(engine.swordOn.isPlaying());
		waitFor(() -> !engine.lightSabre.sabre_is_throwed);
		// m3 is the spin clip a throw plays.
		assertTrue(Phone.played().contains("m3"));
		shows(240, 150, BLUE);
	}

	@Test
	public void forceLightningFollowsTheFingerUntilRelease() throws Exception {
		phone.tap(60, 620);
		phone.touch(MotionEvent.ACTION_DOWN, 170, 300);
		assertTrue(engine.tesla.isPlaying());
		// Lightning is sampled 60 pixels above the finger: y 300 gives 240 here, and 420 gives 360
		// after the move.
		shows(170, 240, FORCE);
		// The crystal's spot shows background while the force is in use.
		shows(432, 596, BACKGROUND1);
		phone.touch(MotionEvent.ACTION_MOVE, 330, 420);
		shows(330, 360, FORCE);
		phone.touch(MotionEvent.ACTION_UP, 330, 420);
		assertFalse(engine.tesla.isPlaying());
		Thread.sleep(100);
		shows(330, 360, BACKGROUND1);
	}

	@Test
	public void backgroundButtonCyclesThreeBackgrounds() throws Exception {
		for (int background : new int[] {BACKGROUND2, BACKGROUND3, BACKGROUND1}) {
			// Each tap moves to the next of three backgrounds, the third tap back to the first.
			phone.tap(60, 230);
			shows(170, 20, background);
		}
	}

	@Test
	public void infoOpensAboutWhoseLinkOpensTheMarket() throws Exception {
		phone.tap(60, 140);
		Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// follow opens the started About screen over the game; its rate link then starts a view
		// intent for the market page.
		phone.follow(about);
		phone.rate();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("https://market.android.com/details?id=pl.eltatec.jedi", market.getDataString());
	}

	@Test
	public void shakingTheOpenSabreSwings() throws Exception {
		openSabre();
		// Force 2 picks from m1 to m3 and force 5 from m4 to m7; after a 410 ms pause two quick
		// shakes of 5 still give one clip.
		phone.shake(2);
		playedOneOf("m1", "m2", "m3");
		Thread.sleep(410);
		phone.shake(5);
		phone.shake(5);
		playedOneOf("m4", "m5", "m6", "m7");
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		// back() calls the game's finish(), which asks first; the activity finishes only after
		// yes.
		phone.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
		phone.answer(false);
		assertFalse(dialog.isShowing());
		assertFalse(phone.jedi.isFinishing());
		phone.back();
		phone.answer(true);
		assertTrue(phone.jedi.isFinishing());
	}

	@Test
	public void lifecycleClosesTheSabreFollowsTheSensorAndReleasesClips() throws Exception {
		openSabre();
		phone.home();
		phone.shake(5);
		// While home the surface is gone and a shake plays no clip, yet after coming back the
		// sabre swings again.
		assertTrue(Phone.played().isEmpty());
		phone.comeBack();
		phone.shake(5);
		playedOneOf("m4", "m5", "m6", "m7");
		// Losing window focus closes the sabre with the close clip and stops the hum.
		phone.jedi.onWindowFocusChanged(false);
		assertEquals(asList("swordoff"), Phone.played());
		assertFalse(engine.swordOn.isPlaying());
		phone.close();
		engine.swordOn.play();
		engine.tesla.play();
		// Once the activity is destroyed its clips are released, so play leaves them silent.
		assertFalse(engine.swordOn.isPlaying() || engine.tesla.isPlaying());
	}
}
