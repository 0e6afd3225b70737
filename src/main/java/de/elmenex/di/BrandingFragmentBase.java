/*
 * Fragment-level Dagger subcomponent; Dagger generates a subclass that implements the abstract
 * methods of the interfaces listed on the class. Its builder is bound in BuilderModule, which
 * BrandingActivityBase lists among its modules, so each instance is created from an activity
 * component. Because this class lists no modules of its own, every binding it injects is resolved
 * through that activity component and its ancestors.
 */
package de.elmenex.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

import de.elmenex.hh.gigya.BrandingAccountActivationInfoFragment_GeneratedInjector;

import de.elmenex.messeapp.core.fragments.CallbackRegistrar;
import de.elmenex.messeapp.core.fragments.ChildFragmentInjector;
import de.elmenex.messeapp.core.fragments.ContainerFragmentInjector;
import de.elmenex.messeapp.core.fragments.DetailPageListener;
import de.elmenex.messeapp.core.fragments.DialogFragmentInjector;
import de.elmenex.messeapp.core.fragments.FragmentCallback;
import de.elmenex.messeapp.core.fragments.ImageFragmentListener;
import de.elmenex.messeapp.core.fragments.InfoPageFragmentComponent;
import de.elmenex.messeapp.core.fragments.ItemSelectListener;
import de.elmenex.messeapp.core.fragments.LayoutFragmentComponent;
import de.elmenex.messeapp.core.fragments.NewsWebFragmentInjector;
import de.elmenex.messeapp.core.fragments.PageLoadListener;
import de.elmenex.messeapp.core.fragments.PrivacySettingsComponent;
import de.elmenex.messeapp.core.fragments.ProgressBarHostInjector;
import de.elmenex.messeapp.core.fragments.ProgressBarInjector;
import de.elmenex.messeapp.core.fragments.SelectionListener;
import de.elmenex.messeapp.core.fragments.ViewBindingListener;
import de.elmenex.messeapp.core.fragments.ViewBoundFragmentListener;

@FragmentScoped
@Subcomponent
public abstract class BrandingFragmentBase implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, BrandingAccountActivationInfoFragment_GeneratedInjector, app.bluetooth.PermissionFragment_GeneratedInjector, app.bluetooth.BluetoothPermissionFragment_GeneratedInjector, permission.view.PermissionHandlingFragment_GeneratedInjector, permission.view.PermissionCoordinatorFragment_GeneratedInjector, pdfpage.presentation.PdfPageFragment_GeneratedInjector, app.bridabex.FragmentComponentInjector, app.hilt.fragment.FragmentInjector, app.feed.NotificationListFragment_GeneratedInjector, app.feed.NotificationListsFragment_GeneratedInjector, app.qrcode2.QrCodeScannerFragment_GeneratedInjector, app.qrcode2.SyviRiaUnlockFragment_GeneratedInjector, syviria.SyviRiaUnlockMethodFragment_GeneratedInjector, app.inject.bindings.FragmentMembersInjector, app.ui.hilt.BottomSheetComponent, app.ui.hilt.FragmentComponent, de.elmenex.messeapp.core.fragments.PageSelectionListener, de.elmenex.messeapp.core.fragments.FragmentInjector, de.elmenex.messeapp.core.fragments.NewsStoriesFragmentInjector, de.elmenex.messeapp.core.fragments.FragmentComponent, de.elmenex.messeapp.core.fragments.FragmentInjectionComponent, DetailPageListener, ContainerFragmentInjector, PageLoadListener, ItemSelectListener, ViewBoundFragmentListener, ImageFragmentListener, InfoPageFragmentComponent, LayoutFragmentComponent, PrivacySettingsComponent, ChildFragmentInjector, FragmentCallback, DialogFragmentInjector, CallbackRegistrar, NewsWebFragmentInjector, SelectionListener, ViewBindingListener, ProgressBarInjector, ProgressBarHostInjector, selnorio.MatchFragmentComponent, selnorio.MatchTabsFragmentComponent, app.onboarding.injectors.EditInterestsFragmentInjector, app.onboarding.injectors.EditRootInterestsFragmentInjector, app.onboarding.injectors.OnboardingDataScreenFragmentInjector, app.onboarding.injectors.OnboardingInterestsFragmentInjector, app.onboarding.injectors.OnboardingOrganizationFavoritesFragmentInjector, app.onboarding.injectors.OnboardingPersonaFragmentInjector, app.onboarding.injectors.OnboardingRootInterestsFragmentInjector, app.onboarding.injectors.OnboardingStartFragmentInjector, app.fragments.hilt.BaseFragmentInjector, app.fragments.hilt.ViewFragmentInjector, app.obrevo.SolrarixFragmentInjector, app.quanolix.FragmentComponent, app.quanolix.SolraRixMapInjector, app.magazine.ArticleFragmentComponent, app.magazine.GeneratedArticleFragmentComponent, app.magazine.EditionsGridFragmentComponent, app.magazine.GeneratedEditionsGridFragmentComponent, app.injection.FragmentInjector, app.injection.ConversationListInjector, de.elmenex.messeapp.core.presentation.appointments.edit.EditCalendarEntryFragmentInjector, debugmenu.DebugMenuFragmentInjector, app.debug.FragmentInjector, app.debug.DialogInjector, app.debug.ComponentInjector, app.debug.ViewInjector, app.geofence.navigation.DebugMenuFragmentComponent, app.debug.notifications.PageInjector, app.debug.notifications.GeofenceDetailsInjector, app.debug.notifications.NotificationPageInjector, app.debug.notifications.ItemPageInjector, app.debug.notifications.DetailPageInjector, app.debug.notifications.ScreenInjector, app.debug.notifications.FragmentComponent, de.elmenex.messeapp.core.presentation.profile.EditUserProfileFragmentInjector, de.elmenex.messeapp.core.presentation.profile.LoadingEditUserProfileFragmentInjector, profile.attributes.EditUserProfileAttributesFragmentInjector, profile.attributes.EditUserProfileBasicInfoFragmentInjector, profile.attributes.EditUserProfileContactFragmentInjector, profile.attributes.EditUserProfileInterestsFragmentInjector, profile.attributes.EditUserProfileSocialsFragmentInjector, profile.attributes.InterestGridFragmentInjector, profile.attributes.PersonaFragmentInjector, app.consent.optin.FragmentComponent, de.elmenex.messeapp.core.presentation.userpicker.PickUserFragmentBaseInjector, de.elmenex.messeapp.core.presentation.userpicker.PickUserFragmentInjector, de.elmenex.messeapp.core.presentation.itempicker.ItemPickerFragmentInjector, chatlist.ChatListInjector, detailpage.DetailPageFragmentInjector, app.ui.sections.SectionsFragmentInjector {
  // Dagger generates the implementation; FragmentComponentBuilder supplies the methods that take
  // the Fragment instance and build the component.
  @Subcomponent.Builder
  interface Builder extends FragmentComponentBuilder {
  }

  /**
   * Lets the activity component hand out this component's builder.
   */
  @Module(subcomponents = BrandingFragmentBase.class)
  interface BuilderModule {
    @Binds
    FragmentComponentBuilder bind(Builder builder);
  }
}
