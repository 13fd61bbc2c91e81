package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GD;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;
import calvitec.sdk.GPopMenu;

class GTCGame
{	
	private String[] CanMakeMedicName;       //可以炼制的丹药名称
	private int[] CanMakeMedicID;            //可以炼制的丹药ID
	private int SelMakeMedic;                //选中炼制的丹药索引
	private int[] SelMakeMedicElmID = new int[3];     //选中炼制丹药的元素ID
	
	private String[] CanMakeWeapName;       //可以炼制的装备名称
	private int[] CanMakeWeapID;            //可以炼制的装备ID
	private int SelMakeWeap;                //选中炼制的装备索引

	private void LoadGameAnim()
	{		
		//NPC武将动画
		ImgNpcHD = new Texture[100];		
		ImgNpcBD = new Texture[100];
		ImgNpcXBD = new Texture[100];
		ImgNpcWP = new Texture[50];
		ImgNpcHR = new Texture[20];
		ImgNpcWS = new Texture[100];
				
		//动画对象
		AnimEff = new GAnim();
		AnimEff.LoadAnimImg(0, ImageGY);
		AnimEff.LoadAnimImg(1, ImageGY2);
		AnimEff.LoadAnimData("/man/EffAttack.anu");
		
		AnimEffNpc = new GAnim();
		AnimEffNpc.LoadAnimImg(0, ImageGY3);
		AnimEffNpc.LoadAnimData("/man/EffNpcWar.anu");
	}

	private void LoadGameData()
	{
		// Each table is loaded only once, so calling this again keeps tables edited at run time,
		// such as the known-recipe flags.
		if(NpcDefine == null)
		{
			NpcDefine = GD.CreateList("/db/NpcDef.dat");
			// Sized one more than the NPC rows.
			NpcCount = new int[NpcDefine.length+1];
		}
		if(SenceDefine == null)
		{
			SenceDefine = GD.CreateList("/db/SenceDef.dat");
		}
		if(SkillDefine == null)
		{
			SkillDefine = GD.CreateList("/db/SkillDef.dat");
		}
		if(PowerDef == null)
		{
			PowerDef = GD.CreateList("/db/PowerDef.dat");
		}
		if(ItemDef == null)
		{
			ItemDef = GD.CreateList("/db/ItemDef.dat");
			// The row width is taken from row 1; the item loops also start at row 1.
			ItemLen = ItemDef[1].length;
		}
	}

	private void LoadGameStr()
	{
		strHelp = GG.LoadStrFromFile("/sys/he.pp");
		
		strAbout = GG.LoadStrFromFile("/sys/ab.pp");
		
		// These loads fill the shared GG.strFile, so each Str2Array has to follow its own load
		// before the next file is read.
		GG.LoadStrFromFile("/db/item");
		ItemName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/itemnote");
		ItemNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/npc");
		NpcName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/skill");
		SkillName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/skillnote");
		SkillNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/sence");
		SenceName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/spec");
		SpecName = GG.Str2Array(GG.strFile);
				
		GG.LoadStrFromFile("/db/specnote");
		SpecNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/power");
		PowerName = GG.Str2Array(GG.strFile);
				
		GG.LoadStrFromFile("/db/tip");
		Tip = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/miss");
		MissName = GG.Str2Array(GG.strFile);
				
		GG.LoadStrFromFile("/db/missnote");
		MissNote = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/npchistory");
		NpcHistory = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/fmt");
		FmtName = GG.Str2Array(GG.strFile);
		
		GG.LoadStrFromFile("/db/fmtnote");
		FmtNote = GG.Str2Array(GG.strFile);
	}

