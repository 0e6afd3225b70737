package app.extensions;

import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rj.d0_2;

import uj.d;

/**
 * which follows DialogInterface: a button constant or the clicked item's position.
 */
public interface DialogClickHandler {
    @Nullable
    Object onDialogClick(@NotNull DialogInterface dialog, int which, @NotNull d<? super d0_2> continuation);
}
