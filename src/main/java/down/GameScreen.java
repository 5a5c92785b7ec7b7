/*
 * Runs the game on a full-screen GameCanvas, advanced one frame per call to runFrame. Each frame
 * reads the key states, lets the state field choose between the title menu (0) and play (1), moves
 * the steps upward and places the player on, beside or below a step, then paints into the back
 * buffer and flushes it. The layer manager, player, steps, lives and landing trackers are built by
 * initLevel when Start is fired, and the play branches rely on that call having come first. pause,
 * showNotify and requestExit only set flags that runFrame checks at the top of each frame.
 */
package down;

import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

public final class GameScreen extends GameCanvas{
	private Image background;
	private Graphics graphics;
	private int screenWidth;
	private int screenHeight;
	/**
	 * The constructor sets paused to false; pause sets it to true until the screen is shown again.
	 */
	private boolean paused = true;
	private boolean exitRequested = false;
	/**
	 * Mode read by both switches in runFrame: 0 is the menu and 1 is play, and gameOver sends it
	 * back to 0.
	 */
	private int state = 0;
	
	//menu elements
	private Image logoImage;
	private Image cursorImage;
	private int cursorX;
	/**
	 * Holds the y of the menu entry under the cursor and is compared by value with startY and
	 * moreGamesY. Those two are set only while the menu is painted, so before the first menu paint
	 * all three are 0.
	 */
	private int selectedY; 
	private int startY;
	private int moreGamesX;
	private int moreGamesY;
	
	//game elements
	private LayerManager layerManager;
	private PlayerSprite player;
	private StepSprite[] steps;
	private Image brickImage;
	private Image toothImage;
	private Image lifeImage;
		
	/**
	 * Screen width minus the two 15-px brick walls, so play x runs from 15 to 15+playAreaWidth; a
	 * 240-px screen gives 210, and the right wall is drawn at x 225.
	 */
	private int playAreaWidth; 
	
	//trackers for the step util
	private boolean onStep;
	private int currentStepIndex;
	/**
	 * Frames counted on the current step since landing; landing is rechecked only once this
	 * reaches that step's getBoost().
	 */
	private int jumpTicks;
	/**
	 * Runs from 0 to 100 and is drawn as a bar 50*lives/100 px wide.
	 */
	private int lives;
	private boolean gameOver;
	
	
	public GameScreen(){
		super(false);
		setFullScreenMode(true);		
		screenHeight = getHeight();
		screenWidth = getWidth();
		playAreaWidth = screenWidth - 30; //removing the boundaries
		graphics =getGraphics();		
		
		this.loadImages();
		
		paused = false;
		
	}
	
