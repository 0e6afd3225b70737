/*
 * Pairs one ticket with its list of ExhibitContact entries held as ticketGuards.
 */
package de.elmenex.messeapp.core.match.data

import ticket.ExhibitContact
import ticket.Ticket

data class UnlockedTicket(
	val ticket: Ticket,
	val ticketGuards: List<ExhibitContact>,
)
