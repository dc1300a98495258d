// Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding), which the
// data binding compiler generates per app with a getter for each instance binding adapter. The
// app's binding adapters are all static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
