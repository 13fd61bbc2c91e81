package calvitec.com.game.sg4lz.youji;
import calvitec.sdk.GG;

class GTMSence{ 
	private static final int[] sptObjDr;
	private static final int[] sptObjItem;
	public byte[][][] Map;
	public int[][] MapNpc;
	public GTMMan Role;
	public int MapMaxUnitW;
	public int MapMaxUnitH;
	public int OX;
	public int OY;
	public int[] View;
	public int[] CanvUnit;
	public int MissCnt;
	public GTCGame gm;
	public GTMMan[] Man;
	public GTMMap[] MapBase;
	public GTCScript Script;
	public GTMMiss MissSys;
	public int[] MissList;
	public GTMItem Package;

	public void MoveMan( GTMMan man,int mapid,int x,int y,int w,int h,int step ){ //把man移到指定地图的一个区域内的空位
		if( man!=null ){
			int oldmap=man.Info[ 3 ];
			// If no free cell is found, the man lands on cell 7,7.
			int tx=7;
			int ty=7;
			for( int yy=y;yy<y+h;yy++ ){
				for( int xx=x;xx<x+w;xx+=step ){
					if( MapBase[ mapid ].MapNpc[ yy ][ xx ]==0 ){
						tx=xx;
						ty=yy;
						break;
					}
				}
			}
			// Clear the old cell only if it still holds this man's id, so another occupant is
			// never erased. The clear comes before the write, so a move onto the same cell still
			// leaves it occupied.
			if( MapBase[ oldmap ].MapNpc[ man.Info[ 2 ] ][ man.Info[ 1 ] ]==man.Info[ 0 ] ){ //从原地图上清除
				MapBase[ oldmap ].MapNpc[ man.Info[ 2 ] ][ man.Info[ 1 ] ]=0;
			}
			man.Info[ 3 ]=mapid;
			man.Info[ 1 ]=tx;
			man.Info[ 2 ]=ty;
			// Pixel position is the cell centre at 48 per cell; cell 3 gives 3*48+24 = 168.
			man.Info[ 11 ]=tx*48+24;
			man.Info[ 12 ]=ty*48+24;
			MapBase[ mapid ].MapNpc[ man.Info[ 2 ] ][ man.Info[ 1 ] ]=man.Info[ 0 ];
			AnimLoad( man );
			return;
		}
	}
	
	public void MoveManToCity( GTMMan man,int sence,int findfree ){ //把man移到某个场景，findfree非0时找第一个空位
		man.Info[ 8 ]=0;
		if( findfree!=0 ){
			for( int y=1;y<MapBase[ sence ].MapMaxUnitH;y++ ){
				for( int x=1;x<MapBase[ sence ].MapMaxUnitW;x++ ){
					// Row and column 0 are never chosen; a free cell needs layer 4 equal to 0 and
					// no man on it. If none is found the man stays where he is.
					if( ( MapBase[ sence ].MapData[ 4 ][ y ][ x ]&0xff )<=0 && MapBase[ sence ].MapNpc[ y ][ x ]<=0 ){
						MoveMan( man, sence, x, y );
						return;
					}
				}
			}
			return;
		}
		// Without findfree he goes to map 1, one row below the scene's entry cell.
		MoveMan( man, 1, GTCGame.SenceDefine[ sence ][ 5 ], GTCGame.SenceDefine[ sence ][ 6 ]+1 );
	}
	
	public void MoveManToHome( GTMMan man ){
		GG.TipString( GTCGame.NpcName[ man.Info[ 4 ] ]+"回到家里！" );
		MoveMan( man, 77, 6, 5, 7, 3, 1 );
		MoveManToCity( man, 77, 1 );
	}
	
	public void MoveManToOffice( GTMMan man ){
		GG.TipString( GTCGame.NpcName[ man.Info[ 4 ] ]+"回到军营！" );
		MoveManToCity( man, 78, 1 );
	}
	
