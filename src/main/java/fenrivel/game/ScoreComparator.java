package fenrivel.game;

import java.util.Comparator;

/**
 * Sorts snakes by score, highest first. Equal scores return -1 and the method never returns 0.
 */
public final class ScoreComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		SnakeEntity left = (SnakeEntity) first;
		SnakeEntity right = (SnakeEntity) second;
		// Inverted on purpose so the sort is descending: a lower left score returns 1 and moves
		// left after right.
		return left.score < right.score ? 1 : -1;
	}
}
