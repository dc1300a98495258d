/*
 * Provides lazy ViewBinding delegates: the Activity version inflates on first access and sets the
 * binding as the content view, while fragments defer to FragmentViewBindingLazy.
 */
package cool.timo.android.inner.utils

import android.app.Activity
import android.view.LayoutInflater

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <VB : ViewBinding> Activity.viewBinding(inflater: (LayoutInflater) -> VB): Lazy<VB> = lazy {
  inflater(layoutInflater).also { binding ->
    setContentView(binding.root)
  }
}

fun <VB : ViewBinding> Fragment.viewBinding(inflater: (LayoutInflater) -> VB): Lazy<VB> = FragmentViewBindingLazy(this, inflater)
