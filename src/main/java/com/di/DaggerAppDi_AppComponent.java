/*
 * Generated Dagger implementation of AppDi.AppComponent. The constructor, reached only through
 * Builder, stores the module and builds a provider graph once in initialize. Every inject method
 * then forwards to a private helper that pulls values from those providers and writes them into
 * the target through that class's member injector. Providers wrapped in DoubleCheck hand out one
 * shared instance for the component's life, while Context is fetched from the module each time.
 */
package com.di;

import android.content.Context;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.MyApplication_MembersInjector;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.MainActivity_MembersInjector;
import com.privitor.dotbrowser.activity.MainPresenter;
import com.privitor.dotbrowser.activity.MainPresenter2;
import com.privitor.dotbrowser.activity.MainPresenter2_MembersInjector;
import com.privitor.dotbrowser.activity.MainPresenter_MembersInjector;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.activity.setting.BrowserSettings_Factory;
import com.privitor.dotbrowser.activity.setting.BrowserSettings_MembersInjector;
import com.privitor.dotbrowser.activity.setting.ClearDataFragment;
import com.privitor.dotbrowser.activity.setting.ClearDataFragment_MembersInjector;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;
import com.privitor.dotbrowser.activity.setting.PreferenceManager_Factory;
import com.privitor.dotbrowser.activity.setting.SettingItemView;
import com.privitor.dotbrowser.activity.setting.SettingItemView_MembersInjector;
import com.privitor.dotbrowser.core.PreloadPlace;
import com.privitor.dotbrowser.core.PreloadPlace_MembersInjector;
import com.privitor.dotbrowser.core.Tab;
import com.privitor.dotbrowser.core.Tab_MembersInjector;
import com.privitor.dotbrowser.download.LightningDownloadListener;
import com.privitor.dotbrowser.download.LightningDownloadListener_MembersInjector;
import com.privitor.dotbrowser.jsplugin.JsFetchPlugin;
import com.privitor.dotbrowser.jsplugin.JsPluginCenter;
import com.privitor.dotbrowser.jsplugin.JsPluginCenter_Factory;
import com.privitor.dotbrowser.ui.fragment.MineFragment;
import com.privitor.dotbrowser.ui.fragment.MineFragment_MembersInjector;
import com.privitor.dotbrowser.view.popmenu.PopMenuImpl;
import com.privitor.dotbrowser.view.popmenu.PopMenuImpl_MembersInjector;
import com.privitor.dotbrowser.view.popmenu.PopMenuView;
import com.privitor.dotbrowser.view.popmenu.PopMenuView_MembersInjector;
import com.privitor.eg.dec.SunViewFacWrapper;
import com.privitor.eg.dec.SunViewFacWrapper_MembersInjector;
import com.privitor.eg.interfc.ISunViewFac;
import com.privitor.eg.viewhis.SunViewHisList;
import com.privitor.eg.viewhis.SunViewHisList_MembersInjector;
import com.mydown.core.TasksManager;
import com.mydown.core.TasksManager_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppDi_AppComponent implements AppDi.AppComponent {
  /**
   * Not wrapped in DoubleCheck, so nothing here caches the Context it returns.
   */
  private Provider<Context> provideContextProvider;

  private Provider<GlobalParam> provideGlobalParamProvider;

  /**
   * Shared by many injection targets below, so MainPresenter, PopMenuView, SettingItemView and
   * others get the same PreferenceManager.
   */
  private Provider<PreferenceManager> preferenceManagerProvider;

  private Provider<BrowserSettings> browserSettingsProvider;

  private Provider<ISunViewFac> provideWebViewFacProvider;

  private Provider<JsPluginCenter> jsPluginCenterProvider;

  /**
   * Kept for the injection helpers that read Context straight from the module rather than through
   * provideContextProvider.
   */
  private final AppModule appModule;

  /**
   * Private; only Builder.build calls it, after confirming the module is set.
   */
  private DaggerAppDi_AppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  /**
   * Entry point used by AppDi.create; each builder yields an independent component with its own
   * singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory receives the current value of the provider fields passed to
   * it. provideContextProvider must be assigned before the PreferenceManager, BrowserSettings and
   * JsPluginCenter factories are created, and preferenceManagerProvider before BrowserSettings.
   * Swapping these lines would hand those factories null.
   */
  private void initialize(final AppModule appModuleParam) {
    // DoubleCheck runs the wrapped factory at most once and returns the cached result afterward,
    // which gives Singleton behaviour per component.
    this.provideGlobalParamProvider = DoubleCheck.provider(AppModule_ProvideGlobalParamFactory.create(appModuleParam));
    this.provideContextProvider = AppModule_ProvideContextFactory.create(appModuleParam);
    this.preferenceManagerProvider = DoubleCheck.provider(PreferenceManager_Factory.create(provideContextProvider));
    // The BrowserSettings built here depends on the same cached PreferenceManager that other
    // targets receive.
    this.browserSettingsProvider = DoubleCheck.provider(BrowserSettings_Factory.create(provideContextProvider, preferenceManagerProvider));
    // The first get builds a SunViewFac wrapped in SunViewFacWrapper; MainActivity, Tab,
    // PreloadPlace, ClearDataFragment and SunViewHisList then share that one wrapper.
    this.provideWebViewFacProvider = DoubleCheck.provider(AppModule_ProvideWebViewFacFactory.create(appModuleParam));
    // JsPluginCenter is built once from Context and shared by PreloadPlace, Tab and
    // SunViewFacWrapper.
    this.jsPluginCenterProvider = DoubleCheck.provider(JsPluginCenter_Factory.create(provideContextProvider));
  }

  @Override
  public GlobalParam getGlobalParam() {
    // Returns the same GlobalParam on every call, the one TasksManager also receives.
    return provideGlobalParamProvider.get();
  }

  @Override
  public void inject(MyApplication application) {
    injectMyApplication(application);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {
    injectMainPresenter(mainPresenter);
  }

  @Override
  public void inject(MainPresenter2 mainPresenter2) {
    injectMainPresenter2(mainPresenter2);
  }

  @Override
  public void inject(PreloadPlace preloadPlace) {
    injectPreloadPlace(preloadPlace);
  }

  @Override
  public void inject(Tab tab) {
    injectTab(tab);
  }

  @Override
  public void inject(ClearDataFragment clearDataFragment) {
    injectClearDataFragment(clearDataFragment);
  }

  @Override
  public void inject(BrowserSettings browserSettings) {
    // Injects into whatever BrowserSettings the caller passes, which need not be the instance
    // browserSettingsProvider builds.
    injectBrowserSettings(browserSettings);
  }

  @Override
  public void inject(TasksManager tasksManager) {
    injectTasksManager(tasksManager);
  }

  @Override
  public void inject(LightningDownloadListener lightningDownloadListener) {
    injectLightningDownloadListener(lightningDownloadListener);
  }

  @Override
  public void inject(SunViewHisList sunViewHisList) {
    injectSunViewHisList(sunViewHisList);
  }

  @Override
  public void inject(SunViewFacWrapper sunViewFacWrapper) {
    injectSunViewFacWrapper(sunViewFacWrapper);
  }

  @Override
  public void inject(AppDi appDi) {
    injectAppDi(appDi);
  }

  @Override
  public void inject(PopMenuView popMenuView) {
    injectPopMenuView(popMenuView);
  }

  @Override
  public void inject(PopMenuImpl popMenuImpl) {
    injectPopMenuImpl(popMenuImpl);
  }

  @Override
  public void inject(SettingItemView settingItemView) {
    injectSettingItemView(settingItemView);
  }

  @Override
  public void inject(JsFetchPlugin jsFetchPlugin) {
  }

  @Override
  public void inject(MineFragment mineFragment) {
    injectMineFragment(mineFragment);
  }

  /**
   * Each helper returns the instance it was given; the interface methods ignore that return value.
   */
  private MyApplication injectMyApplication(MyApplication instance) {
    MyApplication_MembersInjector.injectBrowserSettings(instance, browserSettingsProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // On the first MainActivity injection each DoubleCheck provider used here builds its object; a
    // Tab injected afterward receives those same two instances.
    MainActivity_MembersInjector.injectSunViewFactory(instance, provideWebViewFacProvider.get());
    MainActivity_MembersInjector.injectBrowserSettings(instance, browserSettingsProvider.get());
    return instance;
  }

  private MainPresenter injectMainPresenter(MainPresenter instance) {
    MainPresenter_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    return instance;
  }

  /**
   * MainPresenter2 gets both BrowserSettings and PreferenceManager, and that BrowserSettings was
   * itself built from the same cached PreferenceManager.
   */
  private MainPresenter2 injectMainPresenter2(MainPresenter2 instance) {
    MainPresenter2_MembersInjector.injectBrowserSettings(instance, browserSettingsProvider.get());
    MainPresenter2_MembersInjector.injectMPreferences(instance, preferenceManagerProvider.get());
    return instance;
  }

  private PreloadPlace injectPreloadPlace(PreloadPlace instance) {
    PreloadPlace_MembersInjector.injectWebViewFactory(instance, provideWebViewFacProvider.get());
    PreloadPlace_MembersInjector.injectJsPluginCenter(instance, jsPluginCenterProvider.get());
    return instance;
  }

  private Tab injectTab(Tab instance) {
    Tab_MembersInjector.injectWebViewFactory(instance, provideWebViewFacProvider.get());
    Tab_MembersInjector.injectJsPluginCenter(instance, jsPluginCenterProvider.get());
    // Context is taken from the module directly each time, bypassing the field provider.
    Tab_MembersInjector.injectMContext(instance, AppModule_ProvideContextFactory.provideContext(appModule));
    Tab_MembersInjector.injectBrowserSettings(instance, browserSettingsProvider.get());
    return instance;
  }

  /**
   * ClearDataFragment receives the same web view factory instance as tabs and the main activity.
   */
  private ClearDataFragment injectClearDataFragment(ClearDataFragment instance) {
    ClearDataFragment_MembersInjector.injectWebViewFactory(instance, provideWebViewFacProvider.get());
    return instance;
  }

  private BrowserSettings injectBrowserSettings(BrowserSettings instance) {
    BrowserSettings_MembersInjector.injectMPreferences(instance, preferenceManagerProvider.get());
    return instance;
  }

  private TasksManager injectTasksManager(TasksManager instance) {
    // TasksManager receives the singleton GlobalParam, so an activity set through
    // setBrowserActivity elsewhere is visible here.
    TasksManager_MembersInjector.injectParam(instance, provideGlobalParamProvider.get());
    TasksManager_MembersInjector.injectContext(instance, AppModule_ProvideContextFactory.provideContext(appModule));
    return instance;
  }

  private LightningDownloadListener injectLightningDownloadListener(LightningDownloadListener instance) {
    LightningDownloadListener_MembersInjector.injectMPreferenceManager(instance, preferenceManagerProvider.get());
    return instance;
  }

  private SunViewHisList injectSunViewHisList(SunViewHisList instance) {
    SunViewHisList_MembersInjector.injectSunViewFactory(instance, provideWebViewFacProvider.get());
    SunViewHisList_MembersInjector.injectMContext(instance, AppModule_ProvideContextFactory.provideContext(appModule));
    return instance;
  }

  private SunViewFacWrapper injectSunViewFacWrapper(SunViewFacWrapper instance) {
    // The wrapper built by the module is not injected automatically; its BrowserSettings and
    // JsPluginCenter arrive only when some caller passes it to inject.
    SunViewFacWrapper_MembersInjector.injectBrowserSettings(instance, browserSettingsProvider.get());
    SunViewFacWrapper_MembersInjector.injectJsPluginCenter(instance, jsPluginCenterProvider.get());
    return instance;
  }

  private AppDi injectAppDi(AppDi instance) {
    // Called from AppDi.create through inject(this), after the component has been stored in AppDi.
    AppDi_MembersInjector.injectBrowserSettings(instance, browserSettingsProvider.get());
    return instance;
  }

  private PopMenuView injectPopMenuView(PopMenuView instance) {
    PopMenuView_MembersInjector.injectMPreferences(instance, preferenceManagerProvider.get());
    return instance;
  }

  /**
   * PopMenuImpl and PopMenuView receive one shared PreferenceManager.
   */
  private PopMenuImpl injectPopMenuImpl(PopMenuImpl instance) {
    PopMenuImpl_MembersInjector.injectMPreferences(instance, preferenceManagerProvider.get());
    return instance;
  }

  private SettingItemView injectSettingItemView(SettingItemView instance) {
    SettingItemView_MembersInjector.injectMPreferences(instance, preferenceManagerProvider.get());
    return instance;
  }

  private MineFragment injectMineFragment(MineFragment instance) {
    MineFragment_MembersInjector.injectMPreferences(instance, preferenceManagerProvider.get());
    return instance;
  }

  /**
   * The builder needs exactly one AppModule before build.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails immediately with NullPointerException.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppDi.AppComponent build() {
      // Throws IllegalStateException when appModule was never set, so no component can be built
      // without a module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppDi_AppComponent(appModule);
    }
  }
}
