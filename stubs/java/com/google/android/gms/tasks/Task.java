// Stand-in for the Google Play services task; the sign-in service can't be had here.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** The result, or the task's error when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> errorType) throws X {
        if (error == null) {
            return result;
        }
        if (errorType.isInstance(error)) {
            throw errorType.cast(error);
        }
        throw new IllegalStateException(error);
    }
}
