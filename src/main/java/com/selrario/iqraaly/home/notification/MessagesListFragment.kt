/*
 * Shows a paged list of messages from a view model owned by MainActivity, with swipe-to-refresh
 * and endless scrolling. onViewCreated sets the toolbar and recycler view and attaches the
 * observers, then requests page 1. The loading LiveData drives both the refresh spinner and the
 * recycler's loading flag. The messages LiveData either appends a page to the adapter or shows an
 * error state. A refresh clears the adapter and resets the view model before asking for page 1
 * again, and destroying the view also resets the view model.
 */
package com.selrario.iqraaly.home.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import arrow.core.Either
import arrow.core.Eval
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.customviews.IqraalyRecyclerView
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.hide
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Message
import com.selrario.iqraaly.model.MessagesListData
import com.selrario.iqraaly.notification.doOnAction
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessagesListFragment :
    Fragment(R.layout.fragment_messages_list) {

    companion object {
        const val TAG: String = "MessagesListFragment"
    }

    /**
     * Built once per fragment instance from the activity context, then handed to the recycler view
     * in setupRV.
     */
    private val layoutManager : LinearLayoutManager by lazy {
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    // The view model is owned by the hosting MainActivity and resolved on first use
    private val vm: Eval<MessagesListViewModel> = Eval.later {
        (activity as MainActivity).messagesListVM
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentToolbarTitle()
        hideMenuIcon()
        setupRV()
        observeLoading()
        observeMessages()
        // The observers are registered before this first request, so the loading flag and the
        // result it produces reach the UI.
        vm.value().getMessagesListRemotely(1)
        // The list must be cleared first because updateMessagesList only appends; without the
        // reset, page 1 would be added again below the rows already shown.
        view.findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            resetMessagesList()
            vm.value().getMessagesListRemotely(1)

        }
    }

    private fun observeLoading() {
        vm.value().loading.observe(viewLifecycleOwner) { loading ->
            loading?.let {
                // A null loading value is ignored and leaves the spinner as it was.
                if (it) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        }
    }

    private fun addEndlessScrollListener() {
        // The recycler view supplies the page number to fetch. The spinner and loading flag are
        // turned on before the request, and the loading observer or a result turns them off later.
        requireView().findViewById<IqraalyRecyclerView>(R.id.rv).addOnLoadMoreListener { currentPage ->
            showLoading()
            vm.value().getMessagesListRemotely(currentPage)
        }

    }

    private fun showLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
        requireView().findViewById<IqraalyRecyclerView>(R.id.rv).setLoading(true)
    }

    private fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        requireView().findViewById<IqraalyRecyclerView>(R.id.rv).setLoading(false)
    }


    private fun observeMessages() {
        vm.value().messagesList.observe(viewLifecycleOwner) { result ->
            result?.let {
                // Right carries a page of messages and Left carries a Result.Error; a null value
                // is skipped.
                when (it) {
                    is Either.Right -> renderRightSide(it)
                    is Either.Left -> renderError(it.a)
                }
            }
        }
    }

    private fun renderError(e: Result.Error) {
        hideLoading()
        requireView().findViewById<IqraalyTextView>(R.id.state).showView()
        // Only these two errors set a message. Any other error makes the state view visible with
        // whatever text it already held.
        when (e.error) {
            Errors.NoConnectionError -> {
                showNoConnectionError()
            }
            Errors.UnknownError -> {
                showUnknownError()
            }
            else -> {}
        }

    }

    private fun showUnknownError() {
        // The connection image belongs only to the no-connection case, so it is hidden here.
        requireView().findViewById<ImageView>(R.id.no_connection_image_view).hideView()
        requireView().findViewById<IqraalyTextView>(R.id.state).text =
            getString(R.string.unknown_error)
    }

    private fun showNoMessages() {
        requireView().findViewById<ImageView>(R.id.no_connection_image_view).hideView()
        requireView().findViewById<IqraalyTextView>(R.id.state).text =
            getString(R.string.no_messages)

        requireView().findViewById<IqraalyTextView>(R.id.state).showView()
    }

    private fun showNoConnectionError() {
        requireView().findViewById<ImageView>(R.id.no_connection_image_view).showView()
        requireView().findViewById<IqraalyTextView>(R.id.state).text =
            getString(R.string.no_connection_home)
    }

    private fun renderRightSide(r: Either.Right<MessagesListData>) {
        hideLoading()
        // The no-messages text is chosen from this page alone; the update below still runs and
        // appends nothing for an empty page.
        if (r.b.messages.isEmpty()) {
            showNoMessages()
        } else {
            requireView().findViewById<IqraalyTextView>(R.id.state).hideView()
        }
        updateMessagesList(r.b.messages.toMutableList())
        // When next is false, the list is marked as the last page, so scrolling requests no more
        // pages; when next is true, paging stays open.
        requireView().findViewById<IqraalyRecyclerView>(R.id.rv).setLastPage(!r.b.next)
    }

    private fun setupRV() {
        // Runs only while a context is attached. The adapter starts with an empty list that later
        // pages are appended to.
        context?.let {
            requireView().findViewById<IqraalyRecyclerView>(R.id.rv).layoutManager = layoutManager
            requireView().findViewById<IqraalyRecyclerView>(R.id.rv).adapter = MessagesAdapter(ArrayList())
            addEndlessScrollListener()
        }
    }


    private fun updateMessagesList(newMessages: List<Message>) {
        requireView().findViewById<IqraalyRecyclerView>(R.id.rv).adapter?.let {
            (it as MessagesAdapter).updateAdapter(newMessages)
        }
    }

    /**
     * Runs only while the fragment is added. The adapter is emptied, the recycler's loading and
     * last-page flags are cleared so load-more can fire again, and then the view model is reset.
     */
    private fun resetMessagesList() {
        if (isAdded && requireView().findViewById<IqraalyRecyclerView>(R.id.rv) != null) {
            requireView().findViewById<IqraalyRecyclerView>(R.id.rv).adapter?.let {
                (it as MessagesAdapter).resetAdapter()
                vm.value().let {
                    requireView().findViewById<IqraalyRecyclerView>(R.id.rv).setLoading(false)
                    requireView().findViewById<IqraalyRecyclerView>(R.id.rv).setLastPage(false)
                    it.reset()
                }
            }
        }
    }

    override fun onDestroyView() {
        // The view model belongs to the activity and outlives this view, so its state is reset
        // here; a recreated view starts again from page 1.
        vm.value().reset()
        super.onDestroyView()
    }

    private fun setFragmentToolbarTitle() {
        requireView().findViewById<IqraalyTextView>(R.id.top_title).text = getString(R.string.messages_fragment_toolbar_title)
    }

    private fun hideMenuIcon() {
        requireView().findViewById<ImageView>(R.id.top_menu_icon).hide()
    }

    /**
     * An inner class, so click handlers can reach the fragment's activity. It holds the list that
     * every page is appended to.
     */
    inner class MessagesAdapter(private val messages: MutableList<Message>) :
        RecyclerView.Adapter<MessagesAdapter.Holder>() {

        inner class Holder(val item: View) : RecyclerView.ViewHolder(item) {
            val image : CircleImageView = item.findViewById(R.id.image)
            val brief : IqraalyTextView = item.findViewById(R.id.brief)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.notification_item, parent, false
            )
            return Holder(itemView)
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Reads the row by the holder's current adapter position instead of the bind argument.
            val message = messages[holder.adapterPosition]
            holder.image.loadAsyncImage(message.image)
            holder.brief.text = message.brief
            // The action is captured when the row is bound. On a click, MainActivity.doOnAction
            // builds a handler for it, which is called with the message inside a coroutine
            // launched in GlobalScope.
            val action = message.action
            holder.item.setOnClickListener {
                activity?.let { act ->
                    GlobalScope.launch {
                        (act as MainActivity).doOnAction(action)(message)
                    }
                }
            }
        }

        fun updateAdapter(messages: List<Message>) {
            // Adds to the end and never replaces, which is how successive pages build up the list;
            // notifyDataSetChanged then rebinds every row.
            this.messages.addAll(messages)
            notifyDataSetChanged()
        }

        fun resetAdapter() {
            // Used only by a refresh, which empties the list before page 1 is loaded again.
            this.messages.clear()
            notifyDataSetChanged()
        }
    }


}
