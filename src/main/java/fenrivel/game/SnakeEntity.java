/*
 * One mutable record type serves every kind of game object, so each use reads only some of its
 * fields.
 */
package fenrivel.game;

/**
 * One game object: a snake segment, a food item, an enemy with its segments, a leaderboard row
 * or a high-score entry.
 */
public final class SnakeEntity {
    public String name;
    public int index;
    public int type;
    public int skinIndex;
    public int direction;
    public int wanderRadius;
    /**
     * For high-score rows it is read from the stored settings, defaults to 0 and is copied to
     * scoreText as a decimal string.
     */
    public int score;
    public int boostLimit;
    public int boostTicks;
    public int alertDuration;
    public int alertTicks;
    public int deadTicks;
    public float size;
    public float height;
    public float posX;
    public float posY;
    public float baseX;
    public float baseY;
    public float angle;
    public float speed;
    public float normalSpeed;
    public float fastSpeed;
    public float velX;
    public float velY;
    public float growTimer;
    public float boostTimer;
    public float turnTimer;
    public float turnInterval;
    public float turnRate;
    public float pulse;
    public float counter;
    public boolean dead;
    public boolean removed;
    public boolean nearby;
    public boolean chasing;
    public boolean boosting;
    public boolean chasingRemains;
    public boolean alerted;
    public String nameText;
    public String scoreText;
    /**
     * High-score rows hold the stored time here, defaulting to "00:00:00".
     */
    public String timeText;
    public widgets.Image sprite;
    public widgets.Label label;
    /**
     * Created empty by the constructor, so it is never null on a new entity; high-score rows leave
     * it empty.
     */
    public utils.SimpleArray<SnakeEntity> segments;

    public SnakeEntity() {
        this.segments = new utils.SimpleArray<>();
    }
}
