/*
 * Loads a binary animation file into tables of actions, frames, frame pieces and clip shapes, and
 * cuts Sprites out of textures already held in Img. LoadAnimImg fills Img slots and must run
 * before LoadAnimData, which builds a Sprite on Img[i] for each clip of image i as it reads.
 * LinkToAnimData lets one GAnim reuse another's tables, and FreeAnimImg disposes the textures.
 */
package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.DataInput;


public class GAnim {
	public static final int MAX_IMAGE = 8;
	public static final int MAX_CLIPS = 128;

	public static final int GTRANS_NONE = 0;
	public static final int GTRANS_MIRROR_ROT180 = 1;
	public static final int GTRANS_MIRROR = 2;
	public static final int GTRANS_ROT180 = 3;
	public static final int GTRANS_MIRROR_ROT270 = 4;
	public static final int GTRANS_ROT90 = 5;
	public static final int GTRANS_ROT270 = 6;
	public static final int GTRANS_MIRROR_ROT90 = 7;

	public short animationTable[];
	public short frameTable[];
	public int rectangleClipPool[];
	public short positionerRectangleClipPool[];
	public short framePoolTable[];
	public int roundedRectangleClipPool[];
	public int lineClipPool[];
	public int ellipseClipPool[];
	public short imageClipPool[];
	public short imageIndex[];
	public short frameTableIndex[];
	
	
	public Texture Img[]= new Texture[MAX_IMAGE];
	public Sprite Sprites[];
	public boolean splitImageClips = false;
	
	public void FreeAnimImg() {		
		if (Img != null) {
			for (int i = 0; i < Img.length; i++) {
				if (Img[i] != null)
					Img[i].dispose();
			}
			// Img becomes null, so a second call finds nothing to dispose.
			Img=null;
		}		

	}

