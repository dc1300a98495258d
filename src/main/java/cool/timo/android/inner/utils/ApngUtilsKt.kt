/*
 * Decodes an animated PNG resource off the main thread and shows it in this ImageView. Decoding
 * runs on Dispatchers.IO, and the view is then updated on Dispatchers.Main. The view is held only
 * through a WeakReference, so a view that has been collected in the meantime is skipped. Any
 * exception is printed rather than thrown.
 */
package cool.timo.android.inner.utils

import android.widget.ImageView
import com.linecorp.apng.ApngDrawable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ImageView.loadApng(resId: Int,
                       scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
                       loopCount: Int = 0,
                       autoStart: Boolean = true) {
    val weakSelf = WeakReference(this)
    scope.launch(Dispatchers.IO) {
        try {
            // The view is read again after decoding because it may have been collected while the
            // decode ran.
            val self = weakSelf.get() ?: return@launch
            val apngDrawable = ApngDrawable.decode(self.resources, resId)
            apngDrawable.loopCount = loopCount
            withContext(Dispatchers.Main) {
                weakSelf.get()?.run {
                    ((drawable as? ApngDrawable))?.apply {
                        // The drawable this view already shows is recycled before it is replaced,
                        // but only when it is an ApngDrawable.
                        recycle()
                    }
                    this@loadApng.setImageDrawable(apngDrawable)
                    if (autoStart) {
                        apngDrawable.start()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
