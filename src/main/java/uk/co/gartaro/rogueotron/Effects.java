/*
 * Builds short-lived visual effects from existing game objects: an explosion spawns translucent
 * copies of an object's sprite or text that fly outward in four directions and fade, while Hide
 * and Show toggle renderer visibility. ExplodeObject, Hide and Show recurse through container
 * children, so one call covers a whole object tree. The short overloads of ExplodeObject and
 * ExplodeList default to six particles and to keeping the source object's velocity.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.behaviours.ContainerBehaviour;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.PhysicsBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;

public class Effects {

    public static void ExplodeObject(GameObject go) {
        ExplodeObject(go, 6, true);
    }

    public static void ExplodeObject(GameObject go, boolean keepMotion) {
        ExplodeObject(go, 6, keepMotion);
    }

    public static void ExplodeObject(GameObject go, int particleCount) {
        ExplodeObject(go, particleCount, true);
    }

    /**
     * Sprite and text renderers are handled independently, so an object with both gets two sets of
     * debris. An object with neither produces nothing itself, but its container children are still
     * processed.
     */
    public static void ExplodeObject(GameObject go, int particleCount, boolean keepMotion) {
        if (go == null) return;

        Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
        if (s != null) {
            // The position is captured first; four bursts then follow, one each along -x, +x, +y
            // and -y.
            float x = go.x;
            float y = go.y;
            float dx = 0;
            float dy = 0;
            PhysicsBehaviour p = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
            // With keepMotion the debris inherits the object's current velocity, so the burst
            // travels along with it rather than staying where it was.
            if (p != null && keepMotion) {
                dx = p.dx;
                dy = p.dy;
            }
            // Boom!
            Explode(s, x, y, -1,0, dx,dy, particleCount);
            Explode(s, x, y, 1,0, dx,dy, particleCount);
            Explode(s, x, y, 0,1, dx,dy, particleCount);
            Explode(s, x, y, 0,-1, dx,dy, particleCount);
        }
        TextRenderBehaviour t = (TextRenderBehaviour) go.getBehaviour("TEXT");
        if (t != null) {
            float x = go.x;
            float y = go.y;
            float dx = 0;
            float dy = 0;
            PhysicsBehaviour p = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
            if (p != null && keepMotion) {
                dx = p.dx;
                dy = p.dy;
            }
            // Boom!
            Explode(t, x, y, -1,0, dx,dy, particleCount);
            Explode(t, x, y, 1,0, dx,dy, particleCount);
            Explode(t, x, y, 0,1, dx,dy, particleCount);
            Explode(t, x, y, 0,-1, dx,dy, particleCount);
        }
        // We also need to check if it's a container
        ContainerBehaviour c = (ContainerBehaviour) go.getBehaviour("CONTAINER");
        if (c != null) {
            // Children receive the same count and motion setting, and the recursion goes as deep
            // as the containers nest.
            ExplodeList(c.getChildren(), particleCount, keepMotion);
        }
    }

    public static void ExplodeList(List<GameObject> gos) {
        ExplodeList(gos, 6, true);
    }

    public static void ExplodeList(List<GameObject> gos, boolean keepMotion) {
        ExplodeList(gos, 6, keepMotion);
    }

    public static void ExplodeList(List<GameObject> gos, int particleCount) {
        ExplodeList(gos, particleCount, true);
    }

    public static void ExplodeList(List<GameObject> gos, int particleCount, boolean keepMotion) {
        // Each element, including null entries, goes through ExplodeObject, which skips nulls.
        for (int i=0; i<gos.size(); i++) {
            GameObject go = gos.get(i);
            ExplodeObject(go, particleCount,keepMotion);
        }
    }

    /**
     * Spawns particleCount - 1 particles along the unit direction (dx, dy), with speeds doubling
     * from 20. For the default of 6 the speeds are 20, 40, 80, 160 and 320, each added to the
     * start velocity, which makes 20 particles over the four calls; a count of 1 or less spawns
     * nothing.
     */
    private static void Explode(Sprite2DRenderBehaviour s, float x, float y, float dx, float dy, float startDx, float startDy, int particleCount) {
        for (int speed=1; speed<particleCount; speed++) {
            // Each particle copies the source sprite's texture, size and colour at half alpha on
            // render layer -2, with physics for movement and a FadeAwayBehaviour.
            GameObject.get()
                    .setPosition(x, y)
                    .addBehaviour(Sprite2DRenderBehaviour.New(s.texture)
                            .setWidth(s.width)
                            .setHeight(s.height)
                            .setColor(s.color)
                            .setColorAlpha(0.5f)
                            .setRenderLayer(-2))
                    .addBehaviour(PhysicsBehaviour.New()
                            .setDxDy(startDx + (dx * (float) Math.pow(2, speed) * 10f), startDy + (dy * (float) Math.pow(2, speed) * 10f))
                    )
                    .addBehaviour(FadeAwayBehaviour.New());

        }
    }

    /**
     * Text counterpart of the sprite burst, with the same count and speed ramp, but each particle
     * re-renders the source message with its scale, font, alignment and colour.
     */
    private static void Explode(TextRenderBehaviour s, float x, float y, float dx, float dy, float startDx, float startDy, int particleCount) {
        for (int speed=1; speed<particleCount; speed++) {
            GameObject.get()
                    .setPosition(x, y)
                    .addBehaviour(TextRenderBehaviour.New(s.message, s.scale)
                            .setFont(s.font)
                            .setAlign(s.align)
                            .setColor(s.color)
                            .setColorAlpha(0.5f)
                            .setRenderLayer(-2))
                    .addBehaviour(PhysicsBehaviour.New()
                                    .setDxDy(startDx + (dx * (float) Math.pow(2, speed) * 10f), startDy + (dy * (float) Math.pow(2, speed) * 10f))
                    )
                    .addBehaviour(FadeAwayBehaviour.New());
        }
    }

    /**
     * Burst for a bare texture with no source object: four directions, zero start velocity and a
     * fixed count of 6, giving 5 particles per direction.
     */
    public static void ExplodeTexture(TextureRegion tx, float x, float y) {
        ExplodeTexture(tx, x, y, -1, 0, 0, 0, 6);
        ExplodeTexture(tx, x, y, 1, 0, 0, 0, 6);
        ExplodeTexture(tx, x, y, 0, 1, 0, 0, 6);
        ExplodeTexture(tx, x, y, 0, -1, 0, 0, 6);
    }

    /**
     * Unlike the object-based bursts, the particle sprite is given only the texture region, so its
     * size and colour are whatever Sprite2DRenderBehaviour.New sets.
     */
    public static void ExplodeTexture(TextureRegion tx, float x, float y, float dx, float dy, float startDx, float startDy, int particleCount) {
       for (int speed=1; speed<particleCount; speed++) {
            GameObject.get()
                    .setPosition(x, y)
                    .addBehaviour(Sprite2DRenderBehaviour.New(tx)
                            .setColorAlpha(0.5f)
                            .setRenderLayer(-2))
                    .addBehaviour(PhysicsBehaviour.New()
                            .setDxDy(startDx + (dx * (float) Math.pow(2, speed) * 10f), startDy + (dy * (float) Math.pow(2, speed) * 10f))
                    )
                    .addBehaviour(FadeAwayBehaviour.New());

        }
    }


    /**
     * Only clears the renderers' visible flags; the object itself is left in place, so Show can
     * make it visible again later.
     */
    public static void Hide(GameObject go) {
        if (go == null) return;

        Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
        if (s != null) {
            s.setVisible(false);
        }
        TextRenderBehaviour t = (TextRenderBehaviour) go.getBehaviour("TEXT");
        if (t != null) {
            t.setVisible(false);
        }
        // We also need to check if it's a container
        ContainerBehaviour c = (ContainerBehaviour) go.getBehaviour("CONTAINER");
        if (c != null) {
            HideList(c.getChildren());
        }
    }

    public static void HideList(List<GameObject> gos) {
        for (int i=0; i<gos.size(); i++) {
            GameObject go = gos.get(i);
            Hide(go);
        }
    }

    /**
     * Mirrors Hide, setting sprite and text renderers visible again throughout the container tree.
     */
    public static void Show(GameObject go) {
        if (go == null) return;

        Sprite2DRenderBehaviour s = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
        if (s != null) {
            s.setVisible(true);
        }
        TextRenderBehaviour t = (TextRenderBehaviour) go.getBehaviour("TEXT");
        if (t != null) {
            t.setVisible(true);
        }
        // We also need to check if it's a container
        ContainerBehaviour c = (ContainerBehaviour) go.getBehaviour("CONTAINER");
        if (c != null) {
            ShowList(c.getChildren());
        }
    }

    public static void ShowList(List<GameObject> gos) {
        for (int i=0; i<gos.size(); i++) {
            GameObject go = gos.get(i);
            Show(go);
        }
    }
}
