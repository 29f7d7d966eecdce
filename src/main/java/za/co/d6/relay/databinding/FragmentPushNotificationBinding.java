/*
 * Holds the LinearLayout root of fragment_push_notification and its next and not-now buttons.
 * inflate() builds the layout without attaching, adds it to parent when attachToParent is true,
 * then calls bind(), which finds both buttons by id and throws naming the first one absent.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

/** View binding for fragment_push_notification. */
public final class FragmentPushNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonNotNow;

  private FragmentPushNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull Button buttonNotNow) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonNotNow = buttonNotNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout's own root, so bind() receives the LinearLayout
    // even when a parent is given; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_push_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so breaking out of this block leaves id pointing at the
    // view that was not found.
    missingId: {
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_not_now;
      Button buttonNotNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotNow == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another type throws ClassCastException.
      return new FragmentPushNotificationBinding((LinearLayout) rootView, buttonNext, buttonNotNow);
    }
    // getResourceName gives the view's full resource name, making the message say which button the
    // layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
