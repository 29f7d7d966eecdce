/*
 * Binds the component-button item, whose root is a FrameLayout holding one required ImageView.
 * inflate creates the tree and defers to bind. bind either returns a binding whose buttonImage is
 * set or throws a NullPointerException carrying the resource name of the absent ID.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ListItemComponentButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonImage;

  private ListItemComponentButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonImage) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemComponentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a free-standing root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemComponentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params. Attaching is a separate addView call, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_component_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemComponentButtonBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      // Unlike most rows, the root here is cast to FrameLayout, so a root of any other type throws
      // ClassCastException.
      return new ListItemComponentButtonBinding((FrameLayout) rootView, buttonImage);
    }
    // The single lookup means the error always names R.id.button_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
