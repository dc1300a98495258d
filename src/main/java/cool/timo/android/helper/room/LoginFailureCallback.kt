/*
 * Ignores the server's code, message and data, and always reports login failure -1 with null.
 */
package cool.timo.android.helper.room

class LoginFailureCallback(private val viewModel: VoiceRoomViewModel) :
    (Int?, String?, Any?) -> Unit {
    override fun invoke(code: Int?, message: String?, data: Any?) {
        viewModel.mVoiceRoomCallback.onLoginVoiceRoomFailed(-1, null)
    }
}
