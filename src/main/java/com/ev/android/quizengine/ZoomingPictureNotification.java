/*
 * Overlays a picture on a given container and zooms it from nothing up to a capped scale around
 * the container's centre. After a display delay it removes the picture and runs the finish
 * callback. The picture sits in a new full-size ImageView with a translucent black background, and
 * its image matrix is rebuilt on each animation frame.
 */
package com.ev.android.quizengine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ZoomingPictureNotification implements Notification{

	private int picResId;
	private int animationDuration;
	private int displayDuration;
	/**
	 * Caps the zoomed picture at half the container's width and height.
	 */
	private float FULLSCREEN_RATIO=0.5f; 
	private ViewGroup notificationView;
	private float maxScale;
	
	public ZoomingPictureNotification(int picResId, ViewGroup notificationView,
			float maxScale, int animationDuration, int displayDuration) {
		this.picResId = picResId;
		this.notificationView = notificationView;
		this.animationDuration = animationDuration;
		this.displayDuration = displayDuration;
		this.maxScale=maxScale;
	}

	@Override
	public void showNotification(Context context, final Runnable finishCallback) {
		final ImageView imageView = new ImageView(context);
		final Drawable imageDrawable = context.getResources().getDrawable(
				picResId);
		imageView.setImageDrawable(imageDrawable);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setBackgroundColor(Color.argb(200, 0, 0, 0));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		notificationView.addView(imageView, params);
		// Takes the smallest of maxScale and the two ratios that keep the picture within half the
		// container. For a 100x50 picture in an 800x400 container with maxScale 5, both ratios are
		// 4, giving 4.
		final float realMaxScale=Math.min(
				maxScale, 
				Math.min(FULLSCREEN_RATIO *notificationView.getWidth()
						/ imageDrawable.getIntrinsicWidth(),
					FULLSCREEN_RATIO * notificationView.getHeight()
						/ imageDrawable.getIntrinsicHeight())
					);
		Animation animation = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				Matrix matrix = new Matrix();
				// Centres the picture, then scales it about the container's centre by
				// interpolatedTime times the cap, so it grows from zero to realMaxScale.
				matrix.postTranslate((notificationView.getWidth() - imageDrawable.getIntrinsicWidth()) / 2,
						(notificationView.getHeight() - imageDrawable.getIntrinsicHeight()) / 2);
				matrix.postScale(interpolatedTime * realMaxScale,
						interpolatedTime * realMaxScale,
						notificationView.getWidth() / 2, notificationView.getHeight() / 2);
				imageView.setImageMatrix(matrix);
			}
		};
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				// The picture stays at full size for displayDuration milliseconds. It is removed
				// before the callback runs.
				imageView.postDelayed(new Runnable() {

					@Override
					public void run() {
						notificationView.removeView(imageView);
						if (finishCallback != null) {
							finishCallback.run();
						}
					}
				}, displayDuration);
			}
		});
		animation.setDuration(animationDuration);
		imageView.startAnimation(animation);
	}
}
