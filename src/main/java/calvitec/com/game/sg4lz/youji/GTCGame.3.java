package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GActor;
import calvitec.sdk.GG;
import calvitec.sdk.GMusicGdx;
import calvitec.sdk.GPopMenu;

class GTCGame {

	public static GMusicGdx snd;

	public GPopMenu PopHero, PopS;
	public GTMSence sm;
	public GTCUI ui;
	public static int[][] ItemDef, SenceDefine, PowerDef;
	public static String[] ItemName, ItemNote, SenceName, SpecName, SpecNote, SpecUseName, NpcName, PowerName;
	public static byte[] TechFlag;
	public String[] FateNote = new String[5];
	public static int SelItemInd;// 当前选中的物品
	public String[] ItemNoteDetails = new String[15];
	public String[] ItemNoteDetails2 = new String[15];
	public int ItemNoteCol = 1, ItemNoteCol2 = 1;
	public int SelOwnCity, SelPower;
	public int[] OwnCityID, SelPowerID;
	public static GActor[] NpcFace;// NPC脸孔
	/**
	 * -1 means no hero is chosen. The politic hero screen then draws only the list.
	 */
	public int SelHero = -1;
	public int[] SelHeroID;
	public int LevupWpGem;
	private int[] ItemObject;// 正在制造的物品
	private int SelMakeWeap, SelMakeMedic;// 物品制造要选的物品
	private int[] CanMakeWeapID, CanMakeMedicID;// 可以制造的物品
	private int HoleInd;// 当前打孔的目标
	private int[] SelMakeMedicElmID = new int[3];// 当前制造药品用的辅助材料

	/**
	 * Fills the rows with a space rather than null, so DrawItemNote still draws every row, as
	 * blank. ItemNoteDetails2 is not touched.
	 */
	private void ClearItemNote() {
		for (int i = 0; i < ItemNoteDetails.length; i++) {
			ItemNoteDetails[i] = " ";
		}
	}

	/**
	 * Turns three of one material into one of the next tier: 25..29 become 105..109, 105..109
	 * become 110..114, and 110..114 become 115..119. For example, three of 105 make one 110. Ids
	 * 115..119 and any unlisted id leave dest at 0, so nothing is added or used up.
	 */
	private void DoCompose(int itemid) {
		int dest = 0;
		switch (itemid) {
		case 25:
			dest = 105;
			break;
		case 26:
			dest = 106;
			break;
		case 27:
			dest = 107;
			break;
		case 28:
			dest = 108;
			break;
		case 29:
			dest = 109;
			break;
		case 105:
			dest = 110;
			break;
		case 106:
			dest = 111;
			break;
		case 107:
			dest = 112;
			break;
		case 108:
			dest = 113;
			break;
		case 109:
			dest = 114;
			break;
		case 110:
			dest = 115;
			break;
		case 111:
			dest = 116;
			break;
		case 112:
			dest = 117;
			break;
		case 113:
			dest = 118;
			break;
		case 114:
			dest = 119;
			break;
		}

		if (dest != 0) {
			sm.Package.AddItem(dest, 1);
			sm.Package.DecItem(itemid, 3);
			ShowGetItem(dest);
			TipEffect(15, dest);
			snd.PlaySnd(31);
		}
	}

	/**
	 * Sets the gem at package row LevupWpGem into weapon hole HoleInd. HoleInd must be 1..4, which
	 * maps to ItemObject slots 24..27. A slot that already holds a value above 0 is left as is.
	 */
	private void DoLevupWp() {
		int item = HoleInd + 23;
		if (HoleInd < 1 || HoleInd > 4)
			return;
		if (ItemObject[item] > 0)
			return;

		// The gem's item id is read from the package row before that row's count is lowered by
		// one.
		ItemObject[item] = sm.Package.Data[LevupWpGem][0];
		sm.Package.DecItemByIndex(LevupWpGem, 1);
		// Weapon bonuses are recomputed only after the new gem is in its slot.
		SetWeapAddVal(ItemObject);
		TechFlag[5] = 1;
		snd.PlaySnd(31);
	}

	private void DrawDiplomacy() {

		int[][] area = ui.uiInfo[39].ShowArea;
		ui.animUiLev[1].StartAction(39);
		ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[5][0], area[5][1]);

