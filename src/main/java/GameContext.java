/*
 * Keeps the whole game state in static fields and runs the game on its own thread. start shows the
 * Screen and launches runGame, which waits for the canvas and preloads the title images behind a
 * progress bar. It then alternates the title menu with the map until quitGame sets quitting.
 * newGame and loadGame fill the party, heroes, quest, achievement and training fields, and
 * enterMap then builds the map scene. Saves go to three record stores with one record each,
 * written by saveGame and read back by loadGame in exactly the same field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * 游戏的全局状态与流程 (全部静态): 画面与图片, 队伍与背包, 任务/成就/心法数据, 三条存档记录,
 * 以及游戏线程: 载入画面 -> 标题菜单 -> 地图 (WorldStandIn) -> 回到标题菜单或退出.
 */
public class GameContext {

    /**
     * Kept so that quitGame can call notifyDestroyed on it.
     */
    static MIDlet midlet;
    public static Screen screen;
    /** 画面缓冲的 Graphics, 所有菜单都画在这里 */
    public static Graphics graphics;
    /** loadImage 的缓存: 路径 -> Image */
    private static Hashtable images = new Hashtable();

    /** 菜单后面画的当前地图 */
    public static EquipSlot background;
    public static PartyTable party;
    /**
     * Null until the first newGame or successful load; runGame enters the map only when this is
     * set.
     */
    public static PartyMember[] heroes;

    /** 载入画面的标题 titles[titleIndex]; 1..5 与 MenuScreens.titleNames 相同 */
    public static String[] titles = {"一事无成", "察言观色", "第三只眼", "推心置腹", "心知肚明", "火眼金睛"};
    public static int titleIndex;
    /** 剧情与任务变量, 按事件编号: 0 未开始, 1 进行中/已开启, 2 已完成 (80..84 支线, 96 心法) */
    public static int[] questStates = new int[128];
    public static boolean[] achievements = new boolean[10];
    /** 其一不为 0 时成就栏才显示已达成的成就 */
    public static int showAchievements;
    public static int revealAchievements;
    /** 故事阶段, 2 = 已通关 (setPhase) */
    static int phase;

    /**
     * 锻造配方: {消耗的装备(表 0), 消耗的宝石(表 1, 28 仙晶石), 主角最低等级}; 产物在 forgeProducts 同一行.
     * 产物是 runEquipMenu 强化树 (equipIdx) 中的装备, 底材按各节点说明 "材料：X和仙晶石" (见 ItemDb),
     * 最低等级是产物的使用等级. 武器, 衣服, 帽子, 鞋子各 8 行.
     */
    public static int[][] forgeRecipes = {
        {0, 28, 6}, {1, 28, 8}, {2, 28, 10}, {4, 28, 12}, {16, 28, 16}, {9, 28, 18}, {10, 28, 25}, {15, 28, 25},
        {27, 28, 6}, {29, 28, 12}, {28, 28, 9}, {26, 28, 4}, {31, 28, 17}, {30, 28, 18}, {40, 28, 25}, {41, 28, 25},
        {52, 28, 4}, {53, 28, 7}, {54, 28, 10}, {55, 28, 13}, {56, 28, 16}, {57, 28, 18}, {64, 28, 25}, {66, 28, 25},
        {78, 28, 4}, {79, 28, 7}, {80, 28, 10}, {81, 28, 13}, {82, 28, 16}, {83, 28, 18}, {95, 28, 25}, {93, 28, 25}};
    /**
     * Uses the same row index as forgeRecipes, so row 0, {0, 28, 6}, yields equipment 8; both
     * arrays hold 32 entries.
     */
    public static int[] forgeProducts = {
        8, 16, 9, 14, 10, 15, 3, 3,
        33, 37, 42, 38, 41, 40, 39, 39,
        59, 63, 67, 68, 66, 64, 65, 65,
        85, 90, 91, 94, 95, 93, 92, 92};

    /** 经验倍数, 大于 3 表示多倍经验已开启 */
    public static int expMultiplier = 1;
    /** 买价 = Dialog.value / priceScale */
    public static int priceScale = 1;

