/*
 * Binds the single required view of view_voice_room_share_channel, inflating the layout into a
 * caller's container and using that container as the root. bind throws a NullPointerException
 * naming shareIconIv's resource when it is absent.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cool.timo.android.R;

public final class ViewVoiceRoomShareChannelBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView shareIconIv;

    private ViewVoiceRoomShareChannelBinding(@NonNull View rootView, @NonNull ImageView shareIconIv) {
        this.rootView = rootView;
        this.shareIconIv = shareIconIv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is attached to parent, and parent, not a newly created view, becomes the root
     * that getRoot returns.
     */
    @NonNull
    public static ViewVoiceRoomShareChannelBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation does not stop a null at run time, so this fails early with the message
        // "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_voice_room_share_channel, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewVoiceRoomShareChannelBinding bind(@NonNull View rootView) {
        int id;
        // A break happens only when shareIconIv is missing, leaving id on that ID for the message
        // below.
        missingId: {
            id = R.id.shareIconIv;
            ImageView shareIconIv = ViewBindings.findChildViewById(rootView, id);
            if (shareIconIv == null) {
                break missingId;
            }

            return new ViewVoiceRoomShareChannelBinding(rootView, shareIconIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
