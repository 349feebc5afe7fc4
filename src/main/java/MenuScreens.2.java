import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {

	public static int cursor = 0;
	public static SelectionBox selectionBox = new SelectionBox(
			"Selection_box", 0, true);
	public static int colorRed = 0xFF0000;
	public static int colorDark = 0x29281D;
	public static int colorWhite = 0xFFFFFF;
	public static int colorBrown = 0x100100;
	public static int colorWhite2 = 0xFFFFFF;
	public static int colorNavy = 0x002A23;
	public static int pageIndex = 0;
	public static Screen painter = GameContext.screen;
	public static final byte arrMenu[][] = { { 7, 10 }, { 14, 11 }, { 6, 7 },
			{ 7, 10 }, { 13, 19 }, { 7, 10 } };
	private static final String arrRes[] = { "/ui/shuzi.png",
			"/ui/zhandoushuzi.png", "/ui/XUI_shuzi3.png", "/ui/shopnum.png",
			"/ui/shuzi.png", "/ui/shuzi.png" };
	private static MenuItem arrItem[] = null;
	public static int keyCodes[] = { 80, 81, 82, 83, 84 };

	/**
	 * 绘制带文字的图片
	 */
	public static void drawImageWithText(Graphics g, Image imgSource,
			String szText, int x, int y, int width, int height, boolean style) {
		drawHeaderBar(g, y);
		int imgWidth = 0;
		int imgHeight = 0;
		if (imgSource != null) {
			imgWidth = imgSource.getWidth() + 2;
			imgHeight = imgSource.getHeight();
		}
		int txtwidth = MenuScreens.textWidth(g, szText, 1);
		int w = 0;
		int h = 20;
		// Centres image plus text as one block; imgWidth already includes a 2 px gap. Example:
		// width 100, image 18+2, text 40 gives nx = x+20.
		int nx = x + (width - (imgWidth + txtwidth)) / 2;
		int imgY = y + (height - imgHeight) / 2;
		int ny = y + (height - h) / 2;
		if (imgSource != null) {
			g.drawImage(imgSource, nx, imgY, 0);
			nx += 2;
		}
		if (szText == null) {
			return;
		}
		for (int i = 0; i < szText.length(); i++) {
			w = g.getFont().charWidth(szText.charAt(i));
			// parseMarker returns how many characters a marker occupies at i; 0 means a plain
			// character to draw.
			int num = MenuScreens.parseMarker(szText, 0, w, h, i);
			/* 解析标志 ,标志几个字符 */
			if (num == 0) {
				g.setColor(MenuScreens.colorWhite);
				MenuScreens.painter.drawChar(g, szText.charAt(i), nx, ny - 5,
						0);
				nx += w + 1;
			} else {
				// Subtracts one because the loop's own i++ completes the skip of num characters.
				i += num - 1;
			}
		}

	}

	/**
	 * Draws the header bar at row y.
	 */
	public static void drawHeaderBar(Graphics g, int y) {
		int marginX = 88;
		int barHeight = 24;

		// Draw the header sprite at the left edge and, transformed, at the right edge
		Image headerBar = GameContext.loadImage("/ui/h57.png");
		MenuScreens.painter.drawImage(headerBar, 0, y, 0, 0);
		// The same sprite is drawn again from the right edge with the transform from buttonOffset.
		MenuScreens.painter.drawImage(headerBar, Screen.width, y,
				Screen.buttonOffset(true, false), barHeight);

		// Draw decorative lines and fills on wide screens
		if (Screen.width > 176) {
			g.setColor(0x315047);
			g.drawLine(marginX, y + 1, Screen.width - marginX, y + 1);
			g.drawLine(marginX, y + 21, Screen.width - marginX, y + 21);
			g.setColor(0x84FBE7);
			g.drawLine(marginX, y + 2, Screen.width - marginX, y + 2);
			g.drawLine(marginX, y + 20, Screen.width - marginX, y + 20);
			g.setColor(0x31C684);
			g.fillRect(marginX, y + 3, Screen.width - marginX * 2, 13);
			g.setColor(0x21A37F);
			// Drawn after the upper fill, so it covers rows 13 to 15 of it.
			g.fillRect(marginX, y + 13, Screen.width - marginX * 2, 7);
		}
	}

	/**
	 * 绘制数字
	 * 
	 * @param fontIdx
	 *            使用的字库
	 * @param interval
	 *            字符间的间隔
	 * @param byData
	 *            显示数字数据
	 */
	public static void drawDigitSequence(Graphics g, int fontIdx, int interval,
			byte[] byData, int x, int y, int align) {
		if (byData == null || byData.length == 0) {
			return;
		}
		// fontIdx indexes both arrMenu and arrRes, so it must be 0..5. Each arrMenu row holds
		// glyph width then glyph height.
		byte b1 = MenuScreens.arrMenu[fontIdx][0];
		byte fontH = MenuScreens.arrMenu[fontIdx][1];
		switch (align) {
		default:
			break;

		case 1:
			// Total run width is n*(b1+interval)-interval, with no gap after the last glyph.
			// Example: 3 digits, b1 7, interval 1 gives 23; align 1 ends the run at x, align 2
			// centres it on x (shift 11), and any other value starts the run at x.
			x -= (byData.length * (b1 + interval) - interval);
			break;

		case 2:
			x -= (byData.length * (b1 + interval) - interval) / 2;
			break;
		}
		int i = 0;
		for (; i < byData.length; i++) {
			// Glyph code 17 is cut 5 pixels wider than b1, but the pen still advances by b1 only,
			// so it overlaps the next glyph. Glyphs sit in equal b1-wide cells, so the source x is
			// code*b1.
			if (byData[i] == 17) {
				/* 绘制较宽的字符 */
				MenuScreens.painter.drawRegion(
						GameContext.loadImage(MenuScreens.arrRes[fontIdx]),
						byData[i] * b1, 0, b1 + 5, fontH, 0, x + i * b1 + interval
								* i, y, 0);
			} else {
				/* 绘制数字b1宽度 */
				MenuScreens.painter.drawRegion(
						GameContext.loadImage(MenuScreens.arrRes[fontIdx]),
						byData[i] * b1, 0, b1, fontH, 0, x + i * b1 + interval
								* i, y, 0);
			}
		}

	}

	/*
	 * 上卷列表 正向 图形,开始,行,x , y ,宽,高
	 */
	private static void drawScrollList(Graphics g, int swidth,
			String[] szStringArray, int x, int y, int width, int height,
			int textColor, int bgTextColor) {
		int lineHeight = Screen.rowHeight + 5;
		int imgHeight = 1;
		// Returns before the clip is set, so a null list leaves the clip unchanged.
		if (szStringArray == null) {
			return;
		}
		// Sy starts at -height so the list enters from below and then scrolls up, wrapping every
		// n*lineHeight+height steps of swidth. With imgHeight 1 the divide and multiply change
		// nothing. Example: 4 rows, lineHeight 20, height 60 gives a period of 140; swidth 0 makes
		// Sy -60 and swidth 139 makes Sy 79.
		int Sy = swidth
				% ((szStringArray.length * lineHeight + height) / imgHeight)
				* imgHeight - height;
		Screen.setClip(g, x, y, width, height);
		for (int i = 0; i < szStringArray.length; i++) {
			// Draws only rows within half a line of the view; the clip trims their edges.
			if (i * lineHeight - Sy > -lineHeight / 2
					&& i * lineHeight - Sy < height + lineHeight / 2) {
				TextUtil
						.drawOutlinedString(g, szStringArray[i], x + width / 2, y - Sy + i
								* lineHeight, textColor, bgTextColor, 3);
			}
		}

		Screen.resetClip(g);
	}

	public static void showScrollableText(Graphics g, String text, boolean flag,
			int startY, int viewHeight) {

		int totalHeight = 35;
		drawFrame(5, 100, 163, 75);
		int textWidth = Screen.getPanelWidth() - 80;
		String[] htmlString;
		htmlString = TextUtil.wrapText(text, '|', textWidth);
		int maxLines = viewHeight / Screen.lineSpacing;
		int currentLineCount = 0;
		// Blocks in its own frame loop until fire or back is pressed.
		while (true) {
			Screen.beginFrame();
			g.setColor(colorDark);
			// When everything fits, the text is centred by whole lines and never scrolls. Example:
			// maxLines 5 and 2 lines give a 2-line top offset.
			if (htmlString.length < maxLines) {
				int y = (maxLines - htmlString.length) / 2 * Screen.lineSpacing;
				int i = 0;
				while (i <= htmlString.length - 1) {
					if (flag) {
						TextUtil
								.drawOutlinedString(
										g,
										htmlString[i],
										Screen.width / 2,
										y + i * Screen.lineSpacing + startY,
										5191196, 15921906, 17);
					} else {
						TextUtil
								.drawOutlinedString(g, htmlString[i], Screen.width / 2,
										y + i * Screen.lineSpacing + startY,
										5191196, 15921906, 17);
					}
					i++;
				}
			} else {
				int y = 0;
				int i = 0;
				while (i < maxLines) {
					if (flag) {
						TextUtil.drawOutlinedString(g, htmlString[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineSpacing
										+ startY, 5191196, 15921906, 17);
					} else {
						TextUtil.drawOutlinedString(g, htmlString[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineSpacing
										+ startY, 5191196, 15921906, 17);
					}
					i++;
				}
				if (currentLineCount > 0 && Screen.isPressed(1)) {
					currentLineCount--;
					// Redraws the frame so text from the previous scroll position is covered.
					drawFrame(5, 100, 163, 75);
				}
				// currentLineCount stays within 0..length-maxLines, so currentLineCount+i never
				// runs past the wrapped lines.
				if (currentLineCount < htmlString.length - maxLines
						&& Screen.isPressed(16)) {
					currentLineCount++;
					drawFrame(5, 100, 163, 75);
				}
				// Thumb position uses integer division against a fixed 3 lines. Example: 10 lines
				// gives 35/7 = 5 px per step, so line 4 sits at 20.
				if (htmlString.length > 3) {
					drawScrollBar(g, 3, 110, 150, 60, (totalHeight)
							/ (htmlString.length - 3) * currentLineCount, 0);
				}
			}
			if (Screen.isFirePressed()) {
				return;
			}
			if (Screen.isBackPressed()) {
				return;
			}
			Screen.endFrame();
			MenuScreens.painter.repaint();
			GameContext.refresh();
		}
	}

	public static void drawLoadingScreen(int nPercent) {
		Graphics g = GameContext.graphics;
		g.setColor(0x000000);
		g.fillRect(0, 0, Screen.width, Screen.height);
		Image img = GameContext.loadImage("/ui/load.png");
		// Above 200 the image is centred by anchor; below 180 it is centred by hand. Widths 180 to
		// 200 draw no image.
		if (Screen.width > 200) {
			MenuScreens.painter.drawRegion(img, 0, 0, img.getWidth(), img
					.getHeight(), 0, Screen.width / 2, Screen.height / 2, 3);
		} else if (Screen.width < 180) {
			MenuScreens.painter.drawRegion(img, 0, 0, img.getWidth(), img
					.getHeight(), 0, Screen.width / 2 - img.getWidth() / 2,
					Screen.height / 2 - img.getHeight() / 2, 0);
		}

		g.setColor(60, 60, 60);
		g.drawLine(0, Screen.height - 27, Screen.width, Screen.height - 27);
		g.setColor(255, 255, 255);
		// Multiplying before dividing keeps precision. Example: 50% of 240 gives a 120 px bar.
		g.drawLine(0, Screen.height - 27, nPercent * Screen.width / 100,
				Screen.height - 27);
		if (Screen.width > 176) {
			MenuScreens.painter.drawString(g, "\u8D44\u6E90\u52A0\u8F7D\u4E2D"
					+ String.valueOf(nPercent) + "%", Screen.width >> 1,
					Screen.height - 37, 3);

		} else {
			MenuScreens.painter.drawString(g, "\u8D44\u6E90\u52A0\u8F7D\u4E2D"
					+ String.valueOf(nPercent) + "%", Screen.width >> 1,
					Screen.height - 50, 3);

		}
		TextUtil.drawOutlinedString(g, GameContext.titles[GameContext.titleIndex],
				Screen.width / 2, 20, 0x520000, 0xFFEFA4, 3);
		MenuScreens.painter.repaint();
		GameContext.setMode(2);
	}

	private static boolean waitForConfirm(boolean bool) {
		boolean f = false;
		// Clears input first so a press still held from the previous screen does not close this
		// one at once.
		Screen.resetInput();
		boolean bool1;
		for (bool1 = false; !bool1; GameContext.refresh()) {
			Screen.beginFrame();
			if (Screen.isBackPressed()) {
				f = false;
				bool1 = true;
			}
			// Fire is ignored while Screen.ignoreFire is set. In one frame fire is checked after
			// back, so pressing both returns true.
			if (Screen.isFirePressed() && !Screen.ignoreFire) {
				f = true;
				bool1 = true;
			}
			Screen.endFrame();
		}
		return f;
	}

	public static boolean showMessageBox(Graphics g, String text, boolean flag) {
		int boxWidth;
		int boxHeight;
		if (Screen.width > 220) {
			boxWidth = 176;
			boxHeight = 208;
		} else {
			boxWidth = Screen.width;
			boxHeight = Screen.height;
		}
		int moffsetX = 0;
		int moffsetY = 0;
		int noffsetX = 0;
		int noffsetY = 0;
		// Widths of exactly 200 or 250 match no branch and keep every offset at 0.
		if (Screen.width > 250) {
			moffsetX += 70;
			moffsetY += 27;
			noffsetX += 15;
		} else if (Screen.width > 200
				& Screen.width < 250) {
			moffsetX += 35;
			noffsetY += 15;
		} else if (Screen.width < 200) {
			moffsetX += 0;
			noffsetY += 15;
		}
		int textOffsetY = 20;
		int startY = boxHeight / 10;
		int dark_width = boxWidth - 20;
		int boxH = boxHeight / 2;
		int lightOffsetY = boxHeight / 8;
		drawPanel(g, true, false);

		String[] htmlString;
		htmlString = TextUtil.wrapText(text, '|', dark_width - 25);
		int maxLines = boxH / Screen.lineSpacing;
		boolean flagLoop = false;
		int currentLineCount = 0;
		boolean f = false;
		while (!flagLoop) {
			int offsetY1;
			if (Screen.width > 180)
				offsetY1 = -15;
			else
				offsetY1 = 35;
			Screen.beginFrame();
			g.setColor(colorDark);
			if (htmlString.length < maxLines) {
				int y = startY + lightOffsetY
						+ (maxLines - htmlString.length) / 2
						* Screen.lineSpacing;
				int i = 0;
				while (i <= htmlString.length - 1) {
					if (flag) {
						TextUtil.drawOutlinedString(g, htmlString[i], Screen.width / 2, y + i
								* Screen.lineSpacing + 20 - offsetY1 + textOffsetY, 5191196,
								15921906, 17);
					} else {
						TextUtil.drawOutlinedString(g, htmlString[i], Screen.width / 2, y + i
								* Screen.lineSpacing + 30 - offsetY1 + textOffsetY, 5191196,
								15921906, 17);
					}
					i++;
				}
			} else {
				int y = startY + lightOffsetY;
				int i = 0;
				while (i < maxLines) {
					if (flag) {
						TextUtil.drawOutlinedString(g, htmlString[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineSpacing
										+ 30 - offsetY1 - moffsetY
										+ textOffsetY, 5191196, 15921906, 17);
					} else {
						TextUtil.drawOutlinedString(g, htmlString[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineSpacing
										+ 30 - offsetY1 + textOffsetY, 5191196,
								15921906, 17);
					}
					i++;
				}
				if (currentLineCount > 0) {
					drawArrows(g, 10 + moffsetX, startY + 14 - offsetY1
							+ noffsetY + 15, dark_width, lightOffsetY * 2
							+ boxH - 8, 2, false);
					if (Screen.isPressed(1)) {
						currentLineCount--;
						drawPanel(g, true, false);
					}
				}
				// Scrolling keeps currentLineCount within 0..length-maxLines.
				if (currentLineCount < htmlString.length - maxLines) {
					drawArrows(g, 10 + moffsetX, startY + 14 - offsetY1
							+ 35 - moffsetY - noffsetX,
							dark_width, lightOffsetY * 2 + boxH - 8, 4,
							false);
					if (Screen.isPressed(16)) {
						currentLineCount++;
						drawPanel(g, true, false);
					}
				}
			}
			// Confirm wins over back when both are pressed in the same frame.
			if (Screen.isConfirmPressed()) {
				f = true;
				flagLoop = true;
			} else if (Screen.isBackPressed()) {
				f = false;
				flagLoop = true;
			}
			Screen.endFrame();
			MenuScreens.painter.repaint();
			GameContext.refresh();
		}

		return f;
	}

	private static boolean showTradeDialog(Graphics g, int state,
			Dialog dialog, int x, int y) {
		Image iTip = GameContext.loadImage("/ui/tip.png");
		Image iJinqian = GameContext.loadImage("/ui/jinqian.png");
		Image iamount = GameContext.loadImage("/ui/amount.png");
		EntryTable c_entries = GameContext.entries;
		int startX = (Screen.width - 160) >> 1;
		int startY = (Screen.height - 146) >> 1;
		boolean f2 = false;
		int showPrice = 0;
		// States 0 and 1 sell, where gold is credited; all others buy.
		if (state == 0 || state == 1)
			f2 = true;
		boolean f = false;
		// States 0, 2 and 4 act on items; the rest act on equipment.
		if (state == 2 || state == 0 || state == 4)
			f = true;
		String szTitle = (f2 ? "\u5356\u51FA" : state == 4 ? "\u6536\u85CF" : "")
				+ dialog.name;
		// Selling shows dialog.price per unit; buying shows value divided by priceScale.
		showPrice = f2 ? (int) dialog.price : dialog.value
				/ GameContext.priceScale;
		int lsalemax = c_entries.countAvailable(dialog.id, (f ? 0 : 1), f2);

		int max = lsalemax;
		// Buying with nothing left to take shows a notice and returns false before any input is
		// read.
		if (!f2 && lsalemax <= 0) {
			MenuScreens.showNotice(g, "\u5DF2\u7ECF\u8FBE\u5230\u6700\u5927\u6570\u91CF",
					10, state == 5 ? 3 : 2);
			return false;
		}
		// The count starts at 1 and only moves within 1..max. When max is below 1 it stays at 1.
		int current_num = 1;
		byte szNum[] = toGlyphCodes(new StringBuffer().append("").append(
				current_num).toString());
		byte szSum[] = toGlyphCodes(String.valueOf(showPrice * current_num));

		boolean flag = false;
		boolean bool = false;
		while (!bool) {
			Screen.beginFrame();
			// Two key masks lower the count and two raise it; each change rebuilds both digit
			// strings.
			if (Screen.isPressed(1)) {
				if (current_num > 1) {
					current_num--;
					szNum = toGlyphCodes(new StringBuffer().append("").append(
							current_num).toString());
					szSum = toGlyphCodes(new StringBuffer().append("").append(
							showPrice * current_num).toString());
				}
			} else if (Screen.isPressed(16)) {
				if (current_num < max) {
					current_num++;
					szNum = toGlyphCodes(new StringBuffer().append("").append(
							current_num).toString());
					szSum = toGlyphCodes(new StringBuffer().append("").append(
							showPrice * current_num).toString());
				}
			} else if (Screen.isPressed(64)) {
				if (current_num > 1) {
					current_num--;
					szNum = toGlyphCodes(new StringBuffer().append("").append(
							current_num).toString());
					szSum = toGlyphCodes(new StringBuffer().append("").append(
							showPrice * current_num).toString());
				}
			} else if (Screen.isPressed(4)) {
				if (current_num < max) {
					current_num++;
					szNum = toGlyphCodes(new StringBuffer().append("").append(
							current_num).toString());
					szSum = toGlyphCodes(new StringBuffer().append("").append(
							showPrice * current_num).toString());
				}
			} else if (Screen.isFirePressed()) {
				if (!f2) {
					// A purchase needs gold for the whole quantity. On success the item is added,
					// gold is deducted and max is recounted.
					if (c_entries.gold >= showPrice * current_num) {
						if (f) {
							c_entries.addItem(dialog.id, current_num);
						} else {
							c_entries.addEquipment(dialog.id, current_num);
						}
						c_entries.gold -= showPrice * current_num;

						lsalemax = c_entries.countAvailable(dialog.id,
								(f ? 0 : 1), f2);
						max = lsalemax;
						MenuScreens.showNotice(g, "\u4EA4\u6613\u6210\u529F!",
								10, state == 5 ? 3 : 0);
					} else {
						MenuScreens.showNotice(g, "\u60A8\u7684\u94B1\u4E0D\u591F",
								10, 2);
						// When gold falls short, confirmPurchase is offered only when
						// playerLevels[0] is above 6; the dialog still returns false.
						if (GameContext.playerLevels[0] > 6) {
							MenuScreens.confirmPurchase(g, 1);
						}
						return false;
					}
				} else {
					// Selling credits gold before removing the goods, with no further check.
					c_entries.gold += showPrice * current_num;
					if (f) {
						c_entries.removeItem(dialog.id, current_num);
					} else {
						c_entries.removeEquipment(dialog.id, current_num);
					}
				}
				flag = true;
				bool = true;
			} else if (Screen.isBackPressed()) {
				flag = false;
				bool = true;
			}
			Screen.endFrame();
			// State 4 shows only the count, not the price or total.
			if (state == 4) {
				g.setColor(2697245);
				MenuScreens.painter.drawString(g, szTitle, startX + 80, startY
						+ 13 + 30, 3);
				int h_w = 50;
				int tx = startX;
				int ty = startY;
				ty += 10;
				if (current_num < max) {
					drawArrows(g, tx + 25, ty + 36, h_w, 0, 4, (state == 5 ? true : false));
				}

				g.setColor(117, 42, 0);
				g.fillRect(tx + 60, ty + 48, 40, 20);
				g.setColor(226, 194, 112);
				g.fillRect(tx + 61, ty + 49, 38, 18);
				MenuScreens.drawDigitSequence(g, 1, 0, szNum, tx + 80, ty + 53, 2);

			} else {
				drawDialogBackground(g, Screen.getOriginX() + 20, Screen.getOriginY()
						+ 40, 140, 110);
				int dx = 5;
				int dh = 90;
				drawCornerButtons(g, Screen.width / 2 - 56 - dx,
						Screen.height / 2 + 9 - dh, 127, 121, true, true,
						false);
				g.setColor(2697245);

				MenuScreens.painter.drawString(g, szTitle, Screen.width / 2 + 4
						- dx, Screen.height / 2 + 45 - dh, 3);

				MenuScreens.painter.drawRegion(iamount, 0, 0, iamount.getWidth(),
						iamount.getHeight(), 0, Screen.width / 2 - 60 + 58 - 32
								- dx, Screen.height / 2 + 68 - dh, 0);
				MenuScreens.drawDigitSequence(g, 3, 0, szNum, Screen.width / 2
						- 58 + 110 - 32 - dx, Screen.height / 2 + 70 - dh, 2);

				MenuScreens.painter.drawRegion(iTip, 0, 0, iTip.getWidth(), iTip
						.getHeight(), Screen.buttonOffset(false, false), Screen.width
						/ 2 - 56 + 90 - 32 - dx, Screen.height
						/ 2 + 69 - dh, 0);
				MenuScreens.painter.drawRegion(iTip, 0, 0, iTip.getWidth(), iTip
						.getHeight(), Screen.buttonOffset(true, false), Screen.width
						/ 2 - 56 + 120 - 32 - dx, Screen.height
						/ 2 + 69 - dh, 0);

				MenuScreens.painter.drawRegion(iJinqian, 0, 0, iJinqian.getWidth(),
						iJinqian.getHeight(), 0, Screen.width / 2 - 60 + 58 - 32
								- dx, Screen.height / 2 + 88 - dh, 0);
				MenuScreens.drawDigitSequence(g, 3, 0, szSum, Screen.width / 2
						- 56 + 110 - 32 - dx, Screen.height / 2 + 90 - dh, 2);
			}
			MenuScreens.painter.repaint();
			GameContext.refresh();
		}

		return flag;
	}

	// flag 是否居中
	private static void drawTextPanel(Graphics g, String szStringArray,
			boolean flag, boolean offset) {
		int dark_width = 160;
		int dark_height = 146;
		int dx = (Screen.width - dark_width) >> 1;
		int dy = (Screen.height - dark_height) >> 1;
		int lineH = 22;
		drawTitleBar(g);
		if (szStringArray != null) {
			g.setColor(0);
			// Wraps at '|' and at 135 px. Lines are 22 px apart; flag centres each line on the
			// panel, otherwise lines start 10 px in.
			String[] result = TextUtil.wrapText(szStringArray, '|', 135);
			for (int i = 0; i < result.length; i++) {
				if (flag) {
					MenuScreens.painter
							.drawString(g, result[i], dx + 80, dy + 11 + 9
									+ i * lineH, 3);
				} else {
					MenuScreens.painter.drawString(g, result[i], dx + 10, dy
							+ 11 + 9 + i * lineH, 6);
				}
			}
		}
	}

	public static boolean showPrompt(Graphics g, String szStringArray) {
		drawTextPanel(g, szStringArray, true, false);
		drawCornerButtons(g, Screen.getOriginX(), (Screen.height - Screen.getOriginY()),
				Screen.width - Screen.getOriginX() * 2, 0, true, true, false);
		// The panel is drawn once; the wait loop below does not repaint it.
		MenuScreens.painter.repaint();
		return waitForConfirm(false);
	}

	public static void showPagedList(Graphics g, String szTitle,
			String szStringArray, boolean sel) {
		int width = 160;
		int lineH = 24;

		// Returns at once when wrapping yields no lines.
		String[] result = TextUtil.wrapText(szStringArray, '|', 160);
		if (result.length <= 0) {
			return;
		}
		int prow = 4;
		// Shows at most 4 rows. Example: 4 rows make the box 4*24+40 = 136 high.
		int row = Math.min(prow, result.length);
		int dx = 0;
		int dh = row * lineH + 40;
		dx = (Screen.width - width) >> 1;
		int dy = (Screen.height - dh) >> 1;
		int num = 0;
		int index = 1;
		boolean flag = false;
		while (!flag) {
			drawFrameBorder(g, dx, dy, width, dh);

			if (szTitle != null && szTitle.length() > 0) {
				TextUtil.drawOutlinedString(g, szTitle, dx + 80, dy + 6, 0xEEEEEE, 0x363126,
						17);
			}
			for (int j = 0; j < row; j++) {
				MenuScreens.painter.drawString(g, result[num + j], dx + width / 2,
						dy + lineH * j + 40, 3);
			}
			// Bit 1 is always set; 2 is added when rows are hidden above, 4 when rows remain
			// below.
			int state = index;
			if (num > 0) {
				state |= 2;
			}
			if (num + row < result.length) {
				state |= 4;
			}
			drawArrows(g, dx, dy + 20, width, dh - 20, state, true);
			MenuScreens.painter.repaint();
			Screen.beginFrame();
			if (Screen.isPressed(1)) {
				if (num > 0) {
					num--;
				}
			} else if (Screen.isPressed(16)) {
				// Keeps num+row at or below the line count, so result[num+j] stays in range.
				if (num + row < result.length) {
					num++;
				}
			} else if (Screen.isFirePressed() || Screen.isBackPressed()) {
				flag = true;
			}
			Screen.endFrame();
			GameContext.refresh();
		}
	}

	public static void drawTitleBar(Graphics g) {
		int leftWidth = 82;
		int leftHeight = 27;
		g.setColor(colorBrown);
		drawCornerFrame(GameContext.graphics, 0, leftHeight - 4, Screen.getPanelWidth(),
				Screen.getPanelHeight() - (leftHeight - 4));
		Image iImg = GameContext.loadImage("/ui/h1.png");
		// The two halves of h1 meet at the screen centre, each drawn with a different buttonOffset
		// transform.
		MenuScreens.painter.drawRegion(iImg, 0, 0, leftWidth, leftHeight, Screen
				.buttonOffset(true, false), Screen.width / 2 - leftWidth, Screen
				.getOriginY(), 0);
		MenuScreens.painter.drawRegion(iImg, 0, 0, leftWidth, leftHeight, Screen
				.buttonOffset(false, false), Screen.width / 2, Screen.getOriginY(),
				0);
		iImg = GameContext.loadImage("/ui/h20.png");
		GameContext.graphics.drawImage(iImg, Screen.width / 2, Screen
				.height
				/ 2, 3);

	}

}
