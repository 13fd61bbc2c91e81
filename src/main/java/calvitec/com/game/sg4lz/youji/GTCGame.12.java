package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Reads and writes the save header (slot 0) and the progress slots (1 to 4), and draws item icons.
 * All game state lives in static fields or in sm, which must be set before saving or loading.
 */
class GTCGame {
	public static String strTail=".flt";
	public static GSaveFileHead SaveHead;
	public static GActor[] ImgIk;
	public static GActor[] ImgItemIcon;
	//自定义数据---------------------------------------------------
	public static int[][] ItemDef;
	public static int[][] PowerDef;
	public static int[][] SenceDefine;
	public static String[] NpcName,MissName,MissNote,PowerName;
	public static String strMainLine="";
	//---------------------------------------------------
	public static int[][] FormationList;
	public static byte[] TechFlag;
	//---------------------------------------------------
	public static int AutoUnLock;
	public static int ShowSave=0;
	public static byte[] TechF;
	public static int CntKillDR,CntWarWin,CntWarLost,CntPKWin,CntGoodArm1,CntGoodArm2,CntGoodArm3;
	public static int CntBuyArmy,CntBuyArmyCnt;
	public static int CntSave,CntPlay;
	public static int SaveInd;
	//---------------------------------------------------
	public GTMSence sm;    // 场景管理器
	// 存档文件：0号为存档头，1-4号为进度
	public String[] SaveName={"Android/data/com.calvitec/sg4lz/data0","Android/data/com.calvitec/sg4lz/data1",
			"Android/data/com.calvitec/sg4lz/data2","Android/data/com.calvitec/sg4lz/data3",
			"Android/data/com.calvitec/sg4lz/data4"};
	//绘制物品图标
	public void drawItemIcon(int[] Item, int x, int y){
		// Item[0] indexes ImgItemIcon, Item[3] selects the frame, Item[23] is the count of extra
		// marks, and Item[24..] holds their ItemDef ids.
		final int Index=Item[0];
		int Level=Item[3];
		// Clamps the frame to 1..5, so level 0 draws frame 1 and level 9 draws frame 5.
		if (Level<1) Level=1;
		if (Level>5) Level=5;
		ImgIk[Level].SetOriginXY(0,0);
		// The 4-pixel offset centres the frame around the 48x48 icon.
		ImgIk[Level].SetXY(x-4,y-4);
		ImgIk[Level].draw(GG.batch);
		if (ImgItemIcon[Index]==null) {
			// Icons load lazily on first draw and stay cached per index.
			ImgItemIcon[Index]=new GActor();
			ImgItemIcon[Index].CreateSpriteActor("/res/itm"+String.valueOf(Index)+strTail);
		}
		ImgItemIcon[Index].SetOriginXY(0,0);
		ImgItemIcon[Index].SetXY(x,y);
		ImgItemIcon[Index].SetSize(48,48);
		ImgItemIcon[Index].draw(GG.batch);
		//绘制附加特性数目
		for (int i=0; i<Item[23];i++){
			// Id 0 draws an empty mark. Each mark is 13 wide with 12-pixel spacing, so the third
			// mark (i=2) sits at x+20. Types outside the switch draw nothing.
			if (Item[24+i]==0) GG.DrawRegion(GG.ImgUtils, 306, 282, 13, 13, x+i*12-4, y+35);
			else{
				switch (ItemDef[Item[24+i]][14]){
				case 5://水晶
					GG.DrawRegion(GG.ImgUtils, 334, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 6://水晶
					GG.DrawRegion(GG.ImgUtils, 320, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 9://文绶
					GG.DrawRegion(GG.ImgUtils, 362, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 26://丝带
					GG.DrawRegion(GG.ImgUtils, 348, 282, 13, 13, x+i*12-4, y+35);
					break;
				case 27://三色丝带
					GG.DrawRegion(GG.ImgUtils, 372, 282, 13, 13, x+i*12-4, y+35);
					break;
				}
			}
		}
	}
	//从外部读取
	public void gmLoad(int Ind){
		// Slot 0 is the header, so only indices 1 to 4 hold progress.
		if (Ind>=1){
			try{
				final FileHandle hdl=Gdx.files.external(SaveName[Ind]);
				if (hdl.exists()){
					DataInputStream  dis=new DataInputStream(hdl.read());
					//读取进度-------------------------------
					for (int i=0; i<TechF.length;i++) TechF[i]=dis.readByte();
					sm.SenceNow=dis.readInt();
					sm.NpcCnt=dis.readInt();
					final int ssid=dis.readInt();
					// This uses the current sm.Man table, so every entry must already exist before
					// the rest of the slot is read.
					sm.Role=sm.Man[ssid];//设置玩家
					//NPC循环
					for (int i=1; i<sm.NpcCnt;i++){
						if (sm.Man[i]==null) continue;
						if (sm.Man[i].Info[16]==9) continue;//Flag==9，宿队现在隐藏就Skip
						sm.Man[i].Info[7]=dis.readInt();//X
						sm.Man[i].Info[8]=dis.readInt();//Y
						sm.Man[i].Info[9]=dis.readInt();
						sm.Man[i].Info[10]=dis.readInt();//朝向
						sm.Man[i].Info[13]=dis.readInt();
						if (sm.Man[i].Info[16]==8||sm.Man[i].Info[16]<4){//宿营或部队
							sm.Man[i].Info[1]=dis.readInt();//有效
							sm.Man[i].Info[2]=dis.readInt();//航向
							sm.Man[i].Info[3]=dis.readInt();//状态 
							sm.Man[i].Info[6]=dis.readInt();//码头
							sm.Man[i].Info[11]=dis.readInt();
							sm.Man[i].Info[12]=dis.readInt();//氧水存
							for (int ii=17; ii<30;ii++)sm.Man[i].Info[ii]=dis.readInt();//扩展存读档
						}
						if (GTMSence.IsMan(sm.Man[i])){//是否人物
							sm.Man[i].Data[2]=dis.readInt();//TeamN
							sm.Man[i].Data[19]=dis.readInt();//情报
							sm.Man[i].Data[20]=dis.readInt();//出访	
							sm.Man[i].Data[21]=dis.readInt();//家乡
							sm.Man[i].Data[22]=dis.readInt();//隶属	
							sm.Man[i].Data[29]=dis.readInt();//侠名
							sm.Man[i].Data[34]=dis.readInt();//内功
							sm.Man[i].Data[35]=dis.readInt();//外功
							sm.Man[i].Data[36]=dis.readInt();//[162]名声
							sm.Man[i].Data[37]=dis.readInt();//[163]通缉
							sm.Man[i].Data[38]=dis.readInt();//[164]贸易
							sm.Man[i].Data[39]=dis.readInt();//[165]随船
							sm.Man[i].Data[42]=dis.readInt();//体力
							sm.Man[i].Data[43]=dis.readInt();//修为
							sm.Man[i].Data[54]=dis.readInt();//[174]声望
							sm.Man[i].Data[55]=dis.readInt();//[175]职务*10+军阶
							sm.Man[i].Data[56]=dis.readInt();
							// Info[27] was just restored from the Info[17..29] block above.
							// Info[4] comes from the running game, so both must match the state at
							// save time.
							if (sm.Man[i].Info[4]==19||sm.Man[i].Info[27]==19){//0-50
								for (int ii=0; ii<51;ii++)sm.Man[i].SKLev[ii]=dis.readByte();
								//数据  0-14---------------------------
								//0经验  1SKPoint  2体力  3体点  4内功  5外功  6武学
								//7婚姻  8内功经验  9外功经验  10生命  11体力上限
								//12内功上限  13外功上限  14资质
								for (int ii=0; ii<15;ii++)sm.Man[i].DataBase[ii]=dis.readInt();
								//装备  Equip1-11---------------------------
								for (int ii=1; ii<12;ii++){
									// Each equipment row is ItemDef[0].length ints wide. With 30
									// columns, the 11 slots take 330 ints.
									for (int ij=0; ij<ItemDef[0].length;ij++)
										sm.Man[i].EquipItem.Data[ii][ij]=dis.readInt();
								}
								if (sm.Man[i].Info[4]==19){
									// For Info[4]==19, this overwrites the Data fields read
									// individually above, so the full array wins.
									for (int ii=0; ii<57;ii++)sm.Man[i].Data[ii]=dis.readInt();//数据0-56
									sm.Man[i].ArmyLimit=dis.readInt();  //能带部队
									for (int ii=0; ii<12;ii++)sm.Man[i].ArmyEasy[ii]=dis.readInt();//好感
		                            //Fate宿命
		                            for (int ii=0; ii<5;ii++) sm.Man[i].Fate[ii]=dis.readInt();
									//获得的书修炼
									for (int ii=1; ii<9;ii++)sm.Man[i].SKBexp[ii]=dis.readInt();//修炼星
	                                //玩家同队
		                            sm.Man[i].PartnerCnt=dis.readInt();
		                            for (int ii=0; ii<sm.Man[i].PartnerCnt;ii++){
			                            int ssn=dis.readInt();
		                                sm.Man[i].Partner[ii]=sm.Man[ssn];
		                            }
								}
							}
							//设置最终值
							sm.SetFinalValue(sm.Man[i]);
						}
					}
					//读取玩家物品-------------------------------
					sm.Package.Cnt=dis.readInt();
					for (int i=0; i<sm.Package.Cnt;i++){
						for (int ii=0; ii<35;ii++) sm.Package.Data[i][ii]=dis.readInt();
					}
					//读取金钱
					sm.SetMoney(dis.readInt());
					//读取任务列表
					sm.MissCnt=dis.readInt();//任务数目
					for (int i=0; i<sm.MissCnt;i++) sm.MissList[i]=dis.readInt();
					//任务数据
					for (int i=0; i<sm.MissSys.Cnt;i++){
						sm.MissSys.Data[i][3]=dis.readInt();
						sm.MissSys.Data[i][8]=dis.readInt();
					}
					//脚本信息
					for (int i=0; i<sm.Script.SptList.length;i++){
						sm.Script.SptList[i][1]=dis.readInt();
						sm.Script.SptList[i][10]=dis.readInt();
					}
					//读取势力定义
					for (int i=0; i<PowerDef.length;i++){
						for (int ii=0; ii<PowerDef[0].length;ii++) PowerDef[i][ii]=dis.readInt();
					}
					//读取场景定义-------------------------------
					for (int i=0; i<SenceDefine.length;i++){
						for (int ii=0; ii<SenceDefine[0].length;ii++) SenceDefine[i][ii]=dis.readInt();
					}
					//读取科技信息
					for (int i=0; i<TechFlag.length;i++) TechFlag[i]=dis.readByte();
					//编队
					for (int i=0; i<FormationList.length; i++) FormationList[i][1]=dis.readInt();
					//部队信息
					sm.ArmyCount=dis.readInt();//部队类型数
					for (int i=0; i<sm.ArmyUnitID.length;i++){
						sm.ArmyUnitID[i]=dis.readInt();//类装备号
						sm.ArmyUnitCnt[i]=dis.readInt();//数目
					}
					sm.MoneyBak=dis.readInt();
					GTime.Year=dis.readInt();    // 当前年
					GTime.Month=dis.readInt();   // 当月
					GTime.Day=dis.readInt();     // 当日
					sm.SenceBak=dis.readInt();
					//---------------------------------------------
					AutoUnLock=dis.readInt();    // 解锁
					CntKillDR=dis.readInt();
					CntWarWin=dis.readInt();     // 赢得战争数
					CntWarLost=dis.readInt();
					CntPKWin=dis.readInt();      // PK赢
					CntBuyArmy=dis.readInt();
					CntBuyArmyCnt=dis.readInt();
					sm.SenN=dis.readInt();
					sm.SenM=dis.readInt();
					CntGoodArm1=dis.readInt();
					CntGoodArm2=dis.readInt();
					CntGoodArm3=dis.readInt();
					for (int i=6; i<10;i++){
						for (int ii=0; ii<sm.MissSys.Data[i].length;ii++)sm.MissSys.Data[i][ii]=dis.readInt();
						MissName[i]=dis.readUTF();
						MissNote[i]=dis.readUTF();
					}
					NpcName[sm.Role.Info[4]]=dis.readUTF();
					strMainLine=dis.readUTF();
					for (int i=1; i<17;i++)PowerName[i]=dis.readUTF();
					//新旧版本
					if (GTS.VersionNow>=2){
						for (int i=0; i<ItemDef.length;i++)ItemDef[i][29]=dis.readByte();//新老外观
					}
					//---------------------------------------------
					dis.close();
				}
			}catch(Exception e){e.printStackTrace();}
			// This runs even when the slot file is missing or reading it threw.
			SaveInd=(int)SaveHead.fHead[Ind][0];
		}
	}
	public boolean gmLoadHead(){
		try{
			final FileHandle hdl=Gdx.files.external(SaveName[0]);
			if (hdl.exists()){
				final DataInputStream  dis=new DataInputStream(hdl.read());
				// Header layout: fGame ints, fHead longs, fAchm ints, fSpec ints, CntSave,
				// CntPlay. gmSaveHead must write them in this order.
				for (int i=0; i<SaveHead.fGame.length;i++) SaveHead.fGame[i]=dis.readInt();
				for (int i=0; i<SaveHead.fHead.length;i++)for (int ii=0; ii<SaveHead.fHead[0].length;ii++) SaveHead.fHead[i][ii]=dis.readLong();
				for (int i=0; i<SaveHead.fAchm.length;i++) SaveHead.fAchm[i]=dis.readInt();
				for (int i=0; i<SaveHead.fSpec.length;i++) SaveHead.fSpec[i]=dis.readInt();
				CntSave=dis.readInt();
				CntPlay=dis.readInt();
				dis.close();
				SetSaveTimeStr();
				// Both exits return false, and any read error is silently ignored.
				return false;
			}
		}catch(Exception e){}
		return false;
	}
	//保存到外部
	public void gmSave(int Ind){
		if (sm==null||Ind<1) return;
		ShowSave=30;
		try{
			final FileHandle hdl=Gdx.files.external(SaveName[Ind]);
			// write(false) truncates the slot instead of appending to it.
			final DataOutputStream  dos=new DataOutputStream(hdl.write(false));
			//保存进度信息---------------------------------------------
			for (int i=0; i<TechF.length;i++)dos.writeByte(TechF[i]);
			dos.writeInt(sm.SenceNow);
			dos.writeInt(sm.NpcCnt);
			// The role is stored by Info[4] and restored as sm.Man[Info[4]]. NpcName is indexed
			// the same way, so the player's Info[4] must equal its index in sm.Man.
			dos.writeInt(sm.Role.Info[4]);
			//NPC循环
			for (int i=1; i<sm.NpcCnt;i++){
				if (sm.Man[i]==null) {
					System.out.printf("\n保存进度出错，NPC为空。SID：%d", i);
					continue;
				}
				// The loader runs the same skip tests on its in-memory NPCs before reading.
				// Info[16] and Info[4] are not saved, so they must hold the same values at load
				// time or every later field shifts.
				if (sm.Man[i].Info[16]==9) continue;//Flag==9，宿队现在隐藏就Skip
				dos.writeInt(sm.Man[i].Info[7]);//X
				dos.writeInt(sm.Man[i].Info[8]);//Y
				dos.writeInt(sm.Man[i].Info[9]);
				dos.writeInt(sm.Man[i].Info[10]);//朝向
				dos.writeInt(sm.Man[i].Info[13]);
				if (sm.Man[i].Info[16]==8||sm.Man[i].Info[16]<4){//宿营或部队
					dos.writeInt(sm.Man[i].Info[1]);//有效
					dos.writeInt(sm.Man[i].Info[2]);//航向
					dos.writeInt(sm.Man[i].Info[3]);//状态 
					dos.writeInt(sm.Man[i].Info[6]);//码头
					dos.writeInt(sm.Man[i].Info[11]);
					dos.writeInt(sm.Man[i].Info[12]);
					for (int ii=17; ii<30;ii++) dos.writeInt(sm.Man[i].Info[ii]);//扩展存读档
				}
				if (GTMSence.IsMan(sm.Man[i])){//是否人物
					dos.writeInt(sm.Man[i].Data[2]);//TeamN
					dos.writeInt(sm.Man[i].Data[19]);//情报
					dos.writeInt(sm.Man[i].Data[20]);//出访	
					dos.writeInt(sm.Man[i].Data[21]);//家乡
					dos.writeInt(sm.Man[i].Data[22]);//隶属	
					dos.writeInt(sm.Man[i].Data[29]);//侠名
					dos.writeInt(sm.Man[i].Data[34]);//内功
					dos.writeInt(sm.Man[i].Data[35]);//外功
					dos.writeInt(sm.Man[i].Data[36]);
					dos.writeInt(sm.Man[i].Data[37]);
					dos.writeInt(sm.Man[i].Data[38]);
					dos.writeInt(sm.Man[i].Data[39]);
					dos.writeInt(sm.Man[i].Data[42]);
					dos.writeInt(sm.Man[i].Data[43]);
					dos.writeInt(sm.Man[i].Data[54]);//[174]声望
					dos.writeInt(sm.Man[i].Data[55]);//[175]职务*10+军阶
					dos.writeInt(sm.Man[i].Data[56]);
					if (sm.Man[i].Info[4]==19||sm.Man[i].Info[27]==19){//0-50 技能的读写
						for (int ii=0; ii<51;ii++) dos.writeByte(sm.Man[i].SKLev[ii]);
						//数据  0-14---------------------------
						//0经验  1SKPoint  2体力  3体点  4内功  5外功  6武学
						//7婚姻  8内功经验  9外功经验  10生命  11体力上限
						//12内功上限  13外功上限  14资质
						for (int ii=0; ii<15;ii++) dos.writeInt(sm.Man[i].DataBase[ii]);
						//装备  Equip1-11---------------------------
						for (int ii=1; ii<12;ii++){
							for (int ij=0; ij<ItemDef[0].length;ij++) dos.writeInt(sm.Man[i].EquipItem.Data[ii][ij]);
						}
						if (sm.Man[i].Info[4]==19){
							for (int ii=0; ii<57;ii++) dos.writeInt(sm.Man[i].Data[ii]);//数据0-56
							dos.writeInt(sm.Man[i].ArmyLimit);
							for (int ii=0; ii<12;ii++) dos.writeInt(sm.Man[i].ArmyEasy[ii]);
		                    //Fate宿命
		                    for (int ii=0; ii<5;ii++) dos.writeInt(sm.Man[i].Fate[ii]);
							//获得的书修炼
							for (int ii=1; ii<9;ii++) dos.writeInt(sm.Man[i].SKBexp[ii]);
	                        //玩家同队
	                        dos.writeInt(sm.Man[i].PartnerCnt);
	                        // Partners are stored by Info[0] and restored as sm.Man[Info[0]], so
	                        // each partner's Info[0] must equal its index in sm.Man.
	                        for (int ii=0; ii<sm.Man[i].PartnerCnt;ii++) dos.writeInt(sm.Man[i].Partner[ii].Info[0]);
						}
					}
				}//人物部份结束
			}
			//保存玩家的物品信息---------------------------------------------
			dos.writeInt(sm.Package.Cnt);
			for (int i=0; i<sm.Package.Cnt;i++) for (int ii=0; ii<35;ii++) dos.writeInt(sm.Package.Data[i][ii]);
			//保存金钱
			dos.writeInt(sm.GetMoney());
			//保存任务列表
			dos.writeInt(sm.MissCnt);//任务数目
			for (int i=0; i<sm.MissCnt;i++) dos.writeInt(sm.MissList[i]);
			//保存任务标志
			for (int i=0; i<sm.MissSys.Cnt;i++){
				dos.writeInt(sm.MissSys.Data[i][3]);
				dos.writeInt(sm.MissSys.Data[i][8]);
			}
			for (int i=0; i<sm.Script.SptList.length;i++){
				dos.writeInt(sm.Script.SptList[i][1]);
				dos.writeInt(sm.Script.SptList[i][10]);
			}
			//保存势力定义
			for (int i=0; i<PowerDef.length;i++){
				for (int ii=0; ii<PowerDef[0].length;ii++) dos.writeInt(PowerDef[i][ii]);
			}
			//保存场景定义
			for (int i=0; i<SenceDefine.length;i++){
				for (int ii=0; ii<SenceDefine[0].length;ii++) dos.writeInt(SenceDefine[i][ii]);
			}
			//保存科技信息
			for (int i=0; i<TechFlag.length;i++)dos.writeByte(TechFlag[i]);
			//编队
			for (int i=0; i<FormationList.length; i++) dos.writeInt(FormationList[i][1]);
			//部队信息
			dos.writeInt(sm.ArmyCount);//部队类型数
			for (int i=0; i<sm.ArmyUnitID.length;i++){
				dos.writeInt(sm.ArmyUnitID[i]);//类装备号
				dos.writeInt(sm.ArmyUnitCnt[i]);//数目
			}
			dos.writeInt(sm.MoneyBak);
			dos.writeInt(GTime.Year);     // 当前年
			dos.writeInt(GTime.Month);    // 当月
			dos.writeInt(GTime.Day);      // 当日
			dos.writeInt(sm.SenceBak);
			//---------------------------------------------------
			dos.writeInt(AutoUnLock);     // 解锁
			dos.writeInt(CntKillDR);
			dos.writeInt(CntWarWin);
			dos.writeInt(CntWarLost);
			dos.writeInt(CntPKWin);
			dos.writeInt(CntBuyArmy);
			dos.writeInt(CntBuyArmyCnt);
			dos.writeInt(sm.SenN);
			dos.writeInt(sm.SenM);
			dos.writeInt(CntGoodArm1);
			dos.writeInt(CntGoodArm2);
			dos.writeInt(CntGoodArm3);
			for (int i=6; i<10;i++){//任务标志同步存读档
				for (int ii=0; ii<sm.MissSys.Data[i].length;ii++)dos.writeInt(sm.MissSys.Data[i][ii]);
				dos.writeUTF(MissName[i]);  // 名称
				dos.writeUTF(MissNote[i]);  // 说明
			}
			// writeUTF throws on a null string or on text longer than 65535 encoded bytes. That
			// drops all remaining writes for this slot.
			dos.writeUTF(NpcName[sm.Role.Info[4]]);
			dos.writeUTF(strMainLine);
			for (int i=1; i<17;i++)dos.writeUTF(PowerName[i]);
			//新旧版本
			for (int i=0; i<ItemDef.length;i++)dos.writeByte((byte)ItemDef[i][29]);//新老外观
			//----------------------------------------------
			dos.flush();
			dos.close();
		}catch(Exception e){e.printStackTrace();}

		//记录数据----------------------------------------------
		SaveHead.fGame[0]++;
		SaveHead.fHead[Ind][0]=SaveInd;
		SaveHead.fHead[Ind][1]=1;
		SaveHead.fHead[Ind][2]=sm.Role.Data[36];//名声
		SaveHead.fHead[Ind][3]=System.currentTimeMillis();//绝对时间
		// Slot version marker stored beside the save counter, fame and wall-clock time.
		SaveHead.fHead[Ind][4]=3;       //版本
		gmSaveHead();
		System.out.printf("\n=====保存进度到%d号位置=====\n", Ind);
	}
	public boolean gmSaveHead(){
		boolean  ok=false;
		try{
			final FileHandle hdl=Gdx.files.external(SaveName[0]);
			final DataOutputStream  dos=new DataOutputStream(hdl.write(false));
			for (int i=0; i<SaveHead.fGame.length;i++)  dos.writeInt(SaveHead.fGame[i]);
			for (int i=0; i<SaveHead.fHead.length;i++){
				for (int ii=0; ii<SaveHead.fHead[0].length;ii++)  dos.writeLong(SaveHead.fHead[i][ii]);
			}
			for (int i=0; i<SaveHead.fAchm.length;i++)  dos.writeInt(SaveHead.fAchm[i]);
			for (int i=0; i<SaveHead.fSpec.length;i++)  dos.writeInt(SaveHead.fSpec[i]);
			dos.writeInt(CntSave);
			dos.writeInt(CntPlay);
			dos.flush();
			SetSaveTimeStr();
			dos.close();
			ok=true;
		}catch(Exception e){}
		// True only if the whole header was written and closed without an exception.
		return ok;
	}
}
