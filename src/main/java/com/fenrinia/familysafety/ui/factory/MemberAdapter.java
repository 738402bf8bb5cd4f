/*
 * Builds and drives the app's sliding sidebar. The constructor wires the drawer toggle and the
 * action-bar menu button. inflateMenu builds the menu content lazily; the toggle calls it on every
 * drawer slide and getDevicesList calls it on demand. Menu rows, the two alert switches and the
 * devices list are created once and kept in fields, and updateSwitches plus the refresh callback
 * registered with the application keep the switches in step with stored alerts. Small listener
 * classes hold this panel as owner and reach into its package-private fields, and closeDrawerThen
 * queues an action that SidebarDrawerToggle runs once the drawer has closed.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.Alert;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.SyncableAlert;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.adapters.items.MenuItem;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.listeners.SwitchListener;
import com.fenrinia.familysafety.ui.DirtyWordsAlertScreen;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.SpeedAlertScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.widgets.ContactInviteDialog;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class MemberAdapter
{
  /**
   * Package-private so the listener classes can launch screens; several of them cast it to Main.
   */
  Activity activity;
  private DrawerLayout drawerLayout;
  private LinearLayout devicesListContainer;
  private DevicesList devicesList;
  private ZmSwitch speedAlertSwitch;
  private ZmSwitch smsAlertSwitch;
  private android.app.AlertDialog webPanelDialog;
  /**
   * Both profile launchers pass this request code to startActivityForResult.
   */
  int profileRequestCode = 10;
  Context context;
  ImageView avatarImage;
  private com.fenrinia.familysafety.general.ZmApplication app;
  /**
   * Set in the constructor only when a drawer layout is given; updateSwitches fetches it again if
   * it is still null.
   */
  AlertDao alertDao;
  private DeviceRegistrar deviceStore;
  /**
   * Captured once in the constructor; OpenProfileTask compares tapped devices against it.
   */
  Device currentDevice;
  private LayoutInflater inflater;
  private RelativeLayout sidebarMenuLayout;
  private View actionBarCustomView;
  private ActionBarDrawerToggle drawerToggle;
  /**
   * inflateMenu only appends to this list, and its guard on sidebarMenuView limits that to one
   * pass.
   */
  private java.util.List menuItems = new ArrayList();
  private View sidebarMenuView;
  /**
   * closeDrawerThen queues this action and SidebarDrawerToggle runs and clears it on close;
   * closeMenu discards it.
   */
  Runnable pendingAction;
  private FamilyMessengerController messenger;
  
  private android.view.View.OnClickListener menuButtonClickListener = new MenuButtonClickListener(this); 
  
  public android.view.View.OnClickListener deviceClickListener = new DeviceClickListener(this);
  
  private android.view.View.OnClickListener devicesListListener = new DevicesListClickListener(this);
  
  private android.view.View.OnClickListener webPanelClickListener = new SlidingMenuWebPanelListener(this);
  
  private android.view.View.OnClickListener supportClickListener = new SlidingMenuSupportListener(this);
  
  /**
   * inflateMenu registers this with the application only once both switches exist.
   */
  public Runnable refreshRunnable = new PanelRefreshRunnable(this);
  
  /**
   * These switch listeners go to the speed and SMS menu entries, and the switches in those rows
   * are kept in speedAlertSwitch and smsAlertSwitch.
   */
  private SwitchListener speedAlertDataListener = new SpeedSwitchListener(this);
  
  private SwitchListener smsAlertDataListener = new DirtyWordsSwitchListener(this);
  
  public android.view.View.OnClickListener profileAvatarListener = new ProfileAvatarClickListener(this);
  
  public android.view.View.OnClickListener thisDeviceProfileListener = new ThisDeviceProfileClickListener(this);
  
  private android.view.View.OnClickListener proximityAlertsListener = new AlertsClickListener(this); 
  
  private android.view.View.OnClickListener upgradeListener = new UpgradeClickListener(this);
  
  private android.view.View.OnClickListener settingsListener = new SettingsClickListener(this); 
  
  private android.view.View.OnClickListener speedAlertClickListener = new SpeedAlertClickListener(this);
  
  private android.view.View.OnClickListener dirtyWordsClickListener = new DirtyWordsClickListener(this); 
  
  private android.view.View.OnClickListener checkInClickListener = new CheckInClickListener(this); 
  
  private android.view.View.OnClickListener whereIsMyFamilyClickListener = new WhereIsMyFamilyClickListener(this); 
  
  private android.view.View.OnClickListener locationHistoryClickListener = new LocationHistoryClickListener(this); 
  
  private android.view.View.OnClickListener startAppClickListener = new StartAppClickListener(this);

  /**
   * Avatar shrink in dp when the drawer is fully open; SidebarDrawerToggle multiplies it by the
   * slide offset.
   */
  static int slideFactor = 5;

  // alertKind 0 selects the speed alert, any other value the dirty words alert
  void updateAlertValue(int alertKind, String value)
  {
    // Only the first alert of the chosen type is edited; an absent or empty list ends the call
    // with nothing changed.
    Alert alert;
    if (alertKind == 0)
    {
      List list = alertDao.getAlerts(Constants.SPEED_ALERT_TYPE);
      if ((list == null) || (list.size() <= 0))
        return;
      alert = (Alert)list.get(0);
    }
    else
    {
      List list = alertDao.getAlerts(Constants.DIRTY_WORDS_ALERT_TYPE);
      if ((list == null) || (list.size() <= 0))
        return;
      alert = (Alert)list.get(0);
    }
    // Alerts with status e or q, in any case, are left alone. For all others the timestamp and a
    // sync state of 0 are set before the next check, so they change the object in memory even when
    // it is not saved.
    if ((alert != null) && (!alert.getStatus().equalsIgnoreCase("e")) && (!alert.getStatus().equalsIgnoreCase("q")))
    {
      alert.setLastUpdate("" + TimeUtils.toTimestamp(Calendar.getInstance()));
      ((SyncableAlert)alert).setSyncState(0);
      // Saving is skipped only for an alert with no remote id and a status of exactly d. This
      // match is case-sensitive, so status D, or any alert with a remote id, is still saved.
      if ((alert.getRemoteId() != null) || (!alert.getStatus().equals("d")))
      {
        alert.setValue(value);
        AlertDaoProvider.getInstance(context).save(alert);
        if (alertDao != null)
        {
          // The sync runs on a new thread after the local save, so the caller does not wait for
          // it.
          BackgroundRefreshTask task = new BackgroundRefreshTask(this);
          new Thread(task).start();
        }
      }
    }
  }

  /**
   * True as soon as any speed alert is stored, whatever its status or value; false when the dao is
   * null.
   */
  boolean hasSpeedAlert()
  {
    if (alertDao != null)
    {
      List list = alertDao.getAlerts(Constants.SPEED_ALERT_TYPE);
      if ((list != null) && (!list.isEmpty()))
        return true;
    }
    return false;
  }

  /**
   * Logs the tap, then shows the speed alert screen through Main, so activity must be a Main.
   */
  void openSpeedAlertScreen()
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_speedAlertBtn");
    ((Main)activity).showFragment(new SpeedAlertScreen(), Boolean.valueOf(false));
  }

  /**
   * Unlike hasSpeedAlert, this also needs the first dirty words alert to hold a value; one whose
   * value has length 0 gives false.
   */
  boolean hasDirtyWordsAlert()
  {
    if (alertDao != null)
    {
      List list = alertDao.getAlerts(Constants.DIRTY_WORDS_ALERT_TYPE);
      if ((list != null) && (!list.isEmpty()))
        return ((Alert)list.get(0)).getValue().length() > 0;
    }
    return false;
  }

  void openDirtyWordsScreen()
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_dirtyWordsBtn");
    ((Main)activity).showFragment(new DirtyWordsAlertScreen(), Boolean.valueOf(false));
  }

  /**
   * Builds the sidebar content on its first run. The sidebarMenuView check makes later calls, such
   * as one per drawer slide, return at once, and the method relies on the fields set in the
   * constructor's drawer branch.
   */
  void inflateMenu()
  {
    if (sidebarMenuView == null)
    {
      // A ViewStub replaces itself when inflated, so this lookup works only once; the null check
      // above keeps it from running again.
      sidebarMenuView = ((ViewStub)activity.findViewById(R.id.sidebar_menu_import)).inflate();

      sidebarMenuView.setVisibility(View.VISIBLE);
      if (sidebarMenuView != null)
      {
        ((LinearLayout)sidebarMenuView.findViewById(R.id.llStartApp)).setOnClickListener(startAppClickListener);

        ((LinearLayout)sidebarMenuView.findViewById(R.id.llMyLocationHistory)).setOnClickListener(locationHistoryClickListener);

        // The monitoring header and its places, speed and SMS entries exist only while monitoring
        // is enabled. Without them no alert switch is bound, and the switch setup at the end is
        // skipped.
        if (deviceStore.isMonitoringEnabled())
        {
          menuItems.add(new MenuItem(0, context.getString(R.string.monitoring), null, null, 0, null, null));
          menuItems.add(new MenuItem(1, context.getString(R.string.places), context.getString(R.string.places_type), context.getResources().getDrawable(R.drawable.ic_sm_places), 1, proximityAlertsListener, null));
          menuItems.add(new MenuItem(2, context.getString(R.string.app_features_item_title_4), null, context.getResources().getDrawable(R.drawable.ic_sm_speed), 1, speedAlertClickListener, speedAlertDataListener));
          menuItems.add(new MenuItem(3, context.getString(R.string.app_features_item_title_5), null, context.getResources().getDrawable(R.drawable.ic_sm_sms_alert), 1, dirtyWordsClickListener, smsAlertDataListener));
        }
        ((RelativeLayout)sidebarMenuView.findViewById(R.id.llWhereIsMyFamily)).setOnClickListener(whereIsMyFamilyClickListener);

        ((RelativeLayout)sidebarMenuView.findViewById(R.id.llCheckinNow)).setOnClickListener(checkInClickListener);

        // The settings header and account entry are always added, after any monitoring entries;
        // rows follow list order.
        menuItems.add(new MenuItem(4, context.getString(R.string.settings), null, null, 0, null, null));
        menuItems.add(new MenuItem(5, context.getString(R.string.my_account), null, context.getResources().getDrawable(R.drawable.ic_sm_settings), 1, settingsListener, null));

        // Web panel and support entries are only shown to admin and parent users
        Device thisDevice = DeviceRegistry.getInstance(context).getCurrentDevice();
        // webPanelAllowed stays false when there is no local device or it has no deviceUserType.
        // The role match below ignores case.
        boolean webPanelAllowed = false;
        if (thisDevice != null)
          webPanelAllowed = !(thisDevice.getProperty("deviceUserType") == null ? true : false);
        if (webPanelAllowed)
        {
          webPanelAllowed = thisDevice.getProperty("deviceUserType").equalsIgnoreCase("admin");
          if (!webPanelAllowed)
            webPanelAllowed = thisDevice.getProperty("deviceUserType").equalsIgnoreCase("parent");
        }

        if (webPanelAllowed)
        {
          menuItems.add(new MenuItem(6, context.getString(R.string.webpanel), null, context.getResources().getDrawable(R.drawable.ic_sm_webpanel), 1, webPanelClickListener, null));
          menuItems.add(new MenuItem(7, context.getString(R.string.support), null, context.getResources().getDrawable(R.drawable.ic_sm_support), 1, supportClickListener, null));
        }
        if ((this.menuItems != null) || (this.menuItems.size() > 0))
        {
          LinearLayout itemsLayout = (LinearLayout)sidebarMenuView.findViewById(R.id.llSidebarMenuItems);
          if (itemsLayout == null)
            return;

          // Each entry becomes one row appended to itemsLayout in list order.
          Iterator iterator = this.menuItems.iterator();

          while (iterator.hasNext())
          {
            RelativeLayout row = null;
            MenuItem menuItem = (MenuItem)iterator.next();

            // Order 0 selects the category layout used for headers; any other order selects the
            // subcategory layout.
            if (menuItem.getOrder() == 0)
              row = (RelativeLayout)this.inflater.inflate(R.layout.sidebar_menu_category, itemsLayout, false);
            else
              row = (RelativeLayout)this.inflater.inflate(R.layout.sidebar_menu_subcategory, itemsLayout, false);

            TextView textView = (TextView)row.findViewById(R.id.tvTitle);
            if ((textView != null) && (menuItem.getTitle() != null))
            {
              textView.setText(menuItem.getTitle());
            }

            textView = (TextView)row.findViewById(R.id.tvDescription);
            // The description view is made visible only for entries that have a subtitle; others
            // keep the layout's own visibility.
            if ((textView != null) && (menuItem.getSubtitle() != null))
            {
              textView.setVisibility(View.VISIBLE);
              textView.setText(menuItem.getSubtitle());
            }

            ImageView iconView = (ImageView)row.findViewById(R.id.ivIcon);
            if ((iconView != null) && (menuItem.getIcon() != null))
            {
              iconView.setImageDrawable(menuItem.getIcon());
            }

            // Rows without a click listener are explicitly made non-clickable, so header rows take
            // no taps.
            if (menuItem.getClickListener() != null)
            {
              row.setOnClickListener(menuItem.getClickListener());
              row.setClickable(true);
            }
            else
            {
              row.setOnClickListener(null);
              row.setClickable(false);
            }

            // Only entries with a switch listener show the switch. Ids 2 and 3 are the speed and
            // SMS entries, and their switches are kept for updateSwitches and the setters below.
            ZmSwitch zmSwitch = (ZmSwitch)row.findViewById(R.id.tbtnZmSwitch);
            if ((zmSwitch != null) && (menuItem.getAction() != null))
            {
              zmSwitch.setVisibility(View.VISIBLE);
              zmSwitch.setSwitchListener(menuItem.getAction());

              if (menuItem.getId() == 2)
                this.speedAlertSwitch = zmSwitch;

              if (menuItem.getId() == 3)
                this.smsAlertSwitch = zmSwitch;
            }

            itemsLayout.addView(row);
          }
        }

        devicesListContainer = ((LinearLayout)sidebarMenuView.findViewById(R.id.llDevicesListVertical));
        // The list is created and wired only once. Its selected device is read from context, which
        // therefore must be a Main.
        if (devicesList == null)
        {
          devicesList = ((DevicesList)inflater.inflate(R.layout.devices_list, devicesListContainer, false));
          devicesList.initialize();
          devicesList.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
          devicesList.setListClickListener(devicesListListener);
          devicesList.setAvatarClickListener(deviceClickListener);
          devicesList.setProfileClickListeners(profileAvatarListener, thisDeviceProfileListener);
          devicesList.setup(activity, deviceStore.getDevices(), 2);
          devicesList.setSelectedDevice(((Main)context).getSelectedDevice());

          devicesListContainer.addView(devicesList);
          devicesListContainer.invalidate();
        }

        if (devicesList != null)
        {
          devicesList.refresh();
        }
        if ((sidebarMenuView != null) && (deviceStore != null))
        {
          LinearLayout upgradeRow = (LinearLayout)sidebarMenuView.findViewById(R.id.llUpgrade);
          if (upgradeRow != null)
          {
            // The upgrade row is shown with its listener only while an upgrade is available;
            // otherwise it is hidden and its listener removed.
            if (deviceStore.isUpgradeAvailable())
            {
              upgradeRow.setVisibility(View.VISIBLE);
              upgradeRow.setOnClickListener(upgradeListener);
            }
            else
            {
              upgradeRow.setVisibility(View.GONE);
              upgradeRow.setOnClickListener(null);
            }
          }
        }

        // Both switches exist only when the monitoring entries were added. Only then are they
        // initialized, set from stored alerts and kept current through the application's refresh
        // callback.
        if ((smsAlertSwitch != null) && (speedAlertSwitch != null))
        {
          smsAlertSwitch.initialize();
          speedAlertSwitch.initialize();
          updateSwitches();
          app.addRefreshCallback(refreshRunnable);
        }
      }
    }
  }

  /**
   * Apart from storing its arguments, the constructor acts only when a drawer layout is given.
   * Without one, sidebarMenuLayout stays null, so the drawer close and toggle methods do nothing.
   */
  public MemberAdapter(Context context, Activity activity, FamilyMessengerController messenger, DrawerLayout drawerLayout, ImageView avatarImage)
  {
    this.context = context;
    this.activity = activity;
    this.drawerLayout = drawerLayout;
    this.avatarImage = avatarImage;
    this.messenger = messenger;

    if (this.drawerLayout != null)
    {
      this.app = ((ZmApplication)this.activity.getApplication());
      this.alertDao = AlertDaoProvider.getInstance(this.context);
      deviceStore = this.app.getDeviceRegistrar();
      currentDevice = ZmApplication.getCurrentDevice();
      inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      sidebarMenuLayout = ((RelativeLayout)activity.findViewById(R.id.menuSidebar));
      actionBarCustomView = activity.getActionBar().getCustomView();
      // The panel starts with the drawer closed.
      this.drawerLayout.closeDrawers();
      LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams)this.avatarImage.getLayoutParams();
      final float density = this.context.getResources().getDisplayMetrics().density;
      // The avatar width is read once here, so each slide computes its shrink from this starting
      // width, not from the previous one.
      final int baseWidth = avatarParams.width;
      ProgressBar spinner = (ProgressBar)this.activity.findViewById(R.id.pgBarSidebarMenu);

      // The toggle receives the spinner, density and avatar params so it can shrink the avatar and
      // remove the spinner as the drawer moves.
      drawerToggle = new SidebarDrawerToggle(this, this.activity, this.drawerLayout, spinner, density, avatarParams, baseWidth);
      this.drawerLayout.setDrawerListener(drawerToggle);
      ((RelativeLayout)this.actionBarCustomView.findViewById(R.id.rlMenuButton)).setOnClickListener(menuButtonClickListener);
    }
  }

  public final void closeMenu()
  {
    closeDrawer(false);
  }

  /**
   * With skipDeferredAction false, any queued action is dropped before closing. closeDrawerThen
   * passes true, so its action survives until SidebarDrawerToggle runs it on close.
   */
  private void closeDrawer(boolean skipDeferredAction)
  {
    if (this.sidebarMenuLayout != null)
    {
      if (!skipDeferredAction) {
        pendingAction = null;
      }
      this.drawerLayout.closeDrawer(this.sidebarMenuLayout);
    }
  }

  /**
   * Replaces any action already queued, so only the latest one runs.
   */
  public final void closeDrawerThen(Runnable runnable)
  {
    pendingAction = runnable;
    closeDrawer(true);
  }

  /**
   * Before opening, the messenger is hidden if shown, so the drawer and the messenger are not open
   * together.
   */
  public final void toggleDrawer()
  {
    if (sidebarMenuLayout != null)
    {
      if (drawerLayout.isDrawerOpen(sidebarMenuLayout))
      {
        drawerLayout.closeDrawer(sidebarMenuLayout);
      }
      else {
        if ((messenger != null) && (messenger.isMessengerShown())) {
          messenger.hideMessenger();
        }
        drawerLayout.openDrawer(sidebarMenuLayout);
      }
    }
  }

  public final boolean isDrawerOpen()
  {
    return drawerLayout.isDrawerOpen(sidebarMenuLayout);
  }

  /**
   * Inflates the menu on demand, so callers get the list before the drawer has ever slid; after
   * that the same instance comes back.
   */
  public final DevicesList getDevicesList()
  {
    inflateMenu();
    return devicesList;
  }

  /**
   * The devices list heads the sidebar.
   */
  public final DevicesList getHeader()
  {
    return getDevicesList();
  }

  /**
   * Does nothing until inflateMenu has created the list.
   */
  public final void refreshDevices()
  {
    if (devicesList != null)
    {
      devicesList.refresh();
    }
  }

  /**
   * At the device limit the payment dialog is shown instead of the picker. Otherwise the current
   * fragment starts the contact pick with request code 1002, so the result reaches that fragment
   * and then onAddDeviceResult.
   */
  public final void onAddDeviceClicked()
  {
    AnalyticsHelper.logEvent("clk", "timeline_addDevBtn");
    if (deviceStore.isDeviceLimitReached())
    {
    	GeneralHelper.showPaymentDialog(context, false);
    }
    else
    {
      if (activity != null)
      {
        android.support.v4.app.Fragment fragment = ((Main)activity).getCurrentFragment();
        if (fragment != null)
          fragment.startActivityForResult(new Intent("android.intent.action.PICK", android.provider.ContactsContract.Contacts.CONTENT_URI), 1002);
      }
    }
  }

  /**
   * The screen that onAddDeviceClicked started the contact pick from hands its result here: the
   * picked contact (1002) gets the invitation dialog, and a WhatsApp invitation comes back with its
   * channel (3) as request code.
   */
  public static void onAddDeviceResult(Fragment fragment, int requestCode, int resultCode, Intent data)
  {
    // A pick is acted on only with RESULT_OK and a data URI; the URI's last path segment goes to
    // the invitation dialog.
    if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
      new ContactInviteDialog(fragment, fragment.getActivity(), data.getData().getLastPathSegment()).show();
    else if (requestCode == 3)
      InviteManager.onShareResult(resultCode);
  }

  /**
   * Does nothing until both switches exist. Each switch is checked exactly when getActiveAlerts
   * returns a non-empty list for its type; for example, with no active speed alert the speed
   * switch is turned off.
   */
  public final void updateSwitches()
  {
    if ((smsAlertSwitch == null) || (speedAlertSwitch == null))
      return;

    ZmSwitch zmSwitch = smsAlertSwitch;
    boolean checked = false;
    if (alertDao == null)
      alertDao = AlertDaoProvider.getInstance(context);
	
    java.util.List alerts = alertDao.getActiveAlerts(Constants.DIRTY_WORDS_ALERT_TYPE);
    if ((alerts != null) && (alerts.size() > 0))
      checked = true;
	
    zmSwitch.setChecked(checked);

    zmSwitch = speedAlertSwitch;
    checked = false;
    if (alertDao == null)
      alertDao = AlertDaoProvider.getInstance(context);
    	
    alerts = alertDao.getActiveAlerts(Constants.SPEED_ALERT_TYPE);
    if ((alerts != null) && (alerts.size() > 0))
      checked = true;
    zmSwitch.setChecked(checked);
  }

  /**
   * Needs inflateMenu to have bound the speed switch, which happens only with monitoring enabled.
   */
  public final void turnOnSpeedSwitch()
  {
    speedAlertSwitch.setChecked(true);
  }

  /**
   * Needs inflateMenu to have bound the SMS switch, which happens only with monitoring enabled.
   */
  public final void setSmsAlertChecked(boolean checked)
  {
    smsAlertSwitch.setChecked(checked);
  }

  /**
   * Each call builds a new Holo light dialog and replaces the stored reference; its single OK
   * button only dismisses it.
   */
  public final void showWebPanelDialog()
  {
    webPanelDialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog)).create();
    webPanelDialog.setTitle(context.getString(R.string.webpanel_dialog_title));
    webPanelDialog.setMessage(context.getString(R.string.webpanel_dialog_desc));
    webPanelDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DismissDialogListener(this));
    webPanelDialog.show();
  }
}
