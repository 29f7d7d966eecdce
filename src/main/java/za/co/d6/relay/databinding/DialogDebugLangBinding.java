/*
 * Binds the dialog_debug_lang layout, a LinearLayout root with a single EditText, to typed fields.
 * Both inflate overloads inflate the layout and end in bind, which fails fast with the missing
 * view's resource name if the EditText is absent.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class DialogDebugLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editAppLang;

  private DialogDebugLangBinding(@NonNull LinearLayout rootView, @NonNull EditText editAppLang) {
    this.rootView = rootView;
    this.editAppLang = editAppLang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDebugLangBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload never attaches the view; the caller adds getRoot() to a container or dialog
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDebugLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root; any parent is used only
    // for LayoutParams, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_debug_lang, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDebugLangBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // id is set before the lookup so that the throw below can report exactly this id when the
      // EditText is missing.
      id = com.d6.schools.R.id.edit_app_lang;
      EditText editAppLang = ViewBindings.findChildViewById(rootView, id);
      if (editAppLang == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new DialogDebugLangBinding((LinearLayout) rootView, editAppLang);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
