/*
 * Holds one album and can travel through a Parcel: the Parcel constructor reads the name, cover
 * uri and photo list in the same order that writeToParcel writes them, so the two must change
 * together.
 */
package cool.timo.android.inner.view.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One album folder: its name, the uri of its cover (the newest item) and its photos, newest
 * first.
 */
public class AlbumItem implements Parcelable {

    public String name;
    public Uri coverImageUri;
    /**
     * Starts empty so that readTypedList in the Parcel constructor and addPhoto both append to an
     * existing list.
     */
    public ArrayList<AlbumPhoto> photos = new ArrayList<>();

    public AlbumItem(String name, Uri coverImageUri) {
        this.name = name;
        this.coverImageUri = coverImageUri;
    }

    protected AlbumItem(Parcel in) {
        name = in.readString();
        coverImageUri = in.readParcelable(Uri.class.getClassLoader());
        // Each photo is rebuilt through AlbumPhoto.CREATOR, so the copies keep their selected
        // flags but are new objects.
        in.readTypedList(photos, AlbumPhoto.CREATOR);
    }

    public void addPhoto(AlbumPhoto photo) {
        // Appends without sorting; AlbumModel adds photos newest first, which keeps the list
        // newest first.
        photos.add(photo);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(coverImageUri, flags);
        dest.writeTypedList(photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
