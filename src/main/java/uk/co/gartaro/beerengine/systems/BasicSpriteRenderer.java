/*
 * Draws every registered render behaviour once per updateDelta call: sprites, exploded sprites cut
 * into a cached grid of pieces, text, and self-rendering behaviours, sorted by layer. While a
 * frame draws, add and remove calls are queued and applied once drawing ends, so the element list
 * is not changed during iteration. A 12-entry hue palette is shared: behaviours that cycle colours
 * take successive shades in draw order, and the starting shade moves on as time passes. An
 * optional overlay draws the two controller sticks, switching from the sprite batch to a shape
 * renderer and back.
 */
package uk.co.gartaro.beerengine.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.RenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.SelfRender2DBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;

public class BasicSpriteRenderer extends Renderer
{

    private BitmapFont font;
    private BitmapFont basefont;

    public OrthographicCamera camera;

    private int worldWidth = 800;
    private int worldHeight = 480;

    private SpriteBatch batch = new SpriteBatch();

    public boolean drawHitboxes = false;

    /**
     * True only while updateDelta is drawing; add and remove check it to decide between queuing
     * and changing elements directly.
     */
    private boolean updating = false;
    /**
     * Counts direct removals since the end of the last frame; updateDelta resets it to 0.
     */
    public int removedCount = 0;
    private List<RenderBehaviour> newElements = new ArrayList<>();
    private List<RenderBehaviour> removedElements = new ArrayList<>();

    private ShapeRenderer shapeRenderer;
    private double time;
    static final int SHADES = 12;
    Color[] shades = new Color[SHADES];
    private int currentColor = 0;
    private int startColor = 0;

    public boolean showSticks = false;
    private SortByLayer_Comparator SortByLayer = new SortByLayer_Comparator();


    Vector2 stickVect = new Vector2();

    private float delta = 1.0f;

    /**
     * Texture split results, keyed first by region and then by a segment-count vector, so a region
     * is split only when no grid is found for it.
     */
    private HashMap<TextureRegion, HashMap<Vector2,TextureRegion[][]>> fragmentCache = new HashMap<>();
    private Vector2 FragmentSize = new Vector2();

    public class SortByLayer_Comparator implements Comparator<RenderBehaviour>
    {
        @Override
        public int compare(RenderBehaviour o1, RenderBehaviour o2)
        {
            // Ascending layer order, so lower layers are drawn first and end up underneath.
            return o1.renderLayer - o2.renderLayer;
        }
    }

    @Override
    public void add(RenderBehaviour e)
    {
        if (updating)
        {
            newElements.add(e);
        }
        else
        {
            elements.add(e);
        }
    }

    @Override
    public void remove(RenderBehaviour e)
    {
        if (updating)
        {
            removedElements.add(e);
        }
        else
        {
            elements.remove(e);
            removedCount++;
        }
    }

    public BasicSpriteRenderer()
    {
        this("default");
    }

    public BasicSpriteRenderer(String name)
    {
        this(name, 800, 480);
    }

    /**
     * Registers itself with Systems and as the Renderer instance before building the camera, so
     * later lookups of the renderer reach this object.
     */
    public BasicSpriteRenderer(String name, int w, int h)
    {
        this.worldWidth = w;
        this.worldHeight = h;
        Systems.add_System(this);
        set_instance(this);

        shapeRenderer = new ShapeRenderer();

        camera = new OrthographicCamera(worldWidth, worldHeight);
        resetCamera();

        font = ResourceLibrary.defaultFont;
        basefont = ResourceLibrary.defaultFontBase;


        int screenwidth = Gdx.graphics.getWidth();
        int screenheight = Gdx.graphics.getHeight();
        System.out.printf("Screen dimensions : %sx%s\n",screenwidth,screenheight);
        float scaleFactor = (float)screenheight/worldHeight;
        System.out.printf("Scale factor : %s\n" ,scaleFactor);
        int height = (int) (worldHeight * scaleFactor);
        int width = (int) (worldWidth * scaleFactor);

        float step = 1.0f / SHADES;
        // Spaces the 12 hues evenly around the colour wheel in steps of 1/12, all at full
        // saturation and value.
        for (int i = 0; i < SHADES; i++)
        {
            shades[i] = HSVColor(i * step, 1.0f, 1.0f);
        }

        System.out.println("Finished creating renderer");
    }


