/*
 * Shows one page-by-page vertical list of families for the square type passed in the fragment
 * arguments. It requests 20 entries at a time through sendHttpRequestOnCallBack and supports
 * pull-to-refresh and load-more. The paging cursor lives in batchNo and nextIndex, which every
 * fetch shares: a refresh resets them, and each successful response overwrites them with the
 * server's values. Tapping a row opens FamilyHomeActivity with a source tag taken from the square
 * type.
 */
package cool.timo.android.ui.family

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import cool.timo.android.R
import cool.timo.android.databinding.FragmentFamilyListBinding
import cool.timo.android.inner.base.BaseFragment
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.ui.family.adapter.FamilyAdapter

class FamilyListFragment : BaseFragment() {

    companion object {

        /**
         * Stores the type under the "data" key, which onViewCreated reads back; a fragment built
         * without this factory ends up with an empty type.
         */
        fun newInstance(familyType: String): FamilyListFragment {
            val fragment = FamilyListFragment();
            val args = Bundle()
            args.putString("data", familyType)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: FragmentFamilyListBinding
    private lateinit var familySquareType: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so any access before this assignment throws.
        binding = FragmentFamilyListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the key are missing, the type falls back to an empty string, and
        // that empty string is still sent in every request.
        familySquareType = arguments?.getString("data") ?: ""

        binding.rvFamily.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // This first access creates the lazy adapter; mode NONE skips synchronization, so it
            // assumes that only one thread touches it.
            it.adapter = familyAdapter
        }

        binding.refreshLayout.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    fetchFamilyList(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    fetchFamilyList(true)
                }
            })
        }

        // The first load counts as a refresh, so the cursor starts from its initial values.
        fetchFamilyList(true)
    }

    /**
     * A "hotSquare" type maps to "family_square_hot" and every other type maps to
     * "family_square_new"; getItemOrNull drops clicks on positions that have no item.
     */
    internal val familyAdapter: FamilyAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FamilyAdapter().also {
            it.setOnItemClickListener { adapter, view, position ->
                it.getItemOrNull(position)?.let { family ->
                    FamilyHomeActivity.start(context, family.id, if (familySquareType == "hotSquare") "family_square_hot" else "family_square_new")
                }
            }
        }
    }

    /**
     * Paging cursor: "-1" and "0" are the start values set on refresh, and each success replaces
     * them with the server's values, which may be null.
     */
    internal var batchNo: String? = "-1"
    internal var nextIndex: String? = "0"

    /**
     * A refresh resets the cursor first and replaces the whole list; load-more keeps the stored
     * cursor and appends, for example adding the second page of 20 rows.
     */
    private fun fetchFamilyList(isRefresh: Boolean) {
        if (isRefresh) {
            batchNo = "-1"
            nextIndex = "0"
        }
        sendHttpRequestOnCallBack(lifecycleScope, {
            getFamilyList(familySquareType, batchNo, nextIndex, 20)
        }, true, null) {
            setOnSucceed {
                // A null or empty page clears the list only on refresh, and in both modes it puts
                // the footer into the no-more-data state.
                if (it?.datas.isNullOrEmpty()) {
                    if (isRefresh) {
                        familyAdapter.setList(null)
                    }
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    if (isRefresh) {
                        familyAdapter.setList(it?.datas)
                    } else {
                        familyAdapter.addData(it?.datas ?: emptyList())
                    }
                    // Turns load-more on for the next page after a non-empty result.
                    binding.refreshLayout.setEnableLoadMore(true)
                    binding.refreshLayout.finishLoadMore()
                }
                // The cursor is updated even after an empty page, so the next request sends
                // whatever the server returned.
                batchNo = it?.batchNo
                nextIndex = it?.nextIndex
            }
            // Stops both indicators whichever action started the fetch, and attaches the empty
            // layout only once.
            setOnCompleted {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                if (!familyAdapter.hasEmptyView()) {
                    familyAdapter.setEmptyView(R.layout.empty_family_list)
                }
            }
        }
    }
}
