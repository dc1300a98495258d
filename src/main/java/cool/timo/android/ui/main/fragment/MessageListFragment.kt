/*
 * Hosts the message tab of the main screen: a view pager whose adapter supplies child fragments, a
 * title that returns the pager to its first page, and a service icon that opens a chat. The
 * binding set in onCreateView must exist before onViewCreated builds the pager. Hidden state,
 * scroll-to-top requests and activity results that reach this fragment are passed on to the
 * pager's current child, found by the tag FragmentStateAdapter gives it.
 */
package cool.timo.android.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.databinding.FragmentMessageListBinding
import cool.timo.android.helper.config.GlobalConfigsHelper
import cool.timo.android.ui.chat.ChatActivity
import cool.timo.android.ui.moment.MomentFragment

class MessageListFragment : MainBaseFragment() {

    private lateinit var binding: FragmentMessageListBinding
    /**
     * Built in initView with this fragment as host, so the pager children live in
     * childFragmentManager.
     */
    private lateinit var fragmentAdapter: FragmentAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMessageListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // Each tap fetches global configs and observes them on the view lifecycle. The first
        // customer entry, if any, opens a chat; a null result or an empty list does nothing.
        binding.imgService.setOnClickListener {
            Tracker.onClick(it)
            GlobalConfigsHelper.getInstance().fetchGlobalConfigs().observe(viewLifecycleOwner) {
                it?.let {
                    it.customerInfos?.firstOrNull()?.let { userInfo ->
                        ChatActivity.start(requireContext(), userInfo, "")
                    }
                }
            }

        }
    }

    private fun initView() {
        // Sets the spacer to the status bar height so the content starts below the bar.
        binding.stateBarSpaceView.layoutParams.height = getStatusBarHeight()
        fragmentAdapter = FragmentAdapter(this)
        binding.viewPager.adapter = fragmentAdapter

        binding.tvMessageTitle.setOnClickListener {
            Tracker.onClick(it)
            binding.viewPager.setCurrentItem(0, false)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to every child only while this fragment is shown; while it is hidden they are
        // dropped.
        if(!isHidden) {
            for (fragment in childFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onScrolledTop(isRefresh: Boolean) {
        // FragmentStateAdapter tags each child "f" plus its item id, which by default is its
        // position, so page 0 is found as "f0".
        val fragment =
            childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MainBaseFragment
        fragment?.onScrolledTop(isRefresh)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a MomentFragment child gets parentHidden; the current child of any type then gets
        // onHiddenChanged.
        val fragment = childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? MomentFragment
        fragment?.parentHidden = hidden
        val fragment2 = childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem)
        fragment2?.onHiddenChanged(hidden)
    }

    class FragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = 1

        /**
         * Position 0 yields a ConversationListFragment; any other position yields a
         * MomentFragment.
         */
        override fun createFragment(position: Int): Fragment =
            if (position == 0) ConversationListFragment() else MomentFragment()
    }

}
