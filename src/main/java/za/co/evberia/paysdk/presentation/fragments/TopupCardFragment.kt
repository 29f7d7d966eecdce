/*
 * Drives a three-step top-up screen: pick a payment method, pick an amount, then accept the fee
 * and pay. activateSection shows one step and clears the view-model values of the steps after it.
 * The user's choices live in the view model's LiveData, and observers registered in onCreate
 * redraw the views from them. These observers are bound to the fragment's lifecycle, so they first
 * run once it starts, after onCreateView has bound the views they touch. proceedWithTopUp charges
 * a saved card, opens AddCardActivity or asks for an instant EFT. Results come back through the
 * three observer classes below and onActivityResult.
 */
package za.co.evberia.paysdk.presentation.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import kotlin.math.ceil
import kotlin.math.roundToLong
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage
import za.co.evberia.paysdk.data.models.GetTopupAmounts
import za.co.evberia.paysdk.data.models.InstantEftTransaction
import za.co.evberia.paysdk.data.models.Payment
import za.co.evberia.paysdk.data.models.TopupAmount
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.extensions.toAmountLong
import za.co.evberia.paysdk.logic.extensions.toCurrencyString
import za.co.evberia.paysdk.presentation.activities.AddCardActivity
import za.co.evberia.paysdk.presentation.activities.OZOW_AMOUNT
import za.co.evberia.paysdk.presentation.activities.OZOW_BANK_REFERENCE
import za.co.evberia.paysdk.presentation.activities.OZOW_CANCEL_URL
import za.co.evberia.paysdk.presentation.activities.OZOW_COUNTRY_CODE
import za.co.evberia.paysdk.presentation.activities.OZOW_CURRENCY_CODE
import za.co.evberia.paysdk.presentation.activities.OZOW_ERROR_URL
import za.co.evberia.paysdk.presentation.activities.OZOW_HASH_CHECK
import za.co.evberia.paysdk.presentation.activities.OZOW_IS_TEST
import za.co.evberia.paysdk.presentation.activities.OZOW_NOTIFY_URL
import za.co.evberia.paysdk.presentation.activities.OZOW_OPTIONAL_1
import za.co.evberia.paysdk.presentation.activities.OZOW_SITE_CODE
import za.co.evberia.paysdk.presentation.activities.OZOW_SUCCESS_URL
import za.co.evberia.paysdk.presentation.activities.OZOW_TRANSACTION_REFERENCE
import za.co.evberia.paysdk.presentation.activities.PayOzowActivity
import za.co.evberia.paysdk.presentation.activities.TopupActivity
import za.co.evberia.paysdk.presentation.activities.TransactionHistoryActivity
import za.co.evberia.paysdk.presentation.common.CurrencyTextWatcher
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.AuthUtils
import za.co.evberia.paysdk.presentation.utils.SoftKeyboardUtils
import za.co.evberia.paysdk.presentation.viewmodels.TopupViewModel
import za.co.evberia.paysdk.presentation.views.AmountButtonGroup
import za.co.evberia.paysdk.presentation.views.EndCursorEditText
import za.co.evberia.paysdk.presentation.views.PaymentMethodCardGroup
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * Request codes that onActivityResult switches on; REQ_HISTORY falls into its else branch, which
 * resets the UI.
 */
private const val REQ_OZOW_TOPUP = 0
private const val REQ_ADD_CARD = 1
private const val REQ_HISTORY = 2
/**
 * The two values paymentMethodLiveData holds; proceedWithTopUp treats anything other than CARD as
 * instant EFT.
 */
private const val INSTANT_EFT = "INSTANT_EFT"
private const val CARD = "CARD"

internal class TopupCardFragment : Fragment() {

