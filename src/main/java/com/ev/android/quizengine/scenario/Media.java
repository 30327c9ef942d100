/*
 * Plays a sound repeatedly while its scene is active, waiting interval seconds between plays.
 * onActivated posts setup to the main thread, which creates the timer and lazily prepares the
 * player; each completion schedules the next start on that timer. onStop, also used for pause,
 * cancels the timer and releases the player while holding the object's lock.
 */
package com.ev.android.quizengine.scenario;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.ev.utils.IOUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.simpleframework.xml.Attribute;

public class Media implements SceneObject {

	@Attribute
	private String src;

	@Attribute
	private int interval;

	private MediaPlayer player;

	private Timer intervalTimer;

	private boolean active;

	public Media() {
	}

	private MediaPlayer getMediaPlayer(final Context ctx) {
		if (player == null) {
			player = new MediaPlayer();
			try {
				// Relative paths are opened from the app's assets. Any other path must be an
				// existing file, or null is returned and nothing plays.
				if (IOUtils.isRelativePath(src)) {
					AssetFileDescriptor assetFd = ctx.getAssets().openFd(src);
					player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(),
							assetFd.getLength());
					assetFd.close();
				} else {
					File f = new File(src);
					if (f.exists()) {
						player.setDataSource(src);
					} else {
						player.release();
						player = null;
						return null;
					}
				}

				player.prepare();
				// replay the media after the configured pause
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							intervalTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									// onStop may have released the player meanwhile
									synchronized (Media.this) {
										if (player != null) player.start();
									}
								}
							}, interval * 1000);
						}
				});
			} catch (Exception e) {
				// Failures while opening or preparing are only logged, and the player object is
				// still kept and returned.
				Log.e("CardsManager", "Error opening media", e);
			}
		}
		return player;
	}

	@Override
	public void onPause(ExecutionContext ctx) {
		onStop(ctx);
	}

	@Override
	public synchronized void onStop(ExecutionContext ctx) {
		active = false;
		if (intervalTimer != null) {
			intervalTimer.cancel();
			intervalTimer = null;
		}
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public void onActivated(final ExecutionContext ctx) {
		active = true;
		// Posted to the main looper, so the timer and player are created and started on the main
		// thread. A stop before it runs, or an activation that already started, skips it.
		new Handler(ctx.getAndroidContext().getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					if (!active || intervalTimer != null) return;
					intervalTimer = new Timer();
					MediaPlayer actualPlayer = getMediaPlayer(ctx.getAndroidContext());
					if (actualPlayer != null) {
						actualPlayer.start();
					}
				}
			});
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
