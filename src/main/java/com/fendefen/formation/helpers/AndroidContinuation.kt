/*
 * Makes a wrapped continuation resume on the Android main thread. From the main looper, resume and
 * resumeWithException run at once; from any other thread, they are posted through a Handler bound
 * to the main looper.
 */
package com.fendefen.formation.helpers

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private class AndroidContinuation<T>(val cont: Continuation<T>) : Continuation<T> {

    fun resume(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cont.resume(value)
        } else {
            Handler(Looper.getMainLooper()).post {
                cont.resume(value)
            }
        }
    }

    fun resumeWithException(exception: Throwable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cont.resumeWithException(exception)
        } else {
            Handler(Looper.getMainLooper()).post {
                cont.resumeWithException(exception)
            }
        }
    }

    override val context: CoroutineContext
        get() = cont.context

    /**
     * Unlike the two helpers above, resumeWith passes the result straight through and does not
     * switch threads.
     */
    override fun resumeWith(result: Result<T>) {
        cont.resumeWith(result)
    }
}
