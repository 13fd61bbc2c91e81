/*
 * Runs the game's story scripts as a small command interpreter. Create loads the script definition
 * table SptList. The Get* methods scan that table by trigger kind, and CheckSptCondition filters
 * the candidates. ActiveScript then loads the chosen script's command table SPT and its dialog
 * lines. Each frame RunScript executes rows until something waits: a dialog awaiting input, a
 * menu, walking NPCs, a camera move, an animation or a pause; DoPoint ends input waits and
 * resolves menu choices, and Draw renders from the same flags. EndScript records the end state in
 * SptList and clears SptID, which stops both RunScript and Draw.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GActor;
import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GD;
import calvitec.sdk.GG;

class GTCScript {

	/**
	 * Command table of the running script, one row per command: column 0 is the opcode, columns 1
	 * to 5 its operands, and column 6 an index into strCont. RunScript can rewrite operand cells
	 * in place.
	 */
	public int[][] SPT;
	public String name;
	/**
	 * Dialog lines of the running script, split from its .dlg file. Commands and Draw index them
	 * through column 6 of a row or through Selector entries.
	 */
	public String[] strCont;

	/**
	 * Set by dialog commands 3 and 4 and cleared by DoPoint when the dialog key is confirmed;
	 * while it is nonzero RunScript executes no command.
	 */
	public int fWaitInput;
	/**
	 * Calls left to wait before the next command. RunScript counts it down by one per call, and
	 * commands 2 and 13 set it.
	 */
	public int fPauseTime;
	public int fShowDlg;
	public int fShowNote;
	public int fShowBGWord;
	public int fFillScreen;
	public int fInfoBK;
	public int fAnim;
	/**
	 * Number of NPCs started on scripted walks by command 6. RunScript stays idle while it is
	 * above zero, and it is only ever incremented in this class.
	 */
	public int fMoveManCnt;
	public int fViewNpc;
	public int fFeel;
	public int fMissID;
	public int fSelect;
	public int fHaveBG;
	
	/**
	 * Tick counts RunScript calls since a note or dialog command last reset it; Draw uses it for
	 * the text scroll and the portrait delay. Line is the index of the next SPT row to execute.
	 */
	public int Tick, Line;

	/* 活跃 */
	public int SideFace;
	/**
	 * Portrait slot in actMan shown beside the dialog; 0 shows none.
	 */
	public int ManInd;
	/**
	 * Speaker used by command 4 when its speaker operand is 0.
	 */
	public int DnyNpcId;
	
	/**
	 * Camera target in map pixels, computed by command 18. While SptViewF is nonzero, RunScript
	 * does not advance.
	 */
	public int SptViewX, SptViewY, SptViewF;
	/**
	 * Index into strCont of the text Draw shows for the current note, dialog or menu prompt.
	 */
	public int NowDlg;

	/**
	 * Id of the running script, 0 when none runs. It gates ActiveScript, RunScript, DoPoint, Draw
	 * and IsRun, and EndScript writes the end state into SptList at this id.
	 */
	private int SptID;

	/* 剧情列表 */
	public int[][] SptList;

	/* 选择菜单 */
	public int[][] Selector;

	/**
	 * Portrait actors indexed from 1. Command 25 allocates them and command 26 fills them.
	 */
	public GActor[] actMan;
	public GActor actBG;
	
	/**
	 * Script animation slots, also indexed from 1 and sized by command 25; EndScript empties them.
	 */
	public GAnim[] animSpt;
	public GAnimObj[] animSptObj;
	
	/**
	 * Holds 65 slots that commands 31 to 35 read and write by index; commands 31 and 32 only write
	 * to indices of 1 or more.
	 */
	public int[] Val; // 临时变量
	/**
	 * Replacement texts for command 4, indexed by dialog line. A non-null entry overwrites strCont
	 * at that index when the command runs.
	 */
	public String[] strDynamic;
	/**
	 * Face ids that command 26 picks through its fourth operand.
	 */
	public int[] DnyFace;

	/**
	 * Portrait slot that command 4 uses when its portrait operand is 0.
	 */
	public int DnyNpcFace;
	
	/* 剧情脚本文件路径 */
	public static String strSptDir = "/script/", strDlgFileTail = ".dlg", strSptFileTail = ".spt";	

	/**
	 * Target for command 6 with mode 9, which moves Man[moveSID] to scene moveSence at (moveX,
	 * moveY). These fields are static, so every instance shares them.
	 */
	public static int moveX, moveY, moveSID, moveSence;
		
	/**
	 * Drops the old arrays and allocates new ones with one extra slot each, because commands
	 * address slots from 1. A count of 0 or less leaves that array null, so commands that index it
	 * need a positive count first.
	 */
	private void InitAnimPic(int manCnt, int animCnt, int animObjCnt) {
		animSpt = null;
		animSptObj = null;
		actMan = null;
		if (manCnt > 0)
			actMan = new GActor[manCnt + 1];
		if (animCnt > 0)
			animSpt = new GAnim[animCnt + 1];
		if (animObjCnt > 0)
			animSptObj = new GAnimObj[animObjCnt + 1];
	}

	/**
	 * Empties every animation slot but keeps the arrays and their lengths; portrait slots in
	 * actMan are left as they are.
	 */
	private void FreeAllAnim() {
		int i;
		if (animSptObj != null) {
			for (i = 0; i < animSptObj.length; i++) {
				animSptObj[i] = null;
			}
		}
		if (animSpt != null) {
			for (i = 0; i < animSpt.length; i++) {
				animSpt[i] = null;
			}
		}
	}

	private void LoadAnim(int s1, int s2, int s3) {
	}

	/**
	 * Loads face id face, then puts the actor from GTCGame.NpcFace into portrait slot ID.
	 */
	private void LoadManPic(int ID, int face) {
		GTP.gm.LoadFace(face);	
		// The slot refers to the same actor object as the table entry, so the SetXY, SetAlpha and
		// SetScale calls in Draw change that entry as well.
		actMan[ID] = GTCGame.NpcFace[face];
	}

	public GTCScript() {
		SptID = 0;
		Line = 0;
		Tick = 0;
		SideFace = 0;
		fPauseTime = 0;
		fWaitInput = 0;
		fShowDlg = 0;
		fShowNote = 0;
		fShowBGWord = 0;
		fMoveManCnt = 0;
		fFeel = 0;
		fAnim = 0;
		fViewNpc = 0;
		fMissID = 0;
		fSelect = 0;
		fFillScreen = 0;
		fInfoBK = 0;
		fHaveBG = 0;
		
		// Row 0 holds [active flag, option count] and rows 1 to 8 hold [jump target line, option
		// text index], so a menu can offer at most 8 choices.
		Selector = new int[][] {new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2] };

		strDynamic = new String[50];
		DnyFace = new int[20];
		Val = new int[65];
	}

	/**
	 * 激活剧情脚本，加载脚本与对话文件
	 */
	public int ActiveScript(GTMSence sence, int sptId) {
		// Refuses when the id is below 1, when the script's state in SptList column 1 is above 0,
		// or when another script is running. It returns 0 in those cases and 1 on success.
		if (sptId < 1 || SptList[sptId][1] > 0 || SptID > 0) {
			return 0;
		}

		// Both files are named after the id: for id 7 the table is /script/7.spt and the dialog
		// file is /script/7.dlg.
		SPT = GD.CreateList(strSptDir + sptId + strSptFileTail);
		SptID = sptId;
		Line = 0;
		// GG.LoadStrFromFile fills GG.strFile, which the next line splits, so these two calls must
		// stay in this order.
		GG.LoadStrFromFile(strSptDir + sptId + strDlgFileTail);
		strCont = GG.Str2Array(GG.strFile);

		DnyNpcId = 0;
		fPauseTime = 0;
		fWaitInput = 0;
		fShowDlg = 0;
		fShowNote = 0;
		fShowBGWord = 0;
		fMoveManCnt = 0;
		fFeel = 0;
		fAnim = 0;
		fViewNpc = 0;
		fMissID = 0;
		fSelect = 0;
		NowDlg = 0;
		// Column 8 of the definition decides whether the script starts with the screen filled.
		fFillScreen = SptList[sptId][8];
		SptViewX = 0;
		SptViewY = 0;
		fHaveBG = 0;
		// Clears every menu entry so that no jump targets from an earlier script carry over.
		for (int k = 0; k < Selector.length; k++) {
			Selector[k][0] = 0;
			Selector[k][1] = 0;
		}

		// Writes a trace of the started id to standard output.
		System.out.print("\n Script Run: ");
		System.out.print(sptId);
		System.out.print(" ==============================\n");
		return 1;
	}

	/**
	 * 检查对话条件是否符合要求
	 */
	public int CheckSptCondition(GTMSence sence, int sptId) {
		// Returns 1 when script sptId may start, else 0. The checks run in order and the first
		// failing one returns 0: the script must be unfinished, its prerequisite in column 7 must
		// have reached state 2 or more, the extra checks apply when Role.Info[25] is 5, the
		// related NPCs in columns 12 to 16 are checked, and finally the condition type in column 4
		// is tested with parameters in columns 5 and 6.
		int k;
		int fEnable1 = 1, fEnable2 = 1;

		/* 是否已经完成 */
		if (SptList[sptId][1] > 0) {
			return 0;
		}

		/* 是否与前置对话相符 */
		if (SptList[sptId][7] > 0) {
			// A prerequisite counts only once its state is 2 or more; a prerequisite in state 1
			// rejects the script.
			if (SptList[SptList[sptId][7]][1] < 2) {
				return 0;
			}
		}

		/* 是否执行过自己 */
		if (sence.Role.Info[25] == 5) {
			// When Role.Info[25] is 5, the script is also refused if column 11 names a scene whose
			// SenceDefine column 2 equals Role.Data[2], or if any related NPC shares Role.Data[2]
			// or has Info[13] of 0.
			if (SptList[sptId][11] > 0) {
				if (GTCGame.SenceDefine[SptList[sptId][11]][2] == sence.Role.Data[2]) {
					return 0;
				}
			}
			// Columns 12 to 16 hold up to five related NPC ids; values below 1 mark an empty slot.
			for (k = 12; k < 17; k++) {
				if (SptList[sptId][k] >= 1) {
					if (sence.Man[SptList[sptId][k]].Data[2] == sence.Role.Data[2]
							|| sence.Man[SptList[sptId][k]].Info[13] == 0) {
						return 0;
					}
				}
			}
		}

		/* 是否执行过涉关NPC */
		for (k = 12; k < 17; k++) {
			// Any related NPC with Info[13] of 0, or whose Info[27] equals Role.Info[4], blocks
			// the script.
			if (SptList[sptId][k] >= 1) {
				if (sence.Man[SptList[sptId][k]].Info[13] == 0
						|| sence.Man[SptList[sptId][k]].Info[27] == sence.Role.Info[4]) {
					return 0;
				}
			}
		}

		/* 是否满足条件 */
		switch (SptList[sptId][4]) {
		// Condition types not listed here, such as 13 or 14, reach default and end at the final
		// return 0.
		case 0: /* 无条件 */
			return 1;
		case 1: /* 地点 */
			if (SptList[sptId][5] == sence.SenceNow) {
				return 1;
			}
			break;
		case 2: /* 前置对话 */
			fEnable1 = 1;
			fEnable2 = 1;
			// Each named prerequisite script must be in state exactly 2; a parameter of 0 skips
			// its check.
			if (SptList[sptId][5] > 0 && SptList[SptList[sptId][5]][1] != 2) {
				fEnable1 = 0;
			}
			if (SptList[sptId][6] > 0 && SptList[SptList[sptId][6]][1] != 2) {
				fEnable2 = 0;
			}
			if (fEnable1 == 1 && fEnable2 == 1) {
				return 1;
			}
			break;
		case 3: /* 持有道具 */
			// The package must hold at least column 6 of item column 5.
			if (sence.Package.GetItemCnt(SptList[sptId][5]) >= SptList[sptId][6]) {
				return 1;
			}
			break;
		case 4: /* 军情完成 */
			fEnable1 = 1;
			fEnable2 = 1;
			// Each nonzero mission id must be over; with both columns at 0 the condition holds.
			if (SptList[sptId][5] > 0) {
				if (sence.MissSys.HadOver(SptList[sptId][5])) {
					fEnable1 = 1;
				} else {
					fEnable1 = 0;
				}
			}
			if (SptList[sptId][6] > 0) {
				if (sence.MissSys.HadOver(SptList[sptId][6])) {
					fEnable2 = 1;
				} else {
					fEnable2 = 0;
				}
			}
			if (fEnable1 == 1 && fEnable2 == 1) {
				return 1;
			}
			break;
		case 5: /* 拥有武将 */
			fEnable1 = 1;
			fEnable2 = 1;
			// Each nonzero general id must be among the role's partners. For example, columns 5 =
			// 12 and 6 = 0 pass when any partner has Info[0] of 12.
			if (SptList[sptId][5] > 0) {
				fEnable1 = 0;
				for (k = 0; k < sence.Role.PartnerCnt; k++) {
					if (sence.Role.Partner[k].Info[0] == SptList[sptId][5]) {
						fEnable1 = 1;
						break;
					}
				}
			}
			if (SptList[sptId][6] > 0) {
				fEnable2 = 0;
				for (k = 0; k < sence.Role.PartnerCnt; k++) {
					if (sence.Role.Partner[k].Info[0] == SptList[sptId][6]) {
						fEnable2 = 1;
						break;
					}
				}
			}
			if (fEnable1 == 1 && fEnable2 == 1) {
				return 1;
			}
			break;
		case 6: /* 技能等级 */
			// Skill column 5 of the role must be at level column 6 or higher.
			if (sence.Role.SKLev[SptList[sptId][5]] >= SptList[sptId][6]) {
				return 1;
			}
			break;
		case 7: /* 军情未发生 */
			// Passes only while mission column 5 has never been activated.
			if (!sence.MissSys.HadActive(SptList[sptId][5])) {
				return 1;
			}
			break;
		case 8: /* 武将等级 */
			// A partner with Info[0] equal to column 5 must have Info[6] of at least column 6. A
			// column 5 of 0 or less fails.
			if (SptList[sptId][5] <= 0) {
				break;
			}
			for (k = 0; k < sence.Role.PartnerCnt; k++) {
				if (sence.Role.Partner[k].Info[0] == SptList[sptId][5] && sence.Role.Partner[k].Info[6] >= SptList[sptId][6]) {
					return 1;
				}
			}
			break;
		case 9: /* 军情未完成 */
			fEnable1 = 1;
			fEnable2 = 1;
			// Fails if either nonzero mission id has been taken but is not over; missions not
			// taken, or already over, pass.
			if (SptList[sptId][5] > 0) {
				if (sence.MissSys.HadGetNoOver(SptList[sptId][5])) {
					fEnable1 = 0;
				} else {
					fEnable1 = 1;
				}
			}
			if (SptList[sptId][6] > 0) {
				if (sence.MissSys.HadGetNoOver(SptList[sptId][6])) {
					fEnable2 = 0;
				} else {
					fEnable2 = 1;
				}
			}
			if (fEnable1 == 1 && fEnable2 == 1) {
				return 1;
			}
			break;
		case 10: /* 大战状态 */
			fEnable1 = 0;
			// Column 5 selects the required state: 0 always passes, 1 needs WarFlg 20, and 2 needs
			// WarFlg 30.
			if (SptList[sptId][5] == 0) { // 普通状态
				fEnable1 = 1;
			} else if (GTCGame.WarFlg == 20 && SptList[sptId][5] == 1) { // 内战
				fEnable1 = 1;
			} else if (GTCGame.WarFlg == 30 && SptList[sptId][5] == 2) { //外战
				fEnable1 = 1;
			}
			if (fEnable1 == 1) {
				return 1;
			}
			break;
		case 11: /* 剧情完成 */
			// Passes when the script named in column 5 is in exactly the state given in column 6.
			if (SptList[SptList[sptId][5]][1] == SptList[sptId][6]) {
				return 1;
			}
			break;
		case 12: /* 国家归属 */
			// Man column 5 must have Info[13] equal to column 6; an id below 1 fails at once.
			if (SptList[sptId][5] < 1) {
				return 0;
			}
			if (sence.Man[SptList[sptId][5]].Info[13] == SptList[sptId][6]) {
				return 1;
			}
			break;
		case 15: /* 君主等级 */
			// The role's Data[29] must be at least column 5.
			if (sence.Role.Data[29] >= SptList[sptId][5]) {
				return 1;
			}
			break;
		default:
			break;
		}

		return 0;
	}

	public void Create() {
		
		// Loads the definition table that every other method here indexes. The columns read are: 0
		// id, 1 state, 2 trigger kind, 3 trigger key, 4 condition type, 5 and 6 parameters, 7
		// prerequisite, 8 fill flag, 9 side filter, 10 series value, 11 scene, and 12 to 16
		// related NPCs.
		SptList = GD.CreateList("/db/ScriptDef.dat");

		SptID = 0;
		// This one background actor is reused by every command 30.
		actBG = new GActor();
	}
	
	/**
	 * True from a successful ActiveScript until EndScript runs or the table end is passed.
	 */
	public boolean IsRun() {
		if (SptID > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles player input for the running script. It returns 0 when no script runs, else 1.
	 */
	public int DoPoint(GTCUI ui, int PX, int PY) {
		int n;

		if (SptID < 1) {
			return 0;
		}

		// A pending dialog wait ends only when GG.DialogKeyOK reports 1; RunScript resumes on its
		// next call.
		if (fWaitInput > 0 && GG.DialogKeyOK() == 1) {
			fWaitInput = 0;
		}

		// The option count picks the same UI layout that Draw uses: 2 options use 30, 3 use 31, 4
		// use 32, and any other count uses 33. Keep both methods in step.
		if (fSelect > 0) {
			if (Selector[0][1] == 2) {
				n = ui.PointScreen(30, PX, PY);
			} else if (Selector[0][1] == 3) {
				n = ui.PointScreen(31, PX, PY);
			} else if (Selector[0][1] == 4) {
				n = ui.PointScreen(32, PX, PY);
			} else {
				n = ui.PointScreen(33, PX, PY);
			}
			// A hit on option n, counted from 0, jumps to Selector[n+1][0]. Line is set directly,
			// so that row runs next without the usual Line++. A negative result leaves the menu
			// open.
			if (n >= 0) {
				fSelect = 0;
				Line = Selector[n + 1][0];
			}
		}

		return 1;

	}

	/**
	 * 剧情逻辑
	 */
	public int RunScript(GTMSence sence) {
		// Executes the running script for one frame and returns a code to the caller. It returns 0
		// in most cases, 1 when command 1 ends with its exit or save flag, or the follow-up code
		// of command 1 (8 to 12, 17, 18 or 19). The wait checks run in a fixed order before any
		// command.
		int k;
		int n;
		int fRetry = 0;

		if (SptID < 1) {
			return 0;
		}

		// Running past the last row stops the script without calling EndScript, so its SptList
		// state is not written; Draw shows nothing afterwards because SptID is 0.
		if (Line >= SPT.length) {
			SptID = 0;
			Line = 1;
			return 0;
		}

		// Tick advances before the wait checks, so it keeps counting while a dialog waits for
		// input. Draw relies on this for its portrait delay and scrolling text.
		Tick++;
		
		// Nothing runs while a dialog waits for input, NPCs are walking or a menu is open.
		if (fWaitInput > 0 || fMoveManCnt > 0 || fSelect > 0) {
			return 0;
		}

		/* 视角是否移动 */
		if (SptViewF > 0) {
			return 0;
		}

		/* 动画效果 */
		if (fAnim > 0 && animSptObj != null) {
			// Each running animation object advances one step here, and the script waits until
			// none of them has RunFlag set.
			k = 0;
			for (n = 0; n < animSptObj.length; n++) {
				if (animSptObj[n] != null && animSptObj[n].RunFlag) {
					animSptObj[n].RunAction();
					k++;
				}
			}
			if (k > 0) {
				return 0;
			}
		}

		/* 停顿 */
		if (fPauseTime > 0) {
			// A pause of 40 keeps the script idle for 40 calls. This check comes after the
			// animation check, so a pause starts counting only once animations finish.
			fPauseTime--;
			return 0;
		}

		/* 系列指令 */
		do {
			// Normally one row runs per call; only command 6 with mode 2 sets fRetry, which makes
			// the next row run in the same call.
			fRetry = 0;
			// Traces the row index and columns 0 to 5 to standard output.
			System.out.print(Line);System.out.print("  ");
			System.out.print(SPT[Line][0]);System.out.print("  "); 
			System.out.print(SPT[Line][1]);System.out.print("  ");
			System.out.print(SPT[Line][2]);System.out.print("  ");
			System.out.print(SPT[Line][3]);System.out.print("  ");
			System.out.print(SPT[Line][4]);System.out.print("  ");
			System.out.print(SPT[Line][5]);System.out.print("\n"); 
			
			/* 替换占位值：8888为主角，9999为事件NPC */
			for (k = 1; k < 6; k++) {
				if (SPT[Line][k] == 8888) {
					SPT[Line][k] = sence.Role.Info[0];
				}
				if (SPT[Line][k] == 9999) {
					SPT[Line][k] = sence.EvtNpcSid;
				}
			} 
			
			switch (SPT[Line][0]) {
			// EndScript runs first, so SptID is already 0 for whatever follows. A column 2 of 1
			// returns at once, 2 saves the header and then returns, and any other value lets
			// column 3 pick a follow-up.
			case 1: /* 结束剧情 */
				EndScript(SPT[Line][1]);
				if (SPT[Line][2] == 1) {
					return 1;
				} else if (SPT[Line][2] == 2) {
					sence.gm.gmSaveHead();
					return 1;
				} // 1:直接退出 2:保存退出
				switch (SPT[Line][3]) {
				case 1: /* 开始交易 */
					// After a trade the method returns 0, like an ordinary end.
					sence.TradeStart(SPT[Line][4]);
					break;
				case 8: /* 战争 */
					// Codes 8 to 12 share the same step: if column 4 is positive it becomes
					// WarNpcSid and column 5 becomes EvtNpcSid. The code itself is then returned
					// to the caller.
					if (SPT[Line][4] > 0) {
						sence.WarNpcSid = SPT[Line][4];
						sence.EvtNpcSid = SPT[Line][5];
					}
					return 8;
				case 9: /* 战争 */
					if (SPT[Line][4] > 0) {
						sence.WarNpcSid = SPT[Line][4];
						sence.EvtNpcSid = SPT[Line][5];
					}
					return 9;
				case 10: /* 战争 */
					if (SPT[Line][4] > 0) {
						sence.WarNpcSid = SPT[Line][4];
						sence.EvtNpcSid = SPT[Line][5];
					}
					return 10;
				case 11: /* 战争 */
					if (SPT[Line][4] > 0) {
						sence.WarNpcSid = SPT[Line][4];
						sence.EvtNpcSid = SPT[Line][5];
					}
					return 11;
				case 12: /* 战争 */
					if (SPT[Line][4] > 0) {
						sence.WarNpcSid = SPT[Line][4];
						sence.EvtNpcSid = SPT[Line][5];
					}
					return 12;
				case 17: /* 势力选择 */
					return 17;
				case 19:
					return 19;
				case 18: /* 势力变更 */
					sence.PowerChange(SPT[Line][4], SPT[Line][5]);
					return 18;
				default:
					break;
				}
				break;
			case 2: /* 显示由Word序列号所代表的字句 */
				// The pause defaults to 40 calls unless column 1 is positive. A column 3 of 1
				// shows the text as scrolling background words instead of a centred note, and
				// resetting Tick starts the scroll at the bottom.
				fShowNote = 1;
				fShowDlg = 0;
				fSelect = 0;
				fPauseTime = 40;
				NowDlg = SPT[Line][6];
				if (SPT[Line][1] > 0) {
					fPauseTime = SPT[Line][1];
				}
				fInfoBK = SPT[Line][2];
				fShowBGWord = SPT[Line][3];
				if (fShowBGWord == 1) {
					fShowNote = 0;
				}
				Tick = 0;
				/* 动态定义 */
				if (SPT[Line][4] == 1) {
					// The replacement goes into strCont, so later rows that use the same index
					// also show sence.strOver.
					strCont[SPT[Line][6]] = sence.strOver;
				}
				break;
			case 3: /* Man 1说 Word 2 */
				// Column 1 names the speaking man, 0 for none; the name comes from GTCGame.NpcName
				// through that man's Info[4]. Columns 2 and 3 pick the portrait slot and the side
				// (0 left, anything else right), and fWaitInput halts RunScript until DoPoint
				// confirms.
				fShowDlg = 1;
				fShowBGWord = 0;
				fShowNote = 0;
				fSelect = 0;
				fWaitInput = 1;
				NowDlg = SPT[Line][6];
				k = SPT[Line][1];
				if (k == 0) {
					name = null;
				} else {
					name = GTCGame.NpcName[sence.Man[k].Info[4]];
				}
				ManInd = SPT[Line][2];
				SideFace = SPT[Line][3];
				Tick = 0;
				break;
			case 4: /* 动态设定 */
				// Works like command 3, but a speaker of 0 falls back to DnyNpcId and a portrait
				// of 0 falls back to DnyNpcFace. Tick is not reset here.
				fShowDlg = 1;
				fShowBGWord = 0;
				fShowNote = 0;
				fSelect = 0;
				fWaitInput = 1;
				NowDlg = SPT[Line][6];
				k = SPT[Line][1]; // 0时则为动态指定的NPC
				if (k == 0) {
					k = DnyNpcId;
				}
				if (k == 0) {
					name = null;
				} else {
					name = GTCGame.NpcName[sence.Man[k].Info[4]];
				}
				ManInd = SPT[Line][2];
				if (ManInd == 0) { // 0时，指动态定义的Npc形象序号
					ManInd = DnyNpcFace;
				}
				SideFace = SPT[Line][3];
				// A set strDynamic entry replaces the dialog line before Draw reads it, and the
				// replacement stays in strCont.
				if (strDynamic[SPT[Line][6]] != null) {
					strCont[SPT[Line][6]] = strDynamic[SPT[Line][6]];
				}
				break;
			case 5: /* 健康恢复 */
				// Calls Cure on man column 1, with mode 1 when column 2 is above 0 and mode 0
				// otherwise.
				k = SPT[Line][1];
				if (SPT[Line][2] > 0) {
					sence.Cure(sence.Man[k], 1);
				} else {
					sence.Cure(sence.Man[k], 0);
				}
				break;
			case 6: /* NPC移动 */
				// Column 5 chooses how man column 1 moves. With 0 he is placed at once: in city
				// column 2 if columns 3 and 4 are both 0, else in scene column 2 at those
				// coordinates. With 1 or 2 he starts a walk, and with 9 the static move fields are
				// used.
				if (SPT[Line][5] == 0) {
					if (SPT[Line][3] == 0 && SPT[Line][4] == 0) { // 移动城市
						sence.MoveManToCity(sence.Man[SPT[Line][1]], SPT[Line][2], 1);
					} else { // 移动场景
						sence.MoveMan(sence.Man[SPT[Line][1]], SPT[Line][2], SPT[Line][3], SPT[Line][4]);
					}
				} else if (SPT[Line][5] == 1 || SPT[Line][5] == 2) { // 自动移动
					// A walk sets ScriptF to target (column 3, column 4), clears Path and raises
					// fMoveManCnt so RunScript waits; mode 2 also runs the next row now, so that
					// command starts while the man walks.
					n = SPT[Line][1];
					if (n != 0) {
						sence.Man[n].ScriptF[0] = 8;
						sence.Man[n].ScriptF[2] = SPT[Line][3];
						sence.Man[n].ScriptF[3] = SPT[Line][4];
						sence.Man[n].Path = null;
						fMoveManCnt++;
						if (SPT[Line][5] == 2) {
							fRetry = 1;
						}
					}
				} else if (SPT[Line][5] == 9) {
					sence.MoveMan(sence.Man[moveSID], moveSence, moveX, moveY);
				}
				break;
			case 7: /* 动画设置 */
				// Only men with an index of 1 or more that have an animation object are started;
				// others are skipped without effect.
				k = SPT[Line][1];
				if (k >= 1 && sence.Man[k] != null && sence.Man[k].npcAnimObj != null) {
					sence.Man[k].npcAnimObj.StartAction(SPT[Line][2]);
				}
				break;
			case 8: /* 改变属性 */
				// Column 1 is the man, or the table row for kinds 6, 13 and 14; column 2 is the
				// kind, column 3 the field and column 5 the amount. Column 4 selects 0 set, 1 add
				// or 2 subtract, and any other value changes nothing. For example, the row
				// 8,5,2,7,1,100 adds 100 to Man[5].Data[7].
				k = SPT[Line][1];
				n = SPT[Line][3];
				switch (SPT[Line][2]) {
				case 1: /* Info */
					if (SPT[Line][4] == 0) {
						sence.Man[k].Info[n] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[k].Info[n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[k].Info[n] -= SPT[Line][5];
					}
					break;
				case 2: /* Data */
					if (SPT[Line][4] == 0) {
						sence.Man[k].Data[n] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[k].Data[n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[k].Data[n] -= SPT[Line][5];
					}
					// Changing Data field 2 also calls SetPartnerPower for that man.
					if (n == 2) {
						sence.SetPartnerPower(sence.Man[k]);
					}
					break;
				case 3: /* EXP */
					// Adding experience goes through AddExp, while set and subtract write Data[37]
					// directly.
					if (SPT[Line][4] == 0) {
						sence.Man[k].Data[37] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.AddExp(sence.Man[k], SPT[Line][5]);
					} else if (SPT[Line][4] == 2) {
						sence.Man[k].Data[37] -= SPT[Line][5];
					}
					break;
				case 5: /* SKLev */
					if (SPT[Line][4] == 0) {
						// The (byte) cast keeps only the low 8 bits, so setting 300 stores 44.
						sence.Man[k].SKLev[n] = (byte) SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[k].SKLev[n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[k].SKLev[n] -= SPT[Line][5];
					}
					break;
				case 6: /* ItemDef */
					if (SPT[Line][4] == 0) {
						GTCGame.ItemDef[k][n] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTCGame.ItemDef[k][n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTCGame.ItemDef[k][n] -= SPT[Line][5];
					}
					break;
				case 7: /* Gold */
					if (SPT[Line][4] == 0) {
						sence.SetMoney(SPT[Line][5]);
					} else if (SPT[Line][4] == 1) {
						sence.AddMoney(SPT[Line][5]);
					} else if (SPT[Line][4] == 2) {
						sence.DecMoney(SPT[Line][5]);
					}
					break;
				case 8: /* PartnerLimit */
					if (SPT[Line][4] == 0) {
						sence.Man[k].PartnerLimit = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[k].PartnerLimit += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[k].PartnerLimit -= SPT[Line][5];
					}
					break;
				case 9: /* ArmyLimit */
					if (SPT[Line][4] == 0) {
						sence.Man[k].ArmyLimit = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[k].ArmyLimit += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[k].ArmyLimit -= SPT[Line][5];
					}
					break;
				case 10: /* fGame */
					if (SPT[Line][4] == 0) {
						GTCGame.SaveHead.fGame[n] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTCGame.SaveHead.fGame[n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTCGame.SaveHead.fGame[n] -= SPT[Line][5];
					}
					break;
				case 11: /* Formation */
					if (SPT[Line][4] == 0) {
						GTCGame.FormationList[n][1] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTCGame.FormationList[n][1] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTCGame.FormationList[n][1] -= SPT[Line][5];
					}
					break;
				case 12: /* 技能 */
					if (SPT[Line][4] == 0) {
						GTCGame.TechFlag[n] = (byte) SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTCGame.TechFlag[n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTCGame.TechFlag[n] -= SPT[Line][5];
					}
					break;
				case 13: // SenceDefine
					if (SPT[Line][4] == 0) {
						GTCGame.SenceDefine[k][n] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTCGame.SenceDefine[k][n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTCGame.SenceDefine[k][n] -= SPT[Line][5];
					}
					break;
				case 14: // 国家
					if (SPT[Line][4] == 0) {
						GTCGame.PowerDef[k][n] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTCGame.PowerDef[k][n] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTCGame.PowerDef[k][n] -= SPT[Line][5];
					}
					break;
				default:
					break;
				}
				break;
			case 9: /* 时间经过 */
				// Advances game time by days, then hours, then ticks; zero or negative amounts are
				// skipped.
				if (SPT[Line][1] > 0) {
					GTime.goDay(SPT[Line][1]);
				}
				if (SPT[Line][2] > 0) {
					GTime.goHour(SPT[Line][2]);
				}
				if (SPT[Line][3] > 0) {
					GTime.goTick(SPT[Line][3]);
				}
				break;
			case 10: /* 设置选择 */
				// Column 1 gives the option count, and that many rows follow, one per option:
				// column 1 of each is its target line and column 6 its text. Line is moved past
				// them, so RunScript stops at the menu until DoPoint sets Line. For example, a
				// count of 3 at row 10 reads rows 11 to 13.
				fSelect = 1;
				fShowNote = 0;
				fShowDlg = 0;
				Selector[0][0] = 1;
				Selector[0][1] = SPT[Line][1];
				NowDlg = SPT[Line][6];
				for (k = 1; k <= Selector[0][1]; k++) {
					Line++;
					Selector[k][0] = SPT[Line][1];
					Selector[k][1] = SPT[Line][6];
				}
				break;
			case 12: /* 跳转 */
				// The target minus 1 is stored because the Line++ after the switch adds it back: a
				// target of 20 sets Line to 19, and row 20 runs on the next call.
				Line = SPT[Line][1] - 1;
				break;
			case 13: /* 效果处理 */
				// Column 1 flashes the screen, 2 shakes it, and 3 sets fill (1) or clears it (2).
				// Column 4 sets a pause, and column 5 clears all shown text, menus and animation.
				if (SPT[Line][1] == 1) { // 1:闪屏
					GG.ScreenFlash();
				}
				if (SPT[Line][2] == 1) { // 1:震屏
					GG.ScreenRock();
				}
				if (SPT[Line][3] == 1) { // 1:铺满
					fFillScreen = 1;
				}
				if (SPT[Line][3] == 2) { // 2:取消铺满
					fFillScreen = 0;
				}
				if (SPT[Line][4] > 0) {
					fPauseTime = SPT[Line][4];
				}
				if (SPT[Line][5] > 0) { /* 清屏 */
					fShowNote = 0;
					fShowDlg = 0;
					fAnim = 0;
					fSelect = 0;
					fShowBGWord = 0;
				}
				break;
			case 14: /* 道具处理 */
				// Column 1 above 0 removes item column 3 in quantity column 4, and column 2 above
				// 0 adds it; with both set, the removal happens first.
				n = SPT[Line][1];
				k = SPT[Line][2];
				if (n > 0) {
					sence.Package.DecItem(SPT[Line][3], SPT[Line][4]);
				}
				if (k > 0) {
					sence.Package.AddItem(SPT[Line][3], SPT[Line][4]);
				}
				break;
			case 15: /* 移动到另一个场景 */
				// Ends the script with state column 4 before switching scenes, so later calls find
				// no running script. The role is moved only when both coordinates are positive.
				EndScript(SPT[Line][4]);
				if (SPT[Line][2] > 0 && SPT[Line][3] > 0) {
					sence.MoveMan(sence.Role, SPT[Line][1], SPT[Line][2], SPT[Line][3]);
				}
				GTCGame.ScrSwhCnt = 1;
				sence.CreateSence(SPT[Line][1]);
				break;
			case 16: /* 任务处理 */
				// Column 3 above 0 sets that mission's state to column 4. If column 1 names a
				// script, a positive column 5 is written to that script's column 10, the series
				// value command 24 reads with type 15; otherwise column 2 becomes its state.
				if (SPT[Line][3] > 0) {
					sence.MissSys.SetMissState(SPT[Line][3], SPT[Line][4]);
				}
				if (SPT[Line][1] > 0) { // 设置剧情状态
					if (SPT[Line][5] > 0) {
						SptList[SPT[Line][1]][10] = SPT[Line][5];
					} else {
						SptList[SPT[Line][1]][1] = SPT[Line][2];
					}
				}
				break;
			case 17: /* 军情处理 */
				// Column 1 adds a mission and accepts it when AddMiss returns 0. Column 2 pays
				// that mission's rewards to the role, removes and closes it, and shows tip 3.
				// Column 3 marks a mission complete.
				n = SPT[Line][1];
				if (n > 0) {
					if (sence.AddMiss(n) == 0) {
						sence.MissSys.MisAccept(n);
					}
				}
				n = SPT[Line][2];
				if (n > 0) {
					sence.MisRewards(n, sence.Role); // 奖励
					sence.DecMiss(n);
					sence.MissSys.MisOver(n);
					GTCGame.TipEffect(3, n);
				}
				n = SPT[Line][3];
				if (n > 0) {
					sence.MissSys.MisComplete(n);
				}
				break;
			case 18: /* 视角移动 */
				// A column 1 of 0 stores man column 2 in fViewNpc. Otherwise a column 5 of 1
				// resets the camera, and any other value centres the camera on tile (column 3,
				// column 4) and clamps it to the map.
				if (SPT[Line][1] == 0) {
					fViewNpc = SPT[Line][2];
				} else {
					if (SPT[Line][5] == 1) {
						SptViewX = 0;
						SptViewY = 0;
						SptViewF = 0;
					} else {
						SptViewF = 1;
						SptViewX = SPT[Line][3] * GTMSence.UnitWSize;
						SptViewY = SPT[Line][4] * GTMSence.UnitHSize;
						// Subtracting half the view size centres the tile: with 32-pixel tiles and
						// a 480-wide view, tile x 10 gives 320 - 240 = 80. The clamps keep the
						// view between View[0] and View[1] and the map size minus the view size.
						SptViewX = SptViewX - (sence.View[2] >> 1);
						SptViewY = SptViewY - (sence.View[3] >> 1);
						if (SptViewX < sence.View[0]) {
							SptViewX = sence.View[0];
						}
						if (SptViewX + sence.View[2] > sence.MapWidth) {
							SptViewX = sence.MapWidth - sence.View[2];
						}
						if (SptViewY < sence.View[1]) {
							SptViewY = sence.View[1];
						}
						if (SptViewY + sence.View[3] > sence.MapHeight) {
							SptViewY = sence.MapHeight - sence.View[3];
						}
					}
				}
				break;
			case 19: /* 兵马增减 */
				// Acts on man column 5, or on the man at the role's Info[0] when column 5 is 0.
				// Column 2 is a general and column 3 a unit type with count column 4; removing
				// units calls DecArmyUnit once per unit.
				n = SPT[Line][1]; // 1:增加 2:减少
				if (SPT[Line][5] > 0) {
					k = SPT[Line][5];
				} else {
					k = sence.Role.Info[0];
				}
				if (SPT[Line][2] > 0) {
					if (n == 1) {
						sence.AddPartner(sence.Man[k], SPT[Line][2]);
					}
					if (n == 2) {
						sence.DelPartner(sence.Man[k], SPT[Line][2]);
					}
				}
				if (SPT[Line][3] > 0) {
					if (n == 1) {
						sence.AddArmyUnit(SPT[Line][3], SPT[Line][4]);
					}
					if (n == 2) {
						for (int i = 0; i < SPT[Line][4]; i++) {
							sence.DecArmyUnit(SPT[Line][3], 1);
						}
					}
				}
				break;
			case 20: /* 如果语句 */
				// Commands 20 to 24 and 34 compare a value with column 4 using column 3 (0 equal,
				// 1 greater, 2 less, 3 not equal) and jump to line column 5 when the test is true;
				// any other operator never jumps. Command 20 reads a man's Info, 21 a man's Data
				// and 22 SenceDefine. An id of 0 becomes EvtNpcSid and is written back into the
				// row.
				if (SPT[Line][1] == 0) { // 0:本事件涉及NPC
					SPT[Line][1] = sence.EvtNpcSid;
				}
				switch (SPT[Line][3]) {
				case 0:
					if (sence.Man[SPT[Line][1]].Info[SPT[Line][2]] == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (sence.Man[SPT[Line][1]].Info[SPT[Line][2]] > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (sence.Man[SPT[Line][1]].Info[SPT[Line][2]] < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 3:
					if (sence.Man[SPT[Line][1]].Info[SPT[Line][2]] != SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				default:
					break;
				}
				break;
			case 21: /* 如果语句 */
				if (SPT[Line][1] == 0) { // 0:本事件涉及NPC
					SPT[Line][1] = sence.EvtNpcSid;
				}
				switch (SPT[Line][3]) {
				case 0:
					if (sence.Man[SPT[Line][1]].Data[SPT[Line][2]] == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (sence.Man[SPT[Line][1]].Data[SPT[Line][2]] > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (sence.Man[SPT[Line][1]].Data[SPT[Line][2]] < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 3:
					if (sence.Man[SPT[Line][1]].Data[SPT[Line][2]] != SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				default:
					break;
				}
				break;
			case 22: /* 如果语句 */
				k = SPT[Line][1];
				n = SPT[Line][2];
				switch (SPT[Line][3]) {
				case 0:
					if (GTCGame.SenceDefine[k][n] == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (GTCGame.SenceDefine[k][n] > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (GTCGame.SenceDefine[k][n] < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 3:
					if (GTCGame.SenceDefine[k][n] != SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				default:
					break;
				}
				break;
			case 23: /* 如果是道具 */
				// Tests the package count of item column 2.
				switch (SPT[Line][3]) {
				case 0:
					if (sence.Package.GetItemCnt(SPT[Line][2]) == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (sence.Package.GetItemCnt(SPT[Line][2]) > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (sence.Package.GetItemCnt(SPT[Line][2]) < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 3:
					if (sence.Package.GetItemCnt(SPT[Line][2]) != SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				default:
					break;
				}
				break;
			case 24: /* 如果状态 */
				// Column 1 picks the value tested, with column 2 as its index where one is needed.
				// Types 7, 11 and 13 ignore the operator and jump when the partner list, package
				// or army is full, and type 12 never jumps.
				if (SPT[Line][1] == 1) { // 军情状态
					switch (SPT[Line][3]) {
					case 0:
						if (sence.MissSys.Data[SPT[Line][2]][3] == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (sence.MissSys.Data[SPT[Line][2]][3] > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (sence.MissSys.Data[SPT[Line][2]][3] < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (sence.MissSys.Data[SPT[Line][2]][3] != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 2) { // 剧情
					switch (SPT[Line][3]) {
					case 0:
						if (sence.Script.SptList[SPT[Line][2]][1] == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (sence.Script.SptList[SPT[Line][2]][1] > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (sence.Script.SptList[SPT[Line][2]][1] < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (sence.Script.SptList[SPT[Line][2]][1] != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 3) { // 游戏相关
					switch (SPT[Line][3]) {
					case 0:
						if (GTCGame.SaveHead.fGame[SPT[Line][2]] == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (GTCGame.SaveHead.fGame[SPT[Line][2]] > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (GTCGame.SaveHead.fGame[SPT[Line][2]] < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (GTCGame.SaveHead.fGame[SPT[Line][2]] != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 4) { // 武将计数
					n = sence.CountPartner(sence.Role, SPT[Line][2]);
					switch (SPT[Line][3]) {
					case 0:
						if (n == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (n > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (n < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (n != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 5) { // 主将兵种
					n = sence.Role.ArmyEasy[0];
					switch (SPT[Line][3]) {
					case 0:
						if (n == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (n > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (n < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (n != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 6) { // 金钱
					n = sence.GetMoney();
					switch (SPT[Line][3]) {
					case 0:
						if (n == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (n > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (n < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (n != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 7) { // 武将上限
					if (sence.Role.PartnerCnt >= sence.Role.PartnerLimit) {
						Line = SPT[Line][5] - 1;
					}
				} else if (SPT[Line][1] == 8) { // 武将数目
					// The tested value is PartnerCnt minus 1, so 4 partners compare as 3.
					n = sence.Role.PartnerCnt - 1;
					switch (SPT[Line][3]) {
					case 0:
						if (n == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (n > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (n < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (n != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 9) { // 麾下武将
					n = sence.CountNpc(sence.Role, SPT[Line][2]);
					switch (SPT[Line][3]) {
					case 0:
						if (n == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (n > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (n < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (n != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 10) { // 技能
					n = GTCGame.TechFlag[SPT[Line][2]];
					switch (SPT[Line][3]) {
					case 0:
						if (n == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (n > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (n < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (n != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 11) { // 道具满
					if (sence.Package.IsFull()) {
						Line = SPT[Line][5] - 1;
					}
				} else if (SPT[Line][1] == 12) {
				} else if (SPT[Line][1] == 13) { // 将兵数
					if (sence.Role.ArmyCnt >= sence.Role.ArmyLimit) {
						Line = SPT[Line][5] - 1;
					}
				} else if (SPT[Line][1] == 14) { // 年
					n = GTime.Year;
					switch (SPT[Line][3]) {
					case 0:
						if (n == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (n > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (n < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (n != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 15) { // 系列
					switch (SPT[Line][3]) {
					case 0:
						if (sence.Script.SptList[SPT[Line][2]][10] == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (sence.Script.SptList[SPT[Line][2]][10] > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (sence.Script.SptList[SPT[Line][2]][10] < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (sence.Script.SptList[SPT[Line][2]][10] != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				} else if (SPT[Line][1] == 16) {
					switch (SPT[Line][3]) {
					case 0:
						if (sence.SenceNow == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (sence.SenceNow > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (sence.SenceNow < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 3:
						if (sence.SenceNow != SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					default:
						break;
					}
				}
				break;
			case 25: /* 动画缓冲区 */
				// Sizes the portrait and animation arrays for the script; it must come before
				// commands 26 and 28, which index them.
				InitAnimPic(SPT[Line][1], SPT[Line][2], SPT[Line][3]);
				break;
			case 26: /* 加载角色 */
				// Column 1 above 0 loads the face of man column 2 into portrait slot column 1.
				// Otherwise, column 3 above 0 loads face DnyFace[column 4] into slot column 3.
				if (SPT[Line][1] > 0) { // Npc的动态图像
					k = SPT[Line][2];
					n = sence.Man[k].Info[4];
					LoadManPic(SPT[Line][1], n);
				} else if (SPT[Line][3] > 0) { // 动态图像
					n = DnyFace[SPT[Line][4]];
					LoadManPic(SPT[Line][3], n);
				}
				break;
			case 27: /* 加载动画 */
				LoadAnim(SPT[Line][1], SPT[Line][2], SPT[Line][3]);
				break;
			case 28: /* 播放动画 */
				// Column 1 must be a slot from 1 to the length minus 1. An X or Y of 0 means the
				// screen centre, so 0 with scWidth 480 gives 240. Setting fAnim makes RunScript
				// wait for the animation and lets Draw show it.
				if (SPT[Line][1] > 0 && SPT[Line][1] < animSptObj.length) {
					fAnim = SPT[Line][1];
					k = SPT[Line][3]; // X
					if (k == 0) {
						k = GG.scWidth / 2;
					}
					n = SPT[Line][4]; // Y
					if (n == 0) {
						n = GG.scHeight / 2;
					}
					animSptObj[fAnim].SetXY(k, n);
					animSptObj[fAnim].StartAction(SPT[Line][2]);
				}
				break;
			case 29: /* 新角色加入势力 */
				// Column 1 joins the power in column 2 and gets Info[25] from column 3. Column 4
				// names a man whose Info[13] becomes 1 and who goes to the office, or home when
				// his Data[0] is 9.
				if (SPT[Line][1] > 0) {
					sence.NpcJoinPower(sence.Man[SPT[Line][1]], SPT[Line][2]);
					sence.Man[SPT[Line][1]].Info[25] = SPT[Line][3];
				}
				if (SPT[Line][4] > 0) {
					sence.Man[SPT[Line][4]].Info[13] = 1;
					if (sence.Man[SPT[Line][4]].Data[0] != 9) {
						sence.MoveManToOffice(sence.Man[SPT[Line][4]]);
					} else {
						sence.MoveManToHome(sence.Man[SPT[Line][4]]);
					}
				}
				break;
			case 30: /* 背景 */
				// Column 1 loads the background image res/evt<n> plus GTCGame.strTail and fills
				// the screen with it. Column 2 switches the music, and column 6 sets
				// GTCGame.strMainLine from the dialog lines.
				if (SPT[Line][1] > 0) {
					actBG.CreateSpriteActor("res/evt" + String.valueOf(SPT[Line][1]) + GTCGame.strTail);
					fHaveBG = 1;
					fFillScreen = 1;
				}
				if (SPT[Line][2] > 0) {
					GTCGame.snd.SwitchBmg(SPT[Line][2]);
				}
				if (SPT[Line][6] > 0) {
					GTCGame.strMainLine = strCont[SPT[Line][6]];
				}
				break;
			case 31: /* 对象属性取值 */
				// Copies one value into Val[column 4], which must be 1 or more; column 2 picks the
				// source as in command 8 and column 3 the field. It runs only when man k is 1 or
				// more and exists, even for kinds that ignore k, such as gold.
				k = SPT[Line][1];
				if (k >= 1 && sence.Man[k] != null) {
					n = SPT[Line][3];
					int p = SPT[Line][4];
					if (p >= 1) {
						switch (SPT[Line][2]) {
						case 1: // Info
							Val[p] = sence.Man[k].Info[n];
							break;
						case 2: // Data
							Val[p] = sence.Man[k].Data[n];
							break;
						case 5: // SkLev
							Val[p] = sence.Man[k].SKLev[n];
							break;
						case 7: // 金钱
							Val[p] = sence.GetMoney();
							break;
						case 8: // Partner
							Val[p] = sence.Man[k].PartnerLimit;
							break;
						case 9: // Army
							Val[p] = sence.Man[k].ArmyLimit;
							break;
						case 10: // fGame
							Val[p] = GTCGame.SaveHead.fGame[n];
							break;
						case 13: // SenceDefine
							Val[p] = GTCGame.SenceDefine[k][n]; // k是场景
							break;
						case 14: // 国家
							Val[p] = GTCGame.PowerDef[k][n];
							break;
						default:
							break;
						}
					}
				}
				break;
			case 32: /* 转换为变量 */
				// Stores the constant in column 1 into Val[column 2]; an index below 1 is ignored.
				k = SPT[Line][2];
				if (k >= 1) {
					Val[k] = SPT[Line][1];
				}
				break;
			case 33: /* 变量操作 */
				// Computes Val[column 4] = Val[column 1] op Val[column 3], where ops 1 to 5 are +,
				// -, *, / and %; Val[1]=7, Val[2]=3 with op 5 gives 1. Division and remainder
				// follow Java int rules, truncating toward zero, and a zero divisor throws
				// ArithmeticException.
				k = SPT[Line][1];
				switch (SPT[Line][2]) {
				case 1:
					Val[SPT[Line][4]] = Val[k] + Val[SPT[Line][3]];
					break;
				case 2:
					Val[SPT[Line][4]] = Val[k] - Val[SPT[Line][3]];
					break;
				case 3:
					Val[SPT[Line][4]] = Val[k] * Val[SPT[Line][3]];
					break;
				case 4:
					Val[SPT[Line][4]] = Val[k] / Val[SPT[Line][3]];
					break;
				case 5:
					Val[SPT[Line][4]] = Val[k] % Val[SPT[Line][3]];
					break;
				}
				break;
			case 34: /* 如果变量 */
				// Compares Val[column 2] with column 4 taken as a constant when column 1 is 1,
				// otherwise with Val[column 4].
				k = SPT[Line][2];
				if (SPT[Line][1] == 1) { // 常量
					n = SPT[Line][4];
				} else {
					n = Val[SPT[Line][4]];
				}
				switch (SPT[Line][3]) {
				case 0:
					if (Val[k] == n) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (Val[k] > n) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (Val[k] < n) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 3:
					if (Val[k] != n) {
						Line = SPT[Line][5] - 1;
					}
					break;
				default:
					break;
				}
				break;
			case 35: /* 改变对象值 */
				k = SPT[Line][1];
				if (k >= 1 && sence.Man[k] != null) {
					n = SPT[Line][3];
					// Column 5 holds a variable index. It is overwritten in the loaded table with
					// that variable's value, and the branches below use that value as the operand.
					// The index is put back after them, so a later visit to this row reads it again.
					int idx = SPT[Line][5];
					SPT[Line][5] = Val[idx]; // 转换
					switch (SPT[Line][2]) {
					case 1: /* Info */
						if (SPT[Line][4] == 0) {
							sence.Man[k].Info[n] = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							sence.Man[k].Info[n] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							sence.Man[k].Info[n] -= SPT[Line][5];
						}
						break;
					case 2: /* Data */
						if (SPT[Line][4] == 0) {
							sence.Man[k].Data[n] = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							sence.Man[k].Data[n] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							sence.Man[k].Data[n] -= SPT[Line][5];
						}
						// Here every Data change calls SetArmyEasy, whatever the field, rather
						// than SetPartnerPower.
						sence.SetArmyEasy(sence.Man[k]);
						break;
					case 5: /* SKLev */
						if (SPT[Line][4] == 0) {
							sence.Man[k].SKLev[n] = (byte) SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							sence.Man[k].SKLev[n] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							sence.Man[k].SKLev[n] -= SPT[Line][5];
						}
						break;
					case 7: /* Gold */
						if (SPT[Line][4] == 0) {
							sence.SetMoney(SPT[Line][5]);
						} else if (SPT[Line][4] == 1) {
							sence.AddMoney(SPT[Line][5]);
						} else if (SPT[Line][4] == 2) {
							sence.DecMoney(SPT[Line][5]);
						}
						break;
					case 8: /* PartnerLimit */
						if (SPT[Line][4] == 0) {
							sence.Man[k].PartnerLimit = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							sence.Man[k].PartnerLimit += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							sence.Man[k].PartnerLimit -= SPT[Line][5];
						}
						break;
					case 9: /* ArmyLimit */
						if (SPT[Line][4] == 0) {
							sence.Man[k].ArmyLimit = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							sence.Man[k].ArmyLimit += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							sence.Man[k].ArmyLimit -= SPT[Line][5];
						}
						break;
					case 10: /* fGame */
						if (SPT[Line][4] == 0) {
							GTCGame.SaveHead.fGame[n] = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							GTCGame.SaveHead.fGame[n] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							GTCGame.SaveHead.fGame[n] -= SPT[Line][5];
						}
						break;
					case 11: /* Formation */
						if (SPT[Line][4] == 0) {
							GTCGame.FormationList[n][1] = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							GTCGame.FormationList[n][1] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							GTCGame.FormationList[n][1] -= SPT[Line][5];
						}
						break;
					case 12: /* 技能 */
						if (SPT[Line][4] == 0) {
							GTCGame.TechFlag[n] = (byte) SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							GTCGame.TechFlag[n] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							GTCGame.TechFlag[n] -= SPT[Line][5];
						}
						break;
					case 13: // SenceDefine
						if (SPT[Line][4] == 0) {
							GTCGame.SenceDefine[k][n] = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							GTCGame.SenceDefine[k][n] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							GTCGame.SenceDefine[k][n] -= SPT[Line][5];
						}
						break;
					case 14: // 国家
						if (SPT[Line][4] == 0) {
							GTCGame.PowerDef[k][n] = SPT[Line][5];
						} else if (SPT[Line][4] == 1) {
							GTCGame.PowerDef[k][n] += SPT[Line][5];
						} else if (SPT[Line][4] == 2) {
							GTCGame.PowerDef[k][n] -= SPT[Line][5];
						}
						break;
					default:
						break;
					}
					SPT[Line][5] = idx;
				}
				break;
			case 36: /* 设置名称 */
				// A column 1 of 1 renames power column 2 and a 2 renames general column 2, using
				// dialog line column 6.
				n = SPT[Line][2];
				if (SPT[Line][1] == 1) { // 君主
					GTCGame.PowerName[n] = strCont[SPT[Line][6]];
				} else if (SPT[Line][1] == 2) { // 武将
					GTCGame.NpcName[n] = strCont[SPT[Line][6]];
				}
				break;
			default:
				break;
			}
			// Every row advances Line by one here, jumps included, which is why jump targets are
			// stored minus 1.
			Line++;
		} while (fRetry > 0);

		return 0;
	}

	public int GetSpt(GTMSence sence, int sptId) {
		// Checks one given id. Unlike the scanners it requires the state to be exactly 0, and it
		// returns the id or 0.
		return (sptId != 0 && SptList[sptId][1] == 0 && CheckSptCondition(sence, sptId) == 1) ? sptId : 0;
	}
	
	public int GetSptAuto(GTMSence sence) {
		// Scans rows from 1 in table order and returns the id in column 0 of the first unfinished
		// row with trigger kind 0 (column 2) for the current scene (column 3) whose conditions
		// pass, or 0 if none does. Row order therefore sets priority, and the conditions are read
		// from the row at that id.
		for (int i = 1; i < SptList.length; i++) {
			if (SptList[i][1] <= 0 && SptList[i][2] == 0 && SptList[i][3] == sence.SenceNow) {
				int sptId = SptList[i][0];
				if (CheckSptCondition(sence, sptId) == 1) {
					return sptId;
				}
			}
		}
		return 0;
	}
	
	public int GetSptBedone(GTMSence sence, int k) {
		// Same scan for trigger kind 1, keyed by event index k.
		for (int i = 1; i < SptList.length; i++) {
			if (SptList[i][1] <= 0 && SptList[i][2] == 1 && SptList[i][3] == k) { // 事件未完成、遭遇、事件序号
				int sptId = SptList[i][0];
				if (CheckSptCondition(sence, sptId) == 1) {
					return sptId;
				}
			}
		}
		return 0;
	}

	public int GetSptByNpc(GTMSence sence, int k) {
		// Trigger kind 2, keyed by NPC k and limited to rows whose column 9 is 0 or equals the
		// role's Data[2].
		for (int i = 1; i < SptList.length; i++) {
			if (SptList[i][1] <= 0 && SptList[i][2] == 2 && SptList[i][3] == k
					&& (SptList[i][9] == sence.Role.Data[2] || SptList[i][9] == 0)) {
				int sptId = SptList[i][0];
				if (CheckSptCondition(sence, sptId) == 1) {
					return sptId;
				}
			}
		}
		return 0;
	}
	
	public int GetSptByDate(GTMSence sence, int k) {
		// Trigger kind 3, keyed by date k. Here column 9 must be 0 or differ from the role's
		// Data[2], the opposite filter to GetSptByNpc.
		for (int i = 1; i < SptList.length; i++) {
			if (SptList[i][1] <= 0 && SptList[i][2] == 3 && SptList[i][3] == k
					&& (SptList[i][9] != sence.Role.Data[2] || SptList[i][9] == 0)) {
				int sptId = SptList[i][0];
				if (CheckSptCondition(sence, sptId) == 1) {
					return sptId;
				}
			}
		}
		return 0;
	}

	public int GetSptByTime(GTMSence sence) {
		// Trigger kind 4 has no key; the first unfinished row whose conditions pass wins.
		for (int i = 1; i < SptList.length; i++) {
			if (SptList[i][1] <= 0 && SptList[i][2] == 4) {
				int sptId = SptList[i][0];
				if (CheckSptCondition(sence, sptId) == 1) {
					return sptId;
				}
			}
		}
		return 0;
	}

	public int GetSptByPK(GTMSence sence, int k) {
		// Trigger kind 5, keyed by k.
		for (int i = 1; i < SptList.length; i++) {
			if (SptList[i][1] <= 0 && SptList[i][2] == 5 && SptList[i][3] == k) {
				int sptId = SptList[i][0];
				if (CheckSptCondition(sence, sptId) == 1) {
					return sptId;
				}
			}
		}
		return 0;
	}
	
	public int GetSptByWar(GTMSence sence, int k) {
		// Trigger kind 6, keyed by k.
		for (int i = 1; i < SptList.length; i++) {
			if (SptList[i][1] <= 0 && SptList[i][2] == 6 && SptList[i][3] == k) {
				int sptId = SptList[i][0];
				if (CheckSptCondition(sence, sptId) == 1) {
					return sptId;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Draws in a fixed order: background first, then a note, dialog or menu, each of which
	 * returns. Scrolling text may sit under a dialog or menu, and animations are drawn only when
	 * none of those three returned.
	 */
	public void Draw(GTCUI ui) {
		int k, y;
		int TextW, TextHeight, TopMargin;

		if (SptID < 1) {
			return;
		}

		/* 背景 */
		if (fFillScreen == 1) {
			// With fill on, the command 30 image covers the screen if one was loaded; otherwise
			// the screen is drawn black.
			if (fHaveBG == 1) {
				actBG.SetSize(GG.scWidth, GG.scHeight);
				actBG.draw(GG.batch, 0, 0);
			} else {
				GG.DrawView(GG.ImgBlack, 0, 0, GG.scWidth, GG.scHeight);
			}
		}

		/* 显示对话 */
		if (fShowNote > 0) {
			// Centres the note vertically by splitting the height left after TextHeight; fInfoBK 1
			// passes style 2 instead of 0.
			TextW = GG.scWidth - 30;
			TextHeight = GG.GetStrColCnt(strCont[NowDlg]);
			TopMargin = (GG.scHeight - TextHeight) / 2;
			if (fInfoBK == 1) {
				GG.drawCutString(strCont[NowDlg], 10, TopMargin, TextW, TextHeight, 2, 1);
			} else {
				GG.drawCutString(strCont[NowDlg], 10, TopMargin, TextW, TextHeight, 0, 1);
			}
			return;
		}

		if (fShowBGWord > 0) {
			TextW = GG.scWidth - 40;
			TextHeight = GG.scHeight;
			// The text starts at the screen bottom and climbs 2 pixels per tick until it stops at
			// y 100. On an 800-high screen it is at 600 after 100 ticks and stops after 350.
			y = GG.scHeight - Tick * 2;
			if (y < 100) {
				y = 100;
			}

			GG.drawCutString(strCont[NowDlg], 25, y + 5, TextW, TextHeight, 0, 1);
		}

		/* 显示对话框 */
		if (fShowDlg > 0) {

			/* 人像 */
			if (ManInd > 0 && actMan[ManInd] != null && Tick > 5) {
				// The portrait appears only once more than 5 ticks have passed since the dialog
				// command reset Tick. It sits 120 pixels above the bottom, at the left edge for
				// SideFace 0 and flush right otherwise.
				int imgW = actMan[ManInd].W;
				int imgH = actMan[ManInd].H;
				if (SideFace == 0) {
					actMan[ManInd].SetXY(0, GG.scHeight - imgH - 120);
					actMan[ManInd].SetAlpha(1f);
					actMan[ManInd].SetScale(1f);
					actMan[ManInd].draw(GG.batch, 0, 0);
				} else {
					actMan[ManInd].SetXY(GG.scWidth - imgW, GG.scHeight - imgH - 120);
					actMan[ManInd].SetAlpha(1f);
					actMan[ManInd].SetScale(1f);
					actMan[ManInd].draw(GG.batch, 0, 0);
				}
			}

			GG.DrawDialog(name, strCont[NowDlg], 120);
			return;
		} else if (fSelect > 0) {
			// The panel fits two options per row plus a prompt row: 3 options give (3+1)/2+1 = 3
			// rows, and 3*60+35 = 215 pixels.
			TextHeight = (Selector[0][1] + 1) / 2 + 1;
			TextHeight = TextHeight * 60 + 35;
			GG.DrawView(0, GG.scHeight - TextHeight, GG.scWidth, TextHeight);

			// Layout indices 30 to 33 must match the ones DoPoint passes to PointScreen.
			int[][] ShowArea = null;
			if (Selector[0][1] == 2) {
				ShowArea = ui.uiInfo[30].ShowArea;
				ui.animUiLev[1].StartAction(30);
			} else if (Selector[0][1] == 3) {
				ShowArea = ui.uiInfo[31].ShowArea;
				ui.animUiLev[1].StartAction(31);
			} else if (Selector[0][1] == 4) {
				ShowArea = ui.uiInfo[32].ShowArea;
				ui.animUiLev[1].StartAction(32);
			} else {
				ShowArea = ui.uiInfo[33].ShowArea;
				ui.animUiLev[1].StartAction(33);
			}
			ui.animUiLev[1].SetXY(GG.scWidth / 2, GG.scHeight / 2);
			ui.animUiLev[1].RunAction();
			ui.animUiLev[1].draw(GG.batch, 0, 0);

			// Option k is drawn at ShowArea[k-1], and the prompt from NowDlg goes at the panel's
			// top edge.
			for (k = 1; k <= Selector[0][1]; k++) {
				GG.DrawStr(strCont[Selector[k][1]], ShowArea[k - 1][0], ShowArea[k - 1][1] + 9, 1, 1f);
			}
			y = GG.scHeight - TextHeight;
			GG.DrawStr(strCont[NowDlg], 20, y + 2, 1, 1f);
			return;
		}

		if (fWaitInput > 0) {
		}

		/* 动画效果 */
		if (fAnim > 0 && animSptObj != null) {
			// Animation objects are drawn with the offsets GTCGame.SX and GTCGame.SY.
			for (int n = 0; n < animSptObj.length; n++) {
				if (animSptObj[n] != null && animSptObj[n].RunFlag) {
					animSptObj[n].draw(GG.batch, GTCGame.SX, GTCGame.SY);
				}
			}
		}
		
	}

	/**
	 * Stores EndFlg as the script's state in SptList before clearing SptID, so the first and last
	 * assignments must keep this order. CheckSptCondition and the scanners treat a state above 0
	 * as finished. It also resets the display flags, empties the animation slots and sets
	 * GTCGame.SptActiveBuff to 8.
	 */
	public void EndScript(int EndFlg) {
		SptList[SptID][1] = EndFlg;
		fShowNote = 0;
		fShowDlg = 0;
		fAnim = 0;
		fSelect = 0;
		fShowBGWord = 0;
		fViewNpc = 0;
		FreeAllAnim();
		SptID = 0;
		GTCGame.SptActiveBuff = 8;
	}

}
