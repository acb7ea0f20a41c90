/*
 * Loads two switch sounds into a one-stream SoundPool when constructed, and plays a given sample
 * on a given pool at a volume read from a fraction resource. The pool's load listener and the play
 * method share state through the pool. play only logs a warning when a sound does not start; it
 * does not retry.
 */
package app.icons

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.util.Log
import android.view.View

/** Loads and plays audible switch cues. */
internal class SwitchFeedback(context: Context, private val view: View) {
    private val soundPool: SoundPool
    private val audioManager = context.getSystemService(AudioManager::class.java)
    /**
     * getFraction with base and pbase of 1 returns the resource fraction unscaled, and play uses
     * it for both the left and right channels.
     */
    private val volume = context.resources.getFraction(R.fraction.switch_feedback_volume, 1, 1)
    private val activeStreams = linkedSetOf<Int>()
    private var lastStreamId: Int? = null
    private val clickSoundId: Int
    private val offSoundId: Int

    init {
        // With only one stream and equal priorities, starting a new sound stops the one still
        // playing, so rapid toggles never overlap.
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status != 0) return@setOnLoadCompleteListener
            activeStreams.remove(sampleId)
            if (lastStreamId == sampleId) lastStreamId = null
        }
        clickSoundId = soundPool.load(context, R.raw.switch_click, 1)
        offSoundId = soundPool.load(context, R.raw.switch_off, 1)
    }

    fun play(pool: SoundPool, soundId: Int) {
        // SoundPool.play returns 0 when the sound could not start, for example when its sample has
        // not finished loading.
        if (pool.play(soundId, volume, volume, 1, 0, 1f) == 0) {
            Log.w("SwitchFeedback", "Switch sound $soundId did not play")
        }
    }
}
