// Stand-in for the Jankson comment annotation that Cloth Config shadows.
package me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson;

/**
 * Not kept at run time, unlike Jankson's Comment.
 */
public @interface Comment {
    String value();
}
