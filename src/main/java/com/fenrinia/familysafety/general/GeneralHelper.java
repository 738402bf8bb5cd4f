/*
 * Groups static helpers for connectivity and location checks, locale-based unit conversion,
 * contact lookups through the platform contacts provider, bitmap loading and reshaping, and
 * building map marker bitmaps. The public marker builders call buildContactMarker or
 * buildSizedContactMarker, which draw a background with the device photo and cache the result per
 * device id. Tracking markers then get a time label and small status icons, each placed at a slot
 * offset from iconOffsets. Shared state lives in static maps, each locked by synchronizing on
 * itself, and entries stay until clearMarkerCache removes them. Contact markers are handed out as
 * copies, so callers can draw labels on them without changing the cache.
 */
package com.fenrinia.familysafety.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.ActRecognitionIntent;
import com.fenrinia.familysafety.adapters.items.LocationData;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.gpstracker.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralHelper
{
  /**
   * Set to true by checkPlayServices after the first result that is not "update required"; from
   * then on every call skips the query and reports true.
   */
  public static boolean						playServicesChecked	= false;
  
  /**
   * Four contact marker caches, one for each mix of tracking and inactive state, all keyed by
   * device id, with "default" standing for a call without a device. buildContactMarker reads and
   * fills all four, buildSizedContactMarker shares this plain one, and clearMarkerCache removes
   * entries.
   */
  private static HashMap< String, Bitmap >	plainMarkerCache		= new HashMap< String, Bitmap >();
  private static HashMap< String, Bitmap >	timeMarkerCache		= new HashMap< String, Bitmap >();
  private static HashMap< String, Bitmap >	greyMarkerCache		= new HashMap< String, Bitmap >();
  private static HashMap< String, Bitmap >	greyTimeMarkerCache	= new HashMap< String, Bitmap >();
  
  /**
   * Scaled wifi icon that buildTrackingMarker decodes on first use and reuses after that.
   */
  private static Bitmap						wifiIconBitmap		= null;
  
  /**
   * Scaled speed icons keyed by drawable resource id; buildSpeedMarker hands out mutable copies,
   * so the speed text it draws never lands on a cached bitmap.
   */
  private static SparseArray< Bitmap >		speedIconCache		= new SparseArray< Bitmap >();
  /**
   * Signal icons keyed by the rounded bucket index computed in buildSignalMarker, not by resource
   * id.
   */
  private static SparseArray< Bitmap >		signalIconCache		= new SparseArray< Bitmap >();
  /**
   * Battery icons keyed by the drawable resource id chosen for the level and the charge state.
   */
  private static SparseArray< Bitmap >		batteryIconCache	= new SparseArray< Bitmap >();
  /**
   * Activity icons keyed by the exact activity string passed in, so spellings that differ only in
   * case get separate entries.
   */
  private static HashMap< String, Bitmap >	activityIconCache	= new HashMap< String, Bitmap >();
  
  /**
   * Horizontal offsets in dp for status icon slots 0 to 6; iconOffsets converts an entry to pixels
   * the first time its slot is used.
   */
  final static int[]						iconSpacingX		= new int[]
															{
																85, 91, 85, 68, 46, 23, 6
															};
  /**
   * Vertical offsets in dp for the same seven slots, read at the same index as iconSpacingX.
   */
  final static int[]						iconSpacingY		= new int[]
															{
																67, 45, 23, 6, 1, 6, 23
															};
  /**
   * Pixel values of the spacing arrays, filled per slot index by iconOffsets so each dp conversion
   * runs only once.
   */
  static SparseIntArray						iconSpacingXPx		= new SparseIntArray();
  static SparseIntArray						iconSpacingYPx		= new SparseIntArray();
  
  public static boolean isAdminRole(String role)
  {
    // A null or empty role is false without looking at Constants.adminRoles; otherwise any
    // case-insensitive match returns true.
    if( !TextUtils.isEmpty( role ) )
    {
      for( String adminRole : Constants.adminRoles )
        if( role.equalsIgnoreCase( adminRole ) )
          return true;
    }
    
    return false;
  }
  
  /**
   * Returns true only when an active network exists and reports itself both connected and
   * available; every other case yields false.
   */
  public static Boolean isNetworkConnected( Context ctx )
  {
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService( Context.CONNECTIVITY_SERVICE );
    
    // getActiveNetworkInfo returns null when there is no default network, and the first branch
    // handles that case.
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    
    // if no network is available networkInfo will be null, otherwise check if
    // we are connected
    
    if( networkInfo == null )
    {
      return Boolean.valueOf( false );
    }
    else if( !networkInfo.isConnected() )
    {
      return Boolean.valueOf( false );
    }
    else if( !networkInfo.isAvailable() )
    {
      return Boolean.valueOf( false );
    }
    else
    {
      return Boolean.valueOf( true );
    }
  }
  
  // normal format
  public static String formatPhoneNumber( String phoneNumber, Context context )
  {
    
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    
    Configuration conf = context.getResources().getConfiguration();
    try
    {
      // The country of the configuration locale serves as the default region, so a number written
      // without a leading + is read as local to that country and rewritten in national format. If
      // parsing or formatting throws, the original string reaches the return unchanged.
      PhoneNumber numberProto = phoneUtil.parse( phoneNumber, conf.locale.getCountry() );
      phoneNumber = phoneUtil.format( numberProto, PhoneNumberFormat.NATIONAL );
    }
    catch( Exception e )
    {
      GeneralHelper.class.getName();
      String msg = "NumberParseException was thrown: " + e.toString();
    }
    return phoneNumber;
  }
  
  public static final void showPaymentDialog( Context context, Boolean validate )
  {
    // The cast requires an Activity context; any other Context throws ClassCastException here. The
    // analytics click event is logged before the purchase flow starts.
    Activity activity = (Activity) context;
    DeviceRegistrar devReg = new DeviceRegistrar( context );
    AnalyticsHelper.logEvent( "clk", "slidingMenu_buyBtn" );
    PaymentDialogs.startPurchase( context, activity, devReg, validate );
  }
  
  public static final boolean isValidEmail( CharSequence target )
  {
    boolean valid = false;
    if( target == null )
    {
      valid = false;
    }
    else if( android.util.Patterns.EMAIL_ADDRESS.matcher( target ).matches() )
    {
      String strValue = target.toString();
      if( strValue != null )
      {
        String dom[] = strValue.split( "@" );
        String ext[] = dom[dom.length - 1].split( "\\." );
        valid = android.util.Patterns.TOP_LEVEL_DOMAIN.matcher( ext[ext.length - 1] ).matches();
      }
    }
    return valid;
  }
  
  public static final boolean checkPlayServices( Context context, Activity activity, boolean showDialog, Integer code )
  {
    boolean playAvailable = true;
    // Queries Play services availability only until playServicesChecked is set. An "update
    // required" result returns false and, when showDialog is set, shows the library's error dialog
    // with code as the request code, so code must not be null in that case. Any other result,
    // error codes included, sets the flag and counts as available.
    if( !playServicesChecked )
    {
      //Check if Google Play services are available
      int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( context );
      if( resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED )
      {
        if( showDialog )
        {
          GooglePlayServicesUtil.getErrorDialog( resultCode, activity, code.intValue() ).show();
        }
        playAvailable = false;
      }
      else
      {
        playServicesChecked = true;
      }
    }
    return playAvailable;
  }
  
  /**
   * Reads the provider setting on every call; nothing is cached.
   */
  public static boolean isGpsEnabled( Context context )
  {
    LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
    return manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
  }
  
  public static boolean isNetworkLocationEnabled( Context context )
  {
    LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );
    return manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
  }
  
  // 1 = kilometers, 2 = miles
  public static int getDistanceUnit()
  {
    // Only the default locale's country decides the unit: US, LR and MM give miles (2), and every
    // other country gives kilometers (1).
    int unit = 1;
    
    String country = java.util.Locale.getDefault().getCountry();
    
    if( "US".equals( country ) || "LR".equals( country ) || "MM".equals( country ) )
    {
      unit = 2;
    }
    return unit;
  }
  
  public static String formatSpeed( Long speed )
  {
    String strSpeed = "";
    try
    {
      // Speed is taken as metres per second: 10 becomes round(36.0), shown as "36 km/h", or
      // round(22.37), shown as "22 mph". A null, zero or negative speed prints as zero in the
      // chosen unit.
      if( getDistanceUnit() == 1 )
      {
        strSpeed = ( speed != null && speed > 0 ) ? Math.round( speed * 3.6f ) + " km/h" : "0 km/h";
      }
      else
      {
        strSpeed = ( speed != null && speed > 0 ) ? Math.round( speed * 2.237f ) + " mph" : "0 mph";
      }
    }
    catch( Exception e )
    {
      // If anything throws, the result falls back to a zero speed in the current unit.
      strSpeed = ( getDistanceUnit() == 1 ) ? " 0 km/h" : "0 mph";
    }
    return strSpeed;
  }
  
  /**
   * Metric locales get the input back unchanged; others get yards rounded to a whole number, e.g.
   * 100 m becomes round(109.36) = 109.
   */
  public static float convertMetersToDisplayUnit( float meters )
  {
    return ( getDistanceUnit() == 1 ) ? meters : Math.round( meters * 1.0936133f );
  }
  
  /**
   * Metric locales keep the value; others multiply by 0.9144 and round, e.g. 100 becomes
   * round(91.44) = 91.
   */
  public static float convertYardsToMeters( float yards )
  {
    return ( getDistanceUnit() == 1 ) ? yards : Math.round( yards * 0.9144f );
  }
  
  public static boolean containsIgnoreCase( String s, String[] arr )
  {
    // A null string or null array is false; null elements never match, since
    // equalsIgnoreCase(null) is false.
    if( ( s != null ) && ( arr != null ) )
    {
      for( String a : arr )
        if( s.equalsIgnoreCase( a ) )
          return true;
    }
    return false;
  }
  
  public static boolean containsChar( char c, String s )
  {
    // Linear scan over each char; a null string contains nothing.
    if( s != null )
    {
      int len = s.length();
      for( int i = 0; i < len; i++ )
        if( c == s.charAt( i ) )
          return true;
    }
    return false;
  }
  
  public static Bitmap loadBitmapFromUri( ContentResolver contentResolver, Uri uri )
  {
    InputStream is = null;
    Bitmap bitmap = null;
    
    // Decodes the whole stream at full size. Any failure in opening or decoding yields null, and
    // the stream is closed in finally whenever it was opened.
    try
    {
      is = contentResolver.openInputStream( uri );
      bitmap = BitmapFactory.decodeStream( is );
    }
    catch( Exception e )
    {
      GeneralHelper.class.getName();
      String msg = "getBitmapFromUri() Error: " + e.getMessage();
    }
    finally
    {
      try
      {
        if( is != null )
        {
          is.close();
        }
      }
      catch( IOException e )
      {
        GeneralHelper.class.getName();
      }
    }
    return bitmap;
  }
  
  public static String getAddressFromLocation( Context context, Location location )
  {
    // Public entry point that only delegates to resolveAddress.
    return resolveAddress( context, location );
  }
  
  private static String resolveAddress( Context context, Location location )
  {
    // Returned as is when location is null, and used again as the fallback when geocoding finds
    // nothing usable.
    String addrName = context.getResources().getString( R.string.profile_addr_notfound );
    
    if( location != null )
    {
      List< Address > list = null;
      Geocoder geo = new Geocoder( context, Locale.getDefault() );
      try
      {
        // Asks for at most one result. IO or argument errors are swallowed and leave list null,
        // which skips the formatting below.
        list = geo.getFromLocation( location.getLatitude(), location.getLongitude(), 1 );
      }
      catch( IOException e )
      {
        context.getClass().getName();
      }
      catch( IllegalArgumentException e )
      {
        context.getClass().getName();
      }
      if( list != null && list.size() > 0 )
      {
        Address addr = list.get( 0 );
        // Reset to empty so each later part is prefixed with ", " only when text already comes
        // before it: parts "A", "B", "C" give "A, B, C", and a missing locality gives "A, C".
        addrName = "";
        if( addr.getMaxAddressLineIndex() >= 0 )
        {
          addrName = addr.getAddressLine( 0 );
        }
        if( !TextUtils.isEmpty( addr.getLocality() ) )
        {
          if( !TextUtils.isEmpty( addrName ) )
          {
            addrName += ", ";
          }
          addrName += addr.getLocality();
        }
        if( !TextUtils.isEmpty( addr.getCountryName() ) )
        {
          if( !TextUtils.isEmpty( addrName ) )
          {
            addrName += ", ";
          }
          addrName += addr.getCountryName();
        }
      }
      // If all three parts were empty, the not-found string is used instead of an empty result.
      addrName = TextUtils.isEmpty( addrName ) ? context.getResources().getString( R.string.profile_addr_notfound ) : addrName;
    }
    return addrName;
  }
  
  public static boolean hasTelephony( Context inContext )
  {
    return inContext.getPackageManager().hasSystemFeature( PackageManager.FEATURE_TELEPHONY );
  }
  
  public static boolean hasSimCard( Context inContext )
  {
    boolean retVal = false;
    // False on devices without the telephony feature; otherwise true for every SIM state except
    // absent, including unknown or locked states.
    if( hasTelephony( inContext ) )
    {
      TelephonyManager manager = (TelephonyManager) inContext.getSystemService( Context.TELEPHONY_SERVICE );
      if( manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT )
        retVal = false;
      else
        retVal = true;
    }
    
    return retVal;
  }
  
  // speed icon resources
  public static int speedIconRes( float speed )
  {
    // Speed is in metres per second; multiplying by 3.6 and truncating gives whole km/h. For
    // example, 15 m/s gives 54, so speed_1; 27.8 m/s gives 100, so ic_speed_3. Because of
    // truncation, 69.9 km/h still selects speed_1.
    int icon = R.drawable.user_profile_ic_speed_0;
    int kmh = (int) ( speed * 3.6 );
    
    if( kmh <= 40 )
    {
      // 0 km/h ... 40 km/h
      icon = R.drawable.user_profile_ic_speed_0;
    }
    else if( kmh > 40 && kmh <= 69 )
    {
      // 41 km/h ... 69 km/h
      icon = R.drawable.user_profile_ic_speed_1;
    }
    else if( kmh >= 70 && kmh <= 99 )
    {
      // 70 km/h ... 99 km/h
      icon = R.drawable.user_profile_ic_speed_2;
    }
    else if( kmh >= 100 )
    {
      // 100 km/h and more
      icon = R.drawable.ic_speed_3;
    }
    
    return icon;
  }
  
  //battery icon resources
  public static int batteryIconRes( float batValue, String status )
  {
    // First picks one of four level bands (up to 25, up to 50, up to 75, above). Then a charging
    // variant may replace it: "usbCharging" picks the usb icon, any other non-null status except
    // "discharging" picks the ac icon, and null or "discharging" keep the plain icon. The usb test
    // must run first, because isPowerConnected is also true for "usbCharging".
    int icon = R.drawable.user_profile_ic_battery_0;
    
    if( batValue <= 25 )
    {
      // 0 ... 25 %
      icon = R.drawable.user_profile_ic_battery_0;
      if( isUsbCharging( status ) )
      {
        // usb charging battery
        icon = R.drawable.user_profile_ic_battery_usb_0;
      }
      else if( isPowerConnected( status ) )
      {
        // ac charging battery
        icon = R.drawable.user_profile_ic_battery_ac_0;
      }
    }
    else if( batValue > 25 && batValue <= 50 )
    {
      // 26 ... 50 %
      icon = R.drawable.user_profile_ic_battery_1;
      if( isUsbCharging( status ) )
      {
        // usb charging battery
        icon = R.drawable.user_profile_ic_battery_usb_1;
      }
      else if( isPowerConnected( status ) )
      {
        // ac charging battery
        icon = R.drawable.user_profile_ic_battery_ac_1;
      }
    }
    else if( batValue > 50 && batValue <= 75 )
    {
      // 51 ... 75 %
      icon = R.drawable.user_profile_ic_battery_2;
      if( isUsbCharging( status ) )
      {
        // usb charging battery
        icon = R.drawable.user_profile_ic_battery_usb_2;
      }
      else if( isPowerConnected( status ) )
      {
        // ac charging battery
        icon = R.drawable.user_profile_ic_battery_ac_2;
      }
    }
    else if( batValue > 75 )
    {
      // 76 ... 100 %
      icon = R.drawable.user_profile_ic_battery_3;
      if( isUsbCharging( status ) )
      {
        // usb charging battery
        icon = R.drawable.user_profile_ic_battery_usb_3;
      }
      else if( isPowerConnected( status ) )
      {
        // ac charging battery
        icon = R.drawable.user_profile_ic_battery_ac_3;
      }
    }
    
    return icon;
  }
  
  private static boolean isUsbCharging( String status )
  {
    // Case-insensitive compare; null is false.
    return status != null && status.equalsIgnoreCase( "usbCharging" );
  }
  
  private static boolean isPowerConnected( String status )
  {
    // True for any non-null status except "discharging", so "usbCharging" and unknown strings also
    // count as connected.
    return status != null && !status.equalsIgnoreCase( "discharging" );
  }
  
  // signal icon resources
  public static int signalIconRes( float signal )
  {
    int icon = R.drawable.user_profile_ic_sign_0;
    
    // Rounds signal / 25 to the nearest bucket: 30 gives 1.2 + 0.5 = 1.7, so bucket 1 and sign_1;
    // 40 gives 2.1, so bucket 2 and sign_2. Buckets 3 and 4 share sign_3, and a bucket above 4
    // matches no case and keeps sign_0.
    switch( (int) ( ( signal / 25 ) + .5 ) )
    {
      case 0:
      {
        // 0 ... 12 %
        icon = R.drawable.user_profile_ic_sign_0;
        break;
      }
      case 1:
      {
        // 13 ... 37 %
        icon = R.drawable.user_profile_ic_sign_1;
        break;
      }
      case 2:
      {
        // 38 ... 62 %
        icon = R.drawable.user_profile_ic_sign_2;
        break;
      }
      case 3:
      {
        // 63 ... 87 %
        icon = R.drawable.user_profile_ic_sign_3;
        break;
      }
      case 4:
      {
        // 88 ... 100 %
        icon = R.drawable.user_profile_ic_sign_3;
        break;
      }
    }
    
    return icon;
  }
  
  // accuracy icon resources
  public static int accuracyIconRes( float accuracy )
  {
    int icon = R.drawable.user_profile_ic_accuracy_0;
    
    // Accuracy is in metres, smaller meaning better: 40 gives accuracy_0, 120 gives accuracy_1,
    // 300 gives accuracy_2, 800 gives accuracy_3. Upper bounds are inclusive, so exactly 250 stays
    // accuracy_1.
    if( accuracy <= 50 )
    {
      // 0 m ... 50 m
      icon = R.drawable.user_profile_ic_accuracy_0;
    }
    else if( accuracy > 50 && accuracy <= 250 )
    {
      // 51 m ... 250 m
      icon = R.drawable.user_profile_ic_accuracy_1;
    }
    else if( accuracy > 250 && accuracy <= 500 )
    {
      // 251 m ... 500 m
      icon = R.drawable.user_profile_ic_accuracy_2;
    }
    else if( accuracy > 500 )
    {
      // > 501 m
      icon = R.drawable.user_profile_ic_accuracy_3;
    }
    return icon;
  }
  
  /**
   * Converts DP units to PX units
   */
  public static int dpToPx( int dp, Context context )
  {
    // applyDimension multiplies by the display density and the cast truncates, e.g. 21 dp at
    // density 1.5 is 31.5, giving 31 px.
    return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.getResources().getDisplayMetrics() );
  }
  
  /**
   * Crops a bitmap to square
   * @return a squared bitmap
   */
  public static Bitmap cropToSquare( Bitmap bmp )
  {
    // Keeps the centered square whose side is the shorter edge. A 400x300 bitmap starts at x = 200
    // - 150 = 50 and yields 300x300; a 300x400 one starts at y = 50. Each half is taken with
    // integer division before subtracting, so odd sizes round down.
    return ( bmp.getWidth() >= bmp.getHeight() )
        ? Bitmap.createBitmap( bmp, bmp.getWidth() / 2 - bmp.getHeight() / 2, 0, bmp.getHeight(), bmp.getHeight() )
        : Bitmap.createBitmap( bmp, 0, bmp.getHeight() / 2 - bmp.getWidth() / 2, bmp.getWidth(), bmp.getWidth() );
  }
  
  /**
   * Clear map marker cache
   * @param id Key/Device-id. If null clears the cache for all markers;
   * otherwise only clears the marker for the given key/id.
   * Never clears the cache for the "default" key.
   */
  public static void clearMarkerCache( String id )
  {
    // With a null id, the iterator removes every key except null and any case variant of
    // "default", so the shared marker for device-less calls survives. Removing through the
    // iterator is required; removing through the map during iteration would throw
    // ConcurrentModificationException.
    if( id == null )
    {
      synchronized( plainMarkerCache )
      {
        Iterator< String > keys = plainMarkerCache.keySet().iterator();
        while( keys.hasNext() )
        {
          String key = keys.next();
          if( key == null || key.equalsIgnoreCase( "default" ) )
            continue;
          keys.remove();
        }
      }
      synchronized( timeMarkerCache )
      {
        Iterator< String > keys = timeMarkerCache.keySet().iterator();
        while( keys.hasNext() )
        {
          String key = keys.next();
          if( key == null || key.equalsIgnoreCase( "default" ) )
            continue;
          keys.remove();
        }
      }
      synchronized( greyMarkerCache )
      {
        Iterator< String > keys = greyMarkerCache.keySet().iterator();
        while( keys.hasNext() )
        {
          String key = keys.next();
          if( key == null || key.equalsIgnoreCase( "default" ) )
            continue;
          keys.remove();
        }
      }
      synchronized( greyTimeMarkerCache )
      {
        Iterator< String > keys = greyTimeMarkerCache.keySet().iterator();
        while( keys.hasNext() )
        {
          String key = keys.next();
          if( key == null || key.equalsIgnoreCase( "default" ) )
            continue;
          keys.remove();
        }
      }
    }
    else
    {
      // With an id given, that exact key is removed from each of the four caches; the HashMap
      // lookup is case-sensitive.
      synchronized( plainMarkerCache )
      {
        if( plainMarkerCache.containsKey( id ) )
          plainMarkerCache.remove( id );
      }
      synchronized( timeMarkerCache )
      {
        if( timeMarkerCache != null && timeMarkerCache.containsKey( id ) )
          timeMarkerCache.remove( id );
      }
      synchronized( greyMarkerCache )
      {
        if( greyMarkerCache.containsKey( id ) )
          greyMarkerCache.remove( id );
      }
      synchronized( greyTimeMarkerCache )
      {
        if( greyTimeMarkerCache != null && greyTimeMarkerCache.containsKey( id ) )
          greyTimeMarkerCache.remove( id );
      }
    }
  }
  
  private static Bitmap buildSpeedMarker( Context context, float speed )
  {
    // Picks one of four marker icons from truncated km/h, with 40, 69 and 100 as upper bounds. It
    // then draws the speed number in the display unit onto a 21 dp square bitmap.
    int icon = R.drawable.marker_ic_speed_0;
    int kmh = (int) ( speed * 3.6 );
    
    if( kmh <= 40 )
    {
      // 0 km/h ... 40 km/h
      icon = R.drawable.marker_ic_speed_0;
    }
    else if( kmh > 40 && kmh <= 69 )
    {
      // 41 km/h ... 69 km/h
      icon = R.drawable.marker_ic_speed_1;
    }
    else if( kmh >= 70 && kmh <= 100 )
    {
      // 70 km/h ... 100 km/h
      icon = R.drawable.marker_ic_speed_2;
    }
    else if( kmh > 100 )
    {
      // > 100 km/h
      icon = R.drawable.marker_ic_speed_3;
    }
    
    Bitmap.Config conf = Bitmap.Config.ARGB_8888;
    
    // build up the marker
    Bitmap speedMarkerBitmap;
    String label = "";
    int w = dpToPx( 21, context );
    int h = dpToPx( 21, context );
    
    synchronized( speedIconCache )
    {
      // A hit returns a fresh mutable copy. On a miss, the newly scaled bitmap is the one drawn on
      // and a separate copy is stored, so the cached icon never carries text.
      if( speedIconCache.indexOfKey( icon ) >= 0 )
      {
        speedMarkerBitmap = speedIconCache.get( icon ).copy( conf, true );
      }
      else
      {
        Bitmap bm = BitmapFactory.decodeResource( context.getResources(), icon );
        bm = Bitmap.createScaledBitmap( bm, w, h, true );
        speedMarkerBitmap = bm;
        speedIconCache.put( icon, bm.copy( conf, true ) );
      }
    }
    
    // Speed is truncated to whole metres per second before conversion: 12.9 becomes 12, which
    // gives round(43.2) = "43" km/h or round(26.84) = "27" mph.
    long speedLong = (int) speed;
    
    if( getDistanceUnit() == 1 )
    {
      label = "" + Math.round( speedLong * 3.6f );
    }
    else
    {
      label = "" + Math.round( speedLong * 2.237f );
    }
    
    // write label on top of bitmap
    int offsetX = dpToPx( 11, context );
    int offsetY = dpToPx( 18, context );
    
    // The label is centered horizontally on x = 11 dp with its baseline at y = 18 dp, in 8 dp
    // white bold type.
    Canvas c = new Canvas( speedMarkerBitmap );
    Paint p = new Paint();
    p.setColor( Color.WHITE );
    p.setTextAlign( Align.CENTER );
    
    p.setTextSize( dpToPx( 8, context ) );
    p.setTypeface( Typeface.DEFAULT_BOLD );
    
    c.drawText( label, offsetX, offsetY, p );
    
    synchronized( speedIconCache )
    {}
    
    return speedMarkerBitmap;
  }
  
  private static Bitmap buildSignalMarker( Context context, float signal )
  {
    int icon = R.drawable.marker_ic_signal_0;
    
    // Buckets signal by rounding signal / 20: 45 gives 2.25 + 0.5, so bucket 2 and signal_2; 100
    // gives 5.5, so bucket 5, which shares signal_4 with bucket 4.
    switch( (int) ( ( signal / 20 ) + .5 ) )
    {
      case 0:
      {
        // 0 ... 9 %
        icon = R.drawable.marker_ic_signal_0;
        break;
      }
      case 1:
      {
        // 10 ... 29 %
        icon = R.drawable.marker_ic_signal_1;
        break;
      }
      case 2:
      {
        // 30 ... 49 %
        icon = R.drawable.marker_ic_signal_2;
        break;
      }
      case 3:
      {
        // 50 ... 69 %
        icon = R.drawable.marker_ic_signal_3;
        break;
      }
      case 4:
      case 5:
      {
        // 70 ... 100 %
        icon = R.drawable.marker_ic_signal_4;
        break;
      }
    }
    
    // The cache is keyed by the bucket index and is checked before any decoding. A hit returns the
    // shared cached bitmap itself rather than a copy, so callers draw it onto other canvases but
    // must not draw on it.
    synchronized( signalIconCache )
    {
      if( signalIconCache.indexOfKey( ( (int) ( ( signal / 20 ) + .5 ) ) ) >= 0 )
        return signalIconCache.get( (int) ( ( signal / 20 ) + .5 ) );
    }
    
    int w = dpToPx( 21, context );
    int h = dpToPx( 21, context );
    // On a miss the icon is decoded, scaled to a 21 dp square and stored under the same bucket
    // index.
    Bitmap bm = BitmapFactory.decodeResource( context.getResources(), icon );
    bm = Bitmap.createScaledBitmap( bm, w, h, true );
    
    synchronized( signalIconCache )
    {
      signalIconCache.put( (int) ( ( signal / 20 ) + .5 ), bm );
    }
    
    return bm;
  }
  
  private static Bitmap buildBatteryMarker( Context context, float batValue, String status )
  {
    int icon = R.drawable.marker_ic_battery_0;
    
    boolean usb = false;
    boolean ac = false;
    
    // Reduces status to three states: null or "discharging" set neither flag, "usbCharging" sets
    // usb, and any other string sets ac. The level bands below match batteryIconRes.
    if( status == null || status.equalsIgnoreCase( "discharging" ) )
    {
      
    }
    else if( status.equalsIgnoreCase( "usbCharging" ) )
    {
      usb = true;
    }
    else
    {
      ac = true;
    }
    
    if( batValue <= 25 )
    {
      // 0 ... 25 %
      icon = R.drawable.marker_ic_battery_0;
      if( ac )
      {
        icon = R.drawable.marker_ic_battery_0_ac;
      }
      if( usb )
      {
        icon = R.drawable.marker_ic_battery_0_usb;
      }
    }
    else if( batValue > 25 && batValue <= 50 )
    {
      // 26 ... 50 %
      icon = R.drawable.marker_ic_battery_1;
      if( ac )
      {
        icon = R.drawable.marker_ic_battery_1_ac;
      }
      if( usb )
      {
        icon = R.drawable.marker_ic_battery_1_usb;
      }
    }
    else if( batValue > 50 && batValue <= 75 )
    {
      // 51 ... 75 %
      icon = R.drawable.marker_ic_battery_2;
      if( ac )
      {
        icon = R.drawable.marker_ic_battery_2_ac;
      }
      if( usb )
      {
        icon = R.drawable.marker_ic_battery_2_usb;
      }
    }
    else if( batValue > 75 )
    {
      // 76 ... 100 %
      icon = R.drawable.marker_ic_battery_3;
      if( ac )
      {
        icon = R.drawable.marker_ic_battery_3_ac;
      }
      if( usb )
      {
        icon = R.drawable.marker_ic_battery_3_usb;
      }
    }
    
    // Keyed by the final resource id, so each level and charge combination is decoded once; hits
    // return the shared bitmap without copying.
    synchronized( batteryIconCache )
    {
      if( batteryIconCache.indexOfKey( icon ) >= 0 )
        return batteryIconCache.get( icon );
    }
    
    int w = dpToPx( 21, context );
    int h = dpToPx( 21, context );
    Bitmap bm = BitmapFactory.decodeResource( context.getResources(), icon );
    bm = Bitmap.createScaledBitmap( bm, w, h, true );
    
    synchronized( batteryIconCache )
    {
      batteryIconCache.put( icon, bm );
    }
    
    return bm;
  }
  
  private static Bitmap buildActivityMarker( Context context, String activityType )
  {
    // A null type draws no icon, and buildTrackingMarker skips drawing on a null result.
    if( activityType == null )
      return null;
    
    synchronized( activityIconCache )
    {
      if( activityIconCache.containsKey( activityType ) )
        return activityIconCache.get( activityType );
    }
    
    // "in vehicle", "on bicycle" and the three walking-like strings map to icons, compared
    // case-insensitively. Any other type leaves -1 and returns null without caching, so it is
    // matched again on every call.
    int icon = -1;
    
    if( activityType.equalsIgnoreCase( "in vehicle" ) )
      icon = R.drawable.marker_ic_car;
    else if( activityType.equalsIgnoreCase( "on bicycle" ) )
      icon = R.drawable.marker_ic_bike;
    else if( activityType.equalsIgnoreCase( "on foot" ) || activityType.equalsIgnoreCase( "running" ) || activityType.equalsIgnoreCase( "walking" ) )
      icon = R.drawable.marker_ic_walk;
    
    Bitmap bm = null;
    if( icon != -1 )
    {
      int w = dpToPx( 21, context );
      int h = dpToPx( 21, context );
      bm = BitmapFactory.decodeResource( context.getResources(), icon );
      bm = Bitmap.createScaledBitmap( bm, w, h, true );
      synchronized( activityIconCache )
      {
        activityIconCache.put( activityType, bm );
      }
    }
    
    return bm;
  }
  
  private static Bitmap buildContactMarker( Context context, Device device, boolean isTracking, boolean isInactive )
  {
    // Builds the base contact marker: a background picked from the tracking and inactive flags,
    // with the device photo scaled into a fixed window on top.
    Bitmap markerBitmap;
    Bitmap deviceBitmap = null;
    Config conf = Config.ARGB_8888;
    
    // Device-less markers share the "default" key, which clearMarkerCache(null) keeps.
    String deviceId = "default";
    if( device != null )
    {
      deviceId = device.getDeviceId();
    }
    
    // Checks the cache that matches both flags. A hit returns a mutable copy, so callers can draw
    // text on it without touching the cached original.
    if( isTracking )
    {
      if( !isInactive )
      {
        synchronized( timeMarkerCache )
        {
          if( timeMarkerCache.containsKey( deviceId ) )
            return timeMarkerCache.get( deviceId ).copy( conf, true );
        }
      }
      else
      {
        synchronized( greyTimeMarkerCache )
        {
          if( greyTimeMarkerCache.containsKey( deviceId ) )
            return greyTimeMarkerCache.get( deviceId ).copy( conf, true );
        }
      }
    }
    else
    {
      if( !isInactive )
      {
        synchronized( plainMarkerCache )
        {
          if( plainMarkerCache.containsKey( deviceId ) )
            return plainMarkerCache.get( deviceId ).copy( conf, true );
        }
      }
      else
      {
        synchronized( greyMarkerCache )
        {
          if( greyMarkerCache.containsKey( deviceId ) )
            return greyMarkerCache.get( deviceId ).copy( conf, true );
        }
      }
    }
    
    // Tracking uses marker_time, or marker_grey_time when inactive; non-tracking uses marker, or
    // marker_grey when inactive.
    int backId = R.drawable.marker_time;
    if( isInactive )
      backId = R.drawable.marker_grey_time;
    if( !isTracking )
    {
      backId = R.drawable.marker;
      if( isInactive )
        backId = R.drawable.marker_grey;
    }
    // The canvas is 129x117 dp. Tracking markers place a 53 dp square photo at (30, 29) dp, and
    // plain markers a 64 dp square photo at (28, 27) dp.
    int bw = dpToPx( 129, context );
    int bh = dpToPx( 117, context );
    int blw = dpToPx( 53, context );
    int blh = dpToPx( 53, context );
    int blistL = dpToPx( 30, context );
    int blistT = dpToPx( 29, context );
    if( !isTracking )
    {
      blw = dpToPx( 64, context );
      blh = dpToPx( 64, context );
      blistL = dpToPx( 28, context );
      blistT = dpToPx( 27, context );
    }
    
    if( device != null )
    {
      // When the device gives no photo, only the background is drawn.
      deviceBitmap = device.getPhoto( context );
    }
    
    Bitmap back = BitmapFactory.decodeResource( context.getResources(), backId );
    back = Bitmap.createScaledBitmap( back, bw, bh, true );
    markerBitmap = Bitmap.createBitmap( bw, bh, conf );
    
    Canvas c = new Canvas( markerBitmap );
    c.drawBitmap( back, 0, 0, null );
    if( deviceBitmap != null )
    {
      deviceBitmap = Bitmap.createScaledBitmap( deviceBitmap, blw, blh, true );
      c.drawBitmap( deviceBitmap, blistL, blistT, null );
    }
    
    // The original bitmap goes into the cache and the caller gets a copy, so the labels drawn
    // later never reach the cache.
    if( isTracking )
    {
      if( !isInactive )
      {
        synchronized( timeMarkerCache )
        {
          timeMarkerCache.put( deviceId, markerBitmap );
        }
      }
      else
      {
        synchronized( greyTimeMarkerCache )
        {
          greyTimeMarkerCache.put( deviceId, markerBitmap );
        }
      }
    }
    else
    {
      if( !isInactive )
      {
        synchronized( plainMarkerCache )
        {
          plainMarkerCache.put( deviceId, markerBitmap );
        }
      }
      else
      {
        synchronized( greyMarkerCache )
        {
          greyMarkerCache.put( deviceId, markerBitmap );
        }
      }
    }
    
    return markerBitmap.copy( conf, true );
  }
  
  /**
   * Uses the same plainMarkerCache and key as the plain active contact marker. When something is
   * already cached under this id, it is returned and the sizes given are not applied.
   */
  private static Bitmap buildSizedContactMarker( Context context, Device device, boolean isTracking, boolean isInactive, MarkerSizes sizes )
  {
    Bitmap markerBitmap;
    Bitmap deviceBitmap = null;
    Config conf = Config.ARGB_8888;
    
    String deviceId = "default";
    if( device != null )
    {
      deviceId = device.getDeviceId();
    }
    
    // Only the plain cache is consulted, under the same key buildContactMarker uses for a plain
    // active marker.
    synchronized( plainMarkerCache )
    {
      if( plainMarkerCache.containsKey( deviceId ) )
        return plainMarkerCache.get( deviceId ).copy( conf, true );
    }
    
    // Every MarkerSizes field is in dp and converted here. The photo is scaled to photoWidth x
    // photoHeight and drawn at (photoLeft, photoTop) on a markerWidth x markerHeight canvas over
    // the plain marker background.
    int bw = dpToPx( sizes.markerWidth, context );
    int bh = dpToPx( sizes.markerHeight, context );
    int blw = dpToPx( sizes.photoWidth, context );
    int blh = dpToPx( sizes.photoHeight, context );
    int blistL = dpToPx( sizes.photoLeft, context );
    int blistT = dpToPx( sizes.photoTop, context );
    
    if( device != null )
    {
      deviceBitmap = device.getPhoto( context );
    }
    
    Bitmap back = BitmapFactory.decodeResource( context.getResources(), R.drawable.marker );
    back = Bitmap.createScaledBitmap( back, bw, bh, true );
    markerBitmap = Bitmap.createBitmap( bw, bh, conf );
    
    Canvas c = new Canvas( markerBitmap );
    c.drawBitmap( back, 0, 0, null );
    if( deviceBitmap != null )
    {
      deviceBitmap = Bitmap.createScaledBitmap( deviceBitmap, blw, blh, true );
      c.drawBitmap( deviceBitmap, blistL, blistT, null );
    }
    
    // As in buildContactMarker, the original is cached and a copy is returned.
    synchronized( plainMarkerCache )
    {
      plainMarkerCache.put( deviceId, markerBitmap );
    }
    
    return markerBitmap.copy( conf, true );
  }
  
  // returns { y, x } in px for the status icon at the given slot
  private static int[] iconOffsets( int idx, Context context )
  {
    // Index 0 holds the vertical offset and index 1 the horizontal one, matching how
    // buildTrackingMarker reads pXY. For slot 2 that is 23 dp down and 85 dp across, each
    // converted once and then read from the pixel caches. Slots above 6 yield {0, 0}.
    int[] p = new int[]
    {
        0, 0
    };
    int pX = 0;
    int pY = 0;
    
    // Upper bound matches the seven entries in each spacing array.
    if( idx <= 6 )
    {
      synchronized( iconSpacingXPx )
      {
        if( iconSpacingXPx.indexOfKey( idx ) < 0 )
        {
          iconSpacingXPx.put( idx, dpToPx( iconSpacingX[idx], context ) );
        }
        pX = iconSpacingXPx.get( idx );
      }
      synchronized( iconSpacingYPx )
      {
        if( iconSpacingYPx.indexOfKey( idx ) < 0 )
        {
          iconSpacingYPx.put( idx, dpToPx( iconSpacingY[idx], context ) );
        }
        pY = iconSpacingYPx.get( idx );
      }
      p[1] = pX;
      p[0] = pY;
    }
    
    return p;
  }
  
  public static Bitmap buildTrackingMarker( Context context, LocationData loc, boolean isInactive )
  {
    // A null location returns null. Otherwise the method draws on a fresh copy of the tracking
    // contact marker: the time as "HH:mm" centered at (56, 94) dp, then up to five status icons in
    // a fixed order (battery, signal, wifi, speed, activity), each in the next free slot.
    if( loc == null )
    {
      return null;
    }
    Device device = loc.getDevice();
    SimpleDateFormat dateFormat = new SimpleDateFormat( "HH:mm", Locale.getDefault() );
    // The timestamp is narrowed to int and treated as seconds by secondsToDate.
    String label = dateFormat.format( GeneralHelper.secondsToDate( loc.getTimestamp().intValue() ) );
    Bitmap markerBitmap = buildContactMarker( context, device, true, isInactive );
    
    int offX = dpToPx( 56, context );
    int offY = dpToPx( 94, context );
    // The slot counter moves on only after an icon is drawn, so skipped icons leave no gap: with
    // no battery icon, the signal icon takes slot 0.
    int currentInd = 0;
    
    Canvas c = new Canvas( markerBitmap );
    Paint p = new Paint();
    p.setColor( Color.WHITE );
    p.setTextAlign( Align.CENTER );
    p.setTextSize( dpToPx( 8, context ) );
    p.setTypeface( Typeface.DEFAULT_BOLD );
    
    c.drawText( label, offX, offY, p );
    
    // icon start
    if( loc.getBattery() >= 0 )
    {
      // Reached only for a non-negative battery value; a negative one skips this icon and leaves
      // its slot for the next.
      int[] pXY = iconOffsets( currentInd, context );
      offX = pXY[1];
      offY = pXY[0];
      Bitmap batteryMarkerBm = buildBatteryMarker( context, loc.getBattery(), loc.getBatteryState() );
      if( batteryMarkerBm != null )
      {
        c.drawBitmap( batteryMarkerBm, offX, offY, null );
        currentInd++;
      }
    }
    // Same rule as battery: only a non-negative signal value adds an icon.
    if( loc.getSignal() >= 0 )
    {
      int[] pXY = iconOffsets( currentInd, context );
      offX = pXY[1];
      offY = pXY[0];
      Bitmap signalMarkerBm = buildSignalMarker( context, loc.getSignal() );
      if( signalMarkerBm != null )
      {
        c.drawBitmap( signalMarkerBm, offX, offY, null );
        currentInd++;
      }
    }
    // Any non-null SSID adds the wifi icon. The scaled bitmap is decoded once into wifiIconBitmap
    // and reused on later calls.
    if( loc.getWifiSsid() != null )
    {
      int[] pXY = iconOffsets( currentInd, context );
      offX = pXY[1];
      offY = pXY[0];
      Bitmap wifiIconBm;
      if( wifiIconBitmap != null )
      {
        wifiIconBm = wifiIconBitmap;
      }
      else
      {
        int w = dpToPx( 21, context );
        int h = dpToPx( 21, context );
        wifiIconBm = BitmapFactory.decodeResource( context.getResources(), R.drawable.marker_ic_wifi );
        wifiIconBm = Bitmap.createScaledBitmap( wifiIconBm, w, h, true );
        wifiIconBitmap = wifiIconBm;
      }
      if( wifiIconBm != null )
      {
        c.drawBitmap( wifiIconBm, offX, offY, null );
        currentInd++;
      }
    }
    // Only a positive speed adds the speed icon, which carries the speed number drawn by
    // buildSpeedMarker.
    if( loc.getSpeed() > 0 )
    {
      int[] pXY = iconOffsets( currentInd, context );
      offX = pXY[1];
      offY = pXY[0];
      Bitmap speedMarkerBm = buildSpeedMarker( context, loc.getSpeed() );
      if( speedMarkerBm != null )
      {
        c.drawBitmap( speedMarkerBm, offX, offY, null );
        currentInd++;
      }
    }
    // icon end
    
    if( loc.getActivityType() != null )
    {
      String activityType = loc.getActivityType();
      // The activity icon needs a confidence above 50 and a recognised type. As the last icon, it
      // does not advance the slot counter.
      if( loc.getActivityConfidence() > 50 )
      {
        int[] pXY = iconOffsets( currentInd, context );
        offX = pXY[1];
        offY = pXY[0];
        Bitmap activityMarkerBm = buildActivityMarker( context, activityType );
        if( activityMarkerBm != null )
        {
          c.drawBitmap( activityMarkerBm, offX, offY, null );
        }
      }
    }
    
    return markerBitmap;
  }
  
  public static Bitmap getTrackingMarker( Context context, LocationData loc )
  {
    // Always builds the active, non-grey variant.
    return buildTrackingMarker( context, loc, false );
  }
  
  public static Bitmap buildLabeledContactMarker( Context context, Device device, String label, boolean isInactive )
  {
    // A non-null label selects the tracking background and is drawn at the same (56, 94) dp point
    // as the time in buildTrackingMarker. A null label gives the plain marker with no text.
    boolean isTracking = ( label != null );
    Bitmap markerBitmap = buildContactMarker( context, device, isTracking, isInactive );
    if( isTracking )
    {
      int offX = dpToPx( 56, context );
      int offY = dpToPx( 94, context );
      
      Canvas c = new Canvas( markerBitmap );
      Paint p = new Paint();
      p.setColor( Color.WHITE );
      p.setTextAlign( Align.CENTER );
      p.setTextSize( dpToPx( 8, context ) );
      p.setTypeface( Typeface.DEFAULT_BOLD );
      
      c.drawText( label, offX, offY, p );
    }
    return markerBitmap;
  }
  
  public static Bitmap buildSizedMarker( Context context, Device device, MarkerSizes sizes )
  {
    // Always plain and active. Because it shares plainMarkerCache with buildContactMarker,
    // whichever builder runs first for a device id decides the bitmap cached for both.
    return buildSizedContactMarker( context, device, false, false, sizes );
  }
  
  public static Bitmap buildNamedContactMarker( Context context, Device device, String name )
  {
    // The name becomes the label, so a non-null name selects the tracking background and a null
    // name the plain one.
    return buildLabeledContactMarker( context, device, name, false );
  }
  
  public static String removeSubstring( String str, String substrToRemove )
  {
    // Removes every occurrence, e.g. "a-b-c" with "-" gives "abc".
    return str.replace( substrToRemove, "" );
  }
  
  public static Bitmap toCircle( Bitmap bitmap )
  {
    if( bitmap == null )
    {
      return null;
    }
    else
    {
      // The fill color only supplies coverage: SRC_IN then keeps the source pixels only where the
      // rounded shape was painted and leaves the rest transparent.
      final int color = 0xff424242;
      final int w = bitmap.getWidth();
      final Rect rect = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
      final Bitmap output = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888 );
      final Canvas canvas = new Canvas( output );
      final Paint paint = new Paint();
      final RectF rectF = new RectF( rect );
      paint.setAntiAlias( true );
      canvas.drawARGB( 0, 0, 0, 0 );
      paint.setColor( color );
      // A corner radius equal to the width exceeds half of each side, so the shape becomes the
      // oval inscribed in the bounds, which is a circle for square input.
      canvas.drawRoundRect( rectF, w, w, paint );
      paint.setXfermode( new PorterDuffXfermode( Mode.SRC_IN ) );
      canvas.drawBitmap( bitmap, rect, rect, paint );
      return output;
    }
  }
  
  public static Date secondsToDate( int seconds )
  {
    Date d = new Date();
    // Goes through secondsToMillis, so the seconds are widened to long before scaling.
    d.setTime( secondsToMillis( seconds ) );
    return d;
  }
  
  public static long secondsToMillis( int seconds )
  {
    // Widening before multiplying avoids int overflow: 3,000,000 seconds gives 3,000,000,000 ms,
    // which is above Integer.MAX_VALUE.
    return (long) seconds * 1000L;
  }
  
  public static int millisToSeconds( long millis )
  {
    // Integer division truncates, e.g. 1999 ms gives 1 second.
    return (int) ( millis / 1000 );
  }
  
  @SuppressLint("NewApi")
  public static int[] getScreenSize( Context context )
  {
    Display dis = ( (WindowManager) context.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
    int[] res =
    {
        0, 0
    };
    // Returns {width, height} in pixels of the default display. Below API 13 the older getWidth
    // and getHeight calls are used, because Display.getSize does not exist there.
    if( Build.VERSION.SDK_INT < 13 )
    {
      res[0] = dis.getWidth();
      res[1] = dis.getHeight();
    }
    else
    {
      Point p = new Point();
      dis.getSize( p );
      res[0] = p.x;
      res[1] = p.y;
    }
    return res;
  }
  
  public static void shakeView( View view, Runnable runnable )
  {
    // Moves the view 15 px down over 80 ms, then plays back in reverse for a second 80 ms pass
    // (repeat count 1 with REVERSE), 160 ms in all. Animation callbacks go to a ShakeListener
    // built from the view and runnable.
    TranslateAnimation t = new TranslateAnimation( 0, 0, 0, 15 );
    t.setDuration( 80 );
    t.setInterpolator( new LinearInterpolator() );
    t.setRepeatCount( 1 );
    t.setRepeatMode( Animation.REVERSE );
    t.setAnimationListener( new ShakeListener( view, runnable ) );
    view.startAnimation( t );
  }
  
  public static Boolean hasTelephonyFeature( Context ctx )
  {
    // Same feature check as hasTelephony, but returned boxed.
    if( ctx.getPackageManager().hasSystemFeature( PackageManager.FEATURE_TELEPHONY ) )
    {
      return Boolean.valueOf( true );
    }
    return Boolean.valueOf( false );
  }
  
  public static int getExifRotation( ExifInterface exif )
  {
    // Returns -1 when exif is null, or when the orientation is normal, missing, or anything other
    // than the three rotations and transpose. Transpose is reported as 90 degrees.
    int angle = -1;
    if( exif != null )
    {
      int exifOrientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
      switch( exifOrientation )
      {
        case ExifInterface.ORIENTATION_ROTATE_90:
        {
          angle = 90;
          break;
        }
        case ExifInterface.ORIENTATION_ROTATE_180:
        {
          angle = 180;
          break;
        }
        case ExifInterface.ORIENTATION_ROTATE_270:
        {
          angle = 270;
          break;
        }
        case ExifInterface.ORIENTATION_TRANSPOSE:
        {
          angle = 90;
          break;
        }
      }
    }
    return angle;
  }
  
  public static void hideSoftKeyboard( Context context, IBinder token )
  {
    InputMethodManager imm = (InputMethodManager) context.getSystemService( Activity.INPUT_METHOD_SERVICE );
    // Flags 0 hide the keyboard attached to the window of the given token with no extra
    // conditions.
    imm.hideSoftInputFromWindow( token, 0 );
  }
  
  public static void adjustSoftInput( Activity activity )
  {
    // A null activity leaves everything unchanged; otherwise the window is set to keep the soft
    // keyboard hidden.
    if( activity == null )
    {
      GeneralHelper.class.getName();
    }
    else
    {
      GeneralHelper.class.getName();
      activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
    }
  }
  
  public static Intent getActivityRecognitionIntent( Context context )
  {
    // Explicit intent aimed at ActRecognitionIntent; the caller decides how to start or wrap it.
    return new Intent( context, ActRecognitionIntent.class );
  }
  
  @SuppressLint("DefaultLocale")
  public static String formatTwoDigits( Integer in )
  {
    // Builds "%02d", so 5 becomes "05" and 123 stays "123".
    String formatStr = "%0" + String.valueOf( 2 ) + "d";
    return String.format( formatStr, in );
    
  }
  
  public static boolean hasFlag( int number, int flag )
  {
    // True only when every bit of flag is set in number: 6 with flag 2 is true, while 6 with flag
    // 5 gives 6 & 5 = 4, which is false. A flag of 0 is always true.
    return ( number & flag ) == flag;
  }
  
  public static boolean isNull( Object obj )
  {
    return obj == null;
  }
  
  public static boolean jsonArrayHasKey( JSONArray arr, String key )
  {
    try
    {
      // Scans the objects in order and returns true at the first one that has key; null arguments
      // give false. An element that is not a JSON object throws JSONException, which ends the scan
      // with false even if a later element has the key.
      if( arr != null && key != null )
      {
        int length = arr.length();
        for( int i = 0; i < length; i++ )
        {
          JSONObject obj = arr.getJSONObject( i );
          if( obj.has( key ) )
          {
            return true;
          }
        }
      }
      else
      {
        return false;
      }
    }
    catch( JSONException e )
    {
      return false;
    }
    return false;
  }
  
  //returns null if contact not found
  public static Integer lookupContactId( Context context, String contactForAdd )
  {
    // Looks the number up through the PhoneLookup filter URI, encoded as a path segment, and
    // returns the first row's id. A null cursor or no rows gives null.
    Cursor c = context.getContentResolver().query( Uri.withAppendedPath( PhoneLookup.CONTENT_FILTER_URI, Uri.encode( contactForAdd ) ), new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI }, null, null, null );
    Integer cIdInt = null;
    if( c != null )
    {
      if( c.getCount() > 0 )
      {
        c.moveToFirst();
        // BaseColumns._ID names the same column as the PhoneLookup._ID in the projection.
        cIdInt = c.getInt( c.getColumnIndexOrThrow( BaseColumns._ID ) );
      }
      c.close();
    }
    return cIdInt;
  }
  
  public static String getContactMobileNumber( Context context, String contactId )
  {
    // Every mobile-type row overwrites the result, so the last mobile number in cursor order wins;
    // "" when the contact has none.
    String mobileNumber = "";
    ContentResolver cr = context.getContentResolver();
    String[] projection = new String[] { Phone.CONTACT_ID, Phone.TYPE, Phone.NUMBER };
    Cursor pCur = cr.query( Phone.CONTENT_URI, projection, Phone.CONTACT_ID + " = ? ", new String[] { String.valueOf( contactId ) }, null );
    if( pCur != null && pCur.getCount() > 0 )
    {
      try
      {
        while( pCur.moveToNext() )
        {
          int type = pCur.getInt( pCur.getColumnIndex( Phone.TYPE ) );
          if( type == Phone.TYPE_MOBILE )
          {
            mobileNumber = pCur.getString( pCur.getColumnIndex( Phone.NUMBER ) );
            continue;
          }
        }
      }
      catch( Exception e )
      {
        GeneralHelper.class.getName();
      }
      finally
      {
        if( pCur != null )
        {
          pCur.close();
        }
      }
    }
    return mobileNumber;
    
  }
  
  public static String getContactName( Context context, String contactId )
  {
    // Reads the display name from the contact's phone rows, keeping the last row's value; a
    // contact without phone rows gives "".
    String name = "";
    ContentResolver cr = context.getContentResolver();
    String[] projection = new String[] { Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
    Cursor pCur = cr.query( Phone.CONTENT_URI, projection, Phone.CONTACT_ID + " = ? ", new String[] { String.valueOf( contactId ) }, null );
    if( pCur != null && pCur.getCount() > 0 )
    {
      while( pCur.moveToNext() )
      {
        int nameIndex = pCur.getColumnIndexOrThrow( ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME );
        name = pCur.getString( nameIndex );
      }
    }
    if( pCur != null )
    {
      pCur.close();
    }
    return name;
  }
  
  public static String getContactEmail( Context context, String contactId )
  {
    // Accepts home, work, other and mobile email types, taking rows in cursor order and stopping
    // at the first accepted row with non-empty data. If none has data, mail keeps the last
    // accepted row's value, or "" when no row had one of those four types.
    String mail = "";
    String[] projection = new String[] { Email.CONTACT_ID, Email.TYPE, Email.DATA, };
    Cursor c = context.getContentResolver().query( Email.CONTENT_URI, projection, Email.CONTACT_ID + " = ? ", new String[] { String.valueOf( contactId ) }, null );
    if( c != null && c.getCount() > 0 )
    {
      try
      {
        while( c.moveToNext() )
        {
          if( c.getInt( c.getColumnIndex( Email.TYPE ) ) == Email.TYPE_HOME )
          {
            mail = c.getString( c.getColumnIndex( Email.DATA ) );
            if( !TextUtils.isEmpty( mail ) )
            {
              break;
            }
          }
          else if( c.getInt( c.getColumnIndex( Email.TYPE ) ) == Email.TYPE_WORK )
          {
            mail = c.getString( c.getColumnIndex( Email.DATA ) );
            if( !TextUtils.isEmpty( mail ) )
            {
              break;
            }
          }
          else if( c.getInt( c.getColumnIndex( Email.TYPE ) ) == Email.TYPE_OTHER )
          {
            mail = c.getString( c.getColumnIndex( Email.DATA ) );
            if( !TextUtils.isEmpty( mail ) )
            {
              break;
            }
          }
          else if( c.getInt( c.getColumnIndex( Email.TYPE ) ) == Email.TYPE_MOBILE )
          {
            mail = c.getString( c.getColumnIndex( Email.DATA ) );
            if( !TextUtils.isEmpty( mail ) )
            {
              break;
            }
          }
        }
      }
      catch( Exception e )
      {
        GeneralHelper.class.getName();
      }
      finally
      {
        if( c != null )
        {
          c.close();
        }
      }
    }
    if( c != null )
    {
      c.close();
    }
    return mail;
  }
  
  public static List< String > getContactEmails( Context context, String contactId )
  {
    // Collects every address row for the contact in cursor order, whatever its type; an empty list
    // when there are no rows.
    List< String > result = new ArrayList< String >();
    String[] projection = new String[] { Email.CONTACT_ID, Email.TYPE, Email.DATA, };
    Cursor c = context.getContentResolver().query( Email.CONTENT_URI, projection, Email.CONTACT_ID + " = ? ", new String[] { String.valueOf( contactId ) }, null );
    if( c != null && c.getCount() > 0 )
    {
      try
      {
        while( c.moveToNext() )
        {
          result.add( c.getString( c.getColumnIndex( Email.DATA ) ) );
        }
      }
      catch( Exception e )
      {
        GeneralHelper.class.getName();
      }
      finally
      {
        if( c != null )
        {
          c.close();
        }
      }
    }
    if( c != null )
    {
      c.close();
    }
    return result;
  }
  
  public static List< String > getContactPhones( Context context, String contactId )
  {
    // Collects only mobile-type numbers in cursor order; other phone types are ignored.
    List< String > result = new ArrayList< String >();
    String mobileNumber = "";
    ContentResolver cr = context.getContentResolver();
    String[] projection = new String[] { Phone.CONTACT_ID, Phone.TYPE, Phone.NUMBER };
    Cursor pCur = cr.query( Phone.CONTENT_URI, projection, Phone.CONTACT_ID + " = ? ", new String[] { String.valueOf( contactId ) }, null );
    if( pCur != null && pCur.getCount() > 0 )
    {
      try
      {
        while( pCur.moveToNext() )
        {
          int type = pCur.getInt( pCur.getColumnIndex( Phone.TYPE ) );
          if( type == Phone.TYPE_MOBILE )
          {
            mobileNumber = pCur.getString( pCur.getColumnIndex( Phone.NUMBER ) );
            result.add( mobileNumber );
          }
        }
      }
      catch( Exception e )
      {
        GeneralHelper.class.getName();
      }
      finally
      {
        if( pCur != null )
        {
          pCur.close();
        }
      }
    }
    return result;
  }
  
  public static SparseArray< SparseArray< String >> getAllContactEmails( Context context )
  {
    // One query over all email rows builds a map of contact id to a map of type to address. Two
    // rows of the same type for one contact collapse, the later overwriting the earlier.
    String[] projection = new String[] { Email.CONTACT_ID, Email.TYPE, Email.DATA, };
    Cursor c = context.getContentResolver().query( Email.CONTENT_URI, projection, null, null, null );
    SparseArray< SparseArray< String >> result = new SparseArray< SparseArray< String >>();
    if( c != null && c.getCount() > 0 )
    {
      try
      {
        while( c.moveToNext() )
        {
          // Data.CONTACT_ID names the same column as the Email.CONTACT_ID in the projection.
          int contactId = c.getInt( c.getColumnIndex( ContactsContract.Data.CONTACT_ID ) );
          SparseArray< String > emails = new SparseArray< String >();
          // The existing inner map is reused when present, so all rows of one contact gather in a
          // single map.
          if( result.get( contactId ) != null )
          {
            emails = result.get( contactId );
          }
          emails.put( c.getInt( c.getColumnIndex( Email.TYPE ) ), c.getString( c.getColumnIndex( Email.DATA ) ) );
          result.put( contactId, emails );
        }
      }
      catch( Exception e )
      {
        GeneralHelper.class.getName();
      }
      finally
      {
        if( c != null )
        {
          c.close();
        }
      }
    }
    return result;
  }
  
  public static SparseArray< SparseArray< String >> getAllContactPhones( Context context )
  {
    // Same shape as getAllContactEmails: contact id to a map of phone type to number, with later
    // rows of the same type overwriting earlier ones.
    String[] projection = new String[] { Phone.CONTACT_ID, Phone.TYPE, Phone.NUMBER };
    Cursor pCur = context.getContentResolver().query( Phone.CONTENT_URI, projection, null, null, null );
    SparseArray< SparseArray< String >> result = new SparseArray< SparseArray< String >>();
    if( pCur != null && pCur.getCount() > 0 )
    {
      try
      {
        while( pCur.moveToNext() )
        {
          int contactId = pCur.getInt( pCur.getColumnIndex( ContactsContract.Data.CONTACT_ID ) );
          SparseArray< String > contacts = new SparseArray< String >();
          if( result.get( contactId ) != null )
          {
            contacts = result.get( contactId );
          }
          contacts.put( pCur.getInt( pCur.getColumnIndex( Phone.TYPE ) ), pCur.getString( pCur.getColumnIndex( Phone.NUMBER ) ) );
          result.put( contactId, contacts );
        }
      }
      catch( Exception e )
      {
        GeneralHelper.class.getName();
      }
      finally
      {
        if( pCur != null )
        {
          pCur.close();
        }
      }
    }
    return result;
  }
  
  public static Boolean hasWhatsApp( Context context, String contactId )
  {
    // Looks for raw contacts of this contact whose account type equals the second selection
    // argument.
    Cursor c = context.getContentResolver().query( RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.CONTACT_ID + " = ? AND " + RawContacts.ACCOUNT_TYPE + " IN (?)", new String[] { contactId, "com.whatsapp" }, null );
    boolean result = false;
    try
    {
      // True when at least one row matches. A null cursor throws here, the catch swallows it and
      // result stays false.
      result = c.moveToNext();
    }
    catch( Exception e )
    {
      GeneralHelper.class.getName();
    }
    finally
    {
      if( c != null )
      {
        c.close();
      }
    }
    
    return result;
  }
  
  @SuppressLint("InlinedApi")
  public static Bitmap loadContactDisplayPhoto( ContentResolver cr, String contactId )
  {
    Bitmap photo = null;
    
    // Below API 14 it falls back to the thumbnail through loadContactPhotoById, since
    // Contacts.Photo.DISPLAY_PHOTO is not available there. Otherwise it opens the full-size
    // display photo.
    if( Build.VERSION.SDK_INT < 14 )
    {
      photo = loadContactPhotoById( cr, Long.valueOf( contactId ));
    }
    else
    {
      Uri uri = Contacts.CONTENT_URI;
      uri = ContentUris.withAppendedId( uri, Long.parseLong( contactId ) );
      uri = Uri.withAppendedPath( uri, Contacts.Photo.DISPLAY_PHOTO );
      
      InputStream is = null;
      try
      {
        is = cr.openAssetFileDescriptor( uri, "r" ).createInputStream();
      }
      catch( IOException e )
      {
        GeneralHelper.class.getClass().getName();
      }
      if( is != null )
      {
        try
        {
          photo = BitmapFactory.decodeStream( is );
          GeneralHelper.class.getClass().getName();
        }
        catch( Exception e )
        {
          GeneralHelper.class.getClass().getName();
        }
        finally
        {
          try
          {
            is.close();
          }
          catch( IOException e )
          {
            e.printStackTrace();
          }
        }
      }
      else
      {
        GeneralHelper.class.getClass().getName();
      }
    }
    return photo;
  }
  
  public static Bitmap loadContactPhotoById( ContentResolver cr, long id )
  {
    // Opens the contact's thumbnail stream; null when the contact has no photo. The decoded bitmap
    // is returned even if closing the stream fails.
    Bitmap photo = null;
    
    Uri contentUri = Contacts.CONTENT_URI;
    Uri singleUri = ContentUris.withAppendedId( contentUri, id );
    // open regular thumbnail
    InputStream is = Contacts.openContactPhotoInputStream( cr, singleUri );
    if( is == null )
    {
      return null;
    }
    photo = BitmapFactory.decodeStream( is );
    try
    {
      is.close();
    }
    catch( Exception e )
    {
      GeneralHelper.class.getName();
      String msg = "loadContactPhoto(): " + e.getMessage();
    }
    
    return photo;
  }
  
  public static Bitmap toGrayscale( Bitmap bmpOriginal )
  {
    // Draws the source through a zero-saturation color matrix into a new RGB_565 bitmap of the
    // same size. RGB_565 has no alpha channel, so transparent parts of the source do not stay
    // transparent.
    int width, height;
    height = bmpOriginal.getHeight();
    width = bmpOriginal.getWidth();
    
    Bitmap bmpGrayscale = Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565 );
    Canvas c = new Canvas( bmpGrayscale );
    Paint paint = new Paint();
    ColorMatrix cm = new ColorMatrix();
    cm.setSaturation( 0 );
    ColorMatrixColorFilter f = new ColorMatrixColorFilter( cm );
    paint.setColorFilter( f );
    c.drawBitmap( bmpOriginal, 0, 0, paint );
    return bmpGrayscale;
  }
  
  public static String padTwoDigits( int num )
  {
    // 0 gives "00", 7 gives "07" and 42 gives "42"; numbers of two or more digits come back as
    // they are.
    return ( num == 0 ) ? "00" : ( ( num / 10 == 0 ) ? "0" + num : String.valueOf( num ) );
  }
  
  public static String formatTime( Context c, int time, int format )
  {
    // Converts time with TimeUtils.toMillis. Format 0 gives the day and full month name, e.g. "07
    // March" in an English locale. Any other value gives the time, "HH:mm" when the device uses
    // 24-hour format and "hh:mm a" otherwise. Month and AM/PM text follow the default locale.
    Date d = new Date( TimeUtils.toMillis( time ) );
    Calendar cal = Calendar.getInstance();
    
    String formatType = "";
    switch( format )
    {
      case 0:
      {
        formatType = "dd MMMM";
        break;
      }
      default:
      {
        formatType = ( DateFormat.is24HourFormat( c ) ) ? "HH:mm" : "hh:mm a";
        break;
      }
    }
    SimpleDateFormat df = new SimpleDateFormat( formatType, Locale.getDefault() );
    cal.setTime( d );
    return df.format( cal.getTime() );
  }
}