    /**
     * 心法 (runTraining): 三名角色各一串, 名称/花费(仙晶石)/说明一一对应, 每串至多 7 项, 从前往后修炼.
     * 名称不得与 MenuScreens.characterNames* 的占位词相同: 修炼过的项由那些数组记下.
     */
    public static String[] firstTrainingNames = {"吐纳一重", "吐纳二重", "吐纳三重", "吐纳四重", "吐纳五重", "吐纳六重", "吐纳七重"};
    /**
     * Cost of the step at the same index in firstTrainingNames; the second and third heroes'
     * arrays follow the same layout.
     */
    public static int[] firstTrainingCosts = {1, 2, 3, 4, 5, 6, 8};
    public static String[] firstTrainingTexts = {
        "吐纳一重|静坐调息, 打下根基|攻击与防御小幅提升",
        "吐纳二重|气行周身|攻击与防御提升",
        "吐纳三重|气沉丹田|生命上限提升",
        "吐纳四重|内息绵长|速度提升",
        "吐纳五重|身轻如燕|攻击与速度提升",
        "吐纳六重|内外兼修|各项属性提升",
        "吐纳七重|返璞归真|心法圆满"};
    public static String[] secondTrainingNames = {"凝神一境", "凝神二境", "凝神三境", "凝神四境", "凝神五境", "凝神六境", "凝神七境"};
    public static int[] secondTrainingCosts = {1, 2, 3, 4, 5, 6, 8};
    public static String[] secondTrainingTexts = {
        "凝神一境|收摄心神|防御小幅提升",
        "凝神二境|心如止水|防御提升",
        "凝神三境|神识渐明|生命上限提升",
        "凝神四境|耳聪目明|速度提升",
        "凝神五境|神游物外|攻击与速度提升",
        "凝神六境|心神合一|各项属性提升",
        "凝神七境|明心见性|心法圆满"};
    public static String[] thirdTrainingNames = {"养气一层", "养气二层", "养气三层", "养气四层", "养气五层", "养气六层", "养气七层"};
    public static int[] thirdTrainingCosts = {1, 2, 3, 4, 5, 6, 8};
    public static String[] thirdTrainingTexts = {
        "养气一层|调和气血|生命上限小幅提升",
        "养气二层|气血充盈|生命上限提升",
        "养气三层|气息悠长|防御提升",
        "养气四层|步履轻盈|速度提升",
        "养气五层|刚柔并济|攻击与速度提升",
        "养气六层|气贯周天|各项属性提升",
        "养气七层|生生不息|心法圆满"};

    /** 最近一次使用的存档位 0..2, 存读档菜单从这里开始 */
    public static int lastSlot;
    /** 地图效果循环的标志, drawCornerFlicker 计数到 0 时把它置为 false */
    public static boolean effectRunning;

    /** 主循环的状态: 0 标题菜单, 2 在地图上游玩 */
    static int state;
    /** navigate 要求回标题菜单, 在标题菜单结束 (setScene) 之前 changeState 不改变 state */
    private static boolean leaving;
    /** quitGame 之后为 true: 游戏线程结束 */
    static boolean quitting;

    /** 每帧的毫秒数 */
    private static final int FRAME_MS = 60;
    /**
     * Time the current frame started, set at the end of waitFrame. While it is still 0, the first
     * call finds no time left and only yields.
     */
    private static long frameStart;

    /** 标题菜单用到的图片, 在载入画面时先读进缓存 */
    private static final String[] TITLE_IMAGES = {
        "/ui/cover.png", "/ui/coverblack.png", "/ui/cover_zi.png", "/ui/jiantou01.png", "/ui/yezi.png",
        "/ui/h1.png", "/ui/h20.png", "/ui/h106.png", "/ui/h107.png", "/ui/h17.png"};

    /** 替身世界的地图大小 (格) */
    private static final int MAP_COLS = 30;
    /**
     * At 16 pixels a tile, this gives a 480 x 384 pixel map.
     */
    private static final int MAP_ROWS = 24;

    /** 记录格式的版本, 写在每条记录的开头 */
    private static final int RECORD_VERSION = 1;
    /**
     * Slot i lives in the record store named "record" + i.
     */
    private static final int SLOT_COUNT = 3;
    /** 读档得到的玩家位置, enterMap 用它摆放玩家 */
    private static int loadedX, loadedY;
    /** MenuScreens.characterNames* 未修炼时的内容 (第一次开局或读档时记下) */
    private static String[][] untrainedNames;

