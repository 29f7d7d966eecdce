/*
 * Sets up a WebView with JavaScript enabled, whose page loads show and hide loaderWebsite.
 * authAndLoad asks ResourcesService for the tab's signed-in address and loads it. Subclasses set
 * websiteTab before calling authAndLoad and may override loadWebUrl. On failure, the empty
 * container offers a retry that runs the same request again.
 */
package za.co.d6.relay.presentation.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import za.co.d6.relay.data.network.ResourcesService
import za.co.d6.relay.databinding.FragmentWebsiteBinding
import za.co.d6.relay.domain.models.WebsiteTab

/**
 * A community website in a WebView: the server signs the user in to the site and hands back the
 * address to load.
 */
abstract class WebsiteBaseFragment : Fragment() {

    lateinit var binding: FragmentWebsiteBinding
    var websiteTab: WebsiteTab? = null
    private val service: ResourcesService by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebsiteBinding.inflate(inflater, container, false)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.loaderWebsite.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.loaderWebsite.visibility = View.GONE
            }
        }
        return binding.root
    }

    fun authAndLoad() {
        val tab = websiteTab ?: return
        // The request is tied to the view's lifecycle, so it is cancelled if the view goes first,
        // and authAndLoad must run after onCreateView.
        viewLifecycleOwner.lifecycleScope.launch {
            // A thrown exception, a response with no body and a body without a url all become null
            // and show the same error.
            val url = try {
                service.authWebsite(tab.id).body()?.url
            } catch (e: Exception) {
                null
            }
            // The first loader is hidden whatever the outcome; the retry shows it again before
            // repeating the request.
            binding.loader.visibility = View.GONE
            if (url == null) {
                binding.containerEmpty.showConnectionError {
                    binding.loader.visibility = View.VISIBLE
                    authAndLoad()
                }
                binding.containerEmpty.show()
            } else {
                binding.containerEmpty.hide()
                loadWebUrl(url)
            }
        }
    }

    open fun loadWebUrl(url: String) {
        binding.webView.loadUrl(url)
    }
}
