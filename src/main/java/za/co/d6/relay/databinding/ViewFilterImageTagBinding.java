/*
 * Wraps the image-tag filter layout, a single Chip that serves as both the root and the textTitle
 * field. inflate builds it and optionally attaches it; bind skips id lookup because the only view
 * is the root.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import za.co.d6.relay.R;

public final class ViewFilterImageTagBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip textTitle;

  private ViewFilterImageTagBinding(@NonNull Chip rootView, @NonNull Chip textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterImageTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the chip comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterImageTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_filter_image_tag, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterImageTagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textTitle is the root viewed as a Chip; a different root type throws ClassCastException.
    Chip textTitle = (Chip) rootView;

    return new ViewFilterImageTagBinding((Chip) rootView, textTitle);
  }
}
