/*
 * Defines command and chat callbacks whose default bodies do nothing, so a subclass overrides only
 * those it handles; MessageManager holds a single registered listener, replaced on each
 * registration and cleared by unregisterMessageListener.
 */
package com.jalberix.wiatagkit;

public abstract class MessageListener {

    public void logRequest(String uniqueId, long from, long till) {

    }

    public void logRequest(String commandUid) {

    }

    public void getPosition(String commandUid) {

    }

    public void getPhoto(String commandUid) {

    }

    public void getPhotoCam(String commandUid) {

    }

    /**
     * periodInSeconds is an Integer, so overrides should allow null.
     */
    public void onStartServiceCommand(String commandUid, Integer periodInSeconds) {

    }

    public void onStopServiceCommand(String commandUid) {

    }

    public void remoteConfigRequest(String commandUid) {

    }

    public void remoteConfigFromConfiguratorReceive(String commandUid) {

    }

    public void remoteConfigReceive(String commandUid, String config) {

    }

    public void torch(String commandUid, boolean turnOn) {

    }

    public void onChatMessageReceived(String commandUid, ChatMessage chatMessage) {}


}
