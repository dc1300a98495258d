/*
 * Reacts to a chosen long-press option on a conversation row. Type 0 deletes it, type 1 toggles
 * do-not-disturb through an HTTP request, and type 2 pins or unpins it. Any other type does
 * nothing.
 */
package cool.timo.android.ui.main.fragment

import androidx.lifecycle.lifecycleScope

import cool.timo.android.R
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.ui.chat.bean.ConversationInfo

class ConversationOptionSelected(
    private val item: ConversationInfo,
    private val fragment: ConversationListFragment,
    private val conversationInfo: ConversationInfo
) : (Int, OptionItem) -> Unit {
    override fun invoke(position: Int, optionItem: OptionItem) {
        when (optionItem.type) {
            // delete the conversation
            0 -> {
                // The delete call uses item's ids, while the list removal matches
                // conversationInfo; notifyDataSetChanged then redraws the whole list.
                TencentIMHelper.getInstance().deleteConversation(item.targetId, item.isGroup)
                fragment.mChatListAdapter?.datas?.remove(conversationInfo)
                fragment.mChatListAdapter?.notifyDataSetChanged()
            }

            // toggle do-not-disturb
            1 -> {
                // The flag is read once, before the request, so the request choice and the success
                // handler both see the same state.
                val showDisturbIcon = conversationInfo.isShowDisturbIcon
                sendHttpRequestOnCallBack(fragment.lifecycleScope, {
                    val targetId =conversationInfo.targetId
                    // A muted conversation gets cancelNotDisturb; an unmuted one gets notDisturb.
                    if (showDisturbIcon)  cancelNotDisturb(targetId)
                    else notDisturb(targetId)
                },
                    true,
                    null,
                    {
                        // Local IM receive state changes only after the server call succeeds.
                        setOnSucceed {
                            TencentIMHelper.getInstance().setReceiveMessageState(
                                conversationInfo.targetId,
                                conversationInfo.isGroup,
                                showDisturbIcon,
                                null
                            )
                        }
                    }
                )
            }

            // pin or unpin the conversation
            2 -> {
                // isTop picks the branch: pinned conversations are unpinned with no limit check.
                if (item.isTop) {
                    TencentIMHelper.getInstance().pinConversation(item.targetId, item.isGroup, false) {
                        showSuccessToast(R.string.unpin_success_toast)
                    }
                } else {
                    // If the presenter is null, pinning silently does nothing.
                    fragment.mConversationPresenter?.apply {
                        // At most five pins: with 5 already pinned, a sixth is refused with an
                        // error toast.
                        if (pinConversationCount >= 5) {
                            showErrorToast(R.string.max_pin_toast)
                        } else {
                            TencentIMHelper.getInstance()
                                .pinConversation(item.targetId, item.isGroup, true) {
                                    showSuccessToast(R.string.pin_success_toast)
                                }
                        }
                    }
                }
            }
        }
    }
}
