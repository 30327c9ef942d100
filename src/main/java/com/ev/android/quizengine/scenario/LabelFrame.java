/*
 * Draws one content drawable inside optional padding, with an optional wrapped, centred text label
 * at the bottom and an optional background fill. The label is the label attribute, or the
 * content's own label if it is Labelled, uppercased on request. draw stores its bounds and the
 * content rectangle, and onClick uses them to redirect clicks anywhere in the frame to the
 * content's centre. Sizes in dp are converted with the density that onActivated reads, so
 * activation should precede measuring and drawing.
 */
package com.ev.android.quizengine.scenario;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;

/**
 * Draws content object with a text label below it
 *
 */
public class LabelFrame implements DrawableObject, InputListener {

	private static float LABEL_TOP_PADDING_DP = 15;

	private static float TEXT_SIZE_DP = 14;
	private static float TEXT_MULT_SPACING = 1.1f;

	@Attribute(required=false)
	private String label;

	@ElementUnion({
		@Element(name="picture",type=Picture.class),
		@Element(name="randomPicture",type=RandomPicture.class),
		@Element(name="gridLayout",type=GridLayout.class),
		@Element(name="labelFrame",type=LabelFrame.class)
	})
	private DrawableObject content;

	@Attribute(required=false)
	private int padding;

	@Attribute(required=false)
	private boolean keepChildRatio = true;

	@Attribute(required=false)
	private boolean uppercase = false;

	@Attribute(required=false)
	private boolean forwardClicks = true;

	/**
	 * Cap on content size in dp, used only when keepChildRatio is set; 0 or less means no cap.
	 */
	@Attribute(required=false)
	private int maxScaledSize = 0;

	/**
	 * Colour string given to Color.parseColor, e.g. "#FFFFFF"; null leaves the background as it
	 * is.
	 */
	@Attribute(required=false)
	private String fillColor = null;

	private TextPaint textPaint = null;

	/**
	 * onActivated replaces this with the display scale factor, and getPixelsFromDP multiplies dp
	 * values by it.
	 */
	private float density = 160.0f;

	private Rect myBounds;
	private Rect contentRect;

	@Override
	public void onActivated(ExecutionContext ctx) {
		density = ctx.getAndroidContext().getResources().getDisplayMetrics().density;
		if (content != null) {
			content.onActivated(ctx);
		}
	}

	@Override
	public void onPause(ExecutionContext ctx) {
		if (content != null) {
			content.onPause(ctx);
		}
	}

	@Override
	public void onStop(ExecutionContext ctx) {
		if (content != null) {
			content.onStop(ctx);
		}
	}

	@Override
	public int getWidth() {
		int pad = getPixelsFromDP(padding);
		String label = getLabel();
		// The natural width is the wider of the content and the label set on one unwrapped line,
		// plus padding on both sides.
		int textWidth = label != null ? (int) StaticLayout.getDesiredWidth(label, getTextPaint()) : 0;
		return (2 * pad) + Math.max(content.getWidth(), textWidth);
	}

	@Override
	public int getHeight() {
		int pad = getPixelsFromDP(padding);
		// The height adds padding above and below the content. For a non-empty label, it also adds
		// the label's height wrapped to getWidth() and the label gap.
		int result = (2 * pad) + content.getHeight();
		String label = getLabel();
		if (label != null && label.length() > 0) {
			int textWidth = getWidth();
			StaticLayout labelLayout = new StaticLayout(label, getTextPaint(), textWidth, Layout.Alignment.ALIGN_CENTER, TEXT_MULT_SPACING, 0, true);
			result += labelLayout.getHeight() + getPixelsFromDP(LABEL_TOP_PADDING_DP);
		}
		return result;
	}

	/**
	 * Truncates toward zero, e.g. 15 dp at density 1.5 gives 22 px.
	 */
	private int getPixelsFromDP(float dp) {
		return (int)(dp * density);
	}

	private String getLabel() {
		String label = this.label;
		// The frame's own label wins; only a null label falls back to the content's label.
		if (label == null) {
			if (content instanceof Labelled) {
				label = ((Labelled) content).getLabel();
			}
		}
		if (label != null && uppercase) {
			label = label.toUpperCase(Locale.getDefault());
		}
		return label;
	}

