package com.cobblemon.raidden.fabric.mixin

import com.cobblemon.mod.common.api.battles.interpreter.Effect
import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.battles.dispatch.CauserInstruction
import com.cobblemon.mod.common.battles.dispatch.DispatchResult
import com.cobblemon.mod.common.battles.interpreter.instructions.DamageInstruction
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.raidden.fabric.FabricMod
import com.cobblemon.raidden.fabric.RaidBattleManager
import com.cobblemon.raidden.fabric.util.DamageContext
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.ModifyVariable
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

@Mixin(DamageInstruction::class)
abstract class DamageInstructionMixin {

    private companion object {

        // Kontekst obrażeń przekazywany z lambdy zewnętrznej do wewnętrznej w obrębie tego samego wątku
        private val CURRENT_DAMAGE_CONTEXT = ThreadLocal<DamageContext>()

        /**
         * Wstrzykuje kod do lambdy 'postActionEffect$lambda$19'.
         * Wyszukuje gracza biorącego udział w bitwie i zapisuje go wraz z bitwą w ThreadLocal.
         */
        @JvmStatic
        @Inject(
            method = ["postActionEffect\$lambda\$19"],
            at = [At("HEAD")],
            remap = false
        )
        /**
         * The parameters must match the lambda's arguments in type and order, with the callback
         * last, or the injection fails to apply.
         */
        private fun raidden_setAttackingPlayerId_fromLambda19(
            battlePokemon: BattlePokemon, // Bezpośredni argument lambdy
            causedFaint: Ref.BooleanRef,
            newHealth: String,
            effect: Effect,
            source: BattlePokemon,
            battle: PokemonBattle?,
            instruction: DamageInstruction, // Instancja DamageInstruction (this$0)
            lastCauser: CauserInstruction,
            cir: CallbackInfoReturnable<DispatchResult>
        ) {
            // Stays null when there is no battle or no player actor. The inner hook then passes
            // the damage on with a null player.
            var attackingPlayerId: UUID? = null

            // Użyj parametru 'battle', który został przekazany do lambdy
            if (battle != null) {
                for (battleActor in battle.actors) {
                    if (battleActor is PlayerBattleActor) {
                        // The first player actor in actor order is taken as the attacker. A null
                        // entity on that actor throws here.
                        attackingPlayerId = battleActor.entity!!.method_5667()
                        FabricMod.LOGGER.debug("[RAID_MIXIN/DIAG-SYS] Zidentyfikowano gracza PRZEZ \$battle.getActors() (PlayerBattleActor): {}.", attackingPlayerId)
                        break
                    }
                }
                if (attackingPlayerId == null) {
                    FabricMod.LOGGER.debug("[RAID_MIXIN/DIAG-SYS] Nie znaleziono PlayerBattleActor w \$battle.getActors(). ID gracza pozostaje NULL.")
                }
            } else {
                FabricMod.LOGGER.debug("[RAID_MIXIN/DIAG-SYS] \$battle (PokemonBattle) jest NULL. ID gracza pozostaje NULL.")
            }

            // Ustaw kontekst w ThreadLocal
            CURRENT_DAMAGE_CONTEXT.set(DamageContext(attackingPlayerId, battle))
            FabricMod.LOGGER.debug("[RAID_MIXIN/DIAG-SYS] Ustawiono CURRENT_DAMAGE_CONTEXT w ThreadLocal na: {}.", CURRENT_DAMAGE_CONTEXT.get())

            // Nie zmieniamy wartości zwracanej przez cir, to tylko wstrzyknięcie w HEAD.
        }


        /**
         * Wstrzykuje kod do lambdy 'postActionEffect$lambda$19$lambda$15'
         * Ma uprawnienia do zmiany wartości 'remainingHealth' i dostępu do ThreadLocal.
         */
        @JvmStatic
        @ModifyVariable(
            method = ["postActionEffect\$lambda\$19\$lambda\$15"],
            at = At("HEAD"),
            ordinal = 0, // Modyfikujemy pierwszy argument typu Int (remainingHealth)
            argsOnly = true,
            remap = false
        )
        /**
         * Ordinal 0 with argsOnly targets the first Int parameter of the lambda. The value
         * returned here replaces it, and every path returns it unchanged, so this hook only
         * observes.
         */
        private fun raidden_modifyRemainingHealth(remainingHealth: Int, battlePokemon: BattlePokemon, difference: Int): Int {
            // Uzyskaj dostęp do effectedPokemon
            val pokemon = battlePokemon.effectedPokemon

            // Pobierz kontekst z ThreadLocal
            val context = CURRENT_DAMAGE_CONTEXT.get()
            if (context == null) {
                FabricMod.LOGGER.warn("[RAID_MIXIN/DIAG-SYS] CURRENT_DAMAGE_CONTEXT jest NULL w ModifyVariable. Ignoruję modyfikację HP.")
                return remainingHealth // Zwróć oryginalne HP, jeśli kontekst nie został ustawiony
            }

            val attackingPlayerId = context.playerId
            val battleContext = context.battle
            FabricMod.LOGGER.debug("[RAID_MIXIN/DIAG-SYS] Pobrano attackingPlayerId z ThreadLocal w ModifyVariable: {}. Pozostałe HP: {}.", attackingPlayerId, remainingHealth)

            // Po użyciu kontekstu czyścimy ThreadLocal
            CURRENT_DAMAGE_CONTEXT.remove()
            FabricMod.LOGGER.debug("[RAID_MIXIN/DIAG-SYS] Czyszczę CURRENT_DAMAGE_CONTEXT w ModifyVariable po użyciu.")

            FabricMod.LOGGER.info(
                "[RAID_MIXIN/DAMAGE_INST] Intercepted remaining health for Pokemon: {} (UUID: {}), Original Remaining Health: {}. Atakujący gracz (z ThreadLocal): {}",
                pokemon.species.translatedName,
                pokemon.uuid,
                remainingHealth,
                attackingPlayerId
            )

            // Boss lookup is by the Pokémon's UUID. Any Pokémon not in the map keeps its HP change
            // untouched.
            val raidIdFromMap = RaidBattleManager.getBossPokemonModelIdToRaidIdMap()[pokemon.uuid]
            if (raidIdFromMap == null) {
                FabricMod.LOGGER.info("[RAID_MIXIN/DAMAGE_INST] Pokemon (UUID: {}) is not a registered raid boss. Allowing original remaining health value ({}).", pokemon.uuid, remainingHealth)
                return remainingHealth // Przepuść oryginalną wartość HP, jeśli to nie boss raida
            }

            val raidState = RaidBattleManager.getRaidState(raidIdFromMap)
            if (raidState == null) {
                FabricMod.LOGGER.warn("[RAID_MIXIN/DAMAGE_INST] Raid ID {} found for Pokemon (UUID: {}), but no active RaidBattleState exists. Allowing original remaining health ({}).", raidIdFromMap, pokemon.uuid, remainingHealth)
                return remainingHealth // Przepuść oryginalną wartość HP, jeśli nie ma aktywnego stanu raida
            }

            // Upewnij się, że mamy kontekst bitwy
            if (battleContext == null) {
                FabricMod.LOGGER.warn("[RAID_MIXIN/DAMAGE_INST] Kontekst bitwy jest NULL w ModifyVariable (z ThreadLocal). Ignoruję obrażenia.")
                return remainingHealth // Nie możemy kontynuować bez kontekstu bitwy
            }
            FabricMod.LOGGER.debug("[RAID_MIXIN/DIAG-SYS] Kontekst bitwy używany do handleBossDamage: {}.", battleContext.battleId.toString())

            // Oblicz faktyczne obrażenia: stare zdrowie Pokémona minus nowe zdrowie
            val oldCobblemonHealth = pokemon.currentHealth.toFloat() // To jest stan HP Pokémona w Cobblemonie
            // Taken before Cobblemon applies the new value, so currentHealth is still the old HP.
            // For example, 120 old and 85 remaining gives 35. Both are whole numbers, so floor
            // changes nothing.
            val damageDealt = floor((oldCobblemonHealth - remainingHealth.toFloat())).toInt()

            // Healing or no change gives zero or less and is not reported as boss damage.
            if (damageDealt > 0) {
                FabricMod.LOGGER.info("[RAID_MIXIN/DAMAGE_INST] Raid Boss ({}) HP change intercepted (from Showdown): {} -> {}. Calculated damage: {}", pokemon.species.translatedName, oldCobblemonHealth, remainingHealth, damageDealt)

                val pokemonEntity = pokemon.entity // Pobierz encję Pokemona z modelu
                // The damage is recorded for the raid, while the HP value passed on is still
                // Showdown's own.
                RaidBattleManager.handleBossDamage(battleContext, pokemon, pokemonEntity, damageDealt, attackingPlayerId) // <-- WAŻNE: Przekazujemy attackingPlayerId

                FabricMod.LOGGER.info("[RAID_MIXIN/DAMAGE_INST] Raid boss damage processed by RaidBattleManager. Allowing Cobblemon's internal HP to be set to {}.", remainingHealth)
                return remainingHealth // Przepuść oryginalną wartość remainingHealth
            }

            // Jeśli nie doszło do obrażeń (lub były negatywne/zerowe), po prostu przepuść oryginalną wartość.
            FabricMod.LOGGER.info("[RAID_MIXIN/DAMAGE_INST] No damage detected ({} -> {}), allowing original remaining health ({}).", oldCobblemonHealth, remainingHealth, remainingHealth)
            return remainingHealth
        }
    }
}
