/*
 * Wraps one MediaPlayer built from a raw resource and mirrors its state in a playing flag, which
 * play, playForce and loop set and stop and the completion listener clear. The loop flag decides
 * whether completion restarts playback, so a looped clip keeps restarting until stop or
 * setLoop(false) clears it. release drops the player, after which play does nothing.
 */
package pl.eltatec.engine;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioClip {

	private String name;
	private boolean loop=false;
    private boolean playing=false;
	private MediaPlayer mPlayer;



	public AudioClip(Context ctx, int resourceId) {
		this.name = ctx.getResources().getResourceName(resourceId);
		mPlayer = MediaPlayer.create(ctx, resourceId);
		// On completion, playing stays set only when looping is on, which restarts playback from
		// the beginning.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                playing=loop;
	                if(loop){
	                	mp.start();
	                }
	            }

		});

	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Ignored while already playing, so repeated calls do not restart the sound from the
	 * beginning.
	 */
	public synchronized void play() {
		if (!playing && mPlayer != null) {
			playing=true;
			mPlayer.start();
		}
	}
	public synchronized void playForce() {
		if (playing) {
		  mPlayer.seekTo(0);
		}
		if (mPlayer != null) {
		  playing=true;
		  mPlayer.start();
		}
	}

	public synchronized void stop() {
		try {
			loop=false;
				if (playing) {
					playing=false;
					mPlayer.pause();
				}
		} catch (Exception e) {
			System.err.println("error for: "+name);
		}
	}

	public synchronized void loop() {
		   loop=true;
		   playing=true;
			mPlayer.start();
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
