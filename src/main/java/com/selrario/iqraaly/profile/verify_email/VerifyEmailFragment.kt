/*
 * Runs the email verification screen, where the user types a six-digit code from their email, asks
 * for a new code or changes the address. Each action goes through an activity-scoped
 * VerifyEmailViewModel, and its LiveData results are observed here and shown as notices.
 * onViewCreated wires every observer, and observeGetCode asks the view model to resend, so opening
 * the screen already requests a code and starts the countdown. A verification due date from
 * Firebase, compared in whole days, decides whether LockMenu events lock the side menu and whether
 * back is refused.
 */
package com.selrario.iqraaly.profile.verify_email

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.toArabicNumber
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.LockMenu
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.databinding.FragmentVerifyEmailBinding
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.welcome.IntroBaseFragment
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class VerifyEmailFragment : Fragment() {

    lateinit var binding: FragmentVerifyEmailBinding
    /**
     * Lazy, so requireActivity is called only after the fragment is attached; observeLoading shows
     * and hides this one dialog.
     */
    private val pd: IqraalyProgressDialog by lazy { IqraalyProgressDialog(requireActivity()) }
    /**
     * Scoped to the activity, not the fragment, so its state, such as isRecentlyVerified and
     * token, outlives this fragment and is the same instance for any caller using this activity
     * and class.
     */
    internal val viewModel: VerifyEmailViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            VerifyEmailViewModel::class.java
        )
    }
    /**
     * The host activity must implement ILogging, or the cast throws on first use, which happens
     * only after a successful verification with isFromLogin true.
     */
    private val logging: IntroBaseFragment.ILogging by lazy { requireActivity() as IntroBaseFragment.ILogging }
    /**
     * Null only when no arguments bundle was given, which the back guard, getDaysLeft and the
     * success path treat apart from true and false; otherwise the Boolean under "from_register",
     * false when that key is missing.
     */
    internal val isFromLogin: Boolean? by lazy { arguments?.getBoolean("from_register", false) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentVerifyEmailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        observeEmail()
        observeGetCode()
        observeLoading()
        observeIsCountingDone()
        observeErrorMessage()
        observeIsEmailChanged()
        getDaysLeft()

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {

                    // Back can be refused only when there are no arguments; with arguments it
                    // always passes through.
                    if (isFromLogin == null) {
                        // dueDate is compared with the current epoch seconds, and toDays
                        // truncates, so anything under a full day counts as due: 20 hours left is
                        // 72000 s, 0 days, and back is refused while unverified; 30 hours gives 1
                        // day and back is allowed.
                        Firebase.getDueDateForVerification().invoke { dueDate ->
                            if (TimeUnit.SECONDS.toDays(dueDate - System.currentTimeMillis() / 1000) <= 0 &&
                                !viewModel.getIsVerified()
                            ) {
                                var c = resources.getString(R.string.please_verify)

                                notify(c)
                            } else {
                                // Disabling first makes the following onBackPressed skip this
                                // callback and reach the next handler; left enabled, it would land
                                // straight back here.
                                isEnabled = false
                                activity?.onBackPressed()
                            }
                        }
                    } else {
                        isEnabled = false
                        activity?.onBackPressed()
                    }

                }
            }
        )
    }

    /**
     * Uses the same whole-day rule as the back guard: it locks the menu when the date is due and
     * the user is unverified; otherwise it unlocks only when there are no arguments, leaving the
     * menu unchanged in other cases.
     */
    private fun getDaysLeft() {
        Firebase.getDueDateForVerification().invoke { dueDate ->
            if (TimeUnit.SECONDS.toDays(dueDate - System.currentTimeMillis() / 1000) <= 0 &&
                !viewModel.getIsVerified()
            )
                BusInstance.bus.post(LockMenu(true))
            else if (isFromLogin == null) BusInstance.bus.post(LockMenu(false))
        }
    }

    /**
     * Adds another email observer on every resume; each one replaces the shown address only with a
     * non-empty value.
     */
    override fun onResume() {
        super.onResume()
        observeEmail()
    }

    private fun initView() {
        // setOnClickListener further down makes the button clickable again, so observeVerifyEmail
        // repeats the six-character check itself.
        binding.sendCode.setClickable(false)

        binding.otpView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Exactly six characters enable sending; five or seven dim it. Both branches set
                // the same orange background, and only the underline color, alpha and clickability
                // differ.
                if (p0?.length == 6) {

                    // getColor with a theme argument exists from API 23; older versions use the
                    // deprecated single-argument form, and every color lookup below splits the
                    // same way.
                    if (Build.VERSION.SDK_INT >= 23) {
                        binding.sendCode.setBackgroundColor(
                            requireContext().resources.getColor(
                                R.color.color_app_orange_pumpkin,
                                null
                            )
                        )
                        binding.otpView.setLineColor(
                            requireContext().resources.getColor(
                                R.color.color_app_orange_pumpkin,
                                null
                            )
                        )
                    } else {
                        binding.sendCode.setBackgroundColor(
                            requireContext().resources.getColor(
                                R.color.color_app_orange_pumpkin
                            )
                        )
                        binding.otpView.setLineColor(
                            requireContext().resources.getColor(
                                R.color.color_app_orange_pumpkin
                            )
                        )
                    }
                    binding.sendCode.alpha = 1f
                    binding.sendCode.setClickable(true)

                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        binding.sendCode.setBackgroundColor(
                            requireContext().resources.getColor(
                                R.color.color_app_orange_pumpkin,
                                null
                            )
                        )
                        binding.otpView.setLineColor(
                            requireContext().resources.getColor(
                                R.color.delete_shape_dimmed,
                                null
                            )
                        )
                    } else {
                        binding.sendCode.setBackgroundColor(
                            requireContext().resources.getColor(
                                R.color.color_app_orange_pumpkin
                            )
                        )
                        binding.otpView.setLineColor(
                            requireContext().resources.getColor(
                                R.color.delete_shape_dimmed
                            )
                        )
                    }
                    binding.sendCode.alpha = 0.4f
                    binding.sendCode.setClickable(false)
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // The icon toggles the side menu only after a successful verification recorded in the view
        // model.
        binding.toolbarLayout.topMenuIcon.setOnClickListener {
            if (viewModel.isRecentlyVerified) BusInstance.bus.post(ToggleMenu())
        }

        // Each tap requests a new code and adds another observer on what resendOtp returns.
        binding.resendOtpCode.setOnClickListener {
            observeGetCode()
        }

        // Passes the address currently displayed, which is the layout's own text until a non-empty
        // email has arrived.
        binding.changeEmailText.setOnClickListener {
            val userEmail = binding.userEmail.text.toString()
            val bottomSheet = ChangeEmailBottomSheet(userEmail)
            bottomSheet.show(parentFragmentManager, "changeEmailBottomSheet")
        }

        binding.sendCode.setOnClickListener {
            observeVerifyEmail()
        }

        // Same check; setting a listener here replaces any earlier listener on that same view.
        requireView().findViewById<ImageView>(R.id.top_menu_icon).setOnClickListener {
            if (viewModel.isRecentlyVerified) BusInstance.bus.post(ToggleMenu())
        }
    }


    /**
     * Result codes: 0 sent, 3 too many attempts, any other value a generic error. The countdown
     * starts in all three cases, but nothing happens when getContentIfNotHandled gives null.
     */
    private fun observeGetCode() {
        viewModel.resendOtp().observe(viewLifecycleOwner) {
            val event = it.getContentIfNotHandled()
            event?.let {
                when (it.code) {
                    0 -> {
                        notify(getString(R.string.success_send_code), R.color.green)
                    }
                    3 -> {

                        notify(getString(R.string.too_many_attemps), R.color.red)
                    }
                    else -> {
                        notify(getString(R.string.unknown_error), R.color.red)
                    }
                }
                countDown()
            }
        }
    }

    private fun observeLoading() {
        viewModel.isLoading.observe(viewLifecycleOwner) {
            // Every change of isLoading shows or hides the single lazily created dialog.
            if (it) pd.show() else pd.hide()
        }
    }

    private fun observeVerifyEmail() {
        // Rejects taps with fewer than six characters, since the button still receives clicks.
        if (binding.otpView.text.toString().length < 6)
            return
        // Each tap observes the same LiveData: the last tap's observer alone handles the answer.
        val response = viewModel.verifyEmail(binding.otpView.text.toString())
        response.removeObservers(viewLifecycleOwner)
        response.observe(viewLifecycleOwner) {
            if (it != null)
                when (it.code) {
                    0 -> {
                        // Code 0 updates the verified state in the view model, the flag read by
                        // the menu icon and the stored user record, all before any navigation.
                        viewModel.setIsVerified()
                        viewModel.isRecentlyVerified = true
                        viewModel.updateUserIsVerified(true)
                        // Logs in only when opened with from_register true and the view model
                        // holds a token; false leads to neither login nor navigation.
                        if (isFromLogin == true)
                            if (viewModel.token != null) logging.logUserIn(viewModel.token!!)

                        BusInstance.bus.post(LockMenu(false))
                        // With no arguments, the side menu entry is hidden at once and the screen
                        // is popped half a second later.
                        if (isFromLogin == null) {
                            (requireActivity() as MainActivity).hideVerifyFromSideMenu()
                            val timer = Timer()
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    // Cancelling inside the task ends the Timer's thread after
                                    // this single run.
                                    timer.cancel()
                                    // The TimerTask runs later on the Timer's own thread, so the
                                    // host activity may be gone by then; nothing is done in that
                                    // case. The screen changes run on the main thread.
                                    activity?.let { hostActivity ->
                                        hostActivity.runOnUiThread {
                                            hostActivity.supportFragmentManager.popBackStack()
                                            notify(getString(R.string.email_verified), R.color.green)
                                        }
                                    }
                                }
                            }, 500)
                        }
                    }
                    // 7 is a wrong code, 9 an expired code, 10 an already verified email (shown in
                    // notify's default color), and anything else is generic.
                    7 -> {
                        notify(getString(R.string.wrong_otp), R.color.red)

                    }
                    9 -> {
                        notify(getString(R.string.otp_expired), R.color.red)
                    }
                    10 -> {
                        notify(getString(R.string.email_verified_before))
                    }
                    else -> {

                        notify(getString(R.string.unknown_error), R.color.red)
                    }
                }
        }
    }

    private fun observeErrorMessage() {
        viewModel.getErrorMessage().observe(viewLifecycleOwner) {
            it?.let {
                // Any message containing one of these status codes is replaced by a generic text,
                // so "HTTP 404 Not Found" shows unknown_error; other messages are shown as
                // received.
                if (it.contains("401")
                    || it.contains("402")
                    || it.contains("403")
                    || it.contains("404")
                    || it.contains("405")
                    || it.contains("500")
                ) {
                    notify(getString(R.string.unknown_error), R.color.red)
                } else
                    notify(it, R.color.red)
            }
        }
    }

    /**
     * While the countdown runs, the resend button is dimmed and not clickable; once done is
     * reported, it turns gray with the change-email text color and accepts taps again.
     */
    private fun observeIsCountingDone() {
        viewModel.isCounterDone().observe(viewLifecycleOwner) {
            if (it) {
                if (Build.VERSION.SDK_INT >= 23) {
                    binding.resendOtpCode.setBackgroundColor(requireContext().resources.getColor(R.color.search_gray,null))
                } else {
                    binding.resendOtpCode.setBackgroundColor(requireContext().resources.getColor(R.color.search_gray))
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    binding.resendOtpCode.setTextColor(
                        requireContext().resources.getColor(
                            R.color.change_email_color,
                            null
                        )
                    )
                } else {
                    binding.resendOtpCode.setTextColor(
                        requireContext().resources.getColor(
                            R.color.change_email_color
                        )
                    )
                }
                binding.resendOtpCode.setClickable(true)

            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    binding.resendOtpCode.setBackgroundColor(requireContext().resources.getColor(R.color.delete_shape_dimmed,null))
                } else {
                    binding.resendOtpCode.setBackgroundColor(requireContext().resources.getColor(R.color.delete_shape_dimmed))
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    binding.resendOtpCode.setTextColor(requireContext().resources.getColor(R.color.welcome_gray, null))
                } else {
                    binding.resendOtpCode.setTextColor(
                        requireContext().resources.getColor(
                            R.color.welcome_gray
                        )
                    )
                }
                binding.resendOtpCode.setClickable(false)
            }
        }
    }

    private fun countDown() {
        viewModel.countDownTimer().observe(viewLifecycleOwner) {
            if (it != null) {
                // Minutes and seconds are each taken modulo 60, padded to two digits and passed
                // through toArabicNumber: 125000 ms gives "02:05", and since hours are dropped,
                // 3725000 ms also gives "02:05".
                val min = TimeUnit.MILLISECONDS.toMinutes(it) % 60

                val sec = TimeUnit.MILLISECONDS.toSeconds(it) % 60

                binding.timer.text =
                    String.format("%02d:%02d", min, sec).toArabicNumber()
            }
        }
    }

    private fun observeEmail() {
        viewModel.getUserEmail().observe(viewLifecycleOwner) {
            // The cast throws if the value is null or not a String; an empty string leaves the
            // current text unchanged.
            it as String
            if (it.length > 0) binding.userEmail.text = it
        }
    }

    private fun observeIsEmailChanged() {
        viewModel.getIsEmailChanged().observe(viewLifecycleOwner) {
            // A confirmed email change restarts the countdown display by observing the timer
            // again.
            if (it == true) countDown()
        }
    }

    /**
     * Applies the whole-day rule without checking verification; the flag is set only inside the
     * due-date callback and is returned as it stands once invoke comes back.
     */
    fun isAfterDueDate(): Boolean {
        var isAfterDueDate = false
        Firebase.getDueDateForVerification().invoke { dueDate ->
            if (TimeUnit.SECONDS.toDays(dueDate - System.currentTimeMillis() / 1000) <= 0) {
                isAfterDueDate = true
            }
        }
        return isAfterDueDate
    }

    override fun onDetach() {
        // Unlocks the side menu whenever the fragment leaves its activity, whatever the due date,
        // so a lock from getDaysLeft does not outlast this screen.
        BusInstance.bus.post(LockMenu(false))
        super.onDetach()
    }

}
