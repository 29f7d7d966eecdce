/*
 * Binds the views of the component_event layout to typed fields so callers reach its dates, times,
 * title, location, description, cancelled text and action views without repeated lookups; the
 * layout's root is a CardView. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or pass an already inflated view straight to bind. bind
 * resolves all thirteen children by ID and builds the object only when every one is present;
 * otherwise it throws before any binding exists, so a returned instance never holds a missing
 * view.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ComponentEventBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CardView rather than
   * View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView buttonAddCalendar;

  @NonNull
  public final TextView buttonDirection;

  @NonNull
  public final LinearLayout containerActions;

  @NonNull
  public final LinearLayout containerLocation;

  @NonNull
  public final LinearLayout imageArrow;

  @NonNull
  public final TextView textCancelled;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textEndDate;

  @NonNull
  public final TextView textEndTime;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textStartDate;

  @NonNull
  public final TextView textStartTime;

  @NonNull
  public final TextView textTitle;

  /**
   * Private so that instances come only from bind, which has already checked that no argument is
   * null.
   */
  private ComponentEventBinding(@NonNull CardView rootView, @NonNull TextView buttonAddCalendar,
      @NonNull TextView buttonDirection, @NonNull LinearLayout containerActions,
      @NonNull LinearLayout containerLocation, @NonNull LinearLayout imageArrow,
      @NonNull TextView textCancelled, @NonNull TextView textDescription,
      @NonNull TextView textEndDate, @NonNull TextView textEndTime, @NonNull TextView textLocation,
      @NonNull TextView textStartDate, @NonNull TextView textStartTime,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonAddCalendar = buttonAddCalendar;
    this.buttonDirection = buttonDirection;
    this.containerActions = containerActions;
    this.containerLocation = containerLocation;
    this.imageArrow = imageArrow;
    this.textCancelled = textCancelled;
    this.textDescription = textDescription;
    this.textEndDate = textEndDate;
    this.textEndTime = textEndTime;
    this.textLocation = textLocation;
    this.textStartDate = textStartDate;
    this.textStartTime = textStartTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that suit that container,
    // while attach stays false so the returned view is the layout root that bind needs, not the
    // parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.component_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so when a search fails and breaks out of
    // this block, id still holds the first view not found and later lookups never run. Searches
    // cover the whole subtree under rootView, not only direct children.
    missingId: {
      id = com.d6.schools.R.id.button_add_calendar;
      TextView buttonAddCalendar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCalendar == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_direction;
      TextView buttonDirection = ViewBindings.findChildViewById(rootView, id);
      if (buttonDirection == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_actions;
      LinearLayout containerActions = ViewBindings.findChildViewById(rootView, id);
      if (containerActions == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.container_location;
      LinearLayout containerLocation = ViewBindings.findChildViewById(rootView, id);
      if (containerLocation == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.image_arrow;
      LinearLayout imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_cancelled;
      TextView textCancelled = ViewBindings.findChildViewById(rootView, id);
      if (textCancelled == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_end_date;
      TextView textEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textEndDate == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_end_time;
      TextView textEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textEndTime == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_location;
      TextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_start_date;
      TextView textStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textStartDate == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_start_time;
      TextView textStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textStartTime == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast to CardView comes only after every child was found, so a root of another type
      // fails here with ClassCastException rather than with the missing-view message.
      return new ComponentEventBinding((CardView) rootView, buttonAddCalendar, buttonDirection,
          containerActions, containerLocation, imageArrow, textCancelled, textDescription,
          textEndDate, textEndTime, textLocation, textStartDate, textStartTime, textTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
