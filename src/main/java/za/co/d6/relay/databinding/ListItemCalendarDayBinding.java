/*
 * Inflates or wraps the calendar-day row layout and keeps typed references to its LinearLayout
 * root and four required children: an events RecyclerView and three TextViews. Both inflate
 * overloads end in bind, which finds every child once so callers can read the public fields
 * directly. Because bind throws at the first absent child, a binding object only exists when every
 * field is set.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;

public final class ListItemCalendarDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listEvents;

  @NonNull
  public final TextView textDay;

  @NonNull
  public final TextView textFormattedDay;

  @NonNull
  public final TextView textTodayNoEvents;

  private ListItemCalendarDayBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listEvents, @NonNull TextView textDay,
      @NonNull TextView textFormattedDay, @NonNull TextView textTodayNoEvents) {
    this.rootView = rootView;
    this.listEvents = listEvents;
    this.textDay = textDay;
    this.textFormattedDay = textFormattedDay;
    this.textTodayNoEvents = textTodayNoEvents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is built detached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build matching layout params. Attaching
    // happens by hand below, so parent must be non-null whenever attachToParent is true, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCalendarDayBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the exception.
    // At that point, id holds the ID of the lookup that just failed.
    missingId: {
      id = R.id.list_events;
      RecyclerView listEvents = ViewBindings.findChildViewById(rootView, id);
      if (listEvents == null) {
        break missingId;
      }

      id = R.id.text_day;
      TextView textDay = ViewBindings.findChildViewById(rootView, id);
      if (textDay == null) {
        break missingId;
      }

      id = R.id.text_formatted_day;
      TextView textFormattedDay = ViewBindings.findChildViewById(rootView, id);
      if (textFormattedDay == null) {
        break missingId;
      }

      id = R.id.text_today_no_events;
      TextView textTodayNoEvents = ViewBindings.findChildViewById(rootView, id);
      if (textTodayNoEvents == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, even if every child was found.
      return new ListItemCalendarDayBinding((LinearLayout) rootView, listEvents, textDay,
          textFormattedDay, textTodayNoEvents);
    }
    // For example, if listEvents was found but textDay was not, id is R.id.text_day and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
