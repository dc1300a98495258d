/*
 * Maps a colour type string to a name colour resource, with only "BLUE" mapped and everything else
 * null.
 */
package cool.timo.android.helper.room

import cool.timo.android.R

object NameColorHelper {

    /**
     * 获取名字颜色
     * @param colorStr 颜色类型字符串
     */
    fun getNameColor(colorStr: String?): Int? {
        return when (colorStr) {
            "BLUE" -> R.color.colorBlueUserName
            else -> null
        }
    }

}
