/*
 * Exposes the stack image item's two labels, an amount and a name, under a LinearLayout root.
 * inflate builds the layout, and bind finds text_amount and then text_name by id. It stops with a
 * NullPointerException that names whichever view is missing first. Renaming either id in the
 * layout without updating this class makes every bind of the layout fail.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class StackItemImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textName;

  private StackItemImageBinding(@NonNull LinearLayout rootView, @NonNull TextView textAmount,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.textAmount = textAmount;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StackItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StackItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the item root; the optional attach is
    // done by addView.
    View root = inflater.inflate(R.layout.stack_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StackItemImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      // Both ids come from an R class other than the layout's own; they must still match the ids
      // inside stack_item_image.
      id = com.d6.schools.R.id.text_amount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new StackItemImageBinding((LinearLayout) rootView, textAmount, textName);
    }
    // Example: if text_amount is found but text_name is not, id holds text_name's id here and the
    // message ends in id/text_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
