/*
 * Plays a dice guessing game. Init arms a round and Input records a bet on big (1) or small (2).
 * Update rolls a fresh face each frame and settles the round after enough frames. Draw shows the
 * current face.
 */
package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.graphics.Texture;

import calvitec.sdk.GG;

class GTGBetBigSmall {
	private Texture ImgSZ;
	private int State = 0; //0#未开始 1#等待下注 2#已下注 3#结束
	public int Bet; /* 判断对象*/
	public int Result;
	public int TimeCnt;
	public boolean WinFlag = false;

	public void Init(Texture img_re){
		if( img_re != null){
			this.ImgSZ = img_re;
			State = 1;
			TimeCnt = 0;
			Bet = 0;
			Result = 5;
			WinFlag = false;
		}
	}

	public void Input(int b){
		switch(b){
			case 1: {
				if(State == 1){
					State = 2;
					TimeCnt = 1;
					Bet = 1; //押大
					break;
				}
			}
			case 2: {
				if(State == 1){
					State = 2;
					TimeCnt = 1;
					Bet = 2; //押小
					break;
				}
			}
		}
	}

	public int Update(){ //返回 0#未出结果 其他#点数
		int r = 0;

		if(State != 2 || TimeCnt == 0)return r;

		TimeCnt++;

		Result = GG.GtsRandom(6);

		// After 85 frames the last face decides the round, and faces below 3 count as small. A win
		// sets GTCGame.WarFlg to 2 and a loss sets it to 3; the method then returns the face plus
		// one.
		if(TimeCnt > 85){
			State = 3;
			if(Bet == 1)
				if(Result < 3) WinFlag = false; else WinFlag = true;
			if(Bet == 2)
				if(Result < 3) WinFlag = true; else WinFlag = false;

			if(WinFlag)GG.TipString("你赢了！！！");
			if(WinFlag) GTCGame.WarFlg = 2; else GTCGame.WarFlg = 3;
			r = Result +1;
		}

		return r;
	}

	public void Draw(){
		   GG.CleanScreen(0);
		// Result picks a 65-pixel-wide face from the dice image strip.
		GG.DrawRegion(ImgSZ, Result * 65, 0, 65, 65, (GG.scWidth - 65)/2, 120 );
		if(State == 1){
			GG.drawCutString("选择 [押大] 或者 [押小] 就开始丢骰子", 20, 10, GG.scWidth - 40, 100, 0, 4);
			GG.DrawStr("押大", 2, GG.scHeight - GG.FontHeight, 1,1.0F);
			GG.DrawStr("押小", GG.scWidth - GG.FontWidth *2 -2, GG.scHeight - GG.FontHeight, 1,1.0F);
		}		
	}
}
