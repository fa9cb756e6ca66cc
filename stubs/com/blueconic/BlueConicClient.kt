// Stand-in for the BlueConic SDK, which is not served here: the profile, page views and profile
// updates stay in memory and in the log; initialization answers on the main looper as the network
// would, with success when a host name is configured.
package com.blueconic

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.blueconic.impl.configuration.BlueConicConfiguration
import java.util.UUID

interface Callback {
    fun onSuccess()
    fun onError(error: Error)
}

class Error(val message: String) {
    override fun toString() = message
}

class BlueConicClient private constructor() {
    private val profileValues = mutableMapOf<String, String>()
    var profileId: String? = null
        private set

    fun initialize(configuration: BlueConicConfiguration, callback: Callback) {
        // A new session starts from an empty profile: nothing is stored between runs.
        profileValues.clear()
        profileId = null
        Log.d(TAG, "initialize host=${configuration.hostName} appId=${configuration.appId}")
        Handler(Looper.getMainLooper()).post {
            if (configuration.hostName.isNullOrEmpty()) {
                callback.onError(Error("no host name configured"))
            } else {
                profileId = UUID.randomUUID().toString()
                callback.onSuccess()
            }
        }
    }

    fun getProfileValue(property: String): String? = profileValues[property]

    fun setProfileValue(property: String, value: String) {
        profileValues[property] = value
        Log.d(TAG, "profile value $property=$value")
    }

    fun createPageViewEvent(activity: Activity?, url: String, properties: Map<String, Any?>) {
        Log.d(TAG, "page view $url $properties")
    }

    fun updateProfile() {
        Log.d(TAG, "update profile $profileId $profileValues")
    }

    fun clearProfileId() {
        profileId = null
        Log.d(TAG, "profile id cleared")
    }

    companion object {
        private const val TAG = "BlueConicClient"
        private val instance = BlueConicClient()

        fun getInstance(): BlueConicClient = instance
    }
}
