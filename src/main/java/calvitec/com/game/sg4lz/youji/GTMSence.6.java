package calvitec.com.game.sg4lz.youji;
import calvitec.sdk.GG;

class GTMSence{

	public static int[]TowardAll;
	public static int[][]TowardOffAll;
	public static int SenceHome;
	
	//PRIVATE 
	private static final int[] itGoodArm;
	private static final int[] itRewS;
	private static final int[] itRewH;
	private int RoleMoney;
	
	public GTCGame gm;
	public byte[][][]Map;
	public int[][]MapNpc;
	public GTMMan Role;
	public GTMMan[] Man;
	public GTMMap[] MapBase;
	public GTMMiss MissSys;
	public int[]MissList;
	public int MissCnt;
	public int MapMaxUnitW,MapMaxUnitH;
	public GTMItem Package;

		
	public String GetChatContext()
	{
		String sel="最近没什么传闻";
		int way;
		way=GG.GtsRandom(10);
		// Values with no case keep the default rumour.
		switch(way)
		{
		case 0:
			way=GetMaxHero(46);
			sel="听说当今第一猛将是"+gm.NpcName[way];
		break;
		case 1:
			way=GetMaxHero(47);
			sel="听说目前防御力最高的武将是"+gm.NpcName[way];
		break;
		case 2:
			way=GetMaxHero(21);
			sel="听说当今第一聪明人是"+gm.NpcName[way];
		break;
		case 3:
			way=GG.GtsRandom(2,48);
			if(gm.SenceDefine[way][8]>90)
				sel="听说"+gm.SenceName[way]+"城是最繁荣的城市之一";
			else if(gm.SenceDefine[way][8]>60)
				sel="听说"+gm.SenceName[way]+"城的百姓过着富足的生活";
			else if(gm.SenceDefine[way][8]>30)
				sel="听说"+gm.SenceName[way]+"城的百姓生活清贫";
			else
				sel="听说"+gm.SenceName[way]+"城民不聊生，百姓生活在绝望中";
		break;
		case 4:
			way=GG.GtsRandom(2,48);
			if(gm.SenceDefine[way][10]>90)
				sel="听说"+gm.SenceName[way]+"城固若金汤，无人能破！";
			else if(gm.SenceDefine[way][10]>60)
				sel="听说"+gm.SenceName[way]+"城防御很高，想必很难进攻吧！";
			else if(gm.SenceDefine[way][10]>30)
				sel="听说"+gm.SenceName[way]+"城的城墙比较坚固";
			else
				sel="听说"+gm.SenceName[way]+"城防御工事不足，要是有人攻城就危险了！";
		break;
		case 5:
			way=GG.GtsRandom(2,48);
			sel="听说"+gm.SenceName[way]+"城的顶级兵种是"+gm.NpcName[gm.SenceDefine[way][23]];
		break;
		case 6:
			way=GetMaxPower(13);
			sel="当今天下第一势力是"+gm.PowerName[way];
		break;
		case 7:
			way=GetMaxPower(15);
			sel="当今天下武将最多的势力是"+gm.PowerName[way];
		break;
		}
		return sel;
	}
	
	public int GetDisMan(GTMMan manA,GTMMan manB)
	{
		return GG.GtsAbs(manA.Info[11]-manB.Info[11])+GG.GtsAbs(manA.Info[12]-manB.Info[12]);
	}
	
	public int GetMaxHero(int where)
	{
		// Falls back to index 80 when no candidate beats 0; strict > keeps the lowest index on
		// ties.
		int back=80,val=0;
		
		for(int a=80;a<gm.NpcDefine.length;a++)
		{
			if(Man[a].Info[13]==0)
				continue;
			if(Man[a].Info[13]==1&&Man[a].Info[3]==0)
				continue;
			
			if(a==152)continue;
			else if(a>165&&a<172)continue;
			
			if(Man[a].Data[where]>val)
			{
				val=Man[a].Data[where];
				back=a;
			}
		}
		return back;
	}
	
