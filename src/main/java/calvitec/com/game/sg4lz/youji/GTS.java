/*
 * Hosts the game as a libGDX Android activity and handles carrier billing, exit and the update
 * check. onCreate chooses the carrier branch (YYS), starts GTP with an input processor, runs
 * GTSUpdate.checkUpdate, initializes the GameInterface SDK and sets GTCGame.MMInitOver so that
 * GTP.render can create the game. Buy records the item on GTCGame and, on the SDK branch, starts
 * billing; the billing callback completes the purchase. Static fields share state with GTP,
 * GTSUpdate and GTCGame, and the pay-code tables are indexed by purchase ID.
 */
package calvitec.com.game.sg4lz.youji;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import calvitec.sdk.GG;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * BILLING
 */
public class GTS extends AndroidApplication
{
    public static String PackName = "";

    private static final String CHANNEL_FILE = "";
    public static final String APPID     = "";//应用编号
    public static final String APPKEY     = "";	//通信密钥key


    public static String ConfigFile = "";

    public static String ServerIP = null;

    /**
     * HDid, HDsta and HDend are filled by GTSUpdate.isUpdate from the downloaded config map.
     */
    public static int HDid=0;
    public static int HDsta=0;
    public static int HDend=0;
    public static int UserID=0;
    public static int VersionNow=0;
    public static int Platform = 1;//平台编号

    /**
     * This handler is bound to the main looper, so GTSUpdate.DownloadApk can post its dialog work
     * to the UI thread from any thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * paycode
     */
    static public String[] mPaycode = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    static public int mProductNum = 1;//product number

