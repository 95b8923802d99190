/*
 * Holds what is needed to draw a text message at its game object's position: text, scale, tint,
 * fonts, alignment, visibility and per-character colour-cycling state. register and unRegister add
 * it to and remove it from the current Renderer, which reads these public fields each frame. The
 * setters return this, so calls can chain after New.
 */
package uk.co.gartaro.beerengine.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.systems.Renderer;

public class TextRenderBehaviour extends RenderBehaviour
{
    public String message;
    public float scale;
    public Color color = new Color(Color.WHITE);
    public BitmapFont font;
    public BitmapFont.HAlignment align = BitmapFont.HAlignment.LEFT;
    public BitmapFont basefont;
    public boolean visible = true;
    /**
     * When true, the renderer gives each character its own shade from its table and does not read
     * color.
     */
    public boolean rotateColors = false;
    /**
     * Both positions index the renderer's shade table; each frame the renderer copies
     * colorCycleStart into colorCyclePosition and wraps both below its shade count.
     */
    public int colorCyclePosition = 0;
    public int colorCycleStart = 0;
    /**
     * Shade steps per second: at 20 the start shade advances once cycleTime, the sum of frame
     * deltas, passes 0.05 seconds.
     */
    public float cycleRate = 20.0f;
    public float cycleTime = 0;

    private TextRenderBehaviour()
    {

    }

    /**
     * Both fonts default to the library's shared fonts, which is why the renderer sets scale back
     * to 1 after drawing.
     */
    private TextRenderBehaviour(String message,float scale)
    {
        this.message = message;
        this.scale = scale;
        this.font = ResourceLibrary.defaultFont;
        this.basefont = ResourceLibrary.defaultFontBase;
    }

    @Override
    public String getName()
    {
        return "TEXT";
    }

    @Override
    public void register()
    {
        Renderer.get_instance().add(this);
    }

    @Override
    public void unRegister()
    {
        Renderer.get_instance().remove(this);
    }


    public static TextRenderBehaviour New(String message, float scale)
    {
        return new TextRenderBehaviour(message,scale);
    }

    public TextRenderBehaviour setFont(BitmapFont font)
    {
        this.font = font;
        return this;
    }

    public TextRenderBehaviour cycleColors()
    {
        this.cycleColors = true;
        return this;
    }

    public TextRenderBehaviour rotateColors()
    {
        this.rotateColors = true;
        return this;
    }

    /**
     * The components are copied into the existing color object, so later changes to c do not reach
     * this behaviour.
     */
    public TextRenderBehaviour setColor(Color c)
    {
        return setColor(c.r, c.g, c.b, c.a);
    }

    public TextRenderBehaviour setColor(float r, float g, float b, float a)
    {
        color.set(r, g, b, a);
        return this;
    }

    public TextRenderBehaviour setAlign(BitmapFont.HAlignment value)
    {
        this.align = value;
        return this;
    }

    public TextRenderBehaviour setColorAlpha(float a)
    {
        color.a = a;
        return this;
    }

    public void setVisible(boolean value)
    {
        this.visible = value;
    }
}