	public int GetMaxPower(int where)
	{
		// Scans powers 1 to 15 and skips those with PowerDef[a][4] of 0; falls back to 15.
		int back=15,val=0;
		for(int a=1;a<16;a++)
		{
			if(gm.PowerDef[a][4]==0)
				continue;
			if(gm.PowerDef[a][where]>val)
			{
				val=gm.PowerDef[a][where];
				back=a;
			}
		}
		return back;
	}
	
	public String[] GetMissNameList()
	{
		String[] list=new String[MissCnt];
		for(int a=0;a<MissCnt;a++)
		{
			list[a]=gm.MissName[MissList[a]];
		}
		return list;
	}
	
	public int GetMoney()
	{
		// Money is rechecked before every read.
		ChkMoney();
		return RoleMoney;
	}
	
	public void GetNpcJoin(GTMMan man,GTMMan force)
	{
		// Nothing happens if the man already belongs to the same positive-numbered force.
		if(man.Data[2]==force.Data[2]&&force.Data[2]>0)
			return;
		
		HeroClearData(man);
		SetFinalValue(man);
		
		man.Data[2]=force.Data[2];
		man.Info[21]=30;
		man.Info[24]=60;
		man.Info[25]=1;
		man.Info[27]=force.Info[4];
		
		// Refill runs after SetFinalValue so it uses the recomputed maxima.
		man.Data[34]=man.Data[44];
		man.Data[35]=man.Data[45];
		man.Data[42]=0;
		man.Data[43]=0;
		
		if(man.Data[0]==9)
		{
			man.Info[26]=force.Info[0];
		}
		
		if(force==Role)
		{
			if(man.Data[0]==9)
			{
				gm.TipEffect(6,man.Info[4]);
			}
			else
			{
				gm.TipEffect(5,man.Info[4]);
			}
		}
	}
	
	public void GetRandomArm(int type)
	{
		// Any other type grants nothing.
		if(type==1)
		{
			// Counters increase before being read, so the first pull sees 1; pulls 1, 4, 9, 16 and
			// 25 get the better grade.
			GTCGame.CntGoodArm1++;
			int cnt=GTCGame.CntGoodArm1;
			
			int item=itGoodArm[GG.GtsRandom(itGoodArm.length)];
			int num=GG.GtsRandom(3)+1;
			int zhi=2;
			if(cnt==1||cnt==4||cnt==9||cnt==16||cnt==25)zhi=3;
			int[] aitem=Package.NewAItem(item,zhi,num);
			Package.AddItem(aitem);
			gm.ShowGetItem(item);
		}
		else
		if(type==5)
		{
			GTCGame.CntGoodArm2++;
			int cnt=GTCGame.CntGoodArm2;
			
			for(int a=0;a<5;a++)
			{
				int item=itGoodArm[GG.GtsRandom(itGoodArm.length)];
				int num=GG.GtsRandom(3)+1;
				int zhi=2;
				if(a==0)zhi=3;
				if(a==1&&(cnt==1||cnt==4||cnt==9||cnt==16||cnt==25))zhi=4;
				
				int[] aitem=Package.NewAItem(item,zhi,num);
				Package.AddItem(aitem);
				gm.ShowGetItem(item);
			}
		}
		else
		if(type==10)
		{
			GTCGame.CntGoodArm3++;
			int cnt=GTCGame.CntGoodArm3;
			
			for(int a=0;a<10;a++)
			{
				int item=itGoodArm[GG.GtsRandom(itGoodArm.length)];
				int num=GG.GtsRandom(3)+1;
				int zhi=GG.GtsRandom(2)+2;
				if(a==0)zhi=4;
				if(a==1&&(cnt==1||cnt==4||cnt==9||cnt==16||cnt==25))zhi=5;
				
				int[] aitem=Package.NewAItem(item,zhi,num);
				Package.AddItem(aitem);
				gm.ShowGetItem(item);
			}
		}
	}
	
