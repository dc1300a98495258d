/*
 * Refreshes the view model's Agora token, passing whether myMicInfo is present when the call is
 * made.
 */
package cool.timo.android.helper.room

import kotlinx.coroutines.CoroutineScope

internal class RtcTokenExpireHandler(
    private val viewModel: VoiceRoomViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.refreshAgoraToken(viewModel.myMicInfo != null)
    }
}