  //region fields
  private val viewModel by lazy {
    ViewModelProviders.of(
      activity!!,
      TopupViewModel.KodeinFactory(EvberiaPay.instance.kodein, context!!.applicationContext, EvberiaPay.environment)
    )[TopupViewModel::class.java]
  }
  private var last4Digits: String? = null
  private var cardID: String? = null
  private var accountRef: String? = null
  /**
   * Amount and fee in cents; -1 until an amount is chosen, and again after resetUI.
   */
  private var amount: Long = -1
  private var fee: Long = -1
  /**
   * Set at the end of onCreateView, so setMenuVisibility never touches customAmountEdit before it
   * is bound.
   */
  private var uiIsReady = false
  private var isPaymentMethodSet = false
  /**
   * Multiplier applied to the amount in cents; it stays 0 until getTopupFee delivers, which makes
   * any fee computed before then 0.
   */
  private var topUpFee: Double = 0.0
  private var walletID: String? = null
  /**
   * Set when the wallet or AddCardActivity reports a card and cleared when it is removed. It
   * decides whether proceedWithTopUp charges or adds a card.
   */
  private var hasCard: Boolean = false
  private var useCustomAmount: Boolean = false
  /**
   * Assigned by TopupAmountsObserver. getTopUpAmount reads it, so it has to be assigned before a
   * top-up starts.
   */
  internal lateinit var amountsMap: Map<String, TopupAmount>

  //region init views
  private lateinit var paymentMethodCards: PaymentMethodCardGroup
  private lateinit var selectedTopupAmountText: TextView
  /**
   * Internal so TopupAmountsObserver can set the button labels and click handlers.
   */
  internal lateinit var amountButtonGroup: AmountButtonGroup
  @Suppress("MemberVisibilityCanBePrivate")
  internal lateinit var proceedBtn: Button
  private lateinit var selectedPaymentImage: ImageView
  private lateinit var section1: View
  private lateinit var section1Title: TextView
  private lateinit var section2: View
  private lateinit var section2Title: TextView
  private lateinit var section3: View
  private lateinit var section3Title: TextView
  private lateinit var customAmountContainer: View
  private lateinit var customAmountEdit: EndCursorEditText
  private lateinit var finalTopupAmountText: TextView
  private lateinit var acceptFeeText: TextView
  private lateinit var acceptFeeCheckBox: CheckBox
  private lateinit var acceptFeeContainer: View
  private lateinit var removeCardText: TextView

  //endregion

  private val blackColor by lazy { ContextCompat.getColor(activity!!, R.color.evberia_black) }
  private val disabledGrayColor by lazy {
    ContextCompat.getColor(
      activity!!,
      R.color.evberia_disabled_gray
    )
  }

  /**
   * Filled in onCreateView in step order, so index 0, 1 and 2 in activateSection mean sections 1,
   * 2 and 3.
   */
  private val sections = ArrayList<View>()
  private val sectionTitles = ArrayList<TextView>()
  /**
   * -1 means no section yet, so the first activateSection(0) is not skipped by its equality check.
   */
  private var activeSection = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no activity, the lazy viewModel could not be built, so no observers are registered.
    activity ?: return

    // Removing a card only drives the host's loading indicator here; the card UI itself is updated
    // in the dialog's button handler.
    viewModel.postRemoveCardObserver().observe(this, Observer {
      if (it == null) return@Observer

      when (it.status) {
        Resource.Status.LOADING -> setLoading(true)
        Resource.Status.UNAUTHORIZED, Resource.Status.ERROR, Resource.Status.SUCCESS -> setLoading(false)
      }
    })

    viewModel.getWallet().observe(this, Observer {
      it ?: return@Observer
      when (it.status) {
        Resource.Status.SUCCESS -> {
          accountRef = it.data?.accountReference
          it.data?.let { wallet ->
            last4Digits = wallet.last4CardDigits
            cardID = wallet.cardID
            walletID = wallet.walletID

            // Blank or null digits mean no saved card, so the remove action is hidden and hasCard
            // is left as it is.
            if (wallet.last4CardDigits.isNullOrBlank()) {
              paymentMethodCards.removeLastFourCardDigits()
              removeCardText.visibility = View.INVISIBLE
            } else {
              paymentMethodCards.setLastFourCardDigits(wallet.last4CardDigits)
              removeCardText.text =
                  getString(R.string.evberia_action_remove_card_short, wallet.last4CardDigits)
              hasCard = true
            }
          }
        }
        else -> {}
      }
    })

    // The three observer classes below call back into this fragment, so they need its internal
    // members.
    viewModel.getTopupAmounts().observe(this, TopupAmountsObserver(this))
    viewModel.getInstantEftTopUp().observe(this, InstantEftTopUpObserver(this))

    viewModel.getTopupFee().observe(this, Observer {
      if (it?.data == null) return@Observer

      // Only stored; an amount already chosen keeps the fee worked out with the old value until
      // the amount changes.
      topUpFee = it.data.topUpFee
    })

