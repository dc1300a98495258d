// Stand-in for Splitties' views module (splitties.views): View.setPaddingDp.
package splitties.views

import android.view.View

/** Sets the padding, given in dp, converted to pixels for the view's display density. */
fun View.setPaddingDp(left: Int, top: Int, right: Int, bottom: Int) {
    val density = resources.displayMetrics.density
    setPadding(
        (left * density).toInt(),
        (top * density).toInt(),
        (right * density).toInt(),
        (bottom * density).toInt()
    )
}
