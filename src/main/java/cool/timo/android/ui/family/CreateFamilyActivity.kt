/*
 * Runs the screen for applying to create a family. It collects a name capped at 20 bytes, an
 * intro, a badge text and an avatar image, then submits them. The avatar is picked through
 * SelectSinglePicImpl, uploaded as a multipart file and passed to checkImage, and familyAvatarUrl
 * is set only when that check is not rejected. Each text change and each accepted avatar calls
 * checkConfirmEnable, which keeps submit disabled until all four values are filled. The keyboard
 * height comes from a listener registered in onCreate and removed in onDestroy, and
 * scrollEditTextBottom uses it to pad a bottom spacer and lift the focused field above the
 * keyboard.
 */
package cool.timo.android.ui.family

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.Timo.android.ui.utils.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import cool.timo.android.R
import cool.timo.android.databinding.ActivityCreateFamilyBinding
import cool.timo.android.event.ChangeCreateFamilyStateEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.ApiService
import cool.timo.android.inner.network.handleApiResult
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.utils.SelectSinglePicImpl
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.isTouchBounds
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.utils.spiltByByte
import cool.timo.android.inner.view.SolveEditTextScrollClash
import cool.timo.android.repository.model.ImageUpload
import kotlin.LazyThreadSafetyMode
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus

class CreateFamilyActivity : BaseActivity() {

    /**
     * The limit counts bytes of the name in UTF-8, the default charset of Kotlin's toByteArray,
     * not characters: 20 ASCII letters fit, but a 3-byte character uses three of the 20.
     */
    private val nameMaxBytes = 20
    /**
     * Stays null until an uploaded image passes checkImage; while it is null or empty,
     * checkConfirmEnable keeps submit disabled.
     */
    private var familyAvatarUrl: String? = null
    /**
     * Latest soft-keyboard height in pixels from the KeyboardUtils listener; 0 means the keyboard
     * is hidden.
     */
    private var keyboardHeight = 0
    private val keyboardEditTextSpacing = dip(12)
    /**
     * Built on first use without synchronization, which relies on it being used only from the main
     * thread; each picked image's Uri goes straight to uploadAvatar.
     */
    private val selectSinglePicImpl: SelectSinglePicImpl by lazy(LazyThreadSafetyMode.NONE) {
        SelectSinglePicImpl(this@CreateFamilyActivity, SelectSinglePicImpl.OnSelectedImageListener { localCoverPath ->
            uploadAvatar(localCoverPath)
        })
    }
    private lateinit var binding: ActivityCreateFamilyBinding

