/*
 * Binds TeamCardData entries to recommended-user cards. onCreateDefViewHolder inflates the view
 * binding and sets the name's auto-size once per holder, and convert fills each holder per item.
 * Each card gets a background cycled by adapter position, a circular avatar whose stroke and
 * gender icon depend on gender, and a room-type badge shown only for the "chat" and "game" values.
 */
package cool.timo.android.ui.main.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemRecommendUserBinding
import cool.timo.android.inner.utils.loadCircle
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.GenderType
import cool.timo.android.ui.explore.TeamCardData

class RecommendUserAdapter :
    BaseQuickAdapter<TeamCardData, BaseVBHolder<ItemRecommendUserBinding>>(R.layout.item_recommend_user) {

    /**
     * Card backgrounds are chosen by adapter position modulo 3, so positions 0, 3 and 6 all share
     * the first drawable.
     */
    private val backgrounds = mutableListOf(
        R.drawable.bg_recommend_user_card1,
        R.drawable.bg_recommend_user_card2,
        R.drawable.bg_recommend_user_card3,
    )

    override fun convert(holder: BaseVBHolder<ItemRecommendUserBinding>, item: TeamCardData) {
        val binding = holder.binding
        // Example: position 4 gives 4 % 3 = 1, so the card uses the second background.
        val index = holder.bindingAdapterPosition
        val backgroundRes = backgrounds[index % 3]
        binding.root.setBackgroundResource(backgroundRes)
        binding.tvName.text = item.nickname
        binding.imgAvatar.loadCircle(item.avatarUrl, R.drawable.placeholder_avatar)
        // Any gender value other than MALE's code, including unknown ones, falls into the female
        // stroke and icon.
        if (item.gender == GenderType.MALE.i) {
            binding.imgAvatar.setStrokeColorResource(R.color.color_male)
            binding.imgGender.setImageResource(R.drawable.icon_male)
        } else {
            binding.imgAvatar.setStrokeColorResource(R.color.color_female)
            binding.imgGender.setImageResource(R.drawable.icon_female)
        }
        when (item.roomType) {
            "chat" -> {
                // Visibility is set back to VISIBLE here because recycled holders may have been
                // hidden by the else branch for an earlier item.
                binding.layoutRoomType.visibility = View.VISIBLE
                binding.imgRoomType.setImageResource(R.drawable.icon_share_chat_mode)
                binding.tvRoomType.setText(R.string.chat_room_label)
            }

            "game" -> {
                binding.layoutRoomType.visibility = View.VISIBLE
                binding.imgRoomType.setImageResource(R.drawable.icon_mlbb_logo)
                binding.tvRoomType.setText(R.string.mlbb_game_title_label)
            }

            else -> {
                // Any other roomType, including null, hides the whole badge.
                binding.layoutRoomType.visibility = View.GONE
            }
        }
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseVBHolder<ItemRecommendUserBinding> {
        val binding = ItemRecommendUserBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        // The name shrinks from 13sp down to 8sp, in 1sp steps, to fit its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.tvName, 8, 13, 1, TypedValue.COMPLEX_UNIT_SP
        )
        return BaseVBHolder(binding)
    }
}
