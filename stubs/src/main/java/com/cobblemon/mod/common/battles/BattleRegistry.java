// Stand-in for Cobblemon 1.6's BattleRegistry, written for this project: the battles in progress, by
// id and by participating player.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();

    private final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();
    private final Map<UUID, PokemonBattle> byPlayer = new ConcurrentHashMap<>();

    private BattleRegistry() { }

    void startBattle(PokemonBattle battle) {
        battles.put(battle.getBattleId(), battle);
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor p) byPlayer.put(p.getUuid(), battle);
        }
    }

    /** Forgets an ended battle. */
    public void closeBattle(PokemonBattle battle) {
        battles.remove(battle.getBattleId(), battle);
        byPlayer.values().removeIf(b -> b == battle);
    }

    public PokemonBattle getBattle(UUID battleId) { return battles.get(battleId); }

    /** The battle the player is in, or null. */
    public PokemonBattle getBattleByParticipatingPlayer(class_3222 player) { return byPlayer.get(player.method_5667()); }

    /** Whether this wild Pokémon entity is in a battle in progress. */
    boolean isEntityBattling(UUID entityUuid) {
        for (PokemonBattle battle : battles.values()) {
            for (BattleActor actor : battle.getActors()) {
                if (actor instanceof PokemonBattleActor w && w.getEntity().method_5667().equals(entityUuid)) return true;
            }
        }
        return false;
    }
}
