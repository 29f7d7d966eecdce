/*
 * Binds the grouped resource-notice row: a FrameLayout root that doubles as the cell field, plus a
 * CardView container, three ImageViews and two TextViews. inflate builds the tree and defers to
 * bind, which searches the six child IDs in order. bind returns a complete binding or throws a
 * NullPointerException naming the first ID it could not find. Because cell and rootView are the
 * same object, layout changes made through cell apply to the whole row.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ListItemResourceNoticeGroupingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cell;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView iconOpen;

  @NonNull
  public final ImageView imageCommunityLogo;

  @NonNull
  public final ImageView imageFileType;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textTitle;

  private ListItemResourceNoticeGroupingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cell, @NonNull CardView container, @NonNull ImageView iconOpen,
      @NonNull ImageView imageCommunityLogo, @NonNull ImageView imageFileType,
      @NonNull TextView textCount, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.cell = cell;
    this.container = container;
    this.iconOpen = iconOpen;
    this.imageCommunityLogo = imageCommunityLogo;
    this.imageFileType = imageFileType;
    this.textCount = textCount;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemResourceNoticeGroupingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemResourceNoticeGroupingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the later addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_resource_notice_grouping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemResourceNoticeGroupingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // cell is the root itself, cast to FrameLayout before any lookup. A root of another type
      // therefore throws ClassCastException before any child is searched, and cell can never be
      // the ID that gets reported as missing.
      FrameLayout cell = (FrameLayout) rootView;

      // Lookups run container, icon_open, image_community_logo, image_file_type, text_count,
      // text_title. Each step resets id first, so the exit path sees the right one.
      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_open;
      ImageView iconOpen = ViewBindings.findChildViewById(rootView, id);
      if (iconOpen == null) {
        break missingId;
      }

      id = R.id.image_community_logo;
      ImageView imageCommunityLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageCommunityLogo == null) {
        break missingId;
      }

      id = R.id.image_file_type;
      ImageView imageFileType = ViewBindings.findChildViewById(rootView, id);
      if (imageFileType == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is passed both as rootView and as cell.
      return new ListItemResourceNoticeGroupingBinding((FrameLayout) rootView, cell, container,
          iconOpen, imageCommunityLogo, imageFileType, textCount, textTitle);
    }
    // For example, with every image found but text_count absent, the message names
    // R.id.text_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
