/*
 * A mutable pair of float coordinates held in public posX and posY.
 */
package com.welmefen;

public final class Point2F
{
    public float posX = 0.0F;
    public float posY = 0.0F;

    public Point2F(float posX, float posY)
    {
        this.posX = posX;
        this.posY = posY;
    }
}
