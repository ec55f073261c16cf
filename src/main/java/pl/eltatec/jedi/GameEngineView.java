/*
 * Puts the game on a SurfaceView: the constructor builds a GameEngine for the screen size, each
 * created surface starts a PaintThread that draws that engine, a destroyed surface pauses and
 * joins it, and touches go to the engine as down, move and up.
 */
package pl.eltatec.jedi;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import pl.eltatec.engine.PaintThread;

/**
 * Widok gry: powierzchnia, na której PaintThread rysuje GameEngine, i przekazanie dotyku do silnika
 */
public class GameEngineView extends SurfaceView implements SurfaceHolder.Callback {

	public GameEngine gEngine;
	private PaintThread thread;

	public GameEngineView(int screenWidth, int screenHeight, Context context) {
		super(context);
		gEngine = new GameEngine(screenWidth, screenHeight, context);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made for each surface, since a Thread can be started only once.
		thread = new PaintThread(holder, getContext(), getHandler(), gEngine);
		thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Pętla kończy się po bieżącym przebiegu; czekamy na nią, zanim powierzchnia zniknie
		thread.state = PaintThread.PAUSED;
		try {
			// Blocks the UI thread until the loop notices PAUSED; if interrupted, the flag is
			// restored and the wait is given up.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			gEngine.touch(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			gEngine.touchHold(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			gEngine.stopTouch();
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the later move and up events
		// of the gesture coming to this view.
		return true;
	}
}
