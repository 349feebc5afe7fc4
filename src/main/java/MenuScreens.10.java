import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//
// 菜单界面相关的静态 UI 逻辑

public class MenuScreens {

    public static int cursor = 0;
    public static SelectionBox selectionBox = new SelectionBox("Selection_box",0, true);
    /**
     * RGB is packed as 0xRRGGBB: 41, 40 and 29 give 0x29281D.
     */
    public static int colorDark = (41<<16) + (40<<8) + (29);
    public static int colorWhite = 0xFFFFFF;
    public static int colorWhite2 = 0xFFFFFF;
    public static int pageIndex = 0;

    /**
     * This is read once at class load. If GameContext.screen is replaced later, painter still
     * refers to the old object.
     */
    public static Screen painter = GameContext.screen;

    /**
     * This is fixed at class load: width 240 gives 176, width 128 gives 128.
     */
    public static int panelWidth = Math.min(176, Screen.width);

    private static Widget[] widgets = null;

    /*
     * 绘制竖直滚动条：两条轨道线、上下端方块和滑块
     */
    public static void drawScrollBar(Graphics g, int index, int y, int x, int height, int thumbOffset, int total) {
        int margin = 10;
        g.setColor(49, 198, 132);
        g.drawLine(Screen.offsetX() + x + 1, Screen.offsetY() + y + margin, Screen.offsetX() + x + 1, Screen.offsetY() + y + height - margin);
        g.drawLine(Screen.offsetX() + x + 2, Screen.offsetY() + y + margin, Screen.offsetX() + x + 2, Screen.offsetY() + y + height - margin);
        // The inner rail uses a literal 10 where the outer rail uses margin. These must change
        // together.
        g.drawLine(Screen.offsetX() + x + 8, Screen.offsetY() + y + 10, Screen.offsetX() + x + 8, Screen.offsetY() + y + height - margin);
        g.drawLine(Screen.offsetX() + x + 9, Screen.offsetY() + y + 10, Screen.offsetX() + x + 9, Screen.offsetY() + y + height - margin);
        g.setColor(49, 198, 132);
        g.fillRect(Screen.offsetX() + x, Screen.offsetY() + y, margin, margin);
        g.fillRect(Screen.offsetX() + x, Screen.offsetY() + y + height - margin, margin, margin);
        g.setColor(7, 105, 117);
        // The thumb is 6 px tall and starts just below the top cap. It stays clear of the bottom
        // cap only while thumbOffset <= height - 26.
        g.fillRect(Screen.offsetX() + x, Screen.offsetY() + margin + y + thumbOffset, margin, 6);
    }

