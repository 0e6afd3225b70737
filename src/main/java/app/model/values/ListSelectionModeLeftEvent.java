package app.model.values;

/**
 * Posted when a list leaves its selection mode.
 */
public class ListSelectionModeLeftEvent {
}
