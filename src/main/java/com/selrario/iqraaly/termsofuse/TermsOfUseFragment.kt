/*
 * Shows the app's terms of use. The fragment inflates its layout, sets the top bar title, hides
 * the top menu icon and fills a text view with the contents of the terms.txt asset. getTermsString
 * reads the asset line by line and joins the lines with no separator, and onViewCreated then turns
 * each "br" marker into a line break. If reading throws an IOException, null is returned and the
 * text view is given null text.
 */
package com.selrario.iqraaly.termsofuse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.customviews.IqraalyTextView
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class TermsOfUseFragment: Fragment() {

    companion object {
        const val TAG = "TermsOfUSeFragment"
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_terms_of_use, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<IqraalyTextView>(R.id.top_title).text = getString(R.string.terms_of_use_tag)
        requireView().findViewById<ImageView>(R.id.top_menu_icon).visibility = View.INVISIBLE
        requireView().findViewById<IqraalyTextView>(R.id.use_terms).apply {
            // readLine drops the file's own line endings, so the only breaks shown come from "br"
            // markers; for example "A.brB." becomes "A.", CR LF, "B.".
            text = getTermsString()?.replace("br", "\r\n")
        }
    }

    private fun getTermsString(): String? {
        val stringBuilder = StringBuilder()
        try {
            // get file from name
            val inputStream: InputStream? = activity?.getAssets()?.open("terms.txt")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream!!))

            var line: String? = ""
            while ((bufferedReader.readLine().also { line = it }) != null) {
                stringBuilder.append(line)

            }
            bufferedReader.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // Returning null on a read error means the caller's safe call skips the replace and
            // sets null text.
            return null
        }
        return stringBuilder.toString()
    }
}