    @Override
    public void resetCamera()
    {
        // Centring on half the world size puts world (0,0) at the bottom-left of the view; with an
        // odd width such as 801 the integer division gives 400.
        camera.position.set(worldWidth / 2, worldHeight / 2, 0);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
    }

    /**
     * Standard HSV-to-RGB conversion with hue in [0,1): h picks one of six sectors and f is the
     * position inside it. For hue 0.25, h is 1, f is 0.5, p is 0, and q and t are 0.5, giving
     * (0.5, 1, 0, 1). A hue outside that range falls through to transparent black.
     */
    private Color HSVColor(float hue, float saturation, float value)
    {
        int h = (int) (hue * 6);
        float f = hue * 6 - h;
        float p = value * (1 - saturation);
        float q = value * (1 - f * saturation);
        float t = value * (1 - (1 - f) * saturation);

        switch (h)
        {
            case 0:
                return new Color(value, t, p, 1.0f);
            case 1:
                return new Color(q, value, p, 1.0f);
            case 2:
                return new Color(p, value, t, 1.0f);
            case 3:
                return new Color(p, q, value, 1.0f);
            case 4:
                return new Color(t, p, value, 1.0f);
            case 5:
                return new Color(value, p, q, 1.0f);
        }

        return new Color(0, 0, 0, 0);
    }

    /**
     * Returns the behaviour's current shade and advances its own position, wrapping from 11 back
     * to 0; the position must already be below SHADES.
     */
    private Color nextColor(TextRenderBehaviour r)
    {
        Color color = shades[r.colorCyclePosition++];
        if (r.colorCyclePosition >= SHADES)
        {
            r.colorCyclePosition = 0;
        }
        return color;
    }

    /**
     * Same as above, but it uses the renderer-wide position shared by every element that cycles
     * colours in this frame.
     */
    private Color nextColor()
    {
        Color color = shades[currentColor++];
        if (currentColor >= SHADES)
        {
            currentColor = 0;
        }
        return color;
    }


    @Override
    public void updateDelta(float delta)
    {

        updating = true;
        // The camera matrix is applied again each frame, so both drawers use the camera's current
        // combined matrix.
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
        this.delta = delta;
        time += delta;
        batch.begin();
        // Collections.sort is stable, so elements on the same layer keep their insertion order.
        Collections.sort(elements, SortByLayer);
        drawList(batch, elements);
        // Once more than 0.05 seconds have built up, the shared start shade moves one step. Each
        // frame's cycling elements then begin from it: with startColor 3 the first gets shade 3
        // and the next gets shade 4.
        if (time > 0.05)
        {
            startColor++;
            if (startColor >= SHADES)
            {
                startColor = 0;
            }
            time = 0;
        }
        currentColor = startColor;

        if (showSticks && Systems.Controller.displaySticks())
        {
            stickVect.set(Systems.Controller.stick1()).nor();

            batch.setColor(1, 1, 1, 0.5f);
            // Drawn with origin (16,16) at scale 2, a 32-pixel knob placed at 134 has its centre
            // at 150, the circle's centre. The normalised stick direction moves it up to 64 units
            // from there.
            float x = 134 + (stickVect.x * 64);
            float y = 84 + (stickVect.y * 64);
            batch.draw(ResourceLibrary.getTx("arrows"), 50, 0, 200, 200);

            batch.draw(ResourceLibrary.getTx("stick1"), x, y, 16, 16, 32, 32, 2, 2, 0);

            stickVect.set(Systems.Controller.stick2()).nor();
            x = 634 + (stickVect.x * 64);
            y = 84 + (stickVect.y * 64);
            batch.draw(ResourceLibrary.getTx("arrows"), 550, 0, 200, 200);
            batch.draw(ResourceLibrary.getTx("stick2"), x, y, 16, 16, 32, 32, 2, 2, 0);
            batch.setColor(1, 1, 1, 1);


            // The batch is ended before the shape renderer begins because the two cannot draw at
            // the same time; it is started again so the end call below stays paired.
            batch.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0.7f, 0.7f, 0.7f, 1.0f);
            shapeRenderer.circle(150, 100, 100);
            shapeRenderer.circle(650, 100, 100);
            shapeRenderer.end();
            batch.begin();

        }


