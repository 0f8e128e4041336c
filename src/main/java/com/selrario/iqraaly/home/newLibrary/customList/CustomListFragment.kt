/*
 * Lists the user's custom lists and lets each one be opened, renamed or deleted, with a button to
 * create a new one. Every change ends in load, which shows the refresh spinner and asks the view
 * model for all lists; the liveList observer then rebuilds the adapter. Delete and rename results
 * arrive as booleans in onChanged: true reloads and false shows a toast. The creation dialog is
 * given load as its callback and this fragment's CompositeDisposable.
 */
package com.selrario.iqraaly.home.newLibrary.customList

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.customviews.IqraalyPopupMenu
import com.selrario.iqraaly.databinding.ChangeNamePopupBinding
import com.selrario.iqraaly.databinding.CustomListCardItemBinding
import com.selrario.iqraaly.databinding.FragmentCustomListBinding
import com.selrario.iqraaly.dialogs.EmptyListDialog
import com.selrario.iqraaly.extensions.toArabicNumber
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.ListData
import io.reactivex.disposables.CompositeDisposable

/** The user's custom lists: open one, create, rename or delete a list. */
class CustomListFragment : Fragment() {

    companion object {
        const val TAG = "CustomListFragment"
    }

    private lateinit var binding: FragmentCustomListBinding
    private val viewModel by lazy { ViewModelProvider(this).get(CustomListFragmentViewModel::class.java) }
    /**
     * Owned here and shared with EmptyListDialog; cleared in onDestroyView, which ends those
     * subscriptions together with the view.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCustomListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.srl.setOnRefreshListener { load() }
        binding.addCustom.setOnClickListener {
            // Constructing the dialog is all the click does. The dialog receives load to call back
            // with and the shared disposable.
            EmptyListDialog(requireActivity(), viewLifecycleOwner, ::load, compositeDisposable)
        }
        viewModel.liveList.observe(viewLifecycleOwner) {
            binding.srl.isRefreshing = false
            // On failure a no-connection notice is shown and the lists are treated as empty, so
            // the empty message also appears.
            val lists = it.fold({ notify(R.string.no_connection_home, R.color.red); emptyList() }, { ok -> ok.t.data })
            binding.emptyListMessage.text = getString(R.string.empty_list_message, getString(R.string.custom_list))
            binding.emptyNoList.visibility = if (lists.isEmpty()) View.VISIBLE else View.GONE
            // The message follows the empty image's visibility, so the two show and hide together.
            binding.emptyListMessage.visibility = binding.emptyNoList.visibility
            binding.rv.adapter = ListsAdapter(lists)
        }
        viewModel.liveDeleteResult.observe(viewLifecycleOwner, ::onChanged)
        viewModel.liveNameChangeResult.observe(viewLifecycleOwner, ::onChanged)
        load()
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun load() {
        binding.srl.isRefreshing = true
        viewModel.getAllCustomLists()
    }

    /**
     * Shared by the delete and rename observers, so both outcomes are handled in the same way.
     */
    private fun onChanged(done: Boolean) {
        if (done) load() else toast(getString(R.string.unknown_error), true)
    }

    private fun showRenameDialog(list: ListData) {
        val popup = ChangeNamePopupBinding.inflate(layoutInflater)
        val dialog = Dialog(requireContext()).apply { setContentView(popup.root) }
        popup.listName.setText(list.name)
        popup.cancelChange.setOnClickListener { dialog.dismiss() }
        popup.saveNameChange.setOnClickListener {
            // The name is trimmed, and a blank one keeps the dialog open without sending anything.
            val name = popup.listName.text.toString().trim()
            if (name.isNotBlank()) {
                viewModel.changeCustomListName(list.id.toString(), name)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private inner class ListsAdapter(val lists: List<ListData>) : RecyclerView.Adapter<ListsAdapter.Holder>() {

        inner class Holder(val item: CustomListCardItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(CustomListCardItemBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = lists.size

        override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.item) {
            val list = lists[position]
            bookTitle.text = list.name
            // The count is written in Arabic-Indic digits, for example 12 as ١٢.
            bookNumber.text = list.numberOfBooks.toArabicNumber()
            bookItemContainer.setOnClickListener {
                val fragment = CustomListBookFragment().apply {
                    // The id is converted to a string before it is passed, together with the
                    // list's name.
                    arguments = bundleOf("custom_list_id" to list.id.toString(), "custom_list_name" to list.name)
                }
                (activity as? MainActivity)?.addFragment(lazy { fragment }, CustomListBookFragment.TAG)
            }
            overFlow.setOnClickListener {
                val menu = IqraalyPopupMenu(root.context, overFlow)
                menu.inflate(R.menu.custom_list_options)
                menu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.rename_list -> showRenameDialog(list)
                        // Delete is sent without confirmation, and its boolean result reaches
                        // onChanged.
                        R.id.delete_list -> viewModel.deleteCustomList(list.id)
                    }
                    // Returning true marks every click as handled, including items matched by
                    // neither branch.
                    true
                }
                menu.show()
            }
        }
    }
}
