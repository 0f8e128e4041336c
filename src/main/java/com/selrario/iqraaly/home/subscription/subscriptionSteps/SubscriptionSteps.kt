/*
 * Shows a screen of five collapsible sections, each opened or closed by tapping its header, with
 * an arrow that turns half a turn per tap. onCreateView wires the section headers on the inflated
 * root v, and each click looks its views up again from v. onViewCreated then adapts the shared top
 * bar, turning its share button into a back button. It also logs the screen opening both to the
 * backend logger and to an EventLogger that is built on first use.
 */
package com.selrario.iqraaly.home.subscription.subscriptionSteps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import arrow.core.Eval

import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.BackendEventLogger
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.getUserId
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyTextView

import net.cachapa.expandablelayout.ExpandableLayout

class SubscriptionSteps : Fragment() {

    /**
     * Eval.later defers the lookup until value() is first called from eventReport, after the view
     * exists, so activity is read only once the fragment is attached. Later calls reuse the same
     * computed instance.
     */
    private val logger = Eval.later {
        EventLogger.getInstance(activity?.application!!)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        val v = inflater.inflate(R.layout.subscription_steps, container, false)

        // Every header below follows the same pattern: a click toggles its ExpandableLayout and
        // turns the matching arrow by a relative 180 degrees over 500 ms. The arrow goes from 0 to
        // 180 on the first tap and from 180 to 360 on the second, so its direction tracks the open
        // and closed states.
        v.findViewById<LinearLayout>(R.id.google_linear).setOnClickListener {
            val expandableLayout = v.findViewById<ExpandableLayout>(R.id.google_expandable_layout)
            expandableLayout.toggle()
            val arrowIcon = v.findViewById<ImageView>(R.id.google_arrow)
            arrowIcon.animate().apply {
                rotationBy(180f)
                duration = 500
                start()
            }
        }

        v.findViewById<LinearLayout>(R.id.fawry_linear).setOnClickListener {
            val expandableLayout = v.findViewById<ExpandableLayout>(R.id.fawry_expandable_layout)
            expandableLayout.toggle()
            val arrowIcon = v.findViewById<ImageView>(R.id.fawry_arrow)
            arrowIcon.animate().apply {
                rotationBy(180f)
                duration = 500
                start()
            }
        }

        v.findViewById<LinearLayout>(R.id.tpay_linear).setOnClickListener {
            val expandableLayout = v.findViewById<ExpandableLayout>(R.id.tpay_expandable_layout)
            expandableLayout.toggle()
            val arrowIcon = v.findViewById<ImageView>(R.id.tpay_arrow)
            arrowIcon.animate().apply {
                rotationBy(180f)
                duration = 500
                start()
            }
        }

        // Same toggle for the cancellation section, whose ids carry the cancel_google prefix.
        v.findViewById<LinearLayout>(R.id.cancel_google_linear).setOnClickListener {
            val expandableLayout =
                v.findViewById<ExpandableLayout>(R.id.cancel_google_expandable_layout)
            expandableLayout.toggle()
            val arrowIcon = v.findViewById<ImageView>(R.id.cancel_google_arrow)
            arrowIcon.animate().apply {
                rotationBy(180f)
                duration = 500
                start()
            }
        }
        v.findViewById<LinearLayout>(R.id.paymob_linear).setOnClickListener {
            val expandableLayout = v.findViewById<ExpandableLayout>(R.id.paymob_expandable_layout)
            expandableLayout.toggle()
            val arrowIcon = v.findViewById<ImageView>(R.id.paymob_arrow)
            arrowIcon.animate().apply {
                rotationBy(180f)
                duration = 500
                start()
            }
        }



        // onViewCreated runs after this return and finishes the top bar on this same view.
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopBar(view)
        eventReport()
    }

    /**
     * Adapts the top bar shared with other screens: the menu icon posts ToggleMenu on the app bus
     * for whichever subscriber handles the menu, and the share slot becomes a back control.
     */
    private fun setTopBar(view: View) {
        view.findViewById<ImageView>(R.id.top_menu_icon).setOnClickListener {
            BusInstance.bus.post(ToggleMenu())
        }
        view.findViewById<IqraalyTextView>(R.id.top_title).setText(getString(R.string.benefit_title))
        view.findViewById<ImageView>(R.id.share).apply {
            setOnClickListener {
                // The safe call skips the pop when fragmentManager is null, which happens while
                // the fragment is detached.
                fragmentManager?.popBackStack()
            }
            // Swaps the share artwork for an orange arrow, then applies the base package's show()
            // extension to the slot.
            setImageDrawable(resources.getDrawable(R.drawable.arrow_1_orange))
            show()
        }
        view.findViewById<TextView>(R.id.share_label).setText(R.string.label_back)
    }

    /**
     * Reports the screen opening twice: once to the backend with the user id, event name
     * open_how_to_subscribe and value none, and once through EventLogger, whose instance is
     * created by this first value() call.
     */
    private fun eventReport() {
        BackendEventLogger.getInstance()
            .sendBackendEvents(getUserId(activity), "open_how_to_subscribe", "none")
        logger.value().openHowToSubscribe()
    }

    companion object {
        const val TAG = "SubscriptionSteps"
    }
}
