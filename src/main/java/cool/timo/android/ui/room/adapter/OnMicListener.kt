/*
 * Callback for seat taps; micIndex receives the tapped row's adapter position.
 */
package cool.timo.android.ui.room.adapter

interface OnMicListener {
    fun onClickMic(micIndex: Int)
}