    //根据档位设置角色的基础属性
    public static void setLevelStats(int playerIndex, int tier) {
        // Only tiers 0-6 are handled; any other tier leaves every stat unchanged. HP is set equal
        // to maxHp, so applying a tier also fully restores HP.
        switch (tier) {
            case 0:
                // Tiers 0 and 1 do not set minDamage or maxDamage, so the previous values carry
                // over.
                GameContext.players[playerIndex].attack = 20;
                GameContext.players[playerIndex].defense = 15;
                GameContext.players[playerIndex].hp = 8;
                GameContext.players[playerIndex].maxHp = 8;
                GameContext.players[playerIndex].speed = 1;
                // Stats are assigned before refreshSkills and refreshStatus, so the refresh sees
                // the new numbers.
                GameContext.players[playerIndex].refreshSkills();
                GameContext.players[playerIndex].refreshStatus();
                break;
            case 1:
                GameContext.players[playerIndex].attack = 20;
                GameContext.players[playerIndex].defense = 20;
                GameContext.players[playerIndex].hp = 10;
                GameContext.players[playerIndex].maxHp = 10;
                GameContext.players[playerIndex].speed = 2;
                GameContext.players[playerIndex].refreshSkills();
                GameContext.players[playerIndex].refreshStatus();
                break;
            case 2:
                GameContext.players[playerIndex].attack = 20;
                GameContext.players[playerIndex].defense = 20;
                GameContext.players[playerIndex].hp = 12;
                GameContext.players[playerIndex].maxHp = 12;
                GameContext.players[playerIndex].speed = 2;
                GameContext.players[playerIndex].minDamage = 2;
                GameContext.players[playerIndex].maxDamage = 3;
                GameContext.players[playerIndex].refreshSkills();
                GameContext.players[playerIndex].refreshStatus();
                break;
            case 3:
                GameContext.players[playerIndex].attack = 20;
                GameContext.players[playerIndex].defense = 22;
                GameContext.players[playerIndex].hp = 15;
                GameContext.players[playerIndex].maxHp = 15;
                GameContext.players[playerIndex].speed = 3;
                GameContext.players[playerIndex].minDamage = 3;
                GameContext.players[playerIndex].maxDamage = 4;
                GameContext.players[playerIndex].refreshSkills();
                GameContext.players[playerIndex].refreshStatus();
                break;
            case 4:
                GameContext.players[playerIndex].attack = 30;
                GameContext.players[playerIndex].defense = 25;
                GameContext.players[playerIndex].hp = 20;
                GameContext.players[playerIndex].maxHp = 20;
                GameContext.players[playerIndex].speed = 3;
                GameContext.players[playerIndex].minDamage = 4;
                GameContext.players[playerIndex].maxDamage = 6;
                GameContext.players[playerIndex].refreshSkills();
                GameContext.players[playerIndex].refreshStatus();
                break;
            case 5:
                GameContext.players[playerIndex].attack = 40;
                GameContext.players[playerIndex].defense = 30;
                GameContext.players[playerIndex].hp = 22;
                GameContext.players[playerIndex].maxHp = 22;
                GameContext.players[playerIndex].speed = 3;
                GameContext.players[playerIndex].minDamage = 6;
                GameContext.players[playerIndex].maxDamage = 7;
                GameContext.players[playerIndex].refreshSkills();
                GameContext.players[playerIndex].refreshStatus();
                break;
            case 6:
                GameContext.players[playerIndex].attack = 60;
                GameContext.players[playerIndex].defense = 50;
                GameContext.players[playerIndex].hp = 37;
                GameContext.players[playerIndex].maxHp = 37;
                GameContext.players[playerIndex].speed = 4;
                GameContext.players[playerIndex].minDamage = 8;
                GameContext.players[playerIndex].maxDamage = 10;
                GameContext.players[playerIndex].refreshSkills();
                GameContext.players[playerIndex].refreshStatus();
                break;
        }
    }
    
