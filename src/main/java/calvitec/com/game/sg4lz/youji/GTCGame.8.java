package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GPopMenu;

class GTCGame {
	
	public static String strQuitMain = "你要退回到游戏标题画面吗?";
	public static String strExitMain = "是否退出游戏?";
	
	public static String strInitRoleValue = "请设定您的初始值";
	public static String strReset = "重设";
	public static String strStartGame = "开始游戏";
	
	public String strOffer;
	public String strNZ;
	
	public GTCUI ui;
	public GTMSence sm;	
	public GTGFishing FishGame;
	public GTGFruitMachine FMGame;
	public GTGUnLock LockGame;
	
	public static int KeyU = 0;
	public static int KeyD = 0;
	public static int KeyL = 0;
	public static int KeyR = 0;
	
	public static int[][] SenceDefine;
	public static String[] SenceName;
	public static String[] NpcName;
	public static String[] PowerName;
	
	public static short GameState;
	
	public static int ShowSave;
	
	/**
	 * In the movement states 15 and 16, a touch on a direction button sets that flag and clears
	 * the other three, so at most one direction is held at a time. A touch outside all four leaves
	 * the flags as they were.
	 */
	public void DoPointMove(int x, int y){
		if((GameState == 15)||(GameState == 16)){
			if (BtnUP.IsClick(x, y)){
				KeyD = 0;KeyL = 0;KeyR = 0;	KeyU = 1;
			}else if (BtnDN.IsClick(x, y)){
				KeyU = 0;KeyL = 0;KeyR = 0;	KeyD = 1;
			}else if (BtnLF.IsClick(x, y)){
				KeyU = 0;KeyD = 0;KeyR = 0;	KeyL = 1;
			}else if (BtnRT.IsClick(x, y)){
				KeyU = 0;KeyD = 0;KeyL = 0;	KeyR = 1;
			}
		}
		// In map state 17, the map offset is the drag start minus the current pointer. For
		// example, start 300 and pointer 250 give MapDX 50.
		if(GameState == 17){
			MapDX = StaX - PX;
			MapDY = StaY - PY;
		}
	}
	
	/**
	 * Each tutorial state advances its own TechF slot by one per accepted touch and stops at that
	 * slot's cap: 3, 2, 2, 1 and 1. Nothing happens while TechShow is 0 or in any other state.
	 */
	public void DoPointTech(int x, int y){
		if(TechShow == 0) return;
		switch(GameState){
		case 27:
			if((TechF[1]<3)&&chkPntTech(x, y))	TechF[1]++;
			break;
		case 51:
			if((TechF[2]<2)&&chkPntTech(x, y))	TechF[2]++;
			break;
		case 60:
			if((TechF[3]<2)&&chkPntTech(x, y))	TechF[3]++;
			break;
		case 63:
			if((TechF[4]<1)&&chkPntTech(x, y))	TechF[4]++;
			break;
		case 72:
			if((TechF[5]<1)&&chkPntTech(x, y))	TechF[5]++;
			break;
		}
	}
	