    /**
     * Must run once before any drawing, since graphics is taken from the new screen's buffer.
     */
    public static void start(MIDlet m) {
        midlet = m;
        screen = new Screen();
        graphics = screen.buffer.getGraphics();
        Display.getDisplay(m).setCurrent(screen);
        // The game loops sleep between frames, so they run on a thread of their own rather than on
        // the caller's.
        new Thread() {
            public void run() {
                runGame();
            }
        }.start();
    }

    /**
     * 游戏线程: 载入画面, 然后标题菜单与地图轮流, 直到 quitGame 结束 MIDlet.
     * 标题菜单不开新游戏也不读档就关上时 (第 8 行 "是否离开主菜单?"), 没有游戏可玩, 回到标题菜单.
     */
    private static void runGame() {
        // 画布显示出来以后 Screen.width/height 才是全屏的尺寸, MenuScreens 的版面按它计算
        while (!screen.isShown()) {
            delay(FRAME_MS);
        }
        for (int i = 0; i < TITLE_IMAGES.length; i++) {
            // Progress steps by ten: with 10 images it shows 0, 10, ... 90 before each load, then
            // 100 after the loop.
            MenuScreens.drawLoadingScreen(i * 100 / TITLE_IMAGES.length);
            loadImage(TITLE_IMAGES[i]);
            waitFrame();
        }
        MenuScreens.drawLoadingScreen(100);
        waitFrame();
        while (!quitting) {
            // The layout is recomputed before every pass through the title menu.
            MenuScreens.initLayout();
            MenuScreens.runMainMenu(graphics);
            // heroes stays set once a game has begun, so later closes of the menu re-enter the map
            // with that game; quitting overrides both.
            if (!quitting && heroes != null) {
                WorldStandIn.run();
            }
        }
    }

    /** 读图并按路径缓存; 读不到时打印原因, 返回 1x1 的空图 */
    public static Image loadImage(String path) {
        // Cached entries return at once. A path that failed is cached as its blank image, so it is
        // tried and logged only once.
        Image img = (Image) images.get(path);
        if (img == null) {
            try {
                img = Image.createImage(path);
            } catch (IOException e) {
                System.out.println("loadImage " + path + ": " + e);
                img = Image.createImage(1, 1);
            }
            images.put(path, img);
        }
        return img;
    }

    /** 一帧的结尾 (调用者已 flush): 等画面画完, 睡到这一帧满 FRAME_MS */
    public static void waitFrame() {
        screen.serviceRepaints();
        // Example: if the frame began at 1000 ms and it is now 1025 ms, it sleeps 35 ms; at 1070
        // ms, rest is -10 and the thread only yields.
        long rest = frameStart + FRAME_MS - System.currentTimeMillis();
        if (rest > 0) {
            delay(rest);
        } else {
            Thread.yield();
        }
        // Taken after the sleep, so the next frame's 60 ms count from here.
        frameStart = System.currentTimeMillis();
    }

    /** 停在当前画面, 直到按下任意键 */
    public static void waitForKey() {
        Screen.resetInput();
        boolean pressed = false;
        while (!pressed) {
            waitFrame();
            Screen.pollInput();
            // Confirm, back or any of the four arrows ends the wait; other keys are ignored.
            pressed = Screen.isConfirmPressed() || Screen.isBackPressed() || Screen.isKeyPressed(Screen.KEY_UP | Screen.KEY_RIGHT | Screen.KEY_DOWN | Screen.KEY_LEFT);
            Screen.endFrame();
        }
    }

