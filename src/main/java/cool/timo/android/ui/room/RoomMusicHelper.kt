package cool.timo.android.ui.room

/**
 * These three keys must stay distinct from one another.
 */
const val VOLUME = "volume"
const val PLAY_MODE = "play_mode"
const val PLAY_POSITION = "play_position"
