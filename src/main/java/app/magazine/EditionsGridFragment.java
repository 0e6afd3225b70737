/*
 * Lists magazine editions from the realm, newest first: the top edition goes in a separate header
 * and the rest fill a grid. On resume it asks EditionRepository to refresh when the stored
 * last-refresh time is more than two hours old; otherwise it rebinds from local data. The load
 * callbacks reload the adapter. One DocumentRowBinder binds the header and every grid row and
 * handles taps. An adapter data observer rebinds the header whenever the adapter reports a full
 * change.
 */
package app.magazine;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.DocumentRowBinder;
import app.catalog.TapListener;
import de.elmenex.di.R;
import app.editions.EditionRepository;

import actions.AppComponent;

import article.ArticleGroup;
import article.EditionStatusRepository;

import de.elmenex.messeapp.core.magazine.list.edition.EditionsGridView;
import de.elmenex.messeapp.core.fragments.BasePageFragment;
import de.elmenex.messeapp.core.tools.AppUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_editions_grid")
public class EditionsGridFragment extends BasePageFragment implements EditionRepository.EditionsLoadCallback {

	private static final String TAG = "h";

	@Inject
	public AppComponent presenter;

	@Inject
	public EditionRepository editionRepository;
	
	@Inject
	public String magazineId;

	@ViewById(resName = "editionsGridView")
    EditionsGridView gridView;
	@ViewById(resName = "most_recent_edition")
	RelativeLayout mostRecentEdition;
	@ViewById(resName = "subtitle")
	TextView subtitleView;
	@ViewById(resName = "maintopic")
	TextView mainTopicView;
	@ViewById(resName = "downloadSize")
	TextView downloadSizeView;
	@ViewById(resName = "preview_icon")
	ImageView previewIconView;
	@ViewById(resName = "progress_bar_layout")
	RelativeLayout progressLayout;

	private EditionsAdapter adapter;
	private EditionsDataObserver adapterObserver;

	/**
	 * Built in setUpViews from the injected presenter, the edition repository and magazineId. The
	 * header, the rows, the tap listener and the header click all share it.
	 */
	private DocumentRowBinder editionBinder;
	/**
	 * Opened for each view in setUpViews and closed in onDestroyView.
	 */
	private EditionStatusRepository editionComponent;

	/**
	 * GeneratedEditionsGridFragment.onViewChanged calls this after it binds the views. The adapter
	 * constructor already queries the realm, so the first grid contents come from local data
	 * before any refresh.
	 */
	@AfterViews
	void setUpViews() {
		adapter = new EditionsAdapter();
		adapterObserver = new EditionsDataObserver();
		editionComponent = EditionStatusRepository.builder()
				.realm(activity.getRealm())
				.secondaryRealm(activity.getSecondaryRealm())
				.build();
		editionBinder = new DocumentRowBinder(this.presenter, editionComponent, magazineId);

		adapter.registerAdapterDataObserver(adapterObserver);
		gridView.setAdapter(adapter);
		gridView.addOnItemTouchListener(new TapListener(this.activity, editionBinder, adapter));
	}

	@Click(resName = "most_recent_edition")
	void onMostRecentClicked(View view) {
		// Opens the edition shown in the header through the same binder that handles grid taps.
		ArticleGroup edition = this.adapter.getMostRecent();
		editionBinder.onItemClick(view, edition);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
		// Unregistered here because each view gets a new adapter and observer.
		adapter.unregisterAdapterDataObserver(adapterObserver);

		editionComponent.close();
    }

