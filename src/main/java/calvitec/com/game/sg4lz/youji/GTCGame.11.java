package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;
import calvitec.sdk.GPopMenu;
import java.text.SimpleDateFormat;
import java.util.Date;

class GTCGame {
	public static int SelMan;
	
	public  static GHanziInput HzInput;

	public  static String strTail=".flt";
	public  static int CntPlay;
	public  static int CntSave;
	public  static int SaveInd=0;
	public  static String[]SaveFileTime=new String[]{" "," "," "," "};
	public static GSaveFileHead SaveHead;
	public static int[][] ItemDef;
	public static String[]ItemName;
	public static String[]ItemNote;
	public static int[][] PowerDef;
	public static String[]PowerName;
	public static int[][] SenceDefine;
	public static String[]SenceName;
	public static int[][] NpcDefine;
	public static String[]NpcName;
	
	public static GActor[] NpcFace;
	public static GActor[] ImgItemIcon;
	public static GActor[] ImgIk;
	public static String strUnlockFail="开锁失败！";
	public static String strUnlockOne="打开一把锁";
	public static String strUnlockSuccess="开锁成功";
	public static String strGet="得到";
	public static String strG="个";
	
	public  static GActor[] ImgItem;
	public  static GActor Light;
	public  static int tickcnt=0;
	public  static GTP gtp;
	public  static GMusicGdx snd;
	public  static int WarFlg=0;
	public  static int menuIND=0;
	public  static byte[] TechFlag;
	public  static int buyID;
	public  static String[] SpecUseName;
	public  static String[] ConditionName;
	
	public GTGFruitMachine FMGame;
	public GTGFishing FishGame;
	public GTGUnLock LockGame;
	public GPopMenu PopS;
	public GPopMenu PopSkill;
	public GPopMenu PopSmall;
	public GActor TechFinger;
	public GParticle Weather;
	public int PntDK=0;
	public int ListHeroCnt=0;
	public String[] ItemNoteDetails=new String[15];
	public String[] ItemNoteDetails2=new String[15];
	public int ItemNoteCol=1;
	public int ItemNoteCol2=1;
	public int MapX=0;
	public int MapY=0;
	public int MapDX=0;
	public int MapDY=0;
	
	/**
	 * Fills ItemNoteDetails for the item record D and picks its text color in ItemNoteCol. All 15
	 * rows are cleared first, so an empty slot (D null or D[0]==0) leaves every row null and the
	 * color at 1.
	 */
	public void GetItemNote(int[] D){
		int iWei,ID,Pk;
		ItemNoteCol=1;
		for(int i=0;i<ItemNoteDetails.length;i++)ItemNoteDetails[i]=null;
		if(D==null || D[0]==0)return;
		
		iWei=D[0];
		ID=D[1];
		ItemNoteDetails[0]=ItemName[iWei];
		ItemNoteDetails[1]=ItemNote[iWei];
		// In state 22 the full price D[5] is shown. Elsewhere it is a quarter, matching ItemSale:
		// D[5]=100 shows 25.
		if(GameState==22)
			ItemNoteDetails[2]="售价"+String.valueOf(D[5]);
		else ItemNoteDetails[2]="售价"+String.valueOf(D[5]/4);
		if(D[14]>0)ItemNoteDetails[3]=SpecUseName[D[14]]+"+"+String.valueOf(D[15]);
		else ItemNoteDetails[3]="";
		if(D[1]==15)ItemNoteDetails[12]="3颗合成高一级";
		if(ID>=30 && ID<=50){
			ItemNoteDetails[4]="评分:"+String.valueOf(GetItemPoint(D));
			ItemNoteDetails[5]="品质:"+String.valueOf(D[3]);
			if(D[23]>0)ItemNoteDetails[6]="孔数:"+String.valueOf(D[23]);
			else ItemNoteDetails[6]="";
			if(D[16]>0){
				if(D[17]>0)
					ItemNoteDetails[7]=SpecUseName[D[16]]+"+"+String.valueOf(D[17]);
				else ItemNoteDetails[7]=SpecUseName[D[16]];
			}else ItemNoteDetails[7]=" ";
			// Stat lines pack upward from row 8, and unused rows up to 12 are padded with " ". All
			// five stats present fill rows 8 to 12 exactly.
			Pk=8;
			if(D[31]>0){ItemNoteDetails[Pk]="攻击+"+String.valueOf(D[31]);Pk++;}
			if(D[32]>0){ItemNoteDetails[Pk]="防御+"+String.valueOf(D[32]);Pk++;}
			if(D[30]>0){ItemNoteDetails[Pk]="暴击+"+String.valueOf(D[30]);Pk++;}
			if(D[33]>0){ItemNoteDetails[Pk]="法攻+"+String.valueOf(D[33]);Pk++;}
			if(D[34]>0){ItemNoteDetails[Pk]="法防+"+String.valueOf(D[34]);Pk++;}
			for(;Pk<13;Pk++)ItemNoteDetails[Pk]=" ";
			
			if(D[20]>0)ItemNoteDetails[13]="需"+ConditionName[D[20]]+String.valueOf(D[21]);
			// Quality maps to a color index: 2→3, 3→4, 4→6, 5→5, anything else 1.
			if(D[3]==2)ItemNoteCol=3;
			else if(D[3]==3)ItemNoteCol=4;
			else if(D[3]==4)ItemNoteCol=6;
			else if(D[3]==5)ItemNoteCol=5;
			else  ItemNoteCol=1;
			
			return;
		}
	}
	
