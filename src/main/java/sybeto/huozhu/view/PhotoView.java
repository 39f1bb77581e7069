/*
 * Pinch zoom that scales the whole view with setScaleX/Y around its pivot, not the image matrix.
 * The factor accumulates across gestures and stays between 1 and 4. Until enable() is called,
 * every touch gets ImageView's normal handling.
 */
package sybeto.huozhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的 ImageView，enable() 后生效（1 到 4 倍）
 */
public class PhotoView extends ImageView {
    private boolean zoomEnabled;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each step multiplies by the gesture factor, then clamps: scale 3 with factor 1.5
                // gives 4.5, stored as 4.
                scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            detector.onTouchEvent(event);
            // Touches during a pinch, or with more than one finger, are consumed here, so they
            // never reach click handling; single-finger taps still reach super and can fire a
            // click listener.
            if (detector.isInProgress() || event.getPointerCount() > 1) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
