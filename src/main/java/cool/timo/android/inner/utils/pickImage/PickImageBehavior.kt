/*
 * Declares the operations an image picker offers: capturing a photo with the camera, choosing from
 * the gallery through the system picker or a custom screen with optional enlarged preview, and
 * showing a default chooser dialog. Either flow finishes when the caller forwards its activity
 * result to onActivityResult.
 */
package cool.timo.android.inner.utils.pickImage

import android.content.Intent

import androidx.fragment.app.FragmentManager

interface PickImageBehavior {

    /**
     * 相机拍照
     */
    fun takePhoto()

    /**
     * 从相册选择
     */
    fun pickImage()

    /**
     * 从相册选择（自定义界面）
     */
    fun pickImageByCustomize()

    /**
     * 从相册选择（自定义界面）
     * @param canPreview 是否开启放大查看功能
     */
    fun pickImageByCustomize(canPreview: Boolean)

    /**
     * 展示默认拍照和相册选取的弹框
     */
    fun showDefaultPickDialog(fragmentManager: FragmentManager)

    /**
     * 用于执行拍照/选图完毕后的操作
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?)
}
