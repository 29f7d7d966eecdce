/*
 * Opens a website tab passed in the navigation arguments as a screen of its own: it sets the
 * action bar title, shows the loader and then starts the base class's authenticated load.
 */
package za.co.d6.relay.presentation.fragments.websites

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import za.co.d6.relay.presentation.fragments.WebsiteBaseFragment

/**
 * A website opened from the More list, as its own screen.
 */
class WebsiteFragment : WebsiteBaseFragment() {
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // With no website in the arguments the method returns here, so no title is set and nothing is
    // loaded.
    websiteTab = WebsiteFragmentArgs.fromBundle(requireArguments()).website ?: return
    (activity as AppCompatActivity?)?.supportActionBar?.title = websiteTab?.title
    binding.loader.visibility = View.VISIBLE

    authAndLoad()
  }
}
