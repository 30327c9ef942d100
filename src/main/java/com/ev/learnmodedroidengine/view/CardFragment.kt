/*
 * Shows one card in the pager and drives the advance to the next page. When resumed it plays the
 * card's audio, and when the audio ends, fails or is absent it schedules a one-shot timer that
 * moves the pager one page on, wrapping to the first. A tap cancels any pending advance and
 * replays the audio, and pausing cancels the timer and releases the player. The player and timer
 * are created lazily and set to null once they are released, so the next use builds fresh ones.
 */
package com.ev.learnmodedroidengine.view

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ev.learnmodedroidengine.R
import com.ev.learnmodedroidengine.model.LearnModeModel
import kotlin.math.roundToInt

// The fragment manager makes the fragment again with the no-argument constructor and hands it the
// saved arguments, as after a rotation.
class CardFragment() : androidx.fragment.app.Fragment() {
    val CARD_KEY = "cardKey"
    val AUTOCHANGE_PERIOD_KEY = "autoChangePeriod"
    val IMG_MARGIN_KEY = "imgMargin"

    private lateinit var card: LearnModeModel.Card

    private var autoChangeSec: Int = 0
    private var cardImageMarginDp: Int? = null

    constructor(card: LearnModeModel.Card,
                autoChangePeriodSec: Int,
                cardImageMarginDp: Int?) : this() {
        val args = Bundle().apply{
            putParcelable(CARD_KEY, card)
            putInt(AUTOCHANGE_PERIOD_KEY, autoChangePeriodSec)
            if (cardImageMarginDp != null) {
                putInt(IMG_MARGIN_KEY, cardImageMarginDp)
            }
        }

        arguments = args
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Throws if arguments or the card are missing, so fragments must be built through the
        // secondary constructor.
        card = args?.getParcelable(CARD_KEY)!!
        autoChangeSec = args?.getInt(AUTOCHANGE_PERIOD_KEY) ?: 0
        // When arguments exist but the key was never put, getInt gives 0, which the margin check
        // treats as no margin.
        cardImageMarginDp = args?.getInt(IMG_MARGIN_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requires hosting directly in a ViewPager; performAutoChange later uses this reference to
        // turn the page.
        parentPager = container as androidx.viewpager.widget.ViewPager
        val root = inflater.inflate(R.layout.learn_card_fragment, container, false)

        val ctx = context!!
        val image = this.card.createDrawable(ctx)

        root.findViewById<ImageView>(R.id.learnCardImage).let {
            it.setImageDrawable(image)

            val margin: Int? = this.cardImageMarginDp
            // Example: 50 dp at a density of 2.0 gives 100 px on every side.
            if (margin != null && margin > 0) {
                // Got to translate DPs into pixels..
                val marginPx: Int = (margin.toFloat() * resources.displayMetrics.density).roundToInt()

                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.also { layoutParams ->
                    layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx)
                }
                // Assigning the params back makes the view lay out again, so the changed margins
                // take effect.
                it.layoutParams = it.layoutParams
            }
        }

        root.findViewById<TextView>(R.id.learnCardLabel).let {
            val label = this.card.getLabel(requireContext())
            if (label != null) {
                it.text = label
            } else {
                // GONE hides the label and also frees its space when a card has no label.
                it.visibility = View.GONE
            }
        }

        // Cancelling first keeps a stale timer from flipping the page while the replayed audio
        // runs; the advance is rescheduled when it completes.
        root.setOnClickListener {
            cancelAutoChange()
            playAudio()
        }

        return root
    }

    override fun onResume() {
        super.onResume()

        // With the adapter's resume-only-current behaviour, only the visible page reaches
        // onResume, so only that card plays.
        playAudio()
    }

    override fun onPause() {
        super.onPause()
        cancelAutoChange()
        stopAudio()
    }

    private var autoChangeTimer : java.util.Timer? = null
    private fun getAutoChangeTimer(): java.util.Timer {
        if (autoChangeTimer == null) {
            autoChangeTimer = java.util.Timer("autoChangeTimer", false)
        }
        // A cancelled Timer cannot take new tasks, which is why cancelAutoChange nulls the field
        // and this creates a fresh one.
        return autoChangeTimer!!
    }

