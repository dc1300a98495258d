package cool.timo.android.inner.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener for a multi-line EditText inside a ScrollView: while the finger is on the text
 * and the text itself can scroll, the ScrollView is kept from taking the gesture, so the text
 * scrolls instead of the page. Once the finger lifts the ScrollView gets its touches back.
 * The listener returns false, so the EditText still handles the touch as usual.
 */
public class SolveEditTextScrollClash implements View.OnTouchListener {

    private final EditText editText;

    public SolveEditTextScrollClash(EditText editText) {
        this.editText = editText;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == editText && canVerticalScroll(editText)) {
            int action = event.getActionMasked();
            boolean release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            if (view.getParent() != null) {
                view.getParent().requestDisallowInterceptTouchEvent(!release);
            }
        }
        return false;
    }

    /**
     * True when the text is taller than the box, so there is something to scroll.
     */
    private static boolean canVerticalScroll(EditText editText) {
        if (editText.getLayout() == null) {
            return false;
        }
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        return scrollRange > scrollExtent;
    }
}
