package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler writes for an app: empty, as every
 * binding adapter here (jx service ViewBinding) is static.
 */
public interface DataBindingComponent {
}
