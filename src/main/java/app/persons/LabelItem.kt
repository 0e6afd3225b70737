/*
 * Passes a label string and an Int to the ValueHolder base.
 */
package app.persons

class LabelItem(text: String, i: Int) : ValueHolder<String>(text, i)
