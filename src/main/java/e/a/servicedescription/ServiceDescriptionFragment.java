/*
 * Shows a service introduction screen. Its rows lead to the join-member and shopping-cart screens
 * and to CollectionUtils.open. onCreateView inflates the layout, hides one row's indicator and
 * attaches click listeners to three rows. onResume checks membership status each time the fragment
 * resumes, and for members it hides the join row's indicator and removes that row's listener.
 */
package e.a.servicedescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.torlanix.servicedescription.ServiceDescriptionChildView;

import app.core.AppHolder;
import app.core.IdRes;
import app.core.LayoutRes;
import app.core.StringRes;
import app.core.base.ui.fragment.ActionBarFragment;
import app.core.base.util.navigation.NavigationHelper;
import app.core.util.CollectionUtils;

public class ServiceDescriptionFragment extends ActionBarFragment {

    /**
     * Kept as a field, unlike the other rows, because onResume changes it after the view is built.
     */
    public ServiceDescriptionChildView addToMemberView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(StringRes.sidebar_mall_service_intro);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout parameters are not resolved against
        // container.
        View root = inflater.inflate(
                LayoutRes.service_description_layout, null, false);

        addToMemberView = (ServiceDescriptionChildView)
                root.findViewById(IdRes.service_description_addtomember);

        ServiceDescriptionChildView shoppingCart = (ServiceDescriptionChildView)
                root.findViewById(IdRes.service_description_shoppingcart);

        ServiceDescriptionChildView receive = (ServiceDescriptionChildView)
                root.findViewById(IdRes.service_description_receive);

        ServiceDescriptionChildView brivaNor = (ServiceDescriptionChildView)
                root.findViewById(IdRes.service_description_brivanor);

        // The brivaNor row only loses its indicator; it gets no click listener.
        brivaNor.indicatorView.setVisibility(View.GONE);

        addToMemberView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NavigationHelper.navigateToJoinMember(getActivity(), null, "", null);
            }
        });

        shoppingCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NavigationHelper.navigateToShoppingCart(getContext());
            }
        });

        receive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                CollectionUtils.getInstance().open(getActivity());
            }
        });


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so addToMemberView is already set here.
        if (AppHolder.instance.getMemberStatus().isMember()) {
            addToMemberView.indicatorView.setVisibility(View.GONE);
            // Taps on the row then do nothing. Nothing here restores the listener if membership is
            // lost later; only a new onCreateView sets it again.
            addToMemberView.setOnClickListener(null);
        }
    }
}