	//	返回0表示开始执行内政，其它值表示未能执行
	public int DoPolitic(int city, int item){
		int ret = 4;
		// Column 4 holds the governor's index into sm.Man, and 0 means no governor.
		if(city < 0){
			GG.TipString("还未选中城市！");
			ret = 1;
		}else if(SenceDefine[city][4] == 0){
			GG.TipString("需要任命太守才能执行内政");
			ret = 2;
		}else if(sm.GetMoney() < 1000){
			GG.TipString("金钱不足1000，无法进行内政");
			ret = 3;
		}else if(SenceDefine[city][24] > 0){
			GG.TipString("内政执行中！");
		}else if(SenceDefine[city][item] > 99){
			GG.TipString("此内政项目已经升到顶级！");
			ret = 5;
		}else{
			//	记录执行中的内政项目
			SenceDefine[city][24] = item;
			SenceDefine[city][25] = 0;
			// The task length grows with the current level. For example, level 40 gives 40/4 + 30
			// = 40, and level 0 gives 30.
			SenceDefine[city][26] = SenceDefine[city][item]/4 + 30;
			GTMMan man = sm.Man[SenceDefine[city][4]];
			// Column 27 takes a fifth of the governor stat that matches the item. For any other
			// item it keeps its earlier value.
			if((item == 7)||(item == 10))
				SenceDefine[city][27] = man.Data[20]/5;
			if((item == 8)||(item == 9))
				SenceDefine[city][27] = man.Data[21]/5;
			if(item == 12)
				SenceDefine[city][27] = man.Data[22]/5;
			// The money is taken only after the task is recorded. The earlier check guarantees at
			// least the 1000 deducted here.
			sm.DecMoney(1000);
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * Only the war-hero screen reacts, and only when the pointer is on the left half. Direction 0
	 * moves the selection forward and 1 moves it back, clamped to 0 through count-1. With a count
	 * of 0, the position stays put.
	 */
	public void DragPoint(int dir){
		switch(GameState){
		case 27:
			if(PX <= GG.scWidth/2){
				int pos = sm.WarHeroCnt[0][2];
				if(dir == 0){
					if(pos < sm.WarHeroCnt[0][0]-1)	pos++;
				}else if((dir == 1)&&(pos > 0)){
					pos--;
				}
				sm.WarHeroCnt[0][2] = pos;
			}
			break;
		}
	}
	
	public static int StaX;
	public static int StaY;
	public static int SelMan;
	public static int SelManWay;
	public static int TechShow;			//	是否显示技法
	public static byte[] TechF;
	public static int PX;
	public static int PY;
	public static GActor BtnUP;	//	操纵按钮
	public static GActor BtnDN;
	public static GActor BtnLF;
	public static GActor BtnRT;
	public static GActor BtnOK;
	public static GActor BtnRole;
	public static GHanziInput HzInput;
	
	public static Texture[] ImgGameBg;
	public static Texture ImgShop1;
	public static Texture ImgShop2;
	public static GActor ActorShop1;
	public static GActor ActorShop2;
	
	public int MapDX = 0;
	public int MapDY = 0;
	
	public GPopMenu PopSmall;
	
	/**
	 * Exactly one screen is drawn for the current GameState. The tip, effect, tutorial and
	 * save-icon overlays after the switch are drawn in every state.
	 */
	public void Draw(){
		GG.batch.begin();
		GG.CleanScreen(0);
		try{
			switch (GameState){
			case 1:
				paintLogo();
				break;
			case 2:
				paintTitle();
				break;
			case 3:
				DrawUiQuestion("可立即获得金钱5000，只需4元，需要购买吗？");
				break;
			case 4:
				DrawUiQuestion("当前武将立刻获得升级（得到1个属性点和1个天赋点），只需1元，需要购买吗？");
				break;
			case 5:
				DrawUiInfo(GTS.strQuitForApp);
				break;
			case 6:
				GG.DrawBG();
				paintGameSaveFile();
				break;
			case 7:
				GG.DrawBG();
				paintGameSaveFile();
				DrawUiQuestion("游戏进度将丢失！你确定要删除此进度吗？");
				break;
			case 8:
				DrawUiInfo("游戏需要更新内容，请打开网络连接，重新进入游戏！");
				break;
			case 9:
				GG.DrawBG();
				HzInput.Draw(ui);
				break;
			case 10:
				GG.DrawBG();	
				DrawNewHero(SelMan);
				break;
			case 11:
				sm.War.DrawWar();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawWarResult();
				break;
			case 12:	
				sm.Draw();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawMainMenu();
				break;
			case 13:
				DrawUiQuestion(strExitMain);
				break;
			case 14:	
				GG.DrawBG();
				DrawPoliticSelHero();
				break;
			// The HUD and the control buttons are hidden while a script runs. Each bar is drawn
			// first as a full 100/100 background, then the current/max values are drawn over it.
			case 15:	
				sm.Draw();
				if(!sm.Script.IsRun()){
					BtnRole.draw(GG.batch, 0, 0);
					GG.DrawBar(80, 50,100,100,0);
					GG.DrawBar(80, 50, sm.Role.Data[34], sm.Role.Data[44], 2);
					GG.DrawBar(80, 50+17,100,100,0);
					GG.DrawBar(80, 50+17, sm.Role.Data[35], sm.Role.Data[45], 1);
					ActorShop1.draw(GG.batch,0, 0);
					ActorShop2.draw(GG.batch,0, 0);
					BtnUP.draw(GG.batch,0, 0);
					BtnDN.draw(GG.batch,0, 0);
					BtnLF.draw(GG.batch,0, 0);
					BtnRT.draw(GG.batch,0, 0);
					BtnOK.draw(GG.batch,0, 0);
					GG.DrawMsgStr();
				}					
				break;
			case 16:	
				if(sm.War!=null){
					sm.War.DrawWar();
					// When zoomed in, this break leaves the switch early, so the war pad and
					// buttons are skipped. The common overlays are still drawn.
					if(GTP.Zoom > 1.0f) break;
					sm.War.DrawWarPad(ui);
					if(!sm.War.AutoPlay){
						BtnUP.draw(GG.batch,0, 0);
						BtnDN.draw(GG.batch,0, 0);
						BtnLF.draw(GG.batch,0, 0);
						BtnRT.draw(GG.batch,0, 0);
						BtnOK.draw(GG.batch,0, 0);						
					}
				}
				break;	
			case 17:	
				DrawMap();
				break;
			case 18:
				GG.DrawBG();
				DrawWordInput();
				break;
			case 20:
				GG.DrawBG();
				LockGame.Draw(ui);
				break;	
			case 21:
				GG.DrawBG();
				if(FMGame.Type==1){
					GG.DrawView(ImgGameBg[1], 0, 0, GG.scWidth, GG.scHeight);
					GG.strTemp = "采到的素材可以用来制作药物和装备！";
				}else if(FMGame.Type==2){
					GG.DrawView(ImgGameBg[0], 0, 0, GG.scWidth, GG.scHeight);
					GG.strTemp = "采到的物品可以用制作武器和装备！";
				}else if(FMGame.Type==3){
					GG.strTemp = "";
				}
				FMGame.Draw(ui);
				break;
			case 22:
				GG.DrawBG();
				DrawTrade();
				break;
			case 23:					
				sm.War.DrawWar();	
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawUiQuestion("发起全军突击后将打乱阵形，并且不能再发布命令，你确定吗？");
				break;
			case 24:
				GG.DrawBG();
				sm.InNum.Draw(ui);
				break;
			case 25:
				sm.Draw();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case 26:
				GG.DrawBG();
				DrawWeaponLevup();
				break;
			case 27:
				GG.DrawBG();
				DrawWarHero();
				break;
			case 28:
				DrawUiInfo("你战败了，身负重伤的你回到了家里");
				break;
			case 29:
				GG.DrawBG();
				DrawInitRoleValue();
				break;
			case 30:
				// NpcDlgType 4, 3 and 2 pick their own dialog animation, and any other value falls
				// back to action 18.
				sm.Draw();
				if(sm.NpcDlgType ==4)	
					ui.animUiLev[0].StartAction(24);
				else if(sm.NpcDlgType ==3)	
					ui.animUiLev[0].StartAction(19);
				else if(sm.NpcDlgType ==2)			
					ui.animUiLev[0].StartAction(25);
				else ui.animUiLev[0].StartAction(18);
				ui.animUiLev[0].SetXY(GG.scWidth/2, GG.scHeight/2);
				ui.animUiLev[0].draw(GG.batch, 0, 0);
				break;
			case 31:
				DrawUiQuestion(strOffer);
				break;		
			case 32:
				sm.Draw();
				ui.animUiLev[0].StartAction(35);
				ui.animUiLev[0].SetXY(GG.scWidth/2, GG.scHeight/2);
				ui.animUiLev[0].draw(GG.batch, 0, 0);
				break;
			case 33:
				DrawUiQuestion("调查非己方势力的城市，需要花费金钱90，要进行调查吗？");
				break;
			case 34:
				GG.DrawBG();
				DrawCityInfo();
				break;
			case 35:
				GG.DrawImage(ImgShop1, 0, 0);
				break;
			case 37:
				GG.DrawImage(ImgShop2, 0, 0);
				break;	
			case 39:
				FishGame.Draw();
				break;
			case 40:
				sm.Draw();
				DrawUiInfo(GG.strTemp);
				break;
			case 42:
				DrawUiInfo("战败的你回到家中，伤势痊愈后，你又开始了征程！");
				break;
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
				DrawUiQuestion(strNZ);
				break;
			case 51:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				break;
			case 52:
				GG.DrawBG();
				DrawNpcDlg(sm.EvtNpcSid);
				break;
			case 53:
				GG.DrawBG();
				DrawMenuInfoFormation(SelMan);
				break;
			case 54:
				GG.DrawBG();
				DrawMenuInfoArmy(SelMan);
				break;
			case 55:
				sm.Draw();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case 56:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				DrawUiQuestion("确定升级这个属性吗？");
				break;	
			case 57:
				GG.DrawBG();
				DrawPolitic();
				break;
			case 58:
				GG.DrawBG();
				DrawDiplomacy();
				break;
			case 59:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				DrawUiQuestion("你确定要解散此人吗？");
				break;
			case 60:
				GG.DrawBG();
				DrawMenuSkill();
				break;	
			case 61:
				GG.DrawBG();
				DrawMenuSkill();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case 62:
				GG.DrawBG();
				DrawMenuSkill();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;	
			case 63:
				GG.DrawBG();
				DrawMenuItem();
				break;
			case 64:
				GG.DrawBG();
				DrawMenuItem();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case 65:
				GG.DrawBG();
				DrawMenuItem();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;	
			case 66:
				GG.DrawBG();
				DrawMenuItem();
				DrawUiQuestion("确定出售该物品吗？");
				break;	
			case 67:
				GG.DrawBG();
				DrawMenuItem();
				DrawUiQuestion("确定出售该物品吗？");
				break;	
			case 68:
				GG.DrawBG();
				DrawMenuMiss();
				break;	
			case 69:
				GG.DrawBG();
				DrawMenuAchm();
				break;	
			case 70:
				GG.DrawBG();
				DrawMenuSystem();
				break;	
			case 71:
				GG.DrawBG();
				DrawUiQuestion(strQuitMain);
				break;
			case 72:
				GG.DrawBG(); 
				DrawMenuArmy(SelMan);
				break;	
			case 73:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawSelectItemView();
				break;
			case 74:
				GG.DrawBG();
				DrawSelEquipView();
				break;
			case 75:
				GG.DrawBG();
				DrawWeaponLevup();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				DrawSelectItemView();
				break;
			case 76:
				GG.DrawBG();
				DrawGiftItem();
				break;
			case 77:
				GG.DrawBG();
				DrawMenuInfo(SelMan, SelManWay);
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case 82:
				GG.DrawBG();
				DrawMenuItem();
				GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
				PopSmall.draw(GG.batch);
				break;
			case 78:
				GG.DrawBG();
				DrawWarOverHero();
				break;
			case 79:
				GG.DrawBG();
				DrawMakeWeap();
				break;
			case 80:
				GG.DrawBG();
				DrawMakeMedic();
				break;
			case 81:
				GG.DrawBG();
				DrawMakeMedic();
				DrawSelectItemView();
				break;	
			}
			drawGetItemEff();
			GG.DrawTipStr();
			GG.DrawTipNum();
			drawTipEffect();
			DrawTech();
			// The save icon blinks: it shows on 4 of every 6 frames while ShowSave counts down to
			// 0. For example, 12 frames give 8 visible frames.
			if(ShowSave>0){
				if((ShowSave%6)<4)
					GG.DrawRegion(GG.ImgUtils, 362, 300, 40, 40, GG.scWidth/2, 20);
				ShowSave--;	
			}
			GG.batch.end();
		}catch(Exception exception){
			exception.printStackTrace();
		}		
	}

	public void DrawCityInfo(){
		ui.animUiLev[0].StartAction(36);
		ui.animUiLev[0].SetXY(GG.scWidth/2, GG.scHeight/2);
		// The text and number positions come from the same UI entry, 36, as the animation started
		// above. Rows 1 through 9 line up with the fields drawn below.
		int[][] showArea = ui.uiInfo[36].ShowArea;
		ui.animUiLev[0].draw(GG.batch, 0, 0);
		
		GG.DrawStr(SenceName[sm.CityObj], showArea[1][0], showArea[1][1]);
		GG.DrawStr(PowerName[SenceDefine[sm.CityObj][2]], showArea[2][0], showArea[2][1]);
		GG.DrawStr(NpcName[SenceDefine[sm.CityObj][4]], showArea[3][0], showArea[3][1]);
		
		GG.DrawNumber(0, showArea[4][0], showArea[4][1], SenceDefine[sm.CityObj][7], 0);
		GG.DrawNumber(0, showArea[5][0], showArea[5][1], SenceDefine[sm.CityObj][8], 0);
		GG.DrawNumber(0, showArea[6][0], showArea[6][1], SenceDefine[sm.CityObj][9], 0);
		GG.DrawNumber(0, showArea[7][0], showArea[7][1], SenceDefine[sm.CityObj][10], 0);
		GG.DrawNumber(0, showArea[8][0], showArea[8][1], SenceDefine[sm.CityObj][12], 0);
		GG.DrawTwoNumber(showArea[9][0], showArea[9][1], SenceDefine[sm.CityObj][28], SenceDefine[sm.CityObj][29]);
	}
	
	/**
	 * The 240x320 panel is centred on the screen. For example, an 800x480 screen gives sumX 280
	 * and sumY 80. The reset box fits two glyphs plus 4 pixels, and the start text is
	 * right-aligned for four glyphs.
	 */
	public void DrawInitRoleValue(){
		int sumCx = 240;
		int sumCy = 320;
		int sumX = ( GG.scWidth - sumCx ) / 2;
		int  sumY = ( GG.scHeight - sumCy ) / 2;
		GG.DrawView(sumX, sumY, sumCx, sumCy);
		GG.DrawStr(strInitRoleValue, sumX+10, sumY+10, 5);
		GG.DrawStr(strReset,sumX+100,sumY+240);
		GG.DrawSelBox(sumX+100,sumY+240,GG.FontWidth*2+4,GG.FontHeight + 4);
		GG.DrawStr(strStartGame, sumX+sumCx-GG.FontWidth*4-4,sumY+sumCy-GG.FontHeight-4,1);
	}

	public void DrawMainMenu(){
		ui.animUiLev[1].StartAction(17);
		ui.animUiLev[1].SetXY(GG.scWidth/2, GG.scHeight/2);
		// RunAction advances this layer-1 animation once per frame while the main menu is shown.
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);		
	}
}
