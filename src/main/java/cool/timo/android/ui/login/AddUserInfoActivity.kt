/*
 * Collects an avatar, nickname and gender for a new profile, then moves on to AddSkillActivity.
 * The avatar is picked through SelectSinglePicImpl, whose result arrives via onActivityResult and
 * is uploaded by the view model, which keeps the returned URL in avatarUrl. Nickname edits and
 * gender taps both call updateNextEnabled, so the next button only works once both are filled in.
 * Pressing next posts the profile and, on success, passes the launch extras forward and finishes.
 * Both the toolbar arrow and the back key go back to LoginActivity instead of simply closing.
 */
package cool.timo.android.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import androidx.activity.viewModels
import com.bytedance.applog.tracker.Tracker
import com.gyf.immersionbar.ImmersionBar
import cool.timo.android.R
import cool.timo.android.databinding.ActivityAddUserInfoBinding
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.handleLoading
import cool.timo.android.inner.utils.SelectSinglePicImpl
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.loadByUri
import cool.timo.android.repository.model.ImageUpload
import cool.timo.android.ui.login.viewmodel.AddUserInfoViewModel

class AddUserInfoActivity : BaseActivity() {
    companion object {
        private const val PARAM_LOGIN_TYPE = "param_login_type"
        private const val PARAM_IS_NEW_USER = "param_is_new_user"

        /**
         * A null loginType or isNewUser is stored as a null extra, so postCreateUserProfile reads
         * its defaults instead (-1 and true).
         */
        fun start(context: Context, loginType: Int?, isNewUser: Boolean?) {
            context.startActivity(Intent(context, AddUserInfoActivity::class.java).apply {
                putExtra(PARAM_LOGIN_TYPE, loginType)
                putExtra(PARAM_IS_NEW_USER, isNewUser)
            })
            // The page-show event is logged by the caller as soon as the launch is requested.
            LoggerUtils.profileEditPageShow(true, "personal_info")
        }
    }

    private lateinit var mBinding: ActivityAddUserInfoBinding


    private val viewModel: AddUserInfoViewModel by viewModels()

    /**
     * Lazy, so the picker is built on first use; each picked image Uri goes straight to
     * uploadAvatar.
     */
    private val selectSinglePicImpl by lazy {
        SelectSinglePicImpl(this, SelectSinglePicImpl.OnSelectedImageListener {
            uploadAvatar(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityAddUserInfoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // 选择头像
        mBinding.avatarDelegateClick.setOnClickListener {
            Tracker.onClick(it)
            selectSinglePicImpl.showSelectPicDialog(supportFragmentManager)
        }

        // 昵称
        mBinding.nickNameEt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                // Counts the untrimmed text, e.g. "ab " shows 3/15; the limit of 15 is not
                // enforced here.
                mBinding.nickNameLengthTv.text = "$length/15"
                updateNextEnabled()

            }

        })

        // 性别选择
        mBinding.maleLayout.setOnClickListener {
            Tracker.onClick(it)
            chooseGender(true)
        }
        mBinding.femaleLayout.setOnClickListener {
            Tracker.onClick(it)
            chooseGender(false)
        }

        // 下一步
        mBinding.nextTv.setOnClickListener {
            Tracker.onClick(it)
            postCreateUserProfile()
        }

        mBinding.toolbar.setNavigationOnClickListener {
            Tracker.onClick(it)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

    }

    /**
     * Gender is coded 1 for male and 2 for female. The placeholder is redrawn only while no avatar
     * URL exists, so an uploaded avatar stays on screen.
     */
    private fun chooseGender(isMale: Boolean) {
        mBinding.maleLayout.isSelected = isMale
        mBinding.femaleLayout.isSelected = !isMale
        viewModel.gender = if (isMale) {
            1
        } else {
            2
        }
        if (viewModel.avatarUrl.isNullOrEmpty()){
            mBinding.avatarIv.setImageResource(getAvatarPlaceholder())
        }
        updateNextEnabled()
    }

    private fun postCreateUserProfile() {
        // The `!!` relies on the next button being enabled only when the trimmed nickname is
        // non-empty.
        val nickName = nickName!!
        val avatar = viewModel.avatarUrl

        // Each tap starts a new request and a new observation tied to this activity's lifecycle.
        viewModel.postCreateUserProfile(nickName, avatar).observe(this) {
            handleLoading(it, this)
            when (it) {
                is ApiResult.Success -> {
                    val loginType = intent.getIntExtra(PARAM_LOGIN_TYPE, -1)
                    val isNewUser = intent.getBooleanExtra(PARAM_IS_NEW_USER, true)
                    AddSkillActivity.start(this, loginType, isNewUser)
                    finish()
                }
                else -> {}
            }

        }
    }

    private val nickName: String?
        get() = mBinding.nickNameEt.text?.toString()?.trim()

    private fun updateNextEnabled() {
        // A nickname of "  " trims to empty and keeps the button disabled; gender must have been
        // set to 1 or 2 by chooseGender.
        val enabled = nickName.isNotNullOrEmpty() && viewModel.gender > 0
        mBinding.nextTv.isEnabled = enabled
    }

    private fun getAvatarPlaceholder(): Int {
        return if (viewModel.gender == 2) {
            R.drawable.placeholder_avatar_female
        } else {
            R.drawable.placeholder_avatar_male
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker only gets results that carry data; any exception it throws is printed and
        // otherwise ignored.
        if (selectSinglePicImpl != null && data != null) {
            try {
                selectSinglePicImpl.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun uploadAvatar(uri: Uri) {
        val resolver = contentResolver
        viewModel.uploadAvatar(uri, resolver).observe(this) {
            handleLoading(it, this)
            when (it) {
                is ApiResult.PreExecute -> {
                    // The local image is shown right away, before the upload finishes; Success
                    // keeps it and stores the URL, while Failed or Error fall back to the gender
                    // placeholder but leave any earlier avatarUrl in place.
                    mBinding.avatarIv.loadByUri(uri, getAvatarPlaceholder())
                }
                is ApiResult.Success -> {
                    val data: ImageUpload? = it.data
                    viewModel.avatarUrl = data?.url
                    mBinding.avatarIv.loadByUri(uri)

                    LoggerUtils.profilePhoto(true, true, data?.url ?: "")
                }
                is ApiResult.Failed -> {
                    mBinding.avatarIv.setImageResource(getAvatarPlaceholder())
                }
                is ApiResult.Error -> {
                    mBinding.avatarIv.setImageResource(getAvatarPlaceholder())
                }
                else -> {}
            }

        }
    }

    /**
     * Back is handled on key release and consumed, so the activity is not just popped off the
     * stack.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
                return true
            }
            else -> {
                return super.onKeyUp(keyCode, event)
            }
        }
    }

    /**
     * The loading state is shown on the next button; both hooks do nothing once the activity is
     * finishing.
     */
    override fun showLoading() {
        if (isFinishing) return
        mBinding.nextTv.startLoading()
    }

    override fun hideLoading() {
        if (isFinishing) return
        mBinding.nextTv.cancelLoading()
    }

    override fun updateStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(mBinding.toolbar)
            .init()
    }

    override fun isCanceledKeyboardOnTouchOutside(): Boolean = true

}
