/*
 * Shows the stored user and collects edits in the screen's fields until Save sends them all in one
 * request. Name, gender and birth date cannot be typed into: taps open a dialog or a date picker
 * that writes back into the field, while the phone number is typed directly. showStoredUser loads
 * the user from UserManager on an io thread, and showUser fills the views and keeps the user and
 * the gender value as state that saveProfile reads. After a success code, the saved user goes back
 * into UserManager before the result is shown.
 */
package com.selrario.iqraaly.profile

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToUpdatePassword
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.databinding.ChangeNamePopupBinding
import com.selrario.iqraaly.databinding.FragmentProfileBinding
import com.selrario.iqraaly.databinding.GenderPopUpBinding
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.main.activities.PreferencesFragmentProvider
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale

/**
 * The signed-in user's account: name, gender, birth date and mobile are edited here and saved
 * through v2/auth/update-profile; it also leads to changing the password, verifying the e-mail,
 * the settings and deleting the account.
 */
class ProfileFragment : Fragment() {

    /**
     * Set in onCreateView, so it is valid only while the view exists.
     */
    private lateinit var binding: FragmentProfileBinding
    /**
     * Holds both the load and the save subscriptions. clear() is used rather than dispose() so
     * that the same container can take new subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * lazy because requireActivity only works once the fragment is attached.
     */
    private val userManager by lazy { UserManager.getUserManager(requireActivity().application) }
    private val progressDialog by lazy { IqraalyProgressDialog(requireContext()) }
    /**
     * null until the first load emits a user; while it is null, saveProfile ignores Save.
     */
    private var user: User? = null
    /**
     * The raw value sent to the server ("male", "female" or ""), kept apart from the localized
     * label shown in the field.
     */
    private var gender = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentProfileBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unfocusable fields take a tap as a click instead of opening the keyboard, so the click
        // handlers below control the editing.
        binding.mail.isFocusable = false
        listOf(binding.userName, binding.gender, binding.birthDate).forEach { it.isFocusable = false }
        binding.imageView4.setOnClickListener { BusInstance.bus.post(ToggleMenu()) }
        binding.userName.setOnClickListener { showChangeNamePopup() }
        binding.gender.setOnClickListener { showGenderPopup() }
        binding.birthDate.setOnClickListener { showBirthDatePicker() }
        binding.save.setOnClickListener { saveProfile() }
        binding.changePassword.setOnClickListener { BusInstance.bus.post(GoToUpdatePassword()) }
        // Opens verification while the user is not yet loaded too, because a null isVerified is
        // not true.
        binding.mail.setOnClickListener { if (user?.isVerified != true) (activity as? MainActivity)?.addVerifyEmailFragment() }
        binding.settings.setOnClickListener { (activity as? MainActivity)?.addFragment(lazy(PreferencesFragmentProvider), "PreferencesFragment") }
        binding.deleteAccountLayout.setOnClickListener { (activity as? MainActivity)?.addDeleteAccountOTP("profile") }
        val subscription = BillingManager.getSubscriptionState(requireActivity().application)
        // Only the Subscribed state shows a plan: its description, or the plan when the
        // description is null.
        if (subscription is BillingManager.Companion.SubscriptionState.Subscribed) {
            binding.isSub.setText(R.string.subscribed)
            binding.subName.text = subscription.description ?: subscription.plan
        } else binding.isSub.setText(R.string.not_subscribed)
        showStoredUser()
    }

    /** Shown again once a screen laid over it closes (the e-mail may have been changed and verified there). */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) showStoredUser()
    }

    private fun showStoredUser() {
        // showUser runs only when the stored value holds a user. A failed read shows the generic
        // error and leaves the fields as they were.
        disposables.add(userManager.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stored -> stored.map(::showUser) }, { notify(R.string.unknown_error, R.color.red) }))
    }

    private fun showUser(user: User) {
        this.user = user
        // A null gender becomes "", which genderText shows as a blank label and saveProfile sends
        // as "".
        gender = user.gender ?: ""
        binding.userName.setText(user.username)
        binding.mail.setText(user.email)
        binding.phoneNumber.setText(user.mobile)
        binding.gender.setText(genderText(gender))
        binding.birthDate.setText(user.birthDate)
        binding.profilePic.loadAsyncImage(user.picture, placeHolder = R.drawable.profile_placeholder)
    }

    /**
     * Any value other than the two constants gives an empty label.
     */
    private fun genderText(gender: String) = when (gender) {
        MALE -> getString(R.string.male)
        FEMALE -> getString(R.string.female)
        else -> ""
    }

    private fun showChangeNamePopup() {
        val popup = ChangeNamePopupBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(popup.root).show()
        // The popup starts from the field's current text, so earlier unsaved edits carry over.
        // Confirming changes only the field, and nothing is sent until Save.
        popup.listName.setText(binding.userName.text)
        popup.cancelChange.setOnClickListener { dialog.dismiss() }
        popup.saveNameChange.setOnClickListener {
            val name = popup.listName.text.toString().trim()
            // After trimming, a name of only spaces counts as empty; the error shows and the
            // dialog stays open.
            if (name.isEmpty()) notify(R.string.empty_user_name_error_msg, R.color.red)
            else {
                binding.userName.setText(name)
                dialog.dismiss()
            }
        }
    }

    private fun showGenderPopup() {
        val popup = GenderPopUpBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(popup.root).show()
        mapOf(popup.male to MALE, popup.female to FEMALE).forEach { (view, value) ->
            view.setOnClickListener {
                // Each option sets both the value that will be sent and its label, then closes the
                // dialog.
                gender = value
                binding.gender.setText(genderText(value))
                dialog.dismiss()
            }
        }
    }

    private fun showBirthDatePicker() {
        val today = Calendar.getInstance()
        // The picker opens on today's day and month, 20 years back. The month it returns is
        // 0-based, hence the +1: 1 March 2004 comes back as (2004, 2, 1) and is written
        // "2004-03-01". Locale.ENGLISH keeps the digits ASCII.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            binding.birthDate.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day))
        }, today.get(Calendar.YEAR) - 20, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun saveProfile() {
        // With no user loaded the tap does nothing, so no dialog appears.
        val current = user ?: return
        val name = binding.userName.text.toString().trim()
        val mobile = binding.phoneNumber.text.toString().trim()
        val birthDate = binding.birthDate.text.toString().trim()
        progressDialog.show()
        // The e-mail is the loaded one ("" when null), not an edited value. The save in
        // doOnSuccess runs before observeOn, so the write stays on the io thread. It uses the
        // server's user, or the current one copied with the edits when data is null.
        disposables.add(NewIqraalyWebClient.CallAPI.updateUserData(mobile, gender, current.email ?: "", birthDate, name)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { if (it.code == 0) userManager.saveUser(it.data ?: current.copy(username = name, mobile = mobile, gender = gender, birthDate = birthDate)) }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { progressDialog.dismiss() }
            .subscribe({
                // Code 0 means saved; otherwise the server's message is shown, or the generic
                // error when the message is null.
                if (it.code == 0) notify(R.string.profile_saved, R.color.green)
                else notify(it.message ?: getString(R.string.unknown_error), R.color.red)
            }, { notify(R.string.unknown_error, R.color.red) }))
    }

    override fun onDestroyView() {
        // Disposes pending requests so their callbacks do not touch a binding whose view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val MALE = "male"
        private const val FEMALE = "female"
    }
}
