/*
 * Lets a screen get one image or video from the camera, the system document picker or the in-app
 * album, and delivers it to an OnUpdateImageListener. The picking entry points check gallery
 * permission and request it when it is missing, then launch an activity with one of three request
 * codes. onActivityResult, which the host activity must forward, dispatches on that code. Images
 * go through setImageUri, which decodes, downsizes to 1500 px and saves a JPEG via BitmapCropTask.
 * Album videos have their dimensions read, may be compressed, and get a JPEG cover frame. Work
 * runs on background threads; loading indicators and listener calls are posted to the activity's
 * UI thread.
 */
package cool.timo.android.inner.utils.pickImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.Timo.android.ui.utils.FileUtils;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.CropParameters;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import cool.timo.android.R;
import cool.timo.android.TimoApplication;
import cool.timo.android.inner.utils.IOUtil;
import cool.timo.android.inner.utils.PermissionCallback;
import cool.timo.android.inner.utils.PermissionHelper;
import cool.timo.android.inner.utils.StringUtilsKt;
import cool.timo.android.inner.utils.VideoUtils;
import cool.timo.android.inner.view.OptionItem;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.inner.view.album.AlbumBuilder;
import cool.timo.android.inner.view.album.entity.AlbumPhoto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PickImage implements PickImageBehavior {

    /**
     * Passed to the album through setVideo; the three-argument constructor sets it to true.
     */
    private boolean isPickVideo;
    public interface OnUpdateImageListener {
        /**
         * Gets either a one-item photo list with a null video (images) or a null list with a
         * PickedVideo (videos), always on the UI thread.
         */
        void onUpload(ArrayList<AlbumPhoto> list, PickedVideo video);
    }

    /**
     * Codes given to startActivityForResult or to the album, and matched again in
     * onActivityResult.
     */
    public static int CAMERA_ACTION_PICK_REQUEST_CODE = 610;
    public static int PICK_IMAGE_GALLERY_REQUEST_CODE = 609;
    public static int PICK_IMAGE_CUSTOM_GALLERY_REQUEST_CODE = 611;
    /**
     * Cached "file:"-prefixed path of the camera target, created lazily by getCurrentCameraPath.
     */
    private String currentCameraPath;
    long time = 0L;

    private Activity activity;
    private OnUpdateImageListener onUpdateImageListener;
    private PickImageLoading pickImageLoading;

    public PickImage(Activity activity, OnUpdateImageListener onUpdateImageListener, PickImageLoading pickImageLoading) {
        this.activity = activity;
        this.onUpdateImageListener = onUpdateImageListener;
        this.pickImageLoading = pickImageLoading;
        this.isPickVideo = true;
    }
    public PickImage(Activity activity, boolean isPickVideo,OnUpdateImageListener onUpdateImageListener, PickImageLoading pickImageLoading) {
        this.activity = activity;
        this.onUpdateImageListener = onUpdateImageListener;
        this.pickImageLoading = pickImageLoading;
        this.isPickVideo = isPickVideo;
    }

    @Override
    public void showDefaultPickDialog(FragmentManager fm) {
        TimoApplication.Companion.getContext();
        ArrayList<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem(StringUtilsKt.getString(R.string.from_camera), "#FFFFFF"));
        options.add(new OptionItem(StringUtilsKt.getString(R.string.from_gallery), "#FFFFFF"));
        // Option index 0 is the camera and any other index is the gallery; the lambda returns null
        // because the callback type requires a return value.
        OptionsDialog.Companion.show(fm, null, options, null, (index, item) -> {
            if (index == 0) {
                takePhoto();
            } else {
                pickImage();
            }
            return null;
        });
    }

    @Override
    public void takePhoto() {
    }

    /**
     * Creates the camera file at most once and caches its path with a "file:" prefix, so Uri.parse
     * in onActivityResult yields a file uri. Returns null when the file cannot be created.
     */
    public String getCurrentCameraPath() {
        if (TextUtils.isEmpty(currentCameraPath)) {
            File newFile;
            try {
                newFile = getImageFile();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (newFile == null) {
                return null;
            }
            currentCameraPath = "file:" + newFile.getAbsolutePath();
        }

        return currentCameraPath;
    }

    @Override
    public void pickImage() {
        // If permission is already granted the picker opens at once; otherwise it opens only after
        // the grant callback.
        if (PermissionHelper.hasGalleryPermission()) {
            openImagesDocument();
        } else {
            FragmentManager fm = null;
            // PermissionCallback gets a null FragmentManager when the activity is not a
            // FragmentActivity.
            if(activity instanceof FragmentActivity) {
                fm = ((FragmentActivity)activity).getSupportFragmentManager();
            }
            // The rationale handler asks for the permission again straight away.
            PermissionHelper.requestReadGallery().rationale((activity,request) -> {
                        request.again(true);
                    }
            ).callback(new PermissionCallback(activity,fm) {
                @Override
                public void onGranted(@NonNull List<String> permissions) {
                    openImagesDocument();
                }
            }).request();
        }
    }

    @Override
    public void pickImageByCustomize() {
        pickImageByCustomize(false);
    }

    @Override
    public void pickImageByCustomize(boolean canPreview) {
        if (PermissionHelper.hasGalleryPermission()) {
            openCustomAlbum(canPreview);
        } else {
            FragmentManager fm = null;
            if(activity instanceof FragmentActivity) {
                fm = ((FragmentActivity)activity).getSupportFragmentManager();
            }
            PermissionHelper.requestReadGallery().rationale((activity,request) -> {
                        request.again(true);
                    }
            ).callback(new PermissionCallback(activity,fm) {
                @Override
                public void onGranted(@NonNull List<String> permissions) {
                    openCustomAlbum(canPreview);
                }
            }).request();
        }
    }

    private void openCustomAlbum(boolean canPreview) {
        // The album is limited to one item and offers videos when isPickVideo is set; its result
        // comes back with the custom gallery request code.
        AlbumBuilder.createAlbum(activity, false)
                .setVideo(isPickVideo)
                .setCount(1).setUseWidth(true)
                .setCanPreview(canPreview)
                .start(PICK_IMAGE_CUSTOM_GALLERY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode != -1) {
            return;
        }

        // A new temp file in the app's DCIM folder is created for every successful result and
        // becomes the destination for the decoded image.
        File imageFile = getImageFile();
        if (imageFile == null) {
            return;
        }
        Uri destinationUri = Uri.fromFile(imageFile);

        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE) {
            // Reuses the cached camera path if one exists; otherwise a new one is created.
            String currentCameraPath = getCurrentCameraPath();

            if (TextUtils.isEmpty(currentCameraPath)) {
                return;
            }
            setImageUri(Uri.parse(currentCameraPath), destinationUri);

        } else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE) {
            if (data == null || data.getData() == null) {
                return;
            }

            setImageUri(data.getData(), destinationUri);

        } else if (requestCode == PICK_IMAGE_CUSTOM_GALLERY_REQUEST_CODE) {
            // Only the first album selection is used. Videos go to the video pipeline; images take
            // the same decode-and-save path as the other sources.
            ArrayList<AlbumPhoto> photos = data.getParcelableArrayListExtra("result_photos");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            AlbumPhoto info = photos.get(0);
            if (info.isVideo()) {
                onCompressVideoCompat(info);
            } else {
                setImageUri(info.uri, destinationUri);
            }
        }
    }



    /**
     * Fills in the video's display width and height, and on Android 10 and later a file path, then
     * continues to onCompressVideo.
     */
    private void onCompressVideoCompat(AlbumPhoto info) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(TimoApplication.Companion.getContext(), info.uri);
        } catch (Exception e) {
            // If the data source cannot be set, the retriever is released and each extraction
            // below falls back through its catch to the defaults.
            try {
                mmr.release();
            } catch (Exception ex) {
            }
        }
        String w = null;
        String h = null;
        // Defaults used when a dimension is missing or is not a number.
        int wInt = 500;
        int hInt = 500;
        try {
            w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            wInt = Integer.parseInt(w);
        } catch (Exception e) {
        }
        try {
            h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            hInt = Integer.parseInt(h);
        } catch (Exception e) {
        }
        String rotation;
        try {
            rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } catch (Exception e) {
            rotation = "0";
        }
        // A 90 or 270 degree rotation means the stored frame is sideways, so width and height are
        // swapped. For example, a stored 1920x1080 with rotation 90 is recorded as 1080 wide and
        // 1920 high.
        if (TextUtils.equals(rotation, "90") || TextUtils.equals(rotation, "270")) {
            info.width = hInt;
            info.height = wInt;
        } else {
            info.width = wInt;
            info.height = hInt;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later, info.path becomes the file that IOUtil.uriToFileApiQ
            // returns for the uri; this is the path composeLocalVideo later receives.
            info.path = IOUtil.uriToFileApiQ(TimoApplication.Companion.getContext(), info.uri).getAbsolutePath();
        }

        onCompressVideo(info);
    }

    /**
     * Compresses videos larger than 3 MB before fetching the cover frame.
     */
     private void onCompressVideo(AlbumPhoto info) {
        // 3 MiB, which is 3145728 bytes.
        long MAX_SIZE = 1024 * 1024 * 3;
        if (info.size > MAX_SIZE) {
            time = System.currentTimeMillis();
            showLoading();
            // Compression starts from a new thread. The loading indicator shown above is hidden
            // inside fetchVideoCover, which both result paths reach.
            new Thread(() -> {
                File videoPath = IOUtil.getVideoFile(TimoApplication.Companion.getContext());
                long timestamp = System.currentTimeMillis();
                File targetPath = new File(videoPath, timestamp + ".mp4");
                VideoUtils.INSTANCE.composeLocalVideo(info.path, targetPath.getAbsolutePath(), new VideoUtils.Callback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onResult(String newPath) {
                        // The compressed file replaces the path that is later handed to the
                        // listener.
                        info.path = newPath;
                        fetchVideoCover(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the original path is kept and the cover is still fetched.
                        hideLoading();
                        fetchVideoCover(info);
                    }
                });
            }).start();
        } else {
            // Small videos skip compression, but the cover is still read off the UI thread.
            new Thread(() -> fetchVideoCover(info)).start();
        }
    }

    /**
     * Runs on a worker thread. Every exit path hides the loading indicator, and only a cover that
     * was saved reaches the listener.
     */
    private void fetchVideoCover(AlbumPhoto info) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(TimoApplication.Companion.getContext(), info.uri);
        } catch (Exception e) {
            hideLoading();
            return;
        }
        // Takes the sync frame nearest to 1 microsecond, that is the start of the video, read from
        // info.uri.
        Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap != null) {
            long timestamp = System.currentTimeMillis();
            File file = new File(IOUtil.getImageFile(TimoApplication.Companion.getContext()), timestamp + ".jpg");
            boolean saveResult = IOUtil.compressSaveBitmap(bitmap, file);
            if (saveResult) {
                // Pairs the saved cover file with the video's data as a jpg entry.
                AlbumPhoto image = new AlbumPhoto(info, file, "jpg");
                hideLoading();
                handleVideoImageResult(info, image);
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }
    private void handleVideoImageResult(AlbumPhoto info, AlbumPhoto image) {
        if (onUpdateImageListener != null) {
            PickedVideo video = new PickedVideo(info, image);
            activity.runOnUiThread(() -> onUpdateImageListener.onUpload(null, video));
        }
    }
    /**
     * Both loading helpers post to the UI thread, so worker threads and the crop callbacks can
     * call them.
     */
    private void showLoading() {
        activity.runOnUiThread(() -> {
            if (pickImageLoading != null) {
                pickImageLoading.showLoading();
            }
        });
    }
    private void hideLoading() {
        activity.runOnUiThread(() -> {
            if (pickImageLoading != null) {
                pickImageLoading.hideLoading();
            }
        });
    }

    /**
     * Decodes the source in the background, sampled against a 1500x1500 bound, then hands the
     * bitmap to BitmapCropTask. That task scales it to fit within 1500x1500 and writes a
     * quality-80 JPEG to the destination path. Loading is shown here and hidden on every outcome:
     * decode failure, save failure or success.
     */
    public void setImageUri(Uri imageUri, Uri destinationUri) {
        showLoading();
        int width = 1500;
        int height = 1500;

        BitmapLoadUtils.decodeBitmapInBackground(activity, imageUri, destinationUri, width, height, new BitmapLoadCallback() {

            @Override
            public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                // The scale of 1 passed below means bitmap pixels equal output pixels, so these
                // limits directly cap the saved size. valueOf(JPEG.name()) yields JPEG.
                CropParameters cropParameters = new CropParameters(width, height,
                        Bitmap.CompressFormat.valueOf(Bitmap.CompressFormat.JPEG.name()), 80,
                        imageInputPath, imageOutputPath, exifInfo);

                // Runs on the shared thread pool executor rather than the default serial one.
                new BitmapCropTask(activity,
                        bitmap,
                        1,
                        cropParameters,
                        new BitmapCropTask.BitmapCompressCallback() {
                            @Override
                            public void onBitmapCompressed(@NonNull Uri resultUri, int height, int width, int size) {
                                hideLoading();
                                handleSingleImageResult(resultUri, height, width, size);
                            }

                            @Override
                            public void onCompressFailure(@NonNull Throwable t) {

                                hideLoading();
                            }

                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onFailure(@NonNull Exception bitmapWorkerException) {
                hideLoading();


            }
        });
    }

    /**
     * Wraps the saved JPEG in a one-item list. size is the bitmap's in-memory byte count as
     * reported by BitmapCropTask.
     */
    private void handleSingleImageResult(Uri resultUri, int height, int width, int size) {
        if (onUpdateImageListener != null) {
            ArrayList<AlbumPhoto> list = new ArrayList<>();
            AlbumPhoto photo = new AlbumPhoto(resultUri, width, height, "jpg");
            photo.size = size;
            list.add(photo);
            activity.runOnUiThread(() -> onUpdateImageListener.onUpload(list, null));
        }
    }

    private void openImagesDocument() {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimeTypes = new String[]{"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            // Any launch error, such as no app handling the intent, is swallowed and nothing
            // happens.
            activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_GALLERY_REQUEST_CODE);
        } catch (Exception ignored) {
        }
    }

    /**
     * createTempFile creates an empty, uniquely named file, such as JPEG_<millis>_<random>.jpg, in
     * the app's DCIM files directory. Null is returned when that fails.
     */
    private File getImageFile() {
        // Create an image file name
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";

        File storageDir = new File(
                FileUtils.INSTANCE.getAppDataFiles(Environment.DIRECTORY_DCIM).getAbsolutePath()
        );
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return image;
    }


}
