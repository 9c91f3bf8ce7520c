// Stand-in for Cobblemon 1.6's BattleBuilder, written for this project: checks and starts a battle
// between a player and a wild Pokémon.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

public final class BattleBuilder {
    public static final BattleBuilder INSTANCE = new BattleBuilder();

    private BattleBuilder() { }

    /**
     * Player against wild Pokémon. The party (the player's own when null) battles with the leading
     * Pokémon first (the first healthy one when leadingPokemon is null); cloneParties battles with
     * copies, healFirst heals the battling Pokémon first. The stand-in has no movement, so
     * fleeDistance is not checked.
     */
    public BattleStartResult pve(class_3222 player, PokemonEntity pokemonEntity, UUID leadingPokemon, BattleFormat battleFormat,
            boolean cloneParties, boolean healFirst, float fleeDistance, PartyStore party) {
        List<BattleStartError> errors = new ArrayList<>();
        List<BattleStartError> generalErrors = new ArrayList<>();
        PartyStore playerParty = party != null ? party : Cobblemon.INSTANCE.getStorage().getParty(player);

        if (BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null) {
            errors.add(BattleStartError.alreadyInBattle(player));
        }

        List<Pokemon> members = new ArrayList<>();
        for (Pokemon p : playerParty.toGappyList()) if (p != null) members.add(p);
        Pokemon lead = null;
        for (Pokemon p : members) {
            if (leadingPokemon != null ? p.getUuid().equals(leadingPokemon) : (healFirst || !p.isFainted())) {
                lead = p;
                break;
            }
        }
        String playerName = player.method_5477().getString();
        if (lead == null) {
            errors.add(BattleStartError.of(leadingPokemon != null
                    ? "The leading Pokémon is not in " + playerName + "'s party."
                    : playerName + " has no Pokémon able to battle."));
        } else if (lead.isFainted() && !healFirst) {
            errors.add(BattleStartError.of(lead.getSpecies().getTranslatedName().getString() + " has fainted and cannot lead the battle."));
        }

        Pokemon wild = pokemonEntity.getPokemon();
        if (wild == null || pokemonEntity.method_31481()) {
            generalErrors.add(BattleStartError.of("The wild Pokémon is no longer there."));
        } else if (BattleRegistry.INSTANCE.isEntityBattling(pokemonEntity.method_5667())) {
            generalErrors.add(BattleStartError.of("The wild " + wild.getSpecies().getTranslatedName().getString() + " is already in a battle."));
        } else if (wild.isFainted()) {
            generalErrors.add(BattleStartError.of("The wild " + wild.getSpecies().getTranslatedName().getString() + " has fainted."));
        }

        if (!errors.isEmpty() || !generalErrors.isEmpty()) return new ErroredBattleStart(errors, generalErrors);

        List<BattlePokemon> team = new ArrayList<>();
        members.remove(lead);
        members.add(0, lead);
        for (Pokemon p : members) {
            Pokemon battler = cloneParties ? Pokemon.Companion.loadFromNBT(null, p.saveToNBT(null, new class_2487())) : p;
            if (healFirst) battler.heal();
            team.add(new BattlePokemon(battler, null));
        }
        PlayerBattleActor playerActor = new PlayerBattleActor(player, team);
        PokemonBattleActor wildActor = new PokemonBattleActor(new BattlePokemon(wild, pokemonEntity), pokemonEntity);
        PokemonBattle battle = new PokemonBattle(battleFormat, List.of(playerActor), List.of(wildActor));
        BattleRegistry.INSTANCE.startBattle(battle);
        return new SuccessfulBattleStart(battle);
    }
}
