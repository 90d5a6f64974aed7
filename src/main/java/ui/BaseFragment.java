/*
 * Fragment base that registers an injected lifecycle observer in onCreate and offers keyboard
 * helpers that use the attached context.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torrino.dubbingai.base.lifecycle.BaseLifecycle;

public class BaseFragment extends InjectableFragment {

    /**
     * InjectableFragment triggers injection in onAttach, which runs before onCreate, so whatever
     * injection assigns here is in place when onCreate registers it.
     */
    public BaseLifecycle baseLifecycle;

    public BaseFragment (){

    }

    public BaseFragment(int contentLayoutId) {
        // Passes the layout id to Fragment, which inflates it as the default view.
        super(contentLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(getBaseLifecycle());
    }

    public final BaseLifecycle getBaseLifecycle() {
        return baseLifecycle;
    }

    public void hideKeyboard(EditText edit) {
        edit.clearFocus();
        // Unlike BaseActivity, the input service here is looked up through the context returned by
        // requireContext().
        Object inputService = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = inputService instanceof InputMethodManager ?
                (InputMethodManager) inputService : null;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow((edit.getWindowToken()), 0);
        }
    }

    public final void showKeyboard(EditText edit) {
        edit.requestFocus();
        // requireContext throws if the fragment is not attached, so call this only while attached;
        // the context it returns is the wrapper from getContext.
        Object inputService = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = inputService instanceof InputMethodManager ?
                (InputMethodManager) inputService : null;
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
