package in.lorvirio.Interfaces;

/**
 * Receives the result of an ApiRequest: the request code it was made with and the server's text,
 * or onError when the request failed.
 */
public interface ApiCallback {
    void onSuccess(int requestCode, String response);

    void onError();
}