	public void MoveView(){ //根据OX、OY计算屏幕可见的格子范围
		GTCGame.SX=OX;
		GTCGame.SY=OY;
		CanvUnit[ 0 ]=GTCGame.SX/48;
		if( CanvUnit[ 0 ]<0 ){ CanvUnit[ 0 ]=0; }
		CanvUnit[ 1 ]=GTCGame.SY/48;
		if( CanvUnit[ 1 ]<0 ){ CanvUnit[ 1 ]=0; }
		// Round the right and bottom edges up so a partly visible cell is still drawn; SX=100 with
		// View[2]=240 gives 340/48 = 7 remainder 4, so 8, then clamped to the map width.
		CanvUnit[ 2 ]=( GTCGame.SX+View[ 2 ] )/48;
		if( ( GTCGame.SX+View[ 2 ] )%48!=0 ){ CanvUnit[ 2 ]++; }
		if( CanvUnit[ 2 ]>MapMaxUnitW ){ CanvUnit[ 2 ]=MapMaxUnitW; }
		CanvUnit[ 3 ]=( GTCGame.SY+View[ 3 ] )/48;
		if( ( GTCGame.SY+View[ 3 ] )%48!=0 ){ CanvUnit[ 3 ]++; }
		if( CanvUnit[ 3 ]>MapMaxUnitH ){ CanvUnit[ 3 ]=MapMaxUnitH; }
	}
	
	//下面的程序是玩家和NPC等互动的脚本辅助程序
	public int NpcActiveScript( int manindex ){ //激活了一个NPC，如果有脚本，就调入并检查任务
		int rs=1;
		int manid=Man[ manindex ].Info[ 0 ];
		int sptid=Man[ manindex ].Info[ 7 ];
		// Returns 1 when either script ran and 0 otherwise; both paths halt the NPC and the
		// player.
		if( sptid>0 && Script.CheckSptCondition(this,sptid)==1 ){ //优先运行NPC自带的脚本
			Script.ActiveScript( this, sptid );
			ChkMiss( 2, manid ); //NPC如果有任务，就需要检查任务状态
			Man[ manindex ].Info[ 14 ] = 0; //脚本执行后停下
			Role.Info[ 14 ] = 0;
			Role.Info[ 15 ] = 0;
		} else {
			sptid=Script.GetSptByNpc( gm.sm, manid );
			if( sptid>0 ){
				Script.ActiveScript( this, sptid );
				ChkMiss( 2, manid );
				Man[ manindex ].Info[ 14 ] = 0;
				Role.Info[ 14 ] = 0;
				Role.Info[ 15 ] = 0;
			} else {
				rs=0;
			}
		}
		return rs;
	}
	
