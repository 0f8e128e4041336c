/*
 * Shows a non-cancelable dialog for naming and creating a new custom list, then reports the
 * outcome with a toast. Construction builds and shows the popup at once and also registers the
 * observer for the create result. Save trims the name, asks the private CustomListViewModel to
 * create the list with no book, shows a progress dialog and closes the popup. The observer then
 * dismisses the progress dialog and toasts; when the response code is 0 it also calls
 * refreshListener. The text-change subscription goes into the caller's CompositeDisposable, which
 * owns disposing it.
 */
package com.selrario.iqraaly.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import arrow.core.Either
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.bright
import com.selrario.iqraaly.base.dim
import com.selrario.iqraaly.base.hideSoftKeyboard
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.main.activities.MainActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Show dialog to create new list
 * @param activity
 * @param viewLifecycleOwner
 * @param refreshListener
 */
class EmptyListDialog(
    val activity: Activity,
    val viewLifecycleOwner: LifecycleOwner,
    val refreshListener: () -> Unit,
    val compositeDisposable: CompositeDisposable
) {
    /**
     * Public, so the caller can also dismiss or inspect the popup.
     */
    val dialog: Dialog = Dialog(activity)

    /**
     * Created on first use, which is the observer registration during init.
     */
    private val customListViewModel: CustomListViewModel by lazy {
        CustomListViewModel(activity.application)
    }
    /**
     * First touched by the dismiss in observeAllCustomLists, before it has ever been shown.
     */
    private val progressDialog: IqraalyProgressDialog by lazy {
        IqraalyProgressDialog(activity)
    }

    fun preparePopupView() {
    }

    /**
     * Both steps run on construction; no create request can start before a Save click, so the
     * observer is always registered in time.
     */
    init {
        observeAllCustomLists()
        observeCreateLists()
    }

    /**
     * Observes no LiveData; it only dismisses the progress dialog and builds and shows the popup.
     */
    private fun observeAllCustomLists() {
        progressDialog.dismiss()
        showCustomListPopup()
    }

    /**
     * Results reach the observer only while viewLifecycleOwner is active, and the observer is
     * removed when that owner is destroyed.
     */
    private fun observeCreateLists() {
        customListViewModel.getLiveCreateListResult().observe(viewLifecycleOwner) {
            progressDialog.dismiss()
            when (it) {
                is Either.Right -> {
                    // A nonzero code gives no toast and no refresh, although the progress dialog
                    // has already been dismissed.
                    it.b.t.let { responseBase ->
                        if (responseBase.code == 0) {
                            (activity as MainActivity).toast(
                                activity.getString(R.string.custom_list_added),
                                false
                            )
                            refreshListener.invoke()
                        }
                    }
                }
                is Either.Left -> {
                    (activity as MainActivity).toast(
                        activity.getString(R.string.unknown_error),
                        true
                    )
                }
            }
        }
    }

    private fun showCustomListPopup() {

        // When the activity is finishing, the popup is never shown and no listeners are attached.
        if (activity.isFinishing) return
        val view = LayoutInflater.from(activity).inflate(R.layout.empty_list_popup, null)

        dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        dialog.setContentView(view)
        // Only Save with a name or Cancel can close the popup.
        dialog.setCancelable(false)
        /*
            Get the elements from declared view
         */

        val btnSave = dialog.findViewById<IqraalyButton>(R.id.save_to_selection_btn)
        val llCreateNewList = dialog.findViewById<ExpandableLayout>(R.id.expandable_layout)
        val loadMore = dialog.findViewById<IqraalyTextView>(R.id.new_list)
        val btnCancel = dialog.findViewById<IqraalyButton>(R.id.cancel_btn)
        val listNameEditText = dialog.findViewById<IqraalyEditText>(R.id.list_name)


        dialog.show()

        // textChanges also emits the current text on subscribe, so an empty field starts with Save
        // disabled; whitespace-only text keeps it disabled.
        compositeDisposable.add(
            RxTextView.textChanges(listNameEditText).subscribe { text ->
                if (text.isBlank().not()) btnSave.enable() else btnSave.disable()
            }
        )

        btnSave?.setOnClickListener {

            // create new list for the user
            val listName = listNameEditText.text.toString().trim()

            it.rootView.hideSoftKeyboard(activity)
            if (listName.isNotBlank()) {
                customListViewModel.createNewCustomList(listName, null)
                progressDialog.show()
                // The popup closes right after the request is sent, and the result is handled only
                // by the observer.
                dialog.dismiss()
            }
        }


        // Expanding disables Save. Collapsing clears the field, and the subscription then disables
        // Save as well; for example, typing "Fav" and collapsing leaves Save disabled.
        loadMore?.setOnClickListener {
            llCreateNewList.toggle()
            if (llCreateNewList.isExpanded)
                btnSave.disable()
            else
                listNameEditText.setText(null)
        }

        btnCancel?.setOnClickListener {
            it.rootView.hideSoftKeyboard(activity)
            dialog.dismiss()
        }
    }

    /**
     * Pairs the visual bright state with isEnabled and returns the view for chaining; disable
     * mirrors it with dim.
     */
    private fun View.enable(): View {
        bright()
        isEnabled = true
        return this
    }

    private fun View.disable(): View {
        dim()
        isEnabled = false
        return this
    }
}
