/*
 * Declares the tree of dependency-injection components that Dagger builds for the app, and which
 * Android classes each component injects. SingletonC is the root. Each nested module declares one
 * child subcomponent and binds Hilt's builder type to that child's Builder. So the tree runs from
 * SingletonC to ActivityRetainedC and ServiceC, from ActivityRetainedC to ActivityC and
 * ViewModelC, from ActivityC to FragmentC and ViewC, and from FragmentC to ViewWithFragmentC. A
 * child sees every binding of its ancestors, and Hilt's component managers walk down the tree by
 * asking each parent, through the builder entry points it implements, for its child's builder.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.di.DatabaseModule;
import com.jalberix.wiatag.di.EventFactoryModule;
import com.jalberix.wiatag.di.RepositoryModule;
import com.jalberix.wiatag.presentation.MainActivity_GeneratedInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.SplashFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.fcm.PushService_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetslist.WidgetsListFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.BootReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_GeneratedInjector;
import com.jalberix.wiatag.services.ActionsBaseService_GeneratedInjector;
import com.jalberix.wiatag.services.ChatMessageService_GeneratedInjector;
import com.jalberix.wiatag.services.CurrentLocationService_GeneratedInjector;
import com.jalberix.wiatag.services.LiteModeService_GeneratedInjector;
import com.jalberix.wiatag.services.LocationTrackingService_GeneratedInjector;
import com.jalberix.wiatag.services.LogService_GeneratedInjector;
import com.jalberix.wiatag.services.SendBleService_GeneratedInjector;
import com.jalberix.wiatag.services.SendImageService_GeneratedInjector;
import com.jalberix.wiatag.services.SendNFCService_GeneratedInjector;
import com.jalberix.wiatag.services.SendQRService_GeneratedInjector;
import com.jalberix.wiatag.services.SendStatusService_GeneratedInjector;
import com.jalberix.wiatag.services.SosService_GeneratedInjector;
import com.jalberix.wiatag.services.UpdateConfigService_GeneratedInjector;
import com.jalberix.wiatag.trackers.BaseTracker;
import com.jalberix.wiatag.trackers.LiteTracker;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules;
import com.jalberix.wiatag.widgets.WidgetJobService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder for the nested component and module types; the private constructor keeps it from being
 * instantiated.
 */
public final class MainApplication_HiltComponents {
  private MainApplication_HiltComponents() {
  }

