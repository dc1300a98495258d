package cool.timo.android.event

/**
 * 发布动态事件
 *
 */
class PublishMomentEvent(val imagePath: String?)
