/*
 * Only in state 0, after setX(animFrame), sets a cooldown of (animFrame + 1) * 5 on each world
 * unit not of kind 3 that lies within range on both axes and has no cooldown left. For example,
 * animFrame 2 gives 15. Other states do nothing.
 */
package unnamed;

public final class NearbyAlertSprite extends SpriteActor {
    private World world = App.instance.world;

    public final void update() {
        int i;
        SpriteActor unit;
        switch (state) {
            case 0:
                setX(animFrame);
                i = 0;

                while (i < world.units.size()) {
                    unit = (SpriteActor) world.units.elementAt(i);
                    if ((unit.kind != 3) && (unit.posX >= this.posX - range) && (unit.posX <= this.posX + range) && (unit.posY >= posY - range) && (unit.posY <= posY + range) && (unit.cooldown <= 0)) {
                        unit.cooldown = (animFrame + 1) * 5;
                    }

                    i++;
                }
                break;
        }
    }
}