	public int NpcActiveShareScript( int manindex ){ //激活NPC背后的shareMission，发布一个分享的任务
		int i=0;
		int j=0;
		int rs=0;
		
		for( i=0;i<MissCnt;i++ ){ //这个NPC已经有任务在进行，就不再发布
			if( MissSys.Data[ MissList[ i ] ][ 2 ]==manindex ){
				return rs;
			}
		}
		 
		i=GG.GtsRandom( 4 )+6; //分享任务随机生成
		// A share slot is only filled when Data[i][3] is 1; otherwise nothing is written and 0 is
		// returned.
		if( MissSys.Data[ i ][ 3 ]==1 ){ //记得设定manid，因为这个变量是用来记录Missid和Manid关联的
			if( i==6 ){ //消灭敌人
				j=GG.GtsRandom( sptObjDr.length );
				j=sptObjDr[ j ];
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=GG.GtsRandom( 5,10 ); //需要消灭多少个对方的队伍
				MissSys.Data[ i ][ 8 ]=0;
				// The reward scales with the count: 7 teams give 350.
				MissSys.Data[ i ][ 9 ]=MissSys.Data[ i ][ 7 ]*50;
				GTCGame.MissName[ i ]="消灭"+GTCGame.NpcName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"需要你消灭"+MissSys.Data[ i ][ 7 ]+"队"+GTCGame.NpcName[ j ];
				Script.strDynamic[1]= "最近"+GTCGame.NpcName[ j ] +"活动很猖獗，你能帮忙消灭他们吗？";
			} else if( i==7 ){ //寻找物品
				j=sptObjItem[ GG.GtsRandom( sptObjItem.length ) ];
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=1; //需要找到的数量
				MissSys.Data[ i ][ 8 ]=0;
				MissSys.Data[ i ][ 9 ]=300;
				GTCGame.MissName[ i ]="寻找"+GTCGame.ItemName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"请你帮他寻找一个"+GTCGame.ItemName[ j ];
				Script.strDynamic[1]= "你听说过"+GTCGame.ItemName[ j ]+"吗？我很想要一个，你能帮我找到吗？";
			} else if( i==8 ){ //收集物品
				j=GG.GtsRandom( 19 )+1;
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=GG.GtsRandom( 5,10 ); //需要收集的数量
				MissSys.Data[ i ][ 8 ]=0;
				// 7 items give a reward of 280.
				MissSys.Data[ i ][ 9 ]=MissSys.Data[ i ][ 7 ]*40;
				GTCGame.MissName[ i ]="收集"+GTCGame.ItemName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"请你帮他收集"+MissSys.Data[ i ][ 7 ]+"个"+GTCGame.ItemName[ j ];
				Script.strDynamic[1]= "我需要"+MissSys.Data[ i ][ 7 ] +"个"+GTCGame.ItemName[ j ]+"，你能帮我吗？";
			} else if( i==9 ){ //找FB地图
				j=0;
				for( int ii=2;ii<60;ii++ ){
					if( GTCGame.SenceDefine[ ii ][ 21 ]==0 ){ 
						j=ii;
						break;
					}
				}
				// No unexplored scene in 2-59, so return before any slot data is written.
				if( j==0 ){ return 0; }
				MissSys.Data[ i ][ 2 ]=manindex;
				MissSys.Data[ i ][ 6 ]=j;
				MissSys.Data[ i ][ 7 ]=1; //需要发现1个FB
				MissSys.Data[ i ][ 8 ]=0;
				MissSys.Data[ i ][ 9 ]=200;
				GTCGame.MissName[ i ]="探索"+GTCGame.SenceName[ j ];
				GTCGame.MissNote[ i ]=GTCGame.NpcName[ Man[ manindex ].Info[ 4 ] ]+"希望你能找到"+GTCGame.SenceName[ j ];
				Script.strDynamic[1]= "我听说有个叫"+GTCGame.SenceName[ j ]+"的地方，你能找到吗？";
			} else {
				return 0;
			}
			return i;
		} else {
			return 0;
		}
	}
	
	public void NpcJoinPower( GTMMan man, int pw ){ //加入某个势力
		// Already in this power: return early, so loyalty is not rolled again.
		if( man.Data[ 2 ]==pw ){ return; }
		SetFinalValue( man );
		man.Data[ 2 ]=pw;
		man.Info[ 24 ]=GG.GtsRandom( 20 )+60;
		man.Info[ 25 ]=1; 
		
		// Copy the values computed by SetFinalValue into the current ones.
		man.Data[ 34 ]=man.Data[ 44 ];
		man.Data[ 35 ]=man.Data[ 45 ];
		man.Data[ 42 ]=0;
		man.Data[ 43 ]=0;
		
		MoveManToCity( man, GTCGame.PowerDef[ pw ][  1 ], 1 );
	}
	
	public int NpcShareMissComplete( int npcindex ){ //完成分享任务，就发布奖赏，清空任务
		int rs=0;
		// Only the first finished share slot for this NPC is rewarded. The reward is given while
		// the slot still holds its data, before DecMiss and MisOver.
		for( int i=6;i<10;i++ ){
			if( MissSys.Data[ i ][ 2 ]==npcindex ){
				if( MissSys.Data[ i ][ 8 ]>=MissSys.Data[ i ][ 7 ] ){
					GTCGame.TipEffect( 3, i );
					MisRewards(i, Role);
					DecMiss( i );
					MissSys.MisOver( i );
					
					rs=i;
					break;
				}
			}
		}
		return rs;
	}
	