    /**
     * The table is indexed by purchase ID. Buy accepts 1 to 11 and ChkBuyRight reads index 1, so
     * neither of them uses index 0.
     */
    static public String[] mPaycodeLT = {	//联通计费点
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };
    static public String[] mPaycodeNoteLT =
            {//联通计费点描述

                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""

            };
    static public String[] mPaycodeDX = {	//电信充值
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };
    static public String[] mPaycodeNoteDX = {	//电信计费点描述
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    static public boolean HaveSnd = true;	//是否有音乐
    /**
     * YYS selects the carrier branch: 2 skips billing, 3 skips the SDK and only flags a purchase,
     * and any other value uses the GameInterface SDK. GTP.Quit also branches on 1 and 3.
     */
    static public int YYS;
    static public GTSUpdate Manager;
    static public String buystrnote;
    static public GTP gtp;

    private Context context;

    //usercode
    static public String IMSI;
    static public String PhoneNumber;
    static public String strQuitForApp = null;

    static public String channelID = null;
    public String TradeID;
    //游戏退出前检测 移动mm需要的包名
    public ArrayList<String> AppPackageList;
    public ArrayList<String> AppNameList;
    String softname [] = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
    };
    //游戏退出前检测 移动mm接口
    private void ChkAppList(){
        // The two lists are index-aligned: entry i of AppNameList is the label of package i in
        // AppPackageList. Only packages without FLAG_SYSTEM are kept.
        AppPackageList = new ArrayList<>();
        AppNameList = new ArrayList<>();
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for(int i=0;i<packages.size();i++) {
            PackageInfo packageInfo = packages.get(i);
            String packname = packageInfo.packageName;
            String appname =  packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            if(appname==null){
                appname = "";
            }
            if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0))
            {
                AppPackageList.add(packname);
                AppNameList.add(appname);
            }
        }
        strQuitForApp = null;
        // The scan stops at the first user-installed package whose name starts with an entry of
        // softname.
        for(int i=0;i<AppPackageList.size();i++) {
            String pack = AppPackageList.get(i);
            String pname = AppNameList.get(i);
            for(int j=0;j<softname.length;j++){
                if(pack.startsWith(softname[j])){
                    return;

                }
            }
        }
    }
    /**
     * Once a channel ID is cached it is returned directly. Otherwise the method reads CHANNEL_FILE
     * from the class path and takes the text of each matching start tag, with the last match
     * winning. A parse or read error leaves it null, so the next call tries again.
     */
    public static String LoadChannelID(Context in){
        if(channelID!=null){
            return channelID;
        }
        String str = GTS.getResFileContent(CHANNEL_FILE,in);
        try{
            XmlPullParserFactory pullFactory=XmlPullParserFactory.newInstance(); // 读取XML文件
            XmlPullParser xmlPullParser=pullFactory.newPullParser();
            byte[] bts = str.getBytes();
            xmlPullParser.setInput(new ByteArrayInputStream(bts), "");
            int eventType=xmlPullParser.getEventType();
            String tagName;
            while(eventType!= XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        tagName=xmlPullParser.getName();
                        if("".equals(tagName)){
                            channelID = xmlPullParser.nextText();
                        }
                        break;
                }
                eventType=xmlPullParser.next();
            }
        }catch(XmlPullParserException e){
            channelID = null;
        }catch(IOException e){
            channelID = null;
        }
        return channelID;
    }
    /**
     * Reads a class-path resource through the context's class loader. readLine drops line breaks,
     * so the lines are joined with no separator. Returns null if the resource is missing or
     * reading fails.
     */
    public static String getResFileContent(String filename, Context context) {
        String res=null;
        ClassLoader loader = context.getClass().getClassLoader();
        InputStream is = loader.getResourceAsStream(filename);
        if(is != null){
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try{
                while (reader.ready()){
                    builder.append(reader.readLine());
                }
                reader.close();
            }catch (IOException e){
                return res;
            }
            res = builder.toString();
        }

        return res;
    }
    //======================================
    public void Buy(final int ID,int BVAR){
        // Purchase IDs must be 1 to 11 to index mPaycodeLT. The ID and value are stored on GTCGame
        // first, the same fields GTP's HTTP handler writes before it calls BuyIsDone.
        if(ID<1 || ID>11){
            return;
        }
        GTCGame.buyID = ID;
        GTCGame.buyVar = BVAR;

        if (YYS!=2){
            if (YYS==3){
                GTCGame.buying = true;
            }else{
                GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
                    @Override
                    public void onResult(int paycode,String strs0,Object strs1) {
                        // Result codes 1 to 3 count as success and complete the purchase; every
                        // other code only shows a tip.
                        switch (paycode) {
                            case 1:
                            case 2:
                            case 3:
                                GTP.gm.BuyIsDone();
                                GG.TipString("");
                                break;
                            default:
                                GG.TipString("");
                                break;
                        }
                        Toast.makeText(GTS.this, "", Toast.LENGTH_SHORT).show();
                    }
                };

                // ID 1 uses the doBilling overload that takes two booleans, and other IDs use the
                // overload that takes two ints.
                if(ID==1){
                    GameInterface.doBilling(this, true, false, mPaycodeLT[ID], null, payCallback);
                }else{
                    GameInterface.doBilling(this, 2, 2, mPaycodeLT[ID], null, payCallback);
                }
                GTCGame.buying = true;
            }
        }
    }
    public boolean ChkBuyRight(){
        return GameInterface.getActivateFlag(mPaycodeLT[1]);
    }

    //====================================================
    @Override
    public void onBackPressed(){
        if (GTCGame.GameState==GTCGame.GAME_PLAY)
        {
            // During play, Back opens the quit menu only when no script is running. On the title
            // screen it goes straight to the exit state, and in other states it is ignored.
            if (GTP.gm==null || GTP.gm.sm==null || GTP.gm.sm.Script.IsRun()==false)
            {
                GTP.gm.SetGameState(GTCGame.UI_SYS_QUIT);
            }
        }
        else
        if (GTCGame.GameState==GTCGame.GAME_TITLE)
        {
            GTP.gm.SetGameState(GTCGame.GAME_EXITGAME);
        }
    }
    /**
     * Classifies the SIM by its IMSI prefix into 1, 2 or 3. An unmatched IMSI returns 0, and a
     * null IMSI is replaced before the method also returns 0.
     */
    public int GetTelService()
    {
        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        IMSI = null;
        IMSI = telManager.getSubscriberId();
        if (IMSI!=null)
        {
            if (IMSI.startsWith("")
                    || IMSI.startsWith("")
                    || IMSI.startsWith("")
                    ){
                return 1;
            }

            if (IMSI.startsWith(""))
            {
                return 2;
            }
            else if (IMSI.startsWith(""))
            {
                return 3;
            }

        }else
        {
            IMSI = "";
        }
        return 0;
    }
    public void MoreGame(){
        GameInterface.viewMoreGames(this);
    }
    public void ExitGame(){
        // Confirming the SDK exit dialog finishes the activity and ends the process; cancelling
        // only shows a toast.
        GameInterface.exit(this, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                finish();
                System.exit(0);
            }

            @Override
            public void onCancelExit() {
                Toast.makeText(GTS.this, "", Toast.LENGTH_SHORT).show();
            }
        });	//游戏公司退出
    }
    public void onQuit()
    {
        if(YYS!=3){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        YYS = GetTelService();
        // YYS is set to 1 whatever GetTelService returned, so the SDK branch below is the one
        // taken in this method.
        YYS = 1;
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        // initialize starts the libGDX app with a new GTP, and gts is set right after so that GTP
        // can call back into this activity.
        initialize(new GTP(), cfg);
        GTP.gts = this;

        MyInputProcessor processor = new MyInputProcessor();
        Gdx.input.setInputProcessor(processor);

        context = this;
        // Builds GTSUpdate with this activity as its context and checks for a newer version at
        // once.
        Manager = new GTSUpdate(this);
        Manager.checkUpdate();


        if (YYS!=2){
            if (YYS==3){
                // Setting MMInitOver to 1 lets GTP.render create the game on its next frame. With
                // YYS 2, this method does not set it.
                GTCGame.MMInitOver = 1;
            }else{
                GameInterface.initializeApp(this);

                HaveSnd = GameInterface.isMusicEnabled();
                GTCGame.MMInitOver = 1;
            }
        }

        ChkAppList();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The scan of installed apps is repeated on each resume, because the installed apps can
        // change while the game is in the background.
        ChkAppList();
    }
}