	/**
	 * Same layout as GetItemNote, for a second record shown beside the first. The price here is
	 * always the quarter price.
	 */
	public void GetItemNote2(int[] D){
		int iWei,ID,Pk;
		ItemNoteCol2=1;
		for(int i=0;i<ItemNoteDetails2.length;i++)ItemNoteDetails2[i]=null;
		if(D==null || D[0]==0)return;
		
		iWei=D[0];
		ID=D[1];
		ItemNoteDetails2[0]=ItemName[iWei];
		ItemNoteDetails2[1]=ItemNote[iWei];
		ItemNoteDetails2[2]="售价"+String.valueOf(D[5]/4);
		ItemNoteDetails2[3]=SpecUseName[D[14]]+"+"+String.valueOf(D[15]);
		if(D[1]==15)ItemNoteDetails2[12]="3颗合成高一级";
		if(ID>=30 && ID<=50){
			ItemNoteDetails2[4]="评分:"+String.valueOf(GetItemPoint(D));
			ItemNoteDetails2[5]="品质:"+String.valueOf(D[3]);
			if(D[23]>0)ItemNoteDetails2[6]="孔数:"+String.valueOf(D[23]);
			else ItemNoteDetails2[6]="";
			if(D[16]>0){
				if(D[17]>0)
					ItemNoteDetails2[7]=SpecUseName[D[16]]+"+"+String.valueOf(D[17]);
				else ItemNoteDetails2[7]=SpecUseName[D[16]];
			}else ItemNoteDetails2[7]=" ";
			Pk=8;
			if(D[31]>0){ItemNoteDetails2[Pk]="攻击+"+String.valueOf(D[31]);Pk++;}
			if(D[32]>0){ItemNoteDetails2[Pk]="防御+"+String.valueOf(D[32]);Pk++;}
			if(D[30]>0){ItemNoteDetails2[Pk]="暴击+"+String.valueOf(D[30]);Pk++;}
			if(D[33]>0){ItemNoteDetails2[Pk]="法攻+"+String.valueOf(D[33]);Pk++;}
			if(D[34]>0){ItemNoteDetails2[Pk]="法防+"+String.valueOf(D[34]);Pk++;}
			for(;Pk<13;Pk++)ItemNoteDetails2[Pk]=" ";
			
			if(D[20]>0)ItemNoteDetails2[13]="需"+ConditionName[D[20]]+String.valueOf(D[21]);
			if(D[3]==2)ItemNoteCol2=3;
			else if(D[3]==3)ItemNoteCol2=4;
			else if(D[3]==4)ItemNoteCol2=6;
			else if(D[3]==5)ItemNoteCol2=5;
			else  ItemNoteCol2=1;
			
			return;
		}
	}
	
