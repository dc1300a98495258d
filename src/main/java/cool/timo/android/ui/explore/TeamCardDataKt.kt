/*
 * String constants for explore content types, exposed to Java as TeamCardDataKt.
 */
@file:JvmName("TeamCardDataKt")

package cool.timo.android.ui.explore

const val EXPLORE_TYPE_IMAGE = "images"

const val EXPLORE_TYPE_TEXT = "text"
