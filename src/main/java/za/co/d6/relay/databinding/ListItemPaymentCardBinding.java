/*
 * Binds the payment-card row: a LinearLayout root that doubles as the card field, plus a selection
 * icon, a card icon and two TextViews. inflate builds the tree and calls bind, which searches the
 * four child IDs in order. bind returns a full binding or throws a NullPointerException naming the
 * first absent ID. The root is both getRoot() and card, so changes to one show on the other.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ListItemPaymentCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView icSelected;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textCardExpires;

  @NonNull
  public final TextView textCardNumber;

  private ListItemPaymentCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
      @NonNull ImageView icSelected, @NonNull ImageView imageIcon,
      @NonNull TextView textCardExpires, @NonNull TextView textCardNumber) {
    this.rootView = rootView;
    this.card = card;
    this.icSelected = icSelected;
    this.imageIcon = imageIcon;
    this.textCardExpires = textCardExpires;
    this.textCardNumber = textCardNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_payment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaymentCardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // card is the root view itself, not a searched child, so it can never trigger the
      // missing-view path. This cast runs before any lookup, so a root of another type throws
      // ClassCastException before any search happens.
      LinearLayout card = (LinearLayout) rootView;

      // The four lookups follow field order: ic_selected, image_icon, text_card_expires,
      // text_card_number.
      id = R.id.ic_selected;
      ImageView icSelected = ViewBindings.findChildViewById(rootView, id);
      if (icSelected == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_card_expires;
      TextView textCardExpires = ViewBindings.findChildViewById(rootView, id);
      if (textCardExpires == null) {
        break missingId;
      }

      id = R.id.text_card_number;
      TextView textCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCardNumber == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as card.
      return new ListItemPaymentCardBinding((LinearLayout) rootView, card, icSelected, imageIcon,
          textCardExpires, textCardNumber);
    }
    // For example, if both icons are found but text_card_expires is not, the message names
    // R.id.text_card_expires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
