package cool.timo.android.inner.view.album;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Configures and opens AlbumActivity. The result arrives in the activity's onActivityResult as the
 * "result_photos" list and the "result_selected_original" flag.
 */
public class AlbumBuilder {

    /**
     * Held weakly so a builder kept around does not keep a finished activity alive; start() does
     * nothing once it is gone.
     */
    private final WeakReference<Activity> activity;

    private AlbumBuilder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Starts a new configuration, resetting the settings and selection of any earlier album.
     * AlbumActivity has no camera cell, so showCamera is accepted but has no effect.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera) {
        Setting.clear();
        Result.clear();
        return new AlbumBuilder(activity);
    }

    public AlbumBuilder setVideo(boolean showVideo) {
        Setting.showVideo = showVideo;
        return this;
    }

    public AlbumBuilder setCount(int count) {
        Setting.count = count;
        return this;
    }

    public AlbumBuilder setUseWidth(boolean useWidth) {
        Setting.useWidth = useWidth;
        return this;
    }

    public AlbumBuilder setCanPreview(boolean canPreview) {
        Setting.canPreview = canPreview;
        return this;
    }

    public void start(int requestCode) {
        Activity host = activity.get();
        if (host == null) {
            return;
        }
        Result.clear();
        AlbumActivity.start(host, requestCode);
    }
}