	public void NpcSkillUpdate( GTMMan ma ){ //NPC使用剩余点数自动升级技能
		if( ma.Info[4]!=19 && ma.Data[ 1 ]==3 ){ //19号NPC不自动升级
			int tpm=1;
			if( ma.Data[ 43 ]>0 ){ //还有剩余点数
				if( ma.Data[ 25 ]==2 ){
					tpm=11;
				} else if( ma.Data[ 25 ]==3 ){
					tpm=21;
				} else if( ma.Data[ 25 ]==4 ){
					tpm=31;
				} else if( ma.Data[ 25 ]==5 ){
					tpm=41;
				}  
				for( int ii=0;ii<ma.Data[ 43 ];ii++ ){ //每个点数从高到低找一个能升级的技能
					SetSkillTypePnt( ma );
					// Data[25] selects the top skill searched: 1 gives 10, 3 gives 30, 5 gives 50.
					// (i-1)/10 puts skills 1-10 in group 0 and 11-20 in group 1.
					for( int i=tpm+ 9;i>0;i-- ){
						int si=(i-1)/10;
						if(  ma.SKLev[ i ]<GTCGame.SkillDefine[ i ][ 6 ] && ma.SKTypePnt[ si ]>=GTCGame.SkillDefine[ i ][ 14 ]){
							ma.SKLev[ i ]++;  
							break;
						}
					}
				}
				// Spare points are zeroed even when no skill could take them.
				ma.Data[ 43 ]=0;
			} 
			int k=0;
			// Only the first three talent skills found are written to Data[54..56]; if fewer are
			// found, the remaining slots keep their old values.
			for( int i=1;i<ma.SKLev.length;i++ ){ //记录最多3个已学会的天赋技能
				if( ma.SKLev[i]>0 && GTCGame.SkillDefine[i][ 1 ]==1 ){
					ma.Data[ 54 + k ]=i;
					k++;
				}
				if( k>= 3){ return; }
			}
		}
	}
	
	public void PowerChange( int from,int to ){ //势力from被to取代，城池和武将转入新势力
		GTCGame.PowerDef[ from ][ 4 ]=0;
		GTCGame.PowerDef[ to ][ 6 ]=0;
		for( int i=1;i<GTCGame.SenceDefine.length;i++ ){
			if( GTCGame.SenceDefine[ i ][ 1 ]==1 && GTCGame.SenceDefine[ i ][ 2 ]==from ){
				GTCGame.SenceDefine[ i ][ 2 ]=to;
			}
		}
		for( int i=80;i<GTCGame.NpcDefine.length;i++ ){
			// Only men from index 80 with Info[16] equal to 3 change sides, and their loyalty
			// resets to 60.
			if( Man[ i ].Info[ 16 ]==3 && Man[ i ].Data[ 2 ]==from ){
				Man[ i ].Data[ 2 ]=to;
				Man[ i ].Info[ 18 ]=to;
				Man[ i ].Info[ 25 ]=1;
				Man[ i ].Info[ 24 ]=60;
			}
		}
	}
	
	public void RandomSetRole( int manid ){ //随机初始化一个武将的数据
		if( Man[ manid ]==null ){ return; }
		Man[ manid ].Data[ 43 ]=5;
		Man[ manid ].Data[ 42 ]=5; 
		
		//四项随机数值，总和为235
		int ai=0;
		int b=0;
		int c=0;
		int d=0;
		// Reroll until the fourth stat lands strictly between 0 and 95, so the four always sum to
		// 235; for example 60, 50 and 70 give 55 and are kept, while 30, 30 and 30 give 145 and
		// are rolled again.
		do {
			ai=GG.GtsRandom(  30,86 );
			b=GG.GtsRandom(  30,85 );
			c=GG.GtsRandom(  30,90 );
			d=235-ai-b-c;
		} while( d<=0||d>=95 );
		Man[ manid ].Data[ 19 ]=ai;
		Man[ manid ].Data[ 20 ]=b;
		Man[ manid ].Data[ 21 ]=c;
		Man[ manid ].Data[ 22 ]=d; 
		
		Man[ manid ].Data[ 25 ]=GG.GtsRandom( 5 )+1;
		
		HeroClearData( Man[ manid ] );
		Man[ manid ].Data[ 8 ]=GG.GtsRandom( GTCGame.SpecName.length-3 )+1; //随机特征
		Man[ manid ].Data[ 3 ]=GG.GtsRandom( 80,123 );
		Man[ manid ].Data[ 4 ]=GG.GtsRandom( 124,199 );
		
		Man[ manid ].Data[ 5 ]=GG.GtsRandom( 58,70 );
		Man[ manid ].Data[ 6 ]=GG.GtsRandom( 34,46 ); 
		Man[ manid ].Data[ 7 ]=GG.GtsRandom( 71,75 );
		SetFinalValue( Man[ manid ] );
		Man[ manid ].Data[ 34 ]=Man[ manid ].Data[ 44 ];
		Man[ manid ].Data[ 35 ]=Man[ manid ].Data[ 45 ];
	}
	
