/*
 * Adapter for the conversation list that picks one of four item layouts per conversation and
 * supports an edit mode. Item views are ChatItemView instances created with the current type and
 * edit flag. Toggling editMode sends a payload refresh that only updates edit state instead of
 * doing a full rebind. The click listener is kept both as mListener, which is used for type
 * lookup, and as the base class's additional data, which bound items receive.
 */
package cool.timo.android.ui.chat.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cool.timo.android.inner.view.adapter.BaseTypeRecyclerAdpater
import cool.timo.android.ui.chat.bean.ConversationInfo

import kotlin.text.toLongOrNull

class ChatListAdapter(val context: Context) : BaseTypeRecyclerAdpater<ConversationInfo>() {

    companion object {
        const val DEFAULT_TYPE = 0
        const val OFFICE_TYPE = 1
        const val MOMENT_NOTIFICATION_TYPE = 2
        const val FAMILY_NOTIFICATION_TYPE = 3
    }

    /**
     * Setting this also stores the listener as additional data, which onBindViewHolder casts back
     * to OnItemClickListener.
     */
    var mListener: OnItemClickListener? = null
        set(value) {
            field = value
            setAdditionalData(value)
        }

    var editMode: Boolean = false
        set(value) {
            field = value
            // Payload 1 sends every position in the range, headers included, down the partial path
            // in onBindViewHolder.
            notifyItemRangeChanged(0, itemCount, 1)
        }

    interface OnItemClickListener {
        fun isOfficeAccount(userId: Long?): Boolean
        fun onItemClicked(dbConversation: ConversationInfo, position: Int)
        fun onItemLongClicked(dbConversation: ConversationInfo, position: Int, type: Int)
        fun onUserAvatarClicked(dbConversation: ConversationInfo, position: Int)
        fun onMessageSelectedChange(dbConversation: ConversationInfo, position: Int)
        fun onMomentNotificationClick()
        fun onFamilyNotificationClick()
        fun isSelected(dbConversation: ConversationInfo): Boolean // 是否选中
        fun isEditMode(): Boolean // 是否是编辑模式
    }

    override fun getItemView(position: Int, type: Int): View =
        ChatItemView(context).apply {
            viewType = type
            editMode = this@ChatListAdapter.editMode
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (holder.itemView is ChatItemView && position >= headersCount && position < headersCount + listCount) {
            val itemView = holder.itemView as ChatItemView
            itemView.editMode = editMode
            itemView.updateEditState(datas[position - headersCount], position, additionalData as OnItemClickListener?)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getChildItemViewType(position: Int): Int {
        // Any failure here, such as an index outside datas, falls through to DEFAULT_TYPE.
        try {
            val data = datas[position - headersCount]
            val userId = data.targetId

            if (!data.isGroup) {
                // A non-numeric targetId becomes null here, and a missing listener counts as not
                // official.
                val isOfficeAccount = mListener?.isOfficeAccount(userId.toLongOrNull()) == true
                if (isOfficeAccount) return OFFICE_TYPE
            }

            // The office check comes first, so a non-group "-10000" that the listener reports as
            // official still gets OFFICE_TYPE.
            if (userId == "-10000") {
                return MOMENT_NOTIFICATION_TYPE
            }
            if (userId == "-10001") {
                return FAMILY_NOTIFICATION_TYPE
            }
        } catch (e: Exception) {
        }
        return DEFAULT_TYPE
    }
}
