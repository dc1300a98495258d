package cool.timo.android.inner.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import cool.timo.android.inner.interfaces.LoadingListener;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements LoadingListener {

    /**
     * When true, the fragment is an EventBus subscriber while its view exists.
     */
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard stops a second register, which EventBus would throw on.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscribers that register themselves are left to unregister themselves.
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public int getStatusBarHeight() {
        return ImmersionBar.getStatusBarHeight(this);
    }

    /**
     * Uses the host activity's loading indicator; nothing is shown when the host has none.
     */
    @Override
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoadingListener) {
            ((LoadingListener) activity).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoadingListener) {
            ((LoadingListener) activity).hideLoading();
        }
    }
}
