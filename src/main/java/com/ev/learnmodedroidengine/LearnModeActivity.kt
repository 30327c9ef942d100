/*
 * Builds the learn-mode screen from the launching intent's extras and hands the cards to a paging
 * view. The model, the auto-change delay in seconds and the image margin in dp are read once in
 * onCreate and passed to the pager adapter, which passes them on to every page.
 */
package com.ev.learnmodedroidengine

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.ev.learnmodedroidengine.model.LearnModeModel
import com.ev.learnmodedroidengine.view.LearnModePagerAdapter

/**
 * Starts the 'Learn Mode' screen
 *
 * Example usage:
 * <code>
 * import com.ev.learnmodedroidengine.LearnModeActivity
 * import com.ev.learnmodedroidengine.model.LearnModeModel
 *
 * Intent(context, com.ev.learnmodedroidengine.LearnModeActivity::class.java).apply {
 *     putExtras(Bundle().apply {
 *         putParcelable(learnModeModelKey, data)
 *         putInt(autochangePeriodKey, 0)
 *         putInt(cardImageMarginKey, 50)
 *     })
 * }.also {
 *     startActivity(it)
 * }
 * </code>
 */
class LearnModeActivity : androidx.fragment.app.FragmentActivity() {
        companion object {
            val learnModeModelKey = "learnModeModel"
            val autochangePeriodKey = "autochangeSec"
            val cardImageMarginKey = "cardImageMargin"

            private const val DEFAULT_AUTOCHANGE_PERIOD = 2
        }


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.learn_mode)

            val viewPager: ViewPager = this.findViewById(R.id.learnCardPager)
            // The default of 2 applies both when there are no extras and when the key is absent,
            // but an explicit 0 is kept and means advancing as soon as a card's audio ends.
            val autochange = this.intent.extras?.getInt(autochangePeriodKey, DEFAULT_AUTOCHANGE_PERIOD) ?: DEFAULT_AUTOCHANGE_PERIOD
            // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
            // extras; 0 later means no margin.
            val cardImageMargin = this.intent.extras?.getInt(cardImageMarginKey)

            viewPager.adapter = LearnModePagerAdapter(getLearnModeModel(), autochange, cardImageMargin, supportFragmentManager)
        }

        private fun getLearnModeModel(): LearnModeModel {
            // Throws if the model extra is missing, so launching without it fails in onCreate.
            return this.intent.extras?.getParcelable(learnModeModelKey)!!
        }
    }
