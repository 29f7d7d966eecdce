/*
 * Gives typed access to the five views of the OTP update sheet, rooted at a RelativeLayout. The
 * inflate overloads create the view tree and hand its root to bind. bind resolves button_next,
 * container, edit_otp, loader and text_prompt in that order and throws, naming the first absent
 * ID, if any is missing. The IDs button_next, container and loader also appear in the email and
 * phone sheets, but each lookup is confined to the tree under its own root.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class FragmentUpdateOtpSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText editOtp;

  @NonNull
  public final RelativeLayout loader;

  /**
   * Required like every other field, so a layout variant without text_prompt cannot be bound by
   * this class.
   */
  @NonNull
  public final TextView textPrompt;

  private FragmentUpdateOtpSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNext, @NonNull ConstraintLayout container, @NonNull EditText editOtp,
      @NonNull RelativeLayout loader, @NonNull TextView textPrompt) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.container = container;
    this.editOtp = editOtp;
    this.loader = loader;
    this.textPrompt = textPrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateOtpSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateOtpSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation ignores attachToParent so that the parent is used only for layout parameters; the
    // conditional add below performs the attach.
    View root = inflater.inflate(R.layout.fragment_update_otp_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateOtpSheetBinding bind(@NonNull View rootView) {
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

      // An ID of another type, or no view at all under edit_otp, ends binding here: the wrong
      // class gives ClassCastException, and null gives the missing-ID error.
      id = R.id.edit_otp;
      EditText editOtp = ViewBindings.findChildViewById(rootView, id);
      if (editOtp == null) {
        break missingId;
      }

      id = R.id.loader;
      RelativeLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The final lookup, so text_prompt is reported only when all four earlier views are present.
      id = R.id.text_prompt;
      TextView textPrompt = ViewBindings.findChildViewById(rootView, id);
      if (textPrompt == null) {
        break missingId;
      }

      // Binding succeeds only if the root cast holds, so the sheet's top element must be a
      // RelativeLayout.
      return new FragmentUpdateOtpSheetBinding((RelativeLayout) rootView, buttonNext, container,
          editOtp, loader, textPrompt);
    }
    // Turns the stored integer ID into a readable resource name before throwing, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
