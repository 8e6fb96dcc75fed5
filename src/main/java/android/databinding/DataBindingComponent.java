package android.databinding;

/**
 * The component the data-binding library hands to every binding. The app's binding adapters are all static,
 * so it carries no adapter instances.
 */
public interface DataBindingComponent {
}
