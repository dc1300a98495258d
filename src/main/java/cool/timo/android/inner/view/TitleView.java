package cool.timo.android.inner.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cool.timo.android.R;
import cool.timo.android.databinding.TitleViewFrameLayoutBinding;

/**
 * Page title bar: a back arrow on the left and a title text. The title comes from the
 * {@code title_name} attribute and can be replaced by {@link #init} or {@link #setText}. Until
 * init is called the arrow finishes the Activity the view sits in.
 */
public class TitleView extends FrameLayout {

    private final TitleViewFrameLayoutBinding binding;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = TitleViewFrameLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView, defStyleAttr, 0);
        String titleName = typedArray.getString(R.styleable.TitleView_title_name);
        typedArray.recycle();
        if (titleName != null) {
            binding.tvTitle.setText(titleName);
        }
        binding.ivBack.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    /**
     * Makes the back arrow finish the given activity. A null title keeps the current one (for
     * example the one from the layout); an empty title clears it.
     */
    public void init(@NonNull Activity activity, @Nullable String title) {
        if (title != null) {
            binding.tvTitle.setText(title);
        }
        binding.ivBack.setOnClickListener(v -> activity.finish());
    }

    /**
     * Sets the title as in {@link #init(Activity, String)}, with the back arrow running the given
     * listener instead of finishing anything. A null listener makes the arrow do nothing.
     */
    public void init(@Nullable String title, @Nullable View.OnClickListener onBackClickListener) {
        if (title != null) {
            binding.tvTitle.setText(title);
        }
        binding.ivBack.setOnClickListener(onBackClickListener);
    }

    public void setText(@Nullable CharSequence title) {
        binding.tvTitle.setText(title);
    }

    /**
     * The title text view, for callers that show, hide or style it.
     */
    @NonNull
    public TextView getTitleView() {
        return binding.tvTitle;
    }

    /**
     * Walks the context wrappers (themes, AppCompat tint contexts) up to the Activity, if any.
     */
    @Nullable
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
