/*
 * Builds MainViewModel objects for Dagger from fourteen providers: the Application, eleven use
 * cases, the EventSubscriber and the WiaTagLogger. Data flows one way: the constructor stores the
 * providers, get() resolves each one and passes the fourteen values to newInstance, and
 * newInstance calls the MainViewModel constructor. No state is kept between calls beyond the
 * stored providers. The same fourteen positions appear in the fields, the constructor, get, create
 * and newInstance, so all five must be edited together when a dependency is added, removed or
 * reordered.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteTokenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase;
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Holding providers rather than values defers resolving each dependency until a view model is
   * requested through get().
   */
  private final Provider<Application> applicationProvider;

  /**
   * Field names follow the constructor parameters, not the types. This field holds
   * GetCredentialsAndConfigUseCase, and deleteTokenProvider below holds DeleteTokenUseCase, so
   * search by type when tracing a dependency.
   */
  private final Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider;

  private final Provider<DeleteTokenUseCase> deleteTokenProvider;

  private final Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider;

  private final Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider;

  private final Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider;

  private final Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider;

  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider;

  private final Provider<SetStatusUseCase> setStatusUseCaseProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * The constructor only assigns fields and reads no provider, so building the factory does not
   * depend on any dependency being available yet.
   */
  public MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<DeleteTokenUseCase> deleteTokenProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.applicationProvider = applicationProvider;
    this.getCredsAndConfigUseCaseProvider = getCredsAndConfigUseCaseProvider;
    this.deleteTokenProvider = deleteTokenProvider;
    this.setTrackingModeUseCaseProvider = setTrackingModeUseCaseProvider;
    this.setCurrentScreenUseCaseProvider = setCurrentScreenUseCaseProvider;
    this.getCurrentScreenUseCaseProvider = getCurrentScreenUseCaseProvider;
    this.getCurrentStatusUseCaseProvider = getCurrentStatusUseCaseProvider;
    this.getErrorAndMessagesCountProvider = getErrorAndMessagesCountProvider;
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.sendQueryPhotoDeclineParamUseCaseProvider = sendQueryPhotoDeclineParamUseCaseProvider;
    this.setStatusUseCaseProvider = setStatusUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public MainViewModel get() {
    // Worked order: applicationProvider.get() runs first and wiaTagLoggerProvider.get() runs last,
    // because Java evaluates arguments left to right. If, say, sendConfigUseCaseProvider throws,
    // the setStatus, eventSubscriber and wiaTagLogger providers are never read and no view model
    // is returned. Every call that succeeds builds a new MainViewModel.
    return newInstance(applicationProvider.get(), getCredsAndConfigUseCaseProvider.get(), deleteTokenProvider.get(), setTrackingModeUseCaseProvider.get(), setCurrentScreenUseCaseProvider.get(), getCurrentScreenUseCaseProvider.get(), getCurrentStatusUseCaseProvider.get(), getErrorAndMessagesCountProvider.get(), checkSystemLocationServiceStateUseCaseProvider.get(), sendConfigUseCaseProvider.get(), sendQueryPhotoDeclineParamUseCaseProvider.get(), setStatusUseCaseProvider.get(), eventSubscriberProvider.get(), wiaTagLoggerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It takes the same fourteen providers in the
   * same order and adds no caching, so each call yields a separate factory.
   */
  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GetCredentialsAndConfigUseCase> getCredsAndConfigUseCaseProvider,
      Provider<DeleteTokenUseCase> deleteTokenProvider,
      Provider<SetTrackingModeUseCase> setTrackingModeUseCaseProvider,
      Provider<SetCurrentScreenUseCase> setCurrentScreenUseCaseProvider,
      Provider<GetCurrentScreenUseCase> getCurrentScreenUseCaseProvider,
      Provider<GetCurrentStatusUseCase> getCurrentStatusUseCaseProvider,
      Provider<GetErrorAndMessagesCountUseCase> getErrorAndMessagesCountProvider,
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider,
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<SendQueryPhotoDeclineParamUseCase> sendQueryPhotoDeclineParamUseCaseProvider,
      Provider<SetStatusUseCase> setStatusUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new MainViewModel_Factory(applicationProvider, getCredsAndConfigUseCaseProvider, deleteTokenProvider, setTrackingModeUseCaseProvider, setCurrentScreenUseCaseProvider, getCurrentScreenUseCaseProvider, getCurrentStatusUseCaseProvider, getErrorAndMessagesCountProvider, checkSystemLocationServiceStateUseCaseProvider, sendConfigUseCaseProvider, sendQueryPhotoDeclineParamUseCaseProvider, setStatusUseCaseProvider, eventSubscriberProvider, wiaTagLoggerProvider);
  }

  /**
   * Lets code that already holds resolved values build a view model without going through
   * providers. get() delegates here, so the constructor call exists in one place.
   */
  public static MainViewModel newInstance(Application application,
      GetCredentialsAndConfigUseCase getCredsAndConfigUseCase, DeleteTokenUseCase deleteToken,
      SetTrackingModeUseCase setTrackingModeUseCase,
      SetCurrentScreenUseCase setCurrentScreenUseCase,
      GetCurrentScreenUseCase getCurrentScreenUseCase,
      GetCurrentStatusUseCase getCurrentStatusUseCase,
      GetErrorAndMessagesCountUseCase getErrorAndMessagesCount,
      CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase,
      SendConfigUseCase sendConfigUseCase,
      SendQueryPhotoDeclineParamUseCase sendQueryPhotoDeclineParamUseCase,
      SetStatusUseCase setStatusUseCase, EventSubscriber eventSubscriber, WiaTagLogger wiaTagLogger) {
    // Arguments are passed by position, so their order must match the MainViewModel constructor's
    // parameter list exactly.
    return new MainViewModel(application, getCredsAndConfigUseCase, deleteToken, setTrackingModeUseCase, setCurrentScreenUseCase, getCurrentScreenUseCase, getCurrentStatusUseCase, getErrorAndMessagesCount, checkSystemLocationServiceStateUseCase, sendConfigUseCase, sendQueryPhotoDeclineParamUseCase, setStatusUseCase, eventSubscriber, wiaTagLogger);
  }
}
