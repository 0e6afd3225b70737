/*
 * Coordinates the app's data updates. It keeps a persisted set of reasons why local data is stale
 * and decides from it whether an update must be shown. It then runs the update either through a
 * background service or in-process. An in-process update loads webservice descriptors with a load
 * task, and its onLoaded callback starts an async Realm transaction in which the downloader serves
 * as the transaction and both callbacks. Two completions must meet: download callbacks set result
 * and the RealmUpdateFinishedEvent sets updateResult, and whichever comes second calls
 * finishUpdate. Separately, it estimates pending download size with HEAD requests and builds a
 * combined tag.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import app.config.DynamicConfigProvider;
import app.config.ScreenHost;
import app.data.realm.FileEntry;
import app.data.realm.FileStore;
import app.extensions.NetworkUtilsKt;
import app.geofence3.ForegroundServiceStarter;
import app.quanolix.SolraRixDataManager;
import app.notifications2.NotificationTemplateStarter;
import app.res.AppGlobals;
import app.res.OnboardingConfig;
import de.elmenex.di.R;
import app.res.Topic;
import app.res.TopicManager;

import de.elmenex.messeapp.core.activities.BaseActivity;
import de.elmenex.messeapp.core.activities.LoadingScreenActivity;
import de.elmenex.messeapp.core.datamigration.DataMigrationTask;
import de.elmenex.messeapp.core.tools.KeyValueStore;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.DataUpdateService;
import de.elmenex.messeapp.core.update.NewDataAvailableResult;
import de.elmenex.messeapp.core.update.json.JsonS3Webservice;
import de.elmenex.messeapp.core.update.json.JsonWebservice;
import de.elmenex.messeapp.core.update.json.NavigationFileGroupJson;
import de.elmenex.messeapp.core.update.json.NavigationFileJson;
import de.elmenex.messeapp.core.update.json.NavigationWebserviceResponse;
import de.elmenex.messeapp.core.update.xml.XmlWebservice;

import download.FileDownloadTask;
import download.Webservice;
import download.WebserviceDescriptor;
import download.WebserviceLoadTask;

import events.ProgressUpdateEvent;
import events.RealmUpdateFinishedEvent;
import events.UpdateFinishedEvent;

import geofence4.GeofenceParser;


import dagger.Lazy;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission4.GeoFenceAvailability;

import retrofit2.Call;
import retrofit2.Response;

import sponsor.SponsorEntry;
import sponsor.SponsorsResponse;

import app.error.MessageException;

/**
 * Listens to both the webservice load task and the download transaction, so callbacks from both
 * phases of an update land on this one singleton and share its fields.
 */
@Singleton
public class UpdateManager implements WebserviceLoadTask.WebserviceListener, FileDownloadTask.DownloadCallback {
	/**
	 * FULL and NEWS are passed by the public start methods. FORCE_UPDATE is only added as an extra
	 * downloader mode, and EMERGENCY_SUPPLY is switched to after a repeated Realm update error.
	 */
	public enum UpdateType {
		FULL, NEWS, FORCE_UPDATE, EMERGENCY_SUPPLY, TOPIC_SWITCHER,
	}

	/**
	 * Stored by constant name under "pendingUpdateStatus", so renaming a constant makes valueOf
	 * throw when an old stored set is read.
	 */
	public enum InvalidReason {
		ENVIRONMENT_INVALID,
		LANGUAGE_INVALID,
		NO_DATA,
	}

	/**
	 * A single mutable instance is shared with observers through stateLiveData and reposted after
	 * each change, so observers always receive the same object.
	 */
	public static class UpdateState
	{
		public enum Phase
		{
			RUNNING,
			INCOMPLETE,
			DONE,
		}

		/**
		 * Set to RUNNING when the main activity is started, to INCOMPLETE during the first
		 * webservice retry, and back to DONE by resetState.
		 */
		public Phase phase = Phase.DONE;
		public String message = null;
	}

	/**
	 * Outcome of the download side. Null means no download callback has arrived yet, and STARTED
	 * makes onRealmUpdateFinishedEvent leave finishUpdate to a later download callback.
	 */
	private enum Result {STARTED, SUCCESS, ERROR, CANCELED, }

	public interface UpdateDialogCallback {
		void onResult(boolean updateNow);
	}

	private static final String TAG = "k";

	/**
	 * Set when DataUpdateService is started and cleared only by resetState, so a started service
	 * blocks new updates until finishUpdate runs here.
	 */
	private boolean serviceRunning;
	/**
	 * Cleared early on the first webservice failure so that startUpdate accepts the retry.
	 */
	private boolean running;
	private Result result;
	/**
	 * Status taken from the RealmUpdateFinishedEvent. A non-null value tells download callbacks
	 * that the Realm side has already finished.
	 */
	private UpdateStatus updateResult;
	/**
	 * Weak, so this singleton does not keep a dismissed dialog and its context reachable.
	 */
	private WeakReference<AlertDialog> dialogRef;
	private RealmAsyncTask realmSubscription;
	private boolean showProgress;
	private boolean showNotification;
	/**
	 * Base text for progress events with append set. Only non-append messages replace it.
	 */
	private String lastProgressMessage;
	/**
	 * Loaded lazily from preferences. Every change is written back through savePendingStatus.
	 */
	private EnumSet<InvalidReason> invalidReasons;
	private UpdateTransaction downloader;
	private Realm realm;
	public @Inject NotificationTemplateStarter cacheManager;
	public UpdateState state = new UpdateState();
	public MutableLiveData<UpdateState> stateLiveData = new MutableLiveData<>(state);

