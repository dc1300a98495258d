/*
 * A function object that returns the fragment given at construction, the same one on every call.
 */
package cool.timo.android.ui.user.fragment

import androidx.fragment.app.Fragment

class FragmentProducerAlt(private val viewModelsFragment: Fragment) : (() -> Fragment) {

    override fun invoke(): Fragment = viewModelsFragment

}
