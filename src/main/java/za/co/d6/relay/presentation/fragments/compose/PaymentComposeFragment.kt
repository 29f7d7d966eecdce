/*
 * A screen for creating or editing a payment component. Three radio buttons, or their container
 * rows, set binding.type to open, fixed or itemised. The quantity property is kept in step by the
 * plus and minus buttons and by the quantity text field. When an existing comp is passed in, its
 * attributes are used to prefill the form. The add button validates the input, builds a
 * PaymentComposeComponent and hands it to addComponent, marking it as an update when comp is not
 * null.
 */
package za.co.d6.relay.presentation.fragments.compose

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import java.util.Currency
import java.util.Locale
import java.util.UUID
import za.co.d6.relay.R
import za.co.d6.relay.data.utils.Globals.NOTICE_TYPE_PAYMENT
import za.co.d6.relay.data.utils.Globals.PAYMENT_TYPE_FIXED
import za.co.d6.relay.data.utils.Globals.PAYMENT_TYPE_ITEMISED
import za.co.d6.relay.data.utils.Globals.PAYMENT_TYPE_OPEN
import za.co.d6.relay.databinding.FragmentComposePaymentBinding
import za.co.d6.relay.domain.models.components.compose.ComposeComponent
import za.co.d6.relay.domain.models.components.compose.PaymentComposeComponent

/**
 * A null comp means a new component. A non-null comp is edited in place, keeping its id.
 */
class PaymentComposeFragment(val comp: ComposeComponent<PaymentComposeComponent>? = null) :
        ComponentComposeBaseFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentComposePaymentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.apply {
            setToolbar(this)
        }

        super.onViewCreated(view, savedInstanceState)

        // One listener serves all three radios. Uncheck events are ignored, so only the newly
        // selected button sets binding.type.
        val listener = CompoundButton.OnCheckedChangeListener { radioButton, checked ->
            if (checked) {
                when (radioButton.id) {
                    R.id.radio_open -> {
                        binding.type = PAYMENT_TYPE_OPEN
                    }
                    R.id.radio_fixed -> {
                        binding.type = PAYMENT_TYPE_FIXED
                    }
                    R.id.radio_itemised -> {
                        binding.type = PAYMENT_TYPE_ITEMISED
                    }
                }
            }
        }

        binding.radioOpen.setOnCheckedChangeListener(listener)

        binding.radioFixed.setOnCheckedChangeListener(listener)

        binding.radioItemised.setOnCheckedChangeListener(listener)

        // Tapping a whole row checks its radio, which goes through the listener above.
        binding.containerOpen.setOnClickListener {
            binding.radioOpen.isChecked = true
        }

        binding.containerFixed.setOnClickListener {
            binding.radioFixed.isChecked = true
        }

        binding.containerItemised.setOnClickListener {
            binding.radioItemised.isChecked = true
        }

        binding.buttonMore.setOnClickListener {
            // There is no upper bound here, so the quantity can only grow from repeated taps.
            quantity++
            binding.quantity = quantity
            binding.editQuantityLimit.clearFocus()
        }

        binding.buttonLess.setOnClickListener {
            // The typed quantity may already be 0 while the button is still enabled.
            if (quantity > 0) quantity--
            binding.quantity = quantity
            binding.editQuantityLimit.clearFocus()
        }


        // Whatever is typed overwrites quantity, so "12" gives 12 and an empty field gives 0.
        // Later button taps start from that value.
        binding.editQuantityLimit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                quantity = if (s.toString().isNotEmpty()) {
                    Integer.parseInt(s.toString())
                } else {
                    0
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Prefill for edits. Checking a radio fires the listener, which sets binding.type. An open
        // payment sets no amount. A fixed payment also restores the amount, and an itemised
        // payment restores the amount and the quantity limit.
        comp?.let {
            it.attributes.apply {
                when (paymentType) {
                    PAYMENT_TYPE_OPEN -> binding.radioOpen.isChecked = true

                    PAYMENT_TYPE_FIXED -> {
                        binding.radioFixed.isChecked = true
                        binding.editAmount.setText(amountSmallestUnit.toString())
                    }

                    PAYMENT_TYPE_ITEMISED -> {
                        binding.radioItemised.isChecked = true
                        binding.editAmount.setText(amountSmallestUnit.toString())
                        binding.quantity = itemQuantityLimit ?: 0
                    }
                }

                binding.editTitle.setText(title)

            }
        }


        binding.buttonAdd.setOnClickListener {
            if (!validateData()) {
                return@setOnClickListener
            }

            // Currency and symbol come from the device's default locale at save time, not from
            // comp. A blank amount gives a null amountSmallestUnit. amountFormatted is the symbol
            // followed by the raw text, for example symbol + "150". A quantity of 0 is stored as
            // null.
            val data: PaymentComposeComponent = PaymentComposeComponent(
                    title = binding.editTitle.text.toString(),
                    paymentType = binding.type ?: PAYMENT_TYPE_OPEN,
                    currency = Currency.getInstance(Locale.getDefault()).currencyCode,
                    amountSmallestUnit = if (binding.editAmount.text.toString().isNotEmpty()) {
                        binding.editAmount.cleanIntValue
                    } else null,
                    amountFormatted = Currency.getInstance(Locale.getDefault()).symbol +
                            binding.editAmount.text.toString(),
                    itemQuantityLimit = if (quantity != 0) quantity else null
            )

            // Reusing comp's id with update = true lets the edited entry take the place of the
            // original.
            addComponent(
                    ComposeComponent(
                            id = comp?.id ?: UUID.randomUUID(),
                            kind = NOTICE_TYPE_PAYMENT,
                            attributes = data
                    ),
                    update = comp != null
            )
        }
    }

    /**
     * All errors are cleared first so messages from an earlier attempt disappear. Checks run in
     * order: title, type, then amount. The method stops at the first failure, so only one error
     * shows at a time. An amount is required only when the type is not open.
     */
    private fun validateData(): Boolean {
        binding.containerEditTitle.error = null
        binding.containerType.error = null
        binding.containerEditAmount.error = null

        if (binding.editTitle.text.isNullOrEmpty()) {
            binding.containerEditTitle.error = getString(R.string.response_title_error)
            return false
        }

        if (binding.type == null) {
            binding.containerType.error = getString(R.string.payment_type_error)
            return false
        }

        if (binding.type != PAYMENT_TYPE_OPEN && binding.editAmount.text.isNullOrEmpty()) {
            binding.containerEditAmount.error = getString(R.string.please_specify_amount)
            return false
        }

        return true
    }

    /**
     * Shared by the buttons, the text watcher and the save step; 0 means no item limit.
     */
    var quantity = 0

    /**
     * Assigned in onCreateView; any use before that throws.
     */
    lateinit var binding: FragmentComposePaymentBinding
}
