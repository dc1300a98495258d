/*
 * Keeps two kinds of position apart: LoopAdapter and the superclass work with inner positions, and
 * every public method works with real ones. Page calls go from the superclass through LoopAdapter,
 * which maps each inner position to a real one for the caller's adapter. Events come back through
 * innerListener, registered on the superclass, which converts them, forwards them to
 * outerListeners and calls jumpOffCopy when a scroll goes idle. Keyboard and accessibility paging
 * move by inner positions; the keyboard path does this by setting pagingWithInnerPositions around
 * the superclass call.
 */
package cool.timo.android.inner.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * ViewPager whose pages wrap around: swiping left on the first page shows the last one and
 * swiping right on the last shows the first. Callers keep working with the real positions of
 * their own adapter: {@link #getAdapter()}, {@link #getCurrentItem()},
 * {@link #setCurrentItem(int)} and the page change listeners all use 0 .. count - 1.
 * <p>
 * Inside, the adapter is wrapped with one extra page at each end (a copy of the last page before
 * the first, a copy of the first after the last); when the pager comes to rest on a copy it jumps
 * without animation to the real page. An adapter with one page or none does not loop.
 */
public class LoopViewPager extends ViewPager {

    @Nullable
    private PagerAdapter realAdapter;
    @Nullable
    private LoopAdapter loopAdapter;
    /**
     * Callers' listeners are kept here and never registered on the superclass, so they only ever
     * receive real positions. Each dispatch loops over a copy, so a listener may add or remove
     * listeners during its callback.
     */
    private final List<OnPageChangeListener> outerListeners = new ArrayList<>();
    /**
     * Last real position reported through onPageSelected, to skip the repeat when the pager jumps
     * from a copy to the page it copies.
     */
    private int lastSelectedRealPosition = -1;
    /**
     * Set while ViewPager's own key paging runs, which passes inner positions to setCurrentItem.
     */
    private boolean pagingWithInnerPositions;

    private final OnPageChangeListener innerListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With 3 pages, dragging from inner 1 back toward inner 0, the copy of the last page,
            // reports real position 2 with the drag offset.
            int realPosition = toRealPosition(position);
            for (OnPageChangeListener listener : new ArrayList<>(outerListeners)) {
                listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = toRealPosition(position);
            // With 3 pages, settling on inner 4 reports real 0; jumpOffCopy then selects inner 1,
            // which is also real 0, and that repeat is skipped here.
            if (realPosition == lastSelectedRealPosition) {
                return;
            }
            lastSelectedRealPosition = realPosition;
            for (OnPageChangeListener listener : new ArrayList<>(outerListeners)) {
                listener.onPageSelected(realPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE) {
                // The jump runs before listeners hear of the idle state, so when they do, the
                // pager already rests on the real page.
                jumpOffCopy();
            }
            for (OnPageChangeListener listener : new ArrayList<>(outerListeners)) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(@NonNull Context context) {
        this(context, null);
    }

    public LoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The superclass method is called directly because the override only adds to
        // outerListeners.
        super.addOnPageChangeListener(innerListener);
        // ViewPager's own delegate pages with inner positions through setCurrentItem, which here
        // takes real ones; this one pages with real positions.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
                // Counts come from the caller's adapter, so one page or none offers no scroll
                // actions.
                int count = realAdapter == null ? 0 : realAdapter.getCount();
                info.setScrollable(count > 1);
                if (count > 1) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                int count = realAdapter == null ? 0 : realAdapter.getCount();
                if (count > 1 && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                    // This moves by inner positions: with 3 pages, forward from inner 3 (real 2)
                    // goes to inner 4, the copy of real 0, and jumpOffCopy moves to inner 1 once
                    // the scroll is idle.
                    LoopViewPager.super.setCurrentItem(LoopViewPager.super.getCurrentItem() + 1, true);
                    return true;
                }
                if (count > 1 && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    LoopViewPager.super.setCurrentItem(LoopViewPager.super.getCurrentItem() - 1, true);
                    return true;
                }
                // Any other action gets the default handling.
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        realAdapter = adapter;
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        lastSelectedRealPosition = -1;
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Starts on inner 1 when looping, which is real page 0; lastSelectedRealPosition is
            // then set to that page so that a later jump landing on the same real page is not
            // reported twice.
            super.setCurrentItem(loopAdapter.isLooping() ? 1 : 0, false);
            lastSelectedRealPosition = getCurrentItem();
            final LoopAdapter wrapper = loopAdapter;
            wrapper.registerDataSetObserver(new DataSetObserver() {
                // Whether the wrapper looped at the last change, so onChanged can tell when
                // looping has just started.
                private boolean looping = wrapper.isLooping();

                @Override
                public void onChanged() {
                    boolean wasLooping = looping;
                    looping = wrapper.isLooping();
                    // When the real count grows from 0 or 1 to more, inner 0 becomes the copy of
                    // the last page, so the pager moves to inner 1, the first real page. The
                    // identity check ignores this observer once another adapter has been set.
                    if (wrapper == loopAdapter && looping && !wasLooping) {
                        LoopViewPager.super.setCurrentItem(1, false);
                    }
                }
            });
        }
    }

    /**
     * The adapter given to {@link #setAdapter}, not the internal wrapper.
     */
    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Example: with 3 pages, inner 1 gives real 0, and the copies at inner 0 and 4 give 2 and
        // 0.
        return toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The flag is cleared by the first call that sees it, so only the one setCurrentItem made
        // by the superclass's key paging passes through unconverted.
        if (pagingWithInnerPositions) {
            pagingWithInnerPositions = false;
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // Example: with 3 pages, real 2 becomes inner 3; with one page or none the position is
        // passed on as is.
        super.setCurrentItem(toInnerPosition(item), smoothScroll);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        return pageWithInnerPositions(() -> super.executeKeyEvent(event));
    }

    @Override
    public boolean arrowScroll(int direction) {
        return pageWithInnerPositions(() -> super.arrowScroll(direction));
    }

    private boolean pageWithInnerPositions(BooleanSupplier paging) {
        // executeKeyEvent can reach arrowScroll, so these calls nest; restoring the earlier value
        // keeps the outer call's flag, and finally resets it even when paging throws or never
        // calls setCurrentItem.
        boolean was = pagingWithInnerPositions;
        pagingWithInnerPositions = true;
        try {
            return paging.getAsBoolean();
        } finally {
            pagingWithInnerPositions = was;
        }
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // None of these listener methods call the superclass, which only ever holds innerListener.
        outerListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        outerListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        outerListeners.clear();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(@Nullable OnPageChangeListener listener) {
        // Replaces every listener added so far with this one; null leaves none.
        outerListeners.clear();
        if (listener != null) {
            outerListeners.add(listener);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // The restored inner position can be a copy, if the state was saved before a scroll went
        // idle, so the pager is moved to the real page at once.
        jumpOffCopy();
    }

    private void jumpOffCopy() {
        LoopAdapter adapter = loopAdapter;
        if (adapter == null || !adapter.isLooping()) {
            return;
        }
        int inner = super.getCurrentItem();
        int realCount = adapter.getRealCount();
        // Example with 3 real pages: inner 0, the copy of real 2, jumps to inner 3, and inner 4,
        // the copy of real 0, jumps to inner 1. Both jumps are made without animation.
        if (inner == 0) {
            super.setCurrentItem(realCount, false);
        } else if (inner == realCount + 1) {
            super.setCurrentItem(1, false);
        }
    }

    private int toRealPosition(int innerPosition) {
        LoopAdapter adapter = loopAdapter;
        // Before any adapter is set, positions are left as they are.
        return adapter == null ? innerPosition : adapter.toRealPosition(innerPosition);
    }

    private int toInnerPosition(int realPosition) {
        LoopAdapter adapter = loopAdapter;
        return adapter == null || !adapter.isLooping() ? realPosition : realPosition + 1;
    }

    /**
     * Real pages at 1 .. count, copies at 0 and count + 1. Page objects are made by the real
     * adapter for the real position, so a copy is simply a second page for the same position.
     */
    private static final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            // The superclass observes only the wrapper, so changes to the caller's adapter are
            // forwarded; invalidation is handled the same way as a change.
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        int getRealCount() {
            return real.getCount();
        }

        boolean isLooping() {
            // Read from the live count each time, so looping starts or stops as the data grows or
            // shrinks past one page.
            return real.getCount() > 1;
        }

        int toRealPosition(int innerPosition) {
            int count = real.getCount();
            if (count <= 1) {
                return innerPosition;
            }
            // Java's % keeps the sign of the dividend, so inner 0 gives (0 - 1) % 3 = -1, which is
            // corrected to 2. Inner 4 gives 3 % 3 = 0.
            int position = (innerPosition - 1) % count;
            return position < 0 ? position + count : position;
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            // Two extra pages only when looping; a count of 0 or 1 is passed on unchanged.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return real.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A copy asks the caller's adapter for the same real position again: with 2 real
            // pages, the pager resting on inner 1 also holds inner 0 and inner 2, which were both
            // created for real 1.
            return real.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page object is passed along, so the caller's adapter removes the right one when
            // two pages share a real position.
            real.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Positions shift by one when looping starts or stops, so pages are always rebuilt.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return real.getPageTitle(toRealPosition(position));
        }

        @Override
        public float getPageWidth(int position) {
            return real.getPageWidth(toRealPosition(position));
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // The wrapper keeps no state of its own, so saving and restoring go straight to the
            // caller's adapter.
            return real.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
