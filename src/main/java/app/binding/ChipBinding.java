/*
 * Wraps a layout whose root is a single Chip: inflate builds ResourceIdsPrimary.chipLayout, and
 * bind casts that root to Chip. No child lookup happens, so getRoot, chipView and chip all refer
 * to the same Chip object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import app.res.ResourceIdsPrimary;

public final class ChipBinding implements ViewBinding {
    @NonNull
    private final Chip rootChip;
    @NonNull
    public final Chip chipView;

    @NonNull
    public final Chip chip;

    private ChipBinding(@NonNull Chip rootChip, @NonNull Chip chipView,
        @NonNull Chip chip) {
        this.rootChip = rootChip;
        this.chipView = chipView;
        this.chip = chip;
    }

    @Override
    @NonNull
    public Chip getRoot() {
        return rootChip;
    }

    @NonNull
    public static ChipBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(ResourceIdsPrimary.chipLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChipBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView. A root that is not a
        // Chip fails at the cast with ClassCastException.
        if (rootView != null) {
            Chip chipView = (Chip) rootView;
            return new ChipBinding(chipView, chipView, chipView);
        }
        throw new NullPointerException("rootView");
    }
}
