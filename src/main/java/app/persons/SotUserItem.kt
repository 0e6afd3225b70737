/*
 * Passes a MatchEntity and an Int flags value to the ValueHolder base.
 */
package app.persons

import app.model3.MatchEntity

class SotUserItem(sotUser: MatchEntity, flags: Int) : ValueHolder<MatchEntity>(sotUser, flags)
