/*
 * Binds the dialog_community_subscription layout to typed references: a LinearLayout root that
 * holds one logo ImageView and two TextViews. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up the three children by id in a fixed order and returns a
 * binding only when all of them are present; otherwise it throws with the resource name of the
 * first one missing. All fields are final, so a binding stays tied to the single view tree it was
 * built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class DialogCommunitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCommunityLogo;

  @NonNull
  public final TextView textCommunityName;

  @NonNull
  public final TextView textTitle;

  private DialogCommunitySubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCommunityLogo, @NonNull TextView textCommunityName,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageCommunityLogo = imageCommunityLogo;
    this.textCommunityName = textCommunityName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommunitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to create LayoutParams from, and this overload
    // never attaches the view anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommunitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams and inflate
    // returns the layout's own root rather than the parent; attaching is done separately by
    // addView below.
    View root = inflater.inflate(R.layout.dialog_community_subscription, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommunitySubscriptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each step assigns id before its lookup, so after a break id still holds the one that was not
    // found. For example, if the logo is found but text_community_name is absent, the exception
    // names text_community_name.
    missingId: {
      id = R.id.image_community_logo;
      ImageView imageCommunityLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageCommunityLogo == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_community_name;
      TextView textCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (textCommunityName == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all three children were found.
      return new DialogCommunitySubscriptionBinding((LinearLayout) rootView, imageCommunityLogo,
          textCommunityName, textTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