	public int RunManPath( GTMMan man ){ //沿Path逐格自动行走，走完或停止时返回1
		int rs=0;
		if( man.AutoWalk!=0 ){
			man.PathTick--;
			if( man.PathTick>=1 && ( man.PathOX!=man.Info[ 1 ] || man.PathOY!=man.Info[ 2 ]
					|| GG.GtsAbs( man.PathOXX-man.Info[ 11 ] )+GG.GtsAbs( man.PathOYY-man.Info[ 12 ] )>=6 ) ){
				if( man.Info[ 1 ]==man.Path[ man.PathInd ][ 0 ] && man.Info[ 2 ]==man.Path[ man.PathInd ][ 1 ] ){ //到达当前路径点
					man.PathInd++;
					if( man.PathInd>=man.Path.length ){ //路径走完
						man.Info[ 14 ]=0;
						man.Info[ 15 ]=0;
						SetActAnim( man );
						// Each walker leaves once: AutoWalk is set to 0, so fMoveManCnt is lowered
						// only one time.
						Script.fMoveManCnt--;
						man.Path=null;
						man.AutoWalk=0;
						man.ScriptF[ 0 ]=0;
						return 1;
					}
					man.Info[ 5 ]=GetTowardEasy( man.Info[ 1 ], man.Info[ 2 ], man.Path[ man.PathInd ][ 0 ],
							man.Path[ man.PathInd ][ 1 ] );
					SetActAnim( man );
				}
				if( !man.npcAnimObj.RunFlag ){
					man.Info[ 5 ]=GetTowardEasy( man.Info[ 1 ], man.Info[ 2 ], man.Path[ man.PathInd ][ 0 ],
							man.Path[ man.PathInd ][ 1 ] );
					man.Info[ 14 ]=1;
					man.Info[ 15 ]=8;
					SetActAnim( man );
				}
			} else { //计时用完或已到达目标
				man.Info[ 14 ]=0;
				man.Info[ 15 ]=0;
				SetActAnim( man );
				Script.fMoveManCnt--;
				man.Path=null;
				man.AutoWalk=0;
				man.ScriptF[ 0 ]=0;
				man.PathTick=0;
				rs=1;
			}
		}
		return rs;
	}
	
	public int RunManPath2( GTMMan man ){ //直接朝目标格行走，到达、相邻格被占或计时用完时返回1
		int rs=0;
		if( man.AutoWalk!=0 ){
			man.PathTick--;
			// When the target cell is adjacent, the walk also stops if it is marked 1 in layer 4
			// or holds a man.
			if( man.PathTick>=1 && ( man.PathOX!=man.Info[ 1 ] || man.PathOY!=man.Info[ 2 ] ) && ( GG.GtsAbs( man.PathOX
					-man.Info[ 1 ] )+GG.GtsAbs( man.PathOY-man.Info[ 2 ] )>=2
					|| Map[ 4 ][ man.PathOY ][ man.PathOX ]!=1 && MapNpc[ man.PathOY ][ man.PathOX ]==0 ) ){
				if( !man.npcAnimObj.RunFlag ){
					man.Info[ 5 ]=GetToward( man.Info[ 1 ], man.Info[ 2 ], man.PathOX, man.PathOY );
					man.Info[ 14 ]=1;
					man.Info[ 15 ]=4;
					SetActAnim( man );
				}
			} else {
				man.Info[ 14 ]=0;
				man.Info[ 15 ]=0;
				man.ScriptF[ 0 ]=0;
				SetActAnim( man );
				Script.fMoveManCnt--;
				man.Path=null;
				man.AutoWalk=0;
				rs=1;
			}
		}
		return rs;
	}
	
