/*
 * Draws one bitmap scaled into the bounds it is given. Relative paths load from assets and any
 * other path loads from the file system. Clicks inside the last drawn bounds report the picture's
 * action through the execution context. onActivated must come first, since loading reads the
 * stored context. With cacheBitmap set, the bitmap is kept between draws and freed on stop;
 * otherwise it is decoded for each use and recycled right after. After XML loading, placeholders
 * in the label are filled from the session properties.
 */
package com.ev.android.quizengine.scenario;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.ev.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Commit;

/**
 * Draws single picture
 *
 */
public class Picture implements DrawableObject, InputListener, Labelled {

	public static final String ACTION_SUCCESS = "success";
	public static final String ACTION_FAIL = "fail";

	@Attribute(required=false)
	private String label;

	@Attribute(required=false)
	private String src;

	@Attribute(required=false)
	private boolean cacheBitmap = true;

	@Attribute
	private String action;

	private Rect bounds;

	private Bitmap cachedPicture;

	private ExecutionContext ctx;

	/**
	 * -1 means not yet measured; measuring decodes the bitmap once, and a null decode result gives
	 * 0x0.
	 */
	private int width = -1;
	private int height = -1;

	public Picture() {
	}

	protected String getSrc() {
		return src;
	}

	private void initBitmapDimensions() {
		Bitmap b = getBitmap();
		if (b == null) {
			width = height = 0;
		} else {
			width = b.getWidth();
			height = b.getHeight();
		}
		bitmapDone(b);
	}

	@Override
	public int getWidth() {
		if (width == -1) initBitmapDimensions();
		return width;
	}

	@Override
	public int getHeight() {
		if (height == -1) initBitmapDimensions();
		return height;
	}

	private void bitmapDone(Bitmap b) {
		// bitmaps that are not cached are recycled right after use
		if (cachedPicture != b) {
			b.recycle();
		}
	}

	private Bitmap getBitmap() {
		Bitmap b = cachedPicture;
		if (b == null) {
			if (IOUtils.isRelativePath(getSrc())) {
				// read the file from assets folder
				InputStream s = null;
				try {
					s = ctx.getAndroidContext().getAssets().open(getSrc());
					b = BitmapFactory.decodeStream(s);
				} catch (NullPointerException e) {
					// may happen when the app is closing
					Log.e("QuizPicture", "Cannot load picture from assets - maybe app is closing?");
				} catch (IOException e) {
					// A missing or unreadable asset shows a toast, then fails with an unchecked
					// exception that names the path.
					Toast.makeText(ctx.getAndroidContext(), "Error opening image:" + e, Toast.LENGTH_LONG).show();
					throw new RuntimeException("Error loading asset picture " + getSrc() + ":" + e.getMessage(), e);
				} finally {
					if (s != null) {
						try {
							s.close();
						} catch (IOException e) {
						}
					}
				}
			} else {
				b = BitmapFactory.decodeFile(getSrc());
				if (b == null) {
					Toast.makeText(ctx.getAndroidContext(), "Error reading card picture", Toast.LENGTH_SHORT).show();
					throw new RuntimeException("Error loading picture from file " + getSrc());
				}
			}
			// With caching off nothing is stored, so every measure and draw decodes the image
			// again.
			if (cacheBitmap) {
				cachedPicture = b;
			}
		}
		return b;
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {
		// The bounds are copied so onClick tests against where the picture was last drawn; before
		// the first draw, clicks are never consumed.
		this.bounds = new Rect(bounds);
		Paint p = new Paint( Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		Bitmap b = getBitmap();
		if (b != null) {
			canvas.drawBitmap(b, null, bounds, p);
		}
		bitmapDone(b);
	}

	@Override
	public String toString() {
		return getSrc() + ", action=" + action;
	}

	@Override
	public boolean onClick(ExecutionContext ctx, int x, int y) {
		if (bounds != null && bounds.contains(x, y)) {
			ctx.emitAction(new Action(action));
			return true;
		}
		return false;
	}

	@Override
	public void onActivated(ExecutionContext ctx) {
		this.ctx = ctx;
	}

	@Override
	public void onStop(ExecutionContext ctx) {
		// The field is cleared before recycling, so a later getBitmap decodes the image afresh
		// instead of returning the recycled bitmap.
		Bitmap b = cachedPicture;
		cachedPicture = null;
		if (b != null) {
			b.recycle();
		}
	}

	@Override
	public void onPause(ExecutionContext ctx) {
	}


	@Override
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Commit
	protected void commit(Map sceneContext) {
		// The session properties are read from the load session map under SESSION_PROP_KEY, and
		// every ${name} in the label must have a value there.
		@SuppressWarnings("unchecked")
		Map<String, String> sessionProperties = (Map<String, String>)sceneContext.get(ExpressionHelper.SESSION_PROP_KEY);
		label = ExpressionHelper.evaluate(label, sessionProperties);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public boolean isCacheBitmap() {
		return cacheBitmap;
	}

	public void setCacheBitmap(boolean cacheBitmap) {
		this.cacheBitmap = cacheBitmap;
	}

}
