/*
 * Loads the native library megjb when the application process is created.
 */
package calvitec.com.game.sg4lz.youji;

import android.app.Application;

public class CmgameApplication extends Application{
	
	@Override
    public void onCreate(){
        System.loadLibrary("megjb");
    }
}
