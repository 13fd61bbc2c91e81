/*
 * Unlocks achievements from a table loaded from /db/Achm.dat, one at a time. Each ChkXxx wrapper
 * passes its type code and a current count to Check. Check finds the first unreached row of that
 * type whose threshold the count meets, marks it reached, pays its reward once and starts the
 * notice state.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GD;

class GAchievement{ 
	
	// Data[i]: 1达成情况 2成就类型 3达成条件 6是否奖励过
	public int[][] Data = GD.CreateList("/db/Achm.dat");
	public int NewAchID = 0; //成就解锁新提示
	public int AchTime;

	public int Check(int ftyp, int num){
		int m =0;
		if(NewAchID != 0 || AchTime>0)return 0; //一次只提示一个成就

		for(int i = 1; i < Data.length; i++){		
			if(Data[i][2] == ftyp && Data[i][1]<=0){
					m = Data[i][3];
					// Type 1 thresholds are stored in thousands, so a stored 5 needs a num of
					// 5000.
					if(ftyp == 1)m *= 1000;
					if(num >= m){	//达成条件
						NewAchID = i;	Data[i][1] = 1;
							// Data[i][6] limits the 100-point bonus to one payment per row, even
							// if the row is reached again.
							if(Data[i][6]==0){
								GTCGame.SaveHead.fGame[8] += 100;
							}							
							Data[i][6] = 1; //标记已奖励
						AchTime = 40;
						return i;
					} } }
		return 0;
	}
	
	public int ChkMoney(int NN){ return Check(1, NN); }	
	public int ChkKillDR(int NN){ return Check(2, NN); }	
	public int ChkKillHero(int NN){ return Check(3, NN); }	
	public int ChkWar(int NN){ return Check(4, NN); }	
	public int ChkMission(int NN){ return Check(5, NN); }	
	public int ChkBox(int NN){ return Check(6, NN); }
	public int ChkGongXian(int NN){ return Check(7, NN); }	
	public int ChkRepute(int NN){ return Check(8, NN); }
	public int ChkMagic(int NN){ return Check(9, NN); }
	public int ChkCaiyao(int NN){ return Check(10, NN); }
	public int ChkCaikuan(int NN){ return Check(11, NN); }
	public int ChkMakeWeap(int NN){ return Check(12, NN); }
	public int ChkMakeMedic(int NN){ return Check(13, NN); }
	public int ChkKillGoodMan(int NN){ return Check(14, NN); }
	
}
