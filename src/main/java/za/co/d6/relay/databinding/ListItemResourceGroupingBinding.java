/*
 * Wraps the resource-grouping list item layout so callers get its RecyclerView and two TextViews
 * as typed fields under a LinearLayout root. Both inflate overloads build the view tree from the
 * layout and pass its root to bind, which looks up each child by id exactly once. If a required
 * child is absent, bind throws a NullPointerException naming the first missing id. A layout edit
 * that removes or renames one of these views therefore fails at bind time instead of on first use.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ListItemResourceGroupingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gridResources;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textMonth;

  private ListItemResourceGroupingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gridResources, @NonNull TextView textCategory,
      @NonNull TextView textMonth) {
    this.rootView = rootView;
    this.gridResources = gridResources;
    this.textCategory = textCategory;
    this.textMonth = textMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemResourceGroupingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemResourceGroupingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the item root rather than the parent,
    // and the parent only supplies layout params; attaching happens in the next step.
    View root = inflater.inflate(R.layout.list_item_resource_grouping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemResourceGroupingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.grid_resources;
      RecyclerView gridResources = ViewBindings.findChildViewById(rootView, id);
      if (gridResources == null) {
        break missingId;
      }

      id = R.id.text_category;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.text_month;
      TextView textMonth = ViewBindings.findChildViewById(rootView, id);
      if (textMonth == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise bind throws
      // ClassCastException.
      return new ListItemResourceGroupingBinding((LinearLayout) rootView, gridResources,
          textCategory, textMonth);
    }
    // Reached only through a break. For example, a missing text_month leaves id on that view, and
    // the message ends in id/text_month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
