/*
 * Binds catalog rows for downloadable PDF editions and reacts to taps on them. bind fills the
 * texts, loads the preview through Picasso, and sets icons, text weight and the progress bar from
 * the download manager and the per-edition records. onItemClick makes a three-way choice: cancel a
 * running download, start a download with a DownloadProgressListener tied to the tapped row, or
 * open a downloaded edition with a shared-element transition. The static downloadingIds set links
 * these paths. Clicks add ids, and the listener's complete, error and cancel callbacks remove
 * them. Opening is allowed only while the set is empty.
 */
package app.catalog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import app.data.entity.EntityRecord;

import article.ArticleGroup;
import article.EditionStatusRepository;

import actions.AppComponent;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringIds;

import com.squareup.picasso.Picasso;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;

import downloads.DownloadManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;


public class DocumentRowBinder {

    // keep track of running downloads
    private static Set<String> downloadingIds = Collections.synchronizedSet(new HashSet<String>());
    private AppComponent navigator;
    /**
     * Per-edition download records; bind and bindProgress read isDownloading and the progress
     * value from here.
     */
    private EditionStatusRepository downloadStates;
    /**
     * bind appends "pdfs/" directly after this value, so any separator must already be part of it.
     */
    private String pdfBaseUrl;

    public DocumentRowBinder(AppComponent navigator, EditionStatusRepository downloadStates, String pdfBaseUrl) {
        this.navigator = navigator;
        this.downloadStates = downloadStates;
        this.pdfBaseUrl = pdfBaseUrl;
    }

    /**
     * Switches the state placeholder between two layouts. For a downloaded edition, the state icon
     * becomes INVISIBLE, which keeps its space, and setVisible(true) sets the progress image,
     * status text and cloud icon to GONE. Otherwise the state icon shows the edition icon, those
     * three views are made VISIBLE, and the status text shows the formatted file size.
     */
    private void bindPreviewState(View rowView, ArticleGroup pdf) {
        // initial state of Items
        ImageView previewImage = (ImageView) rowView.findViewById(ResourceIds.stateIcon);
        final ImageView statusImage = (ImageView) rowView.findViewById(ResourceIds.progressImage);
        final TextView statusText = (TextView) rowView.findViewById(ResourceIds.statusText);
        final View cloudView = rowView.findViewById(ResourceIds.cloudIcon);

        // display correct view in placeholder
        if (AppGlobals.getCache().getDownloadManager().isDownloaded(pdf)) {
            previewImage.setVisibility(View.INVISIBLE);
            setVisible(statusImage, true);
            setVisible(statusText, true);
            setVisible(cloudView, true);
        } else {
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setImageResource(DrawableIds.editionStateIcon);
            setVisible(cloudView, false);
            setVisible(statusText, false);
            setTextIfPresent(statusText, AppUtils.formatFileSize(pdf.getSizeBytes()));
        }
    }

