/*
 * Wraps the LinearLayout root of fragment_setup; no child views are looked up, so bind() only
 * checks the view for null and casts it. The inflate overloads build the layout unattached, add it
 * to the parent when asked and pass it to bind().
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

/**
 * fragment_setup has no views the code looks up, only its LinearLayout root.
 */
public final class FragmentSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSetupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView, since @NonNull does not
    // stop a Java caller from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of another type fails with ClassCastException.
    return new FragmentSetupBinding((LinearLayout) rootView);
  }
}
