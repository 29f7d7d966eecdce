/*
 * Binds the dialog_download_file layout to typed fields: a LinearLayout root with nine children,
 * made up of four TextViews for file name, size, method and error, a TextView named as a button, a
 * nested LinearLayout container, two ImageViews and a ProgressBar. Callers get a binding from
 * either inflate overload or from bind on an already inflated view; all three paths end in bind.
 * bind resolves the nine children in one fixed sequence and returns a binding only when every one
 * is present. On the first miss it stops and throws with that view's resource name, so one broken
 * id hides any later ones.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class DialogDownloadFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonMethod;

  /**
   * A LinearLayout child separate from rootView; both share the LinearLayout type, but this is
   * found by id below the root rather than being the root itself.
   */
  @NonNull
  public final LinearLayout containerCurrentMethod;

  @NonNull
  public final ImageView imageFileType;

  @NonNull
  public final ImageView imageMethod;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textFileSize;

  @NonNull
  public final TextView textMethod;

  private DialogDownloadFileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonMethod, @NonNull LinearLayout containerCurrentMethod,
      @NonNull ImageView imageFileType, @NonNull ImageView imageMethod,
      @NonNull ProgressBar progressBar, @NonNull TextView textError,
      @NonNull TextView textFileName, @NonNull TextView textFileSize,
      @NonNull TextView textMethod) {
    this.rootView = rootView;
    this.buttonMethod = buttonMethod;
    this.containerCurrentMethod = containerCurrentMethod;
    this.imageFileType = imageFileType;
    this.imageMethod = imageMethod;
    this.progressBar = progressBar;
    this.textError = textError;
    this.textFileName = textFileName;
    this.textFileSize = textFileSize;
    this.textMethod = textMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach; the caller must add getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root, not the parent,
    // which bind needs; a non-null parent is only consulted for LayoutParams.
    View root = inflater.inflate(R.layout.dialog_download_file, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadFileBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The nine lookups run in declaration order, each writing id first. If, say, progress_bar is
    // missing, the first four lookups succeed, the block breaks at the fifth, and text_error,
    // text_file_name, text_file_size and text_method are never searched.
    missingId: {
      id = com.d6.schools.R.id.button_method;
      TextView buttonMethod = ViewBindings.findChildViewById(rootView, id);
      if (buttonMethod == null) {
        break missingId;
      }

      // Ids here come from two different R classes; each lookup and any error message uses exactly
      // the class written on its line.
      id = R.id.container_current_method;
      LinearLayout containerCurrentMethod = ViewBindings.findChildViewById(rootView, id);
      if (containerCurrentMethod == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.image_file_type;
      ImageView imageFileType = ViewBindings.findChildViewById(rootView, id);
      if (imageFileType == null) {
        break missingId;
      }

      id = R.id.image_method;
      ImageView imageMethod = ViewBindings.findChildViewById(rootView, id);
      if (imageMethod == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_file_name;
      TextView textFileName = ViewBindings.findChildViewById(rootView, id);
      if (textFileName == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_file_size;
      TextView textFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textFileSize == null) {
        break missingId;
      }

      id = R.id.text_method;
      TextView textMethod = ViewBindings.findChildViewById(rootView, id);
      if (textMethod == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views; the cast then requires the
      // root to be a LinearLayout, or ClassCastException is thrown.
      return new DialogDownloadFileBinding((LinearLayout) rootView, buttonMethod,
          containerCurrentMethod, imageFileType, imageMethod, progressBar, textError,
          textFileName, textFileSize, textMethod);
    }
    // id still holds the failed lookup's value, and getResourceName renders it as
    // package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
