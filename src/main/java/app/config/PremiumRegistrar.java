/*
 * Sends a restored purchase's e-mail and token as two form fields to the premium server through
 * NetworkUtils.postForm, and returns nothing to its caller.
 */
package app.config;

import app.main.tasks.util.NetworkUtils;

import java.util.HashMap;

/**
 * Registers a restored purchase with the premium server that Activity_Main.checkPremiumStatus reads.
 */
public class PremiumRegistrar {

    public static void register(String email, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("token", token);
        NetworkUtils.postForm("http://app-server.example/swapper/premium.php", params);
    }

}
