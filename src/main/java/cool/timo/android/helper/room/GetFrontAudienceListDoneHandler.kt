/*
 * Reschedules the audience fetch on the UI thread: with a positive nextDelay, it removes any
 * queued getAudienceRunnable and posts it again after that many milliseconds.
 */
package cool.timo.android.helper.room

import cool.timo.android.inner.utils.ThreadExecutor

internal class GetFrontAudienceListDoneHandler(private val nextDelay: Int, private val model: VoiceRoomViewModel) : () -> Unit {
    override fun invoke() {
        // A delay of zero or less schedules no further run.
        if (nextDelay > 0) {
            // Removing first keeps at most one pending run of the runnable.
            ThreadExecutor.removeHandlerTask(model.getAudienceRunnable)
            ThreadExecutor.runOnUIDelay(model.getAudienceRunnable, nextDelay.toLong())
        }
    }
}
