/*
 * An image view that drives its own image matrix: pinch to zoom, drag to pan, double-tap to zoom
 * in or reset, and a single tap to close the activity set with setAct. fitImage centers the image
 * to fit the view and records that scale as baseScale whenever the image or size changes. The
 * pinch listener keeps zoom between 1 and 4 times baseScale. onTouchEvent feeds the scale detector
 * first and passes events to the gesture detector only when no pinch is running.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: 双指缩放, 拖动, 双击放大/还原, 单击关闭页面
 */
public class ScaleableImageView extends ImageView {

	private Activity act;
	/**
	 * The one matrix that every gesture changes and that is then set as the image matrix.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * The scale of the fitted image; it is the lower limit of pinch zoom.
	 */
	private float baseScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleableImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setAct(Activity act) {
		this.act = act;
	}

	private void init(Context context) {
		// Matrix scale type makes the view draw with the image matrix, so the changes made here
		// take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float f = detector.getScaleFactor();
				float cur = currentScale();
				// 缩放范围: 适配大小的1到4倍
				if (cur * f < baseScale) f = baseScale / cur;
				// The factor is clamped so the result lands on the limit. With baseScale 0.5, a
				// current scale of 1.8 and f of 1.5, the product 2.7 is over 2.0, so f becomes 2.0
				// / 1.8, about 1.11.
				if (cur * f > baseScale * 4) f = baseScale * 4 / cur;
				matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The scroll distances point against the finger's movement, so they are negated to
				// move the image with the finger.
				matrix.postTranslate(-dx, -dy);
				setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1% margin absorbs float error, so an image at about the fitted size counts
				// as not zoomed and doubles around the tap point.
				if (currentScale() > baseScale * 1.01f) {
					fitImage();
				} else {
					// Double-tap zoom does not pass through the pinch clamp.
					matrix.postScale(2f, 2f, e.getX(), e.getY());
					setImageMatrix(matrix);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (act != null) {
					act.finish();
				}
				return true;
			}
		});
	}

	/**
	 * Reads only the x scale, which matches the y scale because every scale here is uniform.
	 */
	private float currentScale() {
		float[] v = new float[9];
		matrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	/** 图片居中适配视图 */
	private void fitImage() {
		Drawable d = getDrawable();
		// 父类构造时可能已设置图片, 此时matrix尚未创建
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, getWidth(), getHeight());
		// CENTER scales the image to fit inside the view while keeping its aspect ratio, then
		// centers it.
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		baseScale = currentScale();
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The image is fitted again for the new size, which also resets any zoom or pan.
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While a pinch is running, scroll and tap detection are skipped so a two-finger gesture
		// does not also pan.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
