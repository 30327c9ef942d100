/*
 * Supplies one page per model card to the pager. Every page gets the same delay and margin, and
 * pages are built on demand.
 */
package com.ev.learnmodedroidengine.view

import com.ev.learnmodedroidengine.model.LearnModeModel

/**
 * Resume-only-current behaviour ensures that only the visible card's fragment starts audio.
 */
class LearnModePagerAdapter(val model: LearnModeModel,
                            val autochangeSec: Int,
                            val cardImageMarginDp: Int?,
                            fm: androidx.fragment.app.FragmentManager)
    : androidx.fragment.app.FragmentStatePagerAdapter(fm,
        androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{
    override fun getCount(): Int {
        return model.cards.size
    }

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        // A new fragment is created per call, and its settings travel through its arguments
        // bundle.
        return CardFragment(model.cards[position], autochangeSec, cardImageMarginDp)
    }
}
