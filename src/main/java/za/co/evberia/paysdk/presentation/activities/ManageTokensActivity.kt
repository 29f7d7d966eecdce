/*
 * Lists the user's tokens, lets the user enable or disable each one, and starts the flow for
 * adding a new token. onCreate connects the list to TokenListAdapter, which calls back into
 * toggleTokenEnabled. It also observes three view model streams: the token list, block requests
 * and unblock requests, each of which drives the loader, alerts and re-authorization. Tokens are
 * requested only once the user is authorized; otherwise authorization runs first and its result
 * triggers the request in onActivityResult. An empty list opens the add flow straight away, and
 * cancelling that flow then closes this screen as well.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.presentation.adapters.TokenListAdapter
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.AuthUtils
import za.co.evberia.paysdk.presentation.viewmodels.ManageTokensViewModel
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * All three request codes are matched in onActivityResult, so they must differ from one another.
 */
private const val REQ_ADD_TOKEN_ACTIVITY = 0
const val REQ_TOKEN_HISTORY = 3
const val REQ_UPDATE_TOKEN = 2

internal class ManageTokensActivity: AppCompatActivity(), TokenListAdapter.SwitchDelegate {

  /**
   * Each access looks the view up again with findViewById rather than caching it.
   */
  private val evberia_tokens: RecyclerView get() = findViewById(R.id.evberia_tokens)
  private val evberia_loader: View get() = findViewById(R.id.evberia_loader)
  private val evberia_add_token: View get() = findViewById(R.id.evberia_add_token)
  private val evberia_toolbar: Toolbar get() = findViewById(R.id.evberia_toolbar)

  /**
   * Set when a load succeeds with no tokens, so cancelling the add flow that opens automatically
   * also closes this screen.
   */
  private var noTokens = false
  private var cellphoneNumber: String? = null

  private val viewModel: ManageTokensViewModel by lazy {
    ViewModelProviders.of(
      this,
      ManageTokensViewModel.KodeinFactory(
        kodein = EvberiaPay.instance.kodein,
        applicationContext = this.applicationContext,
        env = EvberiaPay.environment
      )
    ).get(ManageTokensViewModel::class.java)
  }

  /**
   * Built lazily, with this activity as context, when the list is first set up.
   */
  private val tokensAdapter: TokenListAdapter by lazy {
    TokenListAdapter(context = this)
  }

  // Keeps the list's scroll position while its tokens are replaced.
  private val loadNewTokens: (List<Token>) -> Unit = { tokens ->
    val layoutState = evberia_tokens.layoutManager!!.onSaveInstanceState()
    tokensAdapter.updateTokens(tokens.toMutableList())
    evberia_tokens.layoutManager!!.onRestoreInstanceState(layoutState)
  }

  /**
   * Block or unblock failures only show the message with an OK button; no retry is offered.
   */
  private fun onBlockOrUnblockTokenNetworkError(error: GenericMessage) {
    AlertDialog.Builder(this)
      .setTitle(error.title)
      .setMessage(error.message)
      .setNeutralButton(R.string.evberia_action_ok) { _, _ -> }
      .show()
  }

  /**
   * A failed token load offers Retry, which requests the tokens again, or Cancel, which closes the
   * screen.
   */
  private fun onGetTokensNetworkError(error: GenericMessage) {
    AlertDialog.Builder(this)
      .setTitle(error.title)
      .setMessage(error.message)
      .setPositiveButton(R.string.evberia_action_retry) { _, _ ->
        viewModel.requestTokens()
      }
      .setNegativeButton(R.string.evberia_action_cancel) { _, _ ->
        finish()
      }
      .show()
  }

  /**
   * Also disables the add button while a request runs, so no add flow can start in the meantime.
   */
  private fun toggleLoader(value: Boolean) {
    if(value) evberia_loader.visibility = View.VISIBLE
    else evberia_loader.visibility = View.INVISIBLE
    evberia_add_token.isEnabled = !value
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.evberia_activity_manage_tokens)
    title = resources.getString(R.string.evberia_title_manage_card_band)
    setSupportActionBar(evberia_toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeButtonEnabled(true)
    supportActionBar?.title = resources.getString(R.string.evberia_title_manage_card_band)
    supportActionBar?.elevation = 0F

    evberia_tokens.setHasFixedSize(true)
    evberia_tokens.layoutManager = LinearLayoutManager(this)
    evberia_tokens.adapter = tokensAdapter
    // The adapter reports switch taps to toggleTokenEnabled through this delegate.
    tokensAdapter.switchDelegate = this
    evberia_add_token.setOnClickListener {
      val intent = Intent(this@ManageTokensActivity, TokenFlowActivity::class.java)
      startActivityForResult(intent, REQ_ADD_TOKEN_ACTIVITY)
    }
    cellphoneNumber = intent.getStringExtra("CELLPHONE_NUMBER")
    when {
      // When not authorized, authorization runs first and tokens are requested after a successful
      // OTP result.
      !AuthUtils.isAuthorized(this) -> AuthUtils.authorize(this, cellphoneNumber)
      else -> viewModel.requestTokens()
    }

    viewModel.getTokens().observe(this, Observer { resource ->
      toggleLoader(false)
      resource ?: return@Observer
      when (resource.status) {
        Resource.Status.LOADING -> {
          toggleLoader(true)
          // Tokens that arrive with LOADING are shown while the fresh list is still loading.
          resource.data?.let { tokens -> loadNewTokens(tokens) }
        }
        Resource.Status.SUCCESS -> {
          // Null or empty data counts as no tokens and opens the add flow instead of showing an
          // empty list.
          noTokens = resource.data == null || resource.data.isEmpty()
          when {
            noTokens -> {
              val intent = Intent(this@ManageTokensActivity, TokenFlowActivity::class.java)
              startActivityForResult(intent, REQ_ADD_TOKEN_ACTIVITY)
            }
            else -> loadNewTokens(resource.data!!)
          }
        }
        Resource.Status.ERROR -> onGetTokensNetworkError(resource.error!!)
        Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
      }
    })

    viewModel.getBlockToken().observe(this, Observer<Resource<Token>> { resource ->
      toggleLoader(false)
      resource ?: return@Observer
      when (resource.status) {
        Resource.Status.LOADING -> toggleLoader(true)
        Resource.Status.ERROR -> onBlockOrUnblockTokenNetworkError(resource.error!!)
        Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
        else -> {}
      }
    })

    viewModel.getUnblockToken().observe(this, Observer<Resource<Token>> { resource ->
      toggleLoader(false)
      resource ?: return@Observer
      when (resource.status) {
        Resource.Status.LOADING -> toggleLoader(true)
        Resource.Status.ERROR -> onBlockOrUnblockTokenNetworkError(resource.error!!)
        Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(this, cellphoneNumber)
        else -> {}
      }
    })
  }

