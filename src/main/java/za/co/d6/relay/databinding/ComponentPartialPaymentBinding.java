/*
 * Gives typed access to the component_partial_payment layout: a CardView root and fourteen
 * required children, including an amount CurrencyEditText from the me.abhinay.input library, a
 * TextInputLayout, a RecyclerView, two icons and five text views for title, currency and amounts.
 * Both inflate overloads send the inflated root to bind, which resolves every child by id in a
 * fixed order and calls the private constructor only when all fourteen are found. A missing child
 * aborts with an exception naming it, so callers never see a partly filled instance. Nothing here
 * sets text, listeners or adapters; that is left to whoever holds the binding.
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

import com.google.android.material.textfield.TextInputLayout;

import me.abhinay.input.CurrencyEditText;

import za.co.d6.relay.R;

public final class ComponentPartialPaymentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonPaymentsMade;

  @NonNull
  public final LinearLayout containerAmount;

  @NonNull
  public final TextInputLayout containerError;

  @NonNull
  public final LinearLayout containerPayments;

  @NonNull
  public final CardView containerSmallerAmounts;

  @NonNull
  public final CurrencyEditText editAmount;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ImageView icPaid;

  @NonNull
  public final RecyclerView listPayments;

  @NonNull
  public final TextView textAmountOutstanding;

  @NonNull
  public final TextView textAmountPaid;

  @NonNull
  public final TextView textAmountTotal;

  @NonNull
  public final TextView textCurrency;

  @NonNull
  public final TextView textTitle;

  /**
   * Private and only storing references, so bind is the sole entry point and all fields are
   * non-null afterwards.
   */
  private ComponentPartialPaymentBinding(@NonNull CardView rootView,
      @NonNull LinearLayout buttonPaymentsMade, @NonNull LinearLayout containerAmount,
      @NonNull TextInputLayout containerError, @NonNull LinearLayout containerPayments,
      @NonNull CardView containerSmallerAmounts, @NonNull CurrencyEditText editAmount,
      @NonNull ImageView icArrow, @NonNull ImageView icPaid, @NonNull RecyclerView listPayments,
      @NonNull TextView textAmountOutstanding, @NonNull TextView textAmountPaid,
      @NonNull TextView textAmountTotal, @NonNull TextView textCurrency, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonPaymentsMade = buttonPaymentsMade;
    this.containerAmount = containerAmount;
    this.containerError = containerError;
    this.containerPayments = containerPayments;
    this.containerSmallerAmounts = containerSmallerAmounts;
    this.editAmount = editAmount;
    this.icArrow = icArrow;
    this.icPaid = icPaid;
    this.listPayments = listPayments;
    this.textAmountOutstanding = textAmountOutstanding;
    this.textAmountPaid = textAmountPaid;
    this.textAmountTotal = textAmountTotal;
    this.textCurrency = textCurrency;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPartialPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPartialPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes root the CardView itself, with parent used only for layout
    // params; attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.component_partial_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPartialPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and the first null breaks out with id naming that view; if
    // text_currency and text_title are both absent, only text_currency is reported.
    missingId: {
      id = R.id.button_payments_made;
      LinearLayout buttonPaymentsMade = ViewBindings.findChildViewById(rootView, id);
      if (buttonPaymentsMade == null) {
        break missingId;
      }

      id = R.id.container_amount;
      LinearLayout containerAmount = ViewBindings.findChildViewById(rootView, id);
      if (containerAmount == null) {
        break missingId;
      }

      id = R.id.container_error;
      TextInputLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.container_payments;
      LinearLayout containerPayments = ViewBindings.findChildViewById(rootView, id);
      if (containerPayments == null) {
        break missingId;
      }

      id = R.id.container_smaller_amounts;
      CardView containerSmallerAmounts = ViewBindings.findChildViewById(rootView, id);
      if (containerSmallerAmounts == null) {
        break missingId;
      }

      id = R.id.edit_amount;
      // The variable's type drives the cast, so a view under edit_amount that is not a
      // CurrencyEditText raises ClassCastException rather than the missing-view error.
      CurrencyEditText editAmount = ViewBindings.findChildViewById(rootView, id);
      if (editAmount == null) {
        break missingId;
      }

      id = R.id.ic_arrow;
      ImageView icArrow = ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      id = R.id.ic_paid;
      ImageView icPaid = ViewBindings.findChildViewById(rootView, id);
      if (icPaid == null) {
        break missingId;
      }

      id = R.id.list_payments;
      // Only finds the list; this class sets no adapter or layout manager on it.
      RecyclerView listPayments = ViewBindings.findChildViewById(rootView, id);
      if (listPayments == null) {
        break missingId;
      }

      id = R.id.text_amount_outstanding;
      TextView textAmountOutstanding = ViewBindings.findChildViewById(rootView, id);
      if (textAmountOutstanding == null) {
        break missingId;
      }

      id = R.id.text_amount_paid;
      TextView textAmountPaid = ViewBindings.findChildViewById(rootView, id);
      if (textAmountPaid == null) {
        break missingId;
      }

      id = R.id.text_amount_total;
      TextView textAmountTotal = ViewBindings.findChildViewById(rootView, id);
      if (textAmountTotal == null) {
        break missingId;
      }

      id = R.id.text_currency;
      TextView textCurrency = ViewBindings.findChildViewById(rootView, id);
      if (textCurrency == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the bound root is not a CardView.
      return new ComponentPartialPaymentBinding((CardView) rootView, buttonPaymentsMade,
          containerAmount, containerError, containerPayments, containerSmallerAmounts, editAmount,
          icArrow, icPaid, listPayments, textAmountOutstanding, textAmountPaid, textAmountTotal,
          textCurrency, textTitle);
    }
    // Runs only after a failed lookup; the resource name identifies which of the fourteen views
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
