/*
 * Exposes the three CheckableCardView choices of the media-method dialog layout, which has a
 * LinearLayout root. Both inflate methods create the layout and pass it to bind. bind resolves
 * camera, file and image in that order, then either returns a binding holding all three or throws
 * an exception naming the first id it could not find.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;
import za.co.d6.relay.presentation.views.CheckableCardView;

public final class DialogSelectMediaMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableCardView buttonMethodCamera;

  @NonNull
  public final CheckableCardView buttonMethodFile;

  @NonNull
  public final CheckableCardView buttonMethodImage;

  private DialogSelectMediaMethodBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableCardView buttonMethodCamera,
      @NonNull CheckableCardView buttonMethodFile,
      @NonNull CheckableCardView buttonMethodImage) {
    this.rootView = rootView;
    this.buttonMethodCamera = buttonMethodCamera;
    this.buttonMethodFile = buttonMethodFile;
    this.buttonMethodImage = buttonMethodImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind was given.
    return rootView;
  }

  @NonNull
  public static DialogSelectMediaMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectMediaMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so the binding's root is the layout
    // root whether or not it is attached.
    View root = inflater.inflate(R.layout.dialog_select_media_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectMediaMethodBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves the failing id in place for the
    // message below.
    missingId: {
      id = R.id.button_method_camera;
      CheckableCardView buttonMethodCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonMethodCamera == null) {
        break missingId;
      }

      id = R.id.button_method_file;
      CheckableCardView buttonMethodFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonMethodFile == null) {
        break missingId;
      }

      id = R.id.button_method_image;
      CheckableCardView buttonMethodImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonMethodImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new DialogSelectMediaMethodBinding((LinearLayout) rootView, buttonMethodCamera,
          buttonMethodFile, buttonMethodImage);
    }
    // Turns the missing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
