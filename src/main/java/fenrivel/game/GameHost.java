package fenrivel.game;

/**
 * The program that runs the screens.
 */
public interface GameHost {
}
