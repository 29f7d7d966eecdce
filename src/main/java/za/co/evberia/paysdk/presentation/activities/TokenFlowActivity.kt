/*
 * Runs a paged flow that adds a token or edits an existing one. The entered values are kept in
 * fields that mirror the TokenFlowViewModel LiveData. Adding starts on page 0, where the number,
 * typed or read from an NFC tag, is checked with the server. The price in that reply decides
 * whether the flow ends after three pages or adds a confirm page before the token is created.
 * Editing is chosen by a TOKEN_ID extra, opens on one page and saves with an update request. Each
 * Next click is dispatched on currentState, and the replies to the four requests drive the loader,
 * the error alerts and the activity result.
 */
@file:JvmName("TokenFlowActivityKt")

package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import tech.livx.livimagepicker.ImagePicker
import tech.livx.livimagepicker.OutputBitmap

import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.CreateToken
import za.co.evberia.paysdk.data.models.GenericMessage
import za.co.evberia.paysdk.data.models.TOKEN_DAILY_LIMIT
import za.co.evberia.paysdk.data.models.TOKEN_ENABLED
import za.co.evberia.paysdk.data.models.TOKEN_ID
import za.co.evberia.paysdk.data.models.TOKEN_IMAGE_ID
import za.co.evberia.paysdk.data.models.TOKEN_IMAGE_URL
import za.co.evberia.paysdk.data.models.TOKEN_NAME
import za.co.evberia.paysdk.data.models.TOKEN_NOTES
import za.co.evberia.paysdk.data.models.TOKEN_NUMBER
import za.co.evberia.paysdk.data.models.Token
import za.co.evberia.paysdk.data.models.UpdateToken
import za.co.evberia.paysdk.data.services.Resource
import za.co.evberia.paysdk.logic.crc.Crc8
import za.co.evberia.paysdk.logic.crc.CrcCalculator
import za.co.evberia.paysdk.presentation.adapters.TokenFlowPagerAdapter
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.ErrorUtils
import za.co.evberia.paysdk.presentation.utils.toHexString
import za.co.evberia.paysdk.presentation.validators.TokenFlowValidator
import za.co.evberia.paysdk.presentation.viewmodels.TokenFlowViewModel
import za.co.evberia.paysdk.presentation.views.NoSwipeViewPager
import za.co.evberia.paysdk.presentation.views.TabIndicator
import za.co.evberia.paysdk.setup.EvberiaPay

/**
 * Page count of the full add flow, pages 0 to 3.
 */
const val NUM_TOKEN_FLOW_FRAGS = 4

/**
 * Intent extra that names the page an edit opens on.
 */
const val TOKEN_FLOW_FRAG = "TOKEN_FLOW_FRAG"
/**
 * These values are used directly as pager indices: an edit opens on page 1 (profile) or page 2
 * (daily limit).
 */
const val SELECT_EDIT_TOKEN = 1
const val SELECT_DAILY_LIMIT = 2

/**
 * Default for a missing TOKEN_DAILY_LIMIT extra, in the same cents unit as tokenDailyLimitCents.
 */
const val DEFAULT_DAILY_LIMIT_AMOUNT = 10000L
const val DEFAULT_MAX_DAILY_LIMIT = 1000000L
const val DEFAULT_MIN_DAILY_LIMIT = 100L

class TokenFlowActivity : AppCompatActivity() {

    /**
     * Built on first access, which happens in onCreate, through a factory that takes the SDK's
     * Kodein container, the application context and the environment.
     */
    private val viewModel: TokenFlowViewModel by lazy {
        ViewModelProviders.of(this, TokenFlowViewModel.KodeinFactory(EvberiaPay.instance.kodein, applicationContext, EvberiaPay.environment)).get(TokenFlowViewModel::class.java)
    }

    private val validator = TokenFlowValidator(this)

