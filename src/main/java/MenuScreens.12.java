import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens
{
	public static int cursor = 0;
	public static SelectionBox t2Style = new SelectionBox("t2", 0, true);
	public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
	
	public static int colorRed = 0xff0000;
	public static int colorDark = 0x29281d;
	public static int colorWhite = 0xffffff;
	public static int colorBrown = 0x100100;
	public static int colorWhite2 = 0xffffff;
	public static int colorCyan = 0x8af5ff;
	public static int shadowColor = 0x31c684;
	public static int colorNavy = 0x2a23;
	public static int colorGreen = 0x8594;
	public static int borderColor = 0x27403c;
	
	public static Screen painter = GameContext.screen;

	public static final int layoutSpan = menuX + panelWidth;
	public static final int[] barColors = {0xa16724, 0xa16724, 0x752a00, 0xa16724, 0xa16724};
	private static final int[] borderColors = {0xf5f3dd, 0x5f5d4b, 0xf5f3dd};
	public static int[] keyCodes = {80, 81, 82, 83, 84};
	
	private static MenuItem[] emptyMenuItems = new MenuItem[0];

	private static Image arrowImage;
	private static Image arrowImageB;
	private static Image cornerImage;
	
	// Picks the colour stored in frameIndex by prepareEntries.
	public static int activeIndex = 0;
	
	// Colour chosen by prepareEntries.
	private static int frameIndex = 0;
	
	private static String caption;
	
	// Slide offsets of the first three highlighted portraits in the caption bar.
	public static int lastKey = 0;
	public static int offsetX1 = 0;
	public static int inventoryIndex = 0;
	
	/**
	 * Redraws the caption bar at once, so the new text shows without waiting for a frame.
	 */
	public static void setCaption(String s) { caption = s; drawCaptionBar(GameContext.graphics); }
	public static void prepareEntries()
	{
		EntryTable saveEntries = GameContext.entries;
		
		int maxPages = 0;
		
		// Counts party members, stopping at five.
		for(int i = 0; (i < saveEntries.count); i++)
		{
			if(GameContext.entries.items[i].inParty)
			{
				if(maxPages <= 4)
					maxPages++;
			}
		}
		
		// Sized to the party count found above, so later lookups by index stay within it.
		emptyMenuItems = new MenuItem[maxPages];
		int hmm = 0;
		for(int i = 0; (i < saveEntries.count); i++)
		{
			if(GameContext.entries.items[i].inParty)
			{
				if(maxPages <= 4)
					emptyMenuItems[hmm++] = GameContext.entries.items[i];
			}
		}
		
		int temp = activeIndex;
		
		if((temp < 1) && (temp > 3)) temp = 1;
		
		arrowImage = GameContext.loadImage("/b_bat1.png");
		
		final int[] frameSets = {0, 0x00e9d874, 0x00c8aa61, 0x00ead6a1};
		// activeIndex must be 0 to 3 to index frameSets.
		frameIndex = frameSets[temp];
	}
	
	public static void releaseImages()
	{
		arrowImage = null;
		arrowImageB = null;
		cornerImage = null;
		// After this, prepareEntries must run again before drawing bars or the caption.
		emptyMenuItems = null;
		
		GameContext.freeResources(2);
	}
	
	public static void onHide() {}
	
	/**
	 * Draws the page indicator and returns the cursor position within the
	 * visible page.
	 */
	public static int drawPageIndicator(Graphics g, int posIndex, int max, int calcOffset)
	{
		Image icon = GameContext.loadImage("/ui/h20.png");
		GameContext.graphics.drawImage(icon
		, Screen.width / 2, Screen.height / 2, 3);
		
		int cursorIndex = 0;
		// Keeps the cursor on-page near the ends. With max 6 and posIndex 5, the result is 1.
		if(posIndex < 2) cursorIndex = posIndex;
		else cursorIndex = posIndex - (max - 2);
		
		Image icon0 = GameContext.loadImage("/ui/h17.png");
		Image icon1 = GameContext.loadImage("/ui/h18.png");
		
		// The indicator shows only for more than two pages. The alternate icon marks the last
		// page.
		if(calcOffset > 2)
		{
			if(posIndex == calcOffset - 1) g.drawImage(icon0, Screen.originX() + 78, Screen.originY() + 180, 0);
			else g.drawImage(icon1, Screen.originX() + 78, Screen.originY() + 180, 0);
		}
		
		return cursorIndex;
	}
	//// Draw bordered title strip, caption text and status bars of the highlighted members.
	public static void drawCaptionBar(Graphics g)
	{
		// Nothing is drawn while no caption is set.
		if((caption == null) || (caption == "")) return;
		
		int stripMargin = 88;
		int topRight = 24;
		g.setColor(0x000000);
		
		g.setColor(0x080000);
		// Three nested outlines, 47, 46 and 45 pixels tall, form the bottom panel's layered
		// border.
		g.drawRect(0, Screen.height - 47, Screen.width, 47);
		
		g.setColor(0x98F5FF);
		g.drawRect(0, Screen.height - 46, Screen.width, 46);
		
		g.setColor(0x2019);
		g.drawRect(0, Screen.height - 45, Screen.width, 45);
		
		
		Image icon0 = GameContext.loadImage("/ui/h22.png");
		painter.drawImage(icon0
		, 1, Screen.height - 44, Screen.transform(false, false), 0);
		
		// The same corner image is mirrored horizontally for the right edge.
		painter.drawImage(icon0
		, Screen.width - icon0.getWidth(), Screen.height - 44, Screen.transform(true, false), 0);
		
		
		Image icon5 = GameContext.loadImage("/ui/h61.png");
		Image icon6 = GameContext.loadImage("/ui/h62.png");
		painter.drawImage(icon6
		, Screen.width - icon0.getWidth() + 4, Screen.height - 30, 0, 0);
		painter.drawImage(icon5
		, Screen.width - icon0.getWidth() + 2, Screen.height - 48, 0, 0);
		painter.drawImage(icon5
		, Screen.width - icon0.getWidth() + 2, Screen.height - 16, Screen.transform(false, true), 0);
		
		for(int index = 0; index < ((PartyTable)GameContext.entries).activeCount; index++)
		{
			if(GameContext.entries.items[index].selected)
		{
			// emptyMenuItems is indexed by party position, so prepareEntries must have filled it
			// before the caption is drawn.
			drawStatBarOffset(GameContext.graphics, emptyMenuItems[index], index);
			if(index == 0)
			{
				// Each redraw slides the portrait 5 pixels, reaching 100 after 20 redraws.
				// Highlighting a different member sets the other two offsets back to zero.
				if(lastKey < 100)lastKey += 5;
					offsetX1 = 0;
					inventoryIndex = 0;
			}
			else if(index == 1)
			{
				if(offsetX1 < 100)offsetX1 += 5;
				lastKey = 0;
				inventoryIndex = 0;
			}
			else if(index == 2)
			{
				if(inventoryIndex < 100)inventoryIndex += 5;
				lastKey = 0;
				offsetX1 = 0;
			}
			else
			{
				// Members beyond the first three get all bars redrawn at their fixed slots.
				drawStatBars(GameContext.graphics);
			}
		}
		}
		
		Image icon = GameContext.loadImage("/ui/h57.png");
		painter.drawImage(icon
		, 0, 0, 0, 0);
		painter.drawImage(icon
		, Screen.width, 0, Screen.transform(true, false), topRight);
		// With a margin of 88 on each side, the strip needs a width over 176. At 240 it is 64
		// pixels long.
		if(Screen.width > 176)
		{
		g.setColor(0x315047);
		g.drawLine(stripMargin, 1, Screen.width - stripMargin, 1);
		g.drawLine(stripMargin, 21, Screen.width - stripMargin, 21);
		g.setColor(0x84FBE7);
		g.drawLine(stripMargin, 2, Screen.width - stripMargin, 2);
		g.drawLine(stripMargin, 20, Screen.width - stripMargin, 20);
		g.setColor(0x31C684);
		g.fillRect(stripMargin, 3, Screen.width - stripMargin * 2, 13);
		g.setColor(0x21A37F);
		g.fillRect(stripMargin, 13, Screen.width - stripMargin * 2, 7);
		}
		
		// Draw text.
		g.setColor(0xFFFFFF);
		painter.drawString(g, caption, Screen.width / 2, 12, 3);
	}
	
	/**
	 * Lets the player pick a run of up to max_shown consecutive entries, wrapping
	 * around the end of the list. The name of the entry under the cursor is shown
	 * as caption.
	 * @param items The entries to choose from.
	 * @param max_shown The maximum number of entries in the run.
	 * @param allowCancel True to let the cancel key abort the choice.
	 * @return The confirmed entries, null if cancelled, or an empty array if there
	 *         was nothing to choose.
	 */
	public static SelectableItem[] selectItems(SelectableItem[] items, int max_shown, boolean allowCancel)
	{
		// Nothing to choose from.
		if((items.length == 0) || (max_shown == 0)) return new SelectableItem[0];
		
		boolean done = false;
		
		Screen.clearKeys();
		
		// Calculate maximum selectable items.
		int max_selections = items.length;
		// The run can't be longer than the list.
		if(max_selections > max_shown) max_selections = max_shown;
		
		int viewOffset = 0;
		int items_size = items.length;
		
		Vector v0 = new Vector();
		
		int cursorPos = viewOffset;
		// Clears any caption left from an earlier menu before showing the first entry's name.
		setCaption(null);
		setCaption(items[cursorPos].name);
		
		// Main input loop.
		while(!done)
		{
			Screen.pollKeys();
			if(Screen.isKeyPressed(1))
			{
				// Moving up from the first entry wraps to the last.
				if(--cursorPos < 0)
				{
					cursorPos += items_size;
				}
				
				setCaption(items[cursorPos].name);
			}
			else if(Screen.isKeyPressed(16))
			{
				// Moving down from the last entry wraps to the first.
				cursorPos++;
				cursorPos %= items.length;
				
				setCaption(items[cursorPos].name);
			}
			else if(Screen.isConfirmPressed())
			{
				// Collects the entries marked at the end of the previous pass, so the returned run
				// is the one last shown on screen.
				for(int i = 0; i < items_size; i++)
				{
					if(items[i].selected)
						v0.addElement(items[i]);
				}
				done = true;
			}
			else if(allowCancel && Screen.isCancelPressed())
			{
				// Cancel leaves every entry unmarked and returns before the shared consumeKeys
				// below, so it consumes the keys itself.
				for(int i = 0; i < items_size; i++)
				{
					items[i].selected = false;
				}
				
				Screen.consumeKeys();
				return null;
			}
			
			Screen.consumeKeys();
			
			// Mark the run of max_selections entries starting at the cursor, wrapping around the end.
			for(int i = 0; i < items_size; i++)
			{
				// Marks max_selections entries from the cursor, wrapping past the end. With 5
				// entries, a run of 3 and the cursor at 4, this marks entry 4 (second test) and
				// entries 0 and 1 (first test, i < 2).
				if((i < cursorPos - (items_size - max_selections)) || ((i >= cursorPos) && (i < cursorPos + max_selections)))
				{
					items[i].selected = true;
				}
				else
				{
					items[i].selected = false;
				}
			}
			
			runFrames(1);
		}
		
		// Clear selection marks.
		for(int i = 0; i < items_size; i++)
		{
			items[i].selected = false;
		}
		
		SelectableItem[] x = new SelectableItem[v0.size()];
		
		// Copy the confirmed entries into the returned array.
		for(int i = 0; i < v0.size(); i++)
		{
			x[i] = (SelectableItem)v0.elementAt(i);
		}
		
		return x;
	}

	/**
	 * Shows the four-way option picker with an extra option above it.
	 * @return The chosen option (0-4), or -1 if cancelled.
	 */
	public static int pickOption(MenuItem menuItem)
	{
		Image itemImages = GameContext.loadImage("/ui/h51.png");
		Image hoveredImages = GameContext.loadImage("/ui/h52.png");
		Image hoverBackground = GameContext.loadImage("/ui/h53.png");
		Image certaintyImage = GameContext.loadImage("/ui/Sha.png");
		int dir = 0;
		Graphics g = GameContext.graphics;
		// Centres the picker horizontally. Option x positions run from baseOffsetX+1 to +92.
		int baseOffsetX = Screen.width / 2 - 59;
		int baseOffsetY = Screen.height / 2 - 60;
		// Index 0 is the centre, 1 right, 2 left, 3 below and 4 above the picker.
		int[] itemOffsetsX = {baseOffsetX + 45, baseOffsetX + 92, baseOffsetX + 1, baseOffsetX + 45, baseOffsetX + 33};
		int[] itemOffsetsY = {baseOffsetY + 45, baseOffsetY + 45, baseOffsetY + 45, baseOffsetY + 90, baseOffsetY - 10};
		// Row of the option strip drawn for each option.
		int[] tOrder = {2, 0, 1, 3};
		boolean done = false;

		while(!done)
		{
			Screen.pollKeys();
			
			// Each key moves to one outer option, or back to the centre option 0 when the cursor
			// is on the opposite option.
			if(Screen.isKeyPressed(1))
			{
				if(dir == 3)
					dir = 0;
				else dir = 4;
			}
			else if(Screen.isKeyPressed(16))
			{
				if(dir == 4)
					dir = 0;
				else dir = 3;
			}
			else if(Screen.isKeyPressed(64))
			{
				if(dir == 1)
					dir = 0;
				else dir = 2;
			}
			else if(Screen.isKeyPressed(4))
			{
				if(dir == 2)
					dir = 0;
				else dir = 1;
			}
			else if(Screen.isConfirmPressed())
			{
				done = true;
			}
			else if(Screen.isCancelPressed())
			{
				dir = -1;
				done = true;
			}

			Screen.consumeKeys();

			drawScene(g);
			g.drawImage(GameContext.loadImage("/ui/h50.png"), baseOffsetX, baseOffsetY, 0);

			// dir is -1 after cancel and 4 for the upper option, and tOrder has only four rows, so
			// both cases must skip the highlight.
			if((dir >= 0) & (dir < 4))
			{
				g.drawRegion(hoverBackground, 0, 0, hoverBackground.getWidth(), hoverBackground.getHeight(), 0
					, itemOffsetsX[dir] + 1, itemOffsetsY[dir] + 3, 0);
			}

			for(int i = 0; i < 4; i++)
			{
				// The strip holds four equal rows, and tOrder picks the row for each option. For
				// example, option 0 draws row 2.
				g.drawRegion(itemImages, 0, itemImages.getHeight() * tOrder[i] / 4
					, itemImages.getWidth(), itemImages.getHeight() / 4, 0
					, itemOffsetsX[i] + 2, itemOffsetsY[i] + 2
					, 0);
			}

			if((dir >= 0) & (dir < 4))
			{
				g.drawRegion(hoveredImages, 0, hoveredImages.getHeight() * tOrder[dir] / 4
					, hoveredImages.getWidth(), hoveredImages.getHeight() / 4, 0
					, itemOffsetsX[dir] + 2, itemOffsetsY[dir] + 2
					, 0);
			}
			
			// Only the upper option gets the animated selection box. The option image is drawn on
			// both paths.
			if(dir == 4)
			{
				t2Style.x = itemOffsetsX[4] + 25;
				t2Style.y = itemOffsetsY[4] + 40;
				t2Style.draw(GameContext.graphics, 0, 0);
				t2Style.nextFrame();
				
				// The upper option's image is drawn after the selection box so it stays on top.
				g.drawRegion(certaintyImage, 0, 0, certaintyImage.getWidth(), certaintyImage.getHeight(), 0, itemOffsetsX[4] + 2, itemOffsetsY[4] - 2, 0);
			}
			else
			{
				g.drawRegion(certaintyImage, 0, 0, certaintyImage.getWidth(), certaintyImage.getHeight(), 0, itemOffsetsX[4] + 2, itemOffsetsY[4] - 2, 0);
			}
			
			painter.flush();
			GameContext.repaint();
		}
		
		return dir;
	}
	
/**
 * Draws a character's attribute panel and waits for the player's answer.
 * @param teams Values whose last two entries are divided by 100 in place.
 * @param showFailedText True to prefix non-negative values (except the second)
 *                       with '+'.
 * @param talent The character whose attributes and name are shown.
 * @return The result of waiting for confirmation.
 */
	public static boolean showStatsPanel(Graphics g, int[] teams, boolean showFailedText, int xOffset, boolean showFailIndicator, boolean showSuccessIndicator, MenuItem talent)
	{
		// The caller's array is changed in place, so passing the same array twice divides those
		// values twice.
		teams[teams.length - 2] /= 100;
		teams[teams.length - 1] /= 100;
		String[] labels = new String[teams.length];

		for(int i = 0; i < teams.length; i++)
		{
			if(showFailedText && (teams[i] >= 0) && (i != 1)) labels[i] = '+' + String.valueOf(teams[i]);
			else labels[i] = String.valueOf(teams[i]);
		}

		drawFrameBorder(g, 10, 25, Screen.width - 20, Screen.height - 100);
		
		int topOffset = 20;
		int[] stats = {talent.attack, talent.defense, talent.agility, talent.spirit, talent.luck, talent.speed};

		Image icon = GameContext.loadImage("/ui/shuxing.png");
		
		// shuxing.png is a strip of eight rows. Rows 0-2 go in the left column, 3-4 in the right
		// column, and row 7 pairs with speed.
		for(int i = 0; i < 3; i++)
		{
			painter.drawRegion(icon, 0, i * icon.getHeight() / 8, icon.getWidth(), icon.getHeight() / 8, 0, Screen.originX() + 25, Screen.originY() + 50 + 15 * i + topOffset, 0);
			drawDigitSequence(GameContext.graphics, 0, 0, toGlyphCodes(String.valueOf("+" + stats[i])), Screen.originX() + 50, Screen.originY() + 50 + 2 + 15 * i + topOffset, 0);
		}
		for(int i = 3; i < 5; i++)
		{
			painter.drawRegion(icon, 0, i * icon.getHeight() / 8, icon.getWidth(), icon.getHeight() / 8, 0, Screen.originX() + 100, Screen.originY() + 50 + 15 * (i - 3) + topOffset, 0);
			drawDigitSequence(GameContext.graphics, 0, 0, toGlyphCodes(String.valueOf("+" + stats[i])), Screen.originX() + 100 + 25, Screen.originY() + 50 + 2 + 15 * (i - 3) + topOffset, 0);
		}
		
		drawDigitSequence(GameContext.graphics, 0, 0, toGlyphCodes(String.valueOf("+" + stats[5])), Screen.originX() + 100 + 25, Screen.originY() + 50 + 2 + 30 + topOffset, 0);
		painter.drawRegion(icon, 0, 7 * icon.getHeight() / 8, icon.getWidth(), icon.getHeight() / 8, 0, Screen.originX() + 100, Screen.originY() + 50 + 2 + 30 + topOffset, 0);
		
		TextUtil.drawText(GameContext.graphics, talent.name, Screen.originX() + 90, Screen.originY() + 22 + topOffset, 0, 0xFFFFFF, 17);
		
		painter.flush();
		
		return waitForConfirm(false);
	}

	private static void drawStatBar(Graphics g, Image cursorImage, MenuItem menuItem, int slotIndex)
	{
		Image imgHealthFill = GameContext.loadImage("/ui/h54.png");
		Image imgManaFill = GameContext.loadImage("/ui/h55.png");
		Image imgBarBackground = GameContext.loadImage("/ui/h56.png");
		int barWidth = 44;
		// Spaces three bars evenly with four equal gaps. At width 176, the gap is 11 and bars
		// start at 11, 66 and 121.
		int slotGap = (Screen.width - barWidth * 3) / 4;
		int barTopY = Screen.height - 48;
		int barLeftX = slotGap + (slotGap + barWidth) * slotIndex;

		Image icon_rail = GameContext.loadImage("/ui/XUI_032.png");
		
		if(menuItem.portrait == 0)
		{
			Image icon = GameContext.loadImage("/ui/t01.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, barLeftX + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, barLeftX + 6, barTopY - 15, 0);
		}
		
		if(menuItem.portrait == 1)
		{
			Image icon = GameContext.loadImage("/ui/t02.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, barLeftX + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, barLeftX + 6, barTopY - 15, 0);
		}
		
		if(menuItem.portrait == 2)
		{
			Image icon = GameContext.loadImage("/ui/t03.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, barLeftX + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, barLeftX + 6, barTopY - 15, 0);
		}

		// Clamping hp first keeps the health fill from running past the bar.
		if(menuItem.hp > menuItem.maxHp)
		{
			menuItem.hp = menuItem.maxHp;
		}

		drawDigitSequence(g, 2, -1, toGlyphCodes(menuItem.hp + "/" + menuItem.maxHp), barLeftX + barWidth / 2, barTopY + 20, 2);

		// Scales hp to the 40-pixel fill. For example, 30 of 60 hp gives 20 pixels. maxHp must be
		// above zero, and likewise maxMp for the mana fill.
		int healthFillWidth = menuItem.hp * (barWidth - 4) / menuItem.maxHp;
		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, barLeftX + 2, barTopY + 4 + 22, 20);
		painter.drawRegion(imgHealthFill
		, 0, 0, healthFillWidth, imgHealthFill.getHeight(), 0, barLeftX + 3, barTopY + 5 + 22, 20);

		// Mana bar.
		drawDigitSequence(g, 2, -1, toGlyphCodes(menuItem.mp + "/" + menuItem.maxMp), barLeftX + barWidth / 2, barTopY + 32, 2);
		int manaFillWidth = menuItem.mp * (barWidth - 4) / menuItem.maxMp;

		g.setColor(0x000000FF);

		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, barLeftX + 2, barTopY + 12 + 26, 20);
		painter.drawRegion(imgManaFill
		, 0, 0, manaFillWidth, imgManaFill.getHeight(), 0, barLeftX + 3, barTopY + 13 + 26, 20);
	}
	
	private static void drawStatBarOffset(Graphics g, MenuItem menuItem, int slotIndex)
	{
		Image imgHealthFill = GameContext.loadImage("/ui/h54.png");
		Image imgManaFill = GameContext.loadImage("/ui/h55.png");
		Image imgBarBackground = GameContext.loadImage("/ui/h56.png");
		int barWidth = 44;
		int slotGap = (Screen.width - barWidth * 3) / 4;
		int barTopY = Screen.height - 48;
		int barLeftX = slotGap + (slotGap + barWidth) * slotIndex;

		Image icon_rail = GameContext.loadImage("/ui/XUI_032.png");
		
		// Unlike drawStatBar, the portrait is placed by its slide offset rather than by slot
		// position.
		if(menuItem.portrait == 0)
		{
			Image icon = GameContext.loadImage("/ui/t01.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, lastKey + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, lastKey + 6, barTopY - 15, 0);
		}
		
		if(menuItem.portrait == 1)
		{
			Image icon = GameContext.loadImage("/ui/t02.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, offsetX1 + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, offsetX1 + 6, barTopY - 15, 0);
		}
		
		if(menuItem.portrait == 2)
		{
			Image icon = GameContext.loadImage("/ui/t03.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, inventoryIndex + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, inventoryIndex + 6, barTopY - 15, 0);
		}

		if(menuItem.hp > menuItem.maxHp)
		{
			menuItem.hp = menuItem.maxHp;
		}

		// Only one slide offset is non-zero at a time because drawCaptionBar resets the other two,
		// so the sum is the active portrait's offset.
		drawDigitSequence(g, 2, -1, toGlyphCodes(menuItem.hp + "/" + menuItem.maxHp), lastKey + offsetX1 + inventoryIndex + barWidth / 2, barTopY + 20, 2);

		int healthFillWidth = menuItem.hp * (barWidth - 4) / menuItem.maxHp;
		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, lastKey + offsetX1 + inventoryIndex + 2, barTopY + 4 + 22, 20);
		painter.drawRegion(imgHealthFill
		, 0, 0, healthFillWidth, imgHealthFill.getHeight(), 0, lastKey + offsetX1 + inventoryIndex + 3, barTopY + 5 + 22, 20);

		// Mana bar.
		drawDigitSequence(g, 2, -1, toGlyphCodes(menuItem.mp + "/" + menuItem.maxMp), lastKey + offsetX1 + inventoryIndex + barWidth / 2, barTopY + 32, 2);
		int manaFillWidth = menuItem.mp * (barWidth - 4) / menuItem.maxMp;

		g.setColor(0x000000FF);

		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, lastKey + offsetX1 + inventoryIndex + 2, barTopY + 12 + 26, 20);
		painter.drawRegion(imgManaFill
		, 0, 0, manaFillWidth, imgManaFill.getHeight(), 0, lastKey + offsetX1 + inventoryIndex + 3, barTopY + 13 + 26, 20);
	}
	
	public static void drawStatBars(Graphics g)
	{
		for(int i = 0; i < (emptyMenuItems.length); i++)
		{
			drawStatBar(g, cornerImage, emptyMenuItems[i], i);
		}
	}
}
