package cool.timo.android.ui.chat.interfaces

/**
 * 会话加载监听
 */
interface LoadConversationListener {

    /**
     * 加载完成
     */
    fun onLoadCompleted()
}
