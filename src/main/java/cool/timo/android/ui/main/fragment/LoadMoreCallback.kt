/*
 * Ends the load-more indicator of the conversation list's refresh layout when paging finishes,
 * whether it returned a result or failed, so either outcome stops the spinner.
 */
package cool.timo.android.ui.main.fragment

import cool.timo.android.inner.interfaces.ICallback
import cool.timo.android.ui.chat.bean.ConversationInfo

class LoadMoreCallback(private val conversationListFragment: ConversationListFragment) :
    ICallback<List<ConversationInfo>?> {

    override fun onError(error: Throwable) {
        conversationListFragment.binding.refreshLayout.finishLoadMore()
    }

    override fun onResult(result: List<ConversationInfo>?) {
        conversationListFragment.binding.refreshLayout.finishLoadMore()
    }

}