    /**
     * Page bounds for this run. The add flow spans 0 to 3, or 0 to 2 once a free token is checked.
     * An edit sets both bounds to the same page, so Back leaves at once and Next saves.
     */
    private var firstFragIndex = 0
    private var lastFragIndex = 3
    /**
     * True while the pager is on lastFragIndex. In SET_PROFILE it makes Next save instead of
     * advancing.
     */
    private var isLastFrag = false
    /**
     * Written only by the tokenFlowStateLiveData observer, and read by onNextClick, goToNextFrag
     * and goToPrevFrag.
     */
    private var currentState = TokenFlowViewModel.TokenFlowState.ADD_TOKEN
    private lateinit var nfcPendingIntent: PendingIntent
    /**
     * Set for 1200 ms after each Next click so that repeated taps cannot send duplicate requests.
     */
    private var preventingSpam: Boolean = false

    /**
     * Hex string of the token number, received only through cleanTokenNumberLiveData and parsed
     * with base 16 when it is sent.
     */
    private var tokenNumber = ""
    private var tokenName = ""
    private var tokenNotes = ""
    private var tokenDailyLimitCents = 0L
    private var tokenEnabled = true

    private var tokenImageUri: Uri? = null
    /**
     * Server image of an edited token, put back on the image LiveData if a new upload fails and is
     * cancelled.
     */
    private var initialImageUri: Uri? = null
    private var tokenImageID: String? = null
    private var tokenImageUrl: String? = null
    /**
     * Latest token list from a successful fetch, used for the duplicate-name check. It stays null
     * until that reply arrives.
     */
    private var tokens: List<Token>? = null

    /**
     * Null means a new token is being added; non-null means an edit. Button labels, Next handling
     * and which request is sent all depend on it.
     */
    private var tokenID: String? = null
    /**
     * Token number of an edit, taken as a Long from the extra and sent unchanged in the update
     * request.
     */
    private var tokenNumberLong: Long = 0L

