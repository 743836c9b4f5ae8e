/*
 * Drives the MIDlet lifecycle around an ad manager. The first startApp call builds a start-time
 * configuration table and asks VservManager to show its start ad, while later startApp calls, such
 * as a resume after pause, only request garbage collection. destroyApp builds a separate end-time
 * table and asks for the end ad. constructorMainApp fetches the Display and shows a SplashCanvas
 * through setScreen, which needs that Display set first.
 */
package app;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class StartMidlet extends MIDlet
{
	private Display display;
	private SplashCanvas appController;
	static Hashtable configHashTable;
	/**
	 * Stays true once set, so only the first startApp call takes the ad path.
	 */
	static boolean isStartInstanceRunning;
	
	public void startMainApp(){
		try {					
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	public void pauseApp() {		 		
	}
	
	public void destroyApp(boolean unconditional)
	{
		try {
			
			  // Initiate VservManager for End of the Application
			  configHashTable=new Hashtable();
			  // The shared table is replaced here, so keys set at start are not carried over.
			  configHashTable.put("showAt", "both");	
			  configHashTable.put("appId_end", "YOUR_APP_ID");
			  configHashTable.put("categoryId", "33");	
			  configHashTable.put("viewMandatory_end", "true");
			  
			  // Called VservManager to show Ad when app terminates...
			  VservManager vservManager = new VservManager(this,configHashTable);
			  vservManager.showAtEnd();
			 
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Setting the current screen object
	public final void setScreen(Displayable nextDisplay)
	{	 
		this.display.setCurrent(nextDisplay);
	}

	public void constructorMainApp()
	{		 
		 this.display = Display.getDisplay(this);
		 appController =new SplashCanvas(this);		
		  
		 this.setScreen(appController);
	}

	protected void startApp()
	{
		if (isStartInstanceRunning)	{
			this.startMainApp();
		} else {
			isStartInstanceRunning = true;
			  // Initiate VservManager for Start of the Application
			  configHashTable=new Hashtable();
			  configHashTable.put("showAt", "both");
			  configHashTable.put("appId_start", "YOUR_APP_ID");
			  configHashTable.put("categoryId", "33");			  
			  configHashTable.put("viewMandatory_start", "true");
			  
			  // Called VservManager to show Ad when app starts...
			  VservManager vservManager = new VservManager(this,configHashTable);
			  vservManager.showAtStart();
		   
		}
		 	
	}
}
