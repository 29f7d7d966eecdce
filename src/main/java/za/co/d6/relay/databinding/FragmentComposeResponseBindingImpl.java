/*
 * Concrete response binding whose layout has no bound expressions, so it only finds views and
 * keeps the dirty-flag bookkeeping. The id-to-slot table gives slots 1 to 6 to the named views and
 * slot 0 to the root. The constructor calls invalidateAll to schedule one pass, and that pass only
 * clears the flags.
 */
package za.co.d6.relay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import za.co.d6.relay.BR;
import za.co.d6.relay.R;

public class FragmentComposeResponseBindingImpl extends FragmentComposeResponseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Six ids plus the root slot give the seven slots passed to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.container_edit_question, 3);
    sViewsWithIds.put(R.id.edit_question, 4);
    sViewsWithIds.put(R.id.switch_required, 5);
    sViewsWithIds.put(R.id.button_add, 6);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  /**
   * Starts at -1, so hasPendingBindings is true until the first executeBindings clears it.
   */
  private long mDirtyFlags = -1L;
  public FragmentComposeResponseBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentComposeResponseBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        , (com.google.android.material.textfield.TextInputEditText) bindings[4]
        , (com.google.android.material.materialswitch.MaterialSwitch) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Only the root has its tag cleared, since no other view carries a bound expression.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is the only bit set after construction: the setters here set no bit.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts type and quantity as the payment binding does, returning false for any other id; a
    // value of the wrong class fails at the cast.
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
    // Stores the value only, with no dirty bit, notification or rebind, so observers of type are
    // not told and no view changes.
    this.mType = Type;
  }
  @Override
  public void setQuantity(@Nullable Integer Quantity) {
    this.mQuantity = Quantity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view reads type or quantity, so a pass only resets the flags, which makes
      // hasPendingBindings return false.
      mDirtyFlags = 0;
    }
  }
}
