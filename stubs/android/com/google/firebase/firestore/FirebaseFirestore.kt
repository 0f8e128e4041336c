// Stand-in for Cloud Firestore (no registry serves it): the members the app calls, serving each
// collection as a list of documents from the app's assets file firestore.json.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.util.concurrent.Executors

class FirebaseFirestore private constructor() {
    /**
     * Real Firestore throws IllegalStateException if settings change after the instance is used;
     * here they can change at any time.
     */
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    fun collection(collectionPath: String) = CollectionReference(collectionPath)

    companion object {
        private const val DOCUMENT_FILE = "firestore.json"
        private val firestore by lazy { FirebaseFirestore() }
        internal val executor = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = firestore

        internal fun read(collectionPath: String): QuerySnapshot = try {
            val root = FirebaseApp.getInstance().applicationContext.assets.open(DOCUMENT_FILE)
                .reader().use { JsonParser.parseReader(it).asJsonObject }
            QuerySnapshot(root.getAsJsonArray(collectionPath)?.map { DocumentSnapshot(it.asJsonObject) }.orEmpty())
        } catch (e: JsonParseException) {
            throw FirebaseFirestoreException(e.toString(), FirebaseFirestoreException.Code.DATA_LOSS)
        } catch (e: Exception) {
            throw FirebaseFirestoreException(e.toString(), FirebaseFirestoreException.Code.UNAVAILABLE)
        }
    }
}

class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistenceEnabled = true

        fun setPersistenceEnabled(enabled: Boolean) = apply { persistenceEnabled = enabled }

        fun build() = FirebaseFirestoreSettings(persistenceEnabled)
    }
}

class CollectionReference internal constructor(private val path: String) {
    fun get(): Task<QuerySnapshot> = Tasks.call(FirebaseFirestore.executor) { FirebaseFirestore.read(path) }

    /** The listener runs on the main thread, once: the document file does not change. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot?>) {
        get().addOnCompleteListener {
            // Real Firestore returns a ListenerRegistration here for detaching the listener; this
            // stub returns nothing.
            if (it.isSuccessful) listener.onEvent(it.result, null)
            else listener.onEvent(null, it.exception as FirebaseFirestoreException)
        }
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean get() = documents.isEmpty()
}

class DocumentSnapshot internal constructor(private val data: JsonObject) {
    fun <T> toObject(valueType: Class<T>): T? = Gson().fromJson(data, valueType)
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : Exception(detailMessage) {
    /**
     * Unlike Firestore's own enum, this one has no OK and no value().
     */
    enum class Code {
        CANCELLED, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED, RESOURCE_EXHAUSTED,
        FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }
}
