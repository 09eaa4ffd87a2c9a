/*
 * Declares one method that injects dependencies into a RecognitionReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface RecognitionReceiver_GeneratedInjector {
  void injectRecognitionReceiver(RecognitionReceiver recognitionReceiver);
}
