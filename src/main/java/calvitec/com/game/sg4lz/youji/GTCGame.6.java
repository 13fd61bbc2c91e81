package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;

class GTCGame { //当前游戏过程控制类
	public boolean isExtAvailable = false;
	public MyInputProcessor inputPlayProcessor;
	public static GMusicGdx snd;
	public GTMSence sm;
	public GTCUI ui;

    public static GSaveFileHead SaveHead;
    public static String[] SaveFileTime = {" ", " ", " ", " "};
    public static int tickcnt = 0;

	public static Texture ImgTitle;
	public static Texture ImgArmyIcon;
	public static Texture ImgSP;
	public static Texture ImgCP;

	public static GActor HeroInfoBox;
	public static GActor LoseFlag;
	
	public static GActor[] NpcFace;
	public static String[] NpcName;
	public static int[][] NpcDefine;
	public static String[] ItemName;

    //counter
    public static int CntWarWin;
    public static int CntWarLost;
    public static int CntKillDR;
    public static int CntPKWin;
    public static int CntBuyArmy;
    public static int CntBuyArmyCnt;

    public static int TipEffId;

    private void drawWarHeroInfo(GTMMan u,int nn,int mm,int ddd){
    	// ddd>0 draws the face faded and without details
		float alpha;
		// When ddd>0 the face is drawn faded at 0.4, and the detail panel below is skipped.
		if(ddd>0){
			alpha = 0.4f;
		}else{
			alpha=1.0f;
		}

		LoadFace(u.Info[4]);
    	NpcFace[u.Info[4]].SetXY(nn-50,mm-85);
    	NpcFace[u.Info[4]].SetAlpha(alpha);
    	NpcFace[u.Info[4]].SetScale(1f);
        NpcFace[u.Info[4]].draw(GG.batch, 0, 0);
        
        GG.DrawStr(NpcName[u.Info[4]], nn-25, mm+174);
        if(u.Data[34]<1){
			LoseFlag.SetXY(nn+20,mm+7);
			LoseFlag.SetAlpha(alpha);
	        LoseFlag.draw(GG.batch, 0, 0);
        }
        // detail info
        if(ddd<=0){
        	GG.DrawInfoVal(nn+45, mm+174, "等级", u.Data[36], 1);
        	// The panel starts 128 pixels right of the face.
        	nn+=128;
        	
        	HeroInfoBox.SetXY(nn,mm);
        	HeroInfoBox.draw(GG.batch, 0, 0);
        	
        	GG.DrawIcon(ImgArmyIcon, u.ArmyEasy[3]-36,nn+151,mm+125,64,8);
        	GG.DrawIcon(ImgArmyIcon, u.ArmyEasy[5]-36,nn+78,mm+125,64,8);
        	GG.DrawIcon(ImgArmyIcon, u.ArmyEasy[7]-36,nn+5,mm+125,64,8);
        	GG.DrawNumber(0, nn+151, mm+168, u.ArmyEasy[4], 0);
        	GG.DrawNumber(0, nn+78, mm+168, u.ArmyEasy[6], 0);
        	GG.DrawNumber(0, nn+5, mm+168, u.ArmyEasy[8], 0);
        	
        	GG.DrawTwoNumber(nn+58,mm+5,u.Data[34],u.Data[44]);
            GG.DrawTwoNumber(nn+58,mm+25,u.Data[35],u.Data[45]);
            GG.DrawNumber(0, nn+58, mm+45, u.Data[46], 0);
            GG.DrawNumber(0, nn+58, mm+65, u.Data[47], 0);
            GG.DrawNumber(0, nn+58, mm+85, u.Data[52], 0);
            GG.DrawNumber(0, nn+58, mm+105, u.Data[51], 0);
        }
		
    }
	
	// paint state function

