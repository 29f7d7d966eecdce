/*
 * Shows the wallet balance in a header above a pager of top-up tabs, and loads everything through
 * a TopupViewModel. onCreate sets up the views and observes the wallet resource before anything is
 * fetched. The resource's status then chooses what happens: the header spinner, the balance, a
 * retry-or-cancel dialog, or a new authorisation. Authorisation ends in onActivityResult, which
 * loads the wallet when the OTP step succeeds and closes the screen otherwise.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.adapters.TopupPagerAdapter
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.AuthUtils
import za.co.evberia.paysdk.presentation.viewmodels.TopupViewModel
import za.co.evberia.paysdk.presentation.views.WalletHeader
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * The wallet: its balance, and the EFT and card top-up tabs, which share this activity's
 * TopupViewModel.
 */
class TopupActivity : AppCompatActivity() {

    private val viewModel: TopupViewModel by lazy {
        // Built on first use, which is in onCreate. The factory is given the application context,
        // not the activity.
        ViewModelProviders.of(this, TopupViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(TopupViewModel::class.java)
    }

    /**
     * Taken from the intent; null when the caller passed none. Only passed on to
     * AuthUtils.authorize.
     */
    private var cellphoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_topup)
        setSupportActionBar(findViewById<Toolbar>(R.id.evberia_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.evberia_title_wallet)
        cellphoneNumber = intent.getStringExtra("CELLPHONE_NUMBER")
        // 0 is the default of getIntExtra and is never a valid resource id, so it means no custom
        // header image.
        intent.getIntExtra("CUSTOM_IMAGE", 0).takeIf { it != 0 }?.let { findViewById<WalletHeader>(R.id.evberia_wallet_header).setBackgroundResource(it) }

        findViewById<ViewPager>(R.id.evberia_topup_pager).adapter = TopupPagerAdapter(this, supportFragmentManager)

        // Registered before any fetch so the LOADING state reaches the header. With this activity
        // as owner, updates stop once it is destroyed.
        viewModel.getWallet().observe(this) {
            // A null resource counts as not loading, so the spinner is hidden.
            setLoading(it?.status == Resource.Status.LOADING)
            when (it?.status) {
                Resource.Status.SUCCESS -> findViewById<WalletHeader>(R.id.evberia_wallet_header).setBalance(it.data?.availableBalance?.toCurrencyString())
                // Assumes an ERROR resource always carries an error. Retry reruns all three
                // fetches; cancel closes the wallet.
                Resource.Status.ERROR -> AlertUtils.showRetryCancelAlert(this, it.error!!) { isRetry, _, _ -> if (isRetry) load() else finish() }
                // Authorisation reports back through onActivityResult, which reloads on success.
                Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
                else -> {}
            }
        }

        // On recreation the ViewModel survives, so nothing is fetched again.
        if (savedInstanceState != null) return
        if (AuthUtils.isAuthorized(this)) load() else AuthUtils.authorize(this, cellphoneNumber)
    }

    /**
     * Only the wallet is observed in this activity; the amounts and fee fetches are not.
     */
    private fun load() {
        viewModel.fetchWallet()
        viewModel.fetchTopupAmounts()
        viewModel.fetchTopUpFee()
    }

    fun setLoading(value: Boolean) {
        findViewById<WalletHeader>(R.id.evberia_wallet_header).setLoading(value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests are left to the superclass call above.
        if (requestCode != EvberiaPay.EVBERIA_OTP_ACTIVITY) return
        // Any result other than OK, including the user backing out of the OTP, closes the wallet.
        if (resultCode == Activity.RESULT_OK) load() else finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow just finishes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
