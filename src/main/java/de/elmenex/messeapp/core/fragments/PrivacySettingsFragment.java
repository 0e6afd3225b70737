/*
 * Settings screen with one analytics checkbox and one checkbox per notification segment from the
 * segment repository. Segment choices are stored in shared preferences under
 * "IS_NOTIFICATIONS_SEGMENT_ALLOWED_" plus the segment name, and every change also calls
 * BackendHelper.INSTANCE.ensureAppDevice(null). A click on the analytics checkbox negates the
 * value from OnboardingConfig, shows it on the checkbox, stores it as "IS_ANALYTICS_ALLOWED" and
 * switches Firebase Analytics collection to match.
 */
package de.elmenex.messeapp.core.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.res.AppGlobals;
import app.res.LabelPair;
import app.res.OnboardingConfig;
import de.elmenex.di.R;
import de.elmenex.messeapp.core.tools.AppUtils;
import match.backend.BackendHelper;

import java.util.ArrayList;
import java.util.List;

public class PrivacySettingsFragment extends BasePageFragment implements View.OnClickListener {
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    private CheckBox createSegmentCheckBox(final LabelPair label, LayoutInflater inflater, ViewGroup container) {
        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.privacy_settings_item, container, false);
        // The first value of the pair is the visible label; the second is the segment name used in
        // the preference key.
        checkBox.setText(label.getFirst());
        SharedPreferences preferences = AppUtils.getPreferences();
        // A segment with no stored value shows unchecked; for segment "news" the key is
        // "IS_NOTIFICATIONS_SEGMENT_ALLOWED_news".
        checkBox.setChecked(preferences.getBoolean("IS_NOTIFICATIONS_SEGMENT_ALLOWED_" + label.getSecond(), false));
        // Attached after setChecked, so setting the initial state does not trigger a save.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveSegmentPreference(label.getSecond(), isChecked);
            }
        });
        return checkBox;
    }

    private void saveSegmentPreference(String segmentName, boolean isAllowed) {
        SharedPreferences preferences = AppUtils.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_NOTIFICATIONS_SEGMENT_ALLOWED_" + segmentName, isAllowed);
        // apply writes the preference asynchronously.
        editor.apply();
        // Runs on every segment change, including repeated toggles of the same segment.
        BackendHelper.INSTANCE.ensureAppDevice(null);
    }

    private void saveAnalyticsPreference(boolean isEnabled) {
        SharedPreferences preferences = AppUtils.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_ANALYTICS_ALLOWED", isEnabled);
        // Collection is switched before the preference write is queued by apply.
        AppGlobals.getCache().getFirebaseAnalytics().setAnalyticsCollectionEnabled(isEnabled);
        editor.apply();
    }

    private void setAnalyticsCheckBox(View view, boolean isAnalyticsEnabled) {
        CheckBox analyticsCheckBox = (CheckBox) view.findViewById(R.id.privacy_settings_checkbox);
        analyticsCheckBox.setChecked(isAnalyticsEnabled);
    }

    private View bindClickListener(View root, int resId) {
        View view = root.findViewById(resId);
        // A layout without this id leaves nothing bound and returns null.
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    private void toggleAnalytics() {
        // The new value is the negated OnboardingConfig value, not the checkbox's current state.
        boolean isEnabled = !OnboardingConfig.Companion.isAnalyticsEnabled();
        // getView returns the root built in onCreateView, which holds the analytics checkbox.
        setAnalyticsCheckBox(getView(), isEnabled);
        saveAnalyticsPreference(isEnabled);
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.menu_info_privacysettings;
    }

    @Override
    public void onClick(View view) {
        // Segment checkboxes also send their clicks here; they only act on a click when their id
        // matches, and their saving happens in the change listener instead.
        if (view.getId() == R.id.privacy_settings_checkbox) {
            toggleAnalytics();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.privacy_settings_activity, container, false);
        bindClickListener(root, R.id.privacy_settings_checkbox);
        LinearLayout segmentList = root.findViewById(R.id.notifications_segment_list);
        List<LabelPair> segments = AppGlobals.getCache().getSegmentRepository().getSegments();
        for (final LabelPair label : segments) {
            CheckBox checkBox = createSegmentCheckBox(label, inflater, segmentList);
            checkBox.setOnClickListener(this);
            segmentList.addView(checkBox);
            checkBoxes.add(checkBox);
        }
        // The initial checkbox state comes from OnboardingConfig, the same source toggleAnalytics
        // negates.
        setAnalyticsCheckBox(root, OnboardingConfig.Companion.isAnalyticsEnabled());

        return root;
    }
}
