/*
 * Builds WidgetsViewModel instances for Dagger from seven providers: the Application, use cases
 * that get, set and update widgets, an EventSubscriber, and use cases that get and set the current
 * map layer. The constructor and create only store the providers. get resolves each provider and
 * hands the values to newInstance, which calls the WidgetsViewModel constructor. The order of
 * parameters in create, the constructor and newInstance must follow the view model's constructor.
 * All seven types differ, so a swapped argument fails to compile instead of wiring the wrong
 * dependency.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetsViewModel_Factory implements Factory<WidgetsViewModel> {
  /**
   * Supplies the Application that is passed as the view model's first constructor argument.
   */
  private final Provider<Application> appProvider;

  private final Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider;

  private final Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider;

  private final Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider;

  /**
   * Supplies the event source handed to the view model; whether it is shared across view models
   * depends on the binding's scope.
   */
  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider;

  /**
   * Paired with getCurrentMapLayerUseCaseProvider, this lets the view model both read and change
   * the current map layer.
   */
  private final Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider;

  public WidgetsViewModel_Factory(Provider<Application> appProvider,
      Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    this.appProvider = appProvider;
    this.getWidgetsUseCaseProvider = getWidgetsUseCaseProvider;
    this.setWidgetsUseCaseProvider = setWidgetsUseCaseProvider;
    this.updateWidgetModelUseCaseProvider = updateWidgetModelUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.getCurrentMapLayerUseCaseProvider = getCurrentMapLayerUseCaseProvider;
    this.setCurrentMapLayerUseCaseProvider = setCurrentMapLayerUseCaseProvider;
  }

  @Override
  public WidgetsViewModel get() {
    // Each call resolves all seven providers again, left to right. If one provider throws, the
    // ones after it are never asked and no view model is built.
    return newInstance(appProvider.get(), getWidgetsUseCaseProvider.get(), setWidgetsUseCaseProvider.get(), updateWidgetModelUseCaseProvider.get(), eventSubscriberProvider.get(), getCurrentMapLayerUseCaseProvider.get(), setCurrentMapLayerUseCaseProvider.get());
  }

  /**
   * Same as the constructor; each call returns a new factory and caches nothing.
   */
  public static WidgetsViewModel_Factory create(Provider<Application> appProvider,
      Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    return new WidgetsViewModel_Factory(appProvider, getWidgetsUseCaseProvider, setWidgetsUseCaseProvider, updateWidgetModelUseCaseProvider, eventSubscriberProvider, getCurrentMapLayerUseCaseProvider, setCurrentMapLayerUseCaseProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved. get goes through this
   * method as well, so both paths construct it the same way.
   */
  public static WidgetsViewModel newInstance(Application app, GetWidgetsUseCase getWidgetsUseCase,
      SetWidgetsUseCase setWidgetsUseCase, UpdateWidgetModelUseCase updateWidgetModelUseCase,
      EventSubscriber eventSubscriber, GetCurrentMapLayerUseCase getCurrentMapLayerUseCase,
      SetCurrentMapLayerUseCase setCurrentMapLayerUseCase) {
    return new WidgetsViewModel(app, getWidgetsUseCase, setWidgetsUseCase, updateWidgetModelUseCase, eventSubscriber, getCurrentMapLayerUseCase, setCurrentMapLayerUseCase);
  }
}
