/*
 * Bottom-sheet dialog for writing or editing a team card, made of a text with a length counter out
 * of 50 and at most one picture, which is sent to the server and handed back through
 * onConfirmListener. show() puts the existing card, or null for a new one, into the arguments;
 * onViewCreated reads it back and fills the editor. refreshPhoto draws the picture from the shared
 * state selectPhoto, isRemovePhoto and currentTeamCardData. A tap on the picture previews it or
 * opens PickImage, whose callback sets selectPhoto, and gallery and camera results reach PickImage
 * through onActivityResult. upload() uses the same state to pick one of three requests: text only,
 * a new picture uploaded to S3 first, or the card's existing pictures kept.
 */
package cool.timo.android.ui.explore.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import cool.timo.android.R
import cool.timo.android.databinding.DialogEditTeamCardBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.HttpResponseListener
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.album.entity.AlbumPhoto
import cool.timo.android.repository.model.body.ExploreAllocBody
import cool.timo.android.ui.explore.TeamCardContent
import cool.timo.android.ui.explore.TeamCardData
import cool.timo.android.ui.explore.TeamCardPicture
import cool.timo.android.ui.explore.TeamCardPictures
import cool.timo.android.ui.explore.TeamCardRequestBody
import cool.timo.android.ui.explore.TeamCardText
import cool.timo.android.ui.largerImage.LargerImageActivity
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class EditTeamCardDialog : BaseDialogFragment() {

    companion object {
        /**
         * Creates the dialog, stores the card under the "data" argument key for onViewCreated to
         * read, and sets the listener directly on the instance rather than in the bundle; a null
         * card means a new card is being created.
         */
        fun show(
            fm: FragmentManager,
            teamCardData: TeamCardData?,
            listener: ((TeamCardData?) -> Unit)
        ): EditTeamCardDialog {
            val dialog = EditTeamCardDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", teamCardData)
            dialog.arguments = bundle
            dialog.onConfirmListener = listener
            dialog.tryShow(fm)
            return dialog
        }
    }

    private lateinit var binding: DialogEditTeamCardBinding
    var onConfirmListener: ((TeamCardData?) -> Unit)? = null
    /**
     * Null while creating a card; upload() relies on this to mark the server's result as a first
     * creation.
     */
    var currentTeamCardData: TeamCardData? = null
    /**
     * Built on first use, which can be a picture tap or onActivityResult, so requireActivity()
     * must succeed by then; the callback keeps only the first returned image and ignores results
     * once the dialog has no context.
     */
    private val pickImage: PickImage by lazy(mode = LazyThreadSafetyMode.NONE) {
        PickImage(requireActivity(), false,
            { imageList, _ ->
                if (!imageList.isNullOrEmpty() && context != null) {
                    selectPhoto = imageList[0]
                    refreshPhoto()
                }
            }, null
        )
    }
    private var selectPhoto: AlbumPhoto? = null
    /**
     * Set true once the user deletes the shown picture and never reset here, so a later pick works
     * only because selectPhoto is checked before this flag everywhere.
     */
    private var isRemovePhoto = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentTeamCardData = arguments?.getParcelable("data")

        binding.etContent.setHorizontallyScrolling(false)
        binding.etContent.maxLines = Int.MAX_VALUE
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // Counts the untrimmed text, so 12 typed characters show "(12/50)", then re-checks
                // whether confirm may be enabled.
                binding.tvContentLength.text = "(${(text?.length ?: 0)}/50)"
                checkConfirmEnabled()
            }

        })
        binding.imgClose.setOnClickListener {
            tryHide()
        }
        // Deleting clears any newly picked photo and also hides the card's existing picture, since
        // refreshPhoto and upload treat isRemovePhoto as "no existing picture".
        binding.imgDelete.setOnClickListener {
            selectPhoto = null
            isRemovePhoto = true
            refreshPhoto()
        }
        binding.imgContent.setOnClickListener {
            // The existing picture is captured now, but the choice runs 50 ms after the keyboard
            // hide request: a newly picked photo is previewed first, then the existing picture
            // unless it was deleted, and otherwise the image picker opens.
            val picture = currentTeamCardData?.content?.images?.pics?.firstOrNull()
            KeyboardUtils.hideSoftInput(binding.etContent)
            binding.imgContent.postDelayed({
                val curSelectPhoto = selectPhoto
                if (curSelectPhoto != null) {
                    LargerImageActivity.start(context, curSelectPhoto.path)
                } else if (picture != null && !isRemovePhoto) {
                    LargerImageActivity.start(context, picture.url)
                } else {
                    pickImage.pickImage()
                }
            }, 50)
        }
        binding.btnConfirm.setOnClickListener {
            upload()
        }
        // setText fires the TextWatcher, so the counter is filled for existing text; the cursor
        // then moves to the end, and the explicit calls below set the picture and button state for
        // the initial data.
        binding.etContent.setText(currentTeamCardData?.content?.text?.text)
        binding.etContent.setSelection(binding.etContent.text.length)
        refreshPhoto()
        checkConfirmEnabled()
    }

    private fun upload() {
        // Leading and trailing whitespace is dropped before sending, and a blank text sends
        // nothing, which matches the rule in checkConfirmEnabled.
        val content = binding.etContent.text?.trim()?.toString()
        if (content.isNullOrEmpty()) {
            return
        }
        val curSelectPhoto = selectPhoto
        // Shared success and error handling for all three requests below.
        fun onResult(responseListener: HttpResponseListener<TeamCardData>) {
            responseListener.setOnSucceed { data ->
                val isFirstCreate: Boolean = if (currentTeamCardData == null) {
                    data?.isFirstCreate = true
                    true
                } else {
                    false
                }
                showSuccessToast(R.string.post_moment_success_desc)
                LoggerUtils.explorePostMyTeamCard(
                    if (data?.cardType == "text") {
                        "words"
                    } else {
                        "words_and_pics"
                    },
                    isFirstCreate
                )
                onConfirmListener?.invoke(data)
                tryHide()
            }
            // Errors are only printed; the dialog stays open so the user can retry.
            responseListener.setOnError {
                it.printStackTrace()
            }
        }

        val teamCardContent = currentTeamCardData?.content
        // Since && binds tighter than ||, this reads ((card had pictures and they were deleted) or
        // card had none) and no new photo is picked. For example, a card with one picture whose
        // delete icon was tapped and nothing picked sends a text-only card.
        if (((!teamCardContent?.images?.pics.isNullOrEmpty()) && isRemovePhoto || teamCardContent?.images?.pics.isNullOrEmpty()) && curSelectPhoto == null) {
            sendHttpRequestOnCallBack(
                lifecycleScope,
                {
                    uploadTeamCardInfo(
                        TeamCardRequestBody(
                            "text",
                            TeamCardContent(
                                TeamCardText(
                                    content
                                ), null
                            )
                        )
                    )
                },
                true, binding.btnConfirm
            ) {
                onResult(this)
            }
        } else if (curSelectPhoto != null) {
            sendHttpRequestOnCallBack(
                lifecycleScope,
                {
                    // The latch lets this request block until the S3 transfer listener reports
                    // completion or an error, and the flag records which of the two happened.
                    val latch = CountDownLatch(1)
                    val hasException = AtomicBoolean(false)
                    // Temporary credentials and the bucket come from one request and a single jpg
                    // destination path from another; both are needed before the S3 client can be
                    // built.
                    val sts =
                        fetchMomentAwsSts().execute().body()?.data!!
                    val paths =
                        fetchExploreAllocUrl(ExploreAllocBody("images", "jpg", null, 1)).execute()
                            .body()?.data!!

                    val config = ClientConfiguration().withConnectionTimeout(10)
                    // These assignments set the connection and socket timeouts to one minute each
                    // (1 × 60 × 1000 ms) and allow up to three retries.
                    config.connectionTimeout = 1 * 60 * 1000
                    config.socketTimeout = 1 * 60 * 1000
                    config.maxErrorRetry = 3

                    val s3Client = AmazonS3Client(
                        BasicSessionCredentials(
                            sts.accessKeyId, sts.secretAccessKey, sts.sessionToken
                        ), RegionUtils.getRegion(sts.region), config
                    )
                    // Uploads the local file to the allocated path in the credentials' bucket with
                    // public-read access, so the path can later be sent as the card's picture.
                    TransferUtility.builder()
                        .context(context).s3Client(s3Client)
                        .defaultBucket(sts.bucketName).build()
                        .upload(paths.paths[0], File(curSelectPhoto.path), CannedAccessControlList.PublicRead)
                        .setTransferListener(object : TransferListener {
                            override fun onStateChanged(id: Int, state: TransferState) {
                                // Other states such as progress or pause leave the latch closed,
                                // so the wait continues.
                                if (state == TransferState.COMPLETED) {
                                    latch.countDown()
                                }
                            }

                            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                            }

                            // An error also releases the latch, with the flag set so the card is
                            // not posted.
                            override fun onError(id: Int, ex: Exception) {
                                ex.printStackTrace()
                                hasException.set(true)
                                latch.countDown()
                            }

                        })
                    // Block until the S3 transfer either completes or reports an error
                    latch.await()
                    if (hasException.get()) {
                        // Throwing here fails the request instead of posting a card that points at
                        // a file that was never uploaded.
                        throw NullPointerException()
                    } else {
                        // Posts the same path that was uploaded, together with the local photo's
                        // width and height.
                        uploadTeamCardInfo(
                            TeamCardRequestBody(
                                "images",
                                TeamCardContent(
                                    TeamCardText(
                                        content
                                    ),
                                    TeamCardPictures(
                                        mutableListOf(
                                            TeamCardPicture(
                                                paths.paths[0],
                                                curSelectPhoto.width,
                                                curSelectPhoto.height,
                                                null
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    }
                },
                true, binding.btnConfirm
            ) {
                onResult(this)
            }
        } else {
            sendHttpRequestOnCallBack(
                lifecycleScope,
                {
                    // No new photo and the existing pictures not deleted: the text is updated and
                    // the card's current images object is sent back unchanged.
                    uploadTeamCardInfo(
                        TeamCardRequestBody(
                            "images",
                            TeamCardContent(TeamCardText(content), currentTeamCardData?.content?.images)
                        )
                    )
                },
                true, binding.btnConfirm
            ) {
                onResult(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown 50 ms later, and any exception from that call is ignored so it
        // cannot crash the dialog.
        binding.root.postDelayed({
            try {
                KeyboardUtils.showSoftInput(binding.etContent)
            } catch (e: Exception) {
            }
        }, 50)
    }

    override fun onDestroyView() {
        // Hides the keyboard before the parent tears down the view, while the binding still refers
        // to a live view.
        KeyboardUtils.hideSoftInput(binding.etContent)
        super.onDestroyView()
    }

    /**
     * Three states are drawn in priority order: a newly picked local photo, then blank if the
     * existing picture was deleted, then the card's first existing picture or blank if it has
     * none. The delete icon is shown only when a picture is displayed.
     */
    private fun refreshPhoto() {
        val curSelectPhoto = selectPhoto
        if (curSelectPhoto != null) {
            // Center-cropped with 6 dp rounded corners, with a fallback drawable if loading fails;
            // the remote case below uses the same options.
            Glide.with(binding.imgContent)
                .load(curSelectPhoto.path)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(dip(6)),
                        )
                )
                .error(R.drawable.error_load_picture_small_round_6)
                .into(binding.imgContent)
            binding.imgDelete.isVisible = true
        } else if (isRemovePhoto) {
            binding.imgContent.setImageDrawable(null)
            binding.imgDelete.isVisible = false
        } else {
            val picture = currentTeamCardData?.content?.images?.pics?.firstOrNull()
            if (picture == null) {
                binding.imgContent.setImageDrawable(null)
                binding.imgDelete.isVisible = false
            } else {
                Glide.with(binding.imgContent)
                    .load(picture.url)
                    .apply(
                        RequestOptions()
                            .transform(
                                CenterCrop(),
                                RoundedCorners(dip(6)),
                            )
                    )
                    .error(R.drawable.error_load_picture_small_round_6)
                    .into(binding.imgContent)
                binding.imgDelete.isVisible = true
            }
        }
    }

    private fun checkConfirmEnabled() {
        // Whitespace-only text counts as empty, so the button stays disabled for input that
        // upload() would reject.
        binding.btnConfirm.isEnabled = (binding.etContent.text?.trim()?.isNotEmpty() == true)
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = DialogEditTeamCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getTheme(): Int = R.style.TimoEditTextBottomSheetDialogTheme

    override fun getDialogHeight(): Int = -2

    override fun isTransparentNavigationBar(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)

        try {
            // Gallery and camera results both go to the picker, whose callback then sets
            // selectPhoto; other request codes are ignored, and exceptions are printed instead of
            // crashing the dialog.
            when (requestCode) {
                PickImage.PICK_IMAGE_GALLERY_REQUEST_CODE -> {
                    pickImage.onActivityResult(requestCode, resultCode, result)
                }
                PickImage.CAMERA_ACTION_PICK_REQUEST_CODE -> {
                    pickImage.onActivityResult(requestCode, resultCode, result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
