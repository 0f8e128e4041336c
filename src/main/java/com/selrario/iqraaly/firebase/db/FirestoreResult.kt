/*
 * Represents a Firestore outcome as either a typed result list or an error message.
 */
package com.selrario.iqraaly.firebase.db

sealed class FirestoreResult {
  data class Success<T>(val data: List<T>) : FirestoreResult()
  data class Error(val errorMsg: String) : FirestoreResult()
}