  /**
   * Innermost component, created from FragmentC through ViewWithFragmentCBuilderModule for views
   * tied to a fragment; it installs no modules and injects no classes, so anything it can supply
   * comes from FragmentC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Extending Hilt's ViewWithFragmentComponentBuilder lets ViewComponentManager build this
     * component through the generic builder type; the binding that connects the two is in
     * ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Component for fragments and a child of ActivityC, so fragment members may use any singleton,
   * activity-retained or activity binding. A fragment is injectable only through an injector
   * interface that this component implements, and one component serves all the fragments listed.
   * It also exposes the fragment's default view-model factory entry point and the entry point for
   * building ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements QrReaderFragment_GeneratedInjector, SplashFragment_GeneratedInjector, BaseActionsFragment_GeneratedInjector, CreateAndLoginFragment_GeneratedInjector, LoginFragment_GeneratedInjector, OAuthFragment_GeneratedInjector, OAuthLocalFragment_GeneratedInjector, UnitListFragment_GeneratedInjector, MainFragment_GeneratedInjector, SendImageFragment_GeneratedInjector, ChatFragment_GeneratedInjector, MapFragment_GeneratedInjector, WidgetsGridFragment_GeneratedInjector, WidgetsListFragment_GeneratedInjector, OnboardingFragment_GeneratedInjector, CustomModeSettingsFragment_GeneratedInjector, SendLogsFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, WidgetsSettingsFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder in FragmentCBuilderModule, which ActivityC installs; that
     * binding is what makes FragmentC a child of ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for plain views, a child of ActivityC through ViewCBuilderModule; like
   * ViewWithFragmentC, it adds no modules or injectors of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component that holds view-model bindings, a child of ActivityRetainedC. View models can
   * therefore use singleton and activity-retained bindings but nothing scoped to an activity or
   * fragment. Each BindsModule contributes one view model, and HiltViewModelFactory reads the
   * collected bindings through ViewModelFactoriesEntryPoint. ActivityRetainedC installs a
   * KeyModule for each of the same eleven view models, so the two lists change together.
   */
  @Subcomponent(
      modules = {
          ActionsViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CreateUnitViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LivePositionViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TrackingInfoViewModel_HiltModules.BindsModule.class,
          UnitListViewModel_HiltModules.BindsModule.class,
          UnitsAfterLoginViewModel_HiltModules.BindsModule.class,
          WidgetsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound to ViewModelComponentBuilder in ViewModelCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for MainActivity, the only activity injector listed, created from ActivityRetainedC.
   * Installing FragmentCBuilderModule and ViewCBuilderModule makes FragmentC and ViewC its
   * children, and the builder entry points let the fragment and view component managers reach
   * those children from an activity. The default view-model factory module and the
   * activity-creator entry point give the activity a factory that can build the view models bound
   * in ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that survives activity recreation, such as a configuration change, and is the parent
   * of both ActivityC and ViewModelC, which is why activities and view models can share its
   * bindings. The KeyModule set names the view models on offer, the lifecycle module and entry
   * point expose the retained lifecycle, and ActivityComponentManager gets an ActivityC builder
   * through ActivityComponentBuilderEntryPoint.
   */
  @Subcomponent(
      modules = {
          ActionsViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CreateUnitViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          LivePositionViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TrackingInfoViewModel_HiltModules.KeyModule.class,
          UnitListViewModel_HiltModules.KeyModule.class,
          UnitsAfterLoginViewModel_HiltModules.KeyModule.class,
          WidgetsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component for services and a direct child of SingletonC, so services see singleton bindings
   * but none from activities or view models. It implements each listed service's injector, and
   * ServiceComponentManager gets its builder from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements PushService_GeneratedInjector, ActionsBaseService_GeneratedInjector, ChatMessageService_GeneratedInjector, CurrentLocationService_GeneratedInjector, LiteModeService_GeneratedInjector, LocationTrackingService_GeneratedInjector, LogService_GeneratedInjector, SendBleService_GeneratedInjector, SendImageService_GeneratedInjector, SendNFCService_GeneratedInjector, SendQRService_GeneratedInjector, SendStatusService_GeneratedInjector, SosService_GeneratedInjector, UpdateConfigService_GeneratedInjector, WidgetJobService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ApplicationModule.class,
          DatabaseModule.class,
          EventFactoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector, PowerChargerTracker.PowerChargerTrackerEntryPoint, BatteryLevelReceiver_GeneratedInjector, BootReceiver_GeneratedInjector, CheckServiceReceiver_GeneratedInjector, DozeModeReceiver_GeneratedInjector, HeartBeatCheckerReceiver_GeneratedInjector, HeartBeatReceiver_GeneratedInjector, LiteModeReceiver_GeneratedInjector, LocationProviderChangedReceiver_GeneratedInjector, NetworkChangeReceiver_GeneratedInjector, ProviderChangeReceiver_GeneratedInjector, RecognitionReceiver_GeneratedInjector, RegisterMessagesReceiver_GeneratedInjector, RestoreRunningServiceReceiver_GeneratedInjector, ScheduleReceiver_GeneratedInjector, StopServiceByCommandDurationReceiver_GeneratedInjector, WakeAfterDozeReceiver_GeneratedInjector, BaseTracker.BaseTrackerEntryPoint, LiteTracker.LiteTrackerEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Declares ViewWithFragmentC as a subcomponent of the component that installs this module, which
   * is FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases Hilt's builder type to the concrete Builder; the same pattern repeats in each module
     * below, and this binding is what the parent's matching builder entry point returns.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes ViewC its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC, so ViewModelC sits beside the activity
   * component and view models cannot depend on activity bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC built shares the retained parent's bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, which makes ActivityRetainedC its child.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, which makes ServiceC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