	/**
	 * Loads all the images required display
	 * @return true if all images were loaded
	 */
	private boolean loadImages(){
		// The first failing load skips every load after it, so those images stay null; background
		// goes through ImageLoader, which gives null instead of throwing.
		try{
			this.background = ImageLoader.loadImage("/background.png");
			this.brickImage = Image.createImage("/brick.png");
			this.toothImage = Image.createImage("/tooth.png");
			this.lifeImage = Image.createImage("/life.png");
			this.logoImage = Image.createImage("/logo.png");
			this.cursorImage = Image.createImage("/cursor.png");
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Initializes the level
	 * @return true if every thing is well
	 */
	private boolean initLevel(){
		
		try{
			// Resets the trackers so each new level starts with the player standing on step 0 with
			// full lives.
			this.onStep=true;
			this.currentStepIndex = 0;
			this.jumpTicks = 0;
			this.gameOver = false;
			this.lives = 100;
			
			this.layerManager = new LayerManager();
			
			this.player = new PlayerSprite();
			this.layerManager.append(this.player);
			this.steps=new StepSprite[6];
			
			//steps start below the player and are spaced downwards
			int y = 4+this.player.getHeight();							
			
			for(int count=0;count<steps.length;count++){
				// randomInt(6) gives types 0..5. The first step is forced to type 0, which has no
				// boost, so the player starts on a plain step.
				int type = randomInt(6);
				if(count==0)
					type = 0;			    
				steps[count] = new StepSprite(type);
				// Keeps the 30-px step inside the walls: with playAreaWidth 210, randomInt(180)
				// gives x from 15 to 194, so the right edge reaches at most 224.
				int x = 15+randomInt(this.playAreaWidth-30);
				
				// Each step sits 20 to 39 px below the one before; starting from 4+24, the first
				// step lands at y 48 to 67.
				y += 20+randomInt(20);
				
				steps[count].setPosition(x,y);
				layerManager.append(steps[count]);
			}
			
			// Puts the player's bottom edge on step 0's top, 15 px in from the step's left edge.
			this.player.setPosition(steps[0].getX()+15,steps[0].getY()-this.player.getHeight());
			layerManager.setViewWindow(0,0, screenWidth, screenHeight);			
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public final void pause(){
		this.paused=true;
	}
	
	/**
	 * The system calls this when the screen is shown again: a paused game goes on.
	 */
	protected void showNotify(){
		this.paused=false;
	}
	
	/**
	 * System would call this to force the game to exit.
	 */
	public final void requestExit(){
		this.exitRequested=true;
	}
	
	/**
	 * Handles input, updates and renders one frame, then
	 * delays if this frame was super quick (uses Thread.sleep)
	 * @return whether an exit was requested
	 */
	public final boolean runFrame(){
		
		// While paused or exiting, the frame only sleeps for 500 ms, so the calling loop idles
		// without updating or painting.
		if(this.paused || exitRequested){
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return this.exitRequested;
		}
					
		long lastFrameTimeStamp = System.currentTimeMillis();
		
					
		// getKeyStates returns latched bits, so a press that is shorter than one frame still shows
		// up here.
		int keyState = getKeyStates();
		
		switch(state){
			case 0:
				if((keyState & UP_PRESSED) != 0){
					this.selectedY=this.startY;
				}
				if((keyState & DOWN_PRESSED) != 0){
					this.selectedY=this.moreGamesY;
				}
				
				if((keyState & FIRE_PRESSED) != 0){
					// Fire on Start switches to play and builds the level; initLevel's boolean is
					// printed to the console.
					if(this.selectedY == this.startY && state!=1){
						state=1;
						//start game
						System.out.println(this.initLevel());
					}
					if(this.selectedY == this.moreGamesY){
						try {
							// Asks the device to open a web page; ConnectionNotFoundException is
							// ignored, so the menu stays as it is.
							DownMIDlet.getInstance().platformRequest("http://games.example");
						} catch (ConnectionNotFoundException e) {
						}
					}
				}
				break;
			case 1:				
				// Moves 4 px and clamps at the left wall, so from x 17 the player snaps to 15
				// instead of 13.
				if((keyState & LEFT_PRESSED) != 0){					
					this.player.faceLeft();
					if(this.player.getX()-4>15)
						this.player.setPosition(this.player.getX() - 4,this.player.getY());
					else
						this.player.setPosition(15,this.player.getY());
					
				}
				
				if((keyState & RIGHT_PRESSED) != 0){
					this.player.setIdle();
					// Clamps the sprite's left edge at 15+playAreaWidth-width so its right side
					// meets the right wall; with 210 and an 18-px sprite that is 207.
					if(this.player.getX()+4<15+this.playAreaWidth-this.player.getWidth())
						this.player.setPosition(this.player.getX() + 4,this.player.getY());
					else 
						this.player.setPosition(15+this.playAreaWidth-this.player.getWidth(),this.player.getY());						
				}
				break;
			case 2: 
				break;
			// From the next frame on, both flags make runFrame sleep and report an exit.
			case 3:
				paused=true;
				exitRequested=true;				
				break;
		}
		
		switch(state){
		case 1:
			//move the steps up one px
			for(int count=0;count<steps.length;count++){
				int y = steps[count].getY();
				
				y=y-1;					
				steps[count].setPosition(steps[count].getX(), y);

				if(steps[count].getY()<-18){
					int x = randomInt(playAreaWidth-30);//30 being the sprite width
					x+=15;//15 being the left boundary

					int type = randomInt(6);
					steps[count].setType(type);
					steps[count].setPosition(x,screenHeight);
				}
			
				
				// Types 3 and 5 animate only while the player stands on them; the other types
				// animate every frame.
				switch(steps[count].getType()){
					case 0:
						steps[count].advanceFrame();
						break;
					case 1:
						steps[count].advanceFrame();
						break;
					case 2:
						steps[count].advanceFrame();
						break;
					case 3:
						if(onStep && count == currentStepIndex){
							steps[count].advanceFrame();
						}
						break;						
					case 4:
						steps[count].advanceFrame();
						break;
					case 5:
						if(onStep && count == currentStepIndex){
							steps[count].advanceFrame();
						}
						break;
					case 6:	
				}
			}		
			
			int newY=0;
			int newX=0;
			
			// Landing is rechecked only after jumpTicks reaches the current step's boost: 0 for
			// most types, 9 for type 3 and 3 for type 5. Until then onStep keeps its value.
			if(this.jumpTicks>=this.steps[this.currentStepIndex].getBoost()){
				for(int count=0;count<steps.length;count++){

					// Scans the steps in order and stops at the first pixel-level hit. Any miss
					// clears onStep, so if every step misses the player falls. Only the player's
					// bottom two rows collide, so this tests the feet.
					if(this.player.collidesWith(steps[count], true)){							
						onStep=true;
						this.currentStepIndex =count; 
						this.jumpTicks=0;
						break;
					}
					else{
						onStep=false;														
						}											
				}
			}
				
				
				// Falling moves 4 px down while steps rise 1, so the player closes on a step below
				// at 5 px per frame.
				if(!onStep){
				newY = this.player.getY();
				  newY+=4;
				  this.player.setPosition(this.player.getX(), newY);
				this.player.faceRight();
			}
			else{							   
				// Most types set the player's y to step.y-height+1, so the two foot rows overlap
				// the step top by one row and the next check still hits it. Types 1 and 2 also
				// drift the player 1 px left or right, clamped to the walls.
				switch(this.steps[currentStepIndex].getType()){
					case 0:
					  newX = this.player.getX();
					  newY = this.steps[currentStepIndex].getY() - this.player.getHeight() + 1;
						 
						break;
					case 1://carries left
					  newX = this.player.getX();
					  newX -=1;
					  if(newX < 15)
							newX = 15;
					  newY = this.steps[currentStepIndex].getY() - this.player.getHeight() + 1;
						break;
					case 2:
					  newX = this.player.getX();
					  newX+=1;
					  if(newX > 15+this.playAreaWidth-this.player.getWidth())
						  newX = 15+this.playAreaWidth-this.player.getWidth();
					  newY = this.steps[currentStepIndex].getY() - this.player.getHeight() + 1;
						break;
					// Lifts the player 4 px a frame without snapping to the step, counting ticks
					// until the boost of 9 allows a new landing check.
					case 3:
					  newX = this.player.getX();
					  newY = this.player.getY() - 4;
					  this.jumpTicks +=1;
						break;
					// Costs one life for each frame spent here; from 100 lives the game ends after
					// 100 frames, at least 4 s at the 40 ms pace.
					case 4:
					  newX = this.player.getX();
					  newY = this.steps[currentStepIndex].getY() - this.player.getHeight() + 1;
					  this.lives-=1;
					  if(this.lives<=0){
					    this.lives=0;
					    this.gameOver=true;
					  }
						break;
					case 5:
					  newX = this.player.getX();
					  newY = this.steps[currentStepIndex].getY() - this.player.getHeight() + 1;
					  this.jumpTicks +=1;
						break;
					default:
				}
				this.player.setPosition(newX, newY);
			}
			// Reaching the top edge or dropping off the bottom ends the game however many lives
			// remain.
			if(this.player.getY()<=4){
				//also end the game here.
				this.lives=0;
				this.gameOver=true;
			}
				
			if(this.player.getY()>=screenHeight){
				//also end the game here.
				this.lives=0;
				this.gameOver=true;
			}
			// Returns to the menu; the level objects stay in place until the next Start rebuilds
			// them.
			if(this.gameOver){
				state=0;
			}
			
			this.player.advanceFrame();
		}
		
		//render pass to the back buffer
		graphics.setColor(0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		switch(this.state){
			case 0:
				graphics.setColor(0xffffff);
				Font f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);				
				graphics.setFont(f);
				graphics.drawString("Cute Penguin", this.getWidth()/2, 60, Graphics.HCENTER|Graphics.TOP);
				graphics.drawImage(this.logoImage, (screenWidth-this.logoImage.getWidth())/2, 60+f.getHeight()+10, Graphics.TOP|Graphics.LEFT);
				// Menu layout is computed during painting and used by the next frame's input:
				// Start sits 10 px below the logo and More Games 20 px below Start.
				this.startY =60+f.getHeight()+this.logoImage.getHeight()+20;
				this.moreGamesX =(screenWidth-f.stringWidth("More Games"))/2;
				this.moreGamesY =60+f.getHeight()+this.logoImage.getHeight()+40;
				graphics.drawString("Start", this.getWidth()/2, this.startY, Graphics.HCENTER|Graphics.TOP);
				graphics.drawString("More Games", this.getWidth()/2, this.moreGamesY, Graphics.HCENTER|Graphics.TOP);
				graphics.drawString("www.acmegames.example", this.getWidth()/2, this.getHeight()-20, Graphics.HCENTER|Graphics.TOP);
				graphics.drawString("All Rights Reserved.", this.getWidth()/2, this.getHeight()-20-f.getHeight(), Graphics.HCENTER|Graphics.TOP);
				graphics.drawString("ACME GAMES", this.getWidth()/2, this.getHeight()-20-2*f.getHeight(), Graphics.HCENTER|Graphics.TOP);
				// The cursor image is anchored at its right edge, 10 px left of the More Games
				// text, so it sits at the left of either entry.
				this.cursorX=this.moreGamesX-10;
				// A selectedY that matches neither entry, such as its starting 0, is reset to
				// Start.
				if(this.selectedY!=this.startY && this.selectedY!=this.moreGamesY)
					this.selectedY=this.startY;
				
				
				graphics.drawImage(this.cursorImage,this.cursorX,this.selectedY+(f.getHeight()/2), Graphics.VCENTER | Graphics.RIGHT);
				break;
			case 1:
				// The background and sprites are drawn first, so the walls, the teeth and the life
				// bar cover anything that passes under them.
				graphics.drawImage(background, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				
				layerManager.paint(graphics, 0, 0);	
								
				//write the mandatory sides
				int count=1+this.screenHeight/15;
				for(int i=0;i<count;i++){
					graphics.drawImage(this.brickImage, 0, i*15, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(this.brickImage, 15+this.playAreaWidth,i*15, Graphics.LEFT | Graphics.TOP);
				}
				
				count=1+this.screenWidth/5;
				for(int i=0;i<count;i++)
					graphics.drawImage(this.toothImage, i*5, 0, Graphics.LEFT | Graphics.TOP);
				
				graphics.drawImage(lifeImage,17,3+3,Graphics.LEFT | Graphics.TOP);
				graphics.setColor(0x0000ff);
				// The outline is 51 px wide and the fill is 50*lives/100 px, so 100 lives fill 50
				// px and 37 lives fill 18 px.
				graphics.drawRect(15+this.lifeImage.getWidth()+10, 3+5, 50+1, this.lifeImage.getHeight()-10);
				graphics.setColor(0xff0000);
				graphics.fillRect(15+this.lifeImage.getWidth()+10+1, 3+6, 50*this.lives/100, this.lifeImage.getHeight()-11);
				break;
		}
		
		//transfer of the back buffer to screen.
		flushGraphics();

		// Frames that take less than 40 ms sleep for the remainder, which caps play at about 25
		// frames per second; slower frames go on at once.
		long timeTaken = System.currentTimeMillis() - lastFrameTimeStamp;
		if (timeTaken < 40L){
			try{
				Thread.sleep(40L-timeTaken);
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		return exitRequested;
	}
	
	
	
	// One generator for the game: on a phone new ones are seeded from the clock, so those made
	// in the same millisecond would repeat the same numbers.
	private static final Random random=new Random();
	
	/**
	 * For a positive range, Math.abs of the remainder gives 0..range-1: nextInt -17 with range 6
	 * leaves -5 and returns 5. A range of 0 throws ArithmeticException.
	 */
	private static int randomInt(int range) {
		return Math.abs(random.nextInt() % range);
	}
	
}
