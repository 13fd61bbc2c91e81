/*
 * Loads a menu animation and turns it into per-screen layouts. Create reads two textures and the
 * animation data, then builds five animation players. It steps player 0 through every animation,
 * copying collision rectangles into ShowArea and round rectangles into OptArea, shifted to screen
 * coordinates. PointScreen hit-tests a point against one layout's ShowArea and returns the
 * rectangle index, which callers use as a button id.
 */
package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GAnim;
import calvitec.sdk.GAnimObj;
import calvitec.sdk.GG;

class GTCUI {

	public static Texture ImgUI;	
	public static Texture ImgUI2;

	public GAnim animUi;
	public GAnimObj[] animUiLev;

	public GTSUiUnit[] uiInfo;

	/**
	 * 创建图形界面
	 * @param sFnSource 控制动画
	 * @param sImageUI 控制图片
	 * @param sImageUI2 控制图片
	 */
	public void Create(String sFnSource, String sImageUI, String sImageUI2) {

		ImgUI = GG.readImgFormFile(sImageUI);
		ImgUI2 = GG.readImgFormFile(sImageUI2);

		if (null == ImgUI) { 
			System.out.print("\n载入菜单动画图片出错");
		}
		else {
			animUi = new GAnim();
			animUi.LoadAnimImg(0, ImgUI);
			animUi.LoadAnimImg(1, ImgUI2);

			animUi.LoadAnimData(sFnSource);

			if (null == animUi.animationTable) {
				System.out.print("\n生成菜单动画源出错");
			} else {
				animUiLev = new GAnimObj[5];
				for (int k = 0; k < animUiLev.length; k++) {
					animUiLev[k] = new GAnimObj(animUi);
				}
				// There is one layout per animation. Each is read by starting that action on
				// player 0, so player 0 is left on the last action.
				uiInfo = new GTSUiUnit[animUiLev[0].getAnimationCount()];
				for (int k = 0; k < uiInfo.length; k++) {
					uiInfo[k] = new GTSUiUnit();

					animUiLev[0].StartAction(k);

					int r = animUiLev[0].getCollidesCount();
					if (r > 0) {
						uiInfo[k].ShowArea = new int[r][4];

						for (int j = 0; j < r; j++) {
							animUiLev[0].getCollisionRect(j);
							uiInfo[k].ShowArea[j][0] = animUiLev[0].rect[0];
							uiInfo[k].ShowArea[j][1] = animUiLev[0].rect[1];
							uiInfo[k].ShowArea[j][2] = animUiLev[0].rect[2];
							uiInfo[k].ShowArea[j][3] = animUiLev[0].rect[3];

							uiInfo[k].ShowArea[j][0] += GG.scWidth / 2; //本游戏图形界面按屏幕中心作为参考点
							uiInfo[k].ShowArea[j][1] += GG.scHeight / 2;
						}
					}

					r = animUiLev[0].RoundRectCnt;
					if (r > 0) {
						uiInfo[k].OptArea = new int[r][4];

						for (int j=0; j<r; j++) {
							uiInfo[k].OptArea[j] = animUiLev[0].getRoundRect (j);
							uiInfo[k].OptArea[j][0] += GG.scWidth / 2;
							uiInfo[k].OptArea[j][1] += GG.scHeight / 2;
						}
					}
				}
			}
		}
	}

		//根据点检索出选择的是那一项
	public int PointScreen(int uiIdx, int x, int y){
		
		if(uiInfo[uiIdx] != null)
		if(uiInfo[uiIdx].ShowArea != null)
		for(int i = 0; i < uiInfo[uiIdx].ShowArea.length; i++){
			 // A hit needs the point strictly inside a rectangle, and the first match wins and
			 // plays sound 36. The method returns -1 for a missing layout, no rectangles or no
			 // hit.
			 if( x > uiInfo[uiIdx].ShowArea[i][0] &&
				 x < uiInfo[uiIdx].ShowArea[i][0]+uiInfo[uiIdx].ShowArea[i][2] &&
				 y > uiInfo[uiIdx].ShowArea[i][1] &&
				 y < uiInfo[uiIdx].ShowArea[i][1]+uiInfo[uiIdx].ShowArea[i][3]){
				GTCGame.snd.PlaySnd(36); //点击音效
				return i;
			}
		}
		else return -1;
		else return -1;
		return -1;
	}

}