    companion object {
        /**
         * A null context opens nothing and logs nothing; the page-entry log is written only after
         * startActivity is called.
         */
        fun start(context: Context?) {
            if (context == null)
                return
            val intent = Intent(context, CreateFamilyActivity::class.java)
            context.startActivity(intent)
            LoggerUtils.enterCreateFamilyPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateFamilyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvFamilyNameLength.text = "0/$nameMaxBytes"
        // Keep the content below the title bar and the status bar space
        binding.layoutContent.setPadding(
            0,
            dip(45) + binding.spaceView.layoutParams.height,
            0,
            binding.layoutContent.paddingBottom
        )
        binding.titleView.init(this@CreateFamilyActivity, "")
        binding.avatarIv.setOnClickListener {
            openSelectImage()
        }
        binding.imgCamera.setOnClickListener {
            openSelectImage()
        }
        binding.etFamilyName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Over the limit, the text is replaced with spiltByByte's result (empty when it
            // returns null) and the cursor moves to its end; setText fires this watcher again with
            // the shorter text. The counter always shows bytes, not characters.
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                val length = if (str.toByteArray().size > nameMaxBytes) {
                    val truncatedText = spiltByByte(str, nameMaxBytes) ?: ""
                    binding.etFamilyName.setText(truncatedText)
                    binding.etFamilyName.setSelection(truncatedText.length)
                    truncatedText.toByteArray().size
                } else {
                    str.toByteArray().size
                }
                binding.tvFamilyNameLength.text = "$length/$nameMaxBytes"
                checkConfirmEnable()
            }
        })
        binding.etFamilyIntro.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // This counter shows characters out of 700, but nothing in this watcher stops
                // input beyond 700.
                binding.tvFamilyIntroLength.text = "${s?.length ?: 0}/700"
                checkConfirmEnable()
            }
        })
        binding.etFamilyBadge.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val badgeId = s?.toString()
                // A blank badge shows three spaces, the same placeholder set at start, so the
                // badge view is never given an empty name.
                binding.familyBadge.setBadgeName(if (badgeId.isNullOrEmpty()) "   " else badgeId)
                checkConfirmEnable()
            }
        })
        binding.familyBadge.setBadgeName("   ")
        binding.btnSubmit.setOnClickListener {
            createFamily()
        }
        // Scrolling on focus happens only while the keyboard is showing, since with height 0
        // nothing can cover the field.
        val focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (view is EditText && hasFocus && keyboardHeight > 0) {
                scrollEditTextBottom(view)
            }
        }
        binding.etFamilyName.onFocusChangeListener = focusChangeListener
        binding.etFamilyIntro.onFocusChangeListener = focusChangeListener
        binding.etFamilyBadge.onFocusChangeListener = focusChangeListener
        binding.etFamilyIntro.setOnTouchListener(SolveEditTextScrollClash(binding.etFamilyIntro))
        // When the keyboard shows, the focused field is scrolled into view; when it hides, the
        // spacer shrinks to 1 px, and only if it is not 1 px already, to avoid needless relayouts.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            keyboardHeight = height
            if (height > 0) {
                val focusEt = currentFocus
                if (focusEt is EditText) {
                    scrollEditTextBottom(focusEt)
                }
            } else {
                if (binding.bottomSpaceView.height != 1) {
                    val layoutParams = binding.bottomSpaceView.layoutParams
                    layoutParams.height = 1
                    binding.bottomSpaceView.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Resolves the picked Uri to a file, then asks the ContentResolver for its MIME type through a
     * FileProvider Uri; both !! calls throw if the file or type cannot be found. avatarUrl is
     * written inside the request lambda and read in the success callback, which gets checkImage's
     * result.
     */
    private fun uploadAvatar(uri: Uri) {
        var avatarUrl = ""
        val file = FileUtils.getFile(this, uri)!!
        // 将文件转化为uri
        val tmpUri: Uri = FileProvider.getUriForFile(this, "cool.timo.android.provider", file)
        // 获取文件对应的MIME类型
        val type: String = contentResolver.getType(tmpUri)!!
        val requestBody: RequestBody = file.asRequestBody(type.toMediaTypeOrNull())
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        sendHttpRequestOnCallBack(lifecycleScope, {
                val apiResult: ApiResult<ImageUpload> =
                    try {
                        val apiResponse = ApiClient.apiService.uploadResource(file = part, type = "family").await()
                        if (apiResponse.isSucceed)
                            ApiResult.Success(apiResponse.data)
                        else
                            ApiResult.Failed(apiResponse.status, apiResponse.msg, apiResponse.data)
                    } catch (e: Exception) {
                        ApiResult.Error(e)
                    }
                // handleApiResult's value must be non-null here; the image URL is then sent to
                // checkImage before it is used as the avatar.
                val imageUploadResult = handleApiResult<ImageUpload>(apiResult)!!
                avatarUrl = imageUploadResult.url
                checkImage(avatarUrl)
            },
            true,
            this
        ) {
            setOnSucceed { checkResult ->
                if (checkResult?.isReject() != false)
                    showErrorToast(R.string.photo_not_pass_review)
                else {
                    familyAvatarUrl = avatarUrl
                    binding.avatarIv.load(familyAvatarUrl, R.drawable.ic_launcher)
                    checkConfirmEnable()
                }
            }
        }
    }

    /**
     * Example: root 2000 px, scrollView top 200, keyboard 800 gives 1000 px visible; a field
     * bottom of 1150 plus spacing 36 gives 1186, so with scrollY 0 the view scrolls by 186.
     */
    private fun scrollEditTextBottom(editText: EditText) {
        val ancestorHeight = binding.root.height
        val scrollHeight = ancestorHeight - binding.scrollView.top - keyboardHeight
        val bottom = (editText.bottom + keyboardEditTextSpacing)
        val scrollOffset = bottom - binding.scrollView.scrollY - scrollHeight
        // The spacer grows to the keyboard height so the content has enough room below it to
        // scroll the field up.
        if (binding.bottomSpaceView.height != keyboardHeight) {
            val layoutParams = binding.bottomSpaceView.layoutParams
            layoutParams.height = keyboardHeight
            binding.bottomSpaceView.layoutParams = layoutParams
        }
        if (scrollOffset > 0) {
            // The scroll is posted so it runs after the layout pass that applies the new spacer
            // height.
            binding.root.post {
                binding.scrollView.scrollBy(0,  scrollOffset)
            }
        }
    }

    private fun openSelectImage() {
        // The keyboard is hidden before the picker opens so it does not stay over the screen.
        KeyboardUtils.hideSoftInput(this)
        selectSinglePicImpl.choosePhoto()
    }

    private fun createFamily() {
        // Only the name is trimmed; the intro and badge are sent exactly as typed.
        val requestBody =
            CreateFamilyBody(
                binding.etFamilyName.text.trim().toString(),
                familyAvatarUrl,
                binding.etFamilyIntro.text.toString(),
                binding.etFamilyBadge.text.toString()
            )
        sendHttpRequestOnCallBack(
            lifecycleScope,
            {
                applyCreateFamily(requestBody)
            },
            true,
            binding.btnSubmit
        ) {
            // On success the screen logs, shows a toast, posts the "haveApplyCreate" state for
            // listeners and closes.
            setOnSucceed {
                LoggerUtils.submitCreateFamilySuccess()
                showSuccessToast(R.string.family_apply_submit_toast)
                EventBus.getDefault()
                    .post(ChangeCreateFamilyStateEvent("haveApplyCreate"))
                finish()
            }
            // An earlier application is handled like a success and existing membership posts
            // "inFamily", both closing the screen; any other code leaves the screen open with no
            // extra handling here.
            setOnFailed { code, _, _ ->
                when (code) {
                    ApiResultCode.FAMILY_HAS_APPLY_CREATE -> {
                        EventBus.getDefault()
                            .post(ChangeCreateFamilyStateEvent("haveApplyCreate"))
                        finish()
                    }
                    ApiResultCode.FAMILY_HAS_FAMILY -> {
                        EventBus.getDefault()
                            .post(ChangeCreateFamilyStateEvent("inFamily"))
                        finish()
                    }
                }
            }
        }

    }

    /**
     * The fields are trimmed, so text made only of spaces counts as empty; the avatar URL is
     * checked as it is.
     */
    private fun checkConfirmEnable() {
        binding.btnSubmit.isEnabled =
            familyAvatarUrl.isNotNullOrEmpty()
                    && binding.etFamilyName.text.trim().isNotNullOrEmpty()
                    && binding.etFamilyIntro.text.trim().isNotNullOrEmpty()
                    && binding.etFamilyBadge.text.trim().isNotNullOrEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Picker results go to selectSinglePicImpl, and any exception it throws is printed instead
        // of crashing the activity.
        try {
            selectSinglePicImpl.onActivityResult(requestCode, resultCode, result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getStateBarSpaceView() = binding.spaceView
    override fun isCanceledKeyboardOnTouchOutside() = true
    /**
     * The keyboard hides only when the touch, in raw screen coordinates, lands outside all three
     * input fields, so tapping from one field to another keeps it open.
     */
    override fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        return !binding.etFamilyName.isTouchBounds(
            event.rawX,
            event.rawY
        ) && !binding.etFamilyIntro.isTouchBounds(
            event.rawX,
            event.rawY
        ) && !binding.etFamilyBadge.isTouchBounds(event.rawX, event.rawY)
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy so it no longer fires into views of a
        // destroyed screen.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        super.onDestroy()
    }
}
