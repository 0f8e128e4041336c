/*
 * Opens Paymob's payment page in a WebView and hands its outcome to the success/failure screen.
 * show packs the link, the plan name and the method's currency and price into arguments.
 * onViewCreated logs the opening, builds the title, enables JavaScript and watches each page load
 * for the result.
 */
package com.selrario.iqraaly.home.subscription.payment_iframe

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.databinding.FragmentPaymobIframeBinding
import com.selrario.iqraaly.home.subscription.SuccessFailureFragment
import com.selrario.iqraaly.model.PlanPaymentMethod

/**
 * Paymob's hosted payment page. When the page comes back with its result (the success parameter
 * of Paymob's redirect), the result screen opens over it.
 */
class PayMobIframeFragment : Fragment() {
    companion object {
        const val TAG = "PayMobIframeFragment"

        /**
         * Does nothing when activity is null or not an AppCompatActivity. The price is stored as
         * text so the title can format it directly.
         */
        fun show(activity: FragmentActivity?, paymentLink: String, planName: String?, method: PlanPaymentMethod?) {
            (activity as? AppCompatActivity)?.addFragment(lazy {
                PayMobIframeFragment().apply {
                    arguments = bundleOf("payment_link" to paymentLink, "plan_name" to planName,
                        "currency" to method?.currency, "price" to method?.price?.toString())
                }
            }, TAG)
        }
    }

    private lateinit var binding: FragmentPaymobIframeBinding
    private val planName by lazy { arguments?.getString("plan_name") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPaymobIframeBinding.inflate(inflater, container, false).also { binding = it }.root

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventLogger.getInstance(requireContext()).openPayMobIframe(planName.orEmpty())
        binding.payMobIframeTitle.text = getString(R.string.pay_for_plan, planName.orEmpty(),
            arguments?.getString("currency").orEmpty(), arguments?.getString("price").orEmpty())
        binding.payMobIframe.settings.javaScriptEnabled = true
        binding.payMobIframe.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Checked on every page start: success=true shows success, any other value of that
                // parameter shows failure, and a URL without it is ignored. For a URL ending in
                // ?success=false, the failure screen opens.
                Uri.parse(url).getQueryParameter("success")?.let { showResult(it == "true") }
            }
        }
        binding.payMobIframe.loadUrl(requireArguments().getString("payment_link")!!)
    }

    private fun showResult(success: Boolean) {
        // Skipped when the fragment is no longer attached to an activity.
        SuccessFailureFragment.show(activity ?: return, "is_success" to success.toString(), "coming_from" to "paymob", "plan_name" to planName)
    }
}
