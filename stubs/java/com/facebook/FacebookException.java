// Stand-in for the Facebook login SDK's error; the sign-in service can't be had here.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
