/*
 * Gives typed access to the search section list item: a title TextView and a RecyclerView, both
 * inside a LinearLayout root. inflate creates the tree from the layout, and bind resolves both
 * children by id in a fixed order, list first, then title. A missing child stops bind with a
 * NullPointerException whose message names that child's resource. The layout and these fields must
 * keep the same ids and widget types.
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

public final class ListItemSearchSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listSection;

  @NonNull
  public final TextView textTitle;

  private ListItemSearchSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listSection, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.listSection = listSection;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params while attachToRoot is false, so the returned
    // view is the section root; attaching to parent is done explicitly below.
    View root = inflater.inflate(R.layout.list_item_search_section, parent, false);
    // With attachToParent true, a null parent would make addView throw, so that combination needs
    // a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.list_section;
      RecyclerView listSection = ViewBindings.findChildViewById(rootView, id);
      if (listSection == null) {
        break missingId;
      }

      // The title id comes from a different R class than list_section; both must resolve to ids
      // present in this layout.
      id = com.d6.schools.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new ListItemSearchSectionBinding((LinearLayout) rootView, listSection, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
