/*
 * Gives data-binding classes for layout ids; only fragment_compose_payment and fragment_rate_app
 * have one.
 */
package za.co.d6.relay;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import za.co.d6.relay.databinding.FragmentComposePaymentBindingImpl;
import za.co.d6.relay.databinding.FragmentRateAppBindingImpl;

/** The app's data-binding layouts and the binding class of each. */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * layoutId is compared with each bound layout in turn; any other id, including one from a
     * library module, gives null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_compose_payment) {
            return new FragmentComposePaymentBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_rate_app) {
            return new FragmentRateAppBindingImpl(component, view);
        }
        return null;
    }

    /**
     * This override and the two below answer null or 0 for every input.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
