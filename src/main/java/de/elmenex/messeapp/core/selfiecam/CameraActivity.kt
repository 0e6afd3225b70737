/*
 * Runs a selfie screen that shows either a live camera preview with a row of selectable overlay
 * thumbnails or a single image picked from the gallery, and hands the chosen picture plus overlay
 * to SelfiePictureStore before starting PreviewActivity_. In onCreate the permission list is
 * built, the tracker is created and the view model gets a first event; the state collected in
 * observeViewEffect opens the coordinator dialog or an error dialog. Dismissing that dialog leads
 * to onPermissionsChecked, which creates the camera surface and loads the newest gallery
 * thumbnail. isCameraMode, capturedBitmap and capturedPath switch between the two modes across
 * onStart and onStop. selectedOverlayIndex indexes the thumbnail buttons and the overlay files
 * together.
 */
package de.elmenex.messeapp.core.selfiecam

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.squareup.picasso.Picasso

import app.res.OnboardingConfig
import de.elmenex.di.R
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.tools.AppUtils

import app.permission.PermissionTracker

import io.reactivex.Observable
import permission.view.PermissionCoordinatorFragment
import permission3.CameraPermissionError
import permission3.PermissionEvent
import permission3.PermissionState
import permission4.BelowAndroid11Check

import imaging.BitmapScaler

import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern

import javax.inject.Inject

import kotlin.math.max

import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

/**
 * Camera and gallery selfie screen whose layout is bound through the annotation resource name; it
 * also receives the permission coordinator's decisions through onDecision.
 */
