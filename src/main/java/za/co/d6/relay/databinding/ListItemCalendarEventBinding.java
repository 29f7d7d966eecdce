/*
 * Binds the calendar-event row: a LinearLayout root holding a CardView, an inner LinearLayout
 * container, a logo image, time and title texts, and a plain View. The inflate overloads build the
 * view tree and then hand it to bind, which resolves all six children in one pass. Callers get
 * either a binding whose fields are all non-null or an exception that names the first ID it could
 * not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ListItemCalendarEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  /**
   * Typed as a plain View, so this field accepts any widget type that carries the
   * view_container_tip ID.
   */
  @NonNull
  public final View viewContainerTip;

  private ListItemCalendarEventBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull LinearLayout container, @NonNull ImageView imageLogo, @NonNull TextView textTime,
      @NonNull TextView textTitle, @NonNull View viewContainerTip) {
    this.rootView = rootView;
    this.card = card;
    this.container = container;
    this.imageLogo = imageLogo;
    this.textTime = textTime;
    this.textTitle = textTitle;
    this.viewContainerTip = viewContainerTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached, with the parent used only to shape its layout params. The
    // optional addView keeps attaching separate from binding, and a true flag with a null parent
    // fails inside addView.
    View root = inflater.inflate(R.layout.list_item_calendar_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCalendarEventBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order: card, container, image_logo, text_time, text_title,
    // view_container_tip. Each step sets id before it searches, so the exit path reports exactly
    // the ID that failed.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_container_tip;
      View viewContainerTip = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerTip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root changes type fails here with
      // ClassCastException, not with the missing-view error.
      return new ListItemCalendarEventBinding((LinearLayout) rootView, card, container, imageLogo,
          textTime, textTitle, viewContainerTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only text_title is absent, all earlier lookups succeed and the message
    // names R.id.text_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
