/*
 * Turns Android touch events into per-pointer state and listener calls. Move events update every
 * tracked pointer and report drags. Down, up and cancel events update the one pointer that changed
 * and report a touch down or up. Array writes and the justTouched flag are set under this object's
 * lock, but listener calls run outside it.
 */
package backend;

import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the state of up to 20 pointers, by pointer id, and hands each touch to the listener.
 * Readers take this object's monitor.
 */
public final class TouchState implements View.OnTouchListener {
    public int[] pointerX;
    public int[] pointerY;
    public boolean[] pointerDown;
    public boolean justTouched;
    public boolean multiTouch;
    public app.InputListener listener;

    public TouchState(PackageManager packageManager, app.InputListener listener) {
        this.pointerX = new int[20];
        this.pointerY = new int[20];
        this.pointerDown = new boolean[20];
        // Read once when the object is built.
        this.multiTouch = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // A move event carries all active pointers, so each one is stored and reported.
            for (int i = 0; i < event.getPointerCount(); i++) {
                int pointer = event.getPointerId(i);
                // Ids of 20 or more have no slot in the arrays and are dropped.
                if (pointer < 20) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    synchronized (this) {
                        this.pointerX[pointer] = x;
                        this.pointerY[pointer] = y;
                    }
                    this.listener.touchDragged(x, y, pointer);
                }
            }
            return true;
        }
        // Other actions concern only the pointer at the action index.
        int index = event.getActionIndex();
        int pointer = event.getPointerId(index);
        if (pointer >= 20) {
            return true;
        }
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
        // A cancel is treated as a lift, so the pointer is no longer marked down.
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL;
        // Other actions, such as hover, are taken but change nothing.
        if (!down && !up) {
            return true;
        }
        synchronized (this) {
            this.pointerX[pointer] = x;
            this.pointerY[pointer] = y;
            this.pointerDown[pointer] = down;
            if (down) {
                // Only set here; the frame loop clears it after each frame.
                this.justTouched = true;
            }
        }
        if (down) {
            this.listener.touchDown(x, y, pointer, 0);
        } else {
            this.listener.touchUp(x, y, pointer, 0);
        }
        // Returning true takes every event, so the view goes on getting the rest of the gesture.
        return true;
    }
}
