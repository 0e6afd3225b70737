package app.appointment

// First status whose text contains this string
fun String.findByName(): AppointmentStatus? {
    // Case-sensitive substring match on toString; if several statuses match, declaration order
    // decides.
    return AppointmentStatus.entries.firstOrNull { status ->
        status.toString().contains(this)
    }
}
