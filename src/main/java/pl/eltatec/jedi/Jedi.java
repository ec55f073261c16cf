/*
 * Runs the game screen: it builds a full-screen window with the game view and an ad banner along
 * the bottom, turns accelerometer readings into sabre swing sounds, and ties the game's sabre and
 * audio clips to the activity lifecycle. The accelerometer listener is registered in onResume and
 * removed in onPause, so shake sounds only fire while the activity is in the foreground.
 * onSensorChanged samples at most every 400 ms and works out a force beyond gravity. Through
 * onShake, it asks the Sounds singleton to play a swing when the engine's sabre is open and not
 * thrown. Exiting goes through a confirmation dialog that replaces finish().
 */
package pl.eltatec.jedi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Jedi extends Activity implements SensorEventListener, AdListener {
	private GameEngineView gameView;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	/**
	 * Time in ms of the last sampled reading; shake detection skips readings that arrive within
	 * 400 ms of it.
	 */
	private long lastShake = 0;
	/**
	 * Last sampled acceleration components, updated only in the throttled branch of
	 * onSensorChanged.
	 */
	private float x = 0;
	private float y = 0;
	private float z = 0;
	private float force = 0;
	private int screenWidth;
	private int screenHeight;
	public AdView adView;
	public RelativeLayout layout;
	static RelativeLayout.LayoutParams layoutParams;
	AdRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// set volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// set fullscreen and no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();

		// find screen size
		screenWidth = display.getWidth(); // deprecated
		screenHeight = display.getHeight(); // deprecated

		// Inflating the layout first makes R.id.frame findable; requestWindowFeature above has to
		// run before any content is set.
		setContentView(R.layout.framelayout);
		layout = findViewById(R.id.frame);

		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		// A fixed 320x50 banner box whose top margin is the screen height minus 50, so it sits on
		// the bottom edge: on an 800-pixel-high screen the top margin is 750.
		layoutParams = new RelativeLayout.LayoutParams(320, 50);

		layoutParams.topMargin = screenHeight - 50;
		layoutParams.leftMargin = 0;

		gameView = new GameEngineView(screenWidth, screenHeight, this);
		request = new AdRequest();
		adView.loadAd(request);
		adView.setAdListener(this);

		adView.setVerticalScrollBarEnabled(false);

		adView.setVisibility(View.VISIBLE);

		// The game view is added first so the banner, added second, is drawn over it.
		layout.addView(gameView);
		layout.addView(adView, layoutParams);
		setContentView(layout);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		// Throttle: an event 300 ms after the last sample only goes to onAccelerationChanged,
		// while one 450 ms after it is sampled and checked for a shake.
		if ((System.currentTimeMillis() - lastShake) > 400) {
			lastShake = System.currentTimeMillis();
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
			// Magnitude minus standard gravity: a phone at rest reading (0, 0, 9.81) gives about
			// 0. The absolute value passed on means a drop below gravity also counts as force.
			force = (float) Math.sqrt(x * x + y * y + z * z)
					- SensorManager.GRAVITY_EARTH;
			this.onShake(Math.abs(force));
		}
		// Runs on every event, outside the throttle, but with the last sampled values rather than
		// this event's.
		this.onAccelerationChanged(x, y, z);
	}

	/**
	 * Plays a sword sound on shake while the sabre is open and not thrown.
	 * 
	 * @param force
	 */
	public void onShake(float force) {

		// A closed, opening, closing or thrown sabre makes no swing sound.
		if (gameView.gEngine.lightSabre.sabre_is_open
				&& !gameView.gEngine.lightSabre.sabre_is_throwed)
			Sounds.getInstance(this).playSword(force);

	}

	/**
	 * Called on acceleration changed. The values x, y and z should have the
	 * same meaning as those in onSensorChanged().
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void onAccelerationChanged(float x, float y, float z) {

	}

	@Override
	public void finish() {
		// Any call to finish() shows this dialog instead. Only Yes reaches Activity.finish through
		// Jedi.super.finish, and setCancelable(false) keeps the back key from dismissing it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?").setCancelable(
				false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						Jedi.super.finish();
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void onDismissScreen(Ad ad) {

	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

	}

	public void onLeaveApplication(Ad ad) {

	}

	public void onPresentScreen(Ad ad) {
	}

	public void onReceiveAd(Ad ad) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus forces the sabre closed with its off sound and stops the engine's swordOn
		// clip.
		if (!hasFocus)
			gameView.gEngine.lightSabre.close(gameView.gEngine.swordOn, true);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the engine's tesla and swordOn clips and tears down the banner when the
		// activity is destroyed.
		gameView.gEngine.tesla.release();
		gameView.gEngine.swordOn.release();
		adView.stopLoading();
		adView.destroy();
	}

	@Override
	protected void onRestart() {
		// Requests a fresh ad with the same request each time the activity returns from being
		// stopped.
		adView.loadAd(request);
		super.onRestart();
	}

}
