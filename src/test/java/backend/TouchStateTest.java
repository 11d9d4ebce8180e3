/*
 * Feeds Android motion events to TouchState with a null view and records each listener call
 * through a dynamic proxy. The proxy stores the method name and its first three arguments, x, y
 * and pointer id, and returns false. The test follows a two-finger gesture and checks that state
 * is kept by pointer id, not by index, and that an id too large for it gets no call.
 */
package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class TouchStateTest {
    /**
     * Each entry is the method name followed by x, y and pointer.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * The varargs hold a triple per pointer: id, x and y. A count of 3 values gives one pointer.
     */
    static MotionEvent event(int action, int... idsAndPoints) {
        int count = idsAndPoints.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = idsAndPoints[i * 3];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idsAndPoints[i * 3 + 1];
            coords[i].y = idsAndPoints[i * 3 + 2];
        }
        // The pointer count and the arrays come from the triples; the other fields are left at
        // zero or one.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1.0F, 1.0F, 0, 0, 0, 0);
    }

    @Test
    public void pointersAreKeptByIdAndHandedOn() {
        TouchState state = new TouchState(RuntimeEnvironment.getApplication().getPackageManager(),
                (app.InputListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {app.InputListener.class}, (proxy, method, args) -> {
                            this.calls.add(method.getName() + args[0] + "," + args[1] + "," + args[2]);
                            return false;
                        }));
        state.onTouch(null, event(MotionEvent.ACTION_DOWN, 3, 10, 20));
        assertTrue(state.justTouched);
        // Cleared so the later assertion shows that a later event sets it again.
        state.justTouched = false;
        // The action index 1 marks the second pointer, id 5, as the one going down.
        int pointerDown1 = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        state.onTouch(null, event(pointerDown1, 3, 10, 20, 5, 300, 400));
        state.onTouch(null, event(MotionEvent.ACTION_MOVE, 3, 15, 25, 5, 310, 410));
        // With no index bits the pointer at index 0, id 3, is the one going up.
        int pointerUp0 = MotionEvent.ACTION_POINTER_UP;
        state.onTouch(null, event(pointerUp0, 3, 16, 26, 5, 310, 410));
        assertTrue(state.justTouched);
        // Pointer 3 is up but keeps its last position, 16 and 26.
        assertFalse(state.pointerDown[3]);
        assertTrue(state.pointerDown[5]);
        assertArrayEquals(new int[] {16, 26, 310, 410}, new int[] {state.pointerX[3], state.pointerY[3], state.pointerX[5], state.pointerY[5]});
        assertEquals(List.of("touchDown10,20,3", "touchDown300,400,5", "touchDragged15,25,3", "touchDragged310,410,5",
                "touchUp16,26,3"), this.calls);
        // A down with id 25 adds no call, so the list still holds the five earlier entries.
        state.onTouch(null, event(MotionEvent.ACTION_DOWN, 25, 1, 1));
        assertEquals(5, this.calls.size());
    }
}
