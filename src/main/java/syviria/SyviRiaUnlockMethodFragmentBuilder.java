/*
 * Subclass of SyviRiaUnlockMethodFragment that adds AndroidAnnotations wiring. Builder stores the
 * page id in the argument bundle under "pageId", and onCreate copies it into the inherited pageId
 * field. onCreateView keeps the root view so internalFindViewById can search it. A view-change
 * notifier is installed during onCreate and fired from onViewCreated; onViewChanged here has no
 * work.
 */
package syviria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.elmenex.di.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Reads the pageId argument before onCreate and inflates fragment_ticket_guard_unlock_method when
 * the base supplies no view.
 */
public final class SyviRiaUnlockMethodFragmentBuilder extends SyviRiaUnlockMethodFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = rootView;
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around the base onCreate, so listeners registered there
    // attach to this fragment's notifier; the previous one is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are read before super.onCreate so the base already sees pageId during its own
    // creation.
    readArguments();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void readArguments() {
    Bundle args = getArguments();
    // Without the key pageId keeps its current value; a key holding a non-string value yields null
    // from getString.
    if (args != null && args.containsKey("pageId")) {
      pageId = args.getString("pageId");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_ticket_guard_unlock_method, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the root view after destruction makes internalFindViewById return null instead of
    // searching a discarded hierarchy.
    rootView = null;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
  }

  public static class Builder extends FragmentBuilder<Builder, SyviRiaUnlockMethodFragment> {
    @Override
    public SyviRiaUnlockMethodFragment build() {
      // Creates this subclass, not the base, so argument reading and the layout fallback apply;
      // args is the bundle filled by withSyviRiaId.
      SyviRiaUnlockMethodFragmentBuilder fragment_ = new SyviRiaUnlockMethodFragmentBuilder();
      fragment_.setArguments(args);
      return fragment_;
    }

    public Builder withSyviRiaId(String syviRiaId) {
      // Same "pageId" key that readArguments looks up.
      args.putString("pageId", syviRiaId);
      return this;
    }
  }
}
