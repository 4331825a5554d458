// Stand-in for the Google Play services error; the sign-in service can't be had here.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
