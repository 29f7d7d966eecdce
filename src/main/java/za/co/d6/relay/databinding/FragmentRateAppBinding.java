/*
 * Declares the data-binding class for fragment_rate_app: seven views found by id and the bindable
 * isNegative variable. setIsNegative is abstract and left to the subclass, which stores the value
 * and refreshes the views, while getIsNegative only reads the stored field. inflate() and bind()
 * go through ViewDataBinding with DataBindingUtil's default component, which builds the concrete
 * subclass registered for this layout.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import za.co.d6.relay.R;

/**
 * Views and the isNegative variable of the fragment_rate_app layout; the subclass writes the bound
 * values into the views.
 */
public abstract class FragmentRateAppBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonDismiss;

  @NonNull
  public final Button buttonRateApp;

  @NonNull
  public final TextInputLayout containerFeedback;

  @NonNull
  public final EditText editFeedback;

  @NonNull
  public final ProgressBar loaderRating;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textTitle;

  /**
   * Null until setIsNegative is first called; the subclass unboxes it with safeUnbox, so null acts
   * as false.
   */
  @Bindable
  protected Boolean mIsNegative;

  /**
   * _localFieldCount is the number of observable objects the binding watches; the subclass passes
   * 0.
   */
  protected FragmentRateAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonDismiss, Button buttonRateApp, TextInputLayout containerFeedback,
      EditText editFeedback, ProgressBar loaderRating, TextView textBody, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDismiss = buttonDismiss;
    this.buttonRateApp = buttonRateApp;
    this.containerFeedback = containerFeedback;
    this.editFeedback = editFeedback;
    this.loaderRating = loaderRating;
    this.textBody = textBody;
    this.textTitle = textTitle;
  }

  public abstract void setIsNegative(@Nullable Boolean isNegative);

  @Nullable
  public Boolean getIsNegative() {
    return mIsNegative;
  }

  @NonNull
  public static FragmentRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view-binding classes, attaching is handed to the inflater through attachToRoot
    // instead of a separate addView.
    return ViewDataBinding.<FragmentRateAppBinding>inflateInternal(inflater, R.layout.fragment_rate_app, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRateAppBinding bind(@NonNull View view) {
    return (FragmentRateAppBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_rate_app);
  }
}
