/*
 * Holds the drawable and colour values used to render chat room messages, with defaults filled at
 * construction and changeable only by subclasses.
 */
package cool.timo.android.helper.room.message

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import cool.timo.android.R
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.ResourceUtil

/**
 * 语聊房消息显示的资源
 */
abstract class BaseMessageResource {
    /**
     * 普通消息背景
     */
    @DrawableRes
    var commonBackground = R.drawable.bg_chat_room_message
        /**
         * The protected setter lets subclasses replace the default, as ChatMessageResource does in
         * its init block.
         */
        protected set

    /**
     * 欢迎文字的颜色
     */
    @ColorInt
    var welcomeTextColor: Int = ResourceUtil.getColor(R.color.color_16dfdf)
        protected set

    /**
     * 艾特用户名字的颜色
     */
    @ColorInt
    var atUserNameColor: Int = ResourceUtil.getColor(R.color.color_16cec8)
        protected set

    /**
     * 消息里面艾特的用户背景的圆角
     */
    @Px
    var atUserRadius: Int = dip(9.5f).toInt()
        /**
         * The value 9.5 passes through dip, and toInt then truncates toward zero, so a result of
         * 28.5 becomes 28.
         */
        protected set

    /**
     * 消息里面艾特的用户背景圆点的颜色
     */
    @ColorInt
    var atUserBulletColor: Int = ResourceUtil.getColor(R.color.color_146666)
        protected set
}