	private ScreenHost contextProvider;
	private Provider<Realm> realmProvider;
	private TopicManager configHolder;
	private Provider<WebserviceLoadTask> updateTaskProvider;
	private Provider<UpdateTransaction> downloaderProvider;
	private Provider<JsonWebservice> jsonWebserviceProvider;
	private Provider<JsonS3Webservice> s3WebserviceProvider;
	private Provider<XmlWebservice> xmlWebserviceProvider;
	private KeyValueStore preferenceStore;
	private DynamicConfigProvider notifier;
	public @Inject Lazy<SolraRixDataManager> settingsProvider;
	public @Inject Lazy<GeoFenceAvailability> pendingSyncProvider;
	public @Inject Lazy<ForegroundServiceStarter> cleanupProvider;

	@Inject
	UpdateManager(ScreenHost contextProvider, Provider<Realm> realmProvider, TopicManager configHolder,
			Provider<WebserviceLoadTask> updateTaskProvider, Provider<UpdateTransaction> downloaderProvider,
			Provider<JsonWebservice> jsonWebserviceProvider, Provider<JsonS3Webservice> s3WebserviceProvider,
			Provider<XmlWebservice> xmlWebserviceProvider, KeyValueStore preferenceStore, DynamicConfigProvider notifier) {
		this.contextProvider = contextProvider;
		this.realmProvider = realmProvider;
		this.configHolder = configHolder;
		this.updateTaskProvider = updateTaskProvider;
		this.downloaderProvider = downloaderProvider;
		this.jsonWebserviceProvider = jsonWebserviceProvider;
		this.s3WebserviceProvider = s3WebserviceProvider;
		this.xmlWebserviceProvider = xmlWebserviceProvider;
		this.preferenceStore = preferenceStore;
		this.notifier = notifier;

		// invalidReasons is still null here, so this call builds the set from preferences before
		// the bus can deliver any event.
		this.invalidReasons = getInvalidReasons();

		EventBus.getDefault().register(this);
	}

	/**
	 * Builds the set once and returns the cached set afterwards. A missing preference key means
	 * nothing was ever saved, so NO_DATA is added and saved, which creates the key. For example, a
	 * stored set {"LANGUAGE_INVALID"} yields {LANGUAGE_INVALID}.
	 */
	public EnumSet<InvalidReason> getInvalidReasons() {
		if (invalidReasons == null) {
			invalidReasons = EnumSet.noneOf(InvalidReason.class);

			// resetWithReason needs the empty set created just above, because it clears and adds
			// to invalidReasons.
			if (!AppUtils.getPreferences().contains("pendingUpdateStatus")) {
				// never updated before
				resetWithReason(InvalidReason.NO_DATA);
			}
			else {
				// fromIterable without a scheduler emits synchronously, so the set is filled
				// before this method returns.
				Observable.fromIterable(AppUtils.getPreferences().getStringSet("pendingUpdateStatus", new HashSet<>()))
						.subscribe(reason -> invalidReasons.add(InvalidReason.valueOf(reason)));
			}
		}

		return invalidReasons;
	}

	/**
	 * Depends on invalidReasons having been built, which the constructor does.
	 */
	public boolean hasNoInvalidReasons() {
		return invalidReasons.isEmpty();
	}

	/**
	 * Verwirft alle bisherigen Invalid-Gründe und setzt nur den übergebenen.
	 */
	public void resetWithReason(InvalidReason reason) {
		invalidReasons.clear();
		addInvalidReasonAndSave(reason);
	}

	/**
	 * Entscheidet, ob ein Update durchgeführt werden muss.
	 */
	public boolean shouldShowUpdate() {
		SharedPreferences preferences = AppUtils.getPreferences();

		// Runs first so that a changed device language adds LANGUAGE_INVALID before canSkipUpdate
		// reads the reasons.
		checkDeviceLanguage(preferences);

		if (!canSkipUpdate()) {
			return true;
		}

		Topic topic = AppGlobals.getCache().getTopicManager().getCurrent();

		if (topic == null) {
			return false;
		}

		boolean showUpdate = !topic.isLoaded() && !topic.isEmergencySupply();
		// Defaults to 0 when nothing is stored, so any positive minimum counts as changed until
		// finishUpdate stores the current version code. For example, a stored 0 against a minimum
		// of 5 returns true even when the reasons allow skipping.
		int saveAppVersionCode = preferences.getInt("appVersionCode", 0);
		boolean versionHasChanged = saveAppVersionCode < AppGlobals.getCache().getConfig().getMinAppVersionCode();

		return showUpdate || versionHasChanged;
	}

