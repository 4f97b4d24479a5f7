/*
 * Lets the user crop a 5:3 photo, write a 10 to 249 character description, and upload both under a
 * category id taken from the intent extras. The camera button and the underlined label both launch
 * CropImage. onActivityResult stores a Base64 copy of the crop scaled to 1024x615 in imageBase64
 * and shows the crop in the preview. The done button validates the input and calls uploadPhoto.
 * That method encrypts a PhotoRequest in the same two parts as the version check (payload under a
 * fresh token, token under a second key) and posts it, finishing the activity on success.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.rengwuxian.materialedittext.MaterialEditText;
import app.geocoding.GeocodingClient;
import com.evlerix.imi24.app.librares.CropImage;
import com.evlerix.imi24.app.librares.CropImageView;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.PhotoRequest;
import com.evlerix.imi24.app.model.UploadResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import crypto.Cipher;
import crypto.CipherKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class UploadChallengingPhotosActivity extends BaseActivity {

    MaterialEditText descriptionInput;
    AppCompatImageView chalangeImageView, cameraButton;
    TextView doneButton, uploadLabel;
    /**
     * Category sent with the upload; it stays 0 when the intent has no extras.
     */
    private int categoryId = 0;
    private String hint;
    private boolean uploading = false;
    String imageExt = "";
    private FrameLayout progressFrame17;
    private ProgressBar progressBar17;
    LinearLayout descriptionContainer;

    /**
     * Builds, encrypts and posts the upload; the reply is handled by the anonymous callback.
     * Non-2xx codes and replies with no status or message both go to AppUtils.handleErrorCode,
     * with the flag false or true respectively.
     */
    private void uploadPhoto(final Context context, final String description, final String base64, final int categoryId) {
        AppUtils.showLoading(context, progressFrame17, progressBar17);
        // Reloads prefs, because PhotoRequest is built from them.
        prefs = AppUtils.settingsOrDefault(context, prefs);
        String api = "";
        CipherKeys ck = null;
        try {
            ck = new CipherKeys();
            ck.deriveKey("");
            final String privateKey = ck.deriveKey("");
            final String ivKey = ck.deriveKey("");
            // The fourth derived value becomes the URL path for postToUrl.
            api = ck.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        final Cipher cipher = new Cipher(ck);

        final String tk = AppUtils.generateToken(context);
        PhotoRequest photoRequest = new PhotoRequest(prefs);
        // The Base64 text is always given a JPEG data-URI prefix.
        photoRequest.setImage("data:image/jpeg;base64," + base64);
        photoRequest.setDescription(description);
        photoRequest.setCategoryId(categoryId);


        String requestJson = AppUtils.gsonDateTime().toJson(photoRequest);
        // The payload is encrypted under tk before the key changes. The callback sets tk again
        // before decrypting the reply.
        cipher.setKey(tk);
        final String encrtData = Base64.encodeToString(cipher.encrypt(requestJson), Base64.NO_WRAP);
        cipher.setKey("");
        final String encrtToken = Base64.encodeToString(cipher.encrypt(tk), Base64.NO_WRAP);

        ArrayList<String> rawData = new ArrayList<>();
        rawData.add(encrtData);
        rawData.add(encrtToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(rawData);

        String eReq = AppUtils.gsonDateTime().toJson(encryptedRequest);


        Call<String> call = (new GeocodingClient(AppUtils.getApiUrl())).getService().postToUrl(api, encryptedRequest);
        uploading = true;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Stops if the progress frame is null or detached, since the screen is no longer
                // shown.
                if (progressFrame17 == null) {
                    return;
                } else if (!ViewCompat.isAttachedToWindow(progressFrame17)) {
                    return;
                }
                AppUtils.hideLoading(context, progressFrame17, progressBar17);
                if (response.isSuccessful()) {
                    String resp = response.body();
                    cipher.setKey(tk);
                    // A decryption failure is ignored, leaving resp as the raw body.
                    try {
                        resp = new String(cipher.decrypt(resp), "utf-8");
                    } catch (Exception e) {
                    }
                    UploadResponse goodsResponse = null;
                    // A body that doesn't parse shows the generic error and stops.
                    try {
                        goodsResponse = AppUtils.gsonDateTime().fromJson(resp, UploadResponse.class);
                    } catch (Exception e) {
                        AppUtils.showError(context);
                        return;
                    }
                    // Only a parsed reply with a true status counts as success: it shows a toast
                    // and closes the screen. Otherwise the server's message is shown if present.
                    if (goodsResponse != null && goodsResponse.getStatus()) {
                        Toast.makeText(context, R.string.information_saved_successfully, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (goodsResponse != null && AppUtils.isNotBlank(goodsResponse.getMessage())) {
                        Toast.makeText(context, goodsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached on a 2xx reply that parsed but has a false status and a blank
                        // message, or parsed to null.
                        AppUtils.handleErrorCode(context, response.code(), true);
                    }
                } else {
                    // Non-2xx responses skip decryption and parsing.
                    AppUtils.handleErrorCode(context, response.code(), false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressFrame17 == null) {
                    return;
                } else if (!ViewCompat.isAttachedToWindow(progressFrame17)) {
                    return;
                }
                AppUtils.hideLoading(context, progressFrame17, progressBar17);
                // A network failure only shows a toast; the user retries by pressing done again.
                Toast.makeText(context, getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads categoryId and hint from the extras, defaulting to 0 and an empty hint, then binds
     * views and wires the input, validation and crop launchers.
     */
    private void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            categoryId = bundle.getInt("", 0);
            hint = bundle.getString("", "");
        }
        prefs = AppUtils.settingsOrDefault(this, prefs);
        uploadLabel = findViewById(R.id.pcu_txt_upload);
        doneButton = findViewById(R.id.pcu_btn_done_upload_image);
        descriptionInput = findViewById(R.id.pcu_uploade_have_description);
        chalangeImageView = findViewById(R.id.pcu_btn_upload_image_chalange);
        cameraButton = findViewById(R.id.pcu_btn_upload_camera);
        descriptionContainer = findViewById(R.id.atsc_ll_have_description);
        progressFrame17 = findViewById(R.id.frame_progress);
        progressBar17 = findViewById(R.id.progress);
        // The progress frame starts hidden and absorbs clicks while shown.
        AppUtils.setClickNothing(progressFrame17);
        AppUtils.hideView(progressFrame17);
        descriptionInput.setHint(hint);
        // The character limit matches the 249 upper bound that the done button checks.
        descriptionInput.setMaxCharacters(249);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String description = descriptionInput.getText().toString();
                // Lengths are measured after trimming, but the untrimmed text is what gets sent.
                // The else-if order gives one message per tap: blank, then too short, too long,
                // then missing photo. For example, "  hello  " trims to 5 characters and gets the
                // better-description toast, even when no photo was chosen.
                if (AppUtils.isNotBlank(description) && AppUtils.isNotBlank(imageBase64) && description.trim().length() >= 10 && description.trim().length() <= 249) {
                    uploadPhoto(UploadChallengingPhotosActivity.this, description, imageBase64, categoryId);
                } else if (!AppUtils.isNotBlank(description)) {
                    Toast.makeText(UploadChallengingPhotosActivity.this, R.string.plz_enter_description, Toast.LENGTH_SHORT).show();

                } else if (description.trim().length() < 10) {
                    Toast.makeText(UploadChallengingPhotosActivity.this, R.string.plz_enter_better_description, Toast.LENGTH_SHORT).show();
                } else if (description.trim().length() > 249) {
                    Toast.makeText(UploadChallengingPhotosActivity.this, R.string.long_text, Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isNotBlank(imageBase64)) {
                    Toast.makeText(UploadChallengingPhotosActivity.this, R.string.plz_enter_photo, Toast.LENGTH_SHORT).show();

                }
            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Flags the field as soon as the trimmed text passes 249 characters, and restores
                // the normal background once it is back within the limit.
                if (editable.toString().trim().length() > 249) {
                    descriptionInput.setError(getString(R.string.long_text));
                    descriptionContainer.setBackgroundResource(R.drawable.around_edit_text_error);
                } else {
                    descriptionContainer.setBackgroundResource(R.drawable.bg_shopping_cart_item);
                }
            }
        });
        uploadLabel.setPaintFlags(uploadLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cropper with a fixed 5:3 rectangle and zoom capped at 4. Its result
                // comes back through onActivityResult with request code 203.
                CropImage.activity().setMaxZoom(4)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setAspectRatio(5, 3)
                        .setGuidelines(CropImageView.CropGuidelines.ON_TOUCH).start(UploadChallengingPhotosActivity.this);
            }
        });

        uploadLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropImage.activity().setMaxZoom(4)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setAspectRatio(5, 3)
                        .setGuidelines(CropImageView.CropGuidelines.ON_TOUCH).start(UploadChallengingPhotosActivity.this);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black_24dp));
        } else {
            cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black_24dp));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_challeng_photos);
        setupHomeToolbar(null, true);
        init();
    }


    /**
     * Stays empty until a crop succeeds, which keeps the done button from uploading.
     */
    String imageBase64 = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 203: crop activity request, 204: crop error result
        if (requestCode == 203) {
            CropImageView.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    final InputStream imageStream = getContentResolver().openInputStream(result.getUri());
                    String selectedImageUri = result.getUri().getPath();

                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);

                    // The upload copy is scaled to 1024x615, since 1024 × 3 / 5 = 614.4, which
                    // rounds up to keep 5:3. The preview keeps the unscaled bitmap.
                    imageBase64 = AppUtils.bitmapToBase64(Bitmap.createScaledBitmap(selectedImage, 1024, 615, true));
                    chalangeImageView.setImageBitmap(selectedImage);
                    int i1 = chalangeImageView.getWidth();
                    // Gives the preview a 5:3 shape from its current width; for example, a width
                    // of 1000 gives a height of 600.
                    int height = (i1 * 3) / 5;

                    chalangeImageView.getLayoutParams().height = height;
                    // Hides the camera button once an image is chosen; the underlined label can
                    // still start a new crop.
                    cameraButton.setVisibility(View.GONE);
                    imageExt = "jpg";
                } catch (FileNotFoundException e) {
                    Toast.makeText(this, getString(R.string.error_in_crop_image), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, getString(R.string.error_in_crop_image), Toast.LENGTH_LONG).show();
            }
        }
    }

}
