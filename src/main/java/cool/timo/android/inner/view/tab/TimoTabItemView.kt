/*
 * A single tab whose icon's selected flag holds the tab's selection state, driven by TimoTabView
 * through the ITimoTab callbacks. While isRefresh is set, a selected tab shows the refresh icon,
 * and reselecting it spins the icon once before checkIconRefresh restores the right image.
 */
package cool.timo.android.inner.view.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import cool.timo.android.R
import cool.timo.android.databinding.ItemHomeTabBinding

class TimoTabItemView @JvmOverloads constructor(
        context: Context,
        @DrawableRes val iconId: Int,
        attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), ITimoTab  {

    var isRefresh: Boolean = false

    /**
     * Public so TimoTabView can reach the icon and red-dot views directly.
     */
    val binding = ItemHomeTabBinding.inflate(LayoutInflater.from(context), this)
    init {
        binding.homeTabIv.setImageResource(iconId)
    }

    fun isTabSelected(): Boolean {
        return binding.homeTabIv.isSelected
    }

    override fun onTabSelected() {
        binding.homeTabIv.isSelected = true
        binding.homeTabIv.setImageResource(if (isRefresh) R.drawable.icon_tab_refresh else iconId)
    }

    override fun onTabUnselected() {
        binding.homeTabIv.isSelected = false
        binding.homeTabIv.setImageResource(iconId)
    }

    override fun onTabReselected() {
        binding.homeTabIv.isSelected = true
        // Without refresh mode a reselect only keeps the tab selected; with it, the icon turns 360
        // degrees around its centre over 800 ms.
        if (isRefresh) {
            //startAnim
            val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 800
            }
            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Resets the rotation and picks the icon for the current isRefresh, which may
                    // have changed during the spin.
                    checkIconRefresh()
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            binding.homeTabIv.startAnimation(rotateAnimation)
        }
    }

    fun changeRefresh(refresh: Boolean) {
        // Acts only when the mode changes; an unselected tab keeps iconId and gets the refresh
        // icon on its next onTabSelected.
        if (isRefresh != refresh) {
            isRefresh = refresh
            if (binding.homeTabIv.isSelected) {
                // a running rotation updates the icon itself when it ends
                binding.homeTabIv.animation?.let {
                    if (it.hasEnded()) checkIconRefresh()
                } ?: run {
                    checkIconRefresh()
                }
            }
        }
    }

    private fun checkIconRefresh() {
        // With the animation cleared, a later changeRefresh finds none pending and updates the
        // icon at once.
        binding.homeTabIv.clearAnimation()
        binding.homeTabIv.rotation = 0f
        binding.homeTabIv.setImageResource(if (isRefresh) R.drawable.icon_tab_refresh else iconId)
    }
}
