/*
 * Keeps up to 19 floating battle effects in rows 1 to 19 of Data. Row 0 is never handed out, so
 * Add returns 0 to mean there is no free slot. Update advances each effect's tick in column 4 and
 * frees its row once the tick reaches the 10-tick duration. Draw lifts each effect 2 pixels per
 * tick, relative to the X, Y offset.
 */
package calvitec.com.game.sg4lz.youji;

import calvitec.sdk.GG;

class GTMWarEff {
	// (类别,X坐标,Y坐标,数值,计时,持续时间,显示方式)
	public int Data[][];

	GTMWarEff() {
		Data = new int[20][8];
	}

	public int Add(int Kind, int x, int y, int Value, int way) {
		int a;
		// A row is free when its kind in column 0 is 0 or below.
		for (a = 1; a < Data.length; a++) {
			if (Data[a][0] > 0) {
				continue;
			}
			Data[a][0] = Kind;
			Data[a][1] = x;
			Data[a][2] = y;
			Data[a][3] = Value;
			Data[a][4] = 0;
			Data[a][5] = 10;
			Data[a][6] = way;
			return a;
		}
		return 0;
	}

	public void ClearAll() {
		for (int a = 0; a < Data.length; a++) {
			Data[a][0] = 0;
		}
		return;
	}

	public void Draw(int X, int Y) {
		for (int a = 1; a < Data.length; a++) {
			if (Data[a][0] == 0) {
				continue;
			}
			// Numbers use styles 1 then 2 when way is 1, otherwise styles 3 then 4, switching from
			// tick 7; at tick 5, for example, the number sits 10 pixels above its start.
			if (Data[a][0] == 1) // 数字
			{
				if (Data[a][6] == 1) {
					if (Data[a][4] < 4) {
						GG.DrawNumber(1, Data[a][1] - X, Data[a][2] + Y
								- Data[a][4] * 2, Data[a][3], 0);
					} else if ((Data[a][4] >= 4) && (Data[a][4] < 7)) {
						GG.DrawNumber(1, Data[a][1] - X, Data[a][2] + Y
								- Data[a][4] * 2, Data[a][3], 0);
					} else {
						GG.DrawNumber(2, Data[a][1] - X, Data[a][2] + Y
								- Data[a][4] * 2, Data[a][3], 0);
					}
				} else {
					if (Data[a][4] < 4) {
						GG.DrawNumber(3, Data[a][1] - X, Data[a][2] + Y
								- Data[a][4] * 2, Data[a][3], 0);
					} else if ((Data[a][4] >= 4) && (Data[a][4] < 7)) {
						GG.DrawNumber(3, Data[a][1] - X, Data[a][2] + Y
								- Data[a][4] * 2, Data[a][3], 0);
					} else {
						GG.DrawNumber(4, Data[a][1] - X, Data[a][2] + Y
								- Data[a][4] * 2, Data[a][3], 0);
					}
				}
			}
			if (Data[a][0] == 2) // miss
			{
				GG.DrawRegion(GG.ImgUtils, 85, 61, 83, 49, Data[a][1] - X,
						Data[a][2] + Y - Data[a][4] * 2);
			}
			if (Data[a][0] == 4) // 回血
			{
				GG.DrawRegion(GG.ImgUtils, 0, 63, 81, 45, Data[a][1] - X,
						Data[a][2] + Y - Data[a][4] * 2);
			}
			if (Data[a][0] == 5) // 猛将
			{
				GG.DrawRegion(GG.ImgUtils, 368, 380, 71, 36, Data[a][1] - X,
						Data[a][2] + Y - Data[a][4] * 2);
			}

		}
		return;
	}

	public void Update() {
		for (int a = 1; a < Data.length; a++) {
			if (Data[a][0] == 0) {
				continue;
			}
			switch (Data[a][0]) {
			case 1: // 数字
			case 2: // miss
			case 3: // 烟雾
			case 4: // 回血
			case 5: // 猛将
				Data[a][4]++;
				if (Data[a][4] >= Data[a][5]) {
					Data[a][0] = 0;
				}
				break;
			}
		}
		return;
	}
}
