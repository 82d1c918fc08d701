package net.gallavel.software.client.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import net.gallavel.software.client.R;

/**
 * Spoken key sounds for entering measured values: "0" to "9" the digits, "10" the decimal point,
 * "11" switching to another item or standard, "12" an unqualified value, "13" a volume-key press.
 * Any other key plays nothing.
 */
public class SoundPoolHelper {

    private static final int[] SOUNDS = {
            R.raw.sound_0, R.raw.sound_1, R.raw.sound_2, R.raw.sound_3, R.raw.sound_4,
            R.raw.sound_5, R.raw.sound_6, R.raw.sound_7, R.raw.sound_8, R.raw.sound_9,
            R.raw.sound_10, R.raw.sound_11, R.raw.sound_12, R.raw.sound_13
    };

    private SoundPool soundPool;
    /**
     * Key ("0" to "13") to the SoundPool sample id.
     */
    private final Map<String, Integer> sampleIds = new HashMap<>();

    public SoundPoolHelper(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .build();
        for (int i = 0; i < SOUNDS.length; i++) {
            sampleIds.put(String.valueOf(i), soundPool.load(context, SOUNDS[i], 1));
        }
    }

    /**
     * Plays the sound for key once, or endlessly when loop is true.
     */
    public void play(String key, boolean loop) {
        Integer sampleId = sampleIds.get(key);
        if (soundPool != null && sampleId != null && sampleId != 0) {
            soundPool.play(sampleId, 1f, 1f, 1, loop ? -1 : 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        sampleIds.clear();
    }
}
