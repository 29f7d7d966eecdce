/*
 * Gives typed access to the views of a list item whose root is a SwipeRevealLayout from the
 * com.chauthai library: edit and delete buttons, the item container and the container that holds
 * the swipe buttons. The inflate overloads build the tree and hand its root to bind. bind looks up
 * button_delete, button_edit, container_item and container_swipe_buttons in that order and throws,
 * naming the first ID not found. Each inflate call creates a new tree and a new binding, so no
 * references are shared between items.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import za.co.d6.relay.R;

/**
 * Only bind can create an instance, and only after all four lookups succeed.
 */
public final class ListItemBuilderComponentBinding implements ViewBinding {
  /**
   * Declared as a SwipeRevealLayout, which makes getRoot return that library type directly, so
   * callers can use it without a cast.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final FloatingActionButton buttonDelete;

  @NonNull
  public final FloatingActionButton buttonEdit;

  @NonNull
  public final FrameLayout containerItem;

  @NonNull
  public final LinearLayout containerSwipeButtons;

  private ListItemBuilderComponentBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull FloatingActionButton buttonDelete, @NonNull FloatingActionButton buttonEdit,
      @NonNull FrameLayout containerItem, @NonNull LinearLayout containerSwipeButtons) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.containerItem = containerItem;
    this.containerSwipeButtons = containerSwipeButtons;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBuilderComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBuilderComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters; the item is attached only
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_builder_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBuilderComponentBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      // Both buttons share the FloatingActionButton type, but each has its own ID, so swapping
      // them in the layout would not be caught here.
      id = R.id.button_delete;
      FloatingActionButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit;
      FloatingActionButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.container_item;
      FrameLayout containerItem = ViewBindings.findChildViewById(rootView, id);
      if (containerItem == null) {
        break missingId;
      }

      // Checked last: with both container_item and container_swipe_buttons missing, the error
      // names container_item.
      id = R.id.container_swipe_buttons;
      LinearLayout containerSwipeButtons = ViewBindings.findChildViewById(rootView, id);
      if (containerSwipeButtons == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a SwipeRevealLayout; any other root type
      // throws ClassCastException after all four lookups pass.
      return new ListItemBuilderComponentBinding((SwipeRevealLayout) rootView, buttonDelete,
          buttonEdit, containerItem, containerSwipeButtons);
    }
    // Only a break reaches this point, so id is the first ID that failed, and its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
