/*
 * Gives typed access to the three buttons of the help-selection dialog layout, whose root is a
 * LinearLayout. inflate builds the layout and hands it to bind. bind finds each button by id and
 * fails with a NullPointerException naming the first one that is absent.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class DialogHelpSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPrivacy;

  @NonNull
  public final Button buttonSupport;

  @NonNull
  public final Button buttonTerms;

  private DialogHelpSelectionBinding(@NonNull LinearLayout rootView, @NonNull Button buttonPrivacy,
      @NonNull Button buttonSupport, @NonNull Button buttonTerms) {
    this.rootView = rootView;
    this.buttonPrivacy = buttonPrivacy;
    this.buttonSupport = buttonSupport;
    this.buttonTerms = buttonTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHelpSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_help_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelpSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported when several are missing; button_privacy
    // is checked first.
    missingId: {
      id = R.id.button_privacy;
      Button buttonPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacy == null) {
        break missingId;
      }

      id = R.id.button_support;
      Button buttonSupport = ViewBindings.findChildViewById(rootView, id);
      if (buttonSupport == null) {
        break missingId;
      }

      id = R.id.button_terms;
      Button buttonTerms = ViewBindings.findChildViewById(rootView, id);
      if (buttonTerms == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogHelpSelectionBinding((LinearLayout) rootView, buttonPrivacy, buttonSupport,
          buttonTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id holding the id of the button that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
