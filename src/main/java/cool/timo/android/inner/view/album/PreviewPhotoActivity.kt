/*
 * Shows one album photo full screen, read from the intent under "data" and loaded with Glide.
 * start launches this screen for a result, with request code 1000 by default. The send button
 * returns RESULT_OK. The close button finishes without setting a result, so the caller sees a
 * cancel. The system bars are made transparent, so spacer views are sized to the bar heights.
 */
package cool.timo.android.inner.view.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.databinding.ActivityPreviewPhotoBinding
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.view.album.entity.AlbumPhoto
import kotlin.math.max

/**
 * 预览图片
 */
class PreviewPhotoActivity : BaseActivity() {
    private lateinit var binding: ActivityPreviewPhotoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreviewPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the photo extra there is nothing to show, so the screen closes before any
        // listener is attached.
        val albumPhoto = intent?.getParcelableExtra<AlbumPhoto>("data")
        if (albumPhoto == null) {
            finish()
            return
        }
        binding.imgClose.setOnClickListener {
            finish()
        }
        Glide.with(this)
            .load(albumPhoto.uri)
            .placeholder(R.color.placeholder_color)
            .error(R.drawable.big_load_picture_error)
            .into(binding.photoView as ImageView)

        binding.tvSend.setOnClickListener {
            // No data intent is attached, so the caller must remember which photo it opened.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun updateStatusBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .init()
        // max(1, …) keeps each spacer at least 1 px tall: a reported bar height of 0 gives a
        // height of 1, not 0.
        binding.spaceView.updateLayoutParams<ViewGroup.LayoutParams> {
            height = max(1, ImmersionBar.getStatusBarHeight(this@PreviewPhotoActivity))
        }
        binding.navView.updateLayoutParams<ViewGroup.LayoutParams> {
            height =
                max(1, ImmersionBar.getNavigationBarHeight(this@PreviewPhotoActivity))
        }

    }
    companion object {
        const val PREVIEW_CODE = 1000
        @JvmStatic
        fun start(activity: Activity?, photo: AlbumPhoto, requestCode: Int = PREVIEW_CODE) {
            // A null activity makes the call do nothing.
            if (activity != null) {
                val intent = Intent(activity, PreviewPhotoActivity::class.java).apply {
                    putExtra("data", photo)
                }
                activity.startActivityForResult(
                    intent, requestCode
                )
            }
        }
    }
}
