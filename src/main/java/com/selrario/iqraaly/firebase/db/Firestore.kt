/*
 * Reads a whole Firestore collection and turns it into a FirestoreResult, either once through a
 * suspending call or repeatedly through a snapshot listener that calls a callback. Both paths
 * follow the same steps: an optional connectivity check, setting local persistence from the
 * CachePolicy, fetching, and then either mapping each document to T or turning the failure code
 * into a message string. An empty result is reported as "no internet" when the device is offline
 * and as "empty snapshot" otherwise. The getCollection overloads forward to these with the default
 * CachePolicy.Any.
 */
package com.selrario.iqraaly.firebase.db

import android.content.Context
import android.net.ConnectivityManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.QuerySnapshot
import com.selrario.iqraaly.base.app.IqraalyApplication
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class Firestore {
    companion object{
        /**
         * Application context used by both paths for the connectivity checks.
         */
        val app =IqraalyApplication.app
    }

    /**
     * Each branch resumes the continuation once and returns straight after, because resuming the
     * same continuation twice throws.
     */
    suspend inline fun <reified T> internalGetCollection(
        collectionName: String,
        cachePolicy: CachePolicy = CachePolicy.Any
    ): FirestoreResult =
        suspendCoroutine { continuation ->

            if (cachePolicy == CachePolicy.OnlineOnly) {
                // Only OnlineOnly fails fast when offline; the other policies go ahead with the
                // fetch.
                if (!isInternetConnected(app)) {
                    continuation.resume(FirestoreResult.Error("error : no internet"))
                    return@suspendCoroutine
                }
            }


            // Local persistence is used for every policy except OnlineOnly
            val persistanceEnabled =
                (cachePolicy == CachePolicy.OfflineOnly || cachePolicy == CachePolicy.Any)
            // For example, OnlineOnly turns persistence off, while OfflineOnly and Any turn it on.
            val settings = FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(persistanceEnabled).build()

            val db = FirebaseFirestore.getInstance()
            db.firestoreSettings = settings

            val task = db.collection(collectionName).get()

            task.addOnCompleteListener(OnCompleteListener { task ->
                if (task.isSuccessful) {
                    val rs = task.result
                    // A null result on a successful task is reported as an unknown error instead
                    // of an empty list.
                    if (rs == null) {
                        continuation.resume(FirestoreResult.Error("error : unknown"))
                        return@OnCompleteListener
                    }

                    // When the device is offline, an empty result is reported as a connectivity
                    // error, so callers can tell it apart from a collection that really is empty.
                    if (rs.isEmpty && !isInternetConnected(app)) {
                        continuation.resume(FirestoreResult.Error("error : no internet"))
                        return@OnCompleteListener
                    }
                    if (rs.isEmpty) {
                        continuation.resume(FirestoreResult.Error("error : empty snapshot"))
                        return@OnCompleteListener
                    }

                    val list = mutableListOf<T>();
                    rs.documents.forEach {
                        // Because T is reified, T::class.java is resolved at each call site, and
                        // every document is mapped to that class.
                        val item = it.toObject(T::class.java)!!
                        list.add(item)
                    }
                    continuation.resume(FirestoreResult.Success(list))


                } else {
                    // On failure, the exception's Firestore code becomes the message through
                    // firebaseExceptionToUserMsg.
                    val fStoreException = task.exception!! as FirebaseFirestoreException
                    continuation.resume(FirestoreResult.Error(firebaseExceptionToUserMsg(fStoreException.code)))
                }
            })

        }

    /**
     * The callback version registers a snapshot listener, so block can run once per snapshot
     * delivered, not just once like the suspending version.
     */
    inline fun <reified T> internalGetCollection(
        collectionName: String,
        cachePolicy: CachePolicy = CachePolicy.Any,
        noinline block: (FirestoreResult) -> Unit
    ) {

        if (cachePolicy == CachePolicy.OnlineOnly) {
            if (!isInternetConnected(app)) {
                block(FirestoreResult.Error("error : no internet"))
                return
            }
        }


        // Local persistence is used for every policy except OnlineOnly
        val persistanceEnabled =
            (cachePolicy == CachePolicy.OfflineOnly || cachePolicy == CachePolicy.Any)
        val settings =
            FirebaseFirestoreSettings.Builder().setPersistenceEnabled(persistanceEnabled).build()

        val db = FirebaseFirestore.getInstance()
        db.firestoreSettings = settings

        // Either rs is non-null and holds the data, or e carries the failure code used in the else
        // branch.
        db.collection(collectionName).addSnapshotListener(EventListener<QuerySnapshot?> { rs, e ->
            if (rs != null) {
                // Same empty-result rule as the suspending path: offline gives "no internet",
                // online gives "empty snapshot".
                if (rs.isEmpty && !isInternetConnected(app)) {
                    block(FirestoreResult.Error("error : no internet"))
                    return@EventListener
                }

                if (rs.isEmpty) {
                    block(FirestoreResult.Error("error : empty snapshot"))
                    return@EventListener
                }

                val list = mutableListOf<T>();
                rs.documents.forEach {
                    val item = it.toObject(T::class.java)!!
                    list.add(item)
                }
                block(FirestoreResult.Success(list))


            } else {
                val fStoreException = e!!
                block(FirestoreResult.Error(firebaseExceptionToUserMsg(fStoreException.code)))
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * test whether Firestore can be reached.
     */
    fun isInternetConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * Codes without a branch here, such as OK, UNKNOWN or INVALID_ARGUMENT, fall through to "error
     * : unknown"; for example, PERMISSION_DENIED gives "error : permission denied".
     */
    fun firebaseExceptionToUserMsg(code:FirebaseFirestoreException.Code): String{
        return when(code){
            FirebaseFirestoreException.Code.DATA_LOSS -> "error : data loss"
            FirebaseFirestoreException.Code.PERMISSION_DENIED -> "error : permission denied"
            FirebaseFirestoreException.Code.ABORTED -> "error : aborted"
            FirebaseFirestoreException.Code.INTERNAL -> "error : internal"
            FirebaseFirestoreException.Code.ALREADY_EXISTS -> "error : already exists"
            FirebaseFirestoreException.Code.CANCELLED -> "error : canceled"
            FirebaseFirestoreException.Code.NOT_FOUND -> "error : not found"
            FirebaseFirestoreException.Code.DEADLINE_EXCEEDED -> "error : deadline exceed"
            FirebaseFirestoreException.Code.OUT_OF_RANGE -> "error : out of range"
            FirebaseFirestoreException.Code.FAILED_PRECONDITION -> "error : failed precondition"
            FirebaseFirestoreException.Code.UNAVAILABLE -> "error : unavailable"
            FirebaseFirestoreException.Code.RESOURCE_EXHAUSTED -> "error : resource exhausted"
            FirebaseFirestoreException.Code.UNIMPLEMENTED -> "error : unimplemented"
            FirebaseFirestoreException.Code.UNAUTHENTICATED -> "error : unauthenticated"
            else -> "error : unknown"

        }
    }

    /**
     * Uses the default CachePolicy.Any, so the connectivity check is skipped and persistence is
     * on.
     */
    suspend inline fun <reified T> getCollection(
        collectionName: String
    ): FirestoreResult =
        internalGetCollection<T>(collectionName)

    inline fun <reified T> getCollection(
        collectionName: String,
        noinline block: (FirestoreResult) -> Unit
    ) {
        // block is passed by name so that cachePolicy keeps its default Any.
        internalGetCollection<T>(collectionName, block = block)
    }

}
