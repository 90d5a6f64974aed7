package content;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The page UiHelper puts into the CONTAINER of Home and VC (on the back stack, so back removes
 * it): a blank panel over the screen that keeps touches from reaching the views below.
 */
public class ContentFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        view.setClickable(true);
        return view;
    }
}
