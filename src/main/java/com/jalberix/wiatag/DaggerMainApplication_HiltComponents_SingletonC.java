/*
 * Builds and wires the application's object graph with Dagger and Hilt. A singleton-level
 * component lazily creates and caches the shared objects: database, logger, analytics, event
 * factory, observable and subscriber, device data, alarms helper and repository. Child components
 * reach back to it through references they hold. Activity, fragment and view components form one
 * chain, view models hang off the activity-retained level, and services sit directly under the
 * singleton. Integer-keyed switching providers build objects on demand, and Android classes get
 * their fields through members-injector calls. The graph starts only from the builder's build(),
 * which needs an ApplicationContextModule first.
 */
package com.jalberix.wiatag;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.ChatDao;
import com.jalberix.wiatag.data.db.LocationsDao;
import com.jalberix.wiatag.data.db.LogsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.di.ApplicationModule_ProvideAlarmsHelperFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideAnalyticsFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideContextFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideLocationFilterFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideLoggerFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideSharedPreferencesFactory;
import com.jalberix.wiatag.di.DatabaseModule;
import com.jalberix.wiatag.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideChatDaoFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideLocationsDaoFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideLogsDaoFactory;
import com.jalberix.wiatag.di.EventFactoryModule;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventFactoryFactory;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventObservableFactory;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventSubscriberFactory;
import com.jalberix.wiatag.di.RepositoryModule;
import com.jalberix.wiatag.di.RepositoryModule_ProvideDeviceDataSourceFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideMigrationHelperFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWiaTagKitSourceFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWiaTagRepositoryFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWialonRemoteFactory;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase;
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteTokenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase;
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase;
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase;
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase;
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase;
import com.jalberix.wiatag.domain.usecase.LogoutUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;
import com.jalberix.wiatag.domain.usecase.SendImageUseCase;
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase;
import com.jalberix.wiatag.domain.usecase.SendQRUseCase;
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase;
import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SendSONUseCase;
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase;
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase;
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.migration.MigrationHelper;
import com.jalberix.wiatag.presentation.MainActivity;
import com.jalberix.wiatag.presentation.MainActivity_MembersInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment;
import com.jalberix.wiatag.presentation.QrReaderFragment_MembersInjector;
import com.jalberix.wiatag.presentation.SplashFragment;
import com.jalberix.wiatag.presentation.fcm.PushService;
import com.jalberix.wiatag.presentation.fcm.PushService_MembersInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetslist.WidgetsListFragment;
import com.jalberix.wiatag.presentation.screens.main.widgetslist.WidgetsListFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_Factory;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_MembersInjector;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.BootReceiver;
import com.jalberix.wiatag.receivers.BootReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver;
import com.jalberix.wiatag.receivers.DozeModeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver;
import com.jalberix.wiatag.receivers.LiteModeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver;
import com.jalberix.wiatag.receivers.RecognitionReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver;
import com.jalberix.wiatag.receivers.ScheduleReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_MembersInjector;
import com.jalberix.wiatag.services.ActionsBaseService;
import com.jalberix.wiatag.services.ActionsBaseService_MembersInjector;
import com.jalberix.wiatag.services.ChatMessageService;
import com.jalberix.wiatag.services.ChatMessageService_MembersInjector;
import com.jalberix.wiatag.services.CurrentLocationGetter;
import com.jalberix.wiatag.services.CurrentLocationService;
import com.jalberix.wiatag.services.CurrentLocationService_MembersInjector;
import com.jalberix.wiatag.services.LiteModeService;
import com.jalberix.wiatag.services.LiteModeService_MembersInjector;
import com.jalberix.wiatag.services.LocationTrackingService;
import com.jalberix.wiatag.services.LocationTrackingService_MembersInjector;
import com.jalberix.wiatag.services.LogService;
import com.jalberix.wiatag.services.LogService_MembersInjector;
import com.jalberix.wiatag.services.SendBleService;
import com.jalberix.wiatag.services.SendBleService_MembersInjector;
import com.jalberix.wiatag.services.SendImageService;
import com.jalberix.wiatag.services.SendImageService_MembersInjector;
import com.jalberix.wiatag.services.SendNFCService;
import com.jalberix.wiatag.services.SendNFCService_MembersInjector;
import com.jalberix.wiatag.services.SendQRService;
import com.jalberix.wiatag.services.SendQRService_MembersInjector;
import com.jalberix.wiatag.services.SendStatusService;
import com.jalberix.wiatag.services.SendStatusService_MembersInjector;
import com.jalberix.wiatag.services.SosService;
import com.jalberix.wiatag.services.SosService_MembersInjector;
import com.jalberix.wiatag.services.UpdateConfigService;
import com.jalberix.wiatag.services.UpdateConfigService_MembersInjector;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.ActionsViewModel;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;
import com.jalberix.wiatag.viewmodels.MainViewModel;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.widgets.WidgetJobService;
import com.jalberix.wiatag.widgets.WidgetJobService_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Unchecked and raw-type warnings are suppressed because the switching providers cast their
 * results to T, and the view model map stores typed providers as raw Provider values.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMainApplication_HiltComponents_SingletonC {
  // The constructor is private and nothing calls it, so this outer class is never instantiated; it
  // only groups the builder and the component classes, and builder() is the single way in.
  private DaggerMainApplication_HiltComponents_SingletonC() {
  }

  // Returns a new Builder on every call, so module settings given to one builder never leak into a
  // component built by another.
  public static Builder builder() {
    return new Builder();
  }

  // Gathers module instances before the singleton component exists. Only the context, database and
  // event-factory modules are stored, because those are the only module objects the component
  // passes to provider methods; the other setters accept an argument and drop it.
  public static final class Builder {
    /**
     * Required: build() rejects a builder where this is still null, and every provider that needs
     * the application or its context reads it from this module.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional: build() substitutes a new DatabaseModule when none was supplied, so callers only
     * set it to swap how the database and DAOs are created.
     */
    private DatabaseModule databaseModule;

    /**
     * Optional like databaseModule; build() creates a default when none was set, and the chosen
     * instance backs the event factory, observable and subscriber.
     */
    private EventFactoryModule eventFactoryModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once for a null module, so a bad argument fails
     * here instead of later inside a provider.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Keeps no reference to the module: ApplicationModule's providers are reached through static
     * factory methods that take only their dependencies, so the component never needs an instance.
     * Calling this just null-checks the argument.
     */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * A caller-supplied DatabaseModule is handed to every DatabaseModule factory call, so it
     * decides how the AppDatabase and its three DAOs are produced.
     */
    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * The supplied instance is handed to the event factory, observable and subscriber providers,
     * so all three events objects come from this module.
     */
    public Builder eventFactoryModule(EventFactoryModule eventFactoryModule) {
      this.eventFactoryModule = Preconditions.checkNotNull(eventFactoryModule);
      return this;
    }

    /**
     * Like the other deprecated setters, this only null-checks its argument and stores nothing,
     * since no binding in this component takes an instance of that module.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * RepositoryModule providers are called statically, for example provideMigrationHelper() with
     * no arguments, so no instance is stored and the argument is only null-checked.
     */
    @Deprecated
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Order matters: the required module is checked first, missing optional modules get defaults,
     * and only then is the singleton component constructed with all three non-null.
     */
    public MainApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when applicationContextModule() was never called, because
      // nearly every singleton provider derives its Context from that module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (eventFactoryModule == null) {
        this.eventFactoryModule = new EventFactoryModule();
      }
      // Constructing SingletonCImpl only installs lazy providers; no database, logger or
      // repository is created until something first asks for it.
      return new SingletonCImpl(applicationContextModule, databaseModule, eventFactoryModule);
    }
  }

  // Needs nothing beyond the singleton component; every build() creates a separate
  // activity-retained component with its own lifecycle provider.
  private static final class ActivityRetainedCBuilder implements MainApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public MainApplication_HiltComponents.ActivityRetainedC build() {
      // A new retained component per call, so two builds never share a lifecycle object.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Creates activity components under a given retained component; it carries both ancestors so
  // that fragment and view components built later can reach them.
  private static final class ActivityCBuilder implements MainApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected right here by checkNotNull rather than at build time.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityC build() {
      // Fails with IllegalStateException if activity() was not called first; the required call
      // order is activity(...) then build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Creates fragment components; it carries the singleton, retained and activity components so
  // that the fragment component can pass all three to views nested inside it.
  private static final class FragmentCBuilder implements MainApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.FragmentC build() {
      // Fails when fragment() was not called before build(); the fragment itself must be non-null
      // because fragment() checks it.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Creates view components for views hosted in a fragment, passing along all four ancestors so
  // that such a view can reach fragment, activity, retained and singleton levels.
  private static final class ViewWithFragmentCBuilder implements MainApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewWithFragmentC build() {
      // build() needs a view set through view(); otherwise it throws IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Creates view components for views attached directly to an activity; unlike the fragment
  // variant it carries no fragment component.
  private static final class ViewCBuilder implements MainApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Creates view model components. It has no activity or fragment reference, so a view model can
  // only receive objects from the retained and singleton levels, plus its SavedStateHandle.
  private static final class ViewModelCBuilder implements MainApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewModelC build() {
      // The SavedStateHandle is mandatory; build() throws when savedStateHandle() was not called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  // Services hang directly off the singleton component, so anything a service receives comes from
  // singleton providers or is built fresh by ServiceCImpl.
  private static final class ServiceCBuilder implements MainApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException unless service() was called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Holds references to all four ancestor components and declares no bindings or injection methods
  // of its own, so building it only records those references.
  private static final class ViewWithFragmentCImpl extends MainApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference stored as a field initializer, so it is set before the constructor body runs
     * and can be passed like the ancestor fields.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component. Every member it injects comes from singleton code: logger and
  // analytics are cached singletons, while Preferences is built anew for each injection through
  // preferences().
  private static final class FragmentCImpl extends MainApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Fragments share the activity's ViewModel factory path; each call still asks the activity
     * component, which builds a new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes its own reference so the new view component keeps this fragment component as its
      // parent.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Public inject methods forward to private helpers named with a trailing 2; the helpers return
     * the instance, while these entry points return void as the component type declares.
     */
    @Override
    public void injectQrReaderFragment(QrReaderFragment qrReaderFragment) {
      injectQrReaderFragment2(qrReaderFragment);
    }

    @Override
    public void injectBaseActionsFragment(BaseActionsFragment baseActionsFragment) {
      injectBaseActionsFragment2(baseActionsFragment);
    }

    @Override
    public void injectCreateAndLoginFragment(CreateAndLoginFragment createAndLoginFragment) {
      injectCreateAndLoginFragment2(createAndLoginFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectOAuthFragment(OAuthFragment oAuthFragment) {
      injectOAuthFragment2(oAuthFragment);
    }

    /**
     * Intentionally empty: OAuthLocalFragment receives no members from this component, so the call
     * leaves the fragment unchanged.
     */
    @Override
    public void injectOAuthLocalFragment(OAuthLocalFragment oAuthLocalFragment) {
    }

    @Override
    public void injectUnitListFragment(UnitListFragment unitListFragment) {
      injectUnitListFragment2(unitListFragment);
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
      injectMainFragment2(mainFragment);
    }

    @Override
    public void injectSendImageFragment(SendImageFragment sendImageFragment) {
      injectSendImageFragment2(sendImageFragment);
    }

    @Override
    public void injectChatFragment(ChatFragment chatFragment) {
      injectChatFragment2(chatFragment);
    }

    @Override
    public void injectMapFragment(MapFragment mapFragment) {
      injectMapFragment2(mapFragment);
    }

    @Override
    public void injectWidgetsGridFragment(WidgetsGridFragment widgetsGridFragment) {
      injectWidgetsGridFragment2(widgetsGridFragment);
    }

    @Override
    public void injectWidgetsListFragment(WidgetsListFragment widgetsListFragment) {
      injectWidgetsListFragment2(widgetsListFragment);
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment onboardingFragment) {
      injectOnboardingFragment2(onboardingFragment);
    }

    /**
     * Empty for the same reason as the OAuthLocalFragment method: SplashFragment has no members to
     * fill here.
     */
    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
    }

    @Override
    public void injectCustomModeSettingsFragment(CustomModeSettingsFragment customModeSettingsFragment) {
      injectCustomModeSettingsFragment2(customModeSettingsFragment);
    }

    @Override
    public void injectSendLogsFragment(SendLogsFragment sendLogsFragment) {
      injectSendLogsFragment2(sendLogsFragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void injectWidgetsSettingsFragment(WidgetsSettingsFragment widgetsSettingsFragment) {
      injectWidgetsSettingsFragment2(widgetsSettingsFragment);
    }

    /**
     * The first get() on the logger provider creates the logger, which in turn creates the
     * AppDatabase, the logs DAO and a Preferences; later calls return the cached logger.
     */
    private QrReaderFragment injectQrReaderFragment2(QrReaderFragment instance) {
      QrReaderFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Sets logger first, then analytics; both are application-wide singletons, so every fragment
     * using this injector shares the same two objects.
     */
    private BaseActionsFragment injectBaseActionsFragment2(BaseActionsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Gets analytics only; it receives no logger or preferences from this component.
     */
    private CreateAndLoginFragment injectCreateAndLoginFragment2(CreateAndLoginFragment instance) {
      CreateAndLoginFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * preferences() constructs a new Preferences on each call, so this fragment's Preferences is a
     * different object from the one given to other fragments. All of them are built from the same
     * context, event observable and analytics.
     */
    private LoginFragment injectLoginFragment2(LoginFragment instance) {
      LoginFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LoginFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * Receives only a fresh Preferences instance built by preferences().
     */
    private OAuthFragment injectOAuthFragment2(OAuthFragment instance) {
      OAuthFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * Analytics is the single member filled for this fragment.
     */
    private UnitListFragment injectUnitListFragment2(UnitListFragment instance) {
      UnitListFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Reuses the BaseActionsFragment injector, so MainFragment receives exactly the logger and
     * analytics that the base injector sets, and nothing else from this method.
     */
    private MainFragment injectMainFragment2(MainFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Same two members through the BaseActionsFragment injector as MainFragment: the shared logger
     * and the shared analytics.
     */
    private SendImageFragment injectSendImageFragment2(SendImageFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * ChatFragment is filled by the base-class injector as well, with the same logger and
     * analytics instances every other base-injected fragment gets.
     */
    private ChatFragment injectChatFragment2(ChatFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * MapFragment uses its own injector and gets analytics only, with no logger.
     */
    private MapFragment injectMapFragment2(MapFragment instance) {
      MapFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Receives both logger and analytics, but through the WidgetsGridFragment injector rather than
     * the BaseActionsFragment one.
     */
    private WidgetsGridFragment injectWidgetsGridFragment2(WidgetsGridFragment instance) {
      WidgetsGridFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      WidgetsGridFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Only the logger is set; unlike the grid variant this fragment receives no analytics.
     */
    private WidgetsListFragment injectWidgetsListFragment2(WidgetsListFragment instance) {
      WidgetsListFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Logger is cached and shared, while the Preferences passed here is a new object from
     * preferences().
     */
    private OnboardingFragment injectOnboardingFragment2(OnboardingFragment instance) {
      OnboardingFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      OnboardingFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * Filled through the BaseActionsFragment injector with the shared logger and analytics.
     */
    private CustomModeSettingsFragment injectCustomModeSettingsFragment2(CustomModeSettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Same pair of members via the base-class injector; no log-sending use case is supplied at
     * fragment level.
     */
    private SendLogsFragment injectSendLogsFragment2(SendLogsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Shared logger and analytics through the BaseActionsFragment injector.
     */
    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Last of the fragments using the base injector; like the others it gets only logger and
     * analytics.
     */
    private WidgetsSettingsFragment injectWidgetsSettingsFragment2(WidgetsSettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }
  }

  // Activity-attached view component; it stores its three ancestors and offers no bindings or
  // injection methods of its own.
  private static final class ViewCImpl extends MainApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component: injects MainActivity and creates the ViewModel factory plus builders
  // for fragment, view and view model components.
  private static final class ActivityCImpl extends MainApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Forwards to the private helper so the member order defined there applies.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Each call builds a new factory from three inputs: the Application from the context module,
     * the eleven view model keys, and a fresh ViewModelCBuilder tied to this activity's retained
     * component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * The 11 passed to newSetBuilder is the expected size and matches the eleven add calls. A new
     * view model needs an add here, an entry in getHiltViewModelMap and a matching
     * SwitchingProvider case.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(11).add(ActionsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ChatViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LivePositionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UnitListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WidgetsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    /**
     * Returns a new builder each time, scoped to the same retained component as this activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component as parent, so fragments built from it share the activity's
      // ancestors.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A fresh builder per call, carrying this activity component for views hosted directly in
      // the activity.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Fills analytics, logger, a new Preferences and the shared event subscriber in that order;
     * the subscriber's first request also creates the shared EventFactory if nothing has yet.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      MainActivity_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      MainActivity_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      MainActivity_MembersInjector.injectEventSubscriber(instance, singletonCImpl.provideEventSubscriberProvider.get());
      return instance;
    }
  }

  // View model component made once per SavedStateHandle given to ViewModelCBuilder. It holds
  // eleven providers, and they construct view models without caching them.
  private static final class ViewModelCImpl extends MainApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each provider field is assigned in initialize with the id of its switch case; the map in
     * getHiltViewModelMap exposes these same provider objects.
     */
    private Provider<ActionsViewModel> actionsViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<CreateUnitViewModel> createUnitViewModelProvider;

    private Provider<LivePositionViewModel> livePositionViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<TrackingInfoViewModel> trackingInfoViewModelProvider;

    private Provider<UnitListViewModel> unitListViewModelProvider;

    private Provider<UnitsAfterLoginViewModel> unitsAfterLoginViewModelProvider;

    private Provider<WidgetsViewModel> widgetsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // initialize runs before the constructor returns, so all provider fields are set before any
      // caller can reach getHiltViewModelMap.
      initialize(savedStateHandleParam);

    }

    /**
     * Ids 0 to 10 must match the cases in SwitchingProvider.get(): chatViewModelProvider has id 1,
     * so its get() runs case 1 and returns a ChatViewModel. There is no DoubleCheck wrapping, so
     * every get() constructs a new view model.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.actionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.createUnitViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.livePositionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.trackingInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.unitListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.unitsAfterLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.widgetsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names, and each typed provider is cast to raw Provider
      // because Provider<ChatViewModel> is not a Provider<ViewModel> in Java generics. A new map
      // is built per call around the same provider fields.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(11).put("com.jalberix.wiatag.viewmodels.ActionsViewModel", ((Provider) actionsViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.ChatViewModel", ((Provider) chatViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel", ((Provider) createUnitViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel", ((Provider) livePositionViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.jalberix.wiatag.viewmodels.MainViewModel", ((Provider) mainViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("com.jalberix.wiatag.viewmodels.TrackingInfoViewModel", ((Provider) trackingInfoViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel", ((Provider) unitListViewModelProvider)).put("com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel", ((Provider) unitsAfterLoginViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel", ((Provider) widgetsViewModelProvider)).build();
    }

    /**
     * Each use case helper makes a new use case around the one cached repository.
     * connectUnitUseCase(), called in cases 2, 4, 8 and 9, gives each of those view models its own
     * use case object over a shared repository.
     */
    private DeleteChatMessageUseCase deleteChatMessageUseCase() {
      return new DeleteChatMessageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * New per call; only CreateUnitViewModel (case 2) asks for it.
     */
    private CreateUnitUseCase createUnitUseCase() {
      return new CreateUnitUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private ConnectUnitUseCase connectUnitUseCase() {
      return new ConnectUnitUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Only LoginViewModel (case 4) uses this credential check.
     */
    private CheckCredentialsUseCase checkCredentialsUseCase() {
      return new CheckCredentialsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LoginHostPortUseCase loginHostPortUseCase() {
      return new LoginHostPortUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * New instance per call; consumed by LoginViewModel.
     */
    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LoginDeepLinkUseCase loginDeepLinkUseCase() {
      return new LoginDeepLinkUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * MainViewModel receives this as its second constructor argument.
     */
    private GetCredentialsAndConfigUseCase getCredentialsAndConfigUseCase() {
      return new GetCredentialsAndConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private DeleteTokenUseCase deleteTokenUseCase() {
      return new DeleteTokenUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * New use case per call around the shared repository; passed to MainViewModel.
     */
    private SetTrackingModeUseCase setTrackingModeUseCase() {
      return new SetTrackingModeUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetCurrentScreenUseCase setCurrentScreenUseCase() {
      return new SetCurrentScreenUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentScreenUseCase getCurrentScreenUseCase() {
      return new GetCurrentScreenUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentStatusUseCase getCurrentStatusUseCase() {
      return new GetCurrentStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Supplied to MainViewModel alongside the screen and status use cases.
     */
    private GetErrorAndMessagesCountUseCase getErrorAndMessagesCountUseCase() {
      return new GetErrorAndMessagesCountUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * A separate helper with the same body exists in ServiceCImpl, because each component keeps
     * its own private construction helpers.
     */
    private SendConfigUseCase sendConfigUseCase() {
      return new SendConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendQueryPhotoDeclineParamUseCase sendQueryPhotoDeclineParamUseCase() {
      return new SendQueryPhotoDeclineParamUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetStatusUseCase setStatusUseCase() {
      return new SetStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Used by SettingsViewModel here; ServiceCImpl has its own copy for LogService.
     */
    private SendLogsUseCase sendLogsUseCase() {
      return new SendLogsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private ChangePushStateUseCase changePushStateUseCase() {
      return new ChangePushStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetWialonUserNameUseCase getWialonUserNameUseCase() {
      return new GetWialonUserNameUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetPushStateUseCase getPushStateUseCase() {
      return new GetPushStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Feeds SettingsViewModel together with the push-state and config use cases.
     */
    private GetCredentialsUseCase getCredentialsUseCase() {
      return new GetCredentialsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetLocalConfigUseCase getLocalConfigUseCase() {
      return new GetLocalConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SaveConfigUseCase saveConfigUseCase() {
      return new SaveConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Only UnitsAfterLoginViewModel (case 9) receives a token login use case.
     */
    private TokenLoginUseCase tokenLoginUseCase() {
      return new TokenLoginUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetUnitsUseCase getUnitsUseCase() {
      return new GetUnitsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * The four widget and map-layer helpers from here on all feed WidgetsViewModel (case 10).
     */
    private GetWidgetsUseCase getWidgetsUseCase() {
      return new GetWidgetsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetWidgetsUseCase setWidgetsUseCase() {
      return new SetWidgetsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private UpdateWidgetModelUseCase updateWidgetModelUseCase() {
      return new UpdateWidgetModelUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentMapLayerUseCase getCurrentMapLayerUseCase() {
      return new GetCurrentMapLayerUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetCurrentMapLayerUseCase setCurrentMapLayerUseCase() {
      return new SetCurrentMapLayerUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * The logger is set after the factory returns, so it is still null while LoginViewModel's
     * constructor runs and is only usable afterwards.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * One provider class serves all eleven view model providers, choosing what to build by id. It
     * keeps the view model component so the case code can call that component's use case helpers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids outside 0 to 10 reach the default branch and throw AssertionError carrying the id;
        // initialize only ever creates ids within that range.
        switch (id) {
          case 0: // com.jalberix.wiatag.viewmodels.ActionsViewModel 
          // The first argument is the Application from the context module; the event subscriber
          // and logger are the cached singletons.
          return (T) new ActionsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.provideLoggerProvider.get());

          case 1: // com.jalberix.wiatag.presentation.viewmodels.ChatViewModel 
          // Gets a fresh DeleteChatMessageUseCase plus the shared logger and the Application.
          return (T) new ChatViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.deleteChatMessageUseCase(), singletonCImpl.provideLoggerProvider.get());

          case 2: // com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel 
          // Two fresh use cases, both wrapping the same repository instance.
          return (T) new CreateUnitViewModel(viewModelCImpl.createUnitUseCase(), viewModelCImpl.connectUnitUseCase());

          case 3: // com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel 
          // Needs only the Application; no repository or logger is passed.
          return (T) new LivePositionViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 4: // com.jalberix.wiatag.presentation.viewmodels.LoginViewModel 
          // Construction goes through LoginViewModel_Factory and is then member-injected with the
          // logger. ResolveFirebaseDeepLinkUseCase takes no arguments, so it is constructed
          // directly rather than through a helper.
          return (T) viewModelCImpl.injectLoginViewModel(LoginViewModel_Factory.newInstance(singletonCImpl.provideAnalyticsProvider.get(), viewModelCImpl.checkCredentialsUseCase(), viewModelCImpl.connectUnitUseCase(), viewModelCImpl.loginHostPortUseCase(), viewModelCImpl.logoutUseCase(), viewModelCImpl.loginDeepLinkUseCase(), new ResolveFirebaseDeepLinkUseCase()));

          case 5: // com.jalberix.wiatag.viewmodels.MainViewModel 
          // Fourteen constructor arguments in a fixed order that must match MainViewModel's
          // constructor. checkSystemLocationServiceStateUseCase comes from the singleton component
          // because that helper is defined there, not here.
          return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.getCredentialsAndConfigUseCase(), viewModelCImpl.deleteTokenUseCase(), viewModelCImpl.setTrackingModeUseCase(), viewModelCImpl.setCurrentScreenUseCase(), viewModelCImpl.getCurrentScreenUseCase(), viewModelCImpl.getCurrentStatusUseCase(), viewModelCImpl.getErrorAndMessagesCountUseCase(), singletonCImpl.checkSystemLocationServiceStateUseCase(), viewModelCImpl.sendConfigUseCase(), viewModelCImpl.sendQueryPhotoDeclineParamUseCase(), viewModelCImpl.setStatusUseCase(), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.provideLoggerProvider.get());

          case 6: // com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel 
          // Mixes component helpers, the shared logger and a new Preferences from the singleton
          // component; the nine arguments must stay in constructor order.
          return (T) new SettingsViewModel(viewModelCImpl.sendLogsUseCase(), singletonCImpl.provideLoggerProvider.get(), viewModelCImpl.changePushStateUseCase(), viewModelCImpl.getWialonUserNameUseCase(), viewModelCImpl.getPushStateUseCase(), viewModelCImpl.getCredentialsUseCase(), viewModelCImpl.getLocalConfigUseCase(), viewModelCImpl.saveConfigUseCase(), singletonCImpl.preferences());

          case 7: // com.jalberix.wiatag.viewmodels.TrackingInfoViewModel 
          // Needs the Application, the shared event subscriber and a new Preferences.
          return (T) new TrackingInfoViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.preferences());

          case 8: // com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel 
          return (T) new UnitListViewModel(viewModelCImpl.connectUnitUseCase());

          case 9: // com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel 
          // Three fresh use cases over the shared repository.
          return (T) new UnitsAfterLoginViewModel(viewModelCImpl.tokenLoginUseCase(), viewModelCImpl.getUnitsUseCase(), viewModelCImpl.connectUnitUseCase());

          case 10: // com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel 
          // Seven arguments: the Application, three widget use cases, the shared event subscriber,
          // then the two map-layer use cases, in constructor order.
          return (T) new WidgetsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.getWidgetsUseCase(), viewModelCImpl.setWidgetsUseCase(), viewModelCImpl.updateWidgetModelUseCase(), singletonCImpl.provideEventSubscriberProvider.get(), viewModelCImpl.getCurrentMapLayerUseCase(), viewModelCImpl.setCurrentMapLayerUseCase());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Activity-retained component: parent of activity and view model components. It owns one
  // ActivityRetainedLifecycle, created on first request and kept for the life of this component.
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck caches the first result, so repeated calls to getActivityRetainedLifecycle on
      // one component return the same lifecycle object.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity built from this returns a new builder sharing this retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast is needed because the field's Provider is filled by a SwitchingProvider whose
      // get() returns an unchecked T.
      return ((ActivityRetainedLifecycle) lifecycleProvider.get());
    }

    /**
     * Same id-switching pattern as the other providers, with a single case for the lifecycle.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // Only id 0 is ever created by initialize, so any other id is an internal error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component. Services receive singletons from the singleton component plus per-injection
  // objects: notification helpers, use cases and location getters are built anew for each service.
  private static final class ServiceCImpl extends MainApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Each public method forwards to a private helper that sets members in a fixed order.
     */
    @Override
    public void injectPushService(PushService pushService) {
      injectPushService2(pushService);
    }

    @Override
    public void injectActionsBaseService(ActionsBaseService actionsBaseService) {
      injectActionsBaseService2(actionsBaseService);
    }

    @Override
    public void injectChatMessageService(ChatMessageService chatMessageService) {
      injectChatMessageService2(chatMessageService);
    }

    @Override
    public void injectCurrentLocationService(CurrentLocationService currentLocationService) {
      injectCurrentLocationService2(currentLocationService);
    }

    @Override
    public void injectLiteModeService(LiteModeService liteModeService) {
      injectLiteModeService2(liteModeService);
    }

    @Override
    public void injectLocationTrackingService(LocationTrackingService locationTrackingService) {
      injectLocationTrackingService2(locationTrackingService);
    }

    @Override
    public void injectLogService(LogService logService) {
      injectLogService2(logService);
    }

    @Override
    public void injectSendBleService(SendBleService sendBleService) {
      injectSendBleService2(sendBleService);
    }

    @Override
    public void injectSendImageService(SendImageService sendImageService) {
      injectSendImageService2(sendImageService);
    }

    @Override
    public void injectSendNFCService(SendNFCService sendNFCService) {
      injectSendNFCService2(sendNFCService);
    }

    @Override
    public void injectSendQRService(SendQRService sendQRService) {
      injectSendQRService2(sendQRService);
    }

    @Override
    public void injectSendStatusService(SendStatusService sendStatusService) {
      injectSendStatusService2(sendStatusService);
    }

    @Override
    public void injectSosService(SosService sosService) {
      injectSosService2(sosService);
    }

    @Override
    public void injectUpdateConfigService(UpdateConfigService updateConfigService) {
      injectUpdateConfigService2(updateConfigService);
    }

    @Override
    public void injectWidgetJobService(WidgetJobService widgetJobService) {
      injectWidgetJobService2(widgetJobService);
    }

    /**
     * New NotificationsHelper per call, built on the singleton's context(); every service
     * injection gets its own helper.
     */
    private NotificationsHelper notificationsHelper() {
      return new NotificationsHelper(singletonCImpl.context());
    }

    /**
     * Use case helpers below each wrap the shared repository in a new use case per call.
     */
    private SendChatMsgUseCase sendChatMsgUseCase() {
      return new SendChatMsgUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SaveChatMessageUseCase saveChatMessageUseCase() {
      return new SaveChatMessageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendCurrentLocationUseCase sendCurrentLocationUseCase() {
      return new SendCurrentLocationUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Duplicates the view model component's helper because helpers are private per component;
     * LogService gets its instance from here.
     */
    private SendLogsUseCase sendLogsUseCase() {
      return new SendLogsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendImageUseCase sendImageUseCase() {
      return new SendImageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendNFCUseCase sendNFCUseCase() {
      return new SendNFCUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendQRUseCase sendQRUseCase() {
      return new SendQRUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendStatusUseCase sendStatusUseCase() {
      return new SendStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendSOSUseCase sendSOSUseCase() {
      return new SendSOSUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Used only by UpdateConfigService within this component.
     */
    private SendConfigUseCase sendConfigUseCase() {
      return new SendConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * PushService gets its Preferences through the ApplicationModule factory path,
     * sharedPreferencesSourcePreferences(), not through the direct constructor used by
     * preferences().
     */
    private PushService injectPushService2(PushService instance) {
      PushService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * Base service members: a new CurrentLocationGetter and a new NotificationsHelper. Services
     * built on this base call the same two injector methods before their own.
     */
    private ActionsBaseService injectActionsBaseService2(ActionsBaseService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      return instance;
    }

    /**
     * Base members are set first, then the send and save chat use cases, then the shared event
     * observable.
     */
    private ChatMessageService injectChatMessageService2(ChatMessageService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      ChatMessageService_MembersInjector.injectSendChatMessageUseCase(instance, sendChatMsgUseCase());
      ChatMessageService_MembersInjector.injectSaveChatMessageUseCase(instance, saveChatMessageUseCase());
      ChatMessageService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Same base pair as other action services, plus a location-sending use case and the event
     * observable.
     */
    private CurrentLocationService injectCurrentLocationService2(CurrentLocationService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      CurrentLocationService_MembersInjector.injectSendCurrentLocationUseCase(instance, sendCurrentLocationUseCase());
      CurrentLocationService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * The device data provider and logger are shared singletons. The service model and Preferences
     * are new objects built for this service.
     */
    private LiteModeService injectLiteModeService2(LiteModeService instance) {
      LiteModeService_MembersInjector.injectDeviceDataProvider(instance, singletonCImpl.provideDeviceDataSourceProvider.get());
      LiteModeService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LiteModeService_MembersInjector.injectServiceModel(instance, singletonCImpl.serviceModel());
      LiteModeService_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * Receives its own LocationServiceModel, separate from the one LiteModeService gets, and its
     * Preferences through the ApplicationModule factory path.
     */
    private LocationTrackingService injectLocationTrackingService2(LocationTrackingService instance) {
      LocationTrackingService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LocationTrackingService_MembersInjector.injectServiceModel(instance, singletonCImpl.serviceModel());
      LocationTrackingService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      LocationTrackingService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * Uses its own injector and gets no CurrentLocationGetter, only a log-sending use case and a
     * notifications helper.
     */
    private LogService injectLogService2(LogService instance) {
      LogService_MembersInjector.injectSendLogsUseCase(instance, sendLogsUseCase());
      LogService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      return instance;
    }

    /**
     * The BLE state use case comes from the singleton component's helper, since that helper lives
     * there for the service model.
     */
    private SendBleService injectSendBleService2(SendBleService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      SendBleService_MembersInjector.injectSendBleStateUseCase(instance, singletonCImpl.sendBleStateUseCase());
      SendBleService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Base pair, then a new SendImageUseCase and the shared observable.
     */
    private SendImageService injectSendImageService2(SendImageService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      SendImageService_MembersInjector.injectSendImageUseCase(instance, sendImageUseCase());
      SendImageService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Base members, then the NFC use case and the shared event observable.
     */
    private SendNFCService injectSendNFCService2(SendNFCService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      SendNFCService_MembersInjector.injectSendNFCUseCase(instance, sendNFCUseCase());
      SendNFCService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Base members plus the QR use case and the shared event observable.
     */
    private SendQRService injectSendQRService2(SendQRService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      SendQRService_MembersInjector.injectSendQRUseCase(instance, sendQRUseCase());
      SendQRService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Base members, then a status-sending use case and the shared observable.
     */
    private SendStatusService injectSendStatusService2(SendStatusService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      SendStatusService_MembersInjector.injectSendStatusUseCase(instance, sendStatusUseCase());
      SendStatusService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Base members, then the SOS use case; the event observable is the same singleton every other
     * service receives.
     */
    private SosService injectSosService2(SosService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      SosService_MembersInjector.injectSendSOSUseCase(instance, sendSOSUseCase());
      SosService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Six members. The ScheduleManager is built with context() and then receives its own
     * Preferences, so this service and its schedule manager hold two different Preferences
     * objects.
     */
    private UpdateConfigService injectUpdateConfigService2(UpdateConfigService instance) {
      UpdateConfigService_MembersInjector.injectSendConfigUseCase(instance, sendConfigUseCase());
      UpdateConfigService_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      UpdateConfigService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      UpdateConfigService_MembersInjector.injectNotificationsHelper(instance, notificationsHelper());
      UpdateConfigService_MembersInjector.injectScheduleManager(instance, singletonCImpl.scheduleManager());
      UpdateConfigService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Only Preferences is filled, through the ApplicationModule factory path.
     */
    private WidgetJobService injectWidgetJobService2(WidgetJobService instance) {
      WidgetJobService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }
  }

  // Root component. It keeps the three module instances, twelve cached providers and the private
  // helpers that build per-request objects, and it injects the Application and every broadcast
  // receiver directly.
  private static final class SingletonCImpl extends MainApplication_HiltComponents.SingletonC {
    /**
     * Kept so that provider cases can pass it to ApplicationContextModule factories to get the
     * Application and its Context.
     */
    private final ApplicationContextModule applicationContextModule;

    private final DatabaseModule databaseModule;

    private final EventFactoryModule eventFactoryModule;

    /**
     * Self-reference handed to each SwitchingProvider so its cases can read this component's
     * fields and helpers.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * All twelve provider fields are assigned in initialize and wrapped in DoubleCheck, so each
     * object exists once per singleton component, created on its first get().
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<EventFactory> provideEventFactoryProvider;

    private Provider<EventObservable> provideEventObservableProvider;

    private Provider<Analytics> provideAnalyticsProvider;

    private Provider<WiaTagLogger> provideLoggerProvider;

    private Provider<WiaTagKitSource> provideWiaTagKitSourceProvider;

    private Provider<WialonRemote> provideWialonRemoteProvider;

    private Provider<DeviceDataProvider> provideDeviceDataSourceProvider;

    private Provider<MigrationHelper> provideMigrationHelperProvider;

    private Provider<WiaTagRepository> provideWiaTagRepositoryProvider;

    private Provider<AlarmsHelper> provideAlarmsHelperProvider;

    private Provider<EventSubscriber> provideEventSubscriberProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        DatabaseModule databaseModuleParam, EventFactoryModule eventFactoryModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.databaseModule = databaseModuleParam;
      this.eventFactoryModule = eventFactoryModuleParam;
      // initialize runs inside the constructor, so every provider field is non-null before any
      // other code can call get() on one.
      initialize(applicationContextModuleParam, databaseModuleParam, eventFactoryModuleParam);

    }

    /**
     * Assignment order differs from id order without effect, because DoubleCheck creates nothing
     * until get(). The observable (id 2) asks provideEventFactoryProvider for its factory only at
     * its own first get(), after every field is set.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final DatabaseModule databaseModuleParam, final EventFactoryModule eventFactoryModuleParam) {
      // Ids map to cases in SwitchingProvider.get(): id 1 builds the AppDatabase, id 3 the
      // EventFactory and id 2 the EventObservable.
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 1));
      this.provideEventFactoryProvider = DoubleCheck.provider(new SwitchingProvider<EventFactory>(singletonCImpl, 3));
      this.provideEventObservableProvider = DoubleCheck.provider(new SwitchingProvider<EventObservable>(singletonCImpl, 2));
      this.provideAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 4));
      this.provideLoggerProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagLogger>(singletonCImpl, 0));
      this.provideWiaTagKitSourceProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagKitSource>(singletonCImpl, 6));
      this.provideWialonRemoteProvider = DoubleCheck.provider(new SwitchingProvider<WialonRemote>(singletonCImpl, 7));
      this.provideDeviceDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<DeviceDataProvider>(singletonCImpl, 8));
      this.provideMigrationHelperProvider = DoubleCheck.provider(new SwitchingProvider<MigrationHelper>(singletonCImpl, 9));
      this.provideWiaTagRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagRepository>(singletonCImpl, 5));
      this.provideAlarmsHelperProvider = DoubleCheck.provider(new SwitchingProvider<AlarmsHelper>(singletonCImpl, 10));
      this.provideEventSubscriberProvider = DoubleCheck.provider(new SwitchingProvider<EventSubscriber>(singletonCImpl, 11));
    }

    @Override
    public void injectMainApplication(MainApplication mainApplication) {
      // Delegates to injectMainApplication2, which fills seven members in order.
      injectMainApplication2(mainApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so this component contributes no value for the fragment context fix
      // flag.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new ActivityRetainedCBuilder per call; each retained component built from it gets its
      // own lifecycle.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // New builder each time; services therefore get a fresh ServiceCImpl for every build().
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Accessor for code that pulls objects instead of receiving them; it returns the cached device
     * data provider, creating it on first call.
     */
    @Override
    public DeviceDataProvider deviceDataProvider() {
      return provideDeviceDataSourceProvider.get();
    }

    @Override
    public WiaTagLogger wiaTagLogger() {
      // Returns the single logger; on first use this also creates the database and a Preferences,
      // as the logger provider case requires.
      return provideLoggerProvider.get();
    }

    @Override
    public AlarmsHelper alarmsHelper() {
      // Returns the cached alarms helper, created from the application context on first request.
      return provideAlarmsHelperProvider.get();
    }

    /**
     * Broadcast receivers are injected from this component directly, so they can only receive
     * singleton-level objects and fresh helpers.
     */
    @Override
    public void injectBatteryLevelReceiver(BatteryLevelReceiver batteryLevelReceiver) {
      injectBatteryLevelReceiver2(batteryLevelReceiver);
    }

    @Override
    public void injectBootReceiver(BootReceiver bootReceiver) {
      injectBootReceiver2(bootReceiver);
    }

    @Override
    public void injectCheckServiceReceiver(CheckServiceReceiver checkServiceReceiver) {
      injectCheckServiceReceiver2(checkServiceReceiver);
    }

    @Override
    public void injectDozeModeReceiver(DozeModeReceiver dozeModeReceiver) {
      injectDozeModeReceiver2(dozeModeReceiver);
    }

    @Override
    public void injectHeartBeatCheckerReceiver(HeartBeatCheckerReceiver heartBeatCheckerReceiver) {
      injectHeartBeatCheckerReceiver2(heartBeatCheckerReceiver);
    }

    @Override
    public void injectHeartBeatReceiver(HeartBeatReceiver heartBeatReceiver) {
      injectHeartBeatReceiver2(heartBeatReceiver);
    }

    @Override
    public void injectLiteModeReceiver(LiteModeReceiver liteModeReceiver) {
      injectLiteModeReceiver2(liteModeReceiver);
    }

    @Override
    public void injectLocationProviderChangedReceiver(LocationProviderChangedReceiver locationProviderChangedReceiver) {
      injectLocationProviderChangedReceiver2(locationProviderChangedReceiver);
    }

    @Override
    public LocationFilter locationFilter() {
      // Builds a new LocationFilter on every call from a fresh Preferences, the application
      // context and the shared logger; callers get no shared filter.
      return ApplicationModule_ProvideLocationFilterFactory.provideLocationFilter(preferences(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideLoggerProvider.get());
    }

    @Override
    public void injectNetworkChangeReceiver(NetworkChangeReceiver networkChangeReceiver) {
      injectNetworkChangeReceiver2(networkChangeReceiver);
    }

    @Override
    public LocationServiceModel serviceModel() {
      // Each call builds a new LocationServiceModel around four new use cases, all sharing one
      // repository. LiteModeService and LocationTrackingService each call this and so hold
      // distinct models.
      return new LocationServiceModel(saveLocationsUseCase(), sendLocationsUseCase(), sendSONUseCase(), sendBleStateUseCase());
    }

    @Override
    public void injectProviderChangeReceiver(ProviderChangeReceiver providerChangeReceiver) {
      injectProviderChangeReceiver2(providerChangeReceiver);
    }

    @Override
    public void injectRecognitionReceiver(RecognitionReceiver recognitionReceiver) {
      injectRecognitionReceiver2(recognitionReceiver);
    }

    @Override
    public void injectRegisterMessagesReceiver(RegisterMessagesReceiver registerMessagesReceiver) {
      injectRegisterMessagesReceiver2(registerMessagesReceiver);
    }

    @Override
    public void injectRestoreRunningServiceReceiver(RestoreRunningServiceReceiver restoreRunningServiceReceiver) {
      injectRestoreRunningServiceReceiver2(restoreRunningServiceReceiver);
    }

    @Override
    public void injectScheduleReceiver(ScheduleReceiver scheduleReceiver) {
      injectScheduleReceiver2(scheduleReceiver);
    }

    @Override
    public void injectStopServiceByCommandDurationReceiver(
        StopServiceByCommandDurationReceiver stopServiceByCommandDurationReceiver) {
      injectStopServiceByCommandDurationReceiver2(stopServiceByCommandDurationReceiver);
    }

    @Override
    public void injectWakeAfterDozeReceiver(WakeAfterDozeReceiver wakeAfterDozeReceiver) {
      injectWakeAfterDozeReceiver2(wakeAfterDozeReceiver);
    }

    private Context context() {
      // Passes the application context through ApplicationModule's provideContext, so every helper
      // using context() gets whatever that method returns for it.
      return ApplicationModule_ProvideContextFactory.provideContext(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private Preferences preferences() {
      // Not cached: each call constructs a new Preferences from context(), the shared event
      // observable and the shared analytics, creating those singletons first if needed.
      return new Preferences(context(), provideEventObservableProvider.get(), provideAnalyticsProvider.get());
    }

    private Preferences sharedPreferencesSourcePreferences() {
      // Second Preferences source, through ApplicationModule's factory. It receives the raw
      // application context rather than context(), and is used by the repository, MainApplication,
      // PushService, tracking and widget services and several receivers.
      return ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideEventObservableProvider.get(), provideAnalyticsProvider.get());
    }

    private ScheduleManager scheduleManager() {
      // The instance comes from the ScheduleManager factory with context(), then gets Preferences
      // by field injection. A new manager is made per call, so MainApplication, BootReceiver and
      // UpdateConfigService each hold their own.
      return injectScheduleManager(ScheduleManager_Factory.newInstance(context()));
    }

    private CurrentLocationGetter currentLocationGetter() {
      // New getter per call, built from the Application, context() and a fresh Preferences.
      return new CurrentLocationGetter(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), context(), preferences());
    }

    /**
     * Use case helpers from here down each wrap the one shared repository in a new object per
     * call.
     */
    private SaveLocationsUseCase saveLocationsUseCase() {
      return new SaveLocationsUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendLocationsUseCase sendLocationsUseCase() {
      return new SendLocationsUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendBleStateUseCase sendBleStateUseCase() {
      return new SendBleStateUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendSONUseCase sendSONUseCase() {
      return new SendSONUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * Used only by HeartBeatReceiver's injection.
     */
    private SendHeartBeatUseCase sendHeartBeatUseCase() {
      return new SendHeartBeatUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * Shared by MainViewModel construction and ProviderChangeReceiver injection, each receiving
     * its own instance.
     */
    private CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase() {
      return new CheckSystemLocationServiceStateUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * Feeds RegisterMessagesReceiver only.
     */
    private SendRemoteMessageUseCase sendRemoteMessageUseCase() {
      return new SendRemoteMessageUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * Preferences is set after construction, so it is still null inside ScheduleManager's
     * constructor.
     */
    private ScheduleManager injectScheduleManager(ScheduleManager instance) {
      ScheduleManager_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    /**
     * Requesting the repository here on first use creates its whole dependency chain: kit source,
     * remote, DAOs, logger, preferences, device data, event observable and migration helper. After
     * that every member is a cached singleton, except the schedule manager and Preferences.
     */
    private MainApplication injectMainApplication2(MainApplication instance) {
      MainApplication_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      MainApplication_MembersInjector.injectWiaTagRepository(instance, provideWiaTagRepositoryProvider.get());
      MainApplication_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      MainApplication_MembersInjector.injectEventObservable(instance, provideEventObservableProvider.get());
      MainApplication_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
      MainApplication_MembersInjector.injectScheduleManager(instance, scheduleManager());
      MainApplication_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * Gets shared analytics and a Preferences from the ApplicationModule factory path.
     */
    private BatteryLevelReceiver injectBatteryLevelReceiver2(BatteryLevelReceiver instance) {
      BatteryLevelReceiver_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
      BatteryLevelReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * Receives its own ScheduleManager, separate from the one MainApplication holds.
     */
    private BootReceiver injectBootReceiver2(BootReceiver instance) {
      BootReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      BootReceiver_MembersInjector.injectScheduleManager(instance, scheduleManager());
      return instance;
    }

    /**
     * Preferences via the factory path, and the shared logger.
     */
    private CheckServiceReceiver injectCheckServiceReceiver2(CheckServiceReceiver instance) {
      CheckServiceReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      CheckServiceReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * Same two members as CheckServiceReceiver, in the same order.
     */
    private DozeModeReceiver injectDozeModeReceiver2(DozeModeReceiver instance) {
      DozeModeReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      DozeModeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * Four members: a new location getter, a new Preferences, and the shared alarms helper and
     * logger.
     */
    private HeartBeatCheckerReceiver injectHeartBeatCheckerReceiver2(
        HeartBeatCheckerReceiver instance) {
      HeartBeatCheckerReceiver_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetter());
      HeartBeatCheckerReceiver_MembersInjector.injectPreferences(instance, preferences());
      HeartBeatCheckerReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      HeartBeatCheckerReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * Gets a fresh heartbeat use case plus the shared logger and alarms helper, and a Preferences
     * built by preferences().
     */
    private HeartBeatReceiver injectHeartBeatReceiver2(HeartBeatReceiver instance) {
      HeartBeatReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      HeartBeatReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      HeartBeatReceiver_MembersInjector.injectSendHeartBeatUseCase(instance, sendHeartBeatUseCase());
      HeartBeatReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    /**
     * Receives only singletons: the logger and the alarms helper.
     */
    private LiteModeReceiver injectLiteModeReceiver2(LiteModeReceiver instance) {
      LiteModeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      LiteModeReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      return instance;
    }

    /**
     * A new Preferences from preferences() is its only member.
     */
    private LocationProviderChangedReceiver injectLocationProviderChangedReceiver2(
        LocationProviderChangedReceiver instance) {
      LocationProviderChangedReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    /**
     * Receives a new location-sending use case over the shared repository.
     */
    private NetworkChangeReceiver injectNetworkChangeReceiver2(NetworkChangeReceiver instance) {
      NetworkChangeReceiver_MembersInjector.injectSendLocationsUseCase(instance, sendLocationsUseCase());
      return instance;
    }

    private ProviderChangeReceiver injectProviderChangeReceiver2(ProviderChangeReceiver instance) {
      // The location-service-state use case is its sole dependency.
      ProviderChangeReceiver_MembersInjector.injectCheckSystemLocationServiceStateUseCase(instance, checkSystemLocationServiceStateUseCase());
      return instance;
    }

    /**
     * Gets a new Preferences and the Context from context(), not the raw application context.
     */
    private RecognitionReceiver injectRecognitionReceiver2(RecognitionReceiver instance) {
      RecognitionReceiver_MembersInjector.injectPreferences(instance, preferences());
      RecognitionReceiver_MembersInjector.injectContext(instance, context());
      return instance;
    }

    private RegisterMessagesReceiver injectRegisterMessagesReceiver2(
        RegisterMessagesReceiver instance) {
      // A new remote-message use case is its only member.
      RegisterMessagesReceiver_MembersInjector.injectSendRemoteMessageUseCase(instance, sendRemoteMessageUseCase());
      return instance;
    }

    private RestoreRunningServiceReceiver injectRestoreRunningServiceReceiver2(
        RestoreRunningServiceReceiver instance) {
      // Uses the ApplicationModule factory path for its Preferences.
      RestoreRunningServiceReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      return instance;
    }

    private ScheduleReceiver injectScheduleReceiver2(ScheduleReceiver instance) {
      // Shared logger plus a new Preferences from preferences().
      ScheduleReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      ScheduleReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    private StopServiceByCommandDurationReceiver injectStopServiceByCommandDurationReceiver2(
        StopServiceByCommandDurationReceiver instance) {
      // Only the shared logger is set.
      StopServiceByCommandDurationReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    private WakeAfterDozeReceiver injectWakeAfterDozeReceiver2(WakeAfterDozeReceiver instance) {
      // Preferences via the factory path, then the shared logger.
      WakeAfterDozeReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      WakeAfterDozeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * Each DAO helper asks the configured DatabaseModule for a DAO from the cached AppDatabase;
     * the DAO itself is not cached in this component.
     */
    private LogsDao daoSourceLogsDao() {
      return DatabaseModule_ProvideLogsDaoFactory.provideLogsDao(databaseModule, provideAppDatabaseProvider.get());
    }

    private LocationsDao daoSourceLocationsDao() {
      // The locations DAO is requested only when the repository is first built.
      return DatabaseModule_ProvideLocationsDaoFactory.provideLocationsDao(databaseModule, provideAppDatabaseProvider.get());
    }

    /**
     * The chat DAO, like the locations DAO, is only needed when the repository is first created.
     */
    private ChatDao daoSourceChatDao() {
      return DatabaseModule_ProvideChatDaoFactory.provideChatDao(databaseModule, provideAppDatabaseProvider.get());
    }

    /**
     * Singleton-level switching provider: one class builds all twelve cached objects by id, and
     * each instance is wrapped in DoubleCheck by initialize.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 11 are created in initialize, and any other id throws AssertionError with that
        // id.
        switch (id) {
          case 0: // com.jalberix.wiatag.utils.WiaTagLogger 
          // The logger needs the logs DAO and a Preferences. Its first request therefore also
          // creates the AppDatabase, EventFactory, EventObservable and Analytics if none exist
          // yet.
          return (T) ApplicationModule_ProvideLoggerFactory.provideLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.daoSourceLogsDao(), singletonCImpl.preferences());

          case 1: // com.jalberix.wiatag.data.db.AppDatabase 
          // The database is built by the DatabaseModule held by this component, with the
          // application context.
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(singletonCImpl.databaseModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.jalberix.wiatag.domain.event.EventObservable 
          // The observable is made from the shared EventFactory; the subscriber in case 11 is made
          // from the same factory instance.
          return (T) EventFactoryModule_ProvideEventObservableFactory.provideEventObservable(singletonCImpl.eventFactoryModule, singletonCImpl.provideEventFactoryProvider.get());

          case 3: // com.jalberix.wiatag.domain.event.EventFactory 
          return (T) EventFactoryModule_ProvideEventFactoryFactory.provideEventFactory(singletonCImpl.eventFactoryModule);

          case 4: // com.jalberix.wiatag.data.analytics.Analytics 
          return (T) ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.jalberix.wiatag.domain.WiaTagRepository 
          // Ten dependencies in constructor order. None of them depends back on the repository, so
          // creating it cannot recurse into its own provider.
          return (T) RepositoryModule_ProvideWiaTagRepositoryFactory.provideWiaTagRepository(singletonCImpl.provideWiaTagKitSourceProvider.get(), singletonCImpl.provideWialonRemoteProvider.get(), singletonCImpl.daoSourceLocationsDao(), singletonCImpl.daoSourceChatDao(), singletonCImpl.provideLoggerProvider.get(), singletonCImpl.sharedPreferencesSourcePreferences(), singletonCImpl.provideDeviceDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideEventObservableProvider.get(), singletonCImpl.provideMigrationHelperProvider.get());

          case 6: // com.jalberix.wiatag.data.remote.WiaTagKitSource 
          // Kit source, remote and device data source each need only the application context.
          return (T) RepositoryModule_ProvideWiaTagKitSourceFactory.provideWiaTagKitSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.jalberix.wiatag.data.remote.wialonapi.WialonRemote 
          return (T) RepositoryModule_ProvideWialonRemoteFactory.provideWialonRemote(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.jalberix.wiatag.data.DeviceDataProvider 
          return (T) RepositoryModule_ProvideDeviceDataSourceFactory.provideDeviceDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.jalberix.wiatag.migration.MigrationHelper 
          // The migration helper takes no dependencies at all.
          return (T) RepositoryModule_ProvideMigrationHelperFactory.provideMigrationHelper();

          case 10: // com.jalberix.wiatag.receivers.AlarmsHelper 
          return (T) ApplicationModule_ProvideAlarmsHelperFactory.provideAlarmsHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.jalberix.wiatag.domain.event.EventSubscriber 
          // Uses the same cached EventFactory as the observable, so subscriber and observable are
          // built from one factory.
          return (T) EventFactoryModule_ProvideEventSubscriberFactory.provideEventSubscriber(singletonCImpl.eventFactoryModule, singletonCImpl.provideEventFactoryProvider.get());

          // Reached only for an id that initialize never creates.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
