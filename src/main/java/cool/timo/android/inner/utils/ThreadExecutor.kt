package cool.timo.android.inner.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

/**
 * One main-thread Handler for UI work and one shared pool for background work.
 */
object ThreadExecutor {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val threadCount = AtomicInteger(1)

    /**
     * Core threads time out, so an idle app keeps no background thread alive. Tasks beyond the
     * core size wait in the queue.
     */
    private val executor = ThreadPoolExecutor(
        Runtime.getRuntime().availableProcessors().coerceIn(2, 4),
        Runtime.getRuntime().availableProcessors().coerceIn(2, 4),
        30L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        ThreadFactory { runnable ->
            Thread(runnable, "ThreadExecutor-" + threadCount.getAndIncrement()).apply {
                isDaemon = true
            }
        }
    ).apply {
        allowCoreThreadTimeOut(true)
    }

    /**
     * Always posted, even when called on the main thread, so the task runs after the current one.
     */
    @JvmStatic
    fun runOnUI(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun runOnUIDelay(task: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }

    /**
     * Removes every pending main-thread run of this task; a run already started is not stopped.
     */
    @JvmStatic
    fun removeHandlerTask(task: Runnable) {
        mainHandler.removeCallbacks(task)
    }

    /**
     * Like removeHandlerTask, and also drops the task from the background queue if it has not
     * started yet.
     */
    @JvmStatic
    fun removeTask(task: Runnable) {
        mainHandler.removeCallbacks(task)
        executor.remove(task)
    }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
