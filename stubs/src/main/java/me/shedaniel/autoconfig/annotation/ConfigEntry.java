// Stand-in for AutoConfig's entry annotations, which only shape the screen.
package me.shedaniel.autoconfig.annotation;

public class ConfigEntry {
    /**
     * Not kept at run time, unlike AutoConfig's entry annotations.
     */
    public @interface BoundedDiscrete {
        long min() default 0;

        long max();
    }

    public static class Gui {
        public @interface CollapsibleObject {
        }
    }
}
