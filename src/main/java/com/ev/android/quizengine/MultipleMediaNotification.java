package com.ev.android.quizengine;

/**
 * A media notification, that plays different files
 * for each showing, in turn
 * 
 *
 */
public class MultipleMediaNotification extends MediaNotification {

	private int currentFile;
	private String files[];
	
	public MultipleMediaNotification(String... files) {
		// The parent's source is never read, because getMediaSrc is overridden.
		super("");
		this.files=files;
	}

	@Override
	protected String getMediaSrc() {
		try {
			return files[currentFile];
		} finally {
			// Advances after the current file is chosen. With three files this cycles 0, 1, 2, 0.
			// An empty array throws.
			currentFile = (currentFile + 1) % files.length;
		}
	}

}