	private void paintGameSaveFile() {
		ui.animUiLev[0].StartAction(16);
		ui.animUiLev[0].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[0].draw(GG.batch, 0, 0);

		int[][] areas = ui.uiInfo[16].ShowArea;

		// fHead[n][1] below 1 marks slot n as empty. Slot 1 holds the manual save and slot 2 the
		// autosave.
		if (SaveHead.fHead[1][1] < 1) {
			GG.DrawStr("无存档", areas[1][0], areas[1][1], 0);
			GG.drawCutString("点击这里开始新游戏！", areas[3][0], areas[3][1]+25, areas[3][2], areas[3][3], 0, 0);
		} else {
			GG.DrawStr("手动保存进度", areas[1][0], areas[1][1], 0);
			GG.drawCutString(SaveFileTime[1], areas[3][0], areas[3][1]+25, areas[3][2], areas[3][3], 0, 0);
		}
		if (SaveHead.fHead[2][1] < 1) {
			GG.DrawStr("自动存档", areas[2][0], areas[2][1], 0);
			GG.DrawStr("空", areas[4][0], areas[4][1], 0);
		} else {
			GG.DrawStr("自动存档", areas[2][0], areas[2][1], 0);
			GG.drawCutString(SaveFileTime[2], areas[4][0], areas[4][1]+25, areas[4][2], areas[4][3], 0, 0);
		}
	}

	private void paintLogo() {
		GG.CleanScreen(1);	
	    // ImgCP shows while tickcnt is 0 to 5. From 6 on, the state moves to 2 and music 11
	    // starts.
	    if(tickcnt<=3){
	    	     GG.DrawImage(ImgCP, GG.scWidth/2, GG.scHeight/2, 1);	     
	    }
	    else if(tickcnt>3&&tickcnt<=5){
	    	     GG.DrawImage(ImgCP, GG.scWidth/2, GG.scHeight/2, 1);
	    }
	    else if(tickcnt>5){	    				    				
                // Muting comes before SwitchBmg so the title music never starts audible when sound
                // is off.
                if(!GTS.HaveSnd) GTCGame.snd.VolOff();
	    	    SetGameState((short) 2);
	    	    GTCGame.snd.SwitchBmg(11);
	    }
	}	
	
	private void paintTitle() {

		GG.DrawImage(ImgTitle, GG.scWidth / 2, GG.scHeight / 2, 1);

		ui.animUiLev[0].StartAction(14);
		ui.animUiLev[0].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[0].draw(GG.batch, 0, 0);
	}

    public static int pntIn(int px, int py, int rx, int ry, int rw, int rh)
    {
	      // Strict comparisons leave the border outside. For rx=10 and rw=20, px 11 to 29 returns
	      // 1, while 10 and 30 return 0.
	      if(px > rx && px < rx + rw && py > ry && py < ry + rh)
	         return 1;
	      return 0;
    }
		
	public void BuyArmy(int id,int num) {
		// The unit price is in NpcDefine[id][24]. For a price of 50 and num 3, cost is 150. Money
		// is taken without a balance check here.
		int cost = NpcDefine[id][24] * num;

		sm.DecMoney(cost);
		sm.AddArmyUnit(id, num);

		CntBuyArmy++;
		CntBuyArmyCnt += num;

	}

    public static int buyID;
    public static int buyVar;
    public static int AutoUnLock;
    static public boolean buying;

