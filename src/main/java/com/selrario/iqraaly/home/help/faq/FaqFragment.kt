/*
 * Shows FAQ topics as a horizontal strip and the chosen topic's available questions as a vertical
 * list, both fed from the view model's faqs LiveData. onViewCreated wires the listeners and the
 * observer, and loads only when no result is held yet. Each result rebuilds the topic adapter and
 * selects the first topic. Tapping a question opens a bottom sheet whose votes call back into the
 * view model. One private TextAdapter serves both lists; it is given a lambda that inflates a row
 * and a callback that receives the tapped index.
 */
package com.selrario.iqraaly.home.help.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arrow.core.Either
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.databinding.FragmentAnswerBottomSheetBinding
import com.selrario.iqraaly.databinding.FragmentFaqBinding
import com.selrario.iqraaly.databinding.ItemFaqQuestionBinding
import com.selrario.iqraaly.databinding.ItemFaqTitleCardBinding
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.home.home.doMessageAction
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Action
import com.selrario.iqraaly.model.FAQ
import com.selrario.iqraaly.model.Question
import kotlinx.coroutines.launch

/**
 * The frequently asked questions by topic. A question opens its answer, with its action and a
 * vote on whether it helped; help opens the support form. from names the screen that opened it.
 */
class FaqFragment(private val from: String = "") : Fragment() {
    /**
     * Assigned in onCreateView; everything that touches it runs between that and the view's
     * destruction.
     */
    private lateinit var binding: FragmentFaqBinding
    /**
     * Scoped to this fragment's ViewModelStore, so faqs keeps its last value when the view is
     * recreated, which the null check at the end of onViewCreated relies on.
     */
    private val viewModel by lazy { ViewModelProvider(this)[FaqViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentFaqBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.topTitle.text = getString(R.string.faq_title)
        binding.topMenuIcon.setOnClickListener { BusInstance.bus.post(ToggleMenu()) }
        binding.helpButton.setOnClickListener {
            (requireActivity() as AppCompatActivity).addFragment(lazy { HelperFragment(from) }, HelperFragment.TAG)
        }
        binding.faqTitleRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.faqQuestionRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.mainFaqLayout.setOnRefreshListener { viewModel.load() }
        // Every emission stops both the pull-to-refresh spinner and the first-load progress bar.
        // The error layout is visible exactly for a Left, and that Left's error chooses between
        // the no-connection message and the generic one.
        viewModel.faqs.observe(viewLifecycleOwner) { result ->
            binding.mainFaqLayout.isRefreshing = false
            binding.faqProgressBar.isVisible = false
            binding.faqErrorLayout.isVisible = result is Either.Left
            when (result) {
                is Either.Left -> binding.faqErrorTextView.setText(
                    if (result.a.error is Errors.NoConnectionError) R.string.no_internet_connection else R.string.unknown_error)
                is Either.Right -> showTopics(result.b)
            }
        }
        // A value already held is delivered to the observer above, so a recreated view shows it
        // without a new request.
        if (viewModel.faqs.value == null) viewModel.load()
    }

    private fun showTopics(topics: List<FAQ>) {
        // Strip items are built from topics by index, so a tap at index i shows topics[i]; a null
        // name appears as empty text.
        binding.faqTitleRecyclerView.adapter = TextAdapter(topics.map { it.name.orEmpty() },
            { ItemFaqTitleCardBinding.inflate(layoutInflater, it, false).run { root to faqTitleTextView } }) { showQuestions(topics[it]) }
        // The first topic opens by default; with no topics the question list keeps whatever
        // adapter it had.
        topics.firstOrNull()?.let { showQuestions(it) }
    }

    private fun showQuestions(topic: FAQ) {
        // Only questions whose isAvailable is exactly 1 are listed. The same filtered list feeds
        // both the texts and the click lookup, so index i names the same question in both.
        val questions = topic.questions.orEmpty().filter { it.isAvailable == 1 }
        binding.faqTitle.text = topic.name
        binding.faqQuestionRecyclerView.adapter = TextAdapter(questions.map { it.question.orEmpty() },
            { ItemFaqQuestionBinding.inflate(layoutInflater, it, false).run { root to faqQuestionTextView } }) { showAnswer(questions[it]) }
    }

    private fun showAnswer(question: Question) {
        // The question text is logged every time an answer is opened, before the sheet is built.
        EventLogger.getInstance(requireContext()).logQuestion(question.question)
        val dialog = BottomSheetDialog(requireContext())
        // An action counts only when its name is non-empty; otherwise the button is hidden.
        val action = question.action?.takeIf { !it.name.isNullOrEmpty() }
        FragmentAnswerBottomSheetBinding.inflate(layoutInflater).apply {
            questionTextView.text = question.question
            answerTextView.text = question.answer
            emphasisIqraalyTextView.text = getString(R.string.faq_was_helpful)
            answerActionButton.isVisible = action != null
            answerActionButton.text = action?.callToAction
            // The sheet is dismissed first, then the action runs in the activity's lifecycleScope
            // rather than this sheet's. Outside a MainActivity nothing runs.
            answerActionButton.setOnClickListener {
                dialog.dismiss()
                (activity as? MainActivity)?.let { activity ->
                    activity.lifecycleScope.launch { doMessageAction(activity).invoke(Action(action?.name, action?.params)) }
                }
            }
            // The like and dislike frames share vote, differing only in the flag.
            likeFrame.setOnClickListener { vote(question, true, dialog) }
            dislikeFrame.setOnClickListener { vote(question, false, dialog) }
            dialog.setContentView(root)
        }
        dialog.show()
    }

    /**
     * Feedback is sent only when the question has an id, but the sheet closes either way.
     */
    private fun vote(question: Question, isHelpful: Boolean, dialog: BottomSheetDialog) {
        question.id?.let { viewModel.sendFeedback(it, isHelpful) }
        dialog.dismiss()
    }

    private class TextAdapter(
        private val texts: List<String>,
        private val item: (ViewGroup) -> Pair<View, TextView>,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<TextAdapter.Holder>() {
        /**
         * Keeps the text view returned by the item lambda so binding does not need to look it up.
         */
        class Holder(view: View, val text: TextView) : RecyclerView.ViewHolder(view)

        /**
         * item inflates into parent without attaching the row and returns it with its text view;
         * the row becomes itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = item(parent).let { Holder(it.first, it.second) }
        override fun getItemCount() = texts.size
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.text.text = texts[position]
            // The position is read at click time, so a recycled holder reports the row it
            // currently shows.
            holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
        }
    }
}
