package de.elmenex.di;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import de.elmenex.hh.gigya.BrandingAccountActivationInfoFragment_GeneratedInjector;

import de.elmenex.messeapp.core.fragments.BlockData;
import de.elmenex.messeapp.core.fragments.CallbackRegistrar;
import de.elmenex.messeapp.core.fragments.ChildFragmentInjector;
import de.elmenex.messeapp.core.fragments.ContainerFragmentInjector;
import de.elmenex.messeapp.core.fragments.DetailPageListener;
import de.elmenex.messeapp.core.fragments.DialogFragmentInjector;
import de.elmenex.messeapp.core.fragments.FragmentCallback;
import de.elmenex.messeapp.core.fragments.FragmentViewInjector;
import de.elmenex.messeapp.core.fragments.ImageFragmentListener;
import de.elmenex.messeapp.core.fragments.ItemSelectListener;
import de.elmenex.messeapp.core.fragments.ListFragmentInjector;
import de.elmenex.messeapp.core.fragments.NewsWebFragmentInjector;
import de.elmenex.messeapp.core.fragments.PageLoadListener;
import de.elmenex.messeapp.core.fragments.PlanningItem;
import de.elmenex.messeapp.core.fragments.ProgressBarHostInjector;
import de.elmenex.messeapp.core.fragments.ProgressBarInjector;
import de.elmenex.messeapp.core.fragments.SelectionListener;
import de.elmenex.messeapp.core.fragments.ToolbarBinding;
import de.elmenex.messeapp.core.fragments.ViewBindingListener;
import de.elmenex.messeapp.core.fragments.ViewBoundFragmentListener;

import qrcode.AppStrings;

import galbeza.BaseTabbedFragment;
import galbeza.BaseTabbedListFragment;
import galbeza.FavoritesFragment;
import galbeza.GalbeZaItemFragment;
import galbeza.GalbeZaListFragment;
import galbeza.GalbeZaPageFragment;

