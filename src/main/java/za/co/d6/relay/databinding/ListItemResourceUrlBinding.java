/*
 * Declares the data-binding class for the URL-resource row. It holds typed references to a
 * DeliverableCellLayout cell, a CardView container, four ImageViews and three TextViews, plus a
 * bindable UrlResource variable. Because it extends ViewDataBinding, inflating and wrapping go
 * through ViewDataBinding's layout-ID lookup rather than per-child searches. The non-deprecated
 * overloads only forward DataBindingUtil's default component to the deprecated ones. setResource
 * is abstract, so a subclass decides how the variable reaches the views.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.d6.relay.R;
import za.co.d6.relay.domain.models.resources.UrlResource;
import za.co.d6.relay.presentation.views.DeliverableCellLayout;

public abstract class ListItemResourceUrlBinding extends ViewDataBinding {
  @NonNull
  public final DeliverableCellLayout cell;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView iconOpen;

  @NonNull
  public final ImageView imageCommunityLogo;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final ImageView imageThumbnailDefault;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUrl;

  @Bindable
  protected UrlResource mResource;

  /**
   * The child views arrive already resolved, and the three leading arguments go to ViewDataBinding
   * unchanged.
   */
  protected ListItemResourceUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DeliverableCellLayout cell, CardView container, ImageView iconOpen,
      ImageView imageCommunityLogo, ImageView imageThumbnail, ImageView imageThumbnailDefault,
      TextView textDescription, TextView textTitle, TextView textUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cell = cell;
    this.container = container;
    this.iconOpen = iconOpen;
    this.imageCommunityLogo = imageCommunityLogo;
    this.imageThumbnail = imageThumbnail;
    this.imageThumbnailDefault = imageThumbnailDefault;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.textUrl = textUrl;
  }

  public abstract void setResource(@Nullable UrlResource resource);

  @Nullable
  public UrlResource getResource() {
    return mResource;
  }

  @NonNull
  public static ListItemResourceUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemResourceUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.list_item_resource_url into root according to
    // attachToRoot, and returns the binding typed by the explicit type argument.
    return ViewDataBinding.<ListItemResourceUrlBinding>inflateInternal(inflater, R.layout.list_item_resource_url, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemResourceUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemResourceUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This path always inflates detached, with a null root and no attaching.
    return ViewDataBinding.<ListItemResourceUrlBinding>inflateInternal(inflater, R.layout.list_item_resource_url, null, false, component);
  }

  @NonNull
  public static ListItemResourceUrlBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating one, again with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemResourceUrlBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves through ViewDataBinding's static bind with this layout's ID. The cast throws
    // ClassCastException if the binding produced for the view is of another type.
    return (ListItemResourceUrlBinding)bind(component, view, R.layout.list_item_resource_url);
  }
}
