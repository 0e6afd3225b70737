package app.extensions;

import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * which follows DialogInterface: a button constant or the clicked item's position.
 */
public interface DialogClickHandler {
    @Nullable
    Object onDialogClick(@NotNull DialogInterface dialog, int which, @NotNull Continuation<? super Unit> continuation);
}
