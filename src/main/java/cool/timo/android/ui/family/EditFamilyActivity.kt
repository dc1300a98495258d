/*
 * Shows a family's avatar, name, intro and badge from the view model's familyInfo, and offers
 * actions to edit them, hand over ownership or disband the family. Tapping the avatar starts the
 * picker held in selectSinglePicImpl, and its result comes back through onActivityResult. The
 * chosen image is then uploaded, checked and saved as one request before the view model receives
 * the new URL. Disbanding calls the server, then closes the screen and posts a FamilyDisbandEvent.
 * familyInfo must already hold a value when onCreate runs, or the screen closes at once.
 */
package cool.timo.android.ui.family

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.Timo.android.ui.utils.FileUtils
import cool.timo.android.R
import cool.timo.android.databinding.ActivityEditFamilyBinding
import cool.timo.android.event.FamilyDisbandEvent
import cool.timo.android.event.FamilyOwnerChangedEvent
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleApiResult
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.SelectSinglePicImpl
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.repository.model.CheckImageResult
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.ui.family.dialog.ChangeOwnerDialog
import cool.timo.android.ui.family.dialog.EditFamilyBadgeDialog
import cool.timo.android.ui.family.dialog.EditFamilyIntroDialog
import cool.timo.android.ui.family.dialog.EditFamilyNameDialog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditFamilyActivity : BaseActivity(){

    private val viewModel by viewModels<EditFamilyViewModel>()

    private lateinit var binding: ActivityEditFamilyBinding

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditFamilyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no family data nothing can be shown or edited, so the screen closes before any
        // listener or observer is attached.
        if(viewModel.familyInfo.value == null) {
            finish()
            return
        }
        with(binding) {
            titleView.init(this@EditFamilyActivity, getString(R.string.edit_family_profile_label))
            // The avatar image and its change icon share this one listener, so both open the same
            // picker.
            val changeAvatar = View.OnClickListener {
                selectSinglePicImpl.choosePhoto()
            }
            imgAvatar.setOnClickListener(changeAvatar)
            binding.imgChangeAvatar.setOnClickListener(changeAvatar)
            layoutName.setOnClickListener {
                EditFamilyNameDialog.show(supportFragmentManager)
            }
            layoutIntro.setOnClickListener {
                EditFamilyIntroDialog.show(supportFragmentManager)
            }
            layoutBadge.setOnClickListener {
                EditFamilyBadgeDialog.show(supportFragmentManager)
            }
            // Every field is bound again each time familyInfo emits, so the observer alone keeps
            // the screen in step with the view model.
            viewModel.familyInfo.observe(this@EditFamilyActivity) { familyInfo ->
                imgAvatar.load(familyInfo.avatar)
                tvName.text = familyInfo.familyName
                tvIntro.text = familyInfo.intro
                familyBadge.setBadgeName(familyInfo.badge, badgeBackground = familyInfo.badgeBackground, familyIconId = familyInfo.bgId)
            }
            layoutChangeOwner.setOnClickListener {
                ChangeOwnerDialog.show(supportFragmentManager, viewModel.familyInfo.value?.id)
            }
            layoutDisband.setOnClickListener {
                // The dialog text is formatted with the configured joinFamilyTimeLimit. When the
                // global configs or that value are null, the literal "48" is passed instead.
                ConfirmDialog.show(
                    supportFragmentManager,
                    title = getString(R.string.disband_family_label),
                    content = getString(
                        R.string.family_dissolution, GlobalConfigsHelper.getInstance().globalConfigs?.joinFamilyTimeLimit?.toString()
                            ?: "48"
                    ),
                    positiveText = getString(R.string.confirm_button_text),
                    onClickPositive = {
                        disbandFamily()
                    }
                )
            }
        }
    }

    /**
     * Built on first use, from a click or from onActivityResult. Both run on the main thread, so
     * the lazy needs no locking.
     */
    private val selectSinglePicImpl by lazy(LazyThreadSafetyMode.NONE) {
        SelectSinglePicImpl(this) {
            uploadImageFile(it)
        }
    }

    private fun uploadImageFile(uri: Uri) {
        // A null file or a null MIME type throws here, before any request is sent.
        val file = FileUtils.getFile(this, uri)!!
        // Builds a content URI under this app's FileProvider authority so the content resolver can
        // report the file's MIME type. From here on this local shadows the picked uri parameter.
        val uri = FileProvider.getUriForFile(this, "cool.timo.android.provider", file)
        val contentType = contentResolver.getType(uri)!!
        val requestBody = file.asRequestBody(contentType.toMediaTypeOrNull())
        val multipartBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The upload step inside the request block writes this value, and onSucceed reads it
        // afterwards to update the view model.
        var avatarUrl = ""
        sendHttpRequestOnCallBack(lifecycleScope, request = {
            val uploadResult = try {
                // Three calls run in order inside one request: the upload to the "family"
                // resource, the image check of the returned URL, then saving that URL as the
                // family avatar.
                val response = ApiClient.apiService.uploadResource(multipartBody, "family").await()
                if(response.isSucceed) ApiResult.Success(response.data)
                else ApiResult.Failed(response.status, response.msg, response.data)
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            val uploadImage = handleApiResult<Any>(uploadResult) as ImageUpload
            avatarUrl = uploadImage.url
            val checkResult = try {
                val response = checkImage(uploadImage.url)
                if(response.isSucceed) ApiResult.Success(response.data)
                else ApiResult.Failed(response.status, response.msg, response.data)
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            val checkImageResult = handleApiResult<Any>(checkResult) as CheckImageResult
            if(checkImageResult.isReject()) {
                showErrorToast(R.string.photo_not_pass_review)
                // Abort the request so the avatar is not updated
                throw NullPointerException()
            }
            updateFamilyAvatar(UpdateFamilyInfo(familyId = viewModel.familyInfo.value?.id, avatar = uploadImage.url))
        }, isUnifiedManagement = true, loadingListener = this) {
            onSucceed = {
                viewModel.changeFamilyAvatar(avatarUrl)
            }
        }
    }

    fun disbandFamily() {
        // The id is captured before the request, so the server call and the posted event carry the
        // same value.
        val familyId = viewModel.familyInfo.value?.id
        sendHttpRequestOnCallBack(lifecycleScope, request = {
            disbandFamily(FamilyOperationBody(familyId))
        }, isUnifiedManagement = true, loadingListener = this) {
            // On success the screen closes, other subscribers learn of the disband through the
            // event, and the current user's cached family is cleared.
            onSucceed = {
                finish()
                EventBus.getDefault().post(FamilyDisbandEvent(familyId))
                showSuccessToast(R.string.family_disbanded_toast)
                CurrentUserHelper.updateFamilyInfo(null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Forwards picker results. A successful pick reaches uploadImageFile through the
            // callback given to selectSinglePicImpl. Any exception is only printed, so a failed
            // pick leaves the activity running.
            selectSinglePicImpl?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyOwnerChanged(event: FamilyOwnerChangedEvent) {
        // Closes on any ownership change, with no check of which family it concerns.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyDisband(event: FamilyDisbandEvent) {
        // Closes only for the family shown here. If both ids are null, they still count as equal.
        if(event.familyId == viewModel.familyInfo.value?.id) {
            finish()
        }
    }

    companion object {

        fun start(context: Context?, familyInfo: FamilyInfo?) {
            // Nothing is started without both a context and a family. The call returns with no
            // error.
            if(familyInfo == null || context == null) {
                return
            }
            val intent = Intent(context, EditFamilyActivity::class.java)
            // The family is passed under the "data" key, so FamilyInfo must be a type that
            // Intent.putExtra accepts.
            intent.putExtra("data", familyInfo)
            context?.startActivity(intent)
        }

    }

}
