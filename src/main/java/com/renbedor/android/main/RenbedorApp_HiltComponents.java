/*
 * Declares the Dagger component tree Hilt uses for RenbedorApp: SingletonC at the root,
 * ActivityRetainedC and ServiceC under it, ActivityC and ViewModelC under ActivityRetainedC,
 * FragmentC and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. Each parent-child
 * link comes from a small builder module that names the child in its subcomponents and binds the
 * child's Builder to Hilt's generic builder type. Hilt's component managers ask for that generic
 * type through the entry-point interfaces the parents implement. The injector interfaces each
 * component implements decide which app classes it can inject, and the modules it lists decide
 * which bindings that level adds.
 */
package com.renbedor.android.main;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.renbedor.android.activities.MainActivity_GeneratedInjector;
import com.renbedor.android.activities.OpContainerActivity_GeneratedInjector;
import com.renbedor.android.activities.VarCollectionFinalizeActivity_GeneratedInjector;
import com.renbedor.android.competitors_inventory.CIFinalizeActivity_GeneratedInjector;
import com.renbedor.android.competitors_inventory.CompetitorsInventoryMain_GeneratedInjector;
import com.renbedor.android.competitors_inventory.di.CompetitorsInventoryRepositoryModule;
import com.renbedor.android.competitors_inventory.view_model.CIFinalizeViewModel_HiltModules;
import com.renbedor.android.competitors_inventory.view_model.CompetitorsInventoryViewModel_HiltModules;
import com.renbedor.android.contact_report.ContactReportMain_GeneratedInjector;
import com.renbedor.android.contact_report.ContactReportViewModel_HiltModules;
import com.renbedor.android.debug.DebugActivity_GeneratedInjector;
import com.renbedor.android.di.DatabaseModule;
import com.renbedor.android.di.SharedPrefsModule;
import com.renbedor.android.di.quickmap.QuickMapRepositoryModule;
import com.renbedor.android.di.reorder.ReorderRepositoryModule;
import com.renbedor.android.di.van_account_receivable.VarRepositoryModule;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet_GeneratedInjector;
import com.renbedor.android.renbedor_assistant.view_model.RenbedorAssistantViewModel_HiltModules;
import com.renbedor.android.field_data_archive.FieldDataArchive_GeneratedInjector;
import com.renbedor.android.field_data_archive.view_model.FdaViewModel_HiltModules;
import com.renbedor.android.orders_for_delivery.OrdersForDeliverySummaryActivity_GeneratedInjector;
import com.renbedor.android.orders_for_delivery.viewmodel.OrdersForDeliveryDetailsViewModel_HiltModules;
import com.renbedor.android.product_catalog.ui.ProductCatalogFragment_GeneratedInjector;
import com.renbedor.android.product_catalog.viewmodel.ProductCatalogViewModel_HiltModules;
import com.renbedor.android.quickmap.QuickMapMain_GeneratedInjector;
import com.renbedor.android.quickmap.viewModel.QuickMapDraftViewModel_HiltModules;
import com.renbedor.android.quickmap_2.MappedLocationFragment_GeneratedInjector;
import com.renbedor.android.quickmap_2.MappedLocationsViewModel_HiltModules;
import com.renbedor.android.reorder.view.ReOrderMain_GeneratedInjector;
import com.renbedor.android.reorder.view.RoBaofFinalizeActivity_GeneratedInjector;
import com.renbedor.android.reorder.view.RoReviewOrder_GeneratedInjector;
import com.renbedor.android.reorder.view.RoVaofFinalizeActivity_GeneratedInjector;
import com.renbedor.android.reorder.view_model.ReOrderViewModel_HiltModules;
import com.renbedor.android.reorder.view_model.RoBaofViewModel_HiltModules;
import com.renbedor.android.reorder.view_model.RoReviewViewModel_HiltModules;
import com.renbedor.android.reorder.view_model.RoVaofViewModel_HiltModules;
import com.renbedor.android.schedules.SchedulesMain_GeneratedInjector;
import com.renbedor.android.schema_audit.SchemaAuditViewModel_HiltModules;
import com.renbedor.android.schema_audit.ui.SchemaAuditDialog_GeneratedInjector;
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMain_GeneratedInjector;
import com.renbedor.android.sfa2_bso.Sfa2BsoCrossUpSellActivity_GeneratedInjector;
import com.renbedor.android.sfa2_bso.Sfa2BsoOrderBreakdownActivity_GeneratedInjector;
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoAllFragment_GeneratedInjector;
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel_HiltModules;
import com.renbedor.android.sfa2_dsr.Sfa2DailySalesReportMain_GeneratedInjector;
import com.renbedor.android.sfa2_dsr.view_model.Sfa2DailySalesReportViewModel_HiltModules;
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsBreakdownActivity_GeneratedInjector;
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsFinalizesActivity_GeneratedInjector;
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsMain_GeneratedInjector;
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsAllFragment_GeneratedInjector;
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsPriorityFragment_GeneratedInjector;
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsRpsFragment_GeneratedInjector;
import com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsFinalizesViewModel_HiltModules;
import com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsViewModel_HiltModules;
import com.renbedor.android.store_map.StoreMapMain_GeneratedInjector;
import com.renbedor.android.store_map.view_model.QuickMapViewModel_HiltModules;
import com.renbedor.android.upsell.view.ReviewOrder_GeneratedInjector;
import com.renbedor.android.upsell.view.UpsellBaofFinalizeActivity_GeneratedInjector;
import com.renbedor.android.upsell.view.UpsellMain_GeneratedInjector;
import com.renbedor.android.upsell.view.UpsellProductInfo_GeneratedInjector;
import com.renbedor.android.upsell.view.UpsellVaofFinalizeActivity_GeneratedInjector;
import com.renbedor.android.upsell.view_model.ReviewOrderViewModel_HiltModules;
import com.renbedor.android.upsell.view_model.UpsellBaofViewModel_HiltModules;
import com.renbedor.android.upsell.view_model.UpsellVaofViewModel_HiltModules;
import com.renbedor.android.upsell.view_model.UpsellViewModel_HiltModules;
import com.renbedor.android.var.VanAccountReceivableFragment_GeneratedInjector;
import com.renbedor.android.var.viewmodel.VarFinalizeViewModel_HiltModules;
import com.renbedor.android.var.viewmodel.VarViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * A collection of Hilt components used in {@link RenbedorApp}.
 */
