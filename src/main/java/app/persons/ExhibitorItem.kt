/*
 * Passes an Exhibitor and an Int flags value to the ValueHolder base.
 */
package app.persons

import app.exhibitor.Exhibitor

class ExhibitorItem(exhibitor: Exhibitor, flags: Int) : ValueHolder<Exhibitor>(exhibitor, flags)
