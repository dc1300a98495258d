package cool.timo.android.ui.chat.viewmodel

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import cool.timo.android.event.UnReadMessageCountEvent
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.ui.chat.adapter.ChatListAdapter
import cool.timo.android.ui.chat.bean.ConversationInfo
import cool.timo.android.ui.chat.interfaces.ConversationEventListener
import cool.timo.android.ui.chat.interfaces.IUIKitCallback
import cool.timo.android.ui.chat.interfaces.LoadConversationListener
import cool.timo.android.ui.chat.utils.ConversationUtil
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the conversation list of the chat tab: loads the IM conversations page by page, merges the
 * IM updates it hears as the helper's ConversationEventListener, and keeps the adapter's rows
 * (the custom entries such as the notification placeholders, then the IM conversations) sorted:
 * pinned first, then the latest message first.
 */
class ConversationPresenter : ConversationEventListener {

    /**
     * Entries that are not IM conversations; they stay in the list through every reload.
     */
    val customConversationList = mutableListOf<ConversationInfo>()

    private var adapter: ChatListAdapter? = null
    private var nextSeq = 0L
    private var isFinished = false
    private var totalUnreadCount = 0L

    /**
     * How many conversations are pinned now.
     */
    val pinConversationCount: Int
        get() = adapter?.datas?.count { it.isTop } ?: 0

    fun setConversationListener() {
        TencentIMHelper.getInstance().setConversationEventListener(this)
    }

    fun setAdapter(adapter: ChatListAdapter?) {
        this.adapter = adapter
    }

    /**
     * Loads the page that starts at nextSeq; 0 reloads the list from the first page. The listener
     * hears the end of the load whether it succeeded or not.
     */
    fun loadConversation(nextSeq: Long, listener: LoadConversationListener?) {
        fetchPage(nextSeq, { list ->
            if (nextSeq == 0L) {
                adapter?.datas?.apply {
                    clear()
                    addAll(customConversationList)
                }
            }
            mergeConversations(list)
            listener?.onLoadCompleted()
        }, { _, _ ->
            if (nextSeq == 0L) {
                adapter?.datas?.apply {
                    clear()
                    addAll(customConversationList)
                }
                sortData()
            }
            listener?.onLoadCompleted()
        })
    }

    /**
     * Loads the next page; once every page is loaded the callback gets an empty list.
     */
    fun loadMoreConversation(callback: ICallback<List<ConversationInfo>?>?) {
        if (isFinished) {
            callback?.onResult(emptyList())
            return
        }
        fetchPage(nextSeq, { list ->
            mergeConversations(list)
            callback?.onResult(list)
        }, { code, desc ->
            callback?.onError(code, desc)
        })
    }

    private fun fetchPage(
        seq: Long,
        onLoaded: (List<ConversationInfo>) -> Unit,
        onFailed: (Int, String?) -> Unit,
    ) {
        V2TIMManager.getConversationManager().getConversationList(seq, PAGE_COUNT,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    nextSeq = result.nextSeq
                    isFinished = result.isFinished
                    ConversationUtil.convertV2TIMConversationList(result.conversationList,
                        object : ICallback<List<ConversationInfo>> {
                            override fun onResult(list: List<ConversationInfo>?) {
                                onLoaded(list ?: emptyList())
                            }

                            override fun onError(code: Int, reason: String?) {
                                onFailed(code, reason)
                            }

                            // An empty page is reported as an error by the converter.
                            override fun onError(t: Throwable?) {
                                onLoaded(emptyList())
                            }
                        })
                }

                override fun onError(code: Int, desc: String?) {
                    onFailed(code, desc)
                }
            })
    }

    /**
     * Replaces the rows of the same conversation and adds the new ones (unless addNew is false),
     * then sorts.
     */
    private fun mergeConversations(list: List<ConversationInfo>, addNew: Boolean = true) {
        val datas = adapter?.datas ?: return
        list.forEach { info ->
            val index = datas.indexOfFirst { it.conversationId == info.conversationId }
            if (index >= 0) {
                datas[index] = info
            } else if (addNew) {
                datas.add(info)
            }
        }
        sortData()
    }

    /**
     * Pinned first, then the latest message first (times are in seconds for both IM conversations
     * and the custom entries).
     */
    fun sortData() {
        val adapter = adapter ?: return
        adapter.datas.sortWith(
            compareByDescending<ConversationInfo> { it.isTop }.thenByDescending { it.lastMessageTime }
        )
        adapter.notifyDataSetChanged()
    }

    /**
     * Pins or unpins the conversation in IM; the row moves once IM has accepted it.
     */
    fun setConversationTop(conversationInfo: ConversationInfo, isTop: Boolean) {
        TencentIMHelper.getInstance().pinConversation(conversationInfo.targetId, conversationInfo.isGroup, isTop) {
            conversationInfo.isTop = isTop
            sortData()
        }
    }

    /**
     * Forgets the loaded conversations and the unread count; the custom entries stay.
     */
    fun onUserLogout() {
        nextSeq = 0L
        isFinished = false
        totalUnreadCount = 0L
        adapter?.datas?.apply {
            clear()
            addAll(customConversationList)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onNewConversation(conversationInfos: List<ConversationInfo>?) {
        mergeConversations(conversationInfos ?: return)
    }

    /**
     * Only the rows the list holds change: a change that comes after a delete (such as the unpin
     * before it) does not bring the row back.
     */
    override fun onConversationChanged(conversationInfos: List<ConversationInfo>?) {
        mergeConversations(conversationInfos ?: return, addNew = false)
    }

    /**
     * The helper passes the target id (user or group) of the conversation whose history was
     * cleared; its row keeps no last message.
     */
    override fun clearConversationMessage(conversationId: String?, clearAll: Boolean) {
        val info = adapter?.datas?.find { it.targetId == conversationId && it.isGroup == clearAll } ?: return
        info.lastMessageContent = null
        info.lastMessageFunctionType = null
        info.unRead = 0
        adapter?.notifyDataSetChanged()
    }

    override fun deleteConversation(conversationId: String?) {
        if (adapter?.datas?.removeAll { it.conversationId == conversationId } == true) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getUnreadTotal(): Long = totalUnreadCount

    override fun setConversationTop(conversationId: String?, isTop: Boolean, callback: IUIKitCallback<Void>?) {
        V2TIMManager.getConversationManager().pinConversation(conversationId, isTop, object : V2TIMCallback {
            override fun onSuccess() {
                adapter?.datas?.find { it.conversationId == conversationId }?.let {
                    it.isTop = isTop
                    sortData()
                }
                callback?.onSuccess(null)
            }

            override fun onError(code: Int, desc: String?) {
                callback?.onError(TAG, code, desc)
            }
        })
    }

    override fun isTopConversation(conversationID: String?): Boolean =
        adapter?.datas?.find { it.conversationId == conversationID }?.isTop ?: false

    override fun onFriendRemarkChanged(remark: String?, conversationId: String?) {
        val info = adapter?.datas?.find { it.conversationId == conversationId } ?: return
        info.title = remark
        adapter?.notifyDataSetChanged()
    }

    /**
     * Keeps the total and passes it on to the main tab's red dot.
     */
    override fun updateTotalUnreadMessageCount(totalUnreadCount: Long) {
        this.totalUnreadCount = totalUnreadCount
        EventBus.getDefault().post(UnReadMessageCountEvent(totalUnreadCount.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()))
    }

    companion object {
        private const val TAG = "ConversationPresenter"
        private const val PAGE_COUNT = 100
    }
}
