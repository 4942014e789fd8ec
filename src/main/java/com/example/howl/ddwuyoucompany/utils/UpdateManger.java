/*
 * Offers an app update, downloads the APK on a background thread while a progress dialog tracks
 * it, then checks the file and launches the installer. checkUpdateInfo offers an optional update.
 * showUpdataDialog forces it: its cancel callback exits the process, and installApk exits after
 * starting the installer. Both paths open the same non-cancelable progress dialog and start
 * mdownApkRunnable, which streams the file to saveFileName and reports through mHandler. On
 * completion, mHandler calls installApk, which accepts only a file whose package name and
 * signatures match the installed app. Download errors go to toastHandler.
 */
package com.example.howl.ddwuyoucompany.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.callback.COCallBack;
import com.example.howl.ddwuyoucompany.view.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 应用程序更新工具包
 *
 */
public class UpdateManger {

    private Context mContext;
    //提示语
    private String updateMsg = "有最新的软件包，请下载！";
    //返回的安装包url
    private String apkUrl = "";

    /**
     * Checked after each chunk is written. When it is true, the loop ends before the next read
     * without posting DOWN_OVER, so no install starts.
     */
    private boolean interceptFlag = false;
    /**
     * showNoticeDialog sets it to false and showUpdataDialog to true. installApk exits the process
     * after launching the installer only when it is true.
     */
    private boolean outAPP = false;

    private Dialog noticeDialog;

    private Dialog downloadDialog;

    /**
     * A fixed external-storage directory. Each download overwrites the same file below it.
     */
    private static final String savePath = "/sdcard/Android/data/com.example.howl.ddwuyoucompany/";

    private static final String saveFileName = savePath + "UpdateDemoRelease.apk";

    /* 进度条与通知ui刷新的handler和msg常量 */
    private ProgressBar mProgress;
    private TextView mPercent;
    /**
     * The what codes for mHandler: DOWN_UPDATE redraws the progress, and DOWN_OVER starts
     * installation.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    /**
     * A percentage from 0 to 100. The download thread writes it, and mHandler reads it on
     * DOWN_UPDATE.
     */
    private int progress;

    private Thread downLoadThread;

    public UpdateManger(Context context) {
        this.mContext = context;
    }

    //外部接口让主Activity调用
    public void checkUpdateInfo(String url, String note) {
        // A null or empty note keeps the earlier or default message. url is stored for the
        // download thread to read.
        if (!TextUtils.isEmpty(note)) {
            this.updateMsg = note;
        }
        this.apkUrl = url;
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        outAPP = false;
        DialogUtils.showCommomDialog(mContext, updateMsg, "以后再说", "升级", new COCallBack() {
            @Override
            public void ok() {
                showDownloadDialog();
            }

            @Override
            public void cancel() {

            }
        });
    }

    public void showUpdataDialog(String url, String note) {
        if (!TextUtils.isEmpty(note)) {
            this.updateMsg = note;
        }
        this.apkUrl = url;
        outAPP = true;
        DialogUtils.showCommomDialog(mContext, updateMsg, "", "升级", new COCallBack() {
            @Override
            public void ok() {
                showDownloadDialog1();
            }

            @Override
            public void cancel() {
                System.exit(0);
            }
        });
    }


