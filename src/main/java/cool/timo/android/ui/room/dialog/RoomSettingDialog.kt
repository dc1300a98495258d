/*
 * Shows a bottom-anchored grid of room actions whose contents depend on the room kind and the
 * viewer's role, both read from the activity-scoped VoiceRoomViewModel. The static show sets the
 * click listener on a new instance and then displays it. getRootView inflates the binding, and
 * onViewCreated builds the option list once from the ViewModel flags and hands it to the adapter.
 * A tap passes that option's integer type code to the listener and then closes the dialog, so the
 * caller decides what each code does.
 */
package cool.timo.android.ui.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cool.timo.android.R
import cool.timo.android.databinding.DialogRoomSettingBinding
import cool.timo.android.helper.room.VoiceRoomViewModel
import cool.timo.android.helper.user.CurrentUserHelper
import cool.timo.android.inner.base.BaseDialogFragment
import cool.timo.android.inner.utils.GridSpaceItemDecoration
import cool.timo.android.inner.utils.dip
import cool.timo.android.ui.room.adapter.RoomOption
import cool.timo.android.ui.room.adapter.RoomSettingOptionsAdapter

class RoomSettingDialog : BaseDialogFragment() {
    companion object {
        /**
         * The listener is assigned before tryShow, so it is in place before any item can be
         * clicked; passing null gives a dialog whose taps only close it.
         */
        fun show(fm: FragmentManager, listener: ((Int) -> Unit)?) {
            RoomSettingDialog().apply { onClickOptionListener = listener }.tryShow(fm)
        }
    }

