/*
 * Debug bottom sheet showing the dialog_test layout. tryShow creates an instance, adds it to the
 * given FragmentManager under a fixed tag and returns it.
 */
package cool.timo.android.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cool.timo.android.R
import cool.timo.android.inner.base.BaseBottomSheetDialogFragment

class TestBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the sheet takes
        // TimoBottomSheetDialogTheme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TimoBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_test, container, false)
    }

    companion object {

        /**
         * 显示调试对话框
         */
        fun tryShow(fm: FragmentManager): TestBottomSheetDialogFragment {
            return TestBottomSheetDialogFragment().apply {
                // commitAllowingStateLoss lets the add go through even after the manager's state
                // is saved.
                fm.beginTransaction().add(this, "TestBottomSheetDialogFragment").commitAllowingStateLoss()
            }
        }
    }
}
