package cool.timo.android.inner.view.album;

import cool.timo.android.inner.view.album.entity.AlbumPhoto;

import java.util.ArrayList;

/**
 * The photos selected in the open album, in the order they were picked.
 */
public class Result {

    public static final ArrayList<AlbumPhoto> photos = new ArrayList<>();

    /**
     * Adds the photo. When Setting.count photos are already selected, the earliest picks are
     * dropped to make room, so with a count of 1 a new pick replaces the old one.
     */
    public static void addPhoto(AlbumPhoto photo) {
        if (photo.selected) {
            return;
        }
        while (!photos.isEmpty() && photos.size() >= Math.max(1, Setting.count)) {
            removePhoto(photos.get(0));
        }
        photo.selected = true;
        photos.add(photo);
    }

    public static void removePhoto(AlbumPhoto photo) {
        photo.selected = false;
        photos.remove(photo);
    }

    public static void clear() {
        for (AlbumPhoto photo : photos) {
            photo.selected = false;
        }
        photos.clear();
    }

    /**
     * Marks every selected photo with the current original-file choice.
     */
    public static void processOriginal() {
        for (AlbumPhoto photo : photos) {
            photo.selectedOriginal = Setting.selectedOriginal;
        }
    }
}
