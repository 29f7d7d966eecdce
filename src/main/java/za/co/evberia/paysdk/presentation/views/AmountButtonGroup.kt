/*
 * Shows a row of four amount buttons that act as a single-choice selector. Labels can be set for
 * the first three, and touch handlers run one callback per button while keeping the chosen button
 * drawn as pressed. Each handler first clears all four pressed states through deselectAllButtons,
 * then marks its own button, so only the last-touched button looks selected.
 */
package za.co.evberia.paysdk.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import za.co.evberia.paysdk.R

class AmountButtonGroup(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var customAmount: Boolean = false

    init {
        LayoutInflater.from(context).inflate(
            R.layout.evberia_amount_button_group_view, this,
            true
        )
    }

    /**
     * Sets only the first three labels; the fourth button keeps whatever text the layout gives it.
     */
    fun setButtonLabels(lbl1: String, lbl2: String, lbl3: String) {

        val btn1: AppCompatButton = findViewById(R.id.evberia_gb_1)
        btn1.text = lbl1

        val btn2: AppCompatButton = findViewById(R.id.evberia_gb_2)
        btn2.text = lbl2

        val btn3: AppCompatButton = findViewById(R.id.evberia_gb_3)
        btn3.text = lbl3
    }

    /**
     * Each touch listener returns true and consumes every event. Click listeners on these buttons
     * therefore never fire; the callback runs once a touch, on its down event.
     */
    fun setOnClick(fn1: () -> Unit, fn2: () -> Unit, fn3: () -> Unit, fn4: () -> Unit) {

        val btn1: AppCompatButton = findViewById(R.id.evberia_gb_1)
        btn1.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) fn1()
                // The clearing and re-marking run on every event of the gesture, not only the down
                // event. Because the listener consumes each event, the button's own onTouchEvent
                // never runs, so the release does not reset isPressed and the button stays
                // highlighted.
                deselectAllButtons()
                findViewById<AppCompatButton>(R.id.evberia_gb_1).isPressed = true
                return true
            }
        })

        // Only logs focus changes; it has no effect on which button is selected.
        btn1.setOnFocusChangeListener { _, selected ->
            Log.d("LASER", "Boolean => " + selected)
        }


        val btn2: AppCompatButton = findViewById(R.id.evberia_gb_2)
        btn2.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) fn2()
                deselectAllButtons()
                findViewById<AppCompatButton>(R.id.evberia_gb_2).isPressed = true
                return true
            }
        })

        val btn3: AppCompatButton = findViewById(R.id.evberia_gb_3)
        btn3.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) fn3()
                deselectAllButtons()
                findViewById<AppCompatButton>(R.id.evberia_gb_3).isPressed = true
                return true
            }
        })

        val btn4: AppCompatButton = findViewById(R.id.evberia_gb_4)
        btn4.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) fn4()
                deselectAllButtons()
                findViewById<AppCompatButton>(R.id.evberia_gb_4).isPressed = true
                return true
            }
        })
    }

    /**
     * Looks each button up by id on every call rather than keeping references; being public, it
     * also lets callers clear every highlight from outside.
     */
    fun deselectAllButtons() {
        findViewById<AppCompatButton>(R.id.evberia_gb_1).isPressed = false
        findViewById<AppCompatButton>(R.id.evberia_gb_2).isPressed = false
        findViewById<AppCompatButton>(R.id.evberia_gb_3).isPressed = false
        findViewById<AppCompatButton>(R.id.evberia_gb_4).isPressed = false
    }
}
