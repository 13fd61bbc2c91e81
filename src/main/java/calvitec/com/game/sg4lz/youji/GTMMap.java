/*
 * Loads one scene map from the internal file sence/<MapID>.sen. A 16-byte header gives the image
 * ID and grid size, then four width-by-height byte planes fill the five layers of MapData. MapNpc
 * and the pixel size are rebuilt from the grid size. A read error is printed and swallowed, and
 * MapData then keeps its earlier value.
 */
package calvitec.com.game.sg4lz.youji;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;

class GTMMap {
	public int SenceCount;
	public byte MapData[][][];// 地图数据
	public int ImgID;// 地图图片序号
	public int MapMaxUnitW;// 地图格子宽度
	public int MapMaxUnitH;// 地图格子高度
	public int MapWidth;// 地图像素宽度
	public int MapHeight;// 地图像素高度

	public int MapNpc[][];// 地图NPC

	GTMMap() {
		SenceCount = 0;
	}

	public void LoadMapData(int MapID) {
		byte[] bHeader = new byte[16];

		try {
			String mapFileName = "sence/" + MapID + ".sen";
			InputStream is = Gdx.files.internal(mapFileName).read();

			is.read(bHeader);// 读取16字节文件头：[1]图片ID、[3]格子宽度、[4]格子高度
			ImgID = bHeader[1] & 0xff;// 地图图片
			MapMaxUnitW = bHeader[3] & 0xff;// 地图宽度
			MapMaxUnitH = bHeader[4] & 0xff;// 地图高度

			// 本地图数据
			byte[][][] MatrixMap = new byte[5][MapMaxUnitH][MapMaxUnitW];
			// 后期数据
			MapNpc = new int[MapMaxUnitH][MapMaxUnitW];
			MapWidth = MapMaxUnitW * GTMSence.UnitWSize;
			MapHeight = MapMaxUnitH * GTMSence.UnitHSize;

			int a;
			byte bTemp[] = new byte[MapMaxUnitW];
			int temp;
			// 读取地形数据：低5位存第0层，高3位存第4层
			for (int r = 0; r < MapMaxUnitH; r++) {
				is.read(bTemp);
				for (int c = 0; c < MapMaxUnitW; c++) {
					// One byte splits into two layers: 0xE5 (229) gives 229 % 32 = 5 in layer 0
					// and 229 >> 5 = 7 in layer 4.
					temp = bTemp[c] & 0xff;
					MatrixMap[0][r][c] = (byte) (temp % 32);
					MatrixMap[4][r][c] = (byte) (temp >> 5);
				}
			}
			// 读取其它数据
			for (a = 1; a < 4; a++) {
				for (int r = 0; r < MapMaxUnitH; r++) {
					is.read(bTemp);
					for (int c = 0; c < MapMaxUnitW; c++) {
						MatrixMap[a][r][c] = bTemp[c];
					}
				}
			}
			is.close();
			// MapData is replaced only after every plane has been read.
			MapData = MatrixMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
