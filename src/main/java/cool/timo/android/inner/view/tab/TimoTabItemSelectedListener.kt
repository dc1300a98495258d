/*
 * The tab bar calls these with each tab's index; returning true from onTabInterceptSelected
 * cancels that selection.
 */
package cool.timo.android.inner.view.tab

import android.view.View

interface TimoTabItemSelectedListener {
    fun onTabInterceptSelected(navId: Int): Boolean

    fun onTabSelected(navId: Int, view: View)

    fun onTabUnselected(navId: Int, view: View)

    fun onTabReselected(navId: Int, view: View)
}
