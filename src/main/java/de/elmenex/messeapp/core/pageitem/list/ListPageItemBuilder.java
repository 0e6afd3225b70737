/*
 * Fluent builder for list pages. The base class obtains the page instance from the injected
 * provider, and getValue then copies the stored banner paths, list config, expanded state and
 * optional flag into the page through its package-private setters. The self type B lets chained
 * calls return the concrete builder. reset clears every stored value except flag, so a flag set
 * earlier carries over.
 */
package de.elmenex.messeapp.core.pageitem.list;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import actions.PageItemBuilder;

import app.layout.RangeListener;

public abstract class ListPageItemBuilder<B extends ListPageItemBuilder<B, P, T>, P extends ListPageItem<T>, T> extends PageItemBuilder<B, P> {

	private String sponsorPath;
	private String splashPath;
	private String sandwichPath;
	/**
	 * Boxed so that null means not set; getValue then leaves the page's preserveState as it was.
	 */
	private Boolean flag;
	private RangeListener listConfig;
	private boolean expanded;

	protected ListPageItemBuilder(Provider<P> provider) {
		super(provider);
	}

	@NonNull
	@Override
	public P getValue() {
		P t = super.getValue();
		t.setSponsorPath(sponsorPath);
		t.setSplashPath(splashPath);
		t.setSandwichPath(sandwichPath);
		t.setListConfig(listConfig);
		t.setExpanded(this.expanded);
		t.setPageState(null);
		if (flag != null) t.preserveState = flag;
		return t;
	}

	@NotNull
	@CallSuper
	public B reset() {
		sponsorPath = null;
		splashPath = null;
		sandwichPath = null;
		listConfig = null;
		expanded = false;

		// Unchecked cast to the self type, which holds as long as each subclass declares itself as
		// B.
		return (B) this;
	}

	public B setConfig(RangeListener config) {
		listConfig = config;
		 return (B) this;
	}

	public B setFlag(boolean flag) {
		this.flag = flag;
		 return (B) this;
	}
}
