/*
 * Binds user search results into list rows showing avatar, nickname, gender icon, ID and a follow
 * button. When the nickname contains searchKey, or the ID matches it exactly, the matching text is
 * highlighted through HTML. A full bind fills every field. A payload bind refreshes only the
 * follow button, so follow-state changes avoid reloading the avatar. Taps on the follow button are
 * mapped back to their SimpleUser and passed to onActionListener.
 */
package cool.timo.android.ui.search.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemSearchUserBinding
import cool.timo.android.inner.utils.getHighLightSpanByKeyWord
import cool.timo.android.inner.utils.getHighlightedText
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.GenderType
import cool.timo.android.repository.model.SimpleUser

class SearchUserAdapter : BaseQuickAdapter<SimpleUser, BaseVBHolder<ItemSearchUserBinding>>(R.layout.item_search_user) {


    /**
     * Receives the user whose follow button was tapped. If it is null, taps do nothing.
     */
    var onActionListener: ((item: SimpleUser) -> Unit)? = null
    /**
     * Passed to both highlight helpers as the colour for matched text.
     */
    private val highLightColor = "#16DFDF"
    override fun bindViewClickListener(viewHolder: BaseVBHolder<ItemSearchUserBinding>, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        viewHolder.binding.tvFollow.setOnClickListener {
            Tracker.onClick(it)
            // The adapter position counts header rows, so headerLayoutCount is subtracted: with
            // one header, position 3 maps to item 2. getItemOrNull yields null for an index
            // outside the data, and the listener is then skipped.
            val item = getItemOrNull(viewHolder.bindingAdapterPosition - headerLayoutCount)
            item?.let { onActionListener?.invoke(item) }
        }
    }

    /**
     * Set by the caller before binding. It drives nickname highlighting and exact ID matching.
     */
    var searchKey: String? = null

    override fun convert(holder: BaseVBHolder<ItemSearchUserBinding>, item: SimpleUser) {
        holder.binding.run {
            imgAvatar.load(item.avatar)
            if (!item.nick.isNullOrEmpty()){
                if (!searchKey.isNullOrEmpty()){
                    // The helper's output is parsed with Html.fromHtml to turn it into styled
                    // text.
                    val text = getHighLightSpanByKeyWord(item.nick, searchKey, highLightColor)
                    tvName.text =  Html.fromHtml(text)
                }else{
                    tvName.text = item.nick
                }
            }else{
                tvName.text = item.nick
            }
            when (item.genderType) {
                GenderType.MALE -> {
                    imgGender.visibility = View.VISIBLE
                    imgGender.setImageResource(R.drawable.icon_male)
                }
                GenderType.FEMALE -> {
                    imgGender.visibility = View.VISIBLE
                    imgGender.setImageResource(R.drawable.icon_female)
                }
                else -> imgGender.visibility = View.GONE
            }
            // Highlights only when the whole ID equals the key: no=12345 with key "12345" is
            // highlighted, but key "123" is not.
            if (item.no!=null&& (item.no).toString()==searchKey){
                tvId.text = Html.fromHtml("ID："+getHighlightedText(item.no.toString(),highLightColor))
            }else{
                tvId.text = "ID："+item.no.toString()
            }
            // A null followed is treated as not followed for both the selected state and the
            // label.
            tvFollow.isSelected = item.followed ?: false
            if (item.followed == true) {
                tvFollow.setText(R.string.contact_button)
            } else {
                tvFollow.setText(R.string.follow_button)
            }
        }

    }


    /**
     * Used for payload updates. It refreshes only the follow state and label and does not inspect
     * the payload contents.
     */
    override fun convert(holder: BaseVBHolder<ItemSearchUserBinding>, item: SimpleUser, payloads: List<Any>) {
        holder.binding.tvFollow.isSelected = item.followed ?: false
        if (item.followed == true) {
            holder.binding.tvFollow.setText(R.string.contact_button)
        } else {
            holder.binding.tvFollow.setText(R.string.follow_button)
        }
    }


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemSearchUserBinding> {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToParent is false because RecyclerView adds the row to its parent itself.
        return BaseVBHolder(ItemSearchUserBinding.inflate(inflater, parent, false))
    }

}
