/*
 * List adapter for RoomRecommend items that turns on the base class's duplicate removal and treats
 * two items as duplicates when their roomId values are equal.
 */
package cool.timo.android.ui.main.adapter

import android.content.Context
import cool.timo.android.inner.view.adapter.SingleTypeRecyclerAdpater
import cool.timo.android.repository.model.RoomRecommend

class RoomRecommendListAdapter : SingleTypeRecyclerAdpater<RoomRecommend> {

    constructor(context: Context, itemViewClass: Class<*>) : super(context, itemViewClass)

    override fun isRemoveDuplicateItems(): Boolean {
        return true
    }

    /**
     * Other fields are ignored, so two entries with the same roomId count as one room.
     */
    override fun checkDuplicateItems(newItem: RoomRecommend, oldItem: RoomRecommend): Boolean {
        return newItem.roomId == oldItem.roomId
    }
}
