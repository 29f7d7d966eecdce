/*
 * Binds the dialog_thank_you_feedback layout, a LinearLayout root with no bound children, so the
 * binding is only a typed handle on the root view.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import za.co.d6.relay.R;

public final class DialogThankYouFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogThankYouFeedbackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThankYouFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither overload adds the view to anything unless attachToParent is true.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThankYouFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_thank_you_feedback, parent, false);
    if (attachToParent) {
      // This throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThankYouFeedbackBinding bind(@NonNull View rootView) {
    // The explicit null check matters because casting null does not throw; without it, bind would
    // return a binding whose getRoot() is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no children to look up, so the only remaining failure is a ClassCastException when
    // the root is not a LinearLayout.
    return new DialogThankYouFeedbackBinding((LinearLayout) rootView);
  }
}
