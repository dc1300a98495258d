/*
 * Binds the replies under one comment into the same row layout as the comment list, but reads the
 * reply side of each record: avatar, nickname and user id all come from the reply fields. When a
 * reply answers another reply, the text is prefixed with a coloured hint naming the person
 * answered. Taps resolve the row's item at tap time from the header-adjusted position and go to an
 * optional Listener.
 */
package cool.timo.android.ui.moment.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
 * 动态详情的评论回复
 */
class ReplyListAdapter :
    BaseQuickAdapter<MomentCommentContent, BaseVBHolder<ItemMomentDetailBinding>>(R.layout.item_moment_detail) {

    var listener: Listener? = null

    override fun convert(holder: BaseVBHolder<ItemMomentDetailBinding>, item: MomentCommentContent) {
        val binding = holder.binding

        // Uses replyAvatarUrl and replyNickname rather than the author fields that
        // CommentListAdapter shows.
        binding.imgAvatar.load(item.replyAvatarUrl, R.drawable.placeholder_avatar)

        binding.tvName.text = item.replyNickname
        binding.tvTime.text = getMomentTime(item.createTime)

        if (item.reply) {
            // A null byReplyNickname is formatted as an empty name, so the hint still appears.
            val replyTo = getString(R.string.reply_comment_hint, item.byReplyNickname ?: "")
            val spannable = SpannableStringBuilder(replyTo)
            spannable.append("：")
            spannable.append(item.content)
            // Only the hint, from 0 to its length, is coloured; the colon and content appended
            // before this call lie outside the span and keep the default colour.
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorSecondary1)),
                0,
                replyTo.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
            )
            binding.descTv.text = spannable
        } else {
            // Plain replies show the content alone, replacing any spannable left by a recycled
            // row.
            binding.descTv.text = item.content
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
            // Subtracting headerLayoutCount maps the holder to its data index; a header row or a
            // holder no longer in the adapter yields null, and the tap is ignored.
            data.getOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.let {
                // A null replyUserId becomes -1, and only ids above zero are forwarded.
                val replyUserId = it.replyUserId ?: -1L
                if (replyUserId > 0) {
                    listener?.onClickAvatar(replyUserId)
                }
            }
        }
        binding.root.setOnClickListener { view ->
            Tracker.onClick(view)
            data.getOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.let {
                listener?.onClickReply(it)
            }
        }
        // Returning true consumes the long press, so onClickReply does not also fire.
        binding.root.setOnLongClickListener {
            data.getOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)?.let {
                listener?.onLongClickReply(it)
            }
            true
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemMomentDetailBinding> {
        val binding = ItemMomentDetailBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false,
        )
        return BaseVBHolder(binding)
    }

    /**
     * There is no detail callback here, and no handler is set on layoutReply in this adapter.
     */
    interface Listener {
        fun onClickAvatar(userId: Long)
        fun onClickReply(content: MomentCommentContent)

        fun onLongClickReply(content: MomentCommentContent)
    }
}
