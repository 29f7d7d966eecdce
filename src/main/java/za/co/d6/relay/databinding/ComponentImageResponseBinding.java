/*
 * Binds the component_image_response layout to typed fields: add, refresh and init buttons, error,
 * image, in-progress and upload containers, two progress views, and question text. Its root is a
 * LinearLayout, and getRoot returns it with that type. The inflate overloads build the layout and
 * pass its root to bind, which looks up all ten children and builds the binding only if every one
 * is found; otherwise it throws, naming the first missing view.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import za.co.d6.relay.R;
import za.co.d6.relay.presentation.views.FullScreenImageView;

public final class ComponentImageResponseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton buttonAdd;

  @NonNull
  public final LinearLayout buttonInit;

  @NonNull
  public final FloatingActionButton buttonRefresh;

  @NonNull
  public final LinearLayout containerError;

  /**
   * Typed as FullScreenImageView from the app's presentation views, so the layout must declare
   * that class under container_image, or the assignment after the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final FullScreenImageView containerImage;

  @NonNull
  public final CardView containerInProgress;

  @NonNull
  public final FrameLayout containerUpload;

  /**
   * Two progress views are bound, this Material CircularProgressIndicator and the framework
   * ProgressBar below. Each has its own ID, so callers can drive them separately.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ProgressBar progressBarLoad;

  @NonNull
  public final TextView textQuestion;

  private ComponentImageResponseBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton buttonAdd, @NonNull LinearLayout buttonInit,
      @NonNull FloatingActionButton buttonRefresh, @NonNull LinearLayout containerError,
      @NonNull FullScreenImageView containerImage, @NonNull CardView containerInProgress,
      @NonNull FrameLayout containerUpload, @NonNull CircularProgressIndicator progressBar,
      @NonNull ProgressBar progressBarLoad, @NonNull TextView textQuestion) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonInit = buttonInit;
    this.buttonRefresh = buttonRefresh;
    this.containerError = containerError;
    this.containerImage = containerImage;
    this.containerInProgress = containerInProgress;
    this.containerUpload = containerUpload;
    this.progressBar = progressBar;
    this.progressBarLoad = progressBarLoad;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching happens below so that bind receives
    // the layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.component_image_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageResponseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search so that after a break it names the view that was not
    // found; once one view is missing, none of the later lookups run.
    missingId: {
      id = com.d6.schools.R.id.button_add;
      FloatingActionButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_init;
      LinearLayout buttonInit = ViewBindings.findChildViewById(rootView, id);
      if (buttonInit == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_refresh;
      FloatingActionButton buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_error;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_image;
      FullScreenImageView containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_in_progress;
      CardView containerInProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerInProgress == null) {
        break missingId;
      }

      // Unlike the other IDs here, this one is read from za.co.d6.relay.R, the R class imported at
      // the top of the file.
      id = R.id.container_upload;
      FrameLayout containerUpload = ViewBindings.findChildViewById(rootView, id);
      if (containerUpload == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.progress_bar_load;
      ProgressBar progressBarLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoad == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_question;
      TextView textQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textQuestion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten lookups succeed; a root of another
      // type throws ClassCastException here.
      return new ComponentImageResponseBinding((LinearLayout) rootView, buttonAdd, buttonInit,
          buttonRefresh, containerError, containerImage, containerInProgress, containerUpload,
          progressBar, progressBarLoad, textQuestion);
    }
    // getResourceName resolves the failing id through the root's Resources so the message carries
    // the view's name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