	/**
	 * Score is the price plus half the price per quality level, plus the ItemDef price of each
	 * item in slots 24 to 27. Price 100 at quality 3 gives 100+50*3=250. The halving truncates
	 * first, so price 5 at quality 3 gives 5+2*3=11.
	 */
	public int GetItemPoint(int[] Dat){
		int Ret=0;
		Ret=Dat[5]+Dat[5]/2*Dat[3];
		if(Dat[24]>0)Ret+=(ItemDef[Dat[24]][5]);
		if(Dat[25]>0)Ret+=(ItemDef[Dat[25]][5]);
		if(Dat[26]>0)Ret+=(ItemDef[Dat[26]][5]);
		if(Dat[27]>0)Ret+=(ItemDef[Dat[27]][5]);
		return Ret;
	}
	
	/**
	 * Counts first and then fills, so both arrays are sized exactly. Returns 1 and leaves the
	 * previous arrays untouched when the force owns no city. Index 0 is never listed.
	 */
	public int GetOwnCity(int ForceId){
		int i, Cnt;
		Cnt = 0;
		for (i = 1; i < SenceDefine.length; i++) {
			if (SenceDefine[i][1] == 1)
				if (SenceDefine[i][2] == ForceId)
					Cnt++;
		}
		if (Cnt == 0)return 1;
		OwnCityName = new String[Cnt];
		OwnCityID = new int[Cnt];
		Cnt = 0;
		for (i = 1; i < SenceDefine.length; i++) {
			if (SenceDefine[i][1] == 1)
				if (SenceDefine[i][2] == ForceId) {
					OwnCityID[Cnt] = i;
					OwnCityName[Cnt] = SenceName[i];
					Cnt++;
				}
		}
		return 0;
	}	
	/**
	 * Lists the powers 1 to 15 whose PowerDef[i][4] is nonzero, leaving out self. Returns 1 with
	 * the old arrays kept when none qualify.
	 */
	public int GetPowerByDiplomacy (int self){
		int i,Cnt;
		Cnt=0;
		for(i=1;i<16;i++){
			if(PowerDef[i][4]==0)continue;
			if(i==self)continue;
			Cnt++;
		}
		if(Cnt==0)return 1;
		SelPowerName=new String[Cnt];
		SelPowerID=new int[Cnt];
		Cnt=0;
		for(i=1;i<16;i++){
			if(PowerDef[i][4]==0)continue;
			if(i==self)continue;
			SelPowerID[Cnt]=i;
			SelPowerName[Cnt]=PowerName[i];
			Cnt++;
		}		
		return 0;
	}	
	public static short GameState;
	public GTMSence sm;
	public static int SelArmyInd;
	public static int SelItemInd;
	
	public static int SelAchm;
	public static int SelItemType;
	public int[] ListHeroID;
	public String[] ListHeroName;
	
	public static int SelSkillType;
	public static int SelSkillID;
	
	public int[] OwnCityID;
	public String[] OwnCityName;
	public String[] SelPowerName;
	public int[] SelPowerID;
	
	public void ItemSale(int Ind){
		int All;
		All=sm.Package.GetItemPrice(Ind)/4;
		sm.AddMoney(All);
		sm.Package.DecItemByIndex(Ind, 1);
	}
	
	/**
	 * Faces are keyed by NpcDefine[id][23], so NPCs sharing that value share one loaded actor.
	 */
	public void LoadFace(int NpcDefID){
		if (NpcFace[NpcDefID] == null) {
			int Bid = NpcDefine[NpcDefID][23];
			if (NpcFace[Bid] == null) {
				NpcFace[Bid] = new GActor();
				NpcFace[Bid].CreateSpriteActor(("/res/" + String
						.valueOf(Bid) + strTail));
			}
			NpcFace[NpcDefID]=NpcFace[Bid];
		}
	}
	
