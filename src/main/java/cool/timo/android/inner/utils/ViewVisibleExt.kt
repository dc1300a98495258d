package cool.timo.android.inner.utils

import android.view.View

/**
 * True shows the view, false hides it with GONE; reads true only while it is VISIBLE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
