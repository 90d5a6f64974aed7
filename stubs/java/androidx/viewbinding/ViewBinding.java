// Stand-in for androidx.viewbinding (the AAR is not served here): the interface that the
// app's hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
