/*
 * Reports any login exception as failure -1 with null detail and discards the exception itself.
 */
package cool.timo.android.helper.room

class LoginExceptionCallback(private val viewModel: VoiceRoomViewModel) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        viewModel.mVoiceRoomCallback.onLoginVoiceRoomFailed(-1, null)
    }
}
