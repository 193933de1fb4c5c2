/*
 * Acts as the app's root screen, and it shows its startup dialogs one at a time through a shared
 * StartupPopupQueue. onCreate picks and runs a launch action from the intent and installs
 * HomeFragment. It also upgrades push-notification profiles after an app update, fetches
 * announcements and forced-logout versions together, and stores the first-download setting. Each
 * onResume resets the check flags and queries shop status, the CMS header, force login or coupons,
 * and the popup ad. Each async answer sets its flag or enqueues a popup type, then calls
 * dispatchNext, and the activity shows each dialog when the queue fires its LiveData event.
 * Back-press handling, update dialogs and reminder or bubble callbacks from the implemented host
 * interfaces complete the screen.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.torlanix.data.model.appmain.ForceLogoutVersion;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse;
import com.torlanix.data.model.shopapp.PopupAdResponse;
import com.torlanix.data.model.shopapp.ShopStatus;
import com.torlanix.data.model.sidebar.SideBarParentChooseItem;
import com.torlanix.graphql.api.AppAnnouncementQuery;
import com.torlanix.graphql.api.AppEnableStatusQuery;
import com.torlanix.graphql.api.AppForcedLogoutVersionListQuery;
import com.torlanix.graphql.api.CouponListQuery;
import com.torlanix.graphql.api.ECouponListQuery;
import com.torlanix.graphql.api.GetCmsHeaderQuery;
import com.torlanix.retrofit.TorlaNixApiClient;

import com.torlanix.px.tradesorder.TradesOrderReminderController;

import app.core.AnnouncementCombiner;
import app.core.host.ProductActivityHost;
import com.torlanix.data.model.layout.LayoutTemplateData;
import app.core.AnnouncementMapper;
import app.core.AnnouncementRepository;
import app.core.AppHolder;
import app.core.config.ServerConfig;
import app.core.BackPressResetRunnable;
import app.core.BackPressState;
import app.core.CmsHeaderMapper;
import app.core.CmsHeaderSubscriber;
import app.core.CouponEvent;
import app.core.FdlLaunchAction;
import app.core.ForceLogoutMapper;
import app.core.ForceLogoutMessage;
import app.core.ForceUpdateCancelListener;
import app.core.ForceUpdateClickListener;
import app.core.GcmNotifyAction;
import app.core.GuidPrefs;
import app.core.IdRes;
import app.core.LaunchParams;
import app.core.LayoutRes;
import app.core.NoAction;
import app.core.OptionalUpdateClickListener;
import app.core.OptionalUpdateKnowListener;
import app.core.PageHost;
import app.core.PageState;
import app.core.RatingPopupData;
import app.core.RedirectEvent;
import app.core.ReminderCallbacks;
import app.core.SchemeLaunchAction;
import app.core.ShopClosedEvent;
import app.core.ShopClosedHelper;
import app.core.ShopClosedOkListener;
import app.core.ShopStatusMapper;
import app.core.StartupPopupQueue;
import app.core.StringRes;
import app.core.base.BaseActivity;
import app.core.common.config.feature.FeatureType;
import app.core.base.data.session.UserSession;
import app.core.common.menu.MenuHolder;
import app.core.common.rx.NineYiSubscriber;
import app.core.common.session.AppInitializer;
import app.core.common.session.LoginStatus;
import app.core.common.storage.prefs.RatingCounter;
import app.core.common.data.prefs.ReminderPreferences;
import e.a.c.reminder.ReminderRepository;
import e.a.c.reminder.ReminderState;
import app.core.common.util.ItemPredicate;
import app.core.common.util.UpdateHelper;
import app.core.common.util.navigation.FragmentNavigation;
import app.core.common.util.navigation.Navigator;
import app.core.common.util.display.CartPriceUtils;
import app.core.base.theme.style.CmsColor;
import app.core.base.theme.style.PageLevel;
import app.core.coupon.share.CouponListMapper;
import app.core.coupon.share.CouponListSubscriber;
import app.core.coupon.share.CouponPreferences;
import app.core.coupon.share.ECouponListMapper;
import app.core.coupon.share.ECouponListSubscriber;
import app.core.coupon.share.TradeOrderFlow;
import app.core.deeplink.DeepLinkAction;
import app.core.design.resources.ColorIds;
import app.core.design.resources.LayoutIds;
import app.core.design.resources.StringIds;
import app.core.floating.FloatingHomeButton;
import app.core.util.CollectionUtils;
import app.core.helpers.ResponseTransformer;
import app.core.home.HomeFragment;
import app.core.link.DeepLinkResolver;
import e.a.announcement.logout.AnnouncementHandler;
import e.a.announcement.logout.AnnouncementStore;
import e.a.announcement.logout.ForceLogoutListener;
import e.a.announcement.logout.ForceLogoutHelper;
import e.a.announcement.logout.VersionComparator;
import e.a.announcement.logout.VersionInfo;
import brivanor.viewmodel.BrivaNorFragment;
import app.core.notify.model.result.AnnouncementResult;
import app.core.notify.model.result.NotifyResult;
import app.core.notify.type.NotifyType;
import app.core.popup.RetailStoreDialog;
import app.core.sidebar.state.SideBarSelection;
import app.core.trace.TraceFragment;
import app.extras.rx.helper.RxHelper;
import app.common.android.util.FeatureUtils;

import kotlin.jvm.functions.Function0;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Callbacks from PageHost, ReminderCallbacks and ProductActivityHost end up on the same
 * startupState queue that onCreate and onResume feed.
 */
