/*
 * Gives any data object the text a picker row shows for it.
 */
package cool.timo.android.inner.view.wheelview.interfaces

interface IPickerViewData {
    /**
     * 给Picker提供的显示文本
     */
    fun getPickerViewText(): String
}
