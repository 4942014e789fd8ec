/*
 * Keeps finished strokes in a list and the stroke being drawn in current. onTouchEvent builds
 * current from touch points and moves it into the list on up or cancel. onDraw and buildBitmap
 * both draw through drawStrokes with the single shared paint, so a colour change recolours every
 * stroke, not only new ones. Reads and writes of strokes and current are synchronized on the list,
 * so buildBitmap can read them from another thread while touches arrive.
 */
package com.example.howl.ddwuyoucompany.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature pad: every touch stroke becomes a path drawn in the pen colour.
 */
public class PaletteView extends View {

    /**
     * Told whenever the set of strokes changes (a stroke ends, or the pad is cleared).
     */
    public interface Callback {
        void onUndoRedoStatusChanged();
    }

    /**
     * Also serves as the lock that guards current.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Non-null only between a down event and the matching up or cancel.
     */
    private Path current;
    /**
     * The previous touch point, used as the control point that smooths each curve segment.
     */
    private float lastX, lastY;
    private Callback callback;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 4 dp in pixels, for example 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param colorRes a colour resource id such as R.color.main_blue
     */
    public void setPenColor(int colorRes) {
        // Expects a resource id, which is resolved to a colour value here.
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void clear() {
        synchronized (strokes) {
            strokes.clear();
            // The stroke in progress is dropped too, so further moves of that finger are refused
            // until the next down.
            current = null;
        }
        invalidate();
        notifyChanged();
    }

    /**
     * The drawing on a white background, the size of this view. Safe to call off the UI thread.
     */
    public Bitmap buildBitmap() {
        // createBitmap throws for a zero width or height, for example before layout, so each side
        // is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white so the exported picture has no transparent background.
        canvas.drawColor(Color.WHITE);
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        synchronized (strokes) {
            for (Path path : strokes) {
                canvas.drawPath(path, paint);
            }
            // The unfinished stroke is drawn after the list, so it appears on top.
            if (current != null) {
                canvas.drawPath(current, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (strokes) {
                    current = new Path();
                    current.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without an active stroke, for example after clear, is not consumed.
                if (current == null) {
                    return false;
                }
                synchronized (strokes) {
                    // The last point is the control point and the midpoint is the end. From
                    // (10,10) to (20,30), the curve ends at (15,20).
                    current.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) {
                    return false;
                }
                synchronized (strokes) {
                    // lineTo reaches the final finger point, because each move curve stops at a
                    // midpoint.
                    current.lineTo(x, y);
                    strokes.add(current);
                    current = null;
                }
                notifyChanged();
                break;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
        // Only consumed events update the last point.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true on down is what makes this view receive the following move and up events.
        return true;
    }

    private void notifyChanged() {
        if (callback != null) {
            callback.onUndoRedoStatusChanged();
        }
    }
}
