package com.selrario.iqraaly.home.subscription

import android.app.Activity
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.termsofuse.TermsOfUseFragment

/**
 * Turns the text into a link to the app's terms of use and privacy policy.
 */
fun TextView.launchPrivacyPolicy(activity: Activity) {
    text = SpannableString(context.getString(R.string.privacy_policy_link)).apply { setSpan(UnderlineSpan(), 0, length, 0) }
    setOnClickListener { (activity as? AppCompatActivity)?.addFragment(lazy { TermsOfUseFragment() }, TermsOfUseFragment.TAG) }
}
