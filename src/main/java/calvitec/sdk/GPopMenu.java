/*
 * Draws a pop-up menu of equal-height sprite rows and maps pointer positions to item indices.
 * There are two layouts. The normal layout shows every item. The static-view layout shows a head
 * row, a window of UnitShowCnt middle rows and a tail row, and scrolls through the items by
 * StaPos. A menu is set up by calling CreateUnitSprite or CreateStaticViewMenu first, to fix Type
 * and the unit size, then CreateContext for the items. After that, Pop shows it, PointMenu reads
 * hits and draw renders each frame.
 */
package calvitec.sdk;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GPopMenu {

	public String [] strItem;
	public int Type=TYPE_NORMAL,Sel,W,  H, UnitW, UnitH,UnitShowCnt,StaPos=0;
	public int UnitCnt,X,Y,Show; //Show 0->Close, 1->Open
	public static final int TYPE_NORMAL=0;
	public static final int TYPE_STATICVIEW=1;
	
	public GActor sprObj,sprObjSel,sprHead,sprMiddle,sprTail;

	public void CreateUnitSprite (Sprite spr, Sprite sprSel) {
		
		
		if (spr==null) return;
		sprObj=new GActor();
		sprObj.CreateSpriteActor(spr);
		if (sprSel==null) sprObjSel=sprObj;
		else {
			sprObjSel=new GActor();
			sprObjSel.CreateSpriteActor(sprSel);
		}
		Type=TYPE_NORMAL;
		UnitW=sprObj.W;
		UnitH=sprObj.H;
		Show=0;
	}
	
	public void CreateStaticViewMenu (Sprite spr, Sprite sprSel,Sprite hd,Sprite md, Sprite td, int showcnt) {
		
		
		if (spr==null) return;
		sprObj=new GActor();
		sprObj.CreateSpriteActor(spr);
		if (sprSel==null) sprObjSel=sprObj;
		else {
			sprObjSel=new GActor();
			sprObjSel.CreateSpriteActor(sprSel);
		}
		sprHead=new GActor();
		sprHead.CreateSpriteActor(hd);
		sprMiddle=new GActor();
		sprMiddle.CreateSpriteActor(md);
		sprTail=new GActor();
		sprTail.CreateSpriteActor(td);
		
		Type=TYPE_STATICVIEW;
		UnitW=sprObj.W;
		UnitH=sprObj.H;
		W=sprMiddle.W;
		// Two extra rows hold the head and tail: for 4 shown rows of 30 pixels, H is 180.
		H=(showcnt+2)*UnitH;
		UnitShowCnt=showcnt;		
		Show=0;
	}
	
	public void CreateContext(String [] listStr, int unitcnt)
	{	
		if (listStr==null) return;
		strItem=listStr;
	    UnitCnt=unitcnt;
	    
	    // Only the normal layout sizes itself from the item count; the static view keeps the size
	    // set at creation.
	    if (Type==TYPE_NORMAL) {
	    H=UnitCnt*UnitH;
		W=UnitW;
	    }
	   	
	}
	
	public int PointMenu (int mx,int my)
	{
		if (Show!=1) return -999;
			if (Type==TYPE_NORMAL) {
			for (int i=0;i<UnitCnt;i++)
			{
			// Strict comparisons mean a pointer exactly on a row edge hits no row.
			if ( mx>X  && mx<X+W && my>Y+i*UnitH && my<Y+i*UnitH+UnitH  )  {
				Sel=i;return Sel;				
			}
			}
			} else if (Type==TYPE_STATICVIEW) {
			Sel=-1;
				for (int i=0;i<UnitShowCnt+2;i++)
				{
					if ( mx>X && mx<X+W && my>Y+i*UnitH && my<Y+i*UnitH+UnitH  )  {
						Sel=i;break;				
					}
				}
			// The head row scrolls up and the tail row scrolls down; both return -999, as does a
			// miss.
			if (Sel<0) 	{return -999;}
			else if (Sel==0) { if (StaPos>0) StaPos--; }
			else if (Sel==(UnitShowCnt+1)) {if ((StaPos+UnitShowCnt)<UnitCnt) StaPos++;	} 
			else {
				// Middle rows map through the scroll offset: with StaPos 3, the second middle row
				// (Sel 2) becomes item 4.
				Sel=Sel-1+StaPos;
				if (Sel>=UnitCnt) return -999;
				return Sel;
			}
			return -999;
			}
		return -999;
	}
	
	public void Pop ()
	{
			// Centers the menu: on an 800-pixel-wide screen a 200-pixel menu gets X 300.
			X=(GG.scWidth-W)/2;
			Y=(GG.scHeight-H)/2;
			Sel=-999;
			Show=1;
			StaPos=0;
	}
	
	public void Pop (int x,int y)
	{
			X=x;
			Y=y;
			Sel=-999;
			Show=1;
			StaPos=0;
	}
		
	public void Close ()
	{
			Show=0;
	}
	
	public void draw (SpriteBatch sb)
	{
	if (Show!=1) return ;
	
	if (Type==TYPE_NORMAL ) 
	{
	for (int i=0;i<UnitCnt;i++)
		{
		  int vy=Y+i*UnitH;
		  sprObj.SetXY(X, vy);
		  sprObjSel.SetXY(X, vy);
		  if (i==Sel) {sprObjSel.draw(sb,0,0);}
		  else sprObj.draw(sb,0,0);
		  
		  if (strItem[i]!=null) {
			 // Text is centered from its character count: UnitW 120 with 5 characters of width 8
			 // gives X+40.
			 int xx= X+ (UnitW - strItem[i].length()*GG.FontWidth) /2;
			 int yy= (UnitH-GG.FontHeight)/2;
			 GG.DrawStr(strItem[i], xx, vy+yy);
		  }
		  
		}		
	} else if (Type==TYPE_STATICVIEW) {		
		sprHead.SetXY(X, Y);
		sprHead.draw(sb,0,0);
		sprTail.SetXY(X, Y+UnitShowCnt*UnitH+UnitH);
		sprTail.draw(sb,0,0);
		for (int i=0;i<UnitShowCnt;i++)
		{
			int vy=Y+i*UnitH + UnitH;
			sprMiddle.SetXY(X, vy);
			sprMiddle.draw(sb,0,0);

			if ((StaPos+i)< UnitCnt) {
				sprObj.SetXY(X+6, vy );
				// The selected sprite is drawn one pixel further right and lower than the normal
				// one.
				sprObjSel.SetXY(X+7, vy+1 );

				if ( (StaPos+i)==Sel) {sprObjSel.draw(sb,0,0);}
				else sprObj.draw(sb,0,0);

				if (strItem[StaPos+i]!=null) {
					int xx=X+(UnitW-strItem[StaPos+i].length()*GG.FontWidth)/2;
					int yy=(UnitH-GG.FontHeight)/2;
					GG.DrawStr(strItem[StaPos+i], xx,vy+yy  );
				}
			}
		}			
	}		
	}
	
	public void draw(SpriteBatch sb,int x, int y)
	{
		// The new position is kept in X and Y, so later PointMenu calls test against it.
		X=x;Y=y;
		draw(sb);
	}
	
	
}