    viewModel.getTopUpWithCard().observe(this, TopUpWithCardObserver(this))

    // A second observer on topupAmountLiveData further down parses the value and writes the same
    // text view with the formatted amount.
    viewModel.topupAmountLiveData.observe(this, Observer {
      //Only page 3
      it ?: return@Observer
      selectedTopupAmountText.text = it
      activateSection(2)
    })

    viewModel.paymentMethodLiveData.observe(this, Observer {
      if (it == null) {
        selectedPaymentImage.visibility = View.GONE
        isPaymentMethodSet = false
        return@Observer
      }
      // Both branches open the amount step. The card branch also sets the button label from
      // whether a card is saved, and the EFT branch hides the remove action.
      when (it) {
        CARD -> {
          viewModel.useCardLiveData.value = true
          isPaymentMethodSet = true
          selectedPaymentImage.setImageResource(R.drawable.cards)
          selectedPaymentImage.visibility = View.VISIBLE
          activateSection(1)

          if (hasCard) {
            removeCardText.visibility = View.VISIBLE
            proceedBtn.setText(R.string.evberia_action_charge_card)
          } else {
            proceedBtn.setText(R.string.evberia_action_proceed)
          }
        }
        INSTANT_EFT -> {
          viewModel.useCardLiveData.value = false
          isPaymentMethodSet = true
          selectedPaymentImage.setImageResource(R.drawable.ozow)
          selectedPaymentImage.visibility = View.VISIBLE
          proceedBtn.setText(R.string.evberia_action_proceed)
          activateSection(1)

          if (hasCard) {
            removeCardText.visibility = View.INVISIBLE
          }
        }
      }
    })

    viewModel.topupAmountLiveData.observe(this, Observer {
      if (it == null) {
        selectedTopupAmountText.visibility = View.GONE
        return@Observer
      }

      // Example: "R 1,250.50" becomes "1250.50", so 1250.5 gives amount 125050 cents. With
      // topUpFee 0.025, 125050 × 0.025 = 3126.25, which ceil rounds up to a fee of 3127.
      val trulyAmount = it.replace(",", "")
        .replace("R", "")
        .trim()
        .toDouble()

      amount = (trulyAmount * 100).roundToLong()
      fee = ceil(amount * topUpFee).toLong()

      // evberia_selected_amount is the same view as selectedTopupAmountText, so this replaces the
      // raw label with the formatted cents.
      view!!.findViewById<TextView>(R.id.evberia_selected_amount).text =
          amount.toCurrencyString()

      finalTopupAmountText.text = amount.toCurrencyString()
      acceptFeeText.text = getString(R.string.evberia_text_accept_top_up_fee, fee.toCurrencyString())

      selectedTopupAmountText.visibility = View.VISIBLE
      activateSection(2)
    })