	/**
	 * Prüft, ob die jetzige Device-Sprache sich von der zuletzt gespeicherten unterscheidet.
	 */
	private void checkDeviceLanguage(SharedPreferences preferences) {
		String lastDeviceLanguage = preferences.getString("lastDeviceLanguage", null);
		String currentDeviceLanguage = AppUtils.getDefaultLanguage();

		// On first run the stored value is null, so the current language is stored and
		// LANGUAGE_INVALID is added. The comparison ignores case, so "DE" against "de" adds
		// nothing.
		if (lastDeviceLanguage == null || !lastDeviceLanguage.equalsIgnoreCase(currentDeviceLanguage)) {
			preferences.edit().putString("lastDeviceLanguage", currentDeviceLanguage).apply();
			addInvalidReasonAndSave(InvalidReason.LANGUAGE_INVALID);
		}
	}

	/**
	 * A topic in emergency supply may skip despite other reasons, but not if language or
	 * environment is invalid. For example, {NO_DATA} with an emergency topic returns true, while
	 * {LANGUAGE_INVALID} returns false.
	 */
	public boolean canSkipUpdate() {
		Topic topic = AppGlobals.getCache().getTopicManager().getCurrent();

		if (topic != null) {
			return hasNoInvalidReasons() || (topic.isEmergencySupply() && !hasLanguageOrEnvironmentInvalid());
		}

		return hasNoInvalidReasons();
	}

	private boolean hasLanguageOrEnvironmentInvalid() {
		return invalidReasons.contains(InvalidReason.LANGUAGE_INVALID)
				|| invalidReasons.contains(InvalidReason.ENVIRONMENT_INVALID);
	}

	/**
	 * EnumSet ignores duplicates, so re-adding a reason only rewrites the same stored set.
	 */
	public void addInvalidReasonAndSave(InvalidReason reason) {
		invalidReasons.add(reason);
		savePendingStatus();
	}

	public void showDefaultUpdateDialog() {
		showUpdateDialog(null);
	}

	public void showUpdateDialog(@Nullable UpdateDialogCallback callback) {
		// The config's isShowAds value is what decides whether the dialog is cancelable and
		// whether it gets the second button.
		createUpdateDialog(AppGlobals.getCache().getConfig().isShowAds(), callback);
	}

	public void createUpdateDialog(boolean forceDataUpdate, @Nullable UpdateDialogCallback callback) {
		// Returns without creating a second dialog while the previous one is still showing.
		final AlertDialog existingDialog = this.dialogRef == null ? null : this.dialogRef.get();

		if (existingDialog != null && existingDialog.isShowing()) {
			return;
		}

		Context context = this.contextProvider.getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(forceDataUpdate);

		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogLayout = inflater.inflate(R.layout.dialog_update, null);

		builder.setView(dialogLayout);

		// Sets the title only when the resource text is non-empty, so an empty string resource
		// gives a dialog without a title.
		if (!AppUtils.isEmpty(AppUtils.getResourceString(R.string.update_dialog_title))) {
			builder.setTitle(R.string.update_dialog_title);
		}

		TextView md2Text = dialogLayout.findViewById(R.id.md2_text);
		md2Text.setText(R.string.update_dialog_text);
		md2Text.setOnClickListener(new de.elmenex.messeapp.core.tools.DevMenuClickListener(false));
		// The positive button starts the full data service through onDialogSkip and reports false
		// to the callback.
		builder.setPositiveButton(AppUtils.getResourceString(R.string.update_now), (dialog, which) -> onDialogSkip(callback, dialog, which));

		// Only a cancelable dialog gets the second button. That button reports true and starts
		// nothing.
		if (forceDataUpdate) {
			builder.setNegativeButton(AppUtils.getResourceString(R.string.update_cancel),
					(dialog, which) -> onDialogConfirm(callback, dialog, which));
		}

		final AlertDialog dialog = builder.create();

		dialog.setCanceledOnTouchOutside(forceDataUpdate);
		dialog.show();

		// Kept weakly after show() for the duplicate check above. resetState drops it.
		this.dialogRef = new WeakReference<>(dialog);
	}

	private void onDialogSkip(@Nullable UpdateDialogCallback callback, DialogInterface dialog, int which) {
		dialog.cancel();

		// The returned flag is ignored. The service is not started when any update is already
		// running.
		this.startFullService();

		if (callback != null) {
			callback.onResult(false);
		}
	}

	private static void onDialogConfirm(@Nullable UpdateDialogCallback callback, DialogInterface dialog, int which) {
		dialog.cancel();

		if (callback != null) {
			callback.onResult(true);
		}
	}

	public boolean isUpdating() {
		return this.serviceRunning || this.running;
	}

	public boolean startFullUpdate() {
		return this.startUpdate(this.contextProvider.getContext(), UpdateType.FULL, false);
	}

	public boolean startFullService() {
		return this.startDataService(this.contextProvider.getContext(), UpdateType.FULL, false);
	}

	public boolean startNewsUpdate(boolean showProgress) {
		return this.startUpdate(this.contextProvider.getContext(), UpdateType.NEWS, showProgress);
	}

	/**
	 * resetStorage wipes data only when language or environment is invalid. Otherwise this is a
	 * plain full update.
	 */
	public boolean resetAndStartUpdate(boolean showProgress) {
		this.resetStorage();
		return this.startUpdate(this.contextProvider.getContext(), UpdateType.FULL, showProgress);
	}

	public boolean startNewsService() {
		return this.startDataService(this.contextProvider.getContext(), UpdateType.NEWS, false);
	}

