/*
 * Defines the contract shared by mic-seat adapters, plus two payload keys and default helpers that
 * set a seat's state icon and speaking animation from its mic data.
 */
package cool.timo.android.ui.room.adapter

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import cool.timo.android.R
import cool.timo.android.helper.room.AgoraHelper
import cool.timo.android.repository.model.MicInfo

const val PAYLOAD_MIC_STATE = "PAYLOAD_MIC_STATE"
const val PAYLOAD_SPEAK = "PAYLOAD_SPEAK"


interface BaseMicAdapter {
    fun setOnMicListener(onMicListener: OnMicListener)
    fun getMicCount(): Int
    fun setShowCuteNameColor(showCuteNameColor: Boolean)

    /**
     * 刷新争麦状态
     */
    fun notifyItemMicState(position: Int)

    fun setMicData(micData: List<MicInfo>)

    /**
     * 刷新说话中动画状态
     */
    fun refreshSpeak()

    fun getAvatarViewByIndex(index: Int): View? = null

    /**
     * 刷新麦位上的在线、麦位状态
     */
    fun refreshOnlineState(
        stateView: ImageView,
        isOccupy: Boolean?,
        isOffline: Boolean,
        micState: String?,
        userId: Long?
    ) {
        // The icon's priority runs as follows: an unoccupied seat hides it, offline shows
        // disconnection, a volume of zero for this user in AgoraHelper shows closed volume, and
        // then the mute state decides.
        if (isOccupy != true) {
            stateView.visibility = View.GONE
        } else if (isOffline) {
            stateView.visibility = View.VISIBLE
            stateView.setImageResource(R.drawable.icon_disconnection)
        } else {
            userId?.run {
                // A user with no volume entry gives null, which is not 0, so the code falls
                // through to the mute check.
                if (AgoraHelper.getInstance().micUserVolume[this] == 0) {
                    stateView.visibility = View.VISIBLE
                    stateView.setImageResource(R.drawable.icon_close_volume)
                    return
                }
            }
            if (micState == "mute") {
                stateView.visibility = View.VISIBLE
                stateView.setImageResource(R.drawable.icon_close_voice)
            } else {
                stateView.visibility = View.GONE
            }
        }
    }

    fun refreshSpeaking(
        micInfo: MicInfo?, lottieView: LottieAnimationView
    ) {
        // All three flags must be true; a null micInfo or any null flag stops and hides the
        // animation.
        if (micInfo?.isOpenVoice() == true && micInfo.occupy == true && micInfo.isSpeaking == true) {
            lottieView.visibility = View.VISIBLE
            lottieView.playAnimation()
        } else {
            if (lottieView.isAnimating) {
                lottieView.cancelAnimation()
            }
            // INVISIBLE rather than GONE keeps the view's layout space, so the seat layout does
            // not shift.
            lottieView.visibility = View.INVISIBLE
        }
    }

}
