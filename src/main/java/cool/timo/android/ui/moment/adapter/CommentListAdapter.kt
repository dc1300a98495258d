/*
 * Binds comment records into rows of the moment detail layout and turns taps on those rows into
 * Listener callbacks. convert fills in the avatar, name, time and text, and shows a reply preview
 * block only when the comment carries a reply. bindViewClickListener wires each holder once. Each
 * handler looks up the row's item at tap time, so a recycled holder acts on whatever item it shows
 * now. When listener is null, clicks still reach Tracker.onClick but nothing else happens.
 */
package cool.timo.android.ui.moment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemMomentDetailBinding
import cool.timo.android.inner.utils.getMomentTime
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.body.MomentCommentContent

/**
 * 动态详情的评论列表
 */
class CommentListAdapter :
    BaseQuickAdapter<MomentCommentContent, BaseVBHolder<ItemMomentDetailBinding>>(R.layout.item_moment_detail) {

    /**
     * Set by the host screen; while it is null, all four callbacks are skipped.
     */
    var listener: Listener? = null

    override fun convert(holder: BaseVBHolder<ItemMomentDetailBinding>, item: MomentCommentContent) {
        val binding = holder.binding

        binding.imgAvatar.load(item.avatarUrl, R.drawable.placeholder_avatar)

        binding.tvName.text = item.nickname
        binding.tvTime.text = getMomentTime(item.createTime)
        binding.descTv.text = item.content

        // When reply is false the whole preview block is hidden, so a recycled row never keeps a
        // previous comment's reply text.
        if (item.reply) {
            binding.layoutReply.visibility = View.VISIBLE
            binding.tvReplyName.text = item.replyNickname + "："
            binding.tvReplyContent.text = item.replyContent
            // The label is filled on every reply bind, even when the next line hides it; e.g.
            // replyNum 5 is formatted into the label as "5".
            binding.tvReplyCount.text = getString(R.string.reply_number_label, item.replyNum.toString())
            // the reply count is only shown when there is more than one reply
            binding.tvReplyCount.visibility = if (item.replyNum <= 1) View.GONE else View.VISIBLE
        } else {
            binding.layoutReply.visibility = View.GONE
        }
    }

    override fun bindViewClickListener(
        viewHolder: BaseVBHolder<ItemMomentDetailBinding>,
        viewType: Int,
    ) {
        super.bindViewClickListener(viewHolder, viewType)
        val binding = viewHolder.binding

        binding.imgAvatar.setOnClickListener { view ->
            Tracker.onClick(view)
            // bindingAdapterPosition counts header views, so headerLayoutCount is subtracted to
            // get the data index; e.g. position 3 with one header reads data[2]. getOrNull yields
            // null for a header row or NO_POSITION (-1), and the tap is dropped.
            data.getOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.let {
                // A null userId falls back to -1, which the positive check rejects, so only ids
                // above zero reach onClickAvatar.
                val userId = it.userId ?: -1L
                if (userId > 0) {
                    listener?.onClickAvatar(userId)
                }
            }
        }
        // Tapping the reply preview goes to onClickCommentDetail, which is separate from the
        // whole-row tap below.
        binding.layoutReply.setOnClickListener { view ->
            Tracker.onClick(view)
            data.getOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.let {
                listener?.onClickCommentDetail(it)
            }
        }
        binding.root.setOnClickListener { view ->
            Tracker.onClick(view)
            data.getOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.let {
                listener?.onClickComment(it)
            }
        }
        // Returning true consumes the long press, so the row's click handler does not also fire.
        binding.root.setOnLongClickListener {
            data.getOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.let {
                listener?.onLongClickComment(it)
            }
            true
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemMomentDetailBinding> {
        // The inflater comes from the parent's context, and attachToParent is false because
        // RecyclerView adds the row itself.
        val binding = ItemMomentDetailBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false,
        )
        return BaseVBHolder(binding)
    }

    /**
     * The comment callbacks receive the whole MomentCommentContent, while onClickAvatar only ever
     * receives an id above zero.
     */
    interface Listener {
        fun onClickAvatar(userId: Long)
        fun onClickCommentDetail(content: MomentCommentContent)
        fun onClickComment(content: MomentCommentContent)
        fun onLongClickComment(content: MomentCommentContent)
    }
}