public class MainActivity extends BaseActivity implements PageHost, ReminderCallbacks, ProductActivityHost {
    public RetailStoreDialog retailStoreDialog;
    public AnnouncementHandler announcementHandler;
    /**
     * Holds the pressedOnce flag for the double-press exit; onBackPressed hands it to
     * BackPressResetRunnable after 2000 ms.
     */
    public BackPressState backPressState = new BackPressState();
    public ShopClosedHelper shopClosedHelper;
    public ForceLogoutHelper forceLogoutHelper;
    public SharedPreferences prefs;

    /**
     * True until the end of the first onResume; every later resume resets the queue's check flags
     * so each check runs again.
     */
    public boolean firstResume = true;
    /**
     * Set when the force-login dialog is queued and cleared when it is dismissed; while set,
     * onResume doesn't start the coupon check.
     */
    public boolean forceLoginShown = false;
    /**
     * Shared gate for all startup popups: each async check here sets a flag or enqueues a
     * PopupType on it, then calls dispatchNext.
     */
    public StartupPopupQueue startupState;
    public AnnouncementRepository announcementRepository;
    /**
     * Created in onCreate with onCouponCheckResult as its callback; checkCouponTrigger fills its
     * disposable bag and onPause clears it.
     */
    public TradeOrderFlow couponTrigger;
    public MenuHolder menuHolder;
    public TradesOrderReminderController reminderController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);

        // The queue must exist before the observers below and every later callback touch it.
        startupState = new StartupPopupQueue();
        ReminderPreferences reminderPreferences = ReminderPreferences.getInstance(this);
        startupState.adEnabled = reminderPreferences.getAdEnabled();
        // adShown starts false only when the intent says the launch came from the welcome page.
        startupState.adShown = !getIntent().getBooleanExtra("com.torlanix.welcomepageactivity.from.welcomepage", false);

        // With ads enabled, the retail store page takes the first place in the queue and a
        // dispatch is tried at once.
        if (reminderPreferences.getAdEnabled()) {
            startupState.enqueue(StartupPopupQueue.PopupType.RetailStorePage);
            startupState.dispatchNext();
        }

        // Each queue event is observed with this activity as lifecycle owner, so its handler runs
        // only while the activity is active.
        startupState.appDisableEvent.getValue().observe(this, this::onShopClosed);
        startupState.announcementEvent.getValue().observe(this, this::onAnnouncement);
        startupState.forceLogoutEvent.getValue().observe(this, this::onForceLogout);
        startupState.forceLoginEvent.getValue().observe(this, e -> showBlurNotifyDialog());
        startupState.couponEvent.getValue().observe(this, this::onCouponEvent);
        startupState.popupAdEvent.getValue().observe(this, this::showPopupAd);
        // On the retail store turn, the link opens only if tryMarkAdShown succeeds. If the
        // popup-ad answer hasn't arrived, the page is queued again. Otherwise the turn passes
        // without opening anything.
        startupState.retailStoreEvent.getValue().observe(this, e -> {
            if (startupState.tryMarkAdShown()) {
                handleRetailStoreLink();
            } else if (!startupState.adChecked) {
                // Its turn came before the popup ad answer: it waits for that answer's dispatch.
                startupState.enqueue(StartupPopupQueue.PopupType.RetailStorePage);
            }
        });

        // Launch handling, the broadcast flag and the home fragment run only on a fresh create,
        // not when the activity is restored from saved state.
        if (savedInstanceState == null) {
            LaunchParams params = new LaunchParams(new WeakReference<>(this));

            Intent intent = getIntent();
            // True only when the extras hold that boolean set to true; a missing key reads as
            // false.
            boolean fromFdl = intent != null && intent.getExtras() != null &&
                    intent.getExtras().getBoolean("com.torlanix.welcomepageactivity.from.fdl");

            Function0<Boolean> launchAction;

            // Priority is FDL flag, then any non-empty scheme, then the GCM message key, else
            // NoAction. For example, an intent with both a scheme and a GCM extra takes the scheme
            // action.
            if (fromFdl) {
                launchAction = new FdlLaunchAction(params, intent != null ? intent.getDataString() : null);
            } else if (intent != null && intent.getScheme() != null &&
                    intent.getScheme().length() > 0) {
                launchAction = new SchemeLaunchAction(params, intent);
            } else if (intent != null && intent.getExtras() != null &&
                    intent.getExtras().containsKey("com.torlanix.gcm.notify.message")) {
                launchAction = new GcmNotifyAction(params, intent.getExtras());
            } else {
                launchAction = NoAction.INSTANCE;
            }

            // The action's boolean result counts as the coupon broadcast state. It is written to
            // the coupon preferences when they exist and is always kept on
            // startupState.couponBroadcast.
            boolean coupon = launchAction.invoke();
            CouponPreferences preferences = params.couponPreferences.getValue();
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.prefs.edit();
                editor.putBoolean("com.ecouponshare.broadcast", coupon);
                editor.commit();
            }

            startupState.couponBroadcast = coupon;

            // Clear the broadcast flag unless launched from the welcome page.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            if (!getIntent().getBooleanExtra("com.torlanix.welcomepageactivity.from.welcomepage", false)) {
                if (sp.contains("com.ecouponshare.broadcast") && sp.getBoolean("com.ecouponshare.broadcast", false)) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("com.ecouponshare.broadcast", false);
                    edit.commit();
                }
            }

            // Returning here leaves onCreate before couponTrigger, prefs and the fetches below are
            // set up. Android then goes straight to onDestroy, so onResume and onPause, which use
            // couponTrigger, don't run.
            if (!isTaskRoot()) {
                finish();
                return;
            }

            HomeFragment homeFragment = new HomeFragment();

            // commitAllowingStateLoss avoids an exception if the state is already saved.
            // executePendingTransactions attaches HomeFragment before the queue is dispatched
            // below.
            getSupportFragmentManager().beginTransaction()
                    .replace(IdRes.content_frame, homeFragment)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();

            // In the non-standalone case, navigation is allowed straight away. A
            // standalone app gets the floating home button pinned to the bottom of the root layout
            // instead.
            if (!UserSession.isStandalone()) {
                // Navigation counts as allowed at once here; in the standalone case it waits for
                // onNavigationAllowed.
                startupState.navigationAllowed = true;
                startupState.dispatchNext();
            } else {
                //show standalone floatingHomeButton
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pinning the bottom edge to the parent keeps the full-width button at the foot of
                // the root layout.
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

                FloatingHomeButton floatingHomeButton = new FloatingHomeButton(this, getString(StringRes.fa_home));
                ((ConstraintLayout) findViewById(IdRes.activity_main_root_view)).addView(floatingHomeButton, layoutParams);
            }
        }

        announcementRepository = new AnnouncementRepository();

        AppInitializer.instance.init(null);

        // The flow reports through onCouponCheckResult whether new coupons exist, which sets
        // couponChecked and may queue the Coupon popup.
        couponTrigger = new TradeOrderFlow(this, startupState, this::onCouponCheckResult);
        reminderController = new TradesOrderReminderController(this, this);
        reminderController.bind("home");
        // The queue's TradesOrder turn shows the reminder in its loaded mode, then goes on.
        startupState.tradesOrderEvent.getValue().observe(this, e -> {
            // The reminder value is null until the view model has emitted one; the mode is then
            // left alone, but the queue still moves on.
            ReminderState reminder = reminderController.getViewModel().getReminderEvent().getValue();
            if (reminder != null) {
                reminderController.applyReminderMode(reminder.getMode());
            }
            startupState.dispatchNext();
        });
        shopClosedHelper = new ShopClosedHelper(this);

        setSupportActionBar(getToolbar(IdRes.activity_main_toolbar));

        // This named store holds lastUpgradedAppVersion, which is separate from the default shared
        // preferences used for the flags elsewhere in this class.
        prefs = getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);

        // The session version is the fallback; the package versionName replaces it when it is
        // present, and a NameNotFoundException keeps the session value.
        String appVersion = UserSession.getAppVersion();

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (versionName != null) {
                appVersion = versionName;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        // Upgrade push notification profiles after an app update.
        GuidPrefs guidPrefs = new GuidPrefs();
        if (guidPrefs.prefs == null) {
            guidPrefs.init();
        }
        // The profile upgrade runs only when a GUID is stored, since the replica request is keyed
        // by it.
        if (guidPrefs.prefs.contains(GuidPrefs.KEY)) {
            // Reads 0 when the key has never been written, which marks a first run.
            final int lastUpgradedAppVersion = prefs.getInt("lastUpgradedAppVersion", 0);
            try {
                final int currentAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Worked cases: with stored 18 and current 18, the value is rewritten and no
                // request is made. With stored 20 and current 18, it is rewritten to 18. With
                // stored 16 and current 18, or with stored 0, the profiles are fetched and
                // updated.
                if (lastUpgradedAppVersion > 0 && lastUpgradedAppVersion >= currentAppVersion) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("lastUpgradedAppVersion", currentAppVersion);
                    editor.apply();
                } else {
                    String guid = guidPrefs.getGuid();
                    addDisposable(TorlaNixApiClient.instance.notifyService
                            .getAllAppPushProfileDataFromReplica(guid)
                            .compose(new ResponseTransformer<>())
                            .flatMap(response -> {
                                // With no stored version, every profile is switched on. With an
                                // older stored version, only the steps between the two versions
                                // are applied.
                                if (lastUpgradedAppVersion <= 0) {
                                    for (NotifyProfile item : response.Data.APPPushProfileList) {
                                        item.switchValue = true;
                                    }
                                    return TorlaNixApiClient.updateAppPushProfile(response);
                                } else if (lastUpgradedAppVersion < currentAppVersion) {
                                    upgradeNotifyProfiles(lastUpgradedAppVersion, currentAppVersion,
                                            response.Data.APPPushProfileList);
                                    return TorlaNixApiClient.updateAppPushProfile(response);
                                }
                                return Flowable.empty();
                            })
                            .subscribeWith(new NineYiSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    // The stored version advances only when the update emits, so a
                                    // failed update leaves the old value and a later create tries
                                    // again.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("lastUpgradedAppVersion", currentAppVersion);
                                    editor.apply();
                                }
                            }));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Get announcement messages.
        int shopId = UserSession.getShopId();
        boolean forceLogoutEnabled = FeatureUtils.isForceLogoutEnabled();
        // Gives a string such as "Android_33" for API level 33.
        String osVersion = "Android_" + Build.VERSION.SDK_INT;

        // Mapping runs on the computation scheduler and the result returns to the main thread for
        // the UI work in onNext.
        Flowable announceQuery = TorlaNixApiClient.queryCdn(new AppAnnouncementQuery(shopId, "Android", appVersion, osVersion))
                .observeOn(Schedulers.computation())
                .map(AnnouncementMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());
        // With the feature off, an empty list stands in, so zip still gets one item from each
        // source and emits.
        Flowable logoutQuery = forceLogoutEnabled
                ? TorlaNixApiClient.query(new AppForcedLogoutVersionListQuery(shopId))
                .observeOn(Schedulers.computation())
                .map(ForceLogoutMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                : Flowable.just(new ArrayList());
        // Zip pairs the first item of each source; AnnouncementCombiner builds the
        // AnnouncementResult that onNext casts.
        Flowable zip = Flowable.zip(announceQuery,
                logoutQuery,
                AnnouncementCombiner.INSTANCE);

        addDisposable((Disposable) zip.subscribeWith(new NineYiSubscriber() {
            @Override
            public void onNext(Object o) {
                AnnouncementResult announcementResult = (AnnouncementResult) o;
                // Starts true and turns false only when no version matches below.
                boolean hasForceLogout = true;
                startupState.announcementChecked = true;

                // The handler's callback enqueues the Announcement popup only if accepted;
                // handling starts at index 0 of the list.
                if (announcementResult.announcements.size() > 0) {
                    announcementHandler = new AnnouncementHandler(MainActivity.this, startupState, accepted -> {
                        if (accepted) {
                            startupState.enqueue(StartupPopupQueue.PopupType.Announcement);
                        }
                    });
                    announcementHandler.handleAction(
                            announcementResult.announcements, 0);
                } else {
                    // With no announcements, the stored announcement actions are removed so none
                    // from an earlier list remain.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove(AnnouncementStore.ANNOUNCEMENT_ACTIONS);
                    editor.commit();
                }

                if (announcementResult.forceLogoutVersions.size() > 0) {
                    forceLogoutHelper = new ForceLogoutHelper(MainActivity.this,
                            AppHolder.instance.getApp(),
                            startupState,
                            accepted -> {
                                if (accepted) {
                                    startupState.enqueue(StartupPopupQueue.PopupType.ForceLogout);
                                }
                            });

                    ForceLogoutHelper helper = forceLogoutHelper;
                    List<ForceLogoutVersion> versions = announcementResult.forceLogoutVersions;
                    VersionInfo matched = null;
                    ArrayList<VersionInfo> infos = new ArrayList<>();
                    // Each version is split into integer parts by the helper so it can be compared
                    // part by part.
                    for (ForceLogoutVersion version : versions) {
                        VersionInfo info = new VersionInfo();
                        String versionName = info.name = version.Version;
                        info.message = version.Message;
                        info.versionParts = helper.breakdown(versionName);
                        infos.add(info);
                    }
                    // Sorting is skipped for zero or one entry; the order from VersionComparator
                    // decides which entry is tried first.
                    if (infos.size() > 1) {
                        Collections.sort(infos, new VersionComparator(helper));
                    }

                    // This uses the session version, not the package versionName read earlier in
                    // onCreate.
                    String appVersionName = UserSession.getAppVersion();
                    String lastVersionName = helper.repository.getLastVersionName();
                    List<Integer> appParts = helper.breakdown(appVersionName);
                    List<Integer> lastParts = helper.breakdown(lastVersionName);

                    // Pick the first version the app has reached while the last seen version is still below it.
                    for (VersionInfo info : infos) {
                        List<Integer> infoParts = info.versionParts;
                        // Comparison runs over the longer list, and missing parts count as 0. For
                        // example, app [1,2] and info [1,2,0] compare equal, so appAtLeast stays
                        // true.
                        int appLength = appParts.size() > infoParts.size() ? appParts.size() : infoParts.size();
                        boolean appAtLeast = true;
                        for (int i = 0; i < appLength; i++) {
                            int appPart = helper.hasIndex(appParts, i) ? appParts.get(i) : 0;
                            int infoPart = helper.hasIndex(infoParts, i) ? infoParts.get(i) : 0;
                            // The first part that differs decides; if every part is equal, the app
                            // counts as at least the listed version.
                            if (appPart != infoPart) {
                                appAtLeast = appPart > infoPart;
                                break;
                            }
                        }
                        if (appAtLeast) {
                            int lastLength = lastParts.size() > infoParts.size() ? lastParts.size() : infoParts.size();
                            // Equality leaves lastBelow false, so a version the user has already
                            // reached doesn't match again. For example, with info 3.1, app 3.2 and
                            // last 3.0, it matches; with last 3.1, it doesn't.
                            boolean lastBelow = false;
                            for (int i = 0; i < lastLength; i++) {
                                int lastPart = helper.hasIndex(lastParts, i) ? lastParts.get(i) : 0;
                                int infoPart = helper.hasIndex(infoParts, i) ? infoParts.get(i) : 0;
                                if (lastPart != infoPart) {
                                    lastBelow = lastPart < infoPart;
                                    break;
                                }
                            }
                            if (lastBelow) {
                                matched = info;
                                // The first match in sorted order wins and ends the search.
                                break;
                            }
                        }
                    }

                    if (matched != null) {
                        // The message is stored on the static field only when the helper holds a
                        // state, and the ForceLogout dialog later reads it from there.
                        if (helper.state != null) {
                            StartupPopupQueue.forceLogoutMessage = matched.message;
                        }
                    } else {
                        hasForceLogout = false;
                    }
                    // This is the callback given to the helper above: true enqueues ForceLogout,
                    // while false leaves the queue untouched.
                    ForceLogoutHelper.ForceLogoutCallback callback = helper.callback;
                    if (callback != null) {
                        callback.onResult(hasForceLogout);
                    }
                }

                // Runs whether or not anything was queued, so the queue can move past the
                // announcement check.
                startupState.dispatchNext();
            }
        }));

        // Whether the first-download page should be shown.
        String groupName = "AppFirstDownload";
        String key = "IsDisplay";

        addDisposable((Disposable) RxHelper.applySchedulers(TorlaNixApiClient.instance.shopService
                .getGetShopStaticSettingByGroupNameKey(shopId, groupName, key),
                "TorlaNixApiClient.getShopS\u2026y(shopId, groupName, key)")
                .subscribeWith(new NineYiSubscriber() {
            @Override
            public void onNext(Object o) {
                ShopStaticSettingByGroupNameKeyResponse shopStaticSettingByGroupNameKeyResponse =
                        (ShopStaticSettingByGroupNameKeyResponse) o;

                //當不是null 並且該欄位不是 null 並且欄位是 0 只要符合就代表要不顯示啊
                if (shopStaticSettingByGroupNameKeyResponse != null && shopStaticSettingByGroupNameKeyResponse.getData() != null && "0".equals(shopStaticSettingByGroupNameKeyResponse.getData().getValue())) {
                    SharedPreferences.Editor editor;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    editor = prefs.edit();
                    editor.putBoolean("com.is.show.firstdownload", false);
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    editor = prefs.edit();
                    editor.putBoolean("com.is.show.firstdownload", true);
                    editor.commit();
                }
            }
        }));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu display; a new MenuHolder is made on every call.
        menuHolder = new MenuHolder();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sidebar selection is static, so it is reset here to no item, positions -1 and scroll
        // 0, for the next instance.
        SideBarSelection.chooseItem = new SideBarParentChooseItem();
        SideBarSelection.parentPosition = -1;
        SideBarSelection.childPosition = -1;
        SideBarSelection.scrollPosition = 0;
    }


    @Override
    public void onPause() {
        // Clears the bag that checkCouponTrigger fills before pausing; the next onResume runs the
        // coupon check again.
        couponTrigger.disposableBag.disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Allow re-check on resume actions
        if (!firstResume) {
            // On later resumes every check flag is cleared, and navigation goes back to allowed
            // only for a non-standalone app, so the queue waits for fresh answers.
            startupState.appReady = false;
            startupState.forceLoginChecked = false;
            startupState.navigationAllowed = !UserSession.isStandalone();
            startupState.couponChecked = false;
            startupState.adChecked = false;
        }

        int shopId = UserSession.getShopId();
        Flowable shopStatus = TorlaNixApiClient.queryCdn(new AppEnableStatusQuery(shopId, "Android"))
                .observeOn(Schedulers.computation())
                .map(ShopStatusMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread());
        addDisposable((Disposable) shopStatus
                .subscribeWith(new NineYiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ShopStatus status = (ShopStatus) o;
                        // appReady turns true on any answer; only a disabled shop adds the
                        // AppDisable popup.
                        startupState.appReady = true;

                        if (!status.IsEnable) {
                            startupState.enqueue(StartupPopupQueue.PopupType.AppDisable);
                        }
                        startupState.dispatchNext();
                    }
                }));

        Flowable cmsHeaderQuery = TorlaNixApiClient.queryCdn(new GetCmsHeaderQuery(UserSession.getShopId()));
        // Error handling wraps the scheduled query before mapping; CmsHeaderSubscriber receives
        // this activity.
        Flowable cmsHeader = CartPriceUtils.withErrorHandling(CartPriceUtils.applySchedulers(cmsHeaderQuery), null, 1)
                .map(CmsHeaderMapper.INSTANCE);
        addDisposable((Disposable) cmsHeader
                .subscribeWith(new CmsHeaderSubscriber(this)));

        // On the first resume, when the user is logged in, needs force login and the dialog isn't
        // pending, the ForceLogin dialog is queued and the coupon check waits for its dismissal.
        // When no dialog is pending, coupons are checked now. When a dialog is still pending, the
        // coupon check counts as done.
        if (firstResume && LoginStatus.instance.isLoggedIn()
                && LoginStatus.instance.needsForceLogin() && !forceLoginShown) {
            forceLoginShown = true;
            startupState.forceLoginChecked = true;
            // The check is done once the dialog is queued; the queue's gate waits for it.
            startupState.couponChecked = true;
            startupState.enqueue(StartupPopupQueue.PopupType.ForceLogin);
        } else if (!forceLoginShown) {
            startupState.forceLoginChecked = true;
            checkCouponTrigger();
        } else {
            startupState.couponChecked = true;
        }
        // Dispatch runs before the popup-ad request, which calls dispatchNext again when it
        // answers.
        startupState.dispatchNext();
        checkPopupAd();

        // Cleared last so the checks above see the first resume as first.
        firstResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        //判斷 sidebar 是否開啟的狀態
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(IdRes.content_frame);

        // Back-stack entries are popped by the default handling first.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (fragment instanceof HomeFragment || fragment instanceof TraceFragment ||
                fragment instanceof BrivaNorFragment) {
            // A second press while pressedOnce is still set leaves through the base handling. The
            // first press sets the flag, shows a toast and schedules BackPressResetRunnable after
            // 2000 ms.
            if (backPressState.pressedOnce) {
                callSuperOnBackPressed();
            }

            backPressState.pressedOnce = true;

            String leavingApp = getString(StringRes.leaving_app);
            Toast.makeText(getApplicationContext(), leavingApp, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new BackPressResetRunnable(backPressState), 2000);
        } else {
            // Fall back to the home fragment.
            FragmentNavigation navigation = new FragmentNavigation();
            navigation.fragment = new HomeFragment();
            navigation.containerId = IdRes.content_frame;
            navigation.execute(this);
        }
    }

    /**
     * Lets the double-press branch, or other callers, reach the BaseActivity handling without
     * going through this override again.
     */
    public final void callSuperOnBackPressed() {
        super.onBackPressed();
    }


    /**
     * Recurses down from toVersion to fromVersion, then applies each version step on the way back
     * up, in rising order. Trace for (16,18): (16,16) does nothing, step 17 turns TradesOrder on,
     * then step 18 turns ECoupon on. For (17,18), only ECoupon changes. When fromVersion is at
     * least toVersion, no step changes anything.
     */
    public final void upgradeNotifyProfiles(int fromVersion, int toVersion, ArrayList<NotifyProfile> appPushProfile) {
        if (fromVersion < toVersion) {
            upgradeNotifyProfiles(fromVersion, toVersion - 1, appPushProfile);
        }
        switch (toVersion) {
            case 17:
                if (fromVersion < toVersion) {
                    NotifyProfile target = FeatureUtils.findProfile(appPushProfile, new ItemPredicate() {
                        @Override
                        public boolean evaluate(Object item) {
                            String type = ((NotifyProfile) item).type;
                            return type.equals(NotifyType.TradesOrder.name());
                        }
                    });
                    // A missing profile of that type is skipped; the other profiles are left as
                    // they are.
                    if (target != null) {
                        target.switchValue = true;
                    }
                }
                break;
            case 18:
                if (fromVersion < toVersion) {
                    NotifyProfile target = FeatureUtils.findProfile(appPushProfile, new ItemPredicate() {
                        @Override
                        public boolean evaluate(Object item) {
                            String type = ((NotifyProfile) item).type;
                            return type.equals(NotifyType.ECoupon.name());
                        }
                    });
                    if (target != null) {
                        target.switchValue = true;
                    }
                }
                break;
        }
    }

    /**
     * An empty link does nothing. An internal link is routed through Navigator, and any other link
     * becomes a DeepLinkAction. getLink must not return null, since isEmpty is called on it.
     */
    public final void handleRetailStoreLink() {
        DeepLinkResolver resolver = new DeepLinkResolver(this);
        String link = resolver.getLink(DeepLinkResolver.LinkType.RetailStore);

        if (!link.isEmpty()) {
            if (resolver.isInternal(link)) {
                Navigator.route(resolver.parse(link))
                        .execute(this);
            } else {
                DeepLinkAction action = CollectionUtils.parseLink(link);
                action.execute(this);
            }
        }
    }

    /**
     * Records the ad id and the show time, then lowers the count by one before showing;
     * checkPopupAd asks the same RatingCounter through allows.
     */
    public void showPopupAd(RatingPopupData popupAd) {
        RatingCounter counter = RatingCounter.getInstance(this);

        counter.setId(popupAd.payload.id);
        counter.setTime(System.currentTimeMillis());
        counter.setCount(counter.getCount() - 1);

        RetailStoreDialog dialog = RetailStoreDialog.create(popupAd.payload);

        retailStoreDialog = dialog;
        // The dialog is kept in retailStoreDialog and shown with an empty tag.
        dialog.show(getSupportFragmentManager(), "");
    }

    public final void checkCouponTrigger() {
        // Without the coupon flag, the else branch at the end marks the check done.
        if (CollectionUtils.isTrue(AppHolder.couponFlag)) {
            TradeOrderFlow trigger = couponTrigger;

            // Both done flags are reset before the queries, so the tests on them below are always
            // true on this call.
            trigger.eCouponDone = false;
            trigger.couponDone = false;

            CouponPreferences lastTriggerPreferences = trigger.preferences;
            // A missing timestamp counts as 0, so elapsed is the whole current time and the
            // 24-hour gate passes on the first run.
            long elapsed = System.currentTimeMillis() - (lastTriggerPreferences.prefs.contains("com.ecouponshare.last.trigger")
                    ? lastTriggerPreferences.prefs.getLong("com.ecouponshare.last.trigger", 0L) : 0L);
            // For example, a trigger 10 hours ago gives 10, which is below 24, so it falls through
            // to the false callback.
            if (TimeUnit.MILLISECONDS.toHours(elapsed) >= 24L) {
                CouponPreferences broadcastPreferences = trigger.preferences;
                // A missing broadcast key counts as not broadcast; a stored true stops both
                // queries.
                if (broadcastPreferences.prefs.contains("com.ecouponshare.broadcast")
                        ? !broadcastPreferences.prefs.getBoolean("com.ecouponshare.broadcast", false) : true) {
                    // Each query's disposable joins the trigger's bag, which onPause clears.
                    if (UserSession.isEnabled(FeatureType.ECoupon) && !trigger.eCouponDone) {
                        Flowable eCoupons = TorlaNixApiClient.queryCdn(new ECouponListQuery(UserSession.getShopId()))
                                .observeOn(Schedulers.computation())
                                .map(ECouponListMapper.INSTANCE)
                                .observeOn(AndroidSchedulers.mainThread());
                        Disposable disposable = (Disposable) eCoupons.subscribeWith(new ECouponListSubscriber(trigger));
                        trigger.disposableBag.disposables.add(disposable);
                    }
                    if (UserSession.isCouponEnabled() && !trigger.couponDone) {
                        Flowable coupons = TorlaNixApiClient.queryCdn(new CouponListQuery(UserSession.getShopId(), "list"))
                                .observeOn(Schedulers.computation())
                                .map(CouponListMapper.INSTANCE)
                                .observeOn(AndroidSchedulers.mainThread());
                        Disposable disposable = (Disposable) coupons.subscribeWith(new CouponListSubscriber(trigger));
                        trigger.disposableBag.disposables.add(disposable);
                        // Both returns skip the false callback below. Completion is then left to
                        // the coupon subscribers.
                        return;
                    }
                    // With only ECoupon enabled, this return leaves completion to
                    // ECouponListSubscriber after its query has started.
                    if (UserSession.isEnabled(FeatureType.ECoupon)) {
                        return;
                    }
                }
            }
            // This is reached when the 24 hour gate or the broadcast flag stops the check, or when
            // neither coupon feature is enabled. The flow is told that no coupon is pending.
            TradeOrderFlow.Callback callback = trigger.callback;
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            // Without the coupon flag, the coupon check counts as done and the queue moves on.
            startupState.couponChecked = true;
            startupState.dispatchNext();
        }
    }

    /**
     * Positive button of the force-login dialog; it hands off to Navigator.navigate with no
     * further checks.
     */
    public void onBlurDialogLogin(DialogInterface dialog, int whichButton) {
        Navigator.navigate(MainActivity.this,
                null,
                "",
                null);
    }

    /**
     * Any dismissal, whether by login, cancel or otherwise, clears forceLoginShown and runs the
     * coupon check that onResume held back.
     */
    public void onBlurDialogDismissed(DialogInterface dialog) {
        forceLoginShown = false;
        startupState.couponChecked = false;
        checkCouponTrigger();
    }

    /**
     * The event code picks the dialog kind in showNotifyDialog.
     */
    public void onAnnouncement(RedirectEvent event) {
        showNotifyDialog(event.message, event.code);
    }

    /**
     * couponChecked is set whatever the result, so the queue never waits on coupons once this
     * runs.
     */
    public void onCouponCheckResult(boolean hasNewCoupons) {
        startupState.couponChecked = true;
        if (hasNewCoupons) {
            startupState.enqueue(StartupPopupQueue.PopupType.Coupon);
        }
        startupState.dispatchNext();
    }

    /**
     * Passes the queue's coupon event to couponTrigger, which owns the coupon state.
     */
    public void onCouponEvent(CouponEvent event) {
        couponTrigger.handleCouponEvent(event.state, event.count, event.newest);
    }

    /**
     * The dialog can't be cancelled by back or outside taps, so only its buttons close it, and
     * both lead to onBlurDialogDismissed.
     */
    public final void showBlurNotifyDialog() {
        DialogInterface.OnClickListener successListener = this::onBlurDialogLogin;
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.cancel();
        DialogInterface.OnDismissListener dismissListener = this::onBlurDialogDismissed;


        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(LayoutIds.blur_notify_dialog_layout, null))
                .setPositiveButton(getText(StringIds.blur_notify_dialog_login_button), successListener)
                .setNegativeButton(getText(StringIds.blur_notify_dialog_cancel_button), cancelListener)
                .setCancelable(false)
                .setOnDismissListener(dismissListener)
                .show();

        // Colours are set after show() because AlertDialog creates its buttons only then.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(CmsColor.getInstance().applyTheme(getResources().getColor(ColorIds.ui_default)));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CmsColor.getInstance().applyTheme(getResources().getColor(ColorIds.ui_default)));
    }

    /**
     * This event arrives only after ForceLogout was enqueued, and that happens only where onCreate
     * set forceLogoutHelper.
     */
    public void onForceLogout(ForceLogoutMessage event) {
        new AlertDialog.Builder(forceLogoutHelper.context)
                .setMessage(event.message)
                .setPositiveButton(StringRes.force_logout_confirm, new ForceLogoutListener(forceLogoutHelper))
                .setCancelable(false)
                .show();
    }

    public void onShopClosed(ShopClosedEvent event) {
        ShopClosedHelper helper = shopClosedHelper;
        // The dialog is built on the helper's context and can't be cancelled, so only the OK
        // listener ends it.
        AlertDialog.Builder builder = new AlertDialog.Builder(helper.context);
        builder.setPositiveButton(StringRes.ok, new ShopClosedOkListener(helper));
        builder.setMessage(StringRes.shop_closed);
        builder.setTitle(StringRes.notice).setCancelable(false).show();
    }

    @Override
    public void onNavigationAllowed() {
        // Only sets the flag; the dispatch waits for the next dispatchNext call.
        startupState.navigationAllowed = true;
    }

    @Override
    public void dispatchStartupPopups() {
        startupState.dispatchNext();
    }

    @Override
    public void onStartupAction(StartupPopupQueue.PopupType action) {
        startupState.enqueue(action);
    }

    /**
     * Returns the same tradesOrder LiveData that onCreate observes, so the host and the queue
     * share one event.
     */
    @Override
    public LiveData<PageState> getPageLiveData() {
        return startupState.tradesOrderEvent.getValue();
    }

    @Override
    public PageLevel getPageLevel() {
        return PageLevel.LevelZero;
    }

    @Override
    public void showBubbleHint(String text) {
        (findViewById(IdRes.retail_store_bubble_hint))
                .setVisibility(View.VISIBLE);
        ((findViewById(IdRes.retail_store_bubble_hint)))
                .setTranslationY(-CartPriceUtils.dpToPx(7.0F, getResources().getDisplayMetrics()));
        ((TextView) ((findViewById(IdRes.retail_store_bubble_hint)))
                .findViewById(IdRes.bubble_hint_message))
                .setText(text);
        (findViewById(IdRes.retail_store_bubble_hint)).setOnClickListener(view -> {
            // Clicking the bubble hides it and stores the hint flag as false.
            hideRetailStoreBubble();
            ReminderPreferences.getInstance(this).setHintShown(false);
        });
    }

    @Override
    public void hideRetailStoreBubble() {
        View bubble = findViewById(IdRes.retail_store_bubble_hint);
        bubble.setTranslationY(CartPriceUtils.dpToPx(7.0F, getResources()
                .getDisplayMetrics()));
        bubble.setVisibility(View.GONE);
    }

    @Override
    public void onReminderModeChanged() {
        // Marks trades checked without dispatching; a later dispatchNext picks it up.
        startupState.tradesChecked = true;
    }

    @Override
    public void enqueuePopup(StartupPopupQueue.PopupType type) {
        // Enqueues the type and dispatches at once, unlike onStartupAction, which only enqueues.
        startupState.enqueue(type);
        startupState.dispatchNext();
    }

    @Override
    public void onPollingStopped() {
        startupState.dispatchNext();
    }

    @Override
    public void hideReminder() {
        // Both reminder views are hidden and the trades check is marked done so the queue can move
        // past it.
        reminderController.expandView.setVisibility(View.GONE);
        reminderController.collapseView.setVisibility(View.GONE);
        startupState.tradesChecked = true;
        startupState.dispatchNext();
    }

    @Override
    public void resetReminder() {
        new ReminderRepository(this).clearPreferences();
    }

    /** A category banner opens its link. */
    @Override
    public ProductActivityHost.Route getBannerRoute(LayoutTemplateData data, Integer categoryId) {
        // A null or empty link gives no route.
        if (data.getLinkUrl() == null || data.getLinkUrl().isEmpty()) {
            return null;
        }
        // The link is set as the encoded path on the shop URL, replacing its path; the returned
        // route ignores both its activity parameter and categoryId.
        return activity -> new DeepLinkResolver(this).open(Uri.parse(ServerConfig.getShopUrl()).buildUpon().encodedPath(data.getLinkUrl()).toString());
    }

    /** Queues the shop's popup ad while the rating counter allows it. */
    public final void checkPopupAd() {
        // Only non-null data that the rating counter allows is stored as the pending ad and
        // queued. adChecked is set whenever onNext runs, which releases a waiting retail store
        // turn.
        addDisposable(CartPriceUtils.applySchedulers(TorlaNixApiClient.instance.shopService.getPopupAd(UserSession.getShopId()))
                .subscribeWith(new NineYiSubscriber<PopupAdResponse>() {
                    @Override
                    public void onNext(PopupAdResponse response) {
                        if (response.getData() != null && RatingCounter.getInstance(MainActivity.this).allows(response.getData())) {
                            StartupPopupQueue.Companion.setPendingPopupAd(response.getData());
                            startupState.enqueue(StartupPopupQueue.PopupType.Ad);
                        }
                        startupState.adChecked = true;
                        startupState.dispatchNext();
                    }
                }));
    }

    /**
     * Code 101 shows a forced update, 103 an optional update and 105 a close-app notice; any other
     * code shows nothing. The builder already carries the message.
     */
    public final void showNotifyDialog(String message, int code) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(message);
        final UpdateHelper helper = new UpdateHelper(this);

        switch (code) {
            case 101:
                addDisposable(announcementRepository.fetchUpdate(UserSession.getShopId())
                        .subscribeWith(new NineYiSubscriber() {

                            @Override
                            public void onNext(Object o) {
                                NotifyResult notifyResult = (NotifyResult) o;
                                showForceUpdateDialog(MainActivity.this,
                                        notifyResult.url, notifyResult.required, dialog, helper);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // When the update fetch fails, the session's store URL and
                                // required flag fill in for the missing result.
                                FeatureUtils.logError(e);
                                showForceUpdateDialog(MainActivity.this,
                                        UserSession.getStoreUrl(),
                                        UserSession.getUpdateRequired(),
                                        dialog,
                                        helper);
                            }
                        }));
                break;

            case 103: {
                addDisposable(announcementRepository.fetchUpdate(UserSession.getShopId())
                        .subscribeWith(new NineYiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                NotifyResult notifyResult = (NotifyResult) o;
                                showOptionalUpdateDialog(MainActivity.this,
                                        notifyResult.url, notifyResult.required, dialog, helper);
                            }

                            @Override
                            public void onError(Throwable e) {
                                FeatureUtils.logError(e);
                                showOptionalUpdateDialog(MainActivity.this,
                                        UserSession.getStoreUrl(),
                                        UserSession.getUpdateRequired(),
                                        dialog,
                                        helper);
                            }
                        }));
                break;
            }

            case 105:
                // Both the OK button and a cancel finish the activity.
                dialog.setPositiveButton(StringRes.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        })
                        .setTitle(StringRes.announcement_closeapp)
                        .show();
                break;

            default:
                break;
        }
    }

    /**
     * Only a positive button is added; cancelling goes to ForceUpdateCancelListener.
     */
    public static void showForceUpdateDialog(MainActivity activity, String url,
                                             Boolean required,
                                             AlertDialog.Builder dialog,
                                             UpdateHelper helper) {
        dialog.setPositiveButton(StringRes.announcement_go_update, new ForceUpdateClickListener(activity,
                required,
                helper,
                url))
                .setTitle(StringRes.announcement_fore_update_title)
                .setOnCancelListener(new ForceUpdateCancelListener(activity))
                .show();
    }

    public static void showOptionalUpdateDialog(MainActivity activity, String url,
                                                Boolean required,
                                                AlertDialog.Builder dialog,
                                                UpdateHelper helper) {
        dialog.setPositiveButton(StringRes.announcement_go_update,
                new OptionalUpdateClickListener(activity,
                        required,
                        helper,
                        url))
                .setNegativeButton(StringRes.ecoupon_dialog_promotion_i_know,
                        new OptionalUpdateKnowListener(activity))
                .setTitle(StringRes.announcement_update_title)
                .show();
    }
}
