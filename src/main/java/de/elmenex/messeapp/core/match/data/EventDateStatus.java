/*
 * Defines three status values for an event date and exposes them as a Kotlin EnumEntries list that
 * is built once from values() and returned by getEntries.
 */
package de.elmenex.messeapp.core.match.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum EventDateStatus {
	UNAUTHORIZED,
	REQUESTED,
	GRANTED;

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

	@NotNull
	public static EnumEntries<EventDateStatus> getEntries() {
		return $ENTRIES;
	}
}
