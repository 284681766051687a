package unnamed;

public final class NearbyAlertSprite extends SpriteActor {
    private Battlefield world = GameContext.instance.battlefield;

    public final void update() {
        int i;
        SpriteActor unit;
        switch (phase) {
            case 0:
                setX(level);
                i = 0;

                while (i < world.units.size()) {
                    unit = (SpriteActor) world.units.elementAt(i);
                    // Units of kind 3 are never touched; the box is inclusive, range on each side,
                    // and only units whose cooldown has run out get reset.
                    if ((unit.kind != 3) && (unit.x >= this.x - range) && (unit.x <= this.x + range) && (unit.y >= y - range) && (unit.y <= y + range) && (unit.cooldown <= 0)) {
                        // Cooldown grows with level, e.g. level 2 gives 15.
                        unit.cooldown = (level + 1) * 5;
                    }

                    i++;
                }
                break;
        }
    }
}
