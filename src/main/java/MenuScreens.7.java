import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {
    public static int selectedHeaderTab = 0;
    public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
    public static int colorRed = 0xFF0000;
    public static int colorBrown = 0x100100;
    public static int colorWhite2 = 0xFFFFFF;
    public static int shadowColor = 0x31C684;
    public static int pageIndex = 0;
    public static Screen painter = GameContext.screen;
    public static final byte[][] digitSizes = {{7, 10}, {14, 11}, {6, 7}, {7, 10}, {13, 19}, {7, 10}};
    private static int drawOffsetX = 0;
    private static int drawOffsetY = 0;
    /**
     * The y values already include Screen.originY(), which is read once when the class loads. The
     * x values do not include originX.
     */
    public static int[][] slotPositions = {{3, Screen.originY() + 137}, {3, Screen.originY() + 159},
            {41, Screen.originY() + 137}, {41, Screen.originY() + 159}};

    public static String[] tabLabels = { "属性", "物品", "技能", "任务", "成就", "心法", "系统" };

    /**
     * All coordinates are relative to the Screen origin. The fill is drawn after the lines and
     * covers offsets 2 through w-2, so only the outermost brown lines at offsets 1 and w-1 stay
     * around it.
     */
    public static void drawBorderFrame(Graphics g,int x,int y,int w,int h,int bg) {
         g.setColor(colorBrown);
        g.drawLine( Screen.originX()+x+4, Screen.originY()+y+3, Screen.originX()+x+4+w-8, Screen.originY()+y+3);
        g.drawLine( Screen.originX()+x+4, Screen.originY()+y+h-3, Screen.originX()+x+4+w-8, Screen.originY()+y+h-3);
        g.drawLine( Screen.originX()+x+3, Screen.originY()+y+3, Screen.originX()+x+3, Screen.originY()+y+2+h-5);
        g.drawLine( Screen.originX()+x+w-3, Screen.originY()+y+3, Screen.originX()+x+w-3, Screen.originY()+y+2+h-5);
        g.setColor(shadowColor);
        g.drawLine( Screen.originX()+x+4, Screen.originY()+y+2, Screen.originX()+x+4+w-8, Screen.originY()+y+2);
        g.drawLine( Screen.originX()+x+4, Screen.originY()+y+h-2, Screen.originX()+x+4+w-8, Screen.originY()+y+h-2);
        g.drawLine( Screen.originX()+x+2, Screen.originY()+y+2, Screen.originX()+x+2, Screen.originY()+y+2+h-4);
        g.drawLine( Screen.originX()+x+w-2, Screen.originY()+y+2, Screen.originX()+x+w-2,Screen.originY() +  y+2+h-4);

         g.setColor(colorBrown);
        g.drawLine( Screen.originX()+x+4, Screen.originY()+y+1, Screen.originX()+x+4+w-8, Screen.originY()+y+1);
        g.drawLine( Screen.originX()+x+4, Screen.originY()+y+h-1, Screen.originX()+x+4+w-8, Screen.originY()+y+h-1);
        g.drawLine( Screen.originX()+x+1, Screen.originY()+y+3, Screen.originX()+x+1, Screen.originY()+y+2+h-5);
        g.drawLine( Screen.originX()+x+w-1, Screen.originY()+y+3, Screen.originX()+x+w-1, Screen.originY()+y+2+h-5);


        g.setColor(bg);
        g.fillRect( Screen.originX()+x+2, Screen.originY()+y+2,w-3, h-3);


        // One corner image is mirrored into all four corners. w and h should be at least the image
        // size, or the corners overlap.
        Image imgCorner = GameContext.loadImage("/ui/h8.png");
        painter.drawImage(imgCorner, 0, 0,  imgCorner.getWidth(),  imgCorner.getHeight(), Screen.mirrorFlags(false,false), Screen.originX()+x+1, Screen.originY()+y+1, 0);
        painter.drawImage(imgCorner, 0, 0,  imgCorner.getWidth(), imgCorner.getHeight(), Screen.mirrorFlags(true,false), Screen.originX()+x+w-imgCorner.getWidth(), Screen.originY()+y+1, 0);
        painter.drawImage(imgCorner, 0, 0,  imgCorner.getWidth(), imgCorner.getHeight(), Screen.mirrorFlags(false,true), Screen.originX()+x+1, Screen.originY()+y+h-imgCorner.getHeight(), 0);
        painter.drawImage(imgCorner, 0, 0,  imgCorner.getWidth(),  imgCorner.getHeight(), Screen.mirrorFlags(true,true), Screen.originX()+x+w-imgCorner.getWidth(), Screen.originY()+y+h-imgCorner.getHeight(),  0);

    }

    private static void drawEquipPanel(Graphics g,int index,int y) {
        drawBorderFrame(g,8,129,45,56,shadowColor); //边框
        drawBorderFrame(g,10,131,41,52,0x3D6B64); //边框内部

        // index picks one of three hero portraits, drawn mirrored. Any other index draws no
        // portrait.
        if (index == 0) {
            Image imgItem = GameContext.loadImage("/ui/bailieXTX.png");
            painter.drawImage(imgItem, 0, 0,  imgItem.getWidth(), imgItem.getHeight(), Screen.mirrorFlags(true,false), Screen.originX()+22, Screen.originY()+135,0 );
        }
        if (index == 1) {
            Image imgItem = GameContext.loadImage("/ui/xiaoliXTX.png");
            painter.drawImage(imgItem, 0, 0,  imgItem.getWidth(), imgItem.getHeight(), Screen.mirrorFlags(true,false), Screen.originX()+20, Screen.originY()+135,0 );
        }
        if (index == 2) {
            Image imgItem = GameContext.loadImage("/ui/liuyunXTX.png");
            painter.drawImage( imgItem, 0, 0,  imgItem.getWidth(), imgItem.getHeight(), Screen.mirrorFlags(true,false), Screen.originX()+22, Screen.originY()+135,0 );
        }

        // The four slot cursors are drawn before the icons so the icons sit on top.
        for (int i3 = 0; i3 < slotPositions.length; i3++) {
            drawCursor(GameContext.graphics, slotPositions[i3][0]  , slotPositions[i3][1] , false);
        }
        String[] iconList = new String[16];

        // The array only sets the count of 16 positions checked. Each found item's slotIndex must
        // be 0..3.
        for (int i = 0; i < iconList.length; i++) {

            Dialog item = GameContext.gameData.heroes[index].getItemAt(i);
            if (item !=null){
                // originX is added here because slotPositions lacks it, while y is used as stored.
                drawItemIcon(0, Screen.originX()+slotPositions[item.slotIndex][0] + 1, slotPositions[item.slotIndex][1] + 1,  item);
            }
        }
    }

    private static void drawHeader2(Graphics g,int select) {

        int textWidth = 82;
        int textHeight = 27;


        // h10 holds seven equal horizontal bands, one per tab label. select must be 0..6, and its
        // band starts at select*height/7.
        Image img = GameContext.loadImage("/ui/h10.png");
        g.setColor(colorBrown);

        // The frame starts at y 23 (27 - 4), so it runs 4 px under the title bar, and it fills the
        // rest of the screen height.
        drawCornerFrame(GameContext.graphics, 0, -4+textHeight,  Screen.getWidth(),  Screen.getHeight()-(-4+textHeight));
         Image imgTitle= GameContext.loadImage("/ui/h1.png");
        // Two copies of the title piece, one mirrored, meet at the screen centre, each textWidth
        // wide.
        painter.drawImage(imgTitle,  0, 0, textWidth,textHeight,Screen.mirrorFlags(true,false), Screen.width/2-textWidth, Screen.originY(),0);
        painter.drawImage(imgTitle, 0, 0, textWidth,textHeight,Screen.mirrorFlags(false,false), Screen.width/2, Screen.originY(),0);

        //text
        painter.drawImage(img,  0, select*img.getHeight()/7, img.getWidth(), img.getHeight()/7,Screen.mirrorFlags(false,false), (Screen.width - img.getWidth())/2, Screen.originY()+4,0);

    }

    private static void drawInfoCard(Graphics g, int x, int y, int w, int h, int index) {

        Image img = GameContext.loadImage("/ui/h11.png");

         g.setColor(0x2A23);
        g.fillRect( Screen.originX()+x, Screen.originY()+y, w, h);  //边框
         g.setColor(0x54D6CC);
        g.fillRect( Screen.originX()+x+1, Screen.originY()+y+1, w-2, h-2);
         g.setColor(0x5E5F);
        g.fillRect( Screen.originX()+x+2, Screen.originY()+y+2, w-4, h-4);
         g.setColor(0x26C7D4);
        // There are three stripes of (h-6)/3 each. Integer division can leave up to 2 px: with h
        // 56, each stripe is 16 px and 48 of 50 px are covered.
        g.fillRect( Screen.originX()+x+3, Screen.originY()+y+3, w-6, (h-6)/3);
         g.setColor(0xA2A4);
        g.fillRect( Screen.originX()+x+3, Screen.originY()+y+3+(h-6)/3, w-6, (h-6)/3);
         g.setColor(0x8594);
        g.fillRect( Screen.originX()+x+3, Screen.originY()+y+3+(h-6)*2/3, w-6, (h-6)/3);


         g.setColor(0x100100);
           g.fillRect( Screen.originX()+x+2, Screen.originY()+y+2,33, h-4);

            // h11 holds nine equal bands, and only bands 6..8 are drawn, stacked with a 3 px gap.
            for ( int i = 6; i< 9; i++) {

                painter.drawImage(img, 0, i*img.getHeight()/9,  img.getWidth(), img.getHeight()/9, Screen.mirrorFlags(false,false), Screen.originX()+65, (Screen.originY()+139)+(i-6)*(img.getHeight()/9+3),  0);

            }

        Image ims = GameContext.loadImage("/ui/h4.png");
        painter.drawImage(ims, 0, 0,  ims.getWidth(),  ims.getHeight(), Screen.mirrorFlags(true,false), Screen.originX()+x, Screen.originY()+y, 0 );
        painter.drawImage(ims, 0, 0,  ims.getWidth(),  ims.getHeight(), Screen.mirrorFlags(false,false), Screen.originX()+x+w-ims.getWidth(), Screen.originY()+y, 0);
        painter.drawImage(ims, 0, 0,  ims.getWidth(),  ims.getHeight(), Screen.mirrorFlags(true,true), Screen.originX()+x, Screen.originY()+y+h-ims.getHeight(), 0);
        painter.drawImage(ims, 0, 0,  ims.getWidth(),  ims.getHeight(), Screen.mirrorFlags(false,true), Screen.originX()+x+w-ims.getWidth(), Screen.originY()+y+h-ims.getHeight(),  0);



        //数字
        drawDigitSequence(g, 0, 0,  toGlyphCodes(String.valueOf(GameContext.gameData.heroes[index].hp+"/"+GameContext.gameData.heroes[index].maxHp)),  Screen.originX()+98,  Screen.originY()+140, 0);
        // The hp, mp and level values are converted to glyph codes first, then drawn at x 98 on
        // rows about 16 px apart.
        drawDigitSequence(g, 0, 0,  toGlyphCodes(String.valueOf(GameContext.gameData.heroes[index].mp+"/"+GameContext.gameData.heroes[index].maxMp)),  Screen.originX()+98,  Screen.originY()+156, 0);
        drawDigitSequence(g, 0, 0,  toGlyphCodes(String.valueOf(GameContext.gameData.heroes[index].level)),  Screen.originX()+98,  Screen.originY()+173, 0);

    }

    //带边框
    public static void drawRectOutlined(int x, int y, int w, int h,boolean boo) {
         drawFrame(GameContext.graphics,  Screen.originX()+x,Screen.originY()+y,w,h);

        // drawRect spans w+1 by h+1 pixels, so the white outline reaches one pixel past the frame.
        if(boo)
            {GameContext.graphics.setColor(0xffffff);
        GameContext.graphics.drawRect(Screen.originX()+x,Screen.originY()+y,w,h);
    }}

     public static void showPopup(int x, int y, boolean show) {  //悬浮按钮
        if( show){

            // The box sits 8 px right of and 18 px below the given point, and it is drawn before
            // it is shown.
            selectionBox.x =  Screen.originX()+x+8;  selectionBox.y =  Screen.originY()+y+18;
            selectionBox.draw(GameContext.graphics,0,0);
            selectionBox.show();
        }

    }

    private static int pickItemAction(Graphics g, MenuItem menu, int index) {
         int count = 0;
        int selected = 0;
        // The loop only ends through a return. It returns 0 to close, 1 to equip, 2 to replace and
        // 3 to unequip. With an item present, any menu result outside 0..2 shows the menu again.
        // With an empty slot, anything but 0 closes.
        while ( selected==0) {
            Dialog dialog = menu.getEntry(index);
            String[] backupLabels = {"替换","卸下","取消"};
            String[] emptyLabels = {"装备","取消"};

            if (dialog != null   ) {
                count = runItemMenu(g,null,backupLabels,true,menu,index);
                if ( count ==0){
                    return 2;// 替换
                }else if ( count ==1){
                    return  3;//卸下
                }else if ( count ==2) {
                    return 0;//关了
                }
                continue;
            }else{ //空的情况
                count = runItemMenu(g,null,emptyLabels,true,menu,index);
                if ( count ==0){ //装备
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }


     private static Dialog[] drawItemSlots(Graphics g, MenuItem menu) {

        // Only entries 0 and 1 are requested. Null entries leave their row blank and do not stop
        // the loop.
        Dialog[] dialogs = menu.getEntries(new int[]{0, 1});
        String[] names = new String[dialogs.length];
        String[] text = new String[dialogs.length];
        byte[] type = new byte[dialogs.length];

        for (int i = 0; i < names.length; i++) {
            Dialog dialog = dialogs[i];
            if ((dialog!=null)) {
                // Passing slot 2 always yields -1 here.
                type[i] = getSlotByte(2,dialog);
                names[i]=dialog.name;
                text[i]=dialog.description;
                //文字层
                drawItemIcon(2, Screen.originX()+20, Screen.originY()+41+ i*27, dialog);
                g.setColor(0x0000000);
                g.drawString(names[i],  Screen.originX()+70, Screen.originY()+38+i*27,  0);
            }
        }

        // These are placeholder rows from the last real entry up to row 4, so five rows always
        // show, 27 px apart. If there are five or more entries, no placeholder is drawn.
        for (int i = names.length; i < 5; i++) {

            //文底
           Image ibd = GameContext.loadImage("/ui/h21.png");
            // Five text-background tiles start at index 1, each offset by the image width plus 1
            // px.
            for (int i2 = 1; i2 < 6; i2++) {
                g.drawImage(ibd, ( Screen.originX()+65+i2*(ibd.getWidth()+1)), ( Screen.originY()+41+3)+i*27,0);
            }

            //底
             fillColorRect(( Screen.originX()+20), Screen.originY()+41+ i*27,17,17, 0xCC204058);
            g.drawImage(ibd, ( Screen.originX()+24), ( Screen.originY()+41+3)+i*27,0);
        }

        return dialogs;
    }

//背景底框
    private static void drawTabBar(Graphics g, String label, int index) {

        Image tap = GameContext.loadImage("/ui/h10.png");
        Image titleImg = GameContext.loadImage("/ui/h7.png");

        //标题
       Image imgTitle = GameContext.loadImage("/ui/h1.png");
            // Anchor 40 is BOTTOM|RIGHT and 36 is BOTTOM|LEFT, so the mirrored halves meet at the
            // centre line.
            painter.drawImage(imgTitle, (Screen.width/2), Screen.height+2, Screen.mirrorFlags(true,false), 40);
            painter.drawImage(imgTitle, (Screen.width/2), Screen.height+2, Screen.mirrorFlags(false,false), 36);
            painter.drawImage(titleImg, (Screen.width/2-29), Screen.height-titleImg.getWidth(), Screen.mirrorFlags(true,false), 36);
            painter.drawImage(titleImg, (Screen.width/2+29), Screen.height-titleImg.getWidth(), Screen.mirrorFlags(false,false), 40);
            //tap项分开
            for (int i = 0; i < tabLabels.length; i++) {

                if(i==index) {

                // The tab label count (7) doubles as the band count of h10. Only the band for
                // index is drawn, raised by one band height plus 7 px.
                painter.drawImage( tap, 0, 0+tap.getHeight()/tabLabels.length*i,  tap.getWidth(),tap.getHeight()/tabLabels.length,0,
                        (Screen.width/2-tap.getWidth()/2), Screen.height-tap.getHeight()/tabLabels.length-(tabLabels.length), 0);
            }
            }
    }


    private static void drawListPanel(Graphics g, int list, int y, byte[] state,String[] texts1,String[] text2) {
        int rows;
        drawWindowFrame(6, 34, 161, 150);
         drawPanel(g, Screen.width/2-72, Screen.height/2+35, 145,30);

        int rowHeightA = 24;

        // At most three rows are shown. y is the index of the first visible entry. list is an
        // absolute index, and -1 highlights nothing.
        rows = Math.min(texts1.length, 3);

        int b = 8 + 2;  //开始X座标
        int left = drawOffsetX + b;
        int right = left + 125;

         for (int i = 0; i < rows; i++) {
             int top = drawOffsetY + i * rowHeightA + 35;
             if (list != -1 && (list - y) == i) {
                 drawRectOutlined(35,rowHeightA*i+56,110,21,true);
             }else {
                 drawRectOutlined(35,rowHeightA*i+56,110,21,false);
             }
             if (i + y < texts1.length) {
                 if (texts1[i + y] != null) {
                    g.setColor(0x5C3305);
                     painter.drawString(g, texts1[i + y], left + 20 + 42, ( Screen.originY()) + i * rowHeightA + 66, Graphics.HCENTER | Graphics.VCENTER);
                }
                    // This has no null check, so text2 needs an entry at every index that texts1
                    // has.
                    painter.drawString(g, text2[i + y], right + 18 - 37, ( Screen.originY()) + i * rowHeightA + 66, Graphics.HCENTER | Graphics.VCENTER);

            }

        }
    }


     /**
      * This returns -1 for any slot other than 0 or 1, and for slot 1 when kind is not 0, 1 or 2.
      */
     private static byte getSlotByte(int slot, Dialog dialog) {
        byte type = -1;
        if(slot==0)//装备
            type=dialog.armIndex;
        else if(slot==1) {//配饰
            if (dialog.kind==0) type = dialog.accessoryIndex;
            if (dialog.kind==1) type = dialog.gemIndex;
            if (dialog.kind==2) type = dialog.charmIndex;
        }
        return type;
    }

     private static void drawItemIcon(int slot, int x, int y, Dialog dialog) { //类型 物品图标
             // This uses non-short-circuit & and |, so every itemType test runs and dialog must
             // never be null. The listed types draw from the iconpictureArt2 sheet; any other
             // type, or slot 1 or 2, goes to the per-slot sheets below.
             if((slot==0)&((dialog.itemType == 3) | (dialog.itemType == 10) | (dialog.itemType == 15) | (dialog.itemType == 8) | (dialog.itemType == 9) | (dialog.itemType == 16) | (dialog.itemType == 14)
                     | (dialog.itemType == 39) | (dialog.itemType == 41) | (dialog.itemType == 40) | (dialog.itemType == 33) | (dialog.itemType == 37) | (dialog.itemType == 42) | (dialog.itemType == 38)
                     | (dialog.itemType == 65) | (dialog.itemType == 65+1) | (dialog.itemType == 65-1) | (dialog.itemType == 59) | (dialog.itemType == 59+4) | (dialog.itemType == 68) | (dialog.itemType == 67)
                     | (dialog.itemType == 92) | (dialog.itemType == 92+3) | (dialog.itemType == 92+1) | (dialog.itemType == 85) | (dialog.itemType == 85+5) | (dialog.itemType == 85+6) | (dialog.itemType == 85+9)) != false) {
                 {
                     Image ss = GameContext.loadImage("/ui/iconpictureArt2.png");
                     int w =16;
                     int h =16;
                     int table2 =0;
                     int table3 =0;
                     // Each listed type maps to one 16x16 cell: column = table2/16 (0..6), row =
                     // table3/16 (0..3). For example, itemType 95 (92+3) gives x 64, y 48, so
                     // column 4 of row 3.
                     if( (dialog.itemType ==3) ) { table2 =16*6; table3 =0*h; }

                     if( (dialog.itemType ==10) ) { table2 =16*4; table3 =0*h; }

                     if( (dialog.itemType ==15) ) { table2 =16*5; table3 =0*h; }

                     if( (dialog.itemType ==8) ) { table2 =16*0; table3 =0*h; }

                     if( (dialog.itemType ==9) ) { table2 =16*2; table3 =0*h; }

                     if( (dialog.itemType ==16) ) { table2 =16*1; table3 =0*h; }

                     if( (dialog.itemType ==14) ) { table2 =16*3; table3 =0*h; }

                     if( (dialog.itemType ==39) ) { table2 =16*6; table3 =1*h; }

                     if( (dialog.itemType ==41) ) { table2 =16*5; table3 =1*h; }

                     if( (dialog.itemType ==40) ) { table2 =16*4; table3 =1*h; }

                     if( (dialog.itemType ==33) ) { table2 =16*0; table3 =1*h; }

                     if( (dialog.itemType ==37) ) { table2 =16*1; table3 =1*h; }

                     if( (dialog.itemType ==42) ) { table2 =16*2; table3 =1*h; }

                     if( (dialog.itemType ==38) ) { table2 =16*3; table3 =1*h; }

                     if( (dialog.itemType ==65) ) { table2 =16*6; table3 =2*h; }

                     if( (dialog.itemType ==65+1) ) { table2 =16*5; table3 =2*h; }

                     if( (dialog.itemType ==65-1) ) { table2 =16*4; table3 =2*h; }

                     if( (dialog.itemType ==59) ) { table2 =16*0; table3 =2*h; }

                     if( (dialog.itemType ==59+4) ) { table2 =16*1; table3 =2*h; }

                     if( (dialog.itemType ==68) ) { table2 =16*3; table3 =2*h; }

                     if( (dialog.itemType ==67) ) { table2 =16*2; table3 =2*h; }

                     if( (dialog.itemType ==92) ) { table2 =16*6; table3 =3*h; }

                     if( (dialog.itemType ==92+3) ) { table2 =16*4; table3 =3*h; }

                     if( (dialog.itemType ==92+1) ) { table2 =16*5; table3 =3*h; }

                     if( (dialog.itemType ==85) ) { table2 =16*0; table3 =3*h; }

                     if( (dialog.itemType ==85+5) ) { table2 =16*1; table3 =3*h; }

                     if( (dialog.itemType ==85+6) ) { table2 =16*2; table3 =3*h; }

                     if( (dialog.itemType ==85+9) ) { table2 =16*3; table3 =3*h; }

                     int iconX = table2;
                 int iconY =table3;

                     GameContext.graphics.drawRegion(ss, iconX, iconY, w, h, 0,  x, y, 0);
                 }

            }else {

                 // A slot other than 0, 1 or 2 draws nothing.
                 if (slot == 0) {
                     //装备
                     int[] spriteindex = new int[]{2, 1, 0, 3};
                     Image ss = GameContext.loadImage("/ui/arms.png");
                     int w = 16;
                     int h = 16;


                     // Both the column and the row come from the item, so armIndex 3 with armRow 1
                     // crops at (48, 16).
                     int iconX = dialog.armIndex * 16;
                     int iconY = dialog.armRow * 16;
                     GameContext.graphics.drawRegion(ss, iconX, iconY, w, h, 0, x, y, 0);

                 } else if (slot == 1) {
                     //配饰
                     Image ss = GameContext.loadImage("/ui/xianyao.png");
                     int w = 16;
                     int h = 16;

                     // The accessory and gem sheets are a single row, so only the column index
                     // moves.
                     int iconX = dialog.accessoryIndex * w;
                     int iconY = 0;
                     GameContext.graphics.drawRegion(ss, iconX, iconY, w, h, 0,  x, y, 0);

                 } else if (slot == 2) {
                     //宝石
                     Image ss = GameContext.loadImage("/ui/gemt.png");
                     int w = 16;
                     int h = 16;

                     int iconX =dialog.gemIndex * w;
                     int iconY = 0;
                     GameContext.graphics.drawRegion(ss, iconX, iconY, w, h, 0, x, y, 0);

                 }
            }
    }


}
