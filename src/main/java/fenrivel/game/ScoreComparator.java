package fenrivel.game;

import java.util.Comparator;

/**
 * Sorts snakes by score, highest first. Equal scores compare as equal.
 */
public final class ScoreComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		SnakeEntity left = (SnakeEntity) first;
		SnakeEntity right = (SnakeEntity) second;
		// Right is compared with left so the sort is descending: a lower left score returns 1 and
		// moves left after right.
		return Integer.compare(right.score, left.score);
	}
}
