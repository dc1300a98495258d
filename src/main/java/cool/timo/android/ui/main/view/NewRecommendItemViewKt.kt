/*
 * Pools of card backgrounds from which NewRecommendItemView picks one at random: the first for
 * rooms that are neither chat nor family, the second for chat rooms.
 */
@file:JvmName("NewRecommendItemViewKt")

package cool.timo.android.ui.main.view

import cool.timo.android.R

val newGameRoomItemBg = mutableListOf(
    R.drawable.bg_room_card_1,
    R.drawable.bg_room_card_2,
    R.drawable.bg_room_card_3,
    R.drawable.bg_room_card_4,
    R.drawable.bg_room_card_5,
    R.drawable.bg_room_card_6,
)

val newChatRoomItemBg = mutableListOf(
    R.drawable.bg_recomend_chat_room_1,
    R.drawable.bg_recomend_chat_room_2,
    R.drawable.bg_recomend_chat_room_3,
    R.drawable.bg_recomend_chat_room_4,
)
