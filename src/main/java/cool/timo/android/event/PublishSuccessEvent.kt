package cool.timo.android.event

import cool.timo.android.repository.model.body.MomentData

/**
 * 发布动态成功事件
 *
 */
class PublishSuccessEvent(
    val imagePath: String?,
    val momentData: MomentData?
)
