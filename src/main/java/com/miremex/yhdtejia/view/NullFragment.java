/*
 * A support Fragment with no overrides, so it creates no view of its own.
 */
package com.miremex.yhdtejia.view;

import android.support.v4.app.Fragment;

public class NullFragment extends Fragment {
}
