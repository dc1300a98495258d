// Stand-in for the data binding runtime's TextViewBindingAdapter (androidx.databinding.adapters):
// setText writes the text only when it differs from what the view shows, so an unchanged value
// does not reset the view (selection, cursor, listeners).
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        CharSequence current = view.getText();
        if (text == current) return;
        if (text == null && (current == null || current.length() == 0)) return;
        if (text instanceof Spanned) {
            if (text.equals(current)) return;
        } else if (text != null && current != null && !(current instanceof Spanned)
                && TextUtils.equals(text.toString(), current.toString())) {
            return;
        }
        view.setText(text);
    }
}
