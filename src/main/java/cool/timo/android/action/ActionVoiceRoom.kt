/*
 * Enters a voice room from an action payload. Once roomId and a non-empty seq are present, execute
 * takes the current top activity and, only if it is a BaseActivity, passes it with the room id,
 * seq and bean source to LoginRoomHelper.loginRoom. The context argument is not used.
 */
package cool.timo.android.action

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.timo.action.ActionBase
import com.timo.action.ActionBean
import cool.timo.android.helper.room.LoginRoomHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.isNotNullOrEmpty
import java.io.Serializable

class ActionVoiceRoom : ActionBase<ActionVoiceRoom.VoiceRoomData>() {

    override fun execute(
        context: Context,
        actionBean: ActionBean<VoiceRoomData>,
        data: VoiceRoomData?
    ) {
        data?.run {
            if (data.checkNecessaryData()) {
                ActivityUtils.getTopActivity()?.let {
                    if (it is BaseActivity) {
                        // roomId!! cannot throw here, since checkNecessaryData has just confirmed
                        // roomId is non-null.
                        LoginRoomHelper.loginRoom(it, data.roomId!!, data.seq, actionBean.source)
                    }
                }
            }
        }
    }


    data class VoiceRoomData(
            var roomId: Long?,
            var seq: String?
    ) : Serializable {
        /**
         * Returns true only when roomId is set and seq is non-empty.
         */
        fun checkNecessaryData(): Boolean {
            return roomId != null && seq.isNotNullOrEmpty()
        }
    }


}