        batch.end();

        updating = false;

        // Queued additions and removals are applied only after updating is cleared, so later calls
        // go straight to elements.
        elements.addAll(newElements);
        newElements.clear();
        if (removedElements.size() > 0)
        {
            elements.removeAll(removedElements);
            removedElements.clear();
        }
        removedCount = 0;
    }


    private void drawList(SpriteBatch batch, List<RenderBehaviour> gos)
    {
        for (RenderBehaviour r : gos)
        {
            if (r instanceof Sprite2DRenderBehaviour)
            {
                renderSprite((Sprite2DRenderBehaviour) r);
            }
            else if (r instanceof TextRenderBehaviour)
            {
                renderText((TextRenderBehaviour) r);

            }
            else if (r instanceof SelfRender2DBehaviour)
            {
                ((SelfRender2DBehaviour) r).render(batch);

            }

            // Resets the tint after every element so one element's colour does not carry over to
            // the next.
            batch.setColor(Color.WHITE);

        }
    }

    private void renderText(TextRenderBehaviour r)
    {

        if (!r.visible)return;
        if (r.rotateColors)
        {
            renderTextCycled(r);
            return;
        }
        // The font is shared, so its scale is restored to 1 after drawing.
        r.font.setScale(r.scale);
        if (r.cycleColors)
        {
            r.font.setColor(nextColor());
        }
        else
        {
            r.font.setColor(r.color);
        }
        BitmapFont.TextBounds b = r.font.getMultiLineBounds(r.message);
        float x = r.go.x;
        float y = r.go.y;
        // The measured block width is passed as the wrap width, and x is moved so the block sits
        // on go.x. With width 200 at x 400 and CENTER alignment, the block spans 300 to 500.
        if (r.align == BitmapFont.HAlignment.CENTER) x -= b.width / 2.0f;
        if (r.align == BitmapFont.HAlignment.RIGHT) x -= b.width;
        r.font.drawMultiLine(batch, r.message, x, y, b.width, r.align);
        r.font.setScale(1);
    }

    private void renderTextCycled(TextRenderBehaviour r)
    {
        r.font.setScale(r.scale);
        BitmapFont.TextBounds b = r.font.getMultiLineBounds(r.message);


        // Per-behaviour timer: at cycleRate 20 this behaviour's first shade advances every 0.05
        // seconds, independently of the shared palette timer.
        r.cycleTime += delta;
        if (r.cycleTime > (1.0f / r.cycleRate))
        {
            r.colorCycleStart++;
            if (r.colorCycleStart >= SHADES)
            {
                r.colorCycleStart = 0;
            }
            r.cycleTime = 0;
        }
        r.colorCyclePosition = r.colorCycleStart;
        float x = r.go.x;
        float y = r.go.y;
        int start = 0;
        int length = r.message.length();
        float targetWidth = b.width;
        float width = 0;
        // Walks the message one line at a time. For "ab\nc", the first pass covers indexes 0 and 1
        // and sets start to 3; the second covers index 3 and ends at the length, 4. An empty line
        // draws nothing and only moves y down.
        while (start < length)
        {
            int lineEnd = indexOf(r.message, '\n', start);
            float xOffset = 0;
            b = r.font.getBounds(r.message, start, lineEnd);
            float textWidth = b.width;
            float textHeight = b.height;
            float yOffset = r.font.getBounds(r.message, start, lineEnd).height - textHeight;
            // LEFT lines all start at go.x. Non-LEFT lines are anchored on go.x: RIGHT lines end
            // there and CENTER lines straddle it.
            if (r.align != BitmapFont.HAlignment.LEFT)
            {
                xOffset = -(textWidth);
                if (r.align == BitmapFont.HAlignment.CENTER) xOffset /= 2;
            }

            textWidth = 0;
            // Draws one character at a time so each can take the next shade; the advance is that
            // character's own bounds width.
            for (int i = start; i < lineEnd; i++)
            {
                r.font.setColor(nextColor(r));
                r.font.draw(batch, r.message, x + xOffset + textWidth, y + yOffset, i,i + 1);
                textWidth += r.font.getBounds(r.message, i, i + 1).width;
            }
            width = Math.max(width, textWidth);

            start = lineEnd + 1;
            y -= b.height;

        }
        // Scale and colour go back to the defaults because the font object is shared.
        r.font.setScale(1);
        r.font.setColor(Color.WHITE);
    }

    private void renderTextWithBaseFont(TextRenderBehaviour r)
    {
        r.font.setScale(r.scale);
        r.basefont.setScale(r.scale);
        r.font.setColor(r.color);

        BitmapFont.TextBounds b = r.font.getMultiLineBounds(r.message);

        // The block is always centred on go.x. Lines are drawn with font but spaced using
        // basefont's measurements.
        float x = r.go.x - b.width / 2.0f;
        float y = r.go.y;
        int start = 0;
        int length = r.message.length();
        float targetWidth = b.width;
        float width = 0;
        while (start < length)
        {
            int lineEnd = indexOf(r.message, '\n', start);
            float xOffset = 0;
            b = r.basefont.getBounds(r.message, start, lineEnd);
            float textWidth = b.width;
            float textHeight = b.height;
            float yOffset = r.font.getBounds(r.message, start, lineEnd).height - textHeight;
            xOffset = targetWidth - textWidth;
            if (r.align != BitmapFont.HAlignment.LEFT)
            {
                xOffset = -(textWidth);
                if (r.align == BitmapFont.HAlignment.CENTER) xOffset /= 2;
            }

            textWidth = 0;
            for (int i = start; i < lineEnd; i++)
            {
                r.font.draw(batch, r.message, x + xOffset + textWidth, y + yOffset, i,i + 1);
                textWidth += r.basefont.getBounds(r.message, i, i + 1).width;
            }
            width = Math.max(width, textWidth);

            start = lineEnd + 1;
            y -= b.height;

        }
        r.font.setScale(1);
        r.basefont.setScale(1);
    }

    enum VAlignment
    {
        TOP, CENTER, BOTTOM
    }

    public void drawText(String s, BitmapFont font, BitmapFont baseFont,
            float x, float y,
            BitmapFont.HAlignment hAlign, VAlignment vAlign, boolean rotateColor)
    {
        // The vertical alignment moves y by all or half of the block height measured with
        // baseFont, so TOP leaves y at the first line.
        BitmapFont.TextBounds b = baseFont.getMultiLineBounds(s);
        switch (vAlign)
        {
            case CENTER:
                y -= b.height / 2.0f;
                break;
            case BOTTOM:
                y -= b.height;
                break;
            case TOP:
            default:
                break;

        }

        int start = 0;
        int length = s.length();
        while (start < length)
        {
            int lineEnd = indexOf(s, '\n', start);
            float xOffset = 0;
            b = baseFont.getBounds(s, start, lineEnd);
            float textWidth = b.width;
            float textHeight = b.height;
            float yOffset = font.getBounds(s, start, lineEnd).height - textHeight;
            if (hAlign != BitmapFont.HAlignment.LEFT)
            {
                xOffset = -(textWidth);
                if (hAlign == BitmapFont.HAlignment.CENTER) xOffset /= 2;
            }

            // Each glyph is drawn with font and then x moves by the width baseFont gives that
            // character, so spacing follows baseFont's metrics.
            for (int i = start; i < lineEnd; i++)
            {
                font.draw(batch, s, x + xOffset, y + yOffset, i,i + 1);
                xOffset += baseFont.getBounds(s, i, i + 1).width;
            }


            start = lineEnd + 1;
            y -= b.height;

        }
    }


    /**
     * Returns the first index of ch at or after start, or the text length if there is none.
     * Callers use that length as the end of the last line: indexOf("ab\nc", '\n', 0) is 2, and
     * from 3 it is 4.
     */
    static int indexOf(CharSequence text, char ch, int start)
    {
        int n = text.length();

        for (; start < n; start++)
        {
            if (text.charAt(start) == ch)
            {
                return start;
            }
        }

        return n;
    }

    private void renderSprite(Sprite2DRenderBehaviour r)
    {
        if (r.isExploded)
        {
            drawExploded(batch, r);
        }
        else
        {
            draw(batch, r);
        }


    }


    private void draw(SpriteBatch batch, Sprite2DRenderBehaviour r)
    {
        if (!r.visible)
        {
            return;
        }
        if (r.cycleColors)
        {
            batch.setColor(nextColor());
        }
        else
        {
            batch.setColor(r.color);
        }
        // The origin is the centre, so rotation and scale pivot there. A flip is drawn by negating
        // the scale on that axis.
        batch.draw(r.texture, r.go.x, r.go.y, r.width / 2f, r.height / 2f, r.width, r.height,
                r.flipX?-r.scaleX:r.scaleX,
                r.flipY?-r.scaleY:r.scaleY,
                r.rotation);
    }

    private Matrix3 rotationMatrix = new Matrix3();
    private Vector2 offsetVector = new Vector2();

    private void drawExploded(SpriteBatch batch, Sprite2DRenderBehaviour r)
    {
        if (r.cycleColors)
        {
            batch.setColor(nextColor());
        }
        else
        {
            batch.setColor(r.color);
        }
        // Piece size is in texture pixels. For a 64x32 region with 4x2 segments, pieces are 16x16;
        // drawn 128 wide, scaleX is 2 and each piece is 32 wide on screen.
        float texWidth = r.texture.getRegionWidth();
        float texHeight = r.texture.getRegionHeight();
        float size_x = texWidth / r.hSegments;
        float size_y = texHeight / r.vSegments;
        float scaleX = r.width / texWidth;
        float scaleY = r.height / texHeight;
        // The grid starts half the segment count of steps before the object. With 4 segments and a
        // step of 10, the loop's pre-increment places columns at -10, 0, 10 and 20.
        float x_offset = -r.hSegments / 2;
        float y_offset = -r.vSegments / 2;
        float x = r.go.x;
        float y = r.go.y;
        float x_step = r.hSpacing*scaleX;
        float y_step = r.vSpacing*scaleY;
        if (r.flipX)
        {
            x_step = -x_step;
        }
        if (r.flipY)
        {
            y_step = -y_step;
        }
        float startX = x_offset*x_step;
        float startY = y_offset*y_step;
        float piece_x = startX;
        float piece_y = startY;
        HashMap<Vector2,TextureRegion[][]> cachedTexture = fragmentCache.get(r.texture);
        if (cachedTexture == null)
        {
            cachedTexture = new HashMap<>();
            fragmentCache.put(r.texture,cachedTexture);

        }
        TextureRegion[][] fragments;
        FragmentSize.set(r.hSegments,r.vSegments);
        fragments = cachedTexture.get(FragmentSize);
        if (fragments == null)
        {
            // The split size is clamped to at least 1 pixel, so segment counts larger than the
            // region still split.
            int xFrags = Math.max((int)size_x,1);
            int yFrags = Math.max((int)size_y,1);
            fragments = r.texture.split(xFrags,yFrags);
            cachedTexture.put(FragmentSize,fragments);
        }
        size_x *= scaleX;
        size_y *= scaleY;
        // Piece offsets are rotated with the sprite's rotation so the grid turns as one piece.
        rotationMatrix.idt();
        rotationMatrix.rotate(r.rotation);

        for (int dy = 0; dy < fragments.length; dy++)
        {
            piece_y += y_step;
            piece_x = startX;
            for (int dx = 0; dx < fragments[dy].length; dx++)
            {
                piece_x += x_step;
                // hSkew shears each piece sideways in proportion to its row's y offset before the
                // rotation is applied.
                offsetVector.set(piece_x + r.hSkew*piece_y, piece_y).mul(rotationMatrix);
                // split returns rows from the top of the region down while y grows upward, so rows
                // are read in reverse to keep the image upright.
                batch.draw(fragments[fragments.length - dy - 1][dx],
                        x + offsetVector.x, y + offsetVector.y, size_x / 2, size_y / 2,
                        size_x, size_y, r.hScale, r.vScale, r.rotation);
            }
        }
    }

    @Override
    public void updateFixed()
    {

    }

    @Override
    public Camera get_camera()
    {
        return camera;
    }

}
