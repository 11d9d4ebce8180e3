package backend;

import android.media.SoundPool;

/**
 * A sound loaded into a SoundPool.
 */
public final class SoundHandle {
    public SoundPool soundPool;
    public int id;

    public SoundHandle(SoundPool soundPool, int id) {
        this.soundPool = soundPool;
        this.id = id;
    }

    /**
     * Plays the sound once at full volume.
     */
    public final int play() {
        // Priority 1, no loop and normal rate. SoundPool returns the stream id, or 0 when playing
        // fails.
        return this.soundPool.play(this.id, 1.0F, 1.0F, 1, 0, 1.0F);
    }
}
