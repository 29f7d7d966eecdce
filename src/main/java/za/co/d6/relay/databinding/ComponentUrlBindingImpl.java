/*
 * Binds one UrlComponent to a LinearLayout holding title, thumbnail, icon and text views, and
 * hides a text view when its source string is empty. setUrl and invalidateAll set a bit in
 * mDirtyFlags under the instance lock and then ask for a rebind. executeBindings later takes and
 * clears those bits, and when either bit is set it reads the title and description and applies
 * text and visibility. The static table maps three view ids to slots in the bindings array that
 * mapBindings fills, and the private constructor unpacks that array into the view fields.
 */
package za.co.d6.relay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import za.co.d6.relay.BR;
import za.co.d6.relay.R;

public class ComponentUrlBindingImpl extends ComponentUrlBinding  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 3, 4 and 5 are filled by id lookup; the other slots of the six requested in the
        // public constructor are filled from the layout's tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_title, 3);
        sViewsWithIds.put(R.id.image_thumbnail, 4);
        sViewsWithIds.put(R.id.icon_open, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ComponentUrlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the array size, covering slots 0 through 5, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ComponentUrlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the number of observable fields this binding watches, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // These tags were only used to place the views in the bindings array, so they are cleared
        // once the fields hold the views.
        this.mboundView0.setTag(null);
        this.textDescription.setTag(null);
        this.textUrl.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies the initial null url, which
        // hides both text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind all; assigning it rather than OR-ing drops any 0x1 already
                // set, and that causes no difference because executeBindings tests 0x3 as a whole.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a bind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.url is accepted; any other id returns false, and an object of the wrong type for
        // url fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.url == variableId) {
            setUrl((za.co.d6.relay.domain.models.components.UrlComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUrl(@Nullable za.co.d6.relay.domain.models.components.UrlComponent Url) {
        // Bit 0x1 records that the url changed; a null url is allowed and leads to both text views
        // being hidden.
        this.mUrl = Url;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of BR.url are notified first, and then a rebind is scheduled rather than run
        // at once.
        notifyPropertyChanged(BR.url);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean urlDescriptionEmpty = false;
        boolean urlTitleEmpty = false;
        int urlDescriptionVisibility = 0;
        boolean urlDescriptionNotEmpty = false;
        boolean urlTitleNotEmpty = false;
        za.co.d6.relay.domain.models.components.UrlComponent url = mUrl;
        java.lang.String urlDescription = null;
        int urlTitleVisibility = 0;
        java.lang.String urlTitle = null;

        // Flags are copied and reset under the lock, so a setUrl that arrives during this pass
        // leaves a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bits 0x1 and 0x2 lead to the same work, so a url change and a full invalidation are
        // handled alike.
        if ((dirtyFlags & 0x3L) != 0) {

                // read url
                if (url != null) {
                    // read url.title
                    urlTitle = url.getTitle();
                    // read url.description
                    urlDescription = url.getDescription();
                }
            // read TextUtils.isEmpty(url.title)
            urlTitleEmpty = android.text.TextUtils.isEmpty(urlTitle);
            // read TextUtils.isEmpty(url.description)
            urlDescriptionEmpty = android.text.TextUtils.isEmpty(urlDescription);


            // read !TextUtils.isEmpty(url.title)
            urlTitleNotEmpty = !urlTitleEmpty;
            if((dirtyFlags & 0x3L) != 0) {
                if(urlTitleNotEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read !TextUtils.isEmpty(url.description)
            urlDescriptionNotEmpty = !urlDescriptionEmpty;
            if((dirtyFlags & 0x3L) != 0) {
                if(urlDescriptionNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read !TextUtils.isEmpty(url.title) ? View.VISIBLE : View.GONE
                urlTitleVisibility = urlTitleNotEmpty ? View.VISIBLE : View.GONE;
                // read !TextUtils.isEmpty(url.description) ? View.VISIBLE : View.GONE
                urlDescriptionVisibility = urlDescriptionNotEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // textDescription receives the description text, possibly null, even when it is being
            // hidden; textUrl only has its visibility set, and that visibility follows the title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDescription, urlDescription);
            this.textDescription.setVisibility(urlDescriptionVisibility);
            this.textUrl.setVisibility(urlTitleVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
