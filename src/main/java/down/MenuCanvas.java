/*
 * Draws a three-entry menu over a background image and moves a highlight with up and down,
 * wrapping at both ends. Fire acts on the highlighted entry through the MIDlet: it starts the
 * game, asks the platform to open a web page, or shuts the MIDlet down. Every key press ends in
 * repaint, so paint redraws the whole list from selectedIndex.
 */
package down;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuCanvas extends Canvas {
    
    private Image backgroundImage;
    /**
     * Index into menuItems, kept from 0 to 2 by keyPressed; that entry is painted in red.
     */
    private int selectedIndex = 0;
    private DownMIDlet midlet;  
    private String[] menuItems=new String[3];
    /**
     * Chosen once in the constructor from the screen width and used for every entry.
     */
    private final Font menuFont;
    private String currentLabel;
    private int labelX;
    private int labelY;
    private int baseY;
    private int itemSpacing;
    /**
     * Page opened by the second entry.
     */
    private static String homeUrl="http://games.example";
    

    public MenuCanvas(DownMIDlet midlet) {
    	setFullScreenMode(true);
        this.midlet = midlet;
        try{
            backgroundImage = Image.createImage("/menubg.png"); 
        }
        catch(IOException ioe) {
        }
        menuItems[0]="Start Game";
        menuItems[1]="More Games";
        menuItems[2]="Exit";
        
        // Screens under 240 px wide get the small font and tighter spacing. Narrow screens place
        // the entries at y 23, 41 and 59; wider ones place them at 40, 65 and 90.
        if(getWidth()<240){
        	menuFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        	labelX=7;
        	baseY=5;
        	itemSpacing=18;
        }
        else{
        	menuFont=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        	labelX=7;
        	baseY=15;
        	itemSpacing=25;
        }
       
    }

    
    final protected void paint(Graphics g) { 
        // Anchor 0 is treated as top-left, so the background is drawn from the corner without
        // scaling.
        g.drawImage(backgroundImage, 0, 0, 0);
        g.setColor(0xffffff);
        g.setFont(menuFont);
        
        for(int index=0; index < menuItems.length; index++) {
            if(index == selectedIndex) {
                g.setColor(0xff0000); // red
            }
            else  {
                g.setColor(0xffffff); // white
            }

            currentLabel = menuItems[index];
            
            // Entry n goes (n+1) spacings below baseY, so the first entry never touches the top
            // edge.
            labelY=(index+1)*itemSpacing+baseY;

            g.drawString(currentLabel, labelX, labelY, Graphics.LEFT | Graphics.TOP);
        }
    }

    
    protected final void keyPressed(int keyCode) {
        // getGameAction maps device key codes to UP, DOWN and FIRE, so both arrow keys and their
        // number-key equivalents move the highlight.
        int action = getGameAction(keyCode); 
        
        switch(action){
            case UP:
                // Going up from the first entry wraps to the last; going down from the last wraps
                // to the first.
                selectedIndex--;
                if(selectedIndex < 0) {
                    selectedIndex = menuItems.length - 1;
                }
                break;

            case DOWN:
                selectedIndex++;
                if(selectedIndex > menuItems.length-1) {
                    selectedIndex = 0;
                }
                break;

            case FIRE:
                //handle selected menu item
                switch (selectedIndex){
                    case 0:
                    	// StartTheGame creates the game screen and its loop thread only the first
                    	// time, then shows it.
                    	midlet.StartTheGame();
                    	break;
                	case 1:
                	    try {
                			// If the device cannot open the page, the exception is ignored and the
                			// menu stays up.
                			midlet.platformRequest(homeUrl);
                		} catch (ConnectionNotFoundException e) {
                			
                		}
                    	break;
                	case 2:
                		try {
							// destroyApp asks any running game screen to stop its loop before
							// notifyDestroyed tells the system the MIDlet has ended.
							midlet.destroyApp(true);
						} catch (MIDletStateChangeException e) {
						}
                		midlet.notifyDestroyed();
                		break;
            		case 3:
            			try {
							midlet.platformRequest("http://music.example");
						} catch (ConnectionNotFoundException e) {
						}
            			break;
                		case 4:
            			try {
							midlet.platformRequest("http://arcade.example");
						} catch (ConnectionNotFoundException e) {
						}
            			break;
                		case 5:
            			try {
							midlet.platformRequest("http://friends.example");
						} catch (ConnectionNotFoundException e) {
						}
            			break;
                		case 6:
            			try {
							midlet.platformRequest("http://portal.example");
						} catch (ConnectionNotFoundException e) {
						}
            			break;
                		case 7:
            			try {
							midlet.platformRequest("http://vote.example");
						} catch (ConnectionNotFoundException e) {
						}
            			break;
                		case 8:
                		try {
                			midlet.platformRequest(homeUrl);
                			} catch (ConnectionNotFoundException e) {
                			}
                		break;
            			case 9:
                		try {
							midlet.destroyApp(true);
						} catch (MIDletStateChangeException e) {
							e.printStackTrace();
						}
                		midlet.notifyDestroyed();
                		break;
                	default:
                }
                break;
                
            default:
               
        } // switch

        // Repaints after every key, including keys that changed nothing.
        repaint();
    }
}
