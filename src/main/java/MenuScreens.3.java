import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens
{
	public static int		cursor			= 0;				// 当前选中的命令，默认是第一个命令
	public static SelectionBox	selectionBox	= new SelectionBox( "Selection_box", 0, true );
	public static int		colorRed		= 0xff0000;			// 红色 选中
	public static int		colorDark		= 0x29281D;			// 未选中
	public static int		colorWhite2		= 0xFFFFFF;			// 其他字体颜色
	public static int		pageIndex		= 0;				//当前页面
	/**
	 * Holds the value GameContext.screen had when this class was initialised; later assignments to
	 * GameContext.screen are not seen here.
	 */
	public static Screen		painter			= GameContext.screen;
	public final static int[]	barColors		= { 0xA16724, 0xA16724, 0x752A00, 0xA16724, 0xA16724 };
	private static Image		arrowImage;

	public static int runSelectMenu( Graphics g, String title, String[] items, boolean canCancel, boolean vertical, boolean flag )
	{
		int _x = 150, cur_h = 18, x = 20, y = 20;
		// At most four rows are visible; menuTop scrolls the window. items must be non-null once
		// up or down is pressed.
		int menuCount = Math.min( 4, items != null ? items.length : 1 );
		final int _h = ( title != null && title.length() > 0 ) ? menuCount * 20 + cur_h : menuCount * 20 + cur_h;
		int side_x = ( Screen.screenWidth - _x ) >> 1;
		int side_y = ( Screen.screenHeight - _h ) >> 1;
		int _y = ( title != null && title.length() > 0 ) ? side_y - 25 : side_y - 25;
		int vertical_state = 0;
		int selectedItem = 0;
		int menuTop = 0;
		int titleMgain = 40, isRightaway = 0;
		int menuTick = 0;
		while ( isRightaway == 0 )
		{
			Screen.updateKeys();
			// Key 1 moves the selection up and key 16 moves it down, both wrapping at the ends.
			if ( Screen.isKeyPressed( 1 ) )
			{
				menuTick = 0;
				if ( selectedItem > 0 )
				{
					selectedItem--;
					if ( selectedItem < menuTop )
						menuTop--;
				}
				else
				{
					// Wrapping from the top to the last item shows the last menuCount rows. For
					// example, 6 items gives selectedItem 5 and menuTop 2, showing rows 2 to 5.
					selectedItem = ( items.length - 1 );
					menuTop = ( items.length - menuCount );
				}
			}
			else if ( Screen.isKeyPressed( 16 ) )
			{
				menuTick = 0;
				if ( selectedItem < items.length - 1 )
				{
					selectedItem++;

					if ( selectedItem >= menuTop + menuCount )
						menuTop++;
				}
				else
				{
					selectedItem = 0;
					menuTop = 0;
				}
			}
			else if ( Screen.isConfirmPressed() )
			{
				// title must be non-null here. With this title, confirm only sets vertical_state,
				// which stops drawing without ending the loop.
				if ( title.equals( "任务提示" ) )
				{
					vertical_state = 1;
				}
				else
				{
					isRightaway = 1;
				}
			}
			// Cancel needs both flag and canCancel. If vertical, the loop ends and the current
			// selection is returned instead of -1.
			if ( flag && canCancel && Screen.isCancelPressed() )
			{
				if ( ! vertical )
					return -1;
				isRightaway = 1;
			}
			if ( vertical_state == 0 )
			{
				if ( title != null && title.length() > 0 )
				{
					TextUtil.drawOutlinedString( g, title, side_x + ( _x >> 1 ), _y, 0xF4C67C, 0x363126, Graphics.TOP | Graphics.HCENTER );
				}
				if ( items != null )
				{
					for ( int i = 0; i < menuCount; ++i )
					{
						int menuItem = i + menuTop;
						menuTick++;
						menuTick %= 6;

						if ( selectedItem == menuItem )
						{
							fillHighlight( Screen.getOffsetX() + 20, ( Screen.screenHeight / 2 ) - 22 + selectedItem * 20, 136, 20 );
						}
						else
						{
							fillButton( Screen.getOffsetX() + 20, ( Screen.screenHeight / 2 ) - 22 + menuItem * 20, 136, 20 );
						}
						g.setColor( 0x5C3305 );
						painter.drawString( g, items[menuItem], side_x + ( _x >> 1 ), _y + i * 20 + titleMgain + 2, 3 );
					}
				}
			}
			// Keys are cleared before the frame advances, matching every menu loop here.
			Screen.clearKeys();
			painter.flush();
			GameContext.nextFrame();
		}
		return selectedItem;
	}

	public static int runItemMenu( Graphics g, String title, String[] items, boolean canCancel, MenuItem menuItem, int selected )
	{
		int _x = 150, cur_h = 18, x = 20, y = 20;
		int menuCount = Math.min( 4, items != null ? items.length : 1 );
		final int _h = ( title != null && title.length() > 0 ) ? menuCount * 20 + 60 : menuCount * 20 + cur_h;
		int side_x = ( Screen.screenWidth - _x ) >> 1;
		int side_y = ( Screen.screenHeight - _h ) >> 1;
		int _y = ( title != null && title.length() > 0 ) ? side_y : side_y - 25;

		int selectedItem = 0;
		int menuTop = 0;
		// items must be non-null here. Fewer than three items leaves 40 px below the title,
		// otherwise 50.
		int titleMgain = ( items.length < 3 ) ? 40 : 50, isRightaway = 0;
		int menuTick = 0, flag2 = 0;

		while ( isRightaway == 0 )
		{
			Screen.updateKeys();

			if ( Screen.isKeyPressed( 1 ) )
			{
				menuTick = 0;
				if ( selectedItem > 0 )
				{
					selectedItem--;
					if ( selectedItem < menuTop )
						menuTop--;
				}
				else
				{
					selectedItem = ( items.length - 1 );
					menuTop = ( items.length - menuCount );
				}
			}
			else if ( Screen.isKeyPressed( 16 ) )
			{
				menuTick = 0;
				if ( selectedItem < items.length - 1 )
				{
					selectedItem++;

					if ( selectedItem >= menuTop + menuCount )
						menuTop++;
				}
				else
				{
					selectedItem = 0;
					menuTop = 0;
				}
			}
			else if ( Screen.isConfirmPressed() )
			{
				isRightaway = 1;
			}
			// Cancel returns 2 when menuItem has an entry at selected, else 1. Item indices 1 and
			// 2 can also be returned, so a caller can't tell these apart by value alone.
			if ( canCancel && Screen.isCancelPressed() )
			{
				if ( menuItem.getEntry( selected ) != null )
					return 2;
				else
					return 1;
			}
			drawPanel( Screen.getOffsetX() + 60, ( Screen.screenHeight / 2 ) - 22, 56, 40 );
			if ( flag2 == 0 )
			{
				if ( title != null && title.length() > 0 )
				{
					TextUtil.drawOutlinedString( g, title, side_x + ( _x >> 1 ), _y, 0xF4C67C, 0x363126, Graphics.TOP | Graphics.HCENTER );
				}
				if ( items != null )
				{
					for ( int i = 0; i < menuCount; ++i )
					{
						int menuItem2 = i + menuTop;
						menuTick++;
						menuTick %= 6;
						if ( selectedItem == menuItem2 )
						{
							fillHighlight( Screen.getOffsetX() + 60, ( Screen.screenHeight / 2 ) - 22 + selectedItem * 20, 56, 20 );
						}
						else
						{
							fillButton( Screen.getOffsetX() + 60, ( Screen.screenHeight / 2 ) - 22 + menuItem2 * 20, 56, 20 );
						}
						painter.drawString( g, items[menuItem2], side_x + ( _x >> 1 ), _y + i * 20 + titleMgain + 2, 3 );
					}
				}
			}
			Screen.clearKeys();
			painter.flush();
			GameContext.nextFrame();
		}
		return selectedItem;
	}

	public static int runConfirmMenu( Graphics g, String title, String[] items, boolean canCancel, boolean flag )
	{
		int _x = 150, cur_h = 18, x = 20, y = 20;
		int menuCount = Math.min( 4, items != null ? items.length : 1 );
		final int _h = ( title != null && title.length() > 0 ) ? menuCount * 20 + 60 : menuCount * 20 + cur_h;
		int side_x = ( Screen.screenWidth - _x ) >> 1;
		int side_y = ( Screen.screenHeight - _h ) >> 1;
		int _y = ( title != null && title.length() > 0 ) ? side_y : side_y - 25;

		int selectedItem = 0;
		int menuTop = 0;
		int titleMgain = ( items.length < 3 ) ? 40 : 50, isRightaway = 0;
		int menuTick = 0, flag2 = 0;

		while ( isRightaway == 0 )
		{
			Screen.updateKeys();

			if ( Screen.isKeyPressed( 1 ) )
			{
				menuTick = 0;
				if ( selectedItem > 0 )
				{
					selectedItem--;

					if ( selectedItem < menuTop )
						menuTop--;
				}
				else
				{
					selectedItem = ( items.length - 1 );
					menuTop = ( items.length - menuCount );
				}
			}
			else if ( Screen.isKeyPressed( 16 ) )
			{
				menuTick = 0;
				if ( selectedItem < items.length - 1 )
				{
					selectedItem++;

					if ( selectedItem >= menuTop + menuCount )
						menuTop++;
				}
				else
				{
					selectedItem = 0;
					menuTop = 0;
				}
			}
			else if ( Screen.isConfirmPressed() )
			{
				// Confirm returns the selection at once, before this frame is drawn.
				return selectedItem;
			}
			// Cancel always ends with -1. With flag it returns at once; without it the loop ends
			// and falls through to the final return -1.
			if ( canCancel && Screen.isCancelPressed() )
			{
				if ( flag )
				{
					return -1;

				}
				else
				{
					isRightaway = 1;
				}
			}
			drawPanel( Screen.getOffsetX() + 60, ( Screen.screenHeight / 2 ) - 22, 56, 40 );
			if ( flag2 == 0 )
			{
				if ( title != null && title.length() > 0 )
				{
					TextUtil.drawOutlinedString( g, title, side_x + ( _x >> 1 ), _y, 0xF4C67C, 0x363126, Graphics.TOP | Graphics.HCENTER );
				}
				if ( items != null )
				{
					for ( int i = 0; i < menuCount; ++i )
					{
						int menuItem2 = i + menuTop;
						menuTick++;
						menuTick %= 6;
						if ( selectedItem == menuItem2 )
						{
							fillHighlight( Screen.getOffsetX() + 60, ( Screen.screenHeight / 2 ) - 22 + selectedItem * 20, 56, 20 );
						}
						else
						{
							fillButton( Screen.getOffsetX() + 60, ( Screen.screenHeight / 2 ) - 22 + menuItem2 * 20, 56, 20 );
						}
						// On screens shorter than 300 px the item text sits 3 px lower.
						if ( Screen.screenHeight >= 300 )
						{
							painter.drawString( g, items[menuItem2], side_x + ( _x >> 1 ), _y + i * 20 + titleMgain + 2, 3 );
						}
						else
						{
							painter.drawString( g, items[menuItem2], side_x + ( _x >> 1 ), _y + i * 20 + titleMgain + 5, 3 );
						}
					}
				}
			}
			Screen.clearKeys();
			painter.flush();
			GameContext.nextFrame();
		}
		return -1;
	}

	/**
	 * Draws an item's attribute values, name and use level.
	 * name_id decides whether the panel is placed higher or lower on the screen.
	 */
	public static void drawEquipmentInfo( Dialog fb, int name_id )
	{
		int offSetY = 0;
		// The panel sits 10 px up when name_id is below the screen's midpoint minus 50, else 95 px
		// down (90 on screens 300 px or taller). For example, at height 320 the threshold is 110.
		if ( Screen.screenHeight < 300 )
		{
			if ( name_id > ( Screen.screenHeight / 2 ) - 50 )
			{
				offSetY = -10;
			}
			else
			{
				offSetY = 95;
			}
		}
		else
		{
			if ( name_id > ( Screen.screenHeight / 2 ) - 50 )
			{
				offSetY = -10;
			}
			else
			{
				offSetY = 90;
			}
		}
		Image img = GameContext.getImage( "/ui/shuxing.png" );

		// The last two values are shown divided by 100, so 250 is drawn as +2.
		int[] nums = { fb.firstListSize, fb.secondListSize, fb.flyingSkillNames, fb.allSkillNames, fb.menuX / 100, fb.jokeLines / 100 };

		// 左列：前三项属性图标和数值
		for ( int i = 0; i < 3; i++ )
		{
			// The icon sheet holds eight equal-height slices; row i uses slice i.
			painter.drawRegion( img, 0, i * img.getHeight() / 8, img.getWidth(), img.getHeight() / 8, 0, 25 + Screen.getOffsetX(), 65 + 15 * i + Screen.getOffsetY() + offSetY, 0 );
			drawDigitSequence( GameContext.graphics, 0, 0, toGlyphCodes( "+" + nums[i] ), 50 + Screen.getOffsetX(), 67 + 15 * i + Screen.getOffsetY() + offSetY, 0 );
		}
		// 右列：第四、五项属性图标和数值
		for ( int i = 3; i < 5; i++ )
		{
			// The right column is the same layout shifted 65 px right, rows restarting at the top.
			painter.drawRegion( img, 0, i * img.getHeight() / 8, img.getWidth(), img.getHeight() / 8, 0, 90 + Screen.getOffsetX(), 65 + 15 * ( i - 3 ) + Screen.getOffsetY() + offSetY, 0 );
			drawDigitSequence( GameContext.graphics, 0, 0, toGlyphCodes( "+" + nums[i] ), 115 + Screen.getOffsetX(), 67 + 15 * ( i - 3 ) + Screen.getOffsetY() + offSetY, 0 );
		}
		// The sixth value goes in the third row of the right column (30 = 2 × 15) and uses slice
		// 7, skipping slices 5 and 6.
		drawDigitSequence( GameContext.graphics, 0, 0, toGlyphCodes( "+" + nums[5] ), 115 + Screen.getOffsetX(), 67 + 30 + Screen.getOffsetY() + offSetY, 0 );
		painter.drawRegion( img, 0, 7 * img.getHeight() / 8, img.getWidth(), img.getHeight() / 8, 0, 90 + Screen.getOffsetX(), 67 + 30 + Screen.getOffsetY() + offSetY, 0 );

		TextUtil.drawOutlinedString( GameContext.graphics, fb.caption, 90 + Screen.getOffsetX(), 22 + Screen.getOffsetY() + offSetY, 0, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER );
		TextUtil.drawOutlinedString( GameContext.graphics, "使用等级：" + fb.useLevel, 90 + Screen.getOffsetX(), 42 + Screen.getOffsetY() + offSetY, 0, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER );
	}

	public static void drawPanel( int x, int y, int w, int h )
	{
		GameContext.graphics.setColor( 0x3D6B64 );
		GameContext.graphics.fillRect( x, y, w, h );
		GameContext.graphics.setColor( 0x27403C );
		GameContext.graphics.drawRect( x, y, w, h );
	}

	/**
	 * Save / load slot menu
	 * @param table Title; "保存记录" selects the save frame, anything else the load frame
	 * @param dlg Slot labels
	 * @param data_list Values drawn as digits beside each label
	 * @param is_save_or_load Whether the cancel key leaves the menu
	 * @return The selected slot, or -1 when cancelled
	 */
	public static int runSaveLoadMenu( Graphics g, int is_save, String table, String[] dlg, String[] data_list, boolean is_save_or_load )
	{
		//上下选择菜单
		int position = 0; //按键记录位置
		int adden = 55;
		boolean select = true;
		int wrong = 1;
		while ( select )
		{
			Screen.updateKeys();

			// Up wraps to a fixed 2 while down wraps at dlg.length - 1, so dlg and data_list need
			// at least three entries.
			if ( Screen.isKeyPressed( 1 ) )
			{
				if ( position > 0 )
					--position;
				else
					position = 2;
				// wrong records the last move: 1 none yet, 2 up, 4 down. Together with position it
				// picks which two slots fill the two rows.
				wrong = 2;
			}

			else if ( Screen.isKeyPressed( 16 ) )
			{
				if ( position < dlg.length - 1 )
					++position;
				else
					position = 0;
				wrong = 4;
			}

			else if ( Screen.isConfirmPressed() )
			 
			{
				select = false;
			}
			else if ( is_save_or_load && Screen.isCancelPressed() )
			{
				return -1;
			}

			Screen.clearKeys();
			if ( table.equals( "保存记录" ) )
			{
				drawDialogFrame( 0 );
			}
			else
			{
				drawDialogFrame( 1 );
			}
			drawFrame( g, 29 + Screen.getOffsetX(), 62 + Screen.getOffsetY(), 120, 44 );

			drawFrame( g, 29 + Screen.getOffsetX(), 117 + Screen.getOffsetY(), 120, 44 );
			g.drawImage( GameContext.getImage( "/ui/h17.png" ), Screen.screenWidth / 2, Screen.offsetY + 161, 17 );

			if ( position == 0 )
			{
				if ( wrong == 2 || wrong == 1 )
				{
					// The highlighted row uses a 0x6F3400 shadow under 0xFEE4A4. Other rows pass
					// equal colours, so no shadow is drawn.
					drawShadowedText( g, dlg[0], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + 65, 0x6F3400, 0xFEE4A4, 3 );
					drawShadowedText( g, dlg[1], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + adden + 65, 0x5C3305, 0x5C3305, 3 );
					
					//This little integer number of rows
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[0] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[1] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + adden + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
				else if ( wrong == 4 )
				{
					drawShadowedText( g, dlg[0], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + 65, 0x6F3400, 0xFEE4A4, 3 );
					drawShadowedText( g, dlg[1], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + adden + 65, 0x5C3305, 0x5C3305, 3 );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[0] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[1] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + adden + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
			}
			else if ( position == 1 )
			{
				// After moving up to slot 1, rows show slots 1 and 2 with the top highlighted.
				// After moving down, rows show 0 and 1 with the bottom highlighted.
				if ( wrong == 2 )
				{
					drawShadowedText( g, dlg[1], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + 65, 0x6F3400, 0xFEE4A4, 3 );
					drawShadowedText( g, dlg[2], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + adden + 65, 0x5C3305, 0x5C3305, 3 );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[1] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[2] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + adden + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
				else if ( wrong == 4 )
				{
					drawShadowedText( g, dlg[0], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + 65, 0x5C3305, 0x5C3305, 3 );
					drawShadowedText( g, dlg[1], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + adden + 65, 0x6F3400, 0xFEE4A4, 3 );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[0] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[1] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + adden + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
			}
			else if ( position == 2 )
			{
				if ( wrong == 2 )
				{
					drawShadowedText( g, dlg[1], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + 65, 0x5C3305, 0x5C3305, 3 );
					drawShadowedText( g, dlg[2], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + adden + 65, 0x6F3400, 0xFEE4A4, 3 );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[1] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[2] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + adden + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
				else if ( wrong == 4 )
				{
					drawShadowedText( g, dlg[1], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + 65, 0x5C3305, 0x5C3305, 3 );
					drawShadowedText( g, dlg[2], Screen.screenWidth / 2, 10 + Screen.getOffsetY() + adden + 65, 0x6F3400, 0xFEE4A4, 3 );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[1] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( data_list[2] ) ), Screen.screenWidth / 2 - 35, 20 + Screen.getOffsetY() + adden + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
			}
			GameContext.nextFrame();
			painter.flush();
		}
		return position;
	}

	/** Draws a string with a one-pixel shadow when the two colours differ */
	public static void drawShadowedText( Graphics g, String textdata, int gex_top, int big_hight, int Widthchar, int total_num_zi, int char_high )
	{
		// Three copies offset right, down and diagonally form the shadow before the main text is
		// drawn over them.
		if ( Widthchar != total_num_zi )
		{
			g.setColor( Widthchar );
			GameContext.screen.drawString( g, textdata, gex_top + 1, big_hight + 1, char_high );
			GameContext.screen.drawString( g, textdata, gex_top + 1, big_hight, char_high );
			GameContext.screen.drawString( g, textdata, gex_top, big_hight + 1, char_high );
		}

		g.setColor( total_num_zi );
		GameContext.screen.drawString( g, textdata, gex_top, big_hight, char_high );
	}

	/**
	 * 显示消息框
	 * @param g
	 * @param text	要显示的文字，按 '|' 和宽度换行
	 * @param waitTime	大于 0 时一直显示，直到按下确认键
	 * @param influence_num	1：先绘制背景，3：arrowImage 存在时调用 runFrames(1)
	 * 框体先逐步放大，再显示文字
	 */
	public static void showMessageBox( Graphics g, String text, int waitTime, int influence_num )
	{
		if ( text == null || text.length() == 0 )
			return;
		int tick = 0, px = 5;
		int menuWidth = 176; //框宽
		int boxX = ( Screen.screenWidth - menuWidth ) / 2;
		int boxStep = 4;
		int[] boxBorderColors = { 0xA16724, 0xA16724, 0xA16724 };
		// The text splits at '|' and at 140 px width.
		String[] ss = TextUtil.splitLines( text, '|', 140 );
		// The height is 5 px padding on each side plus one line height per line. For example, 3
		// lines at 16 px give h = 58, and on a 320 px screen boxY = (320 - 58) × 2 / 5 = 104.
		int h = ( px + ss.length * Screen.lineHeight + px );
		int boxY = ( Screen.screenHeight - h ) * 2 / 5;
		if ( influence_num == 1 )
		{
			GameContext.backgroundLayer.paint( g );
		}
		else if ( influence_num == 3 )
		{
			if ( arrowImage != null )
			{
				runFrames( 1 );
			}
		}
		// Draws the box at 1/4, 2/4 and 3/4 of full size, one frame each, keeping the same 2/5
		// vertical placement.
		for ( int border = 1; border < 4; border++ )
		{
			drawBox( g, ( Screen.screenWidth - ( menuWidth / 4 ) * border ) / 2, ( Screen.screenHeight - ( h / 4 ) * border ) * 2 / 5,
					( menuWidth / 4 ) * border, ( h / 4 ) * border, boxBorderColors, true, true, MenuScreens.barColors[4], true );
			painter.flush();
			GameContext.nextFrame();
		}
		// When waitTime is 0 or less this loop never runs, so only the opening animation shows.
		// When it is above 0 the condition is always true and only confirm ends it. Confirm counts
		// only once tick passes 5, so the box stays up for at least five frames.
		while ( tick++ < waitTime || waitTime > 0 )
		{
			drawBox( g, boxX, boxY - px, menuWidth, h, boxBorderColors, true, false, MenuScreens.barColors[4], true );
			for ( int i = 0; i < ss.length; i++ )
			{
				// A single line is centred at h / 2; more lines start 12 px down.
				TextUtil.drawOutlinedString( g, ss[i], boxX + menuWidth / 2, boxY - 2 + ( ss.length == 1 ? h / 2 : 12 + i * Screen.lineHeight ), 0x4F361C, 0xF2F2F2, 3 );
			}
			Screen.updateKeys();
			if ( Screen.isConfirmPressed() && ( waitTime <= 0 || tick > 5 ) )
			{
				break;
			}
			Screen.clearKeys();
			GameContext.nextFrame();
			painter.flush();
		}
	}

	/**
	 * 带图标的消息框，pp 为 0 或 1 时在每行绘制 chengjiu.png 中第 IconNum 个图标
	 */
	public static void showIconMessageBox( Graphics g, String text, int waitTime, int influence_num, int IconNum, int pp )
	{
		if ( text == null || text.length() == 0 )
			return;
		int tick = 0, px = 5;
		int menuWidth = 176; //框宽
		int boxX = ( Screen.screenWidth - menuWidth ) / 2;
		int boxStep = 4;
		int[] boxBorderColors = { 0xA16724, 0xA16724, 0xA16724 };
		String[] ss = TextUtil.splitLines( text, '|', 140 );
		// 20 px more than the plain box leaves room for the icon above the text.
		int h = ( px + 10 + ss.length * Screen.lineHeight + px ) + 10;
		int boxY = ( Screen.screenHeight - h ) * 2 / 5;
		if ( influence_num == 1 )
		{
			GameContext.backgroundLayer.paint( g );
		}
		else if ( influence_num == 3 )
		{
			if ( arrowImage != null )
			{
				runFrames( 1 );
			}
		}
		for ( int border = 1; border < 4; border++ )
		{
			drawBox( g, ( Screen.screenWidth - ( menuWidth / 4 ) * border ) / 2, ( Screen.screenHeight - ( h / 4 ) * border ) * 2 / 5,
					( menuWidth / 4 ) * border, ( h / 4 ) * border, boxBorderColors, true, true, MenuScreens.barColors[4], true );
			painter.flush();
			GameContext.nextFrame();
		}
		Image img = GameContext.getImage( "/ui/chengjiu.png" );
		// Same loop rule as the plain message box: waitTime of 0 or less skips the loop, and above
		// 0 it waits for confirm after five frames.
		while ( tick++ < waitTime || waitTime > 0 )
		{
			drawBox( g, boxX, boxY - px, menuWidth, h, boxBorderColors, true, false, MenuScreens.barColors[4], true );
			for ( int i = 0; i < ss.length; i++ )
			{
				// pp 0 and 1 draw the same icon: column IconNum of a ten-column strip, 20 px above
				// its line.
				if ( pp == 1 )
					painter.drawRegion( img, IconNum * img.getWidth() / 10,
							0, img.getWidth() / 10, img.getHeight(), Screen.getTransform( false, false ),
					boxX + menuWidth / 2, boxY - 10 + ( ss.length == 1 ? h / 2 : 10 + i * Screen.lineHeight ),
							Graphics.HCENTER | Graphics.VCENTER );
				if ( pp == 0 )
					painter.drawRegion( img, IconNum * img.getWidth() / 10,
							0, img.getWidth() / 10, img.getHeight(), Screen.getTransform( false, false ),
					boxX + menuWidth / 2, boxY - 10 + ( ss.length == 1 ? h / 2 : 10 + i * Screen.lineHeight ),
							Graphics.HCENTER | Graphics.VCENTER );
				TextUtil.drawOutlinedString( g, ss[i], boxX + menuWidth / 2, boxY + 10 + ( ss.length == 1 ? h / 2 : 10 + i * Screen.lineHeight ), 0x4F361C, 0xF2F2F2, 3 );
			}
			Screen.updateKeys();
			if ( Screen.isConfirmPressed() && ( waitTime <= 0 || tick > 5 ) )
			{
				break;
			}
			Screen.clearKeys();
			GameContext.nextFrame();
			painter.flush();
		}
	}

	/**
	 *	刷新画面并进入下一帧
	 */
	public static void flushFrame()
	{
		// Flushes before advancing the frame, the same order the menu loops use.
		painter.flush();
		GameContext.nextFrame();
	}
}
