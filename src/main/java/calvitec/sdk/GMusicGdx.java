/*
 * Loads sound effects and background tracks through libGDX into two indexed pools, then plays them
 * by index under shared volume settings. Index 0 in either pool is never played by SwitchBmg or
 * PlaySnd. SndTick acts as a cooldown: a play sets it to 5, and each Update call lowers it by one.
 * PlaySnd(int) will not repeat the current sound until Update has run five times. Dispose releases
 * every loaded clip.
 */
package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class GMusicGdx 
{
	public float SndVol=0.7f,MusicVol=1.0f;
	public int BgmNow=-1,SndNow=0;
	private int SndTick=0,Fade=0;
	private float [] sndVols={0.9f,0.7f,0.5f,0.3f,0.2f,0.1f};
	
	
	private Sound [] soundPool;
	private Music [] musicPool;
	
	public GMusicGdx (String [] soundlst,String [] musiclst) 
	{
		// Both lists are required; if either is null, neither pool is built.
		if (soundlst==null || musiclst==null) return;
		soundPool=new Sound[soundlst.length];		
		for (int i=0;i<soundlst.length;i++)
		{ 
			soundPool[i]= Gdx.audio.newSound(Gdx.files.internal(soundlst[i]));
		}		
		
		musicPool=new Music[musiclst.length];		
		for (int i=0;i<musiclst.length;i++)
		{
			musicPool[i]=Gdx.audio.newMusic(Gdx.files.internal(musiclst[i]));
		}	
	}
	
	public void SwitchBmg(int j)
	{
		// Asking for the track already playing does nothing. Otherwise the previous track is
		// stopped and the new one loops at MusicVol. Nothing starts while MusicVol is below 0.1.
		if (j>=1 && j< musicPool.length)  
		{
			if (MusicVol<0.1f) return;
			if (BgmNow!=j) {
				if (BgmNow>=0 ) musicPool[BgmNow].stop();
				BgmNow=j;			
				musicPool[j].setLooping(true);
				musicPool[j].setVolume(MusicVol);				
				musicPool[j].play();			
			}
		}
		
	}

	public void PlayBmg()
	{
	   if (BgmNow>=0 ) 
	   {
		   musicPool[BgmNow].setVolume(MusicVol);
		   musicPool[BgmNow].play();
	   }
	}
	
	public void PauseBmg()
	{
	   if (BgmNow>=0 ) {musicPool[BgmNow].pause();}		
	}
	
	public void PlaySnd(int sn,int svol)
	{
		// svol picks a fixed level from sndVols, 0 being loudest. SndVol only gates playback and
		// does not scale it. This overload sets the cooldown but leaves SndNow unchanged.
		if (svol<0 || svol>5) return;
		if (soundPool!=null && sn>=1 && sn< soundPool.length && (!(SndVol<0.1f)) ) 
		{
			if (soundPool!=null ) { 
				soundPool[sn].play(sndVols[svol]);
				 SndTick=5;
	        }
			
		}
		
	}
	
	public void PlaySnd(int sn)
	{
		if (soundPool!=null && sn>=1 && sn< soundPool.length && (!(SndVol<0.1f)) ) 
		{
			if (soundPool!=null && (SndNow!=sn || SndTick<=0) ) {
				soundPool[sn].play(SndVol);
				SndNow=sn;
				SndTick=5;
			} 
			
		}
		
	}
	
	public void Update()
	{
		if (SndTick>0) SndTick--;
	}
	public void VolOn ()
	{
		// Turning sound on restores both volumes to 0.6, not to their earlier values.
		SndVol=0.6f;		
		MusicVol=0.6f;
	}
	
	public void VolOff ()
	{
		SndVol=0.0f;		
		MusicVol=0.0f;
	}
	
	public void AddMusicVol ()
	{
		// Steps of 0.1, clamped to the range 0 to 1, as in the three methods below.
		MusicVol+=0.1f;
		if (MusicVol>1f) MusicVol=1;
	}
	
	public void DecMusicVol ()
	{
		MusicVol-=0.1f;
		if (MusicVol<0f) MusicVol=0;
	}
	
	public void AddSoundVol ()
	{
		SndVol+=0.1f;
		if (SndVol>1f) SndVol=1;
	}
	
	public void DecSoundVol ()
	{
		SndVol-=0.1f;
		if (SndVol<0f) SndVol=0;
	}
	
	
	public void Dispose()
	{
	int x = soundPool.length;
	 for (int i=0;i<x;i++)
	 {
		 soundPool[i].dispose();
		 soundPool[i]=null;
	 }
	 x=musicPool.length;
	 for (int i=0;i<x;i++)
	 {
		 musicPool[i].dispose();
		 musicPool[i]=null;
	 }
	
	}

}
