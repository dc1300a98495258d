/*
 * Forwards a mic-swap result to the view model only when a room is held and swap data is present;
 * otherwise the result is dropped without notice.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.SwapMicData

internal class RoomSwapMicCallback(private val viewModel: RoomMinimizeViewModel, private val swapMicData: SwapMicData?) : () -> Unit {
    override fun invoke() {
        if (null != viewModel.mRoomData && swapMicData != null) viewModel.onSwapMicResult(swapMicData)
    }
}
