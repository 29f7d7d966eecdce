/*
 * Collects typed references to nineteen child views of the advanced message builder layout, whose
 * root is a ConstraintLayout. inflate builds the layout and hands the root to bind. bind looks up
 * each child by id in a fixed order, stops at the first one missing and throws an exception with
 * its resource name. The private constructor stores the views only after every lookup succeeds, so
 * an instance never holds a null view. Each lookup is typed to match its field, whether a chip,
 * text input, RecyclerView, spinner or scroll view.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import za.co.d6.relay.R;

public final class FragmentAdvancedMessageBuilderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a LinearLayout rather than a Button, so only LinearLayout and View methods are
   * available on it.
   */
  @NonNull
  public final LinearLayout buttonSelectChannels;

  @NonNull
  public final FloatingActionButton buttonSend;

  @NonNull
  public final Chip chipImportant;

  @NonNull
  public final RecyclerView containerBody;

  @NonNull
  public final LinearLayout containerEmpty;

  @NonNull
  public final LinearLayout containerMessageBottom;

  @NonNull
  public final TextInputEditText editTitle;

  @NonNull
  public final ChipGroup groupChannels;

  /**
   * Held as a CardView; nothing inside the card is bound to a field here.
   */
  @NonNull
  public final CardView image1;

  @NonNull
  public final CardView image2;

  @NonNull
  public final RecyclerView listComponentButtons;

  @NonNull
  public final LinearLayout loaderCompose;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final LinearLayout sectionBottom;

  @NonNull
  public final AppCompatSpinner spinnerCommunities;

  @NonNull
  public final TextView textCounter;

  /**
   * A Material TextInputLayout, the wrapper container for a text input, not an EditText itself.
   */
  @NonNull
  public final TextInputLayout textField;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView textLoader;

  private FragmentAdvancedMessageBuilderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonSelectChannels, @NonNull FloatingActionButton buttonSend,
      @NonNull Chip chipImportant, @NonNull RecyclerView containerBody,
      @NonNull LinearLayout containerEmpty, @NonNull LinearLayout containerMessageBottom,
      @NonNull TextInputEditText editTitle, @NonNull ChipGroup groupChannels,
      @NonNull CardView image1, @NonNull CardView image2,
      @NonNull RecyclerView listComponentButtons, @NonNull LinearLayout loaderCompose,
      @NonNull NestedScrollView scroll, @NonNull LinearLayout sectionBottom,
      @NonNull AppCompatSpinner spinnerCommunities, @NonNull TextView textCounter,
      @NonNull TextInputLayout textField, @NonNull TextView textHint,
      @NonNull TextView textLoader) {
    this.rootView = rootView;
    this.buttonSelectChannels = buttonSelectChannels;
    this.buttonSend = buttonSend;
    this.chipImportant = chipImportant;
    this.containerBody = containerBody;
    this.containerEmpty = containerEmpty;
    this.containerMessageBottom = containerMessageBottom;
    this.editTitle = editTitle;
    this.groupChannels = groupChannels;
    this.image1 = image1;
    this.image2 = image2;
    this.listComponentButtons = listComponentButtons;
    this.loaderCompose = loaderCompose;
    this.scroll = scroll;
    this.sectionBottom = sectionBottom;
    this.spinnerCommunities = spinnerCommunities;
    this.textCounter = textCounter;
    this.textField = textField;
    this.textHint = textHint;
    this.textLoader = textLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedMessageBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout is inflated detached, and its root layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedMessageBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is attached by hand, so the binding
    // always wraps the layout root. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_advanced_message_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedMessageBuilderBinding bind(@NonNull View rootView) {
    int id;
    // Nineteen lookups run in declaration order, and each sets id first, so a break leaves the
    // failing id for the message after the block.
    missingId: {
      id = R.id.button_select_channels;
      // findChildViewById searches beneath rootView; null means no view with this id exists in the
      // inflated tree.
      LinearLayout buttonSelectChannels = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectChannels == null) {
        break missingId;
      }

      id = R.id.button_send;
      FloatingActionButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.chip_important;
      Chip chipImportant = ViewBindings.findChildViewById(rootView, id);
      if (chipImportant == null) {
        break missingId;
      }

      id = R.id.container_body;
      RecyclerView containerBody = ViewBindings.findChildViewById(rootView, id);
      if (containerBody == null) {
        break missingId;
      }

      id = R.id.container_empty;
      LinearLayout containerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (containerEmpty == null) {
        break missingId;
      }

      id = R.id.container_message_bottom;
      LinearLayout containerMessageBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerMessageBottom == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextInputEditText editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.group_channels;
      ChipGroup groupChannels = ViewBindings.findChildViewById(rootView, id);
      if (groupChannels == null) {
        break missingId;
      }

      id = R.id.image_1;
      // Both cards must exist in the layout; the lookup depends only on a view being present, not
      // on whether it is visible.
      CardView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      CardView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.list_component_buttons;
      RecyclerView listComponentButtons = ViewBindings.findChildViewById(rootView, id);
      if (listComponentButtons == null) {
        break missingId;
      }

      id = R.id.loader_compose;
      LinearLayout loaderCompose = ViewBindings.findChildViewById(rootView, id);
      if (loaderCompose == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.section_bottom;
      LinearLayout sectionBottom = ViewBindings.findChildViewById(rootView, id);
      if (sectionBottom == null) {
        break missingId;
      }

      id = R.id.spinner_communities;
      AppCompatSpinner spinnerCommunities = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCommunities == null) {
        break missingId;
      }

      id = R.id.text_counter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      // The lookup uses R.id.textField, so the layout's id must be spelled exactly this way; a
      // mismatch shows up here as the missing-view exception.
      id = R.id.textField;
      TextInputLayout textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.text_hint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.text_loader;
      TextView textLoader = ViewBindings.findChildViewById(rootView, id);
      if (textLoader == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root cast throws ClassCastException if
      // the layout's top view is not a ConstraintLayout.
      return new FragmentAdvancedMessageBuilderBinding((ConstraintLayout) rootView,
          buttonSelectChannels, buttonSend, chipImportant, containerBody, containerEmpty,
          containerMessageBottom, editTitle, groupChannels, image1, image2, listComponentButtons,
          loaderCompose, scroll, sectionBottom, spinnerCommunities, textCounter, textField, textHint,
          textLoader);
    }
    // Resolves the numeric id of the first missing view to its resource name, so the exception
    // message names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
