package de.elmenex.messeapp.core.match.data

import og.ExhibitContact
import og.Ticket

/**
 * Pairs a ticket with the exhibit contacts listed as its guards.
 */
data class UnlockedTicket(
	val ticket: Ticket,
	val ticketGuards: List<ExhibitContact>,
)