    viewModel.acceptFeeLivedData.observe(this, Observer {
      it ?: return@Observer

      acceptFeeCheckBox.isChecked = it

      if (it) {
        // Accepting shows amount plus fee in the accent colour; otherwise the amount alone is
        // shown in gray.
        val total = amount + fee
        finalTopupAmountText.text = total.toCurrencyString()
        finalTopupAmountText.setTextColor(
          ContextCompat.getColor(
            activity!!,
            R.color.evberia_accent_color
          )
        )
      } else {
        finalTopupAmountText.text = amount.toCurrencyString()
        finalTopupAmountText.setTextColor(
          ContextCompat.getColor(
            activity!!,
            R.color.evberia_gray
          )
        )
      }

      // Proceed is only shown while the fee is accepted; every reset to false hides it again.
      proceedBtn.visibility = if (it) View.VISIBLE else View.INVISIBLE
    })
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.evberia_fragment_topup_card, container, false).also {
    // The info icon only explains the fee and changes no state.
    it.findViewById<View>(R.id.evberia_fee_info).setOnClickListener {
      AlertUtils.showOkAlert(
        context = activity!!,
        message = GenericMessage(
          title = getString(R.string.evberia_title_instant_top_up_fee),
          message = getString(R.string.evberia_message_instant_top_up_fee)
        )
      )
    }
    paymentMethodCards = it.findViewById(R.id.evberia_pay_method_cards)
    selectedTopupAmountText = it.findViewById(R.id.evberia_selected_amount)
    amountButtonGroup = it.findViewById(R.id.evberia_amounts_groups)
    selectedPaymentImage = it.findViewById(R.id.evberia_selected_payment)
    section1 = it.findViewById(R.id.evberia_fast_section_1)
    section1Title = it.findViewById(R.id.evberia_fast_section_1_title)
    section2 = it.findViewById(R.id.evberia_fast_section_2)
    section2Title = it.findViewById(R.id.evberia_fast_section_2_title)
    section3 = it.findViewById(R.id.evberia_fast_section_3)
    section3Title = it.findViewById(R.id.evberia_fast_section_3_title)
    customAmountContainer = it.findViewById(R.id.evberia_custom_amount_container)
    customAmountEdit = it.findViewById(R.id.evberia_custom_amount)
    finalTopupAmountText = it.findViewById(R.id.evberia_top_up_amount)
    acceptFeeText = it.findViewById(R.id.evberia_accept_fee_text)
    acceptFeeCheckBox = it.findViewById(R.id.evberia_accept_fee_checkbox)
    acceptFeeContainer = it.findViewById(R.id.evberia_accept_fee)
    removeCardText = it.findViewById(R.id.evberia_remove_card)
    proceedBtn = it.findViewById(R.id.evberia_proceed)

    proceedBtn.setOnClickListener {
      proceedWithTopUp()
    }

    removeCardText.setOnClickListener {
      removeCard()
    }

    it.findViewById<View>(R.id.evberia_fast_section_1_selector).setOnClickListener {
      activateSection(0)
    }

    // Step 2 can be reopened only once a payment method has been picked; step 1 is always
    // reachable.
    it.findViewById<View>(R.id.evberia_fast_section_2_selector).setOnClickListener {
      if (viewModel.paymentMethodLiveData.value != null) {
        activateSection(1)
      }
    }

    // Tapping the container goes through performClick, so the checkbox listener stays the only
    // path that writes acceptFeeLivedData.
    acceptFeeContainer.setOnClickListener { acceptFeeCheckBox.performClick() }

    acceptFeeCheckBox.setOnClickListener {
      // The observer then sets isChecked to the same value, so no further click or update follows.
      viewModel.acceptFeeLivedData.value = acceptFeeCheckBox.isChecked
    }

    customAmountEdit.addTextChangedListener(CurrencyTextWatcher(customAmountEdit))

    paymentMethodCards.setCardOnClick {
      viewModel.paymentMethodLiveData.value = CARD
    }

    paymentMethodCards.setOzowOnClick {
      viewModel.paymentMethodLiveData.value = INSTANT_EFT
    }

    sections.addAll(listOf(section1, section2, section3))
    sectionTitles.addAll(listOf(section1Title, section2Title, section3Title))

    it.findViewById<View>(R.id.evberia_amount_done).setOnClickListener {
      proceedWithAmount()
    }

    customAmountEdit.setOnEditorActionListener { _, _, _ ->
      proceedWithAmount()
    }

    // Runs on every view creation, which clears the chosen method, amount and fee acceptance in
    // the view model.
    activateSection(0)
    uiIsReady = true
  }

  override fun setMenuVisibility(menuVisible: Boolean) {
    super.setMenuVisibility(menuVisible)

    if (uiIsReady) {
      // Runs whether the page is being shown or hidden.
      SoftKeyboardUtils.hideSoftKeyboard(activity as Activity, customAmountEdit)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      REQ_OZOW_TOPUP -> {
        if (resultCode == Activity.RESULT_OK) {
          onSuccessfulTopUp()
          // After a successful instant EFT the wallet is fetched again; for card payments the
          // wallet is updated through the repository instead.
          viewModel.fetchWallet()
        } else {
          onUnsuccessfulTopUp()
        }
      }
      REQ_ADD_CARD -> {
        if (resultCode == Activity.RESULT_OK) {
          cardID = data?.getStringExtra(AddCardActivity.CARD_ID)
          last4Digits = data?.getStringExtra(AddCardActivity.CARD_LAST_FOUR_DIGITS)
          // Both extras are needed to charge the new card; if either is missing, the method
          // returns here.
          if (cardID == null || last4Digits == null) return

          removeCardText.text =
              getString(R.string.evberia_action_remove_card_short, last4Digits)

          hasCard = true
          // Charges the new card at once, now that hasCard and cardID are set.
          proceedWithTopUp()
        } else {
          onUnsuccessfulTopUp()
        }
      }
      else -> {
        // REQ_HISTORY and any other code land here, so coming back from history starts a fresh
        // top-up.
        resetUI()
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stores the card ID and last four digits in the saved state under these keys.
    outState.putString("cardID", cardID)
    outState.putString("last4Digits", last4Digits)
    super.onSaveInstanceState(outState)
  }

  /**
   * Shows the step at index, grays the other titles and hides their sections. Stepping back clears
   * the values of the later steps.
   */
  private fun activateSection(index: Int) {
    // Repeated calls are ignored, which also stops observers that call activateSection(2) for each
    // new amount from clearing anything.
    if (activeSection == index) return

    activeSection = index
    val selected = sections[index]
    val selectedTitle = sectionTitles[index]

    for (i in 0 until sections.count()) {
      val f = sections[i]
      if (selected == f) continue

      f.visibility = View.GONE
      sectionTitles[i].setTextColor(disabledGrayColor)
    }

    when (index) {
      0 -> { //Select pay method
        selectedPaymentImage.visibility = View.INVISIBLE
        // setValue notifies the active observers right away, so these lines also hide the payment
        // image, the amount text and the proceed button.
        viewModel.paymentMethodLiveData.value = null

        viewModel.topupAmountLiveData.value = null
        viewModel.acceptFeeLivedData.value = false

        amountButtonGroup.deselectAllButtons()
        customAmountContainer.visibility = View.GONE
        customAmountEdit.setText(getString(R.string.evberia_text_default_amount))
      }

      1 -> { //Select amount
        selectedTopupAmountText.visibility = View.INVISIBLE
        // Going back to amount selection keeps the payment method and drops only the amount and
        // fee acceptance.
        viewModel.topupAmountLiveData.value = null

        amountButtonGroup.deselectAllButtons()
        customAmountContainer.visibility = View.GONE
        viewModel.acceptFeeLivedData.value = false
        customAmountEdit.setText(getString(R.string.evberia_text_default_amount))
      }


    }

    selected.visibility = View.VISIBLE
    selectedTitle.setTextColor(blackColor)
  }

  internal fun setLoading(value: Boolean) {
    (activity as TopupActivity).setLoading(value)
  }

  internal fun toggleCustomAmount(value: Boolean) {
    // The preset buttons call this with false and the fourth button with true; each call resets
    // the custom field to the default text.
    useCustomAmount = value
    if (value) {
      customAmountContainer.visibility = View.VISIBLE
      customAmountEdit.setText(getString(R.string.evberia_text_default_amount))
      SoftKeyboardUtils.showSoftKeyboard(activity as Activity, customAmountEdit)
    } else {
      customAmountContainer.visibility = View.GONE
      SoftKeyboardUtils.hideSoftKeyboard(activity as Activity, customAmountEdit)
    }
  }

  private fun resetUI() {
    isPaymentMethodSet = false
    fee = -1
    amount = -1
    // activateSection(0) does nothing when step 0 is already active, so the values are also
    // cleared explicitly below.
    activateSection(0)
    viewModel.acceptFeeLivedData.value = false
    viewModel.topupAmountLiveData.value = null
    viewModel.paymentMethodLiveData.value = null
    amountButtonGroup.deselectAllButtons()
    // Re-enables the button that proceedWithTopUp disabled.
    proceedBtn.isEnabled = true
  }

  private fun removeCard() {
    AlertDialog.Builder(context!!)
      .setTitle(getString(R.string.evberia_action_remove_card_short, viewModel.getWallet().value?.data?.last4CardDigits))
      .setMessage(getString(R.string.evberia_message_remove_card_are_you_sure))
      .setPositiveButton(R.string.evberia_action_card_remove) { _, _ ->
        viewModel.postRemoveCard()
        // The UI drops the card as soon as removal is requested, without waiting for
        // postRemoveCardObserver.
        hasCard = false
        proceedBtn.setText(R.string.evberia_action_proceed)
        removeCardText.visibility = View.INVISIBLE
      }
      .setNegativeButton(R.string.evberia_action_cancel, RemoveCardCancelListener)
      .show()
  }

  /**
   * Needs a chosen amount, since the !! on topupAmountLiveData throws on null. Card payments
   * charge the saved card if cardID is known and otherwise open AddCardActivity; the rest go to
   * instant EFT.
   */
  internal fun proceedWithTopUp() {
    // The button stays disabled until an error path or resetUI enables it again, which blocks
    // double submits.
    proceedBtn.isEnabled = false
    val topUpAmount = getTopUpAmount()
    val useCard = viewModel.paymentMethodLiveData.value == CARD
    val topupAmount = viewModel.topupAmountLiveData.value!!.toAmountLong()
    // Amounts not found in amountsMap, such as most custom ones, are sent with ID 0.
    val topupAmountID = topUpAmount?.id ?: 0

    if (useCard) {
      if (hasCard && cardID != null) {
        viewModel.postTopupWithCard(topupAmountID, topupAmount, cardID!!)
      } else {
        // Needs walletID from the wallet observer, or the !! throws.
        addCard(walletID!!)
      }
    } else {
      viewModel.postTopUpWithInstantEFT(topupAmountID, topupAmount)
    }
  }

  internal fun onSuccessfulTopUp() {
    AlertDialog.Builder(activity!!)
      .setView(R.layout.evberia_dialog_top_up_successful)
      .setTitle(R.string.evberia_title_top_up_successful)
      .setNeutralButton(R.string.evberia_action_show_history) { _, _ ->
        val intent = Intent(activity, TransactionHistoryActivity::class.java)
        // The history result arrives under REQ_HISTORY and resets the UI in onActivityResult.
        startActivityForResult(intent, REQ_HISTORY)
      }
      .setOnCancelListener { resetUI() }
      .show()
  }

  private fun addCard(walletID: String) {
    val intent = Intent(activity, AddCardActivity::class.java)
    // Amount and fee are passed in cents, so AddCardActivity can charge them itself.
    intent.putExtra(AddCardActivity.CHARGE_AMOUNT, amount)
    intent.putExtra(AddCardActivity.CHARGE_FEE, fee)
    intent.putExtra(AddCardActivity.WALLET_ID, walletID)
    startActivityForResult(intent, REQ_ADD_CARD)
  }

  private fun onUnsuccessfulTopUp() {
    proceedBtn.isEnabled = true
    AlertUtils.showRetryCancelAlert(
      context = activity!!,
      message = GenericMessage(
        title = getString(R.string.evberia_title_top_up_unsuccessful),
        message = getString(R.string.evberia_message_top_up_unsuccessful)
      )
    ) { isOk, _, _ ->
      if (isOk) {
        // Retrying reruns the whole choice of charging the card, adding one or using EFT.
        proceedWithTopUp()
      }
    }
  }

  /**
   * @return true when we can continue
   */
  private fun proceedWithAmount(): Boolean {
    val text = customAmountEdit.text.toString()
    val default = getString(R.string.evberia_text_default_amount)

    // The field still holding the default text counts as a zero amount and is rejected.
    if (text == default) {
      AlertUtils.showOkAlert(
        context = activity!!,
        message = GenericMessage(
          title = getString(R.string.evberia_title_invalid_amount),
          message = getString(R.string.evberia_message_top_up_amount_cannot_be_zero)
        )
      ) { _, _ ->
        SoftKeyboardUtils.hideSoftKeyboard(
          activity as Activity,
          customAmountEdit
        )
      }
      return false
    }

    SoftKeyboardUtils.hideSoftKeyboard(activity as Activity, customAmountEdit)
    // Setting the raw text triggers both amount observers, which parse it, work out the fee and
    // open step 3.
    viewModel.topupAmountLiveData.value = customAmountEdit.text.toString()
    return true
  }

  private fun getTopUpAmount(): TopupAmount? =
    viewModel.topupAmountLiveData.value?.let {
      // ".00" is removed the same way the keys are built in TopupAmountsObserver, so preset labels
      // find their TopupAmount. Any other value finds nothing and gives null.
      amountsMap[it.replace(".00", "")]
    }
}

/**
 * Fills the three preset amount buttons; the fourth opens the custom amount. amountsMap is keyed
 * by the button label without ".00", the form getTopUpAmount looks it up in.
 */
internal class TopupAmountsObserver(private val fragment: TopupCardFragment) : Observer<Resource<GetTopupAmounts>> {
  override fun onChanged(value: Resource<GetTopupAmounts>) {
    // The host's loading indicator follows every status: on while LOADING and off for the others.
    fragment.setLoading(value.status == Resource.Status.LOADING)
    when (value.status) {
      Resource.Status.SUCCESS -> {
        // A success with no data leaves the buttons as they were.
        val amounts = value.data?.topupAmounts ?: return
        val labels = amounts.map { it.amount.toCurrencyString() }
        fragment.amountsMap = amounts.associateBy { it.amount.toCurrencyString().replace(".00", "") }
        val choose = { i: Int ->
          fragment.toggleCustomAmount(false)
          ViewModelProviders.of(fragment.requireActivity())[TopupViewModel::class.java].topupAmountLiveData.value = labels[i]
        }
        // Only the first three amounts are used, so the response needs at least three entries.
        fragment.amountButtonGroup.setButtonLabels(labels[0], labels[1], labels[2])
        fragment.amountButtonGroup.setOnClick({ choose(0) }, { choose(1) }, { choose(2) }, { fragment.toggleCustomAmount(true) })
      }
      // ERROR must carry an error message, or the !! throws.
      Resource.Status.ERROR -> AlertUtils.showOkAlert(fragment.requireContext(), value.error!!)
      else -> {}
    }
  }
}

/**
 * Sends the instant EFT the server set up to the gateway page; its result comes back to the
 * fragment under REQ_OZOW_TOPUP.
 */
internal class InstantEftTopUpObserver(private val fragment: TopupCardFragment) : Observer<Resource<InstantEftTransaction>> {
  override fun onChanged(value: Resource<InstantEftTransaction>) {
    fragment.setLoading(value.status == Resource.Status.LOADING)
    when (value.status) {
      Resource.Status.SUCCESS -> {
        val eft = value.data ?: return
        val intent = Intent(fragment.activity, PayOzowActivity::class.java).apply {
          putExtra(OZOW_AMOUNT, eft.amount)
          putExtra(OZOW_COUNTRY_CODE, eft.countryCode)
          putExtra(OZOW_CURRENCY_CODE, eft.currencyCode)
          putExtra(OZOW_SITE_CODE, eft.siteCode)
          putExtra(OZOW_IS_TEST, eft.isTest)
          putExtra(OZOW_SUCCESS_URL, eft.successUrl)
          putExtra(OZOW_CANCEL_URL, eft.cancelUrl)
          putExtra(OZOW_ERROR_URL, eft.errorUrl)
          putExtra(OZOW_NOTIFY_URL, eft.notifyUrl)
          putExtra(OZOW_TRANSACTION_REFERENCE, eft.transactionReference)
          putExtra(OZOW_BANK_REFERENCE, eft.bankReference)
          // optional1 may be null and is sent as an empty string instead.
          putExtra(OZOW_OPTIONAL_1, eft.optional1 ?: "")
          putExtra(OZOW_HASH_CHECK, eft.hashCheck)
        }
        fragment.startActivityForResult(intent, REQ_OZOW_TOPUP)
      }
      Resource.Status.ERROR -> {
        // Re-enables proceed so the user can try again after the alert.
        fragment.proceedBtn.isEnabled = true
        AlertUtils.showOkAlert(fragment.requireContext(), value.error!!)
      }
      // UNAUTHORIZED hands the host activity to AuthUtils.authorize; the top-up is not restarted
      // here.
      Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(fragment.requireActivity())
      else -> {}
    }
  }
}

/**
 * Turns a card charge result into the success dialog, a retry alert or an authorization request.
 */
internal class TopUpWithCardObserver(private val fragment: TopupCardFragment) : Observer<Resource<Payment>> {
  override fun onChanged(value: Resource<Payment>) {
    fragment.setLoading(value.status == Resource.Status.LOADING)
    when (value.status) {
      // The repository has already put the wallet from the answer on the wallet stream.
      Resource.Status.SUCCESS -> fragment.onSuccessfulTopUp()
      Resource.Status.ERROR -> {
        fragment.proceedBtn.isEnabled = true
        // Choosing retry runs proceedWithTopUp again with the current card and amount.
        AlertUtils.showRetryCancelAlert(fragment.requireContext(), value.error!!) { isRetry, _, _ ->
          if (isRetry) fragment.proceedWithTopUp()
        }
      }
      Resource.Status.UNAUTHORIZED -> AuthUtils.authorize(fragment.requireActivity())
      else -> {}
    }
  }
}

/**
 * A stateless listener for the remove-card dialog that only dismisses it, so one shared object is
 * enough.
 */
internal object RemoveCardCancelListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
