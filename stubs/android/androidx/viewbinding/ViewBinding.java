// Stand-in for the androidx.viewbinding.ViewBinding library interface, which the Android Gradle
// plugin normally supplies and no package registry serves; the app's binding classes implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
