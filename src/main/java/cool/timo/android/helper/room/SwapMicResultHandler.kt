/*
 * Passes the mic swap result, which may be null, straight to the view model's onSwapMicResult.
 */
package cool.timo.android.helper.room

import cool.timo.android.repository.model.SwapMicData

/**
 * 换麦成功后的回调
 */
internal class SwapMicResultHandler(
    private val viewModel: VoiceRoomViewModel
) : Function1<SwapMicData?, Unit> {
    override fun invoke(swapMicData: SwapMicData?) {
        viewModel.onSwapMicResult(swapMicData)
    }
}
