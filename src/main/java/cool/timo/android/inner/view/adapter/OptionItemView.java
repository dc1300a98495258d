/*
 * TextView whose defaults come from the TextStyleMedium_14sp style, built from a Context alone.
 */
package cool.timo.android.inner.view.adapter;

import android.content.Context;
import android.widget.TextView;

import cool.timo.android.R;

class OptionItemView extends TextView {

    public OptionItemView(Context context) {
        super(context, null, 0, R.style.TextStyleMedium_14sp);
    }

}
