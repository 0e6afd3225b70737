/*
 * Concrete ArticleFragment returned by the builder, which stores articleId and articleUrl in the
 * fragment arguments. onCreate copies those arguments into the fields before the parent onCreate
 * looks up the article. onViewCreated then fires the notifier, whose callback finds webView and
 * progressBar in the root view and runs initViews. onDestroyView clears these references.
 */
package app.magazine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.elmenex.di.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedArticleFragment extends ComponentArticleFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ArticleFragmentBuilder builder() {
        return new ArticleFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only for the duration of onCreate, then restores the
        // earlier one so code outside this call sees the notifier it had.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_article when the parent returns no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_article, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        webView = null;
        progressBar = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null after onDestroyView, because rootView is cleared there.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static class ArticleFragmentBuilder extends FragmentBuilder<ArticleFragmentBuilder, ArticleFragment> {

        public ArticleFragmentBuilder articleId(String articleId) {
            // The key must match the one read in loadArguments, or the field stays unset.
            args.putString("articleId", articleId);
            return this;
        }

        public ArticleFragmentBuilder articleUrl(String articleUrl) {
            args.putString("articleUrl", articleUrl);
            return this;
        }

        @Override
        public ArticleFragment build() {
            // Always creates this subclass, so every fragment from the builder gets argument
            // loading and view binding.
            GeneratedArticleFragment fragment_ = new GeneratedArticleFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private void registerViewListener(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Missing arguments or keys leave the fields as they were, so articleId can stay null.
        if (args != null) {
            if (args.containsKey("articleId")) {
                articleId = args.getString("articleId");
            }
            if (args.containsKey("articleUrl")) {
                articleUrl = args.getString("articleUrl");
            }
        }
    }

    public void onViewChanged(HasViews hasViews) {
        webView = hasViews.internalFindViewById(R.id.webview);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        // initViews runs only after both views are assigned, because it uses webView at once.
        initViews();
    }
}
