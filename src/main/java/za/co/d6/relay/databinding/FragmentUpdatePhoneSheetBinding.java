/*
 * Gives typed access to the five views of the phone update sheet under a RelativeLayout root,
 * including a CountryCodePicker from the com.hbb20 library. The inflate overloads build the view
 * tree and pass its root to bind. bind checks button_next, container, country_code_picker,
 * edit_phone_number and loader in that order. It constructs the binding only when all five are
 * found, and otherwise throws with the first missing ID's resource name.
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

import com.hbb20.CountryCodePicker;

import za.co.d6.relay.R;

public final class FragmentUpdatePhoneSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed as the library's CountryCodePicker, so the layout must place that widget, or a subclass,
   * under country_code_picker, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final EditText editPhoneNumber;

  @NonNull
  public final RelativeLayout loader;

  private FragmentUpdatePhoneSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNext, @NonNull ConstraintLayout container,
      @NonNull CountryCodePicker countryCodePicker, @NonNull EditText editPhoneNumber,
      @NonNull RelativeLayout loader) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.container = container;
    this.countryCodePicker = countryCodePicker;
    this.editPhoneNumber = editPhoneNumber;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePhoneSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePhoneSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when attachToParent is true; the add below attaches
    // afterwards and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_update_phone_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup leaves root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePhoneSheetBinding bind(@NonNull View rootView) {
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

      // The third lookup: if both country_code_picker and loader are missing, the error names
      // country_code_picker.
      id = R.id.country_code_picker;
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.edit_phone_number;
      EditText editPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNumber == null) {
        break missingId;
      }

      id = R.id.loader;
      RelativeLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentUpdatePhoneSheetBinding((RelativeLayout) rootView, buttonNext, container,
          countryCodePicker, editPhoneNumber, loader);
    }
    // id keeps the value assigned just before the failing lookup, which is the ID turned into a
    // name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
