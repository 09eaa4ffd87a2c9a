/*
 * Sets the logger field of a QrReaderFragment, as Dagger's MembersInjector: injectMembers fetches
 * a value from the provider on each call and passes it to the static setter, which can also be
 * used directly.
 */
package com.jalberix.wiatag.presentation;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QrReaderFragment_MembersInjector implements MembersInjector<QrReaderFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public QrReaderFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<QrReaderFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new QrReaderFragment_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(QrReaderFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(QrReaderFragment instance, WiaTagLogger wiaTagLogger) {
    // Writes the field directly, so it must not be private in QrReaderFragment.
    instance.wiaTagLogger = wiaTagLogger;
  }
}
