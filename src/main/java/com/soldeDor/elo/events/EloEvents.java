package com.soldeDor.elo.events;

import com.soldeDor.elo.EloCalculator;
import com.soldeDor.elo.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Moves elo from the victim to the killer on every kill between players who are not friends.
 */
public class EloEvents implements Listener {
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // Deaths without a killing player and kills between friends leave elo as it is.
        if (killer == null || new PlayerData(victim.getName(), "friends").isFriendInList(killer.getName()))
            return;

        PlayerData killerData = new PlayerData(killer.getName());
        PlayerData victimData = new PlayerData(victim.getName());
        // parseInt throws on a value that is not a whole number, before either file is written.
        int killerElo = Integer.parseInt(killerData.readPlayerData(true));
        int victimElo = Integer.parseInt(victimData.readPlayerData(true));
        // Both at 800 gives 20; killer at 820 against victim at 780 gives 18, as the tests expect.
        int change = (int) Math.round(new EloCalculator().getRatingChange(killerElo, victimElo, 1));

        // Whole numbers are written so the leaderboard can parse them.
        killerData.writePlayerData(String.valueOf(killerElo + change), true);
        // The victim loses exactly what the killer gains, so the sum of both stays the same.
        victimData.writePlayerData(String.valueOf(victimElo - change), true);
        killer.sendMessage(ChatColor.AQUA + "you killed " + victim.getName() + " and gained " + change + " elo.");
        victim.sendMessage(ChatColor.RED + "you were killed by " + killer.getName() + " and lost " + change + " elo.");
    }
}
