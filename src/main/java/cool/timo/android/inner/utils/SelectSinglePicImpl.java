/*
 * Lets the user pick one image from the camera or the gallery, crops it to a square with uCrop,
 * and passes the cropped file's Uri to a listener. showSelectPicDialog offers the two sources, and
 * each route asks for permissions through PermissionHelper before starting an activity for result.
 * The host activity must forward its onActivityResult here: a camera or gallery result starts the
 * crop, and the crop result goes to OnSelectedImageListener. The camera route keeps the photo path
 * in currentCameraPath until its result arrives, and only a weak reference to the activity is
 * held, so each step stops if the activity is gone.
 */
package cool.timo.android.inner.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yalantis.ucrop.UCrop;

import cool.timo.android.R;
import cool.timo.android.inner.view.OptionItem;
import cool.timo.android.inner.view.OptionsDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectSinglePicImpl {

	public static final int CAMERA_ACTION_PICK_REQUEST_CODE = 710;

	public static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 709;

	/**
	 * Held weakly so this helper does not keep a finished activity alive; each method that needs
	 * it reads it again and returns when it is null.
	 */
	private WeakReference<Activity> mActivity;

	/**
	 * file: Uri string of the file the camera was told to write to; it is set in openCamera and
	 * must still be set when the camera result arrives.
	 */
	private String currentCameraPath;

	private OnSelectedImageListener onSelectedImageListener;

	public SelectSinglePicImpl(Activity activity, OnSelectedImageListener onSelectedImageListener) {
		mActivity = new WeakReference<>(activity);
		this.onSelectedImageListener = onSelectedImageListener;
	}

	public void showSelectPicDialog(FragmentManager fragmentManager) {
		ArrayList<OptionItem> optionItemList = new ArrayList<>();
		optionItemList.add(new OptionItem(StringUtilsKt.getString(R.string.from_camera), "#FFFFFF"));
		optionItemList.add(new OptionItem(StringUtilsKt.getString(R.string.from_gallery), "#FFFFFF"));
		// Index 0 is the first option added (camera); any other index opens the gallery.
		OptionsDialog.Companion.show(fragmentManager, null, optionItemList, null, (index, optionItem) -> {
			if (index == 0) takePhoto();
			else choosePhoto();
			return null;
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results of any of the three requests are ignored, so the listener is
		// not called.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// A new temp file is created on every OK result, including the crop result where it is not
		// used; for camera and gallery results it becomes the crop output.
		Uri outputUri = Uri.fromFile(getImageFile());
		if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE) {
			if (!TextUtils.isEmpty(currentCameraPath)) {
				beginCrop(Uri.parse(currentCameraPath), outputUri);
			}
		} else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE) {
			// data.getData() is the picked content Uri; beginCrop skips a null one.
			beginCrop(data.getData(), outputUri);
		} else if (requestCode == UCrop.REQUEST_CROP) {
			// UCrop.REQUEST_CROP is the request code that start(activity) in beginCrop uses.
			handleCrop(data);
		}
	}

	private void beginCrop(Uri source, Uri destinationUri) {
		Activity activity = mActivity.get();
		if (activity == null) return;
		UCrop.Options options = new UCrop.Options();
		// The output is WEBP at quality 80 written to a file ending in .jpg, limited to 1000 by
		// 1000 pixels with a square 5:5 ratio.
		options.setCompressionFormat(Bitmap.CompressFormat.WEBP);
		options.setCompressionQuality(80);
		options.setMaxBitmapSize(10000);
		if (source != null) {
			UCrop.of(source, destinationUri)
					.withMaxResultSize(1000, 1000)
					.withAspectRatio(5, 5)
					.withOptions(options)
					.start(activity);
		}
	}

	private void handleCrop(Intent result) {
		// The output Uri read from the result is the destination that beginCrop passed to uCrop.
		final Uri resultUri = UCrop.getOutput(result);
		if (onSelectedImageListener != null) {
			onSelectedImageListener.onSelected(resultUri);
		}
	}

	/**
	 * 选择照片
	 */
	public void choosePhoto() {
		Activity activity = mActivity.get();
		if (activity == null) return;
		FragmentManager fragmentManager = null;
		if (activity instanceof FragmentActivity) {
			fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		}
		// When a rationale is needed, the request is simply made again. The callback gets a
		// fragment manager only for a FragmentActivity, and null otherwise.
		PermissionHelper.requestReadGallery().rationale((a, request) -> {
					request.again(true);
				})
				.callback(new PermissionCallback(activity, fragmentManager) {
					@Override
					public void onGranted(List<String> permissionsGranted) {
						openImagesDocument();
					}
				}).request();
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		Activity activity = mActivity.get();
		if (activity == null) return;
		FragmentManager supportFragmentManager = null;
		if (activity instanceof FragmentActivity) {
			supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		}
		PermissionHelper.requestCameraAndRead().rationale((a, request) -> {
					request.again(true);
				})
				.callback(new PermissionCallback(activity, supportFragmentManager) {
					@Override
					public void onGranted(List<String> permissionsGranted) {
						openCamera();
					}
				}).request();
	}

	private void openCamera() {
		Activity activity = mActivity.get();
		if (activity == null) return;
		try {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photoFile;
			try {
				photoFile = getImageFile();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Stored as a file: Uri string so onActivityResult can Uri.parse it as the crop
			// source; the camera app itself receives photoURI.
			currentCameraPath = "file:" + photoFile.getAbsolutePath();
			Uri photoURI;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				photoURI = FileProvider.getUriForFile(activity, "cool.timo.android.provider", photoFile);
			} else {
				photoURI = Uri.fromFile(photoFile);
			}

			// These extras ask various camera apps to open the front camera; apps that do not know
			// them ignore them.
			takePictureIntent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true);
			takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
			takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
			takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
			takePictureIntent.putExtra("camerafacing", "front");
			takePictureIntent.putExtra("previous_mode", "front");
			takePictureIntent.putExtra("default_camera", "1");
			takePictureIntent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode");
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			// Any exception here, such as having no app to handle the intent, is swallowed and
			// nothing is reported.
			activity.startActivityForResult(takePictureIntent, CAMERA_ACTION_PICK_REQUEST_CODE);
		} catch (Exception ignored) {
		}
	}


	private void openImagesDocument() {
		Activity activity = mActivity.get();
		if (activity == null) return;
		try {
			Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pictureIntent.setType("image/*");
			pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
			String[] mimeTypes = {"image/jpeg", "image/png"};
			pictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
			activity.startActivityForResult(Intent.createChooser(pictureIntent, null), PICK_IMAGE_GALLERY_REQUEST_CODE);
		} catch (Exception ignored) {
		}
	}

	private File getImageFile() {
		String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
		File storageDir = null;
		try {
			// createTempFile adds a random part to the name, so each call creates a new file in
			// the app's external Pictures folder; on any exception null is returned.
			storageDir = File.createTempFile(imageFileName, ".jpg", mActivity.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storageDir;
	}

	public interface OnSelectedImageListener {
		void onSelected(Uri uri);
	}
}