	public boolean startNewsServiceWithMode(boolean silentMode) {
		return this.startDataService(this.contextProvider.getContext(), UpdateType.NEWS, silentMode);
	}

	/**
	 * Refuses while either kind of update runs. The extras tell the service whether this is a news
	 * update, whether it runs silently and whether to show a notification.
	 */
	private boolean startDataService(Context context, UpdateType updateType, boolean silentMode) {
		if (this.serviceRunning || this.running) {
			return false;
		}

		this.serviceRunning = true;
		AppUtils.setKeepScreenOn(true);

		Intent updateIntent = new Intent(context, DataUpdateService.class);
		updateIntent.putExtra("newsUpdate", (updateType == UpdateType.NEWS));
		updateIntent.putExtra("silentMode", silentMode);
		updateIntent.putExtra("showNotification", this.showNotification);
		context.startService(updateIntent);
		return true;
	}

	private WebserviceLoadTask updateTask;
	private boolean retried;

	private UpdateType updateType;

	/**
	 * Returns false only when an in-process update is already running.
	 */
	private boolean startUpdate(Context context, UpdateType updateType, boolean showProgress) {
		if (this.running) {
			return false;
		}

		// Offline still counts as handled and returns true. The OFFLINE status goes out as an
		// event, and because postResult turns a null result into CANCELED,
		// onRealmUpdateFinishedEvent finishes the update at once.
		if (!AppUtils.isNetworkAvailable()) {
			postResult(UpdateStatus.OFFLINE);
			return true;
		}

		this.running = true;
		this.showProgress = showProgress;
		this.updateType = updateType;

		// The service already turned the screen keep-on flag on when it started.
		if (!this.serviceRunning) {
			AppUtils.setKeepScreenOn(true);
		}

		if (context instanceof Activity) {
			postStartMainActivity((Activity) context, showProgress);
		}

		// A fresh task comes from the provider for each run, and this object receives its
		// onLoaded, onFailure and cancel callbacks.
		this.updateTask = this.updateTaskProvider.get();
		this.updateTask.start(updateType, this);
		return true;
	}

	private void postResult(UpdateStatus status) {
		RealmUpdateFinishedEvent event = new RealmUpdateFinishedEvent();
		event.status = status;

		// A missing download result is marked CANCELED so that the later check for STARTED lets
		// finishUpdate run.
		if (this.result == null) {
			this.result = Result.CANCELED;
		}

		EventBus.getDefault().post(event);
	}

	private void postStartMainActivity(final Activity activity, final boolean showProgress) {
		// Posting to the main looper lets callers on any thread start the activity.
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(() -> startMainActivity(activity, showProgress));
	}