    @Override
    public void onResume() {
		super.onResume();

        // The default of 0 makes a first start always refresh.
        long lastRefresh = AppUtils.getPreferences().getLong("magazine_lastEditionsDescriptionsUpdate", 0L);
        long elapseTime = System.currentTimeMillis() - lastRefresh;

        // Refreshes when more than 7,200,000 ms (two hours) have passed; for example, 3 hours
        // since the last refresh triggers a request, while 1 hour only rebinds. The timestamp is
        // saved when the request starts, not when it succeeds.
        if (7200000L < elapseTime) {
            progressLayout.setVisibility(View.VISIBLE);
			editionRepository.refreshEditions(this);
            AppUtils.getPreferences().edit()
                    .putLong("magazine_lastEditionsDescriptionsUpdate", System.currentTimeMillis())
                    .apply();
        } else {
			bindMostRecentEdition();
			adapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onError(Throwable ignored) {
		// Resetting the timestamp to 0 makes the next onResume request a refresh again.
		Log.e(TAG, "failed loading edition list", ignored);
		AppUtils.getPreferences().edit().putLong("magazine_lastEditionsDescriptionsUpdate", 0L).apply();
		commitSuicide();
	}

	@Override
	public void onEditionsLoaded() {
		// The callback can arrive after onDestroyView, when the generated subclass has already
		// cleared the view fields.
		if (getView() == null) {
			return;
		}
		// Queries the realm again, replacing both the grid list and the header edition.
		adapter.loadEditions();
		progressLayout.setVisibility(View.GONE);
		bindMostRecentEdition();
		// Also fires the observer, which binds the header a second time.
		adapter.notifyDataSetChanged();
	}

	/**
	 * With no edition the header keeps whatever it last showed.
	 */
	private void bindMostRecentEdition() {
		ArticleGroup edition = adapter.getMostRecent();
		if (edition == null) {
			return;
		}
		this.editionBinder.bind(mostRecentEdition, edition);
		mainTopicView.setText(edition.getTitle());
		subtitleView.setTextColor(getResources().getColor(R.color.edition_subtitle_text));
		String size = AppUtils.formatFileSize(edition.getSizeBytes());
		downloadSizeView.setText(size);
	}

	/**
	 * Holds editions sorted by orderKey descending, with the first one removed into firstEdition,
	 * so grid position 0 is the second-newest edition. Example: orderKey 5, 4, 3 gives header 5,
	 * grid 4 and 3, and itemCount 2.
	 */
	public class EditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<ArticleGroup> editions;
		private ArticleGroup firstEdition;

		public EditionsAdapter() {
			// A failed query leaves an empty grid and no header instead of failing construction.
			try {
				loadEditions();
			} catch (Exception e) {
				Log.e(TAG, "failed to get editions", e);
				editions = new ArrayList<ArticleGroup>();
			}
		}

		private void loadEditions() {
			Realm db = activity.getRealm();
			editions = new ArrayList<ArticleGroup>(db
					.where(ArticleGroup.class)
					.sort("orderKey", Sort.DESCENDING)
					.findAll());
			pollFirstEdition();
		}

		/**
		 * Takes the head of the list; an empty list gives firstEdition null.
		 */
		private void pollFirstEdition() {
			if (editions.size() > 0) {
				this.firstEdition = editions.remove(0);
			} else {
				this.firstEdition = null;
			}
		}

		public ArticleGroup getEdition(int position) {
			return this.editions.get(position);
		}

		/**
		 * firstEdition is null only when the last load found no editions, so polling again also
		 * returns null.
		 */
		ArticleGroup getMostRecent() {
			if (this.firstEdition == null) {
				pollFirstEdition();
			}
			return this.firstEdition;
		}

		@Override
		public int getItemCount() {
			return this.editions.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder only creates EditionViewHolder.
			EditionViewHolder itemHolder = (EditionViewHolder) holder;
			ArticleGroup item = getEdition(position);
			itemHolder.bind(item);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView attaches each row itself.
			View root = LayoutInflater.from(activity)
					.inflate(R.layout.row_magazine_edition, parent, false);
			return new EditionViewHolder(root);
		}

	}

	private class EditionViewHolder extends RecyclerView.ViewHolder {
		public EditionViewHolder(View itemView) {
			super(itemView);
		}

		public void bind(ArticleGroup edition) {
			editionBinder.bind(this.itemView, edition);
		}
	}

	/**
	 * Only full changes rebind the header; item-range notifications use the default no-op
	 * handlers.
	 */
	private class EditionsDataObserver extends RecyclerView.AdapterDataObserver {

		@Override
		public void onChanged() {
			bindMostRecentEdition();
		}
	}

}
