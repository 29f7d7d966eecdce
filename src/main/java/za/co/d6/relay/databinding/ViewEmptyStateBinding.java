/*
 * Gathers the views of the empty-state screen: a Lottie animation, an action button, a video
 * button container, and a text container with title and body, all in a NestedScrollView root.
 * inflate builds the tree, and bind resolves six children by id in order: animation, action
 * button, video button, text container, body, title. It throws a NullPointerException naming the
 * first one absent. The root is exposed twice, as getRoot() and as containerEmpty, and is not
 * looked up, so it can never be the reported missing view.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import za.co.d6.relay.R;

public final class ViewEmptyStateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final RelativeLayout buttonVideo;

  @NonNull
  public final NestedScrollView containerEmpty;

  @NonNull
  public final LinearLayout containerText;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textTitle;

  private ViewEmptyStateBinding(@NonNull NestedScrollView rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button buttonAction,
      @NonNull RelativeLayout buttonVideo, @NonNull NestedScrollView containerEmpty,
      @NonNull LinearLayout containerText, @NonNull TextView textBody,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonAction = buttonAction;
    this.buttonVideo = buttonVideo;
    this.containerEmpty = containerEmpty;
    this.containerText = containerText;
    this.textBody = textBody;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the optional addView below is the only way the root joins parent.
    View root = inflater.inflate(R.layout.view_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      // Most ids here come from a different R class than container_text and the layout; each must
      // still be present in view_empty_state, or bind stops.
      id = com.d6.schools.R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_action;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.button_video;
      RelativeLayout buttonVideo = ViewBindings.findChildViewById(rootView, id);
      if (buttonVideo == null) {
        break missingId;
      }

      // containerEmpty is the root itself, so id is not updated here, and a later failure still
      // reports that later lookup's id.
      NestedScrollView containerEmpty = (NestedScrollView) rootView;

      // Unlike its neighbours, container_text is looked up from this package's own R class.
      id = R.id.container_text;
      LinearLayout containerText = ViewBindings.findChildViewById(rootView, id);
      if (containerText == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_body;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = com.d6.schools.R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast requires a NestedScrollView; containerEmpty and rootView are the same
      // instance.
      return new ViewEmptyStateBinding((NestedScrollView) rootView, animationView, buttonAction,
          buttonVideo, containerEmpty, containerText, textBody, textTitle);
    }
    // Example: if button_video is absent, the first two lookups succeed, id holds button_video's
    // id, and the message ends in id/button_video. The local String missingId does not clash with
    // the label of the same name, because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
