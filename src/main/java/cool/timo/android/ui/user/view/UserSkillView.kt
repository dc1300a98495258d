/*
 * Shows a user's first skill on a flat CardView: background art chosen by gender, level icon,
 * level name and positions text, plus an edit button that swaps places with a logo. setUserInfo
 * hides the card when there are no skills or either block flag is set. Every visibility change
 * goes through setVisible so onVisibleChanged is told. Set showBackground before setUserInfo for
 * it to take effect.
 */
package cool.timo.android.ui.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible

import cool.timo.android.R
import cool.timo.android.databinding.ViewUserSkillBinding
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.load
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.SkillInfo
import cool.timo.android.repository.model.UserInfo
import cool.timo.android.ui.user.behavior.OnUserDetailClickListener

class UserSkillView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    val binding = ViewUserSkillBinding.inflate(LayoutInflater.from(context), this)
    var skillInfo: SkillInfo? = null
    var showBackground: Boolean = true
    var onVisibleChanged: ((Boolean) -> Unit)? = null

    init {
        // Removes the card's own background, elevation and padding so only the inflated content is
        // seen.
        setElevation(0F)
        setCardBackgroundColor(null)
        setCardElevation(0F)
        setContentPadding(0,0,0,0)
    }

    fun setUserInfo(userInfo: UserInfo?) {
        if (userInfo?.userSkillInfos.isNullOrEmpty()) {
            setVisible(false)
            return
        } else {
            // Visible only when neither block nor blocked is true, with null counting as not
            // blocked. The fields below are still filled while hidden.
            setVisible(userInfo?.block != true && userInfo?.blocked != true)
        }
        // The list is non-empty at this point, so the assertion holds; only the first skill is
        // shown.
        skillInfo = userInfo?.userSkillInfos?.get(0)!!
        if (showBackground) {
            // Compares the raw gender value with FEMALE's i; any other value gets the male art and
            // placeholder.
            val isFemale = userInfo?.userProfile?.gender == GenderType.FEMALE.i
            binding.skillBgIv.load(
                if (isFemale) {
                    skillInfo?.skill?.femaleBgIcon
                } else {
                    skillInfo?.skill?.maleBgIcon
                }, if (isFemale) R.drawable.bg_mlbb_skill_female else R.drawable.bg_mlbb_skill_male)
        }
        binding.iconIv.load(skillInfo?.level?.icon)
        binding.levelTv.text = getString(R.string.level_desc, skillInfo?.level?.levelName)
        binding.positionTv.text = getString(R.string.position_desc, skillInfo?.positionsStr)
    }

    fun setEditVisible(visible : Int){
        binding.imgEdit.visibility = visible
        // Expects a View visibility constant. The logo shows whenever the edit icon is INVISIBLE
        // or GONE.
        if (visible == View.VISIBLE){
            binding.imgMlbbLogo.visibility = View.GONE
        }else{
            binding.imgMlbbLogo.visibility = View.VISIBLE
        }

    }

    fun setOnUserDetailClickListener(listener: OnUserDetailClickListener?) {
        binding.imgEdit.setOnClickListener {
            listener?.onClickEditSkill(it)
        }
    }

    fun setVisible(visible: Boolean) {
        // Called before the change and on every call, even when visibility is already the same.
        onVisibleChanged?.invoke(visible)
        isVisible = visible
    }
}