	/**
	 * Created on first use and reused afterwards. Its text size uses the density at the time of
	 * that first call.
	 */
	private TextPaint getTextPaint() {
		if (textPaint == null) {
			textPaint = new TextPaint();
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.BLACK);

			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setTextSize(getPixelsFromDP(TEXT_SIZE_DP));
		}
		return textPaint;
	}

	private Rect getReducedContentBounds(Rect bounds, int textHeight) {
		Rect childBounds = new Rect(bounds);
		int pad = getPixelsFromDP(padding);
		// reduce space for padding
		childBounds.top += pad;
		childBounds.left += pad;
		childBounds.bottom -= pad;
		childBounds.right -= pad;

		// reduce space for label
		String label = getLabel();
		int labelSpace = 0;
		if (label != null && label.length() > 0) {
			labelSpace = textHeight + getPixelsFromDP(LABEL_TOP_PADDING_DP);
		}
		// Clamped to the top, so a label taller than the space left gives the content zero height,
		// not a negative one.
		childBounds.bottom = Math.max(childBounds.top, childBounds.bottom - labelSpace);

		// reduce space by applying chosen rules to reduce content size
		if (keepChildRatio) {
			int maxPxSize;
			if (maxScaledSize > 0) {
				maxPxSize = getPixelsFromDP(maxScaledSize);
			} else {
				maxPxSize = Integer.MAX_VALUE;
			}
			// e.g. 200x100 space for 100x100 content: scale = min(200/100, 100/100) = 1, so
			// leftPad is 50 and topPad is 0, leaving a centred 100x100 rectangle.
			float scale = Math.min((float) Math.min(maxPxSize, childBounds.width()) / content.getWidth(),
					(float) Math.min(maxPxSize, childBounds.height()) / content.getHeight());

			int leftPad = (childBounds.width() - (int) (content.getWidth() * scale)) / 2;
			int topPad = (childBounds.height() - (int) (content.getHeight() * scale)) / 2;

			childBounds.left += leftPad;
			childBounds.right -= leftPad;
			childBounds.top += topPad;
			childBounds.bottom -= topPad;
		}

		return childBounds;
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {
		myBounds = new Rect(bounds);

		// The fill is clipped to the frame, and the clip is removed before the label and content
		// are drawn.
		canvas.save();
		canvas.clipRect(bounds);
		if (fillColor != null) {
			canvas.drawColor(Color.parseColor(fillColor));
		}
		canvas.restore();
		
		int textHeight = 0;
		String label = getLabel();
		if (label != null && label.length() > 0) {
			// The label wraps to the full frame width. textStartY puts the text above a gap of
			// LABEL_TOP_PADDING_DP at the bottom edge.
			StaticLayout labelLayout = new StaticLayout(label, getTextPaint(), bounds.right - bounds.left, Layout.Alignment.ALIGN_CENTER, TEXT_MULT_SPACING, 0, true);
			textHeight = labelLayout.getHeight();
			int textStartY = bounds.bottom - textHeight - getPixelsFromDP(LABEL_TOP_PADDING_DP);
			canvas.save();
			canvas.clipRect(bounds);
			canvas.translate(bounds.left, textStartY);
			labelLayout.draw(canvas);
			canvas.restore();
		}

		contentRect = getReducedContentBounds(bounds, textHeight);
		content.draw(canvas, contentRect);
	}

	@Override
	public boolean onClick(ExecutionContext ctx, int x, int y) {
		if (content instanceof InputListener) {
			if (forwardClicks) {
				// Clicks inside the frame, including the label and padding, are moved to the
				// content's centre so the content counts them as hits. Clicks outside pass through
				// unchanged, as do all clicks before the first draw.
				if (myBounds != null && myBounds.contains(x, y)) {
					// if clicked anywhere on label frame, forward click to middle of it
					if (contentRect != null) {
						x = contentRect.centerX();
						y = contentRect.centerY();
					}
				}
			}
			return ((InputListener) content).onClick(ctx, x, y);
		}
		return false;
	}

	public boolean isKeepChildRatio() {
		return keepChildRatio;
	}

	public void setKeepChildRatio(boolean keepChildRatio) {
		this.keepChildRatio = keepChildRatio;
	}

	public boolean isUppercase() {
		return uppercase;
	}

	public void setUppercase(boolean uppercase) {
		this.uppercase = uppercase;
	}

	public int getMaxScaledSize() {
		return maxScaledSize;
	}

	public void setMaxScaledSize(int maxScaledSize) {
		this.maxScaledSize = maxScaledSize;
	}

	public String getFillColor() {
		return fillColor;
	}

	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public DrawableObject getContent() {
		return content;
	}

	public void setContent(DrawableObject content) {
		this.content = content;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}
}
