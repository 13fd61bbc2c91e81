package calvitec.com.game.sg4lz.youji;
import calvitec.sdk.GG;

class GTMSence {

	public int SenceNow;
	private int[][] wallarmy;
	public GTCGame gm;
	public GTCScript Script;
	public int OX;
	public int OY;
	public GTMSenceWarA War;
	public GTMMan[] Man;
	public GTMMan Role;
	public int NpcCnt;
	public GTMItem Package;
	public int WarNpcSid;
	public int EvtNpcSid;
	public int WarType;
	public GTMMan NpcWall;

	/**
	 * Pans the view 8 units per frame toward the script target and snaps once within 8. From OX 0
	 * toward 20 it goes 8, 16, then 20, and clears SptViewF on arrival.
	 */
	public void Update() {
		if( Script.SptViewF > 0 ) {
			if( Script.SptViewX > OX )
				OX += 8;
			else if( Script.SptViewX < OX )
				OX -= 8;

			if( Script.SptViewY > OY )
				OY += 8;
			else if( Script.SptViewY < OY )
				OY -= 8;

			if( GG.GtsAbs( Script.SptViewX - OX ) < 8 )
				OX = Script.SptViewX;
			if( GG.GtsAbs( Script.SptViewY - OY ) < 8 )
				OY = Script.SptViewY;
			if( OX == Script.SptViewX && OY == Script.SptViewY )
				Script.SptViewF = 0;
		} else if( Script.fViewNpc > 0 )
			SetScreen( Script.fViewNpc );
		else
			SetScreen();

		if( GTCGame.SptActiveBuff > 0 )
			GTCGame.SptActiveBuff--;

		final int SptAct = Script.RunScript( this );
		if( SptAct > 0 ) {
			ChkWeather( SenceNow );
			switch( SptAct ) {
			// These cases return before the role and NPCs are updated this frame.
			case 17:
				GTP.gts.Buy( 1, 0 );
				return;
			case 1:
				gm.SetGameState( (short) 2 );
				break;
			case 8:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 3, 0 );
				return;
			case 9:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 1, 0 );
				return;
			case 10:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 2, 0 );
				return;
			case 11:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 4, EvtNpcSid );
				return;
			case 12:
				WarIsStart( Man[WarNpcSid], Man[EvtNpcSid], 5, EvtNpcSid );
				return;
			}
		}

		// 主角站在场景上,刷新主角,否则停止计算
		if( Role.Info[3] == SenceNow )
			UpdateRole();

		// Reset before the NPC loop, which recounts column 15 per power from NPCs with Info[16] ==
		// 3. Row 0 is never touched.
		for( int i = 1; i < GTCGame.PowerDef.length; i++ )
			GTCGame.PowerDef[i][15] = 0;

		for( int j = 1; j < NpcCnt; j++ ) {
			if( Man[j] == null )
				continue;

			// 复活死去的NPC
			if( Man[j].Info[13] == 0 ) {
				RelifeNpc( Man[j] );
				continue;
			}

			if( Man[j].Info[23] != 0 && Man[j] != Role ) {
				if( ( Man[j].Info[4] == 4 || Man[j].Info[4] == 5 ) && Man[j].Info[7] == 1 ) {
					// Info[8] counts frames up to 9000, then the state is cleared and action 0
					// restarts.
					if( Man[j].Info[8] < 9000 )
						Man[j].Info[8]++;
					else {
						Man[j].Info[7] = 0;
						Man[j].Info[8] = 0;
						Man[j].npcAnimObj.StartAction( 0 );
					}
				}

				if( Man[j].Info[16] == 3 )
					GTCGame.PowerDef[Man[j].Data[2]][15]++;

				if( Man[j].Info[3] == SenceNow ) {
					switch( Man[j].Info[16] ) {
					case 1:
					case 2:
					case 3:
						UpdateNpc( Man[j] );

						// Info[21] and Info[24] are clamped to 0..100 after every UpdateNpc.
						if( Man[j].Info[21] > 100 )
							Man[j].Info[21] = 100;
						if( Man[j].Info[21] < 0 )
							Man[j].Info[21] = 0;
						if( Man[j].Info[24] > 100 )
							Man[j].Info[24] = 100;
						if( Man[j].Info[24] < 0 )
							Man[j].Info[24] = 0;
						break;

					case 7: // Only for animate object action
						if( Man[j].Info[7] != Man[j].npcAnimObj.getAnimation() )
							Man[j].npcAnimObj.StartAction( Man[j].Info[7] );
						Man[j].npcAnimObj.RunActionLoop();
						break;

					default:
						Man[j].npcAnimObj.RunActionLoop();
						break;
					}
				}
			}
		}

		// 如果没有执行脚本
		if( !Script.IsRun() ) {
			// The date is saved before the tick so month and day rollovers can be detected. Scene
			// 1 advances 8 per frame, others 2.
			int month = GTime.Month;
			int day = GTime.Day;
			int year = GTime.Year;
			if( SenceNow == 1 )
				GTime.goTick( 8 );
			else
				GTime.goTick( 2 );

			if( GTime.Month != month ) {
				DoPreMonth();
				if( GTime.Month < 10 ) {
					// The key is Year * 10 + Month, so only single-digit months fit; month 3 of
					// year 5 gives 53.
					final int SptId = Script.GetSptByDate( this, GTime.Year * 10 + GTime.Month );
					if( SptId > 0 ) {
						// Info[14] and Info[15] are cleared before a date-driven script starts.
						Role.Info[14] = 0;
						Role.Info[15] = 0;
						Script.ActiveScript( this, SptId );
					}
				}
			}
			if( GTime.Day != day ) {
				DoPreDay();
				final int SptId = Script.GetSptByTime( this );
				if( SptId > 0 ) {
					Role.Info[14] = 0;
					Role.Info[15] = 0;
					Script.ActiveScript( this, SptId );
				}
			}
			ChkMiss( 1, 0 );
		}
	}

	public void UpdateRole() {
		// 计算脚本和AI 移动
		if( Role.ScriptF[0] != 0 || !Script.IsRun() ) {

			RunScript( Role );

			// Flag the save when the role's values are out of range
			if( Role.Data[19] > 100 || Role.Data[20] > 100 || Role.Data[21] > 100 || Role.Data[22] > 100
					|| Role.Data[36] > 100 )
				GTCGame.SaveHead.fSpec[2] = 1;
			// The four values plus Data[42] must equal Data[36] + 239; at Data[36] = 1 the sum
			// must be 240, otherwise the save is flagged.
			if( Role.Data[19] + Role.Data[20] + Role.Data[21] + Role.Data[22] + Role.Data[42] != Role.Data[36] + 6 * 39 + 5 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.Data[37] > NextLevExp( Role.Data[36] + 2 ) )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[7][23] > 0 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[8][23] > 0 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[8][3] > 1 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[10][15] > 399 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[11][15] > 399 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[2][17] > 9 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[10][17] > 9 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.EquipItem.Data[11][17] > 9 )
				GTCGame.SaveHead.fSpec[2] = 1;
			if( Role.Data[2] > 0 && GTCGame.PowerDef[Role.Data[2]][6] > 0 )
				GTCGame.PowerDef[Role.Data[2]][6] = 0;

			FrameStartRole();

			// 如果没有执行脚本并且未开挂机
			if( !Script.IsRun() && Role.AutoWalk != 1 ) {
				// Info[14] of 4 or 5 ignores key input, but FrameEnd still runs. Keys are checked
				// in the order up, down, left, right.
				if( Role.Info[14] == 4 || Role.Info[14] == 5 )
					;
				else if( GTCGame.KeyU == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 0 );
				} else if( GTCGame.KeyD == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 1 );
				} else if( GTCGame.KeyL == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 2 );
				} else if( GTCGame.KeyR == 1 ) {
					GTCGame.KeyF = 0;
					DoWalk( Role, 3 );
				} else
					DoIdle( Role );
				FrameEnd( Role );
			}
		}
	}

	/*
	 * tip :using an item.
	 */
	public void UseItem( GTMMan Actor, final int Index ) {
		final int VAL = Package.GetItemXGVal( Index );
		switch( Package.GetItemXG( Index ) ) {
		case 1:
			// When the value is already full, the early return keeps the item; all other types,
			// known or not, consume one.
			if( Actor.Data[34] < Actor.Data[44] )
				AddLife( Actor, VAL );
			else {
				GG.TipString( "生命已满，无需用药！" );
				return;
			}
			break;
		case 2:
			Actor.DataBase[5] += VAL;
			break;
		case 3:
			if( Actor.Data[35] < Actor.Data[45] )
				AddMagic( Actor, VAL );
			else {
				GG.TipString( "精力已满，无需用药！" );
				return;
			}
			break;
		case 4:
			Actor.DataBase[6] += VAL;
			break;
		case 5:
			Actor.DataBase[0] += VAL;
			break;
		case 6:
			Actor.DataBase[1] += VAL;
			break;
		case 7:
			Actor.DataBase[2] += VAL;
			break;
		case 8:
			Actor.DataBase[3] += VAL;
			break;
		case 9:
			Actor.DataBase[4] += VAL;
			break;
		case 10:
			Actor.Data[19] += VAL;
			break;
		case 11:
			Actor.Data[20] += VAL;
			break;
		case 12:
			Actor.Data[21] += VAL;
			break;
		case 13:
			Actor.Data[22] += VAL;
			break;
		case 14:
			Actor.Data[43] += VAL;
			break;
		case 15:
			Actor.Data[42] += VAL;
			break;
		case 17:
			AddMoney( VAL );
			break;
		case 18:
			for( int i = 0; i < GTCGame.PowerDef.length; i++ )
				GTCGame.PowerDef[i][6] = 0;
			break;
		case 19:
			GTCGame.AutoUnLock = 1;
			GG.TipString( GTCGame.strUnlockGod );
			break;
		}
		Package.DecItemByIndex( Index, 1 );
	}

	/*
	 * reset city man explaination
	 */
	public void WallResetData( final int Level ) {
		final GTMMan Wall = NpcWall;
		Wall.Info[13] = 1;
		Wall.Data[34] = Wall.Data[44];
		Wall.Data[35] = 0;
		// The level is bucketed by tens and clamped to 0..10, so wallarmy needs 11 rows; level 57
		// uses row 5 and level 130 row 10.
		int LV = Level / 10;
		if( LV < 0 )
			LV = 0;
		if( LV > 10 )
			LV = 10;
		Wall.ArmyLimit = wallarmy[LV][0];
		Wall.ArmyEasy[3] = wallarmy[LV][1];
		Wall.ArmyEasy[5] = wallarmy[LV][2];
		Wall.ArmyEasy[7] = wallarmy[LV][3];
		if( Wall.ArmyEasy[3] > 0 )
			Wall.ArmyEasy[4] = Wall.ArmyLimit;
		else
			Wall.ArmyEasy[4] = 0;
		if( Wall.ArmyEasy[5] > 0 )
			Wall.ArmyEasy[6] = Wall.ArmyLimit;
		else
			Wall.ArmyEasy[6] = 0;
		if( Wall.ArmyEasy[7] > 0 )
			Wall.ArmyEasy[8] = Wall.ArmyLimit;
		else
			Wall.ArmyEasy[8] = 0;
		// The total counts ArmyLimit once per slot with a type above 0; a limit of 100 with two
		// typed slots gives 200.
		Wall.ArmyEasy[0] = Wall.ArmyEasy[4] + Wall.ArmyEasy[6] + Wall.ArmyEasy[8];
	}

	/*
	 * war intial
	 */
	public void WarBegin( GTMMan WN, GTMMan WE, boolean Auto ) {
		// 战场音乐暂停
		GTCGame.snd.PauseBmg();

		// War types 1 and 2 keep existing army positions; the others rebuild up to 150 from the
		// three typed slots.
		if( WarType != 1 && WarType != 2 ) {
			WN.ArmyPos = new int[150][4];
			WN.ArmyCnt = 0;
			if( WN.ArmyEasy[3] > 0 && WN.ArmyEasy[4] > 0 )
				AddArmy( WN, WN.ArmyEasy[3], WN.ArmyEasy[4], 1 );
			if( WN.ArmyEasy[5] > 0 && WN.ArmyEasy[6] > 0 )
				AddArmy( WN, WN.ArmyEasy[5], WN.ArmyEasy[6], 2 );
			if( WN.ArmyEasy[7] > 0 && WN.ArmyEasy[8] > 0 )
				AddArmy( WN, WN.ArmyEasy[7], WN.ArmyEasy[8], 3 );
			SetFormation( WN, 0 );

			WE.ArmyPos = new int[150][4];
			WE.ArmyCnt = 0;
			if( WE.ArmyEasy[3] > 0 && WE.ArmyEasy[4] > 0 )
				AddArmy( WE, WE.ArmyEasy[3], WE.ArmyEasy[4], 1 );
			if( WE.ArmyEasy[5] > 0 && WE.ArmyEasy[6] > 0 )
				AddArmy( WE, WE.ArmyEasy[5], WE.ArmyEasy[6], 2 );
			if( WE.ArmyEasy[7] > 0 && WE.ArmyEasy[8] > 0 )
				AddArmy( WE, WE.ArmyEasy[7], WE.ArmyEasy[8], 3 );
			SetFormation( WE, 1 );
		}

		// 配置武将
		AutoSetPartner( WE );

		War = new GTMSenceWarA( this, GTCGame.SenceDefine[SenceNow][22] );
		War.CreateMan( WarType, WN, WE );
		if( WN == NpcWall )
			War.SetCityWarNpc( WN, 0 );
		else if( WE == NpcWall )
			War.SetCityWarNpc( WE, 1 );
		War.CreateSence();

		War.AutoPlay = Auto;

		// The camera is used only in auto play.
		if( War.AutoPlay ) {
			War.CamUse = true;
		} else
			War.CamUse = false;
	}
}
