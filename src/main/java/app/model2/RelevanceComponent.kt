/*
 * Pairs a component name with a double value; RelevanceConfig keeps a list of these.
 */
package app.model2

data class RelevanceComponent(val name: String, val value: Double)
