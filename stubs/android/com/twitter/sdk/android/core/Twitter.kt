// Stand-in for Twitter Kit's core types (com.twitter.sdk.android.core): no registry serves the kit, and
// Twitter sign-in is a service not rebuilt here. Only the members the app's sign-in flow uses.
package com.twitter.sdk.android.core

class TwitterSession(val userId: Long, val userName: String)

class Result<T>(@JvmField val data: T)

class TwitterException(message: String) : RuntimeException(message)

abstract class Callback<T> {
    abstract fun success(result: Result<T>)
    abstract fun failure(exception: TwitterException)
}
