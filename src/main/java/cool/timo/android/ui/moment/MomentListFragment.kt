/*
 * Shows two moment feeds in a swipeable pager, with a pair of title tabs above it and a button for
 * posting a new moment. Every page change, whether from a swipe or a tab tap, reaches
 * changeSelectTitle through the page-change callback, which keeps the tab highlight in step with
 * the pager. The post button opens the lazily built picker. Its results come back through
 * onActivityResult, and its callback opens NewMomentActivity with the chosen photos or video.
 * Scroll-to-top and hidden-state signals from the host go to whichever page is current.
 */
package cool.timo.android.ui.moment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.applog.tracker.Tracker
import cool.timo.android.databinding.FragmentMomentListBinding
import cool.timo.android.inner.utils.pickImage.PickImage
import cool.timo.android.inner.utils.pickImage.PickImageLoading
import cool.timo.android.inner.utils.pickImage.PickedVideo
import cool.timo.android.ui.main.fragment.MainBaseFragment

class MomentListFragment : MainBaseFragment() {
    private lateinit var binding: FragmentMomentListBinding
    private lateinit var fragmentAdapter: FragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMomentListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.stateBarSpaceView.layoutParams.height = statusBarHeight
        fragmentAdapter = FragmentAdapter(this)
        binding.viewPager.adapter = fragmentAdapter
        // Tab taps only move the pager, so the highlight is updated in this one place for both
        // taps and swipes.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeSelectTitle(position)
            }
        })
        binding.tvHotTitle.setOnClickListener {
            Tracker.onClick(it)
            binding.viewPager.setCurrentItem(0, false)
        }
        binding.tvFollowTitle.setOnClickListener {
            Tracker.onClick(it)
            binding.viewPager.setCurrentItem(1, false)
        }
        binding.imgPostMoment.setOnClickListener {
            Tracker.onClick(it)
            // The picker is built on first tap, when the fragment is attached and requireActivity
            // can succeed.
            pickImage.pickImageByCustomize()
        }
    }

    /**
     * Position 0 highlights the first tab and shows its underline; any other position highlights
     * the second tab, matching the adapter's two pages.
     */
    private fun changeSelectTitle(position: Int) {
        if (position == 0) {
            binding.tvHotTitle.isSelected = true
            binding.imgHotLine.visibility = View.VISIBLE

            binding.tvFollowTitle.isSelected = false
            binding.imgFollowLine.visibility = View.GONE
        } else {
            binding.tvHotTitle.isSelected = false
            binding.imgHotLine.visibility = View.GONE

            binding.tvFollowTitle.isSelected = true
            binding.imgFollowLine.visibility = View.VISIBLE
        }
    }

    /**
     * Built lazily without locking, so it must only be touched from the main thread.
     */
    private val pickImage: PickImage by lazy(LazyThreadSafetyMode.NONE) {
        PickImage(requireActivity(), true,
                { photoPathList, video ->
                    if (context != null) {
                        // Photos take priority over video: a non-empty list opens the editor
                        // without video, otherwise a non-null video opens it without photos, and
                        // with neither nothing happens. The context check skips this if the
                        // fragment has been detached by the time the result arrives.
                        if (photoPathList != null && photoPathList.isNotEmpty()) {
                            NewMomentActivity.start(requireContext(), photoPathList, null, "message_follow_page")
                        } else if (video != null) {
                            NewMomentActivity.start(requireContext(), null, video, "message_follow_page")
                        }
                    }
                }, object : PickImageLoading {
            override fun showLoading() {
                this@MomentListFragment.showLoading()
            }

            override fun hideLoading() {
                this@MomentListFragment.hideLoading()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Results arriving while this fragment is hidden are dropped, and only the picker's
            // three request codes are forwarded; any exception thrown here is printed, not
            // rethrown.
            if (isHidden) {
                return
            }
            if (requestCode == PickImage.PICK_IMAGE_GALLERY_REQUEST_CODE ||
                    requestCode == PickImage.CAMERA_ACTION_PICK_REQUEST_CODE ||
                    requestCode == PickImage.PICK_IMAGE_CUSTOM_GALLERY_REQUEST_CODE) {
                pickImage.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // FragmentStateAdapter tags its page fragments as "f" + item id
    override fun onScrolledTop(isRefresh: Boolean) {
        (childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MainBaseFragment)?.onScrolledTop(isRefresh)
    }

    /**
     * Only the page currently shown gets the new hidden flag, found by the same "f" + position
     * tag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MomentFragment)?.parentHidden = hidden
    }

    /**
     * Both pages are MomentFragment, created with type 0 at position 0 and type 1 at any other
     * position.
     */
    class FragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                MomentFragment.newInstance(0)
            } else {
                MomentFragment.newInstance(1)
            }
        }

        override fun getItemCount() = 2
    }
}
