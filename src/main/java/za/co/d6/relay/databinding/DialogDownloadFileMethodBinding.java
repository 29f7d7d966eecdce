/*
 * Binds the dialog_download_file_method layout to typed fields: a LinearLayout root holding two
 * Buttons, three CheckableCardViews, an ImageView and two TextViews. Both inflate overloads
 * inflate the layout and then call bind, which resolves the eight children in declaration order. A
 * binding is returned only when all eight are present; the first missing child aborts with its
 * resource name, so ids further down the list are never checked in that call. The
 * CheckableCardView fields are the app's own view type, so the layout must declare those children
 * with that class for the lookups to type-check at runtime.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;
import za.co.d6.relay.presentation.views.CheckableCardView;

public final class DialogDownloadFileMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAlways;

  /**
   * One of three CheckableCardView fields; the binding only holds them, and any checked-state
   * coordination among them is left to callers.
   */
  @NonNull
  public final CheckableCardView buttonMethodDownload;

  @NonNull
  public final CheckableCardView buttonMethodExternal;

  @NonNull
  public final CheckableCardView buttonMethodOnline;

  @NonNull
  public final Button buttonOnce;

  @NonNull
  public final ImageView imageFileType;

  @NonNull
  public final TextView textFileName;

  @NonNull
  public final TextView textFileSize;

  private DialogDownloadFileMethodBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAlways, @NonNull CheckableCardView buttonMethodDownload,
      @NonNull CheckableCardView buttonMethodExternal,
      @NonNull CheckableCardView buttonMethodOnline, @NonNull Button buttonOnce,
      @NonNull ImageView imageFileType, @NonNull TextView textFileName,
      @NonNull TextView textFileSize) {
    this.rootView = rootView;
    this.buttonAlways = buttonAlways;
    this.buttonMethodDownload = buttonMethodDownload;
    this.buttonMethodExternal = buttonMethodExternal;
    this.buttonMethodOnline = buttonMethodOnline;
    this.buttonOnce = buttonOnce;
    this.imageFileType = imageFileType;
    this.textFileName = textFileName;
    this.textFileSize = textFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadFileMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the returned root must be placed by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadFileMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; a given parent
    // supplies only LayoutParams.
    View root = inflater.inflate(R.layout.dialog_download_file_method, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadFileMethodBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each step stores the id before searching, so on a break id names the exact view that was
    // absent. For example, if button_always and button_method_download exist but
    // button_method_external does not, the message names button_method_external and the last five
    // ids are not looked up.
    missingId: {
      id = com.d6.schools.R.id.button_always;
      Button buttonAlways = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlways == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_method_download;
      // The result is assigned to a CheckableCardView; a child with this id of an unrelated view
      // class would fail with ClassCastException rather than being reported as missing.
      CheckableCardView buttonMethodDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonMethodDownload == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_method_external;
      CheckableCardView buttonMethodExternal = ViewBindings.findChildViewById(rootView, id);
      if (buttonMethodExternal == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_method_online;
      CheckableCardView buttonMethodOnline = ViewBindings.findChildViewById(rootView, id);
      if (buttonMethodOnline == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_once;
      Button buttonOnce = ViewBindings.findChildViewById(rootView, id);
      if (buttonOnce == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.image_file_type;
      ImageView imageFileType = ViewBindings.findChildViewById(rootView, id);
      if (imageFileType == null) {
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

      // All eight references are non-null at this point; the LinearLayout cast still throws if the
      // layout's root has another type.
      return new DialogDownloadFileMethodBinding((LinearLayout) rootView, buttonAlways,
          buttonMethodDownload, buttonMethodExternal, buttonMethodOnline, buttonOnce, imageFileType,
          textFileName, textFileSize);
    }
    // getResourceName converts the remembered id into package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
