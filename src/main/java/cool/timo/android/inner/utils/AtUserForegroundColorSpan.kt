package cool.timo.android.inner.utils

import android.text.style.ForegroundColorSpan

/**
 * at用户的文字颜色
 */
class AtUserForegroundColorSpan(
    val userId: Long,
    val userName: String,
    val targetRoomRole: String?,
    color: Int,
) : ForegroundColorSpan(color)
