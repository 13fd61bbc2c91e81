package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;
import calvitec.sdk.GPopMenu;

/**
 * Turns touches into actions for the current screen. GameState picks the screen, and most screens
 * ask ui.PointScreen(screenId, x, y) which element was hit, with a negative or unmatched result
 * doing nothing. The static fields hold state that every screen shares.
 */
class GTCGame{

	public static short GameState = 0;
	
	public GTCUI ui;
	public GTGFishing FishGame ;
	public GTGFruitMachine FMGame ;
	public GTGUnLock LockGame ;
	public int OwnCityID[] ;
	public String OwnCityName[];
	public int SelHeroID[] ;
	public String SelHeroName[];
	public int SelHeroCnt = 0;
	public int ListHeroID[] ;
	/**
	 * -1 means no hero is selected.
	 */
	public int SelHero = -1;
	
	public int LevupWpGem;
	
	public static GMusicGdx snd;
	
	public int SelOwnCity;
	public int SelPower;
	public int SelPowerID[] ;
	public String SelPowerName[];
	public int DiplomacyMoney;
	
	public GPopMenu PopHero;
	public GPopMenu PopS;
	public GPopMenu PopSkill;
	public GPopMenu PopSmall;
	
	public static int KeyF = 0 ;			//确认键
	public static int KeyU=0 , KeyD=0 , KeyL=0 , KeyR=0 , KeyL2=0 , KeyR2=0 ;	//方向键
	public static int SpudDT = 20;			//微调速度
	
	public static String strPackIsFull = "背包已满";
	public static int WarFlg = 0;
	
	public static GActor BtnFindMan;
	public static GActor BtnRole;
	public static GActor BtnOK,BtnUP,BtnDN,BtnLF,BtnRT ;		//方向键
	public static GActor BtnAttBig;
	public static GActor BtnSk1,BtnSk2,BtnSk3;
	public static GActor BtnOrd1,BtnOrd2,BtnOrd3,BtnOrdAll;
	
	private int TStaX , TStaY ;
	
	public static int SelAchm;
	
	public static int[][] ItemDef;
	public static int[][] NpcDefine;
	public static String[] NpcName;
	public static int[][] PowerDef;
	public static int[][] SenceDefine;
	public static String[] SenceName;
	public static int[][] SkillDefine;
	public static GSaveFileHead SaveHead;
	
	public static String[] MenuItemWp;
	public static String[] MenuItemFood;
	public static String[] MenuItemCompose;
	public static String[] MenuSkillHand;
	public static String[] MenuSkillAuto;
	
	private String [] CanMakeWeapName;
	private int SelMakeWeap ;
	
	private int [] CanMakeMedicID;
	private String [] CanMakeMedicName;
	private int SelMakeMedic ;
	/**
	 * Item ids of the three medicine ingredients, where 0 is an empty slot.
	 */
	private int SelMakeMedicElmID[] = new int[3];
	private int SelMakeMedicPos;
	
	public GTMSence sm ;
	public static GHanziInput HzInput;
	
	public static int SelMan=0 , SelManWay=0 ;
	public static int[][] FormationList;
	public String strOffer;
	public String strNZ;
	
	private int [] ItemObject;
	public static int LevupWpFrom;
	
	public static int AttCityObj ;
	public static int AttCityHero ;
	
	private int HoleInd ;
	public static int WarObjIndex;
	
	public static byte SMSFlag = 0;
	
	public static GActor ActorShop1 , ActorShop2 ;
	
	public static byte[] TechFlag ;
	public static int AutoUnLock=0 , buyWay , SelArmyInd=0 , SelArmyEasyInd=0, SelItemInd , SelSelItemInd , SelEquipInd ;
	public int BuyArmySel=0 , BuyArmyID[]= new int[10];
	public static int SelAttrib , SelMiss , SelSkillType , SelSkillID;
	
	public boolean isExtAvailable = false;
	
	/**
	 * Handles one touch at screen coordinates (x, y). Pause and the SMS flag can take the touch
	 * before any screen sees it. Some cases assign GameState directly rather than calling
	 * SetGameState, so they skip whatever SetGameState does when a state is entered.
	 */
	public void DoPoint( int x ,int y)
	{
		TStaX = x;
		TStaY = y;
		
		// While paused, a touch only resumes the game and restarts the background music. It is not
		// passed on to the current screen.
		if ( GTP.Pause > 0 )
		{
			GTP.Pause = 0;
			snd.PlayBmg();
			return;
		}
		
		// SMSFlag 2 takes exactly one touch and then resets to 0.
		if ( SMSFlag == 2 )
		{
			SMSFlag = 0;
			return;
		}
		
		switch ( GameState  )
		{
		case 2:
			{
				int r = ui.PointScreen( 14 , x , y );
				if (  r == 0 )
				{
					if ( isExtAvailable )
					{
						Init2();
						SetGameState(  (short)6);
					}
					else
					{
						GG.TipString( "没有SD卡，游戏无法进行！" );
					}
				}
				else if ( r == 1 )
					SetGameState( (short) 69 );
			}
			break;
		case 3:
			
			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					// buyWay records where the purchase prompt came from: 1 is screen 51 and 2 is
					// screen 63. Both confirm and cancel return there. The return state is
					// assigned before Buy is called.
					if ( buyWay == 1 )
						GameState = 51;
					else if ( buyWay == 2 )
						GameState = 63;
					
					GTP.gts.Buy( 2 , 0 );
						
				}
				else if ( r == 1 )
				{
					if ( buyWay == 1 )
						GameState = 51;
					else if ( buyWay == 2 )
						GameState = 63;
				}
				
			}
			break;
		case 4:
			
			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					// A hero whose Data[36] is above 99 cannot buy another level. The break leaves
					// the state at 4.
					if ( sm.Man[ SelMan ].Data[36] > 99 )
					{
						GG.TipString( "已经到达最高等级！不能再进行升级了！" );
						break;
					}
					