	public int GetSKBLev(GTMMan man,int where)
	{
		// Clamps the stored experience to 640 as a side effect, not just for the result.
		if(man.SKBexp[where]>640)
			man.SKBexp[where]=640;
		
		if(man.SKBexp[where]<15)
			return 0;
		else if(man.SKBexp[where]<50)
			return 1;
		else if(man.SKBexp[where]<120)
			return 2;
		else if(man.SKBexp[where]<300)
			return 3;
		else if(man.SKBexp[where]<500)
			return 4;
		else
			return 5;
	}
	
	/**
	 * Returns the upper bound of the current band, e.g. exp 70 gives level 2 here and 120 from
	 * GetSKBVal.
	 */
	public int GetSKBVal(GTMMan man,int where)
	{
		if(man.SKBexp[where]>640)
			man.SKBexp[where]=640;
		
		if(man.SKBexp[where]<15)
			return 15;
		else if(man.SKBexp[where]<50)
			return 50;
		else if(man.SKBexp[where]<120)
			return 120;
		else if(man.SKBexp[where]<300)
			return 300;
		else if(man.SKBexp[where]<500)
			return 500;
		else
			return 640;
	}
	
	public int GetToward(int x1,int y1,int x2,int y2)
	{
		int course;
		// A tie between the horizontal and vertical gaps resolves to a vertical direction.
		if(GG.GtsAbs(x1-x2)>(GG.GtsAbs(y1-y2)))
		{
			if(x1>x2) course=3;else course=1;
		}
		else
		{
			if(y1>y2) course=0;else course=2;
		}
		
		// Tries the preferred direction first, then up to three more in order, so TowardOffAll and
		// TowardAll need at least seven entries (preferred direction 3 plus 3 gives index 6).
		// Cells are checked around the Role's tile, not around (x1,y1). If no neighbour is free,
		// the raw preferred direction is returned.
		for(int chk=course;chk<course+4;chk++)
		{
			int x=Role.Info[1]+TowardOffAll[chk][0];
			int y=Role.Info[2]+TowardOffAll[chk][1];
			
			if(x>=0&&x<MapMaxUnitW&&y>=0&&y<MapMaxUnitH)
				if(Map[4][y][x]!=1&&MapNpc[y][x]==0)
				{
					course=TowardAll[chk];
					break;
				}
		}

		return course;
	}
	
	public int[] GetWarRewardItem(GTMMan man)
	{
		if(man==null)
			return null;
				
		int item,num,zhi;
		// Ids 65 to 70 draw from a prefix of itRewS of the given length; all others use the whole
		// of itRewH.
		switch(man.Info[4])
		{
		default:
			item=itRewH[GG.GtsRandom(itRewH.length)];
			num=GG.GtsRandom(4);
			zhi=GG.GtsRandom(4);
			break;
		case 65:
			item=itRewS[GG.GtsRandom(29)];
			num=GG.GtsRandom(4);
			zhi=GG.GtsRandom(3);
			break;
		case 66:
			item=itRewS[GG.GtsRandom(24)];
			num=GG.GtsRandom(3);
			zhi=GG.GtsRandom(3);
			break;
		case 67:
			item=itRewS[GG.GtsRandom(36)];
			num=GG.GtsRandom(4);
			zhi=GG.GtsRandom(4);
			break;
		case 68:
			item=itRewS[GG.GtsRandom(33)];
			num=GG.GtsRandom(4);
			zhi=GG.GtsRandom(4);
			break;
		case 69:
			item=itRewS[GG.GtsRandom(13)];
			num=GG.GtsRandom(3);
			zhi=GG.GtsRandom(2);
			break;
		case 70:
			item=itRewS[GG.GtsRandom(8)];
			num=1;
			zhi=0;
			break;
		}
	
		return Package.NewAItem(item,num,zhi);
	}
	
