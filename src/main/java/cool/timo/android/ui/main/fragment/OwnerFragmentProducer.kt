/*
 * Returns the same fragment on every call, for APIs that take an owner-producing function.
 */
package cool.timo.android.ui.main.fragment

import androidx.fragment.app.Fragment

class OwnerFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
