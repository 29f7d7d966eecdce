/*
 * Declares the data-binding class for the component_url layout: five view references plus a
 * bindable UrlComponent variable. The class is abstract, leaving setUrl to a subclass, while
 * getUrl reads the protected mUrl field. All inflate and bind overloads go through
 * ViewDataBinding's static helpers keyed on R.layout.component_url, and the non-deprecated ones
 * fill in DataBindingUtil's default component before delegating.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import za.co.d6.relay.R;
import za.co.d6.relay.domain.models.components.UrlComponent;

public abstract class ComponentUrlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconOpen;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUrl;

  @Bindable
  protected UrlComponent mUrl;

  /**
   * _bindingComponent and _localFieldCount pass straight to ViewDataBinding; this constructor
   * itself only stores the view references.
   */
  protected ComponentUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconOpen, ImageView imageThumbnail, TextView textDescription, TextView textTitle,
      TextView textUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconOpen = iconOpen;
    this.imageThumbnail = imageThumbnail;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.textUrl = textUrl;
  }

  public abstract void setUrl(@Nullable UrlComponent url);

  @Nullable
  public UrlComponent getUrl() {
    return mUrl;
  }

  @NonNull
  public static ComponentUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and hands off to the deprecated overload that takes
    // one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ComponentUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ComponentUrlBinding>inflateInternal(inflater, R.layout.component_url, root, attachToRoot, component);
  }

  @NonNull
  public static ComponentUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ComponentUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the returned binding's root view is detached.
    return ViewDataBinding.<ComponentUrlBinding>inflateInternal(inflater, R.layout.component_url, null, false, component);
  }

  @NonNull
  public static ComponentUrlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ComponentUrlBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding for this layout id, and the cast
    // assumes that result is a ComponentUrlBinding.
    return (ComponentUrlBinding)bind(component, view, R.layout.component_url);
  }
}
