/*
 * Dagger subcomponent for the activity level of the Hilt graph; Dagger generates its concrete
 * subclass, implementing the abstract methods inherited from the interfaces listed on the class.
 * Its builder is bound in BuilderModule, which BrandingComponentBase lists among its modules, so
 * that component is its parent and creates its instances. It lists
 * BrandingFragmentBase.BuilderModule in turn, which makes fragment components its children.
 * BrandingInjectedActivity and BrandingDashboardBase cast their generatedComponent() to
 * BrandingActivityInjector and BrandingDashboardInjector, both implemented here, and call the
 * matching inject method on the result.
 */
package de.elmenex.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;

import de.elmenex.hh.pageitem.ActivityComponentInjector;
import de.elmenex.hh.pageitem.BrandingAccountActivationActivityInjector;
import de.elmenex.hh.pageitem.GeneralActivityInjector;

import de.elmenex.messeapp.core.activities.AccountActivationInjector;
import de.elmenex.messeapp.core.activities.BaseActivityInjector;
import de.elmenex.messeapp.core.activities.CoachMarkActivityInjector;
import de.elmenex.messeapp.core.activities.ComponentInjector;
import de.elmenex.messeapp.core.activities.ConsumerInjector;
import de.elmenex.messeapp.core.activities.CoreMainActivityInjector;
import de.elmenex.messeapp.core.activities.HomeAsUpActivityInjector;
import de.elmenex.messeapp.core.activities.HomeAsUpInjector;
import de.elmenex.messeapp.core.activities.LoadingScreenActivityInjector;
import de.elmenex.messeapp.core.activities.MainActivityMembersInjector;
import de.elmenex.messeapp.core.activities.NavHostWithoutToolbarActivityInjector;
import de.elmenex.messeapp.core.activities.SplashActivityInjector;
import de.elmenex.messeapp.core.activities.TopicConfigActivityInjector;
import de.elmenex.messeapp.core.activities.ViewChangedActivityInjector;
import de.elmenex.messeapp.core.activities.DashboardActivityInjector;
import de.elmenex.messeapp.core.activities.EventCallback;
import de.elmenex.messeapp.core.activities.ExternalIntentInjector;
import de.elmenex.messeapp.core.activities.FullscreenActivityInjector;
import de.elmenex.messeapp.core.activities.LoadingScreenInjector;
import de.elmenex.messeapp.core.activities.MatchConnectionRequestActivityInjector;
import de.elmenex.messeapp.core.activities.MatchConnectionRequestInjector;
import de.elmenex.messeapp.core.activities.MatchInterestsActivityInjector;
import de.elmenex.messeapp.core.activities.MatchInterestsBaseInjector;
import de.elmenex.messeapp.core.activities.NavHostActivityInjector;
import de.elmenex.messeapp.core.activities.ProfileSettingsActivityInjector;
import de.elmenex.messeapp.core.activities.ProfileSettingsBaseInjector;
import de.elmenex.messeapp.core.activities.RoutingGatePickerActivityInjector;
import de.elmenex.messeapp.core.activities.RoutingGatePickerInjector;
import de.elmenex.messeapp.core.activities.SubjectInjector;
import de.elmenex.messeapp.core.activities.TopicSwitcherInjector;
import de.elmenex.messeapp.core.magazine.activity.ArticleActivityComponent;
import de.elmenex.messeapp.core.magazine.activity.ArticleActivityInjector;
import de.elmenex.messeapp.core.magazine.activity.EditionDetailActivityComponent;
import de.elmenex.messeapp.core.magazine.activity.EditionDetailActivityInjector;
import de.elmenex.messeapp.core.presentation.ActivityInjector;
import de.elmenex.messeapp.core.presentation.appointments.availability.AvailabilityActivityInjector;
import de.elmenex.messeapp.core.presentation.appointments.availability.AvailabilityInjector;
import de.elmenex.messeapp.core.presentation.appointments.edit.EditCalendarEntryActivityInjector;
import de.elmenex.messeapp.core.presentation.appointments.edit.EditCalendarEntryInjector;
import de.elmenex.messeapp.core.presentation.itempicker.ItemPickerInjector;
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileActivityInjector;
import de.elmenex.messeapp.core.presentation.userpicker.PickUserActivityBaseInjector;
import de.elmenex.messeapp.core.presentation.userpicker.PickUserActivityInjector;
import de.elmenex.messeapp.core.selfiecam.CameraActivityInjector;
import de.elmenex.messeapp.core.selfiecam.PreviewActivityInjector;

@ActivityScoped
@Subcomponent(modules = {HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class, BrandingFragmentBase.BuilderModule.class})
public abstract class BrandingActivityBase implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, BrandingActivityInjector, BrandingDashboardInjector, BrandingAccountActivationActivityInjector, ActivityComponentInjector, GeneralActivityInjector, EventCallback, AccountActivationInjector, BaseActivityInjector, CoachMarkActivityInjector, DashboardActivityInjector, ExternalIntentInjector, ConsumerInjector, FullscreenActivityInjector, LoadingScreenInjector, MatchConnectionRequestInjector, MatchConnectionRequestActivityInjector, MatchInterestsBaseInjector, MatchInterestsActivityInjector, ComponentInjector, NavHostActivityInjector, ProfileSettingsBaseInjector, ProfileSettingsActivityInjector, RoutingGatePickerInjector, RoutingGatePickerActivityInjector, SubjectInjector, TopicSwitcherInjector, CoreMainActivityInjector, HomeAsUpActivityInjector, HomeAsUpInjector, LoadingScreenActivityInjector, MainActivityMembersInjector, NavHostWithoutToolbarActivityInjector, SplashActivityInjector, TopicConfigActivityInjector, ViewChangedActivityInjector, ArticleActivityComponent, ArticleActivityInjector, EditionDetailActivityComponent, EditionDetailActivityInjector, ActivityInjector, AvailabilityInjector, AvailabilityActivityInjector, EditCalendarEntryInjector, EditCalendarEntryActivityInjector, ItemPickerInjector, de.elmenex.messeapp.core.presentation.profile.BaseActivityInjector, EditUserProfileActivityInjector, PickUserActivityBaseInjector, PickUserActivityInjector, CameraActivityInjector, PreviewActivityInjector {
  // Dagger generates the implementation; ActivityComponentBuilder already declares the methods
  // that take the Activity instance and build the component, so this interface needs no members of
  // its own.
  @Subcomponent.Builder
  interface Builder extends ActivityComponentBuilder {
  }

  /**
   * Lets the activity-retained component hand out this component's builder.
   */
  @Module(subcomponents = BrandingActivityBase.class)
  interface BuilderModule {
    @Binds
    ActivityComponentBuilder bind(Builder builder);
  }
}
