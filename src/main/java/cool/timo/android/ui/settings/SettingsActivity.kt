/*
 * Shows the signed-in user's profile settings and lets the user edit the nickname, bio, birthday
 * and avatar, open other screens, and log out. The header is filled by observing
 * SettingsViewModel's user LiveData. Changing the avatar runs as a chain: the picker's result
 * comes into onActivityResult and goes to selectSinglePicImpl. Its callback calls uploadImageFile,
 * which passes the uploaded URL to uploadImage, and that ends in uploadUserAvatar. The loading
 * indicator is shown at the start of this chain and hidden by the later steps. Logout builds its
 * own liveData request, and only a successful result leaves this screen.
 */
package cool.timo.android.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.liveData
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.R
import cool.timo.android.databinding.ActivitySettingsBinding
import cool.timo.android.debug.DeveloperActivity
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.utils.ActivityUtil
import cool.timo.android.inner.utils.DateUtils
import cool.timo.android.inner.utils.SelectSinglePicImpl
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.showSuccessToast
import cool.timo.android.inner.view.OptionItem
import cool.timo.android.inner.view.OptionsDialog
import cool.timo.android.inner.view.pickerview.view.PickerBirthdayDialog
import cool.timo.android.ui.block.BlockListActivity
import cool.timo.android.ui.edit.EditIntroDialog
import cool.timo.android.ui.edit.EditNickNameDialog
import kotlinx.coroutines.Dispatchers

class SettingsActivity : BaseActivity() {
    private lateinit var mBinding: ActivitySettingsBinding
    private val viewModel by viewModels<SettingsViewModel>()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            context.startActivity(intent)
            // The profile-page event is logged on every call, right after the activity start is
            // requested.
            LoggerUtils.profileEditPageShow(false, "personal_info")
        }
    }

    /**
     * The picker is built on first use, from choosePhoto or onActivityResult. Both run on the main
     * thread, so no locking is used. The listener passes the chosen Uri to uploadImageFile.
     */
    private val selectSinglePicImpl by lazy(LazyThreadSafetyMode.NONE) {
        SelectSinglePicImpl(this,
            SelectSinglePicImpl.OnSelectedImageListener {
                uploadImageFile(it)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.titleView.init(this, getString(R.string.settings_page_title))

        // If the value or its userProfile is null, nothing changes, so the last bound user and
        // avatar stay on screen.
        viewModel.userInfoLiveData.observe(this) {
            it?.userProfile?.let { user ->
                mBinding.user = user
                mBinding.avatarIv.load(user.avatar)
            }
        }
        mBinding.nickNameLayout.setOnClickListener {
            Tracker.onClick(it)
            EditNickNameDialog.show(supportFragmentManager)
        }
        mBinding.bioLayout.setOnClickListener {
            Tracker.onClick(it)
            EditIntroDialog.show(supportFragmentManager)
        }
        // 点击生日
        mBinding.birthdayLayout.setOnClickListener {
            Tracker.onClick(it)
            showPickerBirthdayDialog()
        }
        //点击头像
        mBinding.avatarIv.setOnClickListener {
            Tracker.onClick(it)
            selectSinglePicImpl.choosePhoto()
        }

        mBinding.layoutBlock.setOnClickListener {
            Tracker.onClick(it)
            BlockListActivity.start(this)
        }

        mBinding.layoutAbout.setOnClickListener {
            Tracker.onClick(it)
            AboutActivity.start(this)
        }

        mBinding.layoutDeveloper.visibility = View.GONE
        mBinding.layoutDeveloper.setOnClickListener {
            Tracker.onClick(it)
            DeveloperActivity.start(this)
        }
        mBinding.tvVersion.text = "v1.107"
        mBinding.layoutLogOut.setOnClickListener {
            Tracker.onClick(it)
            // The dialog offers only the logout option. The callback ignores both the index and
            // the item, so any choice starts the logout request.
            OptionsDialog.show(
                supportFragmentManager,
                null,
                arrayListOf(
                    OptionItem(getString(R.string.logout_text),
                        "#FE4C4C")
                )
            ) { _: Int, _: OptionItem ->
                liveData(Dispatchers.IO) {
                    // The builder runs only once observed below, on the IO dispatcher. PreExecute
                    // comes first so that handleLoading can react before the request. Exceptions
                    // become ApiResult.Error, so the result and then Completed are still emitted.
                    emit(ApiResult.PreExecute)
                    val result = try {
                        val response = ApiClient.apiService.postLogout().await()
                        if (response.isSucceed) {
                            ApiResult.Success(response.data)
                        } else {
                            ApiResult.Failed(response.status, response.msg, response.data)
                        }
                    } catch (e: Exception) {
                        ApiResult.Error(e)
                    }
                    handleUnifiedManagement(result)
                    emit(result)
                    emit(ApiResult.Completed)
                }.observe(this) {
                    handleLoading(it, this)
                    // Only Success opens the login screen and finishes this one. After Failed or
                    // Error the user stays here.
                    if (it is ApiResult.Success) {
                        ActivityUtil.startLoginActivity(this, "logout_button")
                        finish()
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This copies the LiveData's latest cached value without waiting for an emission. If
        // nothing has loaded yet, the binding gets null.
        mBinding.user = viewModel.userInfoLiveData.value?.userProfile
    }

    override fun isCanceledKeyboardOnTouchOutside(): Boolean {
        return true
    }


    //弹出时间选择器
    private fun showPickerBirthdayDialog() {
        // The current birthday comes from CurrentUserHelper, not from the view model. A missing or
        // unparseable birthday gives a null currDate to the picker.
        val userProfile = CurrentUserHelper.getCurrentUser()?.userInfo?.userProfile
        val currDate: Long? = DateUtils.parseStrToDate(userProfile?.birthday)?.time
        PickerBirthdayDialog.show(supportFragmentManager, currDate)
    }

    //选择图片之后走的上传
    private fun uploadImageFile(uri: Uri) {
        // From here, loading is hidden on Failed or Error in this method. Otherwise it is hidden
        // when uploadImage receives Completed.
        showLoading()
        viewModel.uploadImageFile(uri, contentResolver).observe(this) {
            if (it is ApiResult.Success) {
                LoggerUtils.profilePhoto(true, false, it.data?.url ?: "")
                // The check confirms that both data and url are non-null, which is what the !!
                // assertions on the next line depend on.
                if (it.data?.url.isNotNullOrEmpty()) {
                    uploadImage(it.data!!.url!!)
                }
            } else if (it is ApiResult.Failed) {
                hideLoading()
            } else if (it is ApiResult.Error) {
                hideLoading()
            }
        }
    }

    private fun uploadImage(url: String) {
        // This second request uses the URL from the file upload. Success shows a toast and calls
        // uploadUserAvatar, whose result is not observed here. Completed closes the loading shown
        // in uploadImageFile.
        viewModel.uploadImage(url).observe(this) {
            if (it is ApiResult.Success) {
                showSuccessToast(R.string.upload_picture_success)
                viewModel.uploadUserAvatar(url)
            } else if (it is ApiResult.Completed) {
                hideLoading()
            }
        }
    }

    /**
     * Every activity result is passed on to the picker, which picks out its own request codes.
     * Exceptions it throws are printed rather than passed up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        try {
            selectSinglePicImpl?.onActivityResult(requestCode,
                resultCode,
                result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
