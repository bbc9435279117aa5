/*
 * Shows downloadable "magic" camera effects in a RecyclerView, downloads a missing effect's zip on
 * tap and makes it selectable once it is unpacked and checked. A row click on the download area
 * either resumes a paused PRDownloader task or starts a new one, whose callbacks update the row's
 * progress views and the shared currentDownloading counter. When the download completes,
 * UnZipAsync checks the archive's entry paths, extracts it off the main thread, then calls
 * updatedMagicEffectInList on the main thread. That method scans the extracted folder, attaches a
 * RoseRendor to the RenderModel, marks it offline-available and reports it to the
 * EffectDownloadInterface. A row click on an available effect hands its renderer to the
 * ItemfilterclickInterface and moves the highlight.
 */
package com.jalmerex.india.Camera.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.jalmerex.india.Camera.model.RenderModel;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.interfaces.EffectDownloadInterface;
import com.jalmerex.india.interfaces.ItemfilterclickInterface;
import com.jalmerex.india.particle.RoseRendor;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MagicEffectAdapter extends RecyclerView.Adapter<MagicEffectAdapter.MyViewHolder> {
    /**
     * Number of downloads counted as active; raised in onStartOrResume and lowered through
     * decreaseDwlCounter on pause, error or the end of unzipping, and checked against 2 before a
     * new download may start.
     */
    public int currentDownloading = 0;
    private Handler mHandler = new Handler();
    /**
     * Index of the highlighted row, or -1 when no row is highlighted.
     */
    public int mSelectedPos = -1;
    public Context mContext;
    public ArrayList<RenderModel> mFilterList;
    public ItemfilterclickInterface onMagicChangeListener;
    private EffectDownloadInterface onEffctDownloadListener;
    public TinyDB tinyDB;

    public MagicEffectAdapter(Context context, int selectedPos, ArrayList<RenderModel> filterList, ItemfilterclickInterface itemfilterclickInterface, EffectDownloadInterface effectDownloadInterface) {
        mContext = context;
        mSelectedPos = selectedPos;
        mFilterList = filterList;
        onMagicChangeListener = itemfilterclickInterface;
        onEffctDownloadListener = effectDownloadInterface;
        tinyDB = new TinyDB(mContext);
    }

    public MagicEffectAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MagicEffectAdapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_effect_item, viewGroup, false));
    }

    public void onBindViewHolder(final MagicEffectAdapter.MyViewHolder myViewHolder, final int position) {
        myViewHolder.tv_effct_name.setVisibility(View.GONE);
        myViewHolder.tv_effct_name.setText(mFilterList.get(position).getName());
        // The preview comes from a local file path and is not disk-cached, so a file that was just
        // extracted is read fresh; a missing or unreadable file falls back to ic_effect_preview.
        Glide.with(mContext).load(new File(mFilterList.get(position).getResPath())).error(R.drawable.ic_effect_preview).override(90, 90).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(myViewHolder.img_effct);


        if (position == mSelectedPos) {
            myViewHolder.container.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_bg));
        } else {
            myViewHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // Effects already on disk hide the download area; others show either the download icon or
        // the progress ring, depending on the model's running flag.
        if (mFilterList.get(position).isOfflineAvl()) {
            myViewHolder.ll_download.setVisibility(View.GONE);
        } else {
            myViewHolder.ll_download.setVisibility(View.VISIBLE);
            if (mFilterList.get(position).isDownloadRunning()) {
                myViewHolder.iv_download.setVisibility(View.GONE);
                myViewHolder.rl_progress.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.rl_progress.setVisibility(View.GONE);
                myViewHolder.iv_download.setVisibility(View.VISIBLE);

            }
        }

        myViewHolder.ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download id stored on the model links the row to its PRDownloader task
                // across rebinds.
                final int downloadId = mFilterList.get(position).getDownloadId();
                // A running task ignores the click; a paused one is resumed, which fires
                // onStartOrResume again and raises the counter back after onPause lowered it; any
                // other status starts a new download.
                if (Status.RUNNING != PRDownloader.getStatus(downloadId)) {
                    if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                        PRDownloader.resume(downloadId);

                    } else {
                        // A new download may start only while fewer than two are counted, for
                        // example a third tap with two active shows the toast instead.
                        if (currentDownloading < 2) {

                            RenderModel renderModel = mFilterList.get(position);
                            String sourceZipPath = renderModel.getSourceZipPath();
                            String dest = FileUtils.getDownloadZipPath(mContext);
                            String downloadfileName = renderModel.getName() + ".zip";
                            String destinationPath = dest + "/" + downloadfileName;
                            // Removes any earlier zip with the same name so the download writes a
                            // fresh file.
                            FileUtils.deleteFile(new File(destinationPath));
                            // TinyDB key under which the effect version is stored once unzipping
                            // finishes, one per effect name.
                            String key = "magic_effect_version_" + renderModel.getName();
                            mFilterList.get(position).setDownloadId(PRDownloader.download(sourceZipPath, dest, downloadfileName)
                                    .build()
                                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                        @Override
                                        public void onStartOrResume() {
                                            // The running flag on the model lets a later rebind
                                            // show the progress ring even if this holder has been
                                            // recycled.
                                            mFilterList.get(position).setDownloadRunning(true);
                                            currentDownloading++;
                                            // If the holder still shows this position, its views
                                            // are switched directly; otherwise the row is rebound
                                            // so its new holder picks up the running flag.
                                            if (myViewHolder.getAdapterPosition() == position) {
                                                myViewHolder.iv_download.setVisibility(View.GONE);
                                                myViewHolder.rl_progress.setVisibility(View.VISIBLE);
                                            } else {
                                                notifyItemChanged(position);
                                            }
                                        }
                                    })
                                    .setOnPauseListener(new OnPauseListener() {
                                        @Override
                                        public void onPause() {
                                            mFilterList.get(position).setDownloadRunning(false);
                                            decreaseDwlCounter();
                                        }
                                    })
                                    .setOnCancelListener(new OnCancelListener() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    })
                                    .setOnProgressListener(new OnProgressListener() {
                                        @Override
                                        public void onProgress(Progress progress) {
                                            // An unknown or zero total size is skipped so the
                                            // percentage below never divides by zero.
                                            if (progress.totalBytes <= 0) {
                                                return;
                                            }
                                            // Integer percentage, for example 512 of 2048 bytes
                                            // gives 512 * 100 / 2048 = 25.
                                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                            // Progress is drawn only while the holder still
                                            // belongs to this position, so a recycled holder does
                                            // not show another effect's progress.
                                            if (myViewHolder.getAdapterPosition() == position) {
                                                myViewHolder.progress.setProgress((int) progressPercent);
                                                myViewHolder.txtProgress.setText((int) progressPercent + "%");
                                            }
                                        }
                                    })
                                    .start(new OnDownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                            LogUtil.e("TAG", "downloadComplete........destinationPath==>" + destinationPath + "\t dest==>" + renderModel.getDirectoryPath());
                                            // Extraction runs on the shared thread pool so the UI
                                            // thread is not blocked; the counter stays raised
                                            // until UnZipAsync finishes.
                                            new UnZipAsync(position, destinationPath, key, renderModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }

                                        @Override
                                        public void onError(Error error) {
                                            // A failed download clears the running flag and
                                            // releases its slot so another download can start.
                                            mFilterList.get(position).setDownloadRunning(false);
                                            decreaseDwlCounter();
                                        }
                                    }));


                        } else {
                            Toast.makeText(mContext, "Wait until current downloading task complete.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        myViewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only effects already on disk can be selected; clicks on others do nothing, and
                // the full refresh clears the old highlight and draws the new one.
                if (mFilterList.get(position).isOfflineAvl() && MagicEffectAdapter.this.onMagicChangeListener != null) {
                    MagicEffectAdapter.this.onMagicChangeListener.onfilterClick(position, mFilterList.get(position).getFilterRender());
                    MagicEffectAdapter.this.mSelectedPos = position;
                    MagicEffectAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Extracts a downloaded zip into the model's directory off the main thread, then finishes
     * bookkeeping on the main thread.
     */
    class UnZipAsync extends AsyncTask<String, String, String> {
        private String destinationPath = "";
        private int position;
        private String key;
        private RenderModel renderModel;

        UnZipAsync(int position, String destinationPath, String key, RenderModel renderModel) {
            this.position = position;
            this.destinationPath = destinationPath;
            this.renderModel = renderModel;
            this.key = key;

        }


        public String doInBackground(String... params) {
            // Extraction happens only when every entry resolves inside the target directory;
            // otherwise nothing is extracted and the later folder scan finds no effect. The
            // password is taken from GlobalData.
            if (entriesStayInside(destinationPath, renderModel.getDirectoryPath())) {
                new ZipArchive();
                ZipArchive.unzip(destinationPath, renderModel.getDirectoryPath(), GlobalData.getPwd());
            }
            return "";
        }

        /**
         * Returns true only when each entry name, joined to destDir and canonicalised, is destDir
         * itself or a path under it; for example, with destDir /a/b an entry "../c" resolves to
         * /a/c, does not start with "/a/b/", and the method returns false.
         */
        private boolean entriesStayInside(String zipPath, String destDir) {
            try (ZipFile zipFile = new ZipFile(zipPath)) {
                File baseDir = new File(destDir).getCanonicalFile();
                // The trailing separator keeps a sibling such as /a/bc from passing as a path
                // under /a/b.
                String basePath = baseDir.getPath() + File.separator;
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
                    if (!target.equals(baseDir.getPath()) && !target.startsWith(basePath)) {
                        return false;
                    }
                }
                return true;
            } catch (IOException e) {
                // An unreadable zip or a path that cannot be resolved counts as failure, so
                // nothing is extracted.
                return false;
            }
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The version is recorded whether or not extraction produced a usable effect.
            tinyDB.putInt(key, renderModel.getEffectVersion());
            LogUtil.e("TAG", "UnZipComplete........destinationPath==>" + destinationPath + "\t dest==>" + renderModel.getDirectoryPath());
            // On success updatedMagicEffectInList marks the effect available and lowers the
            // counter itself; otherwise the check below lowers it, so each finished unzip releases
            // one slot.
            mFilterList.get(position).setDownloadRunning(false);
            FileUtils.deleteFile(new File(destinationPath));
            updatedMagicEffectInList(position, renderModel.getDirectoryPath());
            if (!mFilterList.get(position).isOfflineAvl()) {
                decreaseDwlCounter();
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Scans the top level of dirPath for a preview image and a frame folder, and when both are
     * found turns the row into a usable effect.
     */
    public void updatedMagicEffectInList(int position, String dirPath) {
        File file = new File(dirPath);
        String imagePath = "";
        String renderDirPath = "";
        boolean isValid = false;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // If several entries qualify, the last image and the last large enough subdirectory in
            // listing order win.
            for (int idx = 0; idx < files.length; idx++) {
                if (FileUtils.isImageFile(files[idx].getPath())) {
                    imagePath = files[idx].getPath();
                } else {
                    // A subdirectory counts as the frame folder only when it holds more than five
                    // entries, for example six frame images.
                    if (files[idx].isDirectory() && files[idx].listFiles().length > 5) {
                        renderDirPath = files[idx].getPath();
                    }
                }
            }
            // the effect needs a preview image and a frame directory with more than five entries
            if (!imagePath.equals("") && !renderDirPath.equals("")) {
                boolean imageOk = new File(imagePath).exists() && new File(imagePath).length() > 0;
                boolean dirOk = new File(renderDirPath).exists() && new File(renderDirPath).length() > 0;
                if (imageOk && dirOk) {
                    isValid = true;
                }
            }
        }
        if (isValid) {
            File renderDir = new File(renderDirPath);
            RenderModel renderModel = mFilterList.get(position);
            renderModel.setOfflineAvl(true);
            renderModel.setFilterRender(new RoseRendor(mContext, "file://" + renderDir.getParentFile().getPath() + "/", 10, renderDir.getName()));
            mFilterList.set(position, renderModel);
            notifyItemChanged(position);
            // This is the decrement for a successful unzip; onPostExecute skips its own because
            // the model is now offline-available.
            decreaseDwlCounter();
            if (onEffctDownloadListener != null) {
                onEffctDownloadListener.onDownLoadEffect(position, renderModel);
            }
        }

    }

    /**
     * Lowers the download counter but never below zero.
     */
    public void decreaseDwlCounter() {
        int i = currentDownloading;
        if (i > 0) {
            currentDownloading = i - 1;
        }
    }

    public int getItemCount() {
        return mFilterList.size();
    }

    /**
     * Clears the highlight and redraws every row.
     */
    public void removeSelectedPos() {
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_effct, iv_download;
        public TextView tv_effct_name, txtProgress;
        public LinearLayout container, ll_download;
        public RelativeLayout rl_progress;
        public ProgressBar progress;


        public MyViewHolder(View view) {
            super(view);
            img_effct = (ImageView) view.findViewById(R.id.img_effct);
            iv_download = (ImageView) view.findViewById(R.id.iv_download);
            tv_effct_name = (TextView) view.findViewById(R.id.tv_effct_name);
            txtProgress = (TextView) view.findViewById(R.id.txtProgress);
            container = (LinearLayout) view.findViewById(R.id.container);
            ll_download = view.findViewById(R.id.ll_download);
            rl_progress = view.findViewById(R.id.rl_progress);
            progress = view.findViewById(R.id.progress);
        }
    }
}
