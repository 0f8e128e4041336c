/*
 * A support-request screen: on first creation it logs that the form was opened, then loads the
 * problem categories into a spinner and sends the typed problem, email and phone with the chosen
 * category id. The view model is reached through a deferred Eval, so it is created on first use.
 * The send result is observed from onCreate with the fragment as owner, while the list and loading
 * flag are observed per view from onViewCreated. The spinner and the send button are only wired
 * once a successful list arrives.
 */
package com.selrario.iqraaly.home.help

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import arrow.core.Either
import arrow.core.Eval
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.model.Problems

/**
 * The support form; openedFrom names the screen that opened it, for the analytics event.
 */
class HelperFragment(private val openedFrom: String = "") : Fragment() {

    companion object {
        const val TAG = "HelperDialog"
    }

    /**
     * Built on first use by the loading observer; activity!! throws if the fragment is not
     * attached at that moment.
     */
    private val pd: IqraalyProgressDialog by lazy {
        IqraalyProgressDialog(activity!!)
    }
    /**
     * Inside this class TAG resolves to this property rather than the companion constant, so the
     * log line in observeHelperList uses "HelperFragment".
     */
    val TAG = "HelperFragment"
    val helperViewModel: HelperViewModel by lazy {
        ViewModelProviders.of(this).get(HelperViewModel::class.java)
    }

    /**
     * Eval.later runs the lookup once, on the first value() call, and then reuses the same view
     * model.
     */
    private val vm = Eval.later { helperViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when state is restored, so recreating the fragment does not log the opening a
        // second time.
        if (savedInstanceState == null) EventLogger.getInstance(requireContext()).openSupportForm(openedFrom)
        observeProblemResult()
    }

    @SuppressLint("DefaultLocale")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.helper, container, false)

        // The send result is observed once from onCreate and the list from onViewCreated; LiveData
        // still delivers the list loaded here.
        vm.value().getProblems()

        // Clearing the fullscreen flag lets the status bar show while this form is on screen.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The share view is reused as a back button: its image and label are replaced and its
        // click pops the back stack.
        val cancel = view.findViewById<ImageView>(R.id.share)
        cancel.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        cancel.setImageDrawable(resources.getDrawable(R.drawable.arrow_1_orange))
        cancel.show()
        view.findViewById<TextView>(R.id.share_label).setText(R.string.label_back)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeHelperList()

        vm.value().loading.observe(viewLifecycleOwner, Observer {
            if (it)pd.show()
            else pd.hide()
        })


        requireView().findViewById<ImageView>(R.id.top_menu_icon).setOnClickListener {
            BusInstance.bus.post(ToggleMenu())
        }

    }

    private fun observeHelperList() {
        // A Left only logs and a null is ignored, so a failed load leaves the spinner empty and
        // the send button unwired.
        vm.value().problemList.observe(viewLifecycleOwner, Observer { _problems: Either<Result.Error, List<Problems>>? ->
            when (_problems) {
                is Either.Left -> {
                    Log.d(TAG, "$TAG ERROR")
                }
                is Either.Right -> {
                    _problems.goRight()
                }
                null -> {}
            }
        })
    }
    private fun observeProblemResult() {
        vm.value().problem.observe(this, Observer {
            // first is the message and second the success flag, shown as green on success and red
            // otherwise.
            notify(it.first, if(it.second) R.color.green else R.color.red )
        })
    }

    private fun Either.Right<List<Problems>>.goRight() {
        // Stays 0 until the spinner reports a selection. Each new list delivery builds a fresh
        // variable, adapter and button handler.
        var problemId = 0
        val problemNames : List<String> = b.map { it.problem }

        val problemNamesArray: Array<String> = problemNames.toTypedArray()

        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, problemNamesArray)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val spinner =  requireView().findViewById<Spinner>(R.id.helperSpinner)
        spinner.adapter = adapter
        requireView().findViewById<Spinner>(R.id.helperSpinner)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

                // The position indexes b directly, because the names array was built from b in the
                // same order. For example, position 2 sends b[2].id.
                problemId= this@goRight.b[p2].id
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

        }

        requireView().findViewById<IqraalyButton>(R.id.send_problem_btn).setOnClickListener {

           // Reads the captured problemId at press time, so the latest selection is sent.
           getProblemPramter(problemId)
        }
    }

    public fun getProblemPramter(problemId:Int){
        // The text fields are read at the moment of the call, and each lookup throws if the view
        // is missing from the layout.
        vm.value().sendProblem(requireView().findViewById<IqraalyEditText>(R.id.problemContent)!!.text.toString(),
                requireView().findViewById<IqraalyEditText>(R.id.emailContent)!!.text.toString(),
                requireView().findViewById<IqraalyEditText>(R.id.phoneContent)!!.text.toString(), problemId)
    }

}