	//装备强化总界面，4类装备：剑，衣服，帽子，鞋子
	public static void runEquipMenu(Graphics graphics, int direction) {
		//每类装备 7 个位置的编号
		int[][] equipIdx = {
				{8, 16, 9, 14, 10, 15, 3},
				{33, 37, 42, 38, 41, 40, 39},
				{59, 63, 67, 68, 66, 64, 65},
				{85, 90, 91, 94, 95, 93, 92}
		};
		//各位置的说明文字
		String[][] equipTips = {
				{"*欺霜剑|(材料：白铁剑和仙晶石",
						"*碧云弓|(材料：秋叶刀和仙晶石",
						"*紫电清霜|(材料：白虹剑和仙晶石",
						"*水镜弓|(材料：蓝玉剑和仙晶石",
						"*龙渊|(材料：碧云弓和仙晶石",
						"&皓灵|#套装 1/ 2|(材料：紫电清霜和仙晶石",
						"!尘影|#套装 1/ 4|(材料：龙渊/皓灵和仙晶石"},
				{"*浴火天衣|(材料:狼牙衣和仙晶石",
						"*九霄裘|(材料:天枢衣和仙晶石",
						"*玉骨|(材料:寒霜衣和仙晶石",
						"*灵|(材料:布衣和仙晶石",
						"^碧影清翔|#套装 1/ 3|(材料:无魅羽铠和仙晶石",
						"&皓灵霆炀|#套装 1/ 2|(材料:浮云甲和仙晶石",
						"!尘影长生|#套装 1/ 4|(材料：皓灵霆炀/碧影清翔和仙晶石"},
				{"*沐水天冠|(材料:布帽和仙晶石",
						"*鸾暮盔|(材料:寒霜帽和仙晶石",
						"*潇炀|(材料:霓云羽冠和仙晶石",
						"*溪斜|(材料:麟暮赤冠和仙晶石",
						"*绝|(材料：地玄帽和仙晶石",
						"^碧影荒顶|#套装 1/ 3|(材料：七星冠和仙晶石",
						"!尘影离别|#套装 1/ 4|(材料：碧影荒顶/绝和仙晶石"},
				{"*碎魄靴|(材料：棉布鞋和仙晶石",
						"*幻麟圣靴|(材料：天枢鞋和仙晶石",
						"*影|(材料：天玑鞋和仙晶石",
						"*云炀|(材料：幽冥魔靴和仙晶石",
						"*索影|(材料：地皇鞋和仙晶石",
						"^碧影静影|#套装 1/ 3|(材料：赤鸢履和仙晶石",
						"!尘影多情|#套装 1/ 4|(材料：索影/碧影静影和仙晶石",}
		};
		int equipPostion = 0;// 0：选择装备类别，1：选择位置
		int space = 25;//纵向偏移
		int ch = 0;//1 表示退出
		int loop = 0;//当前装备类别
		// The cursor starts on slot 6, the top one. currentPos is kept when the category changes,
		// so it also selects the tip shown for the new category.
		int currentPos = 6;
		// 7 个位置的光标坐标
		int[][] position = new int[][]{
				{Screen.offsetX() + 79 - 60, Screen.offsetY() + 144 + space}, 	//第1个
				{Screen.offsetX() + 79 - 10, Screen.offsetY() + 144 + space},		//第2个
				{Screen.offsetX() + 79 + 10, Screen.offsetY() + 144 + space}, 	//第3个
				{Screen.offsetX() + 79 + 60, Screen.offsetY() + 144 + space},	//第4个
				{Screen.offsetX() + 79 - 35, Screen.offsetY() + 94 + space},	//第5个
				{Screen.offsetX() + 79 + 35, Screen.offsetY() + 94 + space},		//第6个
				{Screen.offsetX() + 79, Screen.offsetY() + 44 + space},		//第7个
		};
		Object tmpImage = null;
		Dialog[] skillArray = GameContext.skillBook.getByTypes(new int[] { 0x02, 0x01, 0x00, 0x03 });//获得这些类型的技能
		String[] headSkillNames = new String[skillArray.length];
		String[] headSkillNumbers = new String[skillArray.length];
		String[] headSkillTexts = new String[skillArray.length];
		byte[] headSkillByte = new byte[skillArray.length];

		for (int i = 0; i < skillArray.length; i++) {
			headSkillByte[i] = getSlotByte(0, skillArray[i]);
			headSkillNames[i] = skillArray[i].name;
			headSkillNumbers[i] = String.valueOf(skillArray[i].amount);
			headSkillTexts[i] = skillArray[i].description;
		}

		Object tmpImage2 = null;
		Dialog[] leftPickSkillArray = GameContext.skillBook.filterByTypes(new int[] { 0 }, true, 0);
		String[] leftPickSkillNames = new String[leftPickSkillArray.length];
		String[] leftPickSkillNumbers = new String[leftPickSkillArray.length];
		String[] leftPickSkillTexts = new String[leftPickSkillArray.length];
		byte[] leftPickSkillByte = new byte[leftPickSkillArray.length];

		boolean[] leftPickSkillGrey = new boolean[leftPickSkillArray.length]; 			// 灰色文字
		for (int i = 0; i < leftPickSkillArray.length; i++) {
			leftPickSkillNames[i] = leftPickSkillArray[i].name;
			leftPickSkillNumbers[i] = String.valueOf(leftPickSkillArray[i].amount);
			leftPickSkillTexts[i] = leftPickSkillArray[i].description;
			//类型 3 在说明后附加可用等级
			if (leftPickSkillArray[i].type == 3)
				leftPickSkillTexts[i] = leftPickSkillTexts[i]+ "," + leftPickSkillArray[i].requiredLevel + "级可用";

			leftPickSkillByte[i] = getSlotByte(1, leftPickSkillArray[i]);

			// Only types 0 and 4 can be greyed; other types always stay normal.
			if (leftPickSkillArray[i].type == 0 || leftPickSkillArray[i].type == 4)
				leftPickSkillGrey[i] = !leftPickSkillArray[i].available;//不可用的显示为灰色
		}
		// The loop ends only when back is pressed while choosing a category. From slot selection,
		// back returns to category choice first.
		while (ch == 0) {
			Screen.pollKeys();
			if (Screen.isConfirmPressed()) {
				if (equipPostion == 0) {
					equipPostion = equipPostion + 1;
				} else {
					// Confirm while choosing a slot hands the current category and the equipIdx
					// table to drawSlotIcons.
					drawSlotIcons(GameContext.mainGraphics, direction, loop, equipIdx);
				}
			} else if (Screen.isBackPressed()) {
				if (equipPostion > 0)
					equipPostion = equipPostion - 1;
				else
					ch = 1;
			}
			if (equipPostion == 0) { 	//切换装备类别
				if (Screen.isKeyPressed(64)) {
					if (loop > 0)
						loop--;
				} else if (Screen.isKeyPressed(4)) {
					if (loop < 3)
						loop++;
				}
			}
			//显示说明的
			String[] tips = TextUtil.wrapText(equipTips[loop][currentPos], '|', panelWidth - 40);
			if (equipPostion == 1) {
				if (Screen.isKeyPressed(1)) { // 按鍵事件1
					// Cursor slots: 0-3 are the bottom row, 4-5 the middle, 6 the top. Moving up
					// sends 0/1 to 4, 2/3 to 5 and 4/5 to 6. Moves with no listed target leave
					// currentPos unchanged.
					if (currentPos == 0 | currentPos == 1) {
						currentPos = 4;
					} else if (currentPos == 2 | currentPos == 3) {
						currentPos = 5;
					} else if (currentPos == 5 | currentPos == 4) {
						currentPos = 6;
					}
				} else if (Screen.isKeyPressed(16)) { // 按鍵事件2
					// Moving down from the middle always lands on 0 or 2, never on 1 or 3.
					if (currentPos == 6) {
						currentPos = 4;
					} else if (currentPos == 4) {
						currentPos = 0;
					} else if (currentPos == 5) {
						currentPos = 2;
					}

				} else if (Screen.isKeyPressed(64)) { // 按鍵事件3
					if (currentPos == 1) {
						currentPos = 0;
					} else if (currentPos == 2) {
						currentPos = 1;
					} else if (currentPos == 3) {
						currentPos = 2;
					} else if (currentPos == 5) {
						currentPos = 4;
					}

				} else if (Screen.isKeyPressed(4)) { // 按鍵事件4
					if (currentPos == 0) {
						currentPos = 1;
					} else if (currentPos == 1) {
						currentPos = 2;
					} else if (currentPos == 2) {
						currentPos = 3;
					} else if (currentPos == 4) {
						currentPos = 5;
					}
				}
			}
			GameContext.map.paint(graphics);// 画出主地图
			drawHeader2(graphics, direction);
			Image ma = GameContext.loadImage("/ui/DZBJ.png");
			painter.drawRegion(ma, 0, 0, ma.getWidth(), ma.getHeight(), 0, (Screen.offsetX()+2), (Screen.offsetY()+25), 0);
			drawSkillTree(loop, equipIdx);
			drawEquipSlot(loop);
			drawCursor(GameContext.mainGraphics, position[currentPos][0] - Screen.offsetX(),position[currentPos][1], true);//画当前位置的光标


			drawCornerButtons(graphics, (Screen.offsetX()),(Screen.height-Screen.offsetY()), (Screen.width-Screen.offsetX() * 2), 0, true, true, false);

			int spareX = 0,spareY=0;
			int messageBoxOffsetW = 0;
			int messageBoxOffsetH = 0;
			// Screens wider than 176 need no shift. Narrower ones move the tips box by 32
			// horizontally and 35 vertically.
			if(Screen.width > 176){
				messageBoxOffsetW = 0;
				messageBoxOffsetH = 0;
			}else{
				messageBoxOffsetW = 32;
				messageBoxOffsetH = 35;
			}

			if (equipPostion == 1) {
				// The tips box goes on the half of the screen away from the cursor: the top band
				// when the cursor is in the lower half, otherwise lower down.
				if(position[currentPos][1] > Screen.height/2 ){
					fillColorRect((Screen.offsetX()+(18)), (Screen.offsetY()+20),(140), (95),(0x50000000));
					for (int k = 0; k < tips.length; k++) {
						// Text x works out to 5 on both layouts: width 176 gives 88-115+32, and
						// width 240 gives 120-115+0. Lines are 20 px apart.
						drawAlignedText(GameContext.mainGraphics, (Screen.width/2-115+messageBoxOffsetW),(Screen.offsetY()+(30+(k* 20))),Screen.width,tips[k],true);
					}
				}else{
					fillColorRect((Screen.offsetX()+(18)), (Screen.offsetY()+(Screen.height/3+messageBoxOffsetH)), (140),(95),(0x50000000));
					for (int k = 0; k < tips.length; k++) {
						drawAlignedText(GameContext.mainGraphics, (Screen.width/2-115+messageBoxOffsetW),(Screen.offsetY()+(120+(k* 20))),Screen.width,tips[k],true);
					}
				}
			}
			// Keys are cleared after each frame so that one press acts only once.
			Screen.resetKeys();
			painter.flush();
			GameContext.waitFrame();
		}
	}

