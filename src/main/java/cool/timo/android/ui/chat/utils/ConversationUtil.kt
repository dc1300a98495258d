/*
 * Converts IM SDK conversations into the app's ConversationInfo records, saves them in the local
 * conversation table and hands the list to a callback. The two-argument
 * convertV2TIMConversationList gathers group IDs and, if there are any, fetches group info through
 * the IM group manager before calling the three-argument overload; with no groups it calls that
 * overload directly. The overload runs on an IO coroutine and maps each conversation through
 * convertV2TIMConversation, which relies on findGroupInfo and toMessage. For one-to-one chats it
 * copies a stored boxId or queues the user for AvatarBorderHelper.fetchUsersBox, then delivers the
 * list on the main dispatcher.
 */
package cool.timo.android.ui.chat.utils

import android.text.TextUtils

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

import cool.timo.android.helper.db.AppDatabase
import cool.timo.android.helper.user.AvatarBorderHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.inner.utils.GsonConverter
import cool.timo.android.inner.utils.TimoLogger
import cool.timo.android.repository.model.VoiceRoomMessage
import cool.timo.android.ui.chat.bean.ConversationInfo

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ConversationUtil {
    private const val TAG = "ConversationUtil"

    /**
     * A null or empty list is reported to callback.onError here, while the three-argument overload
     * reports the same case as onResult(null).
     */
    @JvmStatic
    fun convertV2TIMConversationList(
        conversationList: List<V2TIMConversation>?,
        callback: ICallback<List<ConversationInfo>>?
    ) {
        if (conversationList.isNullOrEmpty()) {
            callback?.onError(NullPointerException())
            return
        }

        val groupRequestList = mutableListOf<String>()
        conversationList.forEach { conversation ->
            conversation.groupID?.let { groupID ->
                groupRequestList.add(groupID)
            }
        }

        // When every conversation is one-to-one, no group request is made.
        if (groupRequestList.isEmpty()) {
            convertV2TIMConversationList(conversationList, null, callback)
            return
        }

        V2TIMManager.getGroupManager()
            .getGroupsInfo(groupRequestList, object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(groupInfoResults: List<V2TIMGroupInfoResult>?) {
                    convertV2TIMConversationList(conversationList, groupInfoResults, callback)
                }
                // On an SDK failure the error goes straight to the callback, and nothing is
                // converted or stored.
                override fun onError(code: Int, desc: String) {
                    callback?.onError(code, desc)
                }
            })
    }

    @JvmStatic
    fun convertV2TIMConversationList(
        conversationList: List<V2TIMConversation>?,
        groupInfoResults: List<V2TIMGroupInfoResult>?,
        callback: ICallback<List<ConversationInfo>>?
    ) {
        if (conversationList.isNullOrEmpty()) {
            callback?.onResult(null)
            return
        }
        // Read once, before the coroutine starts, so every record in this batch carries the same
        // login user ID.
        val loginUserId = CurrentUserHelper.getCurrentUserId()
        // This is a new scope that is not tied to any lifecycle, and the database reads and
        // inserts below run off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val allConversations = mutableListOf<ConversationInfo>()
            val userIds = mutableListOf<String>()

            for (it in conversationList) {
                val groupInfo = findGroupInfo(it, groupInfoResults)
                val conversationInfo =
                    convertV2TIMConversation(loginUserId, it, groupInfo)
                // The converter returns null for conversations that are neither C2C nor group, and
                // these are dropped. For example, three inputs with one such type give a list of
                // two.
                conversationInfo?.let { info ->
                    allConversations.add(info)
                    if (!info.isGroup) {
                        val targetId = info.targetId
                        val conversation = AppDatabase.getInstance().conversationDao
                            .getConversationInfo(loginUserId, targetId)
                        // Only users with no stored row are queued for a box fetch. An existing
                        // row supplies boxId, so the insert below carries it over.
                        if (conversation == null) {
                            userIds.add(targetId)
                        } else {
                            info.boxId = conversation.boxId
                        }
                    }

                    // Both group and one-to-one records are inserted, after boxId has been set.
                    AppDatabase.getInstance().conversationDao.insert(info)
                }
            }

            if (userIds.isNotEmpty()) {
                AvatarBorderHelper.fetchUsersBox(userIds)
            }

            // The callback runs on the main thread only after all inserts and the box fetch have
            // finished.
            withContext(Dispatchers.Main) {
                callback?.onResult(allConversations)
            }
        }
    }

    /**
     * Returns null for a null conversation or for types other than C2C and group. groupInfo may be
     * null, and then the owner, member count and intro stay unset.
     */
    @JvmStatic
    fun convertV2TIMConversation(
        loginUserId: Long,
        timConversation: V2TIMConversation?,
        groupInfo: V2TIMGroupInfo?
    ): cool.timo.android.ui.chat.bean.ConversationInfo? {
        if (timConversation == null) {
            return null
        }
        TimoLogger.i(
            TAG, "TIMConversation2ConversationInfo id:" + timConversation.conversationID + "|name:"
                    + timConversation.showName + "|getUserID:" + timConversation.userID
                    + "|unreadNum:" + timConversation.unreadCount
        )
        val conversationInfo = cool.timo.android.ui.chat.bean.ConversationInfo()
        conversationInfo.loginUserId = loginUserId
        val type = timConversation.type
        if (type != V2TIMConversation.V2TIM_C2C && type != V2TIMConversation.V2TIM_GROUP) {
            return null
        }
        val isGroup = type == V2TIMConversation.V2TIM_GROUP
        val v2TIMMessage = timConversation.lastMessage
        val voiceRoomMessage = toMessage(v2TIMMessage)
        // If the last message is missing or toMessage yields null, the current time in seconds is
        // used and the sender and content fields stay unset.
        if (voiceRoomMessage == null) {
            conversationInfo.lastMessageTime = System.currentTimeMillis() / 1000
        } else {
            conversationInfo.lastMessageTime = v2TIMMessage.timestamp
            conversationInfo.lastMessageFunctionType = voiceRoomMessage.functionType
            conversationInfo.lastMessageContent = voiceRoomMessage.content
            conversationInfo.lastMessageSender = v2TIMMessage.sender
            conversationInfo.lastMessageSenderName = v2TIMMessage.nickName
            conversationInfo.lastMessageSenderAvatar = v2TIMMessage.faceUrl
        }
        conversationInfo.title = timConversation.showName
        conversationInfo.iconPath = timConversation.faceUrl
        if (isGroup) {
            conversationInfo.targetId = timConversation.groupID
            conversationInfo.groupType = timConversation.groupType
            if (groupInfo != null) {
                conversationInfo.groupOwnerId = groupInfo.owner
            }
        } else {
            conversationInfo.targetId = timConversation.userID
        }
        // Meeting groups never show the do-not-disturb icon. All other conversations show it only
        // when recvOpt equals 2.
        conversationInfo.isShowDisturbIcon =
            if ("Meeting" == timConversation.groupType) {
                false
            } else {
                timConversation.recvOpt == 2
            }

        conversationInfo.conversationId = timConversation.conversationID
        conversationInfo.isGroup = isGroup
        // AVChatRoom groups keep the record's default unread count instead of the SDK's.
        if ("AVChatRoom" != timConversation.groupType) {
            conversationInfo.unRead = timConversation.unreadCount
        }
        conversationInfo.isTop = timConversation.isPinned
        conversationInfo.orderKey = timConversation.orderKey

        if (groupInfo != null) {
            conversationInfo.groupMemberCount = groupInfo.memberCount
            conversationInfo.intro = groupInfo.introduction
        }
        return conversationInfo
    }

    /**
     * Matches by groupID with TextUtils.equals and returns the first hit. It returns null for
     * one-to-one conversations, a null or empty result list, or no match.
     */
    fun findGroupInfo(
        conversation: V2TIMConversation?,
        resultList: List<V2TIMGroupInfoResult>?
    ): V2TIMGroupInfo? {
        if (conversation?.groupID == null || resultList.isNullOrEmpty()) {
            return null
        }
        val groupID = conversation.groupID
        resultList.forEach { result ->
            if (TextUtils.equals(groupID, result.groupInfo.groupID)) {
                return result.groupInfo
            }
        }
        return null
    }

    /**
     * Only text and custom elements are parsed. Text content is itself treated as JSON, and custom
     * data is decoded from bytes with Kotlin's default UTF-8. Every other element type passes null
     * to GsonConverter.
     */
    @JvmStatic
    fun toMessage(v2TIMMessage: V2TIMMessage?): VoiceRoomMessage<*>? {
        if (v2TIMMessage == null) {
            return null
        }
        val msgJson = when (v2TIMMessage.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                v2TIMMessage.textElem.text
            }

            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                String(v2TIMMessage.customElem.data)
            }

            else -> null
        }

        return GsonConverter.fromJson(msgJson, VoiceRoomMessage::class.java)
    }
}
