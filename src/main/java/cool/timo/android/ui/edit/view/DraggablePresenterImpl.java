/*
 * Connects a DraggableSquareView photo grid to the camera, the gallery picker and UCrop, and
 * reports uploads, deletions and reordering to listeners. pickImage and takePhoto save
 * imageStatus, isModify and imgId, ask for permission, then start a camera or gallery activity.
 * The host must forward its onActivityResult here; that result starts a square crop into a new
 * temp file, and the crop output goes to OnUpdateImageListener.onUpload. The caller then confirms
 * with onUpdateSucceed or onDeleteSucceed, which use the state saved earlier to update photoList
 * and the grid. setPhotoList must run before handleCrop, deleteImage or onUpdateSucceed, because
 * photoList stays null until then.
 */
package cool.timo.android.ui.edit.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.Timo.android.ui.utils.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.yalantis.ucrop.UCrop;

import cool.timo.android.inner.utils.PermissionCallback;
import cool.timo.android.inner.utils.PermissionHelper;
import cool.timo.android.repository.model.UserAlbum;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DraggablePresenterImpl implements DraggablePresenter, DraggableSquareView.Listener  {

    /**
     * Held weakly so a finished activity is not kept alive; each method that needs it returns
     * early once it has been cleared.
     */
    private WeakReference<Activity> mActivity;
    private final DraggableSquareView dragSquare;
    /**
     * The camera and gallery results are told apart by these codes in onActivityResult; crop
     * results arrive with UCrop.REQUEST_CROP instead.
     */
    private int CAMERA_ACTION_PICK_REQUEST_CODE = 610;
    private int PICK_IMAGE_GALLERY_REQUEST_CODE = 609;
    /**
     * currentCameraPath is the "file:" string of the camera's output file and becomes the crop
     * source; cropedImagePath holds the crop output URI, which onUpdateSucceed shows in the grid.
     */
    private String currentCameraPath, cropedImagePath;
    /**
     * imageStatus, isModify and imgId are saved by pickImage and takePhoto and read only later,
     * once the crop and upload finish; isModify true means replace the photo with id imgId, and
     * false means add a new one.
     */
    private int imageStatus;
    private Long imgId;
    private boolean isModify;
    /**
     * Photos currently shown.
     */
    private List<UserAlbum> photoList;

    /**
     * Saved by deleteImage and used by onDeleteSucceed; only one delete can be pending, so a
     * second call replaces the first.
     */
    private UserAlbum removePhoto;
    private DraggableItemView draggableItemView;

    private OnUpdateImageListener onUpdateImageListener;
    private OnUpdatePositionsListener onUpdatePositionsListener;

    public DraggablePresenterImpl(Activity activity, DraggableSquareView squareView) {
        this.mActivity = new WeakReference<>(activity);
        this.dragSquare = squareView;
        // Posted so the relayout runs from the view's message queue after construction instead of
        // at once.
        dragSquare.post(() -> dragSquare.requestLayout());
        this.dragSquare.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are dropped, including a canceled crop.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A new empty temp file is created as the crop destination for every OK result, including
        // the crop result, which does not use it.
        final Uri resultUri = Uri.fromFile(getImageFile());
        if (requestCode == this.CAMERA_ACTION_PICK_REQUEST_CODE) {
            // The camera wrote its image to currentCameraPath through EXTRA_OUTPUT, so the intent
            // data is not read here.
            beginCrop(Uri.parse(currentCameraPath), resultUri);
        } else if (requestCode == this.PICK_IMAGE_GALLERY_REQUEST_CODE) {
            // The gallery returns the chosen content URI in the intent data.
            beginCrop(data.getData(),  Uri.fromFile(getImageFile()));
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // requestCode is passed as the resultCode argument, which handleCrop does not read.
            handleCrop(requestCode, data);
        }
    }

    @Override
    public void beginCrop(Uri source, Uri destination) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        // The crop is saved as WEBP at quality 80, and the decoded source bitmap is limited to
        // 10000 pixels per side.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.WEBP);
        options.setCompressionQuality(80);
        options.setMaxBitmapSize(10000);

        // A null source, such as a gallery result without data, starts no crop.
        if (source != null) {
            // A 5:5 ratio is square, and the output is capped at 1000×1000; UCrop delivers its
            // result to the activity under UCrop.REQUEST_CROP.
            UCrop.of(source, destination)
                    .withMaxResultSize(1000, 1000)
                    .withAspectRatio(5f, 5f)
                    .withOptions(options)
                    .start(activity);
        }
    }

    @Override
    public void handleCrop(int resultCode, Intent result) {
        Uri output = UCrop.getOutput(result);
        cropedImagePath = output.toString();

        if (onUpdateImageListener != null) {
            // When replacing, the upload starts only if imgId matches a photo in photoList; with
            // no match nothing is uploaded.
            if (this.isModify) {
                for (UserAlbum photo : photoList) {
                    if (photo != null && this.imgId == photo.getId()) {
                        onUpdateImageListener.onUpload(photo.getId(), output);
                        break;
                    }
                }
            } else {
                // A null id tells the listener this is a new photo rather than a replacement.
                onUpdateImageListener.onUpload(null, output);
            }
        }
    }

    @Override
    public void pickImage(int imageStatus, boolean isModify, Long imgId) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        this.imageStatus = imageStatus;
        this.isModify = isModify;
        this.imgId = imgId;
        FragmentManager fm = null;
        if (activity instanceof FragmentActivity) {
            fm = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        // The rationale always asks for the permission again; once it is granted, the document
        // picker opens.
        PermissionHelper.requestReadGallery().rationale((activity1, shouldRequest) -> shouldRequest.again(true)).callback(new PermissionCallback(activity, fm) {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                openImagesDocument();
            }
        }).request();
    }

    @Override
    public void takePhoto(int imageStatus, boolean isModify, Long imgId) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        this.imageStatus = imageStatus;
        this.isModify = isModify;
        this.imgId = imgId;
        FragmentManager fm = null;
        if (activity instanceof FragmentActivity) {
            fm = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        // Same flow as pickImage, but for the camera permission; once it is granted, openCamera
        // runs.
        PermissionUtils.permission("CAMERA")
                .rationale((activity1, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionCallback(activity, fm) {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        openCamera();
                    }
                }).request();
    }

    @Override
    public void deleteImage(DraggableItemView draggableItemView, Long imgId) {
        // Without a listener nothing happens; a null or unknown imgId also returns early and
        // leaves any earlier pending delete in place.
        if (onUpdateImageListener != null) {
            UserAlbum photoAlbum = null;

            for (UserAlbum photo : photoList) {
                if (photo != null && imgId != null && imgId == photo.getId()) {
                    photoAlbum = photo;
                    break;
                }
            }

            if (photoAlbum == null) {
                return;
            }
            this.draggableItemView = draggableItemView;
            this.removePhoto = photoAlbum;
            // The item leaves the grid only later, in onDeleteSucceed, after the listener's delete
            // completes.
            onUpdateImageListener.onDelete(photoAlbum.getId());
        }
    }

    /**
     * Joins the ids of both lists with commas and reports the current order only when it differs;
     * for example, ids 3,5,7 reordered to 5,3,7 give "3,5,7" and "5,3,7", so "5,3,7" is sent.
     */
    @Override
    public void updatedPositions(List<UserAlbum> orgList, List<UserAlbum> currentList) {
        if (orgList == null || currentList == null) {
            return;
        }
        String orgPositions = "", currentPositions = "";

        for (UserAlbum photo : orgList) {
            if (!TextUtils.isEmpty(orgPositions)) {
                orgPositions += ",";
            }
            orgPositions += photo.getId();
        }

        for (UserAlbum photo : currentList) {
            if (!TextUtils.isEmpty(currentPositions)) {
                currentPositions += ",";
            }
            currentPositions += photo.getId();
        }

        //都是空值，不提交
        if ((TextUtils.isEmpty(orgPositions) && TextUtils.isEmpty(currentPositions))) {
            return;
        }
        //如果顺序没变，不提交
        if (TextUtils.equals(orgPositions, currentPositions)) {
            return;
        }
        // onUpdatePositionsListener must be set before any reorder, because it is called without a
        // null check.
        onUpdatePositionsListener.onUpdatePositions(currentPositions);
    }

    public void setOnUpdatePositionsListener(OnUpdatePositionsListener onUpdatePositionsListener) {
        this.onUpdatePositionsListener = onUpdatePositionsListener;
    }

    public SparseArray<String> getImageUrls() {
        return dragSquare.getImageUrls();
    }

    /**
     * Removes the grid item first, then the album; on a repeat call the cleared draggableItemView
     * skips the view step.
     */
    public void onDeleteSucceed() {
        if (draggableItemView != null) {
            draggableItemView.onDelete();
            draggableItemView = null;
        }
        photoList.remove(removePhoto);
    }

    /**
     * Relies on the isModify saved by the last pick or take: a replacement updates the matching
     * photo's URL, and an addition appends a new album with zeros in its last two fields.
     */
    public void onUpdateSucceed(Long photoId, String photoUrl) {
        UserAlbum userAlbum = null;
        if (this.isModify) {
            for (UserAlbum photo : photoList) {
                if (photo != null && photoId == photo.getId()) {
                    photo.setUrl(photoUrl);
                    userAlbum = photo;
                    break;
                }
            }
        } else {
            userAlbum = new UserAlbum(photoId, photoUrl, 0, 0);
            photoList.add(userAlbum);
        }
        // The grid shows the local cropped image (cropedImagePath), not photoUrl; userAlbum is
        // null when no photo matched photoId.
        dragSquare.fillItemImage(imageStatus, cropedImagePath, this.isModify, userAlbum);
    }

    /**
     * A null list becomes an empty list and fills nothing. A non-null list is kept by reference,
     * so later adds and removes change the caller's list. Once photos are present, further lists
     * are ignored.
     */
    public void setPhotoList(List<UserAlbum> photoList) {
        if (photoList == null) {
            this.photoList = new ArrayList<>();
        } else {
            if (this.photoList != null && this.photoList.size() > 0) {
                return;
            }
            this.photoList = photoList;

            // Fills at most getImageSetSize items; for example, 9 photos with a set size of 6 fill
            // only the first 6.
            for (int i = 0; i < (this.photoList.size() > dragSquare.getImageSetSize() ? dragSquare.getImageSetSize() : this.photoList.size()); i++) {
                dragSquare.fillItemImage(imageStatus, this.photoList.get(i).getUrl(), false, this.photoList.get(i));
            }
        }
    }

    public void setOnUpdateImageListener(OnUpdateImageListener onUpdateImageListener) {
        this.onUpdateImageListener = onUpdateImageListener;
    }

    private void openCamera() {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri ;
            File photoFile = null;
            try {
                photoFile = getImageFile();
                if (photoFile == null) {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            // The "file:" prefix lets Uri.parse in onActivityResult rebuild a file URI to use as
            // the crop source.
            currentCameraPath = "file:" + photoFile.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 适配7.0及以上
                imageUri = FileProvider.getUriForFile(activity, "cool.timo.android.provider", photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }

            // Ask various camera apps to open with the front camera
            takePictureIntent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true);
            takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            takePictureIntent.putExtra("camerafacing", "front");
            takePictureIntent.putExtra("previous_mode", "front");
            takePictureIntent.putExtra("default_camera", "1");
            takePictureIntent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");

            // The camera writes the full image into this file rather than returning it in the
            // result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // With no camera app, ActivityNotFoundException is caught and nothing happens.
            activity.startActivityForResult(takePictureIntent, CAMERA_ACTION_PICK_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            /* do nothing */
        }
    }

    private void openImagesDocument() {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        try {
            Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            pickPhoto.setType("image/*");
            pickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
            pickPhoto.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            activity.startActivityForResult(pickPhoto, PICK_IMAGE_GALLERY_REQUEST_CODE);
        } catch (Exception e) {
            /* do nothing */
        }
    }

    /**
     * Creates an empty file named "JPEG_<millis>_<random>.jpg" in the app's DCIM files directory,
     * or returns null if creation throws IOException.
     */
    private File getImageFile() {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + '_';
        File storageDir = new File(FileUtils.INSTANCE.getAppDataFiles(Environment.DIRECTORY_DCIM).getAbsolutePath());
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * onUpload gets a null id for a new photo or the replaced photo's id; onUpdateSucceed and
     * onDeleteSucceed are the completion entry points that match these calls.
     */
    public interface OnUpdateImageListener {
        void onUpload(Long imgId, Uri uri);
        void onDelete(Long imgId);
    }

    /**
     * Receives the new order as comma-separated photo ids.
     */
    public interface OnUpdatePositionsListener {
        void onUpdatePositions(String currentPositions);
    }
}
