import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 动画精灵: /ui/名字.png 是一排正方形帧 (帧宽 = 图高, 帧数 = 图宽 / 图高).
 * 动作 a 从第 a 帧 (按帧数取余) 播到最后一帧; 循环时回到第 a 帧, 否则停在最后一帧.
 */
public class SelectionBox {
    public int x, y;          // 参考点: 帧的底边中点
    public int width;         // 当前帧宽
    public boolean visible = true;
    private Image image;
    private int frameCount;
    private int frame;
    private int action = -1;
    private boolean loop;

    public SelectionBox(String name, int action, boolean loop) {
        image = GameContext.loadImage("/ui/" + name + ".png");
        width = image.getHeight();
        frameCount = Math.max(1, image.getWidth() / width);
        select(action, loop);
    }

    /**
     * 换成动作 action (动作不变时不从头播放) 并显示出来.
     */
    public void select(int action, boolean loop) {
        if (action != this.action) {
            this.action = action;
            frame = action % frameCount;
        }
        this.loop = loop;
        visible = true;
    }

    public void draw(Graphics g) {
        draw(g, 0, 0);
    }

    /**
     * 把当前帧画在 (x - dx, y - dy) 为底边中点的位置; 不可见时不画.
     */
    public void draw(Graphics g, int dx, int dy) {
        if (!visible) {
            return;
        }
        int h = image.getHeight();
        g.drawRegion(image, frame * width, 0, width, h, 0, x - dx - width / 2, y - dy - h, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 前进一帧: 到最后一帧后, 循环时回到动作的第一帧, 否则停住.
     */
    public void nextFrame() {
        if (frame < frameCount - 1) {
            frame++;
        } else if (loop) {
            frame = action % frameCount;
        }
    }
}
