/*
 * A suspending ApiService extension that sends a sleep-state change by delegating straight to
 * postRoomSleepState and returning its result.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.network.ApiService
import cool.timo.android.repository.model.ChangeRoomSleepState

internal suspend fun ApiService.sendRoomSleepState(changeRoomSleepState: ChangeRoomSleepState) = postRoomSleepState(changeRoomSleepState)
