/*
 * Scales each libgdx touch by zmX/zmY into game coordinates, records it in GTCGame's pointer
 * fields and passes it to GTP.gm's press, drag and release handlers.
 */
package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.InputAdapter;

import calvitec.sdk.GG;

/*==========================================================
| 触屏输入: 把屏幕坐标换算成游戏坐标后交给 GTP.gm
|===========================================================
*/
public class MyInputProcessor extends InputAdapter {

	// 游戏未初始化完成时不处理
	private boolean NotReady() {
		return GTP.gm == null || GTCGame.MMInitOver != 2;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Returning false leaves the event unhandled until the game is ready.
		if (NotReady()) return false;
		int x = (int) (screenX * GG.zmX), y = (int) (screenY * GG.zmY);
		// StaX/StaY keep where the touch began; drag and release only update PX/PY.
		GTCGame.StaX = GTCGame.PX = x;
		GTCGame.StaY = GTCGame.PY = y;
		// While TechShow is nonzero, presses go to DoPointTech instead of DoPoint.
		if (GTCGame.TechShow != 0)
			GTP.gm.DoPointTech(x, y);
		else
			GTP.gm.DoPoint(x, y);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (NotReady()) return false;
		int x = (int) (screenX * GG.zmX), y = (int) (screenY * GG.zmY);
		GTCGame.PX = x;
		GTCGame.PY = y;
		GTP.gm.DoPointMove(x, y);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (NotReady()) return false;
		int x = (int) (screenX * GG.zmX), y = (int) (screenY * GG.zmY);
		GTCGame.PX = x;
		GTCGame.PY = y;
		GTP.gm.FreePoint(x, y);
		return true;
	}
}
