/*
 * Declares one entry point that takes a QrReaderFragment for member injection.
 */
package com.jalberix.wiatag.presentation;

public interface QrReaderFragment_GeneratedInjector {
  void injectQrReaderFragment(QrReaderFragment qrReaderFragment);
}
