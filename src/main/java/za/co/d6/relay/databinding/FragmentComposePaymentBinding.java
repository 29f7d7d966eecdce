/*
 * Holds typed references to the views of the fragment_compose_payment layout and the two bindable
 * variables, type and quantity, that drive it. Callers get an instance through inflate or bind.
 * Each passes R.layout.fragment_compose_payment to the ViewDataBinding helpers, so the concrete
 * binding for that layout is built. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). The setters are abstract, leaving it to the subclass to
 * store the value and schedule the view update; the getters only read the protected fields that
 * the subclass writes.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import me.abhinay.input.CurrencyEditText;

import za.co.d6.relay.R;

/**
 * Every view field is non-null, final and assigned once in the constructor, so the set of views is
 * fixed for the life of the binding.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentComposePaymentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FloatingActionButton buttonAdd;

  @NonNull
  public final FloatingActionButton buttonLess;

  @NonNull
  public final FloatingActionButton buttonMore;

  @NonNull
  public final LinearLayout containerAmount;

  @NonNull
  public final TextInputLayout containerEditAmount;

  @NonNull
  public final TextInputLayout containerEditTitle;

  @NonNull
  public final LinearLayout containerFixed;

  @NonNull
  public final LinearLayout containerItemised;

  @NonNull
  public final LinearLayout containerOpen;

  @NonNull
  public final LinearLayout containerQuantity;

  @NonNull
  public final TextInputLayout containerType;

  /**
   * editAmount is a CurrencyEditText from the me.abhinay.input library, so amount entry behaves as
   * that widget does rather than as a plain EditText.
   */
  @NonNull
  public final CurrencyEditText editAmount;

  @NonNull
  public final EditText editQuantityLimit;

  @NonNull
  public final TextInputEditText editTitle;

  /**
   * The payment subclass checks these from the type variable, one per accepted value: radioOpen
   * for "open", radioFixed for "fixed" and radioItemised for "itemised".
   */
  @NonNull
  public final RadioButton radioFixed;

  @NonNull
  public final RadioButton radioItemised;

  @NonNull
  public final RadioButton radioOpen;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by setType in the subclass and read back unchanged by getType; null is allowed and
   * matches none of the three type values.
   */
  @Bindable
  protected String mType;

  /**
   * Boxed, so it may be null; the payment subclass treats null like zero when it decides whether
   * the quantity is positive.
   */
  @Bindable
  protected Integer mQuantity;

  /**
   * Assigns each view parameter to the field of the same name; _localFieldCount goes to the base
   * class as the number of observable fields to track, and the payment subclass passes 0.
   */
  protected FragmentComposePaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FloatingActionButton buttonAdd, FloatingActionButton buttonLess,
      FloatingActionButton buttonMore, LinearLayout containerAmount,
      TextInputLayout containerEditAmount, TextInputLayout containerEditTitle,
      LinearLayout containerFixed, LinearLayout containerItemised, LinearLayout containerOpen,
      LinearLayout containerQuantity, TextInputLayout containerType, CurrencyEditText editAmount,
      EditText editQuantityLimit, TextInputEditText editTitle, RadioButton radioFixed,
      RadioButton radioItemised, RadioButton radioOpen, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.buttonAdd = buttonAdd;
    this.buttonLess = buttonLess;
    this.buttonMore = buttonMore;
    this.containerAmount = containerAmount;
    this.containerEditAmount = containerEditAmount;
    this.containerEditTitle = containerEditTitle;
    this.containerFixed = containerFixed;
    this.containerItemised = containerItemised;
    this.containerOpen = containerOpen;
    this.containerQuantity = containerQuantity;
    this.containerType = containerType;
    this.editAmount = editAmount;
    this.editQuantityLimit = editQuantityLimit;
    this.editTitle = editTitle;
    this.radioFixed = radioFixed;
    this.radioItemised = radioItemised;
    this.radioOpen = radioOpen;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so the concrete binding decides how a new type reaches the views; the payment
   * subclass also marks type dirty, notifies listeners and requests a rebind.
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
   * This form and the one below it both end in inflateInternal with the payment layout id; only
   * the root and the attach flag differ.
   */
  @NonNull
  public static FragmentComposePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentComposePaymentBinding>inflateInternal(inflater, R.layout.fragment_compose_payment, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null root and attachToRoot false, so no parent's layout parameters
   * are applied to the new view.
   */
  @NonNull
  public static FragmentComposePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentComposePaymentBinding>inflateInternal(inflater, R.layout.fragment_compose_payment, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout instead of inflating one; the cast in the
   * two-argument form assumes the view came from fragment_compose_payment.
   */
  @NonNull
  public static FragmentComposePaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposePaymentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentComposePaymentBinding)bind(component, view, R.layout.fragment_compose_payment);
  }
}
