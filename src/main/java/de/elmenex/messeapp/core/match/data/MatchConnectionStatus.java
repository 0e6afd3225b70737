/*
 * Defines nine connection states for a match and exposes them as a Kotlin EnumEntries list that is
 * built once from values() and returned by getEntries, so callers get the same shared list every
 * time.
 */
package de.elmenex.messeapp.core.match.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MatchConnectionStatus {
	REQUESTED,
	OPENREQUEST,
	CONNECTED,
	HOLLYWOOD,
	IGNORED,
	UNRELATED,
	UNDEFINED,
	BLOCKED,
	BLOCKING;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	@NotNull
	public static EnumEntries<MatchConnectionStatus> getEntries() {
		return $ENTRIES;
	}
}
