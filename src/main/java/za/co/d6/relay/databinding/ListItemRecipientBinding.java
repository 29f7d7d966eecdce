/*
 * Binds the recipient row: a LinearLayout root with two CardView containers, three
 * AppCompatImageView icons and two TextViews. Both inflate paths end in bind, which searches the
 * seven child IDs one after another and stops at the first one it cannot find. A returned binding
 * therefore has every field non-null; otherwise a NullPointerException names the failing ID, and
 * no partial binding is ever built.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ListItemRecipientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView containerPayment;

  @NonNull
  public final CardView containerResponse;

  @NonNull
  public final AppCompatImageView icPayment;

  @NonNull
  public final AppCompatImageView icResponse;

  @NonNull
  public final AppCompatImageView icState;

  @NonNull
  public final TextView textLastSubmitted;

  @NonNull
  public final TextView textRecipient;

  private ListItemRecipientBinding(@NonNull LinearLayout rootView,
      @NonNull CardView containerPayment, @NonNull CardView containerResponse,
      @NonNull AppCompatImageView icPayment, @NonNull AppCompatImageView icResponse,
      @NonNull AppCompatImageView icState, @NonNull TextView textLastSubmitted,
      @NonNull TextView textRecipient) {
    this.rootView = rootView;
    this.containerPayment = containerPayment;
    this.containerResponse = containerResponse;
    this.icPayment = icPayment;
    this.icResponse = icResponse;
    this.icState = icState;
    this.textLastSubmitted = textLastSubmitted;
    this.textRecipient = textRecipient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is unattached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. Attaching is the explicit addView below, which
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRecipientBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Search order is container_payment, container_response, ic_payment, ic_response, ic_state,
    // text_last_submitted, text_recipient. When several IDs are absent, the earliest in this order
    // is the one reported.
    missingId: {
      id = R.id.container_payment;
      CardView containerPayment = ViewBindings.findChildViewById(rootView, id);
      if (containerPayment == null) {
        break missingId;
      }

      id = R.id.container_response;
      CardView containerResponse = ViewBindings.findChildViewById(rootView, id);
      if (containerResponse == null) {
        break missingId;
      }

      id = R.id.ic_payment;
      AppCompatImageView icPayment = ViewBindings.findChildViewById(rootView, id);
      if (icPayment == null) {
        break missingId;
      }

      id = R.id.ic_response;
      AppCompatImageView icResponse = ViewBindings.findChildViewById(rootView, id);
      if (icResponse == null) {
        break missingId;
      }

      id = R.id.ic_state;
      AppCompatImageView icState = ViewBindings.findChildViewById(rootView, id);
      if (icState == null) {
        break missingId;
      }

      id = R.id.text_last_submitted;
      TextView textLastSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (textLastSubmitted == null) {
        break missingId;
      }

      id = R.id.text_recipient;
      TextView textRecipient = ViewBindings.findChildViewById(rootView, id);
      if (textRecipient == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all seven
      // lookups have already succeeded.
      return new ListItemRecipientBinding((LinearLayout) rootView, containerPayment,
          containerResponse, icPayment, icResponse, icState, textLastSubmitted, textRecipient);
    }
    // For example, if ic_response and text_recipient are both absent, the search stops at
    // ic_response, and only R.id.ic_response appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