@EActivity(resName = "activity_camera")
open class CameraActivity :
    CameraActivityBase(),
    PermissionCoordinatorFragment.DecisionListener {

    /**
     * The camera view.
     */
    private var cameraSurface: CameraPreview? = null

    /**
     * Whether the camera preview (rather than a gallery image) is shown.
     */
    private var isCameraMode: Boolean = true

    /**
     * The image button to switch between camera and gallery picture mode.
     */
    @ViewById(resName = "button_camera_mode")
    protected lateinit var btnCameraMode: ImageButton

    /**
     * The image button to change the currently selected flash state.
     */
    @ViewById(resName = "button_switch_flash")
    protected lateinit var btnFlashMode: ImageButton

    /**
     * The main container of the camera view.
     */
    @ViewById(resName = "camera_container")
    protected lateinit var cameraContainer: RelativeLayout

    /**
     * The view containing the buttons in camera preview mode.
     */
    @ViewById(resName = "camera_controls")
    protected lateinit var cameraControls: View

    /**
     * The gallery preview button bar.
     */
    @ViewById(resName = "gallery_image_controls")
    protected lateinit var galleryImageControls: View

    /**
     * The button in the camera controls which opens the gallery.
     */
    @ViewById(resName = "button_gallery1")
    protected lateinit var btnPickFromGallery1: ImageButton

    /**
     * The button in the gallery preview which opens the gallery.
     */
    @ViewById(resName = "button_gallery2")
    protected lateinit var btnPickFromGallery2: ImageButton

    /**
     * The button which switches between the front and back camera.
     */
    @ViewById(resName = "button_switch_camera")
    protected lateinit var btnSwitchCamera: ImageButton

    /**
     * The button to finally take a picture
     */
    @ViewById(resName = "button_capture")
    protected lateinit var btnTakePicture: ImageButton

    /**
     * The button to finally combine and store the image and to go to the preview screen.
     */
    @ViewById(resName = "button_done")
    protected lateinit var btnCreateImage: Button

    /**
     * The container the camera surface is added to.
     */
    @ViewById(resName = "camera_preview")
    protected lateinit var cameraView: FrameLayout

    /**
     * The view holding all overlay preview items in a linear horizontal layout.
     */
    @ViewById(resName = "camera_overlays")
    protected lateinit var overlayGallery: LinearLayout

    /**
     * Horizontal scroller around the overlay row; its width is used both to size the spacers and
     * to centre a clicked thumbnail.
     */
    @ViewById(resName = "camera_overlays_scroller")
    protected lateinit var overlayGalleryScroller: HorizontalScrollView

    /**
     * Leading spacer, sized in centerOverlayView so the first thumbnail can be scrolled to the
     * centre; its width also goes into the scroll target.
     */
    @ViewById(resName = "spacer_left")
    protected lateinit var overlayGallerySpacerLeft: View

    /**
     * Trailing spacer, sized like the leading one so the last thumbnail can reach the centre.
     */
    @ViewById(resName = "spacer_right")
    protected lateinit var overlayGallerySpacerRight: View

    /**
     * Shows the selected overlay above the camera preview.
     */
    @ViewById(resName = "overlay")
    protected lateinit var overlayIV: ImageView

    /**
     * Shows the picked gallery image; it is visible only while isCameraMode is false.
     */
    @ViewById(resName = "image_preview")
    protected lateinit var galleryImageView: ImageView

    /**
     * Position in the camera's flash mode list, kept in preferences under
     * "SelfieTime.LastFlashMode"; it can be out of range for the current camera, and
     * updateFlashButton then falls back to 0.
     */
    private var flashModeIndex: Int = 0
    /**
     * Photo picker launcher used from Android 11 on; it must be registered in onCreate, before the
     * activity is started.
     */
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * The gallery image currently shown in the preview, see [loadSelectedImage].
     */
    private var capturedBitmap: Bitmap? = null
    /**
     * File path of the picked gallery image, set by the load methods and passed to the store
     * together with the bitmap.
     */
    private var capturedPath: String? = null
    /**
     * True between onResume and onPause; setPreviewMode restarts the camera preview only while
     * this is set.
     */
    private var isResumed: Boolean = false
    /**
     * Larger side of the first gallery button in pixels, 0 until measured in initPreview; it is
     * the decode target for the newest gallery thumbnail.
     */
    private var previewWidth: Int = 0
    /**
     * Side of the square preview container, set after layout in onViewsReady; loadSelectedImage
     * uses it as the decode target.
     */
    private var previewHeight: Int = 0
    /**
     * Maps flash mode names to button icons; it stays null until initFlashModes has run.
     */
    private var flashModeIcons: Map<String, Int>? = null
    /**
     * JVM shutdown hook registered in onCreate and removed again in onDestroy.
     */
    private var shutdownHook: Thread? = null
    /**
     * Files whose names contain "Preview"; each one becomes a thumbnail button in the overlay row.
     */
    private var overlayFiles: ArrayList<File>? = null
    /**
     * Files without "Preview" in their names; the entry at selectedOverlayIndex is shown over the
     * preview and goes into the final picture.
     */
    private var previewFiles: List<File>? = null
    /**
     * Shared index into the thumbnail buttons, overlayFiles and previewFiles; the pairing relies
     * on both name-sorted lists lining up entry by entry.
     */
    private var selectedOverlayIndex: Int = 0

    @Inject
    lateinit var settings: OnboardingConfig

    /**
     * Decides whether the storage permission and the legacy ACTION_PICK flow are used instead of
     * the photo picker.
     */
    @Inject
    lateinit var isLegacyStorage: BelowAndroid11Check

    /**
     * Builds permissionHelper in onCreate with onResumeAction as its resume callback.
     */
    @Inject
    lateinit var permissionHelperFactory: PermissionTracker.PermissionTrackerFactory

    /**
     * Receives permission events; its state flow drives the dialogs in observeViewEffect.
     */
    private val viewModel: CameraViewModel by viewModels()

    /**
     * Permissions this screen asks for, built once in onCreate by initPermissionList.
     */
    private lateinit var permissionList: List<PermissionCoordinatorItem>

    /**
     * Checks permissions and is added as a lifecycle observer, so it must be created before any
     * permission check runs.
     */
    private lateinit var permissionHelper: PermissionTracker

    /**
     * Picture callback.
     *
     * Called when the hardware has successfully taken a picture.
     *
     * @see Camera.PictureCallback
     */
    private val pictureCallback = Camera.PictureCallback { bytes, _ ->
        Log.i(TAG, "picture taken")
        // Picks the overlay paired with the selected thumbnail, or null when the index is past the
        // list, for example when no overlay files exist.
        val finalOverlay = if (selectedOverlayIndex < previewFiles!!.size) {
            previewFiles!![selectedOverlayIndex]
        } else {
            null
        }

        // The display orientation is passed along so the stored picture can be rotated to match
        // what the user saw in the preview.
        SelfiePictureStore.setPictureFromBytes(bytes, finalOverlay, cameraSurface!!.displayOrientation)

        // btnTakePicture stays disabled after the shot; onResume enables it again when the user
        // returns from the preview screen.
        startActivity(Intent(this, PreviewActivity_::class.java))
    }

    /**
     * Checks the permissions again.
     */
    private fun onResumeAction() {
        // Runs through the tracker's resume callback, which is registered in onCreate.
        checkPermissions()
    }

    companion object {
        private val TAG = CameraActivity::class.java.simpleName
    }

    /**
     * Copies picked content into the cache directory so later steps can decode it from a plain
     * file path; it returns null when the query finds no row.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun copyUriToCache(uri: Uri): String? {
        // Only the display name is queried; it names the cached copy.
        val proj = arrayOf(OpenableColumns.DISPLAY_NAME)
        contentResolver.query(
            uri,
            proj,
            null,
            null,
            null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            // Throws when the provider leaves out the display name column.
            val colIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
            val filename = cursor.getString(colIndex)
            // Only the last path segment is used so the file stays inside the cache directory
            val outputFile = File(AppUtils.getContext().cacheDir, File(filename).name)
            // A second pick with the same display name overwrites the earlier cached copy.
            contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(outputFile).use { fileOutputStream ->
                    inputStream.copyTo(fileOutputStream)
                }
            }
            // The caller stores this path in capturedPath and decodes it in loadSelectedImage.
            return outputFile.absolutePath
        }
        return null
    }

    /**
     * Shows the newest image in the device gallery as the icon of both gallery buttons; if the
     * query finds no rows, the buttons keep their current look.
     */
    private fun loadLastGalleryImage() {
        // DATA sits at index 1 of this projection, and the code below reads the file path from
        // that column.
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.MIME_TYPE
        )
        // Sorting by DATE_TAKEN in descending order puts the most recent picture in the first row.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            "${MediaStore.Images.Media.DATE_TAKEN} DESC"
        )?.apply {
            // Two-pass decode: the first pass reads only the bounds, then the sample size is
            // chosen and the second pass decodes the downscaled pixels.
            if (moveToFirst()) {
                val uri = getString(1)
                val o = BitmapFactory.Options()
                o.inJustDecodeBounds = true
                BitmapFactory.decodeFile(uri, o)
                // previewWidth is passed for both sides because the button is square in effect; a
                // 4000x3000 photo with a 200 target gives sample size 8 and a 500x375 bitmap.
                o.inSampleSize = calculateInSampleSize(o, previewWidth, previewWidth)
                o.inJustDecodeBounds = false
                val img = BitmapFactory.decodeFile(uri, o)
                // A file that cannot be decoded leaves the buttons with the add-image background.
                if (img != null) {
                    // Fix orientation
                    val result = BitmapScaler.fixOrientation(img, uri)
                    btnPickFromGallery1.setImageBitmap(result)
                    btnPickFromGallery2.setImageBitmap(result)
                    btnPickFromGallery1.setBackgroundResource(R.drawable.btn_bg_default_u2)
                    btnPickFromGallery2.setBackgroundResource(R.drawable.btn_bg_default_u2)
                } else {
                    btnPickFromGallery1.setBackgroundResource(R.drawable.ic_add_image_v2)
                    btnPickFromGallery2.setBackgroundResource(R.drawable.ic_add_image_v2)
                }
            }
            // The cursor is closed by hand because apply, unlike use, does not close it.
            this.close()
        }
    }

    /**
     * Sizes a spacer so the first or last thumbnail can scroll to the centre of the scroller; with
     * no thumbnails the spacer is left unchanged.
     */
    private fun centerOverlayView(view: View?) {
        if (overlayGallery.childCount > 0) {
            val child = overlayGallery.getChildAt(0)
            // Only the first thumbnail is measured, so both spacers assume every thumbnail is as
            // wide as that one.
            val childWidth = child.width + child.paddingLeft + child.paddingRight
            val viewWidth = overlayGalleryScroller.width
            val p = view!!.layoutParams
            // Example: a 1080 px scroller and a 200 px thumbnail give 540 - 100 = 440 px of
            // spacer.
            p.width = viewWidth / 2 - childWidth / 2
            view.layoutParams = p
        }
    }

    /**
     * Returns the tracker's verdict on whether the permission UI should be shown; onResumeAction
     * ignores the result.
     */
    private fun checkPermissions(): Boolean {
        return permissionHelper.shouldShowPermissions(this@CameraActivity, permissionList)
    }

    private fun showPermissionDialog() {
        PermissionCoordinatorFragment.show(supportFragmentManager, permissionList)
    }

    /**
     * Switches between live camera and gallery image; the camera branch only drops the bitmap
     * reference, it does not recycle it.
     */
    private fun setPreviewMode(isCameraButtonMode: Boolean) {
        isCameraMode = isCameraButtonMode
        if (isCameraButtonMode) {
            capturedBitmap = null
            galleryImageView.setImageDrawable(null)
            galleryImageView.visibility = View.GONE
            cameraSurface!!.visibility = View.VISIBLE
            // Restarting the preview while paused is skipped; onStart restarts it later instead.
            if (isResumed) {
                cameraSurface!!.resume()
                cameraSurface!!.startPreview()
            }
            cameraControls.visibility = View.VISIBLE
            galleryImageControls.visibility = View.GONE
        } else {
            galleryImageView.visibility = View.VISIBLE
            cameraSurface!!.visibility = View.GONE
            // The preview is stopped, not only hidden, while the gallery image is shown.
            cameraSurface!!.stopPreview(true)
            cameraControls.visibility = View.GONE
            galleryImageControls.visibility = View.VISIBLE
        }
    }

    fun usesFullscreen(): Boolean {
        return true
    }

    override fun isRootScreen(): Boolean = false

    /**
     * True only when every entry of permissionList is granted; an empty list would also give true.
     */
    private fun areAllPermissionsGranted(): Boolean {
        return permissionList.map { permissionHelper.isPermissionGranted(this, it.permissionType) }.all { it }
    }

    /**
     * Called after the coordinator dialog closes; it reports the first missing permission in list
     * order, or sets up the camera and gallery thumbnail.
     */
    private fun onPermissionsChecked() {
        if (!areAllPermissionsGranted()) {
            for (coordinatorItem in permissionList) {
                if (!permissionHelper.isPermissionGranted(this, coordinatorItem.permissionType)) {
                    // Only the first denied type is reported; the state that follows opens the
                    // error dialog through observeViewEffect.
                    viewModel.onEvent(
                        PermissionEvent.OnPermissionDenied(
                            coordinatorItem.permissionType
                        )
                    )
                    return
                }
            }
        } else if (permissionHelper.isPermissionGranted(this, PermissionType.CAMERA_SELFIE)) {
            // The surface must exist before initPreview, because both the gallery and flash code
            // expect cameraSurface to be set.
            createCameraSurface()
            initPreview()
        } else if (permissionHelper.isPermissionGranted(
                this,
                PermissionType.WRITE_EXTERNAL_STORAGE
            )
        ) {
            initPreview()
        }
    }

    /**
     * Dialog that cannot be cancelled; its only button closes the screen.
     */
    fun showCameraUnavailableDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(R.string.selfie_error_message)
        builder.setTitle(R.string.selfie_error_title)
        builder.setNegativeButton(R.string.core_button_Back) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.show()
    }

    /**
     * Shows the error's own title and text; leaving it also closes the screen.
     */
    private fun showErrorDialog(error: CameraPermissionError) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage(error.message)
        builder.setTitle(error.title)
        builder.setNeutralButton(R.string.core_button_Back) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.show()
    }

    override fun onDecision(
        permissionAction: PermissionCoordinatorFragment.Decision,
        permissionType: PermissionType
    ) {
        // Only a dismissed dialog leads to a new check; every other decision is ignored here.
        when (permissionAction) {
            PermissionCoordinatorFragment.Decision.DIALOG_DISMISS -> onPermissionsChecked()
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1337 is the request code used by the legacy ACTION_PICK in openGallery.
        if (resultCode == RESULT_OK && requestCode == 1337) {
            loadImageFromIntent(data)
        }
    }

    /**
     * Wires the coordinator dialog back to this activity each time it is attached, including when
     * the fragment manager restores it after recreation.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is PermissionCoordinatorFragment) {
            fragment.setCallback(this)
        }
    }

    /**
     * Resolves the legacy pick result to a file path through the DATA column, then decodes it;
     * missing data returns without any change.
     */
    private fun loadImageFromIntent(data: Intent?) {
        if (data == null || data.data == null) {
            return
        }

        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(data.data!!, projection, null, null, null)
            ?: return
        cursor.moveToFirst()
        val idx = cursor.getColumnIndex(projection[0])
        this.capturedPath = cursor.getString(idx)
        cursor.close()
        loadSelectedImage()
    }

    /**
     * Handles the photo picker result; a null uri means the user picked nothing.
     */
    private fun loadImageFromUri(uri: Uri?) {
        if (uri == null) {
            return
        }
        // From Android Q on the content is copied into the cache; if the copy yields no path, the
        // current mode stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cachedPath = copyUriToCache(uri)

            if (cachedPath != null) {
                this.capturedPath = cachedPath
                loadSelectedImage()
            }
        } else {
            // Below Q the file path is read straight from the DATA column, as in
            // loadImageFromIntent.
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )
                ?: return
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(projection[0])
            this.capturedPath = cursor.getString(idx)
            cursor.close()
            loadSelectedImage()
        }
    }

    /**
     * Every flash mode the camera reports must be one of these four names, because
     * updateFlashButton looks up the icon with a non-null assertion.
     */
    private fun initFlashModes() {
        flashModeIcons = buildMap {
            put("on", R.drawable.ic_selfie_flash_on)
            put("off", R.drawable.ic_selfie_flash_off)
            put("auto", R.drawable.ic_selfie_flash_auto)
            put("red-eye", R.drawable.ic_selfie_flash_redeye)
        }
    }

    /**
     * Lists the overlay files in the app files directory, splits them into thumbnails and
     * overlays, and builds one clickable button per thumbnail.
     */
    private fun loadOverlays() {
        Log.i(TAG, "Overlay files:")

        // Get the files directory
        val filesDir = File(AppUtils.getFilesPath())
        // Matches names such as "x_overlay.png" or "x_overlayPreview.jpeg": an underscore, either
        // suffix, then a 3 or 4 character extension.
        val filter = Pattern.compile(".*_((overlay)|(overlayPreview))\\.(\\w){3,4}")

        val tmpOverlayFiles = filesDir.list { _, name -> filter.matcher(name).matches() }!!

        tmpOverlayFiles.forEach {
            Log.i(TAG, it)
        }

        // Sorting by name before grouping keeps the i-th thumbnail aligned with the i-th overlay.
        val filesByPreview = Observable.fromArray(*tmpOverlayFiles).sorted()
            .map { filename: String -> File(AppUtils.getFilesPath() + filename) }
            .toMultimap { f: File ->
                // Group by whether the file is a preview file
                f.name.contains("Preview")
            }
            .blockingGet() ?: return

        // A missing group becomes an empty list, so both lists are always non-null after this
        // point.
        this.overlayFiles = ArrayList(filesByPreview[true] ?: emptyList())
        this.previewFiles = ArrayList(filesByPreview[false] ?: emptyList())

        val children = mutableListOf<ImageButton>()

        overlayFiles?.forEachIndexed { index, file: File ->
            val button = layoutInflater.inflate(
                R.layout.row_camera_overlay_preview,
                overlayGallery,
                false
            ) as ImageButton
            Picasso.get().load(file).into(button)
            overlayGallery.addView(button)
            children.add(button)

            // The first thumbnail starts highlighted to match the initial selectedOverlayIndex of
            // 0.
            if (index == 0) {
                button.setBackgroundResource(R.drawable.btn_bg_up_g)
            }

            // Button ids equal list positions, and children is filled in the same order, so
            // children[selectedOverlayIndex] is always the highlighted button.
            button.id = index
            button.setOnClickListener {
                children[selectedOverlayIndex].background = null
                button.setBackgroundResource(R.drawable.btn_bg_up_g)
                selectedOverlayIndex = index
                // Scroll offset that centres the clicked button, e.g. left 600, spacer 440,
                // scroller 1080, width 200 gives 600 + 440 - 440 = 600.
                val scrollTarget = button.left + button.paddingLeft + overlayGallerySpacerLeft.width - (overlayGalleryScroller.width - button.width) / 2
                overlayGalleryScroller.smoothScrollTo(scrollTarget, 0)
                loadOverlayPreview()
            }
        }
    }

    /**
     * Shows the overlay paired with the selected thumbnail above the preview; an out-of-range
     * index leaves overlayIV unchanged.
     */
    private fun loadOverlayPreview() {
        if (selectedOverlayIndex < previewFiles!!.size) {
            val currentFile = previewFiles!![selectedOverlayIndex]
            Picasso.get().load(currentFile).into(overlayIV)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // permissionList must exist before the tracker and any check use it.
        initPermissionList()
        registerPickMedia()
        // The tracker receives onResumeAction as its resume callback, so permissions are checked
        // again when the screen resumes.
        permissionHelper = permissionHelperFactory.create(resumeCallback = ::onResumeAction)
        lifecycle.addObserver(permissionHelper)

        // Starts the permission flow; the collector started next opens the coordinator dialog once
        // the state is PermissionGranted.
        viewModel.onEvent(PermissionEvent.OnPermissionGranted)
        observeViewEffect()

        // Stop the camera preview and clear the picture store on shutdown.
        shutdownHook = object: Thread() {
            override fun run() {
                cameraSurface!!.stopPreview(true)
                SelfiePictureStore.clearCache()
            }
        }
        // The hook runs only when the JVM shuts down; onDestroy removes it so a destroyed activity
        // is not kept reachable.
        Runtime.getRuntime().addShutdownHook(shutdownHook)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The hook must be removed before the field is cleared, or it could no longer be
        // unregistered.
        shutdownHook?.let { Runtime.getRuntime().removeShutdownHook(it) }
        shutdownHook = null
        // remove reference to bitmap from static store
        de.elmenex.messeapp.core.selfiecam.SelfiePictureStore.clearCache()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Enables again the buttons that were disabled when a picture was taken or handed on.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        btnTakePicture.isEnabled = true
        btnCreateImage.isEnabled = true
    }

    override fun onStart() {
        super.onStart()
        // Nothing is set up until every permission is granted; onPermissionsChecked handles the
        // first grant.
        if (areAllPermissionsGranted()) {
            initPreview()

            // The surface is created only once and reused on later starts.
            if (isCameraMode) { // Start cameraSurface Preview
                if (cameraSurface == null) {
                    createCameraSurface()
                } else {
                    cameraSurface!!.resume()
                    cameraSurface!!.startPreview()
                }
            } else {
                // The bitmap may be gone after the create button handed it to the store, so it is
                // decoded again from capturedPath.
                if (capturedBitmap == null) {
                    loadSelectedImage()
                }
                galleryImageView.setImageBitmap(capturedBitmap)
            }
        }
    }

    /**
     * Stops the preview and detaches the gallery image while the screen is not visible;
     * capturedBitmap is kept for onStart.
     */
    override fun onStop() {
        Log.i(TAG, "onStop")
        super.onStop()
        if (cameraSurface != null) {
            cameraSurface!!.stopPreview(true)
        }
        galleryImageView.setImageDrawable(null)
    }

    override fun onViewsReady() {
        super.onViewsReady()

        // On devices without a camera, the unavailable dialog is shown and no button listeners are
        // set up.
        if (!hasCameraFeature(this)) return

        btnTakePicture.setOnClickListener {
            // Disabled at once to block a second capture before the picture callback runs.
            btnTakePicture.isEnabled = false
            cameraSurface!!.takePicture(pictureCallback)
        }
        btnCreateImage.setOnClickListener { _: View ->
            if (capturedBitmap == null) {
                return@setOnClickListener
            }
            btnCreateImage.isEnabled = false
            SelfiePictureStore.setPictureFromBitmap(
                capturedBitmap,
                capturedPath,
                previewFiles?.getOrNull(selectedOverlayIndex)
            )
            // The store now holds the bitmap, so this activity drops its reference and will not
            // recycle it in loadSelectedImage.
            capturedBitmap = null

            startActivity(Intent(this@CameraActivity, PreviewActivity_::class.java))
        }
        btnSwitchCamera.setOnClickListener {
            cameraSurface!!.switchCamera()
            updateFlashButton()
        }
        // With a single camera, switching is turned off and shown as unavailable.
        if (Camera.getNumberOfCameras() <= 1) {
            btnSwitchCamera.isEnabled = false
            btnSwitchCamera.setImageResource(R.drawable.ic_selfie_switch_camera_disabled)
        }

        btnPickFromGallery1.setOnClickListener { openGallery() }
        btnPickFromGallery2.setOnClickListener { openGallery() }
        btnCameraMode.setOnClickListener { setPreviewMode(true) }

        flashModeIndex = AppUtils.getPreferences().getInt("SelfieTime.LastFlashMode", 0)
        btnFlashMode.setOnClickListener {
            flashModeIndex += 1
            // Wraps around the current camera's list, e.g. with 3 modes index 2 goes to 3 and then
            // back to 0.
            if (flashModeIndex >= cameraSurface!!.flashModes.size) flashModeIndex = 0
            AppUtils.getPreferences().edit()
                .putInt("SelfieTime.LastFlashMode", flashModeIndex).apply()
            updateFlashButton()
        }

        // Posted so the measured width is known; the container height is set to that width, which
        // makes the preview square.
        cameraView.post {
            previewHeight = cameraContainer.measuredWidth
            val layoutParams = cameraContainer.layoutParams
            layoutParams.height = previewHeight
            cameraContainer.layoutParams = layoutParams
        }

        // Posted so the scroller and the thumbnails have been measured before the spacers are
        // sized.
        overlayGallerySpacerLeft.post { centerOverlayView(overlayGallerySpacerLeft) }
        overlayGallerySpacerRight.post { centerOverlayView(overlayGallerySpacerRight) }

        // loadOverlays must run before loadOverlayPreview, which reads previewFiles through a
        // non-null assertion.
        loadOverlays()
        initFlashModes()
        loadOverlayPreview()

        if (cameraSurface != null) {
            cameraSurface!!.startPreview()
        }
        // Clears the static picture store each time the views are set up, so a picture from an
        // earlier session is not reused.
        de.elmenex.messeapp.core.selfiecam.SelfiePictureStore.clearCache()
    }

    /**
     * Applies the stored flash index to the camera and updates the button icon; with no flash
     * modes the button is disabled.
     */
    private fun updateFlashButton() {
        val flashModes = cameraSurface!!.flashModes
        if (flashModes != null && flashModes.isNotEmpty()) {
            val index =
                if (flashModeIndex < flashModes.size) flashModeIndex else 0
            val flashMode = flashModes[index]
            // With one mode there is nothing to cycle, so the button is disabled; only "off" gets
            // its own icon here.
            if (flashModes.size == 1) {
                btnFlashMode.isEnabled = false
                if (flashMode == "off") {
                    btnFlashMode.setImageResource(R.drawable.ic_map_no)
                }
            } else {
                btnFlashMode.isEnabled = true
                btnFlashMode.setImageResource(flashModeIcons!![flashMode]!!)
            }
            cameraSurface!!.setFlashMode(flashMode)
        } else {
            btnFlashMode.isEnabled = false
            btnFlashMode.setImageResource(R.drawable.ic_map_no)
        }
    }

    /**
     * Opens the gallery: before Android 11 through ACTION_PICK, which needs the storage
     * permission, and otherwise through the photo picker.
     */
    private fun openGallery() {
        if (isLegacyStorage.isBeforeAndroid11()) {
            if (permissionHelper.isPermissionGranted(this, PermissionType.WRITE_EXTERNAL_STORAGE)) {
                val pickPhoto = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                startActivityForResult(
                    pickPhoto,
                    1337
                )
            } else {
                // Without the permission, only the storage request is shown, as a cancelable
                // dialog.
                PermissionCoordinatorFragment.show(
                    supportFragmentManager,
                    listOf(
                        PermissionCoordinatorItem(
                            permissionType = PermissionType.WRITE_EXTERNAL_STORAGE,
                            cancelable = true
                        )
                    )
                )
            }
        } else {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    /**
     * Shows the unavailable dialog as a side effect when the device reports no camera feature.
     */
    private fun hasCameraFeature(context: Context): Boolean {
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showCameraUnavailableDialog()
            return false
        }
        return true
    }

    /**
     * Creates the camera preview view and puts it into the layout; if the camera cannot be used,
     * the unavailable dialog is shown and the view is not added.
     */
    private fun createCameraSurface() {
        Log.i(TAG, "createSurface")
        cameraSurface = CameraPreview(this)
        if (!cameraSurface!!.isCameraAvailable()) {
            showCameraUnavailableDialog()
            return
        }
        cameraView.addView(cameraSurface)

        // Set button resource if not available
        if (cameraSurface!!.getFlashModes().isNullOrEmpty()) {
            btnFlashMode.isEnabled = false
            btnFlashMode.setImageResource(R.drawable.ic_selfie_flash_off)
        }

        // Init flash button
        updateFlashButton()
    }

    /**
     * Loads the gallery thumbnail once the button's size is known; before the first layout it
     * waits for a global layout pass.
     */
    private fun initPreview() {
        if (previewWidth <= 0) {
            btnPickFromGallery1.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the size is read and the thumbnail
                        // loaded only once.
                        btnPickFromGallery1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        previewWidth = max(
                            btnPickFromGallery1.width,
                            btnPickFromGallery1.height
                        )
                        loadLastGalleryImage()
                    }
                })
        } else {
            loadLastGalleryImage()
        }
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at least the requested size;
     * images already within the size get 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Example: 4000x3000 with 200x200 halves to 2000x1500; the loop doubles through 2, 4,
            // 8 and stops when 1500 / 8 = 187 falls below 200, returning 8.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * The camera permission is always requested; storage is added only before Android 11, where
     * the legacy picker reads file paths.
     */
    private fun initPermissionList() {
        permissionList = buildList {
            add(
                PermissionCoordinatorItem(
                    permissionType = PermissionType.CAMERA_SELFIE,
                    cancelable = true
                )
            )

            if (isLegacyStorage.isBeforeAndroid11()) {
                add(
                    PermissionCoordinatorItem(
                        permissionType = PermissionType.WRITE_EXTERNAL_STORAGE,
                        cancelable = true
                    )
                )
            }
        }
    }

    /*
     * Loads the image at capturedPath into the gallery preview.
     */
    private fun loadSelectedImage() {
        // The view is detached before recycling so it never draws a recycled bitmap.
        if (capturedBitmap != null) {
            galleryImageView.setImageDrawable(null)
            capturedBitmap!!.recycle()
            capturedBitmap = null
        }
        val o = BitmapFactory.Options()
        // A mutable bitmap is requested so the orientation step can work on the decoded pixels.
        o.inMutable = true
        o.inJustDecodeBounds = true
        BitmapFactory.decodeFile(capturedPath, o)
        // previewHeight, the side of the square preview, is used for both target sides.
        o.inSampleSize = calculateInSampleSize(o, previewHeight, previewHeight)
        o.inJustDecodeBounds = false
        // Decode bitmap with inSampleSize set
        val img = BitmapFactory.decodeFile(capturedPath, o)
        // On a failed decode an error dialog is shown and the mode stays as it was; the earlier
        // bitmap has already been released.
        if (img == null) {
            AlertDialog.Builder(this)
                .setMessage(R.string.selfie_image_load_error)
                .setPositiveButton(R.string.core_Ok, null)
                .show()
            return
        }

        // Fix image orientation
        capturedBitmap = BitmapScaler.fixOrientation(img, capturedPath)
        // fixOrientation may return the same bitmap; the original is recycled only when a new one
        // was made.
        if (capturedBitmap != img) {
            img.recycle()
        } // original image is no longer needed -> recycle

        galleryImageView.setImageBitmap(capturedBitmap)
        // Loading an image always switches the screen into gallery mode, which also stops the
        // camera preview.
        setPreviewMode(false)
    }

    /**
     * Reacts to permission states only while the activity is at least started.
     */
    private fun observeViewEffect() {
        lifecycleScope.launchWhenStarted {
            viewModel.state.collect { value ->
                when (value) {
                    PermissionState.PermissionGranted -> showPermissionDialog()
                    is PermissionState.PermissionDenied -> showErrorDialog(value.permissionError)
                }
            }
        }
    }

    /**
     * Registered in onCreate because result launchers must be registered before the activity is
     * started.
     */
    private fun registerPickMedia() {
        pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            loadImageFromUri(uri)
        }
    }
}
