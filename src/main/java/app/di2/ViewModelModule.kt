/*
 * Registers seventeen view models with Hilt through two parallel lists. The abstract module binds
 * each concrete class into the view-model component's map as a ViewModel, so a Hilt factory can
 * build it with its injected constructor arguments. The nested KeyModule, installed in the
 * activity-retained component, puts the same seventeen classes into a key set with the value true.
 * Hilt's default factories check that set to decide whether a requested class is one they build. A
 * class bound here but missing from the key set is not recognised by those factories, so adding a
 * view model means adding an entry to both lists.
 */
package app.di2

import androidx.lifecycle.ViewModel
import app.permission.viewmodel.PermissionCoordinatorViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey
import de.elmenex.messeapp.core.feature.notification.presentation.NotificationListsViewModel
import de.elmenex.messeapp.core.feature.startpage.presentation.StartPageViewModel
import de.elmenex.messeapp.core.feature.userconsent.UserConsentViewModel
import de.elmenex.messeapp.core.fragments.match.MatchRequestListViewModel
import de.elmenex.messeapp.core.fragments.permission.viewmodel.PermissionHandlingViewModel
import de.elmenex.messeapp.core.presentation.appointments.filter.ScheduleFilterViewModel
import de.elmenex.messeapp.core.presentation.appointments.list.ScheduleViewModel
import de.elmenex.messeapp.core.presentation.chat.chatpage.ChatViewModel
import de.elmenex.messeapp.core.presentation.chat.conversationlist.ConversationListViewModel
import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel
import de.elmenex.messeapp.core.presentation.debug.localnotification.LocalNotificationDebugMenuViewModel
import de.elmenex.messeapp.core.presentation.profile.pages.EditUserProfileAttributesViewModel
import de.elmenex.messeapp.core.presentation.profile.pages.EditUserProfileFavoritesViewModel
import de.elmenex.messeapp.core.presentation.profile.pages.EditUserProfileInterestsViewModel
import de.elmenex.messeapp.core.selfiecam.CameraViewModel
import de.elmenex.messeapp.core.solrarix.options.data.GMSolraRixOptionsViewModel

/**
 * Puts the view models that take constructor injection into the map HiltViewModelFactory reads, so
 * that the Hilt default factory of an activity or fragment builds them in the view-model component.
 */
@Module
@InstallIn(ViewModelComponent::class)
abstract class ViewModelModule {
    @Binds @IntoMap @LazyClassKey(CameraViewModel::class) @HiltViewModelMap
    abstract fun bindCameraViewModel(viewModel: CameraViewModel): ViewModel

