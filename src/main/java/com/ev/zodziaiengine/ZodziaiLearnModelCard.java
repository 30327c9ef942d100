/*
 * Represents one learn-mode card built from an asset name: a PNG picture and an MP3 sound under
 * the assets content folder, plus a label string resource. The picture is decoded on demand, the
 * sound is copied once into the cache directory so MediaPlayer can open it by file path, and the
 * three names are what travel in a Parcel.
 */
package com.ev.zodziaiengine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ev.learnmodedroidengine.model.LearnModeModel;
import com.ev.utils.RuntimeResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZodziaiLearnModelCard implements LearnModeModel.Card {
	
	private static final String ASSET_PREFIX = "content/";
	private static final String PIC_EXT = "png";
	private static final String AUDIO_EXT = "mp3";
	private static final String LABEL_RES_PREFIX = "card_label_";		

	public static final Parcelable.Creator<ZodziaiLearnModelCard> CREATOR = new Parcelable.Creator<ZodziaiLearnModelCard>() {
		public ZodziaiLearnModelCard createFromParcel(Parcel in) {
			return new ZodziaiLearnModelCard(in);
		}

		public ZodziaiLearnModelCard[] newArray(int size) {
			return new ZodziaiLearnModelCard[size];
		}
	};
	
	private String pictureAssetName = null;
	private String audioAssetName = null;
	private String label = null;
	
	public ZodziaiLearnModelCard(Context context, String assetName)
	{
		// For asset name "3": content/3.png, content/3.mp3 and the string resource card_label_3.
		this.pictureAssetName = ASSET_PREFIX + assetName + "." + PIC_EXT;
		this.audioAssetName = ASSET_PREFIX + assetName + "." + AUDIO_EXT;
		label = RuntimeResourceHelper.getStringValue(LABEL_RES_PREFIX + assetName, context);
	}

	/**
	 * Reads in the same order writeToParcel writes.
	 */
	protected ZodziaiLearnModelCard(Parcel in) {
		pictureAssetName = in.readString();
		audioAssetName = in.readString();
		label = in.readString();
	}

	@Override
	public Drawable createDrawable(Context context) {
		try {
			InputStream is = context.getAssets().open(pictureAssetName);
			Drawable d = Drawable.createFromStream(is, "cardPic");
			is.close();
			
			return d;
		} catch (IOException e) {
			Log.e("createCardDrawable", "error loading drawable", e);
			return null;
		}
	}	

	@Override
	public boolean hasMedia(Context context) {
		try {
			// Opening and closing the asset only tests that it exists.
			context.getAssets().open(audioAssetName).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	private String cacheAudioFile(Context context) throws IOException
	{
		// content/3.mp3 is cached as cached_content_3.mp3, since a slash can't appear in a single
		// file name; an existing file is reused without copying again.
		File cacheFile = new File(context.getCacheDir(), "cached_" + audioAssetName.replace('/', '_'));
		if (!cacheFile.exists()) {
			FileOutputStream fos = new FileOutputStream(cacheFile);
			InputStream is = context.getAssets().open(audioAssetName);
			
			byte[] buf = new byte[60*1024];
			
			int bytesRead;
			// read returns -1 at the end of the asset, which stops the loop; zero-length reads
			// write nothing.
			do {
				bytesRead = is.read(buf);
				if (bytesRead > 0)
					fos.write(buf, 0, bytesRead);
			} while (bytesRead >= 0);
			fos.close();
			is.close();
		}
		
		return cacheFile.getCanonicalPath();
	}

	@Override
	public void setMediaDataSource(Context context, MediaPlayer player) {
		try {
			player.setDataSource(cacheAudioFile(context));
		} catch (IOException e) {
			// On failure the player is left without a data source and only the error is logged.
			Log.e("createCardAudio", "error loading audio", e);
		}
	}
	
	@Override
	public String getLabel(Context context) {
		return label;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pictureAssetName);
		dest.writeString(audioAssetName);
		dest.writeString(label);
	}
}
