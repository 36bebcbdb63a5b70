/*
 * Base fragment that inflates layoutId once, keeps the root view for reuse, and reads its
 * MainActivity2 host and its arguments in onCreate. Subclasses navigate through showChild, which
 * calls the host's showFragment. A subclass may also set listener, and the host's onBackPressed
 * then sends back presses to it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.beltalor.R;
import com.beltalor.do_optimization.FragmentOptimizationProcessFinish;

import java.util.Objects;

public class ContainerFragment extends Fragment {
    /**
     * Cast in onCreate, so the fragment must be attached to a MainActivity2.
     */
    public MainActivity2 host;
    public Bundle args;
    public int layoutId = 0;
    /**
     * Never cleared in onDestroyView, so a recreated view, as when returning from the back stack,
     * gets this same instance.
     */
    public View rootView;


    public ActivityResultLauncher<Intent> resultLauncher;
    public FragmentOptimizationProcessFinish.BackPressHandler listener;


    public ContainerFragment() {

    }

    /**
     * The system recreates fragments through the no-argument constructor, which leaves layoutId at
     * 0, so such a fragment inflates nothing.
     */
    public ContainerFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * addToBackStack must be non-null, because showFragment unboxes it.
     */
    public final void showChild(Fragment fragment, Boolean addToBackStack, Boolean animate) {
        host.showFragment(fragment, addToBackStack, animate);
    }

    /**
     * Finds the nav host R.id.fragment inside v. Any failure, such as no NavController being
     * there, returns null.
     */
    public final NavController navControllerFor(View v) {
        try {
            View fragmentView = v.findViewById(R.id.fragment);
            Objects.toString(fragmentView);
            return Navigation.findNavController(fragmentView);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
        return null;
    }


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (MainActivity2) getActivity();
        args = getArguments();
        // The empty fallback lets subclasses read args without a null check.
        if (args == null) {
            args = new Bundle();
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            if (layoutId != 0) {
                rootView = inflater.inflate(layoutId, container, false);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adopts a view that a subclass's onCreateView made, then empties any R.id.fragment
        // container inside it each time the view is created.
        if (rootView == null) {
            rootView = view;
        }
        if (rootView != null) {
            ViewGroup fragment = rootView.findViewById(R.id.fragment);
            if (fragment != null)
                fragment.removeAllViews();
        }

    }


    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
