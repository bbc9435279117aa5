/*
 * Fetches the current profile with update_profile on create and fills in the name and picture.
 * Picking an image copies it into the cache as profile.jpg. save sends the user id, unique id,
 * name, bio and that file as a multipart request. The picture field links the two steps: it holds
 * the copied file, or null when nothing was picked or the copy failed, in which case null is
 * passed as the image part. A reply status of "1" counts as success.
 */
package com.jalmerex.india.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.ResponseProfile;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the profile: shows the current name and picture, takes a new name, bio and a picture
 * from the gallery, and sends them with update_profile_name.
 */
public class UpdatePicAndUNameActitivity extends AppCompatActivity {
    /**
     * Request code that marks the gallery result in onActivityResult.
     */
    private static final int PICK_IMAGE = 301;
    private ImageView img_profile;
    private EditText edt_username, edt_bio;
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        img_profile = findViewById(R.id.img_profile);
        edt_username = findViewById(R.id.edt_username);
        edt_bio = findViewById(R.id.edt_bio);
        img_profile.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        // The stored user id and unique id identify whose profile is fetched.
        ApiClient.getClient().create(ApiInterface.class).update_profile(SaveSharedPreference.getUserid(this),
                SaveSharedPreference.getUniqueid(this)).enqueue(new Callback<ResponseProfile>() {
            @Override
            public void onResponse(Call<ResponseProfile> call, Response<ResponseProfile> response) {
                if (response.body() != null && "1".equals(response.body().status)) {
                    edt_username.setText(response.body().data.username);
                    // The reply can arrive after the screen is gone, and Glide throws for a
                    // destroyed activity, so the picture load is skipped then.
                    if (!isDestroyed()) {
                        // The picture URL is the reply's image base URL followed by the profile
                        // file name; a failed load shows the default picture.
                        Glide.with(UpdatePicAndUNameActitivity.this).load(response.body().iMAGEURL + response.body().data.profile)
                                .error(R.drawable.ic_default_profile_pic).into(img_profile);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseProfile> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "" + t.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves any earlier picture in place.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The content Uri is copied into a File because the multipart body is built from a File.
        // Each pick overwrites the same cache file.
        picture = new File(getCacheDir(), "profile.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(picture)) {
            byte[] buffer = new byte[8192];
            // The copy loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            Glide.with(this).load(picture).into(img_profile);
        } catch (Exception e) {
            // Clearing the field keeps a partly written file from being uploaded.
            picture = null;
            TastyToast.makeText(getApplicationContext(), "Could not read the picture", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private void save() {
        String name = edt_username.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty and nothing is sent.
        if (name.isEmpty()) {
            TastyToast.makeText(getApplicationContext(), "Enter a user name", TastyToast.LENGTH_LONG, TastyToast.WARNING);
            return;
        }
        MediaType text = MediaType.parse("text/plain");
        MultipartBody.Part image = picture == null ? null : MultipartBody.Part.createFormData("image", picture.getName(),
                RequestBody.create(MediaType.parse("image/*"), picture));
        ApiClient.getClient().create(ApiInterface.class).update_profile_name(
                RequestBody.create(text, SaveSharedPreference.getUserid(this)),
                RequestBody.create(text, SaveSharedPreference.getUniqueid(this)),
                RequestBody.create(text, name), RequestBody.create(text, edt_bio.getText().toString()), image)
                .enqueue(new Callback<ResponseProfile>() {
                    @Override
                    public void onResponse(Call<ResponseProfile> call, Response<ResponseProfile> response) {
                        // When there is no parsed body, as with an error reply, the HTTP status
                        // message is shown instead.
                        String message = response.body() != null ? response.body().message : response.message();
                        TastyToast.makeText(getApplicationContext(), "" + message, TastyToast.LENGTH_LONG, response.body() != null && "1".equals(response.body().status) ? TastyToast.SUCCESS : TastyToast.ERROR);
                        // The screen closes only on success; after any other reply the edits stay
                        // for another try.
                        if (response.body() != null && "1".equals(response.body().status)) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseProfile> call, Throwable t) {
                        TastyToast.makeText(getApplicationContext(), "" + t.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                });
    }
}
