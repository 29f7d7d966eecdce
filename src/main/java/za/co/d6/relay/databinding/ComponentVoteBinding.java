/*
 * Holds typed references to the views of the vote card layout, whose root is a CardView. inflate
 * creates the layout and passes its root to bind. bind looks up seven child views by id in a fixed
 * order, then either builds the binding from them or throws an exception naming the first id it
 * could not find. The fields are final and set once in the private constructor, so a binding
 * always reflects the view tree it was made from.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ComponentVoteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout containerShareDetails;

  @NonNull
  public final LinearLayout containerStatus;

  @NonNull
  public final ImageView imageShareDetails;

  @NonNull
  public final RecyclerView listOptions;

  @NonNull
  public final TextView textNumVotes;

  @NonNull
  public final TextView textShareDetails;

  @NonNull
  public final TextView textStatusHeading;

  private ComponentVoteBinding(@NonNull CardView rootView,
      @NonNull LinearLayout containerShareDetails, @NonNull LinearLayout containerStatus,
      @NonNull ImageView imageShareDetails, @NonNull RecyclerView listOptions,
      @NonNull TextView textNumVotes, @NonNull TextView textShareDetails,
      @NonNull TextView textStatusHeading) {
    this.rootView = rootView;
    this.containerShareDetails = containerShareDetails;
    this.containerStatus = containerStatus;
    this.imageShareDetails = imageShareDetails;
    this.listOptions = listOptions;
    this.textNumVotes = textNumVotes;
    this.textShareDetails = textShareDetails;
    this.textStatusHeading = textStatusHeading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView that bind received, the top-level view of the layout.
    return rootView;
  }

  @NonNull
  public static ComponentVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added by hand below, so the layout root is
    // what gets bound, not the parent. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.component_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVoteBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.container_share_details;
      // Searches beneath rootView; a null result means no view with this id exists in the inflated
      // tree.
      LinearLayout containerShareDetails = ViewBindings.findChildViewById(rootView, id);
      if (containerShareDetails == null) {
        break missingId;
      }

      id = R.id.container_status;
      LinearLayout containerStatus = ViewBindings.findChildViewById(rootView, id);
      if (containerStatus == null) {
        break missingId;
      }

      id = R.id.image_share_details;
      ImageView imageShareDetails = ViewBindings.findChildViewById(rootView, id);
      if (imageShareDetails == null) {
        break missingId;
      }

      id = R.id.list_options;
      RecyclerView listOptions = ViewBindings.findChildViewById(rootView, id);
      if (listOptions == null) {
        break missingId;
      }

      id = R.id.text_num_votes;
      TextView textNumVotes = ViewBindings.findChildViewById(rootView, id);
      if (textNumVotes == null) {
        break missingId;
      }

      id = R.id.text_share_details;
      TextView textShareDetails = ViewBindings.findChildViewById(rootView, id);
      if (textShareDetails == null) {
        break missingId;
      }

      id = R.id.text_status_heading;
      TextView textStatusHeading = ViewBindings.findChildViewById(rootView, id);
      if (textStatusHeading == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException.
      return new ComponentVoteBinding((CardView) rootView, containerShareDetails, containerStatus,
          imageShareDetails, listOptions, textNumVotes, textShareDetails, textStatusHeading);
    }
    // getResourceName turns the missing numeric id into its full resource name, in the form
    // package:id/name, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
