/*
 * Callback-based login, range loading and refresh operations. Every callback is nullable; only
 * login reports a LoginResult through its callback.
 */
package match.backend;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginService {

    void login(@NotNull LoginResult ticket, @Nullable Function1<? super LoginResult, Unit> response);

    void loadRange(int from, int to, @Nullable Function0<Unit> response);

    void refresh(@Nullable Function0<Unit> response);

}
