package android.databinding;

/**
 * The component the data-binding runtime (library 1.3.1) hands to every binding. Its compiler
 * would generate this interface with one getter per binding-adapter class; this app's layouts
 * use no instance adapters, so it has no members.
 */
public interface DataBindingComponent {
}
