package calvitec.com.game.sg4lz.youji;
import calvitec.sdk.GG;

class GTMSence
{
	// 游戏全局变量定义
	public int						SenceNow;						//当前游戏场景ID
	public GTMMan[]				Man;
	public GTCGame					gm;								//游戏主类指针
	public GTMSenceWarA			War;
	public int						WarType;						//当前战争类型
	public GTMMan[][]				WarHero;						//当前战争武将对象集合
	public int[][]					WarHeroLive;					//第一维为阵营(0玩家方,1敌方)，第二维为成员序号
																	//一般0为主武将，1-9为队友，值1为存活
	public int[][]					WarHeroCnt;						//第二维：0出战人数，1存活人数，2当前出战成员序号
	public int						WarLoseHero;					//战败武将ID，传递给奖励窗口
	public static int				WarGetMoney;					//战场获得金钱
	public static int[]			WarGetExp;						//各出战武将的战场积分
	public static int[]			WarGetFame;
	public static int[]			WarGetItem;						//战场奖励物品
	
	// 游戏剧情脚本信息
	public GTCScript				Script;							//剧情脚本对象		
	public GTMMan					Role;
	public GTMItem  				Package;						//玩家道具包袱
	public int						WarObj;
	public int						CityAtt;
	public GTMMan					NpcWall;
	public void WarEnd()
	{
		// Both indexes are read before ResetWarHeroData so the member who just fought can be
		// marked dead below. The value is the current member's slot, 0 to 9.
		int DrLive = WarHeroCnt[0][2];
		int NpcLive = WarHeroCnt[1][2];
		War.ResetWarHeroData();																			//重置武将战场数据
		// 根据战场状态计算双方成员的死亡情况
		if(GTCGame.WarFlg == 20)
		{
			WarHeroLive[1][NpcLive]=0;
			WarHeroCnt[1][1]--;	
			// 计算战场获取的奖励，金钱和经验
			WarGetMoney += War.WarMoney;				//累计战场金钱奖励
			WarGetExp[DrLive] += War.WarPnt;				//当前出战武将累计战场积分
		}
		else if(GTCGame.WarFlg == 30)
		{
			WarHeroLive[0][DrLive]=0;
			WarHeroCnt[0][1]--;
		}
		// 检测是否有一方全军覆没
		if(WarHeroCnt[1][1]<1)							//对方有全军覆没的情况
		{	
			if(Script.IsRun())
			{
				Script.EndScript(0);
			}
			if(WarType == 1)				//PK
			{	
				//PK胜利，主将加积分
				GTCGame.CntPKWin ++;
				AddExp(WarHero[0][0],10);			//玩家积分奖励
				ChkMiss(4,WarHero[1][0].Info[4]);
				Script.ActiveScript(this, Script.GetSptByPK(this,GTCGame.WarObjIndex));
				gm.SetGameState((short) 15);
				WarIsOver();
			}
			else if(WarType == 3)		//与NPC武将的战斗
			{
				GTCGame.CntWarWin++;
				AddMoney(WarGetMoney);//金币奖励				 
				for(int i=0;i<WarHero[0][0].PartnerCnt;i++)
				{
					AddExp(WarHero[0][0].Partner[i],WarGetExp[0]);//个人积分奖励
				}
				int rwd = Script.GetSptByWar(this, GTCGame.WarObjIndex);
				if(rwd > 0)//有战斗剧情脚本时触发脚本
				{
					// Data[34] is the value that WarIsStart treats as unable to fight when below
					// 1. It is set back from Data[44] before the script runs.
					WarHero[0][0].Data[34] = WarHero[0][0].Data[44];
					WarHero[0][0].Data[35] = WarHero[0][0].Data[45];
					Script.ActiveScript(this, rwd);
					gm.SetGameState((short) 15);
					WarIsOver();
					// The script path has already called WarIsOver. Returning here skips the item
					// reward and reward window (state 78).
					return;
				}
				// 直接在战场加入物品，奖励信息需要另外保存，在结束时统一显示				
				if(!Package.IsFull())
				{
					WarGetItem = GetWarRewardItem(WarHero[1][0]);
				}
				else WarGetItem = null;
				// 将战败武将ID传递到奖励窗口
				WarLoseHero = WarHero[1][0].Info[0];
				gm.SetGameState((short) 78);				
				// 奖励物品加入背包
				if(WarGetItem != null)
				{
					// When field 22 is 1, only one unit of item id [0] is added. Otherwise the
					// whole record is passed to the bag.
					if(WarGetItem[22] == 1)			//单独计算数量的道具
					{
						Package.AddItem(WarGetItem[0],1);	//直接将奖励物品加入到玩家背包中
					}
					else
					{
						Package.AddItem(WarGetItem);	//直接将奖励物品加入到玩家背包中
					}
					gm.ShowGetItem(WarGetItem[0]);
				}
				WarIsOver();
			}
			else if(WarType == 4)		//攻城
			{
				GTCGame.CntWarWin++;			//主人公胜利数加1
				AddMoney(WarGetMoney);										//金币奖励	
				AddFame(Role,100);
				for(int i=0;i<WarHero[0][0].PartnerCnt;i++)
				{
					AddExp(WarHero[0][0].Partner[i],WarGetExp[0]);//个人积分奖励
				}
				//城市归属改为玩家势力
				SetCityOwner(CityAtt,WarHero[0][0].Data[2]);
				GG.TipString("你攻下了" + GTCGame.SenceName[CityAtt]);
				GG.MsgString(GTCGame.PowerName[WarHero[0][0].Data[2]] + "势力攻下了" + GTCGame.SenceName[CityAtt]);
				GTCGame.TipEffect(4,CityAtt);
				// 敌方不是城墙时发放物品奖励
				if(WarHero[1][0]!=NpcWall)
				{
					// 直接在战场加入物品，奖励信息需要另外保存，在结束时统一显示
					// 将战败武将ID传递到奖励窗口
					WarLoseHero = WarHero[1][0].Info[0];
					if(!Package.IsFull()) WarGetItem = GetWarRewardItem(WarHero[1][0]);
					else WarGetItem = null;
					if (WarGetItem != null)
					{
						if(WarGetItem[22] == 1)			//单独计算数量的道具
						{
							Package.AddItem(WarGetItem[0],1);	//直接将奖励物品加入到玩家背包中
						}
						else
						{
							Package.AddItem(WarGetItem);	//直接将奖励物品加入到玩家背包中
						}									
						gm.ShowGetItem(WarGetItem[0]);
					}
					gm.SetGameState((short) 78);
				}
				else
				{
					gm.SetGameState((short) 15);				
				}
				WarIsOver();
			}
			else if(WarType==5)			//守卫城市
			{
				gm.SetGameState((short) 15);
				WarIsOver();
			}
		}
		else if(WarHeroCnt[0][1]<1)									//己方全军覆没
		{		
			if( (WarType==1) || (WarType==3) || (WarType==4) )
			{
				if(WarType==1)
				{    //PK输了
					WarHero[0][0].Data[34] = 10;			//从战场回到游戏世界体力为10
					//触发PK剧情脚本
					Script.ActiveScript(this, Script.GetSptByPK(this,GTCGame.WarObjIndex));
					gm.SetGameState((short) 15);
					WarIsOver();
				}
				else if( (WarType==3) || (WarType==4) )
				{
					GTCGame.CntWarLost++;
					//有战斗剧情脚本时触发脚本
					int rwd = Script.GetSptByWar(this, GTCGame.WarObjIndex);
					if(rwd > 0)
					{
						WarHero[0][0].Data[34] = WarHero[0][0].Data[44];
						WarHero[0][0].Data[35] = WarHero[0][0].Data[45];
						Script.ActiveScript(this, rwd);
						gm.SetGameState((short) 15);
					}
					else
					{
						//战斗输了无脚本，回城
						WarHero[0][0].Data[34] = WarHero[0][0].Data[44];
						WarHero[0][0].Data[35] = WarHero[0][0].Data[45];
						WarHero[0][0].Info[18] ++;
						GoHome();
						gm.SetGameState((short) 42);
					}
					WarIsOver();
				}
			}	
			else if(WarType==5)
			{
				//守城失败，城市归属改为敌方势力
				SetCityOwner(CityAtt,WarHero[1][0].Data[2]);
				if(WarHero[0][0]==NpcWall)
				{
					GG.TipString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了");
					GG.MsgString(GTCGame.PowerName[WarHero[1][0].Data[2]] + "势力攻下了" + GTCGame.SenceName[CityAtt]);
				}
				else
				{
					// A governor with Data[0] below 2 defects to the attacker. Any other governor
					// loses his power, and Info[21] is halved by integer division (7 becomes 3).
					if(WarHero[0][0].Data[0]<2)
					{
						WarHero[0][0].Data[2] = WarHero[1][0].Data[2]; 			//太守投降敌方势力
						MoveMan(WarHero[0][0],0,1,1);
						GG.TipString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "被招降了！");
						GG.MsgString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "被招降了！");
					}
					else
					{
						WarHero[0][0].Data[2] = 0; 					//太守成为无势力武将
						WarHero[0][0].Info[24] = 0;
						WarHero[0][0].Info[21] /= 2;
						MoveMan(WarHero[0][0],0,1,1);
						GG.TipString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "成了流浪武将！");
						GG.MsgString("你的城市" + GTCGame.SenceName[CityAtt] + "被攻下了，太守" + GTCGame.NpcName[WarHero[0][0].Info[4]] + "成了流浪武将！");
					}
				}
				gm.SetGameState((short) 15);
				WarIsOver();
			}
		}			
		else								//双方均有存活武将，继续战斗
		{	
			// Both sides still have fighters, so the next pair is chosen and the battle resumes in
			// state 27.
			AutoSetHero();						//交战方自动调整出战的配将
			gm.SetGameState((short) 27);
			GTCGame.snd.SwitchBmg(10);
		}
	}
	/**
	 * 战争结束
	 */
	public void WarIsOver()
	{
		if(WarHeroCnt[1][1]<1)							//对方有全军覆没的情况
		{
			// A win raises animosity toward the enemy's power by 2 and a loss by 1. PK (type 1)
			// changes neither.
			if(WarType!=1)
			AddPowerAnimosity(WarHero[1][0].Data[2],2);	//敌对度增加2
			//PK不增加仇恨
			ChkMiss(0,WarHero[1][0].Info[4]);
			GTCGame.SaveHead.fGame[8] ++;

			if(WarHero[0][0] == Role)
			{
				// The loop starts at 1, so Partner[0] is skipped. It only runs when the player's
				// own character led the war.
				for(int i=1;i<Role.PartnerCnt;i++)
				{
					Role.Partner[i].Info[6] ++;
				}
			}
		}
		else if(WarHeroCnt[0][1]<1)						//己方全军覆没
		{
			if(WarType!=1)
			{
				AddPowerAnimosity(WarHero[1][0].Data[2],1);		
			}
		}
		// 取消战场指针对象、释放战场内存
		War.Dr.DataWar = null;
		War.Role.DataWar = null;
		War.ManWar = null;
		War.AnimFree();
		// War is null after this, so WarIsOver must run only once per war, and WarEnd must not be
		// called again until WarIsStart builds a new War.
		War = null;
		System.gc();
		GTCGame.snd.SwitchBmg(GTCGame.SenceDefine[SenceNow][13]);	
	}
	/**
	* 游戏进入战场初始代码
	* @param army 玩家方武将
	* @param enemy 敌方武将
	* @param type 战争类型
	* @param city 攻守的城市ID
	*/
	public void WarIsStart(GTMMan army, GTMMan enemy, int type,int city)
	{
		WarType = type;
		// 初始数据结构
		WarHeroCnt = new int[2][3];
		WarHeroLive = new int[2][10];
		WarHero = new GTMMan[2][10];
		// 战场数据计算和初始化		
		WarGetMoney = 0;					//存储战场获得金钱
		WarGetExp = new int[10];
		// Every slot starts with a base score of 50, which wins then add to.
		for(int i=0;i<10;i++) WarGetExp[i]=50;
		WarGetFame = new int[10];
		
		if(enemy != null)
			WarObj = enemy.Info[4];
		else 
			WarObj = 71;
		switch(WarType)
		{
			// Enemy must not be null here. Both sides count as alive whatever Data[34] holds, and
			// the return skips the common state 27 at the end.
			case 1:
			case 2:
				HeroResetData(enemy);
				GTCGame.WarObjId = enemy.Info[4];
				GTCGame.WarObjIndex = enemy.Info[0];
				WarHeroCnt[0][0]=WarHeroCnt[0][1]=1;
				WarHeroCnt[0][2]=0;
				WarHeroCnt[1][0]=WarHeroCnt[1][1]=1;
				WarHeroCnt[1][2]=0;
				// 出战双方成员赋值
				WarHeroLive[0][0]=1;
				WarHeroLive[1][0]=1;
				WarHero[0][0]=army;
				WarHero[1][0]=enemy;
				WarBegin(WarHero[0][0],WarHero[1][0],false);					
				gm.SetGameState((short) 16);
				GTCGame.snd.SwitchBmg(10);
				return;
			case 3:							//与NPC武将的战斗
				HeroResetData(enemy);
				GTCGame.WarObjId = enemy.Info[4];
				GTCGame.WarObjIndex = enemy.Info[0];
				WarHeroCnt[0][0]=1;
				WarHeroCnt[0][1]=0;
				WarHeroCnt[0][2]=0;
				WarHeroCnt[1][0]=1;
				WarHeroCnt[1][1]=0;
				WarHeroCnt[1][2]=0;
				WarHero[0][0]=army;
				// In these modes a side only counts as alive when Data[34] is at least 1, so the
				// alive count starts at 0 and is raised here.
				if(army.Data[34]<1)
				{
					WarHeroLive[0][0]=0;
				}
				else
				{
					WarHeroLive[0][0]=1;
					WarHeroCnt[0][1]++;
				}
				WarHero[1][0]=enemy;
				if(enemy.Data[34]<1)
				{
					WarHeroLive[1][0]=0;
				}
				else
				{
					WarHeroLive[1][0]=1;
					WarHeroCnt[1][1]++;
				}			
				break;
			case 4:							//攻城
			{
				GTCGame.WarObjId = GTCGame.WarObjIndex = 0;
				CityAtt = city;
				// Wall durability is the city value times 1000, so a value of 3 gives 3000.
				NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;	//城墙耐久
				WallResetData(GTCGame.SenceDefine[city][7]);
				WarHeroCnt[0][0]=1;
				WarHeroCnt[0][1]=0;
				WarHeroCnt[0][2]=0;
				GTMMan npc;
				// SenceDefine[city][4] is the governor's index in Man. When it is 0 or below, the
				// wall defends alone at slot 0.
				int n = GTCGame.SenceDefine[city][4];
				if(n > 0)
				{
					npc = Man[n];
					WarHeroCnt[1][0]=2;//NPC太守+部将
					WarHeroCnt[1][1]=0;
					WarHeroCnt[1][2]=0;
					for(int i=0;i<npc.PartnerCnt;i++)
					{
						HeroResetData(npc.Partner[i]);
					}
				}
				else
				{
					npc = NpcWall;
					WarHeroCnt[1][0]=1;
					WarHeroCnt[1][1]=0;
					WarHeroCnt[1][2]=0;
				}			
				WarHero[0][0]= army;
				if(army.Data[34]<1)
				{
					WarHeroLive[0][0]=0;
				}
				else
				{
					WarHeroLive[0][0]=1;
					WarHeroCnt[0][1]++;
				}			
				WarHero[1][0]= npc;
				if(npc.Data[34]<1)
				{
					WarHeroLive[1][0]=0;
				}
				else
				{
					WarHeroLive[1][0]=1;
					WarHeroCnt[1][1]++;
				}
				if(GTCGame.SenceDefine[city][4]>0)
				{
					int num = npc.PartnerCnt;
					// The wall takes the slot right after the governor's partners, so PartnerCnt
					// must be at most 9 to fit the 10 slots.
					WarHero[1][num] = NpcWall;
					WarHeroLive[1][num] = 1;
					WarHeroCnt[1][1]++;					
					//城墙排在太守部将之后
				}
				break;
			}
			case 5:							//守城
			{
				GTCGame.WarObjId = GTCGame.WarObjIndex = 0;
				CityAtt = city;
				NpcWall.Data[44] = GTCGame.SenceDefine[city][10] * 1000;	//城墙耐久
				WallResetData(GTCGame.SenceDefine[city][7]);
				HeroResetData(enemy);
				WarHeroCnt[1][0]=1;
				WarHeroCnt[1][1]=0;
				WarHeroCnt[1][2]=0;
				GTMMan npc;
				int n = GTCGame.SenceDefine[city][4];
				if(n > 0)
				{
					npc = Man[n];
					WarHeroCnt[0][0]=2;//太守+部将
					WarHeroCnt[0][1]=0;
					WarHeroCnt[0][2]=0;
				}
				else
				{
					npc = NpcWall;
					WarHeroCnt[0][0]=1;
					WarHeroCnt[0][1]=0;
					WarHeroCnt[0][2]=0;
				}
				WarHero[0][0]= npc;
				if(npc.Data[34]<1)
				{
					WarHeroLive[0][0]=0;
				}
				else
				{
					WarHeroLive[0][0]=1;
					WarHeroCnt[0][1]++;
				}
				WarHero[1][0]= enemy;
				if(enemy.Data[34]<1)
				{
					WarHeroLive[1][0]=0;
				}
				else
				{
					WarHeroLive[1][0]=1;
					WarHeroCnt[1][1]++;
				}
				if(GTCGame.SenceDefine[city][4]>0)
				{
					int num = npc.PartnerCnt;
					WarHero[0][num] = NpcWall;
					WarHeroLive[0][num] = 1;
					WarHeroCnt[0][1]++;
					//城墙排在太守部将之后
				}
				break;
			}
		}	
		gm.SetGameState((short) 27);
		GTCGame.snd.SwitchBmg(10);
	}
}
