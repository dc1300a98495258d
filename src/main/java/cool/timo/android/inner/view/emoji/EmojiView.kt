/*
 * Shows emojis in a four-column grid and loads them from the network page by page. The first load
 * starts when the view itself becomes visible, and later loads come from the load-more listener.
 * Each request sends the cursor held in next, and a successful reply moves that cursor forward.
 * init works out the cell size from the screen width and derives defaultHeight from it. isLoading
 * is set before a request and cleared on completion, so visibility changes during a request do not
 * start another one. Taps on a cell go to onClickEmojiListener.
 */
package cool.timo.android.inner.view.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import cool.timo.android.databinding.LayoutEmojiBinding
import cool.timo.android.inner.network.sendHttpRequestOnCallBack
import cool.timo.android.inner.utils.GridSpaceItemDecoration
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.screenWidth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlin.math.min

class EmojiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Height of three grid rows. The value set at the end of init replaces the first assignment.
     */
    var defaultHeight = 0
        private set

    private val binding: LayoutEmojiBinding =
        LayoutEmojiBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
    /**
     * Paging cursor passed to getEmojis. It starts at "0" and is replaced by the cursor in each
     * successful reply.
     */
    var next = "0"
    private val adapter: EmojiAdapter

    var onClickEmojiListener: ((emoji: EmojiBean) -> Unit)? = null

    private var isLoading = false
    /**
     * When null, each load runs in a new IO-dispatcher scope.
     */
    var scope: CoroutineScope? = null

    init {
        defaultHeight = dip(300)
        next = "0"
        binding.rvEmoji.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        val normalSizeInPixel = dip(54)
        // Example at density 3 on a 1080px screen: space is 1080-144=936 and the target cell is
        // 234, which is more than 162. Cells stay 162px, and (936-648)/3=96px goes between the
        // columns.
        val spaceInPixel = screenWidth() - dip(48)
        val wallPaperTargetSize = spaceInPixel / 4
        // When four fixed-size items leave room, spread the rest as spacing between the columns
        if (wallPaperTargetSize > normalSizeInPixel) {
            binding.rvEmoji.addItemDecoration(GridSpaceItemDecoration(((spaceInPixel - (normalSizeInPixel * 4)) / 3), 0, false))
        }
        adapter = EmojiAdapter(min(wallPaperTargetSize, normalSizeInPixel)).apply {
            setOnItemClickListener { _, _, position ->
                getItemOrNull(position)?.let { item ->
                    onClickEmojiListener?.invoke(item)
                }
            }
        }
        binding.rvEmoji.adapter = adapter
        binding.emojiRefresh.setOnLoadMoreListener {
            loadEmoji()
        }
        // Each row is the cell plus 32dp. In the example above that is (162+96)*3=774px.
        defaultHeight = (min(wallPaperTargetSize, normalSizeInPixel) + dip(32)) * 3
    }

    fun changeToDefaultHeight() {
        // Padding is added so that the grid area itself gets defaultHeight.
        layoutParams = layoutParams.also { it.height = defaultHeight + paddingTop + paddingBottom }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        try {

            // This callback also fires for ancestors' visibility changes, which are ignored here.
            if (changedView != this) {
                return
            }
            if (visibility == VISIBLE) {
                // Only an empty grid triggers a fetch, so showing the view again keeps the items
                // already loaded.
                if (adapter.itemCount == 0 && !isLoading) {
                    loadEmoji()
                }
            } else {
                // Hiding the view resets the scroll, so it opens at the top next time.
                binding.rvEmoji.scrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadEmoji() {
        isLoading = true
        sendHttpRequestOnCallBack(scope ?: CoroutineScope(Dispatchers.IO), { getEmojis(next = next) }, true, null) {

            setOnSucceed {
                val list = it?.list
                // Load more stays enabled while there is a next page or when nothing came back
                binding.emojiRefresh.setEnableLoadMore(it?.hasNext == true || list.isNullOrEmpty())
                // A missing cursor keeps the current one, so a retry asks for the same page again.
                next = it?.next ?: next
                if (!list.isNullOrEmpty()) {
                    adapter.addData(list)
                }
            }
            setOnCompleted {
                // Clears the flag and stops the load-more indicator of the refresh layout.
                isLoading = false
                binding.emojiRefresh.finishLoadMore()
            }
        }
    }
}
