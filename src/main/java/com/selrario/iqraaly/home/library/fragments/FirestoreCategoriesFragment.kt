/*
 * Shows a grid of categories from FirestoreCategoriesViewModel and turns a tap on one into a
 * GoToBookList event on the bus. The loading spinner, the category list and a message label are
 * created in code and tagged with fixed ids 1, 2 and 3, which later lookups use to find, reuse or
 * remove them inside the root FrameLayout. The order matters: showLoading(true) first clears the
 * message and list and adds the spinner; each emission then shows either the categories or the
 * empty-state layout, and showLoading(false) removes the spinner.
 */
package com.selrario.iqraaly.home.library.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import arrow.core.Either

import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.home.library.viewmodel.FirestoreCategoriesViewModel
import com.selrario.iqraaly.model.Categories
import com.selrario.iqraaly.model.CategoriesData
import com.selrario.iqraaly.model.EndPointsConfig

class FirestoreCategoriesFragment: Fragment() {

    /**
     * Created on first access, which happens in onViewCreated via observeCategories.
     */
    private val vm by lazy {
        ViewModelProvider(this).get(FirestoreCategoriesViewModel::class.java)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_firestore_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeCategories()
    }

    /**
     * Holds its own mutable copy of the list, so updateAdapter can replace the contents in place.
     */
    private class CategoriesRVAdapter(val categories: MutableList<CategoriesData>) :
        RecyclerView.Adapter<CategoriesRVAdapter.CategoryViewHolder>() {

        val endPointsConfig: EndPointsConfig = Firebase.endPointsConfig

        inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            init {
                // The listener reads the current adapterPosition at tap time instead of capturing
                // a position at bind time, so it follows the item after updates.
                view.setOnClickListener {
                    val category = categories[adapterPosition]
                    addFragment(category.id, category.name)
                }
            }

            /**
             * The receiver of GoToBookList reads these keys; the category id is sent as a string
             * under "androidId", with type fixed to "category".
             */
            private fun addFragment(categoryId: Int, title: String) {
                val bundle = Bundle()
                bundle.putString("type", "category")
                bundle.putString("androidId", categoryId.toString())
                bundle.putString("title", title)
                BusInstance.bus.post(GoToBookList(bundle))
            }

            val categoryTitle: IqraalyTextView = view.findViewById(R.id.title)
            val categoryIcon: ImageView = view.findViewById(R.id.icon)
            /**
             * Looked up on itemView only when first used during binding.
             */
            val loadingImageView by lazy {
                itemView.findViewById<ImageView>(R.id.category_loading_imageView)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            return CategoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.category_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val category = categories[holder.adapterPosition]
            holder.categoryTitle.text = category.name
            holder.categoryIcon.loadAsyncImage(
                category.cover,
                holder.loadingImageView
            )
        }

        /**
         * Clears and refills the list, then redraws every row.
         */
        fun updateAdapter(updatedList: List<CategoriesData>) {
            categories.clear()
            categories.addAll(updatedList)
            notifyDataSetChanged()
        }
    }

    private fun observeCategories() {

        // Spinner first, so the list and message are cleared before any result arrives.
        showLoading(true)
        vm.getCategories().observe(viewLifecycleOwner, {
            when(it) {
                is Either.Right -> {
                    // A Right is treated as Result.Success; a null payload or null data list skips
                    // showCategories, leaving only the spinner removal below.
                    val catgories: List<CategoriesData>? = (it.b as Result.Success<Categories?>).t?.data
                    catgories?.let {
                        showCategories(it)
                    }
                }
                is Either.Left -> {
                    showMessage()
                }
            }
            // Runs after both branches, so the spinner goes away on success and on failure.
            showLoading(false)
        })
    }

    /**
     * Returns early if the fragment is detached or has no view; otherwise reuses the list with id
     * 2 when present.
     */
    private fun showCategories(categories: List<CategoriesData>) {
        val ctx = context ?: return
        val view = view ?: return
        hideMessage()

        // Check if categories already exists
        view.findViewById<RecyclerView?>(2)?.let {
            (it.adapter as CategoriesRVAdapter).updateAdapter(categories.toMutableList())
        } ?: run {
            // Built hidden and then shown through the show extension, so it appears only after it
            // is in the layout.
            val recyclerView = RecyclerView(ctx).apply {
                id = 2
                hide(0)
                // Three columns: for example, 7 categories fill rows of 3, 3 and 1.
                layoutManager = GridLayoutManager(ctx, 3)
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                adapter = CategoriesRVAdapter(categories.toMutableList())
                // Inserted at index 0 so it sits beneath the spinner and other children of the
                // root.
                requireView().findViewById<FrameLayout>(R.id.root).addView(this, 0, params)
                show {}
            }
        }
    }

    /**
     * Removes the list with id 2 so a fresh one is built on the next showCategories.
     */
    private fun hideCategories() {
        view ?: return
        requireView().findViewById<FrameLayout>(R.id.root).findViewById<RecyclerView?>(2)?.let {
            requireView().findViewById<FrameLayout>(R.id.root).removeView(it)
        }
    }

    /**
     * Hides the empty-state layout and removes any label with id 3.
     */
    private fun hideMessage() {
        requireView().findViewById<LinearLayout>(R.id.category_empty).visibility = View.INVISIBLE
        view ?: return
        requireView().findViewById<FrameLayout>(R.id.root).findViewById<IqraalyTextView?>(3)?.let {
            requireView().findViewById<FrameLayout>(R.id.root).removeView(it)
        }
    }

    /**
     * Empty-state layout shown when the view model reports a Left.
     */
    private fun showMessage() {
        requireView().findViewById<LinearLayout>(R.id.category_empty).visibility = View.VISIBLE
    }

    /**
     * When true, clears the screen and adds a spinner with id 1 only if none exists; when false,
     * removes it through the hide callback. Nothing happens while detached from a context.
     */
    private fun showLoading(show: Boolean) {
        val ctx = context ?: return
        if (show) {
            hideMessage()
            hideCategories()
            requireView().findViewById<FrameLayout>(R.id.root)
                .findViewById<ProgressBar?>(1)
                ?.let {
                    // Already running for refreshing categories
                } ?: run {
                ProgressBar(ctx).apply {
                    id = 1
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                    // Added at the last index so it is drawn on top of the list.
                    requireView().findViewById<FrameLayout>(R.id.root).addView(
                        this,
                        requireView().findViewById<FrameLayout>(R.id.root).childCount,
                        params
                    )
                    show {}
                }
                }
        } else {
            // The spinner is detached from the root only inside the onEnd callback passed to hide.
            view?.findViewById<ProgressBar?>(1)?.let {
                it.hide(onEnd = {
                    requireView().findViewById<FrameLayout?>(R.id.root)
                        ?.removeView(it)
                })
            }
        }
    }
}
