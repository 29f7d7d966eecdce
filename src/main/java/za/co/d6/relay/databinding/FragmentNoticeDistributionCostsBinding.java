/*
 * Holds the LinearLayout root of fragment_notice_distribution_costs with its three buttons and the
 * SMS cost text, each found once by id so callers reach them as fields. inflate() builds the
 * layout unattached, adds it to parent only when asked, and passes it to bind(), which looks the
 * views up in turn and fails on the first one absent.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

/** View binding for fragment_notice_distribution_costs. */
public final class FragmentNoticeDistributionCostsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonNoSms;

  @NonNull
  public final TextView textSmsCost;

  private FragmentNoticeDistributionCostsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonConfirm, @NonNull Button buttonNoSms,
      @NonNull TextView textSmsCost) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonNoSms = buttonNoSms;
    this.textSmsCost = textSmsCost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeDistributionCostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeDistributionCostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent, which is the
    // view bind() casts; attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_notice_distribution_costs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeDistributionCostsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each step writes the id it is about to look up into id, so a break leaves id
    // naming the missing view; the block returns only when all four views are found.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_no_sms;
      Button buttonNoSms = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoSms == null) {
        break missingId;
      }

      id = R.id.text_sms_cost;
      TextView textSmsCost = ViewBindings.findChildViewById(rootView, id);
      if (textSmsCost == null) {
        break missingId;
      }

      // A layout whose root is not a LinearLayout throws ClassCastException here.
      return new FragmentNoticeDistributionCostsBinding((LinearLayout) rootView, buttonCancel,
          buttonConfirm, buttonNoSms, textSmsCost);
    }
    // The missing id is turned into its resource name, such as package:id/button_no_sms, so the
    // exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
