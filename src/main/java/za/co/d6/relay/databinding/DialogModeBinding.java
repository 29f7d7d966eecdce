/*
 * Binds the dialog_mode layout to typed fields. Unlike the other dialog bindings it has a
 * ScrollView root, and it holds thirteen children: a CheckBox, an EditText, a LinearLayout, two
 * RadioGroups and eight RadioButtons. Both inflate overloads inflate the layout and delegate to
 * bind. bind resolves the thirteen children in one fixed order and builds the binding only when
 * all are present, throwing with the first absent view's resource name otherwise. The binding only
 * exposes the views; which buttons sit in which RadioGroup, and how selections are read, is
 * decided by the layout and by callers.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class DialogModeBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns that subtype and callers can scroll the dialog content
   * without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkboxOtp;

  @NonNull
  public final EditText editCustomAppId;

  /**
   * A LinearLayout child, found by id under the ScrollView root; it is a separate view from the
   * root.
   */
  @NonNull
  public final LinearLayout groupDebug;

  /**
   * The binding holds each RadioGroup and every RadioButton as independent fields; any grouping
   * between them comes from the layout, not from this class.
   */
  @NonNull
  public final RadioGroup groupEnv;

  @NonNull
  public final RadioGroup groupMode;

  @NonNull
  public final RadioButton radioCustom;

  @NonNull
  public final RadioButton radioDefault;

  @NonNull
  public final RadioButton radioLab;

  @NonNull
  public final RadioButton radioPlayStore;

  @NonNull
  public final RadioButton radioProd;

  @NonNull
  public final RadioButton radioSales;

  @NonNull
  public final RadioButton radioStaging;

  @NonNull
  public final RadioButton radioTranslator;

  private DialogModeBinding(@NonNull ScrollView rootView, @NonNull CheckBox checkboxOtp,
      @NonNull EditText editCustomAppId, @NonNull LinearLayout groupDebug,
      @NonNull RadioGroup groupEnv, @NonNull RadioGroup groupMode,
      @NonNull RadioButton radioCustom, @NonNull RadioButton radioDefault,
      @NonNull RadioButton radioLab, @NonNull RadioButton radioPlayStore,
      @NonNull RadioButton radioProd, @NonNull RadioButton radioSales,
      @NonNull RadioButton radioStaging, @NonNull RadioButton radioTranslator) {
    this.rootView = rootView;
    this.checkboxOtp = checkboxOtp;
    this.editCustomAppId = editCustomAppId;
    this.groupDebug = groupDebug;
    this.groupEnv = groupEnv;
    this.groupMode = groupMode;
    this.radioCustom = radioCustom;
    this.radioDefault = radioDefault;
    this.radioLab = radioLab;
    this.radioPlayStore = radioPlayStore;
    this.radioProd = radioProd;
    this.radioSales = radioSales;
    this.radioStaging = radioStaging;
    this.radioTranslator = radioTranslator;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, matching the cast performed in bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the ScrollView root that bind expects; any
    // parent is used only to build LayoutParams.
    View root = inflater.inflate(R.layout.dialog_mode, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent has to be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Thirteen lookups run in order, each assigning id first. If radio_prod is missing, for
    // example, the first nine lookups succeed, the break happens at the tenth, and radio_sales,
    // radio_staging and radio_translator are never searched.
    missingId: {
      id = com.d6.schools.R.id.checkbox_otp;
      CheckBox checkboxOtp = ViewBindings.findChildViewById(rootView, id);
      if (checkboxOtp == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.edit_custom_app_id;
      EditText editCustomAppId = ViewBindings.findChildViewById(rootView, id);
      if (editCustomAppId == null) {
        break missingId;
      }

      // This id comes from a different R class than most of its neighbours; the lookup and any
      // error message use exactly the class written here.
      id = R.id.group_debug;
      LinearLayout groupDebug = ViewBindings.findChildViewById(rootView, id);
      if (groupDebug == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.group_env;
      RadioGroup groupEnv = ViewBindings.findChildViewById(rootView, id);
      if (groupEnv == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.group_mode;
      RadioGroup groupMode = ViewBindings.findChildViewById(rootView, id);
      if (groupMode == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_custom;
      RadioButton radioCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioCustom == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_default;
      RadioButton radioDefault = ViewBindings.findChildViewById(rootView, id);
      if (radioDefault == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_lab;
      RadioButton radioLab = ViewBindings.findChildViewById(rootView, id);
      if (radioLab == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_play_store;
      RadioButton radioPlayStore = ViewBindings.findChildViewById(rootView, id);
      if (radioPlayStore == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_prod;
      RadioButton radioProd = ViewBindings.findChildViewById(rootView, id);
      if (radioProd == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_sales;
      RadioButton radioSales = ViewBindings.findChildViewById(rootView, id);
      if (radioSales == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_staging;
      RadioButton radioStaging = ViewBindings.findChildViewById(rootView, id);
      if (radioStaging == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.radio_translator;
      RadioButton radioTranslator = ViewBindings.findChildViewById(rootView, id);
      if (radioTranslator == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned views. The cast requires the root to be a
      // ScrollView; a LinearLayout or other root throws ClassCastException here.
      return new DialogModeBinding((ScrollView) rootView, checkboxOtp, editCustomAppId, groupDebug,
          groupEnv, groupMode, radioCustom, radioDefault, radioLab, radioPlayStore, radioProd,
          radioSales, radioStaging, radioTranslator);
    }
    // id holds the value of the failed lookup, which getResourceName formats as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
