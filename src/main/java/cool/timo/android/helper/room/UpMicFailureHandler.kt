/*
 * Forwards a failed mic-up attempt's code, message and data unchanged to the view model's
 * fetchRoomFailed.
 */
package cool.timo.android.helper.room

/**
 * 上麦失败的回调(三个参数)
 */
internal class UpMicFailureHandler(private val viewModel: VoiceRoomViewModel) :
    Function3<Int?, String?, Any?, Unit> {
    override fun invoke(code: Int?, msg: String?, data: Any?) {
        viewModel.fetchRoomFailed.invoke(code, msg, data)
    }
}