	public int RunScript( GTMMan man ){ //执行man身上的脚本动作，8为寻径走到ScriptF[2],ScriptF[3]
		int rs=1;
		if( man.ScriptF[ 0 ]==8 ){
			if( man.Path==null ){
				AI_FindPath( 1, man, man.ScriptF[ 2 ], man.ScriptF[ 3 ] );
				// Path is found only once per action. Clearing RunFlag makes RunManPath start the
				// walk animation on its first call.
				man.npcAnimObj.RunFlag=false;
			}
			RunManPath( man );
		} else {
			rs=0;
		}
		return rs;
	}
	
	public void SaleItem( GTMMan man, int item ){ //卖出物品的方法
		int val=Package.Data[item][5]/4;
		AddMoney( val );
		if( Package.ItemIsMoreType(Package.Data[item][0]) ){
			Package.DecItemByIndex( item, 1 );
		} else {
			Package.DecItemByIndex( item, 1 );
		}
		GG.TipString( "卖出物品，得到金钱"+val  );
		GTCGame.snd.PlaySnd( 31 );
	}
	
	public void SendGiftToNpc( int manid, int item ){ //赠送物品给NPC
		int value=Package.Data[item][7];
		int objitem=Package.Data[item][0];
		
		for( int i=5;i<=7;i++ ){ //NPC个人爱好的物品，赠送的时候，价值翻倍
			// The value doubles at most once, even if several favourite slots match.
			if( Man[manid].Data[i]==objitem ){ 
				value=value*2;
				break;
			}
		}
		
		Man[manid].Info[ 21 ]+=value;
		if( Man[manid].Info[ 21 ]>100 ){ Man[manid].Info[ 21 ]=100; }
		
		Package.DecItemByIndex( item, 1 );
		// Loyalty rises only for men of the player's own power; both values cap at 100.
		if( Man[ manid ].Data[2]==Role.Data[2] ){
			Man[manid].Info[ 24 ]+=value;
			if( Man[manid].Info[ 24 ]>100 ){ Man[manid].Info[ 24 ]=100; }
			GG.TipString( "关系和忠诚提高"+value +"点！" );
		} else {
			GG.TipString( "关系提高"+value +"点！" );
		}
	}
	
	public void SetArmyEasy( GTMMan man ){ //根据兵力数值，设定ArmyEasy
		if( man.ArmyEasy!=null ){
			if( man.Info[9]>0 ){
				man.ArmyEasy[0]=man.Info[10];
				man.ArmyEasy[1]=1;
				man.ArmyEasy[2]=100;
				man.ArmyEasy[3]=man.Info[9];
				man.ArmyEasy[4]=man.Info[10];
			} else if( man.Data[30]>0 ){
				int limit=man.ArmyLimit;
				man.ArmyEasy[ 1 ]=man.Data[ 30 ];
				man.ArmyEasy[ 2 ]=100;
				man.ArmyEasy[ 3 ]=man.Data[ 31 ];
				if( man.Data[31]>0 ){ man.ArmyEasy[ 4 ]=limit; } else { man.ArmyEasy[ 4 ]=0; }
				man.ArmyEasy[ 5 ]=man.Data[ 32 ];
				if( man.Data[32]>0 ){ man.ArmyEasy[ 6 ]=limit; } else { man.ArmyEasy[ 6 ]=0; }
				man.ArmyEasy[ 7 ]=man.Data[ 33 ];
				if( man.Data[33]>0 ){ man.ArmyEasy[ 8 ]=limit; } else { man.ArmyEasy[ 8 ]=0; }
				man.ArmyEasy[ 0 ]=man.ArmyEasy[ 4 ]+man.ArmyEasy[ 6 ]+man.ArmyEasy[ 8 ];
			} 
		}
	}
}