    /**
     * The bar shows only while the record reports a download. A max of 100 treats getProgress as a
     * percentage, so 40 fills two fifths. INVISIBLE rather than GONE keeps the row height stable.
     */
    private void bindProgress(ProgressBar progressBar, ArticleGroup pdf) {
        final EntityRecord record = downloadStates.getRecord(pdf);
        if (!record.isDownloading()) {
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(record.getProgress());
    }

    /**
     * Skips a null view, so layouts that lack one of the text views still bind.
     */
    private void setTextIfPresent(final TextView target, String value) {
        if (target == null) {
            return;
        }
        target.setText(value);
    }

    /**
     * This name must match the "previewImage" string passed to makeSceneTransitionAnimation in
     * onItemClick, or the transition has no element to pair.
     */
    private void markSharedElement(ImageView previewImage) {
        previewImage.setTransitionName("previewImage");
    }

    /**
     * An edition that fails isValid returns at once and leaves the row's views exactly as they
     * were.
     */
    public void bind(View rowView, ArticleGroup pdf) {
        if (!pdf.isValid()) {
            return;
        }

        final TextView tvTitle = (TextView) rowView.findViewById(ResourceIds.title);
        final TextView tvSubtitle = (TextView) rowView.findViewById(ResourceIds.subtitle);
        final TextView tvDescription = (TextView) rowView.findViewById(ResourceIds.description);

        setTextIfPresent(tvTitle, pdf.getTitle());
        setTextIfPresent(tvSubtitle, pdf.getSubtitle());
        setTextIfPresent(tvDescription, pdf.getDescription());

        final ImageView previewImage = (ImageView) rowView.findViewById(ResourceIds.previewImage);
        Picasso.get()
                .load(pdfBaseUrl + "pdfs/" + pdf.getPdfFileName())
                .into(previewImage);

        bindPreviewState(rowView, pdf);
        markSharedElement(previewImage);

        // text style
        if (downloadStates.getRecord(pdf).isDownloading()) {
            // The literals 0 and 1 match Typeface.NORMAL and Typeface.BOLD, so the texts are plain
            // while a download runs and bold otherwise.
            setBoldStyle(tvTitle, 0);
            setBoldStyle(tvSubtitle, 0);
            setBoldStyle(tvDescription, 0);
        } else {
            setBoldStyle(tvTitle, 1);
            setBoldStyle(tvSubtitle, 1);
            setBoldStyle(tvDescription, 1);
        }

        // reset state of progress bar
        ProgressBar progressBar = (ProgressBar) rowView.findViewById(ResourceIds.progressBar);
        // Visibility is always set here, so a bar left visible by an earlier bind is hidden again
        // when no download is running.
        bindProgress(progressBar, pdf);
    }

    /**
     * Only Typeface.BOLD (1) uses DEFAULT_BOLD; any other value, including the 0 passed by bind,
     * uses DEFAULT.
     */
    private void setBoldStyle(final TextView textView, int style) {
        if (textView == null) {
            return;
        }
        if (style == Typeface.BOLD) {
            textView.setTypeface(Typeface.DEFAULT_BOLD, style);
        } else {
            textView.setTypeface(Typeface.DEFAULT, style);
        }
    }

    /**
     * true sets GONE and false sets VISIBLE; a null view is ignored.
     */
    private void setVisible(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Keyed on the edition's realm id in the static downloadingIds set, which every binder and
     * listener shares. A tap on an edition that is downloading cancels it and forgets the id. An
     * edition not yet on disk starts downloading with a listener bound to this row's views. A
     * downloaded edition opens only when no download of any edition is in progress; otherwise the
     * tap does nothing.
     */
    public void onItemClick(View clickedView, ArticleGroup edition) {
        DownloadManager downloadManager = AppGlobals.getCache().getDownloadManager();

        if (downloadingIds.contains(edition.getRealmId())) {
            // if item has been clicked and is currently downloading: cancel the download
            downloadManager.cancel(edition.getRealmId());
            downloadingIds.remove(edition.getRealmId());
            return;
        }

        ImageView previewImage = (ImageView) clickedView.findViewById(ResourceIds.previewImage);

        if (!downloadManager.isDownloaded(edition)) {

            // start download
            downloadManager.download(edition, new DownloadProgressListener(clickedView));

            // The listener removes this id again on completion, error or cancellation.
            downloadingIds.add(edition.getRealmId());
        } else {
            // if item has been clicked and is downloaded we can open the pdf,
            // but only while no download is running.
            if (downloadingIds.isEmpty()) {
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(AppGlobals.getCache().getActivityProvider().getActivity(), previewImage, "previewImage");

                // The open is logged before navigating, labelled "edition_" plus the realm id.
                AnalyticsTracker.getInstance().logActionEvent(
                        AnalyticsTracker.ScreenType.EDITION.toString(),
                        "edition_" + edition.getRealmId(),
                        AnalyticsTracker.ContentType.EDITION_OPEN.toString(),
                        null);

                navigator.getEditionNavigator()
                        .withEditionId(edition.getRealmId())
                        .withOptions(options)
                        .build()
                        .displayPage();
            }
        }
    }

    /**
     * Updates one row's views as download callbacks arrive. It holds the views it looked up at
     * construction, so it writes to those same views for as long as it runs.
     */
    private class DownloadProgressListener implements DownloadManager.DownloadListener {

        private TextView statusText;
        private ImageView previewImage;
        private ImageView statusImage;
        private ProgressBar progressBar;
        private ImageView iconView;

        /**
         * Looks up the views once. Passing true hides the status text with GONE before resetViews
         * shows the spinner.
         */
        DownloadProgressListener(View aView) {
            this.progressBar = (ProgressBar) aView.findViewById(ResourceIds.downloadSpinner);
            this.previewImage = (ImageView) aView.findViewById(ResourceIds.stateIcon);
            this.statusImage = (ImageView) aView.findViewById(ResourceIds.progressImage);
            this.statusText = (TextView) aView.findViewById(ResourceIds.statusText);
            this.iconView = (ImageView) aView.findViewById(ResourceIds.cloudIcon);

            setViewVisible(statusText, true);

            resetViews();
        }

        /**
         * Starting layout: the start icon is set but kept INVISIBLE, the progress image is GONE,
         * and the spinner is VISIBLE until the first progress callback.
         */
        private void resetViews() {
            previewImage.setImageResource(DrawableIds.downloadStartIcon);
            previewImage.setVisibility(View.INVISIBLE);
            setViewVisible(statusImage, true);
            progressBar.setVisibility(View.VISIBLE);
        }

        private void updateProgress(double percentFinished) {
            showProgressImage(percentFinished);
        }

        private void setViewVisible(View view, boolean gone) {
            if (view != null) {
                view.setVisibility(gone ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Replaces the spinner with a stepped image, bucketing the fraction into nine images by
         * eighths with strict greater-than tests. For example, 0.6 fails the .625 test but passes
         * .5, so it shows progressStep4. Exactly 0.5 falls to progressStep3, and anything above
         * 0.99 shows progressStep8.
         */
        private void showProgressImage(double percentFinished) {
            progressBar.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);
            setViewVisible(statusImage, false);
            if (percentFinished > .99) {
                statusImage.setImageResource(DrawableIds.progressStep8);
            } else if (percentFinished > .875) {
                statusImage.setImageResource(DrawableIds.progressStep7);
            } else if (percentFinished > .75) {
                statusImage.setImageResource(DrawableIds.progressStep6);
            } else if (percentFinished > .625) {
                statusImage.setImageResource(DrawableIds.progressStep5);
            } else if (percentFinished > .5) {
                statusImage.setImageResource(DrawableIds.progressStep4);
            } else if (percentFinished > .375) {
                statusImage.setImageResource(DrawableIds.progressStep3);
            } else if (percentFinished > .25) {
                statusImage.setImageResource(DrawableIds.progressStep2);
            } else if (percentFinished > .125) {
                statusImage.setImageResource(DrawableIds.progressStep1);
            } else {
                statusImage.setImageResource(DrawableIds.progressStep0);
            }
        }

        /**
         * Frees the id so taps can open editions again. Then it restores the edition state icon
         * and hides the progress image, spinner, status text and cloud icon.
         */
        @Override
        public void onDownloadComplete(ArticleGroup edition) {

            downloadingIds.remove(edition.getRealmId());

            previewImage.setImageResource(DrawableIds.editionStateIcon);
            statusImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);

            setViewVisible(statusText, false);
            setViewVisible(iconView, false);
        }

        /**
         * Same cleanup as completion, plus a long toast when an activity is available; without
         * one, no message is shown.
         */
        @Override
        public void onDownloadError(ArticleGroup edition, Exception e) {
            downloadingIds.remove(edition.getRealmId());

            previewImage.setImageResource(DrawableIds.editionStateIcon);
            statusImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);

            setViewVisible(statusText, false);
            setViewVisible(iconView, false);

            Activity activity = AppGlobals.getCache().getActivityProvider().getActivity();
            if (activity != null) {
                Toast.makeText(activity, StringIds.downloadFailed, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Mirrors completion: clears the id and restores the idle icon without any message.
         */
        @Override
        public void onDownloadCancelled(ArticleGroup edition) {

            downloadingIds.remove(edition.getRealmId());

            previewImage.setImageResource(DrawableIds.editionStateIcon);
            previewImage.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            setViewVisible(statusText, false);
            setViewVisible(iconView, false);
        }

        /**
         * Computes the fraction in floating point. A total of 0 gives Infinity (step 8) when
         * loaded is positive, or NaN for 0/0, which fails every comparison and shows
         * progressStep0. The view update is posted to the UI thread, and it is dropped when no
         * activity exists.
         */
        @Override
        public void onDownloadProgress(String id, final long loaded, final long total) {
            final double percentFinished = (double) loaded / total;

            final Activity activity = AppGlobals.getCache().getActivityProvider().getActivity();
            if (activity == null) return;

            activity.runOnUiThread(() -> updateProgress(percentFinished));
        }
    }
}
