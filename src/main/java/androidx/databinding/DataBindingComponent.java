package androidx.databinding;

/**
 * The component that hands instance binding adapters to the bindings. No layout of the app uses
 * an instance adapter, so it has no method.
 */
public interface DataBindingComponent {
}
