package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.fenrinia.familysafety.adapters.items.AddressItem;
import com.fenrinia.gpstracker.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.List;

/**
 * An async task to resolve an address from the given string. Several results
 * are handed to handleAddresses(), a single result to setLocation() of the
 * calling AddProximityAlert activity.
 */
public final class AddressLookupTask extends AsyncTask {
  
  /**
   * The activity that shows the progress dialog and receives the results; every callback of this
   * task goes to it.
   */
  final AddProximityAlert alert;
  
  /**
   * The addresses found by the lookup.
   */
  protected List addresses;
  
  /**
   * The raw string denoting the supposed geofence address.
   */
  protected String address;
  
  /**
   * @param address the raw string denoting the supposed geofence address.
   */
  public AddressLookupTask(final AddProximityAlert alert, final String address) {
    super();
    this.alert = alert;
    this.address = address;
  }
  
  /*
   * (non-Javadoc)
   * @see android.os.AsyncTask#onPreExecute()
   */
  @Override
  protected final void onPreExecute() {
    this.alert.showProgressDialog();
  }
  
  /**
   * Calls the lookupAddress method.
   * @param info unused
   * @return always true
   */
  @Override
  protected final Boolean doInBackground(final Object... info) {
    return lookupAddress();
  }
  
  /**
   * Resolves an address string into a list of addresses. The list in this case
   * will be stored on the class as the field "addresses".
   * 
   * @return always true
   */
  private Boolean lookupAddress() {
    try {
      // If one of the caught exceptions is thrown, addresses keeps its previous value, null on a
      // fresh task, which onPostExecute treats as no result.
      this.addresses = AddProximityAlert.geocodeAddress(this.address);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    // The return value is always true; onPostExecute decides only from the addresses field.
    return true;
  }
  
  /*
   * (non-Javadoc)
   * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
   */
  @Override
  protected final void onPostExecute(final Object info) {
    try {
      // The dismissal is wrapped so a failure here cannot stop the results below from being
      // handled.
      if (this.alert.progressDialog.isShowing()) {
        this.alert.progressDialog.dismiss();
      }
    } catch (Exception ex) {
      this.getClass().getName();
    }
    // The calling activity handles several results; a single result is
    // passed on directly, no result shows an error message.
    if ((this.addresses != null) && (this.addresses.size() > 1)) {
      this.alert.handleAddresses(this.addresses);
    } else {
      if ((this.addresses != null) && (this.addresses.size() > 0)) {
        // Reaching this branch means the list is non-null, not empty and not larger than one, so
        // this check always holds.
        if (this.addresses.size() == 1) {
          this.alert.setLocation(
              ((AddressItem) this.addresses.get(0)).latitude,
              ((AddressItem) this.addresses.get(0)).longitude,
              ((AddressItem) this.addresses.get(0)).address);
        }
      } else {
        // The dialog is built on the static context of AddProximityAlert, not on the alert field.
        final AlertDialog.Builder ad = new AlertDialog.Builder(
            AddProximityAlert.context);
        ad.setMessage(AddProximityAlert.context
            .getString(R.string.address_not_found));
        ad.setPositiveButton(
            AddProximityAlert.context.getString(android.R.string.ok), null);
        ad.show();
      }
    }
  }
}
