/*
 * A throwing actor that, while idle, builds up a cooldown and then looks for the first unfinished
 * enemy inside a square of ±range around itself. When it finds one, it fits a parabola from a
 * launch point beside it to that enemy and switches to the throw animation in state 5. When that
 * animation reaches frame 2, the projectile is released. From then on, each paintBody call moves
 * it step pixels along x, evaluates the parabola for y, damages every enemy near the landing point
 * on arrival, and plays a landing animation. Arc points are stored with gameData.kills and
 * gameData.tick subtracted, as an offset captured at launch.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ArcThrow extends SpriteActor {
    private World level;
    /**
     * Set when the projectile is released. It stops any new target search until the landing
     * animation has finished.
     */
    private boolean locked;
    private int aimX;
    private int aimY;
    private int targetDx;
    private int targetDy;
    /**
     * Parabola coefficients multiplied by scale (100000), so that integer arithmetic keeps the
     * fractional parts. curY is the evaluated polynomial divided by scale.
     */
    private long coefA;
    private long coefB;
    private long coefC;
    private long scale = 100000L;
    private int curX;
    private int curY;
    /**
     * Horizontal pixels the projectile moves on each paintBody call.
     */
    private int step = 3;
    private int startX = 100;
    private int startY = 200;
    private int endX = 180;
    private int endY = 300;
    /**
     * The kills/tick offset captured at launch. Drawing adds it back and subtracts the current
     * offset, so the arc stays fixed to the enemies even if that offset changes mid-flight.
     */
    private int originX;
    private int originY;
    /**
     * True between impact and the end of the landing animation. paintBody draws the landing sprite
     * instead of moving the projectile.
     */
    private boolean arrived;

    public ArcThrow() {
        this.level = App.instance.world;
    }

    public final void update() {
        switch (this.state) {
            case 0:
                // For animFrame 0, 1 or 2, setX receives direction plus 0, 8 or 16. Any other
                // animFrame leaves it untouched.
                if (this.animFrame == 0) {
                    this.setX(this.direction);
                } else if (this.animFrame == 1) {
                    this.setX(this.direction + 8);
                } else if (this.animFrame == 2) {
                    this.setX(this.direction + 16);
                }

                this.targetIndex = 0;
                // Cooldown grows by 1 per update when cooldowns[6] is 0 and by 2 when it is 1. Any
                // other value stops it from growing.
                if (this.gameData.cooldowns[6] == 0) {
                    ++this.cooldown;
                } else if (this.gameData.cooldowns[6] == 1) {
                    this.cooldown += 2;
                }

                // The scan stops at the first match in list order and returns, so at most one
                // target is chosen per update.
                if (!this.locked && this.level.enemies != null && this.cooldown >= this.attackInterval) {
                    for (int index = 0; index < this.level.enemies.size(); ++index) {
                        Enemy enemy = (Enemy) this.level.enemies.elementAt(index);
                        // Besides the ±range square around posX and posY, the enemy must lie
                        // strictly inside 0 < posX < gameData.score and 0 < posY < gameData.gold.
                        if (enemy.finished == 0 
                            && enemy.posX >= this.posX - this.range && enemy.posX <= this.posX + this.range 
                            && enemy.posY >= this.posY - this.range && enemy.posY <= this.posY + this.range 
                            && enemy.posX > 0 && enemy.posX < this.gameData.score && enemy.posY > 0 && enemy.posY < this.gameData.gold) {
                            this.targetIndex = index;
                            this.targetDx = enemy.posX - this.gameData.kills;
                            this.targetDy = enemy.posY - this.gameData.tick;
                            this.state = 5;
                            // Quadrants are 0 above-left, 1 above-right, 2 below-left and 3
                            // below-right. An enemy level with the actor counts as below, and one
                            // directly above or below counts as right.
                            if (enemy.posY < this.posY && enemy.posX < this.posX) {
                                this.aimQuadrant = 0;
                            }
                            if (enemy.posY < this.posY && enemy.posX >= this.posX) {
                                this.aimQuadrant = 1;
                            }
                            if (enemy.posY >= this.posY && enemy.posX < this.posX) {
                                this.aimQuadrant = 2;
                            }
                            if (enemy.posY >= this.posY && enemy.posX >= this.posX) {
                                this.aimQuadrant = 3;
                            }

                            int facingSign;
                            // For targets on the left (quadrants 0 and 2) the launch point sits 10
                            // px right of posX, and otherwise 10 px left. It is always raised 20
                            // px.
                            if (this.aimQuadrant != 0 && this.aimQuadrant != 2) {
                                facingSign = -1;
                            } else {
                                facingSign = 1;
                            }
                            this.aimX = this.posX - this.gameData.kills + facingSign * 10;
                            this.aimY = this.posY - this.gameData.tick - 20;
                            this.endX = this.targetDx;
                            this.endY = this.targetDy;
                            this.startX = this.aimX;
                            this.startY = this.aimY;
                            this.originX = this.gameData.kills;
                            this.originY = this.gameData.tick;
                            this.curX = this.startX;
                            if (this.endY == this.startY) {
                                this.endY += 5;
                            }

                            // Half the vertical distance, with a floor of 30. For example, startY
                            // 100 and endY 40 give 30, and startY 100 and endY 0 give 50.
                            int arcHalf = Math.abs(this.endY - this.startY) / 2;
                            if (arcHalf < 30) {
                                arcHalf = 30;
                            }

                            // The peak's x lies past the midpoint, on the side towards endX. For
                            // startX 50, endX 150 and arcHalf 30: 100 + 100*10/30 = 133.
                            int midX;
                            if (this.endX > this.startX) {
                                midX = (this.startX + this.endX) / 2 + Math.abs(this.endX - this.startX) * 10 / arcHalf;
                            } else {
                                midX = (this.startX + this.endX) / 2 - Math.abs(this.endX - this.startX) * 10 / arcHalf;
                            }
                            // The fit divides by terms built from startX - endX and startX² -
                            // midX², so these nudges move midX and endX off startX.
                            if (midX == this.startX) {
                                midX += 5;
                            }
                            if (this.endX == this.startX) {
                                this.endX += 4;
                            }

                            // The peak is arcHalf pixels above whichever endpoint is higher on
                            // screen (the smaller y).
                            int peakY;
                            if (this.endY < this.startY) {
                                peakY = this.endY - arcHalf;
                            } else {
                                peakY = this.startY - arcHalf;
                            }
                            // Fit y = (coefA*x*x + coefB*x + coefC) / scale through the start, end and peak points
                            try {
                                // A division by zero throws ArithmeticException, which the empty
                                // catch absorbs. Any coefficient not yet assigned keeps its
                                // earlier value.
                                this.coefB = ((this.startY - this.endY) * (this.startX * this.startX - midX * midX) - (this.startY - peakY) * (this.startX * this.startX - this.endX * this.endX)) * this.scale / ((this.startX - this.endX) * (this.startX * this.startX - midX * midX) - (this.startX - midX) * (this.startX * this.startX - this.endX * this.endX));
                                this.coefA = ((this.startY - peakY) * this.scale - this.coefB * (this.startX - midX)) / (this.startX * this.startX - midX * midX);
                                this.coefC = this.startY * this.scale - this.coefA * this.startX * this.startX - this.coefB * this.startX;
                            } catch (Exception exception) {
                            }

                            // About one twentieth of the horizontal span, at least 1. A 100 px
                            // span moves 5 px per paint and lands after 20 paints.
                            this.step = Math.abs(this.endX - this.startX) / 20;
                            if (this.step == 0) {
                                this.step = 1;
                            }
                            return;
                        }
                    }
                }
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                if (this.animFrame == 0) {
                    this.setX(this.aimQuadrant + 4);
                } else if (this.animFrame == 1) {
                    this.setX(this.aimQuadrant + 4 + 8);
                } else if (this.animFrame == 2) {
                    this.setX(this.aimQuadrant + 4 + 16);
                }
                // Frame 2 of the throw pose releases the projectile. paintBody starts moving it
                // from curX, which was set to startX when the target was chosen.
                if (this.sprite.getFrame() == 2) {
                    this.hitPlaying = true;
                    this.locked = true;
                }
                // Back to idle with the timer cleared. direction takes aimQuadrant so the idle
                // pose keeps facing the last target.
                if (this.isLastFrame()) {
                    this.state = 0;
                    this.targetIndex = 0;
                    this.cooldown = 0;
                    this.direction = this.aimQuadrant;
                }
                break;
            case 6:
                break;
            case 7:
                if (this.animFrame == 0) {
                    this.setX(this.direction);
                } else if (this.animFrame == 1) {
                    this.setX(this.direction + 8);
                } else if (this.animFrame == 2) {
                    this.setX(this.direction + 16);
                }
                break;
        }
    }

    /**
     * Does nothing unless a projectile is in flight or landing. The flight and the hit test run
     * here rather than in update, so they advance once per paint.
     */
    public final void paintBody(Graphics g) {
        Enemy enemy;
        if (this.hitPlaying) {
            if (!this.arrived) {
                // The direction of travel is fixed by which side endX lies on. Each branch stops
                // once curX reaches or passes endX.
                if (this.endX > this.startX) {
                    this.curX += this.step;
                    // curY is evaluated at curX after this call's step is applied.
                    this.curY = (int) ((this.coefA * this.curX * this.curX + this.coefB * this.curX + this.coefC) / this.scale);
                    // On landing, every enemy within 30 px of the landing point in screen
                    // coordinates is hit, not just targetIndex. With cooldowns[5] equal to 1, each
                    // hit has a 30 in 100 chance to set cooldown to 100.
                    // Enemies are measured at the launch scroll (originX/originY), as curX and curY are.
                    if (this.curX >= this.endX) {
                        for (int i = 0; i < this.level.enemies.size(); ++i) {
                            enemy = (Enemy) this.level.enemies.elementAt(i);
                            if (enemy.posX - this.originX >= this.curX - 30 && enemy.posX - this.originX <= this.curX + 30 && enemy.posY - this.originY >= this.curY - 30 && enemy.posY - this.originY <= this.curY + 30 && enemy.posX > 0 && enemy.posX < this.gameData.score && enemy.posY > 0 && enemy.posY < this.gameData.gold) {
                                enemy.takeDamage(this.attackPower + this.attackBonus);
                                if (this.gameData.cooldowns[5] == 1 && App.instance.gameScreen.nextRandom(100) < 30) {
                                    enemy.cooldown = 100;
                                }
                            }
                        }
                        this.arrived = true;
                        // Set on every landing, whichever enemies were hit.
                        this.gameData.maxStage = 6;
                    }
                } else {
                    this.curX -= this.step;
                    this.curY = (int) ((this.coefA * this.curX * this.curX + this.coefB * this.curX + this.coefC) / this.scale);
                    if (this.curX <= this.endX) {
                        for (int i = 0; i < this.level.enemies.size(); ++i) {
                            enemy = (Enemy) this.level.enemies.elementAt(i);
                            if (enemy.posX - this.originX >= this.curX - 30 && enemy.posX - this.originX <= this.curX + 30 && enemy.posY - this.originY >= this.curY - 30 && enemy.posY - this.originY <= this.curY + 30 && enemy.posX > 0 && enemy.posX < this.gameData.score && enemy.posY > 0 && enemy.posY < this.gameData.gold) {
                                enemy.takeDamage(this.attackPower + this.attackBonus);
                                if (this.gameData.cooldowns[5] == 1 && App.instance.gameScreen.nextRandom(100) < 30) {
                                    enemy.cooldown = 100;
                                }
                            }
                        }
                        this.arrived = true;
                        this.gameData.maxStage = 6;
                    }
                }
                // animFrame 0 selects arcSprite action 1, and any other value selects action 3.
                if (this.animFrame == 0) {
                    this.arcSprite.setAction(1);
                } else {
                    this.arcSprite.setAction(3);
                }
                // Converts back to screen space with the launch offset. The +20 cancels the 20 px
                // lift in aimY, so the first drawn point sits at the actor's height.
                this.arcSprite.setPosX(this.curX + this.originX - this.gameData.kills);
                this.arcSprite.setPosY(this.curY + this.originY - this.gameData.tick + 20);
                this.arcSprite.paint(g);
                this.arcSprite.update();
            } else {
                // The landing sprite is chosen by animFrame. On its last frame the flags are
                // cleared and the frame rewound, which lets the idle state lock a new target
                // again.
                if (this.animFrame == 0) {
                    this.arcSpriteLeft.setPosX(this.curX + this.originX - this.gameData.kills);
                    this.arcSpriteLeft.setPosY(this.curY + this.originY - this.gameData.tick + 20);
                    this.arcSpriteLeft.paint(g);
                    this.arcSpriteLeft.update();
                    if (this.arcSpriteLeft.getFrame() == this.arcSpriteLeft.frameCount() - 1) {
                        this.arrived = false;
                        this.hitPlaying = false;
                        this.locked = false;
                        this.arcSpriteLeft.setFrame(0);
                    }
                } else {
                    this.arcSpriteRight.setPosX(this.curX + this.originX - this.gameData.kills);
                    this.arcSpriteRight.setPosY(this.curY + this.originY - this.gameData.tick + 20);
                    this.arcSpriteRight.paint(g);
                    this.arcSpriteRight.update();
                    if (this.arcSpriteRight.getFrame() == this.arcSpriteRight.frameCount() - 1) {
                        this.arrived = false;
                        this.hitPlaying = false;
                        this.locked = false;
                        this.arcSpriteRight.setFrame(0);
                    }
                }
            }
        }
    }
}
