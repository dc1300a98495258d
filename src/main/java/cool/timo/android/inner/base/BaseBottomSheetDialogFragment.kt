package cool.timo.android.inner.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Common parent of the app's bottom sheets. Subclasses set their own style and content.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
