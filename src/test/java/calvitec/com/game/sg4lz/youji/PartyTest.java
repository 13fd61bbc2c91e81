package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartyTest
{
	@Test
	public void explore() throws Exception
	{
		long t0 = System.currentTimeMillis();
		GTP.MILLIS_PER_TICK = 0;
		startGame();
		frames(10);
		System.out.println("T start " + (System.currentTimeMillis() - t0));
		tapArea(14, 0);
		tapArea(16, 3);
		tapArea(44, 41);
		frames(5);
		System.out.println("T play " + (System.currentTimeMillis() - t0));
		GTMSence sm = GTP.gm.sm;
		System.out.println("S=" + GTCGame.GameState + " script=" + sm.Script.IsRun() + " tech=" + GTCGame.TechShow + " TechF=" + Arrays.toString(GTCGame.TechF));
		System.out.println("role " + sm.Role.Info[0] + " " + sm.Role.Info[4] + " pc=" + sm.Role.PartnerCnt + " p0=" + (sm.Role.Partner[0] == null ? -1 : sm.Role.Partner[0].Info[4]));
		System.out.println("Data " + Arrays.toString(sm.Role.Data));
		System.out.println("Pkg cnt " + sm.Package.Cnt);
		for (int i = 0; i < sm.Package.Cnt; i++) System.out.println(" item " + Arrays.toString(sm.Package.Data[i]));
		for (int i = 0; i < 12; i++) System.out.println(" eq " + i + " " + Arrays.toString(sm.Role.EquipItem.Data[i]));
		System.out.println("army " + sm.ArmyCount + " " + Arrays.toString(sm.ArmyUnitID) + Arrays.toString(sm.ArmyUnitCnt) + " limit " + sm.Role.ArmyLimit + " easy " + Arrays.toString(sm.Role.ArmyEasy));
		for (int i = 1; i < 12; i++) System.out.println(" sk " + i + " " + Arrays.toString(GTCGame.SkillDefine[i]));
		tap(40, 50);
		System.out.println("S after role=" + GTCGame.GameState);
		tapArea(17, 1);
		System.out.println("S=" + GTCGame.GameState + " list " + Arrays.toString(GTP.gm.ListHeroID));
		System.out.println("T end " + (System.currentTimeMillis() - t0));
	}
}
