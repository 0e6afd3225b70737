package de.elmenex.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import de.elmenex.hh.pageitem.ActivityComponentInjector;
import de.elmenex.hh.pageitem.BrandingAccountActivationActivityInjector;
import de.elmenex.hh.pageitem.BrandingProfileSettingsActivityInjector;
import de.elmenex.hh.pageitem.GeneralActivityInjector;
import de.elmenex.hh.pageitem.TermsAndConditionsActivityInjector;

import de.elmenex.messeapp.core.activities.AccountActivationInjector;
import de.elmenex.messeapp.core.activities.BaseActivityInjector;
import de.elmenex.messeapp.core.activities.CoachMarkActivityInjector;
import de.elmenex.messeapp.core.activities.ComponentInjector;
import de.elmenex.messeapp.core.activities.ConsumerInjector;
import de.elmenex.messeapp.core.activities.ContactActivityInjector;
import de.elmenex.messeapp.core.activities.DashboardActivityInjector;
import de.elmenex.messeapp.core.activities.EventCallback;
import de.elmenex.messeapp.core.activities.ExternalIntentInjector;
import de.elmenex.messeapp.core.activities.FullscreenActivityInjector;
import de.elmenex.messeapp.core.activities.HelpActivityInjector;
import de.elmenex.messeapp.core.activities.LoadingScreenInjector;
import de.elmenex.messeapp.core.activities.MapActivityInjector;
import de.elmenex.messeapp.core.activities.MatchConnectionRequestActivityInjector;
import de.elmenex.messeapp.core.activities.MatchConnectionRequestInjector;
import de.elmenex.messeapp.core.activities.MatchInterestsActivityInjector;
import de.elmenex.messeapp.core.activities.MatchInterestsBaseInjector;
import de.elmenex.messeapp.core.activities.NavHostActivityInjector;
import de.elmenex.messeapp.core.activities.NavigationActivityInjector;
import de.elmenex.messeapp.core.activities.NewsActivityInjector;
import de.elmenex.messeapp.core.activities.PickerActivityInjector;
import de.elmenex.messeapp.core.activities.ProfileSettingsActivityInjector;
import de.elmenex.messeapp.core.activities.ProfileSettingsBaseInjector;
import de.elmenex.messeapp.core.activities.RoutingGatePickerActivityInjector;
import de.elmenex.messeapp.core.activities.RoutingGatePickerInjector;
import de.elmenex.messeapp.core.activities.ScheduleActivityInjector;
import de.elmenex.messeapp.core.activities.SearchActivityInjector;
import de.elmenex.messeapp.core.activities.SubjectInjector;
import de.elmenex.messeapp.core.activities.TicketActivityInjector;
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
import de.elmenex.messeapp.core.presentation.itempicker.ItemPickerActivityInjector;
import de.elmenex.messeapp.core.presentation.itempicker.ItemPickerInjector;
import de.elmenex.messeapp.core.presentation.locationpicker.LocationPickerActivityInjector;
import de.elmenex.messeapp.core.presentation.locationpicker.LocationPickerBaseInjector;
import de.elmenex.messeapp.core.presentation.profile.EditUserProfileActivityInjector;
import de.elmenex.messeapp.core.presentation.userpicker.PickUserActivityBaseInjector;
import de.elmenex.messeapp.core.presentation.userpicker.PickUserActivityInjector;
import de.elmenex.messeapp.core.selfiecam.CameraActivityInjector;
import de.elmenex.messeapp.core.selfiecam.CameraSetupInjector;
import de.elmenex.messeapp.core.selfiecam.PreviewActivityInjector;
import de.elmenex.messeapp.core.selfiecam.SelfiePreviewInjector;

public abstract class BrandingActivityBase implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, BrandingActivityInjector, BrandingDashboardInjector, BrandingAccountActivationActivityInjector, ActivityComponentInjector, BrandingProfileSettingsActivityInjector, GeneralActivityInjector, TermsAndConditionsActivityInjector, EventCallback, AccountActivationInjector, BaseActivityInjector, CoachMarkActivityInjector, NewsActivityInjector, SearchActivityInjector, DashboardActivityInjector, ExternalIntentInjector, ConsumerInjector, FullscreenActivityInjector, MapActivityInjector, PickerActivityInjector, NavigationActivityInjector, LoadingScreenInjector, MatchConnectionRequestInjector, MatchConnectionRequestActivityInjector, MatchInterestsBaseInjector, MatchInterestsActivityInjector, ComponentInjector, NavHostActivityInjector, ContactActivityInjector, HelpActivityInjector, ProfileSettingsBaseInjector, ProfileSettingsActivityInjector, RoutingGatePickerInjector, RoutingGatePickerActivityInjector, TicketActivityInjector, ScheduleActivityInjector, SubjectInjector, TopicSwitcherInjector, ArticleActivityComponent, ArticleActivityInjector, EditionDetailActivityComponent, EditionDetailActivityInjector, ActivityInjector, AvailabilityInjector, AvailabilityActivityInjector, EditCalendarEntryInjector, EditCalendarEntryActivityInjector, ItemPickerActivityInjector, ItemPickerInjector, LocationPickerActivityInjector, LocationPickerBaseInjector, de.elmenex.messeapp.core.presentation.profile.BaseActivityInjector, EditUserProfileActivityInjector, PickUserActivityBaseInjector, PickUserActivityInjector, CameraSetupInjector, CameraActivityInjector, SelfiePreviewInjector, PreviewActivityInjector {
}
