/*
 * Composer screen for a moment post that carries photos or a video, plus optional text. The media
 * arrives through the launching intent, is restored from saved state after recreation, and is
 * replaced whenever PickImage's listener fires; each change goes through showPreviewPhoto, which
 * sizes and fills the preview. Sending hands the text, media and source to PublishMomentRunnable
 * on ThreadExecutor and closes the screen without waiting. PickImage only learns of picker results
 * when onActivityResult forwards them.
 */
package cool.timo.android.ui.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ActivityNewMomentBinding
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.utils.DurationUtils
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.ThreadExecutor
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.utils.pickImage.PickImageLoading
import cool.timo.android.inner.utils.pickImage.PickedVideo
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.album.entity.AlbumPhoto
import cool.timo.android.ui.largerImage.LargerImageActivity

class NewMomentActivity : BaseActivity() {

    companion object {

        /**
         * Either media argument may be null, but onCreate closes the screen at once when both are
         * missing; the extra keys here must match those read in onCreate.
         */
        fun start(context: Context, photos: ArrayList<AlbumPhoto>?, video: PickedVideo?, source: String) {
            val intent = Intent(context, NewMomentActivity::class.java)
            intent.putParcelableArrayListExtra("data", photos)
            intent.putExtra("video", video)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }

    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityNewMomentBinding.inflate(layoutInflater)
    }

    /**
     * Current selection, shared by the preview, the tap and send handlers and the saved state.
     */
    private var photos: ArrayList<AlbumPhoto>? = null
    private var video: PickedVideo? = null

    /**
     * The listener replaces both fields together, so a new pick can swap photos for a video or the
     * reverse, then redraws the preview.
     */
    private val pickImage by lazy(LazyThreadSafetyMode.NONE) {
        PickImage(this, true, PickImage.OnUpdateImageListener { it, it2 ->
            photos = it
            video = it2
            showPreviewPhoto()
        }, object : PickImageLoading {
            override fun showLoading() {
                this@NewMomentActivity.showLoading()
            }

            override fun hideLoading() {
                this@NewMomentActivity.hideLoading()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Saved state takes precedence over the intent, so media re-picked before recreation is
        // kept instead of the originally passed media.
        if (null != savedInstanceState) {
            photos = savedInstanceState.getParcelableArrayList("data")
            video = savedInstanceState.getParcelable("video")
        } else {
            photos = intent?.extras?.getParcelableArrayList("data")
            video = intent?.extras?.getParcelable("video")
        }
        // With nothing to show or send, the screen closes before any listener is wired up.
        if (photos.isNullOrEmpty() && null == video) {
            finish()
            return
        }
        showPreviewPhoto()

        // Back presses are intercepted, and finish runs only from the dialog's confirm callback.
        onBackPressedDispatcher.addCallback {
            ConfirmDialog.show(supportFragmentManager, getString(R.string.discard_moment_desc), null, getString(R.string.cancel_button), getString(R.string.confirm_button_text)) {
                finish()
            }
        }
        binding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            // Routing the close button through the back dispatcher makes it ask for the same
            // confirmation.
            onBackPressed()
        }
        binding.imgPhoto.setOnClickListener {
            Tracker.onClick(it)
            val pp = photos
            val pv = video
            // Photos win over a video: the first photo opens full size, otherwise the video plays,
            // otherwise the picker opens.
            when {
                pp?.isNotEmpty() == true -> LargerImageActivity.start(this, pp[0].path)
                null != pv -> SimpleVideoActivity.start(this, pv.videoInfo.path)
                else -> pickImage.pickImageByCustomize()
            }
        }
        binding.imgSend.setOnClickListener {
            Tracker.onClick(it)
            // Trimmed text may be empty; a post with media only is still sent.
            val moment = binding.etMoment.text.toString().trim()
            val pp = photos
            val pv = video
            if (pp.isNullOrEmpty() && null == pv) {
                return@setOnClickListener
            }
            // A missing source is passed on as an empty string.
            val source = intent?.extras?.getString("source") ?: ""
            ThreadExecutor.execute(PublishMomentRunnable(moment, pp, pv, source))
            // The screen closes right away while publishing continues on the executor.
            finish()
        }
        binding.imgChange.setOnClickListener {
            Tracker.onClick(it)
            pickImage.pickImageByCustomize()
        }

        binding.imgAvatar.load(CurrentUserHelper.getCurrentUserAvatar(), R.drawable.placeholder_avatar)

        binding.etMoment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                // Counts raw, untrimmed characters, so typing "hi " shows "(3/500)".
                binding.tvLength.text = "($length/500)"
            }

        })
    }

    /**
     * Draws the first photo if any exist, else the video cover with its duration; with neither it
     * leaves the view unchanged.
     */
    private fun showPreviewPhoto() {
        val pp = photos
        if (pp.isNullOrEmpty()) {
            val pv = video
            if (null == pv) {
                return
            }
            val coverInfo = pv.videoCoverInfo
            // Landscape videos get a preview twice as wide as it is high
            binding.imgPhoto.updateLayoutParams<ViewGroup.LayoutParams> {
                // Width derives from the current height: a 1920x1080 cover with a 120 px height
                // gives 240, a square or portrait cover keeps 120.
                width = if (coverInfo.width > coverInfo.height) height * 2 else height
            }
            Glide.with(this)
                .load(pv.videoCoverInfo.uri)
                .centerCrop()
                .into(binding.imgPhoto)
            // The play icon and duration appear only for video and are hidden again in the photo
            // branch.
            binding.imgPlay.isVisible = true
            binding.tvTime.isVisible = true

            binding.tvTime.text = DurationUtils.stringForTime(pv.videoInfo.duration)
        } else {
            binding.imgPhoto.updateLayoutParams<ViewGroup.LayoutParams> {
                // Photos always get a square preview, and only the first photo is loaded.
                width = height
            }
            Glide.with(this)
                .load(pp[0].path)
                .centerCrop()
                .into(binding.imgPhoto)
            binding.imgPlay.isVisible = false
            binding.tvTime.isVisible = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Any exception while handling the result is printed and swallowed, leaving the current
        // selection unchanged.
        try {
            pickImage.onActivityResult(requestCode, resultCode, result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting the current selection lets onCreate restore re-picked media after recreation.
        outState.putParcelableArrayList("data", photos)
        outState.putParcelable("video", video)
    }


}
