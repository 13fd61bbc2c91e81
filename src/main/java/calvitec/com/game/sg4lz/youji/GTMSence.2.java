package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import calvitec.sdk.GG;

import java.io.InputStream;

class GTMSence
{
	public byte[][][] Map = null;
	public int[][] MapNpc = null;
	public int MapWidth, MapHeight;
	public int MapMaxUnitW, MapMaxUnitH;
	public GTMMan[] Man = null;
	public Texture ImgMap = null;
	public int[][] InfoMapUnit = null;
	private String[] strSenItemName = null;
	public int SenceNow = 0;

	public int CityObj = 0;
	public String strOver = "";
	public int EvtNpcSid = 0;
	public GTCScript Script = null;
	public GTCGame gm = null;
	public GTMMan Role = null;
	public GTMItem Package = null;

	private void DoPreDay() //执行每天事件
	{
		
		// City counts for powers 1 to 21 are zeroed here so the loop below can recount them from
		// scratch each day.
		for (int i = 1; i < 22; i++){ GTCGame.PowerDef[i][13] = 0;} //清空所有势力城池数量
		GTCGame.PowerDef[13][6] = 0;

		for (int i = 1; i < GTCGame.SenceDefine.length; i++)  //检测内政是否完成
		{
			if (GTCGame.SenceDefine[i][1] == 1) GTCGame.PowerDef[GTCGame.SenceDefine[i][2]][13]++; //统计所有势力城市数量
			if (GTCGame.SenceDefine[i][24] != 0)
			{
				// A city whose column 4 is 0 has its pending task cancelled, with the progress
				// count cleared as well.
				if (GTCGame.SenceDefine[i][4] == 0) 
				{
					GTCGame.SenceDefine[i][24] = 0;
					GTCGame.SenceDefine[i][25] = 0;
					continue; //无主城池不进行内政
				}

				// Column 25 counts elapsed days and the task completes once it reaches column 26.
				GTCGame.SenceDefine[i][25]++;
				if (GTCGame.SenceDefine[i][25] < GTCGame.SenceDefine[i][26]) continue; //还没有完成

				// Column 24 holds the number of the column being raised and column 27 the amount;
				// with [24]=5 and [27]=10, column 5 rises by 10, then is capped at 100 below.
				GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] += GTCGame.SenceDefine[i][27]; //本项完成！

				if (GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] > 100)
				{
					GTCGame.SenceDefine[i][GTCGame.SenceDefine[i][24]] = 100;

				}

				GG.MsgString(GTCGame.SenceName[i] + "城的内政完成！" + strSenItemName[GTCGame.SenceDefine[i][24]] + "增加了" + String.valueOf(GTCGame.SenceDefine[i][27]));
				AddExp(Man[GTCGame.SenceDefine[i][4]], 100); //内政完成增加经验值
				GTCGame.SenceDefine[i][24] = 0;
				GTCGame.SenceDefine[i][25] = 0;
			}
		}

		for (int i = 0; i < Role.PartnerCnt; i++) SetFinalValue(Role.Partner[i]);
		DebugRun(); //测试功能

		for (int i = 1; i < 22; i++) //检测是否完成统一
		{
			// Unification needs 47 cities held by the player's own power; it returns at once, so
			// the steps after this are skipped that day.
			if ((GTCGame.PowerDef[i][13] >= 47) && (Role.Data[2] == i) && (Role.Data[2] > 0)) {GameIsOver(i);return;}
		}

		for (int i = 1; i < 14; i++)
		{
			// Powers 4 and 6 are never cleared, and only powers 1 to 13 with column 4 set and no
			// cities left are removed.
			if ((i != 4) && (i != 6) && (GTCGame.PowerDef[i][4] != 0) && (GTCGame.PowerDef[i][13] == 0)) {PowerClear(i);GG.TipString(GTCGame.PowerName[i] + "势力灭亡了！");}
		}

		if ((Man[30].Info[3] == 0) && (GTCGame.SaveHead.fSpec[2] > 0)) //触发剧情脚本
		{
			gm.gmSaveHead();
			// The script's flag is reset first so script 108 can run again.
			Script.SptList[108][1] = 0;
			Script.ActiveScript(this, 108);
		}

		return;
	}

	private void DoWalk(GTMMan Man,int Toward)
	{
		// Walking starts only from state 0 or 1.
		if ((Man.Info[14] != 0) && (Man.Info[14] != 1)) return;
		// This avoids restarting the animation while it is already walking the same way.
		if ((Man.npcAnimObj.RunFlag) && (Man.Info[14] == 1) && (Man.Info[5] == Toward)) return;

		Man.Info[14] = 1;
		Man.Info[5] = Toward;

		Man.Info[15] = Man.Data[53];

		SetActAnim(Man);

		return;
	}

	private void FrameEnd(GTMMan man)
	{
		if (man.npcAnimObj.RunFlag == false) //动画已结束
		{
			if (man.Info[14] == 4) //死亡动画结束
			{
				man.Info[13] = 0;
				man.Data[34] = 0;
			}
			else
			{
				man.Info[14] = 0; //站立
				man.Info[15] = 0;
				SetActAnim(man);
			}
		}
	}

	private void FrameStartRole()
	{
		int OldX = 0, OldY = 0;
		int NewX = 0, NewY = 0;
		int ix = 0, iy = 0, sid = 0;

		GTMMan man = Role;

		man.npcAnimObj.RunAction(); //执行原始动画

		if ((man.npcAnimObj.RunFlag == false) && (man.Info[14] == 4)) //动画已结束且处于死亡状态
		{
			man.Info[13] = 0;
			man.Data[34] = 0;
			return;
		}

		if (man.Info[15] == 0) return; //没有移动量

		OldX = man.Info[11];
		OldY = man.Info[12]; //人物当前坐标位置
		NewX = OldX;
		NewY = OldY; //前方检测坐标

		// The figure moves by Info[15] pixels, and the probe point lies 10 pixels beyond that; at
		// OldX 100 facing right with speed 4, the new X is 104, the probe is 114, and the cell is
		// 104/48 = 2.
		switch (man.Info[5]) //朝向
		{
			case 0: OldY -= man.Info[15];NewY = OldY - 10;break; //朝上
			case 1: OldY += man.Info[15];NewY = OldY + 10;break; //朝下
			case 2: OldX -= man.Info[15];NewX = OldX - 10;break; //朝左
			case 3: OldX += man.Info[15];NewX = OldX + 10;break; //朝右
			default: break;
		}

		// The bounds test uses the probe point, so the figure stops 10 pixels short of each map
		// edge.
		if ((NewY <= 0) || (NewY >= MapHeight) || (NewX <= 0) || (NewX >= MapWidth)) return; //超出边界，越界不管

		ix = OldX / 48;
		iy = OldY / 48; //确定新的单位区域
		// Moving within the same 48-pixel cell skips all blocking checks.
		if (iy == man.Info[2] && ix == man.Info[1] ) //新的区域和人物上一次区域一样
		{
			man.Info[11] = OldX;
			man.Info[12] = OldY; //新的坐标值成立
			man.npcAnimObj.SetXY(OldX,OldY); //开始对新的坐标位置设定
			return;
		}
		
		sid = MapNpc[iy][ix]; //计算新的区域中是否有NPC
		// Only the low byte of map layer 4 blocks movement.
		if (((Map[4][iy][ix] & 0x00FF) == 0) && (sid == 0)) //目标无阻碍
		{
			//对人物在上一次的位置信息进行清空
			if (MapNpc[man.Info[2]][man.Info[1]] == man.Info[0]) //原先是自己
			{MapNpc[man.Info[2]][man.Info[1]] = 0;}

			//根据新的单位坐标，刷新人物的位置信息
			MapNpc[iy][ix] = man.Info[0];
			man.Info[1] = ix;
			man.Info[2] = iy; //该点的整体坐标
			man.Info[11] = OldX;
			man.Info[12] = OldY; //新的坐标值成立
			man.npcAnimObj.SetXY(OldX,OldY); //开始对新的坐标位置设定

			return;
		}

		// A cell blocked by terrain alone leaves the figure where it was.
		if (sid <= 0) return; //只有在有NPC的情况下，才执行对话或传送

		if (Man[sid].Info[4] == 1) //正常的NPC对话
		{
			if (Script.GetSpt(this, Man[sid].Info[7]) > 0)
			{
				EvtNpcSid = sid;
				// Movement stops so the figure does not keep walking while the script runs.
				man.Info[15] = 0;
				Script.ActiveScript(this, Man[sid].Info[7]);
			}
		}
		else if (Man[sid].Info[4] == 12) //传送点
		{
			// A type-1 destination reached from scene 1 goes through game state 32; every other
			// teleport switches the scene directly.
			if (GTCGame.SenceDefine[Man[sid].Info[8]][1] == 1 && SenceNow == 1)
			{
				EvtNpcSid = sid;
				CityObj = Man[sid].Info[8]; //目的城市
				gm.SetGameState((short) 32); //转场！
			}
			else
			{
				SwitchSence(Man[sid].Info[7],Man[sid].Info[8],Man[sid].Info[9],Man[sid].Info[10]);
			}
		}

		return;
	}

	private void HeroAutoLevUp(GTMMan m1) //武将自动升级
	{

	System.out.printf("武将自动提升[%d]\n",m1.Info[4]);

		m1.Data[36]++; //等级+1
		// Level is capped at 65; at the cap there is no stat growth, but equipment is still
		// refreshed.
		if (m1.Data[36] > 65) m1.Data[36] = 65;
		if (m1.Data[36] < 65) //未满级
		{
			m1.Data[43] = 1; //升级时需要更新技能
			NpcSkillUpdate(m1);
			if (m1.Data[25] == 2)
			{
				m1.Data[19]++;
				m1.Data[21]++;
			}
			else if (m1.Data[25] == 3)
			{
				m1.Data[19]++;
				m1.Data[22]++;
			}
			else if (m1.Data[25] == 4)
			{
				m1.Data[20]++;
				m1.Data[22]++;
			}
			else if (m1.Data[25] == 5)
			{
				m1.Data[20]++;
				m1.Data[21]++;
			}
			else
			{
				m1.Data[19]++;
				m1.Data[20]++;
			}

			if (GG.GtsRandom(3) == 1) m1.Data[19]++; //随机额外提升
		}

		//按等级装备对应品级的装备，最高5级
		int i = (m1.Data[36] / 5) + 1;
		if (i > 5) i = 5;

		SetEquipItemToNpc(m1,2,Package.NewAItem(m1.Data[6], i, 0));
		SetEquipItemToNpc(m1,10,Package.NewAItem(m1.Data[5], i, 0));
		SetEquipItemToNpc(m1,7,Package.NewAItem(m1.Data[7], i, 0));

		SetFinalValue(m1); //设置相关属性

		//已有的兵种兵力补满
		if (m1.ArmyEasy[3] > 0) m1.ArmyEasy[4] = m1.ArmyLimit;
		if (m1.ArmyEasy[5] > 0) m1.ArmyEasy[6] = m1.ArmyLimit;
		if (m1.ArmyEasy[7] > 0) m1.ArmyEasy[8] = m1.ArmyLimit;
	}

	private int PowerAttCity(int power) //势力攻城
	{
		int sid = 0;
		int i = 0, j = 0, k = 0;
		int[] InnPow = new int[9];
		int AttPow = 99999;

		for (i = 2; i < GTCGame.SenceDefine.length; i++)
		{
			if ((GTCGame.SenceDefine[i][1] == 1) && (GTCGame.SenceDefine[i][2] == power) && 
			    (GTCGame.SenceDefine[i][7] != power) && (GTCGame.SenceDefine[i][8] != power) && (GTCGame.SenceDefine[i][9] != power))
			{
				for (j = 17; j < 21; j++)
				{
					k = GTCGame.SenceDefine[i][j];
					// Up to 8 neighbouring targets from columns 17 to 20 are collected, and cities
					// of the attacker's own power are skipped.
					if ((k > 0) && (GTCGame.SenceDefine[k][2] != power)) InnPow[sid++] = k;

					if (sid == 8) break;
				}
				
				if (sid == 8) break;
			}
		}

		if (sid == 0) return 0; //无选中

		i = 0;j = 0;k = InnPow[j];
		for (i = 0; i < sid; i++) //攻击最小势力
		{
			k = InnPow[i];

			// The target whose owner has the lowest column 18 is chosen; on a tie, the first one
			// found is kept.
			if (GTCGame.PowerDef[GTCGame.SenceDefine[k][2]][18] < AttPow)
			{AttPow = GTCGame.PowerDef[GTCGame.SenceDefine[k][2]][18];j = i;}
		}
		
		sid = InnPow[j];

		if (GTCGame.SenceDefine[sid][2] != Role.Data[2]) //普通势力城池
		{
			// The attack succeeds when the attacker's column 18 is at least the defender's, and
			// the attacker's value is zeroed either way.
			if (GTCGame.PowerDef[power][18] >= AttPow) //进行军争
			{
				SetCityOwner(sid,power);
				GTCGame.PowerDef[power][18] = 0;
				GG.MsgString(GTCGame.PowerName[power] + "军对" + GTCGame.SenceName[sid] + "发动攻击!   并赢得了胜利");
				GTCGame.TipEffect(9, sid);
			}
			else
			{
				GTCGame.PowerDef[power][18] = 0; //清零
				GG.MsgString(GTCGame.PowerName[power] + "军对" + GTCGame.SenceName[sid] + "发动攻击!   但失败了！");
				GTCGame.TipEffect(10, sid);
			}

			return 1;
		}
		else if (Role.Info[25] >= 5) //自己所在势力受攻击
		{
			//有该势力的存活武将时才进行守卫
			GTCGame.AttCityObj = sid;
			GTCGame.AttCityHero = GetHeroByPower(power);

			// With no living hero of the attacker's power, nothing happens and the function
			// returns 0, leaving column 18 as it was.
			if (GTCGame.AttCityHero > 0)
			{
				GTCGame.PowerDef[power][18] = 0; //清零
				GG.strTemp = GTCGame.PowerName[power] + "势力对你的城市【" + GTCGame.SenceName[sid] + "】发起了进攻！请进行防守战！";
				gm.SetGameState((short) 40); //进入战斗，要求防守
				return 1;
			}
		}

		return 0;
	}

	private GTMMan[] GetHerosByPow(int Pow,int Max) //获得势力中符合条件的将领，最多Max人
	{
		GTMMan[] hPower = null;
		int i = 0, id = 0, c = 0;

		for (i = 80; i < GTCGame.NpcDefine.length; i++) //编号80号以后是将领
		{
			if ((Man[i].Info[13] != 0) && 
				(Man[i].Info[3] != 0) && 
				(Man[i].Info[25] != 0) && (Man[i].Info[25] != 3) && 
				(Man[i].Data[2] == Pow)) {c++;}
		}

		if (c == 0) return null;

		if (c > Max) c = Max;
		
		// The array has Max slots, so when fewer heroes qualify the trailing entries stay null; if
		// none qualify, the result is null.
		hPower = new GTMMan[Max];
		
		for (i = 80; i < GTCGame.NpcDefine.length; i++) //编号80号以后是将领
		{
			if ((Man[i].Info[13] != 0) && 
				(Man[i].Info[3] != 0) && 
				(Man[i].Info[25] != 0) && (Man[i].Info[25] != 3) && 
				(Man[i].Data[2] == Pow))
			{
				hPower[id++] = Man[i];

				if (id == c) break;
			}
		}

		return hPower;
	}

	private int GetHeroByPower(final int Pow) //获得势力中存活将领的sid，=0无
	{
		int sid = 0;
		int i = 0;

		for (i = 80; i < GTCGame.NpcDefine.length; i++) //编号80号以后是将领
		{
			if ((Man[i].Info[13] != 0) && 
				(Man[i].Data[2] == Pow)) //存活的势力武将
			{
				// Heroes start at index 80, so a return value of 0 always means none was found.
				return i;
			}
		}

		return sid;
	}

	private void GameIsOver(int Pow) //游戏结束
	{
		// Only the powers listed here earn an achievement flag.
		if (Pow == 1) GTCGame.SaveHead.fAchm[7] = 1;
		if (Pow == 2) GTCGame.SaveHead.fAchm[8] = 1;
		if (Pow == 3) GTCGame.SaveHead.fAchm[9] = 1;
		if (Pow == 14) GTCGame.SaveHead.fAchm[10] = 1;
		if (Pow == 21) GTCGame.SaveHead.fAchm[11] = 1;
		if (Pow == 17) GTCGame.SaveHead.fAchm[12] = 1;
		if (Pow == 19) GTCGame.SaveHead.fAchm[13] = 1;
		if (Pow == 15) GTCGame.SaveHead.fAchm[14] = 1;
		if (Pow == 16) GTCGame.SaveHead.fAchm[15] = 1;
		gm.gmSaveHead();

		GG.TipString("获得统一天下的成就");

		// For the years count, a Year of 195 gives 195-192+1 = 4.
		strOver = "你为" + GTCGame.PowerName[Pow] + "势力统一了全国！" + 
			      "其间历经" + String.valueOf(GTime.Year - 192 + 1) + "年，大小战役" + String.valueOf(GTCGame.CntWarWin + GTCGame.CntWarLost) + "次，并赢得其中的" + String.valueOf(GTCGame.CntWarWin) + "次战斗，亲手斩杀敌人" + String.valueOf(GTCGame.CntKillDR) + "人，" + 
				  "比武胜利" + String.valueOf(GTCGame.CntPKWin) + "次，招募士兵" + String.valueOf(GTCGame.CntBuyArmyCnt) + "人，你的功绩无人能及，你的名字" + GTCGame.NpcName[19] + "将镌刻在三国历史上！& &示例工作室制作开发&" + "2015年1月&www.studio.example";
		Script.ActiveScript(this, 109);
	}

	private int GetManSen(GTMMan m) //获得NPCSID，自己视野中的NPC，=0无NPC
	{
		int sid = 0;
		int i = 0, x = 0, y = 0;

		if (m == null) return sid;

		i = m.Info[5];
		// Three cells ahead of the facing direction are checked, and the first positive NPC id is
		// returned.
		for (int k = 0; k < 3; k++) //确定NPC附近是否有其它人物
		{
			x = m.Info[1] + GTCGame.TowardOffVal[i][k][0];
			y = m.Info[2] + GTCGame.TowardOffVal[i][k][1];

			if ((x < 0) || (x >= MapMaxUnitW) || (y < 0) || (y >= MapMaxUnitH)) continue; //超出范围

			if (MapNpc[y][x] > 0) {return MapNpc[y][x];}
		}

		return sid;
	}

	public static int GetTowardEasy(int x1,int y1,int x2,int y2) //得到（x1，y1）到(x2，y2)的方向
	{
		int i = 0;
		
		// A horizontal direction is chosen only when the x distance is strictly larger, so ties
		// give up or down; (5,0) to (1,0) gives 2, which is left.
		if (GG.GtsAbs(x1 - x2) > GG.GtsAbs(y1 - y2)) i = (x1 > x2) ? 2 : 3;
		else i = (y1 > y2) ? 0 : 1;
		
		return i;
	}
	
	private Texture GetNpcHDImage(int ImgIdx) //加载资源图片
	{
		if (ImgIdx < 1) ImgIdx = 1; //最小编号为1

		// Each image is loaded once and then kept in the shared array.
		if (GTCGame.ImgNpcHD[ImgIdx] == null){ GTCGame.ImgNpcHD[ImgIdx] = GG.readImgFormFile("/man/hd" + String.valueOf(ImgIdx) + GTCGame.strTail);}

		return GTCGame.ImgNpcHD[ImgIdx];
	}

	private Texture GetNpcBDImage(int ImgIdx) //加载资源图片
	{
		if (ImgIdx < 1) ImgIdx = 1; //最小编号为1

		if (GTCGame.ImgNpcXBD[ImgIdx] == null){ GTCGame.ImgNpcXBD[ImgIdx] = GG.readImgFormFile("/man/bd" + String.valueOf(ImgIdx) + GTCGame.strTail);}

		return GTCGame.ImgNpcXBD[ImgIdx];
	}
	
	private void InitImgMapInfo()
	{
		int i = 0, j = 0, k = 0;

		if (ImgMap == null) return;  //地图资源未加载

		InfoMapUnit = null;

		// Row 0 is unused because k is incremented before use; 21 rows times 12 columns gives 252
		// tiles, and tile 13 sits at (0,48).
		InfoMapUnit = new int[253][2];

		for (i = 0; i < 21; i++)
		{
			for (j = 0; j < 12; j++)
			{
				k++;
				InfoMapUnit[k][0] = j * 48;
				InfoMapUnit[k][1] = i * 48;
			}
		}

		return;
	}

	public static boolean IsAlive(final GTMMan man) //判断NPC是否存活，并且不处于死亡动画中
	{
		if ((man.Info[13] != 0) && (man.Data[34] >= 1) && (man.Info[14] != 4))
		return true;

		return false;
	}

	public static boolean IsHaveSet(final GTMMan man)
	{
		if (man.Info[16] == 5) return false;

		return true;
	}

	public static boolean IsMan(final GTMMan man) //判断NPC是否有效
	{
		if (man.Info[16] < 6) return true;

		return false;
	}

	public static boolean IsVisible(final GTMMan man) //判断NPC是否可见
	{
		if ((man.Info[4] != 1) && 
		    (man.Info[4] != 12)) return true;

		return false;
	}

	private int LoadNpcData(String FileName) //从文件中读取NPC数据，返回NPC数量
	{
		String Path = GG.TrimFileName(FileName);
		byte[] head = new byte[4];
		int cnt;

		try
		{
			InputStream stream = Gdx.files.internal(Path).read();
			stream.read(head);
			// The header holds two big-endian 16-bit values, so bytes 00 05 00 40 mean 5 NPCs with
			// 64 items each.
			cnt = ((head[0] & 0xff) << 8) + (head[1] & 0xff); //NPC数量
			int len = ((head[2] & 0xff) << 8) + (head[3] & 0xff); //每个NPC的数据项数
			byte[] buf = new byte[len * 2];
			int[] data = new int[len];
			for (int n = 0; n < cnt; n++)
			{
				stream.read(buf);
				for (int k = 0; k < len; k++) //每项2字节，高位在前
				{
					data[k] = buf[k * 2] & 0xff;
					data[k] = (data[k] << 8) + (buf[k * 2 + 1] & 0xff);
				}
				GTMMan m = CreateNpc(data);
				// Each NPC is stored at the slot given by its own Info[0].
				if (m != null) Man[m.Info[0]] = m;
			}
			stream.close();
			return cnt;
		}
		catch (Exception e)
		{
			// On failure 0 is returned, but NPCs read before the error stay in Man.
			cnt = 0;
			e.printStackTrace();
		}

		return cnt;
	}

	public static int NextLevExp(int Lev) //升级所需经验
	{
		// Level 3 needs 600.
		return Lev * 200;
	}

	public static int NextLevExp(GTMMan man)
	{
		return man.Data[36] * 200;
	}

	public static int NextLevFame(GTMMan man) //升级所需声望
	{
		// A Data[29] value of 4 needs 500.
		return man.Data[29] * 100 + 100;
	}

}
