/*
 * Checks a remote config for a newer app version, then downloads and installs it. checkUpdate
 * fetches the XML at GTS.ConfigFile, parses it with GXml into mHashMap, copies the server and
 * event values into GTS and compares "version" with the installed versionCode. A newer version
 * shows a prompt; accepting it opens a progress dialog and starts downloadApkThread. The thread
 * streams the APK to external storage and reports through mHandler, whose DOWNLOAD_FINISH message
 * calls installApk. DownloadApk runs the same download for a given URL, and strFileURL tells the
 * thread and installApk which source and file name apply.
 */
package calvitec.com.game.sg4lz.youji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import calvitec.sdk.GXml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 升级类
 * 
 */
public class GTSUpdate
{
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 保存解析的XML信息 */
    HashMap<String, String> mHashMap;

    /**
     * When null, the download URL and file name come from the config map ("url", "name"). When set
     * by DownloadApk, that URL is used and the file is saved as "temp". Both the download thread
     * and installApk read it.
     */
    public static String strFileURL = null;
    /* 下载保存路径 */
    private String mSavePath;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;

    private Context mContext;
    /* 更新进度条 */
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;

    /**
     * The handler is built on the thread that constructs GTSUpdate, which is the main thread in
     * GTS.onCreate. The download thread's messages therefore update the progress bar and start
     * installation there.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                default:
                    break;
            }
        };
    };

    public void DownloadApk(String url)
    {
        strFileURL = new String(url);

        // The dialog work is posted to the main looper so DownloadApk can be called from any
        // thread, and the download thread is started from inside that runnable.
        GTS.mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("");
                // 给下载对话框增加进度条
                final LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.pview, null);
                mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
                builder.setView(v);
                // 取消下载
                builder.setNegativeButton("", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // 设置取消状态
                        cancelUpdate = true;
                    }
                });
                mDownloadDialog = builder.create();
                mDownloadDialog.show();
                // 下载文件
                downloadApk();
            }
        });
    }
    /**
     * The context is used for the dialogs, for inflating the progress view, for the package
     * manager lookup and for starting the installer.
     */
    public GTSUpdate(Context context)
    {
        this.mContext = context;
    }

    /**
     * 检测软件更新
     * 
     */
    public void checkUpdate()
    {
        // Clears any URL left by DownloadApk so the download uses the config's "url" and "name".
        strFileURL = null;
        if (isUpdate())
        {
            // 显示提示对话框
            showNoticeDialog();
        }
    }

    /**
     * 检查软件是否有更新版本
     * 
     * @return
     */
    private boolean isUpdate()
    {
        int versionCode = getVersionCode(mContext);
        try
        {
            // 把version.xml放到网络上，然后获取文件信息
            InputStream inStream = ((HttpURLConnection) (new URL(GTS.ConfigFile)).openConnection()).getInputStream();

            mHashMap = new GXml().parseXml(inStream);
            inStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // 版本判断
        if (null != mHashMap)
        {
            int serverVersion;//服务器版本号
            //获取服务器的版本信息
            GTS.ServerIP = String.valueOf(mHashMap.get("server"));

            GTS.HDid = Integer.valueOf(mHashMap.get(""));
            GTS.HDsta = Integer.valueOf(mHashMap.get("hdsta"));
            GTS.HDend = Integer.valueOf(mHashMap.get("hdend"));

            // An "update" value of 0 turns the prompt off regardless of version.
            if(Integer.valueOf(mHashMap.get("update"))==0){
                return false;
            }

            // 版本判断
            serverVersion = Integer.valueOf(mHashMap.get("version"));

            // For example, installed versionCode 5 and server version 6 offer the update and store
            // 6 in GTCGame.SaveHead.fSpec[1]; an equal or lower server version returns false.
            if (serverVersion > versionCode)
            {
                GTCGame.SaveHead.fSpec[1] = serverVersion;
                return true;
            }
        }
        return false;
    }

    /**
     * 获取软件版本号
     * 
     * @param context
     * @return
     */
    private int getVersionCode(Context context)
    {
        // Also records the installed versionCode in GTS.VersionNow. The value stays 0 if
        // GTS.PackName is not an installed package.
        int versionCode = 0;
        try
        {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(
                    GTS.PackName, 0).versionCode;
            GTS.VersionNow = versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示软件更新对话框
     * 
     */
    private void showNoticeDialog()
    {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage("\u68c0\u6d4b\u5230\u65b0\u7248\u672c\uff0c\u7acb\u5373\u66f4\u65b0\u5417");
        // 确认后下载
        builder.setPositiveButton("", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 关闭提示对话框
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog();
            }
        });
        // 退出游戏
        builder.setNegativeButton("", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Declining the update quits the game through GTP.Quit.
                GTP.Quit();
            }
        });

        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 显示软件下载对话框
     * 
     */
    private void showDownloadDialog()
    {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.pview, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消下载
        builder.setNegativeButton("", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel only sets cancelUpdate. The thread checks it after each written chunk and
                // then stops without sending DOWNLOAD_FINISH, so nothing is installed.
                dialog.dismiss();
                // 设置取消状态
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     * 
     */
    private void downloadApk()
    {
        // 启动新线程下载软件
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     * 
     * 
     */
    private class downloadApkThread extends Thread
    {
        /**
         * This runs off the UI thread, so progress and completion reach the UI only through
         * mHandler messages.
         */
        @Override
        public void run()
        {
            // The download happens only when external storage is mounted, and the file goes into a
            // download folder under the storage root.
            try
            {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED))
                {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    mSavePath = sdpath + "download";
                    URL url = null;
                    // 创建连接

                    if (strFileURL == null)
                    {
                        url = new URL(mHashMap.get("url"));
                    }else{
                        url = new URL(strFileURL);
                    }

                    HttpURLConnection conn= (HttpURLConnection)url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists())
                    {
                        file.mkdir();
                    }

                    File apkFile;
                    if (strFileURL == null)
                    {
                        apkFile = new File(mSavePath, mHashMap.get("name"));
                    }else{
                        apkFile = new File(mSavePath, "temp");
                    }

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do
                    {
                        // Reads up to 1 KB per pass, and a read of 0 or less ends the loop and
                        // queues DOWNLOAD_FINISH. For example, 51200 of 102400 bytes gives
                        // progress (51200/102400)*100 = 50.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0)
                        {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();

                }
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    };

    /**
     * 安装APK文件
     * 
     */
    private void installApk()
    {
        // Picks the same file the thread wrote by testing strFileURL the same way. If that file is
        // missing, nothing happens.
        File apkfile;
        if (strFileURL == null)
        {
            apkfile = new File(mSavePath, mHashMap.get("name"));
        }else{
            apkfile = new File(mSavePath, "temp");
        }

        if (!apkfile.exists())
        {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }
}
