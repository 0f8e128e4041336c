/*
 * Shows a popup that lets the user add a book to one of their custom lists or create a new list
 * holding it. Construction binds LiveData observers on the view model. preparePopupView shows a
 * progress dialog and requests all lists, and the list result closes that dialog and builds the
 * popup. Save either creates a new list from the typed name or toggles the book in the selected
 * list, and the create and add results are reported to the user. The same Dialog and text-change
 * subscription slot are reused each time the popup is built.
 */
package com.selrario.iqraaly.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import arrow.core.Either

import com.selrario.iqraaly.base.bright
import com.selrario.iqraaly.base.dim
import com.selrario.iqraaly.base.hideSoftKeyboard
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.download.DownloadNotifier
import com.selrario.iqraaly.model.ListData
import com.selrario.iqraaly.R
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import net.cachapa.expandablelayout.ExpandableLayout

class CustomListDialog(val activity: Activity,
                        val viewlifecycleOwner: LifecycleOwner,
                        val bookId: String?,
                        val compositeDisposable: CompositeDisposable) {
    /**
     * One Dialog serves every popup; setContentView in showCustomListPopup swaps in freshly
     * inflated content each time.
     */
    val dialog = Dialog(activity)
    private val customListViewModel by lazy {
        CustomListViewModel(activity.application)
    }

    private val progressDialog by lazy {
        IqraalyProgressDialog(activity)
    }

    /**
     * Null until the first popup subscribes to the name field.
     */
    private var textChangesDisposable: Disposable? = null

    /**
     * Observers are tied to viewlifecycleOwner, so LiveData stops delivering to them once that
     * owner is destroyed.
     */
    init {
        observeAllCustomLists()
        observeCreateLists()
        observeAddtoExistList()
    }

    /**
     * The progress dialog stays up until either the list or the error LiveData emits.
     */
    fun preparePopupView() {
        progressDialog.show()
        customListViewModel.getAllCustomLists()
    }

    private fun observeAllCustomLists() {
        customListViewModel.getLiveList()
                .observe(viewlifecycleOwner, Observer {
                    progressDialog.dismiss()
                    showCustomListPopup(it)
                })

        // On a load error the user is notified of no connection and no popup is built.
        customListViewModel.getLiveListError()
                .observe(viewlifecycleOwner, Observer {
                    progressDialog.dismiss()
                    DownloadNotifier.notifyUser(activity, activity.getString(R.string.no_connection_home), false)
                })
    }

    private fun observeCreateLists() {
        customListViewModel.getLiveCreateListResult()
                .observe(viewlifecycleOwner, Observer {
                    progressDialog.dismiss()
                    // A Right carries the response in b.t, and only code 0 produces the success
                    // toast. A Left shows the unknown-error toast.
                    if(it is Either.Right) {
                        val response = it.b.t
                        when (response.code) {
                            0 -> {
                                (activity as MainActivity).toast(activity.getString(R.string.book_added), false)
                            }
                        }
                    } else if(it is Either.Left) {
                        (activity as MainActivity).toast(activity.getString(R.string.unknown_error), true)
                    }
                })
    }

    /**
     * Handled the same way as the create-list result above.
     */
    private fun observeAddtoExistList() {
        customListViewModel.getLiveAddToExistList()
                .observe(viewlifecycleOwner, Observer {
                    progressDialog.dismiss()
                    if(it is Either.Right) {
                        val response = it.b.t
                        when (response.code) {
                            0 -> {
                                (activity as MainActivity).toast(activity.getString(R.string.book_added), false)
                            }
                        }
                    } else if(it is Either.Left) {
                        (activity as MainActivity).toast(activity.getString(R.string.unknown_error), true)
                    }
                })
    }

    fun showCustomListPopup(listNames: List<ListData>?) {
        // A result can arrive after the activity has begun finishing, and then no popup is built.
        if(activity.isFinishing) {
            return
        }

        // -1 means no existing list is chosen, and the save branch for existing lists requires a
        // value of 0 or more.
        var selectedListId = -1
        val popupView: View = LayoutInflater.from(activity).inflate(R.layout.custom_list_popup, null)
        val window = dialog.window!!
        window.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        dialog.setContentView(popupView)
        // The dialog can't be cancelled, so only save or cancel close it.
        dialog.setCancelable(false)

        // set up the ListView
        val listView = dialog.findViewById<ListView>(R.id.list_view)

        // set up the save btn
        val saveBtn = dialog.findViewById<IqraalyButton>(R.id.save_to_selection_btn)
        val addToListContainer = dialog.findViewById<ExpandableLayout>(R.id.expandable_layout)
        val addNewListTV = dialog.findViewById<IqraalyTextView>(R.id.new_list)
        val cancelBtn = dialog.findViewById<IqraalyButton>(R.id.cancel_btn)
        val newListNameContainer = dialog.findViewById<ConstraintLayout>(R.id.top_container)
        val newListNameET = dialog.findViewById<IqraalyEditText>(R.id.list_name)

        // update list
        if(listNames != null && listNames.isNotNullOrEmpty()) {
            newListNameContainer.visibility = View.VISIBLE
            val listNamesStrings = listNames.map { x -> x.name }
            val adapter: ListAdapter = MyListAdapter(activity, listNamesStrings.toTypedArray())
            listView?.adapter = adapter

            listView.choiceMode = ListView.CHOICE_MODE_SINGLE
            listView.setOnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                saveBtn.enable()
                selectedListId = listNames[i].id
            }
        }

        dialog.show()
        // RxBinding's textChanges emits the current text on subscribe, so save starts disabled
        // while the name field is empty. Each call replaces the previous subscription in the
        // shared disposable.
        textChangesDisposable?.let { compositeDisposable.remove(it) }
        compositeDisposable.add(RxTextView.textChanges(newListNameET).subscribe {
            if(it.isBlank()) {
                saveBtn.disable()
            } else {
                saveBtn.enable()
            }
        }.also { textChangesDisposable = it })

        saveBtn?.setOnClickListener {
            val listName = newListNameET.text.toString().trim()
            it.rootView.hideSoftKeyboard(activity)
            // A non-blank typed name wins over a selected row. If neither is set, nothing happens
            // and the dialog stays open. A null bookId closes the dialog without sending a
            // request.
            when {
                listName.isNotBlank() -> {
                    bookId?.let { customListViewModel.createNewCustomList(listName, bookId); progressDialog.show() }
                    dialog.dismiss()

                }
                selectedListId >= 0 -> {
                    // The numeric id is sent as text, so 7 becomes "7".
                    bookId?.let { customListViewModel.toggleBookFormList("$selectedListId", bookId); progressDialog.show() }
                    dialog.dismiss()
                }
            }
        }

        addNewListTV?.setOnClickListener {
            // Expanding locks the list, clears its selection and dims the name container and save.
            // Collapsing unlocks them and empties the name field, and the text subscription then
            // disables save again.
            addToListContainer.toggle()
            when {
                addToListContainer.isExpanded -> {
                    listView.isEnabled = false
                    listView.clearChoices()
                    (listView.adapter as? MyListAdapter)?.notifyDataSetChanged()
                    newListNameContainer.disable()
                    saveBtn.disable()
                }
                else -> {
                    newListNameContainer.enable()
                    listView.isEnabled = true
                    newListNameET.setText(null)
                }
            }
        }

        // The keyboard is hidden before dismissing so it doesn't stay over the screen behind the
        // dialog.
        cancelBtn?.setOnClickListener {
            it.rootView.hideSoftKeyboard(activity)
            dialog.dismiss()
        }
    }

    /**
     * Pairs the visual brightening with enabling, so the look matches the clickable state. disable
     * below does the reverse.
     */
    private fun View.enable() : View {
        this.bright()
        this.isEnabled = true
        return this
    }

    private fun View.disable() : View {
        this.dim()
        this.isEnabled = false
        return this
    }

    class MyListAdapter(private val context: Activity,
                        private val maintitle: Array<String>) : ArrayAdapter<String>(context, R.layout.custom_list_selection_item, maintitle) {
        /**
         * Inflates a new row on every call and fills its list_name text with the title at the same
         * position.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            val inflater = context.layoutInflater
            val rowView = inflater.inflate(R.layout.custom_list_selection_item, null, true)
            val titleText = rowView.findViewById<View>(R.id.list_name) as TextView
            titleText.text = maintitle[position]
            return rowView
        }
    }
}