	private void LoadPopMenu()
	{
		sprPopMenuUnit = new Sprite[7];		
		// Sprites 0 and 1 form the small unit pair, 2 and 3 the big pair; 4 to 6 are only used by
		// the static view menus.
		sprPopMenuUnit[0] = new Sprite(GTCUI.ImgUI2, 688, 463, 117, 40);
		sprPopMenuUnit[1] = new Sprite(GTCUI.ImgUI2, 688, 503, 117, 40);
		sprPopMenuUnit[2] = new Sprite(GTCUI.ImgUI2, 634, 630, 194, 61);
		sprPopMenuUnit[3] = new Sprite(GTCUI.ImgUI2, 828, 630, 194, 61);		
		
		sprPopMenuUnit[4] = new Sprite(GTCUI.ImgUI, 583, 873, 129, 40);
		sprPopMenuUnit[5] = new Sprite(GTCUI.ImgUI, 583, 913, 129, 40);
		sprPopMenuUnit[6] = new Sprite(GTCUI.ImgUI, 583, 953, 129, 40);		
		
		PopSmall = new GPopMenu();
		PopSmall.CreateUnitSprite(sprPopMenuUnit[0], sprPopMenuUnit[1]);
		
		PopSkill = new GPopMenu();
		PopSkill.CreateUnitSprite(sprPopMenuUnit[0], sprPopMenuUnit[1]);
		PopSkill.CreateContext(MenuSkill, 5);
				
		PopBig = new GPopMenu();
		PopBig.CreateUnitSprite(sprPopMenuUnit[2], sprPopMenuUnit[3]);
		
		PopS = new GPopMenu();
		PopS.CreateStaticViewMenu(sprPopMenuUnit[0], sprPopMenuUnit[1], sprPopMenuUnit[4], sprPopMenuUnit[5], sprPopMenuUnit[6], 6);
		
		PopHero = new GPopMenu();
		PopHero.CreateStaticViewMenu(sprPopMenuUnit[0], sprPopMenuUnit[1], sprPopMenuUnit[4], sprPopMenuUnit[5], sprPopMenuUnit[6], 6);
	}
	
	/**
	 * Returns 1 when a pill is made or a recipe is learned, 2 when research finds nothing, 3 when
	 * the package is full, 0 when materials are short.
	 */
	private int MakeMedic()
	{
		int ResultMake = 1;
		//先判断背包空间是否足够
		if(sm.Package.IsFull() == true)
    	{
			ResultMake = 3;
			return ResultMake;
    	}
		//选中的三味药材
		int ItemID_1 = SelMakeMedicElmID[0];
		int ItemID_2 = SelMakeMedicElmID[1];
		int ItemID_3 = SelMakeMedicElmID[2];
		//角色的炼丹经验等级
		int RoleLev = sm.GetSKBLev(sm.Role, 6);
		if(SelMakeMedic == 0)   //研究炼药方法
		{
			// Research spends all three selected materials and clears the slots before any check,
			// so they are gone even when no recipe matches.
			sm.Package.DecItem(ItemID_1, 1);
			SelMakeMedicElmID[0] = 0;
			sm.Package.DecItem(ItemID_2, 1);
			SelMakeMedicElmID[1] = 0;
			sm.Package.DecItem(ItemID_3, 1);
			SelMakeMedicElmID[2] = 0;
			if(ItemID_1 == 0 || ItemID_2 == 0 || ItemID_3 == 0)
			{
				ResultMake = 2;
				return ResultMake;
			}
			//在丹药配方中查找与三味药材匹配的配方
			for(int i=120; i < 130; i++)
			{
				//判断是否已经有该配方
				if(ItemDef[i][29] >0) continue;
				//判断经验是否够
				if(ItemDef[i][28] > RoleLev) continue;
				// The three ingredient columns 10, 18 and 19 are tried in all six orders, so the
				// order of the selected materials never matters.
				if((ItemDef[i][10] == ItemID_1 && ItemDef[i][18] == ItemID_2 && ItemDef[i][19] == ItemID_3) ||
					(ItemDef[i][10] == ItemID_1 && ItemDef[i][18] == ItemID_3 && ItemDef[i][19] == ItemID_2) ||
					(ItemDef[i][10] == ItemID_2 && ItemDef[i][18] == ItemID_1 && ItemDef[i][19] == ItemID_3) ||
					(ItemDef[i][10] == ItemID_2 && ItemDef[i][18] == ItemID_3 && ItemDef[i][19] == ItemID_1) ||
					(ItemDef[i][10] == ItemID_3 && ItemDef[i][18] == ItemID_2 && ItemDef[i][19] == ItemID_1) ||
					(ItemDef[i][10] == ItemID_3 && ItemDef[i][18] == ItemID_1 && ItemDef[i][19] == ItemID_2))
				{
					ItemDef[i][29] = 1;
					sm.Package.AddItem(i, 1);
					TipEffect(12, i);
					GG.TipString("新药已放入背包！");
					sm.Role.SKBexp[6]++;
					return ResultMake;
				}
			} 
			ResultMake = 2;
		}
		else 
		{
			// Index 0 of the makeable list is the research entry, so this branch always uses a
			// known recipe from index 1 onward.
			if(sm.Package.GetItemCnt(SelMakeMedicElmID[0]) >= 1 && 
			  sm.Package.GetItemCnt(SelMakeMedicElmID[1]) >= 1 &&
			  sm.Package.GetItemCnt(SelMakeMedicElmID[2]) >= 1) //药材足够
			{
				sm.Package.DecItem(SelMakeMedicElmID[0], 1);
				sm.Package.DecItem(SelMakeMedicElmID[1], 1);
				sm.Package.DecItem(SelMakeMedicElmID[2], 1);
				sm.Package.AddItem(CanMakeMedicID[SelMakeMedic], 1);
				TipEffect(13, CanMakeMedicID[SelMakeMedic]);
				sm.Role.SKBexp[6]++;
			}
			else
			{
				ResultMake = 0;
				return ResultMake;
			}
		}
		return ResultMake;
	}
	
