package com.ev.android.quizengine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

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
		final MediaPlayer player=new MediaPlayer();
		// The callback runs on the main thread, where the scene objects are resumed.
		final Handler mainHandler=new Handler(context.getMainLooper());
		try {
		    // The path is looked up in the app's assets, not on the file system.
		    AssetFileDescriptor descriptor = context.getAssets().openFd(getMediaSrc());
		    try {
		        player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		    } finally {
		        descriptor.close();
		    }
			player.prepare();
			final Timer timer=new Timer();
			timer.schedule(new TimerTask(){

				@Override
				public void run() {
					mainHandler.post(finishCallback);
					player.release();
					timer.cancel();
				}}, Math.max(player.getDuration(), 1000));
			player.start();
		} catch (IOException e) {
			// On failure the finish callback runs at once, so a caller waiting on it goes on.
			logger.log(Level.SEVERE,"Cannot play media file:"+mediaSrc,e);
			player.release();
			finishCallback.run();
		}
	}
}
