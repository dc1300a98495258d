/*
 * Shows the family square: two family lists (hot and new) in a ViewPager2, kept in sync with a
 * horizontal tab strip, plus a create-family button. The button's text, enabled state and
 * visibility follow the view model's createFamilyStatus string. onCreate inflates the binding,
 * registers that observer, wires the views and only then asks the view model to fetch the status.
 * Tapping the button runs a join check followed by checkFamilyCreateStatus, which opens
 * CreateFamilyDialog on success. A ChangeCreateFamilyStateEvent from EventBus pushes a new status
 * into the view model.
 */
package cool.timo.android.ui.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bytedance.applog.tracker.Tracker

import cool.timo.android.R
import cool.timo.android.databinding.ActivityFamilySquareBinding
import cool.timo.android.event.ChangeCreateFamilyStateEvent
import cool.timo.android.helper.event.LoggerUtils
import cool.timo.android.inner.base.BaseActivity
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.ApiResult
import cool.timo.android.inner.network.ApiResultCode
import cool.timo.android.inner.network.getApiFailed
import cool.timo.android.inner.network.handleApiResult
import cool.timo.android.inner.network.handleUnifiedManagement
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.SpaceItemDecoration
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.view.ConfirmDialog
import cool.timo.android.inner.view.adapter.CommonTitleAdapter
import cool.timo.android.ui.family.dialog.CreateFamilyDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilySquareActivity : BaseActivity() {

    companion object {
        /**
         * With a null context nothing happens. The page-entry log call runs only after
         * startActivity has been issued.
         */
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, FamilySquareActivity::class.java)
                context.startActivity(intent)
                LoggerUtils.enterFamilySquarePage()
            }
        }
    }

    /**
     * Assigned in onCreate before initView runs. The tab click listener and the status observer
     * both read it, so neither may fire before the binding is inflated.
     */
    lateinit var binding: ActivityFamilySquareBinding

    private val viewModel by viewModels<FamilySquareViewModel>()

    /**
     * Built on first access from initView on the main thread. The label order must match
     * FamilyListAdapter, so index 0 is hot and index 1 is new.
     */
    private val indicatorAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CommonTitleAdapter().also {
            it.addData(
                mutableListOf(
                    getString(R.string.hot_family_lable),
                    getString(R.string.new_family_lable)
                )
            )
            it.changeSelectPosition(0)
            it.setOnItemClickListener { adapter, view, position ->
                if (position != it.selectPosition) {
                    binding.vpFamily.currentItem = position
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFamilySquareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.createFamilyStatus.observe(this) {
            // The value "allowApplyCreate" enables the button and "haveApplyCreate" shows a
            // dimmed, disabled waiting label. Any other value hides the button.
            when (it) {
                "allowApplyCreate" -> {
                    binding.tvCreateFamily.apply {
                        setText(R.string.create_family_label)
                        visibility = View.VISIBLE
                        isEnabled = true
                        alpha = 1.0f
                    }
                }
                "haveApplyCreate" -> {
                    binding.tvCreateFamily.apply {
                        setText(R.string.wait_approval_lable)
                        visibility = View.VISIBLE
                        isEnabled = false
                        alpha = 0.5f
                    }

                }
                else -> {
                    binding.tvCreateFamily.visibility = View.GONE
                }
            }
        }

        initView()

        // This is called after the observer is attached, so the fetched status reaches the button.
        viewModel.fetchCreateStatus()

    }

    private fun initView() {
        binding.titleView.init(this, "")

        binding.tvCreateFamily.setOnClickListener {
            Tracker.onClick(it)
            clickCreate()
        }

        binding.rvIndicator.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // 20 dp is converted to pixels, so a density of 3.0 gives 60 px. It is passed as the right
        // spacing and, negated, as the extra offset for the last item.
        val offset = (20 * resources.displayMetrics.density).toInt()
        binding.rvIndicator.addItemDecoration(
            SpaceItemDecoration(lastItemAdditionalOffsets = -offset, right = offset)
        )
        binding.rvIndicator.adapter = indicatorAdapter

        // Swipes and tab taps both end up here, so the tab highlight always tracks the current
        // page.
        binding.vpFamily.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicatorAdapter.changeSelectPosition(position)
            }
        })

        binding.vpFamily.adapter = FamilyListAdapter(this)
    }

    private fun clickCreate() {
        // The call takes three parts: a request block, an error block, and a trailing
        // configuration whose onSucceed receives the request's result.
        sendHttpRequestOnCallBack(lifecycleScope, this, {
            // Join eligibility is checked first; its result goes through the shared handling
            val joinResult = try {
                val response = ApiClient.apiService.checkJoinFamily()
                // A response that is not a success becomes Failed, carrying its status, message
                // and data. A thrown exception becomes Error.
                if (response.isSucceed) {
                    ApiResult.Success(response.data)
                } else {
                    ApiResult.Failed(response.status, response.msg, response.data)
                }
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            handleApiResult<Any>(joinResult)
            // As the last expression of the request block, this call's value is the block's
            // result.
            checkFamilyCreateStatus()
        },
            {
                // Only FAMILY_CANT_JOIN with a non-empty message shows the confirm dialog. With an
                // empty message nothing is shown, and every other failure goes to
                // handleUnifiedManagement.
                if (getApiFailed(it)?.errorCode == ApiResultCode.FAMILY_CANT_JOIN) {
                    val errorMsg = getApiFailed(it)?.errorMsg
                    if (errorMsg.isNotNullOrEmpty()) {
                        // The dialog is shown on the main dispatcher because it uses the fragment
                        // manager.
                        withContext(Dispatchers.Main) {
                            ConfirmDialog.show(
                                supportFragmentManager,
                                getString(R.string.limit_after_leaving_title),
                                errorMsg,
                                null,
                                getString(R.string.confirm_button_text)
                            )
                        }
                    }
                } else {
                    handleUnifiedManagement(it)
                }
            }) {
            onSucceed = { response ->
                CreateFamilyDialog.show(
                    supportFragmentManager,
                    binding.root.height - binding.tvCreateTitle.bottom,
                    response
                )
            }
        }
    }

    override fun getStateBarSpaceView(): View =
        binding.spaceView

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateStateChanged(event: ChangeCreateFamilyStateEvent) {
        viewModel.changeStatus(event.state)

    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true opts this activity into the base class's EventBus registration, which
        // onCreateStateChanged depends on.
        return true
    }

    /**
     * There are two pages: position 0 loads "hotSquare" and any other position loads "newSquare".
     * The count and order must stay aligned with the tab labels.
     */
    class FamilyListAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            val type = if (position == 0) "hotSquare" else "newSquare"
            return FamilyListFragment.newInstance(type)
        }

    }


}
