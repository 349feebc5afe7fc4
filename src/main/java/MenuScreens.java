import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreens {
   public static int mode = 0;
   public static MenuItem t2Item = new MenuItem("t2", 0, true);
   public static MenuItem selectionBox = new MenuItem("Selection_box", 0, true);
   public static int colorBeige = 15654848;
   public static int colorRed = 16711680;
   public static int colorDark = 2697245;
   public static int colorWhite = 16777215;
   public static int colorDeepGreen = 1048832;
   public static int colorHighlight = 16777215;
   public static int colorCyan = 9106943;
   public static int colorGreen = 3262084;
   public static int colorDeepTeal = 10787;
   public static int colorTeal = 34196;
   public static int colorSlate = 2572348;
   // Set by parseMarker when a '|' marker is met
   public static int markerWidth = 0;
   public static int markerHeight = 0;
   public static int maxNumber = 10000;
   /**
    * This captures whatever GameContext.screen holds when this class first loads. A later
    * reassignment there is not seen here.
    */
   public static Screen screen = GameContext.screen;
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
   public static int textColor = 16777215;
   private static int animTick = 0;
   private static int animFrame = 0;
   private static byte[] byteData;
   private static int[] intData;
   private static final String[] systemMenuLabels = {"\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6",
         "\u97f3\u4e50\u5f00/\u5173", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f"};
   private static final String[] flightExpLabels = {"\u98de\u884c", "\u7ecf\u9a8c"};
   private static ListEntry[] entries = null;
   private static final String[] mainMenuTabs = {"\u5c5e\u6027", "\u7269\u54c1", "\u6280\u80fd", "\u4efb\u52a1", "\u6210\u5c31",
         "\u5fc3\u6cd5", "\u7cfb\u7edf"};
   /**
    * The slot positions are fixed at class load from the offset at that moment: two columns at x 3
    * and 41, and two rows 137 and 159 below the offset.
    */
   public static int[][] slotPositions = {{3, Screen.getOffsetY() + 137}, {3, Screen.getOffsetY() + 159}, {41, Screen.getOffsetY() + 137}, {41, Screen.getOffsetY() + 159}};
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
   private static int listHeight = 128 - tabHeight - 4 - 13;
   private static final int[] borderColors = {16118749, 6249803, 16118749};
   public static final int[] tabColors = {10577700, 10577700, 7678464, 10577700, 10577700};
   private static final int[] frameColors = {16118749, 6249803, 16118749};
   private static int scrollOffset;
   private static int scrollMax;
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
   public static boolean[][] tabFlags = {{false, false, false, false, false, false, false},
         {false, false, false, false, false, false, false}, {false, false, false, false, false, false, false},
         {false, false, false, false, false, false, false}};
   /**
    * There is one flag per entry of itemCategories.
    */
   public static boolean[] categoryFlags = {false, false, false};
   public static String[] curseWords = {"\u4f60\u5927\u7237", "\u4f60\u7956\u5b97", "\u5b59\u8d3c", "\u4f60\u4e2b\u7684",
         "\u738b\u516b\u86cb", "\u6df7\u86cb", "\u81ed\u6d41\u6c13"};
   public static String[] curseWordsSecond = {"\u4f60\u5927\u72371", "\u4f60\u7956\u5b971", "\u5b59\u8d3c1", "\u4f60\u4e2b\u76841",
         "\u738b\u516b\u86cb1", "\u6df7\u86cb1", "\u81ed\u6d41\u6c131"};
   public static String[] curseWordsThird = {"\u4f60\u5927\u72372", "\u4f60\u7956\u5b972", "\u5b59\u8d3c2", "\u4f60\u4e2b\u76842",
         "\u738b\u516b\u86cb2", "\u6df7\u86cb2", "\u81ed\u6d41\u6c132"};
   /**
    * The ids line up by position with swordSkillNames.
    */
   public static int[] swordSkillIds = {20, 21, 22, 23, 24, 25, 26};
   public static String[] swordSkillNames = {"\u72ec\u5b64\u4e5d\u5251", "\u6392\u5c71\u5012\u6d77", "\u5929\u5d29\u5730\u88c2",
         "\u75be\u98ce\u5251\u6cd5", "\u964d\u9f99\u795e\u5251", "\u5982\u6765\u795e\u638c",
         "\u65e0\u53cc\u5251\u6cd5"};
   public static int skillIndex = 0;
   public static int skillPage = 0;
   public static int skillCursor = 0;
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
   public static String[] insightSkillNames = {"\u5bdf\u8a00\u89c2\u8272", "\u7b2c\u4e09\u53ea\u773c", "\u63a8\u5fc3\u7f6e\u8179",
         "\u5fc3\u77e5\u809a\u660e", "\u706b\u773c\u91d1\u775b"};
   public static String[] stealSkillNames = {"\u63a2\u56ca\u53d6\u7269", "\u5999\u624b\u7a7a\u7a7a", "\u8349\u4e0a\u98de",
         "\u9f13\u4e0a\u86a4", "\u5730\u8d3c\u661f"};
   /**
    * This is insightSkillNames followed by stealSkillNames, and passiveSkillQuotes lines up with
    * it by position.
    */
   public static String[] passiveSkillNames = {"\u5bdf\u8a00\u89c2\u8272", "\u7b2c\u4e09\u53ea\u773c", "\u63a8\u5fc3\u7f6e\u8179",
         "\u5fc3\u77e5\u809a\u660e", "\u706b\u773c\u91d1\u775b", "\u63a2\u56ca\u53d6\u7269",
         "\u5999\u624b\u7a7a\u7a7a", "\u8349\u4e0a\u98de", "\u9f13\u4e0a\u86a4", "\u5730\u8d3c\u661f"};
   public static String[] passiveSkillQuotes = {"\u4e00\u5207\u4eba\u60c5\u5f80\u6765\u4e2d\u64cd\u7eb5\u81ea\u5982\u7684\u57fa\u672c\u6280\u672f\u3002",
         "\u770b\u6765\u6211\u591a\u4e86\u4e2a\u5fc3\u773c\u3002",
         "\u8fd9\u4e2a\u4eba\u771f\u5b9e\u7684\u610f\u56fe\u662f\u2026\u2026",
         "\u4e0d\u7528\u8bf4\u4e5f\u77e5\u9053\u4f60\u7684\u60f3\u6cd5\u4e86\u3002",
         "\u770b\u7a7f\u4e00\u5207\u3002", "\u5c31\u8fd9\u70b9\u5c0f\u4e8b\u3002", "\u5c0f\u5077\uff01",
         "\u6709\u4e24\u4e0b\u5b50\uff01", "\u8f7b\u5de7\uff01", "\u5929\u4e0b\u7b2c\u4e00\u795e\u5077\uff01"};
   private static ListEntry[] skillEntries = new ListEntry[0];
   private static Image backgroundImage;
   private static Image frameImage;
   private static Image iconImage;
   public static int cursor = 0;
   private static int cursorOffset = 0;
   public static int page = 0;
   public static boolean refresh = true;
   public static boolean visible = true;
   public static boolean locked = false;
   private static String message;
   public static int messageX = 0;
   public static int messageY = 0;
   public static int messageTimer = 0;
   private static final int[] bounceOffsets = {15, 0, -9, 0, 6, 0, -3};
   private static int bounceSpeed = 3;
   private static boolean bouncing = false;
   private static int bounceFrame = 0;
   private static boolean popupOpen = false;
   private static boolean confirmOpen = false;
   private static int popupTimer = 0;
   private static int popupIndex = 0;
   private static short marginX = 20;
   private static short marginY = 10;
   private static short clipX = 0;
   private static short clipY = 0;
   private static short clipWidth = (short) Screen.width;
   private static short clipHeight = (short) Screen.height;
   private static short[][] layoutTable;
   private static final byte[][] glyphRects = {{0, 0, 5, 12}, {7, 0, 8, 12}, {16, 0, 12, 12}, {28, 0, 10, 12},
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
   private static Effect[] activeEffects = new Effect[0];
   private static Effect[] pendingEffects = new Effect[0];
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
      // 1 ^ 0x2 is 3, so this is a third of the screen width, rounded down; a 240-pixel screen
      // gives 80.
      thirdWidth = Screen.width / (1 ^ 0x2);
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
         // method. The 0 ^ 0x2 adds 2 pixels to the font height.
         int lineHeight = g.getFont().getHeight() + (markerMode ^ 0x2);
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
            // skip is still 0 here, so skip ^ 0x1 is 1 and the stored size is one pixel less than
            // the bar's width or the line height.
            markerWidth = charWidth - (skip ^ 0x1);
         } else {
            markerHeight = lineHeight - (skip ^ 0x1);
         }

         // This flips skip from 0 to 1, which tells textWidth to leave the bar out of the width.
         skip ^= 0x1;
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
            codes[index] = (byte)(ch - 48 + (0 ^ 0x1));
         }
      }

      return codes;
   }

   private static void drawPanel(Graphics g, boolean active, boolean narrow) {
      int width = Screen.width;
      if (narrow && width > 176) {
         width = 176;
      }

      drawPanelBackground(g);
      // With height 0, both buttons sit with their bottom edges at Screen.height - offsetY. They
      // span the screen width inset by offsetX on each side, because 0 ^ 0x2 is 2.
      drawCornerButtons(g, Screen.getOffsetX(), Screen.height - Screen.getOffsetY(), Screen.width - Screen.getOffsetX() * (0 ^ 0x2), 0, true, true, false);
   }

   public static void drawBox(Graphics g, int x, int y, int width, int height, int[] colors, boolean filled, boolean shadow, int style, boolean showContent) {
      // The net effect of the adjustments below is innerX = x + n, innerY = y + n - 3, innerWidth
      // = width - 2n and innerHeight = height - 2n + 10, where n is colors.length. With three
      // colors, a box at (0,0,100,50) gives a frame at (3,0,94,54).
      int insetX = colors.length - 5;
      int insetY = colors.length - 5;
      int innerWidth = width - colors.length * (0 ^ 0x2);
      int innerHeight = height - colors.length * (0 ^ 0x2);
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
      screen.drawRegion(buttonImage, 0, 0, buttonWidth, buttonHeight, Screen.getTransform(true, false), x + width - buttonWidth, y + height - buttonHeight, 0);
      screen.drawRegion(labelImage, 0, labelImage.getHeight() / 2, labelImage.getWidth(), labelImage.getHeight() / 2, 0, x + width - buttonWidth + labelX, y + height - buttonHeight + labelY, 0);
      screen.drawRegion(buttonImage, 0, 0, buttonWidth, buttonHeight, Screen.getTransform(false, false), x, y + height - buttonHeight, 0);
      screen.drawRegion(labelImage, 0, 0, labelImage.getWidth(), labelImage.getHeight() / 2, 0, x + labelX, y + height - buttonHeight + labelY, 0);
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
               screen.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, false), x, y, 0);
            } else {
               screen.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, false), x + (width - 9) / 2, y, 0);
            }
         }

         if ((flags & 4) != 0) {
            if (height == 0) {
               // With height 0 the down arrow is placed at the right end of the span, one pixel
               // lower. Otherwise it sits 11 pixels above the bottom, so a height of 50 gives y +
               // 39.
               screen.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, true), x + width, y + 1, 0);
            } else {
               screen.drawRegion(arrows, 0, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, true), x + (width - 9) / 2, y + height - 11, 0);
            }
         }

         if ((flags & 8) != 0) {
            // The left and right arrows use the right half of the sheet, while up and down use the
            // left half. They are centred on an 11-pixel height, so a height of 50 gives y + 19.
            screen.drawRegion(arrows, arrows.getWidth() / 2, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(true, false), x, y + (height - 11) / 2, 0);
         }

         if ((flags & 16) != 0) {
            // The right arrow is drawn 10 pixels in from the right edge.
            screen.drawRegion(arrows, arrows.getWidth() / 2, 0, arrows.getWidth() / 2, arrows.getHeight(), Screen.getTransform(false, false), x + width - 8 - 2, y + (height - 11) / 2, 0);
         }
      }

   }
}
