/*
 * Concrete data binding for fragment_rate_app: the constructor collects the tagged views into an
 * array by the slots in sViewsWithIds, passes them to the base class and marks everything dirty.
 * setIsNegative stores the value, sets a dirty bit and asks for a rebind; executeBindings then
 * clears the flags and sets the feedback container's visibility and the title, body and rate
 * button texts from the value.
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

/**
 * Binds isNegative: the feedback field shows, and the title, text and button ask for feedback
 * instead of a store rating.
 */
public class FragmentRateAppBindingImpl extends FragmentRateAppBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots start at 1 for the seven views, so mapBindings is asked for 8 slots and these indices
    // match the bindings[1..7] casts below.
    sViewsWithIds.put(R.id.button_dismiss, 1);
    sViewsWithIds.put(R.id.button_rate_app, 2);
    sViewsWithIds.put(R.id.container_feedback, 3);
    sViewsWithIds.put(R.id.edit_feedback, 4);
    sViewsWithIds.put(R.id.loader_rating, 5);
    sViewsWithIds.put(R.id.text_body, 6);
    sViewsWithIds.put(R.id.text_title, 7);
  }

  /**
   * All bits set, so a binding counts as pending until invalidateAll in the constructor sets the
   * flags to 0x2; bit 0x1 marks a changed isNegative.
   */
  private long mDirtyFlags = -1L;

  public FragmentRateAppBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentRateAppBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        , (android.widget.EditText) bindings[4]
        , (android.widget.ProgressBar) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    // The root's tag is cleared and setRootTag then records this binding on the root view.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is a bit no setter uses, so it marks a full refresh; requestRebind queues a pass of
      // executeBindings.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only isNegative is handled; any other id returns false. A value that is not a Boolean throws
    // ClassCastException on the cast.
    if (BR.isNegative == variableId) {
      setIsNegative((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setIsNegative(@Nullable Boolean IsNegative) {
    this.mIsNegative = IsNegative;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of the bindable property are told first; requestRebind then queues
    // executeBindings, so the views follow in a later pass.
    notifyPropertyChanged(BR.isNegative);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched (0 local fields), so a field change never asks for a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before mIsNegative is read, so a setIsNegative during this pass sets its
      // bit again and causes another rebind.
      mDirtyFlags = 0;
    }
    // safeUnbox turns null into false, so an unset variable hides the feedback field and shows the
    // rating texts; with true, the container is VISIBLE, the title is rate_app_negative_title and
    // the button reads send_feedback. All four views are set on every pass, whichever bit was
    // dirty.
    boolean negative = ViewDataBinding.safeUnbox(mIsNegative);
    this.containerFeedback.setVisibility(negative ? View.VISIBLE : View.GONE);
    this.textTitle.setText(negative ? R.string.rate_app_negative_title : R.string.rate_app_title);
    this.textBody.setText(negative ? R.string.rate_app_negative_body : R.string.rate_app_body);
    this.buttonRateApp.setText(negative ? R.string.send_feedback : R.string.rate_app);
  }
}
