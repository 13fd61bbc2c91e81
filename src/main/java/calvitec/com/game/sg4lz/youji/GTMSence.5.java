package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.Texture;
import calvitec.sdk.GG;

class GTMSence {

	public byte[][][] Map;
	public int[][] InfoMapUnit;
	public int[][] MapNpc;
	public int NpcCnt;
	
	public Texture ImgMap;
	
	public GTMMan Role;
	public GTMItem Package;
	public GTCScript Script;
	public GTCGame gm;
	
	public int SenceNow;
	public int[] CanvUnit;
	
	public GTMMan[] Man;
	private int ShowSName;

	/**
	 * Monthly update. A power attack at the end returns from this method early, so only the steps
	 * before it are guaranteed to run.
	 */
	public void DoPreMonth(){
		int npc,rst,money;
		money = 0;
		TradeFlash();
		
		int itm = GG.GtsRandom(2,48);
		
		MoveManToCity(Man[17],itm,1);
		
		for(int i=2;i<GTCGame.SenceDefine.length;i++){
			
			// Column 29 is doubled from column 7 before column 7 grows below, so it uses last
			// month's value. For example, 30 gives 60.
			GTCGame.SenceDefine[i][29] = GTCGame.SenceDefine[i][7] * 2;
			GTCGame.SenceDefine[i][28] = GTCGame.SenceDefine[i][29];
			
			if(GTCGame.SenceDefine[i][1] == 1){
				// This reduces to Info[25] < 5 or the city not belonging to Role.Data[2]. Columns
				// 7 to 10 grow by a random step and are capped at 100.
				if(Role.Info[25] < 5 || (Role.Info[25] >= 5 && GTCGame.SenceDefine[i][2]!=Role.Data[2])){
					rst = GG.GtsRandom(2);
					GTCGame.SenceDefine[i][7]+=rst;
					if(GTCGame.SenceDefine[i][7]>100){
						GTCGame.SenceDefine[i][7]=100;
					}
					rst = GG.GtsRandom(3);
					GTCGame.SenceDefine[i][8]+=rst;
					if(GTCGame.SenceDefine[i][8]>100){
						GTCGame.SenceDefine[i][8]=100;
					}
					rst = GG.GtsRandom(4);
					GTCGame.SenceDefine[i][9]+=rst;
					if(GTCGame.SenceDefine[i][9]>100){
						GTCGame.SenceDefine[i][9]=100;
					}
					rst = GG.GtsRandom(2);
					GTCGame.SenceDefine[i][10]+=rst;
					if(GTCGame.SenceDefine[i][10]>100){
						GTCGame.SenceDefine[i][10]=100;
					}
				}		
				if(GTCGame.SenceDefine[i][2]==Role.Data[2] && Role.Data[2]>0 && Role.Info[25] >= 5){
					// City income is column 8 times 5. For example, 40 gives 200.
					money+=GTCGame.SenceDefine[i][8]*5;
					rst = GG.GtsRandom(100);
					// The bands are rst < 5 for rumours, 5 to 7 for sabotage, and 8 to 9 for the
					// governor. Each penalty applies only when the value can take it, so it never
					// goes negative.
					if(rst < 5){
						GG.MsgString(GTCGame.SenceName[i]+"城里有人在散布谣言！治安下降了！");
						if(GTCGame.SenceDefine[i][12] >= 3){
							GTCGame.SenceDefine[i][12]-=3;
						}
					}else if(rst < 8){
						GG.MsgString(GTCGame.SenceName[i]+"城里有人在搞破坏！城防下降了！");
						if(GTCGame.SenceDefine[i][10] >= 4){
							GTCGame.SenceDefine[i][10]-=4;
						}
					}else if(rst < 10 && GTCGame.SenceDefine[i][4] > 0){
						GG.MsgString(GTCGame.SenceName[i]+"城里有人在离间太守！");
						npc = GTCGame.SenceDefine[i][4];
						if(Man[npc].Info[24] >= 5){
							Man[npc].Info[24]-=5;
						}
					}
				}
			}
		}
		
		
		if(money > 0){
			AddMoney(money);
			GG.TipString("获得城市收入"+String.valueOf(money));
			GTCGame.snd.PlaySnd(32);
		}else if(Role.Data[29] > 0 && Role.Data[2] > 0 && Role.Info[25] < 5){
			npc = Role.Data[29]*100+300;
			AddMoney(npc);
			GG.TipString("获得月俸"+String.valueOf(npc));
			GTCGame.snd.PlaySnd(32);
		}
		
		for(int i=80;i<GTCGame.NpcDefine.length;i++){
			if(Man[i].Data[2] == 0){
				if(Man[i].Info[3] != 0){
					if(GTime.Year > 194){
						//投靠
						int FId = Man[i].Data[10];
						// The NPC joins force Data[10] only when GtsRandom(12) returns 3.
						if(Man[i].Info[27] != Role.Info[4] && FId != Role.Data[2] && FId != 0){
							if(GTCGame.PowerDef[FId][4] == 1){
								rst = GG.GtsRandom(12);
								if(rst == 3){
									NpcJoinPower(Man[i],Man[i].Data[10]);									
								}
							}
							
						}						
					}
				}
			}
		}
				
		//自动设置所有地区的城主
		AutoSetCityLeader();
			
		if(GTime.Month < 10){
			for(int i=80;i<GTCGame.NpcDefine.length;i++){
				if(Man[i].Info[3] <= 0){
					if(Man[i].Info[13] != 0){
						if(Man[i].Info[13] == 1){
							// Data[26] is a time value compared with GetTimeInt(). When Data[27]
							// is above 1 it fixes the city; otherwise the city is random.
							if(Man[i].Data[26] > 0 && GTime.GetTimeInt() >= Man[i].Data[26]){
								int dd = 0;
								if(Man[i].Data[27] > 1){
									dd = Man[i].Data[27];
								}else{
									dd = GG.GtsRandom(2, 50);
								}
								MoveManToCity(Man[i],dd,1);								
								GG.MsgString("一个名叫"+GTCGame.NpcName[i]+"的人出现在"+GTCGame.SenceName[dd]+"附近");
							}
						}
						if(Man[i].Info[13] == 2){
							int dd = GG.GtsRandom(2, 50);
							HeroResetData(Man[i]);
							MoveManToCity(Man[i],dd,0);		
						}
					}
				}
			}
		}
					
		if(GTime.Year > 195){
			for(int i=1;i<14;i++){
				for(int ii=10;ii<13;ii++){
					if(GTCGame.PowerDef[i][ii] > 0){
						// Columns 10 to 12 are countdowns for the alliance partners in columns 7
						// to 9 (ii-3). Reaching 0 clears the partner.
						GTCGame.PowerDef[i][ii]-=1;
						if(GTCGame.PowerDef[i][ii] == 0){
							if(GTCGame.PowerDef[i][ii-3] == Role.Data[2]){
								GG.MsgString("与"+GTCGame.PowerName[i]+"势力的同盟到期了！");
							}
							GTCGame.PowerDef[i][ii-3] = 0;
						}
					}
				}
				if(!(i == Role.Data[2] && Role.Info[25] >= 5)){
					// Column 18 accumulates each month. Past 900 it tries an attack, and a
					// successful one ends the update, so later powers skip their accumulation this
					// month.
					GTCGame.PowerDef[i][18] += GTCGame.PowerDef[i][17] + GTCGame.PowerDef[i][15];
					if(GTCGame.PowerDef[i][18] > 900){
						npc = PowerAttCity(i);
						if(npc > 0){
							return;
						}						
					}
				}
			}
		}
	}	

