/*
 * Shows one magazine edition: its title, subtitle, description and thumbnail, an embedded list
 * page of its articles, and menu actions to delete the downloaded edition or toggle its read
 * state. The edition is loaded in onViewsReady from the editionId extra. Read flags and the read
 * percent live in status records reached through two repositories, which are built in onCreate,
 * closed in onDestroy and written inside secondaryRealm transactions. Article rows and the files
 * path change in realm transactions. The read percent is recomputed on each resume and after every
 * read toggle.
 */
package de.elmenex.messeapp.core.magazine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.articles.ArticleListPage;
import app.data.entity.EntityRecord;
import app.listutil.PageItemEmbedder;
import app.model.values.KeyValue;
import app.model.values.NameValue;
import app.res.AppGlobals;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ResourceIdsSecondary;

import article.Article;
import article.ArticleGroup;
import article.ArticleRepository;
import article.EditionStatusRepository;

import com.squareup.picasso.Picasso;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.ExternalFileOpener;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(resName = "activity_edition_detail")
public class EditionDetailActivity
        extends EditionDetailActivityBase
        implements View.OnClickListener {

    private static final String TAG = "i";
    @ViewById(resName = "title")
    TextView titleView;

    @ViewById(resName = "subtitle")
    TextView subtitleView;

    @ViewById(resName = "maintopic")
    TextView mainTopicView;

    @ViewById(resName = "pdf_image")
    ImageView pdfImage;

    @ViewById(resName = "detail_content")
    RelativeLayout detailContainer;

    /**
     * Filled from the intent by the subclass before onCreate continues; onViewsReady needs it to
     * load the edition.
     */
    @Extra
    String editionId;
    private EditionStatusRepository editionStatusRepository;
    private ArticleRepository articleStatusRepository;
    private ArticleGroup edition;
    private PageItemEmbedder sectionsAdapter;
    private ArticleListPage listFilter;

    /**
     * Share of articles whose status record is read, truncated to a whole percent: 3 of 8 gives
     * 0.375 and then 37. An edition with no articles falls back to its own read flag, giving 100
     * or 0.
     */
    private int computeReadPercent() {
        RealmResults<Article> articles = edition.getArticles();

        int readCount = 0;
        for (Article a : articles) {
            if (articleStatusRepository.getRecord(a).isRead()) readCount++;
        }

        double result = articles.size() == 0
                ? editionStatusRepository.getRecord(edition).isRead() ? 1d : 0d
                : (double) readCount / articles.size();

        return (int)(result * 100);
    }

    private void deleteEditionArticles() {
        realm.executeTransaction(this::removeArticlesInRealm);
    }

    private void showEditionDetails() {
        titleView.setText(edition.getTitle());
        subtitleView.setText(edition.getSubtitle());
        mainTopicView.setText(edition.getDescription());

        Picasso.get().load("file://" + edition.getFilesPath() + "/" + edition.getThumbnailFileName()).into(pdfImage);
    }

    private void confirmDeleteEdition() {
        // Without a files path nothing is on disk, and onDeleteConfirmed would build a File from
        // null, so no dialog is shown.
        if (edition.getFilesPath() == null) return;

        new AlertDialog.Builder(this)
                .setTitle(ResourceIds.edition_delete_title)
                .setMessage(ResourceIds.edition_delete_message)
                .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Runs only inside realm.executeTransaction, which Realm requires before managed objects can
     * be deleted.
     */
    private void removeArticlesInRealm(Realm realm) {
        edition.getArticles().deleteAllFromRealm();
    }

    private void clearEditionFilePath(Realm realm) {
        edition.setFilesPath(null);
    }

    /**
     * Order matters: the directory is removed while getFilesPath still holds it, before
     * clearEditionFilePath sets it to null. A failed directory delete is only logged, and the
     * database cleanup still runs.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int whichButton) {
        try {
            org.zeroturnaround.zip.commons.FileUtils.deleteDirectory(new File(edition.getFilesPath()));
        } catch (IOException e) {
            Log.e(TAG, "failed to delete edition " + edition, e);
        }

        String screenType = AnalyticsTracker.ScreenType.EDITION.toString();
        String contentItemId = "edition_" + edition.getId();
        String contentType = AnalyticsTracker.ContentType.EDITION_DELETE.toString();
        AnalyticsTracker.getInstance().logActionEvent(screenType, contentItemId, contentType, null);

        deleteEditionArticles();
        realm.executeTransaction(this::clearEditionFilePath);
        AppUtils.getPreferences().edit().putLong("magazine_lastEditionDescriptionsUpdate", 0).apply();
        finish();
    }

    /**
     * Writes the read flag to the edition record and to every article record; called only within a
     * secondaryRealm transaction.
     */
    private void setAllArticlesRead(boolean isRead, Realm realm) {
        editionStatusRepository.getRecord(edition).setRead(isRead);

        RealmResults<Article> sections = edition.getArticles();
        for (Article a : sections) {
            articleStatusRepository.getRecord(a).setRead(isRead);
        }
    }

    private void saveReadPercent(int readPercent, Realm realm) {
        editionStatusRepository.getRecord(edition).setReadPercent(readPercent);
    }

    private void openEdition() {
        // With no PDF file name there is nothing to open, and nothing is tracked.
        if (edition.getPdfFileName() == null) return;

        ExternalFileOpener.getInstance().open(this, edition.getFilesPath() + "/" + edition.getPdfFileName());

        String screenType = AnalyticsTracker.ScreenType.EDITION.toString();
        String contentItemId = "edition_" + editionId;
        String contentType = AnalyticsTracker.ContentType.EDITION_OPEN.toString();
        AnalyticsTracker.getInstance().logActionEvent(screenType, contentItemId, contentType, null);
    }

    private void markEditionRead(boolean isRead) {
        secondaryRealm.executeTransaction(r -> this.setAllArticlesRead(isRead, r));
    }

    private void updateReadProgress() {
        // Computed before the transaction and captured by the lambda as a final local.
        final int readPercent = computeReadPercent();
        secondaryRealm.executeTransaction(r -> saveReadPercent(readPercent, r));
    }

    @Override
    public boolean isRootScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds2.pdf_image) {
            openEdition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        // Both repositories must exist before the subclass sets the layout, since onViewsReady
        // reads editionStatusRepository.
        this.editionStatusRepository = EditionStatusRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build();
        this.articleStatusRepository = ArticleRepository.builder().realm(realm).secondaryRealm(secondaryRealm).build();
        this.sectionsAdapter = new PageItemEmbedder(this, getSupportFragmentManager());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIdsSecondary.edition_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The repositories opened in onCreate are closed after the base teardown.
        super.onDestroy();
        editionStatusRepository.close();
        articleStatusRepository.close();
    }

    /**
     * While a list search view is open the edition header is hidden; the closed event brings it
     * back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSearchViewClosedEvent(NameValue event) {
        detailContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSearchViewOpenedEvent(KeyValue event) {
        detailContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ResourceIds2.action_delete) {
            confirmDeleteEdition();
            return true;
        } else if (id == ResourceIds2.action_read) {
            // The new state is the inverse of the record's current flag, then the embedded list is
            // refreshed so its rows show the change.
            EntityRecord record = editionStatusRepository.getRecord(edition);
            markEditionRead(!record.isRead());
            sectionsAdapter.refreshListPageItem(listFilter);
            String screenType = AnalyticsTracker.ScreenType.EDITION.toString();
            String contentItemId = "edition_" + edition.getId();
            String contentType = record.isRead() ? AnalyticsTracker.ContentType.EDITION_READ.toString()
                    : AnalyticsTracker.ContentType.EDITION_UNREAD.toString();
            AnalyticsTracker.getInstance().logActionEvent(screenType, contentItemId, contentType, null);
            // Recomputes the percent after every flag was rewritten: 100 after marking read, 0
            // after marking unread.
            updateReadProgress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu offers the opposite of the current state: a read edition shows the mark-unread
        // title.
        EntityRecord record = editionStatusRepository.getRecord(edition);

        MenuItem menuItem = menu.findItem(ResourceIds2.action_read);
        if (record.isRead()) {
            menuItem.setTitle(ResourceIds.edition_mark_unread);
        } else {
            menuItem.setTitle(ResourceIds.edition_mark_read);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume, so the stored percent catches up with read flags changed
        // while the screen was in the background.
        updateReadProgress();
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();

        // onViewsReady runs inside onCreate, so edition is set before onResume computes the read
        // percent or the menu reads its record.
        edition = editionStatusRepository.getEdition(editionId);
        showEditionDetails();

        // The article list page is filtered to this edition's id and embedded into the detail
        // container.
        listFilter = AppGlobals.getCache().getPageManager().articleList().withEditionIds(editionId).build();
        sectionsAdapter.embedPage(listFilter, ResourceIds2.activity_detail);
    }

    @Override
    public int getContentViewId() {
        return ResourceIds2.activity_detail;
    }
}
