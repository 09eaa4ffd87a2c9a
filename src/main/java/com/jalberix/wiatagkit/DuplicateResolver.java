/*
 * Treats every message id as new unless a subclass overrides isDuplicate.
 */
package com.jalberix.wiatagkit;

public abstract class DuplicateResolver {

    public boolean isDuplicate(String unigueMessageId){
        return false;
    }

}
