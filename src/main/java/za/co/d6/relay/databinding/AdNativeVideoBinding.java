/*
 * Holds typed references to the views of the ad_native_video layout, whose root must be a
 * NativeAdView. Both inflate overloads end in bind, which looks up each required child by id and
 * builds the instance only once all are found. A missing child makes bind throw, so every public
 * field is non-null once an instance exists.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import za.co.d6.relay.R;

public final class AdNativeVideoBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adLabel;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final AdChoicesView containerAdChoices;

  @NonNull
  public final CardView containerAdLabel;

  @NonNull
  public final ProgressBar loaderAd;

  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * Private, so bind is the only way to get an instance and its lookups always run first.
   */
  private AdNativeVideoBinding(@NonNull NativeAdView rootView, @NonNull TextView adLabel,
      @NonNull MediaView adMedia, @NonNull AdChoicesView containerAdChoices,
      @NonNull CardView containerAdLabel, @NonNull ProgressBar loaderAd,
      @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adLabel = adLabel;
    this.adMedia = adMedia;
    this.containerAdChoices = containerAdChoices;
    this.containerAdLabel = containerAdLabel;
    this.loaderAd = loaderAd;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdNativeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdNativeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, while
    // parent still supplies layout params; the view is then added by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ad_native_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdNativeVideoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.ad_label;
      TextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.container_ad_choices;
      AdChoicesView containerAdChoices = ViewBindings.findChildViewById(rootView, id);
      if (containerAdChoices == null) {
        break missingId;
      }

      id = R.id.container_ad_label;
      CardView containerAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (containerAdLabel == null) {
        break missingId;
      }

      id = R.id.loader_ad;
      ProgressBar loaderAd = ViewBindings.findChildViewById(rootView, id);
      if (loaderAd == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so nativeAdView and getRoot() are the same view; a
      // root that is not a NativeAdView fails here with ClassCastException.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      return new AdNativeVideoBinding((NativeAdView) rootView, adLabel, adMedia,
          containerAdChoices, containerAdLabel, loaderAd, nativeAdView);
    }
    // For example, if ad_media is absent the block exits at its check, id equals R.id.ad_media,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
