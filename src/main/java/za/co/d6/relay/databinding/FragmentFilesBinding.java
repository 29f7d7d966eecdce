/*
 * View binding for fragment_files. bind looks up the empty-state view and the two lists under the
 * root, and the root itself serves as the SwipeRefreshLayout. Lookups run in a fixed order, and
 * the first view not found ends the bind with an exception naming its id. inflate always inflates
 * detached and attaches afterwards, so bind receives the layout's own root.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;
import za.co.d6.relay.presentation.views.EmptyStateView;

/**
 * Binds fragment_files, whose root is the SwipeRefreshLayout "refresh".
 */
public final class FragmentFilesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyStateView emptyData;

  @NonNull
  public final RecyclerView listFilters;

  @NonNull
  public final RecyclerView listResources;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Private, so instances come only from bind, after every required view was found.
   */
  private FragmentFilesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyStateView emptyData, @NonNull RecyclerView listFilters,
      @NonNull RecyclerView listResources, @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.emptyData = emptyData;
    this.listFilters = listFilters;
    this.listResources = listResources;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflating attached would return the parent, and bind would
    // then cast the parent instead of the layout root.
    View root = inflater.inflate(R.layout.fragment_files, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just
    // searched for, so the message below names that view.
    missingId: {
      id = R.id.empty_data;
      EmptyStateView emptyData = ViewBindings.findChildViewById(rootView, id);
      if (emptyData == null) {
        break missingId;
      }

      id = R.id.list_filters;
      RecyclerView listFilters = ViewBindings.findChildViewById(rootView, id);
      if (listFilters == null) {
        break missingId;
      }

      id = R.id.list_resources;
      RecyclerView listResources = ViewBindings.findChildViewById(rootView, id);
      if (listResources == null) {
        break missingId;
      }

      // The root is cast directly; a layout whose root is not a SwipeRefreshLayout throws
      // ClassCastException here. Both refresh and getRoot() give this same object.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      return new FragmentFilesBinding((SwipeRefreshLayout) rootView, emptyData, listFilters,
          listResources, refresh);
    }
    // getResourceName gives the full "package:id/name" form, for example
    // "za.co.d6.relay:id/list_filters".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
