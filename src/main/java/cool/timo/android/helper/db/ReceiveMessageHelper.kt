package cool.timo.android.helper.db

import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.repository.db.ChatMessage
import java.util.concurrent.Executors

/**
 * Keeps the per-chat message counters (db_conversation) and the avatar frame of private chat
 * targets (conversation_info_list.box_id) up to date as private messages come and go.
 *
 * The database is written on one background thread, in call order, so a message and the send
 * report that follows it are handled in the order the callers made them.
 */
object ReceiveMessageHelper {

    private val dbExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "ReceiveMessageHelper").apply { isDaemon = true }
    }

    /**
     * Called for each private message received over IM, and for each message this user sends from
     * the chat page (isSelfSend, with imReceiveUserId or familyId set). Group messages are not
     * counted.
     *
     * A received message adds one to receiveMessageCount and sets receiveLastMessageTime for its
     * sender; any message sets lastMessageSendUID. A received message that carries the sender's
     * boxId also updates the stored conversation row, which the conversation list shows.
     */
    fun onReceiveMessage(chatMessage: ChatMessage?) {
        chatMessage ?: return
        if (!chatMessage.familyId.isNullOrEmpty()) {
            return
        }
        val loginUserId = CurrentUserHelper.getCurrentUserId()
        if (loginUserId <= 0) {
            return
        }
        val isSelfSend = chatMessage.isSelfSend || chatMessage.senderUserId == loginUserId
        val chatUserId = if (isSelfSend) {
            chatMessage.imReceiveUserId?.toLongOrNull()
        } else {
            chatMessage.senderUserId
        }
        if (chatUserId == null || chatUserId <= 0 || chatUserId == loginUserId) {
            return
        }
        val senderUserId = if (isSelfSend) loginUserId else chatUserId
        val time = chatMessage.time
        val boxId = if (isSelfSend) null else chatMessage.boxId

        runOnDb {
            val database = AppDatabase.getInstance()
            database.runInTransaction(Runnable {
                val dao = database.dbConversationDao
                val stored: DBConversation? = dao.getChatListWithUserID(loginUserId, chatUserId)
                val conversation = stored ?: DBConversation(
                    loginUserID = loginUserId,
                    chatUserID = chatUserId,
                    receiveMessageCount = 0,
                    receiveLastMessageTime = 0L,
                    lastMessageSendUID = 0L
                )
                if (!isSelfSend) {
                    conversation.receiveMessageCount += 1
                    conversation.receiveLastMessageTime = time
                }
                conversation.lastMessageSendUID = senderUserId
                dao.insert(conversation)
            })
            if (boxId != null) {
                database.conversationDao.updateUserBoxId(chatUserId.toString(), boxId)
            }
        }
    }

    /**
     * Called after a private message to receiverId was sent (isSucceed) or failed. Reports the
     * send with the number of messages received from that user so far as reply_times.
     */
    fun onSendMessage(receiverId: Long, isSucceed: Boolean) {
        val loginUserId = CurrentUserHelper.getCurrentUserId()
        runOnDb {
            val conversation: DBConversation? = if (loginUserId > 0) {
                AppDatabase.getInstance().dbConversationDao.getChatListWithUserID(loginUserId, receiverId)
            } else {
                null
            }
            LoggerUtils.chatMsgSent(
                receiverId.toString(),
                if (isSucceed) "success" else "failed",
                (conversation?.receiveMessageCount ?: 0).toString()
            )
        }
    }

    /**
     * A failure is printed and dropped, so a database problem never reaches the IM callback or the
     * chat page.
     */
    private fun runOnDb(task: () -> Unit) {
        dbExecutor.execute {
            try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
