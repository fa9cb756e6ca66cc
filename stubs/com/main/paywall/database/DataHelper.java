// Stand-in for the paywall's store of the signed-in user: sign-in is not rebuilt here, so nobody is
// signed in unless a test's own call sets a user.
package com.main.paywall.database;

import com.main.paywall.database.model.User;

public class DataHelper {
    private static User loggedInUser;

    public static User getLoggedInUser() {
        return loggedInUser;
    }

    public static void setLoggedInUser(User user) {
        loggedInUser = user;
    }
}
