package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(11, 
            new String[] {"element_home_dashboard_target", "controller_target_for_period", "controller_schedule_call_list", "controller_buying_outlets", "controller_non_buying_outlets"},
            new int[] {8, 9, 4, 1, 3},
            new int[] {com.renbedor.android.R.layout.element_home_dashboard_target,
                com.renbedor.android.R.layout.controller_target_for_period,
                com.renbedor.android.R.layout.controller_schedule_call_list,
                com.renbedor.android.R.layout.controller_buying_outlets,
                com.renbedor.android.R.layout.controller_non_buying_outlets});
        sIncludes.setIncludes(13, 
            new String[] {"controller_landing_page", "controller_store_landing_page"},
            new int[] {2, 7},
            new int[] {com.renbedor.android.R.layout.controller_landing_page,
                com.renbedor.android.R.layout.controller_store_landing_page});
        sIncludes.setIncludes(17, 
            new String[] {"container_view_logs_chart"},
            new int[] {10},
            new int[] {com.renbedor.android.R.layout.container_view_logs_chart});
        sIncludes.setIncludes(15, 
            new String[] {"controller_sfa2_home_dashboard"},
            new int[] {5},
            new int[] {com.renbedor.android.R.layout.controller_sfa2_home_dashboard});
        sIncludes.setIncludes(16, 
            new String[] {"controller_sfa2_logged_in_dashboard"},
            new int[] {6},
            new int[] {com.renbedor.android.R.layout.controller_sfa2_logged_in_dashboard});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_bg, 12);
        sViewsWithIds.put(R.id.layout_skin_container, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (com.renbedor.android.databinding.ControllerBuyingOutletsBinding) bindings[1]
            , (com.renbedor.android.databinding.ControllerLandingPageBinding) bindings[2]
            , (com.renbedor.android.databinding.ControllerNonBuyingOutletsBinding) bindings[3]
            , (com.renbedor.android.databinding.ControllerScheduleCallListBinding) bindings[4]
            , (com.renbedor.android.databinding.ControllerSfa2HomeDashboardBinding) bindings[5]
            , (com.renbedor.android.databinding.ControllerSfa2LoggedInDashboardBinding) bindings[6]
            , (com.renbedor.android.databinding.ControllerStoreLandingPageBinding) bindings[7]
            , (com.renbedor.android.databinding.ElementHomeDashboardTargetBinding) bindings[8]
            , (com.renbedor.android.databinding.ControllerTargetForPeriodBinding) bindings[9]
            , (com.renbedor.android.databinding.ContainerViewLogsChartBinding) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            );
        setContainedBinding(this.containerBuyingOutlets);
        setContainedBinding(this.containerLandingPage);
        setContainedBinding(this.containerNonBuyingOutlets);
        setContainedBinding(this.containerScheduleCalls);
        setContainedBinding(this.containerSfa2HomeDashboard);
        setContainedBinding(this.containerSfa2LoggedInDashboard);
        setContainedBinding(this.containerStoreLandingPage);
        setContainedBinding(this.containerTarget);
        setContainedBinding(this.containerTargetForPeriod);
        setContainedBinding(this.containerVisitLogsChartPage);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.dashboardContainer.setTag(null);
        this.landingContainer.setTag(null);
        this.sfa2Homedashboard.setTag(null);
        this.sfa2LoggedInDashboard.setTag(null);
        this.visitLogsChartContainer.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        containerBuyingOutlets.invalidateAll();
        containerLandingPage.invalidateAll();
        containerNonBuyingOutlets.invalidateAll();
        containerScheduleCalls.invalidateAll();
        containerSfa2HomeDashboard.invalidateAll();
        containerSfa2LoggedInDashboard.invalidateAll();
        containerStoreLandingPage.invalidateAll();
        containerTarget.invalidateAll();
        containerTargetForPeriod.invalidateAll();
        containerVisitLogsChartPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (containerBuyingOutlets.hasPendingBindings()) {
            return true;
        }
        if (containerLandingPage.hasPendingBindings()) {
            return true;
        }
        if (containerNonBuyingOutlets.hasPendingBindings()) {
            return true;
        }
        if (containerScheduleCalls.hasPendingBindings()) {
            return true;
        }
        if (containerSfa2HomeDashboard.hasPendingBindings()) {
            return true;
        }
        if (containerSfa2LoggedInDashboard.hasPendingBindings()) {
            return true;
        }
        if (containerStoreLandingPage.hasPendingBindings()) {
            return true;
        }
        if (containerTarget.hasPendingBindings()) {
            return true;
        }
        if (containerTargetForPeriod.hasPendingBindings()) {
            return true;
        }
        if (containerVisitLogsChartPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        containerBuyingOutlets.setLifecycleOwner(lifecycleOwner);
        containerLandingPage.setLifecycleOwner(lifecycleOwner);
        containerNonBuyingOutlets.setLifecycleOwner(lifecycleOwner);
        containerScheduleCalls.setLifecycleOwner(lifecycleOwner);
        containerSfa2HomeDashboard.setLifecycleOwner(lifecycleOwner);
        containerSfa2LoggedInDashboard.setLifecycleOwner(lifecycleOwner);
        containerStoreLandingPage.setLifecycleOwner(lifecycleOwner);
        containerTarget.setLifecycleOwner(lifecycleOwner);
        containerTargetForPeriod.setLifecycleOwner(lifecycleOwner);
        containerVisitLogsChartPage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContainerBuyingOutlets((com.renbedor.android.databinding.ControllerBuyingOutletsBinding) object, fieldId);
            case 1 :
                return onChangeContainerLandingPage((com.renbedor.android.databinding.ControllerLandingPageBinding) object, fieldId);
            case 2 :
                return onChangeContainerNonBuyingOutlets((com.renbedor.android.databinding.ControllerNonBuyingOutletsBinding) object, fieldId);
            case 3 :
                return onChangeContainerScheduleCalls((com.renbedor.android.databinding.ControllerScheduleCallListBinding) object, fieldId);
            case 4 :
                return onChangeContainerSfa2HomeDashboard((com.renbedor.android.databinding.ControllerSfa2HomeDashboardBinding) object, fieldId);
            case 5 :
                return onChangeContainerSfa2LoggedInDashboard((com.renbedor.android.databinding.ControllerSfa2LoggedInDashboardBinding) object, fieldId);
            case 6 :
                return onChangeContainerStoreLandingPage((com.renbedor.android.databinding.ControllerStoreLandingPageBinding) object, fieldId);
            case 7 :
                return onChangeContainerTarget((com.renbedor.android.databinding.ElementHomeDashboardTargetBinding) object, fieldId);
            case 8 :
                return onChangeContainerTargetForPeriod((com.renbedor.android.databinding.ControllerTargetForPeriodBinding) object, fieldId);
            case 9 :
                return onChangeContainerVisitLogsChartPage((com.renbedor.android.databinding.ContainerViewLogsChartBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContainerBuyingOutlets(com.renbedor.android.databinding.ControllerBuyingOutletsBinding ContainerBuyingOutlets, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerLandingPage(com.renbedor.android.databinding.ControllerLandingPageBinding ContainerLandingPage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerNonBuyingOutlets(com.renbedor.android.databinding.ControllerNonBuyingOutletsBinding ContainerNonBuyingOutlets, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerScheduleCalls(com.renbedor.android.databinding.ControllerScheduleCallListBinding ContainerScheduleCalls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerSfa2HomeDashboard(com.renbedor.android.databinding.ControllerSfa2HomeDashboardBinding ContainerSfa2HomeDashboard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerSfa2LoggedInDashboard(com.renbedor.android.databinding.ControllerSfa2LoggedInDashboardBinding ContainerSfa2LoggedInDashboard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerStoreLandingPage(com.renbedor.android.databinding.ControllerStoreLandingPageBinding ContainerStoreLandingPage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerTarget(com.renbedor.android.databinding.ElementHomeDashboardTargetBinding ContainerTarget, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerTargetForPeriod(com.renbedor.android.databinding.ControllerTargetForPeriodBinding ContainerTargetForPeriod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerVisitLogsChartPage(com.renbedor.android.databinding.ContainerViewLogsChartBinding ContainerVisitLogsChartPage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(containerBuyingOutlets);
        executeBindingsOn(containerLandingPage);
        executeBindingsOn(containerNonBuyingOutlets);
        executeBindingsOn(containerScheduleCalls);
        executeBindingsOn(containerSfa2HomeDashboard);
        executeBindingsOn(containerSfa2LoggedInDashboard);
        executeBindingsOn(containerStoreLandingPage);
        executeBindingsOn(containerTarget);
        executeBindingsOn(containerTargetForPeriod);
        executeBindingsOn(containerVisitLogsChartPage);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): containerBuyingOutlets
        flag 1 (0x2L): containerLandingPage
        flag 2 (0x4L): containerNonBuyingOutlets
        flag 3 (0x8L): containerScheduleCalls
        flag 4 (0x10L): containerSfa2HomeDashboard
        flag 5 (0x20L): containerSfa2LoggedInDashboard
        flag 6 (0x40L): containerStoreLandingPage
        flag 7 (0x80L): containerTarget
        flag 8 (0x100L): containerTargetForPeriod
        flag 9 (0x200L): containerVisitLogsChartPage
        flag 10 (0x400L): null
    flag mapping end*/
    //end
}
