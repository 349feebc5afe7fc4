/*
 * Draws the scene behind the menus as a grid of coloured 16-pixel tiles with the player on top.
 * The constructor builds the grid and places the player. draw clamps the camera around the player
 * and then paints through drawBody, which uses whatever camera is already set. refresh only
 * advances the player's animation.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 菜单后面画出的场景 (GameContext.background): 一张用色块画的小地图和玩家.
 * 镜头跟随玩家, 算法与 MenuScreens.getCameraX / getCameraY 相同.
 */
public class EquipSlot {
    private static final int TILE = 16;

    public short[][] tiles;      // 地图格 [行][列] 的图块编号 (tileColors 的下标)
    public int[] tileColors;     // 图块编号 -> 颜色: 0 草地, 1 小路, 2 水, 3 石墙
    public SelectionBox player;  // 玩家, x,y = 地图上的像素坐标 (脚下)
    public int width, height;    // 地图像素尺寸
    private int viewX, viewY;    // 镜头左上角在地图上的坐标

    /**
     * cols x rows 格的地图: 四周石墙, 中间十字小路, 左上一片水; 玩家站在地图中央.
     */
    public EquipSlot(int cols, int rows) {
        tileColors = new int[]{0x4C8C3A, 0x9C7A48, 0x3A6EA5, 0x5A5A5A};
        tiles = new short[rows][cols];
        // The order of the tests gives walls priority over paths, and paths over water; untouched
        // cells stay 0, which is grass. On a 30 x 24 map, paths run along row 12 and column 15,
        // and water fills rows 2..7 and columns 2..8.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (r == 0 || c == 0 || r == rows - 1 || c == cols - 1) {
                    tiles[r][c] = 3;
                } else if (r == rows / 2 || c == cols / 2) {
                    tiles[r][c] = 1;
                } else if (r >= 2 && r < rows / 4 + 2 && c >= 2 && c < cols / 4 + 2) {
                    tiles[r][c] = 2;
                }
            }
        }
        width = cols * TILE;
        height = rows * TILE;
        player = new SelectionBox("t2", 0, true);
        // The player stands at the horizontal centre and bottom edge of the middle tile, which is
        // (248, 208) on a 30 x 24 map.
        player.x = cols / 2 * TILE + TILE / 2;
        player.y = rows / 2 * TILE + TILE;
    }

    /**
     * 让镜头对准玩家 (靠近地图边缘时停在边上).
     */
    public void centreOnPlayer() {
        viewX = player.x - Screen.width / 2;
        // Clamping keeps the view inside the map. For example, with a 240-pixel screen and x =
        // 248, the view starts at 128.
        if (player.x < Screen.width / 2) {
            viewX = 0;
        } else if (player.x > width - Screen.width / 2) {
            viewX = width - Screen.width;
        }
        viewY = player.y - Screen.height / 2;
        if (player.y < Screen.height / 2) {
            viewY = 0;
        } else if (player.y > height - Screen.height / 2) {
            viewY = height - Screen.height;
        }
    }

    /**
     * 先对准玩家, 再画整个场景.
     */
    public void draw(Graphics g) {
        centreOnPlayer();
        drawBody(g);
    }

    /**
     * 按当前镜头画地图和玩家 (不移动镜头).
     */
    public void drawBody(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        // Every tile is painted, including those off screen.
        for (int r = 0; r < tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                g.setColor(tileColors[tiles[r][c]]);
                g.fillRect(c * TILE - viewX, r * TILE - viewY, TILE, TILE);
            }
        }
        // 玩家标记: 脚下一块红色, 上面是玩家的精灵
        g.setColor(0xD03020);
        g.fillRect(player.x - viewX - 5, player.y - viewY - 12, 10, 12);
        player.draw(g, viewX, viewY);
    }

    /**
     * 场景动画前进一步 (玩家精灵换下一帧).
     */
    public void refresh() {
        player.nextFrame();
    }
}
