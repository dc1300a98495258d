/*
 * Binds a SmartRefreshLayout and a RecyclerView from the layout_emoji layout, which is merged into
 * a container supplied by the caller. inflate adds the layout's children to that container and
 * binds against the container itself. As a result, getRoot returns the caller's own view rather
 * than a new one.
 */
package cool.timo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cool.timo.android.R;

public final class LayoutEmojiBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SmartRefreshLayout emojiRefresh;

  @NonNull
  public final RecyclerView rvEmoji;

  private LayoutEmojiBinding(@NonNull View rootView, @NonNull SmartRefreshLayout emojiRefresh,
      @NonNull RecyclerView rvEmoji) {
    this.rootView = rootView;
    this.emojiRefresh = emojiRefresh;
    this.rvEmoji = rvEmoji;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_emoji, parent);
    // bind searches the whole parent for emoji_refresh and rv_emoji, not just the newly added
    // children.
    return bind(parent);
  }

  @NonNull
  public static LayoutEmojiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emoji_refresh;
      SmartRefreshLayout emojiRefresh = ViewBindings.findChildViewById(rootView, id);
      if (emojiRefresh == null) {
        break missingId;
      }

      id = R.id.rv_emoji;
      RecyclerView rvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (rvEmoji == null) {
        break missingId;
      }

      // No cast is needed here, since the root stays a plain View.
      return new LayoutEmojiBinding(rootView, emojiRefresh, rvEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
