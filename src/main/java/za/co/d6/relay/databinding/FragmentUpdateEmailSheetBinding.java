/*
 * Gives typed access to the four views of the email update sheet, whose root is a RelativeLayout.
 * The inflate overloads build the view tree and pass its root to bind. bind looks up button_next,
 * container, edit_email and loader in that order and creates the binding only if all four exist;
 * otherwise it throws with the name of the first missing ID.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class FragmentUpdateEmailSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText editEmail;

  /**
   * Declared as a RelativeLayout, so the layout's loader element must be that type or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final RelativeLayout loader;

  private FragmentUpdateEmailSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNext, @NonNull ConstraintLayout container,
      @NonNull EditText editEmail, @NonNull RelativeLayout loader) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.container = container;
    this.editEmail = editEmail;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateEmailSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateEmailSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters at this point. The attach below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_update_email_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateEmailSheetBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      // Checked last: if both edit_email and loader are missing, the error names edit_email.
      id = R.id.loader;
      RelativeLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The cast requires the sheet's top element to be a RelativeLayout; any other type throws
      // ClassCastException here, after every lookup has passed.
      return new FragmentUpdateEmailSheetBinding((RelativeLayout) rootView, buttonNext, container,
          editEmail, loader);
    }
    // id still holds the failed lookup's ID, because each break happens right after that ID is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