    /*
     * 技能界面：第 0 页选择标签，第 1 页选择技能，第 2 页使用所选技能
     */
    private static void runSkillMenu(Graphics graphics, int direction) {

        int smallCursor = 0; 			// 1:退出 0:循环
        int tabPage = 0; 				// 当前页 0,1,2
        int tabIndex = 0;            // 当前标签
        int tab1Index = 0; 			// 当前选中的技能行
        int tabCnt = 2;
        int tab1Max = tabCnt;
        int sp_tab1 = 0; 			// 列表中显示的第一行
        int sp_tab2 = 20;
        int subSleep = 27;     // 每行的纵向间距
        int sp_tab4 = 0;
        int scrollingIndex = 0;// 说明文字的滚动计数
        Dialog[] skillArray1 = null; 	// 当前标签下的技能列表

        while (smallCursor == 0) {
            Screen.pollKeys();
            GameContext.map.paint(graphics);// 画出主地图
            drawHeader2(graphics, direction);
            drawCornerButtons(graphics, (Screen.offsetX()),(Screen.height-Screen.offsetY()), (Screen.width-Screen.offsetX() * 2), 0, true, true, false);

            if (Screen.isConfirmPressed()) {
                // Confirm advances the page up to 2 and no further. Back steps down one page, or
                // exits from page 0.
                if (tabPage < 2) {
                    tabPage = tabPage + 1;
                }
            } else if (Screen.isBackPressed()) {
                if (tabPage != 0) {
                    tabPage = tabPage - 1;
                } else {
                    smallCursor = 1;
                }
            }

            switch (tabPage) {
                case 0: 					// 选择标签
                    if (Screen.isKeyPressed(64)) {
                        if (tabIndex == 0) {
                            // Tab selection wraps around in both directions over
                            // skillBook.tabCount tabs.
                            tabIndex = GameContext.skillBook.tabCount - 1;
                        } else {
                            tabIndex = tabIndex - 1;
                        }
                    } else if (Screen.isKeyPressed(4)) {
                        if (tabIndex == GameContext.skillBook.tabCount - 1) {
                            tabIndex = 0;
                        } else {
                            tabIndex = tabIndex + 1;
                        }
                    }
                    drawTabs(graphics, tabIndex);
                    break;
                case 1: // 选择技能
                    // The list is fetched again every frame for the current tab, so tab1Index is
                    // not limited to its length when the tab changes.
                    skillArray1 = runStorageMenu(graphics,GameContext.skillBook.tabs[tabIndex]);
                    // 第一层
                    drawPanel(5, 25, 163, 150);
                    // 第二层
                    drawPanel( 5, 120, 163, 55);
                    for (int i = 0; i < 2; i++) {
                        if (tab1Index != sp_tab1 + i) {
                            drawBox(GameContext.mainGraphics, (Screen.offsetX()+(20)), (Screen.offsetY()+49+(i * subSleep)), 20, 20);
                            drawBox(GameContext.mainGraphics, (Screen.offsetX()+(42)), (Screen.offsetY()+49+(i * subSleep)), 115, 20);
                            //显示名字
                            if (sp_tab1+i < skillArray1.length){
                                painter.drawString( graphics,skillArray1[sp_tab1+ i].name, Screen.width / 2, Screen.offsetY()+50 + (i * subSleep) + 10, 3);
                            }
                        } else {

                            graphics.setColor(0xFF0000);//当前行画一个红色边框
                            graphics.drawRect((Screen.offsetX()+(19)), (Screen.offsetY()+48+(i* subSleep)), 138, 22);
                            drawBox(GameContext.mainGraphics, (Screen.offsetX()+(20)), (Screen.offsetY()+49+(i * subSleep)), 20, 20);
                            drawBox(GameContext.mainGraphics, (Screen.offsetX()+(42)), (Screen.offsetY()+49+(i * subSleep)), 115, 20);
                            graphics.setColor(0xFFF000);//画完边框再画字
                            System.out.println("长度：" + skillArray1.length);
                            painter.drawString(graphics, skillArray1[sp_tab1 + i].name, Screen.width / 2, Screen.offsetY()+50 + (i * subSleep) + 10, 3);
                        }
                        //左边显示图标
                        Image icon = GameContext.loadImage("/ui/iconjn.png");
                        painter.drawRegion( icon,  0,  0, icon.getWidth(), icon.getHeight(), 0, (Screen.width / 2)-66,(Screen.offsetY()+(51)+(i * subSleep)), 0);
                    }
                    //显示说明的
                    String[] showSkillTypeTips = TextUtil.wrapText(skillArray1[tab1Index].description, '|',panelWidth - 55);

                    for (int i = 0; i < showSkillTypeTips.length; i++) {

                        // The scroll counter grows once per wrapped line per frame. Dividing by 3
                        // slows the text scroll.
                        drawScrollList(graphics, scrollingIndex++ / 3,
                                showSkillTypeTips, (Screen.offsetX()+(25)),  (Screen.height-Screen.offsetY()-65) ,130,  20 ,16777215, 0x000000);

                    }

                    if (Screen.isKeyPressed(1)) {
                        // The pre-decrement runs only when tab1Index > 0. If the new row falls
                        // above the first visible row, the window scrolls up by one.
                        if (tab1Index > 0 && --tab1Index < sp_tab1) {
                            sp_tab1 = sp_tab1 - 1;
                        }
                    } else if (Screen.isKeyPressed(16)) {
                        if (tab1Index < skillArray1.length - 1) {
                            tab1Index = tab1Index + 1;
                            // Only two rows are shown (rows sp_tab1 and sp_tab1+1). The window
                            // scrolls down once the selection is more than one row below its top.
                            // For example, sp_tab1 0 and tab1Index 2 give sp_tab1 1.
                            if (tab1Index - sp_tab1 > 1)
                            if (sp_tab1 < skillArray1.length - 1)
                                sp_tab1 = sp_tab1 + 1;
                        }

                    }
                    break;

                case 2: // 使用所选技能
                    if (skillArray1 != null) {
                        if (skillArray1[tab1Index].type == 0) {
                            showMessageBox(GameContext.mainGraphics,"攻击技能无法使用", 10,1);
                            return;
                        }
                        if (skillArray1[tab1Index].type == 1) {
                            for (int i = 0; i < GameContext.players.length; i++) {
                                if (GameContext.players[i].mp > skillArray1[tab1Index].manaCost) {
                                    // Both branches return, so only the first player is ever
                                    // checked. Mana must be strictly greater than manaCost, and
                                    // the cost is taken after useSkill runs. Every return here
                                    // leaves the whole skill menu, not just page 2.
                                    GameContext.players[i].useSkill(skillArray1[tab1Index]);
                                    GameContext.players[i].mp = GameContext.players[i].mp
                                            - skillArray1[tab1Index].manaCost;
                                    showMessageBox(GameContext.mainGraphics,"使用完成", 10, 0);
                                    return;
                                } else {
                                    showMessageBox(GameContext.mainGraphics,"魔法不足", 10, 0);
                                    return;
                                }
                            }
                        }
                        if (skillArray1[tab1Index].type == 2) {
                            showMessageBox(GameContext.mainGraphics,"被动技能无法使用", 10, 1);
                            return;
                        }

                    }

                    break;
            }
            Screen.resetKeys();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    /*
     * 画技能界面上方的 3 个标签
     */
    public static void drawTabs(Graphics graphics, int tabPage) {
        Image nf = GameContext.loadImage("/ui/h28.png");
        Image p = GameContext.loadImage("/ui/name.png");
        //画头
        for (int j = 0; j < 3; j++) {
            if (tabPage == j) {//选中的
                // Tabs are 48 px apart. The selected tab uses h28, the others h29, and each is
                // drawn twice: once above the centre line and once from it with a transform.
                painter.drawImage(nf,(Screen.width / 2 - 67) + j * 48,Screen.height / 2 - nf.getHeight(), (int) 0, 0);
                painter.drawImage(nf, (Screen.width / 2 - 67) + j * 48,
                        Screen.height / 2,
                        Screen.getTransform(false, true), 0);
            } else {

                Image nf1 = GameContext.loadImage("/ui/h29.png");
                painter.drawImage( nf1,(Screen.width / 2 - (67)) + j * 48,
                        (Screen.height / 2 - nf.getHeight()), (int) 0, 0);

                painter.drawImage( nf1,(Screen.width / 2 - (67)) + j * 48,Screen.height / 2,
                        Screen.getTransform(false, true), 0);
            }
        }
        if (Screen.height > 300) {
            for (int i = 0; i < GameContext.skillBook.tabCount; i++) {
                //画字
                painter.drawRegion( p,(i * p.getWidth() / 3), 0, (p.getWidth() / 3),
                        p.getHeight(), Screen.getTransform(false, false),(Screen.width / 2 -45) + i * (47),
                        (Screen.height / 2), 0x03);
            }
        } else {
            for (int i = 0; i < GameContext.skillBook.tabCount; i++) {
                //画字
                painter.drawRegion(p, (i * p.getWidth() / 3), 0,(p.getWidth() / 3),
                        p.getHeight(), Screen.getTransform(false, false),
                        (Screen.offsetX()+(30)) + i * (47),
                        (Screen.height/2-p.getHeight() / 2), 0);
            }
        }
    }
}
