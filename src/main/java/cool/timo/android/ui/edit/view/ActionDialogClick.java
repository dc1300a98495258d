/*
 * Declares three callbacks, one each for taking a photo, picking an image and deleting.
 */
package cool.timo.android.ui.edit.view;

public interface ActionDialogClick {
    void onTakePhotoClick();
    void onPickImageClick();
    void onDeleteClick();
}
