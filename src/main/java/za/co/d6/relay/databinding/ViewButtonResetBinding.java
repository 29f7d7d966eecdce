/*
 * Binds a reset button layout whose only view is a Button, exposed as elevatedButton and as the
 * root; both refer to one object. inflate builds it, and bind checks for null before the cast.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import za.co.d6.relay.R;

public final class ViewButtonResetBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button elevatedButton;

  private ViewButtonResetBinding(@NonNull Button rootView, @NonNull Button elevatedButton) {
    this.rootView = rootView;
    this.elevatedButton = elevatedButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewButtonResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewButtonResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the Button itself because the inflater is told not to attach.
    View root = inflater.inflate(R.layout.view_button_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewButtonResetBinding bind(@NonNull View rootView) {
    // A null argument raises NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException follows if the layout root is not a Button.
    Button elevatedButton = (Button) rootView;

    return new ViewButtonResetBinding((Button) rootView, elevatedButton);
  }
}