  override fun onResume() {
    super.onResume()
    // Rebinds every row each time the screen returns to the foreground.
    tokensAdapter.notifyDataSetChanged()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // An unauthorized result from any child restarts authorization before request codes are
    // checked.
    if(resultCode == EvberiaPay.EVBERIA_RESULT_UN_AUTH) {
      AuthUtils.authorize(this, cellphoneNumber)
      return
    }
    when(requestCode) {
      REQ_ADD_TOKEN_ACTIVITY -> {
        when (resultCode) {
          Activity.RESULT_OK -> {
            AlertUtils.showCustomUnaryAlert(
              this,
              GenericMessage(
                getString(R.string.evberia_title_added_card_band),
                getString(R.string.evberia_message_add_card_band_success)),
              getString(R.string.evberia_action_show_wallet))
              { _, _ ->
                setResult(Activity.RESULT_OK)
                // Finishes with RESULT_OK and then opens the history screen for the current
                // environment.
                finish()
                EvberiaPay.history(this, EvberiaPay.environment)
              }
          }
          // A cancelled add is ignored while tokens exist; when there are none, this screen closes
          // as cancelled too.
          Activity.RESULT_CANCELED -> if(noTokens) {
            setResult(Activity.RESULT_CANCELED)
            finish()
          }
        }
      }
      REQ_UPDATE_TOKEN -> {
        // Update and history results both reload the list and show the same toast.
        if (resultCode == Activity.RESULT_OK) {
          viewModel.requestTokens()
          Toast.makeText(
            this,
            R.string.evberia_message_card_band_updated,
            Toast.LENGTH_SHORT)
            .show()
        }
      }
      REQ_TOKEN_HISTORY -> {
        if (resultCode == Activity.RESULT_OK) {
          viewModel.requestTokens()
          Toast.makeText(
            this,
            R.string.evberia_message_card_band_updated,
            Toast.LENGTH_SHORT)
            .show()
        }
      }
      // A successful OTP result loads the tokens; any other result closes the screen as cancelled.
      EvberiaPay.EVBERIA_OTP_ACTIVITY -> {
        when (resultCode) {
          Activity.RESULT_OK -> {
            viewModel.requestTokens()
          }
          else -> {
            setResult(Activity.RESULT_CANCELED)
            finish()
          }
        }
      }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if(item.itemId == android.R.id.home) {
      // Up closes the screen as cancelled; the call still falls through to super, whose return
      // value is used.
      setResult(Activity.RESULT_CANCELED)
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Called by the adapter: asks for confirmation, then blocks an enabled token or unblocks a
   * disabled one by its tokenID.
   */
  override fun toggleTokenEnabled(token: Token) {
    when {
      token.enabled -> {
        AlertUtils.showCustomBinaryAlert(
          this,
          GenericMessage(
            getString(R.string.evberia_title_disable_card_band),
            getString(R.string.evberia_message_disable_card_band_are_you_sure, token.name)),
          getString(R.string.evberia_action_cancel),
          getString(R.string.evberia_action_disable))
        { success, _, _ ->
          if(!success) return@showCustomBinaryAlert
          // The request is sent only after the user confirms; its LOADING and ERROR states come
          // back through the getBlockToken observer.
          viewModel.requestBlockToken(token.tokenID)
        }
      }
      else -> {
        AlertUtils.showCustomBinaryAlert(
          this,
          GenericMessage(
            getString(R.string.evberia_title_enable_card_band),
            getString(R.string.evberia_message_enable_card_band_are_you_sure, token.name)),
          getString(R.string.evberia_action_cancel),
          getString(R.string.evberia_action_enable))
        { success, _, _ ->
          if(!success) return@showCustomBinaryAlert
          viewModel.requestUnblockToken(token.tokenID)
        }
      }
    }
  }
}
