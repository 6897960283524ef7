// Stand-in for AutoConfig's config marker.
package me.shedaniel.autoconfig;

/**
 * Lacks the validatePostLoad hook that AutoConfig's ConfigData declares.
 */
public interface ConfigData {
}
