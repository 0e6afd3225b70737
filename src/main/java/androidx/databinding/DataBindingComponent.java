package androidx.databinding;

/**
 * The data-binding component interface that the data-binding compiler writes for an app: it holds
 * one getter per instance binding adapter. The app's layouts use no instance adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