    public void BuyIsDone() {
    	int itemNnm = 10;
    	int addscore = 0;
    	switch (buyID) {
  		case 1:
			SaveHead.fGame[2] = 1;
			sm.MoveMan(sm.Man[404], 0, 1, 1);
			GG.TipString("正版已激活！");
			addscore = 6;
			break;
  		case 2:
			sm.AddMoney(5000);
			GG.TipString("已经收到金钱5000！");
			addscore = 4;
			break;
  		case 3:
			sm.LevUpMan(sm.Man[buyVar]);
			addscore = 1;
			break;
		case 4:
			AutoUnLock = 1;
			GG.TipString("自动开锁模式启动！");
			addscore = 8;
			break;
		case 5:
			sm.Package.AddItem(buyVar, itemNnm);
			GG.TipString("背包中已加入" +itemNnm + "个"+ GTCGame.ItemName[buyVar]);
			addscore = 2;
			break;
		case 6:
			itemNnm=60;
			sm.Package.AddItem(buyVar, itemNnm);
			GG.TipString("背包中已加入"+itemNnm + "个"+ GTCGame.ItemName[buyVar]);
			addscore = 10;
			break;
		case 7:
			itemNnm=140;
			sm.Package.AddItem(buyVar, itemNnm);
			GG.TipString("背包中已加入"+itemNnm + "个"+ GTCGame.ItemName[buyVar]);
			addscore = 20;
			break;
		case 8:
			// Adds itemNnm (still 10) of each item id 1 to 7, the seven materials named in the
			// tip.
			for (int i = 1; i < 8; i++) {
				sm.Package.AddItem(i, itemNnm);
			}
			GG.TipString("得到木材，皮革，铁块，银块，金块，玄铁，树藤各"+itemNnm + "个");
			addscore = 5;
			break;
		case 9:
			sm.GetRandomArm(1);
			addscore = 3;
			break;
		case 10:
			sm.GetRandomArm(5);
			addscore = 15;
			break;
		case 11:
			sm.GetRandomArm(10);
			addscore = 30;
			break;
		case 99:
			SaveHead.fSpec[2] = 0;
			sm.GoHome();		
			break;
		}
		// Every known buyID adds its score to fGame[1]. Case 99 and unknown ids add 0, but they
		// still save and clear the purchase state.
		SaveHead.fGame[1]+=addscore;
		gmSave(2);// save now
    	// Reset only after the save, so the purchase is stored before buyID and buying are
    	// cleared.
    	buyID = 0;
    	buying = false;
    }
    
    public void CheckAchm()
    {
    	// Returns while a tip effect is showing, so only one achievement tip plays at a time. The
    	// else-if chain grants at most one award per call. With CntWarWin at 1000 and neither flag
    	// set, the 100-win award fires first and the 1000-win one waits for a later call.
    	if(TipEffId>0) return;
    	
    	if(CntWarWin>=100&&SaveHead.fAchm[1]==0){
    		SaveHead.fAchm[1]=1;
    		TipEffect(2,1);
    	}
    	else if(CntWarWin>=1000&&SaveHead.fAchm[2]==0){
    		SaveHead.fAchm[2]=1;
    		TipEffect(2,2);
    	}
    	else if(CntWarLost>=300&&SaveHead.fAchm[3]==0){
    		SaveHead.fAchm[3]=1;
    		TipEffect(2,3);
    	}
    	else if(CntKillDR>=1000&&SaveHead.fAchm[4]==0){
    		SaveHead.fAchm[4]=1;
    		TipEffect(2,4);
    	}
    	else if(CntKillDR>=10000&&SaveHead.fAchm[5]==0){
    		SaveHead.fAchm[5]=1;
    		TipEffect(2,5);
    	}
    	else if(CntPKWin>=300&&SaveHead.fAchm[6]==0){
    		SaveHead.fAchm[6]=1;
    		TipEffect(2,6);
    	}
    }

	public void Create() {
		// An exception is only printed, and the steps after the failing one do not run.
		try {
	        inputPlayProcessor = new MyInputProcessor();
	        Gdx.input.setInputProcessor(inputPlayProcessor);

	        ImgSP=GG.readImgFormFile("/res/sp.png");
	        ImgCP=GG.readImgFormFile("/res/cp.png");

	        LoadGameData();

	        isExtAvailable = Gdx.files.isExternalStorageAvailable();

	        SetGameState((short) 1);
	        SaveHead = new GSaveFileHead();
	        gmLoadHead();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
