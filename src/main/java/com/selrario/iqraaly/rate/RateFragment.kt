/*
 * Reads the book and an optional listening state from its arguments, fills the header and logs the
 * opening, then on tap checks both star ratings and posts them with the optional comment. The
 * request runs in a coroutine tied to the view's lifecycle. A response with code 0 logs the
 * rating, marks the book as rated in the local analytics database, signals the activity-scoped
 * RateSharedViewModel and closes the screen. Other answers leave the screen open.
 */
package com.selrario.iqraaly.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import arrow.core.Either
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.db.BookState
import com.selrario.iqraaly.analytics.local.db.IqraalyAnalyticsDBManager
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.databinding.FragmentRateBookBinding
import com.selrario.iqraaly.model.Book
import kotlinx.coroutines.launch

/**
 * Rates a book and its narration (books/review/create). Arguments: BOOK_KEY (the Book) and, when
 * the app offers the rating after enough listening, BOOK_STATE_KEY (its local listening state).
 */
class RateFragment : Fragment() {

    companion object {
        const val BOOK_KEY = "BOOK_KEY"
        const val BOOK_STATE_KEY = "BOOK_STATE_KEY"
    }

    private lateinit var binding: FragmentRateBookBinding
    /**
     * null when the argument is missing; then the header stays empty and the rate button does
     * nothing.
     */
    private val book by lazy { arguments?.getParcelable<Book>(BOOK_KEY) }
    private val sharedViewModel by lazy { ViewModelProvider(requireActivity()).get(RateSharedViewModel::class.java) }

    // The share of the book listened, as the rating events report it
    private val atPercent by lazy {
        // An empty string when the screen is opened without a listening state.
        arguments?.getParcelable<BookState>(BOOK_STATE_KEY)
            ?.let { AnalyticsEngine.isBookEligibleForShowingRating(it).b.toString() } ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRateBookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rating screen covers the one below it, so its taps stay here.
        binding.root.setOnClickListener { }
        // Closing only pops the back stack; nothing is sent and nothing is logged.
        binding.cancel.setOnClickListener { close() }
        book?.let {
            binding.rateBookTV.text = getString(R.string.rate_book_title, it.name)
            binding.ratingNarratorTV.text = getString(R.string.rate_narrator_title, it.narratorName ?: "")
            binding.bookCover.loadAsyncImage(it.cover)
            binding.bookCoverLarge.loadAsyncImage(it.cover)
            EventLogger.getInstance(requireContext()).logOpenRating(it.name, atPercent)
        }
        binding.rateBook.setOnClickListener { book?.let { rate(it) } }
    }

    private fun rate(book: Book) {
        // Star values are truncated to Int, so 3.5 becomes 3; a value below 1 means that bar was
        // left unrated.
        val bookRate = binding.ratingBarBook.rating.toInt()
        val narratorRate = binding.ratingBarNarrator.rating.toInt()
        if (bookRate < 1 || narratorRate < 1) {
            notify(R.string.rate_book_missing, R.color.red)
            return
        }
        // Disabled while the request runs to block a second submission, and enabled again once any
        // result arrives.
        binding.rateBook.isEnabled = false
        // Tied to the view's lifecycle, so the coroutine is cancelled when the view is destroyed
        // and never touches an old binding.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = callAPI {
                NewIqraalyWebClient.CallAPI.rateBook(book.id.toInt(), bookRate, narratorRate, binding.comment.text?.toString())
            }
            binding.rateBook.isEnabled = true
            when {
                result is Either.Right && result.b.t.code == 0 -> {
                    // Logs the mean of the two ratings; a book rating of 4 and a narrator rating
                    // of 3 log 3.5.
                    EventLogger.getInstance(requireContext()).logRateBook(book.name, atPercent, (bookRate + narratorRate) / 2f)
                    // A rated book is not offered for rating again
                    IqraalyAnalyticsDBManager.dao().setRated(1, book.id.toInt())
                    // Signals the activity-scoped model so the screen below can refresh the book's
                    // rate.
                    sharedViewModel.rated()
                    toast(getString(R.string.rate_book_done))
                    close()
                }
                // A nonzero code shows the server's message in a toast and keeps the screen open;
                // a failed call shows the generic error.
                result is Either.Right -> toast(result.b.t.message, true)
                else -> notify(R.string.unknown_error, R.color.red)
            }
        }
    }

    private fun close() {
        parentFragmentManager.popBackStack()
    }
}
