/*
 * Shows one or more images full screen in a swipeable pager, each page a zoomable view loaded by
 * Glide from a URL. The static start overloads pack the URL list and starting index into a
 * serializable Params object in the launch intent. onCreate reads Params back from the saved state
 * or the intent, then initView builds the inner adapter, which reads the shared params field for
 * both its page count and its URLs. Tapping any image closes the activity.
 */
package cool.timo.android.ui.largerImage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import cool.timo.android.R;
import cool.timo.android.inner.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LargerImageActivity extends BaseActivity {

    private static final String PARAMS_DATA = "PARAMS_DATA";

    private ViewPager mViewPager;

    private LargerImageAdapter mAdapter;

    private Params params;

    /**
     * Travels as one serializable extra under PARAMS_DATA, so the list and index are restored
     * together after recreation.
     */
    private static class Params implements Serializable {
        public List<String> imageUrlList;
        public int position;   // 初始显示的是欧几个图片
    }

    public static void start(Context context, String url) {
        // A single URL is wrapped in a one-element list at index 0, so start(context, "a") shows
        // one page holding "a".
        List<String> list = new ArrayList<>(1);
        list.add(url);
        start(context, list, 0);
    }

    public static void start(Context context, List<String> imageUrlList) {
        start(context, imageUrlList, 0);
    }

    public static void start(Context context, List<String> imageUrlList, int position) {
        Intent intent = new Intent(context, LargerImageActivity.class);
        Params params = new Params();
        params.imageUrlList = imageUrlList;
        params.position = position;
        intent.putExtra(PARAMS_DATA, params);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked before the intent, so a recreated activity reuses what
        // onSaveInstanceState stored rather than parsing the intent again.
        if (savedInstanceState != null) {
            params = (Params) savedInstanceState.getSerializable(PARAMS_DATA);
        } else {

            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                params = (Params) bundle.getSerializable(PARAMS_DATA);
            }
        }

        // Without parameters the activity closes before any layout is inflated, so later code can
        // assume params is set.
        if (params == null) {
            this.finish();
            return;
        }

        setContentView(R.layout.activity_larger_image);
        mViewPager = (ViewPager) this.findViewById(R.id.larger_image_pager);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (params != null) {
            outState.putSerializable(PARAMS_DATA, params);
        }
    }

    protected void initView() {
        // A Params with a null list also closes the activity, because the adapter and the
        // indicator both need the list size.
        if (params == null || params.imageUrlList == null) {
            this.finish();
            return;
        }
        mAdapter = new LargerImageAdapter();
        mViewPager.setAdapter(mAdapter);
        // Called after setAdapter, because the pager needs a page count before it can move to the
        // starting index.
        mViewPager.setCurrentItem(params.position);

        // The size is captured once, so the indicator count stays fixed even if
        // notifyDataSetChanged is later called on a changed list.
        final int imgListSize = params.imageUrlList.size();
        setIndicatorText(params.position, imgListSize);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndicatorText(position, imgListSize);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    public void setIndicatorText(int position, int size) {

    }

    private class LargerImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 when params or its list is null, so the pager then shows no pages instead
            // of failing.
            return (params != null && params.imageUrlList != null) ? params.imageUrlList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new PhotoView, which supplies pinch zoom; the view itself is
            // returned as the page key.
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(container.getContext())
                    .load(params.imageUrlList.get(position))
                    .placeholder(R.color.placeholder_color)
                    .error(R.drawable.big_load_picture_error)
                    .into(photoView);

            photoView.setOnPhotoTapListener((view, x, y) -> LargerImageActivity.this.finish());

            // Full width with wrap-content height, so an image shorter than the pager is not
            // stretched vertically.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the very view it adds to the
            // container.
            return view == object;
        }
    }
}
