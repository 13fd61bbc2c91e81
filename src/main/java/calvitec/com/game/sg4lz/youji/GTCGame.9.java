package calvitec.com.game.sg4lz.youji;
import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GPopMenu;

class GTCGame {
	public static int tickcnt = 0;
	//////////////////////////////////////
	public GTMSence sm;
	public GTCUI ui;
	//////////////////////////////////////
	
	public static Texture texMap;
	public static GActor ImgWorldMap;				//世界地图
	public static Texture ImgFormation;
	public static Texture ImgArmyIcon;

	public static final String achmName[];

	public static final String achmNote[];
	//////////////////////////////////////
	public static int FormationList[][];
	public static int NpcDefine[][];
	public static int SkillDefine[][];
	public static int SenceDefine[][];
	public static String NpcName[];
	public static String NpcHistory[];
	public static String RankName[];
	public static String PowerName[];
	public static String SenceName[];
	public static String SkillName[];
	public static String SkillNote[];
	public static String SpecName[];
	public static String SpecNote[];
	public static String MissName[];
	public static String MissNote[];
	public static String FmtName[];
	public static GActor[] NpcFace;
	public GPopMenu PopHero;
	public static int SelArmyInd;
	public static int SelItemInd;
	public static int SelAchm;
	public static int SelMiss;
	public static int SelSkillType;
	public static int SelSkillID;
	public int[] SelHeroID;
	public String[] SelHeroName;
	//////////////////////////////////////

	public int MapX = 0;//当前地图坐标
	public int MapY = 0;

	public int MapDX = 0;
	public int MapDY = 0;
	public int SelHero = -1;
	public void DrawMap(){
		int xx=MapX-MapDX;
		int yy=MapY-MapDY;
		ui.animUiLev[1].StartAction(15);
		ui.animUiLev[1].SetXY(GG.scWidth/2,GG.scHeight/2);
		ui.animUiLev[1].RunAction();

		ImgWorldMap.SetXY(xx, yy);
		ImgWorldMap.draw(GG.batch, 0, 0);

		// Entries 0 and 1 are never drawn as map labels. Only types 1 and 2 with field 21 non-zero
		// are drawn.
		for(int i=2;i<SenceDefine.length;i++){
			if(SenceDefine[i][1]<=2 && SenceDefine[i][21]!=0){
				if(SenceDefine[i][1]==1){
					// Scene coords are map cells of 5 pixels, e.g. field 5 = 40 with xx = 100 puts
					// the label near x 300-20 = 280.
					GG.DrawStr(SenceName[i], xx+5*SenceDefine[i][5]-20, yy+5*SenceDefine[i][6]-40, 0);
					// The name is drawn a second time, one pixel up-left in another colour, over
					// the first copy.
					GG.DrawStr(SenceName[i], xx+5*SenceDefine[i][5]-21, yy+5*SenceDefine[i][6]-41, 7);
					// Field 2 picks a 20x30 cell in the strip at y 760, e.g. 3 gives source x
					// 230+60 = 290.
					GG.DrawRegion(texMap, 230+SenceDefine[i][2]*20, 760, 20, 30, xx+5*SenceDefine[i][5]+8, yy+5*SenceDefine[i][6]-20);
				}
				if(SenceDefine[i][1]==2){
					GG.DrawStr(SenceName[i], xx+5*SenceDefine[i][5]-20, yy+5*SenceDefine[i][6]-20, 5, 0.7f);
				}
			}
		}
		
		// Blinks: tickcnt%6 is 4 or 5 on two ticks of every six, so the marker shows a third of
		// the time.
		if(tickcnt%6>3){
			// In scene 1 the role's own Info[1..2] give its position. Elsewhere the scene's map
			// coords are used.
			if(sm.SenceNow==1){
				GG.DrawRegion(GG.ImgUtils, 169, 84, 26, 24, xx+5*sm.Role.Info[1]-4, yy+5*sm.Role.Info[2]-4);
			}else{
				// Scenes with a zero or negative coord get no marker.
				if(SenceDefine[sm.SenceNow][5]>0 && SenceDefine[sm.SenceNow][6]>0) {
					GG.DrawRegion(GG.ImgUtils, 169, 84, 26, 24, xx+5*SenceDefine[sm.SenceNow][5]-4, yy+5*SenceDefine[sm.SenceNow][6]-4);
				}
			}
		}
		
		if(tickcnt%6>3 && SelHero>=0){
			// SelHero indexes the selection list, and SelHeroID maps it to an index in sm.Man.
			int i=SelHeroID[SelHero];
			int x,y;
			// A man whose Info[3] is 1 uses his own coords. Otherwise he is placed at the coords
			// of scene Info[3].
			if(sm.Man[i].Info[3]==1){
				x=sm.Man[i].Info[1];
				y=sm.Man[i].Info[2];
			}else{
				x=SenceDefine[sm.Man[i].Info[3]][5];
				y=SenceDefine[sm.Man[i].Info[3]][6];
			}
			GG.DrawStr(SelHeroName[SelHero], xx+5*x-4,yy+5*y-4, 1);
		}
		// The UI frame is drawn after the map and labels, so it covers them.
		ui.animUiLev[1].draw(GG.batch,0,0);
		// While the hero popup shows, the find button is not drawn.
		if (this.PopHero.Show==1)
			PopHero.draw(GG.batch);
		else {
			BtnFindMan.SetXY(GG.scWidth-200, GG.scHeight-61);
			BtnFindMan.draw(GG.batch, 0, 0);
		}
	}
	
