package com.example.origamiarmor.paper;

import com.example.origamiarmor.paper.bonus.BonusApplier;
import com.example.origamiarmor.paper.bonus.BonusState;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml.
 */
public final class OrigamiArmorPlugin extends JavaPlugin implements Listener {
    private BonusApplier bonusApplier;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        bonusApplier = new BonusApplier(this);
        getServer().getPluginManager().registerEvents(this, this);
        // Transient modifiers last only while apply keeps adding them: re-apply every 20 ticks.
        getServer().getScheduler().runTaskTimer(this, () -> {
            for (Player player : getServer().getOnlinePlayers()) {
                bonusApplier.apply(player, BonusState.of(player));
            }
        }, 20L, 20L);
    }

    /**
     * Clear the quitting player's bonuses.
     *
     * @param event quit event
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        bonusApplier.cleanup(event.getPlayer());
    }

    /**
     * The live applier, for its has*Bonus queries.
     *
     * @return bonus applier
     */
    public BonusApplier getBonusApplier() {
        return bonusApplier;
    }
}
