/*
 * Binds the component_fixed_payment layout to typed fields: a CardView with a pay checkbox, a
 * payments container with its RecyclerView, and amount and title text. inflate builds the layout
 * and hands its root to bind. bind resolves the five children by ID, stops at the first one that
 * is absent and throws NullPointerException with that view's resource name.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ComponentFixedPaymentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatCheckBox checkboxPay;

  @NonNull
  public final LinearLayout containerPayments;

  /**
   * Only the widget is bound here; nothing in this class sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView listPayments;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textTitle;

  private ComponentFixedPaymentBinding(@NonNull CardView rootView,
      @NonNull AppCompatCheckBox checkboxPay, @NonNull LinearLayout containerPayments,
      @NonNull RecyclerView listPayments, @NonNull TextView textAmount,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.checkboxPay = checkboxPay;
    this.containerPayments = containerPayments;
    this.listPayments = listPayments;
    this.textAmount = textAmount;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFixedPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFixedPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so that bind receives the layout root; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.component_fixed_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFixedPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If any lookup returns null, break jumps past the return to the error path with id still set
    // to that view's ID. For example, a layout without text_amount stops after three successful
    // lookups and reports text_amount.
    missingId: {
      id = com.d6.schools.R.id.checkbox_pay;
      AppCompatCheckBox checkboxPay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPay == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_payments;
      LinearLayout containerPayments = ViewBindings.findChildViewById(rootView, id);
      if (containerPayments == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.list_payments;
      RecyclerView listPayments = ViewBindings.findChildViewById(rootView, id);
      if (listPayments == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_amount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ComponentFixedPaymentBinding((CardView) rootView, checkboxPay, containerPayments,
          listPayments, textAmount, textTitle);
    }
    // The message uses the resource name rather than the number, so it reads as the view's name
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
