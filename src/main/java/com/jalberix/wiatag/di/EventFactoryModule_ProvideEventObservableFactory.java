/*
 * Supplies the EventObservable by resolving an EventFactory and asking the held EventFactoryModule
 * for its observable, with a null check on the way out. Raised events reach only handlers
 * registered in the same EventFactory's subscription map.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Takes the EventObservable from the shared EventFactory.
 */
public final class EventFactoryModule_ProvideEventObservableFactory implements Factory<EventObservable> {
  private final EventFactoryModule module;

  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventObservableFactory(EventFactoryModule module, Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventObservable get() {
    // factoryProvider is resolved per call; this observable pairs with a subscriber only when both
    // come from the same EventFactory instance.
    return provideEventObservable(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventObservableFactory create(EventFactoryModule module, Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventObservableFactory(module, factoryProvider);
  }

  public static EventObservable provideEventObservable(EventFactoryModule instance, EventFactory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventObservable(factory));
  }
}
