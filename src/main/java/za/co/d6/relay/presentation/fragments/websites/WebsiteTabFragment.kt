/*
 * Shows DynamicTabsHelper's current website tab in a WebView. On pause it saves the WebView state
 * in DynamicTabsHelper.websiteStates under the tab's id, and loadWebUrl restores that state
 * instead of loading the given URL.
 */
package za.co.d6.relay.presentation.fragments.websites

import android.os.Bundle
import android.view.View
import za.co.d6.relay.presentation.fragments.WebsiteBaseFragment
import za.co.d6.relay.utils.DynamicTabsHelper

class WebsiteTabFragment() : WebsiteBaseFragment() {
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // With no current tab it returns before showing the loader or calling authAndLoad, so
    // websiteTab may stay null.
    websiteTab = DynamicTabsHelper.currentWebsiteTab ?: return
    binding.loader.visibility = View.VISIBLE

    authAndLoad()
  }

  override fun loadWebUrl(url: String) {
    val state = DynamicTabsHelper.websiteStates[websiteTab!!.id]
    if (state == null) {
      binding.webView.loadUrl(url)
    } else {
      // Restoring and then reloading brings back the tab's navigation history and refreshes the
      // page shown.
      binding.webView.restoreState(state)
      binding.webView.reload()
    }
  }

  override fun onPause() {
    super.onPause()

    // Guards the early return in onViewCreated, where no tab was set and so no state is saved.
    if (websiteTab == null) {
      return
    }

    val state = Bundle()
    binding.webView.saveState(state)
    DynamicTabsHelper.websiteStates[websiteTab!!.id] = state
  }
}
