/*
 * Binds the spinner's selected-item layout, a single TextView used as both root and text1. inflate
 * builds it and optionally adds it to a parent, and bind wraps it without any child lookup.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import za.co.d6.relay.R;

public final class SpinnerItemSelectedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SpinnerItemSelectedBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view has no container layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_selected, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemSelectedBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView so a null never ends up stored in the final fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is simply the root cast to TextView; a different root type throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new SpinnerItemSelectedBinding((TextView) rootView, text1);
  }
}
