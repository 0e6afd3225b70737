/*
 * Passes a text string and an Int to the ValueHolder base.
 */
package app.persons

class TextItem(text: String, i: Int) : ValueHolder<String>(text, i)
