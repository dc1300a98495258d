/*
 * Shows a full-height, bottom-anchored dialog that lists GIFs from the Giphy service in a
 * three-column grid. It shows either trending GIFs or the results of a typed search, and hands the
 * tapped item's images to a caller-supplied listener before closing. Text changes go through a
 * main-looper handler that delays non-empty queries by 600 ms and runs empty ones at once. That
 * handler and the load-more callback both end in fetchGifs, which keeps the current query in
 * gifSearch and the running request in fetchJob. The show entry sets the listener before the
 * dialog is shown.
 */
package cool.timo.android.ui.chat.dialog

import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.scwang.smart.drawable.ProgressDrawable
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import cool.timo.android.R
import cool.timo.android.databinding.DialogGifsBinding
import cool.timo.android.databinding.EmptyMomentBinding
import cool.timo.android.databinding.LayoutGifsTitleBinding
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.network.ApiClient
import cool.timo.android.inner.network.GifImages
import cool.timo.android.inner.utils.GridSpaceItemDecoration
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.inner.utils.screenHeight
import cool.timo.android.inner.utils.showErrorToast
import cool.timo.android.ui.chat.adapter.GifsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class GifsDialog : BaseDialogFragment() {

    private lateinit var binding: DialogGifsBinding
    /**
     * Set only through show; when null, a tapped GIF just closes the dialog.
     */
    private var onClickGifListener: ((GifImages) -> Unit)? = null

    /**
     * Inflated once on first use and added as the adapter's header; with headerWithEmptyEnable set
     * it stays above the empty view, and fetchGifs compares itemCount with headerLayoutCount to
     * tell whether any GIF rows exist.
     */
    private val headerView by lazy(LazyThreadSafetyMode.NONE) {
        LayoutGifsTitleBinding.inflate(layoutInflater).root
    }

    private val maxListHeight =
        screenHeight() - BarUtils.getNavBarHeight() - BarUtils.getStatusBarHeight() - dip(115)

    /**
     * Last query given to fetchGifs; load-more reuses it so later pages continue the same list.
     * Null or empty selects trending.
     */
    private var gifSearch: String? = null

    /**
     * The request in flight; a refresh cancels it before launching a new one, so results of an
     * older query are dropped once a newer one starts. Load-more does not cancel it.
     */
    private var fetchJob: Job? = null

    // Runs a delayed search so typing is debounced
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A message without a String obj yields null, which fetchGifs treats as a trending
            // request.
            val search = msg.obj as? String
            fetchGifs(true, search)
        }
    }
    private val gifsAdapter = GifsAdapter()

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogGifsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.slidingLayout.setPadding(
            binding.slidingLayout.paddingLeft,
            dip(45),
            binding.slidingLayout.paddingRight,
            binding.slidingLayout.paddingBottom
        )
        binding.slidingLayout.addPanelSlideListener(object :
            SlidingUpPanelLayout.SimplePanelSlideListener() {
            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                // Sliding the panel down to collapsed closes the dialog, so collapsed is never a
                // resting state here.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    tryHide()
                }
            }
        })
        binding.bottomLayout.isEnabled = false
        // Lets the panel tell grid scrolls apart from panel drags.
        binding.slidingLayout.setScrollableView(binding.rvGifs)
        binding.fillView.setOnClickListener {
            tryHide()
        }
        binding.etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            }
        }
        binding.imgClose.setOnClickListener {
            // Close works in two steps: with text present it only clears the field, which reloads
            // trending at once through afterTextChanged; with an empty field it closes.
            if (binding.etSearch.text.isNullOrEmpty()) {
                tryHide()
            } else {
                binding.etSearch.setText(null)
            }
        }
        // Uses the stored query rather than the field's text, so a load-more during the 600 ms
        // wait still pages the previous results.
        binding.refreshLayout.setOnLoadMoreListener {
            fetchGifs(false, gifSearch)
        }
        binding.rvGifs.layoutManager = GridLayoutManager(context, 3)
        binding.rvGifs.addItemDecoration(
            GridSpaceItemDecoration(dip(6), true).apply { setStartFrom(1) }
        )
        gifsAdapter.addHeaderView(headerView)
        gifsAdapter.headerWithEmptyEnable = true
        binding.rvGifs.adapter = gifsAdapter
        // Posted so measured sizes are available: the loading overlay gets the visible height of
        // bottomLayout minus refreshLayout's top, e.g. a 1500 px rect with refreshLayout at 200
        // gives a 1300 px overlay.
        binding.rvGifs.post {
            val rect = Rect()
            binding.bottomLayout.getLocalVisibleRect(rect)
            binding.layoutLoading.layoutParams = binding.layoutLoading.layoutParams.apply {
                height = rect.height() - binding.refreshLayout.top
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Trimmed, so a query of only spaces counts as empty and loads trending
                // immediately.
                val key = s?.toString()?.trim()
                // Clears any pending delayed search first, so an older query cannot fire after the
                // field was emptied or changed.
                handler.removeCallbacksAndMessages(null)
                if (key.isNullOrEmpty()) {
                    fetchGifs(true, key)
                } else {
                    val msg = Message.obtain()
                    msg.obj = key
                    handler.sendMessageDelayed(msg, 600L)
                }
            }
        })
        // Consumes every editor action only to hide the keyboard and drop focus; it starts no
        // search, since the text watcher already does.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(binding.etSearch)
            binding.etSearch.clearFocus()
            true
        }
        binding.imgLoading.setImageDrawable(ProgressDrawable().also { it.setColor(0xff666666.toInt()) })
        // Items whose images are null are ignored: the listener is not called and the dialog stays
        // open.
        gifsAdapter.setOnItemClickListener { adapter, view, position ->
            gifsAdapter.getItemOrNull(position)?.images?.let { images ->
                onClickGifListener?.invoke(images)
                tryHide()
            }
        }
        fetchGifs(true, gifSearch)
    }

    /**
     * With refresh true it loads the first page at offset 0 and replaces the list; with false it
     * appends the page at an offset equal to the items already loaded. Pages hold 21 items, a
     * multiple of the three columns.
     */
    private fun fetchGifs(refresh: Boolean, search: String?) {
        gifSearch = search
        // Taken before the request; after two pages, 42 items gives offset 42 for the third.
        var offset = gifsAdapter.data.size
        // The full overlay shows only for a refresh while the list holds nothing but the header; a
        // refresh over existing results keeps them visible until new data arrives.
        if (refresh && gifsAdapter.itemCount <= gifsAdapter.headerLayoutCount) {
            changeLoading(true)
        }

        if (refresh) {
            fetchJob?.cancel()
        }
        // The network call runs on IO; each UI change below switches back to Main.
        fetchJob = lifecycleScope.launch(Dispatchers.IO) {
            val giphyService = ApiClient.giphyService
            try {
                val resp = if (search.isNullOrEmpty()) {
                    giphyService.fetchTrendingGifs(
                        "GIPHY_API_KEY_PLACEHOLDER",
                        21,
                        if (refresh) 0 else offset
                    )
                } else {
                    giphyService.searchGifs(
                        "GIPHY_API_KEY_PLACEHOLDER",
                        search,
                        21,
                        if (refresh) 0 else offset
                    )
                }
                val data = resp.data
                val status = resp.meta?.status
                val msg = resp.meta?.msg
                // Success is judged by the status inside the response's meta, not by the
                // transport; a missing meta counts as failure.
                if (status == 200) {

                    withContext(Dispatchers.Main) {
                        // An empty page ends paging: on refresh it also clears the list, and in
                        // both cases load-more is marked as having no more data.
                        if (data.isNullOrEmpty()) {
                            if (refresh) {
                                gifsAdapter.setList(null)
                            }
                            binding.refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            if (refresh) {
                                // Scrolls to the top before replacing data so a new query starts
                                // at its first row.
                                binding.rvGifs.scrollToPosition(0)
                                gifsAdapter.setList(data)
                            } else {
                                gifsAdapter.addData(data)
                            }
                            // A non-empty page re-enables load-more in case an earlier empty page
                            // had disabled it.
                            binding.refreshLayout.resetNoMoreData()
                            binding.refreshLayout.finishLoadMore()
                        }
                        checkEmptyView()
                        if (refresh) {
                            changeLoading(false)
                        }
                    }
                } else {
                    // On an error status the current list stays and paging is reset, so another
                    // load-more can retry.
                    withContext(Dispatchers.Main) {
                        if (msg.isNotNullOrEmpty()) {
                            showErrorToast(msg)
                        }
                        binding.refreshLayout.resetNoMoreData()
                        binding.refreshLayout.finishLoadMore()
                        checkEmptyView()
                        if (refresh) {
                            changeLoading(false)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions are printed and the UI is released the same way as for an error
                // status, but without a toast.
                withContext(Dispatchers.Main) {
                    binding.refreshLayout.resetNoMoreData()
                    binding.refreshLayout.finishLoadMore()
                    checkEmptyView()
                    if (refresh) {
                        changeLoading(false)
                    }
                }
            }
        }
    }

    /**
     * Starts or stops the spinner together with the overlay's visibility; the safe cast skips
     * animation if the drawable is not Animatable.
     */
    private fun changeLoading(isLoading: Boolean) {
        binding.layoutLoading.isVisible = isLoading
        if (isLoading) {
            (binding.imgLoading.drawable as? Animatable)?.start()
        } else {
            (binding.imgLoading.drawable as? Animatable)?.stop()
        }
    }

    /**
     * Inflated once, since later calls see hasEmptyView and return. It is installed only after the
     * first response, so the grid never shows the no-result label before loading ends.
     */
    private fun checkEmptyView() {
        if (!gifsAdapter.hasEmptyView()) {
            EmptyMomentBinding.inflate(layoutInflater).let {
                it.tvEmpty.setText(R.string.no_result_label)
                gifsAdapter.setEmptyView(it.root)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending delayed search so it cannot call fetchGifs after the view is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getTheme(): Int {
        return R.style.TimoBottomSheetDialogTheme
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogBottomInAnimation
    }

    companion object {
        /**
         * The listener is assigned before tryShow, so it is in place before any item can be
         * tapped.
         */
        fun show(fm: FragmentManager, listener: (GifImages) -> Unit) {
            GifsDialog().apply {
                this.onClickGifListener = listener
                this.tryShow(fm)
            }
        }
    }
}
