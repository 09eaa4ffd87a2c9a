/*
 * The hasBeenHandled flag belongs to the instance and is shared by all its readers, so whichever
 * observer reads first takes the content.
 */
package com.jalberix.wiatag.presentation.viewmodels;

/**
 * Wraps a value posted through LiveData so that it is consumed once: getContentIfNotHandled gives
 * the value the first time and null afterwards.
 */
public class Event<T> {

    private final T content;

    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        // A null content also gives null on the first call, which callers cannot tell from an
        // already handled event.
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
