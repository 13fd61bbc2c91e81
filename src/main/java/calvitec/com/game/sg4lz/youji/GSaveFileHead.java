/*
 * Holds save-header arrays: ten game ints, a 5×8 long table and two 41-int arrays.
 */
package calvitec.com.game.sg4lz.youji;

class GSaveFileHead {
public int[] fGame = new int[10];
public long[][] fHead;
public int[] fAchm;
public int[] fSpec;
	GSaveFileHead(){
	fHead = new long[5][8];
	fAchm = new int[41];
	fSpec = new int[41];
	}
}