    /**
     * Handler() with no Looper binds to the Looper of the thread that creates it. So this object
     * must be built on a thread that has one, normally the main thread, for these view updates to
     * be allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    mPercent.setText(progress + "%");
                    break;
                case DOWN_OVER:
                    // installApk runs before the dismiss. In the forced case it may end the
                    // process, so the dismiss never happens then.
                    installApk();
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    protected void showDownloadDialog() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        mPercent = (TextView) v.findViewById(R.id.percent);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        downloadDialog.setCancelable(false);
        // show() creates the dialog window first. The width and content below are then applied to
        // that live window.
        downloadDialog.show();


        WindowManager m = downloadDialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = downloadDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // For a display 1080 px wide this gives 864 px.
        p.width = (int) (d.getWidth()*0.8);    //宽度设置为屏幕的0.8
        downloadDialog.getWindow().setAttributes(p);     //设置生效

        downloadDialog.setContentView(v);

        downloadDialog.setContentView(v);

        // The download starts only after mProgress and mPercent exist, because mHandler writes
        // into them.
        downloadApk();
    }

    /**
     * Same steps as showDownloadDialog. Whether the process exits after install depends on outAPP,
     * which the caller set.
     */
    protected void showDownloadDialog1() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        mPercent = (TextView) v.findViewById(R.id.percent);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        downloadDialog.setCancelable(false);
        downloadDialog.show();


        WindowManager m = downloadDialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = downloadDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth()*0.8);    //宽度设置为屏幕的0.8
        downloadDialog.getWindow().setAttributes(p);     //设置生效

        downloadDialog.setContentView(v);

        downloadDialog.setContentView(v);

        downloadApk();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.connect();
                // Can be -1 when the server sends no length. The progress is then not recomputed
                // and stays at its last value, 0 at first.
                int length = conn.getContentLength();

                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory level. If the directory is still
                    // missing, opening the output stream below throws and control goes to the
                    // catch block.
                    file.mkdir();
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                FileOutputStream outStream = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                // Each pass reads up to 1024 bytes. A read of 0 or -1 counts as the end: it posts
                // one last DOWN_UPDATE, then DOWN_OVER.
                do {
                    int numread = ins.read(buf);
                    if (numread > 0) count += numread;
                    // For example, 512000 of 1024000 bytes gives 50. Casting to float first keeps
                    // the quotient from being truncated to 0.
                    if (length > 0) progress = (int) (((float) count / length) * 100);
                    //更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        //下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    outStream.write(buf, 0, numread);
                } while (!interceptFlag);//中断标志置位时停止下载
                outStream.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a malformed URL or an I/O error, is posted with the
                // exception as msg.obj.
                Message msg = new Message();
                msg.obj = e;
                toastHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Also bound to the creating thread's Looper. It shows the exception's text as a toast, then
     * calls DialogUtils.dismiss().
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ToastUtil.show(mContext, msg.obj.toString());
            DialogUtils.dismiss();
        }
    };

    private void downloadApk() {
        // Each call starts a new thread running the same Runnable, which reads the current apkUrl.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    protected void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // A file that fails the package and signature check is deleted, and nothing is installed.
        if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        } else {
            openFile(apkfile, mContext);
        }
        if (outAPP) {
            System.exit(0);
        }

    }


    public void openFile(File file, Context context) {
        Intent intent = new Intent();
        // From API 24 the MIME type is fixed. At 23 it is looked up from the file extension
        // through getMIMEType.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        context.startActivity(intent);
    }

    private boolean isSignedLikeInstalledApp(File apkfile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            // A null result means the file could not be read as a package. A different package
            // name is rejected as well.
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // Arrays.equals compares element by element in order, so both arrays must hold equal
            // signatures in the same order. A null or empty archive array fails.
            return archiveSigs != null && archiveSigs.length > 0 && Arrays.equals(archiveSigs, installedSigs);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as the installed package not being found, counts as a mismatch.
            return false;
        }
    }

    public String getMIMEType(File file) {
        String name = file.getName();
        // Takes the text after the last dot and lowercases it, so UpdateDemoRelease.apk gives
        // "apk". With no dot, lastIndexOf returns -1 and the whole name is used. An unknown
        // extension yields null.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private void unInstallFile() {
        // Starts ACTION_DELETE for the package named in this fixed URI, which asks the system to
        // show its uninstall prompt.
        Uri packageURI = Uri.parse("package:com.cwvs.cr.lovesailor");
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        mContext.startActivity(intent);
    }

}
