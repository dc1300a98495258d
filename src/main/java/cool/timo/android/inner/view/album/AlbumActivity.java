/*
 * Photo picker screen: it queries albums through the AlbumModel singleton behind a loading
 * indicator, then shows the first album's photos in a three-column grid. Tapping the title or
 * arrow slides a dropdown list of albums in or out, and choosing an album swaps the grid's photos
 * and title. Tapping a photo applies duration and size limits, then either opens a preview or
 * returns at once. Both paths end in resultFast, which returns Result.photos and the original-size
 * flag to the caller. The back key closes the dropdown before it closes the screen.
 */
package cool.timo.android.inner.view.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bytedance.applog.tracker.Tracker;

import cool.timo.android.R;
import cool.timo.android.databinding.ActivityAlbumBinding;
import cool.timo.android.inner.base.BaseActivity;
import cool.timo.android.inner.utils.CommonUtilsKt;
import cool.timo.android.inner.utils.SpaceItemDecoration;
import cool.timo.android.inner.utils.ToastUtilsKt;
import cool.timo.android.inner.view.album.adapter.AlbumItemsAdapter;
import cool.timo.android.inner.view.album.adapter.PhotosAdapter;
import cool.timo.android.inner.view.album.entity.AlbumItem;
import cool.timo.android.inner.view.album.entity.AlbumPhoto;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

    private ActivityAlbumBinding binding;
    private PhotosAdapter photosAdapter;
    private ArrayList<Object> photoList = new ArrayList<>();
    private AlbumItemsAdapter albumItemsAdapter;
    private ArrayList<Object> albumItemList = new ArrayList<>();
    private AlbumModel albumModel;
    /**
     * Animator sets are built on first use and then reused, so the album list height they slide by
     * is read only once.
     */
    private AnimatorSet albumShowAnimatorSet;
    private AnimatorSet albumHideAnimatorSet;
    private ObjectAnimator albumArrowShowAnimator;
    private ObjectAnimator albumArrowHideAnimator;
    private ArrayList<AlbumPhoto> resultList = new ArrayList<>();

    /**
     * The caller gets the picked photos in onActivityResult under this requestCode, in the extras
     * set by resultFast.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AlbumActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(androidx.fragment.app.Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AlbumActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Starts the album query; views are built only after it calls back.
        hasPermissions();
        binding.imgClose.setOnClickListener(view -> {
            Tracker.onClick(view);
            finish();
        });
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public View getStateBarSpaceView() {
        return binding.spaceView;
    }

    private void hasPermissions() {
        // The callback is moved onto the main thread before it touches views, whatever thread the
        // query answers on.
        final AlbumModel.CallBack callBack = () -> runOnUiThread(() -> {
            hideLoading();
            initView();
        });
        showLoading();
        albumModel = AlbumModel.getInstance();
        albumModel.query(this, callBack);
    }

    private void initView() {
        // With no albums the screen stays empty apart from the close button.
        if (albumModel.getAlbumItems().isEmpty()) {
            return;
        }
        photoList.clear();
        photoList.addAll(albumModel.getCurrAlbumItemPhotos(0));
        photosAdapter = new PhotosAdapter(this, photoList, photo -> {
            // A duration over 30 after dividing by 1000 is refused; e.g. 31000 gives 31.
            if (photo.duration / 1000 > 30) {
                ToastUtilsKt.showErrorToast(R.string.upload_video_limit_toast);
                return;
            }
            // Size is converted from bytes to MB; 157286400 bytes is exactly 150 and passes, and
            // anything larger is refused.
            if (photo.size / 1024.0 / 1024 > 150) {
                ToastUtilsKt.showErrorToast(R.string.video_length_over_size_toast);
                return;
            }
            // Preview comes back here through onActivityResult; otherwise the result is returned
            // immediately.
            if (Setting.canPreview) {
                previewPhoto(photo);
            } else {
                resultFast();
            }
        });
        int space = CommonUtilsKt.dip(6);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 0, space, space, space, space, 0, 1);
        binding.rvPhoto.addItemDecoration(spaceItemDecoration);
        // Change animations are turned off so changed items redraw in place; the cast needs the
        // grid's animator to be a SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) binding.rvPhoto.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.rvPhoto.setLayoutManager(layoutManager);
        binding.rvPhoto.setAdapter(photosAdapter);
        // The title matches album 0, whose photos were just loaded.
        binding.tvTitle.setText(((AlbumItem) albumModel.getAlbumItems().get(0)).name);
        binding.tvTitle.setOnClickListener(view -> {
            Tracker.onClick(view);
            showAlbumItems(!isAlbumListShowed());
        });
        binding.imgArrow.setOnClickListener(view -> {
            Tracker.onClick(view);
            showAlbumItems(!isAlbumListShowed());
        });
        initAlbumItems();
    }

    private void initAlbumItems() {
        albumItemList.clear();
        albumItemList.addAll(albumModel.getAlbumItems());
        // Choosing album index refills the grid, closes the dropdown and shows that album's name.
        albumItemsAdapter = new AlbumItemsAdapter(this, albumItemList, index -> {
            updatePhotos(index);
            showAlbumItems(false);
            binding.tvTitle.setText(((AlbumItem) albumModel.getAlbumItems().get(index)).name);
        });
        binding.rvAlbum.setLayoutManager(new LinearLayoutManager(this));
        binding.rvAlbum.setAdapter(albumItemsAdapter);
    }

    private void showAlbumItems(boolean isShow) {
        if (isShow) {
            /**====Show Animation===*/
            if (albumShowAnimatorSet != null && albumShowAnimatorSet.isRunning()) {
                return;
            }
            // The layout and mask are made visible before animating so the slide-in is drawn.
            binding.layoutAlbum.setVisibility(View.VISIBLE);
            binding.maskView.setVisibility(View.VISIBLE);
            binding.titleBackground.setAlpha(1f);
            if (albumShowAnimatorSet == null) {
                // Slides the list down from one list height above its place over 300 ms while the
                // mask fades in.
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(binding.rvAlbum, "translationY", -binding.rvAlbum.getHeight(), 0);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.maskView, "alpha", 0f, 1f);
                translateAnimator.setDuration(300);
                albumShowAnimatorSet = new AnimatorSet();
                albumShowAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                albumShowAnimatorSet.play(translateAnimator).with(alphaAnimator);
            }
            albumShowAnimatorSet.start();

            if (albumArrowShowAnimator == null) {
                // The arrow turns to 180 degrees while the list is open and back to 0 on hide.
                albumArrowShowAnimator = ObjectAnimator.ofFloat(binding.imgArrow, "rotation", 180);
                albumArrowShowAnimator.setDuration(300);
            }
            albumArrowShowAnimator.start();
        } else {
            /* ====Hide Animation===*/
            if (albumHideAnimatorSet != null && albumHideAnimatorSet.isRunning()) {
                return;
            }
            if (albumHideAnimatorSet == null) {
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(binding.rvAlbum, "translationY", 0, -binding.rvAlbum.getHeight());
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.maskView, "alpha", 1f, 0);
                translateAnimator.setDuration(200);
                albumHideAnimatorSet = new AnimatorSet();
                albumHideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Views are hidden only when the slide-out ends, so isAlbumListShowed
                        // stays true while it runs.
                        binding.layoutAlbum.setVisibility(View.GONE);
                        binding.maskView.setVisibility(View.GONE);

                    }
                });
                albumHideAnimatorSet.setInterpolator(new AccelerateInterpolator());
                // Also fades the title background out, which the show path resets to 1 at once.
                albumHideAnimatorSet.play(translateAnimator).with(alphaAnimator).with(ObjectAnimator.ofFloat(binding.titleBackground, "alpha", 1f, 0));

            }
            albumHideAnimatorSet.start();

            if (albumArrowHideAnimator == null) {
                albumArrowHideAnimator = ObjectAnimator.ofFloat(binding.imgArrow, "rotation", 0);
                albumArrowHideAnimator.setDuration(200);
            }
            albumArrowHideAnimator.start();
        }
    }

    private void updatePhotos(int currAlbumItemIndex) {
        photoList.clear();
        // Refills the same list instance the adapter holds, then jumps back to the top.
        photoList.addAll(albumModel.getCurrAlbumItemPhotos(currAlbumItemIndex));
        photosAdapter.notifyDataSetChanged();
        binding.rvPhoto.scrollToPosition(0);
    }

    private boolean isAlbumListShowed() {
        if (binding.layoutAlbum.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so onBack chooses between closing the dropdown
        // and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onBack() {
        if (isAlbumListShowed()) {
            showAlbumItems(false);
        } else {
            finish();
        }
    }

    private void resultFast() {
        Intent intent = new Intent();
        Result.processOriginal();
        // resultList is a field and is appended to, not cleared, before being returned.
        resultList.addAll(Result.photos);
        intent.putParcelableArrayListExtra("result_photos", resultList);
        intent.putExtra("result_selected_original", Setting.selectedOriginal);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void previewPhoto(AlbumPhoto photo) {
        // Request code 1000; onActivityResult does not check it.
        PreviewPhotoActivity.start(this, photo, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from any request, returns the current selection.
        if (resultCode == RESULT_OK) {
            resultFast();
        }
    }
}
