package com.selrario.iqraaly.welcome.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.interfaces.FinishParent
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.welcome.IntroBaseFragment
import com.selrario.iqraaly.welcome.forgotpassword.ConfirmNewPasswordFragment
import com.selrario.iqraaly.welcome.intro.IntroFragment
import com.selrario.iqraaly.welcome.register.RegisterFragment

/**
 * Hosts the welcome screens in R.id.container, starting with IntroFragment. "Logout_Error_message"
 * (from a sign-out after an auth error) shows a notice; "delete_anonymous", "deeplink_key" and
 * "action" are read by IntroFragment from this activity's intent.
 */
class LoginActivity : AppCompatActivity(), FinishParent, IntroBaseFragment.ILogging {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, IntroFragment(), IntroFragment.TAG).commit()
        if (intent.getBooleanExtra("Logout_Error_message", false)) notify(R.string.session_expired, R.color.red)
    }

    override fun finishActivity() = finish()

    override fun goToLogin() = addFragment(lazy { LoginFragment() }, LoginFragment.TAG)

    override fun goToRegister() = addFragment(lazy { RegisterFragment() }, RegisterFragment.TAG)

    override fun goToResetPassword() =
        addFragment(lazy { ConfirmNewPasswordFragment() }, ConfirmNewPasswordFragment.TAG)

    /** RegisterFragment marks "is_new_user" on this activity's intent; MainActivity reads it. */
    override fun logUserIn(token: String) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("is_new_user", intent.getBooleanExtra("is_new_user", false))
            intent.getStringExtra("deeplink_key")?.let { putExtra("deeplink_key", it) }
            intent.getStringExtra("action")?.let { putExtra("action", it) }
        })
        finish()
    }
}
