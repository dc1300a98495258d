/*
 * Forwards the code, message and extra value of a mic-info fetch failure unchanged to the view
 * model's fetchRoomFailed callback.
 */
package cool.timo.android.helper.room

internal class GetMicInfosFailHandler(private val model: VoiceRoomViewModel) : (Int?, String?, Any?) -> Unit {
    override fun invoke(code: Int?, msg: String?, any: Any?) {
        model.fetchRoomFailed.invoke(code, msg, any)
    }
}
