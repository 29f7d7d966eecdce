/*
 * Declares typed references to the twelve views of the fragment_compose_response_choice layout and
 * to the type and quantity bindable variables, along with static inflate and bind factories tied
 * to that layout id. Views are passed to the protected constructor and stored once in final
 * fields. The getters read the protected variable fields, while the abstract setters leave storage
 * and any view update to a concrete subclass. Factories without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * All view fields are non-null and final, so a caller can use them right after inflate or bind
 * without any lookup.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentComposeResponseChoiceBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton buttonAdd;

  /**
   * Typed as a plain TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView buttonAddOption;

  /**
   * containerEditOptions is a TextInputLayout, while containerOptions below is a LinearLayout;
   * code that adds child views needs the LinearLayout.
   */
  @NonNull
  public final TextInputLayout containerEditOptions;

  @NonNull
  public final TextInputLayout containerEditQuestion;

  @NonNull
  public final LinearLayout containerMain;

  @NonNull
  public final LinearLayout containerOptions;

  @NonNull
  public final LinearLayout containerSingleSelect;

  @NonNull
  public final TextInputEditText editQuestion;

  /**
   * Both switches share the MaterialSwitch type, so mixing up switchRequired and
   * switchSingleSelect compiles without error.
   */
  @NonNull
  public final MaterialSwitch switchRequired;

  @NonNull
  public final MaterialSwitch switchSingleSelect;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declares the same two bindable variables as the payment and response bindings, with the same
   * names and types.
   */
  @Bindable
  protected String mType;

  @Bindable
  protected Integer mQuantity;

  /**
   * Assigns each view parameter to the field of the same name, and passes _localFieldCount to the
   * base class as the number of observable fields to track.
   */
  protected FragmentComposeResponseChoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FloatingActionButton buttonAdd,
      TextView buttonAddOption, TextInputLayout containerEditOptions,
      TextInputLayout containerEditQuestion, LinearLayout containerMain,
      LinearLayout containerOptions, LinearLayout containerSingleSelect,
      TextInputEditText editQuestion, MaterialSwitch switchRequired,
      MaterialSwitch switchSingleSelect, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.buttonAdd = buttonAdd;
    this.buttonAddOption = buttonAddOption;
    this.containerEditOptions = containerEditOptions;
    this.containerEditQuestion = containerEditQuestion;
    this.containerMain = containerMain;
    this.containerOptions = containerOptions;
    this.containerSingleSelect = containerSingleSelect;
    this.editQuestion = editQuestion;
    this.switchRequired = switchRequired;
    this.switchSingleSelect = switchSingleSelect;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so whether setting type stores it, notifies listeners or rebinds depends on the
   * subclass.
   */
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
  public static FragmentComposeResponseChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeResponseChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentComposeResponseChoiceBinding>inflateInternal(inflater, R.layout.fragment_compose_response_choice, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null root and no attach, so no parent layout parameters are applied.
   */
  @NonNull
  public static FragmentComposeResponseChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeResponseChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentComposeResponseChoiceBinding>inflateInternal(inflater, R.layout.fragment_compose_response_choice, null, false, component);
  }

  /**
   * Wraps an existing view; the cast in the two-argument form assumes it came from
   * fragment_compose_response_choice.
   */
  @NonNull
  public static FragmentComposeResponseChoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeResponseChoiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentComposeResponseChoiceBinding)bind(component, view, R.layout.fragment_compose_response_choice);
  }
}
