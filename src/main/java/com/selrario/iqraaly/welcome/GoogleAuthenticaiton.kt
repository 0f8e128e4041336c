package com.selrario.iqraaly.welcome

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

const val GOOGLE_SIGN_IN = 9001

fun getGoogleClient(context: Context): GoogleSignInClient = GoogleSignIn.getClient(
    context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
)

/** The account comes back to the fragment's onActivityResult; without the sign-in screen it is a cancel. */
fun startSignInActivity(fragment: Fragment, client: GoogleSignInClient) = try {
    fragment.startActivityForResult(client.signInIntent, GOOGLE_SIGN_IN)
} catch (e: ActivityNotFoundException) {
    fragment.onActivityResult(GOOGLE_SIGN_IN, Activity.RESULT_CANCELED, null)
}
