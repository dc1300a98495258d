package cool.timo.android.inner.view.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One image or video from the media store, or a file the picker produced from one (a video cover,
 * a cropped image). Sizes are in bytes, times and durations in milliseconds.
 */
public class AlbumPhoto implements Parcelable {

    public String name;
    public Uri uri;
    /** Absolute file path; may be null when only the uri is known. */
    public String path;
    /** Last modification time in milliseconds. */
    public long time;
    public int width;
    public int height;
    public long size;
    /** Video length in milliseconds, 0 for images. */
    public long duration;
    /** The MIME type for media-store items, such as "video/mp4", or a file suffix such as "jpg". */
    public String type;
    /** Whether the photo is in the current album selection. */
    public boolean selected;
    /** Whether the original file was asked for, copied from Setting when the result is built. */
    public boolean selectedOriginal;

    public AlbumPhoto(String name, Uri uri, String path, long time, int width, int height, long size,
                      long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    /**
     * A still taken from a video: the file holds the frame, and the video's width and height are
     * kept, since a frame has the video's dimensions.
     */
    public AlbumPhoto(AlbumPhoto video, File file, String type) {
        this(file.getName(), Uri.fromFile(file), file.getAbsolutePath(), file.lastModified(),
                video.width, video.height, file.length(), 0L, type);
    }

    /**
     * An image known only by its uri, such as a cropped result. A file uri also gives the path.
     */
    public AlbumPhoto(Uri uri, int width, int height, String type) {
        this(uri.getLastPathSegment(), uri, "file".equals(uri.getScheme()) ? uri.getPath() : null,
                System.currentTimeMillis(), width, height, 0L, 0L, type);
    }

    protected AlbumPhoto(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        time = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        type = in.readString();
        selected = in.readByte() != 0;
        selectedOriginal = in.readByte() != 0;
    }

    public boolean isVideo() {
        return type != null && type.startsWith("video");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(type);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (selectedOriginal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumPhoto> CREATOR = new Creator<AlbumPhoto>() {
        @Override
        public AlbumPhoto createFromParcel(Parcel in) {
            return new AlbumPhoto(in);
        }

        @Override
        public AlbumPhoto[] newArray(int size) {
            return new AlbumPhoto[size];
        }
    };
}
