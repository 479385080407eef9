/*
 * Draws and hit-tests an on-screen keyboard with rows of 10, 9 and 8 square keys above a space
 * bar, with a letter set and a digit and symbol set. createKeyboard must run first to set position
 * and key size, and setKeyboard chooses a set or hides the keyboard by setting it to null.
 * paintKeyboard draws the keys, and pointerPressedHandled maps a touch to a character stored for
 * returnCharacter. Position, size and the last character are static and shared by all instances,
 * while buttonW and the sets belong to each instance.
 */
package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Graphics;

class virtualKeyboard
{
	private static int WIDTH, HEIGHT;
	static final int KEYBOARD_OUTLINE = 0x0055;
	static final int KEYBOARD_TEXTS = 0x0055;
	static final int KEYBOARD_BACKGROUND = 0xDDAA33;
	int buttonW;	
	static char chCharacter;		
	static int iPosX = 0, iPosY = 0, charH = 0, iCharPosY = 0, iCharPosX = 0;
	/**
	 * Each set has 27 entries, with rows starting at indexes 0, 10 and 19; index 26 is drawn as
	 * "<<".
	 */
	char[] letters = {'Q','W','E','R','T','Y','U','I','O','P','A','S','D',
			'F','G','H','J','K','L','Z','X','C','V','B','N','M','~'};
	char[] numbers = {'1','2','3','4','5','6','7','8','9','0','\ufffd','$','-',
			'/',':',';','(',')','\'','&','@','"','.',',','?','!','~'};
	char[] alphabet = letters;

	public virtualKeyboard(){}
	
	public void createKeyboard(int iX, int iY, int iWidth, int iHeight, int iCharH){	
		iPosX = iX;
		iPosY = iY;
		
		charH = iCharH;
		WIDTH = iWidth;
		HEIGHT = iHeight;
		// Example: a width of 240 gives 24-pixel keys and a horizontal text offset of 12, and
		// charH 16 gives a vertical offset of 4.
		buttonW = WIDTH/10;	
		iCharPosY = (buttonW-charH)>>1;
		iCharPosX = (buttonW)>>1;
	}
	
	public void setKeyboard(int iCharType){
		
		if(iCharType==0)alphabet = letters;
		if(iCharType==1)alphabet = numbers;
		if(iCharType==2)alphabet = null;
		
	}
	
	public void paintButton(int xPos, int yPos, int iCharIdx, Graphics g){
		
		g.setColor(KEYBOARD_OUTLINE);
		// Outlines drawn 1 and 2 pixels right before the fill stay visible only past the key's
		// right edge, giving a shadow.
		g.drawRect(xPos+1, yPos, buttonW, buttonW);
		g.drawRect(xPos+2, yPos, buttonW, buttonW);
		g.setColor(KEYBOARD_BACKGROUND);
		g.fillRect(xPos, yPos, buttonW, buttonW);
		g.setColor(KEYBOARD_OUTLINE);
		g.drawRect(xPos, yPos, buttonW, buttonW);
		
		
		if(iCharIdx != 26){
			g.setColor(KEYBOARD_TEXTS);
			g.drawString(""+alphabet[iCharIdx], iCharPosX+xPos, iCharPosY+yPos, 0);
		}else{
			g.setColor(KEYBOARD_TEXTS);
			g.drawString("<<", iCharPosX+xPos, iCharPosY+yPos, 0);
		}		
	}
	
	public void paintSpace(int yPos, Graphics g){
		
		g.setColor(KEYBOARD_BACKGROUND);
		// The space bar is six keys wide and centred: with WIDTH 240 and buttonW 24 it starts at x
		// 48 and is 144 wide.
		g.fillRect((WIDTH-6*buttonW)>>1, yPos, buttonW*6, buttonW);
		g.setColor(KEYBOARD_OUTLINE);
		g.drawRect((WIDTH-6*buttonW)>>1, yPos, buttonW*6, buttonW);		
	}
	
   public void paintKeyboard(Graphics g){
	   
	   if(alphabet == null)return;
	   g.setClip(0,0, WIDTH, HEIGHT);
	   
	   for(int i=0; i<10; i++){
		   if(i < 10)paintButton(i*buttonW, iPosY, i, g);
		   // The second row is shifted half a key and the third a full key, matching the offsets
		   // used in pointerPressedHandled.
		   if(i < 9)paintButton((i*buttonW)+(buttonW>>1), iPosY+buttonW, i+10, g);
		   if(i < 8)paintButton((i*buttonW)+(buttonW), iPosY+(buttonW<<1), i+19, g);
	   }	   
	   
	   paintSpace(iPosY+buttonW*3, g);
	      
   }
   
   public boolean pointerPressedHandled(int iX, int iY){
	   
	   if(alphabet == null)return false;
	   
	   // The band covers four rows of keys: three character rows and the space bar.
	   if(iY > iPosY && iY < iPosY+(buttonW<<2)){
	   
		   int iRow = (iY-iPosY)/buttonW;
		   if(iRow==0) chCharacter = alphabet[iX/buttonW];
		   // Example: with buttonW 24, x 60 gives (60 - 12) / 24 = 2, so index 12 ('D' in the
		   // letter set).
		   if(iRow==1) chCharacter = alphabet[((iX-(buttonW>>1))/buttonW)+10];
		   // Third-row touches right of its eighth key hit nothing and are not handled.
		   if(iRow==2 && (iX-(buttonW))/buttonW > 7) return false;
		   if(iRow==2) chCharacter = alphabet[((iX-(buttonW))/buttonW)+19];
		   // Any touch in the fourth row counts as space, whatever its x position.
		   if(iRow==3) chCharacter = ' ';
		   return true;
	   }
	   return false;
   }
   
   public char returnCharacter(){   	   
	   return chCharacter;	   
   }   
}
