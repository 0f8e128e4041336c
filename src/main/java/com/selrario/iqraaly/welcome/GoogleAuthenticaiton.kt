package com.selrario.iqraaly.welcome

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

const val GOOGLE_SIGN_IN = 9001

fun getGoogleClient(context: Context): GoogleSignInClient = GoogleSignIn.getClient(
    context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
)

/** The SDK's sign-in screen answers the fragment's onActivityResult with the account, or a failure. */
fun startSignInActivity(fragment: Fragment, client: GoogleSignInClient) =
    fragment.startActivityForResult(client.signInIntent, GOOGLE_SIGN_IN)
