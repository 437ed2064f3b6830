/*
 * Names the eight cells of a two by two by two rack structure, each carrying its 0 or 1 offset
 * along width, height and depth from the origin cell.
 */
package com.callatro.seamsandstitches.blocks.tanningrack;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

/**
 * The origin, BOTTOM_FRONT_LEFT, is the only cell whose three steps are all zero.
 */
public enum TanningRackPart implements StringRepresentable 
{
    BOTTOM_FRONT_LEFT("bottom_front_left", 0, 0, 0),
    BOTTOM_FRONT_RIGHT("bottom_front_right", 1, 0, 0),
    TOP_FRONT_LEFT("top_front_left", 0, 1, 0),
    TOP_FRONT_RIGHT("top_front_right", 1, 1, 0),
    BOTTOM_BACK_LEFT("bottom_back_left", 0, 0, 1),
    BOTTOM_BACK_RIGHT("bottom_back_right", 1, 0, 1),
    TOP_BACK_LEFT("top_back_left", 0, 1, 1),
    TOP_BACK_RIGHT("top_back_right", 1, 1, 1);

    private final String name;
    private final int widthStep;
    private final int heightStep;
    private final int depthStep;

    private TanningRackPart(String name, int widthStep, int heightStep, int depthStep) 
    {
        this.name = name;
        this.widthStep = widthStep;
        this.heightStep = heightStep;
        this.depthStep = depthStep;
    }

    public int widthStep() 
    {
        return this.widthStep;
    }

    public int heightStep() 
    {
        return this.heightStep;
    }

    public int depthStep() 
    {
        return this.depthStep;
    }

    public boolean isOrigin() 
    {
        return this == BOTTOM_FRONT_LEFT;
    }
	
	@NotNull
    @Override
    public String getSerializedName() 
    {
        // The lowercase name passed in, not the constant name.
        return name;
    }
}
