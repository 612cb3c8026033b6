// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging):
// the push service is not rebuilt here. deleteToken() does nothing and returns a completed Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    /** There is no token to delete: the returned task has already succeeded. */
    fun deleteToken(): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        // Unlike the SDK, this stub needs no initialized FirebaseApp. The SDK throws
        // IllegalStateException without one.
        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
