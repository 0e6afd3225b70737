/*
 * Outcomes a login can report: success, several rejection reasons and an internal error.
 * getEntries returns the EnumEntries view built once from values().
 */
package match.backend;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoginResult {
    OK, MATCH_REGISTRATION_NOT_ALLOWED,
    DATA_PRIVACY_DOCS_OUTDATED,
    WRONG_TOKEN,
    WRONG_EMAIL_OR_PASSWORD,
    NO_TICKET,
    INTERNAL_ERROR,
    LOGIN_BLOCKED,
    MAX_LOGIN_ATTEMPTS;
    private static final EnumEntries<LoginResult> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoginResult> getEntries() {
        return $ENTRIES;
    }
}
