/*
 * Builds ActionsViewModel objects for Dagger from three providers, for the Application, the
 * EventSubscriber and the WiaTagLogger. get() resolves them in that order and passes the values to
 * newInstance, the only place the ActionsViewModel constructor is called. A change to that
 * constructor therefore needs matching edits to newInstance, get, create and the fields.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionsViewModel_Factory implements Factory<ActionsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public ActionsViewModel_Factory(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.appProvider = appProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public ActionsViewModel get() {
    // Java evaluates arguments left to right, so if one provider throws, the later ones are not
    // read and no view model is built.
    return newInstance(appProvider.get(), eventSubscriberProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ActionsViewModel_Factory create(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ActionsViewModel_Factory(appProvider, eventSubscriberProvider, wiaTagLoggerProvider);
  }

  public static ActionsViewModel newInstance(Application app, EventSubscriber eventSubscriber,
      WiaTagLogger wiaTagLogger) {
    return new ActionsViewModel(app, eventSubscriber, wiaTagLogger);
  }
}