	private void startMainActivity(Activity activity, boolean showProgress) {
		// Does nothing once the activity is finishing, so state stays unchanged in that case.
		if (activity.isFinishing()) {
			return;
		}

		this.state.phase = UpdateState.Phase.RUNNING;
		setProgressText(AppUtils.getResourceString(R.string.progressdialog_message));
    // The main activity is opened only when no blocking progress is shown and the caller is not
    // the loading screen. The update then continues in the background.
    if (!showProgress && !(activity instanceof LoadingScreenActivity)) {
			// Nutzer darf die App sofort benutzen => MainActivity starten
			Intent mainActivity = new Intent(activity, AppGlobals.appInstance.getMainActivityClass());

			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).startActivityLauncher.launch(mainActivity);
			}
			else {
				activity.startActivity(mainActivity);
			}
		}
	}

	/**
	 * Keeps an already open Realm, which happens on retries from onRealmUpdateFinishedEvent
	 * because those return before closing it.
	 */
	private void startDownload(Map<Webservice, WebserviceDescriptor> descriptors) {
		this.downloader = this.downloaderProvider.get();

		if (this.realm == null) {
			this.realm = this.realmProvider.get();
		}

		this.downloader.setUpdateMode(this.updateType);

		// With no invalid reasons and no failed last update, only descriptors marked parsed are
		// downloaded. For example, {A parsed, B not} leaves only A. Otherwise FORCE_UPDATE is
		// added and every descriptor is passed.
		if (hasNoInvalidReasons() && !AppUtils.getPreferences().getBoolean("lastUpdateFailed", false)) {
			this.downloader.setStatusMap(filterModified(descriptors));
		}
		else {
			this.downloader.addUpdateMode(UpdateType.FORCE_UPDATE);
			this.downloader.setStatusMap(descriptors);
		}

		this.downloader.setIgnoreCacheFlag(showProgress);
		// The downloader serves as transaction, success callback and error callback of the async
		// Realm transaction.
		this.realmSubscription = this.realm.executeTransactionAsync(this.downloader, this.downloader, this.downloader);
	}

	@Override
	public void onLoaded(Map<Webservice, WebserviceDescriptor> descriptors) {
		// Replaces any previous Realm with a fresh one before the download starts.
		this.realm = this.realmProvider.get();

		startDownload(descriptors);
	}

	@Override
	public void onSuccess() {
		this.result = Result.SUCCESS;

		// A realm of its own: the realm event may have closed this.realm before the download ends.
		if (this.pendingSyncProvider.get().hasActiveGeoFence()) {
			try (Realm realm = this.realmProvider.get()) {
				new GeofenceParser(realm).loadGeofences();
			}
		}

		this.notifier.loadConfig();

		// realm update has already finished
		if (this.updateResult != null) {
			finishUpdate();
		}
	}

	@Override
	public void onFailure() {
		// A single retried flag is shared with the Realm error retry, so one retry is allowed
		// across both kinds of failure until a successful update clears it.
		if (this.retried) {
			postResult(UpdateStatus.ERROR);
		}
		else {
			this.retried = true;
			this.state.phase = UpdateState.Phase.INCOMPLETE;
			this.stateLiveData.postValue(this.state);
			this.running = false;

			// Makes the retried startDownload skip filtering and force all descriptors.
			AppUtils.getPreferences().edit().putBoolean("lastUpdateFailed", true).apply();

			Log.i(TAG, "webservice loading error, retry");
			startUpdate(this.contextProvider.getContext(), this.updateType, this.showProgress);
		}
	}

	@Override
	public void onFailure(boolean networkError) {
		if (networkError) {
			Toast.makeText(this.contextProvider.getContext(), R.string.update_netzwerk_error, Toast.LENGTH_LONG)
					.show();
		}
		else {
			Toast.makeText(this.contextProvider.getContext(), R.string.update_daten_error, Toast.LENGTH_LONG).show();
		}

		// finishUpdate turns this into FILE_ERROR and drops SUCCESS from the posted status.
		this.result = Result.ERROR;

		// realm update has already finished
		if (this.updateResult != null) {
			finishUpdate();
		}
	}

	@Override
	public void onDownloadCancelled() {
		this.result = Result.CANCELED;

		// realm update has already finished
		if (this.updateResult != null) {
			finishUpdate();
		}
	}

	@Override
	public void onLoadCancelled() {
		this.postResult(UpdateStatus.CANCELED);
	}

	@Override
	public void onStart() {
		this.result = Result.STARTED;
	}

	/**
	 * Acts only when language or environment is invalid. It wipes the default Realm, then walks
	 * the siblings of the files directory, keeping "app" entries if the config asks for that.
	 * Other siblings lose everything on an environment change but keep user realm files on a
	 * language change. The files directory itself keeps both realm file sets.
	 */
	private void resetStorage() {

		Set<String> filesToIgnore = new HashSet<>(Arrays.asList("default.realm", "default.realm.lock",
				"default.realm.management"));
		Set<String> userRealmFiles = new HashSet<>(Arrays.asList("user_content.realm", "user_content.realm.lock",
				"user_content.realm.management"));

		if (invalidReasons.contains(InvalidReason.LANGUAGE_INVALID)
				|| invalidReasons.contains(InvalidReason.ENVIRONMENT_INVALID)) {

			try (Realm realm = realmProvider.get()) {
				realm.executeTransaction(Realm::deleteAll);
	            File rootPath = new File(AppUtils.getFilesPath());
	            File parentFile = rootPath.getParentFile();
	            File[] files = parentFile.listFiles();
	            // For example, with only LANGUAGE_INVALID, a sibling directory holding
	            // user_content.realm keeps that file. Its own delete then fails and only logs a
	            // warning.
	            for (File file : files) {
	                if (AppGlobals.getCache().getConfig().keepAppDirectory() && file.getAbsolutePath().endsWith("app")) {
	                    continue;
	                }

	                if (!file.getAbsolutePath().endsWith(rootPath.getName())) {
	                    if (invalidReasons.contains(InvalidReason.ENVIRONMENT_INVALID)) {
	                        deleteRecursively(file, Collections.emptySet());
	                    }
	                    else {
	                        deleteRecursively(file, userRealmFiles);
	                    }
	                }
	                else {
	                    Set<String> filesToKeep = new HashSet<>();
	                    filesToKeep.addAll(filesToIgnore);
	                    filesToKeep.addAll(userRealmFiles);
	                    deleteRecursively(file, filesToKeep);
	                }
	            }

				// Recreates the files directory after the loop may have emptied or removed it.
				AppUtils.initFilesDir();
			}

			
			AppUtils.getPreferences().edit().remove("loadedTopics").remove("IsLoggedIn").apply();
			this.preferenceStore.setValue(KeyValueStore.StoreKey.LATEST_NOTIFICATION_TEMPLATE_UPDATED_AT, "");
			
			// A failure while clearing the profile is swallowed so the rest of the reset still
			// runs.
			try {
				AppGlobals.getCache().getUserProfileStore().clearProfile(false);
			}
            catch (Exception ignored) {
			}
			
			// User realm content is erased only on an environment change. A language change keeps
			// it.
			if (invalidReasons.contains(InvalidReason.ENVIRONMENT_INVALID)) {
				try (Realm userRealm = AppGlobals.getCache().getUserRealm()) {
					userRealm.executeTransaction(Realm::deleteAll);
				}
			}

			// Leaves NO_DATA as the only reason, so a later resetStorage does nothing until
			// language or environment is marked invalid again.
			resetWithReason(InvalidReason.NO_DATA);
		}
	}

	/**
	 * Names are matched at every depth, not as paths. Children are deleted before their directory,
	 * and a kept child makes the directory's own delete fail and log a warning.
	 */
	private void deleteRecursively(File file, Set<String> filesToIgnore) {
		if (filesToIgnore.contains(file.getName())) {
			return;
		}

		if (file.isDirectory()) {
			for (File childFile : file.listFiles())
				deleteRecursively(childFile, filesToIgnore);
		}
		if (!file.delete()) {
			Log.w(TAG, "File konnte nicht gelöscht werden: " + file.getName());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onProgressUpdateEvent(final ProgressUpdateEvent e) {
		String progressMessage = null;
		
		// A positive resource id takes priority over the raw message text.
		if (e.messageResId > 0) {
			progressMessage = AppUtils.resolveStringReferences(e.messageResId);
		}
		else {
			progressMessage = e.message;
		}
		
		// Appends always go onto the last non-append message, not the previous output. For
		// example, "Loading" then appends " 50%" and " 60%" show "Loading 50%" and then "Loading
		// 60%".
		if (e.append) {
			progressMessage = this.lastProgressMessage + progressMessage; 
		}
		else {
			this.lastProgressMessage = progressMessage;  
		}
		
		this.setProgressText(progressMessage);
	}

	private void setProgressText(String text) {
		this.state.message = text;
		// postValue allows calls from any thread. Observers get the shared state object.
		this.stateLiveData.postValue(this.state);
	}

	/**
	 * NEWS updates run the two post-update migration modes below.
	 */
	private void runPostUpdateMigrations() {
		de.elmenex.messeapp.core.datamigration.DataMigrationManager.getInstance().startTasksForMode(
				DataMigrationTask.DataMigrationMode.AFTER_YOUTUBE_UPDATE);
		de.elmenex.messeapp.core.datamigration.DataMigrationManager.getInstance().startTasksForMode(
				DataMigrationTask.DataMigrationMode.AFTER_RSS_NEWS_UPDATE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRealmUpdateFinishedEvent(final RealmUpdateFinishedEvent e) {
		// Stored before the retry logic, so a retried download already sees lastUpdateFailed and
		// forces all descriptors.
		AppUtils.getPreferences().edit().putBoolean("lastUpdateFailed", (e.status != UpdateStatus.SUCCESS)).apply();

		Topic topic = this.configHolder.getCurrent();
		Context context = this.contextProvider.getContext();

		// Retry-Logik bei Fehler
		if (e.status == UpdateStatus.ERROR && topic != null) {
			if (!this.retried) {
				this.retried = true;
				Log.i(TAG, "update error, retry");
				if (context instanceof Activity) {
					postStartMainActivity((Activity) context, this.showProgress);
				}
				startDownload(this.downloader.getStatusMap());
				return;
			}
			else if (!topic.isLoaded() && this.updateType != UpdateType.EMERGENCY_SUPPLY) {
				Log.i(TAG, "update error, emergency supply");
				this.updateType = UpdateType.EMERGENCY_SUPPLY;
				if (context instanceof Activity) {
					postStartMainActivity((Activity) context, this.showProgress);
				}
				startDownload(Collections.emptyMap());
				return;
			}
		}

		if (this.realm != null) {
			this.realm.close();
		}

		this.updateResult = e.status;

		switch (e.status) {
			case SUCCESS:

				if (this.updateType == UpdateType.NEWS) {
					runPostUpdateMigrations();
				}
				else if (this.updateType == UpdateType.FULL) {
					de.elmenex.messeapp.core.datamigration.DataMigrationManager.getInstance().startTasksForMode(
							DataMigrationTask.DataMigrationMode.AFTER_FULL_UPDATE);
				}

				// The retry allowance is cleared only here, after a successful update.
				this.retried = false;
				break;
			case CANCELED:
				Toast.makeText(context, R.string.update_abgebrochen, Toast.LENGTH_LONG).show();
				break;
			case ERROR:
				Log.e(TAG, "update error", e.error);
				Toast.makeText(context, R.string.update_fehler, Toast.LENGTH_LONG).show();
				break;
			case OFFLINE:
				Toast.makeText(context, R.string.update_keine_netzwerk_verbindung, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}

		// SCHNELLE Webservice-Callbacks VOR RealmUpdateFinishedEvent
		if (this.result != Result.STARTED) {
			finishUpdate();
		}
	}

	private void finishUpdate() {
		// Requires updateResult to be set, because EnumSet.of rejects null. Every caller checks
		// this first.
		EnumSet<UpdateStatus> status = EnumSet.of(this.updateResult);
		Topic topic = this.configHolder.getCurrent();

		// Clears invalid reasons and marks the topic loaded only when both the download and the
		// Realm update succeeded.
		if (this.result == Result.SUCCESS && this.updateResult == UpdateStatus.SUCCESS) {
			clearAndSave();
			
			if (topic != null) {
				topic.setLoaded(true);
				topic.setEmergencySupply(false);
			}
		}

		// For an emergency run where both sides succeeded, the block above first clears the
		// emergency flag and this block sets it again. The status becomes {SUCCESS,
		// EMERGENCY_SUPPLY}.
		if (this.updateType == UpdateType.EMERGENCY_SUPPLY && this.updateResult == UpdateStatus.SUCCESS) {
			if (topic != null) {
				topic.setEmergencySupply(true);
			}

			status.add(UpdateStatus.EMERGENCY_SUPPLY);
		}

		// For example, a Realm SUCCESS with a download ERROR posts {FILE_ERROR}.
		if (this.result == Result.ERROR) {
			status.add(UpdateStatus.FILE_ERROR);
			status.remove(UpdateStatus.SUCCESS);
		}

		// Resets before the finish event is posted, so its listeners see isUpdating false and may
		// start a new update. The version code is stored for every outcome, which settles the
		// version check in shouldShowUpdate.
		resetState();
		AppUtils.setKeepScreenOn(false);
		AppUtils.getPreferences().edit().putInt("appVersionCode", AppUtils.getVersionCode()).apply();

		if (AppGlobals.getCache().getConfig().isSolraRixPreloadEnabled()) {
			this.settingsProvider.get().preloadDataAsync(true);
		}

		this.cleanupProvider.get().startForegroundIfAllowed();
		EventBus.getDefault().post(new UpdateFinishedEvent(new UpdateOutcome(status)));
	}

	public void clearAndSave() {
		invalidReasons.clear();
		savePendingStatus();
	}

	/**
	 * Leaves retried, lastProgressMessage and invalidReasons untouched, so those carry over into
	 * the next update.
	 */
	private void resetState() {
		this.running = false;
		this.serviceRunning = false;
		this.result = null;
		this.updateResult = null;
		this.dialogRef = null;
		this.realmSubscription = null;
		this.showProgress = false;
		this.showNotification = false;
		this.realm = null;
		this.downloader = null;
		this.updateTask = null;
		this.updateType = null;
		this.state.phase = UpdateState.Phase.DONE;
		this.state.message = null;
		stateLiveData.postValue(this.state);
	}

	/**
	 * An empty set is still written, so the key exists and getInvalidReasons no longer treats the
	 * app as never updated.
	 */
	private void savePendingStatus() {
		Set<String> save = new HashSet<>();
		Observable.fromIterable(this.invalidReasons).subscribe(reason -> save.add(reason.name()));

		AppUtils.getPreferences().edit().putStringSet("pendingUpdateStatus", save).apply();
	}

	/**
	 * Keeps only descriptors whose parsed flag is true and logs the URL of each one skipped.
	 */
	private Map<Webservice, WebserviceDescriptor> filterModified(Map<Webservice, WebserviceDescriptor> webservices) {
		Map<Webservice, WebserviceDescriptor> filteredDescriptors = new HashMap<>();

		for (Webservice service : webservices.keySet()) {
			final WebserviceDescriptor descriptor = webservices.get(service);

			if (descriptor.parsed) {
				filteredDescriptors.put(service, descriptor);
			}
			else {
				Log.i(TAG, "skip unmodified webservice: " + descriptor.url);
			}
		}

		return filteredDescriptors;
	}

	/**
	 * Blocks on network calls through execute(). Navigation and sponsors are checked with HEAD
	 * first, and their file lists are fetched only when the HEAD response reports a change. Any
	 * exception gives size 0 and an empty tag.
	 */
	public NewDataAvailableResult calculateDownloadSize() {
		JsonWebservice webservice = jsonWebserviceProvider.get();

		try {
			List<String> tags = new ArrayList<>();
			long size = 0;

			Response<Void> navigationHeadResponse = webservice.navigationHead().execute();

			if (NetworkUtilsKt.isModified(navigationHeadResponse.raw())) {
				size += NetworkUtilsKt.getContentLength(navigationHeadResponse.raw());
				tags.add(NetworkUtilsKt.getETag(navigationHeadResponse.raw()));
				Log.d(TAG, "navigation webservice download needed, size: " + size);
				size += checkNavigationFiles(webservice, tags);
			} else {
				Log.d(TAG, "navigation webservice up to date");
			}

			XmlWebservice xmlWebservice = this.xmlWebserviceProvider.get();
			Response<Void> sponsorHeadResponse = xmlWebservice.sponsorsHead().execute();

			if (NetworkUtilsKt.isModified(sponsorHeadResponse.raw())) {
				size += NetworkUtilsKt.getContentLength(sponsorHeadResponse.raw());
				tags.add(NetworkUtilsKt.getETag(sponsorHeadResponse.raw()));
				Log.d(TAG, "sponsor webservice download needed, size: " + size);
				size += checkSponsors(xmlWebservice, tags);
			} else {
				Log.d(TAG, "sponsor webservice up to date");
			}

			size += checkFullWebservices(tags) + checkS3Webservices(tags);

			// Sorting makes the combined tag independent of check order. For example, ["v2",
			// "abc", "10"] becomes "10abcv2".
			Collections.sort(tags);
			// The "" seed makes an empty tag list give an empty tag.
			String tag = Observable.fromIterable(tags).reduce("", (a, b) -> concat(a, b)).blockingGet();

			return new NewDataAvailableResult(size, tag);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return new NewDataAvailableResult(0, "");
		}
	}


	/**
	 * Declared with throws Exception to match the RxJava BiFunction used by reduce.
	 */
	private static String concat(String a, String b) throws Exception {
		return a + b;
	}

	/**
	 * Runs the regular load task in head-only mode without SPONSORS, which checkSponsors already
	 * counted. Descriptors not marked parsed count as up to date and add nothing.
	 */
	private long checkFullWebservices(List<String> tags) throws IOException {
		WebserviceLoadTask updater = this.updateTaskProvider.get();
		updater.setHeadOnly(true);
		updater.excludeWebservices(Webservice.SPONSORS);

		long size = 0;

		for (Map.Entry<Webservice, WebserviceDescriptor> entry : updater.loadSync(UpdateType.FULL).entrySet()) {
			WebserviceDescriptor descriptor = entry.getValue();

			if (!descriptor.parsed) {
				Log.d(TAG, "webservice file up to date: " + entry.getKey());
				continue;
			}

			okhttp3.Response response = descriptor.response.rawResponse;
			long currentSize = NetworkUtilsKt.getContentLength(response);
			size += currentSize;
			tags.add(NetworkUtilsKt.getETag(response));
			Log.d(TAG, "webservice download needed: " + entry.getKey() + ", size: " + currentSize);
		}

		return size;
	}

	/**
	 * A sponsor counts when no FileEntry has both the same local filename and the same version. A
	 * failed or empty response throws, and calculateDownloadSize turns that into a zero result.
	 */
	private long checkSponsors(XmlWebservice webservice, List<String> tags) throws IOException, MessageException {
		long size = 0;
		Response<SponsorsResponse> response = webservice.sponsors().execute();
		SponsorsResponse sponsors = response.body();

		if (response.isSuccessful() && sponsors != null) {
			try (Realm realm = AppGlobals.getCache().getDefaultRealm()) {
				for (SponsorEntry sponsor : sponsors.entries) {
					FileEntry entry = realm.where(FileEntry.class).equalTo("localFilename", sponsor.localFilename)
							.equalTo("localVersion", sponsor.localVersion).findFirst();
					if (entry == null) {
						size += sponsor.size;
						tags.add(String.valueOf(sponsor.localVersion));
						Log.d(TAG, "sponsor graphic download needed: " + sponsor.name + ", size: " + sponsor.size);
					} else {
						Log.d(TAG, "sponsor graphic up to date: " + sponsor.name);
					}
				}
			}
		} else {
			throw new MessageException("failed to read sponsor webservice: HTTP " + AppUtils.getRootId(response.raw()));
		}

		return size;
	}

	/**
	 * A file counts when it has no stored entry or when the stored local version differs. The
	 * FileStore is closed by try-with-resources.
	 */
	private long checkNavigationFiles(JsonWebservice webservice, List<String> tags) throws IOException, MessageException {
		long size = 0;
		Response<NavigationWebserviceResponse> response = webservice.navigation().execute();
		NavigationWebserviceResponse json = response.body();

		if (response.isSuccessful() && json != null) {
			try (FileStore fileStore = FileStore.builder().build()) {
				for (NavigationFileGroupJson fileGroup : json.getContent().getFileGroups()) {
					for (NavigationFileJson file : fileGroup.getFiles()) {
						FileEntry entry = fileStore.findFile(file.getId());

						if (entry != null && entry.getLocalVersion() == file.getVersion()) {
							Log.d(TAG, "file up to date: " + file.getId());
							continue;
						}

						size += file.getSize();
						tags.add(String.valueOf(file.getVersion()));
						Log.d(TAG, "download needed: " + file.getId() + ", size: "
								+ file.getSize());
					}
				}
			}
		} else {
			throw new MessageException("failed to read navigation webservice: HTTP " + AppUtils.getRootId(response.raw()));
		}

		return size;
	}

	private long checkWebservice(Call<?> call, List<String> tags, String name) throws IOException, MessageException {
		Response<?> response = call.execute();

		// A 403 counts as zero bytes and adds no tag. Any other unsuccessful response throws.
		if (AppUtils.getRootId(response.raw()) == 403) {
			return 0;
		}
		else if (response.isSuccessful()) {
			if (NetworkUtilsKt.isModified(response.raw())) {
				long size = NetworkUtilsKt.getContentLength(response.raw());
				tags.add(NetworkUtilsKt.getETag(response.raw()));
				Log.d(TAG, "webservice download needed: " + name + ", size: " + size);
				return size;
			} else {
				Log.d(TAG, "webservice up to date: " + name);
			}
		} else {
			throw new MessageException("failed to read " + name + " webservice: HTTP " + AppUtils.getRootId(response.raw()));
		}

		return 0;
	}

	/**
	 * News, news sources, job offers and promotions are checked on every call. Routing is checked
	 * only when the configured routing mode is not NONE.
	 */
	private long checkS3Webservices(List<String> tags) throws IOException, MessageException {
		long size = 0;
		JsonS3Webservice webservice = s3WebserviceProvider.get();

		// NEWS
		size += checkWebservice(webservice.newsHead(), tags, "news");

		// NEWS SOURCES
		size += checkWebservice(webservice.newsSourcesHead(), tags, "news sources");

		// JOB OFFERS
		size += checkWebservice(webservice.jobOffersHead(), tags, "jobOffers");

		// PROMOTIONS
		size += checkWebservice(webservice.promotionsHead(), tags, "promotions");

		// ROUTING
		if (AppGlobals.getCache().getConfig().getRoutingMode() != OnboardingConfig.ScheduleMode.NONE) {
			size += checkWebservice(webservice.routingHead(), tags, "routing");
		}

		return size;
	}
}
