/*
 * Supplies the EventSubscriber by resolving an EventFactory and asking the held EventFactoryModule
 * for its subscriber, null-checking the result. Subscriptions made through it land in that
 * EventFactory's map, where its observable finds them.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Takes the EventSubscriber from the shared EventFactory.
 */
public final class EventFactoryModule_ProvideEventSubscriberFactory implements Factory<EventSubscriber> {
  private final EventFactoryModule module;

  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventSubscriberFactory(EventFactoryModule module, Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventSubscriber get() {
    // Same pairing rule as the observable factory: handlers registered here fire only for notify
    // calls on the observable of the same EventFactory.
    return provideEventSubscriber(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventSubscriberFactory create(EventFactoryModule module, Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventSubscriberFactory(module, factoryProvider);
  }

  public static EventSubscriber provideEventSubscriber(EventFactoryModule instance, EventFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventSubscriber(factory));
  }
}