	public void LinkToAnimData(GAnim TGT) {
		// Array references are copied, not contents, so both objects share the same tables; Img,
		// Sprites and splitImageClips stay this object's own.
		animationTable = TGT.animationTable;
		frameTable = TGT.frameTable;
		framePoolTable = TGT.framePoolTable;
		imageClipPool = TGT.imageClipPool;
		ellipseClipPool = TGT.ellipseClipPool;
		lineClipPool = TGT.lineClipPool;
		rectangleClipPool = TGT.rectangleClipPool;
		roundedRectangleClipPool = TGT.roundedRectangleClipPool;
		positionerRectangleClipPool = TGT.positionerRectangleClipPool;
		frameTableIndex = TGT.frameTableIndex;
		imageIndex = TGT.imageIndex;
	}

	
	public void LoadAnimData(String AnimData_File) {
		
		AnimData_File = GG.TrimFileName(AnimData_File);
		try {
			int spritesindex = 0;
			DataInput din = new DataInput(Gdx.files.internal(AnimData_File).read());
			// The leading short and UTF string are read and discarded.
			din.readShort();
			din.readUTF();
			
			// Read unsigned, so 0 to 255 actions, two shorts each: 3 actions fill 6 entries.
			int act = din.readByte()&0xff;
			animationTable = new short[act << 1];	
			for (int i = 0; i < act; i++) {
				animationTable[2 * i] = din.readShort();
				animationTable[2 * i + 1] = din.readShort();
			}
		
			short fme = din.readShort();
			// Four entries per frame; the second is a single signed byte widened to short.
			frameTable = new short[fme << 2];
			for (int i = 0; i < fme; i++) {
				frameTable[4 * i] = din.readShort();
				frameTable[4 * i + 1] =  din.readByte();
				frameTable[4 * i + 2] = din.readShort();
				frameTable[4 * i + 3] = din.readShort();
			}	
		
			short data = din.readShort();
			// data counts shorts, four per pool entry, so 40 gives 10 entries.
			int poolEntries = data >> 2;
			framePoolTable = new short[data];
			
			short ucnt = din.readShort();
			short framePoolTableIndex = 0;
			frameTableIndex = new short[ucnt << 1];
			for (int i = 0; i < ucnt; i++) {
				// Each group gets a pair: the index of its first pool short and of its last,
				// inclusive. Two entries starting at 0 give 0 and 7; an empty group gets a last
				// index one below its first.
				frameTableIndex[i * 2] = framePoolTableIndex;
				short  entryCnt = din.readShort();			
				for (int j = 0; j < entryCnt; j++) {
					framePoolTable[framePoolTableIndex++] = din.readShort();
					framePoolTable[framePoolTableIndex++] = din.readShort();
					framePoolTable[framePoolTableIndex++] = din.readShort();
					// The fourth value is a flags byte: bits 3 to 7 give the image number, and
					// bits 0 to 2 are or-ed into trans below only when bit 0 is clear.
					framePoolTable[framePoolTableIndex++] = din.readByte();
				}				
				frameTableIndex[i * 2 + 1] = (short)(framePoolTableIndex - 1);
			}
	
			short clipTotal = din.readShort();
			// One imageIndex per image, and each image i is taken from Img[i], so the count must
			// not pass MAX_IMAGE (8).
			short imgCnt = din.readByte();
			// Four shorts per clip, x, y, width and height within its image, matching the Sprite
			// constructor's source rectangle.
			imageClipPool = new short[clipTotal << 2];
			short iip = 0;
			imageIndex = new short[imgCnt];
			
			// Room for 128 sprites; spritesindex numbers them in file order across all images,
			// counting only clips whose image is loaded.
			Sprites= new Sprite[MAX_CLIPS];
			
			// index of the first clip of each image
			short cip = 0;
			for (int i = 0; i < imgCnt; i++) {			
				imageIndex[i] = cip;
				short clipCnt = din.readShort();
				for (int j = 0; j < clipCnt; j++) {
					short tmpx = imageClipPool[iip++] = din.readShort();
					short tmpy = imageClipPool[iip++] = din.readShort();
					short tmpw = imageClipPool[iip++] = din.readShort();
					short tmph = imageClipPool[iip++] = din.readShort();
					// With no texture in this slot the clip is still stored in imageClipPool but
					// gets no Sprite, and a message naming the file and image number is printed.
					if(Img[i]==null) {
						System.out.print("\n XXX 一个动画载入数据前还没载入图片,动画文件：");
						System.out.print(AnimData_File);
						System.out.print("， 图序：");
						System.out.print(i);			
						
					} 
					else{
					Sprites[spritesindex]=new Sprite(Img[i],tmpx, tmpy, tmpw, tmph);	
					spritesindex++;
					}
					// transform flags of the frames using this clip (collected, not used)
					if (splitImageClips) {
						byte trans = 0;
						for (int k = 0; k < poolEntries; k++) {
							int p = k << 2;
							short clip = framePoolTable[p];
							short flags = framePoolTable[p + 3];
							byte imgNo = (byte) ((flags & 0xf8) >> 3);
							// A frame piece matches when its clip number minus its image's first
							// clip index equals j and its image number is i.
							if (clip - imageIndex[imgNo] == j && (flags & 1) == 0 && imgNo == i) {
								trans = (byte) ((flags & 7) | trans);
							}
						}
					}
				}
				cip += clipCnt;
				// transform flags of the frames using this image (collected, not used)
				if (!splitImageClips) {
					byte trans = 0;
					for (int k = 0; k < poolEntries; k++) {
						short flags = framePoolTable[(k << 2) + 3];
						if ((flags & 1) == 0 && ((flags & 0xf8) >> 3) == i) {
							trans = (byte) ((flags & 7) | trans);
						}
					}
				}
			}
			
			short e = din.readShort();
			// Each ellipse is four shorts then an int; lines and rectangles below are two shorts
			// and an int, rounded rectangles four shorts and an int, positioners two shorts.
			ellipseClipPool = new int[e * 5];
			for (int i = 0 ; i < e; i++ ){
				ellipseClipPool[5 * i] = din.readShort();
				ellipseClipPool[5 * i + 1] = din.readShort();
				ellipseClipPool[5 * i + 2] = din.readShort();
				ellipseClipPool[5 * i + 3] = din.readShort();
				ellipseClipPool[5 * i + 4] = din.readInt();
			}
			short l =  din.readShort();
			lineClipPool = new int[l * 3];
			for (int i = 0; i < l; i++){
				lineClipPool[3 * i] = din.readShort();
				lineClipPool[3 * i + 1] = din.readShort();
				lineClipPool[3 * i + 2] = din.readInt();
			}
			short re = din.readShort();
			rectangleClipPool = new int[re * 3];
			for (int i = 0; i < re; i++){
				rectangleClipPool[3 * i] = din.readShort();
				rectangleClipPool[3 * i + 1] = din.readShort();
				rectangleClipPool[3 * i + 2] = din.readInt();
			}
			short prc = din.readShort();
			roundedRectangleClipPool = new int[prc * 5];
			for (int i = 0; i < prc; i++){
				roundedRectangleClipPool[5 * i] = din.readShort();
				roundedRectangleClipPool[5 * i + 1] = din.readShort();
				roundedRectangleClipPool[5 * i + 2] = din.readShort();
				roundedRectangleClipPool[5 * i + 3] = din.readShort();
				roundedRectangleClipPool[5 * i + 4] = din.readInt();
			}
			short m = din.readShort();
			positionerRectangleClipPool = new short[m << 1];
			for (int i = 0; i < m; i++){
				positionerRectangleClipPool[i * 2] = din.readShort();
				positionerRectangleClipPool[i * 2 + 1] = din.readShort();
			}

			
			if (din != null)
				din.close();
			
		} 
		catch (Exception e) {
			// Any failure, such as a missing file or a short read, prints the stack trace and
			// returns normally, keeping the tables assigned so far.
			e.printStackTrace();
		}	

	}

	public void LoadAnimImg(int Idx, Texture img) {		
		// Indexes outside 0 to MAX_IMAGE-1 are ignored without notice.
		if(Idx>=0 && Idx <MAX_IMAGE){
			Img[Idx]=img;
		}
		
	}	
	

}
