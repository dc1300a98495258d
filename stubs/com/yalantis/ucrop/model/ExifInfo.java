// Stand-in for uCrop's ExifInfo (com.yalantis.ucrop.model): the EXIF orientation of a source
// image and the rotation (degrees) and mirroring (-1, else 1) it means.
package com.yalantis.ucrop.model;

public class ExifInfo {

    private int mExifOrientation;
    private int mExifDegrees;
    private int mExifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        mExifOrientation = exifOrientation;
        mExifDegrees = exifDegrees;
        mExifTranslation = exifTranslation;
    }

    public int getExifOrientation() {
        return mExifOrientation;
    }

    public int getExifDegrees() {
        return mExifDegrees;
    }

    public int getExifTranslation() {
        return mExifTranslation;
    }
}