	public int GetWeapRiseVal(GTMMan man,int pos)
	{
		int type=-1;
		int itval = Package.GetItemXG(pos);
		int back=Package.GetItemXGVal(pos);
		
		if(itval==0)
		{
			back=0;
		}
		else
		{
			// Types 41 to 43 all compare against equipment slot 10; unlisted types return the
			// item's full value.
			switch(Package.Data[pos][1])
			{
			case 31:type=1;break;
			case 32:type=2;break;
			case 33:type=3;break;
			case 34:type=4;break;
			case 35:type=5;break;
			case 36:type=6;break;
			case 37:type=7;break;
			case 38:type=8;break;
			case 39:type=9;break;
			case 41:type=10;break;
			case 42:type=10;break;
			case 43:type=10;break;
			case 44:type=11;break;
			}

		if(type>=0)
			back-=man.EquipItem.GetItemXGVal(type);
		}

		return back;
	}
	
	public void GoHome()
	{
		// While fSpec[2] is set, home is scene 1 at (197,65) and slot 1 is saved; InitStory clears
		// this flag.
		if(gm.SaveHead.fSpec[2]!=0)
		{
			SwitchSence(0,1,197,65);
			gm.gmSave(1);
		}
		else
		{
			SwitchSence(0,SenceHome,8,8);
		}
	}
	
	public void HeroClearData(GTMMan man)
	{
		AddEquipItemToNpc(man,30,2);
		AddEquipItemToNpc(man,56,7);
		ClearEquipItem(man,11);
		//装备武器固定
		switch(man.Data[25])
		{
		case 0:
		case 1:AddEquipItemToNpc(man,52,10);break;
		case 2:AddEquipItemToNpc(man,49,10);break;
		case 3:AddEquipItemToNpc(man,50,10);
			   AddEquipItemToNpc(man,55,11);
			   break;
		case 4:AddEquipItemToNpc(man,51,10);
			   AddEquipItemToNpc(man,51,11);
			   break;
		case 5:AddEquipItemToNpc(man,53,10);break;
		default:break;
		}
		// Troop data is wiped to all zeros apart from index 1.
		for(int a=0;a<man.ArmyEasy.length;a++)
		{
			man.ArmyEasy[a]=0;
		}
		man.ArmyEasy[1]=1;
	}
	
	public void HeroResetData(GTMMan man)
	{
		if(man==null)return;
		
		int tpNpc=man.Info[4];
		man.Info[13]=1;
		man.Data[34]=man.Data[44];
		man.Data[35]=man.Data[45];
		man.ArmyEasy[3]=gm.NpcDefine[tpNpc][31];
		man.ArmyEasy[5]=gm.NpcDefine[tpNpc][32];
		man.ArmyEasy[7]=gm.NpcDefine[tpNpc][33];
		// Each troop slot is filled to ArmyLimit only if its type is positive; index 0 holds the
		// total, e.g. two types with a limit of 100 give 200.
		if(man.ArmyEasy[3]>0)
			man.ArmyEasy[4]=man.ArmyLimit;
		else
			man.ArmyEasy[4]=0;
		if(man.ArmyEasy[5]>0)
			man.ArmyEasy[6]=man.ArmyLimit;
		else
			man.ArmyEasy[6]=0;
		if(man.ArmyEasy[7]>0)
			man.ArmyEasy[8]=man.ArmyLimit;
		else
			man.ArmyEasy[8]=0;
		man.ArmyEasy[0]=man.ArmyEasy[4]+man.ArmyEasy[6]+man.ArmyEasy[8];
		
		SetFinalValue(man);
	}
		
