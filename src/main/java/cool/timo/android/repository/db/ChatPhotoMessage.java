/*
 * Chat message that also carries a PhotoImageMessage payload, exposed through a plain getter and
 * setter.
 */
package cool.timo.android.repository.db;

import cool.timo.android.repository.model.PhotoImageMessage;

public class ChatPhotoMessage extends ChatMessage {
    private PhotoImageMessage photoImage;

    public PhotoImageMessage getPhotoImage() {
        return photoImage;
    }

    public void setPhotoImage(PhotoImageMessage photoImage) {
        this.photoImage = photoImage;
    }
}
