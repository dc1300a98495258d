// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * A tap on the photo.
     *
     * @param x where the tap fell, as a fraction (0..1) of the photo's drawn width
     * @param y where the tap fell, as a fraction (0..1) of the photo's drawn height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