	public void InitRoleData(int man)
	{
		GTMMan tp=FindMan(man);
		if(tp!=null)
		{
			Role=tp;
			Role.PartnerLimit=5;
			for(int a=0;a<tp.ArmyEasy.length;a++)
			{
				tp.ArmyEasy[a]=0;
			}
			tp.ArmyEasy[1]=1;
			SetFinalValue(tp);
			tp.Data[34]=tp.Data[44];
			tp.Data[35]=tp.Data[45];
			//ADD ITEMS

			Package.AddItem(22,1);
			Package.AddItem(23,1);
			Package.AddItem(Package.NewAItem(52,2,1));
			Package.AddItem(120,10);
			Package.AddItem(49,1);
			Package.AddItem(55,1);
	
			tp.Data[42]=0;
			tp.Data[43]=0;
			MoveMan(Role,79,12,6);
		}
	}
	
	public void InitStory()
	{
	   AddPartner(Man[80],94);
	   AddPartner(Man[80],95);
	   AddEquipItemToNpc(Man[115],51,10);
	   AddEquipItemToNpc(Man[115],51,11);
	   AddEquipItemToNpc(Man[115],56,7);
	   AddEquipItemToNpc(Man[115],30,2);
	   SetFinalValue(Man[115]);
	   Man[30].DataBase[3]=900;
	   Man[30].DataBase[4]=900;
	   Man[30].DataBase[12]=900;
	   Man[30].DataBase[13]=900;
	   Man[30].DataBase[14]=900;

	   SetFinalValue(Man[115]);
	   gm.SaveHead.fSpec[2]=0;
	}
	
	public void LevUpMan(GTMMan man)
	{
		// Level rises only while it is 99 or below, so it stops at 100.
		if(man.Data[36]<=99)
		{
			man.Data[36]++;
			man.Data[37]=0;
			man.Data[42]++;
			man.Data[43]++;
			man.Data[34]=man.Data[44];
			man.Data[35]=man.Data[45];
			if(man.Data[2]==Role.Data[2])
				gm.TipEffect(1,man.Info[4]);
		}
	}
	
	public void MisRewards(int where,GTMMan man)
	{
		if(where>MissSys.Cnt||where<0)
			return;
			
		if(MissSys.Data[where][9]>0)
		{
			AddExp(man,MissSys.Data[where][9]);
			GG.TipString(gm.strGetExp+MissSys.Data[where][9]);
		}
		if(MissSys.Data[where][10]>0)
		{
			AddMoney(MissSys.Data[where][10]);	
			GG.TipString(gm.strGetGold+MissSys.Data[where][10]);
		}
		if(MissSys.Data[where][11]>0)
		{
			Package.AddItem(MissSys.Data[where][11],MissSys.Data[where][12]);
			gm.ShowGetItem(MissSys.Data[where][11]);
			GG.TipString(gm.strGetItem+gm.ItemName[MissSys.Data[where][11]]);
		}
		if(MissSys.Data[where][13]>0)
		{
			AddFame(man,MissSys.Data[where][13]);
		}
		// Type 1 missions take their required items only after the rewards are given.
		if(MissSys.GetMissType(where)==1)
		{
			Package.DecItem(MissSys.Data[where][6],MissSys.Data[where][7]);
		}
		
		// Added on every call that passes the range check.
		gm.SaveHead.fGame[8]+=10;
	}
	
	public void MoveMan(GTMMan man,int where,int x,int y)
	{
		if(man==null)return;
		
		int preMap=man.Info[3];
		
		// Only clears the old cell if it still holds this man's id, so another occupant is not
		// erased.
		if(MapBase[preMap].MapNpc[man.Info[2]][man.Info[1]]==man.Info[0])
		{
			MapBase[preMap].MapNpc[man.Info[2]][man.Info[1]]=0;
		}
		
		man.Info[3]=where;
		man.Info[1]=x;
		man.Info[2]=y;
		// Pixel position is the centre of a 48-pixel tile, e.g. tile (2,3) gives (120,168);
		// GetDisMan measures Manhattan distance in these pixel units.
		man.Info[11]=x*48+24;
		man.Info[12]=y*48+24;
		MapBase[where].MapNpc[man.Info[2]][man.Info[1]]=man.Info[0];

		AnimLoad(man);
	}
}
