// Stand-in for PhotoView: an image view that fits its picture and zooms it two-fold about the point of a double tap (another double tap fits it again).
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A double tap here toggles between fit and a fixed two-fold zoom, unlike PhotoView, which also
 * pinch-zooms and flings, and whose double tap steps through 1.75x and 3x before fitting again.
 */
public class PhotoView extends ImageView {
	private final GestureDetector detector;
	private boolean zoomed;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setZoom(!zoomed, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!zoomed)
					return false;
				Matrix m = new Matrix(getImageMatrix());
				m.postTranslate(-dx, -dy);
				setImageMatrix(m);
				return true;
			}
		});
	}

	private void setZoom(boolean zoom, float x, float y) {
		if (zoom) {
			Matrix m = new Matrix(getImageMatrix());
			m.postScale(2f, 2f, x, y);
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(m);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
		zoomed = zoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