    private fun cancelAutoChange() {
        try {
            autoChangeTimer?.cancel()
        } catch (ex: Exception) {
            // ignore
        }
        try {
            autoChangeTimer?.purge()
        } catch (ex: Exception) {
            // ignore
        }
        autoChangeTimer = null
    }

    private var parentPager: androidx.viewpager.widget.ViewPager? = null
    private fun performAutoChange() {
        // Throws if onCreateView has not run, because the pager reference is set there.
        val pager = parentPager!!
        // TimerTask runs on the timer thread, but the timer and the pager are changed on the UI
        // thread. Nothing happens once the activity is gone.
        activity?.runOnUiThread {
            cancelAutoChange()
            val newPage = pager.currentItem + 1
            // Example: on page 2 of 3, 3 % 3 gives 0, so the pager wraps to the first card; with
            // no adapter, Int.MAX_VALUE leaves the index unchanged.
            val pagerCount = pager.adapter?.count ?: Int.MAX_VALUE
            pager.setCurrentItem(newPage % pagerCount, true)
            pager.invalidate()
        }
    }

    private fun initiateAutoChangeTimer() {
        // Schedule a single auto change after the configured delay
        val timerListener = object : java.util.TimerTask() {
            override fun run() {
                performAutoChange()
            }
        }

        // Seconds become milliseconds, so 2 gives 2000 ms and 0 fires at once; Timer.schedule
        // rejects a negative delay.
        getAutoChangeTimer().schedule(timerListener, ((this.autoChangeSec.toLong() * 1000)))
    }

    private fun audioCompleted() {
        initiateAutoChangeTimer()
    }


    private var mediaPlayer: MediaPlayer? = null

    private fun playAudio() {
        val ctx: Context = context!!
        if (!this.card.hasMedia(ctx)) {
            // A card without media schedules the advance straight away, so silent cards still move
            // on.
            audioCompleted()
            return
        }

        val mp = getMediaPlayer()

        try {
            // Stop any playback that is still running
            if (mp.isPlaying) {
                mp.stop()
            }
        } catch (ise: IllegalStateException) {
            // Ignore - best effort
        }

        try {
            mp.setOnCompletionListener {
                try {
                    it.stop()
                } catch (ex: Exception) {
                    //ignore
                }
                audioCompleted()
            }

            // After stop() the player is in the Stopped state, from which prepareAsync is allowed,
            // so the same player can replay; playback starts in the prepared listener.
            mp.prepareAsync()

        } catch (e: Exception) {
            android.util.Log.e("CardsManager", "MediaPlayer error", e)
            Toast.makeText(this.activity, "MediaPlayer error:"+ e, Toast.LENGTH_LONG).show()
            // The advance is still scheduled on failure, and the player is released so the next
            // playAudio builds a new one.
            audioCompleted()
            stopAudio()
        }
    }

    private fun stopAudio() {
        // Each step is guarded on its own so that a failing stop or reset still lets release run
        // and the field be cleared.
        synchronized(this) {
            val mp = this.mediaPlayer
            if (mp != null) {
                try {
                    mp.stop()
                } catch (ex: Exception) {
                    // ignore
                }
                try {
                    mp.reset()
                } catch (ex: Exception) {
                    // ignore
                }
                try {
                    mp.release()
                } catch (ex: Exception) {
                    // ignore
                }
                this.mediaPlayer = null
            }
        }
    }


    private fun getMediaPlayer(): MediaPlayer {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = MediaPlayer()
            this.mediaPlayer?.let {
                it.setOnErrorListener { _, what, extra ->
                    android.util.Log.e("CardsManager", "MediaPlayer onError:$what/$extra")
                    Toast.makeText(this.context, "MediaPlayer error", Toast.LENGTH_SHORT).show()
                    // Returning false makes MediaPlayer call the completion listener, so a
                    // playback error still leads to the auto-change.
                    false
                }
            }

            this.mediaPlayer?.let {
                it.setOnPreparedListener { mp ->
                    mp.start()
                }
            }

            this.mediaPlayer?.let {
                @Suppress("DEPRECATION")
                it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }


            // The data source is set only when the player is created; replays reuse it through
            // stop and prepareAsync.
            this.card.setMediaDataSource(context!!, this.mediaPlayer!!)
        }

        return this.mediaPlayer!!
    }
}
