/*
 * A bottom-anchored dialog holds a two-page ViewPager: a seat-invite page (AudienceFragment) and a
 * friend-invite page (InviteFriendFragment), each with its own title tab. show puts both
 * parcelable inputs into the arguments, and onViewCreated reads them back, builds the tabs and
 * links the pager and tab group both ways. Page changes lead to selectedTag, which tracks the
 * highlighted index and restyles the old and new tabs through changeTitle.
 */
package cool.timo.android.ui.room.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.graphics.TypefaceCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cool.timo.android.R
import cool.timo.android.TimoApplication
import cool.timo.android.databinding.DialogMasterInviteBinding
import cool.timo.android.databinding.ItemInviteTabBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.repository.model.ShareRoomConfig
import cool.timo.android.ui.room.fragment.AudienceFragment
import cool.timo.android.ui.room.fragment.AudienceFragmentParams
import cool.timo.android.ui.room.fragment.InviteFriendFragment

class MasterInviteDialog : BaseDialogFragment() {
    companion object {
        private const val PARAM_ROOM_SHARE = "param_room_share"
        fun show(
            fm: FragmentManager,
            audienceFragmentParams: AudienceFragmentParams,
            shareRoomConfig: ShareRoomConfig
        ) {
            MasterInviteDialog().apply {
                arguments = Bundle().apply {
                    // The key "data" must match the one read in onViewCreated, where both values
                    // are required and a missing one fails in requireNotNull.
                    putParcelable("data", audienceFragmentParams)
                    putParcelable(
                        PARAM_ROOM_SHARE,
                        shareRoomConfig
                    )
                }
            }.tryShow(fm)
        }
    }

    private lateinit var mBinding: DialogMasterInviteBinding

    /**
     * Index of the highlighted tab, where -1 means none yet, so the first selectedTag call has
     * nothing to clear.
     */
    private var selected = -1
    /**
     * Tab bindings in page order, set in onViewCreated; selectedTag indexes into it, so it must be
     * set before any selection happens.
     */
    private lateinit var titleBinding: List<ItemInviteTabBinding>

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DialogMasterInviteBinding.inflate(layoutInflater, container, false)

        return mBinding.root
    }


    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the dialog shows no tabs and no pager adapter.
        val bundle = arguments ?: return
        val params = requireNotNull(bundle.getParcelable<AudienceFragmentParams>("data"))
        val config = requireNotNull(bundle.getParcelable<ShareRoomConfig>(PARAM_ROOM_SHARE))

        titleBinding = mutableListOf(
            createTitleTag(R.string.Invite_seat_title, 0),
            createTitleTag(R.string.Invite_friend_title, 1),
        )

        mBinding.viewpager.adapter = MyPagerAdapter(childFragmentManager, params, config)
        // With only two pages, this keeps the page that is not shown loaded as well.
        mBinding.viewpager.offscreenPageLimit = 2
        mBinding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Both swipes and the currentItem set by a tab click arrive here, so the tab highlight
            // always follows the pager.
            override fun onPageSelected(position: Int) {
                selectedTag(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Clears any children from the layout so that the tags are exactly the two built ones in
        // list order, making a tag's position equal its page index.
        mBinding.titleGroup.removeAllViews()
        mBinding.titleGroup.setTags(titleBinding.map { it.root })
        mBinding.titleGroup.setOnTagItemClickListener { p, position ->
            mBinding.viewpager.currentItem = position
        }

        // 默认设置选中第一个
        selectedTag(0)
    }

    /**
     * Inflated without a parent; the title group gets the root later through setTags.
     */
    private fun createTitleTag(@StringRes strRes: Int, position: Int): ItemInviteTabBinding {
        val binding = ItemInviteTabBinding.inflate(layoutInflater)
        binding.tvTitle.text = getString(strRes)

        return binding
    }

    /**
     * The old tab is cleared only if selected is a valid index, which skips the initial -1, but
     * position itself is not checked and must be 0 or 1. Example: swiping from page 0 to page 1
     * unstyles tab 0, styles tab 1 and sets selected to 1.
     */
    private fun selectedTag(position: Int) {
        val size = titleBinding.size
        if (selected >= 0 && selected < size) {
            changeTitle(titleBinding[selected], false)
        }

        changeTitle(titleBinding[position], true)

        selected = position
    }

    private fun changeTitle(binding: ItemInviteTabBinding, isSelected: Boolean) {
        // The title's isSelected flag holds the tab's state, so the font is loaded again only when
        // that state actually changes.
        if (binding.tvTitle.isSelected == isSelected)
            return

        if (isSelected) {
            binding.line.visibility = View.VISIBLE
            val context: Context = TimoApplication.context
            binding.tvTitle.typeface = TypefaceCompat.createFromResourcesFontFile(
                context,
                context.resources, R.font.gilroy_bold, "", 0
            )
        } else {
            binding.line.visibility = View.INVISIBLE
            val context: Context = TimoApplication.context
            binding.tvTitle.typeface = TypefaceCompat.createFromResourcesFontFile(
                context,
                context.resources, R.font.gilroy_regular, "", 0
            )
        }
        binding.tvTitle.isSelected = isSelected

    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches RESUMED,
     * and the other one stays STARTED.
     */
    private class MyPagerAdapter(
        fm: FragmentManager,
        val audienceFragmentParams: AudienceFragmentParams,
        val shareRoomConfig: ShareRoomConfig,
    ) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Position 0 is the seat invite list and any other position is the friend page, which
         * matches the tab order built in onViewCreated.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                AudienceFragment.newInstance(audienceFragmentParams)
            } else {
                InviteFriendFragment.newInstance(shareRoomConfig)
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun isTransparentNavigationBar(): Boolean {
        return true
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


}
