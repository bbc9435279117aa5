/*
 * Collects a birth date and, for users arriving from Google sign-in, registers them with the
 * server as a multipart upload that includes their profile picture. Setup requests phone-state
 * permission so that a device identifier can fill strIMEINumber and strToken. A background thread
 * downloads the image from the "profile" extra and saves it as a PNG, whose path becomes
 * picturePath. The submit button stores the date, then either calls loadLogin, which needs the
 * identifier and picturePath already set, or opens RegistrationActivity for "Direct" logins.
 * Pressing back signs out of Facebook, when a session exists, and of Google, and clears saved
 * preferences.
 */
package com.jalmerex.india.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.SPUtility;
import com.jalmerex.india.model.DRegistrationResponse;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectBdayActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    ImageView img_select_bday;
    RelativeLayout rl_loading;
    /**
     * Request code checked in onActivityResult; only a result carrying this code can replace
     * picturePath with a picked gallery file.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    /**
     * Path of the image sent as the "profile" part. It is set by saveImageToExternal, by the media
     * scanner callback or by onActivityResult, and loadLogin stops with a toast while it is null.
     */
    String picturePath;
    RelativeLayout rl_submit;
    /**
     * strToken always holds the same value as strIMEINumber; strRef and strbod are read again on
     * every submit click.
     */
    String strToken, strRef, strbod;
    EditText edt_referral;
    MultipartBody.Part proImage;
    MultipartBody.Part vFile;
    EditText dateTextView;
    SimpleDateFormat simpleDateFormat;

    /**
     * Device identifier, null until the permission result or the pre-Marshmallow branch fills it.
     */
    String strIMEINumber;
    /**
     * Ties the requestPermissions call to its branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 786;
    SPUtility spUtility;
    Bitmap bitmap;
    File imageFile;

    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_bday_layout);
        initView();
    }

    // inisialisai view
    private void initView() {
        // The permission request runs first so the identifier is normally filled before the user
        // can submit.
        requestPermission();
        dateTextView = findViewById(R.id.edt_date);
        edt_referral = findViewById(R.id.edt_referral);
        // Used by onDateSet; for example, 1 January 1980 becomes "01/01/1980".
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        rl_loading = findViewById(R.id.rl_loading);

        String strEmail = getIntent().getStringExtra("email");
        String first_name = getIntent().getStringExtra("first_name");
        String last_name = getIntent().getStringExtra("last_name");
        String profile = getIntent().getStringExtra("profile");
        String fb_id = getIntent().getStringExtra("fb_id");
        // The login type picks the submit branch: "gmail" registers here, "Direct" opens
        // RegistrationActivity, and any other value only stores the date.
        String login = getIntent().getStringExtra("Login");
        Log.e("login type", login);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Replaces this thread's StrictMode policy with one that permits every operation.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The download and save run on their own thread, so picturePath is set only after both
        // finish; a submit made before then shows the null-path toast.
        new Thread(() -> {
            try {
                //download image from the url
                InputStream in = new URL(profile).openConnection().getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }

                //call the function, pass bitmap and file name as parameters to save the image
                saveImageToExternal(first_name, bitmap);
            } catch (IOException e) {
                // Download or save failures are only printed, and picturePath stays unchanged.
                System.out.println(e);
            }
        }).start();

        spUtility = new SPUtility(this);

        img_select_bday = findViewById(R.id.img_select_bday);
        img_select_bday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBday();
            }
        });

        rl_submit = findViewById(R.id.rl_submit);
        // Builds the Google client that signOut uses later, so it must run before the user can
        // press back.
        loadGnail();

        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                strRef = edt_referral.getText().toString();
                strbod = dateTextView.getText().toString();
                if (strRef.isEmpty()) {
                    // An empty referral field is replaced with a fixed default code before upload.
                    strRef = "123456";

                }
                // Only emptiness is checked here; the picker always writes the dd/MM/yyyy format.
                if (strbod.length()>0) {
                    // The date is saved before the branch, so it is stored even for login types
                    // that take neither branch.
                    spUtility.setDOB(strbod);
                    if (login.equals("gmail")) {

                        loadLogin(strRef, strEmail, first_name, last_name, fb_id, profile, strToken,strbod);
                    } else if (login.equals("Direct")) {
                        Intent reg = new Intent(SelectBdayActivity.this, RegistrationActivity.class);
                        startActivity(reg);
                        finish();
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), "Select Birth of Date", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

            }
        });
    }

    // load bday
    private void loadBday() {
        // The picker opens on 1 January 1980; the month is zero-based, so 0 means January.
        showDate(1980, 0, 1, R.style.DatePickerSpinner);
    }

    // show bday function
    void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // This activity is passed as the callback, so the chosen date arrives in onDateSet.
        new SpinnerDatePickerDialogBuilder()
                .context(SelectBdayActivity.this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show();
    }

    // save the bitmap as a PNG in the public pictures folder
    public void saveImageToExternal(String imgName, Bitmap bm) throws IOException {
        //Create Path to save Image
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // Creates the public Pictures folder if it does not exist yet.
        path.mkdirs();
        File imageFile = new File(path, imgName + ".png"); // Imagename.png
        String basePath = path.getCanonicalPath() + File.separator;
        // Comparing canonical paths rejects names that resolve outside the Pictures folder. A name
        // such as "../x" would escape the folder, so an IOException is thrown before anything is
        // written.
        if (!imageFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid image name: " + imgName);
        }
        FileOutputStream out = new FileOutputStream(imageFile);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out); // Compress Image
            out.flush();
            out.close();
            // The path is set right after writing, so loadLogin can use it before the scan
            // finishes. The scanner callback later overwrites it with the path it reports.
            picturePath = imageFile.getAbsolutePath();

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.e("ExternalStorage", "Scanned " + path + ":");
                    Log.e("ExternalStorage", "-> uri=" + uri);
                    picturePath = path;
                }
            });

        } catch (Exception e) {
            // Any failure during compression or scanning is rethrown as a plain IOException; the
            // finally block closes the stream in every case.
            throw new IOException();
        } finally {
            out.close();
        }
    }

    // add device token
    private String getToken() {
        String android_id = ((TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        Log.e("IMEI Set", android_id + "\\\\000");
        return android_id;
    }

    // login function
    private void loadLogin(final String strRef, final String strEmail, final String strFName, final String strLName, final String strFbid, final String strImage, final String strToken, final String strbod) {

        Log.e("Picture path", picturePath + "   123");

        // Both values come from the permission flow, so a denied or unanswered request stops
        // registration here.
        if (strToken == null || strIMEINumber == null) {
            TastyToast.makeText(getApplicationContext(), "Device id unavailable", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            return;
        }


        // The upload requires the saved profile picture; without it only a toast is shown.
        if (picturePath != null) {
            File imageFile = new File(picturePath);
            // Every part, including the plain text fields, is sent with the multipart/form-data
            // media type.
            RequestBody proRequest = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            proImage = MultipartBody.Part.createFormData("profile", imageFile.getName(), proRequest);

            RequestBody referral = RequestBody.create(MediaType.parse("multipart/form-data"), strRef);
            RequestBody firstname = RequestBody.create(MediaType.parse("multipart/form-data"), strFName);
            RequestBody lastname = RequestBody.create(MediaType.parse("multipart/form-data"), strLName);
            RequestBody fbId = RequestBody.create(MediaType.parse("multipart/form-data"), strFbid);
            RequestBody email = RequestBody.create(MediaType.parse("multipart/form-data"), strEmail);
            RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), strToken);
            RequestBody dob = RequestBody.create(MediaType.parse("multipart/form-data"), strbod);
            RequestBody imei = RequestBody.create(MediaType.parse("multipart/form-data"), strIMEINumber);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // The argument order must match the parameter order of ApiInterface.signup.
            Call<DRegistrationResponse> call = apiInterface.signup(referral, firstname, lastname, fbId, email, token, dob, imei, proImage);
            call.enqueue(new Callback<DRegistrationResponse>() {
                @Override
                public void onResponse(Call<DRegistrationResponse> call, Response<DRegistrationResponse> response) {
                    Log.e("Response check login", response.body() + "123");
                    if (response.body() != null) {

                        String data = response.body().message;
                        // A status of "1" means success. The user ids and names are stored as
                        // logged in, and NewMainActivity opens with the server message shown as a
                        // toast.
                        if (response.body().status.equals("1")) {
                            SaveSharedPreference.setLoggedIn(getApplicationContext(), true, response.body().userData.userId, response.body().userData.uniqueId,
                                    response.body().userData.firstname, response.body().userData.lastname);
                            Log.d("TAG", "Login.." + data);
                            rl_loading.setVisibility(View.GONE);
                            Intent regIntent = new Intent(getApplicationContext(), NewMainActivity.class);
                            startActivity(regIntent);

                            TastyToast.makeText(getApplicationContext(), "" + data, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        } else {
                            TastyToast.makeText(getApplicationContext(), "" + data, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    } else {
                        // A null body, as with a non-2xx response, shows the HTTP reason phrase
                        // instead.
                        String data = response.message();
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), "" + data, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }

                @Override
                public void onFailure(Call<DRegistrationResponse> call, Throwable t) {
                    Log.e("TAG", t.toString());
                    rl_loading.setVisibility(View.GONE);
                }
            });
        } else {
            TastyToast.makeText(getApplicationContext(), "Pictire Path Null", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    // on activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful gallery result that carries data is used; anything else leaves
        // picturePath unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            // The MediaStore DATA column gives the file path behind the chosen content URI.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
        }
    }

    // get device imei
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier;
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Up to Android 7.0 the telephony device ID is read; newer versions use ANDROID_ID from
        // secure settings.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            deviceUniqueIdentifier = null != mTelephonyManager ? mTelephonyManager.getDeviceId() : null;
        } else {
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    // on request permission
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_STATE_PERMISSION: {
                // On versions newer than N the identifier is read even if permission is denied,
                // because reading ANDROID_ID needs no permission.
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    strIMEINumber = getDeviceIMEI();
                    Log.e("device id ", strIMEINumber + " imei or device id");
                    strToken = strIMEINumber;
                    Log.e("Tag", "t---" + strToken + "I---" + strIMEINumber);
                }
            }
            break;
        }
    }

    // request permission
    private void requestPermission() {
        // Android 6.0 and later grant this permission at runtime; older versions grant it at
        // install time, so the identifier is read at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            requestPermissions(permissions, REQUEST_PHONE_STATE_PERMISSION);
        } else {
            strIMEINumber = getDeviceIMEI();
            strToken = strIMEINumber;
            Log.e("Tag", "t--" + strToken + "I--" + strIMEINumber);
        }

    }

    // ondate set
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // GregorianCalendar also uses zero-based months, so the picker values pass straight
        // through.
        Calendar cal1 = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        dateTextView.setText(simpleDateFormat.format(cal1.getTime()));
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first; the sign-out calls run
        // afterwards.
        super.onBackPressed();
        logoutFb();
        signOut();

    }

    // load gmail
    private void loadGnail() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    // logout fb
    private void logoutFb() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();

        // Facebook logout runs only when both a current token and a current profile exist.
        if (accessToken != null && profile != null) {
            LoginManager.getInstance().logOut();
            gotoLogin();
            SaveSharedPreference.clearSharePre(getApplicationContext());
        }

    }

    // logout
    private void signOut() {
        // Sign-out runs asynchronously; preferences are cleared only when it completes.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, task -> {
                    gotoLogin();
                    SaveSharedPreference.clearSharePre(getApplicationContext());
                });

    }

    // finish this activity
    private void gotoLogin() {
        // Only finishes this activity; it starts no other screen.
        finish();
    }
}