	//InitType: 0 starts a new game, 1 resumes the given save slot
	public void InitGame(int InitType,int SaveInd0){
		Init3();
		if(InitType==0){
			Init();
			LoadGameData();
			tickcnt=0;
			sm=null;
			sm=new GTMSence(this);
			sm.InitRoleData(19);
			sm.CreateSence(72);
			sm.DoPreMonth();
			// A new game takes the next save number.
			CntSave++;
			SaveInd=CntSave;
			CntPlay++;
			HzInput=new GHanziInput();
			SelMan=19;
			sm.RandomSetRole(SelMan);
			SetFateNote(sm.Man[SelMan]);
			SetGameState((short)10);
		}
		if(InitType==1){
			tickcnt=0;
			Init();
			LoadGameData();
			sm=null;
			sm=new GTMSence(this);
			gmLoad(SaveInd0);
			sm.CreateSence(sm.SenceNow);
			sm.DoPreMonth();
			SetGameState((short)15);
			CntPlay++;
		}
		NetSend();
	}
	
	//reports the login to the server, or checks for an update when no server address is set
	public void NetSend(){
		// Login is reported only when ServerIP has at least 6 characters and IMSI at least 8. The
		// update check runs only when no server address is set.
		if(GTS.ServerIP!=null && GTS.ServerIP.length()>=6){
			if(GTS.IMSI!=null && GTS.IMSI.length()>=8){
				String Url=GTS.ServerIP+"bwlz_login.php?ims="+GTS.IMSI+"&sid=1"
						+"&yys="+String.valueOf(GTS.YYS)
						+"&ver="+String.valueOf(GTS.VersionNow)
						+"&zb="+String.valueOf(SaveHead.fSpec[2])
						+"&xf="+String.valueOf(SaveHead.fGame[1]);
				gtp.SendHttp(Url);
			}
		}else GTS.Manager.checkUpdate();
	}
	
	/**
	 * Runs the entry work for gscode and then stores it. For 2 and 15, a pending strQuitForApp
	 * sends the game to state 5 instead and the requested state is dropped.
	 */
	public void SetGameState(short gscode){
		switch(gscode){
		case 1:
			Init1();
			tickcnt=0;
			break;
		case 2:
			sm=null;
			tickcnt=0;
			menuIND=0;
			if(GTS.strQuitForApp!=null){
				GameState=5;
				return;
			}
			break;	
		case 15:
			if(GTS.strQuitForApp!=null){
				GameState=5;
				return;
			}
			break;	
		case 17:
			MapX=0;
			MapY=0;
			MapDX=0;
			MapDY=0;
			break;
		case 22:
			SelItemInd=-1;
			break;
		case 25:
			SetBuyArmy();
			break;		
        case 54:
        	SelArmyInd=-1;
			break;
		case 55:
			ListHeroCnt=sm.Role.PartnerCnt;
			SelMan=0;
			ListHeroID=new int[ListHeroCnt];
			ListHeroName=new String[ListHeroCnt];
			for(int i=0;i<ListHeroCnt;i++){
				ListHeroID[i]=sm.Role.Partner[i].Info[4];
				ListHeroName[i]=NpcName[ListHeroID[i]];
			}
			PopSmall.CreateContext(ListHeroName,ListHeroCnt);
			PopSmall.Pop();
			break;			
		case 60:
			PopSkill.Pop();
			SelSkillType=0;
			SelSkillID=1;
			break;			
		case 63:
		case 76:
			SelItemType=0;
			SelItemInd=-1;
			ClearItemNote();
			break;	
		case 68:
			PopS.Close();
			PopS.CreateContext(sm.GetMissNameList(),sm.MissCnt);
			PopS.Pop();
			break;
		case 69:
			SelAchm=0;	
			break;			
		default:
			break;
		}
		GameState=gscode;
	}

	
	public void SetSaveTimeStr(){
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy年MM月dd日HH:mm");
		Date timenow;
		// fHead[i][3] is read as milliseconds since the epoch. SaveFileTime holds 4 entries, so
		// fHead must not have more.
		for(int i=0;i<SaveHead.fHead.length;i++){
			timenow=new Date(SaveHead.fHead[i][3]);
			SaveFileTime[i]=sdf.format(timenow);
		}
	}
	
