/*
 * Creates one EventFactory and publishes its observable and subscriber sides as separate
 * singletons, so code that publishes events and code that listens share one factory's pair.
 */
package com.jalberix.wiatag.di

import com.jalberix.wiatag.domain.event.EventFactory
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.event.EventSubscriber

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class EventFactoryModule {

    @Provides
    @Singleton
    fun provideEventFactory(): EventFactory = EventFactory()

    /**
     * Depends on the scoped factory, so this observable always pairs with the subscriber below.
     */
    @Provides
    @Singleton
    fun provideEventObservable(factory: EventFactory): EventObservable = factory.eventObservable

    @Provides
    @Singleton
    fun provideEventSubscriber(factory: EventFactory): EventSubscriber = factory.eventSubscriber
}
