/*
 * Runs the game as a libGDX application and also receives HTTP replies. create turns the real
 * screen size into landscape order, sets up an 854x480 orthographic camera and the real-to-virtual
 * scale factors, then builds the shared GTCGame. Each render returns early while
 * GG.manager.update() is false, advances the tick counters, creates the game once
 * GTCGame.MMInitOver is 1, and then updates and draws it, padding each frame to MILLIS_PER_TICK.
 * An HTTP reply can set the user ID and complete a pending purchase.
 */
package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.OrthographicCamera;

import calvitec.sdk.GG;

/**
 * 程序 - 入口
 */
class GTP extends ApplicationAdapter implements ApplicationListener, Net.HttpResponseListener
{
    public static GTS gts;
    public static final int CAMERA_REAL	= 0;
    public static final int CAMERA_ZOOM	= 1;
    public static OrthographicCamera cam;
    public static int Pause = 0;				//程序暂停控制

    public static GTCGame gm;

    public static int MILLIS_PER_TICK = 50;		//每一Tick的毫秒数

    public static float Zoom = 1;

    public static void Quit()
    {
        // YYS 3 quits through GTS.onQuit and the libGDX exit, YYS 1 goes through the SDK exit
        // dialog in GTS.ExitGame, and any other value does nothing.
        if(GTS.YYS==3){
            gts.onQuit();
            Gdx.app.exit();
        }else if(GTS.YYS == 1){
            gts.ExitGame();
        }
    }
    public void SendHttp(String url){
        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        System.out.printf("",url);
        httpGet.setUrl(url);
        Gdx.net.sendHttpRequest(httpGet, this);
    }
    //------------------------------------------
    @Override
    public void cancelled() {
    }
    @Override
    public void create()
    {
        GG.scWidthReal = Gdx.graphics.getWidth();
        GG.scHeightReal = Gdx.graphics.getHeight();

        //竖屏时交换宽高
        if (GG.scWidthReal < GG.scHeightReal)
        {
            int S = GG.scWidthReal;
            GG.scWidthReal = GG.scHeightReal;
            GG.scHeightReal = S;
        }
        GG.scWidth = 854;		//屏宽
        GG.scHeight = 480;		//屏高
        cam = new OrthographicCamera(GG.scWidth,GG.scHeight);
        cam.position.set(GG.scWidth/2, GG.scHeight/2, 0);
        // These factors map real screen pixels to the 854x480 virtual space: on a 1280x720 screen
        // both are 854/1280 = 480/720 ≈ 0.667.
        GG.zmX = GG.scWidth /(float)GG.scWidthReal;
        GG.zmY = GG.scHeight/(float)GG.scHeightReal;

        GG.Init();

        gm = new GTCGame();

        gm.gtp = this;

    }
    @Override
    public void dispose()
    {
        Pause = 0;
        GG.Dispose();
    }
    @Override
    public void failed(Throwable t) {
        System.out.print("");
        System.out.print(t.toString());
    }
    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        String res = httpResponse.getResultAsString();
        if(res!=null){
            System.out.printf("",res);

            // The reply fields at indices 0 to 2 are read as user ID, purchase ID and purchase
            // value. A purchase ID above 0 marks the buy done and switches the game to state 15.
            String[] SetArr = GG.Str2ArrByKH(res);
            if(SetArr!=null){
                GTS.UserID = Integer.valueOf(SetArr[0]);

                int BID;
                int BVAR;
                BID = Integer.valueOf(SetArr[1]);
                BVAR = Integer.valueOf(SetArr[2]);
                if(BID>0){
                    GTCGame.buyID = BID;
                    GTCGame.buyVar = BVAR;
                    gm.BuyIsDone();
                    gm.SetGameState((short)15);
                }
            }
        }
    }
    @Override
    public void pause()
    {
        Pause = 1;
    }
    @Override
    public void render()
    {
        if (!GG.manager.update())
            return;

        long T = System.currentTimeMillis();

        GG.Tick++;
        GTCGame.tickcnt++;

        cam.zoom = Zoom;
        cam.update();
        GG.batch.setProjectionMatrix(cam.combined);

        if (GTCGame.MMInitOver==1)
        {
            // Create runs only once, because GTS.onCreate sets MMInitOver to 1 and this step moves
            // it to 2, which also enables Update and Draw below.
            gm.Create();

            GTCGame.MMInitOver = 2;
        }

        if (gm!=null && GTCGame.MMInitOver==2)
        {
            gm.Update();
            gm.Draw();
        }

        //不足一Tick时补足剩余时间
        long D = System.currentTimeMillis() - T;
        // With a 50 ms tick, a frame that took 20 ms sleeps 30 ms, so the loop runs at most about
        // 20 ticks per second; frames that take 50 ms or longer do not sleep.
        if (D<MILLIS_PER_TICK){
            try{
                Thread.sleep(MILLIS_PER_TICK - D);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void resize(int width, int height)
    {
    }
    @Override
    public void resume()
    {
    }
}
