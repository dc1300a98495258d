/*
 * Applies fetched mic infos to the current room data and publishes it again, then chooses whether
 * to load the publish state, and finally updates the AgoraHelper singleton's mic index and
 * per-user volumes.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.MicInfos

internal class GetMicInfosResultHandler(private val model: VoiceRoomViewModel) : (MicInfos?) -> Unit {
    override fun invoke(infos: MicInfos?) {
        infos?.micInfos?.let {
            // A null or empty mic list leaves the room data as it is, but the steps below still
            // run.
            if (it.isNotEmpty()) {
                val new = model._mRoomData.value
                if (new != null) {
                    new.micInfos = it.toMutableList()
                    // A missing role falls back to "user", and a missing encryption state falls
                    // back to 0.
                    new.roomRole = infos?.roomRole ?: "user"
                    new.roomInfo.encryptionState = infos?.encryptionState ?: 0
                    new.password = infos?.password
                    model._mRoomData.value = new
                }
            }
        }
        // Only owners and family admins see the publish state
        if (!model.isFamilyRoomAdmin && !model.isRoomOwner) {
            model._roomPublishState.value = null
        } else {
            model.fetchPublishState()
        }
        // Runs for every result, including a null one, after the room data update.
        AgoraHelper.getInstance().setMyMicIndex(model.myIndex)
        AgoraHelper.getInstance().adjustMicListUserVolume(infos?.micInfos)
    }
}
