/*
 * Wraps either a libGDX Sprite or a GAnimObj as one drawable actor with position, origin, scale,
 * rotation, alpha and colour. A Create method picks the type, and draw first steps the current
 * action, changing Rotate, Scale or Alpha from the static tables, then draws with those values.
 * SetAction picks the action and start index T; IsClick also sets T to 10, starting the zoom
 * pulse.
 */
package calvitec.sdk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GActor {
	public static final int TYPE_SPRITE = 0;
	public static final int TYPE_ANIM = 1;
	public static final int TYPE_BUTTON = 2;
	public static final int ACTION_NONE = 0;
	public static final int ACTION_ROLL = 1;
	public static final int ACTION_ZOOM = 2;
	public static final int ACTION_GETSTAR = 3;
	public static final int ACTION_ALPHA = 4;
	public static final int ACTION_EFFECT = 5;

	/**
	 * Scale per frame for ACTION_ZOOM, read from T down to 0: a pulse up to 1.10 and back to 1.0.
	 */
	public static float[] zoomVal = { 1.0f, 1.02f, 1.04f, 1.06f, 1.08f, 1.10f,
			1.08f, 1.06f, 1.04f, 1.02f, 1.0f };

	/**
	 * Pairs of {Alpha, Scale} for ACTION_GETSTAR; read from index 5 down, scale shrinks from 5.0
	 * to 1.0 while alpha rises from 0.5 to 1.0.
	 */
	public static float[][] getStarVal = { { 1.0f, 1.0f }, { 0.90f, 1.5f },
			{ 0.8f, 2.0f }, { 0.7f, 3.0f }, { 0.6f, 4.0f }, { 0.5f, 5.0f } };

	/**
	 * Alpha per frame for ACTION_ALPHA; read from index 25 down, alpha climbs from 0.1, holds 1.0
	 * for seven frames and falls back to 0.1.
	 */
	public static float[] alphaVal = { 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f,
			0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9f,
			0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 0.1f };
	
	/**
	 * Pairs of {Alpha, Scale} for ACTION_EFFECT; from index 25 down, scale falls from 3.0 to 1.0
	 * as alpha rises, then after the hold alpha fades to 0.1 at scale 1.
	 */
	public static float[][] effectVal = {
		{ 0.1f,1 }, { 0.3f,1 }, { 0.5f,1 }, { 0.7f,1 }, { 0.9f,1 },
		{ 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 },
		{ 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, 
		{ 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, { 1.0f,1 }, 		
		{ 1.0f,1 }, { 0.9f,1.4f }, { 0.8f,1.8f }, { 0.7f,2.2f }, { 0.6f,2.6f },
		{ 0.5f,3.0f }};
	



	public Sprite sprObj;
	public GAnimObj animActorObj = null;

	public int Type = TYPE_SPRITE;
	/**
	 * Y grows downward: draw places the sprite's bottom edge at GG.scHeight minus (Y - refy) minus
	 * the scaled height.
	 */
	public int X, Y;
	public int OX, OY;
	public float Scale = 1.0f;
	public float Rotate = 0.0f;
	public float Alpha = 1.0f;
	public int W,H;
	

	/**
	 * When either is above 0, draw resizes the sprite to exactly SizeW by SizeH, so a 0 in the
	 * other gives a zero extent.
	 */
	public int SizeW = 0, SizeH = 0;

	public int T;
	/**
	 * Action[0] holds an ACTION_ code; Action[1] is the degrees added per draw for ACTION_ROLL.
	 */
	public int[] Action = new int[4];
	public Color color = Color.WHITE;

	public boolean Loop;


	public GActor() {
	}

	public void CreateSpriteActor(String Img) {
		Img = GG.TrimFileName(Img);
		CreateSpriteActor(new Sprite(GG.readImgFormFile(Img)));
		
	}
	public void CreateSpriteActor(String Img, int cx, int cy, int cw, int ch) {
		Img = GG.TrimFileName(Img);
		CreateSpriteActor(new Sprite(GG.readImgFormFile(Img), cx, cy, cw, ch));
		
	}
	public void CreateSpriteActor(Texture Img, int cx, int cy, int cw, int ch) {
		CreateSpriteActor(new Sprite(Img, cx, cy, cw, ch));
	}	
		

	public void CreateSpriteActor(Sprite ss) {
		sprObj = ss;
		Type = TYPE_SPRITE;
		Action[0] = ACTION_NONE;
		W = (int) sprObj.getWidth();
		H = (int) sprObj.getHeight();
		// The origin defaults to the centre, e.g. a 64x32 sprite gets 32,16; W and H also bound
		// IsClick.
		OX = W / 2;
		OY = H / 2;
	}
	

	public void CreateAnimActor(String AnimFile, String AnimImg) {
		String tmpAnimFile = GG.TrimFileName(AnimFile);

		GAnim anim = new GAnim();
		anim.LoadAnimImg(0, GG.readImgFormFile(AnimImg) );	
		
		anim.LoadAnimData(tmpAnimFile);
		CreateAnimActor(new GAnimObj(anim));
	}
	public void CreateAnimActor(String AnimFile, String AnimImg1, String AnimImg2) {
		AnimImg1 = GG.TrimFileName(AnimImg1);
		AnimImg2 = GG.TrimFileName(AnimImg2);
		String tmpAnimFile = GG.TrimFileName(AnimFile);

		GAnim anim = new GAnim();
		anim.LoadAnimImg(0, GG.readImgFormFile(AnimImg1));
		anim.LoadAnimImg(1, GG.readImgFormFile(AnimImg2));
		anim.LoadAnimData(tmpAnimFile);
		CreateAnimActor(new GAnimObj(anim));
	}
  
	public void CreateAnimActor(GAnimObj aa) {
		animActorObj = aa;
		Type = TYPE_ANIM;
		Action[0] = ACTION_NONE;
	}

	public void SetXY(int x, int y) {
		X = x;
		Y = y;
	}

	public void SetOriginXY(int ox, int oy) {
		OX = ox;
		OY = oy;
	}

	public void SetSize(int w, int h) {
		SizeW = w;		
		SizeH = h;
	}

	public void SetScale(float s) {
		Scale = s;
	}

	public void SetRotate(float r) {
		Rotate = r;
	}

	public void SetAlpha(float a) {
		Alpha = a;
	}

	public void SetColor(Color c) {
		color = c;
	}

	public boolean IsRun() {
		// A sprite actor always counts as running.
		return (Type == TYPE_ANIM) ? animActorObj.RunFlag : true;
	}

	public void StopAnim() {
		animActorObj.Stop();
	}


	public void SetAction(int t,int v1, int v2, int v3) {
		Action[0] = t;
		Action[1] = v1;
		Action[2] = v2;
		Action[3] = v3;
		// T starts at the last index of each table.
		if(Action[0]==ACTION_GETSTAR) T=5; 
		if(Action[0]==ACTION_ALPHA) T=25; 
		if(Action[0]==ACTION_EFFECT) T=25; 
	}

	public boolean IsClick(int x, int y) {
		// Edges are excluded and the box is the unscaled W by H from X,Y; W and H are set only by
		// CreateSpriteActor, so an animation actor matches only if they are assigned directly.
		if (x > X && x < X + W && y > Y && y < Y + H) {
			T = 10;
			return true;
		}
		return false;
	}

	public void AnimStartAction(int Act, int x, int y, boolean loop) {
		Loop = loop;
		X = x;
		Y = y;
		animActorObj.SetXY(x, y);
		animActorObj.StartAction(Act);
	}

	public void AnimRun() {
		if (Type == TYPE_ANIM) {
			if (Loop)
				animActorObj.RunActionLoop();
			else
				animActorObj.RunAction();
		}
	}
	
	public static final int ACT_STD = 0;
	public static final int ACT_WALK = 1;
	public static final int ACT_BEHIT = 2;
	public static final int ACT_BEHITBIG = 3;
	public static final int ACT_DIE = 4;
	public static final int ACT_FIRE = 5;
	public static final int ACT_ICE = 6;
	public static final int ACT_LIGHT = 7;
	public static final int ACT_FAINT = 8;
	public static final int ACT_ATTACK = 9;

	public void draw(SpriteBatch sp) {
		draw(sp, 0,0);
	}

	public void draw(SpriteBatch sp, int refx, int refy) {
		// One step per draw call. Zoom decrements before reading, so T=10 first shows zoomVal[9];
		// the other tables read then decrement. Each stops at index 0 and keeps applying that
		// value.
		if (Action[0] > 0) {
			if (Action[0] == ACTION_ROLL) {
				Rotate += Action[1];
				// Only one 360 is subtracted, e.g. 350 plus a step of 15 gives 5.
				if (Rotate >= 360)
					Rotate -= 360;
			} else if (Action[0] == ACTION_ZOOM) {
				if (T > 0)
					T--;
				Scale = zoomVal[T];
			}
			else if (Action[0] == ACTION_GETSTAR) {
				Scale = getStarVal[T][1];
				Alpha = getStarVal[T][0];
				if (T > 0)
					T--;
			}
			else if (Action[0] == ACTION_ALPHA) {
				Alpha = alphaVal[T];
				if (T > 0)	T--;
			}
			else if (Action[0] == ACTION_EFFECT) {
				Alpha = effectVal[T][0];
				Scale = effectVal[T][1];
				if (T > 0)					
					T--;
			}
		}
		switch (Type) {

		case TYPE_SPRITE:
			 sprObj.setColor(this.color);
		     sprObj.setX(X-refx);
		     // Example: GG.scHeight 480, Y 100, refy 0, height 50, Scale 1 put the bottom edge at
		     // 330.
		     sprObj.setY(GG.scHeight-(Y-refy)-(int)(sprObj.getHeight() *  Scale));
		     sprObj.setOrigin(OX,  OY);
		     sprObj.setRotation(Rotate);
		     sprObj.setScale(Scale);	

		     
			if(SizeW>0 || SizeH>0 ){
				sprObj.setSize(SizeW, SizeH);							
			}
		     
		     if(Alpha==1.0f) sprObj.draw(sp);
		     else sprObj.draw(sp,Alpha);

			break;

		case TYPE_ANIM:
			// Stopped animations are skipped; X and Y are pushed each frame so moves made through
			// SetXY take effect.
			if (animActorObj.RunFlag) {
				animActorObj.SetXY(X, Y);
				animActorObj.draw(sp, refx, refy, Rotate, Scale, Alpha);
			}
			break;
		}
	}

}
