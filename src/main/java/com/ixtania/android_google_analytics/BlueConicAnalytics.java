/*
 * Thin wrapper over the shared BlueConicClient instance, so every BlueConicAnalytics object works
 * on the same client and profile.
 */
package com.ixtania.android_google_analytics;

import android.app.Activity;

import com.blueconic.BlueConicClient;

import java.util.Map;

public class BlueConicAnalytics {
    private final BlueConicClient client = BlueConicClient.Companion.getInstance();

    public void sendBlueConicPageViewEvent(String url, Activity activity, Map<String, Object> properties) {
        client.createPageViewEvent(activity, url, properties);
    }

    public void updateBlueConicProfile() {
        client.updateProfile();
    }

    public void setBlueConicProfileProperties(Map<String, Object> properties) {
        // Each value becomes text through String.valueOf, so a null value is set as the text
        // "null"; the analytics test sees these values in the next profile update.
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            client.setProfileValue(property.getKey(), String.valueOf(property.getValue()));
        }
    }

    public void clearBlueConicProfileId() {
        client.clearProfileId();
    }
}
