/*
 * Binds the footer_pagination_list layout, whose root is itself a ProgressBar, to a typed binding.
 * bind does not look up any children and exposes the same ProgressBar both as the root and as
 * loaderPagination.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import za.co.d6.relay.R;

public final class FooterPaginationListBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  /**
   * Refers to the very same object as rootView, so changing its visibility or progress also
   * changes what getRoot() returns.
   */
  @NonNull
  public final ProgressBar loaderPagination;

  private FooterPaginationListBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar loaderPagination) {
    this.rootView = rootView;
    this.loaderPagination = loaderPagination;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterPaginationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and without attaching it; callers such as a list footer must
    // add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterPaginationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ProgressBar itself is returned and handed to bind; a non-null
    // parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.footer_pagination_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterPaginationListBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check makes a null root fail immediately
    // instead of producing a binding with two null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The one view fills both constructor arguments; a root of any type other than ProgressBar
    // throws ClassCastException at the first cast.
    return new FooterPaginationListBinding((ProgressBar) rootView, (ProgressBar) rootView);
  }
}
