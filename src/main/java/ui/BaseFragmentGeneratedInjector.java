package ui;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * InjectableFragment casts its fragment component to this; the fragment twin of the activity
 * entry points in app.hilt.activity.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseFragmentGeneratedInjector {
    void injectBaseFragment(BaseFragment baseFragment);
}
