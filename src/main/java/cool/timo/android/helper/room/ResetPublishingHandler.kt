/*
 * Clears the view model's loadingPublish flag each time it is invoked.
 */
package cool.timo.android.helper.room

internal class ResetPublishingHandler(
    private val viewModel: VoiceRoomViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadingPublish = false
    }
}
