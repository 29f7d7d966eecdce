/*
 * Gives typed access to the component_choice layout: a CardView root, a LinearLayout for options
 * and a TextView for the question. Both inflate overloads pass the inflated root to bind, which
 * resolves the two children by id and throws if either is absent, so a returned instance never
 * holds null fields.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ComponentChoiceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout containerOptionsMultiple;

  @NonNull
  public final TextView textQuestion;

  private ComponentChoiceBinding(@NonNull CardView rootView,
      @NonNull LinearLayout containerOptionsMultiple, @NonNull TextView textQuestion) {
    this.rootView = rootView;
    this.containerOptionsMultiple = containerOptionsMultiple;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes root the card itself; parent, if given, only supplies
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.component_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and the first missing child breaks out with its id left in id; a
    // missing text_question therefore reports that name.
    missingId: {
      id = R.id.container_options_multiple;
      LinearLayout containerOptionsMultiple = ViewBindings.findChildViewById(rootView, id);
      if (containerOptionsMultiple == null) {
        break missingId;
      }

      id = R.id.text_question;
      TextView textQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textQuestion == null) {
        break missingId;
      }

      // Fails with ClassCastException if the bound root is not a CardView.
      return new ComponentChoiceBinding((CardView) rootView, containerOptionsMultiple,
          textQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
