/*
 * Holds direct references to the views of the simple message builder layout, so callers reach them
 * through fields instead of repeated lookups. Either inflate overload turns the layout resource
 * into a view tree and hands its root to bind. bind finds each of the nineteen child views by ID
 * and stops at the first one that is absent. A binding exists only after every lookup succeeds, so
 * all public fields are non-null for its lifetime, and getRoot returns the ConstraintLayout at the
 * top of the tree.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import za.co.d6.relay.R;

/**
 * Instances come only from the private constructor, which only bind calls, so outside code obtains
 * one solely through inflate or bind.
 */
public final class FragmentSimpleMessageBuilderBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to ConstraintLayout, so a tree with
   * another root type fails with ClassCastException, and only after all child lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor; the binding only points at
   * views that live in the tree under rootView.
   */
  @NonNull
  public final ImageView buttonCamera;

  @NonNull
  public final ImageView buttonFile;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final LinearLayout buttonSelectChannels;

  @NonNull
  public final FloatingActionButton buttonSend;

  @NonNull
  public final Chip chipImportant;

  @NonNull
  public final LinearLayout containerBody;

  @NonNull
  public final AppCompatEditText editBody;

  @NonNull
  public final TextInputEditText editTitle;

  @NonNull
  public final ChipGroup groupChannels;

  @NonNull
  public final LinearLayout groupFiles;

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

  @NonNull
  public final TextInputLayout textField;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView textLoader;

  private FragmentSimpleMessageBuilderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonCamera, @NonNull ImageView buttonFile,
      @NonNull ImageView buttonImage, @NonNull LinearLayout buttonSelectChannels,
      @NonNull FloatingActionButton buttonSend, @NonNull Chip chipImportant,
      @NonNull LinearLayout containerBody, @NonNull AppCompatEditText editBody,
      @NonNull TextInputEditText editTitle, @NonNull ChipGroup groupChannels,
      @NonNull LinearLayout groupFiles, @NonNull LinearLayout loaderCompose,
      @NonNull NestedScrollView scroll, @NonNull LinearLayout sectionBottom,
      @NonNull AppCompatSpinner spinnerCommunities, @NonNull TextView textCounter,
      @NonNull TextInputLayout textField, @NonNull TextView textHint, @NonNull TextView textLoader) {
    this.rootView = rootView;
    this.buttonCamera = buttonCamera;
    this.buttonFile = buttonFile;
    this.buttonImage = buttonImage;
    this.buttonSelectChannels = buttonSelectChannels;
    this.buttonSend = buttonSend;
    this.chipImportant = chipImportant;
    this.containerBody = containerBody;
    this.editBody = editBody;
    this.editTitle = editTitle;
    this.groupChannels = groupChannels;
    this.groupFiles = groupFiles;
    this.loaderCompose = loaderCompose;
    this.scroll = scroll;
    this.sectionBottom = sectionBottom;
    this.spinnerCommunities = spinnerCommunities;
    this.textCounter = textCounter;
    this.textField = textField;
    this.textHint = textHint;
    this.textLoader = textLoader;
  }

  /**
   * Returns the same root on every call, typed as ConstraintLayout so callers need no cast; it
   * satisfies the ViewBinding contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container-specific layout parameters are built and nothing is
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentSimpleMessageBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleMessageBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that match
    // parent's type, while the attach itself waits for the explicit add below.
    View root = inflater.inflate(R.layout.fragment_simple_message_builder, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing the exception is thrown while root
    // may already sit inside parent.
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere, and only looks views up. The order
   * of the steps decides which ID is reported when several are missing: if both button_file and
   * edit_title are absent, the error names button_file because it is checked earlier.
   */
  @NonNull
  public static FragmentSimpleMessageBuilderBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      id = R.id.button_camera;
      // findChildViewById yields null when no view beneath rootView carries the ID. The result is
      // assigned straight to the declared type, so a view of the wrong class surfaces as
      // ClassCastException rather than as the missing-ID error.
      ImageView buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.button_file;
      ImageView buttonFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonFile == null) {
        break missingId;
      }

      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_select_channels;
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
      LinearLayout containerBody = ViewBindings.findChildViewById(rootView, id);
      if (containerBody == null) {
        break missingId;
      }

      id = R.id.edit_body;
      AppCompatEditText editBody = ViewBindings.findChildViewById(rootView, id);
      if (editBody == null) {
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

      id = R.id.group_files;
      LinearLayout groupFiles = ViewBindings.findChildViewById(rootView, id);
      if (groupFiles == null) {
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

      // The ID here is the camelCase name textField, unlike the snake_case IDs around it, so the
      // layout must use exactly this name.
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

      // Reached only when every lookup above returned a view; the cast assumes the layout's top
      // element is a ConstraintLayout.
      return new FragmentSimpleMessageBuilderBinding((ConstraintLayout) rootView, buttonCamera,
          buttonFile, buttonImage, buttonSelectChannels, buttonSend, chipImportant, containerBody,
          editBody, editTitle, groupChannels, groupFiles, loaderCompose, scroll, sectionBottom,
          spinnerCommunities, textCounter, textField, textHint, textLoader);
    }
    // Reached only through a break, so id holds the first ID whose lookup failed; getResourceName
    // turns it into its package:type/entry name, so the message shows the view's name instead of a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