public final class RenbedorApp_HiltComponents {
  /**
   * Private constructor: the class only groups the nested component and module types and is never
   * instantiated.
   */
  private RenbedorApp_HiltComponents() {
  }

  /**
   * Holds state that outlives configuration changes of one activity, and its children are
   * ActivityC and ViewModelC through ActivityCBuilderModule and ViewModelCBuilderModule. Every
   * view model's KeyModule is listed here while the matching BindsModule goes in ViewModelC.
   * HiltViewModelFactory reads the keys here to tell whether a requested class is a Hilt view
   * model, then builds it from ViewModelC, so a new view model needs an entry in both lists.
   */
  @Subcomponent(
      modules = {
          CIFinalizeViewModel_HiltModules.KeyModule.class,
          CompetitorsInventoryViewModel_HiltModules.KeyModule.class,
          ContactReportViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          RenbedorAssistantViewModel_HiltModules.KeyModule.class,
          FdaViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MappedLocationsViewModel_HiltModules.KeyModule.class,
          OrdersForDeliveryDetailsViewModel_HiltModules.KeyModule.class,
          ProductCatalogViewModel_HiltModules.KeyModule.class,
          QuickMapDraftViewModel_HiltModules.KeyModule.class,
          QuickMapViewModel_HiltModules.KeyModule.class,
          ReOrderViewModel_HiltModules.KeyModule.class,
          ReviewOrderViewModel_HiltModules.KeyModule.class,
          RoBaofViewModel_HiltModules.KeyModule.class,
          RoReviewViewModel_HiltModules.KeyModule.class,
          RoVaofViewModel_HiltModules.KeyModule.class,
          SchemaAuditViewModel_HiltModules.KeyModule.class,
          Sfa2BsoViewModel_HiltModules.KeyModule.class,
          Sfa2DailySalesReportViewModel_HiltModules.KeyModule.class,
          Sfa2StockReturnsFinalizesViewModel_HiltModules.KeyModule.class,
          Sfa2StockReturnsViewModel_HiltModules.KeyModule.class,
          UpsellBaofViewModel_HiltModules.KeyModule.class,
          UpsellVaofViewModel_HiltModules.KeyModule.class,
          UpsellViewModel_HiltModules.KeyModule.class,
          VarFinalizeViewModel_HiltModules.KeyModule.class,
          VarViewModel_HiltModules.KeyModule.class
      }
      )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule and handed out
    // through the builder entry point that SingletonC implements.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per activity. Each activity whose injector interface is listed here gets its
   * members injected from this component, so a newly injected activity needs its interface added
   * to this list. FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC its
   * children. The DefaultViewModelFactories entry point gives activities the Hilt view model
   * factory backed by the keys in the retained parent.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
      )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, OpContainerActivity_GeneratedInjector, VarCollectionFinalizeActivity_GeneratedInjector, CIFinalizeActivity_GeneratedInjector, DebugActivity_GeneratedInjector, OrdersForDeliverySummaryActivity_GeneratedInjector, RoBaofFinalizeActivity_GeneratedInjector, RoReviewOrder_GeneratedInjector, RoVaofFinalizeActivity_GeneratedInjector, Sfa2BsoCrossUpSellActivity_GeneratedInjector, Sfa2BsoOrderBreakdownActivity_GeneratedInjector, Sfa2StockReturnsBreakdownActivity_GeneratedInjector, Sfa2StockReturnsFinalizesActivity_GeneratedInjector, ReviewOrder_GeneratedInjector, UpsellBaofFinalizeActivity_GeneratedInjector, UpsellProductInfo_GeneratedInjector, UpsellVaofFinalizeActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Reached through ActivityComponentBuilderEntryPoint, which ActivityRetainedC implements, so
    // each ActivityC is built from its activity's retained parent.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity; it lists no modules and no injector
   * interfaces, so it adds no bindings beyond those of ActivityC.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One instance per fragment, child of ActivityC. Two QuickMapMain injectors appear because the
   * quickmap and quickmap_2 packages each have a class of that name; the second is written fully
   * qualified since only the first is imported. The FragmentEntryPoint gives fragments the Hilt
   * view model factory, and ViewWithFragmentCBuilderModule makes ViewWithFragmentC its child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
      )
  public abstract static class FragmentC implements CompetitorsInventoryMain_GeneratedInjector, ContactReportMain_GeneratedInjector, RenbedorAssistantBottomSheet_GeneratedInjector, FieldDataArchive_GeneratedInjector, ProductCatalogFragment_GeneratedInjector, QuickMapMain_GeneratedInjector, MappedLocationFragment_GeneratedInjector, com.renbedor.android.quickmap_2.QuickMapMain_GeneratedInjector, ReOrderMain_GeneratedInjector, SchedulesMain_GeneratedInjector, SchemaAuditDialog_GeneratedInjector, Sfa2BookingSalesOrderMain_GeneratedInjector, Sfa2BsoAllFragment_GeneratedInjector, Sfa2DailySalesReportMain_GeneratedInjector, Sfa2StockReturnsMain_GeneratedInjector, Sfa2StockReturnsAllFragment_GeneratedInjector, Sfa2StockReturnsPriorityFragment_GeneratedInjector, Sfa2StockReturnsRpsFragment_GeneratedInjector, StoreMapMain_GeneratedInjector, UpsellMain_GeneratedInjector, VanAccountReceivableFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Built per fragment through the FragmentComponentBuilderEntryPoint that ActivityC implements.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views created inside a fragment, so they can see fragment bindings; like ViewC
   * it adds none of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Built per view model by HiltViewModelFactory through ViewModelFactoriesEntryPoint. Its
   * BindsModules put each view model into the map the factory reads, paired with the KeyModule
   * listed in ActivityRetainedC. As a child of ActivityRetainedC, view models here can depend on
   * SavedStateHandle and on retained-level bindings.
   */
  @Subcomponent(
      modules = {
          CIFinalizeViewModel_HiltModules.BindsModule.class,
          CompetitorsInventoryViewModel_HiltModules.BindsModule.class,
          ContactReportViewModel_HiltModules.BindsModule.class,
          RenbedorAssistantViewModel_HiltModules.BindsModule.class,
          FdaViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MappedLocationsViewModel_HiltModules.BindsModule.class,
          OrdersForDeliveryDetailsViewModel_HiltModules.BindsModule.class,
          ProductCatalogViewModel_HiltModules.BindsModule.class,
          QuickMapDraftViewModel_HiltModules.BindsModule.class,
          QuickMapViewModel_HiltModules.BindsModule.class,
          ReOrderViewModel_HiltModules.BindsModule.class,
          ReviewOrderViewModel_HiltModules.BindsModule.class,
          RoBaofViewModel_HiltModules.BindsModule.class,
          RoReviewViewModel_HiltModules.BindsModule.class,
          RoVaofViewModel_HiltModules.BindsModule.class,
          SchemaAuditViewModel_HiltModules.BindsModule.class,
          Sfa2BsoViewModel_HiltModules.BindsModule.class,
          Sfa2DailySalesReportViewModel_HiltModules.BindsModule.class,
          Sfa2StockReturnsFinalizesViewModel_HiltModules.BindsModule.class,
          Sfa2StockReturnsViewModel_HiltModules.BindsModule.class,
          UpsellBaofViewModel_HiltModules.BindsModule.class,
          UpsellVaofViewModel_HiltModules.BindsModule.class,
          UpsellViewModel_HiltModules.BindsModule.class,
          VarFinalizeViewModel_HiltModules.BindsModule.class,
          VarViewModel_HiltModules.BindsModule.class
      }
      )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Each build yields a fresh ViewModelC, so bindings scoped to it are not shared between view
    // models.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-service component under SingletonC; no service injector is listed, so it only carries the
   * singleton bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          CompetitorsInventoryRepositoryModule.class,
          DatabaseModule.class,
          QuickMapRepositoryModule.class,
          ReorderRepositoryModule.class,
          SharedPrefsModule.class,
          VarRepositoryModule.class
      }
      )
  public abstract static class SingletonC implements RenbedorApp_GeneratedInjector, NotificationReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Lets ServiceComponentManager, through the entry point SingletonC implements, build a
     * ServiceC without knowing its concrete type.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ActivityRetainedC its child.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is created from the retained component of
   * its activity.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so view models hang off the retained parent rather than a
   * single activity instance.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC; without it FragmentComponentBuilder would have no binding, yet the
   * FragmentComponentBuilderEntryPoint on ActivityC requires one.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views built with a fragment inherit fragment, activity and
   * singleton bindings.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }
}