		// SelPower below 0 means no power is chosen, so only the list is drawn.
		if (SelPower >= 0) {
			int item = SelPowerID[SelPower];
			// 势力名
			GG.DrawStr(PowerName[item], area[6][0], area[6][1]);

			// A zero value is drawn plain. Any other value is drawn negated, with the other number
			// style.
			if (PowerDef[item][6] == 0)
				GG.DrawNumber(0, area[7][0], area[7][1], 0, 0);
			else
				GG.DrawNumber(2, area[7][0], area[7][1],
						-PowerDef[item][6], 1);
			GG.DrawNumber(0, area[8][0], area[8][1], PowerDef[item][15], 0);
			GG.DrawNumber(0, area[9][0], area[9][1], PowerDef[item][13], 0);
			GG.DrawNumber(0, area[10][0], area[10][1], PowerDef[item][10], 0);
			GG.DrawStr("月", area[10][0] + 30, area[10][1]);
		}

	}

	private void DrawGiftItem() {// 进贡物品

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		int[][] area = ui.uiInfo[34].ShowArea;
		ui.animUiLev[1].StartAction(34);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		// 6排，10列*6行=60 列宽56 行高56
		int item;
		int x0 = 4;
		int y0 = 4;
		// Only the first 60 package entries fit in the grid. Cell index is j*10+i, so row 2,
		// column 3 is entry 23. Cells past Package.Cnt stay empty.
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 10; i++) {
				item = j * 10 + i;
				if (item >= 0 && item < sm.Package.Cnt) {
					int x = area[5][0] + i * 56 + x0;
					int y = area[5][1] + j * 56 + y0;

					drawItemIcon(sm.Package.Data[item], x, y);

					// Only entries with column 22 equal to 1 show their count, which comes from
					// column 6.
					if (sm.Package.Data[item][22] == 1) {
						GG.DrawNumber(0, x, y + 38, sm.Package.Data[item][6], 0);
					}
				}
			}
		}
		// Selection box is drawn in a second pass so that no icon drawn later in the grid paints
		// over it.
		for (int j = 0; j < 6; j++) {
			for (int i = 0; i < 10; i++) {
				item = j * 10 + i;
				if (item >= 0 && item < sm.Package.Cnt) {
					int x = area[5][0] + i * 56 + x0;
					int y = area[5][1] + j * 56 + y0;
					if (item == SelItemInd) {
						GG.DrawSelBox(x - 4, y - 4, 56, 56);
					}
				}
			}
		}

		DrawItemNote(area[6][0], area[6][1]);

	}

	/**
	 * Rows 0-7 use the title colour ItemNoteCol and rows 8-12 use colour 7. Row 13 goes at y+260,
	 * the same 20px step (13*20). Row 14 is never drawn, and null rows are skipped.
	 */
	private void DrawItemNote(int x, int y) {

		int i,
		// 标题颜色
		lc = ItemNoteCol;

		for (i = 0; i < 8; i++) {
			if (ItemNoteDetails[i] != null) {
				GG.DrawStr(ItemNoteDetails[i], x, y + i * 20, lc);
			}
		}
		for (i = 8; i < 13; i++) {
			if (ItemNoteDetails[i] != null) {
				GG.DrawStr(ItemNoteDetails[i], x, y + i * 20, 7);
			}
		}

		if (ItemNoteDetails[13] != null) {
			GG.DrawStr(ItemNoteDetails[13], x, y + 260, 1);
		}
	}

	private void DrawItemNote2(int x, int y) {

		int i,
		// 标题颜色
		lc = ItemNoteCol2;

		for (i = 0; i < 8; i++) {
			if (ItemNoteDetails2[i] != null) {
				GG.DrawStr(ItemNoteDetails2[i], x, y + i * 20, lc);
			}
		}
		for (i = 8; i < 13; i++) {
			if (ItemNoteDetails2[i] != null) {
				GG.DrawStr(ItemNoteDetails2[i], x, y + i * 20, 7);
			}
		}

		if (ItemNoteDetails2[13] != null) {
			GG.DrawStr(ItemNoteDetails2[13], x, y + 260, 1);
		}
	}

	private void DrawMakeMedic() {

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		int[][] area = ui.uiInfo[46].ShowArea;
		ui.animUiLev[1].StartAction(46);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[1][0], area[1][1]);

		GG.DrawStr("研究制造药品", area[2][0], area[2][1]);

		// The item is read before the check below, so CanMakeMedicID needs an entry at
		// SelMakeMedic even when it is 0.
		int item = CanMakeMedicID[SelMakeMedic];

		// Index 0 counts as no medicine chosen, so no picture or text is drawn for it.
		if (SelMakeMedic > 0) {// 选中了某项药品
			drawItem(item, area[3][0], area[3][1], 192, 192);
			GG.DrawStr(ItemName[item], area[4][0], area[4][1]);
			// 说明
			GG.DrawStr(ItemNote[item], area[4][0], area[4][1] + 25);
		}

		// 主选辅助材料
		if (SelMakeMedicElmID[0] > 0) {
			drawItemIcon(SelMakeMedicElmID[0], area[5][0], area[5][1]);
			if (sm.Package.GetItemCnt(SelMakeMedicElmID[0]) < 1) {
				GG.DrawStr("没有素材", area[8][0], area[8][1], 6);
			}
		}
		if (SelMakeMedicElmID[1] > 0) {
			drawItemIcon(SelMakeMedicElmID[1], area[6][0], area[6][1]);
			if (sm.Package.GetItemCnt(SelMakeMedicElmID[1]) < 1) {
				GG.DrawStr("没有素材", area[9][0], area[9][1], 6);
			}
		}
		if (SelMakeMedicElmID[2] > 0) {
			drawItemIcon(SelMakeMedicElmID[2], area[7][0], area[7][1]);
			if (sm.Package.GetItemCnt(SelMakeMedicElmID[2]) < 1) {
				GG.DrawStr("没有素材", area[10][0], area[10][1], 6);
			}
		}

	}

	private void DrawMakeWeap() {

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		int[][] area = ui.uiInfo[45].ShowArea;
		ui.animUiLev[1].StartAction(45);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[1][0], area[1][1]);

		GG.DrawStr("制造武器装备", area[2][0], area[2][1]);

		// Unlike the medicine screen, index 0 is drawn as a real item here.
		int item = CanMakeWeapID[SelMakeWeap];
		drawItem(item, area[3][0], area[3][1], 192, 192);
		GG.DrawStr(ItemName[item], area[4][0], area[4][1]);
		// 说明
		GG.DrawStr(ItemNote[item], area[4][0], area[4][1] + 25);

		GG.DrawInfoVal(area[4][0], area[4][1] + 50, SpecUseName[ItemDef[item][14]],
				ItemDef[item][15], 3);

		GG.DrawStr(MakeLevNote[sm.GetSKBLev(sm.Role, 7)], area[4][0],
				area[4][1] + 75, 5);

		// First material needs ItemDef column 11 of itself. The second always needs 1. Each is
		// shown next to the count held in the package.
		int item1 = ItemDef[item][10];
		int item2 = ItemDef[item][18];

		drawItemIcon(item1, area[5][0], area[5][1]);
		drawItemIcon(item2, area[6][0], area[6][1]);

		GG.DrawNumber(0, area[7][0], area[7][1], ItemDef[item][11], 0);
		GG.DrawNumber(0, area[8][0], area[8][1], sm.Package.GetItemCnt(item1),
				0);
		GG.DrawNumber(0, area[9][0], area[9][1], 1, 0);
		GG.DrawNumber(0, area[10][0], area[10][1], sm.Package.GetItemCnt(item2),
				0);

	}

	private void DrawNewHero(int id) {

		int w2 = GG.scWidth / 2;
		int h2 = GG.scHeight / 2;
		GTMMan tm = sm.Man[id];
		int[][] area = ui.uiInfo[44].ShowArea;
		ui.animUiLev[1].StartAction(44);
		ui.animUiLev[1].SetXY(w2, h2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		GG.DrawStr(NpcName[tm.Info[4]], area[2][0], area[2][1], 1);

		// Equipment slots are drawn in the order 1,4,10,11,2,7,3,8 into areas 5..12. A slot whose
		// item id is 0 is skipped.
		if (tm.EquipItem.Data[1][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[1], area[5][0], area[5][1]);
		}

		if (tm.EquipItem.Data[4][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[4], area[6][0], area[6][1]);
		}

		if (tm.EquipItem.Data[10][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[10], area[7][0], area[7][1]);
		}

		if (tm.EquipItem.Data[11][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[11], area[8][0], area[8][1]);
		}
		if (tm.EquipItem.Data[2][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[2], area[9][0], area[9][1]);
		}
		if (tm.EquipItem.Data[7][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[7], area[10][0], area[10][1]);
		}
		if (tm.EquipItem.Data[3][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[3], area[11][0], area[11][1]);
		}
		if (tm.EquipItem.Data[8][0] > 0) {
			drawItemIcon(tm.EquipItem.Data[8], area[12][0], area[12][1]);
		}

		// The face entry is used right after this call, so LoadFace must stay before it.
		LoadFace(tm.Info[4]);
		NpcFace[tm.Info[4]].SetXY(area[13][0], area[13][1]);
		NpcFace[tm.Info[4]].SetAlpha(1);
		NpcFace[tm.Info[4]].SetScale(1);// 调整大小
		NpcFace[tm.Info[4]].draw(GG.batch, 0, 0);

		GG.DrawBarActor(area[14][0], area[14][1] + 1, tm.Data[34],
				tm.Data[44], 190, 2);
		GG.DrawTwoNumber(area[14][0], area[14][1], tm.Data[34], tm.Data[44]);

		GG.DrawBarActor(area[15][0], area[15][1] + 1, tm.Data[35],
				tm.Data[45], 190, 1);
		GG.DrawTwoNumber(area[15][0], area[15][1], tm.Data[35], tm.Data[45]);

		// 经验
		GG.DrawBarActor(area[16][0], area[16][1] + 1, tm.Data[37],
				GTMSence.NextLevExp(tm), 190, 3);
		GG.DrawTwoNumber(area[16][0], area[16][1], tm.Data[37],
				GTMSence.NextLevExp(tm));

		GG.DrawNumber(0, area[17][0], area[17][1], tm.Data[46], 0);
		GG.DrawNumber(0, area[18][0], area[18][1], tm.Data[47], 0);
		GG.DrawNumber(0, area[19][0], area[19][1], tm.Data[52], 0);
		GG.DrawNumber(0, area[20][0], area[20][1], tm.Data[51], 0);
		GG.DrawNumber(0, area[21][0], area[21][1], tm.Data[48], 0);
		GG.DrawNumber(0, area[22][0], area[22][1], tm.Data[49], 0);
		GG.DrawNumber(0, area[23][0], area[23][1], tm.Data[50], 0);

		// Each shown attribute is the base Data[19..22] plus its DataSpec[7..10] bonus.
		// DrawPoliticSelHero labels Data[19..22] as 体质, 力量, 智力 and 魅力.
		GG.DrawNumber(0, area[25][0] + 28, area[25][1] + 68, tm.Data[19]+tm.DataSpec[7], 0);
		GG.DrawNumber(0, area[26][0] + 28, area[26][1] + 68, tm.Data[20]+tm.DataSpec[8], 0);
		GG.DrawNumber(0, area[27][0] + 28, area[27][1] + 68, tm.Data[21]+tm.DataSpec[9], 0);
		GG.DrawNumber(0, area[28][0] + 28, area[28][1] + 68, tm.Data[22]+tm.DataSpec[10], 0);

		GG.DrawNumber(0, area[29][0], area[29][1], tm.Data[42], 0);

		int i;

		// Skill exp 1..7 goes to areas 30..36. Entry 0 is not shown.
		for (i = 1; i < 8; i++) {
			GG.DrawNumber(0, area[i + 29][0], area[i + 29][1], tm.SKBexp[i], 0);
		}

		int sh = area[37][1];
		if (tm.Fate[2] == 0) {
			GG.DrawStr(FateNote[2], area[37][0], sh, 8);
		} else {
			GG.DrawStr(FateNote[2], area[37][0], sh, 3);
		}
		if (tm.Fate[3] == 0) {
			GG.DrawStr(FateNote[3], area[37][0], sh + 25, 8);
		} else {
			GG.DrawStr(FateNote[3], area[37][0], sh + 25, 3);
		}
		if (tm.Fate[4] == 0) {
			GG.DrawStr(FateNote[4], area[37][0], sh + 50, 8);
		} else {
			GG.DrawStr(FateNote[4], area[37][0], sh + 50, 3);
		}

		// 特长，一行显示
		GG.DrawStr(SpecName[tm.Data[8]], area[1][0], area[1][1], 6);
		// 说明串
		GG.DrawStr(SpecNote[tm.Data[8]], area[1][0], area[1][1] + 24);

	}

	private void DrawPolitic() {

		int[][] area = ui.uiInfo[37].ShowArea;
		ui.animUiLev[1].StartAction(37);
		ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopS.draw(GG.batch, area[5][0], area[5][1]);

		if (SelOwnCity >= 0) {
			int item = OwnCityID[SelOwnCity];
			GG.DrawStr(SenceName[item], area[6][0], area[6][1]);
			GG.DrawStr(NpcName[SenceDefine[item][4]], area[7][0], area[7][1]);
			GG.DrawNumber(0, area[8][0], area[8][1], SenceDefine[item][7], 0);
			GG.DrawNumber(0, area[9][0], area[9][1], SenceDefine[item][8], 0);
			GG.DrawNumber(0, area[10][0], area[10][1], SenceDefine[item][9], 0);
			GG.DrawNumber(0, area[11][0], area[11][1], SenceDefine[item][10], 0);
			GG.DrawNumber(0, area[12][0], area[12][1], SenceDefine[item][12], 0);

			GG.DrawTwoNumber(area[13][0], area[13][1],
					SenceDefine[item][28], SenceDefine[item][29]);

			// 有进行中的内政时，按其类型在对应行画进度条，否则各行都画空白底图
			if (SenceDefine[item][24] > 0) {
				if (SenceDefine[item][24] == 7) {
					// 底
					GG.DrawBar(area[15][0], area[15][1] + 10, 100, 100, 0);
					GG.DrawBar(area[15][0], area[15][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}
				if (SenceDefine[item][24] == 8) {
					// 底
					GG.DrawBar(area[16][0], area[16][1] + 10, 100, 100, 0);
					GG.DrawBar(area[16][0], area[16][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}
				if (SenceDefine[item][24] == 9) {
					GG.DrawBar(area[17][0], area[17][1] + 10, 100, 100, 0);
					GG.DrawBar(area[17][0], area[17][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}

				if (SenceDefine[item][24] == 10) {
					GG.DrawBar(area[18][0], area[18][1] + 10, 100, 100, 0);
					GG.DrawBar(area[18][0], area[18][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}

				if (SenceDefine[item][24] == 12) {
					GG.DrawBar(area[19][0], area[19][1] + 10, 100, 100, 0);
					GG.DrawBar(area[19][0], area[19][1] + 10,
							SenceDefine[item][25],
							SenceDefine[item][26], 3);
				}

			} else {
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[15][0],
						area[15][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[16][0],
						area[16][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[17][0],
						area[17][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[18][0],
						area[18][1]);
				GG.DrawRegion(GTCUI.ImgUI2, 87, 781, 89, 35, area[19][0],
						area[19][1]);
			}
		}
	}

	private void DrawPoliticSelHero() {
		int[][] area = ui.uiInfo[41].ShowArea;
		ui.animUiLev[1].StartAction(41);
		ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GG.batch, 0, 0);

		PopHero.draw(GG.batch, area[1][0], area[1][1]);

		GG.DrawStr("选择一个武将做太守", area[3][0], area[3][1]);

		if (SelHero >= 0) {
			int ux0 = area[4][0];
			int uy0 = area[4][1];
			drawWarHeroInfo(sm.Man[SelHeroID[SelHero]], ux0, uy0, 0);

			GG.DrawInfoVal(area[5][0], area[5][1], "体质",
					sm.Man[SelHeroID[SelHero]].Data[19], 1);
			GG.DrawInfoVal(area[6][0], area[6][1], "力量",
					sm.Man[SelHeroID[SelHero]].Data[20], 1);
			GG.DrawInfoVal(area[7][0], area[7][1], "智力",
					sm.Man[SelHeroID[SelHero]].Data[21], 1);
			GG.DrawInfoVal(area[8][0], area[8][1], "魅力",
					sm.Man[SelHeroID[SelHero]].Data[22], 1);

		}
	}

}
