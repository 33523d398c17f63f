package app.collage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.m.d.a0;
import b.m.d.a_2;
import b.m.d.r;

import com.photoframe.photocollage.photobook.R;

/**
 * Subclasses inflate in onCreateView, and onViewCreated then hands the inflated view to initViews.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Context hostContext = null;

    @Override
    public void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostContext is never cleared, so getContext keeps returning it after detach once the
        // fragment has been attached.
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

    public void replaceFragment(Fragment fragment) {
        r transaction = l().n();
        a0 transaction1 = new a_2(transaction);
        transaction1.i(R.anim.slide_right_enter, R.anim.slide_right_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
        transaction1.g(R.id.main_container, fragment, null, 1);
        // Both methods use the fragment's simple class name as the name string, so two fragments
        // of one class share it.
        transaction1.c(fragment.getClass().getSimpleName());
        transaction1.e();
    }

    public void addFragment(Fragment fragment) {
        r transaction = l().n();
        a0 transaction1 = new a_2(transaction);
        transaction1.i(R.anim.slide_right_enter, R.anim.slide_right_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
        transaction1.h(R.id.main_container, fragment);
        transaction1.c(fragment.getClass().getSimpleName());
        transaction1.e();
    }

    @Override
    public void Q(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

}
