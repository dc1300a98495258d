package cool.timo.android.ui.room

/**
 * Generic `Runnable` adapter that runs the closure passed in, used to
 * post a delayed chat scroll.
 */
internal class ScrollRunnable(
    private val scroll: () -> Unit,
) : Runnable {
    /**
     * The closure runs on whichever thread or handler executes this Runnable.
     */
    override fun run() = scroll()
}