	public static String strMissState[]={"未激活","等待接受","未达成","已完成","已结束"};
	public void DrawMenuMiss(){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[12].ShowArea;
		ui.animUiLev[1].StartAction(12);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);
		if(SelMiss>=0){
			PopS.draw(GG.batch, p[5][0], p[5][1]);
			// SelMiss is a position in sm.MissList, not a mission id.
			int i=sm.MissList[SelMiss];
			GG.DrawStr(MissName[i], p[6][0], p[6][1],1);
			GG.drawCutString(MissNote[i], p[7][0], p[7][1], p[7][2], p[7][3], 0, 1);
			int k=sm.MissSys.Data[i][3];
			// Data[i][3] must be 0..4 to index strMissState.
			GG.DrawStr(strMissState[k], p[8][0], p[8][1], 3,1.0f);
			GG.DrawInfoVal(p[9][0], p[9][1], "完成度", sm.MissSys.Data[i][8], sm.MissSys.Data[i][7], 1);
		}
	}	

	public void DrawMenuAchm(){
		int[][] p=ui.uiInfo[40].ShowArea;
		ui.animUiLev[1].StartAction(40);
		ui.animUiLev[1].SetXY(GG.scWidth/2,GG.scHeight/2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);
		// Slots 1..15 use p[1..15]. Index 0 is never drawn, and p[16] holds the note.
		for(int i=1;i<16;i++){
			if(SaveHead.fAchm[i]==0){
				BtnAchmM.SetXY(p[i][0]-23, p[i][1]-25);
				BtnAchmM.draw(GG.batch, 0, 0);
				GG.DrawStr(achmName[i], p[i][0],p[i][1], 0,1.5f);
			}else{
				BtnAchm.SetXY(p[i][0]-23, p[i][1]-25);
				BtnAchm.draw(GG.batch, 0, 0);
				GG.DrawStr(achmName[i], p[i][0],p[i][1], 1,1.5f);
			}
		}
		// The note is drawn even with no selection, so SelAchm must always be a valid index.
		GG.DrawStr(achmNote[SelAchm], p[16][0], p[16][1], 1);
	}

	public void DrawMenuArmy(int ind){
		GTMMan Man2=sm.Man[ind];
		int xx=GG.scWidth/2;int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[43].ShowArea;
		ui.animUiLev[1].StartAction(43);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		GG.DrawStr("部队管理", p[0][0], p[0][1]);
		GG.DrawIcon(ImgFormation, Man2.ArmyEasy[1], p[2][0], p[2][1], 64, 4);
		// Unit ids are offset by 36 for the icon sheet, e.g. id 40 gives frame 4. Odd ArmyEasy
		// entries are ids, even ones are counts.
		GG.DrawIcon(ImgArmyIcon, Man2.ArmyEasy[3]-36, p[3][0], p[3][1], 64, 8);
		GG.DrawIcon(ImgArmyIcon, Man2.ArmyEasy[5]-36, p[4][0], p[4][1], 64, 8);
		GG.DrawIcon(ImgArmyIcon, Man2.ArmyEasy[7]-36, p[5][0], p[5][1], 64, 8);
		GG.DrawNumber(0, p[6][0], p[6][1], Man2.ArmyEasy[4], 0);
		GG.DrawNumber(0, p[7][0], p[7][1], Man2.ArmyEasy[6], 0);
		GG.DrawNumber(0, p[8][0], p[8][1], Man2.ArmyEasy[8], 0);
		GG.DrawStr("部队信息", p[9][0], p[9][1]);
	}
	
	public void DrawMenuInfo(int ind,int ui_id){
		int xx=GG.scWidth/2;int yy=GG.scHeight/2;
		GTMMan Man2=sm.Man[ind];
		int[][] p=ui.uiInfo[ui_id].ShowArea;
		ui.animUiLev[1].StartAction(ui_id);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		// Money and Data[42] are shown only for layouts 0..2.
		if(ui_id<3){
			GG.DrawNumber(0, p[0][0], p[0][1]+4, sm.GetMoney(), 0);
		}
		GG.DrawStr("所属", p[2][0], p[2][1],3);
		GG.DrawStr(PowerName[Man2.Data[2]], p[2][0]+GG.FontWidth*2, p[2][1],1);
		GG.DrawStr(RankName[Man2.Data[29]], p[2][0]+GG.FontWidth*6, p[2][1],7);
		GG.DrawStr(NpcName[Man2.Info[4]], p[2][0]+GG.FontWidth*8, p[2][1],1);
		GG.DrawStr("等级", p[2][0]+GG.FontWidth*12, p[2][1],3);
		GG.DrawNumber(0, p[2][0]+GG.FontWidth*14, p[2][1]+6, Man2.Data[36], 0);
		// Equip slots 1,4,10,11,2,7,3,8 map in that order to p[5..12]. Empty slots (id 0) are
		// skipped.
		if(Man2.EquipItem.Data[1][0]>0) 	{
			drawItemIcon(Man2.EquipItem.Data[1],p[5][0],p[5][1]);
		}
		if(Man2.EquipItem.Data[4][0]>0) 	{
			drawItemIcon(Man2.EquipItem.Data[4],p[6][0],p[6][1]);
		}
		if(Man2.EquipItem.Data[10][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[10],p[7][0],p[7][1]);
		}
		if(Man2.EquipItem.Data[11][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[11],p[8][0],p[8][1]);
		}
		if(Man2.EquipItem.Data[2][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[2],p[9][0],p[9][1]);
		}
		if(Man2.EquipItem.Data[7][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[7],p[10][0],p[10][1]);
		}
		if(Man2.EquipItem.Data[3][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[3],p[11][0],p[11][1]);
		}
		if(Man2.EquipItem.Data[8][0]>0	)	{
			drawItemIcon(Man2.EquipItem.Data[8],p[12][0],p[12][1]);
		}
		
		// The face must be loaded before NpcFace for this man is touched.
		LoadFace(Man2.Info[4]);
		NpcFace[Man2.Info[4]].SetXY(p[13][0], p[13][1]);
		NpcFace[Man2.Info[4]].SetAlpha(1.0f);
		NpcFace[Man2.Info[4]].SetScale(1.0f);
		NpcFace[Man2.Info[4]].draw(GG.batch, 0, 0);
		
		GG.DrawBarActor(p[14][0], p[14][1]+1, Man2.Data[34], Man2.Data[44], 190, 2);
		GG.DrawTwoNumber(p[14][0],p[14][1], Man2.Data[34], Man2.Data[44]);
		GG.DrawBarActor(p[15][0], p[15][1]+1, Man2.Data[35], Man2.Data[45], 190, 1);
		GG.DrawTwoNumber(p[15][0], p[15][1], Man2.Data[35], Man2.Data[45]);
		GG.DrawBarActor(p[16][0], p[16][1]+1, Man2.Data[37], GTMSence.NextLevExp(Man2), 190, 3);
		GG.DrawTwoNumber(p[16][0], p[16][1], Man2.Data[37], GTMSence.NextLevExp(Man2));
		
		GG.DrawNumber(0, p[17][0], p[17][1], Man2.Data[46], 0);
		GG.DrawNumber(0, p[18][0], p[18][1], Man2.Data[47], 0);
		GG.DrawNumber(0, p[19][0], p[19][1], Man2.Data[52], 0);
		GG.DrawNumber(0, p[20][0], p[20][1], Man2.Data[51], 0);
		GG.DrawNumber(0, p[21][0], p[21][1], Man2.Data[48], 0);
		GG.DrawNumber(0, p[22][0], p[22][1], Man2.Data[49], 0);
		GG.DrawNumber(0, p[23][0], p[23][1], Man2.Data[50], 0);	

		// Shown attributes are the base Data[19..22] plus the DataSpec[7..10] bonuses.
		GG.DrawNumber(0, p[25][0]+28, p[25][1]+68, Man2.Data[19]+Man2.DataSpec[7], 0);
		GG.DrawNumber(0, p[26][0]+28, p[26][1]+68, Man2.Data[20]+Man2.DataSpec[8], 0);
		GG.DrawNumber(0, p[27][0]+28, p[27][1]+68, Man2.Data[21]+Man2.DataSpec[9], 0);
		GG.DrawNumber(0, p[28][0]+28, p[28][1]+68, Man2.Data[22]+Man2.DataSpec[10], 0);
		
		if(ui_id<3){
			GG.DrawNumber(0, p[29][0], p[29][1],Man2.Data[42],0);
		}
		
		// Branches 1..7 use p[30..36]. Index 0 is not shown.
		for(int i=1;i<8;i++){
			GG.DrawBarActor(p[29+i][0], p[29+i][1]+2, Man2.SKBexp[i], sm.GetSKBVal(Man2, i), 80, 4);
			GG.DrawNumber(0, p[29+i][0], p[29+i][1], sm.GetSKBLev(Man2, i), 0);	
		}
				
		// Fate 2..4 use colour 8 when unset and colour 3 when set. Each line is 25 pixels below
		// the last.
		if (Man2.Fate[2]==0) GG.DrawStr(FateNote[2], p[37][0], p[37][1],8);
		else GG.DrawStr(FateNote[2], p[37][0], p[37][1],3);
		if (Man2.Fate[3]==0) GG.DrawStr(FateNote[3], p[37][0], p[37][1]+25,8);
		else GG.DrawStr(FateNote[3], p[37][0], p[37][1]+25,3);
		if (Man2.Fate[4]==0) GG.DrawStr(FateNote[4], p[37][0], p[37][1]+50,8);
		else GG.DrawStr(FateNote[4], p[37][0], p[37][1]+50,3);
		
		
		GG.drawCutString(NpcHistory[Man2.Info[4]], p[38][0], p[38][1], p[38][2], p[38][3], 0, 1);

		GG.DrawStr(SpecName[Man2.Data[8]], p[1][0], p[1][1],3);
		GG.DrawStr(SpecNote[Man2.Data[8]], p[1][0], p[1][1]+24);

	}

	public void DrawMenuInfoArmy(int ind){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[6].ShowArea;
		ui.animUiLev[1].StartAction(6);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);
		GG.DrawStr("选择部队", p[0][0], p[0][1]);

		if(sm.ArmyCount>=1){
			// Up to 8 units fit: icons in p[1..8], counts in p[9..16], stats at p[17].
			for(int i=0;i<sm.ArmyCount;i++){
				GG.DrawIcon(ImgArmyIcon, sm.ArmyUnitID[i]-36, p[i+1][0], p[i+1][1], 64, 8);
				GG.DrawNumber(0, p[i+9][0], p[i+9][1], sm.ArmyUnitCnt[i], 0);
				if(SelArmyInd==i) {
					GG.DrawSelBox(p[i+1][0], p[i+1][1], p[i+1][2], p[i+1][3]);
				}
			}
			if(SelArmyInd>=0 && SelArmyInd<sm.ArmyCount){
				int id=sm.ArmyUnitID[SelArmyInd];
				// Stats derive from the unit row, e.g. fields 19/20/22 = 5 give hp 250, atk 30,
				// def 25.
				int hp=NpcDefine[id][19]*30+100;
				int atk=NpcDefine[id][20]*2+20;
				int def=NpcDefine[id][22]*3+10;
				GG.DrawInfoVal(p[17][0], p[17][1], "生命", hp, 1);
				GG.DrawInfoVal(p[17][0], p[17][1]+25, "攻击", atk, 1);
				GG.DrawInfoVal(p[17][0]+150, p[17][1]+25, "防御", def, 1);
			}
		}
	}

	public void DrawMenuInfoFormation(int ind){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[4].ShowArea;
		ui.animUiLev[1].StartAction(4);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);
		GG.DrawStr("请选择阵型", p[0][0], p[0][1]);

		for(int i=1;i<11;i++){
			// A formation whose FormationList[i][1] is not 1 shows icon 0 and FmtName[0].
			if(FormationList[i][1]==1){
				GG.DrawIcon(ImgFormation, i, p[i][0],p[i][1], 64, 4);
				GG.DrawStr(FmtName[i], p[i+10][0], p[i+10][1]);		
			}else{
				GG.DrawIcon(ImgFormation, 0, p[i][0],p[i][1], 64, 4);
				GG.DrawStr(FmtName[0], p[i+10][0], p[i+10][1]);				
			}
		}
	}
	
	///////////////////////////////////////////
	//
	//	介绍：物品和技能菜单部分
	//
	///////////////////////////////////////////
	public GPopMenu PopS;
	public GPopMenu PopSkill;
	public static GActor BtnAchm;
	public static GActor BtnAchmM;
	public static GActor BtnFindMan;
	public static GSaveFileHead SaveHead;
	public static GActor[] ImgSK;
	public static Texture[] ImgSkillIcon;
	public String[] FateNote=new String[5];
	public static int SelMan;
	
	public void DrawMenuItem(){
		int xx=GG.scWidth/2;		int yy=GG.scHeight/2;
		int[][] p=ui.uiInfo[8].ShowArea;
		int x1,y1;
		ui.animUiLev[1].StartAction(8);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		GG.DrawNumber(0, p[0][0], p[0][1], sm.GetMoney(), 0);		//显示金钱
		
		// A 6x10 grid of 56-pixel cells shows only the first 60 items, e.g. item 23 sits at row 2,
		// col 3: p[5] + (172,116).
		for(int j=0;j<6;j++) for(int i=0;i<10;i++){
			int ind=j*10+i;
			if(ind>=0 && ind<sm.Package.Cnt){
				x1=p[5][0]+i*56+4;		y1=p[5][1]+j*56+4;
				drawItemIcon(sm.Package.Data[ind],x1,y1);
				// Only items with field 22 equal to 1 show the count from field 6.
				if(sm.Package.Data[ind][22]==1) GG.DrawNumber(0, x1, y1+38, sm.Package.Data[ind][6], 0);
			}
		}
		// The selection box is drawn in its own pass after all icons, so no icon is drawn over it.
		for(int j=0;j<6;j++) for(int i=0;i<10;i++){
			int ind=j*10+i;
			if(ind>=0 && ind<sm.Package.Cnt){
				x1=p[5][0]+i*56+4;		y1=p[5][1]+j*56+4;
				if(ind==SelItemInd) {
					GG.DrawSelBox(x1-4, y1-4, 56, 56);
				}
			}
		}

		DrawItemNote(p[6][0], p[6][1]);

	}

	public void DrawMenuSkill(){
		int xx=GG.scWidth/2;
		int yy=GG.scHeight/2;
		GTMMan Man2=sm.Man[SelMan];
		int[][] p=ui.uiInfo[5].ShowArea;
	
		ui.animUiLev[1].StartAction(5);
		ui.animUiLev[1].SetXY(xx,yy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch,0,0);

		GG.DrawInfoVal(p[0][0], p[0][1], "已分配点数：", Man2.SKTypePnt[SelSkillType], 5);
		GG.DrawNumber(0, p[5][0], p[5][1], Man2.Data[43], 0);
		
		for(int i=0;i<10;i++){
			// Each type owns ten skill ids, type*10+1..type*10+10, e.g. type 2 gives 21..30. The
			// icon frame is id-1.
			int ind=SelSkillType*10+i+1;
			if(Man2.SKLev[ind]>0){
				GG.DrawIcon(ImgSkillIcon[0], ind-1, p[i+6][0]+15, p[i+6][1]+15, 50, 10);
			}else{
				GG.DrawIcon(ImgSkillIcon[1], ind-1, p[i+6][0]+15, p[i+6][1]+15, 50, 10);				
			}
			GG.DrawTwoNumber(p[i+6][0]+15,p[i+6][1]+65, Man2.SKLev[ind], SkillDefine[ind][6]);
			// Data[54..56] hold the three equipped skill ids, and each gets its own ImgSK marker.
			for(int j=0;j<3;j++) if(ind==Man2.Data[j+54]) {
				ImgSK[j].SetXY(p[i+6][0]+23, p[i+6][1]);
				ImgSK[j].draw(GG.batch,0,0);
			}
		}

		if(SelSkillID>0){
			// The layout index is id-type*10+5, e.g. type 2, id 23 gives p[8]. SelSkillID must
			// belong to the current type.
			int ind=SelSkillID-SelSkillType*10+5;
			GG.DrawSelBox(p[ind][0], p[ind][1], p[ind][2], p[ind][3]);
			GG.DrawStr(SkillName[SelSkillID], p[16][0], p[16][1]);
			GG.drawCutString(SkillNote[SelSkillID], p[17][0], p[17][1], p[17][2], p[17][3],0, 1);
		}
		
		PopSkill.draw(GG.batch, p[18][0], p[18][1]);
		
	}

}
