/*
 * Asks for a cellphone number and returns it to the caller in +27 form. The number can be
 * submitted with the button or the keyboard's Done action, and both go through
 * validateCellphoneNumber. That method either shows an alert or finishes with RESULT_OK and a
 * CELLPHONE_NUMBER extra. The typed text is saved under cellPhoneEdit in onSaveInstanceState and
 * put back in onCreate, so it survives recreation.
 */
package za.co.evberia.paysdk.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import za.co.evberia.paysdk.R
import za.co.evberia.paysdk.data.models.GenericMessage
import za.co.evberia.paysdk.presentation.utils.AlertUtils
import za.co.evberia.paysdk.presentation.utils.SoftKeyboardUtils

class CellphoneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.evberia_activity_cellphone)

        findViewById<AppCompatButton>(R.id.evberia_button_cellphone_submit).setOnClickListener {
            val text = findViewById<AppCompatEditText>(R.id.evberia_edit_cellphone)
            validateCellphoneNumber(text.text.toString())
        }

        if (savedInstanceState != null) {
            findViewById<AppCompatEditText>(R.id.evberia_edit_cellphone)
                .setText(savedInstanceState.getString("cellPhoneEdit"))
        }

        val toolbar = findViewById<Toolbar>(R.id.evberia_toolbar)
        toolbar.title = ""
        setSupportActionBar(findViewById(R.id.evberia_toolbar))

        if (supportActionBar != null){

            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
        // Focus is requested before the keyboard is shown so the keyboard opens onto the number
        // field.
        findViewById<AppCompatEditText>(R.id.evberia_edit_cellphone).requestFocus()
        findViewById<AppCompatEditText>(R.id.evberia_edit_cellphone).setOnEditorActionListener {
            v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_DONE){
                validateCellphoneNumber(v.text.toString())
                // Returning true consumes Done; every other action returns false and keeps its
                // default handling.
                return@setOnEditorActionListener true
            }
            false
        }
        SoftKeyboardUtils.showSoftKeyboard(
            this,
            findViewById<AppCompatEditText>(R.id.evberia_edit_cellphone)
        )
        updateUI()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val text : AppCompatEditText = findViewById(R.id.evberia_edit_cellphone)
        // Uses the same key that onCreate reads to refill the field after recreation.
        outState.putString("cellPhoneEdit", text.text.toString())
        super.onSaveInstanceState(outState)
    }

    /**
     * Only the length is checked: fewer than 9 characters shows an alert and keeps the screen
     * open.
     */
    private fun validateCellphoneNumber(cellNumber: String){
        if (cellNumber.length < 9){
            val title = getString(R.string.evberia_title_invalid_cellphone)
            val message = getString(R.string.evberia_message_incorrect_cellphone_number)
            val genericMessage = GenericMessage(title, message)

            AlertUtils.showOkAlert(this, genericMessage)
        }
        else{

            SoftKeyboardUtils.hideSoftKeyboard(
                this, findViewById<AppCompatEditText>(R.id.evberia_edit_cellphone)
            )

            // The last nine characters follow +27 and any leading prefix is dropped, so
            // "0123456789" becomes "+27123456789", and "123456789" gives the same result.
            val mobile = "+27"+cellNumber.substring((cellNumber.length)-9,(cellNumber.length))
            val data = Intent()
            data.putExtra("CELLPHONE_NUMBER", mobile)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId){
            android.R.id.home ->{
                // Up in the toolbar acts like Back, so the caller gets the default cancelled
                // result.
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun updateUI(){

    }
}
