package backend;

import android.media.SoundPool;

/**
 * Android audio. Sounds are loaded into the pool, which is null when audio is off.
 */
public final class AndroidAudio implements Audio {
    /**
     * The launcher builds it to play at most 8 streams at once.
     */
    public SoundPool soundPool;
}
