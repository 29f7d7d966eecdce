/*
 * Binds the loader layout, whose root RelativeLayout is the only view and is exposed as loader as
 * well as through getRoot(). inflate builds it, and bind wraps the root after a null check,
 * without looking up children.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import za.co.d6.relay.R;

public final class ViewLoaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loader;

  private ViewLoaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout loader) {
    this.rootView = rootView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the RelativeLayout root is what gets bound, whether or not it is then
    // added to parent.
    View root = inflater.inflate(R.layout.view_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoaderBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loader and rootView are one object; a root that is not a RelativeLayout throws
    // ClassCastException.
    RelativeLayout loader = (RelativeLayout) rootView;

    return new ViewLoaderBinding((RelativeLayout) rootView, loader);
  }
}
