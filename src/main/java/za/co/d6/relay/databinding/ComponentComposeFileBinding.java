/*
 * Wraps the component_compose_file layout: a FrameLayout root and nine required children covering
 * two buttons, a card, an in-progress container, an error icon, a file-type image, a circular
 * progress indicator and two text views. Both inflate overloads delegate to bind, which resolves
 * the children by id in a fixed order and only then calls the private constructor. A missing child
 * ends in an exception naming it, so an instance either has every reference or is never created.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import za.co.d6.relay.R;

public final class ComponentComposeFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ImageView buttonRefresh;

  @NonNull
  public final CardView containerFile;

  @NonNull
  public final RelativeLayout containerInProgress;

  @NonNull
  public final ImageView error;

  @NonNull
  public final ImageView imageFileType;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textFileSize;

  /**
   * Only stores references; private so instances come solely from bind after every lookup has
   * succeeded.
   */
  private ComponentComposeFileBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonClose, @NonNull ImageView buttonRefresh,
      @NonNull CardView containerFile, @NonNull RelativeLayout containerInProgress,
      @NonNull ImageView error, @NonNull ImageView imageFileType,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView textFileName,
      @NonNull TextView textFileSize) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonRefresh = buttonRefresh;
    this.containerFile = containerFile;
    this.containerInProgress = containerInProgress;
    this.error = error;
    this.imageFileType = imageFileType;
    this.progressBar = progressBar;
    this.textFileName = textFileName;
    this.textFileSize = textFileSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposeFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so it is the FrameLayout itself; parent only lends layout
    // params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.component_compose_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposeFileBinding bind(@NonNull View rootView) {
    int id;
    // Any failed check breaks out of this block to the throw, leaving id set to the id of the view
    // that was missing.
    missingId: {
      id = R.id.button_close;
      ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_refresh;
      ImageView buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.container_file;
      CardView containerFile = ViewBindings.findChildViewById(rootView, id);
      if (containerFile == null) {
        break missingId;
      }

      id = R.id.container_in_progress;
      RelativeLayout containerInProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerInProgress == null) {
        break missingId;
      }

      // The first failing lookup decides the reported name: if both error and progress_bar are
      // missing, only error is reported because it is checked earlier.
      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.image_file_type;
      ImageView imageFileType = ViewBindings.findChildViewById(rootView, id);
      if (imageFileType == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The result is typed by this assignment, so a view with this id that is not a
      // CircularProgressIndicator raises ClassCastException rather than a missing-view error.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_file_name;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = R.id.text_file_size;
      TextView textFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textFileSize == null) {
        break missingId;
      }

      // Fails with ClassCastException if the bound root is not a FrameLayout.
      return new ComponentComposeFileBinding((FrameLayout) rootView, buttonClose, buttonRefresh,
          containerFile, containerInProgress, error, imageFileType, progressBar, textFileName,
          textFileSize);
    }
    // getResourceName turns the numeric id back into its resource name for the message; it runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
