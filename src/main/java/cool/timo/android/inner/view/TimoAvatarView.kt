/*
 * Shows an avatar image with an optional gender badge by updating the avatarIv and genderIv
 * children of an inflated binding. The border width is read once from XML at construction. The
 * integer and user-object setters all funnel into the GenderType overload of setData, which loads
 * the avatar with a placeholder and decides the badge.
 */
package cool.timo.android.inner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import cool.timo.android.R
import cool.timo.android.databinding.ViewTimoAvatarBinding
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.setVisible
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.SimpleUser
import cool.timo.android.repository.model.UserProfile

class TimoAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewTimoAvatarBinding = ViewTimoAvatarBinding.inflate(LayoutInflater.from(context), this)

    init {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimoAvatarView, defStyleAttr, 0)
        // 头像边框宽度
        val borderWidth = obtainStyledAttributes.getDimensionPixelSize(0, 0)
        binding.avatarIv.setBorderWidth(borderWidth)
        obtainStyledAttributes.recycle()
    }

    /**
     * Loads the avatar and always hides the badge.
     */
    fun setAvatarAndBorder(avatar: String?, gender: Int? = 0) {
        binding.avatarIv.load(avatar, R.drawable.placeholder_avatar)
        binding.genderIv.setVisible(false)
    }

    fun setData(avatar: String?, gender: Int? = 0) {
        setData(
            avatar = avatar,
            genderType = when (gender) {
                1 -> GenderType.MALE
                2 -> GenderType.FEMALE
                else -> GenderType.UNKNOWN
            }
        )
    }

    fun setData(avatar: String?, genderType: GenderType, showGender: Boolean = true) {
        binding.avatarIv.load(avatar, R.drawable.placeholder_avatar)
        if (showGender) {
            when (genderType) {
                GenderType.MALE -> {
                    binding.genderIv.setVisible(true)
                    binding.genderIv.setImageResource(R.drawable.icon_male)
                }
                GenderType.FEMALE -> {
                    binding.genderIv.setVisible(true)
                    binding.genderIv.setImageResource(R.drawable.icon_female)
                }
                GenderType.UNKNOWN -> {
                    binding.genderIv.setVisible(false)
                }
            }
        } else {
            // When showGender is false, the badge is removed from the layout whatever genderType
            // is.
            binding.genderIv.visibility = View.GONE
        }
    }

    fun setSimpleUser(simpleUser: SimpleUser?, showGender: Boolean = true) {
        // A null user changes nothing, so the avatar and badge set earlier stay on screen.
        if (null != simpleUser) {
            setData(simpleUser.avatar, simpleUser.genderType, showGender)
        }
    }

    fun setUserProfile(userProfile: UserProfile?, showGender: Boolean = true) {
        if (null != userProfile) {
            setData(userProfile.avatar, userProfile.getGenderType(), showGender)
        }
    }
}
