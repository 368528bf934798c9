/*
 * Shows a full-screen splash with a loading percentage, then a wait message, then acts as the
 * viewer for the midlet's picture: scrolling it, overlaying a semi-transparent text watermark, and
 * previewing the merged result. The public field scene picks which paint method runs, and each
 * paint method also resets the visible commands, so changing scene and calling repaint switches
 * both the drawing and the menu. A thread started by the constructor drives the loading count and,
 * at 100 percent, asks the midlet for the current version and moves to scene 1. Arrow keys scroll
 * by 15 pixels, or by 30 while placing the watermark, and commandAction hands most commands back
 * to the midlet.
 */
package net.weltalin.pinpoint;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Splash extends Canvas implements Runnable, CommandListener {

	private boolean finished = false;
	/**
	 * When true, the preview screen hides the Add Watermark command; cancelling an edit sets it
	 * back to false.
	 */
	public boolean watermark_applied;
	/**
	 * When true, apply_watermark puts the image and text back at the saved imageX/imageY and
	 * textX/textY instead of the origin.
	 */
	public boolean editing;

	/**
	 * Receives the callbacks from commandAction and supplies the picture (midlet.image) that the
	 * sprites are built from.
	 */
	private TwitSnapsMidlet midlet;

	private Image splashImage;
	public Image tmpCombined;
	public Image text_image;
	/**
	 * Sprite of midlet.image for scenes 2 to 4; null means the next scene 2 or 3 paint builds a
	 * fresh one from midlet.image.
	 */
	public Sprite image;
	public Sprite text_sprite;
	public Sprite sprite_combined;

	/**
	 * Grows by 3 each tick of run and is scaled into percent.
	 */
	private int progress = 0;
	private int percent = 0;
	/**
	 * textX/textY hold the text sprite's offset from the image sprite, so they also give where the
	 * text lands in the merged image.
	 */
	private int textX = 0;
	private int textY = 0;
	/**
	 * Image sprite position saved when Edit Watermark is chosen, restored by apply_watermark.
	 */
	private int imageX = 0;
	private int imageY = 0;
         
	/**
	 * 0 loading, 1 wait, 2 picture with Upload, 3 picture with Save and Comment, 4 watermark
	 * placement, 5 merged preview; any other value paints nothing.
	 */
	public int scene = 0;

	public int widthSize = getWidth();

	/**
	 * Created here but started only at the end of the constructor, after splashImage is loaded.
	 */
	private Thread thread = new Thread(this);
    public static final Font labelFont = Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);


	// commands used by the image screens
	public Command uploadCommand = new Command("Upload", Command.OK, 0);
	public Command backCommand = new Command("Back", Command.BACK, 2);
	public Command saveCommand = new Command("Save", Command.OK, 1);
	public Command addWatermarkCommand = new Command("Add Watermark", Command.OK, 1);
	public Command editWatermarkCommand = new Command("Edit Watermark", Command.BACK, 2);
	public Command previewCommand = new Command("Preview", Command.OK, 1);
	public Command cancelCommand = new Command("Cancel", Command.OK, 2);
	public Command commentCommand = new Command("Comment/Rate", Command.OK, 1);

	public Splash(TwitSnapsMidlet midlet) {
		this.midlet = midlet;


		setFullScreenMode(true);
		try	{
			// Exact sizes get their matching splash; any other screen under 240x320 in both
			// dimensions gets the 176 image, e.g. 160x200, while 240x400 falls to the 240x320
			// image.
			if (((getWidth() == 176) && (getHeight() == 208))
				||((getWidth() == 176) && (getHeight() == 192))
				||((getWidth() == 176) && (getHeight() == 220))
				||((getWidth() == 176) && (getHeight() == 240))) {	
				// load image for 176 wide screens
				splashImage = Image.createImage("/res/splash176.png");
			} else if (((getWidth() == 128) && (getHeight() == 160))
				||((getWidth() == 128) && (getHeight() == 128))) {
				//load image for 128 wide screens
				splashImage = Image.createImage("/res/splash128.png");
			} else if ((getWidth() == 240) && (getHeight() == 320)) {
				// load image for 240x320 screen
				splashImage = Image.createImage("/res/splash240x320.png");
			} else if ((getWidth() < 240) && (getHeight() < 320)) {
				//load image for other small screens
				splashImage = Image.createImage("/res/splash176.png");
			} else {
				// load image for large screens
				splashImage = Image.createImage("/res/splash240x320.png");
			}

		
		} catch (Exception e) {
			// On failure splashImage stays null and the constructor still starts the thread.
			e.printStackTrace();
		}

		thread.start();
	}

	public void run() {
		while (!finished){
			// Because progress starts at 0 and only grows by 3, the modulo test always passes, so
			// percent is recomputed every tick until it reaches 100.
			progress = progress + 3;

			if ((progress % 3 == 0)  && (percent < 100)) {
				// On a 176-wide screen linesize is (176-35)/10 = 14 and percent = 30n/14 after n
				// ticks: 98 at tick 46, 100 at tick 47, about 4.7 seconds with the 100 ms sleep.
				int linesize = (getWidth() - 35)/10;
				percent = (progress * 10)/linesize;
			}

			repaint();

			// The loop ends once percent reaches 100. stop() only sets the flag, so this
			// iteration still fetches the version, shows the wait scene and sleeps once more.
			if (percent >= 100) {
				stop();
				midlet.getCurrentVersion();

					scene = 1;
					repaint();
			}
			
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only sets the flag and drops the reference; the running thread leaves the loop at its next
	 * check of finished.
	 */
	private void stop() {
		finished = true;
		thread = null;
	}

	/**
	 * Scenes 2 and 3 build the image sprite lazily from midlet.image, while scenes 4 and 5 need
	 * text_sprite or sprite_combined already made by apply_watermark or the Preview command.
	 */
	public void paint(Graphics g) {
		switch(scene){
			case 0:
				paintLoading(g);
				break;
			case 1:
				paintWait(g);
				// From scene 1 on, full-screen mode set by the constructor is turned off.
				setFullScreenMode(false);
				break;
			case 2:
				setFullScreenMode(false);
				if((image == null) && (midlet.image != null)) {
					image = new Sprite(midlet.image);
				}
				paintPreview(g);
				break;
			case 3:
				setFullScreenMode(false);
				if((image == null) && (midlet.image != null)) {
					image = new Sprite(midlet.image);
				}
				paintDownloaded(g);
				break;
			case 4:
				paintEditing(g);
				break;
			case 5:
				paintCombined(g);
				break;
		}
	}

	private void paintLoading(Graphics g) {
		//erase canvas
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());

		//draw splash logo
		g.drawImage(splashImage, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);

		//draw percentage process loading
		g.setFont(labelFont);
		g.setColor(0,0,0);
		// Draws e.g. "42%Loading", with no space, 20 pixels above the bottom edge.
		g.drawString(percent + "%" + "Loading", 2, getHeight()-20, Graphics.TOP|Graphics.LEFT);
	}

	private void paintWait(Graphics g) {
		//erase canvas
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());

		//please wait
		g.drawString("Please wait...", getWidth()/2, getHeight()/2, Graphics.TOP | Graphics.HCENTER );
	}

	/**
	 * The command set is rebuilt on every paint; adding a command already present or removing one
	 * that is absent has no effect in MIDP, so repeating it is harmless.
	 */
	private void paintPreview(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());

		image.paint(g);

					removeCommand(saveCommand);
					removeCommand(editWatermarkCommand);
					removeCommand(previewCommand);
					removeCommand(cancelCommand);
					removeCommand(commentCommand);
					
					addCommand(uploadCommand);
					addCommand(backCommand);

				// Add Watermark is offered only while no watermark has been applied.
				if (watermark_applied) {
					removeCommand(addWatermarkCommand);
				} else {
					addCommand(addWatermarkCommand);
				}
					setCommandListener(this);
	}

	private void paintDownloaded(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());

		image.paint(g);

					removeCommand(uploadCommand);
					removeCommand(editWatermarkCommand);
					removeCommand(previewCommand);
					removeCommand(addWatermarkCommand);
					removeCommand(cancelCommand);

					addCommand(saveCommand);
					addCommand(commentCommand);
					addCommand(backCommand);
					setCommandListener(this);
	}

	/**
	 * The text sprite is painted after the image so the watermark sits on top.
	 */
	private void paintEditing(Graphics g) {

				g.setColor(255, 255, 255);
				g.fillRect(0, 0, getWidth(), getHeight());


				image.paint(g);
				text_sprite.paint(g);

					removeCommand(uploadCommand);
					removeCommand(backCommand);
					removeCommand(saveCommand);
					removeCommand(addWatermarkCommand);
					removeCommand(commentCommand);

					addCommand(previewCommand);
					addCommand(editWatermarkCommand);
					addCommand(cancelCommand);
					setCommandListener(this);
	} 

	/**
	 * Only the merged picture is drawn; the separate image and text sprites are not painted in
	 * this scene.
	 */
	private void paintCombined(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        sprite_combined.paint(g);

		removeCommand(previewCommand);
					removeCommand(uploadCommand);
					removeCommand(backCommand);
					removeCommand(commentCommand);

					addCommand(saveCommand);
					addCommand(editWatermarkCommand);
					addCommand(cancelCommand);
					removeCommand(addWatermarkCommand);

					setCommandListener(this);
	}

	/**
	 * Renders str_water into an image exactly as large as the text, turns its background
	 * transparent, wraps it in text_sprite and switches to scene 4.
	 */
	public void apply_watermark(String str_water, int style, int size, int red, int green, int blue) {

		Font font = Font.getFont(Font.FACE_SYSTEM, style, size);
		int s_width = font.charsWidth(str_water.toCharArray(), 0, str_water.toCharArray().length);
		int s_height = font.getHeight();

		// A new mutable MIDP image starts filled with white, which becomes the background the loop
		// below clears.
		Image img_rgb = Image.createImage(s_width, s_height);
		Graphics g_rgb = img_rgb.getGraphics();

		g_rgb.setColor(red, green, blue);
		g_rgb.setFont(font);
		g_rgb.drawString(str_water, 0,0 , Graphics.TOP|Graphics.LEFT);

		// Makes an immutable copy of the drawn text so its pixels can be read with getRGB.
		text_image = Image.createImage(img_rgb);

		int width = text_image.getWidth();
		int height = text_image.getHeight();
		int[] rgb = new int[width*height];
		text_image.getRGB(rgb, 0, width, 0, 0, width, height);

		ImageEffect.blend(rgb, 135);

		// make the blended background pixels fully transparent
		for(int i=0 ; i<rgb.length ; i++) {
			// 0x87FFFFFF is white with 0x87 (135, the value given to blend) in the alpha byte;
			// every other pixel, including the text, keeps its value.
			if(rgb[i] == 0x87FFFFFF)
				rgb[i] = 0x00000000;
		}

		// Passing true makes the alpha bytes in rgb count, so the cleared background shows
		// through.
		text_image = Image.createRGBImage(rgb, width, height, true);

		if(text_image != null) {
			text_sprite = new Sprite(text_image);
			// With editing, image at (-30,-60) and saved offset (60,30) put the text at (30,-30),
			// where it was left; otherwise everything restarts at the origin.
			if (editing) {
				text_sprite.setPosition(imageX + textX, imageY + textY);
				image.setPosition(imageX, imageY);
			} else {
				image.setPosition(0,0);
				text_sprite.setPosition(0,0);
				textX = 0;
				textY = 0;
				imageX = 0;
				imageY = 0;
			}
			scene = 4;
			repaint();
		}
	}

    /**
     * Sprite positions are 0 or negative screen offsets; UP and LEFT scroll back toward 0, DOWN
     * and RIGHT scroll further in.
     */
    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (action) {
		  case UP:
		// Steps of 15 from 0 keep y a multiple of 15, so the != 0 test stops exactly at the top
		// edge.
		if ((scene == 2)||(scene == 3)) {
			if (image.getY() != 0) {
			    image.move(0, 15);
                repaint();
			}
		} else if (scene == 4) {
			if (text_sprite.getY() != 0) {
					// Text moves up until the image has been scrolled back to the top; either way
					// textY drops by 30, keeping textY equal to the text's offset from the image.
					if (image.getY() == 0) {
						text_sprite.move(0, -30);
						repaint();
						textY-= 30;
					}
					else {
						image.move(0, 30);
						repaint();
						textY-= 30;
					}
				}
		} else if (scene == 5) {
            if (sprite_combined.getY() != 0) {
		    	sprite_combined.move(0, 15);
            		repaint();
            }
		}
         break;

		case DOWN:
		if ((scene == 2)||(scene == 3)) {
			// With a 400-pixel image on a 300-pixel screen the limit is -115, so y steps 0, -15,
			// ... -105, -120 and then stops.
			if (image.getY() > -(image.getHeight() - getHeight() + 15)) {
					image.move(0, -15);
					repaint();
                       		}
		} else if (scene == 4) {
			if (text_sprite.getY() < image.getHeight()) {
					// The threshold is screenHeight - textHeight - 30; e.g. screen 300 and text 20
					// give 250, so the text steps down to 270 and then the image scrolls instead.
					if (text_sprite.getY() > -(text_sprite.getHeight() - getHeight() + 30)) {
						if (image.getY() > -(image.getHeight() - getHeight())) {
							image.move(0, -30);
							textY+= 30;
							repaint();
						}
					}
					else {
					text_sprite.move(0, 30);
					textY+= 30;
					repaint();
				}
				}
		} else if (scene == 5) {
			if (sprite_combined.getY() > -(sprite_combined.getHeight() - getHeight() + 15)) {
				sprite_combined.move(0, -15);
				repaint();
			}
		}
         break;

		case LEFT:
		if ((scene == 2)||(scene == 3)) {
			if (image.getX() != 0) {
	       			image.move(15, 0);
                              	repaint();
			}
		} else if (scene == 4) {
			if (text_sprite.getX() != 0) {
						if (image.getX() == 0) {
							text_sprite.move(-30, 0);
							repaint();
							textX-= 30;
						}
						else {
							image.move(30, 0);
							repaint();
							textX-= 30;
						}
					}
		} else if (scene == 5) {
			if (sprite_combined.getX() != 0) {
		    		sprite_combined.move(15, 0);
            			repaint();
            		}
		}
         break;

		case RIGHT:
		if ((scene == 2)||(scene == 3)) {
			if (image.getX() > -(image.getWidth() - getWidth() + 15)) {
					image.move(-15, 0);
					repaint();
                       	}
		} else if (scene == 4) {
			if (text_sprite.getX() < image.getWidth()) {
						if (text_sprite.getX() > -(text_sprite.getWidth() - getWidth() + 30)) {
							if (image.getX() > -(image.getWidth() - getWidth())) {
								image.move(-30, 0);
								repaint();
								textX+= 30;
							}
						}
						else {
							text_sprite.move(30, 0);
							repaint();
							textX+= 30;
						}
					}
		} else if (scene == 5) {
			if (sprite_combined.getX() > -(sprite_combined.getWidth() - getWidth() + 15)) {
					sprite_combined.move(-15, 0);
					repaint();
				}
		}
         break;
        }

    }

    /**
     * Repeats keyPressed case by case so a held key keeps moving the same way; movement rules need
     * changing in both methods to stay consistent.
     */
    public void keyRepeated(int keyCode) {
        int action = getGameAction(keyCode);
        switch (action) {
		  
		  case UP:
		if ((scene == 2)||(scene == 3)) {
			if (image.getY() != 0) {
			    image.move(0, 15);
                		repaint();
			}
		} else if (scene == 4) {
			if (text_sprite.getY() != 0) {
					if (image.getY() == 0) {
						text_sprite.move(0, -30);
						repaint();
						textY-= 30;
					}
					else {
						image.move(0, 30);
						repaint();
						textY-= 30;
					}
				}
		} else if (scene == 5) {
            			if (sprite_combined.getY() != 0) {
		    		sprite_combined.move(0, 15);
            				repaint();
            			}
		}
         break;

		case DOWN:
		if ((scene == 2)||(scene == 3)) {
			if (image.getY() > -(image.getHeight() - getHeight() + 15)) {
					image.move(0, -15);
					repaint();
                     	}
		} else if (scene == 4) {
			if (text_sprite.getY() < image.getHeight()) {
					if (text_sprite.getY() > -(text_sprite.getHeight() - getHeight() + 30)) {
						if (image.getY() > -(image.getHeight() - getHeight())) {
							image.move(0, -30);
							textY+= 30;
							repaint();
						}
					}
					else {
					text_sprite.move(0, 30);
					textY+= 30;
					repaint();
				}
				}
		} else if (scene == 5) {
			if (sprite_combined.getY() > -(sprite_combined.getHeight() - getHeight() + 15)) {
				sprite_combined.move(0, -15);
				repaint();
			}
		}
         break;

		case LEFT:
		if ((scene == 2)||(scene == 3)) {
			if (image.getX() != 0) {
	       			image.move(15, 0);
                    		repaint();
			}
		} else if (scene == 4) {
			if (text_sprite.getX() != 0) {
						if (image.getX() == 0) {
							text_sprite.move(-30, 0);
							repaint();
							textX-= 30;
						}
						else {
							image.move(30, 0);
							repaint();
							textX-= 30;
						}
					}
		} else if (scene == 5) {
			if (sprite_combined.getX() != 0) {
		    		sprite_combined.move(15, 0);
            			repaint();
            		}
		}
         break;

		case RIGHT:
		if ((scene == 2)||(scene == 3)) {
			if (image.getX() > -(image.getWidth() - getWidth() + 15)) {
					image.move(-15, 0);
					repaint();
                     	}
		} else if (scene == 4) {
			if (text_sprite.getX() < image.getWidth()) {
						if (text_sprite.getX() > -(text_sprite.getWidth() - getWidth() + 30)) {
							if (image.getX() > -(image.getWidth() - getWidth())) {
								image.move(-30, 0);
								repaint();
								textX+= 30;
							}
						}
						else {
							text_sprite.move(30, 0);
							repaint();
							textX+= 30;
						}
					}
		} else if (scene == 5) {
			if (sprite_combined.getX() > -(sprite_combined.getWidth() - getWidth() + 15)) {
					sprite_combined.move(-15, 0);
					repaint();
				}
		}
         break;
        }

    }
	/**
	 * Commands are read against scene, since the same objects, Back and Save, appear in several
	 * scenes with different meanings.
	 */
	public void commandAction(Command command, Displayable s) {
		if (scene == 2) {
			if (command == uploadCommand) {
				midlet.caption_mid();	
			}	
			else if (command == addWatermarkCommand) {
				midlet.watermark();	
			}
			else {
				midlet.back_mid();
                		// Clearing the sprite makes the next scene 2 or 3 paint rebuild it from
                		// whatever midlet.image then holds.
                		image = null;
			}

		} else if (scene == 3) {
			if (command == saveCommand) {
				midlet.save_dwnimg();
				image = null;
			} 
			else if (command == backCommand) {
                		midlet.back_downloaded();
			} 
			else if (command == commentCommand) {
				midlet.comment();
			}

		} else if ((scene == 4) || (scene == 5)) {
			// Saving the image position and the text's offset from it lets apply_watermark, with
			// editing set, redraw the text where it was left.
			if (command == editWatermarkCommand) {
				editing = true;
				textX = text_sprite.getX() - image.getX();
				textY = text_sprite.getY() - image.getY();

				imageX = image.getX();
				imageY = image.getY();

				midlet.watermark();
			}
			else if (command == previewCommand) {
				// The merged image is the full picture size, with the text drawn at its offset
				// from the image, so scrolling does not shift it; image at (-30,-60) and text at
				// (30,0) put the text at (60,60).
				tmpCombined = Image.createImage(image.getWidth(), image.getHeight());
				Graphics g = tmpCombined.getGraphics();
				g.drawImage(midlet.image, 0, 0, Graphics.TOP|Graphics.LEFT);
				g.drawImage(text_image, textX, textY, Graphics.TOP|Graphics.LEFT);
			   	sprite_combined = new Sprite(tmpCombined);

				scene = 5;
				repaint();
			}
			else if (command == cancelCommand) {
                			// Back to the picture screen with the image at the origin; text_sprite
                			// is kept but not painted in scene 2.
                			scene = 2;
					repaint();

					watermark_applied = false;
					editing = false;
					image.setPosition(0,0);
			}
			else if (command == saveCommand) {
				midlet.save_withwater();
			}
		}
	}
}
