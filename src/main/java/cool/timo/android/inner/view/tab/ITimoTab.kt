/*
 * Callbacks a tab view gets when its selection changes or repeats.
 */
package cool.timo.android.inner.view.tab

interface ITimoTab {
    fun onTabSelected()

    fun onTabUnselected()

    fun onTabReselected()
}
