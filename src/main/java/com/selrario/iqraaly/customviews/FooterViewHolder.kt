package com.selrario.iqraaly.customviews

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.R

/** The list's last row (rv_footer): a spinner shown while the next page loads. */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val loading: View = view.findViewById(R.id.loading)

    fun showFooter(show: Boolean) {
        loading.visibility = if (show) View.VISIBLE else View.GONE
    }
}
