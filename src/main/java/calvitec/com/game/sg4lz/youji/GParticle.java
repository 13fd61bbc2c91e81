/*
 * Runs a rain or snow effect over a fixed pool of particles. Open picks the type and sets how many
 * slots are in use and how far each update scans for slots to respawn. Update moves particles,
 * kills those outside Rang and refills dead slots at the top edge. Draw blits each live particle
 * from GG.ImgUtils, using a sprite rectangle chosen per particle.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

class GParticle{

	public static int[][] RainPos, SnowPos, SnowSpd;

	static{
		// Each SnowPos and RainPos row is a source rectangle {x, y, width, height}, and each
		// SnowSpd row is a {dx, dy} step.
		SnowPos = new int[3][];		SnowPos[0] = new int[4];		SnowPos[1] = new int[4];	SnowPos[2] = new int[4];
		SnowPos[0][0] = 1; SnowPos[0][2] = 5; SnowPos[0][3] = 5;
		SnowPos[1][0] = 7; SnowPos[1][2] = 8; SnowPos[1][3] = 8;
		SnowPos[2][1] = 9; SnowPos[2][2] = 11; SnowPos[2][3] = 11;

		SnowSpd = new int[6][];	SnowSpd[0] = new int[2];		SnowSpd[1] = new int[2];
		SnowSpd[2] = new int[2];		SnowSpd[3] = new int[2];		SnowSpd[4] = new int[2];	SnowSpd[5] = new int[2];	
		SnowSpd[0][1] = 3;		SnowSpd[1][0] = 1; SnowSpd[1][1] = 2;
		SnowSpd[2][0] = -1; SnowSpd[2][1] = 2;		SnowSpd[3][0] = 2; SnowSpd[3][1] = 1;
		SnowSpd[4][0] = 2; SnowSpd[4][1] = 1;		SnowSpd[5][1] = 4;

		RainPos = new int[3][];		RainPos[0] = new int[4];	RainPos[1] = new int[4];		RainPos[2] = new int[4];
		RainPos[0][1] = 21; RainPos[0][2] = 4; RainPos[0][3] = 32;
		RainPos[1][0] = 4; RainPos[1][1] = 21; RainPos[1][2] = 4; RainPos[1][3] = 32;
		RainPos[2][0] = 8; RainPos[2][1] = 21; RainPos[2][2] = 4; RainPos[2][3] = 32;
	}

	public int Type;	public int Count;	public int FZ;
	/**
	 * Each particle row holds: [0] live flag, [1] and [2] position, [3] and [4] step per update,
	 * [5] snow turn countdown, [6] sprite row index.
	 */
	public int[][] da;
	/**
	 * Bounds are stored as {x, y, width, height} and default to the whole screen.
	 */
	public int[] Rang = new int[4];

	GParticle(){
		Rang[0] = 0; Rang[1] = 0; Rang[2] = GG.scWidth; Rang[3] = GG.scHeight;

		Type = 0 ;	Count = 0;	FZ = 0; 
		da = new int [20*16+1][ 8];
	}

	public void Open(int typ){
		Type = typ;
		switch(typ){
			case 0:	break;
			case 1:	Count = 20*16;	FZ=20; break;
			case 2:	Count = 20*15;	FZ=2; break;
		}
	}

	public void Close(){
		Type = 0;
	}

	public void Draw(){
		for(int i = 0; i < Count; i++){
			if(da[i][0] != 0)
			switch(Type){			
				case 0:	break;
				case 1:	GG.DrawRegion(GG.ImgUtils, RainPos[da[i][6]][0], RainPos[da[i][6]][1], RainPos[da[i][6]][2], RainPos[da[i][6]][3], (da[i][1]), (da[i][2])); break;
				case 2:	GG.DrawRegion(GG.ImgUtils, SnowPos[da[i][6]][0], SnowPos[da[i][6]][1], SnowPos[da[i][6]][2], SnowPos[da[i][6]][3], (da[i][1]), (da[i][2])); break;
			}
		}
	}

	public void Update(){
		int N;

		for(int i = 0; i < Count; i++){
			if(da[i][0] != 0){	
				if(da[i][1] >= Rang[0] && da[i][1] <= (Rang[0]+Rang[2]) &&	da[i][2] >= Rang[1] && da[i][2] <= (Rang[1]+Rang[3])){
					da[i][1] += da[i][3]; da[i][2] += da[i][4];
					if(Type == 2){	//雪花定时换向
						da[i][5]--;
						if(da[i][5] == 0){	da[i][5] = 16;
							N = GG.GtsRandom(SnowSpd.length);
							da[i][3] = SnowSpd[N][0]; da[i][4] = SnowSpd[N][1];	}
					}
				}
				else da[i][0] = 0;
			}
		}

		if(Type != 0){
			N = 0; 
			// Every dead slot from 0 to FZ-1 is refilled. Past those, one more dead slot is
			// refilled and then the loop stops. With FZ=2 this means slots 0 and 1, then the first
			// dead slot from 2 on.
			int left = FZ; //扫描上限，每检查一格减一
			while(N < Count){
				if(da[N][0] <= 0){
					da[N][0] = 1;
					switch(Type){
						case 0:	break;
						case 1:	da[N][1] =GG.GtsRandom(Rang[0], Rang[0] + Rang[2]);	da[N][2] = 1;	da[N][3] = 0;	da[N][4] = 13+GG.GtsRandom(10);
							da[N][5] = 0;
							da[N][6] = GG.GtsRandom(3);	break;
						case 2:	{
							da[N][1] =GG.GtsRandom(Rang[0], Rang[0] + Rang[2]);	da[N][2] = 1;
							int s = GG.GtsRandom(SnowSpd.length);	da[N][3] = SnowSpd[s][0]; da[N][4] = SnowSpd[s][1];
							da[N][5] = 16; //换向倒计时
							da[N][6] = GG.GtsRandom(3);	break;
						}
					}
					if(left < 1) break;
				}
			N++; left--; }
		}
	}

}