    /**
     * The view-model component creates a new instance each time a ViewModelStore asks for one. The
     * store, not this module, keeps that instance across configuration changes.
     */
    @Binds @IntoMap @LazyClassKey(ChatViewModel::class) @HiltViewModelMap
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(ConversationListViewModel::class) @HiltViewModelMap
    abstract fun bindConversationListViewModel(viewModel: ConversationListViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(DebugMenuViewModel::class) @HiltViewModelMap
    abstract fun bindDebugMenuViewModel(viewModel: DebugMenuViewModel): ViewModel

    /**
     * Keys are exact classes, so a lookup for a superclass or a subclass of one of these view
     * models finds no entry.
     */
    @Binds @IntoMap @LazyClassKey(EditUserProfileAttributesViewModel::class) @HiltViewModelMap
    abstract fun bindEditUserProfileAttributesViewModel(viewModel: EditUserProfileAttributesViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(EditUserProfileFavoritesViewModel::class) @HiltViewModelMap
    abstract fun bindEditUserProfileFavoritesViewModel(viewModel: EditUserProfileFavoritesViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(EditUserProfileInterestsViewModel::class) @HiltViewModelMap
    abstract fun bindEditUserProfileInterestsViewModel(viewModel: EditUserProfileInterestsViewModel): ViewModel

    /**
     * Each entry's key class and its parameter type are written separately. A mismatch would file
     * the binding under the wrong class, so both must be changed together.
     */
    @Binds @IntoMap @LazyClassKey(GMSolraRixOptionsViewModel::class) @HiltViewModelMap
    abstract fun bindGMSolraRixOptionsViewModel(viewModel: GMSolraRixOptionsViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(LocalNotificationDebugMenuViewModel::class) @HiltViewModelMap
    abstract fun bindLocalNotificationDebugMenuViewModel(viewModel: LocalNotificationDebugMenuViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(MatchRequestListViewModel::class) @HiltViewModelMap
    abstract fun bindMatchRequestListViewModel(viewModel: MatchRequestListViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(NotificationListsViewModel::class) @HiltViewModelMap
    abstract fun bindNotificationListsViewModel(viewModel: NotificationListsViewModel): ViewModel

    /**
     * This class comes from a different package than most of the others. The map ignores packages
     * because lookups go by the fully qualified class name.
     */
    @Binds @IntoMap @LazyClassKey(PermissionCoordinatorViewModel::class) @HiltViewModelMap
    abstract fun bindPermissionCoordinatorViewModel(viewModel: PermissionCoordinatorViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(PermissionHandlingViewModel::class) @HiltViewModelMap
    abstract fun bindPermissionHandlingViewModel(viewModel: PermissionHandlingViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(ScheduleFilterViewModel::class) @HiltViewModelMap
    abstract fun bindScheduleFilterViewModel(viewModel: ScheduleFilterViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(ScheduleViewModel::class) @HiltViewModelMap
    abstract fun bindScheduleViewModel(viewModel: ScheduleViewModel): ViewModel

    @Binds @IntoMap @LazyClassKey(StartPageViewModel::class) @HiltViewModelMap
    abstract fun bindStartPageViewModel(viewModel: StartPageViewModel): ViewModel

    /**
     * The entries are sorted by class name in the same order as KeyModule below. The order has no
     * effect on lookup, but it makes the two lists easy to compare line by line.
     */
    @Binds @IntoMap @LazyClassKey(UserConsentViewModel::class) @HiltViewModelMap
    abstract fun bindUserConsentViewModel(viewModel: UserConsentViewModel): ViewModel

    /**
     * The key set the Hilt factories check before they ask the view-model component for a model.
     */
    @Module
    @InstallIn(ActivityRetainedComponent::class)
    object KeyModule {
        @Provides @IntoMap @LazyClassKey(CameraViewModel::class) @HiltViewModelMap.KeySet
        fun cameraViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(ChatViewModel::class) @HiltViewModelMap.KeySet
        fun chatViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(ConversationListViewModel::class) @HiltViewModelMap.KeySet
        fun conversationListViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(DebugMenuViewModel::class) @HiltViewModelMap.KeySet
        fun debugMenuViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(EditUserProfileAttributesViewModel::class) @HiltViewModelMap.KeySet
        fun editUserProfileAttributesViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(EditUserProfileFavoritesViewModel::class) @HiltViewModelMap.KeySet
        fun editUserProfileFavoritesViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(EditUserProfileInterestsViewModel::class) @HiltViewModelMap.KeySet
        fun editUserProfileInterestsViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(GMSolraRixOptionsViewModel::class) @HiltViewModelMap.KeySet
        fun gMSolraRixOptionsViewModelKey(): Boolean = true

        /**
         * Each key function name matches its class, with the first letter lowercased.
         */
        @Provides @IntoMap @LazyClassKey(LocalNotificationDebugMenuViewModel::class) @HiltViewModelMap.KeySet
        fun localNotificationDebugMenuViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(MatchRequestListViewModel::class) @HiltViewModelMap.KeySet
        fun matchRequestListViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(NotificationListsViewModel::class) @HiltViewModelMap.KeySet
        fun notificationListsViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(PermissionCoordinatorViewModel::class) @HiltViewModelMap.KeySet
        fun permissionCoordinatorViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(PermissionHandlingViewModel::class) @HiltViewModelMap.KeySet
        fun permissionHandlingViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(ScheduleFilterViewModel::class) @HiltViewModelMap.KeySet
        fun scheduleFilterViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(ScheduleViewModel::class) @HiltViewModelMap.KeySet
        fun scheduleViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(StartPageViewModel::class) @HiltViewModelMap.KeySet
        fun startPageViewModelKey(): Boolean = true

        /**
         * This is the last key. Together the keys cover exactly the seventeen classes bound above,
         * in the same order.
         */
        @Provides @IntoMap @LazyClassKey(UserConsentViewModel::class) @HiltViewModelMap.KeySet
        fun userConsentViewModelKey(): Boolean = true
    }
}
