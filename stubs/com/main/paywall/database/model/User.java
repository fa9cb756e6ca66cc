// Stand-in for the paywall's signed-in user record (see DataHelper).
package com.main.paywall.database.model;

public class User {
    private final String userId;
    private final String uuid;

    public User(String userId, String uuid) {
        this.userId = userId;
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }
}
