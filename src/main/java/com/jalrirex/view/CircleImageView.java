/*
 * Circular image view. onDraw renders the current Drawable, center-cropped, into a bitmap the size
 * of the view, then paints it as a circle through a BitmapShader with a 2dp white ring on top. The
 * bitmap is kept while the drawable and the size stay the same.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 任意Drawable先画成位图, 再用圆形着色器绘制
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Drawable drawn;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFFFFFFF);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// Nothing is drawn without an image or before layout; a zero size would also make
		// createBitmap fail.
		if (d == null || w == 0 || h == 0) {
			return;
		}
		// The bitmap and shader are rebuilt only when the drawable object or the view size
		// changes.
		if (bitmap == null || drawn != d || bitmap.getWidth() != w || bitmap.getHeight() != h) {
			// 按centerCrop方式把图片画进视图大小的位图
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			// Drawables without an intrinsic size fall back to the view size, which gives a scale
			// of 1.
			int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
			int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
			// The larger ratio makes the image cover the whole view. For a 200x100 view and a
			// 100x100 image, the scale is 2, the image becomes 200x200, and its bounds are
			// (0,-50,200,150).
			float scale = Math.max((float) w / dw, (float) h / dh);
			int sw = (int) (dw * scale), sh = (int) (dh * scale);
			d.setBounds((w - sw) / 2, (h - sh) / 2, (w - sw) / 2 + sw, (h - sh) / 2 + sh);
			d.draw(c);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			drawn = d;
		}
		float r = Math.min(w, h) / 2f;
		canvas.drawCircle(w / 2f, h / 2f, r, paint);
		// The ring radius is reduced by half the stroke width so the stroke stays inside the
		// circle.
		canvas.drawCircle(w / 2f, h / 2f, r - borderPaint.getStrokeWidth() / 2, borderPaint);
	}
}
