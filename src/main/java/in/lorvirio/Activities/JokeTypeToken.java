/*
 * Captures the Joke type as a Gson TypeToken for serialization.
 */
package in.lorvirio.Activities;

import com.google.gson.reflect.TypeToken;

import in.lorvirio.models.Joke;

public final class JokeTypeToken extends TypeToken<Joke> {
    JokeTypeToken() {
    }
}