	/**
	 * Returns 3 when the package is full, 0 when material or energy is short, 1 when an item is
	 * made.
	 */
	private int MakeWeapon()
	{
		int ResultMake = 3;
		if(!sm.Package.IsFull())
        {
			int ItemID = CanMakeWeapID[SelMakeWeap];
			// Column 10 is the material with column 11 as its count, and column 18 is the energy
			// item, of which one is used.
			int ItemMat = ItemDef[ItemID][10], ItemEnergy = ItemDef[ItemID][18], NeedMatCnt = ItemDef[ItemID][11];
			int HasMatCnt = sm.Package.GetItemCnt(ItemMat), HasEnergyCnt = sm.Package.GetItemCnt(ItemEnergy);
			
			if(HasMatCnt >= NeedMatCnt && HasEnergyCnt >= 1)
	        {
		        int SkillAutSkInd = sm.GetSKBLev(sm.Role, 7);				
				sm.Package.DecItem(ItemMat, NeedMatCnt);
				sm.Package.DecItem(ItemEnergy, 1);
				// Skill level 7 picks the random ranges for the new item; level 0 and anything
				// above 5 fall to the default, the lowest ranges.
				switch(SkillAutSkInd)
				{
				case 1:													
						sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 3), GG.GtsRandom(2)));					
					break;
				case 2:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 3), GG.GtsRandom(4)));					
					break;
				case 3:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 4), GG.GtsRandom(4)));					
					break;
				case 4:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 5), GG.GtsRandom(4)));					
					break;
				case 5:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 6), GG.GtsRandom(5)));					
					break;
				default:
					sm.Package.AddItem(sm.Package.NewAItem(ItemID, GG.GtsRandom(1, 2), GG.GtsRandom(2)));
					break;
				}
				sm.Role.SKBexp[7]++;
				TipEffect(14, ItemID);
				ResultMake = 1;
				return ResultMake;
	        }
			else
	        {
				ResultMake = 0;
				return ResultMake;
	        }
        }
		return ResultMake;
	}
	
	private void PointEquip(int ModInd)
	{
		// An empty slot, with 0 in column 0, gets the two-entry menu; a filled slot gets the
		// three-entry menu.
		if(sm.Man[SelMan].EquipItem.Data[ModInd][0] == 0)
		{
			SelEquipInd = ModInd;
			PopSmall.CreateContext(MenuEquip2, 2);
		}
		else
		{
			SelEquipInd = ModInd;
			PopSmall.CreateContext(MenuEquip3, 3);
		}
		PopSmall.Pop();
		SetGameState((short) 77);
	}

	public static String[] MenuSkill;

	public static String[] MenuEquip2;
	public static String[] MenuEquip3;
	
	public static int SelEquipInd;  //武将装备选中的位置
	
	private void SelCanMakeMedic()
	{
		// One slot is added for the research entry at index 0; its ID stays 0, which MakeMedic
		// reads as research.
		int Cnt = 0;
        for(int i=1;i<ItemDef.length;i++)
        {
        	if(ItemDef[i][29] > 0 && ItemDef[i][1] == 23)
        	{
        		Cnt++;
        	}
        }
        Cnt += 1;
        CanMakeMedicName = new String[Cnt];
        CanMakeMedicID = new int[Cnt];
        CanMakeMedicName[0] = "研究";
        if(Cnt > 1)
        {
        	int MI = 1;
        	for(int i=1;i<ItemDef.length;i++)
            {
            	if(ItemDef[i][29] >= 1 && ItemDef[i][1] == 23)
            	{
            		CanMakeMedicName[MI] = ItemName[i];
            		CanMakeMedicID[MI] = i;
            		MI++;
            	}
            }
        }
        SelMakeMedic = 0;
	}
	private void SelCanMakeWeap()
	{
		int Cnt = 0;
        for(int i=1;i<ItemDef.length;i++)
        {
        	if(ItemDef[i][29] > 0 && ItemDef[i][1] > 30 && ItemDef[i][1] < 50)
        	{
        		Cnt++;
        	}
        }
        // When no item is known, the arrays and SelMakeWeap keep their previous values.
        if(Cnt != 0)
        {
	        CanMakeWeapName = new String[Cnt];
	        CanMakeWeapID = new int[Cnt];
	        int MI = 0;
        	for(int i=1;i<ItemDef.length;i++)
            {
            	if(ItemDef[i][29] >= 1 && ItemDef[i][1] >= 30 && ItemDef[i][1] <= 50)
            	{
            		CanMakeWeapName[MI] = ItemName[i];
            		CanMakeWeapID[MI] = i;
            		MI++;
            	}
            }
        	SelMakeWeap = 0;	        	
        }
	}	
		
	private void SelEquipItem(int EquipType)
	{
		// Types 8 and 9 reuse item type 36; 10 and 11 accept several types; any other value leaves
		// the selection empty.
		sm.Package.ClearIndexSel();
		switch(EquipType)
		{
		case 1:
			sm.Package.AddIndexSel(1, 31);
			break;
		case 2:
			sm.Package.AddIndexSel(1, 32);
			break;
		case 3:
			sm.Package.AddIndexSel(1, 33);
			break;
		case 4:
			sm.Package.AddIndexSel(1, 34);
			break;
		case 5:
			sm.Package.AddIndexSel(1, 35);
			break;
		case 6:
			sm.Package.AddIndexSel(1, 36);
			break;
		case 7:
			sm.Package.AddIndexSel(1, 37);
			break;
		case 8:
			sm.Package.AddIndexSel(1, 36);
			break;
		case 9:
			sm.Package.AddIndexSel(1, 36);
			break;
		case 10:
			sm.Package.AddIndexSel(1, 41);
			sm.Package.AddIndexSel(1, 42);
			sm.Package.AddIndexSel(1, 43);
			break;
		case 11:
			sm.Package.AddIndexSel(1, 41);
			sm.Package.AddIndexSel(1, 44);
			break;
		}
	}		
		
	private void SetBuyArmy()
	{
		int[] armyid = new int[10];
		armyid[0]=36;
		armyid[1]=39;
		armyid[2]=42;
		
		armyid[3]=37;
		armyid[4]=40;
		armyid[5]=43;
		
		armyid[6]=38;
		armyid[7]=41;
		armyid[8]=44;
		
		// Column 9 divided by 10 gives how many unit types are offered, kept between 1 and 10; for
		// example 45 gives the first four IDs.
		int xc=SenceDefine[sm.SenceNow][9]/10;
		int mm=SenceDefine[sm.SenceNow][23];
		if(SenceDefine[sm.SenceNow][1]==1)
		{     			
			if(xc>10)xc=10;
			if(xc<1)xc=1;
			// The scene's own unit from column 23 only shows up when all ten slots are offered.
			armyid[9]=mm;
			for(int i=0;i<xc;i++)BuyArmyID[i]=armyid[i];
			BuyArmyCnt=xc;
		}
		else
		{
			BuyArmyID[0]=mm;  //按照城市的默认属性来
			BuyArmyCnt=1;
		}
		for(int i=0;i<BuyArmyCnt;i++)
		BuyArmyName[i]=NpcName[BuyArmyID[i]];
		
		PopSmall.CreateContext(BuyArmyName, BuyArmyCnt);
        PopSmall.Pop();
	}
	private void SetFateNote(GTMMan PM)
	{
		// Only entries 2 to 4 are set here, from Data[5] to Data[7].
		FateNote[2]="["+ItemName[PM.Data[5]]+"] 装备时增加30%攻击";
        FateNote[3]="["+ItemName[PM.Data[6]]+"] 装备时增加30%防御";
        FateNote[4]="["+ItemName[PM.Data[7]]+"] 装备时增加30%生命";
	}	
	
	//统计24~27号位置上物品的特性加成
	private void SetWeapAddVal(int[] EquipItem)
	{
		if(EquipItem == null) return;
		// The totals in slots 30 to 34 are reset first so repeated calls do not add up twice.
		EquipItem[31]=0;
		EquipItem[32]=0;
		EquipItem[33]=0;
		EquipItem[34]=0;
		EquipItem[30]=0;
        for(int i=24;i<28;i++)
        {
            int ItemID=EquipItem[i];
            // IDs below 1 mean an empty slot. Column 14 is the effect type and column 15 its
            // value; types 9, 5, 6, 27 and 26 go to slots 30 to 34, and other types are ignored.
            if(ItemID < 1) continue;
            if(ItemDef[ItemID][14] == 9)
            {
            	EquipItem[30]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 5)
            {
            	EquipItem[31]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 6)
            {
            	EquipItem[32]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 27)
            {
            	EquipItem[33]+=ItemDef[ItemID][15];
            }
            else if(ItemDef[ItemID][14] == 26)
            {
            	EquipItem[34]+=ItemDef[ItemID][15];
            }
        }
	}
	
	public int BuyArmyCnt=0;
	public int[] BuyArmyID=new int [10];
	public String BuyArmyName[]=new String[10];
	public String[] FateNote=new String[5];
	
	private void Test()
	{
	}

	//显示提示特效并播放音效
	public static void TipEffect(int TipType, int ID)
	{
		// The effect runs for 25 draw calls of drawTipEffect.
		TipEffTime = 25;
		TipEffId = TipType;
		if(TipType == 1)
		{
			GG.MsgString(NpcName[ID] + "升级了！");
			snd.PlaySnd(38);
		}
		else if(TipType == 2)
		{
			GG.MsgString("获得成就：" + achmName[ID]);
			snd.PlaySnd(39);
		}
		else if(TipType == 3)
		{
			GG.MsgString("任务完成：" + MissName[ID]);
			snd.PlaySnd(40);
		}
		else if(TipType == 4)
		{
			GG.MsgString("攻下城市：" + SenceName[ID]);
			snd.PlaySnd(38);
		}
		else if(TipType == 5)
		{
			GG.MsgString("成功招募：" + NpcName[ID]);
			snd.PlaySnd(33);
		}
		else if(TipType == 6)
		{
			GG.MsgString("娶得妻子：" + NpcName[ID]);
			snd.PlaySnd(33);
		}
		else if(TipType == 7)
		{
			snd.PlaySnd(33);
		}
		else if(TipType == 8)
		{
			GG.MsgString(NpcName[ID] + "军衔提高了，可以带更多副将了!");
			snd.PlaySnd(38);
		}
		else if(TipType == 9)
		{
			GG.MsgString(SenceName[ID] + "城被攻下了！");
			snd.PlaySnd(35);
		}
		else if(TipType == 10)
		{
			GG.MsgString(SenceName[ID] + "城抵御住了进攻！");
			snd.PlaySnd(34);
		}
		else if(TipType == 11)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 12)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 13)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 14)
		{
			snd.PlaySnd(39);
		}
		else if(TipType == 15)
		{
			snd.PlaySnd(39);
			GG.MsgString("合成了" + ItemName[ID]);
		}
		// TipType is also the index into ImgEff, so every type passed in needs an entry there,
		// even those without a message.
		ImgEff[TipEffId].SetAction(5, 0, 0, 0);
	}

	//处理操作指示下的点击
	private boolean chkPntTech(int PX, int PY)
	{
		if(TechShow == 1)
		{
			// The hit box is 80 by 80 around the finger; with TechPX 200 and TechPY 300 it covers
			// x 160 to 240 and y 260 to 340.
			if(pntIn(PX, PY, TechPX - 40, TechPY - 40, 80, 80) == 1)
			{
				DoPoint(PX, PY);
				return true;
			}
		}
		else if(TechShow == 2 && ui.PointScreen(47, PX, PY) == 1)
		{
			return true;
		}
		// False lets the caller handle the click normally.
		return false;
	}

	private void drawTechShow(int Mode, int PX, int PY, String Text)
	{
		// The mode and position are stored so chkPntTech tests against the last thing drawn.
		TechShow = Mode;
		TechPX = PX;
		TechPY = PY;
		if(TechShow == 1)
		{
			TechFinger.SetXY(TechPX, TechPY);
			TechFinger.draw(GG.batch);
		}
		else if(TechShow == 2)
		{
			GG.DrawView(0, 0, GG.scWidth, GG.scHeight);
			ui.animUiLev[3].StartAction(47);
			ui.animUiLev[3].SetXY(GG.scWidth / 2, GG.scHeight / 2);
			ui.animUiLev[3].draw(GG.batch, 0, 0);
			GG.drawCutString(Text, ui.uiInfo[47].ShowArea[0][0], ui.uiInfo[47].ShowArea[0][1],
					ui.uiInfo[47].ShowArea[0][2], ui.uiInfo[47].ShowArea[0][3], 0, 0);
		}
	}

	public static void drawTipEffect()
	{
		if(TipEffTime >= 1)
		{
			TipEffTime--;
			// Centered horizontally, 100 pixels above the middle of the screen.
			ImgEff[TipEffId].SetXY((GG.scWidth - ImgEff[TipEffId].W) / 2, GG.scHeight / 2 - 100);
			ImgEff[TipEffId].draw(GG.batch, 0, 0);
		}
	}

	// 特效	
	public static int TipEffTime;
	public static int TipEffId;
	public static GActor[] ImgEff;
	public static GAnim AnimEff,AnimEffNpc;
	public static Texture ImageGY,ImageGY2,ImageGY3;
	
	public static Texture[] ImgNpcHD;
	public static Texture[] ImgNpcBD;
	public static Texture[] ImgNpcXBD;
	public static Texture[] ImgNpcWP;
	public static Texture[] ImgNpcHR;
	public static Texture[] ImgNpcWS;
	
	public static final String[] achmName;
	
	public static String[] NpcName;
	public static String[] NpcHistory;
	public static String[] ItemName;
	public static String[] ItemNote; 
	public static String[] PowerName;  
	public static String[] SkillName;
	public static String[] SkillNote;
	
	public static String[] SpecName;
	public static String[] SpecNote; 
	public static String[] SenceName;
	
	public static String[] Tip;
	public static String[] MissName;
	public static String[] MissNote;
	public static String[] FmtName;
	public static String[] FmtNote;
		
	public static String strAbout,strHelp;
	
	public static int SelMan;   //选中武将索引
	
	public static GMusicGdx snd;
	
    // 游戏弹出菜单
    public GPopMenu PopBig,PopSmall,PopS,PopHero,PopSkill;
	public Sprite[] sprPopMenuUnit;
	// 操作指示
	public GActor TechFinger;
	public static int TechPX,TechPY,TechShow; //1 手指指示  2 提示面板
	public static int[][] NpcDefine;
	public static int NpcCount[];
	public static int[][] PowerDef;
	public static int[][] SenceDefine;
	public static int[][] SkillDefine;
	public static int[][] ItemDef;
	public static int ItemLen;
	public GTCUI ui;
	public GTMSence sm;
}
