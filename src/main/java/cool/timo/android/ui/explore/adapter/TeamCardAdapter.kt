/*
 * Binds team-up cards for a RecyclerView through BaseQuickAdapter with view binding. When each
 * holder is created, onCreateDefViewHolder inflates one of two header layouts, chosen by
 * isSimpleMode, and stores its binding in layoutHeader.tag. convert and bindViewClickListener cast
 * that tag back, so only the block for the header actually inflated runs. notifyStatus sends a
 * payload so that only the invite button is refreshed, and setList and addData drop items already
 * present by equals. Click listeners look up the item at the holder's current position and forward
 * it to onActionListener.
 */
package cool.timo.android.ui.explore.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import cool.timo.android.R
import cool.timo.android.databinding.ItemTeamCardBinding
import cool.timo.android.databinding.LayoutItemTeamCardHeaderInRoomBinding
import cool.timo.android.databinding.LayoutItemTeamCardHeaderOnlineBinding
import cool.timo.android.inner.utils.dip
import cool.timo.android.inner.utils.load
import cool.timo.android.inner.utils.screenWidth
import cool.timo.android.inner.view.adapter.BaseVBHolder
import cool.timo.android.repository.model.GenderType
import cool.timo.android.ui.explore.TeamCardData
import cool.timo.android.ui.explore.TeamCardPicture

