/*
 * Provides drag and pinch zoom on the preview image by rebuilding the popup's imageMatrix from
 * savedMatrix on each move. One finger down starts drag mode 1. A second finger more than 10
 * pixels away starts pinch mode 2 around the midpoint. Lifting any finger returns to mode 0.
 */
package cn.albevex.util;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ZoomTouchListener implements View.OnTouchListener {
	final ImagePreviewPopup owner;

	ZoomTouchListener(ImagePreviewPopup owner) {
		this.owner = owner;
	}

	private float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// ACTION_MASK strips the pointer index, so secondary-finger events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The matrix at touch-down is the base that every drag move adds its offset to.
			owner.savedMatrix.set(owner.imageMatrix);
			owner.startPoint.set(event.getX(), event.getY());
			owner.touchMode = 1;

			owner.moved = false;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			owner.touchMode = 0;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			owner.pinchSpacing = getFingerSpacing(event);
			// A spacing of 10 pixels or less is ignored, which also keeps the later division away
			// from zero.
			if (owner.pinchSpacing > 10) {
				owner.savedMatrix.set(owner.imageMatrix);
				setMidPoint(owner.midPoint, event);
				owner.touchMode = 2;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (owner.touchMode == 1) {
				owner.imageMatrix.set(owner.savedMatrix);
				owner.imageMatrix.postTranslate(event.getX()
						- owner.startPoint.x, event.getY()
						- owner.startPoint.y);
			} else if (owner.touchMode == 2) {
				float pinchSpacing = getFingerSpacing(event);
				if (pinchSpacing > 10) {
					owner.imageMatrix.set(owner.savedMatrix);
					// Example: fingers that start 100 px apart and move to 150 give a scale of 1.5
					// about the midpoint recorded at pointer-down.
					float scale = pinchSpacing / owner.pinchSpacing;
					owner.imageMatrix.postScale(scale, scale,
							owner.midPoint.x, owner.midPoint.y);
				}
			}

			owner.moved = true;
			break;
		}

		view.setImageMatrix(owner.imageMatrix);

		// Returns false for a tap without movement, so the click listener that dismisses the popup
		// still fires; any move consumes the event.
		return owner.moved;
	}
}
