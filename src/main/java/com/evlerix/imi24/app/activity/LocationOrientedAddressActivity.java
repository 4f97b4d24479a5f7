/*
 * Lets the user choose a point on a Google map by panning it under a fixed pin, reverse-geocodes
 * that point, and collects a detail address, neighbourhood and postal code before sending an add,
 * edit or delete request. onCreate reads the intent extras and preferences, requests the map
 * asynchronously, and then runs init and bindListeners. onMapReady places the camera and stores
 * each idle camera target in selectedLocation. The addressReady flag decides whether the select
 * button fetches a geocode or validates and saves; a successful geocode or populateFields sets it,
 * and tapping the edit frame clears it. Saving goes through saveAddress, which encrypts the JSON
 * request, posts it, decrypts the reply and, on success, returns the address to the opener and
 * finishes.
 */
package com.evlerix.imi24.app.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.Address;
import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.imi24.app.model.AddressRequest;
import com.evlerix.imi24.app.model.AddressRequest2;
import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import app.geocoding.GeocodingClient;
import crypto.Cipher;
import crypto.CipherKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationOrientedAddressActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Initial camera centre. onCreate sets a default and replaces it with the "ss88"/"ss99" extras
     * when both are present; collectAddress also uses it when no geocode response exists.
     */
    double latitude;
    double longitude;
    SupportMapFragment mapFragment;
    View backView;
    private FrameLayout editFrame;
    private ImageView locationButton;
    View addressContainer;
    View belowAddressContainer;
    View deleteButton;
    /**
     * Lets the first camera idle, which comes from the initial camera update in onMapReady, skip
     * the pin-drop animation.
     */
    private boolean firstCameraMove = true;
    TextView selectLocationButton;
    MaterialEditText addressEdit;
    MaterialEditText belowAddressEdit;
    MaterialEditText neighbourhoodEdit;
    MaterialEditText postalCodeEdit;
    MaterialEditText belowPostalCodeEdit;
    MaterialEditText belowNeighbourhoodEdit;
    /**
     * Stays null until the map first goes idle, then holds the centre under the pin after every
     * idle; the fetch and validation paths check it for null.
     */
    private LatLng selectedLocation;
    public ProgressBar mapProgressBar;
    /**
     * Last successful reverse-geocode body. While it is null, collectAddress keeps the geocoded
     * part already stored in the address instead of formatting a new one.
     */
    AddressRequest geocodeResponse;
    private GoogleMap map;
    private GoogleApiClient apiClient;
    private String language;
    /**
     * Read from the "ss9" extra and used only in the result intent set while location settings are
     * being resolved.
     */
    private Boolean addressLocked = false;
    private Boolean enabled = true;
    /**
     * When true, the select button validates and saves; when false, it starts a reverse-geocode
     * for the current map centre.
     */
    public boolean addressReady = false;
    Address address;
    String settingValue;
    /**
     * Read from the "q12" extra and passed as the position argument to updateAddress and
     * deleteAddress.
     */
    int addressType = 0;

    /**
     * Read from the "ss7" extra; it shows the delete button, prefills the fields, sends saves as
     * edits and stops onMapReady from jumping to the device location.
     */
    Boolean isEdit = false;

    /**
     * Needs setContentView to have run, because every view is looked up here. Edit-mode prefilling
     * relies on the address field that onCreate filled from the "ss5" extra.
     */
    private void init() {
        // Default is the name of AddressScope.NONE; the value is passed on to addAddress and
        // updateAddress as their scope argument.
        settingValue = prefs.getSetting(SettingsStore.SettingKey.SETTING, "qp25", AppUtils.AddressScope.NONE.name());
        editFrame = findViewById(R.id.ola_frame_edit);
        locationButton = findViewById(R.id.ola_iv_location);
        addressContainer = findViewById(R.id.ola_ll_all_view_address);
        selectLocationButton = findViewById(R.id.ola_btn_select_location);
        addressEdit = findViewById(R.id.ola_met_address);
        mapProgressBar = findViewById(R.id.progressbar_map);
        belowAddressContainer = findViewById(R.id.ola_ll_below_all_view_address);
        belowAddressEdit = findViewById(R.id.ola_below_met_address);
        neighbourhoodEdit = findViewById(R.id.ola_met_neighbourhood);
        belowPostalCodeEdit = findViewById(R.id.ola_below_met_postal_code);
        postalCodeEdit = findViewById(R.id.ola_met_postal_code);
        belowNeighbourhoodEdit = findViewById(R.id.ola_below_met_neighbourhood);
        progressBar = findViewById(R.id.progress);
        progressFrame = findViewById(R.id.frame_progress);
        deleteButton = findViewById(R.id.ola_fl_delete);
        backView = findViewById(R.id.clia_ll_click_come_back);
        editFrame.setVisibility(View.GONE);
        mapProgressBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        AppUtils.hideLoading(this, progressFrame, progressBar);
        // In edit mode the stored address is shown at once and the form starts in its confirm
        // state, without a geocode.
        if (isEdit) {
            populateFields(address);
            deleteButton.setVisibility(View.VISIBLE);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Checks run in order and only the first failure shows a snackbar, so the user sees one
     * message at a time. For example, a neighbourhood of 1 character fails with the valid-area
     * message even if the address is also too short.
     */
    private void validateAndProceed(Boolean edit) {
        boolean check = true;

        if (selectedLocation == null) {
            check = false;
            AppUtils.showSnackbar(LocationOrientedAddressActivity.this, this.getString(R.string.plz_enter_your_location), -1);
        } else if (addressEdit.getText().toString().equals("")) {
            check = false;
            AppUtils.showSnackbar(LocationOrientedAddressActivity.this, this.getString(R.string.plz_enter_your_address), -1);
        } else if (neighbourhoodEdit.getText().toString().equals("")) {
            check = false;
            AppUtils.showSnackbar(LocationOrientedAddressActivity.this, this.getString(R.string.plz_enter_your_area), -1);
        } else if (neighbourhoodEdit.getText().toString().length() < 2 || neighbourhoodEdit.getText().toString().length() > 199) {
            check = false;
            AppUtils.showSnackbar(LocationOrientedAddressActivity.this, this.getString(R.string.plz_enter_valid_area), -1);
        } else if (addressEdit.getText().toString().length() < 8 || addressEdit.getText().toString().length() > 199) {
            check = false;
            AppUtils.showSnackbar(LocationOrientedAddressActivity.this, this.getString(R.string.plz_enter_valid_address), -1);
        }

        if (check) {
            // Edits send addressType as the list position; new addresses go through
            // openChangeAddress, which uses position 0.
            if (edit)
                updateAddress(this, collectAddress(), prefs, progressFrame, progressBar, addressType, settingValue);
            else
                openChangeAddress();
        }
    }

    /**
     * Reuses the address field when it exists, so in edit mode the passed-in object is changed in
     * place and keeps its other fields, such as its id.
     */
    private Address collectAddress() {
        if (address == null)
            address = new Address();
        // Without a fresh geocode, the stored geocoded part and the latitude/longitude fields are
        // kept, so the map's current centre is not written.
        if (geocodeResponse == null) {
            address.setNeighbourhood(neighbourhoodEdit.getText().toString());
            address.setLatitude(String.valueOf(latitude));
            address.setLongitude(String.valueOf(longitude));
            // The stored text joins the geocoded part and the typed detail with the separator. For
            // example, "City, Main St" plus "Unit 3" becomes "City, Main St##-#-##Unit 3".
            address.setFullAddress(splitAddress(address).getGeocodedPart() + "##-#-##" + addressEdit.getText().toString());
            address.setPostalCode(postalCodeEdit.getText().toString());
        } else {
            address.setNeighbourhood(neighbourhoodEdit.getText().toString());
            address.setLatitude(String.valueOf(selectedLocation.latitude));
            address.setLongitude(String.valueOf(selectedLocation.longitude));
            // With a fresh geocode, both the coordinates and the geocoded part come from the
            // current map selection.
            address.setFullAddress(formatAddress(geocodeResponse) + "##-#-##" + addressEdit.getText().toString());
            address.setPostalCode(postalCodeEdit.getText().toString());
        }
        return address;
    }

    /**
     * Builds the client only once, so repeated calls neither reconnect nor prompt again while
     * apiClient exists.
     */
    private void enableLocationServices() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects straight away after a suspension.
                            apiClient.connect();
                        }

                        @Override
                        public void onConnected(final Bundle bundle) {

                        }
                    }).addOnConnectionFailedListener(
                            new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                                }
                            }).build();
            apiClient.connect();

            // The request only describes high-accuracy needs for the settings check; it is not
            // used to receive location updates.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(108000000L);
            locationRequest.setFastestInterval(108000000L);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            // Only RESOLUTION_REQUIRED is handled, by opening the system dialog with request code
            // 199; any other status leaves the settings as they are.
            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result1) {
                    final Status status = result1.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(LocationOrientedAddressActivity.this, 199);
                                // Presets a result (code 1004) with the current selection and lock
                                // flag, so the opener receives them if the screen closes without
                                // saving.
                                Intent intent = new Intent();
                                intent.putExtra("ss8", selectedLocation);
                                intent.putExtra("ss9", addressLocked);
                                LocationOrientedAddressActivity.this.setResult(1004, intent);

                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Starts the spinner and the reverse-geocode together. After a fixed 5000 ms, separate from
     * the response, the form switches to its confirm state. The response callback alone decides
     * addressReady.
     */
    private void fetchAddressFromCoordinates(Context context, final String lat, final String lng) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapProgressBar.setVisibility(View.GONE);
                selectLocationButton.setText(getString(R.string.confirm_address));
                editFrame.setVisibility(View.VISIBLE);
                belowAddressContainer.getHeight();
                // Posted so that the height is read after the layout pass that follows making the
                // edit frame visible; the below container serves as the height template for the
                // expansion.
                belowAddressContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        expandView(addressContainer, belowAddressContainer.getHeight());
                        // Map gestures are locked while the form is open, so the chosen point
                        // cannot move away from the geocoded one.
                        map.getUiSettings().setAllGesturesEnabled(false);
                    }
                });

            }
        },5000);
        showLoading(mapProgressBar, selectLocationButton);
        new GeocodingClient(AppUtils.getGeocoderUrl("https://nominatim.openstreetmap.org/")).getService()
                .reverseGeocode("json", lat, lng, language)
                .enqueue(new Callback<AddressRequest>() {
                    @Override
                    public void onResponse(Call<AddressRequest> call, Response<AddressRequest> response) {
                        // A non-successful response changes nothing, so addressReady stays false
                        // and the next press of select geocodes again.
                        if (response.isSuccessful()) {
                            // A missing name or missing details blanks the name. "".split(", ")
                            // gives one element, so the loop in formatAddress starts at -1, never
                            // runs, never reads addressDetails, and returns "".
                            if (response.body().displayName == null || response.body().addressDetails == null)
                                response.body().displayName = "";
                            geocodeResponse = response.body();
                            // Set only after a successful response, so the next select press goes
                            // to validation with a geocode result available.
                            addressReady = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<AddressRequest> call, Throwable t) {
                        // On a network failure only an error is shown, and the flags stay
                        // unchanged.
                        AppUtils.showError(LocationOrientedAddressActivity.this);
                    }
                });
    }

    /**
     * Reports whether the device has a GPS provider at all, whether or not it is switched on; it
     * returns false when there is no manager or no provider list.
     */
    private boolean hasGpsProvider(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        if (manager == null)
            return false;
        List<String> providers = manager.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Splits the geocoder's display name on ", ", walks it backwards from the second-to-last
     * piece, and drops pieces equal to any administrative field or the postcode. Example: "Alley
     * 5, Main St, District 2, City, Province X, Country" with state "Province X" gives "City,
     * District 2, Main St, Alley 5".
     */
    private String formatAddress(AddressRequest res) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads "q22" from the preferences, default "fa", and chooses the separator from it.
        String language = preferences.getString("q22", "fa");
        String[] addressSep = res.displayName.split(", ");
        StringBuilder address = new StringBuilder();
        // the last part (country) is skipped and the rest is joined in reverse order
        for (int i = addressSep.length - 2; i >= 0; i--) {
            if (addressSep[i].equals(res.addressDetails.country) || addressSep[i].equals(res.addressDetails.state) || addressSep[i].equals(res.addressDetails.province) || addressSep[i].equals(res.addressDetails.county) || addressSep[i].equals(res.addressDetails.postcode) || addressSep[i].equals(res.addressDetails.region)) {
                continue;
            }
            // Index 0 is the last piece appended, so it gets no trailing separator.
            if (i != 0) {
                if (language.equals("fa")) {
                    // Uses the Arabic comma U+060C for "fa"; any other language gets a plain
                    // comma.
                    address.append(addressSep[i] + "\u060c ");
                } else {
                    address.append(addressSep[i] + ", ");
                }
            } else {
                address.append(addressSep[i]);
            }
        }
        return address.toString();
    }

    /**
     * Wires all click handlers. It needs init to have found the views, and the map-dependent
     * handlers expect onMapReady to have set map before they run.
     */
    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(LocationOrientedAddressActivity.this).setTitle(getString(R.string.dialog_delete_address)).setMessage(getString(R.string.dialog_are_u_sure_delete_address)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Deleting needs a loaded address. saveAddress then sends only its id,
                        // with addressType as the position.
                        if (address != null) {
                            Address address = collectAddress();
                            deleteAddress(LocationOrientedAddressActivity.this, address, prefs, progressFrame, progressBar, addressType);
                        } else
                            Toast.makeText(LocationOrientedAddressActivity.this, LocationOrientedAddressActivity.this.getString(R.string.error_in_get_info), Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-geocodes the current centre even if an address is already ready, which
                // refreshes geocodeResponse.
                if (selectedLocation != null)
                    fetchAddressFromCoordinates(LocationOrientedAddressActivity.this, String.valueOf(selectedLocation.latitude), String.valueOf(selectedLocation.longitude));
                else
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.plz_wait_until_map_is_loaded), Toast.LENGTH_SHORT).show();
            }
        });
        selectLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select has three states: save when a geocode or prefill is ready, geocode when
                // the map has a centre, otherwise ask the user to wait for the map.
                if (addressReady) {
                    validateAndProceed(isEdit);
                } else if (selectedLocation != null) {
                    fetchAddressFromCoordinates(LocationOrientedAddressActivity.this, String.valueOf(selectedLocation.latitude), String.valueOf(selectedLocation.longitude));
                } else {
                    Toast.makeText(v.getContext(), v.getContext().getString(R.string.plz_wait_until_map_is_loaded), Toast.LENGTH_SHORT).show();
                }
            }
        });

        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // When GPS is present and enabled, the location and select listeners are set again with
        // the same logic, replacing the ones set above.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGpsProvider(this)) {
            locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedLocation != null)
                        fetchAddressFromCoordinates(LocationOrientedAddressActivity.this, String.valueOf(selectedLocation.latitude), String.valueOf(selectedLocation.longitude));
                    else
                        Toast.makeText(v.getContext(), v.getContext().getString(R.string.plz_wait_until_map_is_loaded), Toast.LENGTH_SHORT).show();
                }
            });
            selectLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressReady) {
                        validateAndProceed(isEdit);
                    } else if (selectedLocation != null) {
                        fetchAddressFromCoordinates(LocationOrientedAddressActivity.this, String.valueOf(selectedLocation.latitude), String.valueOf(selectedLocation.longitude));
                    } else {
                        Toast.makeText(v.getContext(), v.getContext().getString(R.string.plz_wait_until_map_is_loaded), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // Tapping the edit frame returns to picking mode: it collapses the form, restores the
        // label, unlocks the map and clears addressReady, so a new geocode is needed before
        // saving.
        editFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editFrame.setVisibility(View.GONE);
                selectLocationButton.setText(getString(R.string.select_location));
                belowAddressContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        collapseView(addressContainer, 0);
                    }
                });
                map.getUiSettings().setAllGesturesEnabled(true);

                addressReady = false;
            }
        });


    }

    private void requestLocationPermission() {
        // Request code 1010 is the one onRequestPermissionsResult checks before enabling the
        // my-location layer.
        ActivityCompat.requestPermissions(LocationOrientedAddressActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1010);
    }


    /**
     * Lifting (gesture start) plays scale_down on the pin image and dropping (camera idle) plays
     * scale_up.
     */
    private void animatePin(Context context, boolean isUp) {
        Animation animation;
        if (isUp)
            animation = AnimationUtils.loadAnimation(context, R.anim.scale_down);
        else
            animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
        locationButton.startAnimation(animation);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the map fragment can be found; the map arrives later
        // through onMapReady.
        setContentView(R.layout.activity_location_oriented);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.ola_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Language sent with every reverse-geocode request.
        language = preferences.getString("q22", "fa");

        Bundle extras = getIntent().getExtras();
        // Default centre, used when no extras are passed or either coordinate extra is blank.
        latitude = 34.1076;
        longitude = 49.6885;
        if (extras != null) {
            addressLocked = extras.getBoolean("ss9", false);
            String lat = extras.getString("ss88", "");
            String lng = extras.getString("ss99", "");
            // Both coordinates must be non-blank, or the defaults stay.
            if (AppUtils.isNotBlank(lat) && AppUtils.isNotBlank(lng)) {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
            }
            Serializable AddressObj = extras.getSerializable("ss5");
            addressType = extras.getInt("q12");
            // The instanceof check also rejects null, so address stays null unless the extra holds
            // an Address.
            if (AddressObj != null && AddressObj instanceof Address) {
                address = (Address) AddressObj;
            }
            isEdit = extras.getBoolean("ss7", false);
        }

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only informs the user. The screen still works by panning the map, without device
        // location.
        if (!hasGpsProvider(this)) {
            Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // Offers the location settings dialog only when GPS hardware exists but is switched off.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGpsProvider(this)) {
            enableLocationServices();
        }
        // init must come first because bindListeners attaches handlers to the views it finds.
        init();
        bindListeners();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Requests fine location only when neither fine nor coarse is granted; otherwise the
        // my-location layer is turned on straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            enableMyLocation();
        }
        CameraUpdate cameraUpdate;
        LatLng latLng= getLastKnownLatLng(this);
        // Animates to the last known device position at zoom 16 only when not editing, the
        // my-location layer is on and the position is non-zero. getLastKnownLatLng returns (0,0)
        // after an exception, which the zero checks exclude. Otherwise the camera jumps to
        // latitude/longitude at zoom 15.
        if(!isEdit && map.isMyLocationEnabled() && latLng!=null && latLng.latitude!=0 && latLng.longitude!=0) {

            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16.0f);
            map.animateCamera(cameraUpdate);
        }else{
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 15.0f);
            map.moveCamera(cameraUpdate);
        }
        map.setOnCameraMoveStartedListener(
                new GoogleMap.OnCameraMoveStartedListener() {
                    @Override
                    public void onCameraMoveStarted(int i) {
                        // Only user gestures lift the pin; moves made by the code do not.
                        if (i == com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                            animatePin(LocationOrientedAddressActivity.this, true);
                        }
                    }
                });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (firstCameraMove) {
                    firstCameraMove = false;
                } else {
                    animatePin(LocationOrientedAddressActivity.this, false);
                }
                // The camera target is the point under the fixed pin at the centre of the map.
                selectedLocation = map.getCameraPosition().target;
            }
        });

        // populateFields may run before the map exists; this locks the gestures it could not lock
        // then.
        if (addressReady) {
            map.getUiSettings().setAllGesturesEnabled(false);
        }

        // mapFragment is non-null here, because this callback is only registered when the fragment
        // was found.
        moveCompassButton(mapFragment.getView());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1010) {
            // Only the first result, for fine location, is checked, and an empty result array is
            // treated as not granted.
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                enableMyLocation();
            }
        }
    }

    /**
     * Returns null when neither GPS nor network is enabled. It prefers the network fix and falls
     * back to GPS. A null fix or any other exception ends in (0,0).
     */
    @SuppressLint("MissingPermission")
    public LatLng getLastKnownLatLng(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Passing false lets getBestProvider return a disabled provider; this first fix is
            // replaced whenever the network provider is enabled.
            String provider = locationManager != null ? locationManager.getBestProvider(criteria, false) : null;
            Location location = locationManager != null ? locationManager.getLastKnownLocation(provider) : null;
            boolean gpsProviderStatus = false;
            boolean networkProviderStatus = false;
            if (locationManager != null)
                gpsProviderStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (locationManager != null)
                networkProviderStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsProviderStatus || networkProviderStatus) {
                if (networkProviderStatus)
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (gpsProviderStatus && location == null)
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                return new LatLng(location.getLatitude(), location.getLongitude());
            } else
                return null;
        } catch (NullPointerException e) {
            return new LatLng(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return new LatLng(0, 0);
        }
    }

    /**
     * Any exception, such as a missing permission, leaves the layer off; onMapReady reads
     * isMyLocationEnabled later to choose its camera path.
     */
    @SuppressLint("MissingPermission")
    public void enableMyLocation() {
        if (map != null) {
            try {
                map.setMyLocationEnabled(true);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Fills the visible fields and their "below" copies with the same values, marks the address
     * ready without a geocode, and locks the map once it is available.
     */
    public void populateFields(Address addressProp) {
        addressReady = true;
        editFrame.setVisibility(View.VISIBLE);
        // Only the detail part after the separator goes into the fields; the geocoded part stays
        // in the stored text for collectAddress to reuse.
        belowAddressEdit.setText(splitAddress(addressProp).getDetailPart());
        addressEdit.setText(splitAddress(addressProp).getDetailPart());
        belowNeighbourhoodEdit.setText(addressProp.getNeighbourhood());
        neighbourhoodEdit.setText(addressProp.getNeighbourhood());
        postalCodeEdit.setText(addressProp.getPostalCode());
        belowPostalCodeEdit.setText(addressProp.getPostalCode());
        selectLocationButton.setText(getString(R.string.confirm_address));
        // Posted so that the below container has been laid out and its height can serve as the
        // expansion target.
        belowAddressContainer.post(new Runnable() {
            @Override
            public void run() {
                expandView(addressContainer, belowAddressContainer.getHeight());
                if (map != null) {
                    map.getUiSettings().setAllGesturesEnabled(false);
                }
            }
        });
    }


    /**
     * Clears the button label while the spinner runs; the delayed runnable in
     * fetchAddressFromCoordinates restores it with the confirm text.
     */
    public void showLoading(ProgressBar bar, TextView buttonTx) {
        mapProgressBar.setVisibility(View.VISIBLE);
        buttonTx.setText("");
    }


    /**
     * Animates the view's layout height over 500 ms from its current value down to the negated
     * target. With the target of 0 used here, a 300 px view goes from 300 to 0.
     */
    public void collapseView(final View v, int targetHeight) {
        ValueAnimator anim = ValueAnimator.ofInt(v.getHeight(), -targetHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = val;
                v.setLayoutParams(layoutParams);
            }
        });
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Animates the layout height over 500 ms from the current height to targetHeight, setting the
     * height again on each frame.
     */
    public void expandView(final View v, int targetHeight) {
        ValueAnimator anim = ValueAnimator.ofInt(v.getHeight(), targetHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = val;
                v.setLayoutParams(layoutParams);
            }
        });
        anim.setDuration(500);
        anim.start();
    }


    /**
     * Moves the map's my-location button, found by its view tag, to the bottom end corner; -1 is
     * the rule value for true. Any exception, for example when the tag is not found, is printed
     * and the default position is kept.
     */
    public void moveCompassButton(View view) {
        try {
            View locationButton = view.findViewWithTag("GoogleMapMyLocationButton");
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);
            // The end margin is 18 raw pixels, while the bottom margin comes from a dimension
            // resource.
            rlp.setMarginEnd(18);
            rlp.bottomMargin = (int) getResources().getDimension(R.dimen.sla_last_item_margin);
            locationButton.setLayoutParams(rlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // finish is also called after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client only if enableLocationServices created it.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    private void openChangeAddress() {
        // New addresses go to the server as adds with position 0 and action 0.
        addAddress(this, collectAddress(), prefs, progressFrame, progressBar, settingValue);
    }

    public static void addAddress(Activity activity, Address address, SettingsStore prefs, FrameLayout frame, ProgressBar bar, String scope) {
        // The position and action are both 0, which means a plain add.
        saveAddress(activity, address, prefs, frame, bar, 0, 0);
    }

    public static void updateAddress(Activity activity, Address address, SettingsStore prefs, FrameLayout frame, ProgressBar bar, int position, String scope) {
        // Sends the collected address with its list position and the Edit action.
        saveAddress(activity, address, prefs, frame, bar, position, AppUtils.EditAction.Edit.getInt());
    }

    public static void deleteAddress(Activity activity, Address address, SettingsStore prefs, FrameLayout frame, ProgressBar bar, int position) {
        // Sends the delete action; saveAddress reduces the body to the address id.
        saveAddress(activity, address, prefs, frame, bar, position, AppUtils.EditAction.Delete.getInt());
    }

    /**
     * Sends the address to the server; on success the opener gets it back with its list position
     * and the action (0 add, or an EditAction), and this screen closes.
     */
    private static void saveAddress(final Activity activity, final Address address, SettingsStore prefs, final FrameLayout frame, final ProgressBar bar, final int position, final int action) {
        CipherKeys cipherKeys = new CipherKeys();
        // The post path is derived through CipherKeys rather than taken from a fixed string.
        String path = cipherKeys.deriveKey("");
        AddressRequest2 request = new AddressRequest2(prefs);
        Address sent = address;
        if (action == AppUtils.EditAction.Delete.getInt()) {
            // a delete names the address by its id alone
            sent = new Address();
            sent.setId(address.getId());
        }
        request.setAddress(sent);
        // A fresh token encrypts the request body and, later, decrypts the reply.
        final String token = AppUtils.generateToken(activity);
        final Cipher cipher = new Cipher(cipherKeys);
        cipher.setKey(token);
        ArrayList<String> parts = new ArrayList<>();
        // Parts keep this order: the Base64 body encrypted with the token first, then the token
        // encrypted under a different key. Flag 2 is Base64.NO_WRAP, so the output has no line
        // breaks.
        parts.add(Base64.encodeToString(cipher.encrypt(AppUtils.gsonDateTime().toJson(request)), 2));
        cipher.setKey("");
        parts.add(Base64.encodeToString(cipher.encrypt(token), 2));
        EncryptedRequest encryptedRequest = new EncryptedRequest(activity);
        encryptedRequest.setEncryptedParts(parts);
        // The loading overlay is shown before the call and hidden in both callbacks.
        AppUtils.showLoading(activity, frame, bar);
        new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(path, encryptedRequest).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppUtils.hideLoading(activity, frame, bar);
                ApiResponse result = null;
                try {
                    // The key is set back to the token because it was changed for the second part.
                    // A null body, a failed decryption or bad JSON all leave result null.
                    cipher.setKey(token);
                    result = AppUtils.gsonDateTime().fromJson(new String(cipher.decrypt(response.body()), "utf-8"), ApiResponse.class);
                } catch (Exception e) {
                }
                // On success the opener gets the full original address, even for a delete,
                // together with the position and action, and the screen closes.
                if (result != null && result.getStatus()) {
                    Intent intent = new Intent();
                    intent.putExtra("", true);
                    intent.putExtra("", position);
                    intent.putExtra("", action);
                    intent.putExtra("", (Serializable) address);
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                } else if (result != null && AppUtils.isNotBlank(result.getMessage())) {
                    Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Without a readable result, the HTTP code and success flag decide which error
                    // is shown.
                    AppUtils.handleErrorCode(activity, response.code(), response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppUtils.hideLoading(activity, frame, bar);
                AppUtils.showError(activity);
            }
        });
    }

    // stored address text is "<geocoded part>##-#-##<user-entered detail>"
    private AddressParts splitAddress(Address address) {
        // Fewer than two pieces leave both parts unset. With more than two, the first and last are
        // used. "A##-#-##B" gives A and B; text without the separator gives neither.
        AddressParts parts = new AddressParts();
        String[] Addresses = address.getFullAddress().split("##-#-##");
        if (Addresses.length >= 2) {
            parts.setGeocodedPart(Addresses[0]);
            parts.setDetailPart(Addresses[Addresses.length - 1]);
        }
        return parts;
    }

}
