package pl.eltatec.jedi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the phone's part under Robolectric, and no more. It launches Jedi on the 480 x 800 screen
 * of robolectric.properties with an accelerometer, decodes clips (their media info), hands the game view
 * its surface (a bitmap), and plays the moves of a file, one a line:
 * mvn -q test -Dtest=Phone -Dmoves=FILE
 * The tests use the same phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	/** Length of every raw clip, in ms, as the phone's decoder reads it. */
	static final int CLIP_MS = 250;

	ActivityController<Jedi> controller;
	Jedi jedi;
	GameEngineView view;
	final Screen screen = new Screen();
	private SensorManager sensors;
	private Sensor accelerometer;
	private ActivityController<AboutActivity> aboutController;
	AboutActivity about;

	/** The display: a 480 x 800 bitmap, handed out once a refresh (16 ms); the last posted frame is shown. */
	static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		private final Bitmap back = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		private final Bitmap shown = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		volatile int frames;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(shown).drawBitmap(back, 0, 0, null);
			frames++;
		}

		synchronized Bitmap frame() {
			return shown.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	Phone launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		controller = Robolectric.buildActivity(Jedi.class);
		sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		jedi = controller.setup().get();
		view = (GameEngineView) jedi.layout.getChildAt(0);
		surface(true);
		return this;
	}

	/** The surface comes with the visible window and goes with it, as SurfaceView's callbacks tell. */
	void surface(boolean created) {
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(screen);
			} else {
				callback.surfaceDestroyed(screen);
			}
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** An accelerometer reading whose force beyond gravity is the given one. */
	void shake(float force) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setTimestamp(SystemClock.elapsedRealtimeNanos())
				.setValues(new float[] {0, 0, SensorManager.GRAVITY_EARTH + force}).build());
	}

	void home() {
		surface(false);
		controller.pause().stop();
	}

	void comeBack() {
		controller.restart().resume();
		surface(true);
	}

	/**
	 * Back goes to the top screen, the About screen while it is open, else the game, and ends it through its
	 * finish(), as Activity.onBackPressed did on the phones that the app was made for (Robolectric's shadow
	 * of onBackPressed marks the activity finished without calling finish()).
	 */
	void back() {
		(about != null ? about : jedi).finish();
	}

	void answer(boolean yes) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a started screen of the app on top of the game, or closes the About screen once it finishes. */
	void follow(Intent started) {
		if (started != null && started.getComponent() != null
				&& AboutActivity.class.getName().equals(started.getComponent().getClassName())) {
			home();
			aboutController = Robolectric.buildActivity(AboutActivity.class, started).setup();
			about = aboutController.get();
		} else if (about != null && about.isFinishing()) {
			aboutController.pause().stop().destroy();
			about = null;
			comeBack();
		}
	}

	void rate() {
		about.findViewById(R.id.ratelink).performClick();
	}

	void close() {
		if (jedi.isDestroyed()) {
			return;
		}
		if (about == null) {
			home();
		}
		controller.destroy();
	}

	/** Raw names of the SoundPool clips played since the last call, once a playback. */
	static List<String> played() throws IllegalAccessException {
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(Sounds.getInstance(null), "soundPool"));
		List<String> names = new ArrayList<String>();
		for (Field raw : R.raw.class.getFields()) {
			for (Object playback : pool.getResourcePlaybacks(raw.getInt(null))) {
				names.add(raw.getName());
			}
		}
		pool.clearPlayed();
		return names;
	}

	void screenshot(String file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void run() throws Exception {
		launch();
		played();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("moves")))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				move(w);
			} catch (RuntimeException e) {
				System.out.println("  not done: " + e);
			}
			report();
		}
		close();
		System.out.println("> (end of moves) the app is closed; destroyed: " + jedi.isDestroyed());
	}

	private void move(String[] w) throws Exception {
		switch (w[0]) {
		case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
		case "down": touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
		case "move": touch(MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
		case "up": touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
		case "shake": shake(Float.parseFloat(w[1])); break;
		case "back": back(); break;
		case "yes": answer(true); break;
		case "no": answer(false); break;
		case "focus": jedi.onWindowFocusChanged(!"off".equals(w[1])); break;
		case "home": home(); break;
		case "return": comeBack(); break;
		case "wait": Thread.sleep(Long.parseLong(w[1])); break;
		case "rate": rate(); break;
		case "screen": screenshot(w[1]); System.out.println("  frame " + screen.frames + " saved to " + w[1]); break;
		default: System.out.println("  unknown move, skipped");
		}
	}

	/** What a person hears and sees next. */
	private void report() throws Exception {
		System.out.println("  clips: " + played() + ", hum " + (view.gEngine.swordOn.isPlaying() ? "on" : "off")
				+ ", force " + (view.gEngine.tesla.isPlaying() ? "on" : "off"));
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("  started: " + (started.getComponent() != null ? started.getComponent().getClassName() : "")
					+ " " + started.getAction() + " " + started.getData());
			follow(started);
		}
		follow(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getMessage());
		}
		System.out.println("  screen: " + (about != null ? "About" : "game") + ", finishing: " + jedi.isFinishing());
	}
}
