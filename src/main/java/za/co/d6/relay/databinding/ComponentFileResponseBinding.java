/*
 * Binds the component_file_response layout to typed fields: a CardView with add and refresh image
 * buttons, a file container, an in-progress container with a circular progress indicator, an error
 * icon, a file-type image, and file-name and question text. Both inflate overloads lead to bind,
 * which looks up the nine children in a fixed order and returns a binding only when all are
 * present. A missing view ends the lookups at once and raises NullPointerException naming that
 * view, so no partly bound object escapes.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import za.co.d6.relay.R;

public final class ComponentFileResponseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView buttonAdd;

  @NonNull
  public final ImageView buttonRefresh;

  @NonNull
  public final LinearLayout containerFile;

  @NonNull
  public final RelativeLayout containerInProgress;

  @NonNull
  public final ImageView icError;

  @NonNull
  public final ImageView imageFileType;

  /**
   * Typed as the Material CircularProgressIndicator, so the layout must use that class for
   * progress_bar, or the assignment after the lookup fails with ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textQuestion;

  private ComponentFileResponseBinding(@NonNull CardView rootView, @NonNull ImageView buttonAdd,
      @NonNull ImageView buttonRefresh, @NonNull LinearLayout containerFile,
      @NonNull RelativeLayout containerInProgress, @NonNull ImageView icError,
      @NonNull ImageView imageFileType, @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView textFileName, @NonNull TextView textQuestion) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonRefresh = buttonRefresh;
    this.containerFile = containerFile;
    this.containerInProgress = containerInProgress;
    this.icError = icError;
    this.imageFileType = imageFileType;
    this.progressBar = progressBar;
    this.textFileName = textFileName;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFileResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached instance whose root has no parent-derived layout parameters until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFileResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent
    // while still returning the root itself, which bind needs. Setting attachToParent to true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.component_file_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFileResponseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and each assigns id first, so a break leaves id on the first view
    // not found and later views are never searched.
    missingId: {
      id = com.d6.schools.R.id.button_add;
      ImageView buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_refresh;
      ImageView buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_file;
      LinearLayout containerFile = ViewBindings.findChildViewById(rootView, id);
      if (containerFile == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_in_progress;
      RelativeLayout containerInProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerInProgress == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.ic_error;
      ImageView icError = ViewBindings.findChildViewById(rootView, id);
      if (icError == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.image_file_type;
      ImageView imageFileType = ViewBindings.findChildViewById(rootView, id);
      if (imageFileType == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_file_name;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_question;
      TextView textQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textQuestion == null) {
        break missingId;
      }

      // The root is cast to CardView last, so a wrong root type shows up only after all nine
      // children were found.
      return new ComponentFileResponseBinding((CardView) rootView, buttonAdd, buttonRefresh,
          containerFile, containerInProgress, icError, imageFileType, progressBar, textFileName,
          textQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
