package sorting;

/**
 * Marks a stored type whose lists are ordered by its sortOrder field.
 */
public interface Sortable {
}
