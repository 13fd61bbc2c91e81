/*
 * Provides an on-screen Chinese character picker backed by a character list, loaded once from
 * /sys/wd.pp into static storage. Each page shows ten columns by six rows in 56-pixel cells. Show
 * resets the edit state, Dokey maps taps on UI layout 0 to appending a character, clearing the
 * text or changing page, and Draw renders the current page, the text and the page counter. Pos,
 * Page and MaxLen are static, so all instances share them.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

class GHanziInput{

	public static String[] Wds = null;
	public static int WdsCnt;
	public static int Pos = 0;
	public static int Page = 0;
	public static int PageCnt;
	public static int MaxLen = 0;
	public String strRe;

	GHanziInput(){
		MaxLen = 0;
		Pos = 0;
		Page = 0;
		strRe = "主角";
		if(Wds == null){
			String strRdm = GG.LoadStrFromFile("/sys/wd.pp");
			WdsCnt = strRdm.length();
			Wds = new String[WdsCnt];

			for(int i = 0; i < WdsCnt; i++){
				Wds[i] = String.valueOf(strRdm.charAt(i));		}
			// This is ceiling division: 125 characters give 2 full pages plus 5 left over, so
			// PageCnt is 3.
			PageCnt = (WdsCnt/60);
			if(WdsCnt % 60 > 0)PageCnt += 1;
		}
	}
	
	public void Show(int maxLen, String strTmp){
	MaxLen = maxLen;
		Pos = 0;
		Page = 0;
		this.strRe="";
		if(strTmp != null){
			this.strRe = strTmp;
			Pos = this.strRe.length();
		}
	}

	public int Dokey(GTCUI i_gui, int x, int y){
		
		int r = i_gui.PointScreen(0, x, y);
		int untMain[][] = i_gui.uiInfo[0].ShowArea;
		if(r == 1){					
			// The cell index comes from the tap offset. A tap 120 px right and 60 px down gives
			// column 2, row 1, index 12, and each earlier page adds 60.
			int p = ((x - untMain[1][0])/56)+(((y - untMain[1][1])/56)*10);	p += Page * 60;
			if(p >= 0 && p < WdsCnt){
				if((Pos + 1) <= MaxLen){
					this.strRe+= Wds[p]; 	Pos++; } }
		}
		else if(r == 3){
			this.strRe="";
			Pos = 0;
		}
		else if(r == 4){
			if(Page > 0)Page--;
		}
		else if(r == 6){
			if(Page + 1 < PageCnt)
				Page++;
		}
		return r;
	}

	public void Draw(GTCUI i_gui){
		int untMain[][] = i_gui.uiInfo[0].ShowArea;
		//设置动画到指定索引
		i_gui.animUiLev[1].StartAction(0);
		i_gui.animUiLev[1].SetXY(GG.scWidth/2, GG.scHeight/2);
		i_gui.animUiLev[1].draw(GG.batch, 0, 0);

		int i = 0;		int p;
		while(i < 60){
			p = (Page*60) + i;
			if(p >= WdsCnt)break;
			GG.DrawStr(Wds[p], 18+untMain[1][0]+((i%10)*56), 18+untMain[1][1]+((i/10)*56));
		i++;		}
		
		GG.DrawStr(strRe, untMain[2][0], untMain[2][1], 3);	
		GG.DrawTwoNumber(untMain[5][0], untMain[5][1], Page+1 , PageCnt);	
	}

	public String RandomName(){
		if(Wds == null){		return "Name";  }
		return Wds[GG.GtsRandom(42, 241)]+ Wds[GG.GtsRandom(242, 340)]+ Wds[GG.GtsRandom(242, 340)];
	}
}
