/*
 * Concrete EditionsGridFragment returned by its builder. During onCreate it registers itself with
 * its own view notifier. onViewCreated then fires that notifier, and the callback looks up the
 * seven view fields in the root view, attaches the header click handler and runs setUpViews.
 * onDestroyView nulls every view field after the parent's cleanup. No arguments are read.
 */
package app.magazine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.elmenex.messeapp.core.magazine.list.edition.EditionsGridView;

import de.elmenex.di.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedEditionsGridFragment extends ComponentEditionsGridFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static GeneratedEditionsGridFragmentBuilder builder() {
        return new GeneratedEditionsGridFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only for the duration of onCreate, then restores the
        // earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_editions_grid when the parent returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_editions_grid, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Runs after the parent's onDestroyView, so the adapter observer is unregistered while
        // gridView is still assigned.
        super.onDestroyView();
        rootView = null;
        gridView = null;
        mostRecentEdition = null;
        subtitleView = null;
        mainTopicView = null;
        downloadSizeView = null;
        previewIconView = null;
        progressLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /**
     * Offers no argument setters; build() always returns this subclass with whatever args the base
     * builder holds.
     */
    public static class GeneratedEditionsGridFragmentBuilder extends FragmentBuilder<GeneratedEditionsGridFragmentBuilder, EditionsGridFragment> {

        @Override
        public EditionsGridFragment build() {
            GeneratedEditionsGridFragment fragment_ = new GeneratedEditionsGridFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private void registerViewListener(Bundle savedInstanceState_) {
        // Unlike the article version, no arguments are loaded, because this fragment reads none.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewChanged(HasViews hasViews) {
        this.gridView = ((EditionsGridView) hasViews.internalFindViewById(R.id.editionsGridView));
        this.mostRecentEdition = ((RelativeLayout) hasViews.internalFindViewById(R.id.most_recent_edition));
        this.subtitleView = ((TextView) hasViews.internalFindViewById(R.id.subtitle));
        this.mainTopicView = ((TextView) hasViews.internalFindViewById(R.id.maintopic));
        this.downloadSizeView = ((TextView) hasViews.internalFindViewById(R.id.downloadSize));
        this.previewIconView = ((ImageView) hasViews.internalFindViewById(R.id.preview_icon));
        this.progressLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.progress_bar_layout));
        // The click handler is attached only when the layout contains the header view.
        if (mostRecentEdition != null) {
            mostRecentEdition.setOnClickListener(new View.OnClickListener() {
                public void onClick(android.view.View view) {
                    onMostRecentClicked(view);
                }
            });
        }
        // Called last, so setUpViews sees every view field assigned.
        setUpViews();
    }
}
