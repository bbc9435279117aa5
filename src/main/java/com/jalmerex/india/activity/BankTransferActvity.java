/*
 * Collects bank transfer details and posts them to the server, and on creation also runs an FFmpeg
 * video pipeline. onCreate first loads the FFmpeg binary into the static ffmpeg field. initView
 * then binds the form, starts the pipeline through loadImage, and wires the submit and back
 * buttons. The pipeline turns demo.jpg from the app's folder on external storage into
 * photovideo.mp4 with EpEditor; on success it overlays background_video1.mp4 on it, keying out
 * black, into finalouaxx123.mp4 via executeCmd. Submitting validates five fields in order and,
 * when all are filled, shows rl_loading and sends them asynchronously; each response path hides it
 * again and shows a toast.
 */
package com.jalmerex.india.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.model.PayTmResponse;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankTransferActvity extends AppCompatActivity {
    /************var*******/
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Form inputs; loadPayment reads each one again on every submit press.
     */
    EditText edt_name, edt_acc_number, edt_amount, edt_ifc_code, edt_acc_bank_nmae;
    RelativeLayout rl_submit, rl_loading;
    ImageView img_back;
    /**
     * Copies of the field texts taken by loadPayment(); the five-argument overload's parameters
     * shadow them with the same names.
     */
    String str_edt_name, str_edt_acc_number, str_edt_amount, str_edt_ifc_code, strbankmanme;

    /**
     * backgroundVideoPath and recordVideoPath are set in loadImage, strPath in photoVideo; all
     * three are full paths inside the app folder.
     */
    String backgroundVideoPath, recordVideoPath, strPath;

    /**
     * Shared FFmpeg instance set by initialize; executeCmd uses it, so initialize must run before
     * any command.
     */
    public static FFmpeg ffmpeg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_transfer_layout);
        // Runs before initView because initView starts the video pipeline that ends in executeCmd.
        initialize(getApplicationContext());

        initView();
    }

    private void initView() {
        edt_name = findViewById(R.id.edt_name);
        edt_acc_number = findViewById(R.id.edt_acc_number);
        edt_ifc_code = findViewById(R.id.edt_ifc_code);
        edt_acc_bank_nmae = findViewById(R.id.edt_acc_bank_nmae);
        edt_amount = findViewById(R.id.edt_amount);
        rl_submit = findViewById(R.id.rl_submit);
        rl_loading = findViewById(R.id.rl_loading);


        // Starts the video pipeline on creation, independent of the submit button.
        loadImage();
        /***************rl_submit*************/
        rl_submit = findViewById(R.id.rl_submit);
        // Each tap revalidates the fields and, if they pass, sends a new request; the button stays
        // enabled while one is pending.
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPayment();
            }
        });
        /************img_back****************/
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadImage() {
        String string_background_img_name = "background_video1.mp4";
        final String record_camera = "record_camera.mp4";
        final String video_name = "video.mp4";
        final String mixVideo = "finalouaxx123.mp4";
        final String photovideo = "photovideo.mp4";

        // The folder is named after the app_name string resource under the external storage root;
        // mkdirs creates it when missing, and its result is ignored.
        String root = Environment.getExternalStorageDirectory().toString();
        File BackgroundView = new File(root + "/" + getApplicationContext().getString(R.string.app_name));
        BackgroundView.mkdirs();

        File background_video = new File(BackgroundView, "/" + string_background_img_name);
        File recordVideo = new File(BackgroundView, "/" + record_camera);
        File video = new File(BackgroundView, "/" + video_name);
        File finalouToutput = new File(BackgroundView, "/" + mixVideo);
        File photovideoo = new File(BackgroundView, "/" + photovideo);


        // String.valueOf on a File yields its path string.
        backgroundVideoPath = String.valueOf(background_video);
        recordVideoPath = String.valueOf(recordVideo);

        // Hands the photo-video target to photoVideo, which also stores its path in strPath.
        photoVideo(photovideoo);
    }


    /**
     * Converts demo.jpg in the app folder into the given video file. overlayVideos runs only after
     * EpEditor reports success, so a missing image or failed encode stops the pipeline with just a
     * log line.
     */
    private void photoVideo(File photovideo) {
        strPath = String.valueOf(photovideo);
        String root = Environment.getExternalStorageDirectory().toString();
        File BackgroundView = new File(root + "/" + getApplicationContext().getString(R.string.app_name));
        BackgroundView.mkdirs();

        File demo_video = new File(BackgroundView, "demo.jpg");

        String photoUrl = demo_video.getAbsolutePath();

        Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);

        // After the two paths come the 720 by 1280 size and the rate of 30 passed to pic2video.
        EpEditor.pic2video(demo_video.getAbsolutePath(), photovideo.getAbsolutePath(), 720, 1280, 30, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("Tag", "FloooonSuccess");

                String root = Environment.getExternalStorageDirectory().toString();
                File BackgroundView = new File(root + "/" + getApplicationContext().getString(R.string.app_name));
                BackgroundView.mkdirs();

                // These names must match the constants in loadImage, because the paths are rebuilt
                // here rather than read from the fields.
                File background_video = new File(BackgroundView, "/background_video1.mp4");
                File mixVideoss = new File(BackgroundView, "/finalouaxx123.mp4");


                // The photo video is the first input (the base) and the background clip the second
                // (the layer keyed and laid on top).
                overlayVideos(new File(photovideo.getAbsolutePath()), background_video, mixVideoss);
            }

            @Override
            public void onFailure() {
                Log.e("Tag", "onFailure");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("Tag", "Flooo" + progress);
            }
        });
    }

    /**
     * Resolves a drawable by resource name in this package; getIdentifier yields 0 for an unknown
     * name, and getDrawable then throws Resources.NotFoundException.
     */
    public static Drawable getImage(Context con, String name) {
        Drawable drawable = con.getResources().getDrawable(
                con.getResources().getIdentifier(name, "drawable", con.getPackageName()));
        return drawable;
    }

    private void loadPayment() {
        str_edt_name = edt_name.getText().toString();
        str_edt_acc_number = edt_acc_number.getText().toString();
        str_edt_amount = edt_amount.getText().toString();
        str_edt_ifc_code = edt_ifc_code.getText().toString();
        strbankmanme = edt_acc_bank_nmae.getText().toString();

        // Checks run in the order name, account number, IFSC code, amount, bank name, and only the
        // first empty one gets a toast. For example, with everything filled but amount and bank
        // name, the user sees just "Enter amount..". Only empty text fails, so a lone space
        // passes.
        if (!str_edt_name.isEmpty()) {
            if (!str_edt_acc_number.isEmpty()) {
                if (!str_edt_ifc_code.isEmpty()) {
                    if (!str_edt_amount.isEmpty()) {
                        if (!strbankmanme.isEmpty()) {
                            // The loader is shown before the request and hidden by each callback
                            // path.
                            rl_loading.setVisibility(View.VISIBLE);
                            loadPayment(str_edt_name, str_edt_acc_number, str_edt_ifc_code, str_edt_amount, strbankmanme);
                        } else {
                            TastyToast.makeText(getApplicationContext(), "Enter bank name..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }

                    } else {
                        TastyToast.makeText(getApplicationContext(), "Enter amount..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), "Enter ifc code..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            } else {
                TastyToast.makeText(getApplicationContext(), "Enter account number", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        } else {
            TastyToast.makeText(getApplicationContext(), "Enter holder name", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }


    private void loadPayment(String str_edt_name, String str_edt_acc_number, String str_edt_ifc_code, String str_edt_amount, String strbankmanme) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // After the two stored ids and the empty third argument, values go in the order amount,
        // account number, IFSC code, holder name, bank name, then "BANK". Swapping any two would
        // still compile, since all are Strings.
        final Call<PayTmResponse> call = apiInterface.bank_request(SaveSharedPreference.getUserid(getApplicationContext()),
                SaveSharedPreference.getUniqueid(getApplicationContext()),
                "",
                str_edt_amount,
                str_edt_acc_number,
                str_edt_ifc_code,
                str_edt_name,
                strbankmanme,
                "BANK"
        );
        call.enqueue(new Callback<PayTmResponse>() {
            @Override
            public void onResponse(Call<PayTmResponse> call, Response<PayTmResponse> response) {
                if (response.body() != null) {
                    String str_message = response.body().message;

                    // Status "1" shows the server message as a success toast; any other status
                    // shows it as an error toast.
                    if (response.body().status.equals("1")) {
                        Log.d(TAG, "Login.." + str_message);
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), "" + str_message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else {
                        rl_loading.setVisibility(View.GONE);
                        TastyToast.makeText(getApplicationContext(), "" + str_message, TastyToast.LENGTH_LONG, TastyToast.ERROR);

                    }
                } else {
                    // no body on an error response, so show the HTTP status message
                    String str_message_false = response.message();
                    rl_loading.setVisibility(View.GONE);
                    TastyToast.makeText(getApplicationContext(), "" + str_message_false, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(Call<PayTmResponse> call, Throwable t) {
                // On failure the loader is hidden and an error message is shown.
                Log.e(TAG, t.toString());
                rl_loading.setVisibility(View.GONE);
                TastyToast.makeText(getApplicationContext(), "Request failed, please try again", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }

    private void initialize(Context ctx) {
        // getInstance receives the application context, so the instance is not tied to this
        // activity.
        ffmpeg = FFmpeg.getInstance(ctx.getApplicationContext());
        try {
            // The load result arrives through this handler; success needs no action, and an
            // unsupported device only prints the stack trace.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onSuccess() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void executeCmd(String[] command) {
        try {
            // An empty command array is skipped without running anything.
            if (command.length != 0) {


                // Output lines and failures are logged; success does nothing further, so the
                // output file appearing on disk is the only sign of completion.
                ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String s) {
                        Log.e("Tag", "Comad" + s);
                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onProgress(String s) {
                        Log.e("Tag", "Comad" + s);
                    }
                });

            }
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another FFmpeg command is still running, this one is dropped after logging.
            Log.e("Tag", "Comad" + e);
        }
    }


    private void overlayVideos(File f_1, File f_2, File f_3) {
        Log.e("Tag", "f_1" + f_1 + "f_2" + f_2 + "f_3" + f_3);
        try {
            // colorkey makes pixels near black (similarity 0.6, blend 0.5) in the second input
            // transparent, and overlay places that layer on the first input's video. "-y"
            // overwrites the output, "1:a?" maps the second input's audio only if it has any, and
            // "-shortest" ends the output with the shorter input.
            String[] res = new String[]{"-y", "-i", String.valueOf(f_1), "-i", String.valueOf(f_2), "-filter_complex", "[1:v]colorkey=0x000000:0.6:0.5[ckout];" +
                    "[0:v][ckout]overlay[out]", "-r", "30", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "1", "-crf", "30",
                    "-map", "[out]", "-map", "1:a?", "-vcodec", "mpeg4", "-q:v", "1", "-strict", "experimental", "-shortest", String.valueOf(f_3)};


            executeCmd(res);
            f_1.getAbsolutePath();
            f_2.getAbsolutePath();
            f_3.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