class TeamCardAdapter :
    BaseQuickAdapter<TeamCardData, BaseVBHolder<ItemTeamCardBinding>>(R.layout.item_team_card) {

    /**
     * Width used for landscape photos, with half of it as the height: if screenWidth() is 1080 and
     * dip(56) is 168, photos are 912 wide and 456 high.
     */
    private val maxPictureSize = screenWidth() - dip(56)
    private val minPictureHeight = maxPictureSize / 2
    /**
     * Side of the square box used for portrait and square photos.
     */
    private val minPictureSize = dip(160)

    /**
     * Read when a holder is created, on every bind and on each invite click, so holders that
     * already exist keep the header they were built with.
     */
    var isSimpleMode = false
    var onActionListener: OnActionListener? = null

    /**
     * Counts data items only, leaving out header and footer views that itemCount includes.
     */
    fun getDataSize(): Int = super.getDefItemCount()

    fun notifyStatus() {
        // The non-null payload makes BaseQuickAdapter call the three-argument convert, which
        // touches only the invite button; the payload's value is never read.
        notifyItemRangeChanged(0, itemCount, 1)
    }

    /**
     * A null or empty list clears the adapter; otherwise only the first of any items that are
     * equal by equals is kept, in order.
     */
    override fun setList(list: Collection<TeamCardData>?) {
        list?.apply {
            if (isEmpty()) {
                super.setList(null)
            } else {
                val playUserInfoData = mutableListOf<TeamCardData>()

                forEach {
                    // contains scans the growing list, so each item is compared with every item
                    // kept so far.
                    if (!playUserInfoData.contains(it)) {
                        playUserInfoData.add(it)
                    }
                }
                super.setList(playUserInfoData)
            }
        } ?: super.setList(null)
    }

    /**
     * New items are checked only against data already in the adapter, so duplicates inside newData
     * itself all pass; if every item is filtered out, an empty list is added.
     */
    override fun addData(newData: Collection<TeamCardData>) {
        val list = mutableListOf<TeamCardData>()

        newData.forEach {
            if (!data.contains(it)) {
                list.add(it)
            }
        }
        super.addData(list)
    }

    /**
     * Full bind. Every branch sets its views both ways, because a recycled holder still shows the
     * previous item's values.
     */
    override fun convert(holder: BaseVBHolder<ItemTeamCardBinding>, item: TeamCardData) {
        holder.binding.apply {
            // 构建头部
            (layoutHeader.tag as? LayoutItemTeamCardHeaderOnlineBinding)?.apply {
                imgAvatar.load(item.avatarUrl)
                tvName.text = item.nickname
                imgGender.setImageResource(
                    if (item.gender == GenderType.MALE.i) R.drawable.icon_male else R.drawable.icon_female
                )
                // With no skill level the online header removes the level block (GONE).
                item.skillLevel?.let {
                    layoutLevel.visibility = View.VISIBLE
                    imgSkill.load(it.icon)
                    tvLevel.text = it.levelName
                } ?: let {
                    layoutLevel.visibility = View.GONE
                }
            }
            (layoutHeader.tag as? LayoutItemTeamCardHeaderInRoomBinding)?.apply {
                imgAvatar.load(item.avatarUrl)
                tvName.text = item.nickname
                imgGender.setImageResource(
                    if (item.gender == GenderType.MALE.i) R.drawable.icon_male else R.drawable.icon_female
                )
                item.skillLevel?.let {
                    imgLevel.visibility = View.VISIBLE
                    imgLevel.load(it.icon)
                } ?: let {
                    // INVISIBLE keeps the space of the level icon, so the in-room header keeps the
                    // same layout whether or not a level exists.
                    imgLevel.visibility = View.INVISIBLE
                }
                tvInRoom.setText(
                    if (item.inGameRoom()) R.string.in_mlbb_room_label else R.string.in_chat_room_label
                )
            }
            // 内容
            val picture = item.content?.images?.pics?.firstOrNull()
            // Without a first picture, the text is the whole card and is drawn larger and
            // centered.
            if (picture == null) {
                imgPhoto.visibility = View.GONE

                tvContent.textSize = 24f
                tvContent.gravity = Gravity.CENTER
            } else {
                imgPhoto.visibility = View.VISIBLE

                tvContent.textSize = 16f
                tvContent.gravity = Gravity.START or Gravity.TOP

                // 照片
                imgPhoto.also {
                    val params = it.layoutParams
                    // Only a strictly wider picture takes the landscape box: 800x600 gets
                    // maxPictureSize by minPictureHeight, while 600x600 or 600x800 gets the
                    // minPictureSize square.
                    if (picture.width > picture.height) {
                        params.width = maxPictureSize
                        params.height = minPictureHeight
                    } else {
                        params.width = minPictureSize
                        params.height = minPictureSize
                    }
                    // The params are assigned back so the view is laid out again with the new
                    // size.
                    it.layoutParams = params
                }
                // centerCrop fills the fixed box from picture.url, and the placeholder and error
                // drawables show while loading or on failure.
                Glide.with(context)
                    .load(picture.url)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_load_picture_light)
                    .error(R.drawable.error_load_picture_light)
                    .into(imgPhoto)
            }
            // Set even when null, which clears text left from a recycled card.
            tvContent.text = item.content?.text?.text

            // 按钮
            if (isSimpleMode) {
                // Enabled at full opacity while no invite is pending; otherwise disabled, dimmed
                // to half opacity and labelled as sent.
                if (item.isNoInviteState()) {
                    layoutInvite.isEnabled = true
                    imgInvite.visibility = View.VISIBLE

                    layoutInvite.alpha = 1f
                    tvInvite.alpha = 1f

                    tvInvite.setText(R.string.invite_team_up_button)
                } else {
                    layoutInvite.isEnabled = false
                    imgInvite.visibility = View.GONE

                    layoutInvite.alpha = 0.5f
                    tvInvite.alpha = 0.5f

                    tvInvite.setText(R.string.team_invite_sent)
                }
            }
        }
    }

    /**
     * Payload bind from notifyStatus. It repeats only the button block of the full bind, so the
     * invite state can change without reloading images.
     */
    override fun convert(holder: BaseVBHolder<ItemTeamCardBinding>, item: TeamCardData, payloads: List<Any>) {
        if (!isSimpleMode) return
        holder.binding.apply {
            if (item.isNoInviteState()) {
                layoutInvite.isEnabled = true
                imgInvite.visibility = View.VISIBLE

                layoutInvite.alpha = 1f
                tvInvite.alpha = 1f

                tvInvite.setText(R.string.invite_team_up_button)
            } else {
                layoutInvite.isEnabled = false
                imgInvite.visibility = View.GONE

                layoutInvite.alpha = 0.5f
                tvInvite.alpha = 0.5f

                tvInvite.setText(R.string.team_invite_sent)
            }
        }
    }

    /**
     * Listeners are attached once per holder and find the item at click time.
     * bindingAdapterPosition is -1 when the holder is no longer bound, and headerLayoutCount is
     * subtracted to get a data index: with one header, position 3 is item 2.
     */
    override fun bindViewClickListener(viewHolder: BaseVBHolder<ItemTeamCardBinding>, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        viewHolder.binding.apply {
            val clickInfo: (View) -> Unit = {
                viewHolder.bindingAdapterPosition.also { adapterPosition ->
                    if (adapterPosition != -1) {
                        (getItemOrNull(adapterPosition - headerLayoutCount) as? TeamCardData)?.also { data ->
                            onActionListener?.onClickUserInfo(data)
                        }
                    }
                }
            }
            val reportListener: (View) -> Unit = {
                viewHolder.bindingAdapterPosition.also { adapterPosition ->
                    if (adapterPosition != -1) {
                        (getItemOrNull(adapterPosition - headerLayoutCount) as? TeamCardData)?.also { data ->
                            onActionListener?.onClickReport(data)
                        }
                    }
                }
            }
            (layoutHeader.tag as? LayoutItemTeamCardHeaderOnlineBinding)?.apply {
                // Each click is first passed to Tracker.onClick, then dispatched; avatar, name,
                // level and gender all open the user info.
                imgAvatar.setOnClickListener {
                    Tracker.onClick(it)
                    clickInfo(it)
                }
                tvName.setOnClickListener {
                    Tracker.onClick(it)
                    clickInfo(it)
                }
                layoutLevel.setOnClickListener {
                    Tracker.onClick(it)
                    clickInfo(it)
                }
                imgGender.setOnClickListener {
                    Tracker.onClick(it)
                    clickInfo(it)
                }
                imgReport.setOnClickListener {
                    Tracker.onClick(it)
                    reportListener(it)
                }
            }
            (layoutHeader.tag as? LayoutItemTeamCardHeaderInRoomBinding)?.apply {
                imgAvatar.setOnClickListener {
                    Tracker.onClick(it)
                    clickInfo(it)
                }
                tvName.setOnClickListener {
                    Tracker.onClick(it)
                    clickInfo(it)
                }
                imgReport.setOnClickListener {
                    Tracker.onClick(it)
                    reportListener(it)
                }
            }
            // 按钮
            layoutInvite.setOnClickListener {
                Tracker.onClick(it)
                viewHolder.bindingAdapterPosition.also { adapterPosition ->
                    if (adapterPosition != -1) {
                        (getItemOrNull(adapterPosition - headerLayoutCount) as? TeamCardData)?.also { data ->
                            if (isSimpleMode) {
                                onActionListener?.onClickInvite(data)
                            } else {
                                onActionListener?.onClickRoom(data)
                            }
                        }
                    }
                }
            }
            // 图片
            imgPhoto.setOnClickListener {
                Tracker.onClick(it)
                viewHolder.bindingAdapterPosition.also { adapterPosition ->
                    if (adapterPosition != -1) {
                        (getItemOrNull(adapterPosition - headerLayoutCount) as? TeamCardData)?.also { data ->
                            data.content?.images?.pics?.firstOrNull()?.also { picture ->
                                if (!picture.url.isNullOrEmpty()) {
                                    onActionListener?.onClickPicture(picture)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The header type is fixed here, per holder, from isSimpleMode at creation time.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBHolder<ItemTeamCardBinding> {
        val binding = ItemTeamCardBinding.inflate(
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            parent,
            false
        )
        binding.apply {
            val headerView: ViewBinding
            if (isSimpleMode) {
                headerView =
                    LayoutItemTeamCardHeaderOnlineBinding.inflate(
                        layoutHeader.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                        layoutHeader,
                        false
                    )
            } else {
                headerView =
                    LayoutItemTeamCardHeaderInRoomBinding.inflate(
                        layoutHeader.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                        layoutHeader,
                        false
                    )
            }
            layoutHeader.addView(headerView.root)
            // The tag is how convert and bindViewClickListener reach the header binding later, by
            // a safe cast.
            layoutHeader.tag = headerView
            if (isSimpleMode) {
                // Simple mode also sets the backgrounds for the invite button and the whole card.
                layoutInvite.setBackgroundResource(R.drawable.bg_team_card_invite)
                root.setBackgroundResource(R.drawable.bg_explore_item_online)
            } else {
                // The invite text for this mode is set only here. The payload rebind leaves it
                // as it is.
                tvInvite.setText(R.string.join_the_room_button)
            }
        }
        return BaseVBHolder(binding)
    }

    /**
     * Callbacks for card clicks. Every method except onClickPicture receives the card's data item;
     * onClickPicture receives only the card's first picture, and only when its url is not empty.
     */
    interface OnActionListener {
        fun onClickUserInfo(data: TeamCardData)
        fun onClickInvite(data: TeamCardData)
        fun onClickReport(data: TeamCardData)
        fun onClickRoom(data: TeamCardData)

        fun onClickPicture(picture: TeamCardPicture)
    }
}