public abstract class BrandingFragmentBase implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, BrandingAccountActivationInfoFragment_GeneratedInjector, organization.FragmentInjector, app.bridabex.FragmentComponentInjector, fragment.FragmentInjector, detailpage.DetailPageFragmentInjector, gallery.GalleryFragmentInjector, feed.FeedInjector, feed.FeedListInjector, feed.FeedDetailInjector, pdf.PdfFragmentInjector, app.inject.bindings.FragmentMembersInjector, app.ui.hilt.BottomSheetComponent, ui.FragmentComponent, de.elmenex.messeapp.core.fragments.PageSelectionListener, de.elmenex.messeapp.core.fragments.FragmentInjector, de.elmenex.messeapp.core.fragments.FragmentBaseInjector, DetailPageListener, ContainerFragmentInjector, PageLoadListener, ItemSelectListener, ViewBoundFragmentListener, ImageFragmentListener, PlanningItem, BlockData, ChildFragmentInjector, FragmentCallback, ListFragmentInjector, ToolbarBinding, DialogFragmentInjector, CallbackRegistrar, NewsWebFragmentInjector, SelectionListener, ViewBindingListener, ProgressBarInjector, ProgressBarHostInjector, FragmentViewInjector, overlay.OverlayInjector, overlay.OverlayFragmentInjector, selnorio.QrScannerInjector, selnorio.QrResultInjector, selnorio.QrCodeInjector, selnorio.QrFragmentInjector, selnorio.QrDialogInjector, app.onboarding.injectors.EditInterestsFragmentInjector, app.onboarding.injectors.EditRootInterestsFragmentInjector, app.onboarding.injectors.OnboardingDataScreenFragmentInjector, app.onboarding.injectors.OnboardingInterestsFragmentInjector, app.onboarding.injectors.OnboardingOrganizationFavoritesFragmentInjector, app.onboarding.injectors.OnboardingPersonaFragmentInjector, app.onboarding.injectors.OnboardingRootInterestsFragmentInjector, app.onboarding.injectors.OnboardingStartFragmentInjector, permission.PermissionFragmentInjector, permission.PermissionDialogInjector, bluetooth.BluetoothFragmentInjector, bluetooth.BluetoothScanInjector, bluetooth.BluetoothConnectInjector, app.fragments.hilt.BaseFragmentInjector, app.fragments.hilt.ViewFragmentInjector, qrcode.QrCodeFragmentInjector, qrcode.QrCodeScanInjector, qrcode.QrCodeResultInjector, AppStrings, galbeza.GalbeZaInjector, galbeza.GalbeZaDetailInjector, galbeza.GalbeZaFragmentInjector, galbeza.GalbeZaOverviewInjector, galbeza.GalbeZaSelectionInjector, galbeza.GalbeZaScheduleInjector, FavoritesFragment, GalbeZaListFragment, BaseTabbedFragment, GalbeZaPageFragment, BaseTabbedListFragment, GalbeZaItemFragment, syviria.SyviRiaInjector, syviria.SyviRiaUnlockInjector, syviria.SyviRiaSetupInjector, syviria.SyviRiaDetailInjector, de.elmenex.messeapp.core.fragments.user.UserFragmentInjector, de.elmenex.messeapp.core.fragments.user.UserListFragmentInjector, de.elmenex.messeapp.core.fragments.user.UserViewFragmentInjector, app.obrevo.SolrarixFragmentInjector, hallplanfilter.SolrarixFilterInjector, hallplanmap.FragmentComponent, app.quanolix.SolraRixMapInjector, hallplanoptions.SolrarixOptionsInjector, app.magazine.ArticleFragmentComponent, app.magazine.GeneratedArticleFragmentComponent, app.magazine.EditionsGridFragmentComponent, app.magazine.GeneratedEditionsGridFragmentComponent, injection.FragmentInjector, de.elmenex.messeapp.core.presentation.appointments.edit.EditCalendarEntryFragmentInjector, schedulefilter.ScheduleFilterFragmentInjector, schedule.ScheduleFragmentInjector, chat.ChatFragmentInjector, chatlist.ChatListInjector, chatlist.ChatListItemInjector, extras.ExtrasFragmentInjector, extras.ExtrasDialogInjector, debugmenu.DebugMenuFragmentInjector, debug.FragmentInjector, app.debug.DialogInjector, debug.ComponentInjector, app.debug.ViewInjector, app.geofence.navigation.DebugMenuFragmentComponent, app.debug.notifications.PageInjector, app.debug.notifications.GeofenceDetailsInjector, app.debug.notifications.NotificationPageInjector, app.debug.notifications.ItemPageInjector, app.debug.notifications.DetailPageInjector, app.debug.notifications.ScreenInjector, notifications.FragmentComponent, de.elmenex.messeapp.core.presentation.itempicker.ItemPickerFragmentInjector, de.elmenex.messeapp.core.presentation.itempicker.ItemPickerListInjector, de.elmenex.messeapp.core.presentation.locationpicker.LocationPickerInjector, de.elmenex.messeapp.core.presentation.locationpicker.LocationPickerFragmentInjector, de.elmenex.messeapp.core.presentation.profile.EditUserProfileFragmentInjector, de.elmenex.messeapp.core.presentation.profile.LoadingEditUserProfileFragmentInjector, attributes.AttributesFragmentInjector, attributes.AttributeListInjector, attributes.AttributeDetailInjector, attributes.AttributeEditInjector, attributes.AttributeGroupInjector, attributes.AttributePickerInjector, attributes.AttributeValueInjector, consent.FragmentComponent, de.elmenex.messeapp.core.presentation.userpicker.PickUserFragmentBaseInjector, de.elmenex.messeapp.core.presentation.userpicker.PickUserFragmentInjector, video.VideoFragmentInjector, sectionviews.SectionsFragmentInjector, sectionviews.SectionsListInjector, help.HelpFragmentInjector {
}
