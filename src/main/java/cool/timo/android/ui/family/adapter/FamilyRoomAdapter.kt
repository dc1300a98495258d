/*
 * Shows recommended rooms as NewRecommendItemView rows, building each holder around a new view and
 * letting that view fill itself from the item and its position.
 */
package cool.timo.android.ui.family.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import cool.timo.android.R
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.ui.main.view.NewRecommendItemView

class FamilyRoomAdapter : BaseQuickAdapter<RoomRecommend, BaseViewHolder>(R.layout.item_new_recommend_room){

    override fun convert(holder: BaseViewHolder, item: RoomRecommend) {
        // The check guards the cast; since onCreateDefViewHolder always wraps a
        // NewRecommendItemView, it holds for every holder created here.
        if(holder.itemView is NewRecommendItemView){
            (holder.itemView as NewRecommendItemView).update(item, holder.bindingAdapterPosition,null)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(NewRecommendItemView(parent.context))
    }


}
