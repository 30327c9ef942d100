package com.ev.android.quizengine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A notification that plays the media file.
 * 
 */
public class MediaNotification implements Notification{

	private static final Logger logger=Logger.getLogger(MediaNotification.class.getName());
	private String mediaSrc;
	
	public MediaNotification(String mediaSrc) {
		 this.mediaSrc=mediaSrc;
	}
	
	protected String getMediaSrc(){
		return mediaSrc;
	}

	@Override
	public void showNotification(Context context,final Runnable finishCallback) {
		try {
			final MediaPlayer player=new MediaPlayer();
		    // The path is looked up in the app's assets, not on the file system.
		    AssetFileDescriptor descriptor = context.getAssets().openFd(getMediaSrc());
		    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		    descriptor.close();
			player.prepare();
			final Timer timer=new Timer();
			timer.schedule(new TimerTask(){

				@Override
				public void run() {
					finishCallback.run();
					player.release();
					timer.cancel();
				}}, Math.max(player.getDuration(), 1000));
			player.start();
		} catch (IOException e) {
			// On failure the finish callback never runs, so a caller waiting on it stays paused.
			logger.log(Level.SEVERE,"Cannot play media file:"+mediaSrc,e);
		}
	}
}
