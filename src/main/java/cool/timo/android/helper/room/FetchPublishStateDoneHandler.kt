/*
 * Sets the view model's loadingPublish flag back to false each time this callback runs.
 */
package cool.timo.android.helper.room

internal class FetchPublishStateDoneHandler(private val model: VoiceRoomViewModel) : () -> Unit {
    override fun invoke() {
        model.loadingPublish = false
    }
}
