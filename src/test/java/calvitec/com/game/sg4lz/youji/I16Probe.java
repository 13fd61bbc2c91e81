package calvitec.com.game.sg4lz.youji;

import static calvitec.com.game.sg4lz.youji.Launcher.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class I16Probe
{
	@Test
	public void war() throws Exception
	{
		GTP.MILLIS_PER_TICK = 0;
		GTMSence sm = SystemTest.newGame();
		sm.Role.Data[20]++;
		frames(2);
		int n = 110;
		int s = sm.Man[n].Info[3], x = sm.Man[n].Info[1], y = sm.Man[n].Info[2];
		System.out.println("P man110 " + s + " " + x + " " + y + " now " + sm.SenceNow);
		if (sm.SenceNow != s) sm.SwitchSence(0, s, x, y + 1); else sm.MoveMan(sm.Role, s, x, y + 1);
		frames(2);
		touch(0, 120, 227); frames(2); touch(1, 120, 227); frames(2);
		tap(809, 315);
		System.out.println("P S=" + GTCGame.GameState + " dlg " + sm.NpcDlgType);
		tapArea(18, 2);
		frames(2);
		System.out.println("P S=" + GTCGame.GameState + " type " + sm.WarType + " tech " + GTCGame.TechShow + " " + GTCGame.TechF[1] + " " + GTCGame.TechPX);
		tapArea(47, 1); tapArea(47, 1); frames(1);
		System.out.println("P tech " + GTCGame.TechShow + " " + GTCGame.TechF[1] + " " + GTCGame.TechPX + "," + GTCGame.TechPY);
		sm.Role.Data[34] = 1;
		tap(426, 85);
		System.out.println("P S=" + GTCGame.GameState + " tech " + GTCGame.TechShow + " " + GTCGame.TechF[1]);
		for (int i = 0; i < 3000 && GTCGame.GameState == 16; i += 10) frames(10);
		System.out.println("P S=" + GTCGame.GameState + " flg " + GTCGame.WarFlg + " now " + sm.SenceNow + " " + sm.Role.Info[1] + "," + sm.Role.Info[2] + " f1 " + com.badlogic.gdx.Gdx.files.external(GTP.gm.SaveName[1]).exists());
		tapArea(22, 6);
		System.out.println("P S=" + GTCGame.GameState + " now " + sm.SenceNow + " " + sm.Role.Info[1] + "," + sm.Role.Info[2] + " f1 " + com.badlogic.gdx.Gdx.files.external(GTP.gm.SaveName[1]).exists() + " zb " + GTCGame.SaveHead.fSpec[2]);
	}
}
