/*
 * Base for the editor fragments: onViewCreated calls the abstract initViews, so a subclass
 * inflates its layout in onCreateView and wires its views there. The context passed to onAttach is
 * cached and returned by getContext, and it is never cleared. Two helpers push a fragment into
 * main_container with slide animations and a back-stack entry named after its class.
 */
package app.collage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.photoframe.photocollage.photobook.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Context hostContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null means no view, and the framework then skips onViewCreated, so initViews
        // runs only in subclasses that inflate a layout.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public Context getContext() {
        if (hostContext != null) {
            return hostContext;
        }
        return super.getContext();
    }

    public abstract void initViews(View view);

    @Override
    public void onClick(View view) {

    }

    /**
     * Uses add, so the current fragment stays in the container under the new one.
     * commitAllowingStateLoss lets the commit run after state is saved, but the change is then not
     * kept across restoration.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager transaction = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction1 = transaction.beginTransaction();
        transaction1.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
        transaction1.add(R.id.main_container, fragment, null);
        transaction1.addToBackStack(fragment.getClass().getSimpleName());
        transaction1.commitAllowingStateLoss();
    }

    /**
     * Uses replace, so the fragments currently in main_container are removed; the back-stack entry
     * lets back navigation undo it.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager transaction = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction1 = transaction.beginTransaction();
        transaction1.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
        transaction1.replace(R.id.main_container, fragment);
        transaction1.addToBackStack(fragment.getClass().getSimpleName());
        transaction1.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only puts one fixed key and value into outState.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

}
