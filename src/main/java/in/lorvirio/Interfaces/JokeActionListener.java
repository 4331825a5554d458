package in.lorvirio.Interfaces;

import in.lorvirio.models.Joke;

/**
 * The actions a joke row offers.
 */
public interface JokeActionListener {
    void saveJoke(Joke joke);

    void shareJoke(Joke joke);
}
