package cool.timo.android.event

/**
 * 发布动态失败事件
 *
 */
class PublishFailedEvent(val imagePath: String?)
