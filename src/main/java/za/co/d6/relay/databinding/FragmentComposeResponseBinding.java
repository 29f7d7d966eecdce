/*
 * Declares typed references to the six views of the fragment_compose_response layout, the type and
 * quantity variables, and static inflate and bind entry points that pass that layout id to
 * ViewDataBinding. The setters are abstract. The response subclass only stores the value, so
 * neither variable changes what this layout shows.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import za.co.d6.relay.R;

/**
 * The view fields are non-null, final and filled once by the constructor in parameter order.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentComposeResponseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton buttonAdd;

  @NonNull
  public final TextInputLayout containerEditQuestion;

  @NonNull
  public final TextInputEditText editQuestion;

  /**
   * No binding expression sets this switch's checked state, so code reads and sets it on the view
   * directly.
   */
  @NonNull
  public final MaterialSwitch switchRequired;

  @NonNull
  public final Toolbar toolbar;

  /**
   * These are declared with the same names and types as in the payment binding, so BR.type and
   * BR.quantity are accepted by both concrete bindings.
   */
  @Bindable
  protected String mType;

  @Bindable
  protected Integer mQuantity;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the response
   * subclass passes 0.
   */
  protected FragmentComposeResponseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FloatingActionButton buttonAdd,
      TextInputLayout containerEditQuestion, TextInputEditText editQuestion,
      MaterialSwitch switchRequired, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.buttonAdd = buttonAdd;
    this.containerEditQuestion = containerEditQuestion;
    this.editQuestion = editQuestion;
    this.switchRequired = switchRequired;
    this.toolbar = toolbar;
  }

  public abstract void setType(@Nullable String type);

  @Nullable
  public String getType() {
    return mType;
  }

  public abstract void setQuantity(@Nullable Integer quantity);

  @Nullable
  public Integer getQuantity() {
    return mQuantity;
  }

  /**
   * Inflates with the default component; root and attachToRoot behave as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentComposeResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentComposeResponseBinding>inflateInternal(inflater, R.layout.fragment_compose_response, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null root and no attach.
   */
  @NonNull
  public static FragmentComposeResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentComposeResponseBinding>inflateInternal(inflater, R.layout.fragment_compose_response, null, false, component);
  }

  /**
   * Wraps an existing view; the cast in the two-argument form assumes it was inflated from
   * fragment_compose_response.
   */
  @NonNull
  public static FragmentComposeResponseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeResponseBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentComposeResponseBinding)bind(component, view, R.layout.fragment_compose_response);
  }
}