					GameState = 51;
					GTP.gts.Buy( 3 , SelMan );
				}
				else if ( r == 1 )
					GameState = 51;
			}
			break;
		case 5:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					GTP.Quit();
				}
			}
			break;
		case 6:
			{
				int ind = ui.PointScreen( 16 , x , y );
				if ( ind == 0 )		
				{	
					SetGameState(  (short)2);
				}
				else if ( ind == 3 )
				{
					// fHead[slot][1] flags each save slot, where slot 1 is the manual save
					// (gmSave(1)) and slot 2 is the auto save (gmSave(2)). Hit 3 calls InitGame
					// with 0 when slot 1's flag is zero and 1 otherwise. Hit 4 loads slot 2 only
					// when its flag is exactly 1. Hit 5 opens the clear prompt only when slot 1 is
					// used.
					if ( SaveHead.fHead[1][1] == 0 )
						InitGame( 0 , 1 );
					else
						InitGame( 1 , 1 );
				}
				else if ( ind == 4 )
				{	
					if ( SaveHead.fHead[2][1] == 1 )
					{
						InitGame( 1 , 2 );
					}
				}
				else if ( ind == 5 )
				{	
					if ( SaveHead.fHead[1][1] > 0 )
						SetGameState(  (short)7);
				}
					
			}
			break;
		case 7:

			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					// Confirming clears only the flags of slots 1–3 and writes the header.
					SaveHead.fHead[1][1] = 0;
					SaveHead.fHead[2][1] = 0;
					SaveHead.fHead[3][1] = 0;
					gmSaveHead();
					SetGameState(  (short)6);
				}else if ( r == 1 )
				{
					SetGameState( (short)6);
				}
			}
			break;
		case 8:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					GTP.Quit();
				}
			}
			break;
		case 9:
			{
				int r = HzInput.Dokey(  ui , x , y );
				if (  r == 7 )
				{
					
					// A name needs at least 2 characters. NpcName[19] is the name also filled by
					// RandomName and used by RandomSetRole(19).
					if ( HzInput.strRe.length() < 2 )
					{
						GG.TipString( "最少需要填写2个字！" );
						break;
					}
					
					NpcName[19] = HzInput.strRe;
					
					SetGameState( (short) 10 );
				}
			}
			break;
		case 10:
			{
				int r = ui.PointScreen( 44 , x , y );
				switch ( r )
				{
				case 2:
					HzInput.Show( 4 ,NpcName[19]);
					SetGameState( (short) 9 );
					break;
				case 25:
				case 26:
				case 27:
				case 28:
					// Hits 25..28 map to Data[19..22] through r - 6, so for example r = 27 raises
					// Data[21]. SetFinalValue must run before Data[34]/[35] are copied from
					// [44]/[45], because it recomputes them. Unlike screen 51, this path has no
					// cap at 100.
					if ( sm.Man[ SelMan ].Data[42] < 1)
					{
						GG.TipString( "没有属性点可供分配" );
						break;
					}
					sm.Man[ SelMan ].Data[42]-- ;
					sm.Man[ SelMan ].Data[ r - 6 ]++;
					sm.SetFinalValue( sm.Man[ SelMan ] );
					sm.Man[ SelMan ].Data[34] = sm.Man[ SelMan ].Data[44];
					sm.Man[ SelMan ].Data[35] = sm.Man[ SelMan ].Data[45];
					break;
				case 4:
					SetGameState( (short)2 );
					break;
				case 39:
					sm.RandomSetRole( 19 );
					SetFateNote( sm.Man[ SelMan ] );
					break;
				case 40:
					HzInput.strRe = HzInput.RandomName();
					NpcName[19] = HzInput.strRe;
					break;
				case 41:
					{
						NpcName[19] = HzInput.strRe;
						sm.InitStory();
						SetGameState( (short) 15 );
					}
					break;
				}
			}
			break;
			
		case 11:
			{
				int r = ui.PointScreen( 22 , x , y );
				switch ( r )
				{
				case 6:
					if ( WarFlg == 2 || WarFlg == 3 )
					{
						// Multiplying by 10 turns 2/3 into 20/30, so a repeated tap no longer
						// matches and WarEnd runs only once.
						WarFlg = WarFlg * 10;
						sm.WarEnd();
					}
					break;
				}
			}
			break;
			
		case 13:
			{
				int r = ui.PointScreen( 20 , x , y );
				if (  r == 0 )
				{
					GTP.Quit();
				}
				else if ( r == 1 )
				{
					GameState = 2;
				}
			}
			break;
		case 69:
			{
				int ind = ui.PointScreen( 40 , x , y );
				if ( ind == 0 )
				{
					SetGameState(  (short)2 );
				}
				else if ( ind > 0 && ind < 16 )
				{
					// Achievements 1..15 can be selected, and 0 is back.
					SelAchm = ind;
				}
			}
			break;
		case 40:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					sm.WarIsStart( null , sm.Man[ AttCityHero ] , 5 , AttCityObj );
				}
			}
			break;
		case 42:
			{
				int r = ui.PointScreen( 21 , x , y );
				if (  r == 0 )
				{
					SetGameState(  (short)15 );
				}
			}
			break;
		case 76:
			{
				int r = ui.PointScreen( 34 , x , y );
				switch ( r )
				{
				case 3:
					{
						if ( SelItemInd < 0 )
						{
							GG.TipString( "请选择一个物品作为礼物！" );
							break;
						}
						// Items of kind 50 and above are refused as gifts.
						if ( sm.Package.Data[ SelItemInd ][1] > 49 )
						{
							GG.TipString( "任务物品不能作为礼物！" );
							break;
						}
						sm.SendGiftToNpc( sm.EvtNpcSid , SelItemInd );
						SetGameState( (short) 30 );
					}
					
					break;
				case 4:
					SetGameState( (short) 15 );
					break;
				case 5:
					{
						//按56像素的格子换算出物品序号
						int ItemInd = ( x - ui.uiInfo[8].ShowArea[5][0] ) / 56 + ( y - ui.uiInfo[8].ShowArea[5][1] ) / 56 * 10;
						if ( ItemInd >= 0 && ItemInd < sm.Package.Cnt )
						{
							SelItemInd = ItemInd;
							GetItemNote( sm.Package.Data[SelItemInd] );
						}
					}
					break;
				}
			}
			break;
		case 14:
			{
				int r = ui.PointScreen( 41 , x , y );
				if (  r == 0 )
				{
					PopHero.Close();
					SetGameState( (short)57 );
				}
				else if ( r == 1 )
				{
					int re = PopHero.PointMenu( x , y );
					if ( re >= 0 )
						SelHero = re;
				}
				else if ( r == 2 )
				{
					if ( SelHero < 0 )
					{
						GG.TipString( "请选择武将!" );
						break;
					}
					
					// SenceDefine[city][4] holds the governor's man id, and 0 means there is none.
					// The old governor gets Info[25] = 1 and moves to the office. The new one gets
					// Info[25] = 3 and moves into the city, and the city then records the new id.
					int cnpc = SenceDefine[ OwnCityID[SelOwnCity] ][4];
					int me = SelHeroID[SelHero];
					if ( cnpc > 0 )
					{
						sm.Man[ cnpc ].Info[25] = 1;
						sm.MoveManToOffice( sm.Man[ cnpc ] );
					}
					sm.Man[ me ].Info[25] = 3;
					sm.MoveManToCity( sm.Man[ me ] , OwnCityID[SelOwnCity] , 1 );
					SenceDefine[ OwnCityID[SelOwnCity] ][4] = me;
					
					PopHero.Close();
					SetGameState( (short)57 );
				}
			}
			break;
		case 12:
			{
				int r = ui.PointScreen( 17 , x , y );
				
				switch ( r )
				{
				case 0:
					SetGameState( (short) 15 );
					break;
				case 8:
					{
						SelCanMakeWeap();
						PopS.Close();
						PopS.CreateContext( CanMakeWeapName, CanMakeWeapName.length );
						PopS.Pop();
						PopS.Sel = 0;
						SetGameState( (short) 79 );
					}
					break;
				
				case 9:
					{
						SelCanMakeMedic();
						PopS.Close();
						PopS.CreateContext( CanMakeMedicName, CanMakeMedicName.length );
						PopS.Pop();
						PopS.Sel = 0;
						SelMakeMedicElmID[2] = SelMakeMedicElmID[1] = SelMakeMedicElmID[0] = 0;
						SetGameState( (short) 80 );
					}
					break;
				
				case 1:
					SetGameState( (short) 55 );
					break;
					
				case 10:
					
					gmSave( 1 );
					GG.TipString( "游戏进度已保存！" );
					break;
					
				case 2:
					SetGameState( (short) 63 );
					break;
				case 3:
					SetGameState( (short) 68 );
					break;
				case 4:
					{
						SelHero = -1;
						SetGameState( (short) 17 );
					}
					break;
				case 5:
					{
						if ( sm.Role.Info[25] != 5 )
						{
							GG.TipString( "只有君主才能进行这个操作！" );
							break;
						}
						if ( GetOwnCity( sm.Role.Data[2] ) > 0 )
						{
							GG.TipString( "没有可以进行内政的城市！" );
							break;
						}
						PopS.Close();
						PopS.CreateContext( OwnCityName, OwnCityName.length );
						PopS.Pop();
						SelOwnCity = -1;
						SetGameState( (short) 57 );
					}
					break;
				case 6:
					{
						if ( sm.Role.Info[25] != 5 )
						{
							GG.TipString( "只有君主才能进行这个操作！" );
							break;
						}
						if ( GetPowerByDiplomacy( sm.Role.Data[2] ) > 0 )
						{
							GG.TipString( "没有可以进行外交的势力！" );
							break;
						}
						PopS.Close();
						PopS.CreateContext( SelPowerName, SelPowerName.length );
						PopS.Pop();
						SelPower = -1;
						SetGameState( (short) 58 );
					}
					break;
				case 7:
					SetGameState( (short) 70 );
					break;
				}
			}
			break;
		case 15:
			{
				if ( sm.Script.IsRun() )
				{
					sm.Script.DoPoint( ui , x , y );
				}
				else
				{
					// Each direction button clears the other three, so at most one of
					// KeyU/KeyD/KeyL/KeyR is 1. The shop actors are checked even when a button was
					// hit.
					if ( BtnOK.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						
						sm.DoOK();
						KeyF = 1 ;
					}
					else if ( BtnUP.IsClick( x, y ) )
					{
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						KeyU = 1 ;
					}
					else if ( BtnDN.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						KeyD = 1 ;
					}
					else if ( BtnLF.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyR = 0 ;
						KeyL = 1 ;
					}
					else if ( BtnRT.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 1 ;
					}
					else if ( BtnRole.IsClick( x, y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0 ;
						
						SetGameState( (short) 12 );
					}
					
					if ( ActorShop1.IsClick( x, y ) )		//商店
					{
						SetGameState( (short) 35 );
					}
					else if ( ActorShop2.IsClick( x, y ) )	//道具店
					{
						SetGameState( (short) 37 );
					}
						
				}
			}
			break;
		case 16:
			
			{
				// Every touch in battle lowers KeyL2/KeyR2 by 1. A left tap adds SpudDT and zeroes
				// KeyR2, and a right tap does the reverse.
				if ( KeyL2 > 0 )
					KeyL2 -- ;
				if ( KeyR2 > 0 )
					KeyR2 -- ;
				
				if ( GG.actorBtnCamShow.IsClick( x , y ) )
				{
					sm.War.CamUse = !sm.War.CamUse;
					
					if ( sm.War.CamUse )
					{
						GG.TipString( "开启镜头跟踪模式！" );
					}
					else
						GG.TipString( "关闭镜头跟踪模式！" );
				}
				
				// During AutoPlay only the camera toggle responds. Big attacks and orders also
				// need their OrdFlag entry. The all-order button also needs OrderHalf[0][0] == 0
				// and goes through confirm state 23 first.
				if ( !sm.War.AutoPlay )
				{
					if ( BtnOK.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0;
						
						sm.War.DoAttack( sm.War.Role );
						KeyF = 1 ;
					}
					else if ( BtnUP.IsClick( x , y ) )
					{
						KeyD = 0 ;
						KeyL = 0 ;
						KeyR = 0;
						KeyU = 1 ;
					}
					else if ( BtnDN.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyL = 0 ;
						KeyR = 0;
						KeyD = 1 ;
					}
					else if ( BtnLF.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyR = 0;
						KeyL = 1;
						
						KeyR2 = 0;
						KeyL2 += SpudDT;
					}
					else if ( BtnRT.IsClick( x , y ) )
					{
						KeyU = 0 ;
						KeyD = 0 ;
						KeyL = 0;
						KeyR = 1 ;
						
						KeyL2 = 0;
						KeyR2 += SpudDT;
					}
					else if ( GTMSenceWarA.OrdFlag[0][0] && BtnAttBig.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 0 );
					}
					else if ( sm.War.Role.Data[54] > 0 && BtnSk1.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 1 );
					}
					else if ( sm.War.Role.Data[55] > 0 && BtnSk2.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 2 );
					}
					else if ( sm.War.Role.Data[56] > 0 && BtnSk3.IsClick( x , y ) )
					{
						sm.War.DoAttackBig( sm.War.Role , 3 );
					}
					else if ( GTMSenceWarA.OrdFlag[0][1] && BtnOrd1.IsClick( x , y ) )
					{
						sm.War.DoOrder( 0 , 1 );
					}
					else if ( GTMSenceWarA.OrdFlag[0][2] && BtnOrd2.IsClick( x , y ) )
					{
						sm.War.DoOrder( 0 , 2 );
					}
					else if ( GTMSenceWarA.OrdFlag[0][3] && BtnOrd3.IsClick( x , y ) )
					{
						sm.War.DoOrder( 0 , 3 );
					}
					else if ( sm.War.OrderHalf[0][0] == 0 && GTMSenceWarA.OrdFlag[0][4] && BtnOrdAll.IsClick( x , y ) )
					{
						SetGameState( (short) 23 );
					}
				}
			}
			break;
		case 17:
			{
				// While the hero popup is showing, every touch goes to it and the screen behind it
				// gets nothing.
				if ( PopHero.Show == 1 )
				{
					int re = PopHero.PointMenu( x , y );
					if ( re >= 0 )
					{
						// The 90 is charged only when a hero is actually picked from the popup.
						// Money was checked when the popup opened and is not checked again here.
						sm.DecMoney( 90 );
						SelHero = re;
						PopHero.Close();
					}
					break;
				}
				
				int r = ui.PointScreen( 15 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)15 );
				}
				
				if ( BtnFindMan.IsClick( x , y ) )
				{
					if ( sm.GetMoney() < 90 )
					{
						GG.TipString( "金钱不足90！" );
						break;
					}
					if ( GetHeroListForFind() == 0 )
					{
						GG.TipString( "你认识的人太少了！无需寻找" );
						break;
					}
					PopHero.CreateContext( SelHeroName , SelHeroCnt );
					PopHero.Pop();
					SelHero = -1;
				}
			}
			break;
		case 20:
			LockGame.KeyDoOk();
			break;
		case 21:
			{
				int r = ui.PointScreen( 28 , x , y );
				// Hits 0..23 pick a machine item, 24 starts or continues, 25 leaves, and 27 (type
				// 3 only) flashes for 200 money.
				if ( r >= 0 && r < 24 )
				{
					FMGame.FmItem = FMGame.Info[r];
				}
				
				if ( r == 24 )
				{
					// These requirements are checked only before the first run (Times < 1). Type 1
					// needs item 22 in the package and type 2 needs item 23. The package must also
					// have a free slot.
					if ( FMGame.Times < 1 )
					{
						if ( sm.Package.IsFull() )
						{
							GG.TipString( "背包已满，请预先留出空位！" );
							break;
						}
						if ( FMGame.Type == 1 )
						{
							if ( sm.Package.GetItemCnt( 22 ) < 1 )
							{
								GG.TipString( "需要有药锄才能采药！" );
								break;
							}
						}
						else if ( FMGame.Type == 2 && sm.Package.GetItemCnt( 23 ) < 1 )
						{
							GG.TipString( "需要有镐才能采矿！" );
							break;
						}
					}
					FMGame.KeyDoOK();
				}
				else if ( r == 25 )
				{
					if ( FMGame.Times > 0 )
					{
						GG.TipString( "已经开始了，现在不能退出！" );
						break;
					}
					// Types below 3 return to the map (15), and type 3 returns to the main menu
					// (12).
					if ( FMGame.Type < 3 )
						SetGameState( (short)15 );
					else
						SetGameState( (short)12 );
				}
				else if ( r == 27 && FMGame.Type == 3 )
				{
					if ( sm.GetMoney() < 200 )
					{
						GG.TipString( "需要200金钱" );
						break;
					}
					sm.DecMoney( 200 );
					FMGame.FlashBW();
				}
			}
			break;
		case 55:
			{
				int re = PopSmall.PointMenu( x , y );
				if ( re >= 0 )
				{
					snd.PlaySnd( 36 );
					SelMan = ListHeroID[re];
					// The first list entry gets SelManWay 1 and every other entry gets 2. Screen
					// 51 uses this so that button 41 opens the army screen (72) for way 1 or the
					// dismiss prompt (59) for way 2.
					SelManWay = 2;
					if ( re == 0 )
						SelManWay = 1;
					
					SetFateNote( sm.Man[ SelMan ] );
					
					SetGameState( (short) 51 );
				}
			}
			break;
		case 22:
			{
				int r = ui.PointScreen( 27 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( (short)15 );
					break;
				case 5:
					int ItemInd = ( x - ui.uiInfo[27].ShowArea[5][0] ) / 56 + ( y - ui.uiInfo[27].ShowArea[5][1] ) / 56 * 10;
					if ( ItemInd >= 0 && ItemInd < sm.trade.Item[0].Cnt )
					{
						SelItemInd = ItemInd;
						GetItemNote( sm.trade.Item[0].Data[SelItemInd] );
					}
					break;
				case 6:
					if ( SelItemInd < 0 )
					{
						GG.TipString( "请选中物品先" );
						break;
					}
					
					// Data[..][5] is the price. Money and the buyer's package (Item[1]) are both
					// checked before anything is deducted. Each purchase adds 1 to SKBexp[4].
					if ( sm.GetMoney() < sm.trade.Item[0].Data[SelItemInd][5] )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					if ( sm.trade.Item[1].IsFull() )
					{
						GG.TipString( strPackIsFull );
						break;
					}
					sm.DecMoney( sm.trade.Item[0].Data[SelItemInd][5] );
					sm.trade.BuyItem( SelItemInd );
					
					sm.Role.SKBexp[4]++;
					
					GetItemNote( sm.trade.Item[0].Data[SelItemInd] );
					break;
				}
			}
			break;
		case 23:
			{
				
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					// Order 4 is sent only after confirmation. The direct assignment returns to
					// battle without calling SetGameState.
					sm.War.DoOrder( 0 , 4 );
					
					//----成就----
					TechFlag[ 14 ] = 1;
					
					GameState = 16;
				}
				else if ( r == 1 )
				{
					GameState = 16;
				}
			}
			break;
		case 24:
			{
				int r = ui.PointScreen( 26 , x , y );
				if ( r == 2 )
				{
					sm.InNum.Sel = 0;
					sm.InNum.DoKey( 1 );
				}
				else if ( r == 3 )
				{
					sm.InNum.Sel = 0;
					sm.InNum.DoKey( 0 );
				}
				else if ( r == 5 )
				{
					sm.InNum.Sel = 1;
					sm.InNum.DoKey( 4 );
				}
				else if ( r == 4 )
				{
					sm.InNum.Sel = 2;
					if ( sm.InNum.Val > 0 )
					{
						BuyArmy( BuyArmySel , sm.InNum.Val );
						// The recruited number is subtracted from the current city's
						// SenceDefine[..][28] after BuyArmy. Nothing happens if the value is 0.
						SenceDefine[ sm.SenceNow ][28] = SenceDefine[ sm.SenceNow ][28] - sm.InNum.Val;
						GG.TipString( "招募成功！" );
					}
					SetGameState( (short)15 );
				}
			}
			break;
		case 25:
			{
				int re = PopSmall.PointMenu( x , y );
				if ( re >= 0 && re < PopSmall.UnitCnt )
				{
					snd.PlaySnd( 36 );
					BuyArmySel = BuyArmyID[re];
					// A count of 0 means not even one unit can be paid for. The player is sent
					// back to the map.
					int Cnt = GetBuyArmyCnt( BuyArmySel );
					
					if ( Cnt == 0 )
					{
						GG.TipString( "金钱不足！" );
						SetGameState( (short) 15 );
						break;
					}
					
					sm.InNum.Show( Cnt , "招募" + NpcName[ BuyArmySel ] + "，单价" + NpcDefine[ BuyArmySel ][24] );
					SetGameState( (short) 24 );
				}
			}
			break;
		case 26:
			{
				// ItemObject is cached on the first touch in state 26. States 64 and 77 reset it
				// to null before entering 26. It is then taken from the hero's equipment when
				// LevupWpFrom is 1, and from the package otherwise.
				if ( ItemObject == null )
				{
					if ( LevupWpFrom == 1 )
						ItemObject = sm.Man[SelMan].EquipItem.Data[SelEquipInd];
					else
						ItemObject = sm.Package.Data[SelItemInd];
				}
				
				int ind = ui.PointScreen( 10 , x , y );
				if ( ind == 0 )
				{
					if ( LevupWpFrom == 1 )
					{
						sm.SetFinalValue( sm.Man[ SelMan ] );
						SetGameState( (short) 51 );
					}
					if ( LevupWpFrom == 2 )
					{
						SetGameState( (short) 63 );
					}
				}
				else if ( ind == 3 )
				{
					// ItemObject[23] is how many holes the item has, and [24]..[27] hold the gems
					// in holes 1..4. A hole can only be picked if it exists and is empty. HoleInd
					// remembers which hole it was, and the package is filtered to kind 15 for the
					// gem list.
					if ( ItemObject[23] >= 1 )
					{
						if ( ItemObject[24] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 1;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( (short) 75 );
					}
				}
				else if ( ind == 4 )
				{
					if ( ItemObject[23] >= 2 )
					{
						if ( ItemObject[25] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 2;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( (short) 75 );
					}
				}
				else if ( ind == 5 )
				{
					if ( ItemObject[23] >= 3 )
					{
						if ( ItemObject[26] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 3;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( (short) 75 );
					}
				}
				else if ( ind == 6 )
				{
					if ( ItemObject[23] >= 4 )
					{
						if ( ItemObject[27] > 0 )
						{
							GG.TipString( "此位置已经有宝石了！" );
							break;
						}
						HoleInd = 4;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 15 );
						SelSelItemInd = -1;
						SetGameState( (short) 75 );
					}
				}
			}
			break;
		case 28:
			{
				int r = ui.PointScreen( 21 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)15 );
					sm.GoHome();
				}
			}
			break;
		case 75:		//镶宝石
			{
				int r = ui.PointScreen( 9 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short) 26 );
				}
				else if ( r == 1 )
				{	//确定镶嵌
					if ( SelSelItemInd >= 0 )
					{
						LevupWpGem = SelSelItemInd;
						DoLevupWp();
						GetItemNote2( ItemObject );
						SetGameState( (short) 26 );
					}
				}
				else if ( r == 2 )
				{
					// Same 56-pixel grid but with 4 cells per row. The cell indexes the filtered
					// IndexSel list, and SelSelItemInd gets the real package slot from it.
					int ItemInd = ( x - ui.uiInfo[9].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[9].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case 51:
			{
				int r = ui.PointScreen( 2 , x , y );
				switch ( r )
				{
				case 24:
					buyWay = 1;
					SetGameState( (short) 3 );
					break;
				case 41:
					
					if ( SelManWay == 1 )
						SetGameState( (short) 72 );
					else if ( SelManWay == 2 )
						SetGameState( (short) 59 );
					
					break;
				case 5:
					PointEquip( 1 );
					break;
				case 6:
					PointEquip( 4 );
					break;
				case 7:
					PointEquip( 10 );
					break;
				
				case 8:
					PointEquip( 11 );
					break;
				case 9:
					PointEquip( 2 );
					break;
				case 10:
					PointEquip( 7 );
					break;
				case 11:
					PointEquip( 3 );
					break;
				case 12:
					PointEquip( 8 );
					break;
				case 3:
					SetGameState(  (short)4 );
					break;
				case 39:
					
					SetGameState( (short) 60 );
					
					break;
				case 4:
					
					SetGameState( (short) 12 );
					return;
					
				case 25:
				case 26:
				case 27:
				case 28:
					if ( sm.Man[ SelMan ].Data[42] < 1)
					{
						GG.TipString( "没有属性点可供分配" );
						break;
					}
					// Uses the same r - 6 mapping as the creation screen. Here an attribute stops
					// at 100. SelAttrib = r - 25, so state 56 raises Data[19 + SelAttrib].
					if ( sm.Man[ SelMan ].Data[r-6] >= 100 )
					{
						GG.TipString( "该属性已经满级了！" );
						break;
					}
					SelAttrib = r - 25 ;
					SetGameState(  (short)56 );
					break;
				case 40:
					sm.Package.ClearIndexSel();
					sm.Package.AddIndexSel( 1 , 21 );
					sm.Package.AddIndexSel( 1 , 22 );
					sm.Package.AddIndexSel( 1 , 23 );
					SelSelItemInd = -1;
					SetGameState( (short) 73 );
					break;
				}
			}
			break;
		case 52:
			{
				int r = ui.PointScreen( 3 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( (short)30 );
					break;
				}
			}
			break;
		case 53:
			{
				int r = ui.PointScreen( 4 , x , y );
				if ( r > 0 && r < 11 )
				{
					// Formations 1..10 can be chosen only when FormationList[r][1] is nonzero. The
					// choice is stored in ArmyEasy[1].
					if ( FormationList[r][1] == 0 )
					{
						GG.TipString( "此阵形还未学会！" );
						break;
					}
					sm.Man[ SelMan ].ArmyEasy[1] = r;
					SetGameState( (short)72 );
				}
			}
			break;
		case 54:
			{
				int r = ui.PointScreen( 6 , x , y );
				if ( r > 0 && r < 9 )
				{
					// The first tap on a slot selects it, and slots beyond ArmyCount are ignored.
					// Tapping the selected slot again swaps it with the ArmyEasy entry chosen on
					// screen 72. A result of 2 means an empty slot is needed, and 0 means the swap
					// succeeded.
					if ( SelArmyInd != r - 1 )
					{
						if ( r > sm.ArmyCount )
							break;
						SelArmyInd = r - 1;
					}
					else
					{
						int ok = sm.SwitchArmyUnit( sm.Man[ SelMan ] , SelArmyEasyInd , SelArmyInd );
						if ( ok == 2 )
						{
							GG.TipString( "需要一个空位来放多余的部队！" );
						}
						else if ( ok == 0 )
						{
							sm.TrimArmy();
							SetGameState( (short)72 );
						}
					}
				}
				if ( r == 18 )
				{
					SetGameState( (short)72 );
				}
			}
			break;
		case 57:
			{
				int r = ui.PointScreen( 37 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( (short)12 );
					return;
				case 5:
					int re = PopS.PointMenu( x , y );
					if ( re >= 0 )
						SelOwnCity = re;
					break;
				case 15:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 7 );
					break;
				case 16:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 8 );
					break;
				case 17:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 9 );
					break;
				case 18:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 10 );
					break;
				case 19:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					DoPolitic( OwnCityID[SelOwnCity] , 12 );
					break;
				case 14:
					if ( SelOwnCity < 0 )
					{
						GG.TipString( "请先选择城市!" );
						break;
					}
					// A governor whose city has SenceDefine[..][24] above 0 cannot be replaced.
					if ( SenceDefine[ OwnCityID[SelOwnCity] ][24]>0 )
					{
						GG.TipString( "太守正在执行内政，不能进行替换" );
						break;
					}
					if ( GetHeroList( sm.Role.Data[2] ) == 0 )
					{
						GG.TipString( "没有适合的武将！" );
						break;
					}
					
					
					PopHero.CreateContext( SelHeroName , SelHeroCnt );
					PopHero.Pop();
					SelHero = -1;
					SetGameState( (short)14 );
					break;
				
				}
			}
			break;
		case 58:
			{
				int r = ui.PointScreen( 39 , x , y );
				switch ( r )
				{
				
				case 5:
					int re = PopS.PointMenu( x , y );
					if ( re >= 0 )
						SelPower = re;
					break;
				case 11:
					{
						if ( SelPower < 0 )
						{
							GG.TipString( "请先选择要进行外交的势力!" );
							break;
						}
						
						int ind = SelPowerID[SelPower];
						
						if ( PowerDef[ind][6] < 1 )
						{
							GG.TipString( "和该势力没有敌对，无需请求停战!" );
							break;
						}
						
						// Ceasefire cost = PowerDef[ind][6] * 1000 + 5000. For example, a
						// hostility of 3 costs 8000.
						DiplomacyMoney = PowerDef[ind][6] * 1000 + 5000;
						strNZ = new String( "和对方停战需要金钱" + DiplomacyMoney + "&你决定要执行吗？" );
						SetGameState(  (short)46 );
					}
					break;
				case 12:
					{
						if ( SelPower < 0 )
						{
							GG.TipString( "请先选择要进行外交的势力!" );
							break;
						}
						
						int ind = SelPowerID[SelPower];
						int cs = sm.Role.Data[2];
						
						if ( PowerDef[ind][6] > 0 )
						{
							GG.TipString( "与该势力处于战争中，不能结盟！" );
							break;
						}
						
						// The player's power has three alliance slots, [7], [8] and [9]. When all
						// are nonzero no further alliance is allowed.
						if ( PowerDef[cs][7] > 0 && PowerDef[cs][8] > 0 && PowerDef[cs][9] > 0 )
						{
							GG.TipString( "结盟数不能超过三家！" );
							break;
						}
						
						// Alliance cost = PowerDef[ind][13] * 2000 + 12000. For example, a value
						// of 2 costs 16000.
						DiplomacyMoney = PowerDef[ind][13] * 2000 + 12000;
						strNZ = new String( "和对方结盟需要金钱" + DiplomacyMoney + "&你决定要执行吗？" );
						SetGameState(  (short)47 );
					}
					break;
				case 4:
					SetGameState( (short)12 );
					return;
				}
			}
			break;
		case 27:
			{
				int r = ui.PointScreen( 7 , x , y );
				if ( r == 8 )
				{
					// WarHeroCnt[side][2] is the chosen hero's index on that side, and WarHeroLive
					// below 1 marks a defeated hero. Hits 8 and 9 differ only in the last WarBegin
					// argument.
					int me = sm.WarHeroCnt[0][2];
					if ( sm.WarHeroLive[0][me] < 1 )
					{
						GG.TipString( "不能选择战败武将！" );
						break;
					}
					
					int npc = sm.WarHeroCnt[1][2];
					if ( sm.WarHeroLive[1][npc] < 1 )
					{
						GG.TipString( "敌将已死亡！" );
						break;
					}
					
					//初始化战场
					sm.WarBegin( sm.WarHero[0][me] , sm.WarHero[1][npc] , false );
					SetGameState( (short) 16 );
				}
				else if ( r == 9 )
				{
					int me = sm.WarHeroCnt[0][2];
					if ( sm.WarHeroLive[0][me] < 1 )
					{
						GG.TipString( "不能选择战败武将！" );
						break;
					}
					
					int npc = sm.WarHeroCnt[1][2];
					if ( sm.WarHeroLive[1][npc] < 1 )
					{
						GG.TipString( "敌将已死亡！" );
						break;
					}
					
					//初始化战场
					sm.WarBegin( sm.WarHero[0][me] , sm.WarHero[1][npc] , true );
					
					SetGameState( (short) 16 );
				}
			}
			break;
		case 63:
			{
				int r = ui.PointScreen( 8 , x , y );
				switch ( r )
				{
				case 5:
					int ItemInd = ( x - ui.uiInfo[8].ShowArea[5][0] ) / 56 + ( y - ui.uiInfo[8].ShowArea[5][1] ) / 56 * 10;
					if ( ItemInd >= 0 && ItemInd < sm.Package.Cnt )
					{
						if ( ItemInd != SelItemInd )
						{
							SelItemInd = ItemInd;
							GetItemNote( sm.Package.Data[SelItemInd] );
						}
						else
						{
							// The first tap on a cell selects the item and shows its note. A
							// second tap on the same cell opens a menu by item kind (Data[i][1]):
							// 30–49 use the weapon menu, 20–29 the food menu, and 15 the
							// gem-compose menu. Other kinds open nothing.
							int t = sm.Package.Data[ SelItemInd ][1];
							if ( t >= 30 && t < 50 )
							{
								PopSmall.CreateContext( MenuItemWp , 3 );
								PopSmall.Pop();
								SetGameState( (short)64 );
							}else if ( t >= 20 && t < 30 )
							{
								PopSmall.CreateContext( MenuItemFood , 3 );
								PopSmall.Pop();
								SetGameState( (short)65 );
							}
							else if ( t == 15 )	//宝石类
							{
								PopSmall.CreateContext( MenuItemCompose , 2 );
								PopSmall.Pop();
								SetGameState( (short)82 );
							}
							
						}
					}
					break;
				case 4:
					
					SetGameState( (short)12 );
					return;
				case 2:
					buyWay = 2;
					SetGameState( (short)3 );
					break;
				}
			}
			break;
		case 60:
			{
				int r = ui.PointScreen( 5 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( (short) 51 );
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					// Skill id = r - 5 + SelSkillType * 10. For example, r = 6 with type 2 gives
					// 21. The first tap on a skill only selects it, and a second tap on the same
					// skill opens its menu. SkillDefine[id][1] == 1 gives the 5-entry menu with
					// battle slots; any other value gives the 2-entry menu.
					int TmpCur = r - 5 + SelSkillType * 10 ;
					if ( SelSkillID != TmpCur )
					{
						SelSkillID = TmpCur ;
						break;
					}
					
					if ( SkillDefine[ SelSkillID ][1] == 1 )
					{
						PopSmall.CreateContext( MenuSkillHand, 5 );
						PopSmall.Pop();
						SetGameState( (short) 62 );
					}
					else
					{
						PopSmall.CreateContext( MenuSkillAuto, 2 );
						PopSmall.Pop();
						SetGameState( (short) 61 );
					}
					
					break;
				case 18:
					{
						int re2 = PopSkill.PointMenu( x , y );
						if ( re2 >= 0 && re2 != SelSkillType )
						{
							snd.PlaySnd( 36 );
							SelSkillType = re2;
							// Changing the skill type moves the selection to the first skill of
							// that type, for example type 3 selects 31.
							SelSkillID = SelSkillType * 10 + 1;
						}
					}
					break;
				}
			}
			break;
		case 62:
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					if ( sm.Man[ SelMan ].Data[43] < 1)
					{
						GG.TipString( "没有天赋点" );
						break;
					}
					int ok = sm.ChkSkillLevupCond( sm.Man[ SelMan ] , SelSkillType , SelSkillID );
					if ( ok == 1 )
					{
						GG.TipString( "没有到达此类天赋最低分配点要求！" );
						break;
					}
					else if ( ok == 2 )
					{
						GG.TipString( "没有到达相关技能条件！" );
						break;
					}
					else if ( ok == 3 )
					{
						GG.TipString( "该技能已到最高级！" );
						break;
					}
					// Data[43] holds the talent points. ChkSkillLevupCond returns 1 when the
					// type's minimum points are not reached, 2 when a prerequisite skill is
					// missing, 3 at max level, and 0 when the level may rise.
					sm.Man[ SelMan ].Data[43]-- ;
					sm.Man[ SelMan ].SKLev[ SelSkillID ]++ ;
					sm.SetSkillTypePnt( sm.Man[ SelMan ] );
					
					//----成就----
					TechFlag[ 8 ] = 1;
				}
				else if ( re2 == 1 )	//带上战场
				{
					if ( sm.Man[ SelMan ].SKLev[ SelSkillID ] < 1 )
					{
						GameState = 60;
						GG.TipString( "此技能还未学会！" );
						break;
					}
					// Battle slots are Data[54], [55] and [56]. In state 16 the buttons BtnSk1..3
					// only respond while the matching slot is above 0.
					sm.Man[ SelMan ].Data[ 54 ] = SelSkillID;
					
					//----成就----
					TechFlag[ 9 ] = 1;
					
					GameState = 60;
					GG.TipString( "已设置为第1个技能！" );
				}
				else if ( re2 == 2 )	//带上战场
				{
					if ( sm.Man[ SelMan ].SKLev[ SelSkillID ] < 1 )
					{
						GameState = 60;
						GG.TipString( "此技能还未学会！" );
						break;
					}
					sm.Man[ SelMan ].Data[ 55 ] = SelSkillID;
					
					//----成就----
					TechFlag[ 9 ] = 1;
					
					
					GameState = 60;
					GG.TipString( "已设置为第2个技能！" );
				}
				else if ( re2 == 3 )	//带上战场
				{
					if ( sm.Man[ SelMan ].SKLev[ SelSkillID ] < 1 )
					{
						GameState = 60;
						GG.TipString( "此技能还未学会！" );
						break;
					}
					sm.Man[ SelMan ].Data[ 56 ] = SelSkillID;
					
					//----成就----
					TechFlag[ 9 ] = 1;
					
					
					GameState = 60;
					GG.TipString( "已设置为第3个技能！" );
				}
				else if ( re2 == 4 )
				{
					GameState = 60;
				}
			}
			break;
		case 61:
			
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 == 0 )
				{
					snd.PlaySnd( 36 );
					if ( sm.Man[ SelMan ].Data[43] < 1)
					{
						GG.TipString( "没有天赋点" );
						break;
					}
					int ok = sm.ChkSkillLevupCond( sm.Man[ SelMan ] , SelSkillType , SelSkillID );
					if ( ok == 1 )
					{
						GG.TipString( "没有到达此类天赋最低分配点要求！" );
						break;
					}
					else if ( ok == 2 )
					{
						GG.TipString( "没有到达相关技能条件！" );
						break;
					}
					else if ( ok == 3 )
					{
						GG.TipString( "该技能已到最高级！" );
						break;
					}
					sm.Man[ SelMan ].Data[43]-- ;
					sm.Man[ SelMan ].SKLev[ SelSkillID ]++ ;
					sm.SetSkillTypePnt( sm.Man[ SelMan ] );
					
					//----成就----
					TechFlag[ 8 ] = 1;
				}
				else if ( re2 == 1 )
				{
					GameState = 60;
					snd.PlaySnd( 36 );
				}
				
			}
			
			break;
		case 64:
			
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					LevupWpFrom = 2;
					InitLevupWp( sm.Package.Data[SelItemInd] );
					GetItemNote2( sm.Package.Data [SelItemInd] );
					ItemObject = null;
					SetGameState( (short) 26 );
				}
				else if ( re2 == 1 )
				{
					SetGameState( (short) 66 );
				}
				else if ( re2 == 2 )
				{
					
					SetGameState( (short) 63 );
				}
			}
			
			break;
		case 65:
			
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					sm.UseItem( sm.Role , SelItemInd );
					sm.SetFinalValue( sm.Role );
					SetGameState( (short) 63 );
					sm.SetFinalValue( sm.Role );
				}
				else if ( re2 == 1 )
				{
					SetGameState( (short) 67 );
				}
				else if ( re2 == 2 )
				{
					SetGameState( (short) 63 );
				}
			}
			
			break;
		case 66:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					sm.SaleItem( sm.Role , SelItemInd );
					GameState = 63;
				}
				else if ( r == 1 )
				{
					GameState = 63;
				}
			}
			break;
		case 67:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					sm.SaleItem( sm.Role , SelItemInd );
					SetGameState( (short) 63 );
				}
				else if ( r == 1 )
				{
					SetGameState( (short) 63 );
				}
			}
			break;
		case 68:
			{
				int r = ui.PointScreen( 12 , x , y );
				switch ( r )
				{
				case 4:
					SetGameState( (short)12 );
					return;
				case 5:
					int re = PopS.PointMenu( x , y );
					if ( re >= 0 )
						SelMiss = re;
					break;
				}
			}
			break;
		case 74:
			{
				int r = ui.PointScreen( 11 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short) 51 );
				}
				else if ( r == 1 )
				{	//确定装卸
					if ( SelSelItemInd >= 0 )
					{
						// Any ChkItemCanUse result above 0 blocks equipping. The hero's values are
						// recomputed only when EquipItemToNpc returns 1.
						int useOk = sm.ChkItemCanUse( sm.Man[SelMan] , SelSelItemInd );
						if ( useOk > 0 )
						{
							GG.TipString( "此武将还未达到使用该物品的条件！" );
							break;
						}
						int ok = sm.EquipItemToNpc( sm.Man[SelMan] , SelSelItemInd , SelEquipInd );
						if ( ok == 1 )
						{
							sm.SetFinalValue( sm.Man[ SelMan ] );
							SetGameState( (short) 51 );
						}
					}
				}
				else if ( r == 2 )
				{
					int ItemInd = ( x - ui.uiInfo[11].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[11].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case 77:
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					SelEquipItem( SelEquipInd );
					SelSelItemInd = -1;
					GetItemNote2( sm.Man[SelMan].EquipItem.Data[ SelEquipInd ] );
					SetGameState( (short) 74 );
				}
				else if ( re2 == 1 )
				{
					// PopSmall.UnitCnt tells the two equipment menus apart. With 2 entries the
					// second entry goes back; with 3 it opens the gem-inlay screen.
					if ( PopSmall.UnitCnt == 2 )
					{
						SetGameState( (short) 51 );
						break;
					}
					
					if ( PopSmall.UnitCnt == 3 )
					{
						LevupWpFrom = 1;
						InitLevupWp( sm.Man[SelMan].EquipItem.Data[ SelEquipInd ] );
						GetItemNote2( sm.Man[SelMan].EquipItem.Data[ SelEquipInd ] );
						ItemObject = null;
						SetGameState( (short) 26 );
					}
					
				}
				else if ( re2 == 2 )
				{
					
					SetGameState( (short) 51 );
				}
			}
			break;
		case 78:
			{
				int r = ui.PointScreen( 38 , x , y );
				switch ( r )
				{
				case 4:
					sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
					sm.AddFame( sm.Man[ sm.WarLoseHero ] , 100 );
					sm.ClearMan( sm.WarLoseHero );
					sm.AddPowerAnimosity( sm.Man[ sm.WarLoseHero ].Data[2] , 5 );
					sm.Script.ActiveScript( sm, sm.Script.GetSptByWar( sm , WarObjIndex ) );
					SetGameState( (short) 15 );
					break;
				case 3:
					// Recruiting fails outright when Role.Data[22] is above 110. Otherwise it
					// succeeds when the loser's Data[24] is below Role.Data[22] + the loser's
					// Info[21]. For example, 60 + 20 = 80 against 75 succeeds.
					if ( sm.Role.Data[22] > 110 )
					{
						GG.TipString( "招募失败！" );
						break;
					}
					if ( sm.Man[ sm.WarLoseHero].Data[24] < sm.Role.Data[22] + sm.Man[ sm.WarLoseHero].Info[21] )
					{
						sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
						sm.AddPowerAnimosity( sm.Man[ sm.WarLoseHero ].Data[2] , 8 );
						sm.GetNpcJoin( sm.Man[ sm.WarLoseHero ] , sm.Role );
						GG.TipString( NpcName[ sm.Man[ sm.WarLoseHero ].Info[4] ] + "招募成功！" );
						TipEffect( 5 , sm.Man[ sm.WarLoseHero ].Info[4] );
						sm.Script.ActiveScript( sm, sm.Script.GetSptByWar( sm , WarObjIndex ) );
						SetGameState( (short) 15 );
					}
					else
						GG.TipString( "招募失败！" );
					break;
				case 0:
				case 2:
					sm.AddFame( sm.Man[ sm.WarLoseHero ] , 100 );
					// Losers with Info[4] below 80 are cleared. Others are moved and get Info[13]
					// = 2 and Info[21] raised by 10.
					if ( sm.Man[ sm.WarLoseHero ].Info[4] < 80 )
					{
						sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
						sm.ClearMan( sm.WarLoseHero );
						SetGameState( (short) 15 );
						break;
					}
					
					sm.DelLeader( sm.Man[ sm.WarLoseHero ] );
					sm.MoveMan( sm.Man[ sm.WarLoseHero ] , 0 , 1 , 1 );
					sm.Man[ sm.WarLoseHero ].Info[13] = 2;
					sm.Man[ sm.WarLoseHero ].Info[21] = sm.Man[ sm.WarLoseHero ].Info[21] + 10;
					
					GG.TipString( "与" + NpcName[ sm.Man[ sm.WarLoseHero ].Info[4] ] + "的关系增加了！" );
					
					sm.Script.ActiveScript( sm, sm.Script.GetSptByWar( sm , WarObjIndex ) );
					SetGameState( (short) 15 );
					break;
				}
			}
			break;
		
		case 80:
			{
				int r = ui.PointScreen( 46 , x , y );
				switch ( r )
				{
				case 0:
					SetGameState( (short)12 );
					return;
				case 5:
				case 6:
				case 7:
					{
						// Ingredient slots 5–7 can be set only while entry 0 (a new recipe) is
						// chosen.
						if ( SelMakeMedic > 0 )
						{
							GG.TipString( "研究新药时才需点击此处！" );
							break;
						}
						SelMakeMedicPos = r - 5 ;
						sm.Package.ClearIndexSel();
						sm.Package.AddIndexSel( 1 , 13 );
						sm.Package.AddIndexSel( 1 , 21 );
						sm.Package.AddIndexSel( 1 , 22 );
						SelSelItemInd = -1;
						SetGameState( (short) 81 );
					}
					break;
				case 1:
					{
						int rr = PopS.PointMenu( x , y );
						if ( rr >= 0 )
						{
							// Going back to entry 0 from a known recipe clears the three
							// ingredients. A known recipe fills them from ItemDef columns 10, 18
							// and 19.
							if ( SelMakeMedic > 0 && rr == 0 )
								SelMakeMedicElmID[2] = SelMakeMedicElmID[1] = SelMakeMedicElmID[0] = 0;
							SelMakeMedic = rr;
							if ( rr > 0 )
							{
								SelMakeMedicElmID[0] = ItemDef[ CanMakeMedicID[SelMakeMedic] ][10];
								SelMakeMedicElmID[1] = ItemDef[ CanMakeMedicID[SelMakeMedic] ][18];
								SelMakeMedicElmID[2] = ItemDef[ CanMakeMedicID[SelMakeMedic] ][19];
							}
						}
					}
					break;
				case 11:
					// MakeMedic results are 0 for too few materials, 1 for success, 2 for a failed
					// attempt and 3 for a full package.
					int ok = MakeMedic();
					if ( ok == 0 )
					{
						GG.TipString( "素材不足！" );
						break;
					}
					if ( ok == 2 )
					{
						GG.TipString( "研制失败！" );
						break;
					}
					if ( ok == 3 )
					{
						GG.TipString( "背包已满！" );
						break;
					}
					if ( ok == 1 )
					{
						TechFlag[ 6 ] = 1;
						
						GG.TipString( "新药已放入背包！" );
						SetGameState( (short)12 );
					}
					break;
				}
			}
			break;
		case 81:
			{
				int r = ui.PointScreen( 9 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short) 80 );
				}
				else if ( r == 1 )
				{
					if ( SelSelItemInd >= 0 )
					{
						SelMakeMedicElmID[SelMakeMedicPos] = sm.Package.Data[SelSelItemInd][0];
						SetGameState( (short) 80 );
					}
				}
				else if ( r == 2 )
				{
					int ItemInd = ( x - ui.uiInfo[9].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[9].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case 82:
			{
				int re2 = PopSmall.PointMenu( x , y );
				if ( re2 >= 0 )
					snd.PlaySnd( 36 );
				if ( re2 == 0 )
				{
					if ( sm.Package.IsFull() )
					{
						GG.TipString( "背包已满!" );
						break;
					}
					int gem = sm.Package.Data[ SelItemInd ][0];
					// Gem ids above 114 cannot be composed further. Composing needs three of the
					// same gem and a package that is not full.
					if ( gem > 114 )
					{
						GG.TipString( "已经是最高级的宝石了！" );
						break;
					}
					if ( sm.Package.GetItemCnt( gem ) < 3 )
					{
						GG.TipString( "宝石不足3个！" );
						break;
					}
					DoCompose( gem );
					SetGameState( (short) 63 );
				}
				else if ( re2 == 1 )
				{
					SetGameState( (short) 63 );
				}
			}
			break;
		
		case 32:
			{
				int r = ui.PointScreen( 35 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)15 );
					sm.SwitchSence( sm.Man[ sm.EvtNpcSid ].Info[7] , sm.Man[ sm.EvtNpcSid ].Info[8] , sm.Man[ sm.EvtNpcSid ].Info[9] , sm.Man[ sm.EvtNpcSid ].Info[10] );
				}
				else if ( r == 1 )
				{
					// SenceDefine[city][2] is the owning power, compared with Role.Data[2], the
					// player's power. A zero in column 11 blocks attacks. PowerDef[power][19]
					// holds the scheme points left this month.
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
						SetGameState( (short)34 );
					else
						SetGameState( (short)33 );
				}
				else if ( r == 2 )
				{
					if ( SenceDefine[ sm.CityObj ][11] == 0 )
					{
						GG.TipString( "时机未到，不可进攻！" );
						break;
					}
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "不能进攻己方城市！" );
						break;
					}
					// The state is set before WarIsStart, so any state set inside WarIsStart
					// overrides it.
					sm.Role.Info[15] = 0;
					SetGameState( (short)15 );
					sm.WarIsStart( sm.Role , null , 4 , sm.CityObj );
				}
				else if ( r == 3 )
				{
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "请主公不要这样对待自己！" );
						break;
					}
					if ( PowerDef[ sm.Role.Data[2] ][19] < 1 )
					{
						GG.TipString( "本月的计谋点用完了！" );
						break;
					}
					if ( SenceDefine[ sm.CityObj ][4] == 0 )
					{
						GG.TipString( "这个城市没有太守，无法进行离间!" );
						break;
					}
					strNZ = "离间将会降低此城太守的忠诚度，需要花费1000金钱和1个计谋点，确定执行吗？&本月剩余计谋点：" + PowerDef[ sm.Role.Data[2] ][19];
					SetGameState( (short)43 );
				}
				else if ( r == 4 )
				{
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "请主公善待自己的百姓！" );
						break;
					}
					if ( PowerDef[ sm.Role.Data[2] ][19] < 1 )
					{
						GG.TipString( "本月的计谋点用完了！" );
						break;
					}
					strNZ = "造谣将会降低此城治安，需要花费500金钱和1个计谋点，确定执行吗？&本月剩余计谋点：" + PowerDef[ sm.Role.Data[2] ][19];
					SetGameState( (short)44 );
				}
				else if ( r == 5 )
				{
					if ( SenceDefine[ sm.CityObj ][2] == sm.Role.Data[2] )
					{
						GG.TipString( "请主公不要破坏自己的城市！" );
						break;
					}
					if ( PowerDef[ sm.Role.Data[2] ][19] < 1 )
					{
						GG.TipString( "本月的计谋点用完了！" );
						break;
					}
					strNZ = "破坏将会降低此城的城防，需要花费1500金钱和1个计谋点，确定执行吗？&本月剩余计谋点：" + PowerDef[ sm.Role.Data[2] ][19];
					SetGameState( (short)45 );
				}
				else
				{
					SetGameState( (short)15 );
				}
			}
			break;
		
		case 33:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.GetMoney() < 90 )
					{
						GG.TipString( "金钱不足90" );
						break;
					}
					sm.DecMoney( 90 );
					SetGameState( (short)34 );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)32 );
				}
			}
			break;

		case 56:

			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 1 )
				{
					SetGameState( (short)51 );
				}
				else if ( r == 0 )
				{
					// SelAttrib 0..3 raises Data[19]..Data[22], and only while Data[42] still has
					// a point. TechFlag[11] is set on success.
					switch ( SelAttrib )
					{
					case 0:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[19]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					case 1:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[20]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					case 2:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[21]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					case 3:
						if ( sm.Man[ SelMan ].Data[42] > 0 )
						{
							sm.Man[ SelMan ].Data[42]-- ;
							sm.Man[ SelMan ].Data[22]++;
							sm.SetFinalValue( sm.Man[ SelMan ] );
							
							//----成就----
							TechFlag[ 11 ] = 1;
						}
						break;
					}
					SetGameState( (short) 51 );
				}
			}
			break;
			
		case 30:
			{
				int r ;
				
				// NpcDlgType picks the dialog screen: 4 uses 24, 3 uses 19, 2 uses 25, and
				// anything else uses 18. The same hit index means different things depending on
				// the type.
				if ( sm.NpcDlgType == 4 )
					r = ui.PointScreen( 24 , x , y );
				else if ( sm.NpcDlgType == 3 )
					r = ui.PointScreen( 19 , x , y );
				else if ( sm.NpcDlgType == 2 )
					r = ui.PointScreen( 25 , x , y );
				else
					r = ui.PointScreen( 18 , x , y );
				
				switch ( r )
				{
				case 0:
					if ( sm.NpcShareMissComplete( sm.EvtNpcSid ) > 0 )
					{
						SetGameState( (short)15 );
					}
					else if ( sm.NpcActiveScript( sm.EvtNpcSid ) == 0 )
					{
						int Active = sm.NpcActiveShareScript( sm.EvtNpcSid );
						if ( Active > 0 )
						{
							sm.Script.ActiveScript( sm, Active );
						}
						else
						{
							sm.Script.ActiveScript( sm, 3 );
							if ( sm.Role.Info[25] >= 5 && sm.Man[ sm.EvtNpcSid ].Data[2] == sm.Role.Data[2] )
								sm.Script.strDynamic[1] = "您有什么事吗";
							else
								sm.Script.strDynamic[1] = "有什么事吗？";
							sm.Script.strDynamic[2] = "最近有什么传闻吗？";
							sm.Script.strDynamic[3] = sm.GetChatContext();
						}
						SetGameState( (short)15 );
					}
					else
						SetGameState( (short)15 );
					break;
				case 1:
					SetFateNote( sm.Man[ sm.EvtNpcSid ] );
					SetGameState( (short)52 );
					break;
				case 2:
					if ( sm.NpcDlgType != 1 && sm.NpcDlgType != 2 )
					{
						SetGameState( (short)15 );
						sm.WarIsStart( sm.Role , sm.Man[ sm.EvtNpcSid ] , 1 , 0 );
					}
					else
					{
						SetGameState( (short)15 );
						sm.WarIsStart( sm.Role , sm.Man[ sm.EvtNpcSid ] , 3 , 0 );
					}
					break;
				case 3:
					if ( sm.NpcDlgType == 4 )
					{
						if ( sm.Role.PartnerCnt >= sm.Role.PartnerLimit )
						{
							GG.TipString( "队伍已满，请先解散副将！" );
							break;
						}
						sm.AddPartner( sm.Role , sm.EvtNpcSid );
						SetGameState( (short)15 );
					}
					else if ( sm.NpcDlgType == 2 )
					{
						SetGameState( (short)76 );
					}
					break;
				case 4:
					// Info[26] above 0 or Data[24] above 100 refuses the proposal. Data[24] above
					// Info[21] means the relationship is too low, and monarchs (Info[25] == 5) are
					// refused. The 6666 is charged in state 31.
					if ( sm.Man[ sm.EvtNpcSid ].Info[26] > 0 || sm.Man[ sm.EvtNpcSid ].Data[24] > 100 )
					{
						GG.TipString( "此女已嫁！请勿骚扰！" );
					}
					else if ( sm.Man[ sm.EvtNpcSid ].Data[24] > sm.Man[ sm.EvtNpcSid ].Info[21] )
					{
						GG.TipString( "你俩的关系还不够好！" );
					}
					else if ( sm.Man[ sm.EvtNpcSid ].Info[25] == 5 )
					{
						GG.TipString( "此人是君主，不能求婚！" );
					}
					else
					{
						strOffer = "需要金钱6666作为聘礼，你愿意吗？";
						SetGameState( (short)31 );
					}
					break;
				default:
					SetGameState( (short)15 );
					break;
				}
			}
			break;
		case 31:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.NpcDlgType == 1 )
					{
						if ( sm.GetMoney() < 900 )
						{
							GG.TipString( "金钱不足900！" );
							break;
						}
						sm.DecMoney( 900 );
						// The 900 is spent even when the attempt fails. A higher Info[24] makes
						// failure more likely.
						if ( GG.GtsRandom( 100 ) < sm.Man[ sm.EvtNpcSid ].Info[24] )
						{
							GG.TipString( "策反武将失败！" );
							break;
						}
						
						GG.TipString( "招募成功！" );
						
						GG.MsgString( NpcName[sm.Role.Info[4]] + "成功招募了" + NpcName[ sm.Man[ sm.EvtNpcSid ].Info[4] ]);
						
						
						// A recruited governor (Info[25] == 3) hands over the first matching city,
						// searching from index 1. Only that one city changes owner.
						if ( sm.Man[ sm.EvtNpcSid ].Info[25] == 3 )
						{
							for ( int i = 1 ; i < SenceDefine.length ; i++ )
							{
								if ( SenceDefine[i][1] == 1 && SenceDefine[i][4]==sm.Man[ sm.EvtNpcSid ].Info[0] )
								{
									SenceDefine[i][2] = sm.Role.Data[2];
									
									GG.MsgString( NpcName[sm.Role.Info[4]] + "得到城市" + SenceName[i] );
									
									TipEffect( 4 , i );
									break;
								}
							}
						}
						
						sm.GetNpcJoin( sm.Man[ sm.EvtNpcSid ] , sm.Role );
						SetGameState(  (short)15 );
					}
					else if ( sm.NpcDlgType == 2 )
					{
						if ( sm.GetMoney() < 6666 )
						{
							GG.TipString( "金钱不足6666！" );
							break;
						}
						sm.DecMoney( 6666 );
						GG.TipString( "求婚成功！" );
						
						GG.MsgString( NpcName[sm.Role.Info[4]] + "娶了" + NpcName[ sm.Man[ sm.EvtNpcSid ].Info[4] ]);
						
						if ( sm.Man[ sm.EvtNpcSid ].Info[25] == 3 )
						{
							for ( int i = 1 ; i < SenceDefine.length ; i++ )
							{
								if ( SenceDefine[i][1] == 1 && SenceDefine[i][4]==sm.Man[ sm.EvtNpcSid ].Info[0] )
								{
									SenceDefine[i][2] = sm.Role.Data[2];
									
									GG.MsgString( NpcName[sm.Role.Info[4]] + "得到城市" + SenceName[i] );
									TipEffect( 4 , i );
									break;
								}
							}
						}
						
						sm.GetNpcJoin( sm.Man[ sm.EvtNpcSid ] , sm.Role );
						SetGameState(  (short)15 );
					}
					else
						SetGameState( (short)30 );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)30 );
				}
			}
			break;
		
		case 72:
			{
				int r = ui.PointScreen( 43 , x , y );
				switch ( r )
				{
				case 1:
					SetGameState(  (short)51 );
					break;
				case 2:
					SetGameState( (short)53 );
					break;
				case 3:
				case 4:
				case 5:
					SelArmyEasyInd = r - 3;
					SetGameState( (short)54 );
					break;
				}
			}
			break;
		case 34:
			{
				int r = ui.PointScreen( 36 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)15 );
				}
			}
			break;
		case 35:
			{
				int r = ui.PointScreen( 48 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)15 );
				}
				else if ( r >= 1 && r <= 5 )
				{
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					// Product ids are offset by 24, so hits 1..5, 6..10 and 11..15 each map to
					// 25..29 within purchase types 5, 6 and 7.
					GTP.gts.Buy( 5 , r + 24 );
				}
				else if ( r >= 6 && r <= 10 )
				{
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					GTP.gts.Buy( 6 , r - 5 + 24 );
				}
				else if ( r >= 11 && r <= 15 )
				{
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					GTP.gts.Buy( 7 , r - 10 + 24 );
				}
				else if ( r == 16 )
				{
					if ( AutoUnLock > 0 )
					{
						GG.TipString( "自动开锁已经启用，无需再购买！" );
						break;
					}
					
					GTP.gts.Buy( 4 , 0 );
				}
				else if ( r == 17 )
				{
					// Each of items 1..7 not yet held needs one free slot. For example, holding
					// items 1 and 4 means 5 slots are needed.
					int cnt = 0;
					if ( sm.Package.GetItemCnt(1) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(2) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(3) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(4) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(5) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(6) == 0 )
						cnt++;
					if ( sm.Package.GetItemCnt(7) == 0 )
						cnt++;
					if ( sm.Package.GetEmptyCnt() < cnt )
					{
						GG.TipString( "背包空间不够！至少需要 " + cnt + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 8 , 0 );
				}
			}
			break;

		case 37:
			{
				int r = ui.PointScreen( 42 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)15 );
				}
				else if ( r == 1 )
				{
					if ( sm.Package.GetEmptyCnt() < 1 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 1 + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 9 , 0 );
				}
				else if ( r == 2 )
				{
					// The bundles need 1, 5 and 10 free slots respectively.
					if ( sm.Package.GetEmptyCnt() < 5 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 5 + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 10 , 0 );
				}
				else if ( r == 3 )
				{
					if ( sm.Package.GetEmptyCnt() < 10 )
					{
						GG.TipString( "背包空间不够！至少需要 " + 10 + " 个空位！" );
						break;
					}
					
					GTP.gts.Buy( 11 , 0 );
				}
			}
			break;
			
		case 39:
			if ( FishGame.Input( 5 ) == 1 )
			{
				snd.PlaySnd( 41 );
			}
			break;
		case 46:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.GetMoney() < DiplomacyMoney )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					sm.DecMoney( DiplomacyMoney );
					
					int Power = SelPowerID[SelPower];
					// Power 14 keeps the money and refuses. The deduction happens before this
					// check.
					if ( Power == 14 )
					{
						GG.TipString( "伊马斯收到钱后说--停战是不能的！" );
						SetGameState( (short)58 );
						break;
					}
					PowerDef[ Power ][6] = 0;
					
					SetGameState((short)58);
					GG.TipString( "双方已停战！" );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)58 );
				}
			}
			break;
		case 47:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					if ( sm.GetMoney() < DiplomacyMoney )
					{
						GG.TipString( "金钱不足！" );
						break;
					}
					sm.DecMoney( DiplomacyMoney );
					
					int Power = SelPowerID[SelPower];
					if ( Power == 14 )
					{
						GG.TipString( "伊马斯收下了钱，但他拒绝和你同盟！" );
						SetGameState( (short)58 );
						break;
					}
					int cs = sm.Role.Data[2];
					
					// The other power stores one ally in [7], with months in [10]. The player's
					// power fills its first free slot of [7]..[9], with months in [10]..[12]. All
					// durations start at 12.
					PowerDef[ Power ][7] = cs;
					PowerDef[ Power ][10] = 12;
					if ( PowerDef[cs][7] == 0 )
					{
						PowerDef[cs][7] = Power;
						PowerDef[cs][10] = 12;
					}
					else if ( PowerDef[cs][8] == 0 )
					{
						PowerDef[cs][8] = Power;
						PowerDef[cs][11] = 12;
					}
					else if ( PowerDef[cs][9] == 0 )
					{
						PowerDef[cs][9] = Power;
						PowerDef[cs][12] = 12;
					}
					
					SetGameState( (short)58 );
					GG.TipString( "双方已结盟12个月，期间互不进攻！" );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)58 );
				}
			}
			break;
		case 43:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					PowerDef[ sm.Role.Data[2] ][19]-- ;
					
					sm.DecMoney( 1000 );
					
					//----实施离间----
					int cnpc = SenceDefine[ sm.CityObj ][4];
					// Alienation lowers the governor's Info[24] by Role.Data[22] / 5, never below
					// 0. For example, 47 / 5 = 9.
					int cnt = sm.Role.Data[22] / 5;
					
					sm.Man[ cnpc ].Info[24] = sm.Man[ cnpc ].Info[24] - cnt;
					if ( sm.Man[ cnpc ].Info[24] < 0 )
						sm.Man[ cnpc ].Info[24] = 0;
					GG.TipString( NpcName[sm.Man[cnpc].Info[4]] + "的忠诚度下降了" + cnt );
					
					SetGameState( (short)32 );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)32 );
				}
			}
			break;
		case 44:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					PowerDef[ sm.Role.Data[2] ][19]-- ;
					
					sm.DecMoney( 500 );
					
					// Rumor lowers the city's [12] by Role.Data[21] / 5, never below 0.
					int cnt = sm.Role.Data[21] / 5;
					
					SenceDefine[ sm.CityObj ][12] = SenceDefine[ sm.CityObj ][12] - cnt;
					if ( SenceDefine[ sm.CityObj ][12] < 0 )
						SenceDefine[ sm.CityObj ][12] = 0;
					GG.TipString( SenceName[sm.CityObj] + "城的治安度下降了" + cnt );
					
					SetGameState( (short)32 );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)32 );
				}
			}
			break;
		case 45:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					PowerDef[ sm.Role.Data[2] ][19]-- ;
					
					sm.DecMoney( 1500 );
					
					// Sabotage lowers the city's [10] by Role.Data[20] / 5, never below 0.
					int cnt = sm.Role.Data[20] / 5;
					
					SenceDefine[ sm.CityObj ][10] = SenceDefine[ sm.CityObj ][10] - cnt;
					if ( SenceDefine[ sm.CityObj ][10] < 0 )
						SenceDefine[ sm.CityObj ][10] = 0;
					GG.TipString( SenceName[sm.CityObj] + "城的城防度下降了" + cnt );
					
					SetGameState( (short)32 );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)32 );
				}
			}
			break;
		case 59:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					// A partner with Info[20] above 0 cannot be dismissed. One with Data[0] == 9
					// goes home, and anyone else goes to the office.
					if ( sm.Man[SelMan ].Info[20] > 0 )
					{
						GG.TipString( "此队友现在不能解散！" );
						break;
					}
					sm.DelPartner( sm.Role , SelMan );
					sm.Man[ SelMan ].Info[13] = 1;
					if ( sm.Man[ SelMan ].Data[0] == 9 )
						sm.MoveManToHome( sm.Man[ SelMan ] );
					else
						sm.MoveManToOffice( sm.Man[ SelMan ] );
					SetGameState( (short)15 );
					
					GG.TipString( NpcName[sm.Man[SelMan].Info[4]] + "离开了你的队伍！" );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)51 );
				}
			}
			break;
		case 70:
			{
				int r = ui.PointScreen( 13 , x , y );
				switch ( r )
				{
				
				case 0:
					NetSend();
					break;
				case 7:		//自动保存
					SetGameState( (short)71 );
					break;
				
				case 4:
					SetGameState( (short)12 );
					
					break;
				case 2:
					// GTS.HaveSnd is kept in step with the volume and the background music in both
					// directions.
					if ( GTS.HaveSnd )
					{
						snd.VolOff();
						GTS.HaveSnd = false;
						
						snd.PauseBmg();
						
					}
					else
					{
						
						snd.VolOn();
						GTS.HaveSnd = true;
						snd.PlayBmg();
					}
					break;
				}
			}
			break;
		case 71:
			{
				int r = ui.PointScreen( 20 , x , y );
				if ( r == 0 )
				{
					gmSave( 2 );
					GG.TipString( "自动保存进度！" );
					SetGameState( (short)2 );
				}
				else if ( r == 1 )
				{
					SetGameState( (short)15 );
				}
			}
			break;
			
		case 73:
			{
				int r = ui.PointScreen( 9 , x , y );
				if ( r == 0 )
				{
					SetGameState( (short)51 );
				}
				else if ( r == 1 )
				{
					if ( SelSelItemInd >= 0 )
					{
						// An item with Data[6] below 2 returns to the hero screen after use.
						// Otherwise the screen stays open so it can be used again.
						if ( sm.Package.Data[SelSelItemInd][6] < 2 )
						{
							sm.UseItem( sm.Man[ SelMan ] , SelSelItemInd );
							sm.SetFinalValue( sm.Man[ SelMan ] );
							SetGameState( (short) 51 );
						}
						else
						{
							sm.UseItem( sm.Man[ SelMan ] , SelSelItemInd );
							sm.SetFinalValue( sm.Man[ SelMan ] );
						}
					}
				}
				else if ( r == 2 )
				{
					int ItemInd = ( x - ui.uiInfo[9].ShowArea[2][0] ) / 56 + ( y - ui.uiInfo[9].ShowArea[2][1] ) / 56 * 4;
					if ( ItemInd >= 0 && ItemInd < sm.Package.IndexSelCnt )
					{
						SelItemInd = ItemInd;
						SelSelItemInd = sm.Package.IndexSel[ SelItemInd ];
						GetItemNote( sm.Package.Data[SelSelItemInd] );
					}
				}
			}
			break;
		case 79:
			{
				int r = ui.PointScreen( 45 , x , y );
				switch ( r )
				{
				
				case 0:
					SetGameState( (short)12 );
					
					break;
				case 11:
					int ok = MakeWeapon();
					if ( ok == 0 )
					{
						GG.TipString( "素材不足！" );
						break;
					}
					else if ( ok == 1 )
					{
						GG.TipString( "新装备已放入背包！" );
						TechFlag[ 4 ] = 1;
					}
					else if ( ok == 3 )
					{
						GG.TipString( "背包已满！" );
						break;
					}
					break;
				case 1:
					{
						int re = PopS.PointMenu( x , y );
						if ( re >= 0 )
							SelMakeWeap = re ;
					}
					break;
					
				}
			}
			break;
			
		}
	}
}