    public static void delay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the interrupt is not lost; the frame just ends
            // early.
            Thread.currentThread().interrupt();
        }
    }

    // ---- 流程 ----

    /** 标题菜单 "新游戏": 第一名主角, 金币, 几样药品, 各部位的装备, 宝石与仙晶石 */
    public static void newGame() {
        // All three heroes are built, but only hero 0 joins the party and memberCount is 1.
        heroes = new PartyMember[3];
        for (int i = 0; i < heroes.length; i++) {
            heroes[i] = new PartyMember(i);
        }
        heroes[0].inParty = true;
        party = new PartyTable();
        party.memberCount = 1;
        party.gold = 5000;
        // 药品 (回春散要 5 级, 九转灵丹附 "N级可用"), 一件任务物品, 仙晶石
        party.addItem(0, 5);
        party.addItem(1, 3);
        party.addItem(2, 3);
        party.addItem(4, 1);
        party.addItem(40, 1);
        // Item 28 is the same item that every forge recipe consumes.
        party.addItem(28, 5);
        // 四个部位各一件 (白铁剑, 布衣, 布帽, 棉布鞋 都是锻造的底材), 秋叶刀要 3 级
        party.addEquipment(0, 1);
        party.addEquipment(1, 1);
        party.addEquipment(26, 1);
        party.addEquipment(52, 1);
        party.addEquipment(78, 1);
        // Fresh arrays, so no quest or achievement carries over from a game played earlier in this
        // session.
        questStates = new int[128];
        achievements = new boolean[10];
        showAchievements = 1;
        revealAchievements = 0;
        titleIndex = 0;
        expMultiplier = 1;
        phase = 0;
        // Zero steps for all three heroes puts the placeholder names back into the MenuScreens
        // arrays.
        setTraining(0, 0, 0, new boolean[3]);
        // Negative values make enterMap leave the player at the map centre chosen by the EquipSlot
        // constructor.
        loadedX = -1;
        loadedY = -1;
        enterMap();
    }

    /** 标题菜单 "继续": 选一条记录读入; 读到了返回 true, 标题菜单随后进入地图 */
    public static boolean continueGame() {
        // loadRecord returns false when the slot choice was cancelled or reading failed, and then
        // nothing changes.
        if (!loadRecord()) {
            return false;
        }
        enterMap();
        return true;
    }

    /** 标题菜单 "设置": 音乐开关 */
    public static void openOptions() {
        // A yes starts the music at once; a no stops any track that is playing.
        if (MenuScreens.showMessageBox(graphics, "是否开启音乐?", true)) {
            TextUtil.soundOn = true;
            TextUtil.playMusic(TextUtil.musicTrack, TextUtil.musicLoop);
        } else {
            TextUtil.soundOn = false;
            TextUtil.stopMusic();
        }
    }

    /** "是否退出游戏?" 之后: 结束 MIDlet 和游戏线程 (runMainMenu 随后的 setScene/changeState 无害) */
    public static void quitGame() {
        // Set first so that runGame's loop ends once runMainMenu returns.
        quitting = true;
        TextUtil.stopMusic();
        midlet.notifyDestroyed();
    }

    /** 场景退回底层 s (0 = 标题菜单), 并了结未处理的 navigate */
    public static void setScene(int s) {
        // Clearing leaving lets changeState take effect again.
        state = s;
        leaving = false;
    }

    /** 主循环切换到状态 s (2 = 地图); navigate 要回标题菜单时不变 */
    public static void changeState(int s) {
        // While a navigate is pending, its target state is kept, so a menu that closes with
        // changeState(2) cannot send the loop back to the map.
        if (!leaving) {
            state = s;
        }
    }

    /**
     * 去场景 scene; 这里只有 0 = 标题菜单 (map, x, y 是世界的地图和位置, 替身只有一张地图, 调用者给 -1).
     * 当前的菜单照常关闭, 地图循环随后发现 state 已不是 2 而结束.
     */
    public static void navigate(int scene, int map, int x, int y) {
        // map, x and y are ignored; only the target state and the pending flag are recorded.
        state = scene;
        leaving = true;
    }

    /** 系统菜单 "读取进度": 选一条记录读入, 读到了返回 true */
    public static boolean loadRecord() {
        return saveOrLoad(0) >= 0;
    }

    /** 把读入 (或新开) 的游戏放上地图: 重建地图, 摆好玩家 */
    public static void enterMap() {
        // A new scene is built each time, so the map always starts from the constructor's layout;
        // only the player position comes from a loaded record.
        background = new EquipSlot(MAP_COLS, MAP_ROWS);
        if (loadedX >= 0 && loadedY >= 0) {
            background.player.x = loadedX;
            background.player.y = loadedY;
        }
    }

    /**
     * 存读档选位: mode 1 存档, 0 读档. 返回存档位 0..2, 放弃时 -1.
     * 空记录的 "当前记录为空" 与覆盖前的 "是否覆盖当前记录？" 由 MenuScreens.pickRecordSlot 显示.
     */
    public static int saveOrLoad(int mode) {
        boolean[] empty = new boolean[SLOT_COUNT];
        String[] labels = new String[SLOT_COUNT];
        String[] figures = new String[SLOT_COUNT];
        byte[][] records = new byte[SLOT_COUNT][];
        // Every slot starts as empty and gets a label from its header only when the record exists
        // and has the current version. For example, slot 1 holding a level 7 hero with 900 gold
        // shows "2.<name> 7级" with figure "900".
        for (int i = 0; i < SLOT_COUNT; i++) {
            records[i] = readRecord(i);
            empty[i] = true;
            labels[i] = (i + 1) + ".空记录";
            figures[i] = "";
            if (records[i] != null) {
                try {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(records[i]));
                    if (in.readInt() == RECORD_VERSION) {
                        String name = in.readUTF();
                        int level = in.readInt();
                        int gold = in.readInt();
                        empty[i] = false;
                        labels[i] = (i + 1) + "." + name + " " + level + "级";
                        figures[i] = String.valueOf(gold);
                    }
                } catch (IOException e) {
                    // A truncated or unreadable header is logged, and the slot is shown as empty.
                    System.out.println("record " + i + ": " + e);
                }
            }
        }
        // pickRecordSlot 把第三个数组画成数字 (drawDigitSequence), 第四个画成文字
        int slot = MenuScreens.pickRecordSlot(mode == 0, empty, figures, labels);
        if (slot < 0) {
            return slot;
        }
        try {
            if (mode == 1) {
                writeRecord(slot, saveGame());
            } else {
                // loadGame replaces the game only after the whole record has been read, so a
                // failure here leaves the current game as it was.
                loadGame(records[slot]);
            }
        } catch (IOException e) {
            System.out.println("record " + slot + ": " + e);
            // Failures come back as -1, the same as a cancel.
            return -1;
        } catch (RecordStoreException e) {
            System.out.println("record " + slot + ": " + e);
            return -1;
        }
        // Only a completed save or load moves lastSlot.
        lastSlot = slot;
        return slot;
    }

    /** 片尾字幕之前: 记下故事阶段 (2 = 已通关) */
    public static void setPhase(int p) {
        phase = p;
    }

    /** 片尾字幕之后: 本局结束, 回标题菜单 */
    public static void finish() {
        // navigate does not use the map, x or y arguments, so -1 is passed for each.
        navigate(0, -1, -1, -1);
    }

    /** 用 3500 金币买下的功能 i (TextUtil.itemNames[i]) */
    public static void buyItem(int i) {
        // Case 0 sets the multiplier to 4, above the 3 that marks it as on; case 1 adds 10000
        // gold; case 14 adds 10 of item 28; any other index has no effect.
        switch (i) {
            case 0:
                expMultiplier = 4;
                break;
            case 1:
                party.gold += 10000;
                break;
            case 14:
                party.addItem(28, 10);
                break;
            default:
                break;
        }
    }

    /** 四角闪烁的每一帧: 地图上的动画照走 (不画) */
    public static void tickEffects() {
        // Requires background to exist, which means enterMap must have run.
        background.refresh();
    }

    // ---- 记录 ----

    private static byte[] readRecord(int slot) {
        RecordStore rs = null;
        try {
            // false means a missing store is not created; opening it then throws a
            // RecordStoreException, which counts as an empty slot.
            rs = RecordStore.openRecordStore("record" + slot, false);
            if (rs.getNumRecords() == 0) {
                return null;
            }
            // The single record has id 1, as writeRecord keeps it.
            return rs.getRecord(1);
        } catch (RecordStoreException e) {
            // 没有这条记录
            return null;
        } finally {
            // Runs on every path, including the early null return.
            closeStore(rs);
        }
    }

    private static void writeRecord(int slot, byte[] data) throws RecordStoreException {
        // true creates the store on the first save to this slot.
        RecordStore rs = RecordStore.openRecordStore("record" + slot, true);
        try {
            // 每个记录库只有一条记录, 第一条的编号总是 1
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } finally {
            closeStore(rs);
        }
    }

    /**
     * Close failures are only logged, so they do not replace the result of the read or write.
     */
    private static void closeStore(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
                System.out.println("closeRecordStore: " + e);
            }
        }
    }

    /**
     * 记录的格式 (DataOutputStream):
     * 版本; 头: 主角名, 主角等级, 金币 (存读档菜单显示); 队伍人数; 背包两张表 (各: 长度, 每个编号的数量);
     * 角色数, 每名角色的 等级, 经验, HP, MP, 基础属性, 心法加成, 伤害范围, 入队, 技能编号, 各部位装备编号 (-1 = 空);
     * 任务变量; 成就; 称号, 成就显示, 经验倍数, 故事阶段; 心法进度; 玩家位置.
     */
    private static byte[] saveGame() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The version and the three header fields after it are what saveOrLoad reads to label the
        // slot.
        out.writeInt(RECORD_VERSION);
        out.writeUTF(heroes[0].name);
        out.writeInt(heroes[0].level);
        out.writeInt(party.gold);
        out.writeInt(party.memberCount);
        for (int t = 0; t < party.counts.length; t++) {
            // Each table is written as its length followed by one short count per id; loadGame
            // reads the same shape.
            out.writeInt(party.counts[t].length);
            for (int id = 0; id < party.counts[t].length; id++) {
                out.writeShort(party.counts[t][id]);
            }
        }
        out.writeInt(heroes.length);
        for (int i = 0; i < heroes.length; i++) {
            PartyMember h = heroes[i];
            // Eighteen ints in this order, which loadGame reads back one by one in the same order,
            // so any change must be made in both methods.
            int[] stats = {h.level, h.exp, h.hp, h.mp, h.baseMaxHp, h.baseMaxMp, h.baseAttack, h.baseDefense,
                h.baseAgility, h.baseSpirit, h.baseLuck, h.baseSpeed, h.trainMaxHp, h.trainAttack, h.trainDefense,
                h.trainSpeed, h.minDamage, h.maxDamage};
            for (int k = 0; k < stats.length; k++) {
                out.writeInt(stats[k]);
            }
            out.writeBoolean(h.inParty);
            out.writeInt(h.skillCount);
            for (int k = 0; k < h.skillCount; k++) {
                out.writeShort(h.skills[k]);
            }
            out.writeInt(h.equipment.length);
            for (int k = 0; k < h.equipment.length; k++) {
                // -1 marks an empty slot, which loadGame skips.
                out.writeShort(h.equipment[k] == null ? -1 : h.equipment[k].id);
            }
        }
        out.writeInt(questStates.length);
        for (int i = 0; i < questStates.length; i++) {
            out.writeInt(questStates[i]);
        }
        out.writeInt(achievements.length);
        for (int i = 0; i < achievements.length; i++) {
            out.writeBoolean(achievements[i]);
        }
        out.writeInt(titleIndex);
        out.writeInt(showAchievements);
        out.writeInt(revealAchievements);
        out.writeInt(expMultiplier);
        out.writeInt(phase);
        // Training progress: the three step counts, then every MenuScreens flag.
        out.writeInt(MenuScreens.firstListSize);
        out.writeInt(MenuScreens.secondListSize);
        out.writeInt(MenuScreens.selectedItem);
        out.writeInt(MenuScreens.enabledFlags.length);
        for (int i = 0; i < MenuScreens.enabledFlags.length; i++) {
            out.writeBoolean(MenuScreens.enabledFlags[i]);
        }
        // The player position goes last and comes back through loadedX and loadedY.
        out.writeInt(background.player.x);
        out.writeInt(background.player.y);
        // Closing flushes the data stream into bytes before the array is taken.
        out.close();
        return bytes.toByteArray();
    }

    private static void loadGame(byte[] record) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        // Version, name and level are skipped; saveOrLoad has already checked the version.
        in.readInt();
        in.readUTF();
        in.readInt();
        PartyTable table = new PartyTable();
        table.gold = in.readInt();
        table.memberCount = in.readInt();
        for (int t = 0; t < table.counts.length; t++) {
            int n = in.readInt();
            for (int id = 0; id < n; id++) {
                // n comes from the record, and the counts go into the new table rather than the
                // current party.
                table.counts[t][id] = in.readShort();
            }
        }
        // The member count is taken from the record.
        PartyMember[] members = new PartyMember[in.readInt()];
        for (int i = 0; i < members.length; i++) {
            PartyMember h = new PartyMember(i);
            h.level = in.readInt();
            h.exp = in.readInt();
            // hp and mp are held until refreshStatus has computed the maxima, because
            // refreshStatus clamps hp and mp to them.
            int hp = in.readInt();
            int mp = in.readInt();
            h.baseMaxHp = in.readInt();
            h.baseMaxMp = in.readInt();
            h.baseAttack = in.readInt();
            h.baseDefense = in.readInt();
            h.baseAgility = in.readInt();
            h.baseSpirit = in.readInt();
            h.baseLuck = in.readInt();
            h.baseSpeed = in.readInt();
            h.trainMaxHp = in.readInt();
            h.trainAttack = in.readInt();
            h.trainDefense = in.readInt();
            h.trainSpeed = in.readInt();
            h.minDamage = in.readInt();
            h.maxDamage = in.readInt();
            h.inParty = in.readBoolean();
            int skills = in.readInt();
            for (int k = 0; k < skills; k++) {
                // The constructor has already learned the starting skills, and addSkill skips
                // duplicates, so they are not doubled.
                h.addSkill(in.readShort());
            }
            int slots = in.readInt();
            for (int k = 0; k < slots; k++) {
                int id = in.readShort();
                if (id >= 0) {
                    // Each equipped piece is a fresh record from ItemDb with count 1, the same way
                    // equip builds it.
                    h.equipment[k] = ItemDb.find(0, id);
                    h.equipment[k].count = 1;
                }
            }
            h.refreshStatus();
            h.hp = hp;
            h.mp = mp;
            members[i] = h;
        }
        int[] quests = new int[in.readInt()];
        for (int i = 0; i < quests.length; i++) {
            quests[i] = in.readInt();
        }
        boolean[] done = new boolean[in.readInt()];
        for (int i = 0; i < done.length; i++) {
            done[i] = in.readBoolean();
        }
        int title = in.readInt();
        int show = in.readInt();
        int reveal = in.readInt();
        int multiplier = in.readInt();
        int storyPhase = in.readInt();
        // setTraining writes these back into firstListSize, secondListSize and selectedItem.
        int first = in.readInt();
        int second = in.readInt();
        int third = in.readInt();
        boolean[] flags = new boolean[in.readInt()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = in.readBoolean();
        }
        int x = in.readInt();
        int y = in.readInt();
        // 全部读完才替换当前游戏, 坏记录不会留下半个游戏
        party = table;
        heroes = members;
        questStates = quests;
        achievements = done;
        titleIndex = title;
        showAchievements = show;
        revealAchievements = reveal;
        expMultiplier = multiplier;
        phase = storyPhase;
        // setTraining also rewrites the name arrays so the loaded steps show as trained.
        setTraining(first, second, third, flags);
        // Stored for enterMap, which continueGame calls next.
        loadedX = x;
        loadedY = y;
    }

    /**
     * 心法进度: 每名角色已修炼的项数, 与 MenuScreens 的步骤标志. runTraining 以
     * characterNames*[i] 等于第 i 项名称来认出修炼过的项, 所以前 n 个位置写名称, 其余还原为占位词.
     */
    private static void setTraining(int first, int second, int third, boolean[] flags) {
        String[][] marks = {MenuScreens.characterNames, MenuScreens.characterNamesOne, MenuScreens.characterNamesTwo};
        // The placeholders are copied on the first call only, before any are overwritten, so every
        // later call can restore them.
        if (untrainedNames == null) {
            untrainedNames = new String[marks.length][];
            for (int m = 0; m < marks.length; m++) {
                untrainedNames[m] = new String[marks[m].length];
                System.arraycopy(marks[m], 0, untrainedNames[m], 0, marks[m].length);
            }
        }
        String[][] names = {firstTrainingNames, secondTrainingNames, thirdTrainingNames};
        int[] counts = {first, second, third};
        for (int m = 0; m < marks.length; m++) {
            for (int i = 0; i < marks[m].length; i++) {
                // Example: first = 2 writes the first two training names into characterNames and
                // restores the rest. Each count must stay within the seven training names.
                marks[m][i] = i < counts[m] ? names[m][i] : untrainedNames[m][i];
            }
        }
        MenuScreens.firstListSize = first;
        MenuScreens.secondListSize = second;
        MenuScreens.selectedItem = third;
        // flags must hold at least enabledFlags.length entries.
        for (int i = 0; i < MenuScreens.enabledFlags.length; i++) {
            MenuScreens.enabledFlags[i] = flags[i];
        }
    }
}
