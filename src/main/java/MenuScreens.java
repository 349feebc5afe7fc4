import java.util.Stack;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {
   public static SelectionBox t2Style = new SelectionBox("t2", 0, true);
   public static SelectionBox selectionBox = new SelectionBox("Selection_box", 0, true);
   public static int colorBeige = 15654848;
   public static int colorRed = 16711680;
   public static int colorDark = 2697245;
   public static int colorWhite = 16777215;
   public static int colorBrown = 1048832;
   public static int colorWhite2 = 16777215;
   public static int colorCyan = 9106943;
   public static int shadowColor = 3262084;
   public static int colorNavy = 10787;
   public static int colorGreen = 34196;
   public static int borderColor = 2572348;
   // Set by parseMarker when a '|' marker is met
   public static int markerWidth = 0;
   public static int markerHeight = 0;
   public static int maxNumber = 10000;
   /**
    * This captures whatever GameContext.screen holds when this class first loads. A later
    * reassignment there is not seen here.
    */
   public static Screen painter = GameContext.screen;
   /**
    * Both size tables hold six rows, one per entry of digitImagePaths and altDigitImagePaths.
    */
   public static final byte[][] digitSizes = {{7, 10}, {14, 11}, {6, 7}, {7, 10}, {13, 19}, {7, 10}};
   public static final byte[][] smallDigitSizes = {{6, 7}, {14, 11}, {6, 7}, {6, 7}, {6, 7}, {6, 7}};
   private static final String[] digitImagePaths = {"/ui/shuzi.png", "/ui/zhandoushuzi.png", "/ui/XUI_shuzi3.png", "/ui/shopnum.png",
         "/ui/shuzi.png", "/ui/shuzi.png"};
   private static final String[] altDigitImagePaths = {"/ui/XUI_shuzi3.png", "/ui/zhandoushuzi.png", "/ui/XUI_shuzi3.png",
         "/ui/XUI_shuzi3.png", "/ui/XUI_shuzi3.png", "/ui/XUI_shuzi3.png"};
   /**
    * The panel is at most 176 pixels wide and centred. For example, a 240-pixel screen gives
    * panelX 32.
    */
   public static int panelWidth = Math.min(176, Screen.width);
   /**
    * Screens taller than 220 get a 204-pixel panel; shorter ones use their full height.
    */
   public static int panelHeight = Screen.height > 220 ? 204 : Screen.height;
   public static int panelX = (Screen.width - panelWidth) / 2;
   public static int panelY = (Screen.height - panelHeight) / 2;
   /**
    * This is non-zero only for heights 205..220. A height of 220 gives 16.
    */
   public static final int panelExtraHeight = panelHeight > 204 ? panelHeight - 204 : 0;
   public static final int panelRight = panelX + panelWidth;
   public static final int panelBottom = panelY + panelHeight;
   public static int colorDefault = 16777215;
   private static int drawOffsetX = 0;
   private static int drawOffsetY = 0;
   private static byte[] titleMenuEntries;
   private static int[] wavePoints;
   private static final String[] systemMenuLabels = {"\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6",
         "\u97f3\u4e50\u5f00/\u5173", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
   private static final String[] flightExpLabels = {"\u98de\u884c", "\u7ecf\u9a8c"};
   private static PartyMember[] cachedHeroes = null;
   private static final String[] mainMenuTabs = {"\u5c5e\u6027", "\u7269\u54c1", "\u6280\u80fd", "\u4efb\u52a1", "\u6210\u5c31",
         "\u5fc3\u6cd5", "\u7cfb\u7edf"};
   /**
    * The slot positions are fixed at class load from the offset at that moment: two columns at x 3
    * and 41, and two rows 137 and 159 below the offset.
    */
   public static int[][] slotPositions = {{3, Screen.originY() + 137}, {3, Screen.originY() + 159}, {41, Screen.originY() + 137}, {41, Screen.originY() + 159}};
   /**
    * Entry 0 and the last entry are empty strings, so looking up 0 or one past the last text gives
    * blank text rather than an exception. The same layout holds for the four set-text arrays
    * below.
    */
   public static String[] dustShadowSetTexts = {"", "\u5c18\u5f71\u5957\u88c5 1/4",
         "\u5c18\u5f71\u5957\u88c5 2/4\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+200",
         "\u5c18\u5f71\u5957\u88c5 3/4\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+200\uff0c\u751f\u547d+300",
         "\u5c18\u5f71\u5957\u88c5\u5df2\u96c6\u9f50\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+400\uff0c\u751f\u547d+400\uff0c\u95ea\u907f+400\uff0c\u66b4\u51fb+400",
         ""};
   public static String[] jadeShadowSetTexts = {"", "\u78a7\u5f71\u5957\u88c5 1/3",
         "\u78a7\u5f71\u5957\u88c5 2/3\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+600",
         "\u78a7\u5f71\u5957\u88c5\u5df2\u96c6\u9f50\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+600\uff0c\u66b4\u51fb+900",
         ""};
   public static String[] fantianSetTexts = {"", "\u7ffb\u5929\u5957\u88c5 1/5",
         "\u7ffb\u5929\u5957\u88c5 2/5\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+200",
         "\u7ffb\u5929\u5957\u88c5 3/5\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+200\uff0c\u751f\u547d+600",
         "\u7ffb\u5929\u5957\u88c5 4/5\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+400\uff0c\u751f\u547d+800\uff0c\u95ea\u907f+400\uff0c\u66b4\u51fb+400\uff0c\u7cbe\u6c14+400",
         "\u7ffb\u5929\u5957\u88c5\u5df2\u96c6\u9f50\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u653b\u51fb\u529b+1250\uff0c\u751f\u547d+1500\uff0c\u95ea\u907f+1000\uff0c\u66b4\u51fb+1000\uff0c\u7cbe\u6c14+750\uff0c\u9632\u5fa1+50\uff0c\u547d\u4e2d+5",
         ""};
   public static String[] fourPhaseSetTexts = {"", "\u56db\u76f8\u5957\u88c5 1/3",
         "\u56db\u76f8\u5957\u88c5 2/3\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u751f\u547d+800",
         "\u56db\u76f8\u5957\u88c5\u5df2\u96c6\u9f50\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u751f\u547d+1200\uff0c\u9632\u5fa1+60",
         ""};
   public static String[] brightSpiritSetTexts = {"", "\u7693\u7075\u5957\u88c5 1/2",
         "\u7693\u7075\u5957\u88c5\u5df2\u96c6\u9f50\uff1a\u5957\u88c5\u52a0\u6210\uff1a\u7cbe\u6c14+400", ""};
   public static String[] mainMenuTitles = {"\u5c5e\u6027", "\u7269\u54c1", "\u6280\u80fd", "\u4efb\u52a1", "\u6210\u5c31",
         "\u5fc3\u6cd5", "\u7cfb\u7edf"};
   private static int tabGap = 2;
   private static int tabHeight = 18;
   private static int tabPadding = 5;
   /**
    * This works out to 128 - 18 - 4 - 13 = 93.
    */
   private static int listTop = 128 - tabHeight - 4 - 13;
   private static final int[] borderColors = {16118749, 6249803, 16118749};
   public static final int[] barColors = {10577700, 10577700, 7678464, 10577700, 10577700};
   private static final int[] frameColors = {16118749, 6249803, 16118749};
   private static int cursorIndex;
   private static int firstVisibleIndex;
   private static final String[] equipActions = {"\u88c5\u5907\u4f7f\u7528", "\u6dd8\u6c70\u51fa\u552e",
         "\u88c5\u5907\u5408\u6210"};
   private static final String[] equipActionsAlt = {"\u88c5\u5907\u4f7f\u7528", "\u6dd8\u6c70\u51fa\u552e",
         "\u88c5\u5907\u5408\u6210"};
   private static final String[] itemCategories = {"\u836f\u54c1", "\u88c5\u5907", "\u4efb\u52a1"};
   private static final String[] questTypes = {"\u4e3b\u7ebf", "\u652f\u7ebf"};
   private static final String[] blankLines = {"", "", "", "", "", "", "", ""};
   /**
    * There are four rows of seven flags each, matching the seven entries of mainMenuTabs.
    */
   public static boolean[][] enabledGrid = {{false, false, false, false, false, false, false},
         {false, false, false, false, false, false, false}, {false, false, false, false, false, false, false},
         {false, false, false, false, false, false, false}};
   /**
    * There is one flag per entry of itemCategories.
    */
   public static boolean[] enabledFlags = {false, false, false};
   public static String[] characterNames = {"\u4f60\u5927\u7237", "\u4f60\u7956\u5b97", "\u5b59\u8d3c", "\u4f60\u4e2b\u7684",
         "\u738b\u516b\u86cb", "\u6df7\u86cb", "\u81ed\u6d41\u6c13"};
   public static String[] characterNamesOne = {"\u4f60\u5927\u72371", "\u4f60\u7956\u5b971", "\u5b59\u8d3c1", "\u4f60\u4e2b\u76841",
         "\u738b\u516b\u86cb1", "\u6df7\u86cb1", "\u81ed\u6d41\u6c131"};
   public static String[] characterNamesTwo = {"\u4f60\u5927\u72372", "\u4f60\u7956\u5b972", "\u5b59\u8d3c2", "\u4f60\u4e2b\u76842",
         "\u738b\u516b\u86cb2", "\u6df7\u86cb2", "\u81ed\u6d41\u6c132"};
   /**
    * The ids line up by position with swordSkillNames.
    */
   public static int[] swordSkillIds = {20, 21, 22, 23, 24, 25, 26};
   public static String[] swordSkillNames = {"\u72ec\u5b64\u4e5d\u5251", "\u6392\u5c71\u5012\u6d77", "\u5929\u5d29\u5730\u88c2",
         "\u75be\u98ce\u5251\u6cd5", "\u964d\u9f99\u795e\u5251", "\u5982\u6765\u795e\u638c",
         "\u65e0\u53cc\u5251\u6cd5"};
   public static int firstListSize = 0;
   public static int secondListSize = 0;
   public static int selectedItem = 0;
   public static int[] sideQuestIds = {80, 81, 82, 83, 84};
   public static String[] sideQuestNames = {"\u5bfb\u627e\u91d1\u94b1", "\u5c71\u4e2d\u9001\u997c", "\u6551\u4eba\u653e\u706b",
         "\u6e05\u9664\u6d77\u602a", "\u62ef\u6551\u4e4c\u9e26"};
   /**
    * sideQuestIds, sideQuestNames, sideQuestDoneLabels and sideQuestDetails each hold five entries
    * in the same order.
    */
   public static String[] sideQuestDoneLabels = {"\u5df2\u5b8c\u6210", "\u5df2\u5b8c\u6210", "\u5df2\u5b8c\u6210",
         "\u5df2\u5b8c\u6210", "\u5df2\u5b8c\u6210"};
   /**
    * Fields are separated by '|', the same character textWidth leaves out of the width.
    */
   public static String[] sideQuestDetails = {"\u8912\u56fd|\u5bfb\u627e\u5c0f\u5973\u5b69\u57cb\u85cf\u7684400\u91d1|\u5956\u52b1\uff1a\u884c\u8840\u6563X1|\u5956\u52b1\uff1a\u884c\u8840\u6563X1",
         "\u6e05\u98ce\u8c37\u53e3|\u5e2e\u52a9\u8001\u5976\u5976\u7ed9\u4ed6\u7684\u5c0f\u5b59\u5b50\u9001\u997c|\u5956\u52b1\uff1a\u56de\u8840\u4e39X1|\u5956\u52b1\uff1a\u5f52\u7075\u4e38X1",
         "\u72ac\u620e\u65cf|\u5728\u72ac\u620e\u65cf\u4eba\u7684\u5bb6\u4e2d\u653e\u706b\u6551\u4eba|\u5956\u52b1\uff1a\u5f52\u7075\u4e38X1|\u5956\u52b1\uff1a\u91c7\u9999\u4e38X1",
         "\u4e16\u754c\u5730\u56fe|\u5e2e\u52a9\u5546\u4eba\u6e05\u9664\u6d77\u602a|\u5956\u52b1\uff1a\u91c7\u9999\u4e38X1",
         "\u5b89\u6eaa\u57ce\u5185|\u4e3a\u6551\u4e4c\u9e26\u5bfb\u627e\u5973\u513f\u7ea2|\u5956\u52b1\uff1a\u53c2\u5fc3\u4e39X1"};
   public static String[][] sideQuestRewards = {{"\u5956\u52b1\uff1a\u884c\u8840\u6563X1",
         "\u5956\u52b1\uff1a\u884c\u8840\u6563X1"},
         {"\u5956\u52b1\uff1a\u56de\u8840\u4e39X1", "\u5956\u52b1\uff1a\u5f52\u7075\u4e38X1"},
         {"\u5956\u52b1\uff1a\u5f52\u7075\u4e38X1", "\u5956\u52b1\uff1a\u91c7\u9999\u4e38X1"},
         {"\u5956\u52b1\uff1a\u91c7\u9999\u4e38X1"}, {"\u5956\u52b1\uff1a\u53c2\u5fc3\u4e39X1"}};
   /**
    * Each row has as many ids as the matching row of sideQuestRewards: 2, 2, 2, 1, 1.
    */
   public static int[][] sideQuestRewardIds = {{0, 1}, {1, 2}, {2, 3}, {3}, {4}};
   private static final String[] itemActions = {"\u4f7f\u7528\u7269\u54c1", "\u6dd8\u6c70\u51fa\u552e"};
   private static final String[] itemActionsAlt = {"\u4f7f\u7528\u7269\u54c1", "\u6dd8\u6c70\u51fa\u552e"};
   public static String[] titleNames = {"\u5bdf\u8a00\u89c2\u8272", "\u7b2c\u4e09\u53ea\u773c", "\u63a8\u5fc3\u7f6e\u8179",
         "\u5fc3\u77e5\u809a\u660e", "\u706b\u773c\u91d1\u775b"};
   public static String[] stealSkillNames = {"\u63a2\u56ca\u53d6\u7269", "\u5999\u624b\u7a7a\u7a7a", "\u8349\u4e0a\u98de",
         "\u9f13\u4e0a\u86a4", "\u5730\u8d3c\u661f"};
   /**
    * This is titleNames followed by stealSkillNames, and achievementQuotes lines up with
    * it by position.
    */
   public static String[] achievementNames = {"\u5bdf\u8a00\u89c2\u8272", "\u7b2c\u4e09\u53ea\u773c", "\u63a8\u5fc3\u7f6e\u8179",
         "\u5fc3\u77e5\u809a\u660e", "\u706b\u773c\u91d1\u775b", "\u63a2\u56ca\u53d6\u7269",
         "\u5999\u624b\u7a7a\u7a7a", "\u8349\u4e0a\u98de", "\u9f13\u4e0a\u86a4", "\u5730\u8d3c\u661f"};
   public static String[] achievementQuotes = {"\u4e00\u5207\u4eba\u60c5\u5f80\u6765\u4e2d\u64cd\u7eb5\u81ea\u5982\u7684\u57fa\u672c\u6280\u672f\u3002",
         "\u770b\u6765\u6211\u591a\u4e86\u4e2a\u5fc3\u773c\u3002",
         "\u8fd9\u4e2a\u4eba\u771f\u5b9e\u7684\u610f\u56fe\u662f\u2026\u2026",
         "\u4e0d\u7528\u8bf4\u4e5f\u77e5\u9053\u4f60\u7684\u60f3\u6cd5\u4e86\u3002",
         "\u770b\u7a7f\u4e00\u5207\u3002", "\u5c31\u8fd9\u70b9\u5c0f\u4e8b\u3002", "\u5c0f\u5077\uff01",
         "\u6709\u4e24\u4e0b\u5b50\uff01", "\u8f7b\u5de7\uff01", "\u5929\u4e0b\u7b2c\u4e00\u795e\u5077\uff01"};
   private static PartyMember[] partyMembers = new PartyMember[0];
   private static Image backgroundImage;
   private static Image frameImage;
   private static Image iconImage;
   public static int activeIndex = 0;
   private static int frameColor = 0;
   public static int page = 0;
   public static boolean inMenuLoop = true;
   public static boolean drawing = true;
   public static boolean locked = false;
   private static String caption;
   public static int portraitSlide0 = 0;
   public static int portraitSlide1 = 0;
   public static int portraitSlide2 = 0;
   private static final int[] shakeOffsets = {15, 0, -9, 0, 6, 0, -3};
   private static int bounceSpeed = 3;
   private static boolean blackout = false;
   private static int shakeStep = 0;
   private static boolean shakeVertical = false;
   private static boolean shakeHorizontal = false;
   private static int flashFrames = 0;
   private static int flashColor = 0;
   private static short sparkCount = 20;
   private static short altSparkCount = 10;
   private static short sparkMinX = 0;
   private static short clipY = 0;
   private static short screenWidthShort = (short) Screen.width;
   private static short screenHeight = (short) Screen.height;
   private static short[][] sparks;
   private static final byte[][] sparkRects = {{0, 0, 5, 12}, {7, 0, 8, 12}, {16, 0, 12, 12}, {28, 0, 10, 12},
         {38, 0, 11, 12}, {49, 0, 13, 12}};
   /**
    * These are ARGB values sharing one RGB, 0x211400. The alpha steps down 0xCC, 0x99, 0x77, 0x44,
    * 0x22, 0x00, and each step is held for three entries.
    */
   public static final int[] fadeColors = {-870247424, -870247424, -870247424, -1725885440, -1725885440, -1725885440,
         1998656512, 1998656512, 1998656512, 1143018496, 1143018496, 1143018496, 572593152, 572593152, 572593152,
         2167808, 2167808, 2167808};
   private static int[] fadeBuffer = null;
   private static int fadeLength = 20;
   private static int fadeIndex = 0;
   private static int fadeX = 0;
   private static int fadeY = 0;
   private static int fadeSteps = 7;
   private static int fadeTimer = 0;
   private static short[] idList = null;
   private static SelectionBox[] activeEffects = new SelectionBox[0];
   private static SelectionBox[] pendingEffects = new SelectionBox[0];
   private static int visibleRows = 5;
   private static final int thirdWidth;
   private static final int bottomY;
   private static int[] rowValues;
   private static int[][] rowTable;
   private static int[] rowOffsets;
   private static int rowSpacing;
   public static int scroll;
   public static boolean firstFrame;
   public static int tipX;
   public static int tipY;

   static {
      // A third of the screen width, rounded down; a 240-pixel screen gives 80.
      thirdWidth = Screen.width / 3;
      // The net offset is 74 above the bottom edge; a 320-pixel-high screen gives 246.
      bottomY = Screen.height - 80 + 6;
      rowValues = null;
      rowTable = null;
      rowOffsets = null;
      rowSpacing = 15;
      firstFrame = true;
   }

   public static int textWidth(Graphics g, String text, int spacing) {
      if (text == null) {
         return 0;
      } else {
         int markerMode = 0;
         // markerMode is always 0 here, so parseMarker only ever updates markerWidth from this
         // method. The line height is the font height plus 2 pixels.
         int lineHeight = g.getFont().getHeight() + 2;
         int width = 0;

         for(int index = 0; index < text.length(); ++index) {
            char ch = text.charAt(index);
            int charWidth = g.getFont().charWidth(ch);
            // A '|' returns 1, so the index is left unchanged and the bar adds no width. Every
            // other character adds its width plus spacing, including the last one. For example,
            // "ab|c" with 6-pixel glyphs and spacing 1 measures 21.
            int skip = parseMarker(text, markerMode, charWidth, lineHeight, index);
            if (skip != 0) {
               index += skip - 1;
            } else {
               width += spacing + charWidth;
            }
         }

         return width;
      }
   }

   // Returns 1 and records the marker size when the character at index is '|'
   private static int parseMarker(String text, int mode, int charWidth, int lineHeight, int index) {
      int skip = 0;
      // 124 is the '|' character.
      if (text.charAt(index) == 124) {
         if (mode == 0) {
            // The stored size is one pixel less than the bar's width or the line height.
            markerWidth = charWidth - 1;
         } else {
            markerHeight = lineHeight - 1;
         }

         // A skip of 1 tells textWidth to leave the bar out of the width.
         skip = 1;
      }

      return skip;
   }

   public static byte[] toGlyphCodes(String text) {
      // There is one code per character, so null text throws before the loop starts.
      byte[] codes = new byte[text.length()];

      for(int index = 0; index < codes.length; ++index) {
         char ch = text.charAt(index);
         switch(ch) {
         case ' ':
            codes[index] = 0;
            break;
         case '+':
            codes[index] = 12;
            break;
         case '-':
            codes[index] = 13;
            break;
         case '/':
            codes[index] = 11;
            break;
         case ':':
            codes[index] = 14;
            break;
         case '暴':
            codes[index] = 15;
            break;
         // This shares code 14 with ':'.
         case '闪':
            codes[index] = 14;
            break;
         default:
            // Digits map to 1..10, so '0' gives 1 and '9' gives 10. Any character without a case
            // gets (ch - 47) cut to a byte, which lands outside 0..15 unless it is a digit.
            codes[index] = (byte)(ch - 48 + 1);
         }
      }

      return codes;
   }

   private static void drawTitleAndButtons(Graphics g, boolean active, boolean narrow) {
      int width = Screen.width;
      if (narrow && width > 176) {
         width = 176;
      }

      drawTitleBar(g);
      // With height 0, both buttons sit with their bottom edges at Screen.height - Screen.originY().
      // They span the screen width inset by Screen.originX() on each side.
      drawCornerButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
   }

   public static void drawBox(Graphics g, int x, int y, int width, int height, int[] colors, boolean filled, boolean shadow, int style, boolean showContent) {
      // The net effect of the adjustments below is innerX = x + n, innerY = y + n - 3, innerWidth
      // = width - 2n and innerHeight = height - 2n + 10, where n is colors.length. With three
      // colors, a box at (0,0,100,50) gives a frame at (3,0,94,54).
      int insetX = colors.length - 5;
      int insetY = colors.length - 5;
      int innerWidth = width - colors.length * 2;
      int innerHeight = height - colors.length * 2;
      int innerX = x + insetX;
      int innerY = y + insetY;
      innerWidth += 10;
      innerHeight += 10;
      innerX += 5;
      innerY += 2;
      innerWidth -= 10;
      innerHeight -= 0;
      drawFrameBorder(g, innerX, innerY, innerWidth, innerHeight);
      if (!showContent) {
         return;
      }
   }

   public static void drawCornerButtons(Graphics g, int x, int y, int width, int height, boolean leftVisible, boolean rightVisible, boolean highlighted) {
      Image buttonImage = GameContext.loadImage("/ui/h14.png");
      Image labelImage = GameContext.loadImage("/ui/h40.png");
      int buttonWidth = 54;
      int buttonHeight = 17;
      int labelX = 10;
      int labelY = 2;
      // The right button is drawn at the bottom-right corner. It uses a different transform from
      // the left one and takes the lower half of the label image, while the left label takes the
      // upper half. Each button is 54x17, and its label is placed 10 right and 2 down from it.
      painter.drawRegion(buttonImage, 0, 0, buttonWidth, buttonHeight, Screen.getTransform(true, false), x + width - buttonWidth, y + height - buttonHeight, 0);
      painter.drawRegion(labelImage, 0, labelImage.getHeight() / 2, labelImage.getWidth(), labelImage.getHeight() / 2, 0, x + width - buttonWidth + labelX, y + height - buttonHeight + labelY, 0);
      painter.drawRegion(buttonImage, 0, 0, buttonWidth, buttonHeight, Screen.getTransform(false, false), x, y + height - buttonHeight, 0);
      painter.drawRegion(labelImage, 0, 0, labelImage.getWidth(), labelImage.getHeight() / 2, 0, x + labelX, y + height - buttonHeight + labelY, 0);
   }

   // flags: 2 = up, 4 = down, 8 = left, 16 = right
   private static void drawArrows(Graphics g, int x, int y, int width, int height, int flags, boolean blink) {
      // A flags value of exactly 1 draws nothing; any other value draws whichever arrow bits are
      // set.
      if (flags != 1) {
         Image arrows = GameContext.loadImage("/ui/jiantou.png");
         if ((flags & 2) != 0) {
            // With height 0 the up arrow is drawn at (x, y) as given. Otherwise it is centred on a
            // 9-pixel arrow width, so a width of 100 puts it at x + 45.
            if (height == 0) {
               painter.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, false), x, y, 0);
            } else {
               painter.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, false), x + (width - 9) / 2, y, 0);
            }
         }

         if ((flags & 4) != 0) {
            if (height == 0) {
               // With height 0 the down arrow is placed at the right end of the span, one pixel
               // lower. Otherwise it sits 11 pixels above the bottom, so a height of 50 gives y +
               // 39.
               painter.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, true), x + width, y + 1, 0);
            } else {
               painter.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, true), x + (width - 9) / 2, y + height - 11, 0);
            }
         }

         if ((flags & 8) != 0) {
            // The left and right arrows use the right half of the sheet, while up and down use the
            // left half. They are centred on an 11-pixel height, so a height of 50 gives y + 19.
            painter.drawRegion(arrows, arrows.getWidth() / 2, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(true, false), x, y + (height - 11) / 2, 0);
         }

         if ((flags & 16) != 0) {
            // The right arrow is drawn 10 pixels in from the right edge.
            painter.drawRegion(arrows, arrows.getWidth() / 2, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, false), x + width - 8 - 2, y + (height - 11) / 2, 0);
         }
      }

   }

	/**
	 * 绘制带文字的图片
	 */
	public static void drawImageWithText(Graphics g, Image imgSource,
			String text, int x, int y, int width, int height, boolean style) {
		drawHeaderBar(g, y);
		int imgWidth = 0;
		int imgHeight = 0;
		if (imgSource != null) {
			imgWidth = imgSource.getWidth() + 2;
			imgHeight = imgSource.getHeight();
		}
		int txtwidth = MenuScreens.textWidth(g, text, 1);
		int w = 0;
		int h = 20;
		// Centres image plus text as one block; imgWidth already includes a 2 px gap. Example:
		// width 100, image 18+2, text 40 gives nx = x+20.
		int nx = x + (width - (imgWidth + txtwidth)) / 2;
		int imgY = y + (height - imgHeight) / 2;
		int ny = y + (height - h) / 2;
		if (imgSource != null) {
			g.drawImage(imgSource, nx, imgY, 0);
			nx += imgWidth;
		}
		if (text == null) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			w = g.getFont().charWidth(text.charAt(i));
			// parseMarker returns how many characters a marker occupies at i; 0 means a plain
			// character to draw.
			int num = MenuScreens.parseMarker(text, 0, w, h, i);
			/* 解析标志 ,标志几个字符 */
			if (num == 0) {
				g.setColor(MenuScreens.colorWhite);
				MenuScreens.painter.drawChar(g, text.charAt(i), nx, ny - 5,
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

		// Draw the header sprite at the left edge and, transformed, at the right edge
		Image headerBar = GameContext.loadImage("/ui/h57.png");
		MenuScreens.painter.drawImage(headerBar, 0, y, 0, 0);
		// The same sprite is drawn again from the right edge, mirrored.
		MenuScreens.painter.drawImage(headerBar, Screen.width, y,
				Screen.getTransform(true, false), Graphics.TOP | Graphics.RIGHT);

		// Draw decorative lines and fills on wide screens
		if (Screen.width > 176) {
			g.setColor(0x315047);
			g.drawLine(marginX, y + 1, Screen.width - marginX, y + 1);
			g.drawLine(marginX, y + 21, Screen.width - marginX, y + 21);
			g.setColor(0x84FBE7);
			g.drawLine(marginX, y + 2, Screen.width - marginX, y + 2);
			g.drawLine(marginX, y + 20, Screen.width - marginX, y + 20);
			g.setColor(shadowColor);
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
	 * @param codes
	 *            显示数字数据
	 */
	public static void drawDigitSequence(Graphics g, int fontIdx, int interval,
			byte[] codes, int x, int y, int align) {
		if (codes == null || codes.length == 0) {
			return;
		}
		// fontIdx indexes both digitSizes and digitImagePaths, so it must be 0..5. Each digitSizes
		// row holds glyph width then glyph height.
		byte glyphWidth = MenuScreens.digitSizes[fontIdx][0];
		byte glyphHeight = MenuScreens.digitSizes[fontIdx][1];
		switch (align) {
		default:
			break;

		case 1:
			// Total run width is n*(glyphWidth+interval)-interval, with no gap after the last glyph.
			// Example: 3 digits, glyphWidth 7, interval 1 gives 23; align 1 ends the run at x, align 2
			// centres it on x (shift 11), and any other value starts the run at x.
			x -= (codes.length * (glyphWidth + interval) - interval);
			break;

		case 2:
			x -= (codes.length * (glyphWidth + interval) - interval) / 2;
			break;
		}
		int i = 0;
		for (; i < codes.length; i++) {
			// Glyph code 17 is cut 5 pixels wider than glyphWidth, but the pen still advances by glyphWidth only,
			// so it overlaps the next glyph. Glyphs sit in equal glyphWidth-wide cells, so the source x is
			// code*glyphWidth.
			if (codes[i] == 17) {
				/* 绘制较宽的字符 */
				MenuScreens.painter.drawRegion(
						GameContext.loadImage(MenuScreens.digitImagePaths[fontIdx]),
						codes[i] * glyphWidth, 0, glyphWidth + 5, glyphHeight, 0, x + i * glyphWidth + interval
								* i, y, 0);
			} else {
				/* 绘制数字b1宽度 */
				MenuScreens.painter.drawRegion(
						GameContext.loadImage(MenuScreens.digitImagePaths[fontIdx]),
						codes[i] * glyphWidth, 0, glyphWidth, glyphHeight, 0, x + i * glyphWidth + interval
								* i, y, 0);
			}
		}

	}

	/*
	 * 上卷列表 正向 图形,开始,行,x , y ,宽,高
	 */
	private static void drawScrollList(Graphics g, int scrollTick,
			String[] lines, int x, int y, int width, int height,
			int textColor, int outlineColor) {
		int lineHeight = Screen.lineAdvance + 5;
		int imgHeight = 1;
		// Returns before the clip is set, so a null list leaves the clip unchanged.
		if (lines == null) {
			return;
		}
		// scrollY starts at -height so the list enters from below and then scrolls up, wrapping every
		// n*lineHeight+height steps of scrollTick. With imgHeight 1 the divide and multiply change
		// nothing. Example: 4 rows, lineHeight 20, height 60 gives a period of 140; scrollTick 0 makes
		// scrollY -60 and scrollTick 139 makes scrollY 79.
		int scrollY = scrollTick
				% ((lines.length * lineHeight + height) / imgHeight)
				* imgHeight - height;
		Screen.setClip(g, x, y, width, height);
		for (int i = 0; i < lines.length; i++) {
			// Draws only rows within half a line of the view; the clip trims their edges.
			if (i * lineHeight - scrollY > -lineHeight / 2
					&& i * lineHeight - scrollY < height + lineHeight / 2) {
				TextUtil
						.drawOutlinedText(g, lines[i], x + width / 2, y - scrollY + i
								* lineHeight, textColor, outlineColor, Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		Screen.resetClip(g);
	}

	public static void showScrollableText(Graphics g, String text, boolean flag,
			int startY, int viewHeight) {

		int totalHeight = 35;
		drawFrame(5, 100, 163, 75);
		int textWidth = Screen.contentWidth() - 80;
		String[] lines;
		lines = TextUtil.wrapText(text, '|', textWidth);
		int maxLines = viewHeight / Screen.lineHeight;
		int currentLineCount = 0;
		// Blocks in its own frame loop until fire or back is pressed.
		while (true) {
			Screen.pollInput();
			g.setColor(colorDark);
			// When everything fits, the text is centred by whole lines and never scrolls. Example:
			// maxLines 5 and 2 lines give a 2-line top offset.
			if (lines.length < maxLines) {
				int y = (maxLines - lines.length) / 2 * Screen.lineHeight;
				int i = 0;
				while (i <= lines.length - 1) {
					if (flag) {
						TextUtil
								.drawOutlinedText(
										g,
										lines[i],
										Screen.width / 2,
										y + i * Screen.lineHeight + startY,
										5191196, 15921906, Graphics.TOP | Graphics.HCENTER);
					} else {
						TextUtil
								.drawOutlinedText(g, lines[i], Screen.width / 2,
										y + i * Screen.lineHeight + startY,
										5191196, 15921906, Graphics.TOP | Graphics.HCENTER);
					}
					i++;
				}
			} else {
				int y = 0;
				int i = 0;
				while (i < maxLines) {
					if (flag) {
						TextUtil.drawOutlinedText(g, lines[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ startY, 5191196, 15921906, Graphics.TOP | Graphics.HCENTER);
					} else {
						TextUtil.drawOutlinedText(g, lines[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ startY, 5191196, 15921906, Graphics.TOP | Graphics.HCENTER);
					}
					i++;
				}
				if (currentLineCount > 0 && Screen.isKeyPressed(Screen.KEY_UP)) {
					currentLineCount--;
					// Redraws the frame so text from the previous scroll position is covered.
					drawFrame(5, 100, 163, 75);
				}
				// currentLineCount stays within 0..length-maxLines, so currentLineCount+i never
				// runs past the wrapped lines.
				if (currentLineCount < lines.length - maxLines
						&& Screen.isKeyPressed(Screen.KEY_DOWN)) {
					currentLineCount++;
					drawFrame(5, 100, 163, 75);
				}
				// Thumb position uses integer division against a fixed 3 lines. Example: 10 lines
				// gives 35/7 = 5 px per step, so line 4 sits at 20.
				if (lines.length > 3) {
					drawScrollBar(g, 3, 110, 150, 60, (totalHeight)
							/ (lines.length - 3) * currentLineCount, 0);
				}
			}
			if (Screen.isFirePressed()) {
				return;
			}
			if (Screen.isBackPressed()) {
				return;
			}
			Screen.endFrame();
			MenuScreens.painter.flush();
			GameContext.waitFrame();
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
					.getHeight(), 0, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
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
					Screen.height - 37, Graphics.HCENTER | Graphics.VCENTER);

		} else {
			MenuScreens.painter.drawString(g, "\u8D44\u6E90\u52A0\u8F7D\u4E2D"
					+ String.valueOf(nPercent) + "%", Screen.width >> 1,
					Screen.height - 50, Graphics.HCENTER | Graphics.VCENTER);

		}
		TextUtil.drawOutlinedText(g, GameContext.titles[GameContext.titleIndex],
				Screen.width / 2, 20, 0x520000, 0xFFEFA4, Graphics.HCENTER | Graphics.VCENTER);
		MenuScreens.painter.flush();
		GameContext.changeState(2);
	}

	private static boolean waitForConfirm(boolean bool) {
		boolean confirmed = false;
		// Clears input first so a press still held from the previous screen does not close this
		// one at once.
		Screen.resetInput();
		boolean done;
		for (done = false; !done; GameContext.waitFrame()) {
			Screen.pollInput();
			if (Screen.isBackPressed()) {
				confirmed = false;
				done = true;
			}
			// Fire is ignored while Screen.ignoreFire is set. In one frame fire is checked after
			// back, so pressing both returns true.
			if (Screen.isFirePressed() && !Screen.ignoreFire) {
				confirmed = true;
				done = true;
			}
			Screen.endFrame();
		}
		return confirmed;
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
		drawTitleAndButtons(g, true, false);

		String[] lines;
		lines = TextUtil.wrapText(text, '|', dark_width - 25);
		int maxLines = boxH / Screen.lineHeight;
		boolean done = false;
		int currentLineCount = 0;
		boolean confirmed = false;
		while (!done) {
			int offsetY1;
			if (Screen.width > 180)
				offsetY1 = -15;
			else
				offsetY1 = 35;
			Screen.pollInput();
			g.setColor(colorDark);
			if (lines.length < maxLines) {
				int y = startY + lightOffsetY
						+ (maxLines - lines.length) / 2
						* Screen.lineHeight;
				int i = 0;
				while (i <= lines.length - 1) {
					if (flag) {
						TextUtil.drawOutlinedText(g, lines[i], Screen.width / 2, y + i
								* Screen.lineHeight + 20 - offsetY1 + textOffsetY, 5191196,
								15921906, Graphics.TOP | Graphics.HCENTER);
					} else {
						TextUtil.drawOutlinedText(g, lines[i], Screen.width / 2, y + i
								* Screen.lineHeight + 30 - offsetY1 + textOffsetY, 5191196,
								15921906, Graphics.TOP | Graphics.HCENTER);
					}
					i++;
				}
			} else {
				int y = startY + lightOffsetY;
				int i = 0;
				while (i < maxLines) {
					if (flag) {
						TextUtil.drawOutlinedText(g, lines[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ 30 - offsetY1 - moffsetY
										+ textOffsetY, 5191196, 15921906, Graphics.TOP | Graphics.HCENTER);
					} else {
						TextUtil.drawOutlinedText(g, lines[currentLineCount + i],
								Screen.width / 2, y + i * Screen.lineHeight
										+ 30 - offsetY1 + textOffsetY, 5191196,
								15921906, Graphics.TOP | Graphics.HCENTER);
					}
					i++;
				}
				if (currentLineCount > 0) {
					drawArrows(g, 10 + moffsetX, startY + 14 - offsetY1
							+ noffsetY + 15, dark_width, lightOffsetY * 2
							+ boxH - 8, 2, false);
					if (Screen.isKeyPressed(Screen.KEY_UP)) {
						currentLineCount--;
						drawTitleAndButtons(g, true, false);
					}
				}
				// Scrolling keeps currentLineCount within 0..length-maxLines.
				if (currentLineCount < lines.length - maxLines) {
					drawArrows(g, 10 + moffsetX, startY + 14 - offsetY1
							+ 35 - moffsetY - noffsetX,
							dark_width, lightOffsetY * 2 + boxH - 8, 4,
							false);
					if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
						currentLineCount++;
						drawTitleAndButtons(g, true, false);
					}
				}
			}
			// Confirm wins over back when both are pressed in the same frame.
			if (Screen.isConfirmPressed()) {
				confirmed = true;
				done = true;
			} else if (Screen.isBackPressed()) {
				confirmed = false;
				done = true;
			}
			Screen.endFrame();
			MenuScreens.painter.flush();
			GameContext.waitFrame();
		}

		return confirmed;
	}

	private static boolean showTradeDialog(Graphics g, int state,
			Dialog dialog, int x, int y) {
		Image iTip = GameContext.loadImage("/ui/tip.png");
		Image iJinqian = GameContext.loadImage("/ui/jinqian.png");
		Image iamount = GameContext.loadImage("/ui/amount.png");
		PartyTable c_entries = GameContext.party;
		int startX = (Screen.width - 160) >> 1;
		int startY = (Screen.height - 146) >> 1;
		boolean f2 = false;
		int showPrice = 0;
		// States 0 and 1 sell, where gold is credited; all others buy.
		if (state == 0 || state == 1)
			f2 = true;
		boolean f = false;
		// States 0, 2 and 4 act on equipment; the rest act on bag items.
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
			MenuScreens.showMessageBox(g, "\u5DF2\u7ECF\u8FBE\u5230\u6700\u5927\u6570\u91CF",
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
			Screen.pollInput();
			// Two key masks lower the count and two raise it; each change rebuilds both digit
			// strings.
			if (Screen.isKeyPressed(Screen.KEY_UP)) {
				if (current_num > 1) {
					current_num--;
					szNum = toGlyphCodes(new StringBuffer().append("").append(
							current_num).toString());
					szSum = toGlyphCodes(new StringBuffer().append("").append(
							showPrice * current_num).toString());
				}
			} else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
				if (current_num < max) {
					current_num++;
					szNum = toGlyphCodes(new StringBuffer().append("").append(
							current_num).toString());
					szSum = toGlyphCodes(new StringBuffer().append("").append(
							showPrice * current_num).toString());
				}
			} else if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
				if (current_num > 1) {
					current_num--;
					szNum = toGlyphCodes(new StringBuffer().append("").append(
							current_num).toString());
					szSum = toGlyphCodes(new StringBuffer().append("").append(
							showPrice * current_num).toString());
				}
			} else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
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
							c_entries.addEquipment(dialog.id, current_num);
						} else {
							c_entries.addItem(dialog.id, current_num);
						}
						c_entries.gold -= showPrice * current_num;

						lsalemax = c_entries.countAvailable(dialog.id,
								(f ? 0 : 1), f2);
						max = lsalemax;
						MenuScreens.showMessageBox(g, "\u4EA4\u6613\u6210\u529F!",
								10, state == 5 ? 3 : 0);
					} else {
						MenuScreens.showMessageBox(g, "\u60A8\u7684\u94B1\u4E0D\u591F",
								10, 2);
						// When gold falls short, confirmPurchase is offered only when
						// playerLevels[0] is above 6; the dialog still returns false.
						if (GameContext.heroes[0].level > 6) {
							MenuScreens.confirmPurchase(g, 1);
						}
						return false;
					}
				} else {
					// Selling credits gold before removing the goods, with no further check.
					c_entries.gold += showPrice * current_num;
					if (f) {
						c_entries.removeEquipment(dialog.id, current_num);
					} else {
						c_entries.removeItem(dialog.id, current_num);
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
				drawFrameBorder(g, Screen.originX() + 20, Screen.originY()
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
						.getHeight(), Screen.getTransform(false, false), Screen.width
						/ 2 - 56 + 90 - 32 - dx, Screen.height
						/ 2 + 69 - dh, 0);
				MenuScreens.painter.drawRegion(iTip, 0, 0, iTip.getWidth(), iTip
						.getHeight(), Screen.getTransform(true, false), Screen.width
						/ 2 - 56 + 120 - 32 - dx, Screen.height
						/ 2 + 69 - dh, 0);

				MenuScreens.painter.drawRegion(iJinqian, 0, 0, iJinqian.getWidth(),
						iJinqian.getHeight(), 0, Screen.width / 2 - 60 + 58 - 32
								- dx, Screen.height / 2 + 88 - dh, 0);
				MenuScreens.drawDigitSequence(g, 3, 0, szSum, Screen.width / 2
						- 56 + 110 - 32 - dx, Screen.height / 2 + 90 - dh, 2);
			}
			MenuScreens.painter.flush();
			GameContext.waitFrame();
		}

		return flag;
	}

	// centred 是否居中
	private static void drawTextPanel(Graphics g, String text,
			boolean centred, boolean offset) {
		int boxWidth = 160;
		int boxHeight = 146;
		int dx = (Screen.width - boxWidth) >> 1;
		int dy = (Screen.height - boxHeight) >> 1;
		int lineH = 22;
		drawTitleBar(g);
		if (text != null) {
			g.setColor(0);
			// Wraps at '|' and at 135 px. Lines are 22 px apart; when centred, each line is centred on the
			// panel, otherwise lines start 10 px in.
			String[] result = TextUtil.wrapText(text, '|', 135);
			for (int i = 0; i < result.length; i++) {
				if (centred) {
					MenuScreens.painter
							.drawString(g, result[i], dx + 80, dy + 11 + 9
									+ i * lineH, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					MenuScreens.painter.drawString(g, result[i], dx + 10, dy
							+ 11 + 9 + i * lineH, Graphics.LEFT | Graphics.VCENTER);
				}
			}
		}
	}

	public static boolean showPrompt(Graphics g, String text) {
		drawTextPanel(g, text, true, false);
		drawCornerButtons(g, Screen.originX(), (Screen.height - Screen.originY()),
				Screen.width - Screen.originX() * 2, 0, true, true, false);
		// The panel is drawn once; the wait loop below does not repaint it.
		MenuScreens.painter.flush();
		return waitForConfirm(false);
	}

	public static void showPagedList(Graphics g, String szTitle,
			String text, boolean sel) {
		int width = 160;
		int lineH = 24;

		// Returns at once when wrapping yields no lines.
		String[] result = TextUtil.wrapText(text, '|', 160);
		if (result.length <= 0) {
			return;
		}
		// Shows at most 4 rows. Example: 4 rows make the box 4*24+40 = 136 high.
		int row = Math.min(4, result.length);
		int dx = 0;
		int dh = row * lineH + 40;
		dx = (Screen.width - width) >> 1;
		int dy = (Screen.height - dh) >> 1;
		int topRow = 0;
		int index = 1;
		boolean done = false;
		while (!done) {
			drawFrameBorder(g, dx, dy, width, dh);

			if (szTitle != null && szTitle.length() > 0) {
				TextUtil.drawOutlinedText(g, szTitle, dx + 80, dy + 6, 0xEEEEEE, 0x363126,
						Graphics.TOP | Graphics.HCENTER);
			}
			for (int j = 0; j < row; j++) {
				MenuScreens.painter.drawString(g, result[topRow + j], dx + width / 2,
						dy + lineH * j + 40, Graphics.HCENTER | Graphics.VCENTER);
			}
			// Bit 1 is always set; 2 is added when rows are hidden above, 4 when rows remain
			// below.
			int state = index;
			if (topRow > 0) {
				state |= 2;
			}
			if (topRow + row < result.length) {
				state |= 4;
			}
			drawArrows(g, dx, dy + 20, width, dh - 20, state, true);
			MenuScreens.painter.flush();
			Screen.pollInput();
			if (Screen.isKeyPressed(Screen.KEY_UP)) {
				if (topRow > 0) {
					topRow--;
				}
			} else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
				// Keeps topRow+row at or below the line count, so result[topRow+j] stays in range.
				if (topRow + row < result.length) {
					topRow++;
				}
			} else if (Screen.isFirePressed() || Screen.isBackPressed()) {
				done = true;
			}
			Screen.endFrame();
			GameContext.waitFrame();
		}
	}

	public static void drawTitleBar(Graphics g) {
		int leftWidth = 82;
		int leftHeight = 27;
		g.setColor(colorBrown);
		drawCornerFrame(GameContext.graphics, 0, leftHeight - 4, Screen.contentWidth(),
				Screen.contentHeight() - (leftHeight - 4));
		Image iImg = GameContext.loadImage("/ui/h1.png");
		// The two halves of h1 meet at the screen centre, each drawn with a different
		// Screen.getTransform.
		MenuScreens.painter.drawRegion(iImg, 0, 0, leftWidth, leftHeight, Screen
				.getTransform(true, false), Screen.width / 2 - leftWidth, Screen
				.originY(), 0);
		MenuScreens.painter.drawRegion(iImg, 0, 0, leftWidth, leftHeight, Screen
				.getTransform(false, false), Screen.width / 2, Screen.originY(),
				0);
		iImg = GameContext.loadImage("/ui/h20.png");
		GameContext.graphics.drawImage(iImg, Screen.width / 2, Screen
				.height
				/ 2, Graphics.HCENTER | Graphics.VCENTER);

	}

	public static int runSelectMenu( Graphics g, String title, String[] items, boolean canCancel, boolean vertical, boolean flag )
	{
		int boxWidth = 150, cur_h = 18;
		// At most four rows are visible; menuTop scrolls the window. items must be non-null once
		// up or down is pressed.
		int menuCount = Math.min( 4, items != null ? items.length : 1 );
		final int boxHeight = ( title != null && title.length() > 0 ) ? menuCount * 20 + cur_h : menuCount * 20 + cur_h;
		int boxX = ( Screen.width - boxWidth ) >> 1;
		int boxY = ( Screen.height - boxHeight ) >> 1;
		int titleY = ( title != null && title.length() > 0 ) ? boxY - 25 : boxY - 25;
		int drawingPaused = 0;
		int selectedItem = 0;
		int menuTop = 0;
		int titleMargin = 40, done = 0;
		int menuTick = 0;
		while ( done == 0 )
		{
			Screen.pollInput();
			// Up moves the selection up and down moves it down, both wrapping at the ends.
			if ( Screen.isKeyPressed( Screen.KEY_UP ) )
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
			else if ( Screen.isKeyPressed( Screen.KEY_DOWN ) )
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
				// title must be non-null here. With this title, confirm only sets drawingPaused,
				// which stops drawing without ending the loop.
				if ( title.equals( "任务提示" ) )
				{
					drawingPaused = 1;
				}
				else
				{
					done = 1;
				}
			}
			// Cancel needs both flag and canCancel. If vertical, the loop ends and the current
			// selection is returned instead of -1.
			if ( flag && canCancel && Screen.isBackPressed() )
			{
				if ( ! vertical )
					return -1;
				done = 1;
			}
			if ( drawingPaused == 0 )
			{
				if ( title != null && title.length() > 0 )
				{
					TextUtil.drawOutlinedText( g, title, boxX + ( boxWidth >> 1 ), titleY, 0xF4C67C, 0x363126, Graphics.TOP | Graphics.HCENTER );
				}
				if ( items != null )
				{
					for ( int i = 0; i < menuCount; ++i )
					{
						int itemIndex = i + menuTop;
						menuTick++;
						menuTick %= 6;

						if ( selectedItem == itemIndex )
						{
							fillHighlight( Screen.originX() + 20, boxY + 7 + i * 20, 136, 20 );
						}
						else
						{
							fillButton( Screen.originX() + 20, boxY + 7 + i * 20, 136, 20 );
						}
						g.setColor( 0x5C3305 );
						painter.drawString( g, items[itemIndex], boxX + ( boxWidth >> 1 ), titleY + i * 20 + titleMargin + 2, Graphics.HCENTER | Graphics.VCENTER );
					}
				}
			}
			// Keys are cleared before the frame advances, matching every menu loop here.
			Screen.endFrame();
			painter.flush();
			GameContext.waitFrame();
		}
		return selectedItem;
	}

	public static int runItemMenu( Graphics g, String title, String[] items, boolean canCancel, PartyMember member, int selected )
	{
		int boxWidth = 150, cur_h = 18;
		int menuCount = Math.min( 4, items != null ? items.length : 1 );
		final int boxHeight = ( title != null && title.length() > 0 ) ? menuCount * 20 + 60 : menuCount * 20 + cur_h;
		int boxX = ( Screen.width - boxWidth ) >> 1;
		int boxY = ( Screen.height - boxHeight ) >> 1;
		int titleY = ( title != null && title.length() > 0 ) ? boxY : boxY - 25;

		int selectedItem = 0;
		int menuTop = 0;
		// items must be non-null here. Fewer than three items leaves 40 px below the title,
		// otherwise 50.
		int titleMargin = ( items.length < 3 ) ? 40 : 50, done = 0;
		int menuTick = 0, flag2 = 0;

		while ( done == 0 )
		{
			Screen.pollInput();

			if ( Screen.isKeyPressed( Screen.KEY_UP ) )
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
			else if ( Screen.isKeyPressed( Screen.KEY_DOWN ) )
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
				done = 1;
			}
			// Cancel returns 2 when member has an entry at selected, else 1. Item indices 1 and
			// 2 can also be returned, so a caller can't tell these apart by value alone.
			if ( canCancel && Screen.isBackPressed() )
			{
				if ( member.getEquipped( selected ) != null )
					return 2;
				else
					return 1;
			}
			drawPanel( Screen.originX() + 60, ( Screen.height / 2 ) - 22, 56, 40 );
			if ( flag2 == 0 )
			{
				if ( title != null && title.length() > 0 )
				{
					TextUtil.drawOutlinedText( g, title, boxX + ( boxWidth >> 1 ), titleY, 0xF4C67C, 0x363126, Graphics.TOP | Graphics.HCENTER );
				}
				if ( items != null )
				{
					for ( int i = 0; i < menuCount; ++i )
					{
						int itemIndex = i + menuTop;
						menuTick++;
						menuTick %= 6;
						if ( selectedItem == itemIndex )
						{
							fillHighlight( Screen.originX() + 60, ( Screen.height / 2 ) - 22 + selectedItem * 20, 56, 20 );
						}
						else
						{
							fillButton( Screen.originX() + 60, ( Screen.height / 2 ) - 22 + itemIndex * 20, 56, 20 );
						}
						painter.drawString( g, items[itemIndex], boxX + ( boxWidth >> 1 ), titleY + i * 20 + titleMargin + 2, Graphics.HCENTER | Graphics.VCENTER );
					}
				}
			}
			Screen.endFrame();
			painter.flush();
			GameContext.waitFrame();
		}
		return selectedItem;
	}

	public static int runConfirmMenu( Graphics g, String title, String[] items, boolean canCancel, boolean flag )
	{
		int boxWidth = 150, cur_h = 18;
		int menuCount = Math.min( 4, items != null ? items.length : 1 );
		final int boxHeight = ( title != null && title.length() > 0 ) ? menuCount * 20 + 60 : menuCount * 20 + cur_h;
		int boxX = ( Screen.width - boxWidth ) >> 1;
		int boxY = ( Screen.height - boxHeight ) >> 1;
		int titleY = ( title != null && title.length() > 0 ) ? boxY : boxY - 25;

		int selectedItem = 0;
		int menuTop = 0;
		int titleMargin = ( items.length < 3 ) ? 40 : 50, done = 0;
		int menuTick = 0, flag2 = 0;

		while ( done == 0 )
		{
			Screen.pollInput();

			if ( Screen.isKeyPressed( Screen.KEY_UP ) )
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
			else if ( Screen.isKeyPressed( Screen.KEY_DOWN ) )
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
			if ( canCancel && Screen.isBackPressed() )
			{
				if ( flag )
				{
					return -1;

				}
				else
				{
					done = 1;
				}
			}
			drawPanel( Screen.originX() + 60, ( Screen.height / 2 ) - 22, 56, 40 );
			if ( flag2 == 0 )
			{
				if ( title != null && title.length() > 0 )
				{
					TextUtil.drawOutlinedText( g, title, boxX + ( boxWidth >> 1 ), titleY, 0xF4C67C, 0x363126, Graphics.TOP | Graphics.HCENTER );
				}
				if ( items != null )
				{
					for ( int i = 0; i < menuCount; ++i )
					{
						int itemIndex = i + menuTop;
						menuTick++;
						menuTick %= 6;
						if ( selectedItem == itemIndex )
						{
							fillHighlight( Screen.originX() + 60, ( Screen.height / 2 ) - 22 + selectedItem * 20, 56, 20 );
						}
						else
						{
							fillButton( Screen.originX() + 60, ( Screen.height / 2 ) - 22 + itemIndex * 20, 56, 20 );
						}
						// On screens shorter than 300 px the item text sits 3 px lower.
						if ( Screen.height >= 300 )
						{
							painter.drawString( g, items[itemIndex], boxX + ( boxWidth >> 1 ), titleY + i * 20 + titleMargin + 2, Graphics.HCENTER | Graphics.VCENTER );
						}
						else
						{
							painter.drawString( g, items[itemIndex], boxX + ( boxWidth >> 1 ), titleY + i * 20 + titleMargin + 5, Graphics.HCENTER | Graphics.VCENTER );
						}
					}
				}
			}
			Screen.endFrame();
			painter.flush();
			GameContext.waitFrame();
		}
		return -1;
	}

	/**
	 * Draws an item's attribute values, name and use level.
	 * hintY decides whether the panel is placed higher or lower on the screen.
	 */
	public static void drawEquipmentInfo( Dialog item, int hintY )
	{
		int offSetY = 0;
		// The panel sits 10 px up when hintY is below the screen's midpoint minus 50, else 95 px
		// down (90 on screens 300 px or taller). For example, at height 320 the threshold is 110.
		if ( Screen.height < 300 )
		{
			if ( hintY > ( Screen.height / 2 ) - 50 )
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
			if ( hintY > ( Screen.height / 2 ) - 50 )
			{
				offSetY = -10;
			}
			else
			{
				offSetY = 90;
			}
		}
		Image img = GameContext.loadImage( "/ui/shuxing.png" );

		// The last two values are shown divided by 100, so 250 is drawn as +2.
		int[] nums = { item.attack, item.defense, item.agility, item.spirit, item.luck / 100, item.speed / 100 };

		// 左列：前三项属性图标和数值
		for ( int i = 0; i < 3; i++ )
		{
			// The icon sheet holds eight equal-height slices; row i uses slice i.
			painter.drawRegion( img, 0, i * img.getHeight() / 8, img.getWidth(), img.getHeight() / 8, 0, 25 + Screen.originX(), 65 + 15 * i + Screen.originY() + offSetY, 0 );
			drawDigitSequence( GameContext.graphics, 0, 0, toGlyphCodes( "+" + nums[i] ), 50 + Screen.originX(), 67 + 15 * i + Screen.originY() + offSetY, 0 );
		}
		// 右列：第四、五项属性图标和数值
		for ( int i = 3; i < 5; i++ )
		{
			// The right column is the same layout shifted 65 px right, rows restarting at the top.
			painter.drawRegion( img, 0, i * img.getHeight() / 8, img.getWidth(), img.getHeight() / 8, 0, 90 + Screen.originX(), 65 + 15 * ( i - 3 ) + Screen.originY() + offSetY, 0 );
			drawDigitSequence( GameContext.graphics, 0, 0, toGlyphCodes( "+" + nums[i] ), 115 + Screen.originX(), 67 + 15 * ( i - 3 ) + Screen.originY() + offSetY, 0 );
		}
		// The sixth value goes in the third row of the right column (30 = 2 × 15) and uses slice
		// 7, skipping slices 5 and 6.
		drawDigitSequence( GameContext.graphics, 0, 0, toGlyphCodes( "+" + nums[5] ), 115 + Screen.originX(), 67 + 30 + Screen.originY() + offSetY, 0 );
		painter.drawRegion( img, 0, 7 * img.getHeight() / 8, img.getWidth(), img.getHeight() / 8, 0, 90 + Screen.originX(), 67 + 30 + Screen.originY() + offSetY, 0 );

		TextUtil.drawOutlinedText( GameContext.graphics, item.name, 90 + Screen.originX(), 22 + Screen.originY() + offSetY, 0, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER );
		TextUtil.drawOutlinedText( GameContext.graphics, "使用等级：" + item.useLevel, 90 + Screen.originX(), 42 + Screen.originY() + offSetY, 0, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER );
	}

	public static void drawPanel( int x, int y, int w, int h )
	{
		GameContext.graphics.setColor( 0x3D6B64 );
		GameContext.graphics.fillRect( x, y, w, h );
		GameContext.graphics.setColor( borderColor );
		GameContext.graphics.drawRect( x, y, w, h );
	}

	/**
	 * Save / load slot menu
	 * @param title Title; "保存记录" selects the save frame, anything else the load frame
	 * @param labels Slot labels
	 * @param values Values drawn as digits beside each label
	 * @param canCancel Whether the cancel key leaves the menu
	 * @return The selected slot, or -1 when cancelled
	 */
	public static int runSaveLoadMenu( Graphics g, int is_save, String title, String[] labels, String[] values, boolean canCancel )
	{
		//上下选择菜单
		int position = 0; //按键记录位置
		int rowGap = 55;
		boolean choosing = true;
		int lastMove = 1;
		while ( choosing )
		{
			Screen.pollInput();

			// Up wraps to a fixed 2 while down wraps at labels.length - 1, so labels and values need
			// at least three entries.
			if ( Screen.isKeyPressed( Screen.KEY_UP ) )
			{
				if ( position > 0 )
					--position;
				else
					position = 2;
				// lastMove records the last move: 1 none yet, 2 up, 4 down. Together with position it
				// picks which two slots fill the two rows.
				lastMove = 2;
			}

			else if ( Screen.isKeyPressed( Screen.KEY_DOWN ) )
			{
				if ( position < labels.length - 1 )
					++position;
				else
					position = 0;
				lastMove = 4;
			}

			else if ( Screen.isConfirmPressed() )
			 
			{
				choosing = false;
			}
			else if ( canCancel && Screen.isBackPressed() )
			{
				return -1;
			}

			Screen.endFrame();
			if ( title.equals( "保存记录" ) )
			{
				drawDialogFrame( 0 );
			}
			else
			{
				drawDialogFrame( 1 );
			}
			drawFrame( g, 29 + Screen.originX(), 62 + Screen.originY(), 120, 44 );

			drawFrame( g, 29 + Screen.originX(), 117 + Screen.originY(), 120, 44 );
			g.drawImage( GameContext.loadImage( "/ui/h17.png" ), Screen.width / 2, Screen.originY() + 161, Graphics.TOP | Graphics.HCENTER );

			if ( position == 0 )
			{
				if ( lastMove == 2 || lastMove == 1 )
				{
					// The highlighted row uses a 0x6F3400 shadow under 0xFEE4A4. Other rows pass
					// equal colours, so no shadow is drawn.
					drawShadowedText( g, labels[0], Screen.width / 2, 10 + Screen.originY() + 65, 0x6F3400, 0xFEE4A4, Graphics.HCENTER | Graphics.VCENTER );
					drawShadowedText( g, labels[1], Screen.width / 2, 10 + Screen.originY() + rowGap + 65, 0x5C3305, 0x5C3305, Graphics.HCENTER | Graphics.VCENTER );
					
					//This little integer number of rows
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[0] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[1] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + rowGap + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
				else if ( lastMove == 4 )
				{
					drawShadowedText( g, labels[0], Screen.width / 2, 10 + Screen.originY() + 65, 0x6F3400, 0xFEE4A4, Graphics.HCENTER | Graphics.VCENTER );
					drawShadowedText( g, labels[1], Screen.width / 2, 10 + Screen.originY() + rowGap + 65, 0x5C3305, 0x5C3305, Graphics.HCENTER | Graphics.VCENTER );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[0] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[1] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + rowGap + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
			}
			else if ( position == 1 )
			{
				// After moving up to slot 1, rows show slots 1 and 2 with the top highlighted.
				// After moving down, rows show 0 and 1 with the bottom highlighted.
				if ( lastMove == 2 )
				{
					drawShadowedText( g, labels[1], Screen.width / 2, 10 + Screen.originY() + 65, 0x6F3400, 0xFEE4A4, Graphics.HCENTER | Graphics.VCENTER );
					drawShadowedText( g, labels[2], Screen.width / 2, 10 + Screen.originY() + rowGap + 65, 0x5C3305, 0x5C3305, Graphics.HCENTER | Graphics.VCENTER );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[1] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[2] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + rowGap + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
				else if ( lastMove == 4 )
				{
					drawShadowedText( g, labels[0], Screen.width / 2, 10 + Screen.originY() + 65, 0x5C3305, 0x5C3305, Graphics.HCENTER | Graphics.VCENTER );
					drawShadowedText( g, labels[1], Screen.width / 2, 10 + Screen.originY() + rowGap + 65, 0x6F3400, 0xFEE4A4, Graphics.HCENTER | Graphics.VCENTER );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[0] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[1] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + rowGap + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
			}
			else if ( position == 2 )
			{
				if ( lastMove == 2 )
				{
					drawShadowedText( g, labels[1], Screen.width / 2, 10 + Screen.originY() + 65, 0x5C3305, 0x5C3305, Graphics.HCENTER | Graphics.VCENTER );
					drawShadowedText( g, labels[2], Screen.width / 2, 10 + Screen.originY() + rowGap + 65, 0x6F3400, 0xFEE4A4, Graphics.HCENTER | Graphics.VCENTER );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[1] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[2] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + rowGap + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
				else if ( lastMove == 4 )
				{
					drawShadowedText( g, labels[1], Screen.width / 2, 10 + Screen.originY() + 65, 0x5C3305, 0x5C3305, Graphics.HCENTER | Graphics.VCENTER );
					drawShadowedText( g, labels[2], Screen.width / 2, 10 + Screen.originY() + rowGap + 65, 0x6F3400, 0xFEE4A4, Graphics.HCENTER | Graphics.VCENTER );
					//这里是小整数的行
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[1] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + 65, Graphics.VCENTER | Graphics.HCENTER );
					drawDigitSequence( g, 0, 0, toGlyphCodes( String.valueOf( values[2] ) ), Screen.width / 2 - 35, 20 + Screen.originY() + rowGap + 65, Graphics.VCENTER | Graphics.HCENTER );
				}
			}
			GameContext.waitFrame();
			painter.flush();
		}
		return position;
	}

	/** Draws a string with a one-pixel shadow when the two colours differ */
	public static void drawShadowedText( Graphics g, String text, int x, int y, int backColor, int color, int anchor )
	{
		// Three copies offset right, down and diagonally form the shadow before the main text is
		// drawn over them.
		if ( backColor != color )
		{
			g.setColor( backColor );
			GameContext.screen.drawString( g, text, x + 1, y + 1, anchor );
			GameContext.screen.drawString( g, text, x + 1, y, anchor );
			GameContext.screen.drawString( g, text, x, y + 1, anchor );
		}

		g.setColor( color );
		GameContext.screen.drawString( g, text, x, y, anchor );
	}

	/**
	 * 显示消息框
	 * @param g
	 * @param text	要显示的文字，按 '|' 和宽度换行
	 * @param waitTime	大于 0 时一直显示，直到按下确认键
	 * @param influence_num	1：先绘制背景，3：backgroundImage 存在时调用 runFrames(1)
	 * 框体先逐步放大，再显示文字
	 */
	public static void showMessageBox( Graphics g, String text, int waitTime, int influence_num )
	{
		if ( text == null || text.length() == 0 )
			return;
		int tick = 0, px = 5;
		int menuWidth = 176; //框宽
		int boxX = ( Screen.width - menuWidth ) / 2;
		int boxStep = 4;
		int[] boxBorderColors = { 0xA16724, 0xA16724, 0xA16724 };
		// The text splits at '|' and at 140 px width.
		String[] ss = TextUtil.wrapText( text, '|', 140 );
		// The height is 5 px padding on each side plus one line height per line. For example, 3
		// lines at 16 px give h = 58, and on a 320 px screen boxY = (320 - 58) × 2 / 5 = 104.
		int h = ( px + ss.length * Screen.lineHeight + px );
		int boxY = ( Screen.height - h ) * 2 / 5;
		if ( influence_num == 1 )
		{
			GameContext.background.draw( g );
		}
		else if ( influence_num == 3 )
		{
			if ( backgroundImage != null )
			{
				runFrames( 1 );
			}
		}
		// Draws the box at 1/4, 2/4 and 3/4 of full size, one frame each, keeping the same 2/5
		// vertical placement.
		for ( int border = 1; border < 4; border++ )
		{
			drawBox( g, ( Screen.width - ( menuWidth / 4 ) * border ) / 2, ( Screen.height - ( h / 4 ) * border ) * 2 / 5,
					( menuWidth / 4 ) * border, ( h / 4 ) * border, boxBorderColors, true, true, MenuScreens.barColors[4], true );
			painter.flush();
			GameContext.waitFrame();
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
				TextUtil.drawOutlinedText( g, ss[i], boxX + menuWidth / 2, boxY - 2 + ( ss.length == 1 ? h / 2 : 12 + i * Screen.lineHeight ), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.VCENTER );
			}
			Screen.pollInput();
			if ( Screen.isConfirmPressed() && ( waitTime <= 0 || tick > 5 ) )
			{
				break;
			}
			Screen.endFrame();
			GameContext.waitFrame();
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
		int boxX = ( Screen.width - menuWidth ) / 2;
		int[] boxBorderColors = { 0xA16724, 0xA16724, 0xA16724 };
		String[] ss = TextUtil.wrapText( text, '|', 140 );
		// 20 px more than the plain box leaves room for the icon above the text.
		int h = ( px + 10 + ss.length * Screen.lineHeight + px ) + 10;
		int boxY = ( Screen.height - h ) * 2 / 5;
		if ( influence_num == 1 )
		{
			GameContext.background.draw( g );
		}
		else if ( influence_num == 3 )
		{
			if ( backgroundImage != null )
			{
				runFrames( 1 );
			}
		}
		for ( int border = 1; border < 4; border++ )
		{
			drawBox( g, ( Screen.width - ( menuWidth / 4 ) * border ) / 2, ( Screen.height - ( h / 4 ) * border ) * 2 / 5,
					( menuWidth / 4 ) * border, ( h / 4 ) * border, boxBorderColors, true, true, MenuScreens.barColors[4], true );
			painter.flush();
			GameContext.waitFrame();
		}
		Image img = GameContext.loadImage( "/ui/chengjiu.png" );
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
				TextUtil.drawOutlinedText( g, ss[i], boxX + menuWidth / 2, boxY + 10 + ( ss.length == 1 ? h / 2 : 10 + i * Screen.lineHeight ), 0x4F361C, 0xF2F2F2, Graphics.HCENTER | Graphics.VCENTER );
			}
			Screen.pollInput();
			if ( Screen.isConfirmPressed() && ( waitTime <= 0 || tick > 5 ) )
			{
				break;
			}
			Screen.endFrame();
			GameContext.waitFrame();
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
		GameContext.waitFrame();
	}

    /**
     * Shows the message two lines at a time and waits for fire on each page. On the last page fire
     * returns. Otherwise it scrolls the next two lines into view. Title must be non-null. A null
     * or empty message returns before anything is drawn.
     */
    public static void showPagedMessage(String title, String message, final EquipSlot map, final SelectionBox speaker, final int speakerAction, int style)
    {
        if (message == null || message.length() == 0) {
            return;
        }
        int boxWidth = Screen.width;
        int titleY = Screen.height - 60;
        int textX = 18;
        int wrapWidth = boxWidth - 50;
        int locHeight = 15;
        int textTop = titleY + 15;
        int lineHeight = 30;
        String[] lines = TextUtil.wrapText(message, '|', wrapWidth);

        Screen.resetInput();
        int hiddenX = 0;
        int hiddenY = 0;

        int i = 0;
        while (i < lines.length) {
            if (GameContext.background != null) {
                drawBackground(GameContext.graphics);
                if (speaker != null && speakerAction >= 0)
                {
                    speaker.x = Screen.width - speaker.width;
                    speaker.y = titleY;
                    speaker.select(speakerAction, false);
                    speaker.draw(GameContext.graphics);
                }
            }

            drawBottomBar(GameContext.graphics);

            GameContext.graphics.setColor(colorWhite);
            // Four-character titles are centred on x 35 and all others on x 25.
            if (title.length() == 4)
            {
                TextUtil.drawOutlinedText(GameContext.graphics, title, 35, Screen.height - 60, 5191196, 15921906, Graphics.HCENTER | Graphics.VCENTER);
            }
            else
            {
                TextUtil.drawOutlinedText(GameContext.graphics, title, 25, Screen.height - 60, 5191196, 15921906, Graphics.HCENTER | Graphics.VCENTER);
            }

            for (int l = 0; l < 2; l++)
            {
                if (i + l < lines.length)
                {
                    drawAlignedText(GameContext.graphics, textX, textTop + locHeight / 2 + l * 20 - 4, boxWidth, lines[i + l], false);
                }
            }

            flushFrame();
            Screen.pollInput();

            if (Screen.isFirePressed()) {
                if (i + 2 >= lines.length)
                {
                    return;
                }
                GameContext.graphics.setColor(colorWhite);

                // Scroll the next two lines into view
                for (int scrollOffset = 0; scrollOffset < 30; scrollOffset += 7) {
                    if (map != null) {
                        drawBackground(GameContext.graphics);
                    }

                    if (speaker != null && speakerAction >= 0) {
                        speaker.x = Screen.width - speaker.width;
                        speaker.y = titleY;
                        speaker.select(speakerAction, false);
                        speaker.draw(GameContext.graphics);
                    }

                    drawBottomBar(GameContext.graphics);

                    GameContext.graphics.setColor(colorWhite);
                    if (title.length() == 4) {
                        TextUtil.drawOutlinedText(GameContext.graphics, title, 35, Screen.height - 60, 5191196, 15921906, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        TextUtil.drawOutlinedText(GameContext.graphics, title, 25, Screen.height - 60, 5191196, 15921906, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    Screen.setClip(GameContext.graphics, textX, textTop + locHeight / 2, wrapWidth, 30);
                    for (int l = 0; l < 4; l++) {
                        if (i + l < lines.length) {
                            drawAlignedText(GameContext.graphics, textX, textTop + locHeight / 2 - scrollOffset + l * lineHeight / 2, boxWidth, lines[i + l], false);
                        }
                    }

                    Screen.resetClip(GameContext.graphics);
                    flushFrame();
                }
                i += 2;
            }

            // After every pass the speaker is hidden and moved to (0, 0). The next pass sets its
            // position again before drawing it.
            if (speaker != null && speakerAction >= 0) {
                speaker.visible = false;
                speaker.x = hiddenX;
                speaker.y = hiddenY;
            }
            Screen.endFrame();
        }
    }

    private static void drawBottomBar(Graphics graphics)
    {
        // The bar covers the bottom 48 px with a translucent ARGB fill. Three outlines are drawn
        // on top of it, each inset by one more pixel.
        fillColorRect(0, Screen.height - 48, Screen.width, 48, 0x501b3430);
        graphics.setColor(0x80000);
        graphics.drawRect(0, Screen.height - 47, Screen.width, 47);
        graphics.setColor(0x98f5ff);
        graphics.drawRect(0, Screen.height - 46, Screen.width, 46);
        graphics.setColor(0x2019);
        graphics.drawRect(0, Screen.height - 45, Screen.width, 45);
        Image corner = GameContext.loadImage("/ui/h22.png");
        painter.drawImage(corner, 1, Screen.height - 44, Screen.getTransform(false, false), 0);
        painter.drawImage(corner, Screen.width - corner.getWidth(), Screen.height - 44, Screen.getTransform(true, false), 0);
        Image icon = GameContext.loadImage("/ui/h9.png");
        Image slot = GameContext.loadImage("/ui/h23.png");
        painter.drawImage(slot, 0, Screen.height - 48 - 23, 0, 0);
        painter.drawImage(icon, 3, Screen.height - 48 - 22, 0, 0);
        painter.drawImage(icon, 12, Screen.height - 48 - 22, 0, 0);
        Image titlePiece = GameContext.loadImage("/ui/h1.png");
        painter.drawImage(titlePiece, 21, Screen.height - 48 - 23, 0, 0);
    }

    public static void drawAlignedText(Graphics graphics, int x, int y, int containerWidth, String text, boolean centered) {
        if (centered) {
            // This centres inside containerWidth. Example: a 100 px string in 176 px starts at x +
            // 38. Text wider than the container gets a negative offset.
            drawText(graphics, x + (containerWidth - TextUtil.measureWidth(text)) / 2, y, containerWidth, text, false);
        } else {
            drawText(graphics, x, y, containerWidth, text, false);
        }
    }

    public static void drawText(Graphics graphics, int x, int y, int maxWidth, String text, boolean vertical)
    {
        drawColoredText(graphics, x, y, maxWidth, text, vertical, null);
    }

    /**
     * Draws text with inline colour markers and wrapping. The marker characters $ % ! ^ & * ( # @
     * are never drawn and never advance the pen. A marker writes the static colorDefault, so the
     * colour it sets carries into later calls until another marker changes it.
     */
    private static void drawColoredText(Graphics g, int x, int y, int maxW, String s, boolean vertical, int[] pc)
    {
        // A clip width or height of zero or less means no clip is active, so the whole screen is
        // used as the visibility window.
        int clipX = Screen.clipW > 0 ? Screen.clipX : 0;
        int clipY = Screen.clipH > 0 ? Screen.clipY : 0;
        int clipW = Screen.clipW > 0 ? Screen.clipW : Screen.width;
        int clipH = Screen.clipH > 0 ? Screen.clipH : Screen.height;

        g.setColor(colorDefault);

        int tx = 0;
        int ty = 0;

        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);

            if (c == '|')
            {
                tx = 0;
                ty += Screen.lineAdvance;
                continue;
            }
            if (c == '$')
            {
                colorDefault = 0;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '%')
            {
                colorDefault = 0x8bda;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '!')
            {
                colorDefault = 0xe5cc80;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '^')
            {
                colorDefault = 0xa335ee;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '&')
            {
                colorDefault = 0x70dd;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '*')
            {
                colorDefault = 0x1eff00;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '(')
            {
                colorDefault = 0xc0c0c0;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '#')
            {
                colorDefault = 0xff0000;
                g.setColor(colorDefault);
                continue;
            }
            if (c == '@')
            {
                colorDefault = 0xffffff;
                g.setColor(colorDefault);
                continue;
            }
            // The tx > 0 guard lets a glyph wider than maxW still be drawn alone at the start of a
            // line. Without it the wrap would repeat forever. The i-- makes the same character run
            // again on the new line.
            if (tx > 0 && tx + Screen.font.charWidth(c) > maxW)
            {
                tx = 0;
                ty += Screen.lineAdvance;
                i--;
                continue;
            }

            // In vertical mode the pen axes swap: tx moves down the screen and ty, the line
            // advance, moves across.
            int px = x + (vertical ? ty : tx);
            int py = y + (vertical ? tx : ty);

            // Only draw characters that are within the active clip window
            if (Screen.hitTest(clipX, clipY, clipW, clipH, px, py - Screen.glyphCellHeight / 2, px + Screen.glyphCellWidth, py + Screen.glyphCellHeight * 2))
            {
                // Each glyph gets four black copies offset diagonally by 1 px before the coloured
                // glyph is drawn. Without pc, the glyphs go through the screen's own character
                // drawing.
                if (pc != null)
                {
                    g.setColor(0);
                    // Draw basic outline
                    g.drawString("" + c, px - 1, py - 1, 0);
                    g.drawString("" + c, px + 1, py - 1, 0);
                    g.drawString("" + c, px - 1, py + 1, 0);
                    g.drawString("" + c, px + 1, py + 1, 0);

                    g.setColor(colorDefault);
                    g.drawString("" + c, px, py, 0);
                }
                else
                {
                    g.setColor(0);
                    // Draw actual character with a basic outline
                    painter.drawChar(g, c, px - 1, py - 1, 0);
                    painter.drawChar(g, c, px + 1, py - 1, 0);
                    painter.drawChar(g, c, px - 1, py + 1, 0);
                    painter.drawChar(g, c, px + 1, py + 1, 0);

                    g.setColor(colorDefault);
                    painter.drawChar(g, c, px, py, 0);
                }
            }

            // Apply Font Advance Width
            tx += Screen.font.charWidth(c);
        }
    }


    public static void typeNarration(EquipSlot map, Graphics graphics, String text, int mode, int direction, int startX, int startY, int areaWidth, int areaHeight, int cellWidth, int cellHeight)
    {
        if (text == null)
        {
            return;
        }

        // The method gives up when the area cannot hold a single line, or is narrower than the
        // first character.
        if (areaHeight < graphics.getFont().getHeight())
        {
            return;
        }

        if (areaWidth < graphics.getFont().charWidth(text.charAt(0)))
        {
            return;
        }

        // markerWidth and markerHeight are reused as the remaining width and height of the area, in
        // pixels. Example: areaWidth 100 and cellWidth 12 fit eight cells per row, leaving 4 px,
        // which is less than a cell.
        markerWidth = areaWidth;
        markerHeight = areaHeight;

        int cursorX = startX;
        int cursorY = startY;
        if (direction == 1)
        {
            cursorX = (startX + areaWidth) - cellWidth;
        }

        int skipAnimation = 0;

        fillColorRect(0, 0, Screen.width, Screen.height, 0xaa000000);

        for (int index = 0; index < text.length(); index++)
        {
            // parseMarker returns how many characters of markup start at this index. The loop adds
            // one more, so only length - 1 is added here.
            int markerLength = parseMarker(text, direction, cellWidth, cellHeight, index);
            if (markerLength != 0)
            {
                index += markerLength - 1;
                continue;
            }
            // Direction 0 fills rows left to right, then top to bottom. Any other direction fills
            // columns top to bottom, starting at the right edge and moving left. When the area is
            // full, the frame is flushed, the map is redrawn and the cursor goes back to the
            // start.
            if (direction == 0)
            {
                if (markerWidth < cellWidth)
                {
                    markerHeight -= cellHeight;
                    markerWidth = areaWidth;
                    cursorX = startX;
                    cursorY += cellHeight;
                }

                if (markerHeight < cellHeight)
                {
                    // A page break resets skipAnimation, so a fire press only speeds up the rest
                    // of the current page.
                    skipAnimation = 0;
                    painter.flush();
                    GameContext.waitForKey();
                    map.drawBody(graphics);
                    markerHeight = areaHeight;
                    markerWidth = areaWidth;
                    cursorX = startX;
                    cursorY = startY;
                }
            }
            else
            {
                if (markerHeight < cellHeight)
                {
                    markerWidth -= cellWidth;
                    markerHeight = areaHeight;
                    cursorY = startY;
                    cursorX -= cellWidth;
                }

                if (markerWidth < cellWidth)
                {
                    skipAnimation = 0;
                    painter.flush();
                    GameContext.waitForKey();
                    map.drawBody(graphics);
                    markerHeight = areaHeight;
                    markerWidth = areaWidth;
                    cursorX = (startX + areaWidth) - cellWidth;
                    cursorY = startY;
                }
            }

            Screen.pollInput();
            if (Screen.isFirePressed())
            {
                skipAnimation = 1;
            }
            Screen.endFrame();

            int lightColor = 0xffffff;
            int darkColor = 0x943305;
            if (skipAnimation == 0) {
                // Reveal the character through a growing clip window
                for (int step = 3; step > 0; step--) {
                    Screen.setClip(graphics, cursorX - 1, cursorY - 1, (cellWidth + 2) / step, (cellHeight + 2) / step);
                    TextUtil.drawOutlinedText(graphics, text.substring(index, index + 1), cursorX, cursorY, darkColor, lightColor, 0);
                    Screen.resetClip(graphics);
                    painter.flush();
                }
                GameContext.delay(100L);
            } else {
                TextUtil.drawOutlinedText(graphics, text.substring(index, index + 1), cursorX, cursorY, darkColor, lightColor, 0);
            }
            if (direction == 0) {
                cursorX += cellWidth;
                markerWidth -= cellWidth;
            } else {
                cursorY += cellHeight;
                markerHeight -= cellHeight;
            }
        }
        drawSkipHint(graphics);
        painter.flush();
        GameContext.waitForKey();
    }

    public static void showScrollingText(Graphics graphics, String text, boolean centered)
    {
        graphics.setFont(Screen.font);
        String[] lines = TextUtil.wrapText(text, '|', Screen.width - 25);
        // This is how many lines fit below the 12 px top and 4 px bottom margins. Example: height
        // 208 with lineHeight 16 gives 12.
        int linesPerPage = (Screen.height - 12 - 4) / Screen.lineHeight;
        int topLine = 0;
        boolean done = false;

        while (!done) {
            Screen.pollInput();
            drawPanel(graphics, 0, 0, Screen.width, Screen.height);
            graphics.setColor(0);
            for (int k = 0; k < linesPerPage && topLine + k < lines.length; k++) {
                if (centered) {
                    painter.drawString(graphics, lines[topLine + k], Screen.width / 2, 10 + k * Screen.lineHeight, Graphics.HCENTER);
                } else {
                    painter.drawString(graphics, lines[topLine + k], 10, 10 + k * Screen.lineHeight, 0);
                }
            }

            drawCornerButtons(graphics, 0, 0, Screen.width, Screen.height, false, true, false);
            if (Screen.isKeyDown(Screen.KEY_UP) && topLine > 0) {
                topLine--;
            }

            // Scrolling down stops once the last line is on screen. Back is checked only when down
            // is not held. About 60 ms per frame means a held key moves roughly one line per
            // frame.
            if (Screen.isKeyDown(Screen.KEY_DOWN)) {
                if (topLine + linesPerPage < lines.length) {
                    topLine++;
                }
            } else if (Screen.isBackPressed()) {
                done = true;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.delay(60L);
        }
    }


    /**
     * Must run before runMainMenu, which indexes titleMenuEntries. On screens wider than 176 it centres
     * a 176x208 layout. Example: on 240x320, drawOffsetX is 32 and drawOffsetY is 56, panelY is 92,
     * panelHeight is 148, panelX is 40 and panelWidth is 160.
     */
    public static void initLayout()
    {
        if (Screen.width > 176) {
            drawOffsetX = (Screen.width - 176) / 2;
            drawOffsetY = (Screen.height - 208) / 2;
            panelY = drawOffsetY + 36;
            panelHeight = 208 - panelY - 24 + drawOffsetY;
        } else {
            listTop = 128 - tabHeight - 4 - 13;
            panelY = drawOffsetY + 36;
            panelHeight = Screen.height - panelY - 24;
        }

        panelX = drawOffsetX + 8;
        panelWidth = Screen.width - panelX * 2;

        // Main menu entries, as indices into the cover_zi strip
        titleMenuEntries = new byte[] { 0, 1, 8, 2, 3, 4, 6 };
    }

    public static boolean confirmPurchase(Graphics graphics, int i)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(TextUtil.itemNames[i]);
        // With vipEnabled, item 4 uses text 28 for its prompt. All other cases use text 2.
        if (TextUtil.vipEnabled) {
            if (i == 4) {
                buffer.append(TextUtil.getText((byte) 28));
            } else {
                buffer.append(TextUtil.getText((byte) 2));
            }
        } else {
            buffer.append(TextUtil.getText((byte) 2));
        }

        if (showMessageBox(graphics, buffer.toString(), true)) {
            // Gold is checked before anything is deducted, so a failed purchase leaves the wallet
            // unchanged. It returns true only when 3500 gold was taken and buyItem ran. Item 0
            // gets no follow-up message.
            if (GameContext.party.gold >= 3500) {
                GameContext.party.gold -= 3500;
                GameContext.buyItem(i);
                if (i != 0)
                    showMessageBox(graphics, TextUtil.itemMessages[i], 10, 2);

                return true;
            }

            showMessageBox(graphics, "\u91d1\u5e01\u4e0d\u8db3", 10, 2);
        } else {
            showMessageBox(graphics, "\u529f\u80fd\u5f00\u542f\u5931\u8d25", 10, 2);
        }
        // This is reached only on a declined or unaffordable purchase, and it needs currentMenu to
        // be non-null.
        GameContext.background.refresh();
        return false;
    }


    public static void runMainMenu(Graphics graphics) {
        int menuIndex = 0;
        boolean done = false;
        int delayCounter = 0;
        int cycleFrame = 0;
        int flashCycle = 0;
        initSparksAlt();
        Image spark = GameContext.loadImage("/ui/yezi.png");

        while (!done) {
            Screen.pollInput();
            delayCounter++;
            if (Screen.isFirePressed())
            {
                // A chosen entry skips input handling and drawing for this frame
                switch (titleMenuEntries[menuIndex]) {
                    case 0:
                        GameContext.newGame();
                        done = true;
                        continue;
                    case 1:
                        if (GameContext.continueGame()) {
                            done = true;
                        }
                        continue;
                    case 2:
                        GameContext.openOptions();
                        continue;
                    case 3:
                        showScrollingText(graphics, TextUtil.getText(0), false);
                        continue;
                    case 4:
                        showScrollingText(graphics, TextUtil.getText(1), true);
                        continue;
                    case 5:
                        done = TextUtil.confirm(TextUtil.getText(20), true);
                        if (done) {
                            GameContext.quitGame();
                        }
                        continue;
                    case 6:
                        if (showMessageBox(GameContext.graphics, "\u662f\u5426\u9000\u51fa\u6e38\u620f?", true)) {
                            done = true;
                            GameContext.quitGame();
                        }
                        continue;
                    case 8:
                        done = TextUtil.confirm(TextUtil.getText(29), true);
                        continue;
                    case 9:
                        done = TextUtil.confirm(TextUtil.getText(29), true);
                        if (done) {
                            GameContext.quitGame();
                        }
                        continue;
                    case 10:
                        done = TextUtil.confirm(TextUtil.getText(21), true);
                        if (done) {
                            GameContext.quitGame();
                        }
                        continue;
                    case 11:
                        done = TextUtil.confirm(TextUtil.getText(22), true);
                        if (done) {
                            GameContext.quitGame();
                        }
                        continue;
                    case 12:
                        done = TextUtil.confirm(TextUtil.getText(23), true);
                        if (done) {
                            GameContext.quitGame();
                        }
                        continue;
                    default:
                        continue;
                }
            }

            // While back is held, up and down are ignored. Navigation wraps at both ends of
            // titleMenuEntries.
            if (!Screen.isBackPressed()) {
                if (Screen.isKeyDown(Screen.KEY_UP | Screen.KEY_LEFT)) {
                    delayCounter = 0;
                    if (menuIndex > 0) {
                        menuIndex--;
                    } else {
                        menuIndex = titleMenuEntries.length - 1;
                    }
                } else if (Screen.isKeyDown(Screen.KEY_RIGHT | Screen.KEY_DOWN)) {
                    delayCounter = 0;
                    if (menuIndex < titleMenuEntries.length - 1) {
                        menuIndex++;
                    } else {
                        menuIndex = 0;
                    }
                }
            }

            Screen.endFrame();

            Image menuGlyphs = GameContext.loadImage("/ui/cover_zi.png");
            int glyphWidth = menuGlyphs.getWidth();
            int glyphSize = menuGlyphs.getHeight() / 11;
            int glyphX = (Screen.width - menuGlyphs.getWidth()) / 2;
            int glyphY = Screen.height - glyphSize - 8;
            Image cover = GameContext.loadImage("/ui/cover.png");
            Image arrow = GameContext.loadImage("/ui/jiantou01.png");
            Image coverBlack = GameContext.loadImage("/ui/coverblack.png");

            // Each cycle shows two cover frames, then two wave frames, and bumps flashCycle.
            // After four cycles cycleFrame stops at 0 and the cover with sparks is drawn on
            // every frame.
            if (flashCycle <= 3)
                cycleFrame++;

            if (cycleFrame / 3 ==  0) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                graphics.drawImage(cover, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                drawSparksFast(graphics, spark);

            } else {
                if (cycleFrame > 3) {
                    cycleFrame = 0;
                    flashCycle++;
                }
                if (flashCycle <= 3) {
                    graphics.setColor(-1);
                    graphics.fillRect(0, 0, Screen.width, Screen.height);
                    graphics.drawImage(coverBlack, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                    drawWave(graphics);
                }
            }

            painter.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), Screen.getTransform(false, false), glyphX - 14, glyphY + 6, 0);
            painter.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), Screen.getTransform(true, true), (glyphX + menuGlyphs.getWidth()) - 3, glyphY + 6, 0);
            // The strip holds 11 rows of equal height. The selected row starts at 1 + value *
            // glyphSize.
            painter.drawRegion(menuGlyphs, 0, 1 + titleMenuEntries[menuIndex] * glyphSize, glyphWidth, glyphSize, 0, glyphX, glyphY, 0);
            painter.flush();
            GameContext.waitFrame();
        }
        clearSparks();
        GameContext.setScene(0);
        GameContext.changeState(2);
    }

    public static void initWave() {
        // The path is at least one point per screen row. Each point moves 2 px left or right of
        // the one before it.
        int pointCount = Math.abs(TextUtil.randomInt(20)) + Screen.height;
        wavePoints = new int[pointCount];
        wavePoints[0] = Math.abs(TextUtil.randomInt(Screen.width));
        for (int k = 1; k < pointCount; k++) {
            wavePoints[k] = wavePoints[k - 1] + (TextUtil.randomRange(-1, 1) <= 0 ? -2 : 2);
        }
    }

    /**
     * A new path is generated on every call, so the line changes shape on every frame it is drawn.
     * It starts at y 5 and goes down one pixel per point.
     */
    public static void drawWave(Graphics g) {
        initWave();
        g.setColor(colorWhite);
        for (int i = 0; i < wavePoints.length - 1; i++) {
            g.drawLine(wavePoints[i], i + 5, wavePoints[i + 1], i + 6);
        }
    }

    /**
     * Starts from GameContext.lastSlot. A negative menu result is returned as it is. A slot whose
     * emptySlots entry is true is refused for loading and saved over without asking. A false entry
     * loads at once but needs confirmation before saving over it; declining asks for a slot again.
     * slotLabels must be at least as long as slotFigures.
     */
    public static int pickRecordSlot(boolean load, boolean[] emptySlots, String[] slotFigures, String[] slotLabels) {
        String[] labels = new String[slotFigures.length];
        String[] figures = new String[slotFigures.length];

        for (int j = 0; j < slotFigures.length; j++) {
            labels[j] = slotLabels[j];
            figures[j] = slotFigures[j];
        }

        int result = GameContext.lastSlot;
        Graphics g = GameContext.graphics;
        do {
            if ((result = runSaveLoadMenu(GameContext.graphics, result, (load ? "\u8bfb\u53d6" : "\u4fdd\u5b58") + "\u8bb0\u5f55", labels, figures, true)) < 0) {
                return result;
            }
            if (emptySlots[result]) {
                if (load) {
                    showMessageBox(g, "\u5f53\u524d\u8bb0\u5f55\u4e3a\u7a7a", 10, 0);
                    continue;
                }
                return result;
            }
            if (load) {
                return result;
            }
            if (showMessageBox(g, "\u662f\u5426\u8986\u76d6\u5f53\u524d\u8bb0\u5f55\uff1f", true)) {
                return result;
            }
        } while (true);
    }

    public static void drawDialogFrame(int index) {
        int w = 149;
        int h = 141;
        GameContext.graphics.setColor(0xA2A4);
        // Backing fill drawn before the centred panel image and the borders, so they paint over
        // it.
        GameContext.graphics.fillRect(2 + Screen.originX(), 33 + Screen.originY(), w + 24, h + 3);
        Image image = GameContext.loadImage("/ui/h20.png");
        GameContext.graphics.drawImage(image, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        GameContext.graphics.setColor(0x050505);
        GameContext.graphics.drawRect(12 + Screen.originX(), 33 + Screen.originY(), w + 4, h + 3);
        GameContext.graphics.drawRect(13 + Screen.originX(), 34 + Screen.originY(), w + 2, h + 1);
        GameContext.graphics.setColor(0x1C448D);
        GameContext.graphics.drawRect(15 + Screen.originX(), 36 + Screen.originY(), w - 3, h - 4);
        GameContext.graphics.setColor(shadowColor);
        GameContext.graphics.drawRect(19 + Screen.originX(), 40 + Screen.originY(), w - 11, h - 12);
        GameContext.graphics.drawRect(20 + Screen.originX(), 41 + Screen.originY(), w - 13, h - 14);
        GameContext.graphics.setColor(0x26C7D4);
        GameContext.graphics.drawRect(17 + Screen.originX(), 38 + Screen.originY(), w - 7, h - 8);
        Image corner = GameContext.loadImage("/ui/h106.png");
        // The corner image is drawn four times with mirroring. The bottom and right copies are
        // placed from w and h minus the image size.
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, false), 12 + Screen.originX(), 33 + Screen.originY(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, false), 16 + Screen.originX() + w - corner.getWidth(), 33 + Screen.originY(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, true), 12 + Screen.originX(), 36 + Screen.originY() + h - corner.getHeight(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, true), 16 + Screen.originX() + w - corner.getWidth(), 36 + Screen.originY() + h - corner.getHeight(), 0);
        // title strip for the selected entry, the last entry has none
        if (index >= 0 && index < systemMenuLabels.length - 1) {
            Image titleStrip = GameContext.loadImage("/ui/h26.png");
            // The row height uses integer division. If the sheet height isn't a multiple of 5, the
            // rows are cut short and the lower rows shift up.
            painter.drawRegion(titleStrip, 0, (titleStrip.getHeight() / systemMenuLabels.length) * index, titleStrip.getWidth(), titleStrip.getHeight() / systemMenuLabels.length, 0, Screen.width / 2 - titleStrip.getWidth() / 2, 28 + Screen.originY(), 0);
        }
    }

    /**
     * Loops until back is pressed. Confirm runs the focused entry, and any confirm ends with
     * GameContext.background.refresh(). Entries 1 and 4 can return straight out of the method, skipping that
     * advance and the rest of the frame.
     */
    public static void runSystemMenu(Graphics graphics, EquipSlot map) {
        int selected = 0;
        int scroll = 0;
        int visible = systemMenuLabels.length;
        boolean exit = false;
        int timer = 0;
        while (!exit) {
            Screen.pollInput();
            ++timer;
            boolean action = Screen.isConfirmPressed();
            if (action) {
                switch (selected) {
                    case 0: {
                        int idx = GameContext.saveOrLoad(1);
                        if (idx > -1) {
                            MenuScreens.showMessageBox(graphics, "\u5b58\u6863\u5b8c\u6210!", 10, 0);
                            break;
                        }
                        MenuScreens.showMessageBox(graphics, "\u653e\u5f03\u5b58\u6863!", 10, 0);
                        break;
                    }
                    case 1: {
                        if (GameContext.loadRecord()) {
                            GameContext.enterMap();
                            return;
                        }
                        break;
                    }
                    case 2: {
                        boolean musicOn = MenuScreens.showMessageBox(graphics, "\u662f\u5426\u5f00\u542f\u97f3\u4e50?", true);
                        if (musicOn) {
                            TextUtil.soundOn = true;
                            TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoop);
                            break;
                        }
                        TextUtil.soundOn = false;
                        TextUtil.stopMusic();
                        break;
                    }
                    case 3: {
                        MenuScreens.showScrollingText(graphics, TextUtil.getText(0), false);
                        break;
                    }
                    case 4: {
                        boolean returnToMenu = MenuScreens.showMessageBox(graphics, "\u662f\u5426\u8fd4\u56de\u83dc\u5355?", true);
                        if (returnToMenu) {
                            GameContext.navigate(0, -1, -1, -1);
                            return;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Only runs when confirm was pressed, after whichever entry handled it, including
                // the entries that did nothing.
                GameContext.background.refresh();
            } else {
                boolean back = Screen.isBackPressed();
                if (back) {
                    exit = true;
                    // continue skips drawing and presenting for this pass; the loop then ends
                    // because exit is true.
                    continue;
                }
                boolean up = Screen.isKeyDown(Screen.KEY_UP);
                if (up) {
                    timer = 0;
                    if (selected > 0) {
                        --selected;
                        if (selected < scroll) {
                            --scroll;
                        }
                    } else {
                        // Up on the first entry wraps to the last, and down on the last wraps to
                        // the first. Because visible equals the entry count, scroll works out to 0
                        // on every path, so the list never scrolls.
                        selected = systemMenuLabels.length - 1;
                        scroll = systemMenuLabels.length - visible;
                    }
                } else {
                    boolean down = Screen.isKeyDown(Screen.KEY_DOWN);
                    if (down) {
                        timer = 0;
                        if (selected < systemMenuLabels.length - 1) {
                            ++selected;
                            if (selected >= scroll + visible) {
                                ++scroll;
                            }
                        } else {
                            selected = 0;
                            scroll = 0;
                        }
                    }
                }
            }
            MenuScreens.drawTitleBar(graphics, 7);
            MenuScreens.drawSystemMenu(graphics, selected);
            MenuScreens.drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    private static void drawHeader(Graphics graphics, int id) {
        int titleWidth = 82;
        int titleHeight = 27;
        graphics.setColor(colorBrown);
        // The frame begins at titleHeight - 4 = 23, so its top 4 pixels sit under the 27 pixel header drawn
        // after it.
        MenuScreens.drawCornerFrame(GameContext.graphics, 0, titleHeight - 4, Screen.contentWidth(), Screen.contentHeight() - (titleHeight - 4));
        Image image = GameContext.loadImage("/ui/h1.png");
        // header image is drawn twice, mirrored on the left half
        painter.drawRegion(image, 0, 0, titleWidth, titleHeight, Screen.getTransform(true, false), Screen.width / 2 - titleWidth, Screen.originY(), 0);
        painter.drawRegion(image, 0, 0, titleWidth, titleHeight, Screen.getTransform(false, false), Screen.width / 2, Screen.originY(), 0);
    }

    /**
     * Same selection, wrap and scroll rules as runSystemMenu, over the two flightExpLabels entries.
     * The slot body is drawn at the start of each pass, before input is read.
     */
    public static void runExpMenu(Graphics graphics, EquipSlot slot, int type) {
        int selected = 0;
        int scroll = 0;
        int visible = flightExpLabels.length;
        boolean exit = false;
        int timer = 0;
        while (!exit) {
            slot.drawBody(graphics);
            Screen.pollInput();
            ++timer;
            boolean action = Screen.isConfirmPressed();
            if (action) {
                switch (selected) {
                    case 0: {
                        MenuScreens.confirmPurchase(graphics, 14);
                        break;
                    }
                    case 1: {
                        // A multiplier above 3 blocks buying again. Values of 3 or less go on to
                        // the purchase confirmation.
                        if (GameContext.expMultiplier > 3) {
                            MenuScreens.showMessageBox(graphics, "\u591a\u500d\u7ecf\u9a8c\u5df2\u7ecf\u5f00\u542f|\u4e0d\u80fd\u91cd\u590d\u8d2d\u4e70", 10, 0);
                            break;
                        }
                        MenuScreens.confirmPurchase(graphics, 0);
                        break;
                    }
                    default:
                        break;
                }
                GameContext.background.refresh();
            } else {
                boolean back = Screen.isBackPressed();
                if (back) {
                    exit = true;
                    continue;
                }
                boolean up = Screen.isKeyDown(Screen.KEY_UP);
                if (up) {
                    timer = 0;
                    if (selected > 0) {
                        --selected;
                        if (selected < scroll) {
                            --scroll;
                        }
                    } else {
                        selected = flightExpLabels.length - 1;
                        scroll = flightExpLabels.length - visible;
                    }
                } else {
                    boolean down = Screen.isKeyDown(Screen.KEY_DOWN);
                    if (down) {
                        timer = 0;
                        if (selected < flightExpLabels.length - 1) {
                            ++selected;
                            if (selected >= scroll + visible) {
                                ++scroll;
                            }
                        } else {
                            selected = 0;
                            scroll = 0;
                        }
                    }
                }
            }
            GameContext.background.draw(graphics);
            MenuScreens.drawHeader(graphics, type);
            MenuScreens.drawShopItems(graphics, selected);
            MenuScreens.drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    /**
     * Fill is inset 1 pixel on each side. The corner image is drawn four times with mirroring,
     * once per corner.
     */
    public static void drawFrame(Graphics graphics, int x, int y, int w, int h) {
        MenuScreens.fillColorRect(x + 1, y + 1, w - 2, h - 2, 0x502BB1D3);
        int cX = 11;
        int cY = 10;
        Image image = GameContext.loadImage("/ui/h107.png");
        painter.drawImage(image, x, y, Screen.getTransform(false, false), 0);
        painter.drawImage(image, x + w - image.getWidth(), y, Screen.getTransform(true, false), 0);
        painter.drawImage(image, x, y + h - image.getHeight(), Screen.getTransform(false, true), 0);
        painter.drawImage(image, x + w - image.getWidth(), y + h - image.getHeight(), Screen.getTransform(true, true), 0);
        // edges between the corner images
        graphics.setColor(0x1C405C);
        // Edges start and stop cX or cY pixels in from each end so they run between the corner
        // images. For example, with y = 46 and h = 20, the left edge goes from 56 to 56.
        graphics.drawLine(x, y + cY, x, y + h - cY);
        graphics.drawLine(x + w - 1, y + cY, x + w - 1, y + h - cY);
        graphics.drawLine(x + cX, y, x + w - cX, y);
        graphics.drawLine(x + cX, y + h - 1, x + w - cX, y + h - 1);
    }

    private static void drawSystemMenu(Graphics graphics, int focus) {
        int w = 149;
        int h = 141;
        graphics.drawImage(GameContext.loadImage("/ui/h20.png"), Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setColor(0x050505);
        graphics.drawRect(12 + Screen.originX(), 33 + Screen.originY(), w + 4, h + 3);
        graphics.drawRect(13 + Screen.originX(), 34 + Screen.originY(), w + 2, h + 1);
        graphics.setColor(0x1C448D);
        graphics.drawRect(15 + Screen.originX(), 36 + Screen.originY(), w - 3, h - 4);
        graphics.setColor(shadowColor);
        graphics.drawRect(19 + Screen.originX(), 40 + Screen.originY(), w - 11, h - 12);
        graphics.drawRect(20 + Screen.originX(), 41 + Screen.originY(), w - 13, h - 14);
        graphics.setColor(0x26C7D4);
        graphics.drawRect(17 + Screen.originX(), 38 + Screen.originY(), w - 7, h - 8);
        Image corner = GameContext.loadImage("/ui/h106.png");
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, false), 12 + Screen.originX(), 33 + Screen.originY(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, false), 16 + Screen.originX() + w - corner.getWidth(), 33 + Screen.originY(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, true), 12 + Screen.originX(), 36 + Screen.originY() + h - corner.getHeight(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, true), 16 + Screen.originX() + w - corner.getWidth(), 36 + Screen.originY() + h - corner.getHeight(), 0);
        // h26 holds the highlighted labels, h27 the normal ones, one row per entry
        Image highlightLabels = GameContext.loadImage("/ui/h26.png");
        Image normalLabels = GameContext.loadImage("/ui/h27.png");
        for (int i = 0; i < systemMenuLabels.length; ++i) {
            // Entry frames are 20 high on a 26 pixel pitch, leaving a 6 pixel gap. Each label sits
            // 2 pixels below its frame top. For entry 4, the frame is at Screen.originY() + 150
            // and the label at Screen.originY() + 152.
            MenuScreens.drawFrame(graphics, 38 + Screen.originX(), 46 + Screen.originY() + i * 26, 101, 20);
            if (i == focus) {
                // Each sheet is cut into systemMenuLabels.length equal rows. Row i starts at (height /
                // 5) * i, so a 100 pixel tall sheet gives 20 pixel rows and row 3 starts at 60.
                painter.drawRegion(highlightLabels, 0, (highlightLabels.getHeight() / systemMenuLabels.length) * i, highlightLabels.getWidth(), highlightLabels.getHeight() / systemMenuLabels.length, 0, Screen.width / 2 - highlightLabels.getWidth() / 2, 48 + Screen.originY() + i * 26, 0);
                continue;
            }
            painter.drawRegion(normalLabels, 0, (normalLabels.getHeight() / systemMenuLabels.length) * i, normalLabels.getWidth(), normalLabels.getHeight() / systemMenuLabels.length, 0, Screen.width / 2 - normalLabels.getWidth() / 2, 48 + Screen.originY() + i * 26, 0);
        }
    }

    /**
     * drawRect covers w + 1 by h + 1 pixels, so the outer outline reaches one pixel past the fill
     * on the right and bottom. The inner outline draws exactly over the fill's area.
     */
    private static void fillButton(int x, int y, int w, int h) {
        GameContext.graphics.setColor(0, 133, 148);
        GameContext.graphics.fillRect(x, y, w, h);
        GameContext.graphics.setColor(39, 64, 60);
        GameContext.graphics.drawRect(x, y, w, h);
        GameContext.graphics.setColor(61, 107, 100);
        GameContext.graphics.drawRect(x + 1, y + 1, w - 1, h - 1);
    }

    private static void fillHighlight(int x, int y, int w, int h) {
        GameContext.graphics.setColor(38, 199, 212);
        GameContext.graphics.fillRect(x, y, w, h);
        GameContext.graphics.setColor(39, 64, 60);
        GameContext.graphics.drawRect(x, y, w, h);
    }

    private static void drawShopItems(Graphics graphics, int index) {
        Image image = GameContext.loadImage("/ui/h20.png");
        GameContext.graphics.drawImage(image, Screen.width / 2, Screen.height / 2, 3);
        String[] menu = new String[]{"购买仙晶石", "多倍经验"};
        for (int i = 0; i < flightExpLabels.length; ++i) {
            if (i == index) {
                graphics.setColor(2863571);
                // The two rows are centred vertically. The block is 2 * 20 - 3 = 37 pixels, so
                // with a view height of 208 the first row starts at Screen.originY() + 85 and the
                // second at Screen.originY() + 105.
                graphics.fillRect(45 + Screen.originX(), Screen.originY() + (Screen.contentHeight() - (flightExpLabels.length * 20 - 3)) / 2 + index * 20, 85, 18);
                graphics.setColor(-1);
                graphics.drawRect(45 + Screen.originX(), Screen.originY() + (Screen.contentHeight() - (flightExpLabels.length * 20 - 3)) / 2 + index * 20, 85, 18);
            } else {
                graphics.setColor(29065);
                graphics.fillRect(45 + Screen.originX(), Screen.originY() + (Screen.contentHeight() - (flightExpLabels.length * 20 - 3)) / 2 + i * 20, 85, 18);
                graphics.setColor(82, 46, 0);
                graphics.drawRect(45 + Screen.originX(), Screen.originY() + (Screen.contentHeight() - (flightExpLabels.length * 20 - 3)) / 2 + i * 20, 85, 18);
                graphics.setColor(138, 109, 35);
                graphics.drawRect(46 + Screen.originX(), Screen.originY() + (Screen.contentHeight() - (flightExpLabels.length * 20 - 3)) / 2 + 1 + i * 20, 84, 17);
            }
            Image image2 = GameContext.loadImage("/ui/jifeidian.png");
            graphics.drawRegion(image2, 0, (image2.getHeight() / flightExpLabels.length) * i, image2.getWidth(), image2.getHeight() / flightExpLabels.length, 0, Screen.width / 2, Screen.originY() + (Screen.contentHeight() - (flightExpLabels.length * 20 - 3)) / 2 + i * 20 + 2, Screen.anchor);
        }
    }

    private static void drawTitleBar(Graphics graphics, int titleIndex) {
        MenuScreens.drawTabHeader(graphics, titleIndex);
    }

    /**
     * Copies the hero references into cachedHeroes, so the array length equals the number of
     * heroes.
     */
    private static void cacheHeroes() {
        cachedHeroes = new PartyMember[GameContext.heroes.length];
        for (int idx = 0; idx < cachedHeroes.length; ++idx) {
            cachedHeroes[idx] = GameContext.heroes[idx];
        }
    }

    /**
     * cachedHeroes is null after this until cacheHeroes runs again.
     */
    public static void releaseHeroes() {
        TextUtil.freeItems(cachedHeroes);
        cachedHeroes = null;
        GameContext.changeState(2);
    }

    /**
     * Tab loop for the seven attribute tabs. inMenuLoop is false while it runs and set back to
     * true before the cached items are released. Unlike the list menus, left and right clamp at
     * the ends instead of wrapping.
     */
    public static void runSubMenu(Graphics graphics, EquipSlot map) {
        MenuScreens.cacheHeroes();
        int tabCount = mainMenuTabs.length;
        int index = 0;
        boolean done = false;
        MenuScreens.inMenuLoop = false;
        while (!done) {
            Screen.pollInput();
            // Both cursors are reset to 0 on every pass, so a tab screen always opens on its first
            // row.
            MenuScreens.firstVisibleIndex = MenuScreens.cursorIndex = 0;
            MenuScreens.drawBackground(graphics);
            MenuScreens.drawTabBar(graphics, null, index);
            // Back and confirm are read in the same pass. If both are down, confirm's action still
            // runs before the loop ends.
            if (Screen.isBackPressed()) {
                done = true;
            }
            if (Screen.isConfirmPressed()) {
                // the last tab (system) also closes this menu
                if (index == 6) {
                    done = true;
                    MenuScreens.openTab(index);
                } else {
                    MenuScreens.openTab(index);
                }
            } else if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                // Left moves one tab back and right one tab forward. clamp keeps the index
                // within 0 to 6.
                index = TextUtil.clamp(index - 1, 0, tabCount - 1);
            } else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                index = TextUtil.clamp(index + 1, 0, tabCount - 1);
            }
            Screen.endFrame();
            MenuScreens.painter.flush();
            GameContext.waitFrame();
        }
        MenuScreens.inMenuLoop = true;
        MenuScreens.releaseHeroes();
    }

    /**
     * Runs one tab screen with drawing cleared, then sets drawing again. Whichever tab ran, it
     * always ends by releasing the cached items and calling changeState(2).
     */
    public static void openTab(int action) {
        MenuScreens.drawing = false;
        switch (action) {
            case 0: {
                MenuScreens.runInventoryLoop(GameContext.graphics, action);
                break;
            }
            case 1: {
                MenuScreens.showItemMenu(GameContext.graphics, action);
                break;
            }
            case 2: {
                MenuScreens.runSkillMenu(GameContext.graphics, action);
                break;
            }
            case 3: {
                MenuScreens.runQuestMenu(GameContext.graphics, action);
                break;
            }
            case 4: {
                MenuScreens.runAchievementMenu(GameContext.graphics, action);
                break;
            }
            case 5: {
                // This tab only opens when GameContext.questStates[96] is exactly 1; any other
                // value shows the message box instead.
                if (GameContext.questStates[96] == 1) {
                    MenuScreens.runTraining(GameContext.graphics, action);
                    break;
                }
                MenuScreens.showMessageBox(GameContext.graphics, "\u8fd8\u672a\u5230\u5f00\u542f\u65f6\u673a\u3002", 10, 2);
                break;
            }
            case 6: {
                MenuScreens.runSystemMenu(GameContext.graphics, GameContext.background);
                break;
            }
            default:
                break;
        }
        MenuScreens.drawing = true;
        MenuScreens.releaseHeroes();
    }

    public static void drawBackground(Graphics graphics) {
        MenuScreens.drawMapOnly(graphics, GameContext.background);
    }

    public static void drawMapOnly(Graphics graphics, EquipSlot map) {
        MenuScreens.drawMap(graphics, map, true);
    }

    /**
     * Draws nothing if the map or either of its arrays is null. centreOnPlayer runs only when
     * centre is true, and always before draw.
     */
    public static void drawMap(Graphics graphics, EquipSlot map, boolean centre) {
        if (map == null || map.tiles == null || map.tileColors == null) {
            return;
        }
        if (centre) {
            map.centreOnPlayer();
        }
        map.draw(graphics);
    }

    /**
     * 装备界面
     */
    private static void runInventoryLoop(Graphics graphics, int menuIndex) {
        cacheHeroes();
        // scrollRow 2 means a window offset of 0. rowCount bounds gridRow to 0 to 14, which is 45
        // item cells.
        int scrollRow = 2;
        int rowCount = 15;
        int state = 0;
        int memberIndex = 0;
        int slot = 0;
        int gridColumn = 0;
        int gridRow = 0;
        int action = 0;
        int selected = -1;
        boolean done = false;
        while (!done) {
            // Refreshed every frame so the stats drawn below reflect any equipment change made
            // this frame.
            GameContext.heroes[memberIndex].refreshStatus();
            PartyMember member = GameContext.heroes[memberIndex];
            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                // State 0 picks a party member, 1 picks an equipment slot and 2 picks an item from
                // the grid. Confirm moves forward, and back moves one state back or leaves the
                // loop from state 0.
                if (state < 1) {
                    state++;
                } else if (state == 1) {
                    // A result of 1 equips, 2 replaces and 3 removes the item in place. Any other
                    // result leaves the state unchanged.
                    switch (pickItemAction(graphics, member, slot)) {
                        case 1:
                            action = 1;
                            state++;
                            break;
                        case 2:
                            action = 2;
                            state++;
                            break;
                        case 3:
                            member.equip(slot, null);
                            break;
                        default:
                            break;
                    }
                } else if (state == 2) {
                    // Only items that fit the current slot for this member, in the same order
                    // drawItemGrid uses, so selected indexes into it.
                    Dialog[] items = GameContext.party.equipmentOfTypes(new int[]{slot}, memberIndex);
                    // selected was set by drawItemGrid in the previous frame, because input is
                    // handled before this frame's grid is drawn. It is -1 when the cursor is on an
                    // empty cell.
                    if (selected != -1 & slot != -1) {
                        if (member.getEquipped(slot) != null) {
                            if (action == 1) {
                                // A non-null result from equip is taken as success. Either way
                                // state drops back to slot selection.
                                if (member.equip(items[selected].slot, items[selected]) != null) {
                                    showMessageBox(graphics,
                                            new StringBuffer().append("装备了").append(items[selected].name)
                                            .toString(), 10, 2);
                                    state--;
                                } else {
                                    showMessageBox(graphics, "暂时不能使用", 10, 2);
                                    state--;
                                }
                            }
                            if (action == 2) {
                                if (member.equip(items[selected].slot, items[selected]) != null) {
                                    showMessageBox(graphics,
                                            new StringBuffer().append("替换成").append(items[selected].name)
                                            .toString(), 10, 2);
                                    state--;
                                } else {
                                    showMessageBox(graphics, "暂时不能使用", 10, 2);
                                    state--;
                                }
                            }
                        } else {
                            if (action == 1) {
                                Dialog[] freshItems = GameContext.party.equipmentOfTypes(new int[]{slot}, memberIndex);
                                if (member.equip(freshItems[selected].slot, freshItems[selected]) != null) {
                                    showMessageBox(graphics,
                                            new StringBuffer().append("装备了").append(freshItems[selected].name)
                                            .toString(), 10, 2);
                                    state--;
                                } else {
                                    showMessageBox(graphics, "暂时不能使用", 10, 2);
                                    state--;
                                }
                            }
                            // Choosing to replace when the slot is empty equips nothing and just
                            // returns to slot selection.
                            if (action == 2) {
                                state--;
                            }
                        }
                    }
                }
            } else if (Screen.isBackPressed()) {
                if (state != 0) {
                    state--;
                } else {
                    done = true;
                }
            }
            GameContext.background.draw(graphics);
            drawTabHeader(graphics, menuIndex);
            drawCharacterPanel(graphics, 3, 25, 64, 102, memberIndex);
            drawStatsPanel(graphics, memberIndex);
            drawEquipPanel(graphics, memberIndex, slot);
            drawInfoCard(GameContext.graphics, 61, 134, 111, 54, memberIndex);
            switch (state) {
                case 0:
                    if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                        // Clamped so the index never leaves 0 to size - 1. Pressing at either end
                        // has no effect.
                        memberIndex = TextUtil.clamp(memberIndex - 1, 0, GameContext.party.memberCount - 1);
                        break;
                    }
                    if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                        memberIndex = TextUtil.clamp(memberIndex + 1, 0, GameContext.party.memberCount - 1);
                    }
                    break;
                case 1:
                    // Slots form a 2x2 grid: 0 and 1 in the left column, 2 and 3 in the right,
                    // with the top row even and the bottom row odd. That matches slotPositions.
                    // Subtracting 2 moves one column left.
                    if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                        if (slot > 1) {
                            slot -= 2;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                        if (slot < 2) {
                            slot += 2;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_UP)) {
                        // Slots 1 and 3 are the bottom cells, so subtracting 1 moves up within the
                        // same column.
                        if (slot == 1 | slot == 3) {
                            --slot;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_DOWN) && (slot == 2 | slot == 0)) {
                        ++slot;
                    }

                    drawCursor(GameContext.graphics, slotPositions[slot][0], slotPositions[slot][1], true);
                    drawDialogBackground(member.getEquipped(slot), slotPositions[slot][1]);
                    break;
                case 2:
                    if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                        if (gridColumn > 0) {
                            --gridColumn;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                        if (gridColumn < 2) {
                            ++gridColumn;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_UP)) {
                        if (gridRow > 0) {
                            --gridRow;
                        }

                        // Undoes the step taken on the way down. For example, gridRow 3 to 2 takes
                        // scrollRow from 4 to 3. Moving from row 1 to row 0 leaves scrollRow at 2,
                        // because the window is already at the top.
                        if (gridRow >= 1) {
                            --scrollRow;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
                        if (gridRow < rowCount - 1) {
                            ++gridRow;
                        }

                        // scrollRow stays one above gridRow once gridRow reaches 1, so the first
                        // visible row (scrollRow - 2) is gridRow - 1 and the cursor sits on the
                        // lower of the two visible rows. With 15 rows, gridRow 14 gives scrollRow
                        // 15 and no further.
                        if (gridRow > 1 & scrollRow < rowCount) {
                            ++scrollRow;
                        }
                    }

                    selected = drawEquipGrid(graphics, gridColumn, gridRow, scrollRow, member, action, memberIndex, slot);
                    break;
                default:
                    break;
            }

            drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            // Called after this frame's key checks so the next frame starts from fresh key state.
            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    /**
     * Draws the grid of items that fit the given slot; returns the index of the highlighted item, or -1.
     */
    public static int drawEquipGrid(Graphics graphics, int column, int row, int scrollRow, PartyMember member, int action, int memberIndex, int slot) {
        Image slotIcons = GameContext.loadImage("/ui/h19.png");
        int left = Screen.originX() + 61;
        int top = Screen.originY() + 136;
        int width = 112;
        int height = 54;
        int highlighted = -1;
        graphics.setColor(2238720);
        graphics.drawRect(left, top, width, height);
        graphics.setColor(41379);
        graphics.fillRect(left + 1, top + 1, width - 2, height - 3);
        graphics.setColor(2541267);
        graphics.drawRect(left + 2, top + 2, width - 4, height - 5);
        graphics.setColor(983296);
        graphics.drawLine(left + 2, top + 55, left + 111, top + 55);
        graphics.setColor(983296);
        graphics.fillRect(left + 3, top + 5, 17, 45);
        // The icon sheet holds four frames side by side, one per slot, so slot must be 0 to 3.
        painter.drawRegion(slotIcons, slotIcons.getWidth() / 4 * slot, 0, slotIcons.getWidth() / 4, slotIcons.getHeight(), 0, left + 4, top + 8, 0);
        Image arrow = GameContext.loadImage("/ui/h17.png");
        painter.drawImage(arrow, left + 98, top + 22, Screen.getTransform(true, false), 0);

        for (int cellRow = 0; cellRow < 2; ++cellRow) {
            for (int cellColumn = 0; cellColumn < 3; ++cellColumn) {
                // left - originX undoes the offset that drawCursor adds back. top already includes
                // originY, as drawCursor expects.
                drawCursor(graphics, left - Screen.originX() + 24 + 25 * cellColumn, top + 5 + 25 * cellRow, false);
            }
        }

        int visibleRow;
        if (row < 2) {
            visibleRow = row;
        } else {
            // scrollRow - 2 is the first item row on screen. For example, row 5 with scrollRow 6
            // gives visibleRow 1, the lower of the two drawn rows.
            visibleRow = row - (scrollRow - 2);
        }
        drawCursor(graphics, left - Screen.originX() + 24 + 25 * column, top + 5 + 25 * visibleRow, true);
        Dialog[] items = GameContext.party.equipmentOfTypes(new int[]{slot}, memberIndex);

        for (int index = 0; index < items.length; ++index) {
            // Only items whose row lies in the two-row window are drawn. Items 3 per row, so with
            // scrollRow 4, indexes 6 to 11 are shown.
            if (index / 3 - (scrollRow - 2) < 2 & index / 3 - (scrollRow - 2) >= 0) {
                drawItemIcon(0, left + 24 + index % 3 * 25 + 1, top + 6 + (index / 3 - (scrollRow - 2)) * 25, items[index]);
            }

            // The highlighted item is the one under the cursor cell. If the cursor is past the
            // last item, nothing matches and -1 is returned.
            if (index % 3 == column & index / 3 == visibleRow + (scrollRow - 2)) {
                drawDialogBackground(items[index], Screen.originY() + 25 * visibleRow);
                highlighted = index;
            }
        }
        return highlighted;
    }

    private static void drawCornerFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(colorBrown);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y, Screen.originX() + x + 4 + width - 9, Screen.originY() + y);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height, Screen.originX() + x + 4 + width - 9, Screen.originY() + y + height);
        graphics.drawLine(Screen.originX() + x, Screen.originY() + y + 3, Screen.originX() + x, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.drawLine(Screen.originX() + x + width, Screen.originY() + y + 3, Screen.originX() + x + width, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.setColor(colorCyan);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + 1);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height - 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + height - 1);
        graphics.drawLine(Screen.originX() + x + 1, Screen.originY() + y + 3, Screen.originX() + x + 1, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.drawLine(Screen.originX() + x + width - 1, Screen.originY() + y + 3, Screen.originX() + x + width - 1, Screen.originY() + y + 3 - 1 + height - 5);
        graphics.setColor(colorNavy);
        graphics.fillRect(Screen.originX() + x + 2, Screen.originY() + y + 2, width - 3, height - 3);
        graphics.setColor(borderColor);
        graphics.fillRect(Screen.originX() + x + 4, Screen.originY() + y + 5, width - 5, height - 6);
        Image bottomCorner = GameContext.loadImage("/ui/h39.png");
        Image topCorner = GameContext.loadImage("/ui/h3.png");
        // One corner image is mirrored to produce all four corners.
        painter.drawRegion(topCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.getTransform(false, false), Screen.originX() + x, Screen.originY() + y, 0);
        painter.drawRegion(topCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.getTransform(true, false), Screen.originX() + x + width - topCorner.getWidth(), Screen.originY() + y, 0);
        painter.drawRegion(bottomCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.getTransform(false, true), Screen.originX() + x, Screen.originY() + y + height - topCorner.getHeight() + 1, 0);
        painter.drawRegion(bottomCorner, 0, 0, topCorner.getWidth(), topCorner.getHeight(), Screen.getTransform(true, true), Screen.originX() + x + width - topCorner.getWidth(), Screen.originY() + y + height - topCorner.getHeight() + 1, 0);
    }

    public static void drawStatsPanel(Graphics graphics, int memberIndex) {
        Image labels = GameContext.loadImage("/ui/h11.png");
        Image rowBackground = GameContext.loadImage("/ui/h2.png");

        for (int rowIndex = 0; rowIndex < 6; ++rowIndex) {
            painter.drawRegion(rowBackground, 0, 0, rowBackground.getWidth(), rowBackground.getHeight(), Screen.getTransform(false, false), Screen.originX() + 68, Screen.originY() + 26 + rowIndex * (rowBackground.getHeight() - 1), 0);
            // The label sheet holds 9 equal rows, and only the first 6 are used here.
            painter.drawRegion(labels, 0, rowIndex * labels.getHeight() / 9, labels.getWidth(), labels.getHeight() / 9, Screen.getTransform(false, false), Screen.originX() + 72, Screen.originY() + 28 + rowIndex * (labels.getHeight() / 9 + 6 - 1), 0);
        }

        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.heroes[memberIndex].level)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 0 * (rowBackground.getHeight() - 1), 0);
        if (GameContext.titleIndex != 0) {
            // titleIndex 0 shows the default text. Values 1 to 5 index titleNames from 0.
            TextUtil.drawOutlinedText(graphics, titleNames[GameContext.titleIndex - 1], Screen.originX() + 80 + 55, Screen.originY() + 25 + 1 * (rowBackground.getHeight() + 1), 5191196, 15921906, Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.setFont(Font.getFont(0, 0, 8));
            TextUtil.drawOutlinedText(graphics, "一事无成", Screen.originX() + 80 + 55, Screen.originY() + 25 + 1 * (rowBackground.getHeight() + 1), 5191196, 15921906, Graphics.TOP | Graphics.HCENTER);
        }

        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.heroes[memberIndex].exp)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 2 * (rowBackground.getHeight() - 1), 0);
        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.heroes[memberIndex].attack)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 3 * (rowBackground.getHeight() - 1), 0);
        // Max HP and MP are shown divided by 100. For example, 2500 is shown as 25.
        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.heroes[memberIndex].maxHp / 100)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 4 * (rowBackground.getHeight() - 1), 0);
        drawDigitSequence(graphics, 0, 0, toGlyphCodes(String.valueOf(GameContext.heroes[memberIndex].maxMp / 100)), Screen.originX() + 68 + 38, Screen.originY() + 30 + 5 * (rowBackground.getHeight() - 1), 0);
    }

    private static void drawCharacterPanel(Graphics graphics, int x, int y, int width, int height, int memberIndex) {
        graphics.setColor(shadowColor);
        graphics.fillRect(Screen.originX() + x + 2, Screen.originY() + y + 2, width - 2, height - 3);
        graphics.setColor(colorBrown);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + 1);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height - 1, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + height - 1);
        graphics.drawLine(Screen.originX() + x + 1, Screen.originY() + y + 3, Screen.originX() + x + 1, Screen.originY() + y + 2 + height - 5);
        graphics.drawLine(Screen.originX() + x + width - 1, Screen.originY() + y + 3, Screen.originX() + x + width - 1, Screen.originY() + y + 2 + height - 5);
        drawInsetFrame(GameContext.graphics, x + 1, y + 1, 62, 81);
        drawInsetFrame(GameContext.graphics, x + 1, y + 80, 62, 21);
        Image corner = GameContext.loadImage("/ui/h5.png");
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, false), Screen.originX() + x + 1, Screen.originY() + y + 1, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, false), Screen.originX() + x + width - corner.getWidth(), Screen.originY() + y + 1, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, true), Screen.originX() + x + 1, Screen.originY() + y + height - corner.getHeight(), 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, true), Screen.originX() + x + width - corner.getWidth(), Screen.originY() + y + height - corner.getHeight(), 0);
        Image nameplates = GameContext.loadImage("/ui/h60.png");
        // The nameplate sheet holds 3 equal rows, one per party member, picked by memberIndex.
        painter.drawRegion(nameplates, 0, nameplates.getHeight() / 3 * memberIndex, nameplates.getWidth(), nameplates.getHeight() / 3, 0, Screen.originX() + 20, Screen.originY() + 110, 0);
        Image disabledArrow = GameContext.loadImage("/ui/h6.png");
        Image arrow = GameContext.loadImage("/ui/h7.png");
        painter.drawImage(arrow, Screen.originX() + 6, Screen.originY() + 109, Screen.getTransform(true, false), 0);
        painter.drawImage(arrow, Screen.originX() + 3 + 55, Screen.originY() + 109, 0, 0);
        // grey out the arrow at either end of the party list
        if (memberIndex == 0) {
            painter.drawImage(disabledArrow, Screen.originX() + 6, Screen.originY() + 109, 0, 0);
        }
        if (memberIndex == GameContext.party.memberCount - 1) {
            painter.drawImage(disabledArrow, Screen.originX() + 3 + 55, Screen.originY() + 109, Screen.getTransform(true, false), 0);
        }
        if (memberIndex == 2) {
            Image portrait = GameContext.loadImage("/ui/ly.png");
            painter.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, Screen.originX() + 7, Screen.originY() + 28, 0);
        }
        if (memberIndex == 0) {
            Image portrait = GameContext.loadImage("/ui/bc.png");
            painter.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, Screen.originX() + 7, Screen.originY() + 28, 0);
        }
        if (memberIndex == 1) {
            Image portrait = GameContext.loadImage("/ui/xl.png");
            painter.drawRegion(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), 0, Screen.originX() + 7, Screen.originY() + 28, 0);
        }
    }

    private static void drawInsetFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(colorGreen);
        graphics.fillRect(Screen.originX() + x + 3, Screen.originY() + y + 2, width - 5, height - 4);
        graphics.setColor(colorBrown);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + 2, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + 2);
        graphics.drawLine(Screen.originX() + x + 4, Screen.originY() + y + height - 2, Screen.originX() + x + 4 + width - 8, Screen.originY() + y + height - 2);
        graphics.drawLine(Screen.originX() + x + 2, Screen.originY() + y + 4, Screen.originX() + x + 2, Screen.originY() + y + 2 + height - 5);
        graphics.drawLine(Screen.originX() + x + width - 2, Screen.originY() + y + 4, Screen.originX() + x + width - 2, Screen.originY() + y + 2 + height - 5);
        Image corner = GameContext.loadImage("/ui/h8.png");
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, false), Screen.originX() + x + 2, Screen.originY() + y + 2, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, false), Screen.originX() + x + width - corner.getWidth() - 1, Screen.originY() + y + 2, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(false, true), Screen.originX() + x + 2, Screen.originY() + y + height - corner.getHeight() - 1, 0);
        painter.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Screen.getTransform(true, true), Screen.originX() + x + width - corner.getWidth() - 1, Screen.originY() + y + height - corner.getHeight() - 1, 0);
    }

    /**
     * x is relative and gets originX added here, but y is used as given, so callers must pass y
     * with originY already included.
     */
    private static void drawCursor(Graphics graphics, int x, int y, boolean highlighted) {
        if (highlighted) {
            selectionBox.x = Screen.originX() + x + 8;
            selectionBox.y = y + 18;
            selectionBox.draw(GameContext.graphics, 0, 0);
            // The selection box animates one step for each highlighted draw, so it should be drawn
            // highlighted once per frame.
            selectionBox.nextFrame();
        } else {
            graphics.setColor(colorNavy);
            graphics.fillRect(Screen.originX() + x + 2, y + 2, 18, 18);
            graphics.setColor(4830359);
            graphics.fillRect(Screen.originX() + x, y, 18, 18);
            graphics.setColor(colorBrown);
            graphics.fillRect(Screen.originX() + x + 1, y + 1, 16, 16);
        }
    }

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
        painter.drawRegion(imgCorner, 0, 0,  imgCorner.getWidth(),  imgCorner.getHeight(), Screen.getTransform(false,false), Screen.originX()+x+1, Screen.originY()+y+1, 0);
        painter.drawRegion(imgCorner, 0, 0,  imgCorner.getWidth(), imgCorner.getHeight(), Screen.getTransform(true,false), Screen.originX()+x+w-imgCorner.getWidth(), Screen.originY()+y+1, 0);
        painter.drawRegion(imgCorner, 0, 0,  imgCorner.getWidth(), imgCorner.getHeight(), Screen.getTransform(false,true), Screen.originX()+x+1, Screen.originY()+y+h-imgCorner.getHeight(), 0);
        painter.drawRegion(imgCorner, 0, 0,  imgCorner.getWidth(),  imgCorner.getHeight(), Screen.getTransform(true,true), Screen.originX()+x+w-imgCorner.getWidth(), Screen.originY()+y+h-imgCorner.getHeight(),  0);

    }

    private static void drawEquipPanel(Graphics g,int memberIndex,int y) {
        drawBorderFrame(g,8,129,45,56,shadowColor); //边框
        drawBorderFrame(g,10,131,41,52,0x3D6B64); //边框内部

        // memberIndex picks one of three hero portraits, drawn mirrored. Any other memberIndex draws no
        // portrait.
        if (memberIndex == 0) {
            Image portrait = GameContext.loadImage("/ui/bailieXTX.png");
            painter.drawRegion(portrait, 0, 0,  portrait.getWidth(), portrait.getHeight(), Screen.getTransform(true,false), Screen.originX()+22, Screen.originY()+135,0 );
        }
        if (memberIndex == 1) {
            Image portrait = GameContext.loadImage("/ui/xiaoliXTX.png");
            painter.drawRegion(portrait, 0, 0,  portrait.getWidth(), portrait.getHeight(), Screen.getTransform(true,false), Screen.originX()+20, Screen.originY()+135,0 );
        }
        if (memberIndex == 2) {
            Image portrait = GameContext.loadImage("/ui/liuyunXTX.png");
            painter.drawRegion( portrait, 0, 0,  portrait.getWidth(), portrait.getHeight(), Screen.getTransform(true,false), Screen.originX()+22, Screen.originY()+135,0 );
        }

        // The four slot cursors are drawn before the icons so the icons sit on top.
        for (int i3 = 0; i3 < slotPositions.length; i3++) {
            drawCursor(GameContext.graphics, slotPositions[i3][0]  , slotPositions[i3][1] , false);
        }
        String[] iconList = new String[16];

        // The array only sets the count of 16 positions checked. Each found item's slotIndex must
        // be 0..3.
        for (int i = 0; i < iconList.length; i++) {

            Dialog item = GameContext.heroes[memberIndex].getEquipped(i);
            if (item !=null){
                // originX is added here because slotPositions lacks it, while y is used as stored.
                drawItemIcon(0, Screen.originX()+slotPositions[item.slot][0] + 1, slotPositions[item.slot][1] + 1,  item);
            }
        }
    }

    private static void drawTabHeader(Graphics g,int headerIndex) {

        int titleWidth = 82;
        int titleHeight = 27;


        // h10 holds seven equal horizontal bands, one per tab label. headerIndex must be 0..6, and its
        // band starts at headerIndex*height/7.
        Image titleLabels = GameContext.loadImage("/ui/h10.png");
        g.setColor(colorBrown);

        // The frame starts at y 23 (27 - 4), so it runs 4 px under the title bar, and it fills the
        // rest of the screen height.
        drawCornerFrame(GameContext.graphics, 0, -4+titleHeight,  Screen.contentWidth(),  Screen.contentHeight()-(-4+titleHeight));
         Image imgTitle= GameContext.loadImage("/ui/h1.png");
        // Two copies of the title piece, one mirrored, meet at the screen centre, each titleWidth
        // wide.
        painter.drawRegion(imgTitle,  0, 0, titleWidth,titleHeight,Screen.getTransform(true,false), Screen.width/2-titleWidth, Screen.originY(),0);
        painter.drawRegion(imgTitle, 0, 0, titleWidth,titleHeight,Screen.getTransform(false,false), Screen.width/2, Screen.originY(),0);

        //text
        painter.drawRegion(titleLabels,  0, headerIndex*titleLabels.getHeight()/7, titleLabels.getWidth(), titleLabels.getHeight()/7,Screen.getTransform(false,false), (Screen.width - titleLabels.getWidth())/2, Screen.originY()+4,0);

    }

    private static void drawInfoCard(Graphics g, int x, int y, int w, int h, int memberIndex) {

        Image labels = GameContext.loadImage("/ui/h11.png");

         g.setColor(colorNavy);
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
         g.setColor(colorGreen);
        g.fillRect( Screen.originX()+x+3, Screen.originY()+y+3+(h-6)*2/3, w-6, (h-6)/3);


         g.setColor(colorBrown);
           g.fillRect( Screen.originX()+x+2, Screen.originY()+y+2,33, h-4);

            // h11 holds nine equal bands, and only bands 6..8 are drawn, stacked with a 3 px gap.
            for ( int i = 6; i< 9; i++) {

                painter.drawRegion(labels, 0, i*labels.getHeight()/9,  labels.getWidth(), labels.getHeight()/9, Screen.getTransform(false,false), Screen.originX()+65, (Screen.originY()+139)+(i-6)*(labels.getHeight()/9+3),  0);

            }

        Image corner = GameContext.loadImage("/ui/h4.png");
        painter.drawRegion(corner, 0, 0,  corner.getWidth(),  corner.getHeight(), Screen.getTransform(true,false), Screen.originX()+x, Screen.originY()+y, 0 );
        painter.drawRegion(corner, 0, 0,  corner.getWidth(),  corner.getHeight(), Screen.getTransform(false,false), Screen.originX()+x+w-corner.getWidth(), Screen.originY()+y, 0);
        painter.drawRegion(corner, 0, 0,  corner.getWidth(),  corner.getHeight(), Screen.getTransform(true,true), Screen.originX()+x, Screen.originY()+y+h-corner.getHeight(), 0);
        painter.drawRegion(corner, 0, 0,  corner.getWidth(),  corner.getHeight(), Screen.getTransform(false,true), Screen.originX()+x+w-corner.getWidth(), Screen.originY()+y+h-corner.getHeight(),  0);



        //数字
        drawDigitSequence(g, 0, 0,  toGlyphCodes(GameContext.heroes[memberIndex].hp+"/"+GameContext.heroes[memberIndex].maxHp),  Screen.originX()+98,  Screen.originY()+140, 0);
        // The hp, mp and level values are converted to glyph codes first, then drawn at x 98 on
        // rows about 16 px apart.
        drawDigitSequence(g, 0, 0,  toGlyphCodes(GameContext.heroes[memberIndex].mp+"/"+GameContext.heroes[memberIndex].maxMp),  Screen.originX()+98,  Screen.originY()+156, 0);
        drawDigitSequence(g, 0, 0,  toGlyphCodes(String.valueOf(GameContext.heroes[memberIndex].level)),  Screen.originX()+98,  Screen.originY()+173, 0);

    }

    //带边框
    public static void drawRectOutlined(int x, int y, int w, int h,boolean highlighted) {
         drawFrame(GameContext.graphics,  Screen.originX()+x,Screen.originY()+y,w,h);

        // drawRect spans w+1 by h+1 pixels, so the white outline reaches one pixel past the frame.
        if(highlighted)
            {GameContext.graphics.setColor(colorWhite);
        GameContext.graphics.drawRect(Screen.originX()+x,Screen.originY()+y,w,h);
    }}

     public static void showPopup(int x, int y, boolean show) {  //悬浮按钮
        if( show){

            // The box sits 8 px right of and 18 px below the given point, and it is drawn before
            // it is shown.
            selectionBox.x =  Screen.originX()+x+8;  selectionBox.y =  Screen.originY()+y+18;
            selectionBox.draw(GameContext.graphics,0,0);
            selectionBox.nextFrame();
        }

    }

    private static int pickItemAction(Graphics g, PartyMember member, int slot) {
         int choice = 0;
        int selected = 0;
        // The loop only ends through a return. It returns 0 to close, 1 to equip, 2 to replace and
        // 3 to unequip. With an item present, any menu result outside 0..2 shows the menu again.
        // With an empty slot, anything but 0 closes.
        while ( selected==0) {
            Dialog dialog = member.getEquipped(slot);
            String[] equippedLabels = {"替换","卸下","取消"};
            String[] emptyLabels = {"装备","取消"};

            if (dialog != null   ) {
                choice = runItemMenu(g,null,equippedLabels,true,member,slot);
                if ( choice ==0){
                    return 2;// 替换
                }else if ( choice ==1){
                    return  3;//卸下
                }else if ( choice ==2) {
                    return 0;//关了
                }
                continue;
            }else{ //空的情况
                choice = runItemMenu(g,null,emptyLabels,true,member,slot);
                if ( choice ==0){ //装备
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }


     private static Dialog[] drawSkillSlots(Graphics g, PartyMember member) {

        // Only entries 0 and 1 are requested. Null entries leave their row blank and do not stop
        // the loop.
        Dialog[] skills = member.skillsOfKinds(new int[]{0, 1});
        String[] names = new String[skills.length];
        String[] text = new String[skills.length];
        byte[] type = new byte[skills.length];

        for (int i = 0; i < names.length; i++) {
            Dialog dialog = skills[i];
            if ((dialog!=null)) {
                // Passing slot 2 always yields -1 here.
                type[i] = iconColumnOf(2,dialog);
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
           Image textBackground = GameContext.loadImage("/ui/h21.png");
            // Five text-background tiles start at index 1, each offset by the image width plus 1
            // px.
            for (int i2 = 1; i2 < 6; i2++) {
                g.drawImage(textBackground, ( Screen.originX()+65+i2*(textBackground.getWidth()+1)), ( Screen.originY()+41+3)+i*27,0);
            }

            //底
             fillColorRect(( Screen.originX()+20), Screen.originY()+41+ i*27,17,17, 0xCC204058);
            g.drawImage(textBackground, ( Screen.originX()+24), ( Screen.originY()+41+3)+i*27,0);
        }

        return skills;
    }

//背景底框
    private static void drawTabBar(Graphics g, String label, int index) {

        Image titleLabels = GameContext.loadImage("/ui/h10.png");
        Image arrow = GameContext.loadImage("/ui/h7.png");

        //标题
       Image imgTitle = GameContext.loadImage("/ui/h1.png");
            // The right-anchored and left-anchored halves, one mirrored, meet at the
            // centre line.
            painter.drawImage(imgTitle, (Screen.width/2), Screen.height+2, Screen.getTransform(true,false), Graphics.BOTTOM | Graphics.RIGHT);
            painter.drawImage(imgTitle, (Screen.width/2), Screen.height+2, Screen.getTransform(false,false), Graphics.BOTTOM | Graphics.LEFT);
            painter.drawImage(arrow, (Screen.width/2-29), Screen.height-arrow.getWidth(), Screen.getTransform(true,false), Graphics.BOTTOM | Graphics.LEFT);
            painter.drawImage(arrow, (Screen.width/2+29), Screen.height-arrow.getWidth(), Screen.getTransform(false,false), Graphics.BOTTOM | Graphics.RIGHT);
            //tap项分开
            for (int i = 0; i < mainMenuTitles.length; i++) {

                if(i==index) {

                // The tab label count (7) doubles as the band count of h10. Only the band for
                // index is drawn, raised by one band height plus 7 px.
                painter.drawRegion( titleLabels, 0, titleLabels.getHeight()/mainMenuTitles.length*i,  titleLabels.getWidth(),titleLabels.getHeight()/mainMenuTitles.length,0,
                        (Screen.width/2-titleLabels.getWidth()/2), Screen.height-titleLabels.getHeight()/mainMenuTitles.length-(mainMenuTitles.length), 0);
            }
            }
    }


    private static void drawListPanel(Graphics g, int cursor, int firstVisible, byte[] iconOffsets,String[] labels,String[] sideValues) {
        int rows;
        drawFrame(6, 34, 161, 150);
         drawPanel(g, Screen.width/2-72, Screen.height/2+35, 145,30);

        int rowHeight = 24;

        // At most three rows are shown. firstVisible is the index of the first visible entry. cursor is an
        // absolute index, and -1 highlights nothing.
        rows = Math.min(labels.length, 3);

        int b = 8 + 2;  //开始X座标
        int left = drawOffsetX + b;
        int right = left + 125;

         for (int i = 0; i < rows; i++) {
             if (cursor != -1 && (cursor - firstVisible) == i) {
                 drawRectOutlined(35,rowHeight*i+56,110,21,true);
             }else {
                 drawRectOutlined(35,rowHeight*i+56,110,21,false);
             }
             if (i + firstVisible < labels.length) {
                 if (labels[i + firstVisible] != null) {
                    g.setColor(0x5C3305);
                     painter.drawString(g, labels[i + firstVisible], left + 20 + 42, ( Screen.originY()) + i * rowHeight + 66, Graphics.HCENTER | Graphics.VCENTER);
                }
                    // This has no null check, so sideValues needs an entry at every index that labels
                    // has.
                    painter.drawString(g, sideValues[i + firstVisible], right + 18 - 37, ( Screen.originY()) + i * rowHeight + 66, Graphics.HCENTER | Graphics.VCENTER);

            }

        }
    }


     /**
      * This returns -1 for any slot other than 0 or 1, and for slot 1 when kind is not 0, 1 or 2.
      */
     private static byte iconColumnOf(int slot, Dialog dialog) {
        byte type = -1;
        if(slot==0)//装备
            type=dialog.armCol;
        else if(slot==1) {//配饰
            if (dialog.kind==0) type = dialog.elixirIndex;
            if (dialog.kind==1) type = dialog.gemIndex;
            if (dialog.kind==2) type = dialog.missionIndex;
        }
        return type;
    }

     private static void drawItemIcon(int sheet, int x, int y, Dialog dialog) { //类型 物品图标
             // This uses non-short-circuit & and |, so every id test runs and dialog must
             // never be null. The listed ids draw from the iconpictureArt2 sheet; any other
             // id, or sheet 1 or 2, goes to the other sheets below.
             if((sheet==0)&((dialog.id == 3) | (dialog.id == 10) | (dialog.id == 15) | (dialog.id == 8) | (dialog.id == 9) | (dialog.id == 16) | (dialog.id == 14)
                     | (dialog.id == 39) | (dialog.id == 41) | (dialog.id == 40) | (dialog.id == 33) | (dialog.id == 37) | (dialog.id == 42) | (dialog.id == 38)
                     | (dialog.id == 65) | (dialog.id == 66) | (dialog.id == 64) | (dialog.id == 59) | (dialog.id == 63) | (dialog.id == 68) | (dialog.id == 67)
                     | (dialog.id == 92) | (dialog.id == 95) | (dialog.id == 93) | (dialog.id == 85) | (dialog.id == 90) | (dialog.id == 91) | (dialog.id == 94)) != false) {
                 {
                     Image iconSheet = GameContext.loadImage("/ui/iconpictureArt2.png");
                     int w =16;
                     int h =16;
                     int iconX =0;
                     int iconY =0;
                     // Each listed type maps to one 16x16 cell: column = iconX/16 (0..6), row =
                     // iconY/16 (0..3). For example, id 95 gives x 64, y 48, so
                     // column 4 of row 3.
                     if( (dialog.id ==3) ) { iconX =16*6; iconY =0*h; }

                     if( (dialog.id ==10) ) { iconX =16*4; iconY =0*h; }

                     if( (dialog.id ==15) ) { iconX =16*5; iconY =0*h; }

                     if( (dialog.id ==8) ) { iconX =16*0; iconY =0*h; }

                     if( (dialog.id ==9) ) { iconX =16*2; iconY =0*h; }

                     if( (dialog.id ==16) ) { iconX =16*1; iconY =0*h; }

                     if( (dialog.id ==14) ) { iconX =16*3; iconY =0*h; }

                     if( (dialog.id ==39) ) { iconX =16*6; iconY =1*h; }

                     if( (dialog.id ==41) ) { iconX =16*5; iconY =1*h; }

                     if( (dialog.id ==40) ) { iconX =16*4; iconY =1*h; }

                     if( (dialog.id ==33) ) { iconX =16*0; iconY =1*h; }

                     if( (dialog.id ==37) ) { iconX =16*1; iconY =1*h; }

                     if( (dialog.id ==42) ) { iconX =16*2; iconY =1*h; }

                     if( (dialog.id ==38) ) { iconX =16*3; iconY =1*h; }

                     if( (dialog.id ==65) ) { iconX =16*6; iconY =2*h; }

                     if( (dialog.id ==66) ) { iconX =16*5; iconY =2*h; }

                     if( (dialog.id ==64) ) { iconX =16*4; iconY =2*h; }

                     if( (dialog.id ==59) ) { iconX =16*0; iconY =2*h; }

                     if( (dialog.id ==63) ) { iconX =16*1; iconY =2*h; }

                     if( (dialog.id ==68) ) { iconX =16*3; iconY =2*h; }

                     if( (dialog.id ==67) ) { iconX =16*2; iconY =2*h; }

                     if( (dialog.id ==92) ) { iconX =16*6; iconY =3*h; }

                     if( (dialog.id ==95) ) { iconX =16*4; iconY =3*h; }

                     if( (dialog.id ==93) ) { iconX =16*5; iconY =3*h; }

                     if( (dialog.id ==85) ) { iconX =16*0; iconY =3*h; }

                     if( (dialog.id ==90) ) { iconX =16*1; iconY =3*h; }

                     if( (dialog.id ==91) ) { iconX =16*2; iconY =3*h; }

                     if( (dialog.id ==94) ) { iconX =16*3; iconY =3*h; }

                     GameContext.graphics.drawRegion(iconSheet, iconX, iconY, w, h, 0,  x, y, 0);
                 }

            }else {

                 // A sheet other than 0, 1 or 2 draws nothing.
                 if (sheet == 0) {
                     //装备
                     Image iconSheet = GameContext.loadImage("/ui/arms.png");
                     int w = 16;
                     int h = 16;


                     // Both the column and the row come from the item, so armCol 3 with armRow 1
                     // crops at (48, 16).
                     int iconX = dialog.armCol * 16;
                     int iconY = dialog.armRow * 16;
                     GameContext.graphics.drawRegion(iconSheet, iconX, iconY, w, h, 0, x, y, 0);

                 } else if (sheet == 1) {
                     //配饰
                     Image iconSheet = GameContext.loadImage("/ui/xianyao.png");
                     int w = 16;
                     int h = 16;

                     // The accessory and gem sheets are a single row, so only the column index
                     // moves.
                     int iconX = dialog.elixirIndex * w;
                     int iconY = 0;
                     GameContext.graphics.drawRegion(iconSheet, iconX, iconY, w, h, 0,  x, y, 0);

                 } else if (sheet == 2) {
                     //宝石
                     Image iconSheet = GameContext.loadImage("/ui/gemt.png");
                     int w = 16;
                     int h = 16;

                     int iconX =dialog.gemIndex * w;
                     int iconY = 0;
                     GameContext.graphics.drawRegion(iconSheet, iconX, iconY, w, h, 0, x, y, 0);

                 }
            }
    }

    // Inventory screen: tabs 药品 | 装备 | 任务 above a 5-column item grid.
    // Stage 0 picks the tab, stage 1 moves the cursor over the grid; select in stage 1
    // opens the action menu for the item under the cursor.
    private static void showItemMenu(Graphics g, int headerIndex) {
        cacheHeroes();
        boolean done = false;
        int stage = 0;
        int tab = 0;
        int col = 0;
        int row = 0;
        int top = 64;
        int rowCount = 20;
        int selected = -1;
        // A scrollOffset of 3 means no scroll, since every grid formula subtracts 3 from it.
        int scrollOffset = 3;

        while (done == false) {
            GameContext.background.draw(g);
            drawTabHeader(g, headerIndex);
            drawCategoryIcons(g, tab);
            drawItemGrid(g, col, row, scrollOffset, rowCount, top, tab);
            drawCornerButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);

            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                if (stage == 0) {
                    stage++;
                } else if (stage == 1) {
                    if (tab == 0) {
                        // These three filter calls must match the ones in drawItemGrid and
                        // findItemAtCursor, because selected is a position in the grid's list and
                        // is used directly as an index into this array.
                        Dialog[] filtered = GameContext.party.itemsOfTypes(new int[]{0, 1}, true);
                        // Option 0 is use and 1 is sell. Any other result, such as cancel, matches
                        // no case and leaves the loop in stage 1.
                        switch (chooseUseOption(g)) {
                            case 0:
                                // The option menu has drawn over the grid, so the screen is
                                // repainted before chooseEntry shows its picker.
                                drawTabHeader(g, headerIndex);
                                drawCategoryIcons(g, tab);
                                drawItemGrid(g, col, row, scrollOffset, rowCount, top, tab);
                                drawCornerButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
                                PartyMember member = chooseEntry(g);
                                if (member != null && selected != -1) {
                                    if (member.canUse(1, filtered[selected])) {
                                        // Items of type 28 are rejected, and the return leaves the
                                        // whole inventory screen, not just the action menu.
                                        if (filtered[selected].id == 28) {
                                            showMessageBox(g, new StringBuffer().append(filtered[selected].name)
                                                    .append("不能使用").toString(), 10, 2);
                                            return;
                                        }
                                        member.use(GameContext.party, filtered[selected]);
                                        GameContext.party.removeItem(filtered[selected].id, 1);
                                        showMessageBox(g, "使用成功", 10, 2);
                                    } else {
                                        showMessageBox(g, "未使用", 10, 2);
                                    }
                                }
                                break;
                            case 1:
                                if (selected != -1) {
                                    showTradeDialog(g, 1, filtered[selected], 10, 0);
                                }
                                break;
                        }
                    } else if (tab == 1) {
                        Dialog[] filtered = GameContext.party.equipmentOfTypes(new int[]{0, 1, 2, 3});
                        switch (chooseEquipOption(g)) {
                            case 0:
                                drawTabHeader(g, headerIndex);
                                drawCategoryIcons(g, tab);
                                drawItemGrid(g, col, row, scrollOffset, rowCount, top, tab);
                                drawCornerButtons(g, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
                                PartyMember member = chooseEntry(g);
                                if (member != null && selected != -1) {
                                    if (member.canUse(0, filtered[selected])) {
                                        member.equip(filtered[selected].slot, filtered[selected]);
                                        showMessageBox(g, new StringBuffer().append("装备了").append(filtered[selected].name)
                                                .toString(), 10, 2);
                                        // A successful equip drops back to tab selection. A failed
                                        // equip stays in the grid.
                                        stage--;
                                    } else {
                                        showMessageBox(g, new StringBuffer().append(filtered[selected].name).append("装不上")
                                                .toString(), 10, 2);
                                    }
                                }
                                break;
                            case 1:
                                if (selected != -1) {
                                    showTradeDialog(g, 0, filtered[selected], 10, 0);
                                }
                                break;
                        }
                    }
                    if (tab == 2) {
                        Dialog[] filtered = GameContext.party.itemsOfTypes(new int[]{2}, true);
                    }
                }
            } else if (Screen.isBackPressed()) {
                // Cancel in the grid returns to tab selection. Cancel while choosing a tab ends
                // the loop and leaves the screen.
                if (stage == 1) {
                    stage--;
                } else {
                    done = true;
                }
            }
            switch (stage) {
                case 0:
                    if (Screen.isKeyDown(Screen.KEY_LEFT)) {
                        // clamp keeps tab within 0..itemCategories.length - 1, so moving past
                        // either end stays on the edge tab rather than wrapping.
                        tab = TextUtil.clamp(tab - 1, 0, itemCategories.length - 1);
                    } else if (Screen.isKeyDown(Screen.KEY_RIGHT)) {
                        tab = TextUtil.clamp(tab + 1, 0, itemCategories.length - 1);
                    }
                    break;
                case 1:
                    if (Screen.isKeyDown(Screen.KEY_LEFT)) {
                        if (col > 0) {
                            col--;
                        }
                    } else if (Screen.isKeyDown(Screen.KEY_RIGHT)) {
                        if (col < 4) {
                            col++;
                        }
                    } else if (Screen.isKeyDown(Screen.KEY_UP)) {
                        if (row > 0) {
                            row--;
                        }
                        // This is checked after the decrement, so stepping up from row 3 to row 2
                        // also brings scrollOffset back to 3, which restores the unscrolled view.
                        if (row >= 2) {
                            scrollOffset--;
                        }
                    } else if (Screen.isKeyDown(Screen.KEY_DOWN)) {
                        if (row < rowCount - 1) {
                            row++;
                        }
                        // Stepping down from row 2 to row 3 raises scrollOffset to 4, shifting the
                        // visible list by one row of five items.
                        if (row > 2 & scrollOffset < rowCount) {
                            scrollOffset++;
                        }
                    }
                    // selected is recomputed only in stage 1 and is -1 on an empty cell. Every use
                    // of it below checks for -1 first.
                    selected = findItemAtCursor(g, col, row, scrollOffset, rowCount, top, tab) ;
                    break;
            }
            if (selected != -1 && stage == 1) {
                // The detail box follows the cursor's visible row, placed 28 pixels per row
                // below originY.
                int hintY = Screen.originY() + 28 * (row - (scrollOffset - 3));
                if (tab == 0) {
                    drawDialog(g, GameContext.party.itemsOfTypes(new int[]{0, 1}, true)[selected], hintY);
                }
                if (tab == 1) {
                    drawDialogBackground(GameContext.party.equipmentOfTypes(new int[]{0, 1, 2, 3})[selected], hintY);
                }
                if (tab == 2) {
                    drawDialog(g, GameContext.party.itemsOfTypes(new int[]{2}, true)[selected], hintY);
                }
            }
            Screen.endFrame();

            painter.flush();
            GameContext.waitFrame();
        }
        return;
    }

    private static void drawSlotFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(0xA2A4);
        g.fillRect(Screen.originX() + x, Screen.originY() + y, w, h);
        g.setColor(0x26C7D4);
        // The outline is drawn inset by one pixel inside the filled area.
        g.drawRect(Screen.originX() + x + 1, Screen.originY() + y + 1, w - 3, h - 3);
    }

    private static void drawCoinBox(Graphics g, int x, int y, int w, int h) {
        Image coinIcon = GameContext.loadImage("/ui/h16.png");
        g.setColor(colorBrown);
        g.fillRect(Screen.originX() + x, Screen.originY() + y, w, h);
        g.setColor(0x26C7D4);
        g.drawRect(Screen.originX() + x, Screen.originY() + y, w, h);
        painter.drawRegion(coinIcon, 0, 0, coinIcon.getWidth(), coinIcon.getHeight(),
                Screen.getTransform(true, false), Screen.originX() + x + 3, Screen.originY() + y + 3, 0);
        // The coin count starts 3 pixels after the icon, with the icon inset 3 pixels from the box
        // edge.
        drawDigitSequence(g, 0, 0, toGlyphCodes(String.valueOf(GameContext.party.gold)),
                Screen.originX() + x + 3 + coinIcon.getWidth() + 3, Screen.originY() + y + 3+2, 0);
    }

    private static void drawItemGrid(Graphics g, int col, int row, int scrollOffset, int rowCount, int top, int category) {
        drawSlotFrame(g, 3, 53, 170, 108);
        // The empty 3 x 5 cell frames are drawn first, and item icons are drawn on top of them.
        for(int i = 0; i<3;i++)
            for (int i2 = 0; i2<5;i2++){
                drawCursor(g,18 + 31 * i2, Screen.originY() + 64 +28 * i, false);
            }
        Image arrow = GameContext.loadImage("/ui/h17.png");
        painter.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(),
                Screen.getTransform(false, false), Screen.originX() + 14+69, Screen.originY() + 128+20, 0);
        drawCoinBox(g, 48, 167, 76, 19);
        // Each category passes its own sheet to drawItemIconWithCount: 1 for tab 0, 0 for tab 1 and 3
        // for tab 2.
        if (category == 0) {
            Dialog[] drinks = GameContext.party.itemsOfTypes(new int[]{0, 1}, true);
            int[] used = new int[drinks.length];
            for (int i = 0; i < drinks.length; i++) {
                used[i] = iconColumnOf(1, drinks[i]);
                // Only grid rows 0..2 after scrolling are drawn. With scrollOffset 4, item 17 is in list
                // row 3, drawn on visible row 2 at x = originX + 19 + 2 * 31 and y = originY + 64
                // + 2 * 28 + 1.
                if (i / 5 - (scrollOffset - 3) < 3 & i / 5 - (scrollOffset - 3) >= 0) {
                    drawItemIconWithCount(1, Screen.originX() + 19 + i % 5 * 31, Screen.originY() + 64 + (i / 5 - (scrollOffset - 3)) * 28+1, drinks[i]);
                }
            }
        }
        if (category == 1) {
            Dialog[] equips = null;
            equips = GameContext.party.equipmentOfTypes(new int[]{0, 1, 2, 3});
            int[] used = new int[equips.length];
            for (int i = 0; i < equips.length; i++) {
                used[i] = iconColumnOf(0, equips[i]);
                if (i / 5 - (scrollOffset - 3) < 3 & i / 5 - (scrollOffset - 3) >= 0) {
                    drawItemIconWithCount(0, Screen.originX() + 19 + i % 5 * 31, Screen.originY() + 64 + (i / 5 - (scrollOffset - 3)) * 28+1, equips[i]);
                }
            }
        }
        if (category == 2) {
            Dialog[] missions = GameContext.party.itemsOfTypes(new int[]{2}, true);
            int[] used = new int[missions.length];
            for (int i = 0; i < missions.length; i++) {
                used[i] = iconColumnOf(1, missions[i]);
                if (i / 5 - (scrollOffset - 3) < 3 & i / 5 - (scrollOffset - 3) >= 0) {
                    drawItemIconWithCount(3, Screen.originX() + 19 + i % 5 * 31, Screen.originY() + 64 + (i / 5 - (scrollOffset - 3)) * 28+1, missions[i]);
                }
            }
        }
    }


    private static void drawItemIconWithCount(int sheet, int screenX, int screenY, Dialog item) {
        int spriteX = 0, spriteY = 0;
        // In sheet 0, these type ids take a fixed 16-pixel tile from iconpictureArt2 and are
        // drawn without a count. For example, type 41 maps to the tile at (80, 16).
        if (sheet == 0 & (item.id == 3 | item.id == 10 | item.id == 15 | item.id == 8 | item.id == 9 |
                item.id == 16 | item.id == 14 | item.id == 39 | item.id == 41 | item.id == 40
                | item.id == 33 | item.id == 37 | item.id == 42 | item.id == 38 | item.id == 65
                | item.id == 66 | item.id == 64 | item.id == 59 | item.id == 63 | item.id == 68
                | item.id == 67 | item.id == 92 | item.id == 95 | item.id == 93 | item.id == 85
                | item.id == 90 | item.id == 91 | item.id == 94)) {
            Image iconSheet = GameContext.loadImage("/ui/iconpictureArt2.png");
            int tileSize = 16;
            if (item.id == 3) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 0;
            }
            if (item.id == 10) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 0;
            }
            if (item.id == 15) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 0;
            }
            if (item.id == 8) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 0;
            }
            if (item.id == 9) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 0;
            }
            if (item.id == 16) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 0;
            }
            if (item.id == 14) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 0;
            }
            if (item.id == 39) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 1;
            }
            if (item.id == 41) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 1;
            }
            if (item.id == 40) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 1;
            }
            if (item.id == 33) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 1;
            }
            if (item.id == 37) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 1;
            }
            if (item.id == 42) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 1;
            }
            if (item.id == 38) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 1;
            }
            if (item.id == 65) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 2;
            }
            if (item.id == 66) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 2;
            }
            if (item.id == 64) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 2;
            }
            if (item.id == 59) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 2;
            }
            if (item.id == 63) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 2;
            }
            if (item.id == 68) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 2;
            }
            if (item.id == 67) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 2;
            }
            if (item.id == 92) {
                spriteX = tileSize * 6;
                spriteY = tileSize * 3;
            }
            if (item.id == 95) {
                spriteX = tileSize * 4;
                spriteY = tileSize * 3;
            }
            if (item.id == 93) {
                spriteX = tileSize * 5;
                spriteY = tileSize * 3;
            }
            if (item.id == 85) {
                spriteX = tileSize * 0;
                spriteY = tileSize * 3;
            }
            if (item.id == 90) {
                spriteX = tileSize * 1;
                spriteY = tileSize * 3;
            }
            if (item.id == 91) {
                spriteX = tileSize * 2;
                spriteY = tileSize * 3;
            }
            if (item.id == 94) {
                spriteX = tileSize * 3;
                spriteY = tileSize * 3;
            }
            GameContext.graphics.drawRegion(iconSheet, spriteX, spriteY, tileSize, tileSize, 0, screenX, screenY,0);
        } else if (sheet == 0) {
            Image iconSheet = GameContext.loadImage("/ui/arms.png");
            int tileSize = 16;
            int frameX = item.armCol * tileSize;
            int frameY = item.armRow * tileSize;
            GameContext.graphics.drawRegion(iconSheet, frameX, frameY, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.graphics,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        } else if (sheet == 1) {
            Image iconSheet = GameContext.loadImage("/ui/xianyao.png");
            int tileSize = 16;
            int frameX = item.elixirIndex * tileSize;
            GameContext.graphics.drawRegion(iconSheet, frameX, 0, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.graphics,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        } else if (sheet == 2) {
            Image iconSheet = GameContext.loadImage("/ui/gemt.png");
            int tileSize = 16;
            int frameX = item.gemIndex * tileSize;
            GameContext.graphics.drawRegion(iconSheet, frameX, 0, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.graphics,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        } else if (sheet == 3) {
            Image iconSheet = GameContext.loadImage("/ui/missionitem.png");
            int tileSize = 16;
            int frameX = item.missionIndex * tileSize;
            GameContext.graphics.drawRegion(iconSheet, frameX, 0, tileSize, tileSize, 0, screenX, screenY,0);
            drawDigitSequence(GameContext.graphics,2,0,toGlyphCodes(String.valueOf(item.count)),screenX+15,screenY+10,1);
        }
    }

    private static void drawArtIcon(int col, int row, int x, int y) {
        int cellSize;
        Image iconSheet = null;
        iconSheet = GameContext.loadImage("/ui/iconpictureArt2.png");
        cellSize = 16;
        GameContext.graphics.drawRegion(iconSheet, col * cellSize, row * cellSize, cellSize, cellSize, 0, x, y, 0);
    }

    private static void drawArtIconAlt(int col, int row, int x, int y) {
        int cellSize;
        Image iconSheet = null;
        iconSheet = GameContext.loadImage("/ui/iconpictureArt.png");
        cellSize = 16;
        GameContext.graphics.drawRegion(iconSheet, col * cellSize, row * cellSize, cellSize, cellSize, 0, x, y, 0);
    }


    private static int selectListItem(Graphics g, byte[] iconOffsets, String[] labels, String[] sideValues, int selectCursor, String[] descriptions) {
        // cursorIndex and firstVisibleIndex are static and survive between calls, so the list reopens
        // at the last position. They are reset only when that position no longer fits the new
        // label array.
        if (cursorIndex >= labels.length) {
            cursorIndex = 0;
            firstVisibleIndex = 0;
        }
        // At most three labels are visible. firstVisibleIndex is the first visible label and stays
        // within cursorIndex - listRows + 1 .. cursorIndex.
        int listRows = Math.min(labels.length, 3);
        int selectedResult = -1;
        boolean done = false;
        int frame = 0;
        String[] wrappedDesc = null;
        // Pre-compute wrapped description for initial cursor position
        if (descriptions.length > 0) {
            // descriptions must not be null; pass an empty array for no descriptions. When
            // descriptions is non-empty it needs an entry for every label, because it is indexed
            // by cursorIndex. Wrapping happens only when the cursor moves, not on every frame.
            wrappedDesc = TextUtil.wrapText(descriptions[cursorIndex], '|', panelWidth - 55);
        }
        while (done == false) {
            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                // An empty label list returns -1 on select instead of indexing.
                if (labels.length <= 0) {
                    return -1;
                } else {
                    return cursorIndex;
                }
            } else if (Screen.isBackPressed()) {
                // Cancel leaves the loop with selectedResult still -1.
                done = true;
            } else if (Screen.isKeyDown(Screen.KEY_UP)) {
                // Resetting frame restarts the description scroll for the new entry.
                frame = 0;
                if (cursorIndex > 0) {
                    cursorIndex--;
                    if (cursorIndex < firstVisibleIndex) {
                        firstVisibleIndex--;
                    }
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrapText(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                } else {
                    // Moving up from the first label wraps to the last one and scrolls the window
                    // to the end. For example, 7 labels give cursor 6 with the window showing
                    // labels 4..6.
                    cursorIndex = labels.length - 1;
                    firstVisibleIndex = labels.length - listRows;
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrapText(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.isKeyDown(Screen.KEY_DOWN)) {
                frame = 0;
                if (cursorIndex < labels.length - 1) {
                    cursorIndex++;
                    if (cursorIndex >= firstVisibleIndex + listRows) {
                        firstVisibleIndex++;
                    }
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrapText(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                } else {
                    // Moving down from the last label wraps to the first and scrolls the window
                    // back to the top.
                    cursorIndex = 0;
                    firstVisibleIndex = 0;
                    // Re-cache description for new cursor position
                    if (descriptions.length > 0) {
                        wrappedDesc = TextUtil.wrapText(descriptions[cursorIndex], '|', panelWidth - 55);
                    }
                }
            } else if (Screen.isKeyPressed(Screen.KEY_LEFT) || Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                // When selectCursor is 0 or 6, the 64 and 4 keys are ignored. Otherwise either key
                // closes the list and returns -1.
                if (selectCursor == 0 | selectCursor == 6) {
                }
                else {
                    done = true;
                }
            }
            Screen.endFrame();

            // Draw the list, then the wrapped description of the current entry; with an empty
            // descriptions array only the list is drawn.
            drawListPanel(g, cursorIndex, firstVisibleIndex, iconOffsets, labels, sideValues);
            if (descriptions != null && descriptions.length != 0) {
                int descY = panelY + panelHeight - 26;
                if (Screen.width < 176) {
                    descY = descY + 10;
                }
                // The wrapped text is drawn each frame, and the advancing frame counter drives the
                // scrolling of the description.
                drawScrollList(g, frame++, wrappedDesc,
                        Screen.originX() + 25, Screen.height - Screen.originY() - 60, 130, 20, 16777215, 0);
            }

            painter.flush();
            GameContext.waitFrame();
        }

        return selectedResult;
    }

    private static int chooseEquipOption(Graphics g) {
        return runConfirmMenu(g, null, new String[]{"装备", "出售", "取消"}, true, false);
    }

    private static int chooseUseOption(Graphics g) {
        return runConfirmMenu(g, null, new String[]{"使用", "出售", "取消"}, true, false);
    }

    private static int chooseTrainOption(Graphics g) {
        return runConfirmMenu(g, null, new String[]{"历练", "取消"}, true, false);
    }

    private static int findItemAtCursor(Graphics g, int col, int row, int scrollOffset, int rowCount, int top, int category) {
        int listRowIndex = 0;
        if (row < 3) {
            listRowIndex = row;
        } else {
            // Past the third row the cursor stays on the bottom visible row while the list
            // scrolls. For example, row 3 with scrollOffset 4 gives 3 - (4 - 3) = 2, the last of
            // the three visible rows.
            listRowIndex = row - (scrollOffset - 3);
        }
        drawCursor(g, 18 + 31 * col, Screen.originY() + 64 + 28 * listRowIndex, true);

        if (category == 0) {
            int[] used = null;
            Dialog[] drinks = GameContext.party.itemsOfTypes(new int[]{0, 1}, true);
            used = new int[drinks.length];
            for (int i = 0; i < drinks.length; i++) {
                used[i] = iconColumnOf(1, drinks[i]);
                // Grid cell to item index is i % 5 == col and i / 5 == visible row + (scrollOffset - 3).
                // An empty cell matches no item, so the method falls through and returns -1.
                if (i % 5 == col & i / 5 == (listRowIndex + (scrollOffset - 3))) {
                    return i;
                }
            }
        }
        if (category == 1) {
            int[] used = null;
            Dialog[] equips = GameContext.party.equipmentOfTypes(new int[]{0, 1, 2, 3});
            used = new int[equips.length];
            for (int i = 0; i < equips.length; i++) {
                used[i] = iconColumnOf(0, equips[i]);
                if (i % 5 == col & i / 5 == (listRowIndex + (scrollOffset - 3))) {
                    return i;
                }
            }
        }
        if (category == 2) {
            int[] used = null;
            Dialog[] missions = GameContext.party.itemsOfTypes(new int[]{2}, true);
            used = new int[missions.length];
            for (int i = 0; i < missions.length; i++) {
                used[i] = iconColumnOf(1, missions[i]);
                if (i % 5 == col & i / 5 == (listRowIndex + (scrollOffset - 3))) {
                    return i;
                }
            }
        }
        if ((category == 3)) {
            int[] kinds = null;
            Dialog[] persons = GameContext.party.itemsOfTypes(new int[]{2}, true);
            kinds = new int[persons.length];
            for (int i = 0; i < persons.length; i++) {
                kinds[i] = iconColumnOf(1, persons[i]);
                if (i % 6 == col & i / 6 == (listRowIndex + (scrollOffset - 4))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Each icon strip holds three equal-height frames, one per category, and frame i is cut at
     * height / 3 * i. For example, a 60-pixel strip gives frames starting at 0, 20 and 40.
     */
    private static void drawCategoryIcons(Graphics graphics, int activeTab) {
        Image activeIcons = GameContext.loadImage("/ui/h12.png");
        Image idleIcons = GameContext.loadImage("/ui/h13.png");
        Image tabIdle = GameContext.loadImage("/ui/h14.png");
        Image tabActive = GameContext.loadImage("/ui/h15.png");
        for (int i = 0; i < itemCategories.length; i++) {
            if (i == activeTab) {
                painter.drawRegion(tabActive, 0, 0, tabActive.getWidth(), tabActive.getHeight(), 0,
                        Screen.originX() + 3 + (tabActive.getWidth() * activeTab), Screen.originY() + 34, 0);
                // Tabs are spaced by the tab image width, but icons are spaced by a fixed 54
                // pixels. Both line up only when the tab images are 54 pixels wide.
                painter.drawRegion(activeIcons, 0, (activeIcons.getHeight() / 3) * i, activeIcons.getWidth(), activeIcons.getHeight() / 3, 0,
                        Screen.originX() + 3 + 12 + (54 * activeTab), (Screen.originY() + 34) + 3, 0);
            } else {
                painter.drawRegion(tabIdle, 0, 0, tabIdle.getWidth(), tabIdle.getHeight(), 0,
                        Screen.originX() + 3 + (tabIdle.getWidth() * i), Screen.originY() + 34, 0);
                painter.drawRegion(idleIcons, 0, (idleIcons.getHeight() / 3) * i, idleIcons.getWidth(), idleIcons.getHeight() / 3, 0,
                        Screen.originX() + 3 + 12 + (54 * i), (Screen.originY() + 34) + 3, 0);
            }
        }
    }

    /**
     * slot is expected to be 0 to 3. The highlight box moves 40 pixels per slot, matching the four
     * icon columns, each a quarter of the image width and drawn 40 pixels apart.
     */
    private static void drawEquipSlot(int slot) {
        Image equipIcons = GameContext.loadImage("/ui/zhuangbei.png");
        GameContext.graphics.setColor(9365759);
        GameContext.graphics.fillRect(Screen.originX() + 21 + (slot * 40), Screen.originY() + 28, 17, 35);
        GameContext.graphics.setColor(0);
        GameContext.graphics.drawRect(Screen.originX() + 21 + (slot * 40), Screen.originY() + 28, 17, 35);
        for (int i = 0; i < 4; i++) {
            painter.drawRegion(equipIcons, (i * equipIcons.getWidth()) / 4, 0, equipIcons.getWidth() / 4, equipIcons.getHeight(),
                    0, Screen.originX() + 23 + (i * 40), Screen.originY() + 30, 0);
        }
    }

    /**
     * row selects one of the four enabledGrid rows, and levels[row] needs seven ids, one per tree
     * node. Nodes 0 to 3 form the bottom row, 4 and 5 the middle row, and 6 the top.
     */
    private static void drawSkillTree(int row, int[][] levels) {
        int offset = 25;
        drawCursor(GameContext.graphics, 79, Screen.originY() + 44 + offset, false);
        drawCursor(GameContext.graphics, 44, Screen.originY() + 94 + offset, false);
        drawCursor(GameContext.graphics, 114, Screen.originY() + 94 + offset, false);
        drawCursor(GameContext.graphics, 139, Screen.originY() + 144 + offset, false);
        drawCursor(GameContext.graphics, 89, Screen.originY() + 144 + offset, false);
        drawCursor(GameContext.graphics, 19, Screen.originY() + 144 + offset, false);
        drawCursor(GameContext.graphics, 69, Screen.originY() + 144 + offset, false);
        GameContext.graphics.setColor(colorWhite);

        // Skill tree lines
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2), Screen.originY() + 62 + offset, Screen.originX() + (Screen.contentWidth() / 2),
                Screen.originY() + 78 + offset);
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2), Screen.originY() + 78 + offset,
                (Screen.originX() + (Screen.contentWidth() / 2)) - 35, Screen.originY() + 78 + offset);
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2), Screen.originY() + 78 + offset,
                Screen.originX() + (Screen.contentWidth() / 2) + 35, Screen.originY() + 78 + offset);
        GameContext.graphics.drawLine((Screen.originX() + (Screen.contentWidth() / 2)) - 35, Screen.originY() + 78 + offset,
                (Screen.originX() + (Screen.contentWidth() / 2)) - 35, Screen.originY() + 94 + offset);
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2) + 35, Screen.originY() + 78 + offset,
                Screen.originX() + (Screen.contentWidth() / 2) + 35, Screen.originY() + 94 + offset);
        GameContext.graphics.drawLine((Screen.originX() + (Screen.contentWidth() / 2)) - 35, Screen.originY() + 112 + offset,
                (Screen.originX() + (Screen.contentWidth() / 2)) - 35, Screen.originY() + 128 + offset);
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2) + 35, Screen.originY() + 112 + offset,
                Screen.originX() + (Screen.contentWidth() / 2) + 35, Screen.originY() + 128 + offset);
        GameContext.graphics.drawLine((Screen.originX() + (Screen.contentWidth() / 2)) - 60, Screen.originY() + 128 + offset,
                (Screen.originX() + (Screen.contentWidth() / 2)) - 10, Screen.originY() + 128 + offset);
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2) + 60, Screen.originY() + 128 + offset,
                Screen.originX() + (Screen.contentWidth() / 2) + 10, Screen.originY() + 128 + offset);
        GameContext.graphics.drawLine((Screen.originX() + (Screen.contentWidth() / 2)) - 60, Screen.originY() + 128 + offset,
                (Screen.originX() + (Screen.contentWidth() / 2)) - 60, Screen.originY() + 144 + offset);
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2) + 60, Screen.originY() + 128 + offset,
                Screen.originX() + (Screen.contentWidth() / 2) + 60, Screen.originY() + 144 + offset);
        GameContext.graphics.drawLine((Screen.originX() + (Screen.contentWidth() / 2)) - 10, Screen.originY() + 128 + offset,
                (Screen.originX() + (Screen.contentWidth() / 2)) - 10, Screen.originY() + 144 + offset);
        GameContext.graphics.drawLine(Screen.originX() + (Screen.contentWidth() / 2) + 10, Screen.originY() + 128 + offset,
                Screen.originX() + (Screen.contentWidth() / 2) + 10, Screen.originY() + 144 + offset);
        Dialog[] skills = GameContext.party.equipmentOfTypes(new int[]{2, 1, 0, 3});
        String[] skillNames = new String[skills.length];
        String[] skillLevels = new String[skills.length];
        String[] skillDescriptions = new String[skills.length];
        byte[] skillSlots = new byte[skills.length];
        for (int i = 0; i < skills.length; i++) {
            skillSlots[i] = iconColumnOf(0, skills[i]);
            skillNames[i] = skills[i].name;
            skillLevels[i] = String.valueOf(skills[i].count);
            skillDescriptions[i] = skills[i].description;
        }
        // The node x positions use a fixed centre of Screen.originX() + 80, while the connecting lines
        // use contentWidth() / 2. The nodes sit on the line ends only when contentWidth() is 160.
        int[] nodeX = {Screen.originX() + 80 - 60, Screen.originX() + 80 - 10, Screen.originX() + 80 + 10, Screen.originX() + 80 + 60,
                Screen.originX() + 80 - 35, Screen.originX() + 80 + 35, Screen.originX() + 80};
        int[] nodeY = {Screen.originY() + 145 + offset, Screen.originY() + 145 + offset, Screen.originY() + 145 + offset,
                Screen.originY() + 145 + offset, Screen.originY() + 95 + offset, Screen.originY() + 95 + offset, Screen.originY() + 45 + offset};
        for (int i = 0; i < nodeX.length; i++) {
            drawArtIconAlt(i, row, nodeX[i], nodeY[i]);
        }
        // A node lights up when any owned item's id matches its level id. enabledGrid entries are
        // only ever set to true, so a lit node stays lit on later calls.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < skills.length; j++) {
                if (levels[row][i] == skills[j].id) {
                    enabledGrid[row][i] = true;
                }
            }
            if (enabledGrid[row][i]) {
                drawArtIcon(i, row, nodeX[i], nodeY[i]);
            }
        }
    }

    /**
     * This is a modal loop. Step 0 picks the member, step 1 picks an entry, step 2 shows its text,
     * and step 3 asks whether to buy. Confirm advances the step. Back retreats one step, or at
     * step 0 leaves the loop.
     */
    public static void runTraining(Graphics graphics, int headerIndex) {
        Vector iconList = new Vector();
        Vector countList = new Vector();
        Vector valueList = new Vector();
        Vector nameList = new Vector();
        Vector countStack = new Stack();
        Vector valueStack = new Stack();
        Vector iconStack = new Stack();
        Vector countStack2 = new Stack();
        Vector valueStack2 = new Stack();
        for (int i = 0; i < GameContext.firstTrainingNames.length; i++) iconList.addElement(GameContext.firstTrainingNames[i]);
        for (int i = 0; i < GameContext.secondTrainingNames.length; i++) nameList.addElement(GameContext.secondTrainingNames[i]);
        for (int i = 0; i < GameContext.thirdTrainingNames.length; i++) iconStack.addElement(GameContext.thirdTrainingNames[i]);
        for (int i = 0; i < GameContext.firstTrainingCosts.length; i++) countList.addElement(String.valueOf(GameContext.firstTrainingCosts[i]));
        for (int i = 0; i < GameContext.secondTrainingCosts.length; i++) countStack.addElement(String.valueOf(GameContext.secondTrainingCosts[i]));
        for (int i = 0; i < GameContext.thirdTrainingCosts.length; i++) countStack2.addElement(String.valueOf(GameContext.thirdTrainingCosts[i]));
        for (int i = 0; i < GameContext.firstTrainingTexts.length; i++) valueList.addElement(String.valueOf(GameContext.firstTrainingTexts[i]));
        for (int i = 0; i < GameContext.secondTrainingTexts.length; i++) valueStack.addElement(String.valueOf(GameContext.secondTrainingTexts[i]));
        for (int i = 0; i < GameContext.thirdTrainingTexts.length; i++) valueStack2.addElement(String.valueOf(GameContext.thirdTrainingTexts[i]));
        // Drop the leading entries whose names are already recorded as trained
        for (int i = 0; i < GameContext.firstTrainingTexts.length; i++) {
            // Each first-list pass removes index 0 once for every slot i whose saved name equals
            // the i-th training name. This is correct only because trainings are always bought
            // from the front (see the selected == 0 check), so trained entries form a prefix. The
            // loop bound must not exceed the length of characterNames or firstTrainingNames.
            if (characterNames[i].equals(GameContext.firstTrainingNames[i])) valueList.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.firstTrainingCosts.length; i++) {
            if (characterNames[i].equals(GameContext.firstTrainingNames[i])) countList.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.firstTrainingNames.length; i++) {
            if (characterNames[i].equals(GameContext.firstTrainingNames[i])) iconList.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.secondTrainingNames.length; i++) {
            if (characterNamesOne[i].equals(GameContext.secondTrainingNames[i])) nameList.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.secondTrainingNames.length; i++) {
            if (characterNamesOne[i].equals(GameContext.secondTrainingNames[i])) countStack.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.secondTrainingNames.length; i++) {
            if (characterNamesOne[i].equals(GameContext.secondTrainingNames[i])) valueStack.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.thirdTrainingNames.length; i++) {
            if (characterNamesTwo[i].equals(GameContext.thirdTrainingNames[i])) iconStack.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.thirdTrainingNames.length; i++) {
            if (characterNamesTwo[i].equals(GameContext.thirdTrainingNames[i])) countStack2.removeElementAt(0);
        }
        for (int i = 0; i < GameContext.thirdTrainingNames.length; i++) {
            if (characterNamesTwo[i].equals(GameContext.thirdTrainingNames[i])) valueStack2.removeElementAt(0);
        }
        int exit = 0;
        int step = 0;
        int selected = 0;
        int scrollTop = 0;
        int totalRows = 7;
        int visibleRows = 2;
        int baseX = 0;
        int lineHeight = 20;
        int columns = 2;
        drawPageIndicator(graphics, selected, visibleRows, totalRows);
        int member = 0;
        int state = 0;
        String text1 = "";
        int cost = 0;
        int listSize = 0;
        int spareCount = 0;
        while (exit == 0) {
            Screen.pollInput();
            GameContext.background.draw(graphics);
            drawTabHeader(graphics, headerIndex);
            drawFrame(5, 25, 163, 150);
            drawFrame(5, 100, 163, 75);
            // Both operands of & are evaluated, but neither has side effects.
            if ((member == 0) & (iconList.size() >= 1)) {
                text1 = String.valueOf(iconList.elementAt(0));
                // The text comes from index 0 but the cost from index selected. The name, cost and
                // text vectors of a member are parallel, so they must gain and lose elements
                // together. If the list is empty, text1 and cost keep their values from the last
                // frame that had data.
                cost = Integer.parseInt(String.valueOf(countList.elementAt(selected)));
            } else if ((member == 1) & (nameList.size() >= 1)) {
                text1 = String.valueOf(nameList.elementAt(0));
                cost = Integer.parseInt(String.valueOf(countStack.elementAt(selected)));
            } else if ((member == 2) & (iconStack.size() >= 1)) {
                text1 = String.valueOf(iconStack.elementAt(0));
                cost = Integer.parseInt(String.valueOf(countStack2.elementAt(selected)));
            }
            // With fewer than two entries left, a single highlighted row is drawn using text1 from
            // the block above, and cursor scrolling never applies.
            if (((iconList.size() < 2) & (member == 0)) | ((nameList.size() < 2) & (member == 1)) | ((iconStack.size() < 2) & (member == 2))) {
                graphics.setColor(16777215);
                graphics.drawRect(Screen.originX() + 19, Screen.originY() + 44, 138, 22);
                drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 45, 20, 20);
                drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 45, 115, 20);
                TextUtil.drawOutlinedText(graphics, text1, (Screen.width / 2) + 10, Screen.originY() + 44 + 10, 16711680, 16777215, 3);
            } else {
                int row = 0;
                // Exactly two rows are shown. scrollTop never exceeds listSize - 2, because it
                // only grows once selected - scrollTop > 1 and selected stays below listSize. As a
                // result, row + scrollTop stays in range.
                while (row < 2) {
                    if (selected != row + scrollTop) {
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 45 + (row * 27), 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 45 + (row * 27), 115, 20);
                        if (member == 0) {
                            text1 = String.valueOf(iconList.elementAt(row + scrollTop));
                        } else if (member == 1) {
                            text1 = String.valueOf(nameList.elementAt(row + scrollTop));
                        } else if (member == 2) {
                            text1 = String.valueOf(iconStack.elementAt(row + scrollTop));
                        }
                        TextUtil.drawOutlinedText(graphics, text1, (Screen.width / 2) + 10, (Screen.originY() + 44 + (row * 27)) + 10, 16711680, 16777215, 3);
                    } else {
                        graphics.setColor(16777215);
                        graphics.drawRect(Screen.originX() + 19, Screen.originY() + 44 + (row * 27), 138, 22);
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 45 + (row * 27), 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 45 + (row * 27), 115, 20);
                        if (member == 0) {
                            text1 = String.valueOf(iconList.elementAt(row + scrollTop));
                        } else if (member == 1) {
                            text1 = String.valueOf(nameList.elementAt(row + scrollTop));
                        } else if (member == 2) {
                            text1 = String.valueOf(iconStack.elementAt(row + scrollTop));
                        }
                        TextUtil.drawOutlinedText(graphics, text1, (Screen.width / 2) + 10, (Screen.originY() + 44 + (row * 27)) + 10, 16711680, 16777215, 3);
                    }
                    row++;
                }
            }
            int availableItems = GameContext.party.getItemCount(1, 28);
            // MIDP setColor ignores the high byte, so -1 draws as 0xFFFFFF white.
            graphics.setColor(-1);
            painter.drawString(graphics, "按中键查看并历练", Screen.width / 2, (Screen.originY() + 130) + 10, 3);
            drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - (Screen.originX() * 2), 0, true, true, false);
            TextUtil.drawOutlinedText(graphics, new StringBuffer().append("仙晶石").append(availableItems).toString(), Screen.width / 2, (Screen.originY() + 175) + 10, 16711680, 16777215, 3);
            switch (step) {
                case 0:
                    System.out.println("第一关");
                    drawTabHeader(graphics, headerIndex);
                    // Member selection wraps between 0 and memberCount - 1. Only members 0, 1 and
                    // 2 have lists, so any higher value matches no branch below and leaves text1
                    // and cost unchanged.
                    if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                        if (member == 0) {
                            member = GameContext.party.memberCount - 1;
                        } else {
                            member--;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                        if (member == GameContext.party.memberCount - 1) {
                            member = 0;
                        } else {
                            member++;
                        }
                    }
                    drawTabs(graphics, member);
                    break;
                case 1:
                    // When the current member's list is empty, the message is shown and the method
                    // returns at once, without running endFrame or flush for this frame.
                    if ((iconList.size() < 1) & (member == 0)) {
                        showMessageBox(graphics, "无需再练|他已历练完毕|可出山成就霸业！", 10, 0);
                        return;
                    } else if ((nameList.size() < 1) & (member == 1)) {
                        showMessageBox(graphics, "无需再练|她已历练完毕|可出山成就霸业", 10, 0);
                        return;
                    } else if ((iconStack.size() < 1) & (member == 2)) {
                        showMessageBox(graphics, "无需再练|她已历练完毕|可出山成就霸业", 10, 0);
                        return;
                    } else {
                        enabledFlags[0] = true;
                        // Moving the cursor is refused until enabledFlags[2] is set, which happens
                        // only after the first successful training. Until then, selected stays 0.
                        if (Screen.isKeyPressed(Screen.KEY_UP)) {
                            if (enabledFlags[2]) {
                                if (selected > 0) {
                                    selected--;
                                    if (selected < scrollTop) scrollTop--;
                                }
                            } else {
                                showMessageBox(GameContext.graphics, "修炼要从基础做起！|需要一级一级修炼！", 10, 10);
                            }
                        } else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
                            if (enabledFlags[2]) {
                                if (member == 0) {
                                    listSize = iconList.size();
                                } else if (member == 1) {
                                    listSize = nameList.size();
                                } else if (member == 2) {
                                    listSize = iconStack.size();
                                }
                                if (selected < listSize - 1) {
                                    selected++;
                                    if (selected - scrollTop > 1 && scrollTop < listSize - 1) {
                                        scrollTop++;
                                    }
                                }
                            } else {
                                showMessageBox(GameContext.graphics, "修炼要从基础做起！|需要一级一级修炼！", 10, 10);
                            }
                        }
                        break;
                    }
                case 2:
                    enabledFlags[1] = true;
                    if (member == 0) {
                        int textWidth;
                        // Only member 0's text width depends on screen height. Screens at most 220
                        // pixels tall use 120 instead of 165.
                        if (Screen.height <= 220) {
                            textWidth = 120;
                        } else {
                            textWidth = 165;
                        }
                        showScrollableText(GameContext.graphics, String.valueOf(valueList.elementAt(selected)), true, textWidth, 70);
                        break;
                    } else if (member == 1) {
                        showScrollableText(GameContext.graphics, String.valueOf(valueStack.elementAt(selected)), true, 165, 70);
                        break;
                    } else if (member == 2) {
                        showScrollableText(GameContext.graphics, String.valueOf(valueStack2.elementAt(selected)), true, 165, 70);
                        break;
                    }
                    break;
                case 3:
                    int iResult = chooseTrainOption(graphics);
                    switch (iResult) {
                        case 0:
                            // Only the first remaining entry can be trained. Because of this, the
                            // removals below always take index 0, which keeps the prefix rule that
                            // the constructor-time removal loops depend on.
                            if (selected == 0) {
                                if (availableItems >= cost) {
                                    // The tier is the member's count of entries already trained.
                                    setLevelStats(member, member == 0 ? firstListSize : member == 1 ? secondListSize : selectedItem);
                                    showMessageBox(graphics, "历练完成，注意存档!", 10, 0);
                                    // The cost is deducted only after the stats are applied and
                                    // the message shown. availableItems for the next frame is
                                    // re-read from the inventory.
                                    GameContext.party.removeItem(28, cost);
                                    GameContext.party.getItemCount(1, 28);
                                    if (member == 0) {
                                        // Writing the trained name into the next slot and
                                        // advancing firstListSize makes the next call to
                                        // runTraining drop this entry during its prefix removal.
                                        // The counter is static, so it carries over between calls.
                                        characterNames[firstListSize] = String.valueOf(iconList.elementAt(selected));
                                        countList.removeElementAt(selected);
                                        iconList.removeElementAt(selected);
                                        valueList.removeElementAt(selected);
                                        GameContext.heroes[0].addSkill(swordSkillIds[firstListSize]);
                                        firstListSize++;
                                    } else if (member == 1) {
                                        characterNamesOne[secondListSize] = String.valueOf(nameList.elementAt(selected));
                                        nameList.removeElementAt(selected);
                                        countStack.removeElementAt(selected);
                                        valueStack.removeElementAt(selected);
                                        secondListSize++;
                                    } else if (member == 2) {
                                        System.out.println("历练3");
                                        characterNamesTwo[selectedItem] = String.valueOf(iconStack.elementAt(selected));
                                        iconStack.removeElementAt(selected);
                                        countStack2.removeElementAt(selected);
                                        valueStack2.removeElementAt(selected);
                                        selectedItem++;
                                    }
                                    enabledFlags[2] = true;
                                    // The value of step no longer matters here, because exit = 1
                                    // ends the loop after this frame.
                                    step = -1;
                                    exit = 1;
                                } else {
                                    showMessageBox(graphics, "仙晶石不足", 10, 2);
                                    confirmPurchase(graphics, 14);
                                    step--;
                                }
                            } else {
                                showMessageBox(graphics, "修炼要从基础做起！|需要一级一级修炼！", 10, 0);
                            }
                            break;
                        case 1:
                            step--;
                            break;
                        default:
                            break;
                    }
                    // This decrement runs after every inner result. Option 1 therefore steps back
                    // two, from 3 to 1, and an unaffordable purchase (375) also lands on step 1.
                    // Otherwise step returns to 2 unless confirm is pressed in the same frame.
                    step--;
                    break;
                default:
                    break;
            }
            System.out.println(new StringBuffer().append("index===").append(step).toString());
            Screen screen = painter;
            if (Screen.isConfirmPressed()) {
                step++;
            } else {
                screen = painter;
                if (Screen.isBackPressed()) {
                    if (step != 0) {
                        // Before the first training completes, back cannot leave steps 1 to 3.
                        // Step 0 can always exit.
                        if (enabledFlags[2]) {
                            step--;
                        } else {
                            showMessageBox(GameContext.graphics, "未习得心法一级不可退出（按中键习得）", 10, 10);
                        }
                    } else {
                        exit = 1;
                    }
                }
            }
            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    /*
     * 绘制竖直滚动条：两条轨道线、上下端方块和滑块
     */
    public static void drawScrollBar(Graphics g, int index, int y, int x, int height, int thumbOffset, int total) {
        int margin = 10;
        g.setColor(49, 198, 132);
        g.drawLine(Screen.originX() + x + 1, Screen.originY() + y + margin, Screen.originX() + x + 1, Screen.originY() + y + height - margin);
        g.drawLine(Screen.originX() + x + 2, Screen.originY() + y + margin, Screen.originX() + x + 2, Screen.originY() + y + height - margin);
        // The inner rail uses a literal 10 where the outer rail uses margin. These must change
        // together.
        g.drawLine(Screen.originX() + x + 8, Screen.originY() + y + 10, Screen.originX() + x + 8, Screen.originY() + y + height - margin);
        g.drawLine(Screen.originX() + x + 9, Screen.originY() + y + 10, Screen.originX() + x + 9, Screen.originY() + y + height - margin);
        g.setColor(49, 198, 132);
        g.fillRect(Screen.originX() + x, Screen.originY() + y, margin, margin);
        g.fillRect(Screen.originX() + x, Screen.originY() + y + height - margin, margin, margin);
        g.setColor(7, 105, 117);
        // The thumb is 6 px tall and starts just below the top cap. It stays clear of the bottom
        // cap only while thumbOffset <= height - 26.
        g.fillRect(Screen.originX() + x, Screen.originY() + margin + y + thumbOffset, margin, 6);
    }

    //根据档位设置角色的基础属性
    public static void setLevelStats(int playerIndex, int tier) {
        // Only tiers 0-6 are handled; any other tier leaves every stat unchanged. HP is set equal
        // to maxHp, so applying a tier also fully restores HP.
        switch (tier) {
            case 0:
                // Tiers 0 and 1 do not set minDamage or maxDamage, so the previous values carry
                // over.
                GameContext.heroes[playerIndex].attack = 20;
                GameContext.heroes[playerIndex].defense = 15;
                GameContext.heroes[playerIndex].hp = 8;
                GameContext.heroes[playerIndex].maxHp = 8;
                GameContext.heroes[playerIndex].speed = 1;
                // Stats are assigned before refreshSkills and refreshStatus, so the refresh sees
                // the new numbers.
                GameContext.heroes[playerIndex].refreshSkills();
                GameContext.heroes[playerIndex].refreshStatus();
                break;
            case 1:
                GameContext.heroes[playerIndex].attack = 20;
                GameContext.heroes[playerIndex].defense = 20;
                GameContext.heroes[playerIndex].hp = 10;
                GameContext.heroes[playerIndex].maxHp = 10;
                GameContext.heroes[playerIndex].speed = 2;
                GameContext.heroes[playerIndex].refreshSkills();
                GameContext.heroes[playerIndex].refreshStatus();
                break;
            case 2:
                GameContext.heroes[playerIndex].attack = 20;
                GameContext.heroes[playerIndex].defense = 20;
                GameContext.heroes[playerIndex].hp = 12;
                GameContext.heroes[playerIndex].maxHp = 12;
                GameContext.heroes[playerIndex].speed = 2;
                GameContext.heroes[playerIndex].minDamage = 2;
                GameContext.heroes[playerIndex].maxDamage = 3;
                GameContext.heroes[playerIndex].refreshSkills();
                GameContext.heroes[playerIndex].refreshStatus();
                break;
            case 3:
                GameContext.heroes[playerIndex].attack = 20;
                GameContext.heroes[playerIndex].defense = 22;
                GameContext.heroes[playerIndex].hp = 15;
                GameContext.heroes[playerIndex].maxHp = 15;
                GameContext.heroes[playerIndex].speed = 3;
                GameContext.heroes[playerIndex].minDamage = 3;
                GameContext.heroes[playerIndex].maxDamage = 4;
                GameContext.heroes[playerIndex].refreshSkills();
                GameContext.heroes[playerIndex].refreshStatus();
                break;
            case 4:
                GameContext.heroes[playerIndex].attack = 30;
                GameContext.heroes[playerIndex].defense = 25;
                GameContext.heroes[playerIndex].hp = 20;
                GameContext.heroes[playerIndex].maxHp = 20;
                GameContext.heroes[playerIndex].speed = 3;
                GameContext.heroes[playerIndex].minDamage = 4;
                GameContext.heroes[playerIndex].maxDamage = 6;
                GameContext.heroes[playerIndex].refreshSkills();
                GameContext.heroes[playerIndex].refreshStatus();
                break;
            case 5:
                GameContext.heroes[playerIndex].attack = 40;
                GameContext.heroes[playerIndex].defense = 30;
                GameContext.heroes[playerIndex].hp = 22;
                GameContext.heroes[playerIndex].maxHp = 22;
                GameContext.heroes[playerIndex].speed = 3;
                GameContext.heroes[playerIndex].minDamage = 6;
                GameContext.heroes[playerIndex].maxDamage = 7;
                GameContext.heroes[playerIndex].refreshSkills();
                GameContext.heroes[playerIndex].refreshStatus();
                break;
            case 6:
                GameContext.heroes[playerIndex].attack = 60;
                GameContext.heroes[playerIndex].defense = 50;
                GameContext.heroes[playerIndex].hp = 37;
                GameContext.heroes[playerIndex].maxHp = 37;
                GameContext.heroes[playerIndex].speed = 4;
                GameContext.heroes[playerIndex].minDamage = 8;
                GameContext.heroes[playerIndex].maxDamage = 10;
                GameContext.heroes[playerIndex].refreshSkills();
                GameContext.heroes[playerIndex].refreshStatus();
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
				{Screen.originX() + 79 - 60, Screen.originY() + 144 + space}, 	//第1个
				{Screen.originX() + 79 - 10, Screen.originY() + 144 + space},		//第2个
				{Screen.originX() + 79 + 10, Screen.originY() + 144 + space}, 	//第3个
				{Screen.originX() + 79 + 60, Screen.originY() + 144 + space},	//第4个
				{Screen.originX() + 79 - 35, Screen.originY() + 94 + space},	//第5个
				{Screen.originX() + 79 + 35, Screen.originY() + 94 + space},		//第6个
				{Screen.originX() + 79, Screen.originY() + 44 + space},		//第7个
		};
		Object tmpImage = null;
		Dialog[] skillArray = GameContext.party.equipmentOfTypes(new int[] { 0x02, 0x01, 0x00, 0x03 });//获得这些类型的技能
		String[] headSkillNames = new String[skillArray.length];
		String[] headSkillNumbers = new String[skillArray.length];
		String[] headSkillTexts = new String[skillArray.length];
		byte[] headSkillByte = new byte[skillArray.length];

		for (int i = 0; i < skillArray.length; i++) {
			headSkillByte[i] = iconColumnOf(0, skillArray[i]);
			headSkillNames[i] = skillArray[i].name;
			headSkillNumbers[i] = String.valueOf(skillArray[i].count);
			headSkillTexts[i] = skillArray[i].description;
		}

		Object tmpImage2 = null;
		Dialog[] leftPickSkillArray = GameContext.party.itemsOfTypes(new int[] { 0 }, true, 0);
		String[] leftPickSkillNames = new String[leftPickSkillArray.length];
		String[] leftPickSkillNumbers = new String[leftPickSkillArray.length];
		String[] leftPickSkillTexts = new String[leftPickSkillArray.length];
		byte[] leftPickSkillByte = new byte[leftPickSkillArray.length];

		boolean[] leftPickSkillGrey = new boolean[leftPickSkillArray.length]; 			// 灰色文字
		for (int i = 0; i < leftPickSkillArray.length; i++) {
			leftPickSkillNames[i] = leftPickSkillArray[i].name;
			leftPickSkillNumbers[i] = String.valueOf(leftPickSkillArray[i].count);
			leftPickSkillTexts[i] = leftPickSkillArray[i].description;
			//类型 3 在说明后附加可用等级
			if (leftPickSkillArray[i].type == 3)
				leftPickSkillTexts[i] = leftPickSkillTexts[i]+ "," + leftPickSkillArray[i].useLevel + "级可用";

			leftPickSkillByte[i] = iconColumnOf(1, leftPickSkillArray[i]);

			// Only types 0 and 4 can be greyed; other types always stay normal.
			if (leftPickSkillArray[i].type == 0 || leftPickSkillArray[i].type == 4)
				leftPickSkillGrey[i] = !leftPickSkillArray[i].available;//不可用的显示为灰色
		}
		// The loop ends only when back is pressed while choosing a category. From slot selection,
		// back returns to category choice first.
		while (ch == 0) {
			Screen.pollInput();
			if (Screen.isConfirmPressed()) {
				if (equipPostion == 0) {
					equipPostion = equipPostion + 1;
				} else {
					// Confirm while choosing a slot hands the current category and the equipIdx
					// table to drawSlotIcons.
					runForgeMenu(GameContext.graphics, direction, loop, equipIdx);
				}
			} else if (Screen.isBackPressed()) {
				if (equipPostion > 0)
					equipPostion = equipPostion - 1;
				else
					ch = 1;
			}
			if (equipPostion == 0) { 	//切换装备类别
				if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
					if (loop > 0)
						loop--;
				} else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
					if (loop < 3)
						loop++;
				}
			}
			//显示说明的
			String[] tips = TextUtil.wrapText(equipTips[loop][currentPos], '|', panelWidth - 40);
			if (equipPostion == 1) {
				if (Screen.isKeyPressed(Screen.KEY_UP)) { // 按鍵事件1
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
				} else if (Screen.isKeyPressed(Screen.KEY_DOWN)) { // 按鍵事件2
					// Moving down from the middle always lands on 0 or 2, never on 1 or 3.
					if (currentPos == 6) {
						currentPos = 4;
					} else if (currentPos == 4) {
						currentPos = 0;
					} else if (currentPos == 5) {
						currentPos = 2;
					}

				} else if (Screen.isKeyPressed(Screen.KEY_LEFT)) { // 按鍵事件3
					if (currentPos == 1) {
						currentPos = 0;
					} else if (currentPos == 2) {
						currentPos = 1;
					} else if (currentPos == 3) {
						currentPos = 2;
					} else if (currentPos == 5) {
						currentPos = 4;
					}

				} else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) { // 按鍵事件4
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
			GameContext.background.draw(graphics);// 画出主地图
			drawTabHeader(graphics, direction);
			Image ma = GameContext.loadImage("/ui/DZBJ.png");
			painter.drawRegion(ma, 0, 0, ma.getWidth(), ma.getHeight(), 0, (Screen.originX()+2), (Screen.originY()+25), 0);
			drawSkillTree(loop, equipIdx);
			drawEquipSlot(loop);
			drawCursor(GameContext.graphics, position[currentPos][0] - Screen.originX(),position[currentPos][1], true);//画当前位置的光标


			drawCornerButtons(graphics, (Screen.originX()),(Screen.height-Screen.originY()), (Screen.width-Screen.originX() * 2), 0, true, true, false);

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
					fillColorRect((Screen.originX()+(18)), (Screen.originY()+20),(140), (95),(0x50000000));
					for (int k = 0; k < tips.length; k++) {
						// Text x works out to 5 on both layouts: width 176 gives 88-115+32, and
						// width 240 gives 120-115+0. Lines are 20 px apart.
						drawAlignedText(GameContext.graphics, (Screen.width/2-115+messageBoxOffsetW),(Screen.originY()+(30+(k* 20))),Screen.width,tips[k],true);
					}
				}else{
					fillColorRect((Screen.originX()+(18)), (Screen.originY()+(Screen.height/3+messageBoxOffsetH)), (140),(95),(0x50000000));
					for (int k = 0; k < tips.length; k++) {
						drawAlignedText(GameContext.graphics, (Screen.width/2-115+messageBoxOffsetW),(Screen.originY()+(120+(k* 20))),Screen.width,tips[k],true);
					}
				}
			}
			// Keys are cleared after each frame so that one press acts only once.
			Screen.endFrame();
			painter.flush();
			GameContext.waitFrame();
		}
	}

    /*
     * 技能界面：第 0 页选择标签，第 1 页选择技能，第 2 页使用所选技能
     */
    private static void runSkillMenu(Graphics graphics, int titleIndex) {

        int exit = 0; 			// 1:退出 0:循环
        int tabPage = 0; 				// 当前页 0,1,2
        int tabIndex = 0;            // 当前标签
        int selected = 0; 			// 当前选中的技能行
        int top = 0; 			// 列表中显示的第一行
        int rowStep = 27;     // 每行的纵向间距
        int scrollingIndex = 0;// 说明文字的滚动计数
        Dialog[] skills = null; 	// 当前标签下的技能列表

        while (exit == 0) {
            Screen.pollInput();
            GameContext.background.draw(graphics);// 画出主地图
            drawTabHeader(graphics, titleIndex);
            drawCornerButtons(graphics, (Screen.originX()),(Screen.height-Screen.originY()), (Screen.width-Screen.originX() * 2), 0, true, true, false);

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
                    exit = 1;
                }
            }

            switch (tabPage) {
                case 0: 					// 选择标签
                    if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                        if (tabIndex == 0) {
                            // Tab selection wraps around in both directions over the
                            // party's members.
                            tabIndex = GameContext.party.memberCount - 1;
                        } else {
                            tabIndex = tabIndex - 1;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                        if (tabIndex == GameContext.party.memberCount - 1) {
                            tabIndex = 0;
                        } else {
                            tabIndex = tabIndex + 1;
                        }
                    }
                    if (Screen.isKeyPressed(Screen.KEY_LEFT | Screen.KEY_RIGHT)) {
                        // another hero's list starts on its first row
                        selected = top = 0;
                    }
                    drawTabs(graphics, tabIndex);
                    break;
                case 1: // 选择技能
                    skills = drawSkillSlots(graphics,GameContext.heroes[tabIndex]);
                    // 第一层
                    drawFrame(5, 25, 163, 150);
                    // 第二层
                    drawFrame( 5, 120, 163, 55);
                    for (int i = 0; i < 2; i++) {
                        if (selected != top + i) {
                            drawFrame(GameContext.graphics, (Screen.originX()+(20)), (Screen.originY()+49+(i * rowStep)), 20, 20);
                            drawFrame(GameContext.graphics, (Screen.originX()+(42)), (Screen.originY()+49+(i * rowStep)), 115, 20);
                            //显示名字
                            if (top+i < skills.length){
                                painter.drawString( graphics,skills[top+ i].name, Screen.width / 2, Screen.originY()+50 + (i * rowStep) + 10, Graphics.HCENTER | Graphics.VCENTER);
                            }
                        } else {

                            graphics.setColor(colorRed);//当前行画一个红色边框
                            graphics.drawRect((Screen.originX()+(19)), (Screen.originY()+48+(i* rowStep)), 138, 22);
                            drawFrame(GameContext.graphics, (Screen.originX()+(20)), (Screen.originY()+49+(i * rowStep)), 20, 20);
                            drawFrame(GameContext.graphics, (Screen.originX()+(42)), (Screen.originY()+49+(i * rowStep)), 115, 20);
                            graphics.setColor(0xFFF000);//画完边框再画字
                            System.out.println("长度：" + skills.length);
                            if (top + i < skills.length)
                            painter.drawString(graphics, skills[top + i].name, Screen.width / 2, Screen.originY()+50 + (i * rowStep) + 10, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        //左边显示图标
                        Image icon = GameContext.loadImage("/ui/iconjn.png");
                        painter.drawRegion( icon,  0,  0, icon.getWidth(), icon.getHeight(), 0, (Screen.width / 2)-66,(Screen.originY()+(51)+(i * rowStep)), 0);
                    }
                    //显示说明的
                    if (skills.length > 0) {
                        String[] tips = TextUtil.wrapText(skills[selected].description, '|',panelWidth - 55);

                        // The scroll counter grows once a frame. Dividing by 3 slows the text
                        // scroll.
                        drawScrollList(graphics, scrollingIndex++ / 3,
                                tips, (Screen.originX()+(25)),  (Screen.height-Screen.originY()-65) ,130,  20 ,16777215, 0x000000);

                    }

                    if (Screen.isKeyPressed(Screen.KEY_UP)) {
                        // The pre-decrement runs only when selected > 0. If the new row falls
                        // above the first visible row, the window scrolls up by one.
                        if (selected > 0 && --selected < top) {
                            top = top - 1;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
                        if (selected < skills.length - 1) {
                            selected = selected + 1;
                            // Only two rows are shown (rows top and top+1). The window
                            // scrolls down once the selection is more than one row below its top.
                            // For example, top 0 and selected 2 give top 1.
                            if (selected - top > 1)
                            if (top < skills.length - 1)
                                top = top + 1;
                        }

                    }
                    break;

                case 2: // 使用所选技能
                    if (skills != null && skills.length > 0) {
                        if (skills[selected].type == 0) {
                            showMessageBox(GameContext.graphics,"攻击技能无法使用", 10,1);
                            return;
                        }
                        if (skills[selected].type == 1) {
                            for (int i = tabIndex; i < GameContext.heroes.length; i++) {
                                if (GameContext.heroes[i].mp >= skills[selected].manaCost) {
                                    // Both branches return, so only the hero of the current tab
                                    // is checked. Mana must be at least manaCost, and
                                    // the cost is taken after useSkill runs. Every return here
                                    // leaves the whole skill menu, not just page 2.
                                    GameContext.heroes[i].useSkill(skills[selected]);
                                    GameContext.heroes[i].mp = GameContext.heroes[i].mp
                                            - skills[selected].manaCost;
                                    showMessageBox(GameContext.graphics,"使用完成", 10, 0);
                                    return;
                                } else {
                                    showMessageBox(GameContext.graphics,"魔法不足", 10, 0);
                                    return;
                                }
                            }
                        }
                        if (skills[selected].type == 2) {
                            showMessageBox(GameContext.graphics,"被动技能无法使用", 10, 1);
                            return;
                        }

                    }

                    break;
            }
            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    /*
     * 画技能界面上方的 3 个标签
     */
    public static void drawTabs(Graphics graphics, int selectedTab) {
        Image selectedTabImage = GameContext.loadImage("/ui/h28.png");
        Image namesImage = GameContext.loadImage("/ui/name.png");
        //画头
        for (int j = 0; j < 3; j++) {
            if (selectedTab == j) {//选中的
                // Tabs are 48 px apart. The selected tab uses h28, the others h29, and each is
                // drawn twice: once above the centre line and once from it with a transform.
                painter.drawImage(selectedTabImage,(Screen.width / 2 - 67) + j * 48,Screen.height / 2 - selectedTabImage.getHeight(), 0, 0);
                painter.drawImage(selectedTabImage, (Screen.width / 2 - 67) + j * 48,
                        Screen.height / 2,
                        Screen.getTransform(false, true), 0);
            } else {

                Image tabImage = GameContext.loadImage("/ui/h29.png");
                painter.drawImage( tabImage,(Screen.width / 2 - (67)) + j * 48,
                        (Screen.height / 2 - selectedTabImage.getHeight()), 0, 0);

                painter.drawImage( tabImage,(Screen.width / 2 - (67)) + j * 48,Screen.height / 2,
                        Screen.getTransform(false, true), 0);
            }
        }
        if (Screen.height > 300) {
            for (int i = 0; i < GameContext.party.memberCount; i++) {
                //画字
                painter.drawRegion( namesImage,(i * namesImage.getWidth() / 3), 0, (namesImage.getWidth() / 3),
                        namesImage.getHeight(), Screen.getTransform(false, false),(Screen.width / 2 -45) + i * (47),
                        (Screen.height / 2), Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            for (int i = 0; i < GameContext.party.memberCount; i++) {
                //画字
                painter.drawRegion(namesImage, (i * namesImage.getWidth() / 3), 0,(namesImage.getWidth() / 3),
                        namesImage.getHeight(), Screen.getTransform(false, false),
                        (Screen.originX()+(30)) + i * (47),
                        (Screen.height/2-namesImage.getHeight() / 2), 0);
            }
        }
    }

    public static void runQuestMenu(Graphics graphics, int titleIndex) {
        boolean exit = false;
        int mode = 0;
        int selected = 0;
        int top = 0;
        int total = 5;
        int visibleRows = 2;
        drawPageIndicator(graphics, selected, visibleRows, total);

        while (!exit) {
            Screen.pollInput();
            GameContext.background.draw(graphics);
            drawTabHeader(graphics, titleIndex);
            drawFrame(5, 25, 163, 150);
            drawFrame(5, 100, 163, 75);

            for (int row = 0; row < 2; ++row) {
                if (selected != top + row) {
                    drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 45 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 45 + row * 27, 115, 20);
                    // Each quest's state lives at questStates[sideQuestIds[i]], so sideQuestIds needs one
                    // entry per quest name. State 2 shows the completed label in place of the
                    // name, drawn 2 pixels lower.
                    if (GameContext.questStates[sideQuestIds[row + top]] == 2) {
                        TextUtil.drawOutlinedText(graphics, "已完成", Screen.width / 2 + 10, Screen.originY() + 46 + row * 27 + 10, 0xFF0000, 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        TextUtil.drawOutlinedText(graphics, sideQuestNames[row + top], Screen.width / 2 + 10, Screen.originY() + 44 + row * 27 + 10, 0xFF0000, 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                    }
                } else {
                    graphics.setColor(colorWhite);
                    // The outline sits one pixel outside both frames. x 19 to 157 covers the icon
                    // frame (at 20, 20 wide) and the name frame (at 42, 115 wide), and its
                    // 22-pixel height surrounds their 20.
                    graphics.drawRect(Screen.originX() + 19, Screen.originY() + 44 + row * 27, 138, 22);
                    drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 45 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 45 + row * 27, 115, 20);
                    if (GameContext.questStates[sideQuestIds[row + top]] == 2) {
                        TextUtil.drawOutlinedText(graphics, "已完成", Screen.width / 2 + 10, Screen.originY() + 46 + row * 27 + 10, 0xFF0000, 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        TextUtil.drawOutlinedText(graphics, sideQuestNames[row + top], Screen.width / 2 + 10, Screen.originY() + 44 + row * 27 + 10, 0xFF0000, 0xFFFFFF, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
            }

            graphics.setColor(colorWhite);
            painter.drawString(graphics, "按5键查看介绍", Screen.width / 2, Screen.originY() + 130 + 10, Graphics.HCENTER | Graphics.VCENTER);
            drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);

            if (Screen.isConfirmPressed()) {
                ++mode;
            } else if (Screen.isBackPressed()) {
                if (mode != 0) {
                    --mode;
                } else {
                    exit = true;
                }
            }

            switch (mode) {
                case 0:
                    // up and down move the selection, scrolling the two visible rows
                    if (Screen.isKeyPressed(Screen.KEY_UP)) {
                        // Up is handled first and breaks, so up and down never both apply in one
                        // frame. The view shows rows top and top+1, and moving above top pulls top
                        // up with the selection.
                        if (selected > 0 && --selected < top) {
                            --top;
                        }
                        break;
                    }
                    if (Screen.isKeyPressed(Screen.KEY_DOWN) && selected < sideQuestNames.length - 1) {
                        ++selected;
                        // Top advances once the selection passes the second visible row. With five
                        // quests, selected 0→1 keeps top at 0, then 1→2 gives 2-0=2>1 so top
                        // becomes 1, and the last quest leaves top at 3.
                        if (selected - top > 1 && top < sideQuestNames.length - 1) {
                            ++top;
                        }
                    }
                    break;
                case 1: {
                    int startY;
                    // On screens up to 220 pixels high the text starts 120 pixels down, on taller
                    // ones 165.
                    if (Screen.height <= 220) {
                        startY = 120;
                    } else {
                        startY = 165;
                    }
                    showScrollableText(GameContext.graphics, sideQuestDetails[selected], true, startY, 50);
                    // Mode 1 lasts a single frame. The description viewer runs, then mode drops
                    // back to 0, so each confirm opens the text once and back at mode 0 always
                    // leaves the menu.
                    --mode;
                    break;
                }
                default:
                    break;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    /**
     * Forge screen: pick a weapon and a gem, then confirm on the forge button to trade one of each
     * for the recipe's product. Each recipe row holds weapon id, gem id and minimum level, with
     * the product at the same index in forgeProducts.
     */
    private static void runForgeMenu(Graphics graphics, int titleIndex, int category, int[][] slotTable) {
        int focus = 0;
        int subMode = 0;
        boolean exit = false;
        int gemIndex = -1;
        int weaponIndex = -1;
        int scroll = 0;

        while (!exit) {
            Object weaponEntry = null;
            Dialog[] weapons = GameContext.party.equipmentOfTypes(new int[]{2, 1, 0, 3});
            String[] weaponNames = new String[weapons.length];
            String[] weaponCounts = new String[weapons.length];
            String[] weaponInfos = new String[weapons.length];
            byte[] weaponSlots = new byte[weapons.length];

            for (int i = 0; i < weapons.length; ++i) {
                weaponSlots[i] = iconColumnOf(0, weapons[i]);
                weaponNames[i] = weapons[i].name;
                weaponCounts[i] = String.valueOf(weapons[i].count);
                weaponInfos[i] = weapons[i].description;
            }

            Object gemEntry = null;
            Dialog[] gems = GameContext.party.itemsOfTypes(new int[]{1}, true, 0);
            String[] gemNames = new String[gems.length];
            String[] gemCounts = new String[gems.length];
            String[] gemInfos = new String[gems.length];
            byte[] gemSlots = new byte[gems.length];

            for (int j = 0; j < gems.length; ++j) {
                gemNames[j] = gems[j].name;
                gemCounts[j] = String.valueOf(gems[j].count);
                gemInfos[j] = gems[j].description;
                gemSlots[j] = iconColumnOf(1, gems[j]);
            }

            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                if (focus == 0) {
                    if (weapons.length < 1) {
                        showMessageBox(graphics, "背包内没有武器", 10, 2);
                    } else {
                        weaponIndex = selectListItem(graphics, weaponSlots, weaponNames, weaponCounts, 1, weaponInfos);
                    }
                }

                if (focus == 1) {
                    if (gems.length < 1) {
                        showMessageBox(graphics, "背包内没有宝石", 10, 2);
                    } else {
                        gemIndex = selectListItem(graphics, gemSlots, gemNames, gemCounts, 2, gemInfos);
                    }
                }

                if (focus == 2) {
                    boolean matched = false;

                    // each recipe row holds the weapon id, the gem id and the required level
                    for (int r = 0; r < GameContext.forgeRecipes.length; ++r) {
                        // The & operators bind tighter than &&, so this reads as (both indices
                        // set) && (gem and weapon ids match). The array lookups only run once both
                        // indices are set. That matters because both stay -1 until a pick is made
                        // and are reset to -1 after a forge.
                        if ((gemIndex != -1) & (weaponIndex != -1)
                                && (gems[gemIndex].id == GameContext.forgeRecipes[r][1]) & (weapons[weaponIndex].id == GameContext.forgeRecipes[r][0])) {
                            // Only the first party member's level is checked against the recipe's
                            // minimum in column 2.
                            if (GameContext.heroes[0].level >= GameContext.forgeRecipes[r][2]) {
                                matched = true;
                                GameContext.party.removeEquipment(GameContext.forgeRecipes[r][0], 1);
                                GameContext.party.removeItem(GameContext.forgeRecipes[r][1], 1);
                                GameContext.party.addEquipment(GameContext.forgeProducts[r], 1);
                                // The weapon and gem lists are rebuilt from the party every frame,
                                // so once the consumed items are removed these indices could point
                                // at other items. Clearing them also makes the guard fail for the
                                // remaining recipe rows, so one confirm forges at most once.
                                gemIndex = -1;
                                weaponIndex = -1;
                                showMessageBox(graphics, ItemDb.find(0, GameContext.forgeProducts[r]).name + "锻造成功", 10, 2);
                            } else {
                                // A recipe that matches but needs a higher level still counts as
                                // matched. The mismatch message appears only when no row matches,
                                // which includes confirming before anything has been picked.
                                matched = true;
                                showMessageBox(graphics, "该装备需要" + GameContext.forgeRecipes[r][2] + "级才能锻造", 10, 2);
                            }
                        }
                    }

                    if (!matched) {
                        showMessageBox(graphics, "物品不匹配", 10, 2);
                    }
                }
            } else if (Screen.isBackPressed()) {
                exit = true;
            }

            switch (subMode) {
                case 0:
                    // Focus values follow the positions in drawForgeCursor: 0 is the weapon slot, 1
                    // the gem slot below it, 2 the forge button and 3 the result on the right. Left
                    // steps back (3→2, 2→0), right steps forward (0 or 1→2, 2→3), and up
                    // and down only move between 0 and 1.
                    if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                        if (focus == 2) {
                            focus = 0;
                        } else if (focus == 3) {
                            focus = 2;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                        if (focus < 2) {
                            focus = 2;
                        } else if (focus == 2) {
                            focus = 3;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_UP)) {
                        if (focus == 1) {
                            --focus;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_DOWN) && focus == 0) {
                        ++focus;
                    }
                    break;
                default:
                    break;
            }

            GameContext.background.draw(graphics);
            drawTabHeader(graphics, titleIndex);
            drawFrame(12, 30, 151, 85);
            drawFrame(12, 130, 151, 55);
            drawForgeCursor(graphics, titleIndex, focus);

            // The product's slot icons preview as soon as the pair matches a recipe, whether or
            // not the level requirement is met.
            if ((gemIndex != -1) & (weaponIndex != -1)) {
                for (int r = 0; r < GameContext.forgeRecipes.length; ++r) {
                    if ((gems[gemIndex].id == GameContext.forgeRecipes[r][1]) & (weapons[weaponIndex].id == GameContext.forgeRecipes[r][0])) {
                        drawSlotIcons(0, GameContext.forgeProducts[r], category, slotTable);
                        if (focus == 3) {
                            // The wrap width is panelWidth - 40, e.g. 136 pixels on a screen 176
                            // or more pixels wide.
                            String[] lines = TextUtil.wrapText(ItemDb.find(0, GameContext.forgeProducts[r]).description, '|', panelWidth - 40);
                            // The scroll counter advances on every frame the description is drawn,
                            // which moves the text along.
                            drawScrollList(graphics, scroll++, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 60, 130, 20, 0xFFFFFF, 0);
                        }
                    }
                }
            }

            if (weaponIndex != -1) {
                drawEquipIcon(weapons[weaponIndex].id);
                if (focus == 0) {
                    String[] lines = TextUtil.wrapText(weapons[weaponIndex].description, '|', panelWidth - 40);
                    drawScrollList(graphics, scroll++, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 60, 130, 20, 0xFFFFFF, 0);
                }
            }

            if (gemIndex != -1) {
                drawGemIcon(gems[gemIndex].id);
                if (focus == 1) {
                    String[] lines = TextUtil.wrapText(gems[gemIndex].description, '|', panelWidth - 40);
                    drawScrollList(graphics, scroll++, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 60, 130, 20, 0xFFFFFF, 0);
                }
                if (focus == 2) {
                    TextUtil.drawOutlinedText(graphics, "按5键锻造", Screen.width / 2, Screen.height - Screen.originY() - 60, 0xFFFFFF, 0, Graphics.TOP | Graphics.HCENTER);
                }
            }

            drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);
            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

    private static void drawGemIcon(int itemId) {
        Dialog item = ItemDb.find(1, itemId);
        // This y of 86 lines up with the gem slot cursor at 85. Gems are looked up as kind 1.
        drawItemIcon(1, Screen.originX() + 51, Screen.originY() + 86, item);
    }

    private static void drawEquipIcon(int itemId) {
        Dialog item = ItemDb.find(0, itemId);
        // This y of 43 lines up with the weapon slot cursor at 42. Equipment is looked up as kind
        // 0.
        drawItemIcon(0, Screen.originX() + 51, Screen.originY() + 43, item);
    }

    private static void drawSlotIcons(int kind, int itemId, int category, int[][] slotTable) {
        Dialog item = ItemDb.find(kind, itemId);

        for (int slot = 0; slot < 7; ++slot) {
            // the item id decides which row of the slot table is searched
            if ((item.id == 8) | (item.id == 16) | (item.id == 9) | (item.id == 14) | (item.id == 10) | (item.id == 15) | (item.id == 3)) {
                category = 0;
            }
            if ((item.id == 33) | (item.id == 37) | (item.id == 42) | (item.id == 38) | (item.id == 41) | (item.id == 40) | (item.id == 39)) {
                category = 1;
            }
            if ((item.id == 59) | (item.id == 63) | (item.id == 67) | (item.id == 68) | (item.id == 66) | (item.id == 64) | (item.id == 65)) {
                category = 2;
            }
            if ((item.id == 85) | (item.id == 90) | (item.id == 91) | (item.id == 94) | (item.id == 95) | (item.id == 93) | (item.id == 92)) {
                category = 3;
            }

            // Every slot whose table entry equals the id draws its icon at the same fixed spot.
            if (slotTable[category][slot] == item.id) {
                drawArtIcon(slot, category, Screen.originX() + 110, Screen.originY() + 64);
            }
        }
    }

    private static void drawForgeCursor(Graphics graphics, int titleIndex, int focus) {
        Image icon = GameContext.loadImage("/ui/icon_0003.png");
        int[][] positions = {{50, 42}, {50, 85}, {80, 63}, {109, 63}};
        // All four positions get an unselected cursor first, and the popup then marks the focused
        // one.
        drawCursor(graphics, 50, Screen.originY() + 42, false);
        drawCursor(graphics, 80, Screen.originY() + 63, false);
        drawCursor(graphics, 50, Screen.originY() + 85, false);
        drawCursor(graphics, 109, Screen.originY() + 63, false);
        int x = positions[focus][0];
        int y = positions[focus][1];
        painter.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), 0, Screen.originX() + 81, Screen.originY() + 64, 0);
        showPopup(x, y, true);
    }

    private static PartyMember chooseEntry(Graphics graphics) {
        // With one member no menu is shown. Otherwise cachedHeroes must already hold at least
        // memberCount heroes. A choice of -1 cancels and returns null.
        if (GameContext.party.memberCount == 1) {
            return GameContext.heroes[0];
        }
        String[] names = new String[GameContext.party.memberCount];

        for (int i = 0; i < names.length; ++i) {
            names[i] = cachedHeroes[i].name;
        }

        int choice = runConfirmMenu(graphics, null, names, true, true);
        if (choice == -1) {
            return null;
        }
        return cachedHeroes[choice];
    }

    public static int runCategoryMenu(Graphics graphics, int initial, EquipSlot map, int option) {
        boolean exit = false;
        int mode = 0;
        int selected = initial;
        int total = 4;
        int visibleEnd = 4;
        int memberIndex = 0;
        int headerWidth = 82;
        int headerHeight = 27;
        // The spaces spread each two-character label across the row.
        String[] labels = {"帽        子", "武        器", "衣        服", "鞋        子"};

        while (!exit) {
            Screen.pollInput();
            GameContext.background.draw(graphics);
            // The frame starts 4 pixels above the header's bottom edge so the two overlap.
            drawCornerFrame(GameContext.graphics, 0, headerHeight - 4, Screen.contentWidth(), Screen.contentHeight() - (headerHeight - 4));
            Image header = GameContext.loadImage("/ui/h1.png");
            // the header image is drawn twice, mirrored on the left half
            painter.drawRegion(header, 0, 0, headerWidth, headerHeight, Screen.getTransform(true, false), Screen.width / 2 - headerWidth, Screen.originY(), 0);
            painter.drawRegion(header, 0, 0, headerWidth, headerHeight, Screen.getTransform(false, false), Screen.width / 2, Screen.originY(), 0);
            drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);

            if (Screen.isConfirmPressed()) {
                // Mode stops at 1. Mode 0 picks a party member and mode 1 one of the four
                // equipment rows.
                if (mode < 1) {
                    ++mode;
                }
            } else if (Screen.isBackPressed()) {
                if (mode != 0) {
                    --mode;
                } else {
                    exit = true;
                }
            }

            switch (mode) {
                case 0:
                    if (Screen.isKeyPressed(Screen.KEY_LEFT)) {
                        // Member selection wraps: with three members, stepping back from 0 lands
                        // on 2 and stepping forward from 2 lands on 0.
                        if (memberIndex == 0) {
                            memberIndex = GameContext.party.memberCount - 1;
                        } else {
                            --memberIndex;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_RIGHT)) {
                        if (memberIndex == GameContext.party.memberCount - 1) {
                            memberIndex = 0;
                        } else {
                            ++memberIndex;
                        }
                    }
                    drawTabs(graphics, memberIndex);
                    break;
                case 1: {
                    if (Screen.isKeyPressed(Screen.KEY_UP)) {
                        if (selected > 0) {
                            --selected;
                        }
                        if (selected >= 3) {
                            --visibleEnd;
                        }
                    } else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
                        if (selected < total - 1) {
                            ++selected;
                        }
                        if ((selected > 3) & (visibleEnd < total)) {
                            ++visibleEnd;
                        }
                    }

                    graphics.setColor(colorBrown);
                    drawPageIndicator(graphics, selected, visibleEnd, total);

                    for (int row = 0; row < 4; ++row) {
                        drawFrame(graphics, Screen.originX() + 18, Screen.originY() + 55 + row * 27, 137, 20);
                        graphics.setColor(colorWhite);
                        graphics.drawString(labels[row], Screen.originX() + 59, Screen.originY() + 57 + row * 27, 0);
                        if (row == selected) {
                            graphics.drawRect(Screen.originX() + 17, Screen.originY() + 54 + row * 27, 138, 22);
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }

        return selected;
    }

    public static void runAchievementMenu(Graphics graphics, int titleIndex) {
        Image icons = GameContext.loadImage("/ui/chengjiu.png");
        boolean exit = false;
        int mode = 0;
        int selected = 0;
        int total = 10;
        int visibleRows = 2;
        int scroll = 0;
        int top = 0;

        while (!exit) {
            Screen.pollInput();
            GameContext.background.draw(graphics);
            drawTabHeader(graphics, titleIndex);
            int highlighted = drawPageIndicator(graphics, selected, visibleRows, total);
            Image lockedIcon = GameContext.loadImage("/ui/h21.png");
            drawFrame(5, 25, 163, 150);
            drawFrame(5, 120, 163, 55);

            for (int row = 0; row < 2; ++row) {
                if (selected != top + row) {
                    drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 27, 115, 20);
                } else {
                    graphics.setColor(colorWhite);
                    graphics.drawRect(Screen.originX() + 19, Screen.originY() + 48 + row * 27, 138, 22);
                    drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 27, 20, 20);
                    drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 27, 115, 20);
                }

                // An unlocked achievement is shown when either showAchievements or
                // revealAchievements is nonzero, and both branches draw the same thing.
                if (GameContext.showAchievements != 0 & GameContext.achievements[row + top]) {
                    painter.drawString(graphics, achievementNames[row + top], Screen.width / 2 + 10, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                    // the icon sheet holds ten icons side by side
                    int frameX = (row + top) * icons.getWidth() / 10;
                    int frameWidth = icons.getWidth() / 10;
                    int height = icons.getHeight();
                    painter.drawRegion(icons, frameX, 0, frameWidth, height, Screen.getTransform(false, false), Screen.originX() + 22, Screen.originY() + 51 + row * 27, 0);
                    // The description follows the row drawPageIndicator reports, not selected. It
                    // is drawn from inside each unlocked visible row, so with two unlocked rows
                    // the counter advances twice a frame. Dividing by 3 slows the scroll to one
                    // step per three increments.
                    if (GameContext.achievements[highlighted]) {
                        String[] lines = TextUtil.wrapText(achievementQuotes[highlighted], '|', panelWidth - 55);
                        drawScrollList(graphics, scroll++ / 3, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, 0xFFFFFF, 0);
                    }
                } else if (GameContext.revealAchievements != 0 & GameContext.achievements[row + top]) {
                    painter.drawString(graphics, achievementNames[row + top], Screen.width / 2 + 10, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                    int frameX = (row + top) * icons.getWidth() / 10;
                    int frameWidth = icons.getWidth() / 10;
                    int height = icons.getHeight();
                    painter.drawRegion(icons, frameX, 0, frameWidth, height, Screen.getTransform(false, false), Screen.originX() + 22, Screen.originY() + 51 + row * 27, 0);
                    if (GameContext.achievements[highlighted]) {
                        String[] lines = TextUtil.wrapText(achievementQuotes[highlighted], '|', panelWidth - 55);
                        drawScrollList(graphics, scroll++ / 3, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, 0xFFFFFF, 0);
                    }
                } else {
                    // Locked rows show one placeholder in the icon frame and seven side by side
                    // across the name frame.
                    graphics.drawImage(lockedIcon, Screen.originX() + 25, Screen.originY() + 53 + row * 27, 0);
                    for (int i = 0; i < 7; ++i) {
                        graphics.drawImage(lockedIcon, Screen.originX() + 70 + i * lockedIcon.getWidth(), Screen.originY() + 53 + row * 27, 0);
                    }
                }
            }

            drawCornerButtons(graphics, Screen.originX(), Screen.height - Screen.originY(), Screen.width - Screen.originX() * 2, 0, true, true, false);

            // Confirm does nothing here and mode never rises above 0, so back always leaves the
            // menu.
            if (!Screen.isConfirmPressed()) {
                if (Screen.isBackPressed()) {
                    if (mode != 0) {
                        --mode;
                    } else {
                        exit = true;
                    }
                }
            }

            switch (mode) {
                case 0:
                    if (Screen.isKeyPressed(Screen.KEY_UP)) {
                        if (selected > 0 && --selected < top) {
                            --top;
                        }
                        break;
                    }
                    // This uses the same two-row scrolling as the quest menu, bounded by
                    // achievementNames.length.
                    if (Screen.isKeyPressed(Screen.KEY_DOWN) && selected < achievementNames.length - 1) {
                        ++selected;
                        if (selected - top > 1 && top < achievementNames.length - 1) {
                            ++top;
                        }
                    }
                    break;
                default:
                    break;
            }

            Screen.endFrame();
            painter.flush();
            GameContext.waitFrame();
        }
    }

	/**
	 * Redraws the caption bar at once, so the new text shows without waiting for a frame.
	 */
	public static void setCaption(String s) { caption = s; drawCaptionBar(GameContext.graphics); }
	public static void prepareEntries()
	{
		
		int inPartyCount = 0;
		
		// Counts party members, stopping at five.
		for(int i = 0; (i < GameContext.heroes.length); i++)
		{
			if(GameContext.heroes[i].inParty)
			{
				if(inPartyCount <= 4)
					inPartyCount++;
			}
		}
		
		// Sized to the party count found above, so later lookups by index stay within it.
		partyMembers = new PartyMember[inPartyCount];
		int filled = 0;
		for(int i = 0; (i < GameContext.heroes.length); i++)
		{
			if(GameContext.heroes[i].inParty)
			{
				if(filled < inPartyCount)
					partyMembers[filled++] = GameContext.heroes[i];
			}
		}
		
		int setIndex = activeIndex;
		
		if((setIndex < 1) && (setIndex > 3)) setIndex = 1;
		
		backgroundImage = GameContext.loadImage("/b_bat1.png");
		
		final int[] frameSets = {0, 0x00e9d874, 0x00c8aa61, 0x00ead6a1};
		// activeIndex must be 0 to 3 to index frameSets.
		frameColor = frameSets[setIndex];
	}
	
	public static void releaseImages()
	{
		backgroundImage = null;
		frameImage = null;
		iconImage = null;
		// After this, prepareEntries must run again before drawing bars or the caption.
		partyMembers = null;
		
		GameContext.changeState(2);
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
		, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		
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
		int topRight = Graphics.TOP | Graphics.RIGHT;
		g.setColor(0x000000);
		
		g.setColor(0x080000);
		// Three nested outlines, 47, 46 and 45 pixels tall, form the bottom panel's layered
		// border.
		g.drawRect(0, Screen.height - 47, Screen.width, 47);
		
		g.setColor(0x98F5FF);
		g.drawRect(0, Screen.height - 46, Screen.width, 46);
		
		g.setColor(0x2019);
		g.drawRect(0, Screen.height - 45, Screen.width, 45);
		
		
		Image cornerImage = GameContext.loadImage("/ui/h22.png");
		painter.drawImage(cornerImage
		, 1, Screen.height - 44, Screen.getTransform(false, false), 0);
		
		// The same corner image is mirrored horizontally for the right edge.
		painter.drawImage(cornerImage
		, Screen.width - cornerImage.getWidth(), Screen.height - 44, Screen.getTransform(true, false), 0);
		
		
		Image icon5 = GameContext.loadImage("/ui/h61.png");
		Image icon6 = GameContext.loadImage("/ui/h62.png");
		painter.drawImage(icon6
		, Screen.width - cornerImage.getWidth() + 4, Screen.height - 30, 0, 0);
		painter.drawImage(icon5
		, Screen.width - cornerImage.getWidth() + 2, Screen.height - 48, 0, 0);
		painter.drawImage(icon5
		, Screen.width - cornerImage.getWidth() + 2, Screen.height - 16, Screen.getTransform(false, true), 0);
		
		for(int index = 0; index < GameContext.party.memberCount; index++)
		{
			if(GameContext.heroes[index].selected)
		{
			// partyMembers is indexed by party position, so prepareEntries must have filled it
			// before the caption is drawn.
			drawStatBarOffset(GameContext.graphics, partyMembers[index], index);
			if(index == 0)
			{
				// Each redraw slides the portrait 5 pixels, reaching 100 after 20 redraws.
				// Highlighting a different member sets the other two offsets back to zero.
				if(portraitSlide0 < 100)portraitSlide0 += 5;
					portraitSlide1 = 0;
					portraitSlide2 = 0;
			}
			else if(index == 1)
			{
				if(portraitSlide1 < 100)portraitSlide1 += 5;
				portraitSlide0 = 0;
				portraitSlide2 = 0;
			}
			else if(index == 2)
			{
				if(portraitSlide2 < 100)portraitSlide2 += 5;
				portraitSlide0 = 0;
				portraitSlide1 = 0;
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
		, Screen.width, 0, Screen.getTransform(true, false), topRight);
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
		g.setColor(shadowColor);
		g.fillRect(stripMargin, 3, Screen.width - stripMargin * 2, 13);
		g.setColor(0x21A37F);
		g.fillRect(stripMargin, 13, Screen.width - stripMargin * 2, 7);
		}
		
		// Draw text.
		g.setColor(colorWhite);
		painter.drawString(g, caption, Screen.width / 2, 12, Graphics.HCENTER | Graphics.VCENTER);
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
	public static PartyMember[] selectItems(PartyMember[] items, int max_shown, boolean allowCancel)
	{
		// Nothing to choose from.
		if((items.length == 0) || (max_shown == 0)) return new PartyMember[0];
		
		boolean done = false;
		
		Screen.resetInput();
		
		// Calculate maximum selectable items.
		int max_selections = items.length;
		// The run can't be longer than the list.
		if(max_selections > max_shown) max_selections = max_shown;
		
		int items_size = items.length;
		
		Vector chosen = new Vector();
		
		int cursorPos = 0;
		// Clears any caption left from an earlier menu before showing the first entry's name.
		setCaption(null);
		setCaption(items[cursorPos].name);
		
		// Main input loop.
		while(!done)
		{
			Screen.pollInput();
			if(Screen.isKeyPressed(Screen.KEY_UP))
			{
				// Moving up from the first entry wraps to the last.
				if(--cursorPos < 0)
				{
					cursorPos += items_size;
				}
				
				setCaption(items[cursorPos].name);
			}
			else if(Screen.isKeyPressed(Screen.KEY_DOWN))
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
						chosen.addElement(items[i]);
				}
				done = true;
			}
			else if(allowCancel && Screen.isBackPressed())
			{
				// Cancel leaves every entry unmarked and returns before the shared endFrame
				// below, so it consumes the keys itself.
				for(int i = 0; i < items_size; i++)
				{
					items[i].selected = false;
				}
				
				Screen.endFrame();
				return null;
			}
			
			Screen.endFrame();
			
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
		
		PartyMember[] result = new PartyMember[chosen.size()];
		
		// Copy the confirmed entries into the returned array.
		for(int i = 0; i < chosen.size(); i++)
		{
			result[i] = (PartyMember)chosen.elementAt(i);
		}
		
		return result;
	}

	/**
	 * Shows the four-way option picker with an extra option above it.
	 * @return The chosen option (0-4), or -1 if cancelled.
	 */
	public static int pickOption(PartyMember member)
	{
		Image itemImages = GameContext.loadImage("/ui/h51.png");
		Image hoveredImages = GameContext.loadImage("/ui/h52.png");
		Image hoverBackground = GameContext.loadImage("/ui/h53.png");
		Image upperOptionImage = GameContext.loadImage("/ui/Sha.png");
		int dir = 0;
		Graphics g = GameContext.graphics;
		// Centres the picker horizontally. Option x positions run from baseOffsetX+1 to +92.
		int baseOffsetX = Screen.width / 2 - 59;
		int baseOffsetY = Screen.height / 2 - 60;
		// Index 0 is the centre, 1 right, 2 left, 3 below and 4 above the picker.
		int[] itemOffsetsX = {baseOffsetX + 45, baseOffsetX + 92, baseOffsetX + 1, baseOffsetX + 45, baseOffsetX + 33};
		int[] itemOffsetsY = {baseOffsetY + 45, baseOffsetY + 45, baseOffsetY + 45, baseOffsetY + 90, baseOffsetY - 10};
		// Row of the option strip drawn for each option.
		int[] optionRows = {2, 0, 1, 3};
		boolean done = false;

		while(!done)
		{
			Screen.pollInput();
			
			// Each key moves to one outer option, or back to the centre option 0 when the cursor
			// is on the opposite option.
			if(Screen.isKeyPressed(Screen.KEY_UP))
			{
				if(dir == 3)
					dir = 0;
				else dir = 4;
			}
			else if(Screen.isKeyPressed(Screen.KEY_DOWN))
			{
				if(dir == 4)
					dir = 0;
				else dir = 3;
			}
			else if(Screen.isKeyPressed(Screen.KEY_LEFT))
			{
				if(dir == 1)
					dir = 0;
				else dir = 2;
			}
			else if(Screen.isKeyPressed(Screen.KEY_RIGHT))
			{
				if(dir == 2)
					dir = 0;
				else dir = 1;
			}
			else if(Screen.isConfirmPressed())
			{
				done = true;
			}
			else if(Screen.isBackPressed())
			{
				dir = -1;
				done = true;
			}

			Screen.endFrame();

			drawScene(g);
			g.drawImage(GameContext.loadImage("/ui/h50.png"), baseOffsetX, baseOffsetY, 0);

			// dir is -1 after cancel and 4 for the upper option, and optionRows has only four rows, so
			// both cases must skip the highlight.
			if((dir >= 0) & (dir < 4))
			{
				g.drawRegion(hoverBackground, 0, 0, hoverBackground.getWidth(), hoverBackground.getHeight(), 0
					, itemOffsetsX[dir] + 1, itemOffsetsY[dir] + 3, 0);
			}

			for(int i = 0; i < 4; i++)
			{
				// The strip holds four equal rows, and optionRows picks the row for each option. For
				// example, option 0 draws row 2.
				g.drawRegion(itemImages, 0, itemImages.getHeight() * optionRows[i] / 4
					, itemImages.getWidth(), itemImages.getHeight() / 4, 0
					, itemOffsetsX[i] + 2, itemOffsetsY[i] + 2
					, 0);
			}

			if((dir >= 0) & (dir < 4))
			{
				g.drawRegion(hoveredImages, 0, hoveredImages.getHeight() * optionRows[dir] / 4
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
				g.drawRegion(upperOptionImage, 0, 0, upperOptionImage.getWidth(), upperOptionImage.getHeight(), 0, itemOffsetsX[4] + 2, itemOffsetsY[4] - 2, 0);
			}
			else
			{
				g.drawRegion(upperOptionImage, 0, 0, upperOptionImage.getWidth(), upperOptionImage.getHeight(), 0, itemOffsetsX[4] + 2, itemOffsetsY[4] - 2, 0);
			}
			
			painter.flush();
			GameContext.waitFrame();
		}
		
		return dir;
	}
	
/**
 * Draws a character's attribute panel and waits for the player's answer.
 * @param statValues Values whose last two entries are divided by 100 in place.
 * @param showPlusSign True to prefix non-negative values (except the second)
 *                       with '+'.
 * @param member The character whose attributes and name are shown.
 * @return The result of waiting for confirmation.
 */
	public static boolean showStatsPanel(Graphics g, int[] statValues, boolean showPlusSign, int xOffset, boolean showFailIndicator, boolean showSuccessIndicator, PartyMember member)
	{
		// The caller's array is changed in place, so passing the same array twice divides those
		// values twice.
		statValues[statValues.length - 2] /= 100;
		statValues[statValues.length - 1] /= 100;
		String[] labels = new String[statValues.length];

		for(int i = 0; i < statValues.length; i++)
		{
			if(showPlusSign && (statValues[i] >= 0) && (i != 1)) labels[i] = '+' + String.valueOf(statValues[i]);
			else labels[i] = String.valueOf(statValues[i]);
		}

		drawFrameBorder(g, 10, 25, Screen.width - 20, Screen.height - 100);
		
		int topOffset = 20;
		int[] stats = {member.attack, member.defense, member.agility, member.spirit, member.luck, member.speed};

		Image icon = GameContext.loadImage("/ui/shuxing.png");
		
		// shuxing.png is a strip of eight rows. Rows 0-2 go in the left column, 3-4 in the right
		// column, and row 7 pairs with speed.
		for(int i = 0; i < 3; i++)
		{
			painter.drawRegion(icon, 0, i * icon.getHeight() / 8, icon.getWidth(), icon.getHeight() / 8, 0, Screen.originX() + 25, Screen.originY() + 50 + 15 * i + topOffset, 0);
			drawDigitSequence(GameContext.graphics, 0, 0, toGlyphCodes("+" + stats[i]), Screen.originX() + 50, Screen.originY() + 50 + 2 + 15 * i + topOffset, 0);
		}
		for(int i = 3; i < 5; i++)
		{
			painter.drawRegion(icon, 0, i * icon.getHeight() / 8, icon.getWidth(), icon.getHeight() / 8, 0, Screen.originX() + 100, Screen.originY() + 50 + 15 * (i - 3) + topOffset, 0);
			drawDigitSequence(GameContext.graphics, 0, 0, toGlyphCodes("+" + stats[i]), Screen.originX() + 100 + 25, Screen.originY() + 50 + 2 + 15 * (i - 3) + topOffset, 0);
		}
		
		drawDigitSequence(GameContext.graphics, 0, 0, toGlyphCodes("+" + stats[5]), Screen.originX() + 100 + 25, Screen.originY() + 50 + 2 + 30 + topOffset, 0);
		painter.drawRegion(icon, 0, 7 * icon.getHeight() / 8, icon.getWidth(), icon.getHeight() / 8, 0, Screen.originX() + 100, Screen.originY() + 50 + 2 + 30 + topOffset, 0);
		
		TextUtil.drawOutlinedText(GameContext.graphics, member.name, Screen.originX() + 90, Screen.originY() + 22 + topOffset, 0, 0xFFFFFF, Graphics.TOP | Graphics.HCENTER);
		
		painter.flush();
		
		return waitForConfirm(false);
	}

	private static void drawStatBar(Graphics g, Image cursorImage, PartyMember member, int slotIndex)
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
		
		if(member.portrait == 0)
		{
			Image icon = GameContext.loadImage("/ui/t01.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, barLeftX + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, barLeftX + 6, barTopY - 15, 0);
		}
		
		if(member.portrait == 1)
		{
			Image icon = GameContext.loadImage("/ui/t02.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, barLeftX + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, barLeftX + 6, barTopY - 15, 0);
		}
		
		if(member.portrait == 2)
		{
			Image icon = GameContext.loadImage("/ui/t03.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, barLeftX + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, barLeftX + 6, barTopY - 15, 0);
		}

		// Clamping hp first keeps the health fill from running past the bar.
		if(member.hp > member.maxHp)
		{
			member.hp = member.maxHp;
		}

		drawDigitSequence(g, 2, -1, toGlyphCodes(member.hp + "/" + member.maxHp), barLeftX + barWidth / 2, barTopY + 20, 2);

		// Scales hp to the 40-pixel fill. For example, 30 of 60 hp gives 20 pixels. maxHp must be
		// above zero, and likewise maxMp for the mana fill.
		int healthFillWidth = member.hp * (barWidth - 4) / member.maxHp;
		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, barLeftX + 2, barTopY + 4 + 22, Graphics.TOP | Graphics.LEFT);
		painter.drawRegion(imgHealthFill
		, 0, 0, healthFillWidth, imgHealthFill.getHeight(), 0, barLeftX + 3, barTopY + 5 + 22, Graphics.TOP | Graphics.LEFT);

		// Mana bar.
		drawDigitSequence(g, 2, -1, toGlyphCodes(member.mp + "/" + member.maxMp), barLeftX + barWidth / 2, barTopY + 32, 2);
		int manaFillWidth = member.mp * (barWidth - 4) / member.maxMp;

		g.setColor(0x000000FF);

		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, barLeftX + 2, barTopY + 12 + 26, Graphics.TOP | Graphics.LEFT);
		painter.drawRegion(imgManaFill
		, 0, 0, manaFillWidth, imgManaFill.getHeight(), 0, barLeftX + 3, barTopY + 13 + 26, Graphics.TOP | Graphics.LEFT);
	}
	
	private static void drawStatBarOffset(Graphics g, PartyMember member, int slotIndex)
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
		if(member.portrait == 0)
		{
			Image icon = GameContext.loadImage("/ui/t01.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, portraitSlide0 + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, portraitSlide0 + 6, barTopY - 15, 0);
		}
		
		if(member.portrait == 1)
		{
			Image icon = GameContext.loadImage("/ui/t02.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, portraitSlide1 + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, portraitSlide1 + 6, barTopY - 15, 0);
		}
		
		if(member.portrait == 2)
		{
			Image icon = GameContext.loadImage("/ui/t03.png");
			painter.drawRegion(icon
			, 0, 0, icon.getWidth(), icon.getHeight(), 0, portraitSlide2 + 9, barTopY - 12, 0);
			
			painter.drawRegion(icon_rail
			, 0, 0, icon_rail.getWidth(), icon_rail.getHeight(), 0, portraitSlide2 + 6, barTopY - 15, 0);
		}

		if(member.hp > member.maxHp)
		{
			member.hp = member.maxHp;
		}

		// Only one slide offset is non-zero at a time because drawCaptionBar resets the other two,
		// so the sum is the active portrait's offset.
		drawDigitSequence(g, 2, -1, toGlyphCodes(member.hp + "/" + member.maxHp), portraitSlide0 + portraitSlide1 + portraitSlide2 + barWidth / 2, barTopY + 20, 2);

		int healthFillWidth = member.hp * (barWidth - 4) / member.maxHp;
		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, portraitSlide0 + portraitSlide1 + portraitSlide2 + 2, barTopY + 4 + 22, Graphics.TOP | Graphics.LEFT);
		painter.drawRegion(imgHealthFill
		, 0, 0, healthFillWidth, imgHealthFill.getHeight(), 0, portraitSlide0 + portraitSlide1 + portraitSlide2 + 3, barTopY + 5 + 22, Graphics.TOP | Graphics.LEFT);

		// Mana bar.
		drawDigitSequence(g, 2, -1, toGlyphCodes(member.mp + "/" + member.maxMp), portraitSlide0 + portraitSlide1 + portraitSlide2 + barWidth / 2, barTopY + 32, 2);
		int manaFillWidth = member.mp * (barWidth - 4) / member.maxMp;

		g.setColor(0x000000FF);

		painter.drawRegion(imgBarBackground
		, 0, 0, imgBarBackground.getWidth(), imgBarBackground.getHeight(), 0, portraitSlide0 + portraitSlide1 + portraitSlide2 + 2, barTopY + 12 + 26, Graphics.TOP | Graphics.LEFT);
		painter.drawRegion(imgManaFill
		, 0, 0, manaFillWidth, imgManaFill.getHeight(), 0, portraitSlide0 + portraitSlide1 + portraitSlide2 + 3, barTopY + 13 + 26, Graphics.TOP | Graphics.LEFT);
	}
	
	public static void drawStatBars(Graphics g)
	{
		for(int i = 0; i < (partyMembers.length); i++)
		{
			drawStatBar(g, iconImage, partyMembers[i], i);
		}
	}

    public static Dialog selectFromList(Dialog[] items, PartyMember member, int mode) {
        Dialog selected = null;
        Graphics graphics = GameContext.graphics;
        int selectedIndex = 0;
        int topIndex = 0;
        int textIndex = 0;
        boolean finished = false;

        while (!finished) {
            Screen.pollInput();
            if (Screen.isKeyPressed(Screen.KEY_UP)) {
                // Pre-decrements, then scrolls the window up when the selection moves above the
                // first visible row.
                if (selectedIndex > 0 && --selectedIndex < topIndex) {
                    topIndex--;
                }
            } else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
                if (selectedIndex < items.length - 1) {
                    selectedIndex++;
                    // Keeps a two-row window: the top row advances only when the selection would
                    // become the third visible row. With five items, moving down from 1 to 2 sets
                    // topIndex to 1.
                    if (selectedIndex - topIndex > 1 && topIndex < items.length - 1) {
                        topIndex++;
                    }
                }
            } else if (Screen.isConfirmPressed()) {
                // An empty list cannot be confirmed. The loop restarts at once, before keys are
                // cleared and before this frame is drawn.
                if (items.length == 0) {
                    continue;
                }
                selected = items[selectedIndex];
                // A refused item shows member.notice and leaves the list open. Only an accepted item
                // ends the loop and is returned; Back returns null.
                if (!member.canUse(mode, selected)) {
                    showMessageBox(graphics, member.notice, 10, 2);
                } else {
                    finished = true;
                }
            } else if (Screen.isBackPressed()) {
                selected = null;
                finished = true;
            }

            Screen.endFrame();
            drawScene(graphics);
            drawFrame(5, 25, 163, 150);
            drawFrame(5, 120, 163, 55);

            int row;
            for (row = 0; row < 2; ++row) {
                if (selectedIndex != topIndex + row) {
                    if (items.length > 1) {
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 27, 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 27, 115, 20);
                    } else {
                        // With zero or one item, the slots are drawn at the fixed offsets 49 and
                        // 76 whatever the row.
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49, 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + 27, 115, 20);
                    }

                    if (mode == 1) {
                        if (topIndex + row < items.length) {
                            if (Screen.height < 300) {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                            } else {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                            }
                        }
                    } else if (items.length == 1) {
                        graphics.setColor(0xfff000);
                        if (Screen.height < 300) {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 53 + selectedIndex * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 48 + selectedIndex * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    } else if (topIndex + row < items.length) {
                        graphics.setColor(colorWhite);
                        if (Screen.height < 300) {
                            painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }

                    if (mode == 1) {
                        graphics.setColor(colorWhite);
                        if (topIndex + row < items.length) {
                            if (Screen.height < 300) {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                                painter.drawString(graphics, "X", Screen.width / 2 + 30, Screen.originY() + 53 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                                painter.drawString(graphics, "" + items[topIndex + row].count, Screen.width / 2 + 50, Screen.originY() + 53 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                            } else {
                                painter.drawString(graphics, items[topIndex + row].name, Screen.width / 2, Screen.originY() + 48 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                                painter.drawString(graphics, "X", Screen.width / 2 + 30, Screen.originY() + 48 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                                painter.drawString(graphics, "" + items[topIndex + row].count, Screen.width / 2 + 50, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                            }
                        }
                    }
                } else {
                    graphics.setColor(colorRed);
                    // The outline starts one pixel outside the icon slot at (20, 49) and reaches
                    // the end of the text slot at 42 + 115, so it frames both slots.
                    graphics.drawRect(Screen.originX() + 19, Screen.originY() + 48 + row * 27, 138, 22);
                    if (items.length > 1) {
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 27, 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 27, 115, 20);
                        graphics.setColor(0xfff000);
                        if (Screen.height < 300) {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 53 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            painter.drawString(graphics, items[selectedIndex].name, Screen.width / 2, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    } else {
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49, 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 76, 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49, 115, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 76, 115, 20);
                    }

                    if (items.length > 0 && mode == 1) {
                        painter.drawString(graphics, "X", Screen.width / 2 + 30, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                        painter.drawString(graphics, "" + items[selectedIndex].count, Screen.width / 2 + 50, Screen.originY() + 50 + row * 27 + 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }

                if (mode == 1) {
                    if (items.length == 1) {
                        drawItemIcon(1, Screen.width / 2 - 66, Screen.originY() + 51 + row * 27, items[topIndex]);
                    } else if (items.length >= 1) {
                        drawItemIcon(1, Screen.width / 2 - 66, Screen.originY() + 51 + row * 27, items[row + topIndex]);
                    }
                }

                if (mode == 2) {
                    Image image = GameContext.loadImage("/ui/iconjn.png");
                    if (items.length > 1) {
                        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, Screen.width / 2 - 66, Screen.originY() + 51 + row * 27, 0);
                    } else {
                        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, Screen.width / 2 - 66, Screen.originY() + 51, 0);
                    }
                }
            }

            if (items.length > 0) {
                // The wrap width follows panelWidth: 176 - 55 = 121 on screens at least 176 wide.
                String[] lines = TextUtil.wrapText(items[selectedIndex].description, '|', panelWidth - 55);

                // The description scrolls one step every three counts of textIndex, and each
                // frame advances textIndex once.
                drawScrollList(graphics, textIndex++ / 3, lines, Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, 16777215, 0);
            }

            painter.flush();
            GameContext.waitFrame();
        }

        return selected;
    }

    /**
     * Requires at least one item: descriptions[selectedIndex] is read every frame, and confirm
     * opens the trade dialog for items[selectedIndex].
     */
    public static void showListPage(PartyMember member, Dialog[] items) {
        Graphics graphics = GameContext.graphics;
        int textIndex = 0;
        String[] names = new String[items.length];
        String[] values = new String[items.length];
        String[][] descriptions = new String[items.length][];

        for (int i = 0; i < items.length; ++i) {
            names[i] = items[i].name;
            values[i] = String.valueOf(items[i].value);
            // Descriptions are wrapped once up front at width 104, not on every frame.
            descriptions[i] = TextUtil.wrapText(items[i].description, '|', 104);
        }

        int selectedIndex = 0;
        int topIndex = 0;
        boolean finished = false;

        while (!finished) {
            Screen.pollInput();
            if (Screen.isConfirmPressed()) {
                showTradeDialog(graphics, 5, items[selectedIndex], 10, 0);
            } else if (Screen.isBackPressed()) {
                finished = true;
            } else if (Screen.isKeyPressed(Screen.KEY_UP)) {
                if (selectedIndex > 0) {
                    // Resetting textIndex restarts the description scroll for the newly selected
                    // item.
                    textIndex = 0;
                    --selectedIndex;
                    if (selectedIndex < topIndex) {
                        --topIndex;
                    }
                }
            } else if (Screen.isKeyPressed(Screen.KEY_DOWN)) {
                if (selectedIndex < names.length - 1) {
                    textIndex = 0;
                    ++selectedIndex;
                    // This is the same two-row window as in selectFromList, with rows 24 pixels
                    // apart.
                    if (selectedIndex - topIndex > 1 && topIndex < names.length - 1) {
                        ++topIndex;
                    }
                }
            }

            Screen.endFrame();
            drawScene(graphics);
            drawStatBars(GameContext.graphics);
            drawFrame(5, 25, 163, 150);
            drawFrame(5, 120, 163, 55);
            drawCoinBox(GameContext.graphics, 48, 97, 76, 19);

            for (int row = 0; row < 2; ++row) {
                if (names != null) {
                    if (selectedIndex != topIndex + row) {
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 24, 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 24, 115, 20);
                    } else {
                        graphics.setColor(colorRed);
                        graphics.drawRect(Screen.originX() + 19, Screen.originY() + 48 + row * 24, 138, 22);
                        drawFrame(GameContext.graphics, Screen.originX() + 20, Screen.originY() + 49 + row * 24, 20, 20);
                        drawFrame(GameContext.graphics, Screen.originX() + 42, Screen.originY() + 49 + row * 24, 115, 20);
                    }

                    if (names.length > topIndex + row) {
                        graphics.setColor(colorWhite);
                        if (Screen.height < 300) {
                            // Name and value are drawn as one concatenated string, placed 28
                            // pixels left of the centre.
                            painter.drawString(graphics, names[topIndex + row] + values[topIndex + row], Screen.width / 2 - 28, Screen.originY() + 40 + row * 24 + 12, 0);
                        } else {
                            painter.drawString(graphics, names[topIndex + row] + values[topIndex + row], Screen.width / 2 - 28, Screen.originY() + 37 + row * 24 + 12, 0);
                        }

                        drawItemIcon(1, Screen.width / 2 - 66, Screen.originY() + 51 + row * 24, items[row + topIndex]);
                    }
                }
            }

            ++textIndex;
            drawScrollList(graphics, textIndex, descriptions[selectedIndex], Screen.originX() + 25, Screen.height - Screen.originY() - 65, 130, 20, 16777215, 0);
            painter.flush();
            GameContext.waitFrame();
        }

    }

    /**
     * Holds the current scene for the given number of frames; zero or fewer draws nothing.
     */
    public static void runFrames(int frames) {
        for (int i = 0; i < frames; ++i) {
            drawScene(GameContext.graphics);
            painter.flush();
            GameContext.waitFrame();
        }

    }

    /**
     * The caption bar is drawn last so it stays on top of the backdrop.
     */
    public static void drawScene(Graphics graphics) {
        drawBackground(graphics);
        drawBackdrop(graphics);
        AudioHost.instance.update();
        drawCaptionBar(graphics);
    }

    public static void drawBackdrop(Graphics graphics) {
        // Blackout takes precedence over flash and shake. While it is on, the flash count is not
        // decremented, because the else branch is never evaluated.
        if (blackout) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
        } else if (flashFrames-- > 0 && flashFrames % 2 == 0) {
            graphics.setColor(flashColor);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
        } else {
            int offsetX = 0;
            int offsetY = 0;
            // While a shake runs, step through the offset table once
            if (shakeStep++ < shakeOffsets.length) {
                // shakeStep has already been incremented here, so the seven shake frames read
                // offsets 1 to 6 and then offsets[0], which is 15.
                if (shakeHorizontal) {
                    offsetX += shakeOffsets[shakeStep % shakeOffsets.length];
                }

                if (shakeVertical) {
                    offsetY += shakeOffsets[shakeStep % shakeOffsets.length];
                }
            }

            graphics.setColor(0);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
            graphics.drawImage(backgroundImage, offsetX, offsetY, 0);
            GameContext.graphics.setColor(1782832);
            // This fills a 48-pixel strip along the bottom of the screen.
            GameContext.graphics.fillRect(0, Screen.height - 48, Screen.width, 48);
        }
    }

    private static void drawFrameBorder(Graphics graphics, int x, int y, int boxWidth, int boxHeight) {
        graphics.setColor(4876922);
        graphics.fillRect(x + 4, y, 7, boxHeight);
        graphics.fillRect(x + boxWidth - 17 + 6, y, 8, boxHeight);
        graphics.setColor(6129306);
        graphics.fillRect(x + 11, y, boxWidth - 24 + 2, boxHeight - 2);
        graphics.setColor(328965);
        graphics.fillRect(x, y, 2, boxHeight);
        graphics.setColor(3355443);
        graphics.fillRect(x + 2, y, 1, boxHeight);
        graphics.setColor(12566463);
        graphics.fillRect(x + 3, y, 1, boxHeight);
        graphics.setColor(328965);
        graphics.fillRect(x + boxWidth - 1, y, 2, boxHeight);
        graphics.setColor(3355443);
        graphics.fillRect(x + boxWidth - 2, y, 1, boxHeight);
        graphics.setColor(12566463);
        graphics.fillRect(x + boxWidth - 3, y, 1, boxHeight);
        graphics.setColor(328965);
        graphics.fillRect(x, y, boxWidth, 2);
        graphics.setColor(3355443);
        graphics.fillRect(x, y + 2, boxWidth, 1);
        graphics.setColor(12566463);
        graphics.fillRect(x, y + 3, boxWidth, 1);
        graphics.setColor(328965);
        // The bottom edge mirrors the top: boxHeight - 9 + 7, + 6 and + 5 put the 2-pixel dark
        // line at the last two rows, with the 1-pixel lines just above it.
        graphics.fillRect(x, y + boxHeight - 9 + 7, boxWidth, 2);
        graphics.setColor(3355443);
        graphics.fillRect(x, y + boxHeight - 9 + 6, boxWidth, 1);
        graphics.setColor(12566463);
        graphics.fillRect(x, y + boxHeight - 9 + 5, boxWidth, 1);
        Image image = GameContext.loadImage("/ui/h59.png");
        // One corner image is mirrored into all four corners. The right-hand copies are shifted
        // one pixel right to match the right border, which ends at x + boxWidth.
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(false, false), x, y, 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(true, false), x + boxWidth - image.getWidth() + 1, y, 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(false, true), x, y + boxHeight - image.getHeight(), 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(true, true), x + boxWidth - image.getWidth() + 1, y + boxHeight - image.getHeight(), 0);
    }

    public static void drawPanel(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(2863571);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setColor(1452582);
        // drawRect covers width + 1 by height + 1 pixels, so this border spans x to x + width.
        graphics.drawRect(x, y, width, height);
        // setColor ignores the high byte, so -1 is white (0xFFFFFF).
        graphics.setColor(-1);
        graphics.drawRect(x + 1, y + 1, width - 2, height - 2);
    }

    public static void setBlackout(boolean on) {
        blackout = on;
    }

    public static void startShake(boolean horizontal, boolean vertical) {
        // Resetting to step 0 replays the whole offset table, even if a shake is already running.
        TextUtil.vibrate(500);
        shakeStep = 0;
        shakeVertical = vertical;
        shakeHorizontal = horizontal;
    }

    public static void startFlash(int frames, int color) {
        flashColor = color;
        // Doubled because drawBackdrop fills only on frames where the decremented count is even.
        // startFlash(3, c) gives 6, and the flash shows on the frames that leave 4, 2 and 0,
        // alternating with normal frames.
        flashFrames = frames * 2;
    }

    private static void drawSkipHint(Graphics graphics) {
        TextUtil.drawOutlinedText(graphics, "\u8df3\u8fc7", 10, Screen.height - 20, 16777215, 2236962, 0);
    }

    public static void showCgScene(int scene, String text) {
        Graphics graphics = GameContext.graphics;
        Image sparkImage = null;
        // Screens 320 pixels tall get a taller picture area. With height 320, top = (320 - 166) /
        // 4 = 38; with height 208, top = (208 - 122) / 4 = 21.
        int pictureHeight = Screen.height == 320 ? 166 : 122;
        int top = (Screen.height - pictureHeight) / 4;
        Image background = null;
        // Scenes other than 1 to 7 leave background null. Only scene 1 uses sparks and
        // sparkImage.
        if (scene == 1) {
            background = GameContext.loadImage("/ui/cg1.png");
            initSparks();
            sparkImage = GameContext.loadImage("/ui/luoye.png");
        }

        if (scene == 2) {
            background = GameContext.loadImage("/ui/cg2.png");
        }

        if (scene == 3) {
            background = GameContext.loadImage("/ui/cg3.png");
        }

        if (scene == 4) {
            background = GameContext.loadImage("/ui/cg4.png");
        }

        if (scene == 5) {
            background = GameContext.loadImage("/ui/cg5.png");
        }

        if (scene == 6) {
            background = GameContext.loadImage("/ui/cg6.png");
        }

        if (scene == 7) {
            background = GameContext.loadImage("/ui/cg7.png");
        }

        String[] lines = TextUtil.wrapText(text, '|', Screen.width - 90);
        // Starting at -20 delays input. The check below first passes after 26 frames, when offset
        // reaches 6; until then the skip hint is not drawn and keys are not read.
        int offset = -20;

        while (true) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, Screen.width, Screen.height);
            // The picture is centred horizontally with its top edge at top.
            graphics.drawImage(background, Screen.width / 2, top, Graphics.TOP | Graphics.HCENTER);
            if (scene == 1) {
                drawSparks(graphics, sparkImage);
            }

            drawScrollList(graphics, offset++, lines, 30, top + pictureHeight, Screen.width - 60, Screen.height - pictureHeight, 16711680, 16777215);
            if (offset > 5) {
                drawSkipHint(graphics);
                Screen.pollInput();
                if (Screen.isConfirmPressed() || Screen.isBackPressed()) {
                    // Sparks are created only for scene 1, so only scene 1 clears them before
                    // leaving.
                    if (scene == 1) {
                        clearSparks();
                    }

                    GameContext.changeState(2);
                    return;
                }

                Screen.endFrame();
            }

            painter.flush();
            GameContext.waitFrame();
        }
    }

    public static void showCredits(Graphics g) {
        Dialog[] ownedItems = GameContext.party.itemsOfTypes(new int[]{0, 4, 5}, true);
        // This snapshot is taken before the equipment below is returned to the inventory.
        short[] originalIds = new short[ownedItems.length];
        short[] originalCount = new short[ownedItems.length];
        for (int i = 0; i < ownedItems.length; i++) {
            originalIds[i] = ownedItems[i].id;
            originalCount[i] = ownedItems[i].count;
        }

        // Return every party member's equipment to the inventory
        for (int i = 0; i < GameContext.heroes.length; ++i) {
            // Assumes six equipment slots per party member. Each slot is added with a count of 1.
            for (int j = 0; j < 6; ++j) {
                GameContext.party.addEquipment(GameContext.heroes[i].equipment[j], 1);
            }
        }

        short[][] skillIds = new short[GameContext.heroes.length][];

        for (int i = 0; i < GameContext.heroes.length; ++i) {
            Dialog[] kind2Skills = GameContext.heroes[i].skillsOfKinds(new int[]{2});
            skillIds[i] = new short[kind2Skills.length];

            for (int k = 0; k < kind2Skills.length; ++k) {
                skillIds[i][k] = kind2Skills[k].id;
            }
        }

        // Sets the phase, starts the music, shows two credit cards, then finishes. The second card
        // is stationary, so it does not fade out.
        GameContext.setPhase(2);
        TextUtil.playMusic(0, true);
        drawScrollingCredits(g, "示例工作室|荣誉出品|“ DEMO ”", 16776960, true, false);
        drawScrollingCredits(g, "感谢您的支持", 16776960, true, true);
        GameContext.finish();
    }

    private static void drawScrollingCredits(Graphics g, String text, int color, boolean centered, boolean stationary) {
        int lineHeight = 24;
        String[] lines = TextUtil.wrapText(text, '|', Screen.width);
        // Centres the block of lines vertically: 3 lines on a 208-pixel screen start at (208 - 72)
        // / 2 = 68.
        int startY = (Screen.height - lines.length * lineHeight) / 2;
        int FADE_FRAMES = 20;
        // Needs at least FADE_FRAMES entries. Each card lasts 60 frames: frames 0-19 fade in with
        // fadeRamp[i]. A moving card fades out in frames 40-59 with fadeRamp[59 - i], 19 down to 0; otherwise
        // the last fade colour holds.
        int[] fadeRamp = TextUtil.fadeColors(FADE_FRAMES, 0, color);
        for (int i = 0; i < 60; i++) {
            g.setColor(0);
            g.fillRect(0, 0, Screen.width, Screen.height);
            int c;
            if (i < FADE_FRAMES) {
                c = fadeRamp[i];
            } else if (!stationary && i >= 40) {
                c = fadeRamp[59 - i];
            } else {
                c = fadeRamp[FADE_FRAMES - 1];
            }

            g.setColor(c);
            for (int j = 0; j < lines.length; j++) {
                if (centered) {
                    painter.drawString(g, lines[j], Screen.width / 2, startY + lineHeight * j, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    painter.drawString(g, lines[j], (Screen.width - 100) / 2, startY + lineHeight * j, Graphics.LEFT | Graphics.VCENTER);
                }
            }

            painter.flush();
            GameContext.waitFrame();
        }
    }

    public static void drawSpotlight() {
        Image image = null;
        image = GameContext.loadImage("/ui/effect_01.png");
        int cameraX = getCameraX();
        int cameraY = getCameraY();
        int maskX = 0;
        int maskY = 0;
        int maskWidth = 0;
        int maskHeight = 0;
        //左右遮罩
        if (cameraX < Screen.width / 2) {
            maskX = cameraX + Screen.width / 2;
            maskWidth = Screen.width / 2 - cameraX;
        } else if (cameraX > Screen.width / 2) {
            maskX = 0;
            maskWidth = cameraX - Screen.width / 2;
        }
        fillColorRect(maskX, 0, maskWidth, Screen.height, 0xcc000000);

        //暗处补足
        if (cameraY < Screen.height / 2) {
            maskY = cameraY + Screen.height / 2;
            maskHeight = Screen.height / 2 - cameraY;
        } else if (cameraY > Screen.height / 2) {
            maskY = 0;
            maskHeight = cameraY - Screen.height / 2;
        }
        // The vertical band skips the columns already darkened above; when cameraX is at the
        // centre maskWidth is zero, so the band spans the full width.
        if (maskX == 0) {
            fillColorRect(maskWidth, maskY, Screen.width - maskWidth, maskHeight, 0xcc000000);
        } else {
            fillColorRect(0, maskY, maskX, maskHeight, 0xcc000000);
        }

        //绘制四角遮罩
        
        painter.drawImage(image, cameraX, cameraY, Screen.getTransform(false, false), Graphics.BOTTOM | Graphics.RIGHT);
        // The four flipped copies share the camera point as their inner corner, so together they
        // form one spotlight centred on the player.
        painter.drawImage(image, cameraX, cameraY, Screen.getTransform(true, false), Graphics.BOTTOM | Graphics.LEFT);
        painter.drawImage(image, cameraX, cameraY, Screen.getTransform(true, true),  Graphics.TOP | Graphics.LEFT);
        painter.drawImage(image, cameraX, cameraY, Screen.getTransform(false, true),  Graphics.TOP | Graphics.RIGHT);
    }

    public static int fadeOffset = 0;//收缩偏差
    public static boolean fadingIn = false;
    public static int effectTicks = 0;
    public static int effectOffset = 0;

    public static void drawFadeOverlay() {

        Image image = null;
        image = GameContext.loadImage("/ui/effect_02.png");
        if (fadingIn) {
            // fadeOffset moves one pixel per call toward the image height (fading in) or toward
            // zero.
            if (fadeOffset < image.getHeight()) fadeOffset++;
        } else {
            if (fadeOffset > 0) fadeOffset--;
        }

        fillColorRect(0, 0, Screen.width, Screen.height, 0x99000000);

        GameContext.graphics.setColor(0);
        // Pillarbox bars around a 240-wide centre column; on screens narrower than 240 the width
        // is negative and fillRect draws nothing.
        GameContext.graphics.fillRect(0, 0, (Screen.width - 240) / 2, Screen.height);
        GameContext.graphics.fillRect(Screen.width - (Screen.width - 240) / 2, 0, (Screen.width - 240) / 2, Screen.height);

        // four corner pieces around the screen centre
        painter.drawImage(image, Screen.width / 2, Screen.height / 2 + fadeOffset, Screen.getTransform(false, false), Graphics.BOTTOM | Graphics.RIGHT);
        painter.drawImage(image, Screen.width / 2, Screen.height / 2 + fadeOffset, Screen.getTransform(true, false), Graphics.BOTTOM | Graphics.LEFT);
        painter.drawImage(image, Screen.width / 2, Screen.height / 2 - fadeOffset, Screen.getTransform(true, true),  Graphics.TOP | Graphics.LEFT);
        painter.drawImage(image, Screen.width / 2, Screen.height / 2 - fadeOffset, Screen.getTransform(false, true),  Graphics.TOP | Graphics.RIGHT);

        // black out above
        GameContext.graphics.setColor(0);
        // Ends exactly at the top edge of the upper corner pieces. When fadeOffset equals the
        // image height, this band and the one below meet at the centre.
        fillColorRect(0, 0, Screen.width, Screen.height / 2 - image.getHeight() + fadeOffset, 0xfa000000);

        // black out below
        fillColorRect(0, Screen.height / 2 + image.getHeight() - fadeOffset, Screen.width, Screen.height / 2 - image.getHeight() + fadeOffset, 0xfa000000);
    }

    //绘制四角闪烁
    public static void drawCornerFlicker() {
        Image image = null;
        image = GameContext.loadImage("/ui/effect_03.png");
        GameContext.tickEffects();
        // The sign of effectOffset flips every frame so the corners jitter; when the count reaches
        // zero the effect loop stops.
        if (effectTicks > 0) {
            effectTicks--;
            painter.drawImage(image, -3 - effectOffset, -3 - effectOffset, Screen.getTransform(true, false), Graphics.TOP | Graphics.LEFT);
            painter.drawImage(image, 3 + Screen.width + effectOffset, -3 - effectOffset, Screen.getTransform(false, false), Graphics.TOP | Graphics.RIGHT);
            painter.drawImage(image, -3 - effectOffset, 3 + Screen.height + effectOffset, Screen.getTransform(true, true), Graphics.BOTTOM | Graphics.LEFT);
            painter.drawImage(image, 3 + Screen.width + effectOffset, 3 + Screen.height + effectOffset, Screen.getTransform(false, true), Graphics.BOTTOM | Graphics.RIGHT);
            effectOffset = -effectOffset;
        } else {
            GameContext.effectRunning = false;
        }
    }

    public static void fillColorRect(int x, int y, int width, int height, int color) {
        // Builds a full ARGB buffer each call; the top byte is alpha because drawRGB is called
        // with processAlpha true. width * height must not be negative.
        int[] rgb = new int[width * height];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = color;
        }
        GameContext.graphics.drawRGB(rgb, 0, 0, x, y, width, height, true);
    }

    public static int getCameraX() {
        int origin = Screen.width / 2;
        // Returns the player's on-screen x: centred while the view scrolls, player.x near the left
        // edge, and offset by the scroll limit near the right. With width 240 and a 480-wide
        // level, x 100 gives 100, x 300 gives 120, x 400 gives 160.
        if (GameContext.background.player.x < Screen.width / 2) {
            origin = GameContext.background.player.x;
        } else if (GameContext.background.player.x > GameContext.background.width - (Screen.width / 2)) {
            origin = GameContext.background.player.x - (GameContext.background.width - Screen.width);
        }
        return origin;
    }

    public static int getCameraY() {
        int origin = Screen.height / 2;
        if (GameContext.background.player.y < Screen.height / 2) {
            origin = GameContext.background.player.y;
        } else if (GameContext.background.player.y > GameContext.background.height - (Screen.height / 2)) {
            origin = GameContext.background.player.y - (GameContext.background.height - Screen.height);
        }
        return origin;
    }

    public static void drawCoordinates() {
        int cameraX = getCameraX();
        int cameraY = getCameraY();
        // debug: mark the camera origin and print it
        GameContext.graphics.setColor(0);
        GameContext.graphics.fillRect(cameraX - 16, cameraY - 58, 40, 20);
        GameContext.graphics.setColor(colorWhite);
        GameContext.graphics.drawString( "..."
                , cameraX - 16, cameraY - 58, 0);
        System.out.println("x , y : " + cameraX + " , " + cameraY);
    }

    public static void drawDialogBackground(Dialog dialog, int hintY) {
        if (dialog == null) {
            return;
        }
        final int dialogX = Screen.originX() + 18, dialogY = Screen.originY() + 7, w = 140, h = 95;
        int extraOffset = 0;
        if(Screen.height < 300){
            extraOffset = 40;
        }
        // When the hint sits in the lower part of the screen the panel goes at the top, otherwise
        // at one third down, lowered 40 more on screens under 300 high.
        if (hintY > Screen.height / 2 - 50) {
            fillColorRect(dialogX, dialogY, w, h, 0xaa000000);
        } else {
            fillColorRect(dialogX, Screen.originY() + Screen.height / 3 + extraOffset, w, h, 0xaa000000);
        }

        drawEquipmentInfo(dialog, hintY);
    }

    // draws a dialog panel with its title and wrapped text
    public static void drawDialog(Graphics g, Dialog dialog, int hintY) {
        if (dialog == null) {
            return;
        }
        final int dialogX = Screen.originX() + 18, top = Screen.originY(), lineGap = 20, w = 140, h = 95;
        final int extraTitleOffset = 80, extraContentOffset = 40;
        String[] dialogContent;
        int 
                offsetY = 0,// y offset of the panel
                titleOffsetY = extraTitleOffset// y offset of the title and text
                ;
        // smaller screens use other offsets
        if (Screen.height < 300) {
            // Offsets are chosen by hintY against height / 2 - 50, while the panel position below
            // compares against height / 2.
            if (hintY > Screen.height / 2 - 50) {
                offsetY = -50;
                titleOffsetY = -5;
            } else {
                offsetY = extraContentOffset;
                titleOffsetY = extraTitleOffset;
            }
        } else {
            if (hintY > Screen.height / 2 - 50) {
                offsetY = -80;
                titleOffsetY = 10;
            } else {
                titleOffsetY = 100;
            }
        }
        // Text wraps at '|' and to panelWidth - 40, which is 136 pixels when the screen is at
        // least 176 wide.
        dialogContent = TextUtil.wrapText(dialog.description, '|', panelWidth - 40);
        if (hintY > Screen.height / 2) {
            fillColorRect(dialogX, top + lineGap + offsetY, w, h, 0xaa000000);
        } else {
            fillColorRect(dialogX, top + Screen.height / 3 + offsetY, w, h, 0xaa000000);
        }

        TextUtil.drawOutlinedText(GameContext.graphics, dialog.name, Screen.originX() + 90, top + lineGap - 3 + titleOffsetY, 0, 0xffffff, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < dialogContent.length; i++) {
            TextUtil.drawOutlinedText(GameContext.graphics, dialogContent[i], dialogX + 9, top + 2 * lineGap - 3 + i * lineGap + titleOffsetY, 0, 0xffffff, Graphics.TOP | Graphics.LEFT);
        }

    }

    //绘制方框边框
    public static void drawFrame(int x, int y, int w, int h) {
        //框
        GameContext.graphics.setColor(0xa2a4);
        // The fill is w + 4 by h + 3, and the corner images below are placed against those same
        // outer edges.
        GameContext.graphics.fillRect(Screen.originX() + x, Screen.originY() + y, w + 4, h + 3);
        GameContext.graphics.setColor(0x050505);
        GameContext.graphics.drawRect(Screen.originX() + x, Screen.originY() + y, w + 3, h + 2);
        GameContext.graphics.drawRect(Screen.originX() + x + 1, Screen.originY() + y + 1, w + 1, h);
        GameContext.graphics.setColor(0x1c448d);
        GameContext.graphics.drawRect(Screen.originX() + x + 3, Screen.originY() + y + 3, w - 3, h - 4);
        //装饰
        GameContext.graphics.setColor(shadowColor);
        GameContext.graphics.drawRect(Screen.originX() + x + 7, Screen.originY() + y + 7, (w - 11), (h - 12));
        GameContext.graphics.drawRect(Screen.originX() + x + 8, Screen.originY() + y + 8, (w - 13), (h - 14));
        GameContext.graphics.setColor(0x26c7d4);
        GameContext.graphics.drawRect(Screen.originX() + x + 5, Screen.originY() + y + 5, (w - 7), (h - 8));
        Image image = GameContext.loadImage("/ui/h106.png");

        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(false, false), Screen.originX() + x, Screen.originY() + y, 0);
        // Right and bottom corners are shifted by the image size so that the flipped copies end
        // flush with the filled area.
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(true, false), Screen.originX() + x + 4 + w - image.getWidth(), Screen.originY() + y, 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(false, true), Screen.originX() + x, Screen.originY() + y + 3 + h - image.getHeight(), 0);
        painter.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Screen.getTransform(true, true), Screen.originX() + x + 4 + w - image.getWidth(), Screen.originY() + y + 3 + h - image.getHeight(), 0);
    }




    private static void initSparks() {//x减少，水平右起
        // Twenty sparks; initSparksAlt makes ten. drawSparks and drawSparksFast both require one
        // of these to have run first.
        sparks = new short[sparkCount][5];
        for (int i = 0; i < sparks.length; i++) {
            resetSpark(i);
        }
    }
    private static void initSparksAlt() {//x减少，水平右起
        sparks = new short[altSparkCount][5];
        for (int i = 0; i < sparks.length; i++) {
            resetSpark(i);
        }
    }

    /**
     * Sets x, y, type and drift only; the flip field (index 4) starts at zero when the array is
     * created and is carried over unchanged across respawns.
     */
    private static void resetSpark(int i) {
        // Respawn x lies just past the right edge (width to width + 20), so new sparks enter from
        // the right.
        sparks[i][0] = (short) TextUtil.randomRange(screenWidthShort, screenWidthShort + 20);
        sparks[i][1] = (short) TextUtil.randomRange(-20, screenHeight);
        // The type picks a row of sparkRects, so whatever bound is passed here must keep it within
        // that table's six rows.
        sparks[i][2] = (short) TextUtil.randomInt(Screen.height == 320?5:4);
        sparks[i][3] = (short) TextUtil.randomRange(-1, 1);
    }

    private static void clearSparks() {
        sparks = null;
    }

    private static void drawSparks(Graphics g, Image image) {
        for (int i = 0; i < sparks.length; i++) {
            // The bound shrinks as the type grows; a hit reverses the horizontal drift.
            if (TextUtil.randomInt(30 - sparks[i][2]) == 0) {
                if ((sparks[i][4] & 8) != 0) {
                    sparks[i][4] &= 8;
                    sparks[i][4] |= 0x10;
                } else {
                    sparks[i][4] &= 0x10;
                    sparks[i][4] |= 8;
                }

                sparks[i][3] *= -1;
            }
            else if (TextUtil.randomInt(50) == 0) {
                if ((sparks[i][4] & 2) != 0) {
                    sparks[i][4] &= 2;
                    sparks[i][4] |= 4;
                } else {
                    sparks[i][4] &= 4;
                    sparks[i][4] |= 2;
                }
            }

            sparks[i][0] += sparks[i][3] * TextUtil.randomRange(1, 10);
            sparks[i][1] += TextUtil.randomRange(2, 2);
            // Together with the next line this moves a spark 6 pixels left per frame, on top of
            // the random drift.
            sparks[i][0] -= 3;
            sparks[i][0] -= 3;
            // A spark is drawn only while x >= -20 and y <= screenHeight - 20; once it leaves to
            // the left or past the bottom it is respawned off the right edge.
            if (sparks[i][0] + 20 >= sparkMinX && (sparks[i][1] + 20) <= screenHeight) {
                painter.drawRegion(image, sparkRects[sparks[i][2]][0],
                        sparkRects[sparks[i][2]][1],
                        sparkRects[sparks[i][2]][2],
                        sparkRects[sparks[i][2]][3],
                        Screen.getTransform(false, false),
                        sparks[i][0], sparks[i][1], 0);

            } else {
                resetSpark(i);
            }

        }
    }
    private static void drawSparksFast(Graphics g, Image image) {
        for (int i = 0; i < sparks.length; i++) {
            if (TextUtil.randomInt(30 - sparks[i][2]) == 0) {
                if ((sparks[i][4] & 8) != 0) {
                    sparks[i][4] &= 8;
                    sparks[i][4] |= 0x10;
                } else {
                    sparks[i][4] &= 0x10;
                    sparks[i][4] |= 8;
                }

                sparks[i][3] *= -1;
            }
            else if (TextUtil.randomInt(50) == 0) {
                if ((sparks[i][4] & 2) != 0) {
                    sparks[i][4] &= 2;
                    sparks[i][4] |= 4;
                } else {
                    sparks[i][4] &= 4;
                    sparks[i][4] |= 2;
                }
            }
            sparks[i][0] += sparks[i][3] * TextUtil.randomRange(1, 10);
            sparks[i][1] += TextUtil.randomRange(2, 2);
            // Together with the next line this moves a spark 14 pixels left per frame, against 6
            // in drawSparks.
            sparks[i][0] -= 7;
            sparks[i][0] -= 7;
            if (sparks[i][0] + 20 >= sparkMinX && (sparks[i][1] + 20) <= screenHeight) {
                painter.drawRegion(image, sparkRects[sparks[i][2]][0],
                        sparkRects[sparks[i][2]][1],
                        sparkRects[sparks[i][2]][2],
                        sparkRects[sparks[i][2]][3],
                        Screen.getTransform(false, false),
                        sparks[i][0], sparks[i][1], 0);

            } else {
                resetSpark(i);
            }

        }
    }
}