	public void Draw(){
		int x = 0;
		try {
			
			DrawSence();
			
			// The 166 px date bar is anchored to the right edge. Single-digit months and days are
			// shifted 15 px to right-align them.
			x = GG.scWidth - 166;
			
			GG.DrawRegion(GG.ImgUtils, 196, 62, 166, 24, x, 0);			
			GG.DrawNumber(0,x+7,6, GTime.Year,0);
			if(GTime.Month > 9){
				GG.DrawNumber(0,x+70,6,GTime.Month,0);				
			}else{
				GG.DrawNumber(0,x+85,6,GTime.Month,0);	
			}	
			if(GTime.Day > 9){
				GG.DrawNumber(0,x+116,6,GTime.Day,0);				
			}else{
				GG.DrawNumber(0,x+131,6,GTime.Day,0);	
			}	
			if(GTCGame.SenceDefine[SenceNow][1] == 99 || GTCGame.SenceDefine[SenceNow][1] < 3){
				if(GTCGame.SenceDefine[SenceNow][13] != 6){
					gm.Weather.Draw();
				}					
			}
			if(Script.IsRun()){
				Script.Draw(gm.ui);
			}

			// A nonzero ScrSwhCnt counts transition frames up to 20, then resets to 0.
			if(GTCGame.ScrSwhCnt > 0){			
				GG.DrawSwitchSence(GTCGame.ScrSwhCnt);
				GTCGame.ScrSwhCnt++;
				if(GTCGame.ScrSwhCnt > 20){
					GTCGame.ScrSwhCnt = 0;
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void DrawSence(){
		int tpx,tpy,tp = 0;
		int tpc = 0;
		int dd = 0;
		int texp = 0;
		String s;
		try {

			MoveView();
			
			// Only values 1 to 3 clear the screen, and each picks a colour.
			if(GTCGame.SenceDefine[SenceNow][7] == 1){
				GG.CleanScreen(0);
			}else if(GTCGame.SenceDefine[SenceNow][7] == 2){
				GG.CleanScreen(7);
			}else if(GTCGame.SenceDefine[SenceNow][7] == 3){
				GG.CleanScreen(2);
			}
	
			// ScrRock[0][0] is the remaining shake count and also the row of the offset applied.
			// The offsets accumulate into SX/SY.
			if(GG.ScrRock[0][0] > 0){
				dd = GG.ScrRock[0][0];
				GTCGame.SX+=GG.ScrRock[dd][0];
				GTCGame.SY+=GG.ScrRock[dd][1];
				GG.ScrRock[0][0]--;
			}
			// While ScrFlash[0] is positive, every tile pass is replaced by a flash colour for
			// that frame.
			if(GG.ScrFlash[0] <= 0){
				for(int iy=CanvUnit[1];iy<CanvUnit[3];iy++){
					tpy = iy*48-GTCGame.SY;
					for(int ix=CanvUnit[0];ix<CanvUnit[2];ix++){
						tpx = ix*48-GTCGame.SX;
						// & 0xFF turns the signed byte into a 0..255 tile index, where 0 means
						// empty.
						tp = Map[0][iy][ix] & 0xFF;
						if(tp > 0){
							// Each ground tile is stamped at four 4 px diagonal offsets before the
							// exact pass below draws over it.
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx-4, tpy-4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx-4, tpy+4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx+4, tpy+4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx+4, tpy-4);
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx, tpy);
						}			
					}
				}			
				//地面绘制
				for(int iy=CanvUnit[1];iy<CanvUnit[3];iy++){
					tpy = iy*48-GTCGame.SY;
					for(int ix=CanvUnit[0];ix<CanvUnit[2];ix++){
						tpx = ix*48-GTCGame.SX;
						tp = Map[0][iy][ix] & 0xFF;
						if(tp > 0){
							//地层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx, tpy);
						}
						tp = Map[1][iy][ix] & 0xFF;
						if(tp > 0){
							//覆盖层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx, tpy);
						}			
						texp = Map[4][iy][ix] & 0xFF;
						// A nonzero Map[4] draws building layers under people. Any value other
						// than 1 draws them again above people.
						if(texp != 0){
							tp = Map[2][iy][ix] & 0xFF;
							if(tp > 0){
								//建筑底层绘制
								GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx, tpy);
							}
							tp = Map[3][iy][ix] & 0xFF;
							if(tp > 0){
								//建筑顶层绘制
								GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx, tpy);
							}						
						}
					}
				}
			}else{
				dd = GG.ScrFlash[0];
				GG.CleanScreen(GG.ScrFlash[dd]);
				//闪屏
				GG.ScrFlash[0]--;
			}
			
			//人物绘制
			for(int ix=CanvUnit[1];ix<CanvUnit[3];ix++){
				// Here ix walks rows and iy walks columns, so MapNpc is indexed [row][column].
				for(int iy=CanvUnit[0];iy<CanvUnit[2];iy++){
					tp = MapNpc[ix][iy];
					if(tp >= 1 && Man[tp].Info[13] != 0 &&  Man[tp].Info[23] != 0){
						if(IsMan(Man[tp])){
							tpc = 3;
							if(Man[tp].Data[0] == 9){
								tpc = -6;
							}
							GG.DrawRegion(GG.ImgUtils, 396, 256, 34,10, 
										Man[tp].npcAnimObj.spx-GTCGame.SX, Man[tp].npcAnimObj.spy-GTCGame.SY+tpc, 1);
						}
						Man[tp].npcAnimObj.draw(GG.batch, GTCGame.SX, GTCGame.SY);	
						if(IsMan(Man[tp])){
							if(Man[tp].Info[17] == 1){
								tpc = 1;
								if(3 == Man[tp].Info[16]){
									tpc = 7;
								}
								// The name colour is 1, or 7 when Info[16] is 3. A power with
								// column 6 set overrides both with 2.
								if(GTCGame.PowerDef[Man[tp].Data[2]][6] > 0){
									tpc = 2;
								}
								// The name is drawn 1 px offset first to give it a shadow.
								GG.DrawStr(GTCGame.NpcName[Man[tp].Info[4]], Man[tp].Info[11]-GG.FontWidth-GTCGame.SX+1,Man[tp].Info[12]-112-GTCGame.SY+1, 0);
								GG.DrawStr(GTCGame.NpcName[Man[tp].Info[4]], Man[tp].Info[11]-GG.FontWidth-GTCGame.SX,Man[tp].Info[12]-112-GTCGame.SY, tpc);
							}
						}
					}
				}
			}
			//建筑绘制
			for(int iy=CanvUnit[1];iy<CanvUnit[3];iy++){
				tpy = iy*48-GTCGame.SY;
				for(int ix=CanvUnit[0];ix<CanvUnit[2];ix++){
					texp = Map[4][iy][ix] & 0xFF;
					if(texp != 1){
						tpx = ix*48-GTCGame.SX;
						tp = Map[2][iy][ix] & 0xFF;
						if(tp > 0){
							//建筑底层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx, tpy);
						}
						tp = Map[3][iy][ix] & 0xFF;
						if(tp > 0){
							//建筑顶层绘制
							GG.DrawRegion(ImgMap, InfoMapUnit[tp][0],InfoMapUnit[tp][1],48,48, tpx, tpy);
						}						
					}					
				}
			}
			if(!Script.IsRun()){
				GG.DrawRegion(GG.ImgDlgBG, 0, 0, GG.scWidth,25, 0, 0);
				GG.DrawStr(GTCGame.strMainLine, 0,0, 1,1.0f);
			}
			if(SenceNow == 1){
				for(int i=2;i<GTCGame.SenceDefine.length;i++){
					if(GTCGame.SenceDefine[i][1] <= 2 && GTCGame.SenceDefine[i][21] != 0){
						tpx = GTCGame.SenceDefine[i][5];
						tpy = GTCGame.SenceDefine[i][6];
						tpx = tpx*48-GTCGame.SX+2;
						tpy = tpy*48-GTCGame.SY-12;
						if(GTCGame.SenceDefine[i][1] == 1){						
							GG.DrawStr(GTCGame.SenceName[i],tpx,tpy,0,0.8f);
						}else{
							GG.DrawStr(GTCGame.SenceName[i],tpx+1,tpy+1,0);
							GG.DrawStr(GTCGame.SenceName[i],tpx,tpy,1);
						}						
					}
				}
			}

			if(ShowSName > 0){
				ShowSName--;
				GG.DrawView((GG.scWidth-120)/2,10,120,32);
				s = GTCGame.SenceName[SenceNow];
				dd = (GG.scWidth - GG.StringWidth(s))/2;
				GG.DrawStr(s,dd,14,3);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//装备某个武将
	public int EquipItemToNpc(GTMMan person, int pos, int point){	
		int reo = 0;
		boolean isLong = false;
		int[] xt = new int[GTCGame.ItemLen];
		// Slot 10 is the main weapon and 11 the off-hand. A type 42/43 main weapon evicts the
		// off-hand, so space is checked before anything changes.
		if(point == 10 && person.EquipItem.Data[11][0] > 0 && 
				(Package.Data[pos][1] == 42 || Package.Data[pos][1] == 43)){			
			isLong = true;
			if(Package.IsFull()){
				GG.TipString("背包已满！需要空位来装载卸下的武器！");
				return reo;
			}
		}
		if(point == 11 && person.EquipItem.Data[10][0] > 0 && 
				(person.EquipItem.Data[10][1] == 42 || person.EquipItem.Data[10][1] == 43)){
			GG.TipString("主武器为长武器或弓时，不能装备副手武器！");
			return reo;
		}
		// The old item is copied out before being overwritten, and is returned only if its [0] was
		// nonzero.
		for(int i=0;i<GTCGame.ItemLen;i++){
			xt[i] = person.EquipItem.Data[point][i];
			person.EquipItem.Data[point][i] = Package.Data[pos][i];
		}
		Package.DecItemByIndex(pos,1);
		if(xt[0] > 0){
			Package.AddItem(xt);
		}
		if(isLong){
			Package.AddItem(person.EquipItem.Data[11]);
			person.EquipItem.Data[11][0] = 0;
		}
		// Returns 0 when refused and 1 when equipped.
		return 1;
	}
	
	//找到编号为num的武将，在人物目录
	public GTMMan FindMan(int num){
		// Returns the first Man with Info[4] == num. Index 0 is never searched, null entries are
		// skipped, and num 0 gives null.
		GTMMan ret = null;
		if(num == 0){
			return null;
		}
		for(int i=1;i<NpcCnt;i++){			
			if(Man[i] == null){} else {
				if(Man[i].Info[4] == num){
					ret = Man[i];
					return ret;				
				}
			}
		}		
		return ret;
	}
	
}