	public int GItemId;
	public int  GItemTime=0;
	public  void ShowGetItem(int IID){
		GItemId=IID;
		// The get-item effect lasts 40 calls to drawGetItemEff.
		GItemTime=40;
		snd.PlaySnd(32);
	}
	
	
	public void Update(){
		if(snd!=null)snd.Update();
		if(PntDK>0)PntDK--;
		try{
		switch(GameState){
		case 15:
			// A save written by a newer version stops play here. Only the head is saved and the
			// game moves to state 8.
			if(GTS.VersionNow<SaveHead.fSpec[1]){
				gmSaveHead();
				GameState=8;
				return;
			}
			if(SaveHead.fGame[2]==0)
			if(GTP.gts.ChkBuyRight()){
				buyID=1;
				BuyIsDone();
				return;
			}
			Weather.Update() ;
			sm.Update();		
			CheckAchm();
			break;
		case 16:
			sm.War.Update();
			// WarFlg 2 or 3 ends the battle. The result must be read before moving to state 11.
			if(WarFlg==2 || WarFlg==3){//战斗结束
				sm.War.GetWarResult();
				SetGameState((short)11);
			}
			break;
		case 20:
			// LockGame result 1 fails, 2 opens one lock, 3 opens all. Only 1 and 3 return to state
			// 15.
			switch(LockGame.Update()){
			case 1:
				GameState=15;
				GG.TipString(strUnlockFail);
				break;
			case 2:
				GG.TipString(strUnlockOne);
				break;
			case 3:
				GameState=15;
				GG.TipString(strUnlockSuccess);
				sm.ClearMan(sm.EvtNpcSid);
				TechFlag[7]=1;
				if(LockGame.ItemId>0){
					sm.Package.AddItem(LockGame.ItemId, LockGame.ItemCnt);
					ShowGetItem(LockGame.ItemId);
					GG.TipString(strGet+String.valueOf(LockGame.ItemCnt)+strG+ItemName[LockGame.ItemId]);
					sm.Role.SKBexp[5]++;
				}
				break;
			default:
				break;
			}
			break;
		case 21:
			if(FMGame.Update()==1){
				int R=FMGame.GetResult();
				if(R>0){
					if(FMGame.Type==1){
						// Tool 22 loses durability; a return of 1 means it broke.
						if(sm.Package.DecItemDurability(22, 1)==1)GG.MsgString("你的药锄损坏了！");
						sm.Package.AddItem(R, FMGame.RCnt);
						ShowGetItem(R);
						GG.TipString("得到"+String.valueOf(FMGame.RCnt)+"个"+ItemName[R]);
						sm.Role.SKBexp[1]++;
					}else if(FMGame.Type==2){
						if(sm.Package.DecItemDurability(23, 1)==1)GG.MsgString("你的镐损坏了！");
						sm.Package.AddItem(R, FMGame.RCnt);
						ShowGetItem(R);
						GG.TipString("得到"+String.valueOf(FMGame.RCnt)+"个"+ItemName[R]);
						sm.Role.SKBexp[2]++;
					}else if(FMGame.Type==3){
						int Lv=GG.GtsRandom(1,6);
						sm.Package.AddItem(sm.Package.NewAItem(R, Lv, 3));
						ShowGetItem(R);
						String Grade="";
						if(Lv==2)Grade="级【绿色】装备：";
						else if(Lv==3)Grade="级【蓝色】装备：";
						else if(Lv==4)Grade="级【紫色】装备：";
						else if(Lv==5)Grade="级【金色】装备：";
						GG.TipString("得到"+String.valueOf(Lv)+Grade+ItemName[R]);
					}
				}
				// Gathering types hand back to state 15 through SetGameState. Type 3 sets state 12
				// directly, so no entry work runs.
				if(FMGame.Type<3){
					sm.Man[sm.EvtNpcSid].Info[7]=1;
					sm.Man[sm.EvtNpcSid].npcAnimObj.StartAction(1);
					snd.SwitchBmg(SenceDefine[sm.SenceNow][13]);
					SetGameState((short)15);
					break;
				}
				if(FMGame.Type==3)GameState=12;
			}
			break;
		case 24:
			sm.InNum.Update();
			break;
		case 39:
			if(FishGame.Update()==1){
				// Result slots 3 to 8 map to items 13, 14, 16, 17, 18 and 19.
				if(FishGame.Result[3]>0)sm.Package.AddItem(13, FishGame.Result[3]);
				if(FishGame.Result[4]>0)sm.Package.AddItem(14, FishGame.Result[4]);
				if(FishGame.Result[5]>0)sm.Package.AddItem(16, FishGame.Result[5]);
				if(FishGame.Result[6]>0)sm.Package.AddItem(17, FishGame.Result[6]);
				if(FishGame.Result[7]>0)sm.Package.AddItem(18, FishGame.Result[7]);
				if(FishGame.Result[8]>0)sm.Package.AddItem(19, FishGame.Result[8]);
				sm.Role.SKBexp[3]++;
				SetGameState((short)15);
			}
			break;
		default:
			break;
		}
		if(TechFinger!=null)TechFinger.AnimRun();
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
	}

	public void drawGetItemEff(){
		if(GItemTime==0)return;
		GItemTime--;
		// Centering uses a 256 offset, which assumes a 512-pixel light sprite.
		Light.SetXY(GG.scWidth/2-256, GG.scHeight/2-256);
		Light.draw(GG.batch, 0 , 0);

		int X,Y;
		
		int icon;
		if(ImgItem[GItemId]==null){
			ImgItem[GItemId]=new GActor();
			ImgItem[GItemId].CreateSpriteActor("/res/itm"+String.valueOf(GItemId)+strTail);
		}
		// The icon is drawn square at its own width.
		icon = ImgItem[GItemId].W;
		X=(GG.scWidth-icon)/2;
		Y=(GG.scHeight-icon)/2;
		drawItem(GItemId,X,Y,icon,icon);
	}
	
	public void drawItem(int IID,int X,int Y,int W,int H){
		if(ImgItem[IID]==null){
			ImgItem[IID]=new GActor();
			ImgItem[IID].CreateSpriteActor("/res/itm"+String.valueOf(IID)+strTail);
		}
		ImgItem[IID].SetOriginXY(0, 0);
		ImgItem[IID].SetXY(X,Y);
		ImgItem[IID].SetSize(W, H);
		ImgItem[IID].draw(GG.batch);
	}
	
	public void drawItemIcon(int IID,int X,int Y){
		// Frame 1 is drawn 4 pixels up and left of the icon. The icon uses its own cache at a
		// fixed 48x48.
		ImgIk[1].SetOriginXY(0, 0);
		ImgIk[1].SetXY(X-4,Y-4);
		ImgIk[1].draw(GG.batch);
		
		if(ImgItemIcon[IID]==null){
			ImgItemIcon[IID]=new GActor();
			ImgItemIcon[IID].CreateSpriteActor("/res/itm"+String.valueOf(IID)+strTail);
		}
		ImgItemIcon[IID].SetOriginXY(0, 0);
		ImgItemIcon[IID].SetXY(X,Y);
		ImgItemIcon[IID].SetSize(48, 48);
		ImgItemIcon[IID].draw(GG.batch);
	}
	
}
