/*
 * Selection modes that SelectableCategoryList reads to choose its layout, cell binding and click
 * handling.
 */
package app.category;

public enum CategorySelectionMode {
	SELECTION_PERSIST_IMMEDIATELY,
	SELECTION_PERSIST_NONE,
	DEFAULT,
	ADD_ALL_CAT_SECTION
}
