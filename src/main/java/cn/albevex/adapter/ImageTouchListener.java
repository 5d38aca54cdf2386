/*
 * Implements drag and pinch-zoom for the popup image by editing the adapter's shared matrices. A
 * gesture start copies imageMatrix into savedMatrix. Every move rebuilds imageMatrix from that
 * copy plus the total offset or scale so far and applies it to the view. touchMode picks drag (1)
 * or zoom (2). imageMoved decides whether the event is consumed, which keeps a drag from also
 * closing the popup.
 */
package cn.albevex.adapter;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter adapter;

    ImageTouchListener(final ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        // The mask strips the pointer index, so second-finger events match POINTER_DOWN and
        // POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                adapter.savedMatrix.set(adapter.imageMatrix);
                adapter.startPoint.set(event.getX(), event.getY());
                adapter.touchMode = 1;
                adapter.imageMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                adapter.lastScale = spacing(event);
                // Fingers under 10 px apart don't start a zoom, so the scale never divides by a
                // near-zero spacing.
                if (adapter.lastScale > 10F) {
                    adapter.savedMatrix.set(adapter.imageMatrix);
                    computeMidPoint(adapter.midPoint, event);
                    adapter.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                adapter.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (adapter.touchMode == 1) {
                    adapter.imageMatrix.set(adapter.savedMatrix);
                    adapter.imageMatrix.postTranslate(event.getX() - adapter.startPoint.x,
                            event.getY() - adapter.startPoint.y);
                    // Movement under 8 px on both axes still counts as a tap, letting the click
                    // close the popup.
                    if (Math.abs(event.getX() - adapter.startPoint.x) >= 8F
                            || Math.abs(event.getY() - adapter.startPoint.y) >= 8F) {
                        adapter.imageMoved = true;
                    }
                } else if (adapter.touchMode == 2) {
                    float zoom = spacing(event);
                    if (zoom > 10F) {
                        adapter.imageMatrix.set(adapter.savedMatrix);
                        // E.g. fingers 100 px apart moving to 150 px scale by 1.5 around the
                        // midpoint.
                        float scaleFactor = zoom / adapter.lastScale;
                        adapter.imageMatrix.postScale(scaleFactor, scaleFactor, adapter.midPoint.x,
                                adapter.midPoint.y);
                        adapter.imageMoved = true;
                    }
                }
                break;
        }
        imageView.setImageMatrix(adapter.imageMatrix);
        return adapter.imageMoved;
    }

    @SuppressWarnings("deprecation")
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}
