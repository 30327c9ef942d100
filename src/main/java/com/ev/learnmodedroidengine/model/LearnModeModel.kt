/*
 * Describes the parcelable data behind the screen: an ordered card list, where each card supplies
 * its label, image and optional audio source.
 */
package com.ev.learnmodedroidengine.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaPlayer

interface LearnModeModel : android.os.Parcelable {
    val cards: List<Card>

    interface Card : android.os.Parcelable {
        fun getLabel(ctx: Context) : String?
        fun hasMedia(ctx: Context): Boolean
        fun setMediaDataSource(ctx: Context, mp: MediaPlayer)
        fun createDrawable(ctx: Context): Drawable?
    }
}
