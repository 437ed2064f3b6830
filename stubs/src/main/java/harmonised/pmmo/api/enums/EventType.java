// Stand-in for Project MMO's EventType: a short set of its event names.
package harmonised.pmmo.api.enums;

public enum EventType {
    ANVIL_REPAIR, BLOCK_BREAK, BLOCK_PLACE, BREW, CONSUME, CRAFT, ENCHANT, FISH, SMELT, SMITH
}
