/*
 * Wraps the component_compose_image layout: a FrameLayout root and seven required children, among
 * them a card, in-progress and upload containers, an error icon, a refresh button, a circular
 * progress indicator and a FullScreenImageView from the app's own views package. Both inflate
 * overloads feed the inflated root into bind, which finds each child by id in order and builds the
 * instance only when all are present; otherwise it throws with the missing view's name.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import za.co.d6.relay.R;
import za.co.d6.relay.presentation.views.FullScreenImageView;

public final class ComponentComposeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonRefresh;

  @NonNull
  public final CardView containerImage;

  @NonNull
  public final RelativeLayout containerInProgress;

  @NonNull
  public final RelativeLayout containerUpload;

  @NonNull
  public final ImageView error;

  @NonNull
  public final FullScreenImageView image;

  @NonNull
  public final CircularProgressIndicator progressBar;

  /**
   * Private, so every instance comes from bind with all seven lookups already done.
   */
  private ComponentComposeImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonRefresh, @NonNull CardView containerImage,
      @NonNull RelativeLayout containerInProgress, @NonNull RelativeLayout containerUpload,
      @NonNull ImageView error, @NonNull FullScreenImageView image,
      @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.buttonRefresh = buttonRefresh;
    this.containerImage = containerImage;
    this.containerInProgress = containerInProgress;
    this.containerUpload = containerUpload;
    this.error = error;
    this.image = image;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is this layout's FrameLayout; when attachToParent is true the
    // caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.component_compose_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposeImageBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks here to the throw with id left at the failing view's id; for example,
    // a missing container_upload reports that name even if image is missing too.
    missingId: {
      id = R.id.button_refresh;
      ImageView buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.container_image;
      CardView containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.container_in_progress;
      RelativeLayout containerInProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerInProgress == null) {
        break missingId;
      }

      id = R.id.container_upload;
      RelativeLayout containerUpload = ViewBindings.findChildViewById(rootView, id);
      if (containerUpload == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.image;
      // The assignment fixes the expected type, so a view with this id that is not a
      // FullScreenImageView fails with ClassCastException instead of a missing-view error.
      FullScreenImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a FrameLayout.
      return new ComponentComposeImageBinding((FrameLayout) rootView, buttonRefresh, containerImage,
          containerInProgress, containerUpload, error, image, progressBar);
    }
    // Reached only when a lookup failed; the resource name makes the message point at the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
