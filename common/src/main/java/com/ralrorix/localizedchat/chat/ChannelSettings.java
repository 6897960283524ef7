/*
 * Immutable per-channel settings: whether the channel is on, its distance and its cost. A null
 * cost becomes a free CostSpec, and the of factory parses a cost type string together with its
 * amounts.
 */
package com.ralrorix.localizedchat.chat;

public final class ChannelSettings {
    public final boolean enabled;
    public final int distance;
    public final CostSpec cost;

    public ChannelSettings(boolean enabled, int distance, CostSpec cost) {
        this.enabled = enabled;
        this.distance = distance;
        this.cost = cost == null ? CostSpec.none() : cost;
    }

    public static ChannelSettings of(boolean enabled, int distance, String costType, int hp, int hunger, int xp) {
        return new ChannelSettings(enabled, distance, CostSpec.parse(costType, hp, hunger, xp));
    }
}