    private lateinit var imagePicker: ImagePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_token_flow)

        val toolbar = findViewById<Toolbar>(R.id.evberia_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.elevation = 0.0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Paging is turned off so that pages change only through goToNextFrag and goToPrevFrag,
        // which keep the tab indicator and the state in step.
        findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).adapter = TokenFlowPagerAdapter(this, supportFragmentManager)
        findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).setPagingEnabled(false)
        findViewById<AppCompatButton>(R.id.evberia_next).setOnClickListener { onNextClick() }

        // A picked or captured image goes to the cropper first. The cropped result comes back to
        // onActivityResult under CROP_IMAGE.
        imagePicker = ImagePicker(this, resources.getString(R.string.evberia_gallery_name), object : OutputBitmap() {
            override fun onImageLoaded(uri: Uri?, image: Bitmap?) {
                val intent = Intent(this@TokenFlowActivity, ImageCropperActivity::class.java)
                intent.putExtra(IMAGE_URI, uri)
                startActivityForResult(intent, CROP_IMAGE)
            }

            override fun onImageLoadFailed() {}
            override fun onPermissionsDenied() {}
        }, 800f, 800f, false)

        // A TOKEN_ID extra switches the activity to edit mode. The rest of the edit data is read
        // from the same intent.
        tokenID = intent.getStringExtra(TOKEN_ID)
        if (tokenID != null) {
            findViewById<TabIndicator>(R.id.evberia_tab_indicator).visibility = View.INVISIBLE

            tokenName = intent.getStringExtra(TOKEN_NAME)
            tokenNotes = intent.getStringExtra(TOKEN_NOTES)
            // Example: a missing TOKEN_DAILY_LIMIT extra gives 10000 cents.
            tokenDailyLimitCents = intent.getLongExtra(TOKEN_DAILY_LIMIT, DEFAULT_DAILY_LIMIT_AMOUNT)
            tokenImageID = intent.getStringExtra(TOKEN_IMAGE_ID)
            tokenEnabled = intent.getBooleanExtra(TOKEN_ENABLED, true)
            tokenNumberLong = intent.getLongExtra(TOKEN_NUMBER, 0)
            tokenImageUrl = intent.getStringExtra(TOKEN_IMAGE_URL)

            if (tokenImageUrl?.isNotEmpty() == true) {
                initialImageUri = Uri.parse(tokenImageUrl)
            }

            // An edit shows one page only: first equals last, and isLastFrag is set so the button
            // reads Save from the start.
            firstFragIndex = intent.getIntExtra(TOKEN_FLOW_FRAG, SELECT_EDIT_TOKEN)
            lastFragIndex = firstFragIndex
            isLastFrag = true

            if (firstFragIndex == SELECT_EDIT_TOKEN) {
                findViewById<TextView>(R.id.evberia_toolbar_title).setText(R.string.evberia_title_edit_card_band_details)
                viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.SET_PROFILE
            } else {
                findViewById<TextView>(R.id.evberia_toolbar_title).setText(R.string.evberia_title_set_daily_limit)
                viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.SET_DAILY_LIMIT
            }

            // These values are pushed into the ViewModel before the observers below are added.
            // LiveData hands the latest value to an observer when it becomes active, so the fields
            // are filled back from them as well.
            tokenImageUrl?.let { viewModel.tokenImageUrlLiveData.value = it }
            viewModel.tokenNotesLiveData.value = tokenNotes
            viewModel.tokenNameLiveData.value = tokenName
            viewModel.tokenImageIdLiveData.value = tokenImageID
            viewModel.tokenDailyLimitCents.value = tokenDailyLimitCents

            // The jump is not animated, and the hidden tab indicator is not stepped, because the
            // edit never moves between pages.
            findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).setCurrentItem(firstFragIndex, false)

            toggleButtonNext(false)
        }

        // Each observer skips null, so a null value never overwrites a field. On the main thread
        // setValue notifies active observers at once, so currentState changes inside the same
        // goToNextFrag or goToPrevFrag call.
        viewModel.tokenFlowStateLiveData.observe(this) { it?.let { currentState = it } }
        viewModel.cleanTokenNumberLiveData.observe(this) { it?.let { tokenNumber = it } }
        viewModel.tokenImageUriLiveData.observe(this) { it?.let { tokenImageUri = it } }
        viewModel.tokenImageIdLiveData.observe(this) { it?.let { tokenImageID = it } }
        viewModel.tokenNameLiveData.observe(this) { it?.let { tokenName = it } }
        viewModel.tokenNotesLiveData.observe(this) { it?.let { tokenNotes = it } }
        // A null value is the request to open the picker, and the camera request code is passed
        // with it. Non-null values are image URIs and do nothing here.
        viewModel.imagePickerLiveData.observe(this) { if (it == null) imagePicker.pickImage(CAPTURE_IMAGE_FROM_CAM) }
        viewModel.tokenDailyLimitCents.observe(this) { it?.let { tokenDailyLimitCents = it } }

        viewModel.getTokensLiveData().observe(this) {
            if (it?.status == Resource.Status.SUCCESS) {
                tokens = it.data
            }
        }

        viewModel.getUpdateToken().observe(this) {
            // The loader is hidden first and shown again only on LOADING, so it always matches the
            // latest status. The same pattern is used in the three observers below.
            toggleLoader(false)
            when (it?.status) {
                Resource.Status.LOADING -> toggleLoader(true)
                Resource.Status.SUCCESS -> onComplete()
                Resource.Status.ERROR -> onNetworkErrorUpdateToken(it.error!!)
                Resource.Status.UNAUTHORIZED -> onUnauthorised()
                else -> {}
            }
        }

        viewModel.getCreateToken().observe(this) {
            toggleLoader(false)
            when (it?.status) {
                Resource.Status.LOADING -> toggleLoader(true)
                Resource.Status.SUCCESS -> onComplete()
                Resource.Status.ERROR -> onNetworkErrorCreateToken(it.error!!)
                Resource.Status.UNAUTHORIZED -> onUnauthorised()
                else -> {}
            }
        }

        viewModel.getUploadTokenImage().observe(this) {
            toggleLoader(false)
            when (it?.status) {
                Resource.Status.LOADING -> toggleLoader(true)
                // The ID from the upload goes through tokenImageIdLiveData into tokenImageID,
                // which the create and update requests send.
                Resource.Status.SUCCESS -> viewModel.tokenImageIdLiveData.postValue(it.data?.tokenImageID)
                Resource.Status.ERROR -> onNetworkErrorUploadImage(it.error!!)
                Resource.Status.UNAUTHORIZED -> onUnauthorised()
                else -> {}
            }
        }

        viewModel.getCheckToken().observe(this) {
            toggleLoader(false)
            when (it?.status) {
                Resource.Status.LOADING -> toggleLoader(true)
                Resource.Status.SUCCESS -> {
                    viewModel.tokenCheckLiveData.value = it.data

                    // A missing or zero price marks the token as free. The flow then ends on page
                    // 2 with three tabs and never reaches the confirm page; a priced token gets
                    // the four pages back. lastFragIndex is set before goToNextFrag so that this
                    // move already counts as reaching the last page.
                    if ((viewModel.tokenCheckLiveData.value?.price ?: 0) < 1) {
                        lastFragIndex = 2
                        findViewById<TabIndicator>(R.id.evberia_tab_indicator).setTabCount(3)
                    } else {
                        lastFragIndex = 3
                        findViewById<TabIndicator>(R.id.evberia_tab_indicator).setTabCount(4)
                    }

                    goToNextFrag()
                }
                Resource.Status.ERROR -> {
                    when (it.error) {
                        is ErrorUtils.UnregisteredTokenError -> {
                            onValidationError(ErrorUtils.InvalidCardBandNumberError(this))
                        }

                        is ErrorUtils.TokenUsedError -> {
                            onValidationError(it.error!!)
                        }

                        else -> onNetworkErrorCheckToken(it.error!!)
                    }
                }
                Resource.Status.UNAUTHORIZED -> onUnauthorised()
                else -> {}
            }
        }

        // Points the tag dispatch back at this activity. SINGLE_TOP makes tags arrive in
        // onNewIntent, and the mutable flag lets the system add the tag extras to the intent.
        nfcPendingIntent = PendingIntent.getActivity(this, 0, Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE)
    }

    override fun onBackPressed() {
        // At the first page of this run, Back leaves the activity. In an edit that is the only
        // page.
        if (findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).currentItem == firstFragIndex) {
            super.onBackPressed()
        } else {
            goToPrevFrag()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker handles the permission results for its own requests.
        imagePicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker gets every result first. The request codes below are then handled here.
        imagePicker.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            LOAD_IMAGE_FROM_GALLERY -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    val intent = Intent(this, ImageCropperActivity::class.java)
                    intent.putExtra(IMAGE_URI, uri)
                    startActivityForResult(intent, CROP_IMAGE)
                }
            }
            CROP_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) return
                    // Example: a result with no IMAGE_URI extra returns here and leaves the
                    // current image as it was.
                    val croppedImageUri = data.getParcelableExtra<Uri?>(IMAGE_URI) ?: return
                    tokenImageUri = croppedImageUri
                    // The cropped URI is non-null, so the imagePickerLiveData observer does not
                    // open the picker again. The file path is then uploaded, and the ID comes back
                    // through getUploadTokenImage.
                    viewModel.imagePickerLiveData.postValue(croppedImageUri)
                    viewModel.requestUploadTokenImage(croppedImageUri.path!!)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar Up button takes the same path as Back: one page back, or leave at the
            // first page.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun toggleLoader(value: Boolean) {
        findViewById<ProgressBar>(R.id.evberia_loader).visibility = if (value) View.VISIBLE else View.INVISIBLE
        // The Next button is disabled while a request is loading, so it cannot be clicked a second
        // time.
        findViewById<AppCompatButton>(R.id.evberia_next).isEnabled = !value
    }

    private fun goToNextFrag() {
        // Stops at lastFragIndex. Example: a free token has lastFragIndex 2, so the step from page
        // 1 to page 2 switches the button to its finish style and sets isLastFrag.
        if (findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).currentItem >= lastFragIndex) return
        findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).currentItem += 1
        findViewById<TabIndicator>(R.id.evberia_tab_indicator).activateNextTab()

        if (findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).currentItem == lastFragIndex) {
            toggleButtonNext(false)
            isLastFrag = true
        }

        when (currentState) {
            TokenFlowViewModel.TokenFlowState.ADD_TOKEN -> viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.SET_PROFILE
            TokenFlowViewModel.TokenFlowState.SET_PROFILE -> viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.SET_DAILY_LIMIT
            // The daily limit step moves to CONFIRM only for a priced token. A free token has no
            // page 3, and the guard above already stops the pager.
            TokenFlowViewModel.TokenFlowState.SET_DAILY_LIMIT -> if ((viewModel.tokenCheckLiveData.value?.price ?: 0) > 0) viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.CONFIRM
            else -> {}
        }
    }

    private fun toggleButtonNext(value: Boolean) {
        // True gives the forward arrow and "next" label. False gives the check icon, whose label
        // is finish for a free add, accept for a priced add and save for any edit.
        if (value) {
            findViewById<AppCompatButton>(R.id.evberia_next).setText(R.string.evberia_action_next)
            findViewById<AppCompatButton>(R.id.evberia_next).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.evberia_arrow_forward_24), null)
        } else {
            if ((viewModel.tokenCheckLiveData.value?.price ?: 0) < 1) {
                findViewById<AppCompatButton>(R.id.evberia_next).setText(if (tokenID == null) R.string.evberia_action_finish else R.string.evberia_action_save)
            } else {
                findViewById<AppCompatButton>(R.id.evberia_next).setText(if (tokenID == null) R.string.evberia_action_accept else R.string.evberia_action_save)
            }

            findViewById<AppCompatButton>(R.id.evberia_next).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.evberia_check_24), null)
        }
    }

    private fun goToPrevFrag() {
        if (findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).currentItem == firstFragIndex) return
        // Stepping back always leaves the last page, so the button returns to its "next" look. The
        // state steps back one stage.
        isLastFrag = false
        toggleButtonNext(true)
        findViewById<NoSwipeViewPager>(R.id.evberia_add_token_pager).currentItem -= 1
        findViewById<TabIndicator>(R.id.evberia_tab_indicator).activatePrevTab()

        when (currentState) {
            TokenFlowViewModel.TokenFlowState.SET_PROFILE -> viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.ADD_TOKEN
            TokenFlowViewModel.TokenFlowState.SET_DAILY_LIMIT -> viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.SET_PROFILE
            TokenFlowViewModel.TokenFlowState.CONFIRM -> viewModel.tokenFlowStateLiveData.value = TokenFlowViewModel.TokenFlowState.SET_DAILY_LIMIT
            else -> {}
        }
    }

    private fun preventSpamming() {
        preventingSpam = true
        // The Handler is created without a looper, so it posts to the current thread's looper. On
        // the main thread the flag clears after 1200 ms.
        Handler().postDelayed({ preventingSpam = false }, 1200)
    }

    private fun onNextClick() {
        if (preventingSpam) return
        preventSpamming()

        when (currentState) {
            TokenFlowViewModel.TokenFlowState.ADD_TOKEN -> {
                // The parity check runs on the hex string. The check request sends the same number
                // in decimal. Example: "FF" is sent as "255".
                var error = validator.validateTokenNumberParity(tokenNumber)

                if (error == null) {
                    viewModel.requestCheckToken(tokenNumber.toLong(16).toString())
                } else {
                    onValidationError(error)
                }
            }
            TokenFlowViewModel.TokenFlowState.SET_PROFILE -> {
                var error = validator.validateTokenName(tokenName)
                // The duplicate-name check runs only after the name passes, with tokenID passed in
                // so that an edit can keep its own name.
                if (error == null) error = validator.validateDuplicateTokenName(tokenID, tokenName, tokens)
                if (error != null) {
                    onValidationError(error)
                    return
                }

                // In the add flow this page is never the last one, so Next advances. In an edit,
                // isLastFrag is already true and Next sends the update.
                if (!isLastFrag) {
                    goToNextFrag()
                } else if (tokenID != null) {
                    requestUpdateToken()
                }
            }
            TokenFlowViewModel.TokenFlowState.SET_DAILY_LIMIT -> {
                var error: GenericMessage? = validator.validateTokenDailyLimit(tokenDailyLimitCents)
                if (error == null) {
                    if (tokenID == null) {
                        // A priced new token goes on to the confirm page, and CONFIRM then creates
                        // it. A free one is created here.
                        if ((viewModel.tokenCheckLiveData.value?.price ?: 0) > 0) goToNextFrag()
                        else requestCreateToken()
                    } else {
                        requestUpdateToken()
                    }
                } else {
                    onValidationError(error)
                }
            }

            TokenFlowViewModel.TokenFlowState.CONFIRM -> requestCreateToken()
        }
    }

    private fun onUnauthorised() {
        // The SDK's unauthorised result code is returned, and the activity closes.
        setResult(EvberiaPay.EVBERIA_RESULT_UN_AUTH)
        finish()
    }

    private fun onComplete() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The hex tokenNumber is parsed back to a Long for the request. tokenImageID may be null when
     * no image was uploaded.
     */
    private fun requestCreateToken() = viewModel.requestCreateToken(CreateToken(tokenName, tokenDailyLimitCents, tokenNotes, tokenNumber.toLong(16), tokenImageID))

    /**
     * Sends the number taken from the edit intent, not tokenNumber. tokenEnabled is passed through
     * as it was received.
     */
    private fun requestUpdateToken() = viewModel.requestUpdateToken(UpdateToken(tokenID!!, tokenNumberLong, tokenName, tokenDailyLimitCents, tokenNotes, tokenEnabled, tokenImageID))

    private fun onNetworkErrorUpdateToken(error: GenericMessage) {
        // Retry sends the same request again, built from the current fields. Cancel only closes
        // the alert, and the same holds for the check and create alerts below.
        AlertUtils.showRetryCancelAlert(this, error) { isRetry, _: DialogInterface, _: Int ->
            if (isRetry) requestUpdateToken()
        }
    }

    private fun onNetworkErrorCheckToken(error: GenericMessage) {
        AlertUtils.showRetryCancelAlert(this, error) { isRetry, _: DialogInterface, _: Int ->
            if (isRetry) viewModel.requestCheckToken(tokenNumber.toLong(16).toString())
        }
    }

    private fun onNetworkErrorUploadImage(error: GenericMessage) {
        AlertUtils.showRetryCancelAlert(this, error) { isRetry, _: DialogInterface, _: Int ->
            // Null would ask for the picker again, so an add flow, which has no initial image,
            // posts nothing on cancel.
            if (!isRetry) initialImageUri?.let { viewModel.imagePickerLiveData.value = it } else viewModel.requestUploadTokenImage(tokenImageUri!!.path!!)
        }
    }

    private fun onNetworkErrorCreateToken(error: GenericMessage) {
        AlertUtils.showRetryCancelAlert(this, error) { isRetry, _: DialogInterface, _: Int ->
            if (isRetry) requestCreateToken()
        }
    }

    private fun onValidationError(error: GenericMessage) {
        AlertUtils.showOkAlert(this, error)
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch is switched off while the activity is not in the foreground. On a
        // device without NFC the adapter is null and the call is skipped, as in onResume.
        NfcAdapter.getDefaultAdapter(this)?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        NfcAdapter.getDefaultAdapter(this)?.enableForegroundDispatch(this, nfcPendingIntent, null, null)
    }

    override fun onNewIntent(intent: Intent) {
        intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)!!.let {
            // Tags whose ID is not 7 bytes long are ignored. The 8-byte result becomes a
            // 16-character uppercase hex number, which is posted to tokenNumberLiveData on the
            // ViewModel.
            if (it.id != null && it.id.size == 7) {
                // 7-byte tag UID padded to 8 bytes, with a CRC-8 of the UID as the last byte
                val byteArray = ByteArray(8)
                it.id.copyInto(byteArray)
                byteArray[byteArray.size - 1] = CrcCalculator(Crc8.Crc8).Calc(it.id, 0, 7).toByte()
                viewModel.tokenNumberLiveData.postValue(byteArray.toHexString().uppercase())
            }
        }

        // The intent is passed on after the tag has been handled.
        super.onNewIntent(intent)
    }

    companion object {
        // Request codes used with the image picker and the cropper
        private const val LOAD_IMAGE_FROM_GALLERY = 0
        private const val CROP_IMAGE = 1
        /**
         * Passed to pickImage when the ViewModel asks for an image.
         */
        private const val CAPTURE_IMAGE_FROM_CAM = 2
    }
}
