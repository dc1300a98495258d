/*
 * Lays out a family home screen as one list: an optional top header, the familyRoomList rooms, a
 * room title, the familyRooms rooms, a member title, then the members. getItemViewType maps each
 * position to one of these sections, and onCreateViewHolder builds a header, room or member view
 * for it. onBindViewHolder and the click lookups subtract section sizes to find the backing item.
 * The three lists and three header views are shared mutable state, so the caller changes them and
 * then notifies the adapter to keep counts and positions in step.
 */
package cool.timo.android.ui.family.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.repository.model.RoomRecommend
import cool.timo.android.ui.family.FamilyUserInfo
import cool.timo.android.ui.family.view.FamilyUserView
import cool.timo.android.ui.main.view.NewRecommendItemView

class FamilyHomeAdapter(val context: Context) :
    RecyclerView.Adapter<FamilyHomeAdapter.ViewHolder>() {

    companion object {
        const val HEADER_TYPE = 0
        const val ROOM_TYPE = 1
        const val MEMBER_TYPE = 2
        const val MEMBER_HEADER_TYPE = 3
        const val FAMILY_ROOM_TYPE = 4
        const val MEMBER_ROOM_HEADER = 5
    }

    /**
     * role is exposed through getRole, a lambda given to each FamilyUserView, so a view reads the
     * current value each time it calls it.
     */
    var role: Int = -1
    private val getRole = { role }
    val familyRoomList: MutableList<RoomRecommend> = ArrayList()
    val familyRooms: MutableList<RoomRecommend> = ArrayList()
    val familyUserInfos: MutableList<FamilyUserInfo> = ArrayList()

    /**
     * Each of these views is one instance used as its section's only row. When a view is null, its
     * row is left out of getItemCount and getItemViewType.
     */
    var header: View? = null
    var memberTitleHeader: View? = null
    var memberRoomTitle: View? = null

    var clickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            HEADER_TYPE -> {
                // getItemViewType returns HEADER_TYPE only while header is non-null, which the !!
                // relies on.
                val header = header!!
                ViewHolder(header)
            }
            ROOM_TYPE, FAMILY_ROOM_TYPE -> {
                val view = NewRecommendItemView(context)
                val holder = ViewHolder(view)
                // The room is resolved at tap time from bindingAdapterPosition and the captured
                // viewType, so a reused holder reports the row it now shows.
                view.setOnClickListener {
                    getRoomByAdapterPosition(holder.bindingAdapterPosition, viewType)?.let {
                        clickListener?.onClickRoom(it)
                    }
                }
                holder
            }
            MEMBER_TYPE -> {
                val view = FamilyUserView(context)
                view.getRole = getRole
                val holder = ViewHolder(view)
                view.setOnClickListener {
                    getUserByAdapterPosition(holder.bindingAdapterPosition)?.let {
                        clickListener?.onClickUser(it)
                    }
                }
                // The whole row and its more button give separate callbacks for the same member.
                view.getMoreView().setOnClickListener {
                    getUserByAdapterPosition(holder.bindingAdapterPosition)?.let {
                        clickListener?.onClickUserMore(it)
                    }
                }

                holder
            }
            MEMBER_HEADER_TYPE -> {
                val titleHeader = memberTitleHeader!!
                ViewHolder(titleHeader)
            }
            MEMBER_ROOM_HEADER -> {
                val titleHeader = memberRoomTitle!!
                ViewHolder(titleHeader)
            }
            else -> {
                val view = FamilyUserView(context)
                view.getRole = getRole
                val holder = ViewHolder(view)
                view.setOnClickListener {
                    getUserByAdapterPosition(holder.bindingAdapterPosition)?.let {
                        clickListener?.onClickUser(it)
                    }
                }
                view.getMoreView().setOnClickListener {
                    getUserByAdapterPosition(holder.bindingAdapterPosition)?.let {
                        clickListener?.onClickUserMore(it)
                    }
                }

                holder
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val headerOffset = if (header == null) 0 else 1
        val adapterPosition = position - headerOffset
        // Binding dispatches on the view's class, so header and title views are never rebound here
        // and keep the content they were given.
        when (holder.view) {
            is NewRecommendItemView -> {
                holder.view.update(if (holder.itemViewType == ROOM_TYPE) {
                    // The constant 2 steps past the top header and the room title. With a header,
                    // two family rooms and one room, position 4 gives index 4 - 2 - 2 = 0.
                    familyRooms.getOrNull(position - familyRoomList.size - 2)
                } else {
                    familyRoomList.getOrNull(position - headerOffset)
                }, if (holder.itemViewType == ROOM_TYPE) position - familyRoomList.size - 2 else adapterPosition, null)
            }
            is FamilyUserView -> {
                // The constant 3 adds the member title to those two headers. With the same counts,
                // position 6 gives member index 6 - 2 - 1 - 3 = 0.
                holder.view.update(familyUserInfos.getOrNull(position - familyRoomList.size - familyRooms.size - 3),
                    position - familyRoomList.size - familyRooms.size - 3,
                    null)
            }
        }
    }

    /**
     * Sections are tested top to bottom, and the first match wins. With a header, two family
     * rooms, one room and all titles present: 0 is the header, 1 and 2 are family rooms, 3 is the
     * room title (2 + 1), 4 is a room, 5 is the member title (2 + 1 + 2), and 6 onward are
     * members.
     */
    override fun getItemViewType(position: Int): Int {
        val hasHeader = header != null
        val hasRoomHeader = memberRoomTitle != null
        val hasMemberHeader = memberTitleHeader != null

        if (position == 0 && hasHeader) {
            return HEADER_TYPE
        } else if ((position - (if (hasHeader) 1 else 0)) < familyRoomList.size) {
            return FAMILY_ROOM_TYPE
        } else if (hasRoomHeader && position == (familyRoomList.size + ((if (familyRoomList.isNotEmpty() || hasHeader) (if (hasHeader) 1 else 2) else 0))))
        {
            return MEMBER_ROOM_HEADER
        } else if (familyRooms.isNotEmpty() && position < familyRoomList.size + familyRooms.size + 2) {
            return ROOM_TYPE
        } else if (hasMemberHeader && (position == familyRoomList.size + familyRooms.size + 2)) {
            return MEMBER_HEADER_TYPE
        }
        return MEMBER_TYPE
    }

    /**
     * Returns null for a position outside the chosen list, as with a negative position from a
     * holder that is not bound.
     */
    fun getRoomByAdapterPosition(position: Int, itemType: Int): RoomRecommend? {
        val headerOffset = if (header == null) 0 else 1
        return if (itemType == FAMILY_ROOM_TYPE) {
            familyRoomList.getOrNull(position - headerOffset)
        } else {
            familyRooms.getOrNull(position - familyRoomList.size - 2)
        }
    }

    fun getUserByAdapterPosition(position: Int): FamilyUserInfo? {
        return familyUserInfos.getOrNull(position - familyRoomList.size - familyRooms.size - 3)
    }

    /**
     * 家族房间个数+我的房间个数+家族成员个数+ header的个数
     */
    override fun getItemCount(): Int {
        // The three list sizes plus one row for each non-null header view.
        val titleHeader = memberTitleHeader
        return familyRoomList.size + familyRooms.size + familyUserInfos.size + (if (titleHeader == null) 0 else 1) + (if (header == null) 0 else 1) + (if (memberRoomTitle == null) 0 else 1)
    }

    /**
     * Receives the resolved item for row taps, member more-button taps and room taps.
     */
    interface OnClickListener {
        fun onClickUser(user: FamilyUserInfo)
        fun onClickUserMore(user: FamilyUserInfo)
        fun onClickRoom(room: RoomRecommend)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
