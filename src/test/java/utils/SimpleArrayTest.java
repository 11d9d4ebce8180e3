/*
 * Checks SimpleArray's positional insert, removal, bounds and growth, and checks that sorting
 * SnakeEntity values with ScoreComparator puts the highest score first. The helpers of and join
 * build an array through add and read it back through size and get, so each check compares one
 * joined string.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fenrivel.game.ScoreComparator;
import fenrivel.game.SnakeEntity;

import org.junit.Test;

public final class SimpleArrayTest {
    static SimpleArray<String> of(String... values) {
        SimpleArray<String> array = new SimpleArray<>();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    static String join(SimpleArray<String> array) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < array.size; i++) {
            text.append(array.get(i));
        }
        return text.toString();
    }

    @Test
    public void insertRemoveAndPopKeepOrder() {
        SimpleArray<String> array = of("a", "b", "c");
        array.insert(1, "x");
        // Index 4 equals size here, so insert appends and a x b c becomes a x b c z.
        array.insert(4, "z");
        assertEquals("axbcz", join(array));
        assertEquals("x", array.removeIndex(1));
        assertEquals("z", array.pop());
        assertEquals("abc", join(array));
        // pop clears the vacated slot. get is bounded by size 3, not by the backing capacity, and
        // an insert index past size throws.
        assertNull(array.items[3]);
        assertThrows(IndexOutOfBoundsException.class, () -> array.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> array.insert(5, "y"));
    }

    @Test
    public void growsPastItsFirstCapacity() {
        SimpleArray<String> array = new SimpleArray<>();
        for (int i = 0; i < 40; i++) {
            // Each insert at 0 shifts the others right, so the final order is reversed from the
            // loop order.
            array.insert(0, Integer.toString(i));
        }
        assertEquals(40, array.size);
        assertEquals("39", array.get(0));
        assertEquals("0", array.get(39));
    }

    @Test
    public void scoreComparatorSortsHighestFirstAndTiesEqual() {
        SimpleArray<SnakeEntity> array = new SimpleArray<>();
        int[] scores = {3, 10, 7, 10, 1};
        for (int score : scores) {
            SnakeEntity entity = new SnakeEntity();
            entity.score = score;
            array.add(entity);
        }
        SnakeEntity firstTen = array.get(1);
        // firstTen is the earlier of the two 10s, and it stays first after sorting, so tied
        // entities keep their added order.
        array.sort(new ScoreComparator());
        assertSame(firstTen, array.get(0));
        int[] sorted = {10, 10, 7, 3, 1};
        for (int i = 0; i < sorted.length; i++) {
            assertEquals(sorted[i], array.get(i).score);
        }
        // compare gives 0 for equal scores, 1 when the first argument scores lower (1 against 10),
        // and a negative value when it scores higher.
        assertEquals(0, new ScoreComparator().compare(array.get(0), array.get(1)));
        assertEquals(1, new ScoreComparator().compare(array.get(4), array.get(0)));
        assertTrue(new ScoreComparator().compare(array.get(0), array.get(4)) < 0);
    }
}
