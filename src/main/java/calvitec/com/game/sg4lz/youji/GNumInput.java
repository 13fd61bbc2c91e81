/*
 * Edits a number between 0 and a maximum, drawn with UI layout 26. DoKey changes the value with
 * keys 0 and 1, and keys 2 and 3 move the selection among input, max and confirm. Key 4 applies
 * the current selection. Update auto-repeats held up and down keys.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

class GNumInput {
	public int Val,MaxVal;
	public int Sel;
	private String StrTitle;
	public int tick;
	
	public void Show(int maxNum, String title){
		this.StrTitle = title;
		this.MaxVal = (maxNum < 0 ? 0 : maxNum);
		this.Sel = 0; //选项 0是输入 1是最大值 2是确认
		this.Val = 0;
		tick=0;
	}
	
	public int DoKey(int kc){
		switch(kc){
			case 0:if(Sel == 0) if(Val < MaxVal)Val++; break;
			case 1:if(Sel == 0) if(Val > 0)Val--; break;
			case 2:if(Sel > 0)Sel--; break;
			case 3:if(Sel < 2)Sel++; break;
			case 4:{
				if(Sel == 1) Val = MaxVal;
				if(Sel == 2) return 1;
			}
		}
		return 0;
	}

	public void Draw(GTCUI i_gui){
		int untMain[][] = i_gui.uiInfo[26].ShowArea;
		//设置动画到指定索引
		i_gui.animUiLev[1].StartAction(26);
		i_gui.animUiLev[1].SetXY(GG.scWidth/2, GG.scHeight/2);
		i_gui.animUiLev[1].RunAction();
		
		i_gui.animUiLev[1].draw(GG.batch, 0, 0);
		
		GG.DrawStr(this.StrTitle, untMain[0][0], untMain[0][1] , 3);
		GG.DrawNumber(0, untMain[1][0], untMain[1][1], Val, 0);
	}
	
	public void Update(){
		if(Sel <= 0){
			if(GTCGame.KeyU==1){
				tick++;				
				// tick climbs on each held frame and resets on the fifth, so a held key steps the
				// value once every five frames.
				if(tick>4){
					tick=0;				
					if(Val < MaxVal) {
						Val++;	
					}
				}
			}
			else if(GTCGame.KeyD==1){
				tick++;				
				if(tick>4){
					tick=0;					
					if(Val > 0) {
						Val--;	
					}
				}
			}
		}
	}
}
