/*
 * Holds the image transform in its own Matrix plus the running scale saveScale. Each pinch step
 * from the ScaleGestureDetector is clamped to between 1 and maxScale and applied around the
 * fingers' focus point.
 */
package com.garreza.toserbayogya.setting;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch, from its original size up to the maximum zoom.
 */
public class TouchImageView extends ImageView 
{
	Matrix matrix = new Matrix();
	float saveScale = 1f;
	float maxScale = 3f;
	ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context)
	{
		super(context);
		// Without MATRIX scale type, setImageMatrix has no effect on how the image is drawn.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: saveScale 2.5 and a step of 1.6 give 4.0, clamped to 3; factor is then
				// 3 / 2.5 = 1.2, so the matrix grows only to the limit.
				float newScale = Math.max(1f, Math.min(saveScale * detector.getScaleFactor(), maxScale));
				float factor = newScale / saveScale;
				saveScale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float x)
	{
		// Takes effect on the next pinch step; if saveScale is already above x, that step scales
		// the image down to x.
		maxScale = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		mScaleDetector.onTouchEvent(event);
		// Returning true claims every touch, so the view takes all events and only pinches change
		// it.
		return true;
	}
}