    private lateinit var binding: DialogRoomSettingBinding
    /**
     * Receives the type code, the first RoomOption argument, of the tapped item; for example,
     * tapping "clear record" delivers 11.
     */
    private var onClickOptionListener: ((Int) -> Unit)? = null
    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        // binding is lateinit and is assigned only here, so onViewCreated depends on getRootView
        // having run first.
        binding = DialogRoomSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * activityViewModels returns the host activity's instance, so the role and room flags match
     * what the room screen holds when the dialog opens.
     */
    private val viewModel: VoiceRoomViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvOptions.apply {
            // Four columns laid out vertically; for example, a five-item list fills one row of
            // four and a second row with one item.
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            // Spacing values are given in dp and converted to pixels by dip.
            addItemDecoration(GridSpaceItemDecoration(dip(12), dip(21), false))
            val adapter = RoomSettingOptionsAdapter()
            val items = mutableListOf<RoomOption>()
            // Family rooms are checked by role in order: leader, then admin, then everyone else. A
            // user flagged as both leader and admin gets only the leader list.
            if (viewModel.isFamilyRoom) {
                if (viewModel.isRoomLeader) {
                    // Code 2, edit seats, appears for family leaders, family admins and owners of
                    // chat-type rooms.
                    items.add(
                        RoomOption(
                            2,
                            R.drawable.icon_edit_room_seat,
                            getString(R.string.edit_seat_label)
                        )
                    )
                    items.add(
                        RoomOption(
                            9,
                            R.drawable.icon_room_persimisson,
                            getString(R.string.enter_room_set_label)
                        )
                    )
                    items.add(
                        RoomOption(
                            10,
                            R.drawable.icon_room_block,
                            getString(R.string.room_blacklist_label)
                        )
                    )
                    // In family rooms the music option needs the leader to be on mic, but a
                    // non-family owner gets it with no mic check.
                    if (viewModel.isOnMic) {
                        items.add(
                            RoomOption(
                                7,
                                R.drawable.icon_room_music,
                                getString(R.string.music_label)
                            )
                        )
                    }
                    items.add(
                        RoomOption(
                            11,
                            R.drawable.icon_clear_room_message,
                            getString(R.string.clear_record_label)
                        )
                    )
                } else if (viewModel.isRoomAdmin) {
                    // The admin list drops the entry-permission and music options that the leader
                    // has and adds report (4).
                    items.add(
                        RoomOption(
                            2,
                            R.drawable.icon_edit_room_seat,
                            getString(R.string.edit_seat_label)
                        )
                    )
                    items.add(
                        RoomOption(
                            10,
                            R.drawable.icon_room_block,
                            getString(R.string.room_blacklist_label)
                        )
                    )
                    items.add(
                        RoomOption(
                            4,
                            R.drawable.icon_report_room,
                            getString(R.string.report_room_desc)
                        )
                    )
                    items.add(
                        RoomOption(
                            11,
                            R.drawable.icon_clear_room_message,
                            getString(R.string.clear_record_label)
                        )
                    )
                } else {
                    // Ordinary members of a family room see only the report option.
                    items.add(
                        RoomOption(
                            4,
                            R.drawable.icon_report_room,
                            getString(R.string.report_room_desc)
                        )
                    )
                }
            } else {
                // Outside family rooms, the owner gets the management options and everyone else
                // gets report. The close-room check below runs for both.
                if (viewModel.isRoomOwner) {
                    items.add(
                        RoomOption(
                            1,
                            R.drawable.icon_edit_room,
                            getString(R.string.edit_room_label)
                        )
                    )
                    // If roomData or roomInfo is null, the safe-call chain yields null, the
                    // comparison with true is false, and the option is left out; the game-type
                    // check below works the same way.
                    if (viewModel.roomData?.roomInfo?.isChatType() == true) {
                        items.add(
                            RoomOption(
                                2,
                                R.drawable.icon_edit_room_seat,
                                getString(R.string.edit_seat_label)
                            )
                        )
                    }
                    if (viewModel.roomData?.roomInfo?.isGameType() == true) {
                        // Data statistics needs two conditions: the room must be game-type and the
                        // owner must also be a player.
                        if (viewModel.isRoomOwnerAndPlayer) {
                            items.add(
                                RoomOption(
                                    3,
                                    R.drawable.icon_data_statistic,
                                    getString(R.string.data_statistic_label)
                                )
                            )
                        }
                    }
                    // The fifth argument is the room's current password, which is null when
                    // roomData is null.
                    items.add(
                        RoomOption(
                            6,
                            R.drawable.icon_lock_room,
                            getString(R.string.lock_room_label),
                            viewModel.roomData?.password
                        )
                    )
                    items.add(
                        RoomOption(
                            7,
                            R.drawable.icon_room_music,
                            getString(R.string.music_label)
                        )
                    )
                    items.add(
                        RoomOption(
                            8,
                            R.drawable.icon_room_background,
                            getString(R.string.background_label)
                        )
                    )
                    items.add(
                        RoomOption(
                            11,
                            R.drawable.icon_clear_room_message,
                            getString(R.string.clear_record_label)
                        )
                    )
                } else {
                    items.add(
                        RoomOption(
                            4,
                            R.drawable.icon_report_room,
                            getString(R.string.report_room_desc)
                        )
                    )
                }
                // Audit and admin users get close-room (5) as the last item in any non-family
                // room, whether or not they own it.
                if (CurrentUserHelper.isAuditUser() || CurrentUserHelper.isAdminUser()) {
                    items.add(
                        RoomOption(
                            5,
                            R.drawable.icon_close_room,
                            getString(R.string.close_room_label)
                        )
                    )
                }
            }
            // The order of the add calls is the grid's display order.
            adapter.setList(items)
            // getItemOrNull yields null for a position with no item, and then no code is sent. The
            // dialog still hides, and it hides only after the listener has run.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.getItemOrNull(position)?.type?.let { onClickOptionListener?.invoke(it) }
                tryHide()
            }
            this.adapter = adapter
        }
    }

    /**
     * The height follows the grid's content, so the sheet grows by one row for every four options.
     */
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.BOTTOM
    override fun getTheme(): Int = R.style.TimoBottomSheetDialogTheme
    override fun getWindowAnimations(): Int = R.style.DialogBottomInAnimation
    /**
     * A touch outside the sheet dismisses it without calling the listener.
     */
    override fun isCanceledOnTouchOutside(): Boolean = true
}
