/*
 * An AndroidAnnotations fragment whose layout resource is named fragment_progress_bar. Its
 * popOnBackPressed override always returns false.
 */
package de.elmenex.messeapp.core.fragments;

import androidx.compose.runtime.internal.StabilityInferred;

import org.androidannotations.annotations.EFragment;

@StabilityInferred(
  parameters = 1
)
@EFragment(
        resName = "fragment_progress_bar"
)
public class ProgressBarFragment extends ThirdComponentContextFragment {

    @Override
    public boolean popOnBackPressed() {
        return false;
    }
}
