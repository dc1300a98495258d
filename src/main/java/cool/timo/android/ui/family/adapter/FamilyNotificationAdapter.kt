/*
 * Binds family notification records into list rows and passes taps on a row, its agree button or
 * its reject button to an optional listener. convert chooses what to show from item.type: "apply"
 * rows show the applicant, with agree and reject buttons while the request is pending or a status
 * label once it is handled. Four member-event types show the sender's nick and message, and any
 * other type shows the family's name and avatar. Click handlers are attached once per holder and
 * look up the item only when tapped, so they stay correct when rows are recycled.
 */
package cool.timo.android.ui.family.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemFamilyNotificationBinding
import cool.timo.android.inner.utils.getMomentTime
import cool.timo.android.inner.utils.getString
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.ui.family.FamilyNotification
import android.view.ViewGroup

class FamilyNotificationAdapter :
    BaseQuickAdapter<FamilyNotification, BaseVBHolder<ItemFamilyNotificationBinding>>(R.layout.item_family_notification) {

    /**
     * Read on every tap, so it can be set or replaced after rows exist; while it is null, taps do
     * nothing.
     */
    var listener: OnClickListener? = null

    override fun convert(holder: BaseVBHolder<ItemFamilyNotificationBinding>, item: FamilyNotification) {
        with(holder.binding) {
            when (item.type) {
                "apply" -> {
                    tvName.text = item.nick
                    imgAvatar.load(item.avatar, R.drawable.placeholder_avatar)
                    // Only the state "apply" counts as pending; any other state, including null,
                    // hides both buttons and shows the status label instead.
                    val isApply = (item.state == "apply")
                    tvAgree.isVisible = isApply
                    tvReject.isVisible = isApply
                    tvHasAction.isVisible = !isApply
                    if (!isApply) {
                        // Only "haveAgree" gets the agreed label; every other handled state falls
                        // through to the rejected label.
                        if (item.state == "haveAgree") {
                            tvHasAction.setText(R.string.have_agreed_label)
                        } else {
                            tvHasAction.setText(R.string.have_rejected_label)
                        }
                    }
                    // Missing values become empty strings so the template never receives null;
                    // escaped line breaks become real ones, so "a\\nb" shows on two lines.
                    tvMessage.text = getString(
                        R.string.apply_reason_msg,
                        item.family?.familyName ?: "",
                        item.content?.replace("\\n", "\n") ?: ""
                    )
                    // A missing createTime is passed as 0 rather than skipping the time text.
                    tvTime.text = getMomentTime(item.createTime ?: 0)
                }
                "out",
                "admin_agree",
                "admin_refused",
                "admin_kick" -> {
                    tvName.text = item.nick
                    imgAvatar.load(item.avatar, R.drawable.placeholder_avatar)
                    // Every branch sets all three visibilities because recycled holders keep
                    // whatever a previous item left visible.
                    tvAgree.isVisible = false
                    tvReject.isVisible = false
                    tvHasAction.isVisible = false
                    tvMessage.text = item.content?.replace("\\n", "\n")
                    tvTime.text = getMomentTime(item.createTime ?: 0)
                }
                else -> {
                    // The fallback for unlisted or null types shows the family's identity rather
                    // than the sender's.
                    tvName.text = item.family?.familyName
                    imgAvatar.load(item.family?.avatar, R.drawable.placeholder_avatar)
                    tvAgree.isVisible = false
                    tvReject.isVisible = false
                    tvHasAction.isVisible = false
                    tvMessage.text = item.content?.replace("\\n", "\n")
                    tvTime.text = getMomentTime(item.createTime ?: 0)
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemFamilyNotificationBinding> {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemFamilyNotificationBinding.inflate(inflater, parent, false)
        val holder = BaseVBHolder(binding)
        // A tap anywhere on the row is reported as onClickAvatar.
        binding.root.setOnClickListener {
            Tracker.onClick(it)
            // The position is read at tap time; getItemOrNull gives null for an out-of-range
            // position such as NO_POSITION (-1) after the row is removed, and the tap is then
            // ignored.
            listener?.onClickAvatar(getItemOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener)
        }

        binding.tvAgree.setOnClickListener {
            Tracker.onClick(it)
            listener?.onClickAgree(getItemOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener)
        }

        binding.tvReject.setOnClickListener {
            Tracker.onClick(it)
            listener?.onClickReject(getItemOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener)
        }
        return holder
    }

    interface OnClickListener {
        fun onClickAgree(notification: FamilyNotification)
        fun onClickReject(notification: FamilyNotification)
        fun onClickAvatar(notification: FamilyNotification)
    }
}
