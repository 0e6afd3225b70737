package events

import app.update.UpdateOutcome

/**
 * Posted by UpdateManager once an update run is over, successful or not.
 */
class UpdateFinishedEvent(val result: UpdateOutcome)
