/*
 * Gives typed access to the four views of the website layout under a RelativeLayout root: an
 * EmptyStateView, two progress bars and a WebView. The inflate overloads build the tree and pass
 * its root to bind. bind looks up container_empty, loader, loader_website and web_view in that
 * order. It creates the binding only when every one is present, and otherwise throws with the
 * first missing ID's name.
 */
package za.co.d6.relay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import za.co.d6.relay.R;
import za.co.d6.relay.presentation.views.EmptyStateView;

public final class FragmentWebsiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's EmptyStateView, so the layout must use that class or a subclass under
   * container_empty.
   */
  @NonNull
  public final EmptyStateView containerEmpty;

  /**
   * loader and loaderWebsite are distinct IDs, each looked up on its own, so the layout needs both
   * progress bars.
   */
  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ProgressBar loaderWebsite;

  @NonNull
  public final WebView webView;

  private FragmentWebsiteBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyStateView containerEmpty, @NonNull ProgressBar loader,
      @NonNull ProgressBar loaderWebsite, @NonNull WebView webView) {
    this.rootView = rootView;
    this.containerEmpty = containerEmpty;
    this.loader = loader;
    this.loaderWebsite = loaderWebsite;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true, the add below does it and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind comes after the attach, so root may remain in parent when a view is
    // missing.
    return bind(root);
  }

  @NonNull
  public static FragmentWebsiteBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      id = R.id.container_empty;
      EmptyStateView containerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (containerEmpty == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loader_website;
      ProgressBar loaderWebsite = ViewBindings.findChildViewById(rootView, id);
      if (loaderWebsite == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The last lookup: web_view is reported as missing only when the three earlier views were
      // all found.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new FragmentWebsiteBinding((RelativeLayout) rootView, containerEmpty, loader,
          loaderWebsite, webView);
    }
    // Converts the stored ID into its resource name, so the exception names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
