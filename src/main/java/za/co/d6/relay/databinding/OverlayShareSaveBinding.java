/*
 * Holds the share-and-save overlay's BottomAppBar and ProgressBar under a CoordinatorLayout root.
 * inflate produces the overlay from its layout, and bind looks up the app bar first, then the
 * progress bar. A missing one aborts with a NullPointerException that names its resource id. After
 * a successful bind, the fields are non-null and fixed for the binding's lifetime.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;

import za.co.d6.relay.R;

public final class OverlayShareSaveBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ProgressBar progress;

  private OverlayShareSaveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.progress = progress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayShareSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayShareSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView, so inflate returns the CoordinatorLayout root.
    View root = inflater.inflate(R.layout.overlay_share_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayShareSaveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      // The app bar id is taken from a different R class than the progress id; the lookup only
      // succeeds if the inflated layout carries that exact id.
      id = com.d6.schools.R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws.
      return new OverlayShareSaveBinding((CoordinatorLayout) rootView, bottomAppBar, progress);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
