/*
 * Turns the type and quantity variables of the payment layout into view state. setType and
 * setQuantity store the value, set a dirty bit and request a rebind. executeBindings later takes
 * and clears the bits under the object lock and updates only the views whose inputs changed. Type
 * chooses the checked radio button and whether the amount and quantity containers show; quantity
 * drives the less button's enabled state and the quantity text. The constructor finds views
 * through the id-to-slot table and calls invalidateAll, so the first pass updates every bound
 * view.
 */
package za.co.d6.relay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import za.co.d6.relay.BR;
import za.co.d6.relay.R;

public class FragmentComposePaymentBindingImpl extends FragmentComposePaymentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array: slots 8 to 19 hold views found only by
   * id, while slots 0 to 7 hold the root and the views with bound expressions, which the private
   * constructor picks out by index.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 8);
    sViewsWithIds.put(R.id.toolbar, 9);
    sViewsWithIds.put(R.id.container_edit_title, 10);
    sViewsWithIds.put(R.id.edit_title, 11);
    sViewsWithIds.put(R.id.container_type, 12);
    sViewsWithIds.put(R.id.container_open, 13);
    sViewsWithIds.put(R.id.container_fixed, 14);
    sViewsWithIds.put(R.id.container_itemised, 15);
    sViewsWithIds.put(R.id.container_edit_amount, 16);
    sViewsWithIds.put(R.id.edit_amount, 17);
    sViewsWithIds.put(R.id.button_more, 18);
    sViewsWithIds.put(R.id.button_add, 19);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  /**
   * Bit 0x1 means type changed, 0x2 quantity changed and 0x4 a full refresh; starting at -1 sets
   * every bit, so nothing is skipped before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;
  public FragmentComposePaymentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 20 is the slot count: the root, seven bound views and twelve id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private FragmentComposePaymentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[8]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[19]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[18]
        , (android.widget.LinearLayout) bindings[4]
        , (com.google.android.material.textfield.TextInputLayout) bindings[16]
        , (com.google.android.material.textfield.TextInputLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[5]
        , (com.google.android.material.textfield.TextInputLayout) bindings[12]
        , (me.abhinay.input.CurrencyEditText) bindings[17]
        , (android.widget.EditText) bindings[7]
        , (com.google.android.material.textfield.TextInputEditText) bindings[11]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.RadioButton) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[9]
        );
    // Clears the tags on the bound views and on the root; setRootTag then records this binding on
    // the root view.
    this.buttonLess.setTag(null);
    this.containerAmount.setTag(null);
    this.containerQuantity.setTag(null);
    this.editQuantityLimit.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.radioFixed.setTag(null);
    this.radioItemised.setTag(null);
    this.radioOpen.setTag(null);
    setRootTag(root);
    // Invalidating last makes sure the first bind runs only after every view field is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x4 is needed, because both masks tested in executeBindings, 0x5 and 0x6,
        // include it, so the type and quantity branches both run.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true while any bit remains set, which is until executeBindings clears them.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for ids other than type and quantity; a value of the wrong class for a known
    // id fails with ClassCastException at the cast.
    boolean variableSet = true;
    if (BR.type == variableId) {
      setType((String) variable);
    }
    else if (BR.quantity == variableId) {
      setQuantity((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setType(@Nullable String Type) {
    this.mType = Type;
    synchronized(this) {
      // The flag is changed under the same lock that executeBindings takes, so a change made while
      // a pass is running is not wiped when that pass clears the flags.
      mDirtyFlags |= 0x1L;
    }
    // Listeners hear of the type change before the rebind is scheduled; no view is touched here,
    // only in executeBindings.
    notifyPropertyChanged(BR.type);
    super.requestRebind();
  }
  @Override
  public void setQuantity(@Nullable Integer Quantity) {
    this.mQuantity = Quantity;
    synchronized(this) {
      // Same pattern as setType, using bit 0x2 and BR.quantity.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.quantity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, since the local field count is 0, so there is no field
    // change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing inside the lock means any change that arrives during this pass is
      // kept for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String type = this.mType;
    java.lang.Integer quantity = this.mQuantity;
    boolean typeItemised = false;
    int containerQuantityVisibility = 0;
    boolean typeOpen = false;
    java.lang.String QuantityAsString = null;
    int containerAmountVisibility = 0;
    boolean quantityPositive = false;
    boolean typeFixed = false;
    boolean typeFixedOrItemised = false;
    java.lang.String QuantityToString = null;

    // Runs when type changed or on a full refresh. For example, "itemised" makes typeItemised true
    // and the quantity container VISIBLE; "open" or null leaves all three flags false and hides
    // it.
    if ((dirtyFlags & 0x5L) != 0) {
                    // read type == "itemised"
                    typeItemised = "itemised".equals(type);

                    // read type == "fixed"
                    typeFixed = "fixed".equals(type);

                    // read type == "open"
                    typeOpen = "open".equals(type);

                    // The bits 0x8 to 0x400 set in this method are local to this pass, and of them
                    // only 0x100 is tested later.
                    if(typeItemised) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                    if(typeFixed) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }

                    // read type == "itemised" ? View.VISIBLE : View.GONE
                    containerQuantityVisibility = (typeItemised) ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    // safeUnbox turns a null quantity into 0, so null, 0 and negatives all count as not positive.
    if ((dirtyFlags & 0x6L) != 0) {
                    // read quantity > 0
                    quantityPositive = androidx.databinding.ViewDataBinding.safeUnbox(quantity) > 0;
                    // 0x100L marks that the quantity text is needed
                    if(quantityPositive) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
    }
    // For example, "fixed" or "itemised" shows the amount container, while "open" or null hides
    // it.
    if ((dirtyFlags & 0x5L) != 0) {
                    // read type == "fixed" || type == "itemised"
                    typeFixedOrItemised = typeFixed || typeItemised;
                    if(typeFixedOrItemised) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }

                    // read type == "fixed" || type == "itemised" ? View.VISIBLE : View.GONE
                    containerAmountVisibility = (typeFixedOrItemised) ? android.view.View.VISIBLE : android.view.View.GONE;
    }

    // The string is built only when quantity is positive, and a positive result already implies
    // quantity was non-null.
    if ((dirtyFlags & 0x100L) != 0 && quantity != null) {
            // read quantity.toString()
            QuantityToString = quantity.toString();
    }
    if ((dirtyFlags & 0x6L) != 0) {
            // read quantity > 0 ? quantity.toString() : ""
            QuantityAsString = (quantityPositive) ? QuantityToString : "";
    }
    if ((dirtyFlags & 0x6L) != 0) {
            // With quantity 0 or null, the less button is disabled and the limit field is emptied.
            this.buttonLess.setEnabled(quantityPositive);
            TextViewBindingAdapter.setText(this.editQuantityLimit, QuantityAsString);
    }
    if ((dirtyFlags & 0x5L) != 0) {
            this.containerAmount.setVisibility(containerAmountVisibility);
            this.containerQuantity.setVisibility(containerQuantityVisibility);
            // Exactly one radio is checked for "open", "fixed" or "itemised"; any other value,
            // including null, unchecks all three.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioFixed, typeFixed);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioItemised, typeItemised);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioOpen, typeOpen);
    }
  }
}
